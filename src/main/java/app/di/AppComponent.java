package app.di;

import android.app.Activity;
import android.app.Service;

import androidx.fragment.app.Fragment;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import androidx.lifecycle.SavedStateHandle;

import com.velnetro.broker.FCApplication;
import com.velnetro.broker.data.room.config.PushMessageDb;
import com.velnetro.broker.data.web.FCMService;
import com.velnetro.broker.data.web.PushDbInjector;
import com.velnetro.broker.data.web.SwapFreeRepository;
import com.velnetro.broker.ui.RalsaLiaLiveChatActivity;
import com.velnetro.broker.ui.activities.AgreementActivity;
import com.velnetro.broker.ui.activities.ChangeAccountLeverageActivity;
import com.velnetro.broker.ui.activities.ChangeAccountPasswordActivity;
import com.velnetro.broker.ui.activities.ChangePasswordActivity;
import com.velnetro.broker.ui.activities.CreateTicketActivity;
import com.velnetro.broker.ui.activities.CustomerSupportAct;
import com.velnetro.broker.ui.activities.DepositFundsActivity;
import com.velnetro.broker.ui.activities.ErrorMsgActivity;
import com.velnetro.broker.ui.activities.InnerExchangeRatesActivity;
import com.velnetro.broker.ui.activities.InternalTransferActivity;
import com.velnetro.broker.ui.activities.MainActivity;
import com.velnetro.broker.ui.activities.ManageTicketsActivity;
import com.velnetro.broker.ui.activities.NoDepositBonusActivity2;
import com.velnetro.broker.ui.activities.NoDepositBonusActivity2MembersInjector;
import com.velnetro.broker.ui.activities.NotificationActivity;
import com.velnetro.broker.ui.activities.OpenAccountActivity;
import com.velnetro.broker.ui.activities.OpenAccountStep2Activity;
import com.velnetro.broker.ui.activities.PaymentHistoryActivity;
import com.velnetro.broker.ui.activities.PersonalDetailEmailConfirmationActivity;
import com.velnetro.broker.ui.activities.PersonalDetailsActivity;
import com.velnetro.broker.ui.activities.PersonalDetailsVerificationActivity;
import com.velnetro.broker.ui.activities.PromoCouponsActivity;
import com.velnetro.broker.ui.activities.SettingsActivity;
import com.velnetro.broker.ui.activities.SouvenirCartActivity;
import com.velnetro.broker.ui.activities.SouvenirResponseActivity;
import com.velnetro.broker.ui.activities.SouvenirsActivity;
import com.velnetro.broker.ui.activities.SplashAct2;
import com.velnetro.broker.ui.activities.SplashAct2MembersInjector;
import com.velnetro.broker.ui.activities.TicketDetailActivity;
import com.velnetro.broker.ui.activities.TradingCreditsActivity;
import com.velnetro.broker.ui.activities.TransitoryAccountActivity;
import com.velnetro.broker.ui.activities.TurnoverBonusActivity;
import com.velnetro.broker.ui.activities.WebviewPaymentResponse;
import com.velnetro.broker.ui.activities.WelcomeBonusActivity;
import com.velnetro.broker.ui.activities.WithdrawFundsActivity;
import com.velnetro.broker.ui.activities.accountsreview.AccountsReviewActivity;
import com.velnetro.broker.ui.activities.download.DownloadCenterActivity;
import com.velnetro.broker.ui.activities.identity.VerifyIdentityAct2;
import com.velnetro.broker.ui.activities.investments.CreateFundAct;
import com.velnetro.broker.ui.activities.investments.FundCreatedAct;
import com.velnetro.broker.ui.activities.investments.FundReviewAct;
import com.velnetro.broker.ui.activities.investments.InvAccountAct;
import com.velnetro.broker.ui.activities.investments.InvestInAct;
import com.velnetro.broker.ui.activities.investments.InvestmentsDashboardAct;
import com.velnetro.broker.ui.activities.investments.MyFundsAct;
import com.velnetro.broker.ui.activities.investments.MyInvestmentsAct;
import com.velnetro.broker.ui.activities.investments.WithdrawAct;
import com.velnetro.broker.ui.activities.lang.SelectLanguageAct;
import com.velnetro.broker.ui.activities.push.PushMessageAct;
import com.velnetro.broker.ui.contests.ContestsAct;
import com.velnetro.broker.ui.contests.goldwhale.GoldWhaleFrag;
import com.velnetro.broker.ui.contests.goldwhale.GwRegistrationFrag;
import com.velnetro.broker.ui.contests.goldwhale.RatingFrag;
import com.velnetro.broker.ui.fragments.HeaderFrag;
import com.velnetro.broker.ui.fragments.NoDepositFrag;
import com.velnetro.broker.ui.fragments.NoDepositFragBinder;
import com.velnetro.broker.ui.fragments.RalsaLiaLiveChatFragment;
import com.velnetro.broker.ui.fragments.PushMessIconFrag;
import com.velnetro.broker.ui.fragments.support.CustomerSupportFragmentNew;
import com.velnetro.broker.ui.partnership.ApiAccessPartnershipFrag;
import com.velnetro.broker.ui.partnership.FilterDialogFrag;
import com.velnetro.broker.ui.partnership.FinStatementFrag;
import com.velnetro.broker.ui.partnership.LinkPartnerFrag;
import com.velnetro.broker.ui.partnership.MyPartner;
import com.velnetro.broker.ui.partnership.PartnershipAct;
import com.velnetro.broker.ui.partnership.PartnershipFrag;
import com.velnetro.broker.ui.partnership.PromoToolFrag;
import com.velnetro.broker.ui.partnership.YourRefFrag;
import com.velnetro.broker.utils.AppCoroutineDispatchers;
import com.velnetro.broker.utils.CoroutineDispatchers;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import app.ralsalia.EffectHandler;
import common.TokenHolder;

import connection.ConnectionRepository;

import connectivity.Connectivity;
import connectivity.ConnectivityImpl;

import contest.GoldWhaleBViewModelKeyModule;
import contest.GoldWhaleFViewModelKeyModule;
import contest.GoldWhaleFragMembersInjector;
import contest.GoldWhaleViewModelKeyModule;
import contest.GwRegistrationFragMembersInjector;
import contest.Navigator;
import contest.RatingFragMembersInjector;

import core.AuthRepository;
import core.AuthRepositoryFactory;
import core.Prefs;
import core.Session;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import app.di.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SingleCheck;

import database.DatabaseModule;
import database.DatabaseModuleFactory;

import app.fragments.FragmentFieldInjector;
import app.fragments.FragmentInjectable;
import app.fragments.PushIconFieldSetter;

import invest.CreateFundActMembersInjector;
import invest.CreateFundViewModelKeyModule;
import invest.FragmentHelper;
import invest.FundDetailsViewModelFactory;
import invest.FundDetailsViewModelKeyModule;
import invest.FundDetailsViewModelMembersInjector;
import invest.FundReviewActMembersInjector;
import invest.InvAccountActMembersInjector;
import invest.InvAccountsViewModelKeyModule;
import invest.InvFundsViewModelKeyModule;
import invest.InvestFundViewModelFactory;
import invest.InvestFundViewModelKeyModule;
import invest.InvestFundViewModelMembersInjector;
import invest.InvestInActMembersInjector;
import invest.InvestInVsViewModelKeyModule;
import invest.InvestmentsDashboardActMembersInjector;
import invest.MyFundsActMembersInjector;
import invest.MyFundsViewModelKeyModule;
import invest.MyInvestmentsActMembersInjector;
import invest.WithdrawActMembersInjector;
import invest.WithdrawViewModelKeyModule;

import j4.J4ViewModelKeyModule;

import java.util.Map;
import java.util.Set;

import local.LocalDataSource;
import local.LocalDataSourceImpl;

import p4.P4ViewModelKeyModule;

import app.partnership.injection.ApiAccessPartnershipFragFieldSetter;
import app.partnership.injection.ComponentFieldInjector;
import app.partnership.injection.FinStatementFragFieldSetter;
import partner.FinStatementViewModelKeyModule;
import app.partnership.injection.LinkPartnerFragFieldSetter;
import partner.LinkPartnerMembersInjector;
import partner.LinkPartnerViewModelKeyModule;
import app.partnership.injection.MyPartnerFieldSetter;
import partner.MyPartnerViewModelKeyModule;
import partner.PartnerFrag;
import app.partnership.injection.PartnershipFactory;
import app.partnership.injection.PromoToolFragFieldSetter;
import partner.PromoViewModelKeyModule;
import partner.ReferralsViewModelKeyModule;
import app.partnership.injection.YourRefFragFieldSetter;

import pushmessage.PushViewModelKeyModule;

import app.chat.ChatViewModelKeyModule;

import review.AccountsReviewViewModelKeyModule;

import screen.NavigationFrag;
import screen.NavigationFragMembersInjector;

import storage.Storage;
import storage.StorageImpl;

import support.CustomerSupportFragmentNewMembersInjector;

import verification.VerifyIdentityViewModelKeyModule;

import verify.UserVerification;
import verify.UserVerifyUseCase;
import verify.UserVerifyUseCaseFactory;
import verify.UserVerifyUseCaseMembersInjector;

public abstract class AppComponent {
    static public Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private ApplicationContextModule appModule;
        private DatabaseModule repositoryModule;

        public Builder appModule(ApplicationContextModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        public SingletonC build() {
            Preconditions.checkBuilderRequirement(appModule, ApplicationContextModule.class);
            if (repositoryModule == null) {
                this.repositoryModule = new DatabaseModule();
            }
            return new AppComponentImpl(appModule, repositoryModule);
        }

        private Builder() {}
    }

    private static final class AppComponentImpl extends SingletonC {
        private final DatabaseModule repositoryModule;

        private final ApplicationContextModule appModule;

        private final AppComponentImpl selfImpl = this;

        private Provider prefsProvider;

        private Provider utilsProvider;

        private Provider tokenProvider;

        private Provider apiProvider;

        private Provider sessionProvider;

        private Provider connectivityProvider;

        private Provider pushMessageDbFactory;

        private Provider pushMessageDbProvider;

        private Provider authProvider;

        private Provider pushMessageDbDaoFactory;

        private Provider pushMessageDbDaoProvider;

        private AppComponentImpl(ApplicationContextModule appModuleParam, DatabaseModule repositoryModuleParam) {

            this.repositoryModule = repositoryModuleParam;
            this.appModule = appModuleParam;
            initialize(appModuleParam, repositoryModuleParam);

        }

        private HiltWorkerFactory emptyMapBuilder() {
            return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(ImmutableMap.of());
        }

        private void initialize(
                final ApplicationContextModule appModuleParam,
                final DatabaseModule repositoryModuleParam) {
            this.prefsProvider = DoubleCheck.provider(new SwitchingProvider(selfImpl, 0));
            this.utilsProvider = DoubleCheck.provider(new SwitchingProvider(selfImpl, 1));
            this.tokenProvider = DoubleCheck.provider(new SwitchingProvider(selfImpl, 2));
            this.apiProvider = DoubleCheck.provider(new SwitchingProvider(selfImpl, 3));
            this.sessionProvider = DoubleCheck.provider(new SwitchingProvider(selfImpl, 4));
            this.connectivityProvider = DoubleCheck.provider(new SwitchingProvider(selfImpl, 5));
            this.pushMessageDbFactory = new SwitchingProvider(selfImpl, 7);
            this.pushMessageDbProvider = DoubleCheck.provider(pushMessageDbFactory);
            this.authProvider = DoubleCheck.provider(new SwitchingProvider(selfImpl, 6));
            this.pushMessageDbDaoFactory = new SwitchingProvider(selfImpl, 8);
            this.pushMessageDbDaoProvider = DoubleCheck.provider(pushMessageDbDaoFactory);
        }

        private FCApplication injectFcApplication(FCApplication instance) {
            FCApplicationInjector.injectWorkerFactory(instance, emptyMapBuilder());
            return instance;
        }

        @Override
        public ServiceComponentBuilder builder() {
            return new ServiceCBuilder(selfImpl);
        }

        @Override
        public void injectApplication(FCApplication fcApplication) {
            injectFcApplication(fcApplication);
        }

        @Override
        public Set bindHandlers() {
            return ImmutableSet.of();
        }

        @Override
        public ActivityRetainedComponentBuilder activityRetainedBuilder() {
            return new ActivityRetainedCBuilder(selfImpl);
        }

        private static final class SwitchingProvider implements Provider {
            private final AppComponentImpl appComponentImpl;

            private final int id;

            SwitchingProvider(AppComponentImpl appComponentImpl, int id) {
                this.appComponentImpl = appComponentImpl;
                this.id = id;
            }

            @Override
            public Object get() {
                switch (id) {
                    case 0:
                        return new Prefs();
                    case 1:
                        return new AppCoroutineDispatchers();
                    case 2:
                        return new TokenHolder();
                    case 3:
                        return DatabaseModuleFactory.providePushMessageDb(appComponentImpl.repositoryModule,
                                ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule));
                    case 4:
                        return new Session();
                    case 5:
                        return new ConnectivityImpl(
                                ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule));
                    case 6:
                        return AuthRepositoryFactory.create(
                                ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule),
                                (Storage) appComponentImpl.pushMessageDbProvider.get());
                    case 7:
                        return new StorageImpl((CoroutineDispatchers) appComponentImpl.utilsProvider.get(),
                                ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule));
                    case 8:
                        return new LocalDataSourceImpl(
                                ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule));
                    default:
                        throw new AssertionError(id);
                }
            }
        }
    }

    private static final class ServiceComponentImpl extends ServiceC {
        private final ServiceComponentImpl selfImpl = this;

        private final AppComponentImpl appComponentImpl;

        private FCMService injectFcmService(FCMService instance) {
            PushDbInjector.injectPushMessageDb(instance, (PushMessageDb) appComponentImpl.apiProvider.get());
            return instance;
        }

        @Override
        public void inject(FCMService fcmService) {
            injectFcmService(fcmService);
        }

        private ServiceComponentImpl(AppComponentImpl appComponentImpl, Service service) {
            this.appComponentImpl = appComponentImpl;
        }
    }

    private static final class ActivityRetainedComponentImpl extends ActivityRetainedC {
        private Provider activityRetainedLifecycleProvider;

        private final ActivityRetainedComponentImpl selfImpl = this;

        private final AppComponentImpl appComponentImpl;

        private void initialize(final SavedStateHandleHolder componentHolder) {
            this.activityRetainedLifecycleProvider = DoubleCheck.provider(
                    new SwitchingProvider(appComponentImpl, selfImpl, 0));
        }

        @Override
        public ActivityRetainedLifecycle lifecycle() {
            return (ActivityRetainedLifecycle) activityRetainedLifecycleProvider.get();
        }

        @Override
        public ActivityComponentBuilder activityCBuilder() {
            return new ActivityCBuilder(appComponentImpl, selfImpl);
        }

        private ActivityRetainedComponentImpl(AppComponentImpl appComponentImpl,
                                              SavedStateHandleHolder componentHolder) {
            this.appComponentImpl = appComponentImpl;

            initialize(componentHolder);
        }

        private static final class SwitchingProvider implements Provider {
            private final AppComponentImpl appComponentImpl;

            private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

            private final int id;

            SwitchingProvider(AppComponentImpl appComponentImpl,
                              ActivityRetainedComponentImpl activityRetainedComponentImpl, int id) {
                this.appComponentImpl = appComponentImpl;
                this.activityRetainedComponentImpl = activityRetainedComponentImpl;
                this.id = id;
            }

            @Override
            public Object get() {
                switch (id) {
                    case 0:
                        return ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory
                                .provideActivityRetainedLifecycle();
                    default:
                        throw new AssertionError(id);
                }
            }
        }
    }

    private static final class ViewModelCImpl extends ViewModelC {
        private Provider createFundViewModelFactoryProvider;

        private Provider fundDetailsViewModelFactoryProvider;

        private Provider investInVsViewModelFactoryProvider;

        private Provider withdrawViewModelFactoryProvider;

        private Provider swapFreeRepositoryProvider;

        private Provider accountsReviewViewModelProvider;

        private Provider finStatementViewModelProvider;

        private Provider goldWhaleViewModelProvider;

        private Provider goldWhaleBViewModelProvider;

        private Provider investFundViewModelProvider;

        private Provider invFundsViewModelProvider;

        private Provider p4ViewModelProvider;

        private Provider connectionRepositoryProvider;

        private Provider linkPartnerVMProvider;

        private Provider chatViewModelProvider;

        private Provider myFundsViewModelProvider;

        private Provider invAccountsViewModelProvider;

        private Provider myPartnerViewModelProvider;

        private Provider promoToolViewModelProvider;

        private Provider pushViewModelProvider;

        private Provider goldWhaleFViewModelProvider;

        private Provider j4ViewModelProvider;

        private Provider userVerifyUseCaseProvider;

        private Provider verifyIdentityViewModelProvider;

        private Provider referralsViewModelProvider;

        private final ViewModelCImpl selfImpl = this;

        private final AppComponentImpl appComponentImpl;

        private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

        private void initialize(final SavedStateHandle savedStateHandleParam,
                                final ViewModelLifecycle viewModelLifecycleParam) {
            this.swapFreeRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, selfImpl, 1));
            this.accountsReviewViewModelProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, selfImpl, 0);
            this.finStatementViewModelProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, selfImpl, 2);
            this.goldWhaleViewModelProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, selfImpl, 3);
            this.goldWhaleBViewModelProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, selfImpl, 4);
            this.investFundViewModelProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, selfImpl, 5);
            this.invFundsViewModelProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, selfImpl, 6);
            this.p4ViewModelProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, selfImpl, 7);
            this.connectionRepositoryProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, selfImpl, 9);
            this.linkPartnerVMProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, selfImpl, 8);
            this.chatViewModelProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, selfImpl, 10);
            this.myFundsViewModelProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, selfImpl, 11);
            this.invAccountsViewModelProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, selfImpl, 12);
            this.myPartnerViewModelProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, selfImpl, 13);
            this.promoToolViewModelProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, selfImpl, 14);
            this.pushViewModelProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, selfImpl, 15);
            this.goldWhaleFViewModelProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, selfImpl, 16);
            this.j4ViewModelProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, selfImpl, 17);
            this.userVerifyUseCaseProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, selfImpl, 19));
            this.verifyIdentityViewModelProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, selfImpl, 18);
            this.referralsViewModelProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, selfImpl, 20);
            this.createFundViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, selfImpl, 21));
            this.fundDetailsViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, selfImpl, 22));
            this.investInVsViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, selfImpl, 23));
            this.withdrawViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, selfImpl, 24));
        }

        private com.velnetro.broker.ui.activities.investments.f_2 injectFundDetails(
                com.velnetro.broker.ui.activities.investments.f_2 instance) {
            FundDetailsViewModelMembersInjector.injectSession(instance, (Session) appComponentImpl.sessionProvider.get());
            return instance;
        }

        private com.velnetro.broker.ui.activities.investments.q_2 injectInvestFund(
                com.velnetro.broker.ui.activities.investments.q_2 instance) {
            InvestFundViewModelMembersInjector.injectSession(instance, (Session) appComponentImpl.sessionProvider.get());
            return instance;
        }

        private com.velnetro.broker.ui.partnership.m_2 injectLinkPartner(
                com.velnetro.broker.ui.partnership.m_2 instance) {
            LinkPartnerMembersInjector.injectConnectionRepository(instance, DoubleCheck.lazy(connectionRepositoryProvider));
            return instance;
        }

        private UserVerifyUseCase injectUserVerify(UserVerifyUseCase instance) {
            UserVerifyUseCaseMembersInjector.injectContext(instance,
                    ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule));
            return instance;
        }

        @Override
        public Map viewModelProviders() {
            return LazyClassKeyMap.of(ImmutableMap.<String, Provider>builderWithExpectedSize(18)
                    .put(ViewModelKeys.ACCOUNTS_REVIEW, accountsReviewViewModelProvider)
                    .put(ViewModelKeys.FIN_STATEMENT, finStatementViewModelProvider)
                    .put(ViewModelKeys.GOLD_WHALE, goldWhaleViewModelProvider)
                    .put(ViewModelKeys.GOLD_WHALE_B, goldWhaleBViewModelProvider)
                    .put(ViewModelKeys.INVEST_FUND, investFundViewModelProvider)
                    .put(ViewModelKeys.INV_FUNDS, invFundsViewModelProvider)
                    .put(ViewModelKeys.P4, p4ViewModelProvider)
                    .put(ViewModelKeys.LINK_PARTNER, linkPartnerVMProvider)
                    .put(ViewModelKeys.CHAT, chatViewModelProvider)
                    .put(ViewModelKeys.MY_FUNDS, myFundsViewModelProvider)
                    .put(ViewModelKeys.INV_ACCOUNTS, invAccountsViewModelProvider)
                    .put(ViewModelKeys.MY_PARTNER, myPartnerViewModelProvider)
                    .put(ViewModelKeys.PROMO, promoToolViewModelProvider)
                    .put(ViewModelKeys.PUSH, pushViewModelProvider)
                    .put(ViewModelKeys.GOLD_WHALE_F, goldWhaleFViewModelProvider)
                    .put(ViewModelKeys.J4, j4ViewModelProvider)
                    .put(ViewModelKeys.VERIFY_IDENTITY, verifyIdentityViewModelProvider)
                    .put(ViewModelKeys.REFERRALS, referralsViewModelProvider)
                    .build());
        }

        @Override
        public Map viewModelFactories() {
            return LazyClassKeyMap.of(ImmutableMap.<String, Object>of(
                    ViewModelKeys.CREATE_FUND, createFundViewModelFactoryProvider.get(),
                    ViewModelKeys.FUND_DETAILS, fundDetailsViewModelFactoryProvider.get(),
                    ViewModelKeys.INVEST_IN_VS, investInVsViewModelFactoryProvider.get(),
                    ViewModelKeys.WITHDRAW, withdrawViewModelFactoryProvider.get()));
        }

        private ViewModelCImpl(AppComponentImpl appComponentImpl,
                               ActivityRetainedComponentImpl activityRetainedComponentImpl, SavedStateHandle savedStateHandleParam,
                               ViewModelLifecycle viewModelLifecycleParam) {
            this.appComponentImpl = appComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;


            initialize(savedStateHandleParam, viewModelLifecycleParam);

        }

        private static final class SwitchingProvider implements Provider {
            private final AppComponentImpl appComponentImpl;

            private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

            private final ViewModelCImpl viewModelCImpl;

            private final int id;

            SwitchingProvider(AppComponentImpl appComponentImpl,
                              ActivityRetainedComponentImpl activityRetainedComponentImpl,
                              ViewModelCImpl viewModelCImpl, int id) {
                this.appComponentImpl = appComponentImpl;
                this.activityRetainedComponentImpl = activityRetainedComponentImpl;
                this.viewModelCImpl = viewModelCImpl;
                this.id = id;
            }

            @Override
            public Object get() {
                switch (id) {
                    case 0:
                        return new com.velnetro.broker.ui.activities.accountsreview.a_2(
                                (SwapFreeRepository) viewModelCImpl.swapFreeRepositoryProvider.get());

                    case 1:
                        return new SwapFreeRepository();
                    case 2:
                        return new com.velnetro.broker.ui.partnership.c_2();
                    case 3:
                        return new com.velnetro.broker.ui.contests.goldwhale.a_2(
                                (CoroutineDispatchers) appComponentImpl.utilsProvider.get(),
                                ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule));

                    case 4:
                        return new com.velnetro.broker.ui.contests.goldwhale.b_2(
                                (CoroutineDispatchers) appComponentImpl.utilsProvider.get());

                    case 5:
                        return viewModelCImpl.injectInvestFund(InvestFundViewModelFactory.create(
                                ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule),
                                (CoroutineDispatchers) appComponentImpl.utilsProvider.get()));

                    case 6:
                        return new com.velnetro.broker.ui.activities.investments.s_2(
                                (CoroutineDispatchers) appComponentImpl.utilsProvider.get());

                    case 7:
                        return new p4.b_2(
                                ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule));
                    case 8:
                        return viewModelCImpl.injectLinkPartner(PartnershipFactory.create());
                    case 9:
                        return new ConnectionRepository((Connectivity) appComponentImpl.connectivityProvider.get());

                    case 10:
                        return new r4.b_2();
                    case 11:
                        return new com.velnetro.broker.ui.activities.investments.t_2(
                                (CoroutineDispatchers) appComponentImpl.utilsProvider.get());
                    case 12:
                        return new com.velnetro.broker.ui.activities.investments.u_2();

                    case 13:
                        return new com.velnetro.broker.ui.partnership.n_2();

                    case 14:
                        return new com.velnetro.broker.ui.partnership.o_2(
                                ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule));

                    case 15:
                        return new com.velnetro.broker.ui.activities.push.d_2(
                                (PushMessageDb) appComponentImpl.apiProvider.get(),
                                ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule));

                    case 16:
                        return new com.velnetro.broker.ui.contests.goldwhale.f_2();

                    case 17:
                        return new j4.d_2(
                                ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule));

                    case 18:
                        return new com.velnetro.broker.ui.activities.identity.d_2(
                                (UserVerification) viewModelCImpl.userVerifyUseCaseProvider.get(),
                                (Storage) appComponentImpl.pushMessageDbProvider.get(),
                                (CoroutineDispatchers) appComponentImpl.utilsProvider.get());

                    case 19:
                        return viewModelCImpl.injectUserVerify(UserVerifyUseCaseFactory.create(
                                (AuthRepository) appComponentImpl.authProvider.get(),
                                (Connectivity) appComponentImpl.connectivityProvider.get(),
                                (Storage) appComponentImpl.pushMessageDbProvider.get(),
                                (CoroutineDispatchers) appComponentImpl.utilsProvider.get(),
                                (LocalDataSource) appComponentImpl.pushMessageDbDaoProvider.get()));

                    case 20:
                        return new com.velnetro.broker.ui.partnership.q_2();

                    case 21:
                        return new com.velnetro.broker.ui.activities.investments.CreateFundViewModelFactory() {
                            @Override
                            public com.velnetro.broker.ui.activities.investments.c_2 create(String lkId) {
                                return new com.velnetro.broker.ui.activities.investments.c_2(
                                        ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule),
                                        lkId, (CoroutineDispatchers) appComponentImpl.utilsProvider.get(),
                                        (Session) appComponentImpl.sessionProvider.get());
                            }
                        };

                    case 22:
                        return new com.velnetro.broker.ui.activities.investments.Factory() {
                            @Override
                            public com.velnetro.broker.ui.activities.investments.f_2 create(String fkId) {
                                return viewModelCImpl.injectFundDetails(FundDetailsViewModelFactory.create(
                                        ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule),
                                        fkId, (CoroutineDispatchers) appComponentImpl.utilsProvider.get()));
                            }
                        };

                    case 23:
                        return new com.velnetro.broker.ui.activities.investments.ViewModelFactory() {
                            @Override
                            public com.velnetro.broker.ui.activities.investments.r_2 create(String lkId, int lookupType,
                                                                                               String currencyFrom, boolean internalTransfer) {
                                return new com.velnetro.broker.ui.activities.investments.r_2(lkId, lookupType, currencyFrom,
                                        internalTransfer,
                                        ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule),
                                        (CoroutineDispatchers) appComponentImpl.utilsProvider.get());
                            }
                        };

                    case 24:
                        return new com.velnetro.broker.ui.activities.investments.WithdrawViewModelFactory() {
                            @Override
                            public com.velnetro.broker.ui.activities.investments.v_2 create(String lkId,
                                                                                               String currencyCharged, String balance) {
                                return new com.velnetro.broker.ui.activities.investments.v_2(lkId, currencyCharged, balance,
                                        ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule),
                                        (CoroutineDispatchers) appComponentImpl.utilsProvider.get());
                            }
                        };

                    default:
                        throw new AssertionError(id);
                }
            }
        }

        // Class names used as map keys; they must match the runtime names of the view model classes.
        private abstract static class ViewModelKeys {
            static String ACCOUNTS_REVIEW = "com.velnetro.broker.ui.activities.accountsreview.a";

            static String FIN_STATEMENT = "com.velnetro.broker.ui.partnership.c";

            static String MY_PARTNER = "com.velnetro.broker.ui.partnership.n";

            static String INVEST_FUND = "com.velnetro.broker.ui.activities.investments.q";

            static String INV_FUNDS = "com.velnetro.broker.ui.activities.investments.s";

            static String MY_FUNDS = "com.velnetro.broker.ui.activities.investments.t";

            static String GOLD_WHALE_B = "com.velnetro.broker.ui.contests.goldwhale.b";

            static String CREATE_FUND = "com.velnetro.broker.ui.activities.investments.c";

            static String CHAT = "r4.b";

            static String GOLD_WHALE = "com.velnetro.broker.ui.contests.goldwhale.a";

            static String PROMO = "com.velnetro.broker.ui.partnership.o";

            static String LINK_PARTNER = "com.velnetro.broker.ui.partnership.m";

            static String J4 = "j4.d";

            static String PUSH = "com.velnetro.broker.ui.activities.push.d";

            static String WITHDRAW = "com.velnetro.broker.ui.activities.investments.v";

            static String GOLD_WHALE_F = "com.velnetro.broker.ui.contests.goldwhale.f";

            static String INV_ACCOUNTS = "com.velnetro.broker.ui.activities.investments.u";

            static String VERIFY_IDENTITY = "com.velnetro.broker.ui.activities.identity.d";

            static String P4 = "p4.b";

            static String REFERRALS = "com.velnetro.broker.ui.partnership.q";

            static String FUND_DETAILS = "com.velnetro.broker.ui.activities.investments.f";

            static String INVEST_IN_VS = "com.velnetro.broker.ui.activities.investments.r";
        }
    }

    private static final class ActivityCImpl extends ActivityC {
        private Provider activityProvider;

        private final ActivityCImpl selfImpl = this;

        private final AppComponentImpl appComponentImpl;

        private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

        private void initialize(final Activity activityParam) {
            this.activityProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, selfImpl, 0);
        }

        private CreateFundAct injectCreateFundActFields(
                CreateFundAct instance) {
            CreateFundActMembersInjector.injectEffectHandler(instance, DoubleCheck.lazy(activityProvider));
            return instance;
        }

        private FundReviewAct injectFundReviewActFields(
                FundReviewAct instance) {
            FundReviewActMembersInjector.injectEffectHandler(instance, DoubleCheck.lazy(activityProvider));
            return instance;
        }

        private InvAccountAct injectInvAccountActFields(
                InvAccountAct instance) {
            InvAccountActMembersInjector.injectEffectHandler(instance, DoubleCheck.lazy(activityProvider));
            return instance;
        }

        private InvestInAct injectInvestInActFields(
                InvestInAct instance) {
            InvestInActMembersInjector.injectEffectHandler(instance, DoubleCheck.lazy(activityProvider));
            return instance;
        }

        private InvestmentsDashboardAct injectInvestmentsDashboardActFields(
                InvestmentsDashboardAct instance) {
            InvestmentsDashboardActMembersInjector.injectEffectHandler(instance, DoubleCheck.lazy(activityProvider));
            return instance;
        }

        private MyFundsAct injectMyFundsActFields(
                MyFundsAct instance) {
            MyFundsActMembersInjector.injectEffectHandler(instance, DoubleCheck.lazy(activityProvider));
            return instance;
        }

        private MyInvestmentsAct injectMyInvestmentsActFields(
                MyInvestmentsAct instance) {
            MyInvestmentsActMembersInjector.injectEffectHandler(instance, DoubleCheck.lazy(activityProvider));
            return instance;
        }

        private NoDepositBonusActivity2 injectNoDepositBonusActivity2Fields(
                NoDepositBonusActivity2 instance) {
            NoDepositBonusActivity2MembersInjector.injectPrefs(instance, (Prefs) appComponentImpl.prefsProvider.get());
            return instance;
        }

        private SplashAct2 injectSplashAct2Fields(
                SplashAct2 instance) {
            SplashAct2MembersInjector.injectCoroutineDispatchers(instance, DoubleCheck.lazy(appComponentImpl.utilsProvider));
            return instance;
        }

        private WithdrawAct injectWithdrawActFields(
                WithdrawAct instance) {
            WithdrawActMembersInjector.injectEffectHandler(instance, DoubleCheck.lazy(activityProvider));
            return instance;
        }

        @Override
        public void injectTurnoverBonusActivity(TurnoverBonusActivity turnoverBonusActivity) {
        }

        @Override
        public void injectContestsAct(ContestsAct contestsAct) {
        }

        @Override
        public void injectPromoCouponsActivity(PromoCouponsActivity promoCouponsActivity) {
        }

        @Override
        public void injectTransitoryAccountActivity(TransitoryAccountActivity transitoryAccountActivity) {
        }

        @Override
        public void injectPaymentHistoryActivity(PaymentHistoryActivity paymentHistoryActivity) {
        }

        @Override
        public void injectInvAccountAct(InvAccountAct invAccountAct) {
            injectInvAccountActFields(invAccountAct);
        }

        @Override
        public void injectChangeAccountPasswordActivity(ChangeAccountPasswordActivity changeAccountPasswordActivity) {
        }

        @Override
        public void injectAgreementActivity(AgreementActivity agreementActivity) {
        }

        @Override
        public void injectWithdrawFundsActivity(WithdrawFundsActivity withdrawFundsActivity) {
        }

        @Override
        public void injectErrorMsgActivity(ErrorMsgActivity errorMsgActivity) {
        }

        @Override
        public void injectFundReviewAct(FundReviewAct fundReviewAct) {
            injectFundReviewActFields(fundReviewAct);
        }

        @Override
        public void injectSettingsActivity(SettingsActivity settingsActivity) {
        }

        @Override
        public void injectPersonalDetailEmailConfirmationActivity(PersonalDetailEmailConfirmationActivity personalDetailEmailConfirmationActivity) {
        }

        @Override
        public void injectCreateTicketActivity(CreateTicketActivity createTicketActivity) {
        }

        @Override
        public void injectMyInvestmentsAct(MyInvestmentsAct myInvestmentsAct) {
            injectMyInvestmentsActFields(myInvestmentsAct);
        }

        @Override
        public void injectOpenAccountActivity(OpenAccountActivity openAccountActivity) {
        }

        @Override
        public void injectWithdrawAct(WithdrawAct withdrawAct) {
            injectWithdrawActFields(withdrawAct);
        }

        @Override
        public void injectSouvenirsActivity(SouvenirsActivity souvenirsActivity) {
        }

        @Override
        public void injectFundCreatedAct(FundCreatedAct fundCreatedAct) {
        }

        @Override
        public void injectMyFundsAct(MyFundsAct myFundsAct) {
            injectMyFundsActFields(myFundsAct);
        }

        @Override
        public void injectRalsaLiaLiveChatActivity(RalsaLiaLiveChatActivity ralsaLiaLiveChatActivity) {
        }

        @Override
        public void injectInvestmentsDashboardAct(InvestmentsDashboardAct investmentsDashboardAct) {
            injectInvestmentsDashboardActFields(investmentsDashboardAct);
        }

        @Override
        public void injectDepositFundsActivity(DepositFundsActivity depositFundsActivity) {
        }

        @Override
        public void injectAccountsReviewActivity(AccountsReviewActivity accountsReviewActivity) {
        }

        @Override
        public void injectCustomerSupportAct(CustomerSupportAct customerSupportAct) {
        }

        @Override
        public ViewModelComponentBuilder viewModelComponentBuilder() {
            return new ViewModelCBuilder(appComponentImpl, activityRetainedComponentImpl);
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory viewModelFactories() {
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(classNames(),
                    new ViewModelCBuilder(appComponentImpl, activityRetainedComponentImpl));
        }

        @Override
        public FragmentComponentBuilder fragmentComponentBuilder() {
            return new FragmentCBuilder(appComponentImpl, activityRetainedComponentImpl, selfImpl);
        }

        @Override
        public void injectWebviewPaymentResponse(WebviewPaymentResponse webviewPaymentResponse) {
        }

        @Override
        public void injectSouvenirResponseActivity(SouvenirResponseActivity souvenirResponseActivity) {
        }

        @Override
        public void injectTradingCreditsActivity(TradingCreditsActivity tradingCreditsActivity) {
        }

        @Override
        public void injectPushMessageAct(PushMessageAct pushMessageAct) {
        }

        @Override
        public void injectOpenAccountStep2Activity(OpenAccountStep2Activity openAccountStep2Activity) {
        }

        @Override
        public void injectPersonalDetailsActivity(PersonalDetailsActivity personalDetailsActivity) {
        }

        @Override
        public void injectSouvenirCartActivity(SouvenirCartActivity souvenirCartActivity) {
        }

        @Override
        public void injectNotificationActivity(NotificationActivity notificationActivity) {
        }

        @Override
        public void injectNoDepositBonusActivity2(NoDepositBonusActivity2 noDepositBonusActivity2) {
            injectNoDepositBonusActivity2Fields(noDepositBonusActivity2);
        }

        @Override
        public void injectSelectLanguageAct(SelectLanguageAct selectLanguageAct) {
        }

        @Override
        public void injectChangePasswordActivity(ChangePasswordActivity changePasswordActivity) {
        }

        @Override
        public void injectWelcomeBonusActivity(WelcomeBonusActivity welcomeBonusActivity) {
        }

        @Override
        public void injectInvestInAct(InvestInAct investInAct) {
            injectInvestInActFields(investInAct);
        }

        @Override
        public void injectDownloadCenterActivity(DownloadCenterActivity downloadCenterActivity) {
        }

        @Override
        public void injectVerifyIdentityAct2(VerifyIdentityAct2 verifyIdentityAct2) {
        }

        @Override
        public void injectInnerExchangeRatesActivity(InnerExchangeRatesActivity innerExchangeRatesActivity) {
        }

        @Override
        public void injectPartnershipAct(PartnershipAct partnershipAct) {
        }

        @Override
        public void injectPersonalDetailsVerificationActivity(PersonalDetailsVerificationActivity personalDetailsVerificationActivity) {
        }

        @Override
        public void injectTicketDetailActivity(TicketDetailActivity ticketDetailActivity) {
        }

        @Override
        public void injectMainActivity(MainActivity mainActivity) {
        }

        @Override
        public void injectCreateFundAct(CreateFundAct createFundAct) {
            injectCreateFundActFields(createFundAct);
        }

        @Override
        public void injectInternalTransferActivity(InternalTransferActivity internalTransferActivity) {
        }

        @Override
        public void injectSplashAct2(SplashAct2 splashAct2) {
            injectSplashAct2Fields(splashAct2);
        }

        @Override
        public Map classNames() {
            return LazyClassKeyMap.of(ImmutableMap.<String, Object>builderWithExpectedSize(22)
                    .put(ActivityClassNames.ACCOUNTS_REVIEW, AccountsReviewViewModelKeyModule.provide())
                    .put(ActivityClassNames.CREATE_FUND, CreateFundViewModelKeyModule.provide())
                    .put(ActivityClassNames.FIN_STATEMENT, FinStatementViewModelKeyModule.provide())
                    .put(ActivityClassNames.FUND_DETAILS, FundDetailsViewModelKeyModule.provide())
                    .put(ActivityClassNames.GOLD_WHALE, GoldWhaleViewModelKeyModule.provide())
                    .put(ActivityClassNames.GOLD_WHALE_B, GoldWhaleBViewModelKeyModule.provide())
                    .put(ActivityClassNames.INVEST_FUND, InvestFundViewModelKeyModule.provide())
                    .put(ActivityClassNames.INVEST_IN_VS, InvestInVsViewModelKeyModule.provide())
                    .put(ActivityClassNames.INV_FUNDS, InvFundsViewModelKeyModule.provide())
                    .put(ActivityClassNames.P4, P4ViewModelKeyModule.provide())
                    .put(ActivityClassNames.LINK_PARTNER, LinkPartnerViewModelKeyModule.provide())
                    .put(ActivityClassNames.CHAT, ChatViewModelKeyModule.provide())
                    .put(ActivityClassNames.MY_FUNDS, MyFundsViewModelKeyModule.provide())
                    .put(ActivityClassNames.INV_ACCOUNTS, InvAccountsViewModelKeyModule.provide())
                    .put(ActivityClassNames.MY_PARTNER, MyPartnerViewModelKeyModule.provide())
                    .put(ActivityClassNames.PROMO, PromoViewModelKeyModule.provide())
                    .put(ActivityClassNames.PUSH, PushViewModelKeyModule.provide())
                    .put(ActivityClassNames.GOLD_WHALE_F, GoldWhaleFViewModelKeyModule.provide())
                    .put(ActivityClassNames.J4, J4ViewModelKeyModule.provide())
                    .put(ActivityClassNames.VERIFY_IDENTITY, VerifyIdentityViewModelKeyModule.provide())
                    .put(ActivityClassNames.WITHDRAW, WithdrawViewModelKeyModule.provide())
                    .put(ActivityClassNames.REFERRALS, ReferralsViewModelKeyModule.provide())
                    .build());
        }

        @Override
        public void injectChangeAccountLeverageActivity(ChangeAccountLeverageActivity changeAccountLeverageActivity) {
        }

        @Override
        public void injectManageTicketsActivity(ManageTicketsActivity manageTicketsActivity) {
        }

        private ActivityCImpl(AppComponentImpl appComponentImpl,
                              ActivityRetainedComponentImpl activityRetainedComponentImpl, Activity activityParam) {
            this.appComponentImpl = appComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;


            initialize(activityParam);

        }

        private static final class SwitchingProvider implements Provider {
            private final AppComponentImpl appComponentImpl;

            private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

            private final ActivityCImpl activityCImpl;

            private final int id;

            SwitchingProvider(AppComponentImpl appComponentImpl,
                              ActivityRetainedComponentImpl activityRetainedComponentImpl,
                              ActivityCImpl activityCImpl, int id) {
                this.appComponentImpl = appComponentImpl;
                this.activityRetainedComponentImpl = activityRetainedComponentImpl;
                this.activityCImpl = activityCImpl;
                this.id = id;
            }

            @Override
            public Object get() {
                switch (id) {
                    case 0:
                        return new EffectHandler();
                    default:
                        throw new AssertionError(id);
                }
            }
        }

        // Class names used as map keys; they must match the runtime names of the view model classes.
        private abstract static class ActivityClassNames {
            static String GOLD_WHALE_F = "com.velnetro.broker.ui.contests.goldwhale.f";

            static String FUND_DETAILS = "com.velnetro.broker.ui.activities.investments.f";

            static String REFERRALS = "com.velnetro.broker.ui.partnership.q";

            static String MY_PARTNER = "com.velnetro.broker.ui.partnership.n";

            static String CREATE_FUND = "com.velnetro.broker.ui.activities.investments.c";

            static String FIN_STATEMENT = "com.velnetro.broker.ui.partnership.c";

            static String GOLD_WHALE = "com.velnetro.broker.ui.contests.goldwhale.a";

            static String VERIFY_IDENTITY = "com.velnetro.broker.ui.activities.identity.d";

            static String INVEST_IN_VS = "com.velnetro.broker.ui.activities.investments.r";

            static String INVEST_FUND = "com.velnetro.broker.ui.activities.investments.q";

            static String PUSH = "com.velnetro.broker.ui.activities.push.d";

            static String WITHDRAW = "com.velnetro.broker.ui.activities.investments.v";

            static String INV_FUNDS = "com.velnetro.broker.ui.activities.investments.s";

            static String MY_FUNDS = "com.velnetro.broker.ui.activities.investments.t";

            static String GOLD_WHALE_B = "com.velnetro.broker.ui.contests.goldwhale.b";

            static String LINK_PARTNER = "com.velnetro.broker.ui.partnership.m";

            static String PROMO = "com.velnetro.broker.ui.partnership.o";

            static String INV_ACCOUNTS = "com.velnetro.broker.ui.activities.investments.u";

            static String J4 = "j4.d";

            static String CHAT = "r4.b";

            static String ACCOUNTS_REVIEW = "com.velnetro.broker.ui.activities.accountsreview.a";

            static String P4 = "p4.b";

        }
    }

    private static final class FragmentCImpl extends FragmentC {
        private Provider fragmentProvider;

        private Provider fragmentProviderSecond;

        private final FragmentCImpl selfImpl = this;

        private final AppComponentImpl appComponentImpl;

        private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

        private final ActivityCImpl activityCImpl;

        private GwRegistrationFrag injectGwRegistrationFragFields(
                GwRegistrationFrag instance) {
            GwRegistrationFragMembersInjector.injectNavigator(instance, (Navigator) fragmentProvider.get());
            GwRegistrationFragMembersInjector.injectFragmentHelper(instance, DoubleCheck.lazy(fragmentProviderSecond));
            GwRegistrationFragMembersInjector.injectTokenHolder(instance, (TokenHolder) appComponentImpl.tokenProvider.get());
            return instance;
        }

        private FragmentInjectable injectFragmentInjectableFields(
                FragmentInjectable instance) {
            FragmentFieldInjector.injectNavigator(instance, (Navigator) fragmentProvider.get());
            return instance;
        }

        private LinkPartnerFrag injectLinkPartnerFragFields(
                LinkPartnerFrag instance) {
            LinkPartnerFragFieldSetter.injectEffectHandler(instance, DoubleCheck.lazy(activityCImpl.activityProvider));
            return instance;
        }

        private MyPartner injectMyPartnerFields(MyPartner instance) {
            MyPartnerFieldSetter.injectNavigator(instance, (Navigator) fragmentProvider.get());
            MyPartnerFieldSetter.injectTokenHolder(instance, (TokenHolder) appComponentImpl.tokenProvider.get());
            MyPartnerFieldSetter.injectEffectHandler(instance, DoubleCheck.lazy(activityCImpl.activityProvider));
            return instance;
        }

        private NoDepositFrag injectNoDepositFragFields(NoDepositFrag instance) {
            NoDepositFragBinder.injectPrefs(instance, (Prefs) appComponentImpl.prefsProvider.get());
            return instance;
        }

        private PartnerFrag injectPartnerFragFields(PartnerFrag instance) {
            ComponentFieldInjector.injectNavigator(instance, (Navigator) fragmentProvider.get());
            return instance;
        }

        private PromoToolFrag injectPromoToolFragFields(PromoToolFrag instance) {
            PromoToolFragFieldSetter.injectNavigator(instance, (Navigator) fragmentProvider.get());
            PromoToolFragFieldSetter.injectEffectHandler(instance, DoubleCheck.lazy(activityCImpl.activityProvider));
            return instance;
        }

        private PushMessIconFrag injectPushMessIconFragFields(
                PushMessIconFrag instance) {
            PushIconFieldSetter.injectPushMessageDb(instance, (PushMessageDb) appComponentImpl.apiProvider.get());
            return instance;
        }

        private RatingFrag injectRatingFragFields(RatingFrag instance) {
            RatingFragMembersInjector.injectNavigator(instance, (Navigator) fragmentProvider.get());
            RatingFragMembersInjector.injectFragmentHelper(instance, DoubleCheck.lazy(fragmentProviderSecond));
            return instance;
        }

        private YourRefFrag injectYourRefFragFields(YourRefFrag instance) {
            YourRefFragFieldSetter.injectNavigator(instance, (Navigator) fragmentProvider.get());
            YourRefFragFieldSetter.injectTokenHolder(instance, (TokenHolder) appComponentImpl.tokenProvider.get());
            YourRefFragFieldSetter.injectEffectHandler(instance, DoubleCheck.lazy(activityCImpl.activityProvider));
            return instance;
        }

        private void initialize(final Fragment fragmentParam) {
            this.fragmentProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, activityCImpl, selfImpl, 0));
            this.fragmentProviderSecond = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, activityCImpl, selfImpl, 1);
        }

        private ApiAccessPartnershipFrag injectApiAccessPartnershipFragFields(
                ApiAccessPartnershipFrag instance) {
            ApiAccessPartnershipFragFieldSetter.injectNavigator(instance, (Navigator) fragmentProvider.get());
            return instance;
        }

        private NavigationFrag injectNavigationFragFields(NavigationFrag instance) {
            NavigationFragMembersInjector.injectNavigator(instance, (Navigator) fragmentProvider.get());
            return instance;
        }

        private CustomerSupportFragmentNew injectCustomerSupportFragmentNewFields(
                CustomerSupportFragmentNew instance) {
            CustomerSupportFragmentNewMembersInjector.injectNavigator(instance, (Navigator) fragmentProvider.get());
            return instance;
        }

        private FinStatementFrag injectFinStatementFragFields(
                FinStatementFrag instance) {
            FinStatementFragFieldSetter.injectTokenHolder(instance, (TokenHolder) appComponentImpl.tokenProvider.get());
            FinStatementFragFieldSetter.injectNavigator(instance, (Navigator) fragmentProvider.get());
            return instance;
        }

        private GoldWhaleFrag injectGoldWhaleFragFields(
                GoldWhaleFrag instance) {
            GoldWhaleFragMembersInjector.injectNavigator(instance, (Navigator) fragmentProvider.get());
            GoldWhaleFragMembersInjector.injectFragmentHelper(instance, DoubleCheck.lazy(fragmentProviderSecond));
            return instance;
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory viewModelFactories() {
            return activityCImpl.viewModelFactories();
        }

        @Override
        public void injectFinStatementFrag(FinStatementFrag finStatementFrag) {
            injectFinStatementFragFields(finStatementFrag);
        }

        @Override
        public void injectRalsaLiaLiveChatFragment(RalsaLiaLiveChatFragment ralsaLiaLiveChatFragment) {
        }

        @Override
        public void injectGwRegistrationFrag(GwRegistrationFrag gwRegistrationFrag) {
            injectGwRegistrationFragFields(gwRegistrationFrag);
        }

        @Override
        public void injectMyPartner(MyPartner myPartner) {
            injectMyPartnerFields(myPartner);
        }

        @Override
        public void injectPromoToolFrag(PromoToolFrag promoToolFrag) {
            injectPromoToolFragFields(promoToolFrag);
        }

        @Override
        public void injectNavigationFrag(NavigationFrag navigationFrag) {
            injectNavigationFragFields(navigationFrag);
        }

        @Override
        public void injectPushMessIconFrag(PushMessIconFrag pushMessIconFrag) {
            injectPushMessIconFragFields(pushMessIconFrag);
        }

        @Override
        public void injectFragmentInjectable(FragmentInjectable fragmentInjectable) {
            injectFragmentInjectableFields(fragmentInjectable);
        }

        @Override
        public void injectCustomerSupportFragmentNew(CustomerSupportFragmentNew customerSupportFragmentNew) {
            injectCustomerSupportFragmentNewFields(customerSupportFragmentNew);
        }

        @Override
        public void injectFilterDialogFrag(FilterDialogFrag filterDialogFrag) {
        }

        @Override
        public void injectPartnershipFrag(PartnershipFrag partnershipFrag) {
        }

        @Override
        public void injectYourRefFrag(YourRefFrag yourRefFrag) {
            injectYourRefFragFields(yourRefFrag);
        }

        @Override
        public void injectPartnerFrag(PartnerFrag partnerFrag) {
            injectPartnerFragFields(partnerFrag);
        }

        @Override
        public void injectApiAccessPartnershipFrag(ApiAccessPartnershipFrag apiAccessPartnershipFrag) {
            injectApiAccessPartnershipFragFields(apiAccessPartnershipFrag);
        }

        @Override
        public void injectHeaderFrag(HeaderFrag headerFrag) {
        }

        @Override
        public void injectGoldWhaleFrag(GoldWhaleFrag goldWhaleFrag) {
            injectGoldWhaleFragFields(goldWhaleFrag);
        }

        @Override
        public void injectLinkPartnerFrag(LinkPartnerFrag linkPartnerFrag) {
            injectLinkPartnerFragFields(linkPartnerFrag);
        }

        @Override
        public void injectNoDepositFrag(NoDepositFrag noDepositFrag) {
            injectNoDepositFragFields(noDepositFrag);
        }

        @Override
        public void injectRatingFrag(RatingFrag ratingFrag) {
            injectRatingFragFields(ratingFrag);
        }

        private FragmentCImpl(AppComponentImpl appComponentImpl,
                              ActivityRetainedComponentImpl activityRetainedComponentImpl, ActivityCImpl activityCImpl,
                              Fragment fragmentParam) {
            this.appComponentImpl = appComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
            this.activityCImpl = activityCImpl;


            initialize(fragmentParam);

        }

        private static final class SwitchingProvider implements Provider {
            private final AppComponentImpl appComponentImpl;

            private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

            private final ActivityCImpl activityCImpl;

            private final FragmentCImpl fragmentCImpl;

            private final int id;

            SwitchingProvider(AppComponentImpl appComponentImpl,
                              ActivityRetainedComponentImpl activityRetainedComponentImpl,
                              ActivityCImpl activityCImpl, FragmentCImpl fragmentCImpl, int id) {
                this.appComponentImpl = appComponentImpl;
                this.activityRetainedComponentImpl = activityRetainedComponentImpl;
                this.activityCImpl = activityCImpl;
                this.fragmentCImpl = fragmentCImpl;
                this.id = id;
            }

            @Override
            public Object get() {
                switch (id) {
                    case 0:
                        return new Navigator();
                    case 1:
                        return new FragmentHelper();
                    default:
                        throw new AssertionError(id);
                }
            }
        }
    }

    private static final class ServiceCBuilder implements ServiceComponentBuilder {
        private Service service;

        private final AppComponentImpl appComponentImpl;

        @Override
        public ServiceC build() {
            Preconditions.checkBuilderRequirement(service, Service.class);
            return new ServiceComponentImpl(appComponentImpl, service);
        }

        @Override
        public ServiceCBuilder service(Service serviceParam) {
            this.service = Preconditions.checkNotNull(serviceParam);
            return this;
        }

        private ServiceCBuilder(AppComponentImpl appComponentImpl) {
            this.appComponentImpl = appComponentImpl;
        }
    }

    private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
        private SavedStateHandle savedStateHandle;

        private ViewModelLifecycle viewModelLifecycle;

        private final AppComponentImpl appComponentImpl;

        private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

        @Override
        public ViewModelC build() {
            Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
            Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
            return new ViewModelCImpl(appComponentImpl, activityRetainedComponentImpl, savedStateHandle, viewModelLifecycle);
        }

        @Override
        public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
            this.savedStateHandle = Preconditions.checkNotNull(handle);
            return this;
        }

        @Override
        public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycleParam) {
            this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycleParam);
            return this;
        }

        private ViewModelCBuilder(AppComponentImpl appComponentImpl,
                                  ActivityRetainedComponentImpl activityRetainedComponentImpl) {
            this.appComponentImpl = appComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        }
    }

    private static final class FragmentCBuilder implements FragmentComponentBuilder {
        private Fragment fragment;

        private final AppComponentImpl appComponentImpl;

        private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

        private final ActivityCImpl activityCImpl;

        @Override
        public FragmentC build() {
            Preconditions.checkBuilderRequirement(fragment, Fragment.class);
            return new FragmentCImpl(appComponentImpl, activityRetainedComponentImpl, activityCImpl, fragment);
        }

        @Override
        public FragmentCBuilder fragment(Fragment fragmentParam) {
            this.fragment = Preconditions.checkNotNull(fragmentParam);
            return this;
        }

        private FragmentCBuilder(AppComponentImpl appComponentImpl,
                                 ActivityRetainedComponentImpl activityRetainedComponentImpl, ActivityCImpl activityCImpl) {
            this.appComponentImpl = appComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
            this.activityCImpl = activityCImpl;
        }
    }

    private static final class ActivityCBuilder implements ActivityComponentBuilder {
        private Activity activity;

        private final AppComponentImpl appComponentImpl;

        private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

        @Override
        public ActivityCBuilder activity(Activity activityParam) {
            this.activity = Preconditions.checkNotNull(activityParam);
            return this;
        }

        @Override
        public ActivityC build() {
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            return new ActivityCImpl(appComponentImpl, activityRetainedComponentImpl, activity);
        }

        private ActivityCBuilder(AppComponentImpl appComponentImpl,
                                 ActivityRetainedComponentImpl activityRetainedComponentImpl) {
            this.appComponentImpl = appComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        }
    }

    private static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
        private SavedStateHandleHolder componentHolder;

        private final AppComponentImpl appComponentImpl;

        @Override
        public ActivityRetainedC build() {
            Preconditions.checkBuilderRequirement(componentHolder, SavedStateHandleHolder.class);
            return new ActivityRetainedComponentImpl(appComponentImpl, componentHolder);
        }

        @Override
        public ActivityRetainedCBuilder savedStateHandleHolder(SavedStateHandleHolder componentHolderParam) {
            this.componentHolder = Preconditions.checkNotNull(componentHolderParam);
            return this;
        }

        private ActivityRetainedCBuilder(AppComponentImpl appComponentImpl) {
            this.appComponentImpl = appComponentImpl;
        }
    }
}
