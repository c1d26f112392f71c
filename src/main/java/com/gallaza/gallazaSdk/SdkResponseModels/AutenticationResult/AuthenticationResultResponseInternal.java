/*
 * Holds an authentication result that Gson fills from JSON keys given by the @SerializedName
 * values, and that can be passed between Android components as a Parcelable. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, so the two must change
 * together. The nested ErrorMessage and RetakeSteps objects travel as their own parcelables inside
 * this one. The four nullable Boolean flags are packed into single bytes so that null survives the
 * round trip alongside true and false.
 */
package com.gallaza.gallazaSdk.SdkResponseModels.AutenticationResult;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

 public class AuthenticationResultResponseInternal implements Parcelable
{
    /**
     * Starts as a single space, not null, so an instance made with the no-arg constructor has a
     * non-null value here until the JSON or a setter supplies one; a value read from a Parcel
     * replaces it, including a null.
     */
    @SerializedName("processingStatus")
    @Expose
    private String processingStatus = " ";

    @SerializedName("urjanetStatus")
    @Expose
    private String urjanetStatus;

    @SerializedName("retakeSteps")
    @Expose
    private RetakeSteps retakeSteps;

    @SerializedName("zoomLiveliness")
    @Expose
    private String zoomLiveliness;

    @SerializedName("mrzFound")
    @Expose
    private String mrzFound;

    @SerializedName("errorMessage")
    @Expose
    private ErrorMessage errorMessage;


    @SerializedName("identificationStatus")
    @Expose
    private String identificationStatus;

    @SerializedName("documentSupported")
    @Expose
    private String documentSupported;

    @SerializedName("countryMatch")
    @Expose
    private String countryMatch;

    @SerializedName("attemptsLeft")
    @Expose
    private String attemptsLeft;


    @SerializedName("manualReviewed")
    @Expose
    private Boolean manualReviewed;

    @SerializedName("manualApproved")
    @Expose
    private Boolean manualApproved;

    @SerializedName("nfcRetry")
    @Expose
    private Boolean nfcRetry;

    @SerializedName("nfcFailed")
    @Expose
    private Boolean nfcFailed;


    /**
     * Leaves every field but processingStatus null; Gson can use this public no-arg constructor,
     * and callers fill the object through the setters.
     */
    public AuthenticationResultResponseInternal()
    {

    }

    /**
     * Reads in the same sequence writeToParcel writes: nine values in turn (strings, ErrorMessage,
     * mrzFound, RetakeSteps, zoomLiveliness), then four flag bytes, then one more string;
     * inserting or reordering a field on one side only shifts every later read onto the wrong
     * data.
     */
    protected AuthenticationResultResponseInternal(Parcel in)
    {
        processingStatus = in.readString();
        attemptsLeft = in.readString();
        documentSupported = in.readString();
        identificationStatus = in.readString();
        countryMatch = in.readString();
        // The class loader of ErrorMessage is passed so the Parcel can find that class's CREATOR;
        // a null written by writeParcelable is read back as null.
        errorMessage = in.readParcelable(ErrorMessage.class.getClassLoader());
        mrzFound = in.readString();
        retakeSteps = in.readParcelable(RetakeSteps.class.getClassLoader());
        zoomLiveliness = in.readString();
        // Byte 0 means null, 1 means true and anything else means false, e.g. manualReviewed=false
        // is written as 2, and 2 is not 0 and not 1, so it reads back as Boolean.FALSE.
        byte tmpManualReviewed = in.readByte();
        manualReviewed = tmpManualReviewed == 0 ? null : tmpManualReviewed == 1;
        byte tmpManualApproved = in.readByte();
        manualApproved = tmpManualApproved == 0 ? null : tmpManualApproved == 1;
        byte tmpNfcRetry = in.readByte();
        nfcRetry = tmpNfcRetry == 0 ? null : tmpNfcRetry == 1;
        byte tmpNfcFailed = in.readByte();
        nfcFailed = tmpNfcFailed == 0 ? null : tmpNfcFailed == 1;
        // The last status string is written last as well, so it must stay at the end of both
        // methods.
        urjanetStatus = in.readString();
    }

    public String getAttemptsLeft()
    {
        return attemptsLeft;
    }

    public String getCountryMatch()
    {
        return countryMatch;
    }

    public String getDocumentSupported()
    {
        return documentSupported;
    }

    public ErrorMessage getErrorMessage()
    {
        return errorMessage;
    }

    public String getIdentificationStatus()
    {
        return identificationStatus;
    }

    public Boolean getManualApproved()
    {
        return manualApproved;
    }

    public Boolean getManualReviewed()
    {
        return manualReviewed;
    }

    public String getMrzFound()
    {
        return mrzFound;
    }

    public Boolean getNfcFailed()
    {
        return nfcFailed;
    }

    public Boolean getNfcRetry()
    {
        return nfcRetry;
    }

    public String getProcessingStatus()
    {
        return processingStatus;
    }

    public RetakeSteps getRetakeSteps() {
        return retakeSteps;
    }

    public void setProcessingStatus(String processingStatus) {
        this.processingStatus = processingStatus;
    }

    public void setAttemptsLeft(String attemptsLeft)
    {
        this.attemptsLeft = attemptsLeft;
    }

    public void setCountryMatch(String countryMatch)
    {
        this.countryMatch = countryMatch;
    }

    public void setDocumentSupported(String documentSupported)
    {
        this.documentSupported = documentSupported;
    }

    public void setErrorMessage(ErrorMessage errorMessage)
    {
        this.errorMessage = errorMessage;
    }

    public void setIdentificationStatus(String identificationStatus)
    {
        this.identificationStatus = identificationStatus;
    }

    public void setManualApproved(Boolean manualApproved)
    {
        this.manualApproved = manualApproved;
    }

    public void setManualReviewed(Boolean manualReviewed)
    {
        this.manualReviewed = manualReviewed;
    }

    public void setMrzFound(String mrzFound)
    {
        this.mrzFound = mrzFound;
    }

    public void setNfcFailed(Boolean nfcFailed)
    {
        this.nfcFailed = nfcFailed;
    }

    public void setNfcRetry(Boolean nfcRetry)
    {
        this.nfcRetry = nfcRetry;
    }

    public String getZoomLiveliness() {
        return zoomLiveliness;
    }

    public void setZoomLiveliness(String zoomLiveliness) {
        this.zoomLiveliness = zoomLiveliness;
    }

    public void setRetakeSteps(RetakeSteps retakeSteps) {
        this.retakeSteps = retakeSteps;
    }

    public String getUrjanetStatus() {
        return urjanetStatus;
    }

    public void setUrjanetStatus(String urjanetStatus) {
        this.urjanetStatus = urjanetStatus;
    }

    @Override
    public String toString() {
        // Covers only the first nine fields; the four Boolean flags and the last status string are
        // not included in the text.
        return "AuthenticationResultResponseInternal{" +
                "processingStatus='" + processingStatus + '\'' +
                ", attemptsLeft='" + attemptsLeft + '\'' +
                ", documentSupported='" + documentSupported + '\'' +
                ", identificationStatus='" + identificationStatus + '\'' +
                ", countryMatch='" + countryMatch + '\'' +
                ", errorMessage=" + errorMessage +
                ", mrzFound='" + mrzFound + '\'' +
                ", retakeSteps=" + retakeSteps +
                ", zoomLiveliness='" + zoomLiveliness + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the contract the Parcel constructor depends on.
        dest.writeString(processingStatus);
        dest.writeString(attemptsLeft);
        dest.writeString(documentSupported);
        dest.writeString(identificationStatus);
        dest.writeString(countryMatch);
        dest.writeParcelable(errorMessage, flags);
        dest.writeString(mrzFound);
        dest.writeParcelable(retakeSteps, flags);
        dest.writeString(zoomLiveliness);
        // Maps null to 0, true to 1 and false to 2, so three states fit in one byte, e.g.
        // nfcRetry=null writes 0 and reads back as null rather than false.
        dest.writeByte((byte) (manualReviewed == null ? 0 : manualReviewed ? 1 : 2));
        dest.writeByte((byte) (manualApproved == null ? 0 : manualApproved ? 1 : 2));
        dest.writeByte((byte) (nfcRetry == null ? 0 : nfcRetry ? 1 : 2));
        dest.writeByte((byte) (nfcFailed == null ? 0 : nfcFailed ? 1 : 2));
        dest.writeString(urjanetStatus);
    }

    /**
     * Android looks up this static field by name to rebuild instances, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<AuthenticationResultResponseInternal> CREATOR = new Creator<AuthenticationResultResponseInternal>() {
        @Override
        public AuthenticationResultResponseInternal createFromParcel(Parcel in) {
            return new AuthenticationResultResponseInternal(in);
        }

        @Override
        public AuthenticationResultResponseInternal[] newArray(int size) {
            return new AuthenticationResultResponseInternal[size];
        }
    };
}
