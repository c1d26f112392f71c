/*
 * Carries one error text per language code, filled by Gson from two-letter JSON keys and passable
 * between Android components as a Parcelable. Values are stored exactly as given; only the sv, es
 * and bg getters substitute an empty string for null, while the other nine return whatever is
 * stored, null included. The Parcel constructor and writeToParcel use the same fixed order of
 * twelve strings.
 */
package com.gallaza.gallazaSdk.SdkResponseModels.AutenticationResult;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ErrorMessage implements Parcelable
{
    @SerializedName("en")
    @Expose
    private String en;

    @SerializedName("lt")
    @Expose
    private String lt;

    @SerializedName("ru")
    @Expose
    private String ru;

    @SerializedName("pl")
    @Expose
    private String pl;

    @SerializedName("ro")
    @Expose
    private String ro;

    @SerializedName("lv")
    @Expose
    private String lv;

    @SerializedName("fr")
    @Expose
    private String fr;

    @SerializedName("de")
    @Expose
    private String de;

    @SerializedName("it")
    @Expose
    private String it;

    //swedish
    @SerializedName("sv")
    @Expose
    private String sv;

    //bulgarian
    @SerializedName("bg")
    @Expose
    private String bg;

    //spanish
    @SerializedName("es")
    @Expose
    private String es;


    /**
     * Arguments are positional and end with sv, es, bg, which is not the order the fields are
     * declared in (sv, bg, es); a caller that follows the field order would store the Spanish and
     * Bulgarian texts under each other's key.
     */
    public ErrorMessage(String en,
                        String lt,
                        String ru,
                        String pl,
                        String ro,
                        String lv,
                        String fr,
                        String de,
                        String it,
                        String sv,
                        String es,
                        String bg)
    {
        this.en = en;
        this.lt = lt;
        this.ru = ru;
        this.pl = pl;
        this.ro = ro;
        this.lv = lv;
        this.fr = fr;
        this.de = de;
        this.it = it;

        // can be null
        this.sv = sv;
        this.es = es;
        this.bg = bg;
    }

    /**
     * Reads the twelve strings in the same order writeToParcel writes them, en through it, then
     * sv, es, bg; a change to one order must be made in the other.
     */
    protected ErrorMessage(Parcel in)
    {
        en = in.readString();
        lt = in.readString();
        ru = in.readString();
        pl = in.readString();
        ro = in.readString();
        lv = in.readString();
        fr = in.readString();
        de = in.readString();
        it = in.readString();
        sv = in.readString();
        es = in.readString();
        bg = in.readString();
    }

    public String getBg()
    {
        // Returns "" instead of null, so callers can use the value without a null check; getEs and
        // getSv do the same.
        return bg == null ? "" : bg;
    }

    public String getDe()
    {
        // Unlike getBg, getEs and getSv, this returns the stored value as is, so it can be null
        // when the JSON had no de key.
        return de;
    }

    public String getEn()
    {
        return en;
    }

    public String getEs()
    {
        return es == null ? "" : es;
    }

    public String getFr()
    {
        return fr;
    }

    public String getIt()
    {
        return it;
    }

    public String getLt()
    {
        return lt;
    }

    public String getLv()
    {
        return lv;
    }

    public String getPl()
    {
        return pl;
    }

    public String getRo()
    {
        return ro;
    }

    public String getRu()
    {
        return ru;
    }

    public String getSv()
    {
        return sv == null ? "" : sv;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // A null string is written and read back as null, so absent translations survive the round
        // trip.
        dest.writeString(en);
        dest.writeString(lt);
        dest.writeString(ru);
        dest.writeString(pl);
        dest.writeString(ro);
        dest.writeString(lv);
        dest.writeString(fr);
        dest.writeString(de);
        dest.writeString(it);
        dest.writeString(sv);
        dest.writeString(es);
        dest.writeString(bg);
    }

    /**
     * Android finds this by name when rebuilding an ErrorMessage, including from
     * AuthenticationResultResponseInternal's readParcelable call.
     */
    public static final Creator<ErrorMessage> CREATOR = new Creator<ErrorMessage>() {
        @Override
        public ErrorMessage createFromParcel(Parcel in) {
            return new ErrorMessage(in);
        }

        @Override
        public ErrorMessage[] newArray(int size) {
            return new ErrorMessage[size];
        }
    };


}
