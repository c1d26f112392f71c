/*
 * Wraps an Integer exit code that may be null and passes it between Android components as a
 * Parcelable, using a leading flag byte to mark whether a number follows.
 */
package com.gallaza.gallazaSdk.SdkResponseModels;

import android.os.Parcel;
import android.os.Parcelable;

public class ExitCode implements Parcelable
{
    private Integer exitCode;


    public ExitCode(Integer exitCode)
    {
        this.exitCode = exitCode;
    }

    protected ExitCode(Parcel in)
    {
        // Flag byte 0 means null with no int after it; any other value means an int follows, e.g.
        // bytes 1 then 3 give exitCode=3.
        if (in.readByte() == 0) {
            exitCode = null;
        } else {
            exitCode = in.readInt();
        }
    }


    public Integer getExitCode()
    {
        return exitCode;
    }


    @Override
    public String toString()
    {
        return "ExitCode{" +
                "exitCode=" + exitCode +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the flag for null, so the reader must not try to read an int in that case.
        if (exitCode == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(exitCode);
        }
    }

    public static final Creator<ExitCode> CREATOR = new Creator<ExitCode>() {
        @Override
        public ExitCode createFromParcel(Parcel in) {
            return new ExitCode(in);
        }

        @Override
        public ExitCode[] newArray(int size) {
            return new ExitCode[size];
        }
    };
}
