/*
 * Runs the app's startup work. attachBaseContext installs MultiDex. onCreate then initializes the
 * libraries, the unread-notification store and the base URL manager, preloads reference data into
 * the shared BrokerDataCache, sets up FCM and enables Crashlytics collection. The class also gives
 * WorkManager a configuration built on Hilt's worker factory, so workers such as
 * FileRegistryWorker can receive injected dependencies.
 */
package com.velnetro.broker

import android.content.Context
import androidx.hilt.work.HiltWorkerFactory
import androidx.multidex.MultiDex
import androidx.work.Configuration
import app.accounts.BrokerDataCache
import com.velnetro.broker.data.web.FCMService
import com.velnetro.broker.utils.BaseUrlManager
import com.velnetro.broker.utils.UnreadStatusStore
import com.google.firebase.crashlytics.FirebaseCrashlytics
import di.ConfirmFragmentFactory
import javax.inject.Inject
import startup.LibraryInitializer

// Application class; also supplies the WorkManager configuration built with the injected worker factory
class FCApplication :
    ConfirmFragmentFactory(),
    Configuration.Provider {
    /**
     * Set by Hilt injection; because it is lateinit, reading workManagerConfiguration before
     * injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    /**
     * Starts every reference-data fetch on the single cache instance, each given this application
     * as context, with all optional arguments passed as null.
     */
    private fun initSdks() {
        val brokerDataCache = BrokerDataCache.getInstance()

        // Предзагрузка платформ/переводов/справочников
        brokerDataCache.fetchPlatforms(this, null)
        brokerDataCache.fetchTranslations(this)
        brokerDataCache.fetchAccountTypes(this, null)
        brokerDataCache.fetchCurrencies(this, null)
        brokerDataCache.fetchLeverages(this, null)
        brokerDataCache.fetchPaymentTypes(this, null, null)
        brokerDataCache.fetchPaymentStatuses(this, null, null)
        brokerDataCache.fetchSupportDepartments(this, null, null)
        brokerDataCache.fetchSupportTypes(this, null, null)
        brokerDataCache.fetchSupportStatuses(this, null, null)
        brokerDataCache.fetchTurnover(this, null, null)
        brokerDataCache.fetchTradingCredit(this, null, null)
    }

    /**
     * Built anew on each read from the injected factory.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs in attachBaseContext so classes from secondary dex files are loadable before
        // onCreate and anything it calls.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()

        // The library, store and URL setup all run before the cache fetches and FCM setup below.
        LibraryInitializer.init(this)
        // Init state of notifications
        UnreadStatusStore.init(this)
        // Init BaseUrlManager
        BaseUrlManager.init(this)
        initSdks()
        FCMService.initialize(this)
        // Turns collection on explicitly at every start.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
    }
}
