package app.di;

import com.velnetro.broker.ui.activities.AgreementComponent;
import com.velnetro.broker.ui.activities.ChangeAccountLeverageGeneratedInjector;
import com.velnetro.broker.ui.activities.ChangeAccountPasswordGeneratedInjector;
import com.velnetro.broker.ui.activities.ChangePasswordGeneratedInjector;
import com.velnetro.broker.ui.activities.CreateTicketGeneratedInjector;
import com.velnetro.broker.ui.activities.CustomerSupportGeneratedInjector;
import com.velnetro.broker.ui.activities.DepositFundsGeneratedInjector;
import com.velnetro.broker.ui.activities.ErrorMsgGeneratedInjector;
import com.velnetro.broker.ui.activities.InnerExchangeRatesComponent;
import com.velnetro.broker.ui.activities.InternalTransferComponent;
import com.velnetro.broker.ui.activities.MainGeneratedInjector;
import com.velnetro.broker.ui.activities.ManageTicketsGeneratedInjector;
import com.velnetro.broker.ui.activities.NoDepositBonusGeneratedInjector;
import com.velnetro.broker.ui.activities.NotificationGeneratedInjector;
import com.velnetro.broker.ui.activities.OpenAccountCallback;
import com.velnetro.broker.ui.activities.OpenAccountStep2Injector;
import com.velnetro.broker.ui.activities.PaymentHistoryActivity_GeneratedInjector;
import com.velnetro.broker.ui.activities.PersonalDetailEmailConfirmationCallback;
import com.velnetro.broker.ui.activities.PersonalDetailsInjector;
import com.velnetro.broker.ui.activities.PromoCouponsGeneratedInjector;
import com.velnetro.broker.ui.activities.SettingsGeneratedInjector;
import com.velnetro.broker.ui.activities.SouvenirCartGeneratedInjector;
import com.velnetro.broker.ui.activities.SouvenirResponseGeneratedInjector;
import com.velnetro.broker.ui.activities.SouvenirsGeneratedInjector;
import com.velnetro.broker.ui.activities.SplashGeneratedInjector;
import com.velnetro.broker.ui.activities.TicketDetailGeneratedInjector;
import com.velnetro.broker.ui.activities.TradingCreditsGeneratedInjector;
import com.velnetro.broker.ui.activities.TransitoryAccountInjector;
import com.velnetro.broker.ui.activities.TurnoverBonusInjector;
import com.velnetro.broker.ui.activities.VerificationCallback;
import com.velnetro.broker.ui.activities.WebviewPaymentResponseGeneratedInjector;
import com.velnetro.broker.ui.activities.WelcomeBonusGeneratedInjector;
import com.velnetro.broker.ui.activities.WithdrawFundsGeneratedInjector;

import app.partnership.injection.PartnershipActInjector;
import contest.ContestsActInjector;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import di.RalsaLiaLiveChatInjector;
import downloadinjectors.DownloadCenterInjector;
import identityinjectors.VerifyIdentityInjector;
import investmentinjectors.CreateFundInjector;
import investmentinjectors.FundCreatedInjector;
import investmentinjectors.FundReviewInjector;
import investmentinjectors.InvAccountInjector;
import investmentinjectors.InvestInInjector;
import investmentinjectors.InvestmentsDashboardInjector;
import investmentinjectors.MyFundsInjector;
import investmentinjectors.MyInvestmentsInjector;
import investmentinjectors.WithdrawInjector;
import listeners.ActivityInjector;
import locale.SelectLanguageActInjector;
import messaging.PushMessageActInjector;

/** The component of an activity: the view model factory, the fragment components and the injector of every activity. */
public abstract class ActivityC implements ActivityComponent, GeneratedComponent,
        DefaultViewModelFactories.ActivityEntryPoint,
        HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        AgreementComponent, ChangeAccountLeverageGeneratedInjector, ChangeAccountPasswordGeneratedInjector,
        ChangePasswordGeneratedInjector, CreateTicketGeneratedInjector, CustomerSupportGeneratedInjector,
        DepositFundsGeneratedInjector, ErrorMsgGeneratedInjector, InnerExchangeRatesComponent,
        InternalTransferComponent, MainGeneratedInjector, ManageTicketsGeneratedInjector,
        NoDepositBonusGeneratedInjector, NotificationGeneratedInjector, OpenAccountCallback, OpenAccountStep2Injector,
        PaymentHistoryActivity_GeneratedInjector, PersonalDetailEmailConfirmationCallback, PersonalDetailsInjector,
        PromoCouponsGeneratedInjector, SettingsGeneratedInjector, SouvenirCartGeneratedInjector,
        SouvenirResponseGeneratedInjector, SouvenirsGeneratedInjector, SplashGeneratedInjector,
        TicketDetailGeneratedInjector, TradingCreditsGeneratedInjector, TransitoryAccountInjector,
        TurnoverBonusInjector, VerificationCallback, WebviewPaymentResponseGeneratedInjector,
        WelcomeBonusGeneratedInjector, WithdrawFundsGeneratedInjector,
        PartnershipActInjector, ContestsActInjector, RalsaLiaLiveChatInjector, DownloadCenterInjector,
        VerifyIdentityInjector, CreateFundInjector, FundCreatedInjector, FundReviewInjector, InvAccountInjector,
        InvestInInjector, InvestmentsDashboardInjector, MyFundsInjector, MyInvestmentsInjector, WithdrawInjector,
        ActivityInjector, SelectLanguageActInjector, PushMessageActInjector {
}
