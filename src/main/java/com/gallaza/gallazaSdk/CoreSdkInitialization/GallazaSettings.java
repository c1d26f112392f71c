/*
 * Holds the deprecated configuration for the SDK: auth token, locale, issuing country, fonts,
 * layout flags, UI and results settings, and the SSL pinning flag. An instance is filled either
 * from the nested GallazaBuilder, whose fields the builder constructor copies in, or through
 * setters, and it moves between components as a Parcelable. writeToParcel and the Parcel
 * constructor share one fixed field order, so a field added to one must be added at the same
 * position in the other. Setting a non-null issuing country also turns off the agreement screen
 * flag.
 */
package com.gallaza.gallazaSdk.CoreSdkInitialization;

import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;

import com.gallaza.gallazaSdk.api.logging.GallazaSDKLoggingSettings;
import com.gallaza.gallazaSdk.api.models.IssuingCountrySkippedEnum;
import com.gallaza.gallazaSdk.api.ui.GallazaUISettingsV2;
import com.gallaza.gallazaSdk.innersdkinitialization.GallazaInitializationMethod;

@Deprecated
public class GallazaSettings implements Parcelable {

    /**
     * Parcelable factory that rebuilds instances through the protected Parcel constructor;
     * newArray only allocates an empty array of the requested size.
     */
    public static final Creator<GallazaSettings> CREATOR = new Creator<GallazaSettings>() {
        @Override
        public GallazaSettings createFromParcel(Parcel in) {
            return new GallazaSettings(in);
        }

        @Override
        public GallazaSettings[] newArray(int size) {
            return new GallazaSettings[size];
        }
    };
    /**
     * Public and never written to the Parcel, so a restored instance always comes back with NONE,
     * whatever was set before parceling.
     */
    public GallazaSDKLoggingSettings.GallazaSDKLoggingEnum sdkLogging = GallazaSDKLoggingSettings.GallazaSDKLoggingEnum.NONE;
    GallazaUISettingsV2 uiSettingsV2 = new GallazaUISettingsV2();
    private boolean designV2FlowEnabled = false;
    private boolean customIdentificationLayout = false;
    /**
     * True means the initial agreement view is shown; a non-null country passed to
     * setIssuingCountry clears it, as does the builder's withIssuingCountry.
     */
    private boolean setupAgreementFragment = true;
    private boolean actionBarEnabled = true;
    private String token;
    private GallazaInitializationMethod initializationMethod;
    private String customLocale = null;
    private String issuingCountry = null;
    /**
     * Neither typeface is written to the Parcel, so both custom typefaces are null after a Parcel
     * round trip.
     */
    private Typeface customRegularFont;
    private Typeface customBoldTypeface;
    /**
     * Defaults to -1 and has no setter in this class; the Parcel format still writes a presence
     * byte so that a null value survives the round trip.
     */
    private Integer customBackgroundPath = -1;
    private String customFontPath;
    private Integer customResultsViewSpinner = null;
    /**
     * Starts as a default instance, so callers get an object here unless it is replaced through
     * the setter, the builder or the Parcel.
     */
    private GallazaIdentificationResultsSettings identificationResultsSettings = new GallazaIdentificationResultsSettings();
    private GallazaUISettings gallazaUISettings = new GallazaUISettings();
    private IssuingCountrySkippedEnum issuingCountrySkippedEnum = IssuingCountrySkippedEnum.IssuingCountryNotSkipped;
    private Boolean sslPinning = false;

    @Deprecated
    public GallazaSettings() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Each nullable Integer is
     * preceded by a byte, 0 for null and 1 for a following int. Fields missing from the stream
     * keep their initializer values.
     */
    protected GallazaSettings(Parcel in) {
        uiSettingsV2 = in.readParcelable(GallazaUISettingsV2.class.getClassLoader());
        designV2FlowEnabled = in.readByte() != 0;
        customIdentificationLayout = in.readByte() != 0;
        setupAgreementFragment = in.readByte() != 0;
        actionBarEnabled = in.readByte() != 0;
        token = in.readString();
        String initializationMethodName = in.readString();
        // A null string stands for no initialization method, so null is kept as null instead of
        // being looked up.
        initializationMethod = initializationMethodName == null ? null : GallazaInitializationMethod.valueOf(initializationMethodName);
        customLocale = in.readString();
        customFontPath = in.readString();
        issuingCountry = in.readString();
        if (in.readByte() == 0) {
            customBackgroundPath = null;
        } else {
            customBackgroundPath = in.readInt();
        }
        customResultsViewSpinner = in.readByte() == 0 ? null : in.readInt();
        identificationResultsSettings = in.readParcelable(GallazaIdentificationResultsSettings.class.getClassLoader());
        gallazaUISettings = in.readParcelable(GallazaUISettings.class.getClassLoader());
        issuingCountrySkippedEnum = IssuingCountrySkippedEnum.valueOf(in.readString());
        sslPinning = in.readByte() != 0;
    }

    /**
     * setIssuingCountry runs first and presentInitialView is assigned after it, so the builder's
     * flag has the final word. For example, withIssuingCountry("DE") followed by
     * withPresentInitialView(true) gives a country of DE with the agreement view still enabled.
     */
    public GallazaSettings(GallazaBuilder builder) {
        this.customLocale = builder.customSelectedLocale;

        setIssuingCountry(builder.issuingCountry);
        this.setupAgreementFragment = builder.presentInitialView;

        this.token = builder.authToken;
        this.customIdentificationLayout = builder.customResultsView;
        // builder.uiSettings must be non-null, because three values are read from it here. The
        // spinner, action bar flag and font path are copied into their own fields, so they can
        // later be changed independently of the UI settings object.
        this.customResultsViewSpinner = builder.uiSettings.getCustomResultsViewSpinner();
        this.actionBarEnabled = builder.uiSettings.isActionBarEnabled();
        this.customFontPath = builder.uiSettings.getCustomFontPath();
        this.gallazaUISettings = builder.uiSettings;
        // A null results-settings object from the builder keeps the default instance instead of
        // storing null.
        if (builder.customIdentificationResultsSettings != null) {
            identificationResultsSettings = builder.customIdentificationResultsSettings;
        }
    }

    void setToken(String token) {
        this.token = token;
    }

    /**
     *Method allows to set custom font/typeface
     *@param customRegularFont font/typeface to replace default
     * */
    public void setCustomTypeface(Typeface customRegularFont) {
        // Null is ignored, so once a custom regular typeface is set, this method cannot clear it.
        if (customRegularFont != null) {
            this.customRegularFont = customRegularFont;
        }

    }

    /**
     * Method sets custom bold font/Typeface for the gallaZa SDK
     *
     * @param customBoldTypeface Any Typeface for the bold text in the SDK
     */
    public void setCustomTypefaceBold(Typeface customBoldTypeface) {
        if (customBoldTypeface != null) {
            this.customBoldTypeface = customBoldTypeface;
        }
    }

    public String getIssuingCountry() {
        return issuingCountry;
    }

    public void setCustomIdentificationLayout(boolean customIdentificationLayout) {
        this.customIdentificationLayout = customIdentificationLayout;
    }

    /**
     * If @param issuingCountry is not null, it is stored as the pre-selected issuing country
     * and the initial SDK view is not set up.
     *
     * @param issuingCountry country code or null.
     */
    public void setIssuingCountry(String issuingCountry) {
        // A null country leaves both the stored country and the agreement flag unchanged.
        if (issuingCountry != null) {
            this.issuingCountry = issuingCountry;
            this.setupAgreementFragment = false;
        }
    }

    public boolean getSetupAgreementFragment() {
        return setupAgreementFragment;
    }

    /**
     * Method sets application font for the gallaZa SDK
     *
     * @param recognizableFontTypefacePath application font path to typeface
     */
    public void setFont(String recognizableFontTypefacePath) {
        this.customFontPath = recognizableFontTypefacePath;
    }

    public void setIsActionBarEnabled(boolean actionBarEnabled) {
        this.actionBarEnabled = actionBarEnabled;
    }

    /**
     * The int argument is boxed, so this setter can never reset the spinner back to null.
     */
    public void setCustomResultsSpinner(int customResultsViewSpinnerPath) {
        this.customResultsViewSpinner = customResultsViewSpinnerPath;
    }

    public boolean getActionBarEnabled() {
        return actionBarEnabled;
    }

    public Integer getCustomBackgroundPath() {
        return customBackgroundPath;
    }

    public Typeface getCustomBoldTypeFace() {
        return customBoldTypeface;
    }

    /**
     * Method returns set gallaZa Font
     *
     * @return application font typeface
     */
    public Typeface getGallazaFont(FontEnum defaultLato) {
        // defaultLato is dereferenced only when no custom regular font is set.
        if (this.customRegularFont != null) {
            return customRegularFont;
        }
        return defaultLato.getTypeface();
    }

    public Typeface getCustomRegularFont() {
        return customRegularFont;
    }

    public Integer getCustomResultsViewSpinner() {
        return customResultsViewSpinner;
    }

    /**
     * Method returns custom locale, if is set by user.
     *
     * @return locale code or null
     */
    public String getCustomLocale() {
        return customLocale;
    }

    public boolean isCustomIdentificationLayout() {
        return customIdentificationLayout;
    }

    // The custom bold typeface is only used when a custom regular typeface is set
    public Typeface getGallazaBold(FontEnum defaultNunitoSansBold) {
        // If a regular font is set but no bold one, this returns null and does not fall back to
        // the default bold typeface.
        if (this.customRegularFont != null) {
            return customBoldTypeface;
        }
        return defaultNunitoSansBold.getTypeface();
    }

    /**
     * @param sslPinning whether SSL pinning should be applied.
     */
    public void setSslPinning(Boolean sslPinning) {
        this.sslPinning = sslPinning;
    }

    public Boolean getSslPinning() {
        return sslPinning;
    }

    public GallazaIdentificationResultsSettings getGallazaIdentificationResultsSettings() {
        return identificationResultsSettings;
    }

    /**
     * @param identificationResultsSettings custom results view settings
     */
    public void setGallazaIdentificationResultsSettings(GallazaIdentificationResultsSettings identificationResultsSettings) {
        this.identificationResultsSettings = identificationResultsSettings;
    }

    public String getCustomFontPath() {
        return customFontPath;
    }

    public String getToken() {
        return token;
    }

    public void setDesignV2FlowEnabled(boolean designV2FlowEnabled) {
        this.designV2FlowEnabled = designV2FlowEnabled;
    }



    /**
     * @param customLocale set locale code
     */
    public void setCustomLocale(String customLocale) {
        this.customLocale = customLocale;
    }

    public IssuingCountrySkippedEnum getIssuingCountrySkippedEnum() {
        return issuingCountrySkippedEnum;
    }

    /**
     * @param issuingCountrySkippedEnum set if issuing country screen should be skipped
     */

    public void setIssuingCountrySkippedEnum(IssuingCountrySkippedEnum issuingCountrySkippedEnum) {
        this.issuingCountrySkippedEnum = issuingCountrySkippedEnum;
    }

    public GallazaUISettings getGallazaUISettings() {
        return this.gallazaUISettings;
    }

    /**
     *
     * @param gallazaUISettings gallazaUISettings object
     */
    public void setGallazaUISettings(GallazaUISettings gallazaUISettings) {
        this.gallazaUISettings = gallazaUISettings;
    }

    public boolean isDesignV2FlowEnabled() {
        return this.designV2FlowEnabled;
    }

    public GallazaUISettingsV2 getGallazaUISettingsV2() {
        return uiSettingsV2;
    }

    public GallazaInitializationMethod getGallazaInitializationMethod() {
        return initializationMethod;
    }

    public void setGallazaInitializationMethod(GallazaInitializationMethod initializationMethod) {
        this.initializationMethod = initializationMethod;
    }

    @Override
    public String toString() {
        // Returns a fixed name with no field values, so the token does not appear in this method's
        // string output.
        return "GallazaSettings";
    }

    @Override
    public int describeContents() {
        // 0 declares that the written content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write below must match the Parcel constructor's reads one for one, in the same
        // order.
        dest.writeParcelable(uiSettingsV2, flags);
        dest.writeByte((byte) (designV2FlowEnabled ? 1 : 0));
        dest.writeByte((byte) (customIdentificationLayout ? 1 : 0));
        dest.writeByte((byte) (setupAgreementFragment ? 1 : 0));
        dest.writeByte((byte) (actionBarEnabled ? 1 : 0));
        dest.writeString(token);
        // A null method is written as a null string, which the reading side turns back into null.
        dest.writeString(initializationMethod == null ? null : initializationMethod.getGallazaInitializationMethod());
        dest.writeString(customLocale);
        dest.writeString(customFontPath);
        dest.writeString(issuingCountry);
        // The presence byte lets the reader tell null from a value. For example, null writes only
        // 0, while the default -1 writes 1 and then -1.
        if (customBackgroundPath == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(customBackgroundPath);
        }
        if (customResultsViewSpinner == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(customResultsViewSpinner);
        }
        dest.writeParcelable(identificationResultsSettings, flags);
        dest.writeParcelable(gallazaUISettings, flags);
        // name() is called here, so issuingCountrySkippedEnum must be non-null when parceling, or
        // a NullPointerException is thrown.
        dest.writeString(issuingCountrySkippedEnum.name());
        // The Boolean is unboxed here, so a null stored through setSslPinning(null) throws; false
        // and true are written as 0 and 1.
        dest.writeByte((byte) (sslPinning ? 1 : 0));
    }

    /**
     * Collects options through fluent setters that each return the same builder, then build passes
     * it to the GallazaSettings builder constructor. By default the initial view is shown and no
     * token, locale, country or results settings are set.
     */
    public static class GallazaBuilder {

        boolean presentInitialView = true;
        boolean customResultsView = false;
        String customSelectedLocale = null;
        GallazaUISettings uiSettings = new GallazaUISettings();
        private String authToken;
        private String issuingCountry = null;
        private GallazaIdentificationResultsSettings customIdentificationResultsSettings;

        public GallazaSettings build() {
            return new GallazaSettings(this);
        }

        public GallazaBuilder withAuthToken(String token) {
            this.authToken = token;
            return this;
        }

        public GallazaBuilder withCustomIdentificationResultsSettings(
            GallazaIdentificationResultsSettings customIdentificationResultsSettings) {
            this.customIdentificationResultsSettings = customIdentificationResultsSettings;
            return this;
        }

        public GallazaBuilder withCustomResultsView(boolean customResultsView) {
            this.customResultsView = customResultsView;
            return this;
        }

        public GallazaBuilder withCustomSelectedLocale(String locale) {
            this.customSelectedLocale = locale;
            return this;
        }

        /**
         * Also clears presentInitialView. A later call to withPresentInitialView overrides this,
         * while an earlier call is overridden by it.
         */
        public GallazaBuilder withIssuingCountry(String issuingCountry) {
            this.issuingCountry = issuingCountry;
            presentInitialView = false;
            return this;
        }

        public GallazaBuilder withPresentInitialView(boolean presentInitialView) {
            this.presentInitialView = presentInitialView;
            return this;
        }

        /**
         * Replaces the default UI settings; the constructor reads three values from this object,
         * so it must not be null when build is called.
         */
        public GallazaBuilder withUISettings(GallazaUISettings uiSettings) {
            this.uiSettings = uiSettings;
            return this;
        }
    }
}
