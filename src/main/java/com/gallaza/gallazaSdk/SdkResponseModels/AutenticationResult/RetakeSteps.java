package com.gallaza.gallazaSdk.SdkResponseModels.AutenticationResult;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Steps the user has to retake.
 */
public class RetakeSteps implements Parcelable
{

    /**
     * front of document.
     * <br>
     * True means user needs to retake front of the document.
     */
    @SerializedName("FRONT")
    @Expose
    private final Boolean front;

    /**
     * back of document
     * <br>
     * True means user needs to retake back of the document.
     */
    @SerializedName("BACK")
    @Expose
    private final Boolean back;

    /**
     * face of user
     * <br>
     * True means user needs to retake face.
     */
    @SerializedName("FACE")
    @Expose
    private final Boolean face;

    /**
     * urjanet
     * <br>
     * True means user needs to retake part.
     */
    @SerializedName("URJANET")
    @Expose
    private final Boolean urjanet;

    protected RetakeSteps(Parcel in) {
        byte tmpFront = in.readByte();
        front = tmpFront == 0 ? null : tmpFront == 1;
        byte tmpBack = in.readByte();
        back = tmpBack == 0 ? null : tmpBack == 1;
        byte tmpFace = in.readByte();
        face = tmpFace == 0 ? null : tmpFace == 1;
        byte tmpUrjanet = in.readByte();
        urjanet = tmpUrjanet == 0 ? null : tmpUrjanet == 1;
    }

    public Boolean getBack()
    {
        return back;
    }

    public Boolean getFace()
    {
        return face;
    }

    public Boolean getFront()
    {
        return front;
    }

    public Boolean getUrjanet() {
        return urjanet;
    }

    @Override
    public String toString() {
        return "RetakeSteps{" +
                "front=" + front +
                ", back=" + back +
                ", face=" + face +
                ", urjanet=" + urjanet +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (front == null ? 0 : front ? 1 : 2));
        dest.writeByte((byte) (back == null ? 0 : back ? 1 : 2));
        dest.writeByte((byte) (face == null ? 0 : face ? 1 : 2));
        dest.writeByte((byte) (urjanet == null ? 0 : urjanet ? 1 : 2));
    }

    public static final Creator<RetakeSteps> CREATOR = new Creator<RetakeSteps>() {
        @Override
        public RetakeSteps createFromParcel(Parcel in) {
            return new RetakeSteps(in);
        }

        @Override
        public RetakeSteps[] newArray(int size) {
            return new RetakeSteps[size];
        }
    };
}
