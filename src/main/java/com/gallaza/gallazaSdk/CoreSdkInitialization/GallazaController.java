/*
 * Keeps one process-wide settings object and starts the SDK's activity from it. The V2 entry
 * points copy values from a GallazaSettingsV2 into the held settings, set an initialization
 * method, then call GallazaActivityStarter.start with the caller's activity and request code. The
 * deprecated entry point swaps in a caller-supplied settings object instead. In each start method
 * the settings are written before the starter is called, and a logging handler can be stored and
 * read back alongside.
 */
package com.gallaza.gallazaSdk.CoreSdkInitialization;

import android.app.Activity;

import com.gallaza.gallazaSdk.api.initialization.GallazaSettingsV2;
import com.gallaza.gallazaSdk.api.liveliness.GallazaLivenessUISettings;
import com.gallaza.gallazaSdk.api.logging.GallazaLoggingHandlerUseCase;
import com.gallaza.gallazaSdk.innersdkinitialization.GallazaInitializationMethod;
import com.gallaza.gallazaSdk.innersdkinitialization.GallazaActivityStarter;
import com.gallaza.idenfysdk.core.logging.LoggingHelper;

public class GallazaController {


    /**
     * Created lazily by getInstance; the synchronized method keeps concurrent first calls from
     * building two controllers.
     */
    private static GallazaController instance;
    /**
     * These codes are public static but not final, so any code can reassign them; none of them is
     * read in this class.
     */
    public static int USER_EXIT_CODE = 14580;
    public static int AUTHENTICATION_RESULT_CODE = 14579;
    public static int ERROR_CODE = 14581;
    public static int GALLAZA_REQUEST_CODE = 14582;
    public static int GALLAZA_IDENTIFICATION_RESULT_CODE = 14583;

    /**
     * Starts as a fresh GallazaSettings, is mutated in place by applyV2Settings, and is replaced
     * wholesale by startActivityForResult or setSettings.
     */
    private GallazaSettings settings;

    private GallazaController() {
        settings = new GallazaSettings();
    }


    public static synchronized GallazaController getInstance() {
        if (instance == null) {
            instance = new GallazaController();
        }
        return instance;
    }

    /**
     * Null until setGallazaLoggingHandler is called; this class only stores and returns it.
     */
    private GallazaLoggingHandlerUseCase loggingHandler;


    /**
     * Set log callbacks to this method to retrieve them in the parent application.
     *
     * @param loggingHandler, the proper log dispatcher for the sdk.
     */
    public void setGallazaLoggingHandler(GallazaLoggingHandlerUseCase loggingHandler) {
        this.loggingHandler = loggingHandler;
    }


    public GallazaLoggingHandlerUseCase getGallazaLoggingHandler() {
        return loggingHandler;
    }

    public void initializeGallazaSDKV2WithManual(Activity context, int requestCode, GallazaSettingsV2 gallazaSettings) {
        applyV2Settings(gallazaSettings);
        settings.setGallazaInitializationMethod(GallazaInitializationMethod.WITH_MANUAL_RESULTS);
        GallazaActivityStarter.start(context, requestCode);
    }

    /**
     * gallazaSettings and its V2 UI settings must be non-null, since the chained getters below are
     * called without checks and would throw NullPointerException.
     */
    private void applyV2Settings(GallazaSettingsV2 gallazaSettings) {
        settings.setToken(gallazaSettings.getAuthToken());
        settings.setCustomLocale(gallazaSettings.getSelectedLocale());
        settings.uiSettingsV2 = gallazaSettings.getGallazaUISettingsV2();

        settings.setDesignV2FlowEnabled(true);

        // Copies single values from the V2 UI settings into the legacy UI settings object, whose
        // other fields keep their current values.
        settings.getGallazaUISettings().getGallazaIdentificationResultsUISettings().setAdditionalUploadingInformationVisible(gallazaSettings.getGallazaUISettingsV2().getGallazaIdentificationResultsUISettingsV2().isAdditionalUploadingInformationVisible());

        settings.getGallazaUISettings().setAreInstructionsNeeded(gallazaSettings.getGallazaUISettingsV2().getAreInstructionsNeeded());

        settings.getGallazaUISettings().setGallazaLivenessSettings(gallazaSettings.getGallazaUISettingsV2().getGallazaLivenessSettings());
        settings.sdkLogging = gallazaSettings.getGallazaSDKLoggingEnum();
        settings.setIssuingCountrySkippedEnum(gallazaSettings.getIssuingCountrySkippedEnum());

        GallazaLivenessUISettings gallazaLivenessUISettingsV2 = gallazaSettings.getGallazaUISettingsV2().getGallazaLivenessUISettingsV2();
        // Only this value is null-checked; a null leaves the previously held liveness UI settings
        // in place rather than clearing them.
        if (gallazaLivenessUISettingsV2 != null)
            settings.getGallazaUISettings().setGallazaLivenessUISettings(gallazaLivenessUISettingsV2);

        settings.setSslPinning(gallazaSettings.getSslPinning());
    }

    @Deprecated
    public void startActivityForResultV2(Activity context, int requestCode, GallazaSettingsV2 gallazaSettings) {
        applyV2Settings(gallazaSettings);
        settings.setGallazaInitializationMethod(GallazaInitializationMethod.REGULAR);
        GallazaActivityStarter.start(context, requestCode);
    }


    @Deprecated
    public void startActivityForResult(Activity context, int requestCode, GallazaSettings gallazaSettings) {
        // A null argument is rejected before logging, so the held settings stay untouched.
        if (gallazaSettings == null)
            throw new IllegalStateException("call GallazaContoller.getInstance().initialize(...) first");
        LoggingHelper.INSTANCE.logSDKCallbacks("onInitEvent");
        // Replaces the held object outright, so values applied earlier by a V2 call are dropped,
        // and the caller's own object is then mutated by the next line.
        settings = gallazaSettings;
        settings.setGallazaInitializationMethod(GallazaInitializationMethod.REGULAR);
        GallazaActivityStarter.start(context, requestCode);
    }


    @Deprecated
    public GallazaSettings getSettings() {
        return settings;
    }

    @Deprecated
    public void setSettings(GallazaSettings settings) {
        this.settings = settings;
    }

    public static final String GALLAZA_IDENTIFICATION_RESULT = "GALLAZA_IDENTIFICATION_RESULT";
    public static final String ON_ERROR = "ON_ERROR";
    public static final String ON_USER_EXIT = "ON_USER_EXIT";
    public static final String ON_AUTHENTICATION_RESULT = "ON_AUTHENTICATION_RESULT";
}
