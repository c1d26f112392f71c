/*
 * Pairs a GallazaErrorResponse with a flag and a number of seconds, and passes them between
 * Android components as a Parcelable. Three constructors set progressively more of these, leaving
 * the flag false and seconds 0 when not given. The Parcel constructor reads back the nested
 * response, the flag byte and the int in the order writeToParcel writes them.
 */
package com.gallaza.gallazaSdk.SdkResponseModels;

import android.os.Parcel;
import android.os.Parcelable;

public class GallazaError implements Parcelable
{
    private GallazaErrorResponse gallazaErrorResponse;

    /**
     * A primitive, so it is false unless the two- or three-argument constructor sets it.
     */
    private boolean terminateWithoutWaitingResult;
    /**
     * Stays 0 when either of the first two constructors is used.
     */
    private int seconds = 0;

    public GallazaError(GallazaErrorResponse error) {
        this.gallazaErrorResponse = error;
    }

    /**
     * The Boolean argument is unboxed into the primitive field, so passing null throws a
     * NullPointerException.
     */
    public GallazaError(GallazaErrorResponse error, Boolean terminateWithoutWaitingResult) {
        this.gallazaErrorResponse = error;
        this.terminateWithoutWaitingResult = terminateWithoutWaitingResult;
    }

    public GallazaError(GallazaErrorResponse gallazaErrorResponse, Boolean terminateWithoutWaitingResult, int seconds)
    {
        this.gallazaErrorResponse = gallazaErrorResponse;
        this.terminateWithoutWaitingResult = terminateWithoutWaitingResult;
        this.seconds = seconds;
    }

    protected GallazaError(Parcel in) {
        gallazaErrorResponse = (GallazaErrorResponse) in.readParcelable(GallazaErrorResponse.class.getClassLoader());
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        terminateWithoutWaitingResult = in.readByte() != 0;
        seconds = in.readInt();
    }

    public GallazaErrorResponse getGallazaErrorResponse()
    {
        return gallazaErrorResponse;
    }

    public boolean getTerminateWithoutWaitingResult()
    {
        return terminateWithoutWaitingResult;
    }

    public int getSeconds()
    {
        return seconds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: the nested response, then the flag byte, then seconds, matching the
        // Parcel constructor.
        dest.writeParcelable(gallazaErrorResponse, flags);
        dest.writeByte((byte) (terminateWithoutWaitingResult ? 1 : 0));
        dest.writeInt(seconds);
    }

    public static final Creator<GallazaError> CREATOR = new Creator<GallazaError>() {
        @Override
        public GallazaError createFromParcel(Parcel in) {
            return new GallazaError(in);
        }

        @Override
        public GallazaError[] newArray(int size) {
            return new GallazaError[size];
        }
    };
}
