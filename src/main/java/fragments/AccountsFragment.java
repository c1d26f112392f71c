/*
 * The fragment inflates its layout, sends the clicks of the six rows to its own onClick, and asks
 * LocalizationUtils for the server's texts under seven keys. When the texts arrive, applyLabels
 * fills the row labels and keeps the map for the toolbar title. The title is set through
 * BaseFragment's listener, both after the labels arrive and on resume, but only if the fragment is
 * resumed at that moment. Each row click starts its activity using the context inherited from
 * BaseFragment.
 */
package fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnetro.broker.R;
import com.velnetro.broker.ui.activities.ChangeAccountLeverageActivity;
import com.velnetro.broker.ui.activities.ChangeAccountPasswordActivity;
import com.velnetro.broker.ui.activities.OpenAccountActivity;
import com.velnetro.broker.ui.activities.TransitoryAccountActivity;
import com.velnetro.broker.ui.activities.accountsreview.AccountsReviewActivity;
import com.velnetro.broker.ui.fragments.BaseFragment;
import com.velnetro.broker.utils.LocalizationUtils;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

/**
 * "My accounts", the first section of the main screen's drawer: the way to the trading accounts (review of the
 * accounts and their actions, opening a real or a demo account, the personal accounts, the password and the
 * leverage of an account).
 */
public class AccountsFragment extends BaseFragment {

    /**
     * The map starts empty, so until the localized texts arrive the title falls back to the string
     * resource Menu_MyAccounts.
     */
    private Map labels = new HashMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_accounts, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    private void bindViews(View view) {
        // Passing this makes the fragment's onClick handle all six rows. The ids tested in onClick
        // must match the ids set here.
        view.findViewById(R.id.rl_accounts_review).setOnClickListener(this);
        view.findViewById(R.id.rl_open_trading_account).setOnClickListener(this);
        view.findViewById(R.id.rl_open_demo_trading_account).setOnClickListener(this);
        view.findViewById(R.id.rl_transitory_accounts).setOnClickListener(this);
        view.findViewById(R.id.rl_change_account_password).setOnClickListener(this);
        view.findViewById(R.id.rl_change_account_leverage).setOnClickListener(this);

        TextView reviewLbl = view.findViewById(R.id.accounts_review_lbl);
        TextView openLbl = view.findViewById(R.id.open_account_lbl);
        TextView openDemoLbl = view.findViewById(R.id.open_demo_account_lbl);
        TextView transitoryLbl = view.findViewById(R.id.transitory_accounts_lbl);
        TextView passwordLbl = view.findViewById(R.id.account_password_lbl);
        TextView leverageLbl = view.findViewById(R.id.account_leverage_lbl);
        // The text views are looked up now and captured by the callback, so the texts land on this
        // view tree even if the callback runs later. MY_ACCOUNTS has no row label and is used only
        // for the title.
        LocalizationUtils.requestLabels(this, localizedKeys -> applyLabels(reviewLbl, openLbl, openDemoLbl, transitoryLbl,
                        passwordLbl, leverageLbl, localizedKeys),
                "MY_ACCOUNTS", "ACCOUNTS_REVIEW", "OPEN_TRADING_ACCOUNT", "OPEN_DEMO_ACCOUNT", "PERSONAL_ACCOUNTS",
                "CHANGE_ACCOUNT_PASSWORD", "CHANGE_ACCOUNT_LEVERAGE");
    }

    /**
     * Returns Unit so that its result can serve as the result of the Kotlin callback. Each label
     * receives its localized text, which may be null, together with a string resource, and
     * setLabel chooses between them.
     */
    private Unit applyLabels(TextView reviewLbl, TextView openLbl, TextView openDemoLbl, TextView transitoryLbl,
                             TextView passwordLbl, TextView leverageLbl, Map localizedKeys) {
        // The map is kept so that showTitle can read MY_ACCOUNTS later, for example on a
        // subsequent onResume.
        labels = localizedKeys;
        LocalizationUtils.setLabel(reviewLbl, (String) localizedKeys.get("ACCOUNTS_REVIEW"), R.string.accounts_review);
        LocalizationUtils.setLabel(openLbl, (String) localizedKeys.get("OPEN_TRADING_ACCOUNT"), R.string.open_a_trading_account_title);
        LocalizationUtils.setLabel(openDemoLbl, (String) localizedKeys.get("OPEN_DEMO_ACCOUNT"), R.string.open_demo_trading_account_title);
        LocalizationUtils.setLabel(transitoryLbl, (String) localizedKeys.get("PERSONAL_ACCOUNTS"), R.string.transitory_accounts);
        LocalizationUtils.setLabel(passwordLbl, (String) localizedKeys.get("CHANGE_ACCOUNT_PASSWORD"), R.string.change_account_password);
        LocalizationUtils.setLabel(leverageLbl, (String) localizedKeys.get("CHANGE_ACCOUNT_LEVERAGE"), R.string.change_account_leverage);
        showTitle();
        return Unit.INSTANCE;
    }

    private void showTitle() {
        // This runs from both the label callback and onResume. The isResumed check means only the
        // call that happens while the fragment is on screen sets the title. The listener check
        // skips it when no host is attached.
        if (listener != null && isResumed()) {
            listener.setTitle(labels.containsKey("MY_ACCOUNTS") ? (String) labels.get("MY_ACCOUNTS") : getString(R.string.Menu_MyAccounts));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showTitle();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.rl_accounts_review) {
            startActivity(new Intent(context, AccountsReviewActivity.class));
        } else if (id == R.id.rl_open_trading_account) {
            openAccount(false);
        } else if (id == R.id.rl_open_demo_trading_account) {
            openAccount(true);
        } else if (id == R.id.rl_transitory_accounts) {
            startActivity(new Intent(context, TransitoryAccountActivity.class));
        } else if (id == R.id.rl_change_account_password) {
            startActivity(new Intent(context, ChangeAccountPasswordActivity.class));
        } else if (id == R.id.rl_change_account_leverage) {
            startActivity(new Intent(context, ChangeAccountLeverageActivity.class));
        }
    }

    /**
     * Real and demo accounts open the same activity. The is_demo_account extra, false for a real
     * account and true for a demo one, tells that activity which case it is handling.
     */
    private void openAccount(boolean isDemoAccount) {
        Intent intent = new Intent(context, OpenAccountActivity.class);
        intent.putExtra("is_demo_account", isDemoAccount);
        startActivity(intent);
    }
}
