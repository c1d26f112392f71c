package screen;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnetro.broker.R;
import com.velnetro.broker.ui.contests.ContestsAct;

import navigation.Navigator;

/**
 * The contests section of the main screen's drawer: lists the broker's contests; the Gold Whale entry opens
 * {@link ContestsAct} on the Gold Whale contests.
 */
public class NavigationFrag extends NavigationFragBase {
    public Navigator navigator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contests_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_gold_whale).setOnClickListener(
                v -> startActivity(new Intent(requireContext(), ContestsAct.class)));
    }

    @Override
    public void onResume() {
        super.onResume();
        navigator.setTitle(this, R.string.Menu_Contests);
    }
}
