/*
 * Shows the investments menu layout and opens one screen per button: the available funds
 * dashboard, the client's investments, the client's own funds, and fund creation. The screen title
 * is set through the injected Navigator each time the fragment resumes.
 */
package app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velnetro.broker.R;
import com.velnetro.broker.ui.activities.investments.CreateFundAct;
import com.velnetro.broker.ui.activities.investments.InvestmentsDashboardAct;
import com.velnetro.broker.ui.activities.investments.MyFundsAct;
import com.velnetro.broker.ui.activities.investments.MyInvestmentsAct;

import navigation.Navigator;

/**
 * The investments section of the main screen's drawer (item 5): the funds open for investment, the client's
 * investments, the funds the client manages, and the creation of a new fund.
 */
public class FragmentInjectable extends HiltFragmentBase {
    public Navigator navigator;

    public FragmentInjectable() {
        // The layout id goes to Fragment's constructor, so the base class inflates it and no
        // onCreateView override is needed.
        super(R.layout.fragment_investments_menu);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_funds_available).setOnClickListener(v ->
                startActivity(new Intent(requireContext(), InvestmentsDashboardAct.class)));
        view.findViewById(R.id.btn_my_investments).setOnClickListener(v ->
                startActivity(new Intent(requireContext(), MyInvestmentsAct.class)));
        view.findViewById(R.id.btn_my_funds).setOnClickListener(v ->
                startActivity(new Intent(requireContext(), MyFundsAct.class)));
        // Fund creation goes through CreateFundAct's launch helper with a null second argument.
        // The other buttons start their activity with a plain intent.
        view.findViewById(R.id.btn_create_fund).setOnClickListener(v ->
                CreateFundAct.Companion.launch(requireContext(), null));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the title is set again when the user comes back from one of the
        // opened screens.
        navigator.setTitle(this, R.string.Menu_Investments);
    }
}
