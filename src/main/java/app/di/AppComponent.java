/*
 * Builds the app's object graph as a tree of Dagger and Hilt components. A singleton component is
 * built once from an application-context module. Child components for services, retained activity
 * state, view models, activities and fragments are each made through a builder that keeps
 * references to its parents. Each component fills its Provider fields in initialize; every
 * Provider is a SwitchingProvider whose integer id picks one branch of a switch, and a DoubleCheck
 * or SingleCheck wrapper turns that into one instance per component. Children reach shared objects
 * such as the dispatchers, the push message database and the file store through their
 * appComponentImpl reference. The call order is builder, build, then the inject or view-model-map
 * calls.
 */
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
import com.velnetro.broker.ui.activities.SplashActivity;
import com.velnetro.broker.ui.activities.SplashActivityMembersInjector;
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
import com.velnetro.broker.utils.AppDispatchers;
import com.velnetro.broker.utils.CoroutineDispatchers;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import errors.NetworkErrorHandler;
import app.ralsalia.RalsaLiaDelegate;

import partnercode.OwnCodeChecker;

import app.storage.PersistentStorage;
import connectivity.ConnectivityImpl;

import contest.GwRegistrationViewModelKeyModule;
import contest.RatingViewModelKeyModule;
import contest.GoldWhaleFragMembersInjector;
import contest.GoldWhaleViewModelKeyModule;
import contest.GwRegistrationFragMembersInjector;
import navigation.Navigator;
import contest.RatingFragMembersInjector;

import app.verification.VerifyStateStore;
import app.verification.VerificationStateStore;
import bonus.BonusPresenter;
import com.velnetro.broker.domain.entity.FundItem;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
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

import language.SelectLangVMKeyModule;

import java.util.Map;
import java.util.Set;

import app.upload.Uploader;
import local.LocalDataSourceImpl;

import language.LanguageVMKeyModule;

import app.partnership.injection.ApiAccessPartnershipFragFieldSetter;
import app.partnership.injection.ComponentFieldInjector;
import app.partnership.injection.FinStatementFragFieldSetter;
import app.partnership.injection.FinStatementViewModelKeyModule;
import app.partnership.injection.LinkPartnerFragFieldSetter;
import app.partnership.injection.PartnershipFieldSetter;
import app.partnership.injection.LinkPartnerViewModelKeyModule;
import app.partnership.injection.MyPartnerFieldSetter;
import app.partnership.injection.MyPartnerViewModelKeyModule;
import app.partnership.injection.FragmentHost;
import app.partnership.injection.PartnershipFactory;
import app.partnership.injection.PromoToolFragFieldSetter;
import app.partnership.injection.PromoToolViewModelKeyModule;
import app.partnership.injection.ReferralsViewModelKeyModule;
import app.partnership.injection.YourRefFragFieldSetter;

import pushmessage.PushViewModelKeyModule;

import app.chat.ChatViewModelKeyModule;

import review.AccountsReviewViewModelKeyModule;

import screen.NavigationFrag;
import screen.NavigationFragMembersInjector;

import fcfiles.FileStore;
import fileserver.FileServer;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.WorkerParameters;
import com.velnetro.broker.data.repo.verify.FileRegistryWorker;
import com.velnetro.broker.data.repo.verify.UpLoadWorker;
import storage.StorageImpl;

import support.CustomerSupportFragmentNewMembersInjector;

import verification.VerifyIdentityViewModelKeyModule;

import com.velnetro.broker.domain.usecase.verify.UserVerifyUseCase;
import app.verify.storage.VerifyRepository;
import verify.UserVerifyUseCaseFactory;
import verify.UserVerifyUseCaseMembersInjector;

/**
 * The outer class holds no state and offers only builder(). Every component implementation is a
 * private nested class, so outside code sees them only through the SingletonC, ServiceC,
 * ActivityRetainedC, ViewModelC, ActivityC and FragmentC types they extend.
 */
public abstract class AppComponent {
    /**
     * Each call returns a new, empty Builder. Building twice yields two unrelated graphs, each
     * with its own set of singletons.
     */
    static public Builder builder() {
        return new Builder();
    }

    /**
     * Collects the modules the singleton component needs. appModule must be supplied by the
     * caller; the database module is created inside build.
     */
    public static final class Builder {
        /**
         * Required. Every provider branch that needs the application Context obtains it from this
         * module through ApplicationContextModule_ProvideContextFactory.
         */
        private ApplicationContextModule appModule;
        /**
         * No setter assigns this field, so build always finds it null and creates a fresh
         * DatabaseModule.
         */
        private DatabaseModule repositoryModule;

        /**
         * checkNotNull throws NullPointerException on null before the field is touched, so a
         * failed call leaves the builder as it was. Returns this for chaining.
         */
        public Builder appModule(ApplicationContextModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        /**
         * Returns the singleton component typed as SingletonC. The constructor calls initialize,
         * so every provider field is already set when the caller receives it.
         */
        public SingletonC build() {
            // Throws IllegalStateException when appModule was never set, so no component can exist
            // without an application context.
            Preconditions.checkBuilderRequirement(appModule, ApplicationContextModule.class);
            // Defaulting here keeps the database module optional for callers. The instance is then
            // kept for the component's lifetime and used when the push message database is first
            // built.
            if (repositoryModule == null) {
                this.repositoryModule = new DatabaseModule();
            }
            // The same two module objects are kept for the component's whole life. Calling build
            // again on this builder produces a second component that shares these module objects.
            return new AppComponentImpl(appModule, repositoryModule);
        }

        /**
         * Private, so instances come only from AppComponent.builder().
         */
        private Builder() {}
    }

    /**
     * Application-wide component. It owns the objects shared by every child component and hands
     * out builders for service and retained-activity children, passing itself as their parent.
     */
    private static final class AppComponentImpl extends SingletonC {
        /**
         * Read by SwitchingProvider id 3 when the push message database is first created.
         */
        private final DatabaseModule repositoryModule;

        /**
         * Read by each SwitchingProvider branch that needs the application Context, here and in
         * the child components.
         */
        private final ApplicationContextModule appModule;

        /**
         * The same object as this. It is passed into every SwitchingProvider and child builder so
         * they can read this component's provider fields.
         */
        private final AppComponentImpl selfImpl = this;

        /**
         * Wrapped in DoubleCheck, so NoDepositBonusActivity2 and NoDepositFrag receive one shared
         * BonusPresenter.
         */
        private Provider bonusPresenterProvider;

        /**
         * One AppDispatchers for the whole app. Many view model branches read it, the file store
         * build reads it, and SplashActivity receives it through a Lazy.
         */
        private Provider dispatchersProvider;

        /**
         * One RalsaLiaDelegate shared by every fragment injector that sets a delegate field:
         * GwRegistrationFrag, MyPartner, YourRefFrag and FinStatementFrag.
         */
        private Provider ralsaLiaDelegateProvider;

        /**
         * One PushMessageDb shared by FCMService, PushViewModel and PushMessIconFrag, so all three
         * work on the same database object.
         */
        private Provider pushMessageDbProvider;

        /**
         * One FundItem per app component. It is set as the session on FundDetailsViewModel and
         * InvestFundViewModel and passed to each CreateFundViewModel, so they all hold the same
         * object.
         */
        private Provider fundItemProvider;

        /**
         * One ConnectivityImpl per app component. Both worker factories, OwnCodeChecker and the
         * user-verify use case receive this same instance.
         */
        private Provider connectivityProvider;

        /**
         * The raw SwitchingProvider id 7, kept as its own field so fileStoreProvider can wrap it.
         * Calling this field directly would build a new StorageImpl on each get().
         */
        private Provider fileStoreFactory;

        /**
         * The DoubleCheck over fileStoreFactory. It yields the single store passed to the
         * verify-state loader, VerifyIdentityVM and the user-verify use case.
         */
        private Provider fileStoreProvider;

        /**
         * Not wrapped in DoubleCheck, so each get() runs VerificationStateStore.INSTANCE.loadState
         * again. For example, creating one UpLoadWorker and one FileRegistryWorker causes two
         * loads.
         */
        private Provider verifyStateStoreProvider;

        /**
         * The raw SwitchingProvider id 8; only its DoubleCheck wrapper below is read by other
         * code.
         */
        private Provider localDataSourceFactory;

        /**
         * The single LocalDataSourceImpl. Branch 19 of the view model component passes it to the
         * user-verify use case as an Uploader.
         */
        private Provider localDataSourceProvider;

        /**
         * SingleCheck keeps one WorkerAssistedFactory per component. The factory itself builds a
         * new UpLoadWorker on every create call.
         */
        private Provider upLoadWorkerFactoryProvider;

        /**
         * Same pattern as the upload factory: one cached factory that makes a new
         * FileRegistryWorker per create call.
         */
        private Provider fileRegistryWorkerFactoryProvider;

        /**
         * Both modules are stored before initialize runs, because the SwitchingProvider branches
         * read these fields.
         */
        private AppComponentImpl(ApplicationContextModule appModuleParam, DatabaseModule repositoryModuleParam) {

            this.repositoryModule = repositoryModuleParam;
            this.appModule = appModuleParam;
            // Must be the last step. Until it returns, every provider field is still null, and a
            // get() on one would throw NullPointerException.
            initialize(appModuleParam, repositoryModuleParam);

        }

        /**
         * Builds a new map on every call, from fully qualified worker class names to their cached
         * assisted factories, and passes it to the Hilt WorkManager module, which returns a
         * HiltWorkerFactory. A worker class whose runtime name is not spelled exactly as one of
         * these keys finds no entry in this map.
         */
        private HiltWorkerFactory hiltWorkerFactory() {
            // The raw Map cast drops the ImmutableMap's generic types so it fits the parameter the
            // module method declares.
            return WorkerFactoryModule_ProvideFactoryFactory.provideFactory((Map) ImmutableMap.of(
                    "com.velnetro.broker.data.repo.verify.UpLoadWorker", upLoadWorkerFactoryProvider,
                    "com.velnetro.broker.data.repo.verify.FileRegistryWorker", fileRegistryWorkerFactoryProvider));
        }

        /**
         * Fills every provider field. SwitchingProviders read sibling fields only inside get(), so
         * the order of these assignments does not matter as long as all of them finish before the
         * first get().
         */
        private void initialize(
                final ApplicationContextModule appModuleParam,
                final DatabaseModule repositoryModuleParam) {
            // DoubleCheck creates its value lazily and once, with locking, so ids 0 to 5 each
            // yield a single app-wide instance.
            this.bonusPresenterProvider = DoubleCheck.provider(new SwitchingProvider(selfImpl, 0));
            this.dispatchersProvider = DoubleCheck.provider(new SwitchingProvider(selfImpl, 1));
            this.ralsaLiaDelegateProvider = DoubleCheck.provider(new SwitchingProvider(selfImpl, 2));
            this.pushMessageDbProvider = DoubleCheck.provider(new SwitchingProvider(selfImpl, 3));
            this.fundItemProvider = DoubleCheck.provider(new SwitchingProvider(selfImpl, 4));
            this.connectivityProvider = DoubleCheck.provider(new SwitchingProvider(selfImpl, 5));
            // Ids 7 and 6 appear out of numeric order. An id is only a switch label, so the order
            // does not matter as long as each id matches its case below.
            this.fileStoreFactory = new SwitchingProvider(selfImpl, 7);
            this.fileStoreProvider = DoubleCheck.provider(fileStoreFactory);
            this.verifyStateStoreProvider = new SwitchingProvider(selfImpl, 6);
            this.localDataSourceFactory = new SwitchingProvider(selfImpl, 8);
            this.localDataSourceProvider = DoubleCheck.provider(localDataSourceFactory);
            // SingleCheck caches without the locking DoubleCheck uses, so a race could build the
            // factory twice. The factory keeps only a reference to this component.
            this.upLoadWorkerFactoryProvider = SingleCheck.provider(new SwitchingProvider(selfImpl, 9));
            this.fileRegistryWorkerFactoryProvider = SingleCheck.provider(new SwitchingProvider(selfImpl, 10));
        }

        /**
         * Sets the worker factory on the application. Each call builds a fresh HiltWorkerFactory
         * through hiltWorkerFactory().
         */
        private FCApplication injectFcApplication(FCApplication instance) {
            FCApplicationInjector.injectWorkerFactory(instance, hiltWorkerFactory());
            return instance;
        }

        /**
         * Each call returns a new ServiceCBuilder bound to this component. The service component
         * it builds reaches the push database through this reference.
         */
        @Override
        public ServiceComponentBuilder serviceComponentBuilder() {
            return new ServiceCBuilder(selfImpl);
        }

        /**
         * Until this runs, the application holds no worker factory from this component.
         */
        @Override
        public void injectApplication(FCApplication fcApplication) {
            injectFcApplication(fcApplication);
        }

        /**
         * Returns an empty set: no module in this component contributes a value for this Hilt
         * setting.
         */
        @Override
        public Set getDisableFragmentGetContextFix() {
            return ImmutableSet.of();
        }

        /**
         * Each call returns a new builder. The retained component it builds keeps a reference to
         * this singleton component.
         */
        @Override
        public ActivityRetainedComponentBuilder retainedComponentBuilder() {
            return new ActivityRetainedCBuilder(selfImpl);
        }

        /**
         * One class serves many bindings: the id chosen in initialize selects the switch branch.
         * It caches nothing itself; caching comes only from the DoubleCheck or SingleCheck wrapper
         * placed around it.
         */
        private static final class SwitchingProvider implements Provider {
            private final AppComponentImpl appComponentImpl;

            /**
             * Fixed at construction. It must equal one of the case labels below, or get() throws
             * AssertionError.
             */
            private final int id;

            SwitchingProvider(AppComponentImpl appComponentImpl, int id) {
                this.appComponentImpl = appComponentImpl;
                this.id = id;
            }

            @Override
            public Object get() {
                // Branches that need other bindings go through the cached provider fields rather
                // than new SwitchingProviders, so shared dependencies stay single. Example: id 7
                // reads dispatchersProvider, which on its first use runs id 1 and caches the
                // AppDispatchers for every later caller.
                switch (id) {
                    case 0:
                        return new BonusPresenter();
                    case 1:
                        return new AppDispatchers();
                    case 2:
                        return new RalsaLiaDelegate();
                    case 3:
                        // Needs both the database module and the application context. It runs
                        // once, because pushMessageDbProvider wraps this id in DoubleCheck.
                        return DatabaseModuleFactory.providePushMessageDb(appComponentImpl.repositoryModule,
                                ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule));
                    case 4:
                        return new FundItem();
                    case 5:
                        // Built once through connectivityProvider; it needs only the application
                        // context.
                        return new ConnectivityImpl(
                                ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule));
                    case 6:
                        // Reading the cached file store may first trigger id 7, which in turn may
                        // trigger id 1. The state is then loaded from the context and that store.
                        return VerificationStateStore.INSTANCE.loadState(
                                ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule),
                                (FileStore) appComponentImpl.fileStoreProvider.get());
                    case 7:
                        // The cast is needed because the provider fields are raw types. A provider
                        // holding a different type fails here at runtime with ClassCastException
                        // rather than at compile time.
                        return new StorageImpl((CoroutineDispatchers) appComponentImpl.dispatchersProvider.get(),
                                ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule));
                    case 8:
                        return new LocalDataSourceImpl(
                                ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule));
                    case 9:
                        // Returns a factory, not a worker. WorkManager supplies the context and
                        // params when it calls create, and the remaining arguments come from this
                        // component. A new FileServer is built for every worker, from the context
                        // passed in.
                        return new WorkerAssistedFactory<UpLoadWorker>() {
                            @Override
                            public UpLoadWorker create(android.content.Context context, WorkerParameters params) {
                                // Because verifyStateStoreProvider is unwrapped, each worker
                                // created here triggers its own loadState call.
                                return new UpLoadWorker(context, params, new FileServer(context),
                                        (VerifyStateStore) appComponentImpl.verifyStateStoreProvider.get(),
                                        (PersistentStorage) appComponentImpl.connectivityProvider.get());
                            }
                        };
                    case 10:
                        // Same shape as id 9 but without a FileServer. It takes the verify-state
                        // store and the shared connectivity instance.
                        return new WorkerAssistedFactory<FileRegistryWorker>() {
                            @Override
                            public FileRegistryWorker create(android.content.Context context, WorkerParameters params) {
                                return new FileRegistryWorker(context, params,
                                        (VerifyStateStore) appComponentImpl.verifyStateStoreProvider.get(),
                                        (PersistentStorage) appComponentImpl.connectivityProvider.get());
                            }
                        };
                    default:
                        // Reached only when an id passed in initialize has no matching case.
                        throw new AssertionError(id);
                }
            }
        }
    }

    /**
     * Child component for a Service. Its only injection target is FCMService, which gets the
     * app-wide push message database.
     */
    private static final class ServiceComponentImpl extends ServiceC {
        private final ServiceComponentImpl selfImpl = this;

        private final AppComponentImpl appComponentImpl;

        /**
         * Field injection is used because Android creates service instances itself. The database
         * comes from the parent's cached provider, so FCMService shares it with PushViewModel and
         * PushMessIconFrag.
         */
        private FCMService injectFcmService(FCMService instance) {
            PushDbInjector.injectPushMessageDb(instance, (PushMessageDb) appComponentImpl.pushMessageDbProvider.get());
            return instance;
        }

        /**
         * Calling this again on the same service sets the field again to the same shared database.
         */
        @Override
        public void injectService(FCMService fcmService) {
            injectFcmService(fcmService);
        }

        /**
         * The builder has already checked the Service for null before this constructor runs.
         */
        private ServiceComponentImpl(AppComponentImpl appComponentImpl, Service service) {
            this.appComponentImpl = appComponentImpl;
        }
    }

    /**
     * Child component tied to an activity's retained state, which Hilt keeps across configuration
     * changes. It exposes one ActivityRetainedLifecycle and builds the activity components, which
     * in turn create view model components.
     */
    private static final class ActivityRetainedComponentImpl extends ActivityRetainedC {
        /**
         * Wrapped in DoubleCheck, so every caller of getActivityRetainedLifecycle on this
         * component receives the same lifecycle object.
         */
        private Provider activityRetainedLifecycleProvider;

        private final ActivityRetainedComponentImpl selfImpl = this;

        private final AppComponentImpl appComponentImpl;

        /**
         * The only binding set up here is the lifecycle, id 0 of the nested SwitchingProvider.
         */
        private void initialize(final SavedStateHandleHolder componentHolder) {
            this.activityRetainedLifecycleProvider = DoubleCheck.provider(
                    new SwitchingProvider(appComponentImpl, selfImpl, 0));
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            // The cast is needed because the provider field is a raw type.
            return (ActivityRetainedLifecycle) activityRetainedLifecycleProvider.get();
        }

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            // A new builder on every call. Activity components built from it share this retained
            // component and its lifecycle.
            return new ActivityCBuilder(appComponentImpl, selfImpl);
        }

        /**
         * appComponentImpl must be stored before initialize runs, since that method passes it into
         * the new SwitchingProvider.
         */
        private ActivityRetainedComponentImpl(AppComponentImpl appComponentImpl,
                                              SavedStateHandleHolder componentHolder) {
            this.appComponentImpl = appComponentImpl;

            initialize(componentHolder);
        }

        /**
         * Same id-switch pattern as the app component's, with id 0 as its only case.
         */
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
                        // Takes the lifecycle from Hilt's retained-component manager module;
                        // DoubleCheck in initialize ensures this runs once per retained component.
                        return ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory
                                .provideActivityRetainedLifecycle();
                    default:
                        throw new AssertionError(id);
                }
            }
        }
    }

    /**
     * Component created for each view model request. getHiltViewModelMap exposes providers for
     * view models with plain constructors; getHiltViewModelAssistedMap exposes factories for those
     * that need runtime arguments such as id strings. SwapFreeRepository and the user-verify use
     * case are cached per instance of this component, while each view model provider creates a new
     * object on every get().
     */
    private static final class ViewModelCImpl extends ViewModelC {
        /**
         * This field and the next three hold the assisted factories, ids 21 to 24, each wrapped in
         * SingleCheck.
         */
        private Provider createFundViewModelFactoryProvider;

        private Provider fundDetailsViewModelFactoryProvider;

        private Provider investInVsViewModelFactoryProvider;

        private Provider withdrawViewModelFactoryProvider;

        /**
         * Cached SwapFreeRepository for this component, passed to each AccountsReviewViewModel it
         * builds.
         */
        private Provider swapFreeRepositoryProvider;

        private Provider accountsReviewViewModelProvider;

        private Provider finStatementViewModelProvider;

        private Provider goldWhaleViewModelProvider;

        private Provider gwRegistrationViewModelProvider;

        private Provider investFundViewModelProvider;

        private Provider invFundsViewModelProvider;

        private Provider languageVMProvider;

        /**
         * Unwrapped provider of OwnCodeChecker (id 9). It is read only through the
         * DoubleCheck.lazy given to LinkPartnerVM.
         */
        private Provider connectionRepositoryProvider;

        private Provider linkPartnerVMProvider;

        private Provider chatViewModelProvider;

        private Provider myFundsViewModelProvider;

        private Provider invAccountsViewModelProvider;

        private Provider myPartnerViewModelProvider;

        private Provider promoToolViewModelProvider;

        private Provider pushViewModelProvider;

        private Provider ratingViewModelProvider;

        private Provider selectLangVMProvider;

        /**
         * Cached per component and read by VerifyIdentityVM in branch 18.
         */
        private Provider userVerifyUseCaseProvider;

        private Provider verifyIdentityViewModelProvider;

        private Provider referralsViewModelProvider;

        private final ViewModelCImpl selfImpl = this;

        private final AppComponentImpl appComponentImpl;

        private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

        /**
         * Ids need not follow field order: here 9 is assigned before 8 and 19 before 18. The
         * wrappers differ by role: DoubleCheck for the shared repository and use case, none for
         * view models so each get() yields a new one, and SingleCheck for the assisted factories.
         */
        private void initialize(final SavedStateHandle savedStateHandleParam,
                                final ViewModelLifecycle viewModelLifecycleParam) {
            this.swapFreeRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, selfImpl, 1));
            this.accountsReviewViewModelProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, selfImpl, 0);
            this.finStatementViewModelProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, selfImpl, 2);
            this.goldWhaleViewModelProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, selfImpl, 3);
            this.gwRegistrationViewModelProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, selfImpl, 4);
            this.investFundViewModelProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, selfImpl, 5);
            this.invFundsViewModelProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, selfImpl, 6);
            this.languageVMProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, selfImpl, 7);
            this.connectionRepositoryProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, selfImpl, 9);
            this.linkPartnerVMProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, selfImpl, 8);
            this.chatViewModelProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, selfImpl, 10);
            this.myFundsViewModelProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, selfImpl, 11);
            this.invAccountsViewModelProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, selfImpl, 12);
            this.myPartnerViewModelProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, selfImpl, 13);
            this.promoToolViewModelProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, selfImpl, 14);
            this.pushViewModelProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, selfImpl, 15);
            this.ratingViewModelProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, selfImpl, 16);
            this.selectLangVMProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, selfImpl, 17);
            this.userVerifyUseCaseProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, selfImpl, 19));
            this.verifyIdentityViewModelProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, selfImpl, 18);
            this.referralsViewModelProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, selfImpl, 20);
            this.createFundViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, selfImpl, 21));
            this.fundDetailsViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, selfImpl, 22));
            this.investInVsViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, selfImpl, 23));
            this.withdrawViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, selfImpl, 24));
        }

        /**
         * Sets the shared FundItem as the session after FundDetailsViewModelFactory has built the
         * view model, then returns the same instance.
         */
        private com.velnetro.broker.ui.activities.investments.FundDetailsViewModel injectFundDetails(
                com.velnetro.broker.ui.activities.investments.FundDetailsViewModel instance) {
            FundDetailsViewModelMembersInjector.injectSession(instance, (FundItem) appComponentImpl.fundItemProvider.get());
            return instance;
        }

        /**
         * Same session injection as for FundDetailsViewModel, applied to InvestFundViewModel in
         * branch 5.
         */
        private com.velnetro.broker.ui.activities.investments.InvestFundViewModel injectInvestFund(
                com.velnetro.broker.ui.activities.investments.InvestFundViewModel instance) {
            InvestFundViewModelMembersInjector.injectSession(instance, (FundItem) appComponentImpl.fundItemProvider.get());
            return instance;
        }

        /**
         * Gives LinkPartnerVM a Lazy over the OwnCodeChecker provider. Nothing is built until the
         * view model first calls get(); later calls return that first instance.
         */
        private com.velnetro.broker.ui.partnership.LinkPartnerVM injectLinkPartner(
                com.velnetro.broker.ui.partnership.LinkPartnerVM instance) {
            PartnershipFieldSetter.injectConnectionRepository(instance, DoubleCheck.lazy(connectionRepositoryProvider));
            return instance;
        }

        /**
         * Gives the object built in branch 19 the application Context. Because
         * userVerifyUseCaseProvider is DoubleCheck-wrapped, this runs once per view model
         * component.
         */
        private VerifyRepository injectUserVerify(VerifyRepository instance) {
            UserVerifyUseCaseMembersInjector.injectContext(instance,
                    ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule));
            return instance;
        }

        @Override
        public Map getHiltViewModelMap() {
            // The expected size of 18 equals the number of puts below. Guava's build() throws
            // IllegalArgumentException if two keys are equal.
            return LazyClassKeyMap.of(ImmutableMap.<String, Provider>builderWithExpectedSize(18)
                    .put(ViewModelKeys.ACCOUNTS_REVIEW, accountsReviewViewModelProvider)
                    .put(ViewModelKeys.FIN_STATEMENT, finStatementViewModelProvider)
                    .put(ViewModelKeys.GOLD_WHALE, goldWhaleViewModelProvider)
                    .put(ViewModelKeys.GW_REGISTRATION, gwRegistrationViewModelProvider)
                    .put(ViewModelKeys.INVEST_FUND, investFundViewModelProvider)
                    .put(ViewModelKeys.INV_FUNDS, invFundsViewModelProvider)
                    .put(ViewModelKeys.LANGUAGE, languageVMProvider)
                    .put(ViewModelKeys.LINK_PARTNER, linkPartnerVMProvider)
                    .put(ViewModelKeys.CHAT, chatViewModelProvider)
                    .put(ViewModelKeys.MY_FUNDS, myFundsViewModelProvider)
                    .put(ViewModelKeys.INV_ACCOUNTS, invAccountsViewModelProvider)
                    .put(ViewModelKeys.MY_PARTNER, myPartnerViewModelProvider)
                    .put(ViewModelKeys.PROMO, promoToolViewModelProvider)
                    .put(ViewModelKeys.PUSH, pushViewModelProvider)
                    .put(ViewModelKeys.RATING, ratingViewModelProvider)
                    .put(ViewModelKeys.SELECT_LANG, selectLangVMProvider)
                    .put(ViewModelKeys.VERIFY_IDENTITY, verifyIdentityViewModelProvider)
                    .put(ViewModelKeys.REFERRALS, referralsViewModelProvider)
                    .build());
        }

        @Override
        public Map getHiltViewModelAssistedMap() {
            // ImmutableMap.of with four pairs throws IllegalArgumentException on duplicate keys,
            // so the four strings must stay distinct.
            return LazyClassKeyMap.of(ImmutableMap.<String, Object>of(
                    ViewModelKeys.CREATE_FUND, createFundViewModelFactoryProvider.get(),
                    ViewModelKeys.FUND_DETAILS, fundDetailsViewModelFactoryProvider.get(),
                    ViewModelKeys.INVEST_IN_VS, investInVsViewModelFactoryProvider.get(),
                    ViewModelKeys.WITHDRAW, withdrawViewModelFactoryProvider.get()));
        }

        /**
         * Parent references are stored first, because initialize passes this instance to providers
         * that read them.
         */
        private ViewModelCImpl(AppComponentImpl appComponentImpl,
                               ActivityRetainedComponentImpl activityRetainedComponentImpl, SavedStateHandle savedStateHandleParam,
                               ViewModelLifecycle viewModelLifecycleParam) {
            this.appComponentImpl = appComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;


            initialize(savedStateHandleParam, viewModelLifecycleParam);

        }

        /**
         * Holds all three component levels. Branches read app singletons through appComponentImpl
         * and view-model-scoped providers through viewModelCImpl.
         */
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
                    // Reads the cached repository, so every AccountsReviewViewModel built by this
                    // component gets the same SwapFreeRepository.
                    case 0:
                        return new com.velnetro.broker.ui.activities.accountsreview.AccountsReviewViewModel(
                                (SwapFreeRepository) viewModelCImpl.swapFreeRepositoryProvider.get());

                    case 1:
                        // Runs once per component, because swapFreeRepositoryProvider wraps this
                        // id in DoubleCheck.
                        return new SwapFreeRepository();
                    case 2:
                        return new com.velnetro.broker.ui.partnership.FinStatementViewModel();
                    case 3:
                        // Receives the app-wide dispatchers and the application context. A new
                        // instance is made on each get().
                        return new com.velnetro.broker.ui.contests.goldwhale.GoldWhaleViewModel(
                                (CoroutineDispatchers) appComponentImpl.dispatchersProvider.get(),
                                ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule));

                    case 4:
                        return new com.velnetro.broker.ui.contests.goldwhale.GWRegistrationVM(
                                (CoroutineDispatchers) appComponentImpl.dispatchersProvider.get(),
                                ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule));

                    case 5:
                        // Builds through InvestFundViewModelFactory, then runs injectInvestFund so
                        // the session field is set before the instance is returned.
                        return viewModelCImpl.injectInvestFund(InvestFundViewModelFactory.create(
                                ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule),
                                (CoroutineDispatchers) appComponentImpl.dispatchersProvider.get()));

                    case 6:
                        return new com.velnetro.broker.ui.activities.investments.InvFundsVM(
                                (CoroutineDispatchers) appComponentImpl.dispatchersProvider.get());

                    case 7:
                        return new com.velnetro.broker.ui.fragments.language.LanguageVM(
                                ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule));
                    case 8:
                        // PartnershipFactory builds the LinkPartnerVM; injectLinkPartner then adds
                        // the lazy OwnCodeChecker.
                        return viewModelCImpl.injectLinkPartner(PartnershipFactory.create());
                    case 9:
                        // Not cached: each LinkPartnerVM's Lazy builds its own OwnCodeChecker on
                        // first use, around the shared connectivity instance.
                        return new OwnCodeChecker((PersistentStorage) appComponentImpl.connectivityProvider.get());

                    case 10:
                        return new app.chat.ChatViewModel();
                    case 11:
                        return new com.velnetro.broker.ui.activities.investments.MyFundsVM(
                                (CoroutineDispatchers) appComponentImpl.dispatchersProvider.get());
                    case 12:
                        return new com.velnetro.broker.ui.activities.investments.InvestmentsViewModel();

                    case 13:
                        return new com.velnetro.broker.ui.partnership.MyPartnerVM();

                    case 14:
                        return new com.velnetro.broker.ui.partnership.PromoToolVM(
                                ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule));

                    case 15:
                        // Uses the same PushMessageDb as FCMService, so the database object this
                        // view model holds is the one the service receives.
                        return new com.velnetro.broker.ui.activities.push.PushViewModel(
                                (PushMessageDb) appComponentImpl.pushMessageDbProvider.get(),
                                ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule));

                    case 16:
                        return new com.velnetro.broker.ui.contests.goldwhale.RatingViewModel();

                    case 17:
                        return new com.velnetro.broker.ui.activities.lang.SelectLangVM(
                                ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule));

                    case 18:
                        // Mixes scopes: the use case is cached per view model component, while the
                        // file store and dispatchers are app-wide.
                        return new com.velnetro.broker.ui.activities.identity.VerifyIdentityVM(
                                (UserVerifyUseCase) viewModelCImpl.userVerifyUseCaseProvider.get(),
                                (FileStore) appComponentImpl.fileStoreProvider.get(),
                                (CoroutineDispatchers) appComponentImpl.dispatchersProvider.get());

                    case 19:
                        // Built once per component by the DoubleCheck on
                        // userVerifyUseCaseProvider. It receives a freshly loaded verify-state
                        // store, the connectivity instance, the file store, the dispatchers and
                        // the local data source as Uploader, then the Context through
                        // injectUserVerify.
                        return viewModelCImpl.injectUserVerify(UserVerifyUseCaseFactory.create(
                                (VerifyStateStore) appComponentImpl.verifyStateStoreProvider.get(),
                                (PersistentStorage) appComponentImpl.connectivityProvider.get(),
                                (FileStore) appComponentImpl.fileStoreProvider.get(),
                                (CoroutineDispatchers) appComponentImpl.dispatchersProvider.get(),
                                (Uploader) appComponentImpl.localDataSourceProvider.get()));

                    case 20:
                        return new com.velnetro.broker.ui.partnership.ReferralsViewModel();

                    case 21:
                        // Returns an assisted factory. create2 takes lkId at call time and adds
                        // the context, the dispatchers and the shared FundItem, making a new
                        // CreateFundViewModel on each call.
                        return new com.velnetro.broker.ui.activities.investments.CreateFundViewModel.CreateFundViewModelFactory() {
                            @Override
                            public com.velnetro.broker.ui.activities.investments.CreateFundViewModel create2(String lkId) {
                                return new com.velnetro.broker.ui.activities.investments.CreateFundViewModel(
                                        ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule),
                                        lkId, (CoroutineDispatchers) appComponentImpl.dispatchersProvider.get(),
                                        (FundItem) appComponentImpl.fundItemProvider.get());
                            }
                        };

                    case 22:
                        // The fkId passed to create reaches FundDetailsViewModelFactory unchanged.
                        // The result then gets the shared FundItem through injectFundDetails.
                        return new com.velnetro.broker.ui.activities.investments.FundDetailsViewModel.Factory() {
                            @Override
                            public com.velnetro.broker.ui.activities.investments.FundDetailsViewModel create(String fkId) {
                                return viewModelCImpl.injectFundDetails(FundDetailsViewModelFactory.create(
                                        ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule),
                                        fkId, (CoroutineDispatchers) appComponentImpl.dispatchersProvider.get()));
                            }
                        };

                    case 23:
                        // All four create3 arguments go straight into the constructor in the same
                        // order, followed by the context and the dispatchers. For example,
                        // create3("42", 1, "USD", false) yields a view model built with exactly
                        // those four values.
                        return new com.velnetro.broker.ui.activities.investments.InvestInVsViewModel.ViewModelFactory() {
                            @Override
                            public com.velnetro.broker.ui.activities.investments.InvestInVsViewModel create3(String lkId, int lookupType,
                                                                                               String currencyFrom, boolean internalTransfer) {
                                return new com.velnetro.broker.ui.activities.investments.InvestInVsViewModel(lkId, lookupType, currencyFrom,
                                        internalTransfer,
                                        ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule),
                                        (CoroutineDispatchers) appComponentImpl.dispatchersProvider.get());
                            }
                        };

                    case 24:
                        // lkId, currencyCharged and balance arrive as Strings and are passed on
                        // unchanged; balance is not parsed here.
                        return new com.velnetro.broker.ui.activities.investments.WithdrawViewModel.WithdrawViewModelFactory() {
                            @Override
                            public com.velnetro.broker.ui.activities.investments.WithdrawViewModel create(String lkId,
                                                                                               String currencyCharged, String balance) {
                                return new com.velnetro.broker.ui.activities.investments.WithdrawViewModel(lkId, currencyCharged, balance,
                                        ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule),
                                        (CoroutineDispatchers) appComponentImpl.dispatchersProvider.get());
                            }
                        };

                    default:
                        // Reached only when an id set in initialize has no case here.
                        throw new AssertionError(id);
                }
            }
        }

        // Class names used as map keys; they must match the runtime names of the view model classes.
        private abstract static class ViewModelKeys {
            /**
             * These strings appear again in ActivityCImpl.ViewModelKeys. A name spelled
             * differently in the two classes would leave the keys map and this component's maps
             * out of step for that view model.
             */
            static String ACCOUNTS_REVIEW = "com.velnetro.broker.ui.activities.accountsreview.AccountsReviewViewModel";

            static String FIN_STATEMENT = "com.velnetro.broker.ui.partnership.FinStatementViewModel";

            static String MY_PARTNER = "com.velnetro.broker.ui.partnership.MyPartnerVM";

            static String INVEST_FUND = "com.velnetro.broker.ui.activities.investments.InvestFundViewModel";

            static String INV_FUNDS = "com.velnetro.broker.ui.activities.investments.InvFundsVM";

            static String MY_FUNDS = "com.velnetro.broker.ui.activities.investments.MyFundsVM";

            static String GW_REGISTRATION = "com.velnetro.broker.ui.contests.goldwhale.GWRegistrationVM";

            static String CREATE_FUND = "com.velnetro.broker.ui.activities.investments.CreateFundViewModel";

            static String CHAT = "app.chat.ChatViewModel";

            static String GOLD_WHALE = "com.velnetro.broker.ui.contests.goldwhale.GoldWhaleViewModel";

            static String PROMO = "com.velnetro.broker.ui.partnership.PromoToolVM";

            static String LINK_PARTNER = "com.velnetro.broker.ui.partnership.LinkPartnerVM";

            static String SELECT_LANG = "com.velnetro.broker.ui.activities.lang.SelectLangVM";

            static String PUSH = "com.velnetro.broker.ui.activities.push.PushViewModel";

            static String WITHDRAW = "com.velnetro.broker.ui.activities.investments.WithdrawViewModel";

            static String RATING = "com.velnetro.broker.ui.contests.goldwhale.RatingViewModel";

            static String INV_ACCOUNTS = "com.velnetro.broker.ui.activities.investments.InvestmentsViewModel";

            static String VERIFY_IDENTITY = "com.velnetro.broker.ui.activities.identity.VerifyIdentityVM";

            static String LANGUAGE = "com.velnetro.broker.ui.fragments.language.LanguageVM";

            static String REFERRALS = "com.velnetro.broker.ui.partnership.ReferralsViewModel";

            static String FUND_DETAILS = "com.velnetro.broker.ui.activities.investments.FundDetailsViewModel";

            static String INVEST_IN_VS = "com.velnetro.broker.ui.activities.investments.InvestInVsViewModel";
        }
    }

    /**
     * Per-activity component. It injects fields into activities, builds view model and fragment
     * components, and publishes the keys map Hilt uses to recognise injectable view models. Ten
     * inject methods set fields; the rest accept the activity and do nothing.
     */
    private static final class ActivityCImpl extends ActivityC {
        /**
         * Unwrapped NetworkErrorHandler provider (id 0). Each DoubleCheck.lazy around it caches
         * its own handler, so two activities, or an activity and a fragment, each get a separate
         * one.
         */
        private Provider activityProvider;

        private final ActivityCImpl selfImpl = this;

        private final AppComponentImpl appComponentImpl;

        private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

        /**
         * The only binding set up here is the error handler.
         */
        private void initialize(final Activity activityParam) {
            this.activityProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, selfImpl, 0);
        }

        /**
         * Hands the activity a Lazy effect handler. The handler is created on the activity's first
         * get(), not during injection.
         */
        private CreateFundAct injectCreateFundActFields(
                CreateFundAct instance) {
            CreateFundActMembersInjector.injectEffectHandler(instance, DoubleCheck.lazy(activityProvider));
            return instance;
        }

        /**
         * Same lazy effect handler as CreateFundAct, with its own Lazy and therefore its own
         * handler.
         */
        private FundReviewAct injectFundReviewActFields(
                FundReviewAct instance) {
            FundReviewActMembersInjector.injectEffectHandler(instance, DoubleCheck.lazy(activityProvider));
            return instance;
        }

        /**
         * Lazy handler again; a second inject call on the same activity replaces the Lazy with a
         * new one.
         */
        private InvAccountAct injectInvAccountActFields(
                InvAccountAct instance) {
            InvAccountActMembersInjector.injectEffectHandler(instance, DoubleCheck.lazy(activityProvider));
            return instance;
        }

        /**
         * Same lazy effect handler injection, for InvestInAct.
         */
        private InvestInAct injectInvestInActFields(
                InvestInAct instance) {
            InvestInActMembersInjector.injectEffectHandler(instance, DoubleCheck.lazy(activityProvider));
            return instance;
        }

        /**
         * Same lazy effect handler injection, for InvestmentsDashboardAct.
         */
        private InvestmentsDashboardAct injectInvestmentsDashboardActFields(
                InvestmentsDashboardAct instance) {
            InvestmentsDashboardActMembersInjector.injectEffectHandler(instance, DoubleCheck.lazy(activityProvider));
            return instance;
        }

        /**
         * Same lazy effect handler injection, for MyFundsAct.
         */
        private MyFundsAct injectMyFundsActFields(
                MyFundsAct instance) {
            MyFundsActMembersInjector.injectEffectHandler(instance, DoubleCheck.lazy(activityProvider));
            return instance;
        }

        /**
         * Same lazy effect handler injection, for MyInvestmentsAct.
         */
        private MyInvestmentsAct injectMyInvestmentsActFields(
                MyInvestmentsAct instance) {
            MyInvestmentsActMembersInjector.injectEffectHandler(instance, DoubleCheck.lazy(activityProvider));
            return instance;
        }

        /**
         * Passes the app-wide BonusPresenter directly, not lazily, so it is created during
         * injection if no one has built it yet.
         */
        private NoDepositBonusActivity2 injectNoDepositBonusActivity2Fields(
                NoDepositBonusActivity2 instance) {
            NoDepositBonusActivity2MembersInjector.injectPrefs(instance, (BonusPresenter) appComponentImpl.bonusPresenterProvider.get());
            return instance;
        }

        /**
         * Wraps the app-wide dispatchers provider in a Lazy. Since that provider is
         * DoubleCheck-backed, the Lazy returns the same AppDispatchers every other consumer gets.
         */
        private SplashActivity injectSplashActivityFields(
                SplashActivity instance) {
            SplashActivityMembersInjector.injectCoroutineDispatchers(instance, DoubleCheck.lazy(appComponentImpl.dispatchersProvider));
            return instance;
        }

        /**
         * Same lazy effect handler injection, for WithdrawAct.
         */
        private WithdrawAct injectWithdrawActFields(
                WithdrawAct instance) {
            WithdrawActMembersInjector.injectEffectHandler(instance, DoubleCheck.lazy(activityProvider));
            return instance;
        }

        /**
         * Empty body: ActivityC declares this method, and this component sets no fields on this
         * activity. The other empty inject methods below work the same way.
         */
        @Override
        public void injectTurnoverBonus(TurnoverBonusActivity turnoverBonusActivity) {
        }

        @Override
        public void injectContestsAct(ContestsAct contestsAct) {
        }

        @Override
        public void inject(PromoCouponsActivity promoCouponsActivity) {
        }

        @Override
        public void injectTransitoryAccount(TransitoryAccountActivity transitoryAccountActivity) {
        }

        @Override
        public void injectPaymentHistoryActivity(PaymentHistoryActivity paymentHistoryActivity) {
        }

        /**
         * Overloaded inject methods are chosen by the argument's static type at compile time, so a
         * caller must pass InvAccountAct typed as such to reach this one.
         */
        @Override
        public void inject(InvAccountAct invAccountAct) {
            injectInvAccountActFields(invAccountAct);
        }

        @Override
        public void inject(ChangeAccountPasswordActivity changeAccountPasswordActivity) {
        }

        @Override
        public void injectAgreement(AgreementActivity agreementActivity) {
        }

        @Override
        public void injectWithdrawFundsActivity(WithdrawFundsActivity withdrawFundsActivity) {
        }

        @Override
        public void inject(ErrorMsgActivity errorMsgActivity) {
        }

        @Override
        public void inject(FundReviewAct fundReviewAct) {
            injectFundReviewActFields(fundReviewAct);
        }

        @Override
        public void inject(SettingsActivity settingsActivity) {
        }

        @Override
        public void injectPersonalDetailEmailConfirmationActivity(PersonalDetailEmailConfirmationActivity personalDetailEmailConfirmationActivity) {
        }

        @Override
        public void inject(CreateTicketActivity createTicketActivity) {
        }

        @Override
        public void inject(MyInvestmentsAct myInvestmentsAct) {
            injectMyInvestmentsActFields(myInvestmentsAct);
        }

        @Override
        public void injectOpenAccountActivity(OpenAccountActivity openAccountActivity) {
        }

        @Override
        public void inject(WithdrawAct withdrawAct) {
            injectWithdrawActFields(withdrawAct);
        }

        @Override
        public void inject(SouvenirsActivity souvenirsActivity) {
        }

        @Override
        public void inject(FundCreatedAct fundCreatedAct) {
        }

        @Override
        public void inject(MyFundsAct myFundsAct) {
            injectMyFundsActFields(myFundsAct);
        }

        @Override
        public void inject(RalsaLiaLiveChatActivity ralsaLiaLiveChatActivity) {
        }

        @Override
        public void inject(InvestmentsDashboardAct investmentsDashboardAct) {
            injectInvestmentsDashboardActFields(investmentsDashboardAct);
        }

        @Override
        public void inject(DepositFundsActivity depositFundsActivity) {
        }

        @Override
        public void inject(AccountsReviewActivity accountsReviewActivity) {
        }

        @Override
        public void inject(CustomerSupportAct customerSupportAct) {
        }

        /**
         * Each call makes a new ViewModelCBuilder that shares this activity's parent components.
         */
        @Override
        public ViewModelComponentBuilder getViewModelComponentBuilder() {
            return new ViewModelCBuilder(appComponentImpl, activityRetainedComponentImpl);
        }

        /**
         * Pairs the keys map with a new view model component builder, so view model creation for
         * this activity can check class names against the keys and build a ViewModelC per request.
         */
        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Creates a builder separate from any returned by getViewModelComponentBuilder, and
            // rebuilds the keys map on each call.
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(),
                    new ViewModelCBuilder(appComponentImpl, activityRetainedComponentImpl));
        }

        @Override
        public FragmentComponentBuilder fragmentComponentBuilder() {
            // Fragment components built from here keep this activity component, which gives them
            // access to its activityProvider.
            return new FragmentCBuilder(appComponentImpl, activityRetainedComponentImpl, selfImpl);
        }

        @Override
        public void injectWebviewPaymentResponse(WebviewPaymentResponse webviewPaymentResponse) {
        }

        @Override
        public void inject(SouvenirResponseActivity souvenirResponseActivity) {
        }

        @Override
        public void inject(TradingCreditsActivity tradingCreditsActivity) {
        }

        @Override
        public void injectPushMessageAct(PushMessageAct pushMessageAct) {
        }

        @Override
        public void injectOpenAccountStep2(OpenAccountStep2Activity openAccountStep2Activity) {
        }

        @Override
        public void inject(PersonalDetailsActivity personalDetailsActivity) {
        }

        @Override
        public void inject(SouvenirCartActivity souvenirCartActivity) {
        }

        @Override
        public void injectNotificationActivity(NotificationActivity notificationActivity) {
        }

        @Override
        public void inject(NoDepositBonusActivity2 noDepositBonusActivity2) {
            injectNoDepositBonusActivity2Fields(noDepositBonusActivity2);
        }

        @Override
        public void injectSelectLanguageAct(SelectLanguageAct selectLanguageAct) {
        }

        @Override
        public void inject(ChangePasswordActivity changePasswordActivity) {
        }

        @Override
        public void injectWelcomeBonusActivity(WelcomeBonusActivity welcomeBonusActivity) {
        }

        @Override
        public void inject(InvestInAct investInAct) {
            injectInvestInActFields(investInAct);
        }

        @Override
        public void inject(DownloadCenterActivity downloadCenterActivity) {
        }

        @Override
        public void inject(VerifyIdentityAct2 verifyIdentityAct2) {
        }

        @Override
        public void injectInnerExchangeRates(InnerExchangeRatesActivity innerExchangeRatesActivity) {
        }

        @Override
        public void inject(PartnershipAct partnershipAct) {
        }

        @Override
        public void injectPersonalDetailsVerificationActivity(PersonalDetailsVerificationActivity personalDetailsVerificationActivity) {
        }

        @Override
        public void inject(TicketDetailActivity ticketDetailActivity) {
        }

        @Override
        public void inject(MainActivity mainActivity) {
        }

        @Override
        public void inject(CreateFundAct createFundAct) {
            injectCreateFundActFields(createFundAct);
        }

        @Override
        public void injectInternalTransfer(InternalTransferActivity internalTransferActivity) {
        }

        /**
         * Nothing else is injected into SplashActivity; the dispatchers arrive only through the
         * Lazy.
         */
        @Override
        public void inject(SplashActivity splashActivity) {
            injectSplashActivityFields(splashActivity);
        }

        /**
         * Builds a new 22-entry map on every call, covering both the 18 plain and the 4 assisted
         * view models. Each value comes from that view model's key module; five use isEnabled()
         * instead of provide(), and the map holds whatever those calls return.
         */
        @Override
        public Map getViewModelKeys() {
            // Guava's build() throws IllegalArgumentException if two keys are equal, so each name
            // must appear once.
            return LazyClassKeyMap.of(ImmutableMap.<String, Object>builderWithExpectedSize(22)
                    .put(ViewModelKeys.ACCOUNTS_REVIEW, AccountsReviewViewModelKeyModule.provide())
                    .put(ViewModelKeys.CREATE_FUND, CreateFundViewModelKeyModule.provide())
                    .put(ViewModelKeys.FIN_STATEMENT, FinStatementViewModelKeyModule.isEnabled())
                    .put(ViewModelKeys.FUND_DETAILS, FundDetailsViewModelKeyModule.provide())
                    .put(ViewModelKeys.GOLD_WHALE, GoldWhaleViewModelKeyModule.provide())
                    .put(ViewModelKeys.GW_REGISTRATION, GwRegistrationViewModelKeyModule.provide())
                    .put(ViewModelKeys.INVEST_FUND, InvestFundViewModelKeyModule.provide())
                    .put(ViewModelKeys.INVEST_IN_VS, InvestInVsViewModelKeyModule.provide())
                    .put(ViewModelKeys.INV_FUNDS, InvFundsViewModelKeyModule.provide())
                    .put(ViewModelKeys.LANGUAGE, LanguageVMKeyModule.provide())
                    .put(ViewModelKeys.LINK_PARTNER, LinkPartnerViewModelKeyModule.isEnabled())
                    .put(ViewModelKeys.CHAT, ChatViewModelKeyModule.provide())
                    .put(ViewModelKeys.MY_FUNDS, MyFundsViewModelKeyModule.provide())
                    .put(ViewModelKeys.INV_ACCOUNTS, InvAccountsViewModelKeyModule.provide())
                    .put(ViewModelKeys.MY_PARTNER, MyPartnerViewModelKeyModule.isEnabled())
                    .put(ViewModelKeys.PROMO, PromoToolViewModelKeyModule.isEnabled())
                    .put(ViewModelKeys.PUSH, PushViewModelKeyModule.provide())
                    .put(ViewModelKeys.RATING, RatingViewModelKeyModule.provide())
                    .put(ViewModelKeys.SELECT_LANG, SelectLangVMKeyModule.provide())
                    .put(ViewModelKeys.VERIFY_IDENTITY, VerifyIdentityViewModelKeyModule.provide())
                    .put(ViewModelKeys.WITHDRAW, WithdrawViewModelKeyModule.provide())
                    .put(ViewModelKeys.REFERRALS, ReferralsViewModelKeyModule.isEnabled())
                    .build());
        }

        @Override
        public void inject(ChangeAccountLeverageActivity changeAccountLeverageActivity) {
        }

        @Override
        public void inject(ManageTicketsActivity manageTicketsActivity) {
        }

        /**
         * Parent references are stored before initialize, since the error handler provider
         * receives them.
         */
        private ActivityCImpl(AppComponentImpl appComponentImpl,
                              ActivityRetainedComponentImpl activityRetainedComponentImpl, Activity activityParam) {
            this.appComponentImpl = appComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;


            initialize(activityParam);

        }

        /**
         * Same id-switch pattern, with id 0 as its only case.
         */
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
                        // Returns a new handler on every call; any sharing comes only from the
                        // Lazy that wraps this provider.
                        return new NetworkErrorHandler();
                    default:
                        throw new AssertionError(id);
                }
            }
        }

        // Class names used as map keys; they must match the runtime names of the view model classes.
        private abstract static class ViewModelKeys {
            /**
             * Lists the same 22 names as ViewModelCImpl.ViewModelKeys. The order differs, which
             * does not matter because the maps are looked up by string.
             */
            static String RATING = "com.velnetro.broker.ui.contests.goldwhale.RatingViewModel";

            static String FUND_DETAILS = "com.velnetro.broker.ui.activities.investments.FundDetailsViewModel";

            static String REFERRALS = "com.velnetro.broker.ui.partnership.ReferralsViewModel";

            static String MY_PARTNER = "com.velnetro.broker.ui.partnership.MyPartnerVM";

            static String CREATE_FUND = "com.velnetro.broker.ui.activities.investments.CreateFundViewModel";

            static String FIN_STATEMENT = "com.velnetro.broker.ui.partnership.FinStatementViewModel";

            static String GOLD_WHALE = "com.velnetro.broker.ui.contests.goldwhale.GoldWhaleViewModel";

            static String VERIFY_IDENTITY = "com.velnetro.broker.ui.activities.identity.VerifyIdentityVM";

            static String INVEST_IN_VS = "com.velnetro.broker.ui.activities.investments.InvestInVsViewModel";

            static String INVEST_FUND = "com.velnetro.broker.ui.activities.investments.InvestFundViewModel";

            static String PUSH = "com.velnetro.broker.ui.activities.push.PushViewModel";

            static String WITHDRAW = "com.velnetro.broker.ui.activities.investments.WithdrawViewModel";

            static String INV_FUNDS = "com.velnetro.broker.ui.activities.investments.InvFundsVM";

            static String MY_FUNDS = "com.velnetro.broker.ui.activities.investments.MyFundsVM";

            static String GW_REGISTRATION = "com.velnetro.broker.ui.contests.goldwhale.GWRegistrationVM";

            static String LINK_PARTNER = "com.velnetro.broker.ui.partnership.LinkPartnerVM";

            static String PROMO = "com.velnetro.broker.ui.partnership.PromoToolVM";

            static String INV_ACCOUNTS = "com.velnetro.broker.ui.activities.investments.InvestmentsViewModel";

            static String SELECT_LANG = "com.velnetro.broker.ui.activities.lang.SelectLangVM";

            static String CHAT = "app.chat.ChatViewModel";

            static String ACCOUNTS_REVIEW = "com.velnetro.broker.ui.activities.accountsreview.AccountsReviewViewModel";

            static String LANGUAGE = "com.velnetro.broker.ui.fragments.language.LanguageVM";

        }
    }

    /**
     * Per-fragment component. It injects navigators, error-handler lazies, delegates and database
     * references into fragments, drawing on its own providers, the activity's error handler
     * provider and app singletons. View model creation goes to the parent activity component.
     */
    private static final class FragmentCImpl extends FragmentC {
        /**
         * DoubleCheck-wrapped Navigator (id 0): one navigator per fragment component, shared by
         * every inject call made on it.
         */
        private Provider fragmentProvider;

        /**
         * Unwrapped NetworkErrorHandler provider (id 1). It is used only through DoubleCheck.lazy,
         * so each Lazy keeps its own handler.
         */
        private Provider fragmentProviderSecond;

        private final FragmentCImpl selfImpl = this;

        private final AppComponentImpl appComponentImpl;

        private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

        private final ActivityCImpl activityCImpl;

        /**
         * The three setters read independent providers, so their order does not matter. The
         * navigator is created during injection if this component has none yet, while the error
         * handler waits for the fragment's first get().
         */
        private GwRegistrationFrag injectGwRegistrationFragFields(
                GwRegistrationFrag instance) {
            GwRegistrationFragMembersInjector.injectNavigator(instance, (Navigator) fragmentProvider.get());
            GwRegistrationFragMembersInjector.injectFragmentHelper(instance, DoubleCheck.lazy(fragmentProviderSecond));
            GwRegistrationFragMembersInjector.injectPmDelegate(instance, (RalsaLiaDelegate) appComponentImpl.ralsaLiaDelegateProvider.get());
            return instance;
        }

        /**
         * Covers any type implementing FragmentInjectable; only the navigator is set.
         */
        private FragmentInjectable injectFragmentInjectableFields(
                FragmentInjectable instance) {
            FragmentFieldInjector.injectNavigator(instance, (Navigator) fragmentProvider.get());
            return instance;
        }

        /**
         * Uses the activity's error handler provider rather than this component's id 1. Neither is
         * cached, so the Lazy still builds a separate handler.
         */
        private LinkPartnerFrag injectLinkPartnerFragFields(
                LinkPartnerFrag instance) {
            LinkPartnerFragFieldSetter.injectEffectHandler(instance, DoubleCheck.lazy(activityCImpl.activityProvider));
            return instance;
        }

        /**
         * Three fields: this component's navigator, the app-wide delegate and a lazy handler from
         * the activity's provider.
         */
        private MyPartner injectMyPartnerFields(MyPartner instance) {
            MyPartnerFieldSetter.injectNavigator(instance, (Navigator) fragmentProvider.get());
            MyPartnerFieldSetter.injectPmDelegate(instance, (RalsaLiaDelegate) appComponentImpl.ralsaLiaDelegateProvider.get());
            MyPartnerFieldSetter.injectEffectHandler(instance, DoubleCheck.lazy(activityCImpl.activityProvider));
            return instance;
        }

        /**
         * Shares the BonusPresenter with NoDepositBonusActivity2 through the app component.
         */
        private NoDepositFrag injectNoDepositFragFields(NoDepositFrag instance) {
            NoDepositFragBinder.injectPrefs(instance, (BonusPresenter) appComponentImpl.bonusPresenterProvider.get());
            return instance;
        }

        /**
         * Targets FragmentHost, so any implementing fragment passed to inject(FragmentHost) gets
         * this component's navigator.
         */
        private FragmentHost injectPartnerFragFields(FragmentHost instance) {
            ComponentFieldInjector.injectNavigator(instance, (Navigator) fragmentProvider.get());
            return instance;
        }

        /**
         * The navigator is set eagerly and the handler lazily, the same split as in MyPartner.
         */
        private PromoToolFrag injectPromoToolFragFields(PromoToolFrag instance) {
            PromoToolFragFieldSetter.injectNavigator(instance, (Navigator) fragmentProvider.get());
            PromoToolFragFieldSetter.injectEffectHandler(instance, DoubleCheck.lazy(activityCImpl.activityProvider));
            return instance;
        }

        /**
         * Sets the same PushMessageDb instance that FCMService and PushViewModel hold.
         */
        private PushMessIconFrag injectPushMessIconFragFields(
                PushMessIconFrag instance) {
            PushIconFieldSetter.injectPushMessageDb(instance, (PushMessageDb) appComponentImpl.pushMessageDbProvider.get());
            return instance;
        }

        /**
         * Navigator plus a lazy handler built from this component's own id 1 provider.
         */
        private RatingFrag injectRatingFragFields(RatingFrag instance) {
            RatingFragMembersInjector.injectNavigator(instance, (Navigator) fragmentProvider.get());
            RatingFragMembersInjector.injectFragmentHelper(instance, DoubleCheck.lazy(fragmentProviderSecond));
            return instance;
        }

        /**
         * Same three fields as MyPartner: navigator, app-wide delegate and lazy activity-level
         * handler.
         */
        private YourRefFrag injectYourRefFragFields(YourRefFrag instance) {
            YourRefFragFieldSetter.injectNavigator(instance, (Navigator) fragmentProvider.get());
            YourRefFragFieldSetter.injectPmDelegate(instance, (RalsaLiaDelegate) appComponentImpl.ralsaLiaDelegateProvider.get());
            YourRefFragFieldSetter.injectEffectHandler(instance, DoubleCheck.lazy(activityCImpl.activityProvider));
            return instance;
        }

        /**
         * Sets up both fragment-level providers. The constructor runs this before any inject
         * method can be called.
         */
        private void initialize(final Fragment fragmentParam) {
            this.fragmentProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, activityCImpl, selfImpl, 0));
            this.fragmentProviderSecond = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, activityCImpl, selfImpl, 1);
        }

        /**
         * Only the navigator is set; it is the same Navigator any other inject call on this
         * component receives.
         */
        private ApiAccessPartnershipFrag injectApiAccessPartnershipFragFields(
                ApiAccessPartnershipFrag instance) {
            ApiAccessPartnershipFragFieldSetter.injectNavigator(instance, (Navigator) fragmentProvider.get());
            return instance;
        }

        /**
         * Only the navigator is set; it is shared with any other fragment injected through this
         * component.
         */
        private NavigationFrag injectNavigationFragFields(NavigationFrag instance) {
            NavigationFragMembersInjector.injectNavigator(instance, (Navigator) fragmentProvider.get());
            return instance;
        }

        private CustomerSupportFragmentNew injectCustomerSupportFragmentNewFields(
                CustomerSupportFragmentNew instance) {
            CustomerSupportFragmentNewMembersInjector.injectNavigator(instance, (Navigator) fragmentProvider.get());
            return instance;
        }

        /**
         * The delegate is set before the navigator; the two are independent, so either order gives
         * the same result.
         */
        private FinStatementFrag injectFinStatementFragFields(
                FinStatementFrag instance) {
            FinStatementFragFieldSetter.injectPmDelegate(instance, (RalsaLiaDelegate) appComponentImpl.ralsaLiaDelegateProvider.get());
            FinStatementFragFieldSetter.injectNavigator(instance, (Navigator) fragmentProvider.get());
            return instance;
        }

        /**
         * Same navigator and lazy handler pair as RatingFrag.
         */
        private GoldWhaleFrag injectGoldWhaleFragFields(
                GoldWhaleFrag instance) {
            GoldWhaleFragMembersInjector.injectNavigator(instance, (Navigator) fragmentProvider.get());
            GoldWhaleFragMembersInjector.injectFragmentHelper(instance, DoubleCheck.lazy(fragmentProviderSecond));
            return instance;
        }

        /**
         * Fragments use the activity's factory, so their view model keys and component builders
         * match those of the hosting activity.
         */
        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            return activityCImpl.getHiltInternalFactoryFactory();
        }

        @Override
        public void inject(FinStatementFrag finStatementFrag) {
            injectFinStatementFragFields(finStatementFrag);
        }

        /**
         * Empty body: this component sets no fields on the live chat fragment.
         */
        @Override
        public void injectLiveChat(RalsaLiaLiveChatFragment ralsaLiaLiveChatFragment) {
        }

        @Override
        public void injectGwRegistrationFrag(GwRegistrationFrag gwRegistrationFrag) {
            injectGwRegistrationFragFields(gwRegistrationFrag);
        }

        @Override
        public void inject(MyPartner myPartner) {
            injectMyPartnerFields(myPartner);
        }

        @Override
        public void inject(PromoToolFrag promoToolFrag) {
            injectPromoToolFragFields(promoToolFrag);
        }

        @Override
        public void injectNavigationFrag(NavigationFrag navigationFrag) {
            injectNavigationFragFields(navigationFrag);
        }

        @Override
        public void injectPushIcon(PushMessIconFrag pushMessIconFrag) {
            injectPushMessIconFragFields(pushMessIconFrag);
        }

        @Override
        public void injectManager(FragmentInjectable fragmentInjectable) {
            injectFragmentInjectableFields(fragmentInjectable);
        }

        @Override
        public void injectCustomerSupportFragmentNew(CustomerSupportFragmentNew customerSupportFragmentNew) {
            injectCustomerSupportFragmentNewFields(customerSupportFragmentNew);
        }

        @Override
        public void inject(FilterDialogFrag filterDialogFrag) {
        }

        @Override
        public void injectPartnershipFrag(PartnershipFrag partnershipFrag) {
        }

        @Override
        public void inject(YourRefFrag yourRefFrag) {
            injectYourRefFragFields(yourRefFrag);
        }

        /**
         * One inject overload among several; Java picks it from the argument's static type, so a
         * fragment typed as FragmentHost lands here.
         */
        @Override
        public void inject(FragmentHost partnerFrag) {
            injectPartnerFragFields(partnerFrag);
        }

        @Override
        public void inject(ApiAccessPartnershipFrag apiAccessPartnershipFrag) {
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
        public void inject(LinkPartnerFrag linkPartnerFrag) {
            injectLinkPartnerFragFields(linkPartnerFrag);
        }

        @Override
        public void injectBonus(NoDepositFrag noDepositFrag) {
            injectNoDepositFragFields(noDepositFrag);
        }

        @Override
        public void injectRatingFrag(RatingFrag ratingFrag) {
            injectRatingFragFields(ratingFrag);
        }

        /**
         * Parent references are stored first, because initialize passes them to both new
         * SwitchingProviders.
         */
        private FragmentCImpl(AppComponentImpl appComponentImpl,
                              ActivityRetainedComponentImpl activityRetainedComponentImpl, ActivityCImpl activityCImpl,
                              Fragment fragmentParam) {
            this.appComponentImpl = appComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
            this.activityCImpl = activityCImpl;


            initialize(fragmentParam);

        }

        /**
         * Serves two ids: 0 for the Navigator and 1 for the NetworkErrorHandler.
         */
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
                        return new NetworkErrorHandler();
                    default:
                        throw new AssertionError(id);
                }
            }
        }
    }

    /**
     * Must receive a Service through service() before build; otherwise build throws
     * IllegalStateException.
     */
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
            // Throws NullPointerException on null and leaves the earlier value in place.
            this.service = Preconditions.checkNotNull(serviceParam);
            return this;
        }

        private ServiceCBuilder(AppComponentImpl appComponentImpl) {
            this.appComponentImpl = appComponentImpl;
        }
    }

    /**
     * Both savedStateHandle and viewModelLifecycle must be set before build, which checks them in
     * that order and throws for the first one missing. Each build makes a separate ViewModelCImpl
     * with its own cached repository and use case.
     */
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

    /**
     * Needs a Fragment before build. Every FragmentCImpl it builds shares the activity component
     * given to this builder's constructor.
     */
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

    /**
     * Needs an Activity before build. Each build creates a new ActivityCImpl, and with it a new
     * error handler provider.
     */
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

    /**
     * Needs a SavedStateHandleHolder before build. Each build creates a new retained component
     * with its own cached lifecycle.
     */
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
