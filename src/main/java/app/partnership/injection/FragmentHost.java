/*
 * Shows the partnership menu and starts PartnershipAct for each button, passing the screen to open
 * first in the "start_dest" extra. The title is set through the injected Navigator on every
 * resume.
 */
package app.partnership.injection;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnetro.broker.R;
import com.velnetro.broker.ui.partnership.PartnershipAct;

import navigation.Navigator;

/**
 * The partnership section of the main screen's drawer: one entry per partnership screen (promo tools, your
 * referrals, financial statement, API access, my partner), each opening {@link PartnershipAct} on that screen.
 */
public class FragmentHost extends HiltFragmentBase {
    public Navigator navigator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_partnership_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each button passes its own destination key to the same helper.
        view.findViewById(R.id.btn_promo_tools).setOnClickListener(v -> openSection("fr_promo_tools"));
        view.findViewById(R.id.btn_your_referrals).setOnClickListener(v -> openSection("fr_your_ref"));
        view.findViewById(R.id.btn_fin_statement).setOnClickListener(v -> openSection("fr_fin_stat"));
        view.findViewById(R.id.btn_api_access).setOnClickListener(v -> openSection("fr_api_access"));
        view.findViewById(R.id.btn_my_partner).setOnClickListener(v -> openSection("fr_my_partner"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the title comes back after the user returns from
        // PartnershipAct.
        navigator.setTitle(this, R.string.Menu_Partnerships);
    }

    /**
     * Starts a new PartnershipAct on each click. The fragment keeps no record of the chosen
     * section.
     */
    private void openSection(String startDestination) {
        Intent intent = new Intent(requireContext(), PartnershipAct.class);
        intent.putExtra("start_dest", startDestination);
        startActivity(intent);
    }
}
