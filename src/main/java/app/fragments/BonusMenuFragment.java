/*
 * Shows the bonus menu, where each button opens its own bonus activity. onViewCreated finds the
 * buttons and reads the no-deposit and souvenirs flags from the saved user before calling
 * bindViews. bindViews then wires the click listeners, requests localized labels and shows or
 * hides the optional buttons. onClick routes each click by view id, and onResume sets the screen
 * title through the listener.
 */
package app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnetro.broker.R;
import com.velnetro.broker.models.UserModel;
import com.velnetro.broker.ui.activities.NoDepositBonusActivity2;
import com.velnetro.broker.ui.activities.PromoCouponsActivity;
import com.velnetro.broker.ui.activities.SouvenirsActivity;
import com.velnetro.broker.ui.activities.TradingCreditsActivity;
import com.velnetro.broker.ui.activities.WelcomeBonusActivity;
import com.velnetro.broker.ui.fragments.BaseFragment;
import com.velnetro.broker.utils.LocalizationUtils;
import com.velnetro.broker.utils.PreferenceHelper;

import kotlin.Unit;

public class BonusMenuFragment extends BaseFragment {
    /**
     * Filled from the saved user in onViewCreated and read in bindViews, so they must be set
     * before bindViews runs.
     */
    boolean noDepositEnabled;
    boolean souvenirsEnabled;
    /**
     * Looked up in onViewCreated before bindViews, which uses them without a null check.
     */
    View noDepositButton;
    View souvenirsButton;
    View welcomeBonusButton;
    View promoCouponsButton;
    View tradingCreditsButton;

    private void openNoDepositBonus() {
        Intent intent = new Intent(context, NoDepositBonusActivity2.class);
        startActivity(intent);
    }

    private void openSouvenirs() {
        startActivity(new Intent(context, SouvenirsActivity.class));
    }

    private void openWelcomeBonus() {
        Intent intent = new Intent(context, WelcomeBonusActivity.class);
        startActivity(intent);
    }

    private void openTradingCredits() {
        Intent intent = new Intent(context, TradingCreditsActivity.class);
        startActivity(intent);
    }

    private void openPromoCoupons() {
        startActivity(new Intent(context, PromoCouponsActivity.class));
    }

    /**
     * The three always-present buttons get this fragment as their click handler; the two optional
     * ones are handled further down.
     */
    private void bindViews(View view){
        tradingCreditsButton.setOnClickListener(this);
        welcomeBonusButton.setOnClickListener(this);
        promoCouponsButton.setOnClickListener(this);

        TextView tvNoDeposit = view.findViewById(R.id.no_deposit_funds);
        TextView tvSelectBonus = view.findViewById(R.id.souvenirs);
        TextView tvTradingCredits = view.findViewById(R.id.promo_coupons);
        TextView tvPromo = view.findViewById(R.id.tv);
        TextView tvSouvenirs = view.findViewById(R.id.select_bonus);

        // The callback gives each label the fetched text for its key together with a string
        // resource id. The trailing arguments name the keys to request.
        LocalizationUtils.requestLabels(BonusMenuFragment.this,(localizedKeys)->{
            LocalizationUtils.setLabel(
                    tvNoDeposit,
                    localizedKeys.get("NO_DEPOSIT_FUNDS"),
                    ((R.string.no_deposit_funds)));
            LocalizationUtils.setLabel(
                    tvSelectBonus,
                    localizedKeys.get("SELECT_BONUS"),
                    ((R.string.select_bonus)));
            LocalizationUtils.setLabel(
                    tvTradingCredits,
                    localizedKeys.get("TRADING_CREDITS"),
                    ((R.string.trading_credits)));
            LocalizationUtils.setLabel(
                    tvPromo,
                    localizedKeys.get("PROMO_COUPONS"),
                    ((R.string.promo_coupons)));
            LocalizationUtils.setLabel(
                    tvSouvenirs,
                    localizedKeys.get("SOUVENIRS"),
                    ((R.string.souvenirs)));
            // The callback has a Kotlin function type, so it has to return Unit.
            return Unit.INSTANCE;
        }, "NO_DEPOSIT_FUNDS","SELECT_BONUS","TRADING_CREDITS","PROMO_COUPONS","SOUVENIRS");

        // When disabled, the no-deposit button is removed from layout and gets no listener, so
        // onClick never sees it.
        if (noDepositEnabled) {
            noDepositButton.setVisibility(View.VISIBLE);
            noDepositButton.setOnClickListener(this);
        } else {
            noDepositButton.setVisibility(View.GONE);
        }
        // The souvenirs button is only made visible when enabled; otherwise it keeps whatever
        // visibility the layout gives it.
        if (souvenirsEnabled) {
            souvenirsButton.setVisibility(View.VISIBLE);
            souvenirsButton.setOnClickListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set again on every resume from the string resource.
        listener.setTitle(context.getString(R.string.bonus_menu));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bonus_menu_2, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tradingCreditsButton = view.findViewById(R.id.btn_trading_credits);
        promoCouponsButton = view.findViewById(R.id.btn_promo_coupons);
        welcomeBonusButton = view.findViewById(R.id.btn_welcome_bonus);
        noDepositButton = view.findViewById(R.id.btn_no_deposit_funds);
        souvenirsButton = view.findViewById(R.id.btn_souvenirs);

        // Assumes a saved user exists, because the result is dereferenced directly.
        UserModel userModel= PreferenceHelper.getSavedUser(getContext());
        noDepositEnabled = userModel.isNoDepositBonusEnable();
        souvenirsEnabled = userModel.isSouvenirsEnable();

        bindViews(view);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only views with this fragment as their listener reach here, so the no-deposit and
        // souvenirs cases fire only when those features are enabled.
        switch (v.getId()) {
            case R.id.btn_welcome_bonus:
                openWelcomeBonus();
                break;
            case R.id.btn_trading_credits:
                openTradingCredits();
                break;
            case R.id.btn_no_deposit_funds:
                openNoDepositBonus();
                break;
            case R.id.btn_promo_coupons:
                openPromoCoupons();
                break;
            case R.id.btn_souvenirs:
                openSouvenirs();
                break;
        }
    }
}
