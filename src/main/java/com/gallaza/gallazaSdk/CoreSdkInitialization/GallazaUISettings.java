/*
 * Holds the options that shape the SDK's screens and carries them between Android components by
 * writing them to and reading them from a Parcel. Callers assemble an instance with the nested
 * builder, whose build step copies its fields through a private constructor and then attaches the
 * optional liveness UI settings. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them. The last field is written or read only when a specific class can be
 * loaded at runtime.
 */
package com.gallaza.gallazaSdk.CoreSdkInitialization;

import android.os.Parcel;
import android.os.Parcelable;

import com.gallaza.gallazaSdk.api.liveliness.GallazaLivenessUISettings;

public class GallazaUISettings implements Parcelable {

    /**
     * Android uses this to rebuild instances and arrays from a Parcel, and it delegates to the
     * Parcel constructor.
     */
    public static final Creator<GallazaUISettings> CREATOR = new Creator<GallazaUISettings>() {
        @Override
        public GallazaUISettings createFromParcel(Parcel in) {
            return new GallazaUISettings(in);
        }

        @Override
        public GallazaUISettings[] newArray(int size) {
            return new GallazaUISettings[size];
        }
    };
    /**
     * Null means no custom loading view was chosen, so the parcelled form puts a presence byte
     * before the int.
     */
    private Integer customResultsViewSpinner = null;
    private boolean actionBarEnabled = true;
    private String customFontPath;
    /**
     * Three states: null means unset, and true and false are explicit choices, parcelled as bytes
     * 0, 1 and 2.
     */
    private Boolean areInstructionsNeeded = null;
    private GallazaIdentificationResultsUISettings identificationResultsUISettings = new GallazaIdentificationResultsUISettings();
    // liveness
    private GallazaLivenessUISettings livenessSettings = new GallazaLivenessUISettings();
    /**
     * Kept apart from livenessSettings and defaults to null. The builder constructor never copies
     * it; only build() or its setter assigns it.
     */
    private GallazaLivenessUISettings livenessUISettings;

    /**
     * Package-private, so it leaves every field at its declared default.
     */
    GallazaUISettings() {
    }

    /**
     * Copies every builder field except livenessUISettings, which build() applies afterwards.
     */
    private GallazaUISettings(GallazaUIBuilder builder) {
        this.customResultsViewSpinner = builder.customLoadingView;
        this.actionBarEnabled = builder.appBarLayoutEnabled;
        this.areInstructionsNeeded = builder.areInstructionsNeeded;
        this.customFontPath = builder.typefacePath;
        this.identificationResultsUISettings = builder.identificationResultsUISettings;
        this.livenessSettings = builder.livenessSettings;
    }

    protected GallazaUISettings(Parcel in) {
        // A zero byte means null; otherwise an int follows, so the bytes 1 then 42 yield 42.
        customResultsViewSpinner = in.readByte() == 0 ? null : in.readInt();
        actionBarEnabled = in.readByte() != 0;
        this.customFontPath = in.readString();
        byte tmpAreInstructionsNeeded = in.readByte();
        // Decodes the three-state byte: a written 2 is neither 0 nor 1, so it becomes false.
        areInstructionsNeeded = tmpAreInstructionsNeeded == 0 ? null : tmpAreInstructionsNeeded == 1;
        identificationResultsUISettings = in.readParcelable(GallazaIdentificationResultsUISettings.class.getClassLoader());
        livenessSettings = in.readParcelable(GallazaLivenessUISettings.class.getClassLoader());
        // Liveness UI settings are only parcelled when the liveness module is present
        try {
            // Class.forName throws when the class cannot be loaded, which skips this read. The
            // check must resolve the same way here as in writeToParcel, so the reader consumes
            // exactly what was written.
            Class.forName("com.gallaza.idenfyliveness.GallazaLivenessHelper");
            livenessUISettings = in.readParcelable(GallazaLivenessUISettings.class.getClassLoader());
        } catch (Exception e) {

        }

    }

    public static class GallazaUIBuilder {

        private String typefacePath;
        private Boolean areInstructionsNeeded = null;
        private Integer customLoadingView = null;
        private boolean appBarLayoutEnabled = true;
        private GallazaIdentificationResultsUISettings identificationResultsUISettings = new GallazaIdentificationResultsUISettings();

        private GallazaLivenessUISettings livenessSettings = new GallazaLivenessUISettings();
        private GallazaLivenessUISettings livenessUISettings;

        /**
         * Values not set through the with-methods keep the builder's defaults.
         */
        public GallazaUISettings build() {
            GallazaUISettings uiSettings = new GallazaUISettings(this);

            //noinspection CatchMayIgnoreException
            try {
                // The liveness UI settings are attached only when this class loads and a value was
                // supplied. Any Throwable, including linkage errors, is caught, and the field then
                // stays null.
                Class.forName("com.gallaza.gallazaSdk.api.liveliness.GallazaLivenessUISettings");
                if (livenessUISettings != null) {
                    uiSettings.setGallazaLivenessUISettings(livenessUISettings);
                }
            } catch (Throwable e) {
            }

            return uiSettings;
        }

        public GallazaUIBuilder withAppBarLayoutEnabled(boolean enabled) {
            this.appBarLayoutEnabled = enabled;
            return this;
        }

        public GallazaUIBuilder withCustomIdentificationResultsUISettings(
            GallazaIdentificationResultsUISettings identificationResultsUISettings) {
            this.identificationResultsUISettings = identificationResultsUISettings;
            return this;
        }

        /**
         * Passing null clears a previously chosen view, which is later parcelled as a single zero
         * byte.
         */
        public GallazaUIBuilder withCustomLoadingView(Integer customLoadingView) {
            this.customLoadingView = customLoadingView;
            return this;
        }

        /**
         * Null leaves the choice unset rather than meaning false.
         */
        public GallazaUIBuilder withInstructions(Boolean enabled) {
            this.areInstructionsNeeded = enabled;
            return this;
        }

        public GallazaUIBuilder withLivenessSettings(GallazaLivenessUISettings livenessSettings) {
            this.livenessSettings = livenessSettings;
            return this;
        }

        /**
         * Stored separately from withLivenessSettings and applied only inside build().
         */
        public GallazaUIBuilder withLivenessUISettings(GallazaLivenessUISettings settings) {
            this.livenessUISettings = settings;
            return this;
        }

        public GallazaUIBuilder withTypefacePath(String typefacePath) {
            this.typefacePath = typefacePath;
            return this;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The presence byte must mirror the check in the Parcel constructor.
        if (customResultsViewSpinner == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(customResultsViewSpinner);
        }
        dest.writeByte((byte) (actionBarEnabled ? 1 : 0));
        dest.writeString(customFontPath);
        // The nested ternary maps null to 0, true to 1 and false to 2, matching the decoding in
        // the Parcel constructor.
        dest.writeByte((byte) (areInstructionsNeeded == null ? 0 : areInstructionsNeeded ? 1 : 2));
        dest.writeParcelable(identificationResultsUISettings, flags);
        dest.writeParcelable(livenessSettings, flags);
        // Guarded by the same class check as the read, so both sides agree on whether this last
        // field is present.
        try {
            Class.forName("com.gallaza.idenfyliveness.GallazaLivenessHelper");
            dest.writeParcelable(livenessUISettings, flags);
        } catch (Exception e) {

        }
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcelled form holds no special objects such as file descriptors.
        return 0;
    }

    public boolean isActionBarEnabled() {
        return actionBarEnabled;
    }

    public void setActionBarEnabled(boolean actionBarEnabled) {
        this.actionBarEnabled = actionBarEnabled;
    }

    public String getCustomFontPath() {
        return customFontPath;
    }

    public void setCustomFontPath(String customFontPath) {
        this.customFontPath = customFontPath;
    }

    public Integer getCustomResultsViewSpinner() {
        return customResultsViewSpinner;
    }

    public void setCustomResultsViewSpinner(Integer customResultsSpinner) {
        this.customResultsViewSpinner = customResultsSpinner;
    }

    public Boolean getAreInstructionsNeeded() {
        return areInstructionsNeeded;
    }

    public void setAreInstructionsNeeded(Boolean areInstructionsNeeded) {
        this.areInstructionsNeeded = areInstructionsNeeded;
    }

    public GallazaIdentificationResultsUISettings getGallazaIdentificationResultsUISettings() {
        return identificationResultsUISettings;
    }

    public GallazaLivenessUISettings getGallazaLivenessSettings() {
        return livenessSettings;
    }

    public void setGallazaLivenessSettings(GallazaLivenessUISettings livenessSettings) {
        this.livenessSettings = livenessSettings;
    }

    /**
     * build() calls this to attach builder-supplied liveness UI settings after construction.
     */
    public void setGallazaLivenessUISettings(GallazaLivenessUISettings livenessUISettings) {
        this.livenessUISettings = livenessUISettings;
    }

    public GallazaLivenessUISettings getGallazaLivenessUISettings() {
        return livenessUISettings;
    }
}
