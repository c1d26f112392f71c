/*
 * Holds one verification row: a boolean status, a label, a value and a comment. Status, label and
 * value have setters, while comment has only a getter, so nothing in this class assigns it.
 */
package com.velnetro.broker.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WelcomeBonusModel implements Parcelable {
    private int id;
    @SerializedName("display_id")
    private int displayId;
    @SerializedName("login")
    private String accountNumber;
    @SerializedName("account_type")
    private String accountType;
    @SerializedName("account_id")
    private int accountId;
    @SerializedName("date_charge")
    private String chargeDate;
    /**
     * The USD bonus amount; formattedAmountInUsd holds the display string read from the
     * formatBonus_usd key.
     */
    @SerializedName("bonus_usd")
    private float amountInUsd;
    @SerializedName("formatBonus_usd")
    private String formattedAmountInUsd;
    /**
     * The bonus in the account's own currency, paired with the string read from formatBonus_acc.
     */
    @SerializedName("bonus_acc")
    private float amount;
    @SerializedName("formatBonus_acc")
    private String formattedAmount;
    private String currency;
    /**
     * Each turnover float has a string twin, read from the formatWb_rev and formatTurnover keys.
     */
    @SerializedName("wb_rev")
    private float requiredTurnover;
    @SerializedName("formatWb_rev")
    private String formattedRequiredTurnover;
    @SerializedName("wb_turnover")
    private float currentTurnover;
    @SerializedName("formatTurnover")
    private String formattedCurrentTurnover;
    /**
     * Numeric status from status_id. statusText, read from textStatus, is a separate value and is
     * not derived from it.
     */
    @SerializedName("status_id")
    private int status;
    @SerializedName("textStatus")
    private String statusText;
    private String expired;
    @SerializedName("msg")
    private String comment;
    @SerializedName("bonus_type")
    private int bonusType;

    /**
     * Public, mutable selection flag that neither constructor takes as an argument. It is written
     * to the parcel as its final byte and read back from it. Having no SerializedName, Gson would
     * fill it only from a key named isSelected.
     */
    public boolean isSelected;

    /**
     * Assigns every JSON-mapped field from its argument; isSelected keeps its default, false.
     */
    public WelcomeBonusModel(int id,
                             int displayId,
                             String accountNumber,
                             String accountType,
                             int accountId,
                             String chargeDate,
                             float amountInUsd,
                             String formattedAmountInUsd,
                             float amount,
                             String formattedAmount,
                             String currency,
                             float requiredTurnover,
                             String formattedRequiredTurnover,
                             float currentTurnover,
                             String formattedCurrentTurnover,
                             int status,
                             String statusText,
                             String expired,
                             String comment,
                             int bonusType) {
        this.id = id;
        this.displayId = displayId;
        this.accountNumber = accountNumber;
        this.accountType = accountType;
        this.accountId = accountId;
        this.chargeDate = chargeDate;
        this.amountInUsd = amountInUsd;
        this.formattedAmountInUsd = formattedAmountInUsd;
        this.amount = amount;
        this.formattedAmount = formattedAmount;
        this.currency = currency;
        this.requiredTurnover = requiredTurnover;
        this.formattedRequiredTurnover = formattedRequiredTurnover;
        this.currentTurnover = currentTurnover;
        this.formattedCurrentTurnover = formattedCurrentTurnover;
        this.status = status;
        this.statusText = statusText;
        this.expired = expired;
        this.comment = comment;
        this.bonusType = bonusType;
    }

    /**
     * Rebuilds a record by reading values in exactly the order writeToParcel wrote them. Reading a
     * float where a string was written, or skipping a value, shifts every later field. The final
     * byte becomes isSelected: 1 gives true, 0 gives false.
     */
    protected WelcomeBonusModel(Parcel in) {
        id = in.readInt();
        displayId = in.readInt();
        accountNumber = in.readString();
        accountType = in.readString();
        accountId = in.readInt();
        chargeDate = in.readString();
        amountInUsd = in.readFloat();
        formattedAmountInUsd = in.readString();
        amount = in.readFloat();
        formattedAmount = in.readString();
        currency = in.readString();
        requiredTurnover = in.readFloat();
        formattedRequiredTurnover = in.readString();
        currentTurnover = in.readFloat();
        formattedCurrentTurnover = in.readString();
        status = in.readInt();
        statusText = in.readString();
        expired = in.readString();
        comment = in.readString();
        bonusType = in.readInt();
        isSelected = in.readByte() != 0;
    }

    /**
     * Required by Parcelable: createFromParcel delegates to the Parcel constructor, and newArray
     * returns a typed array of the given size filled with nulls.
     */
    public static final Creator<WelcomeBonusModel> CREATOR = new Creator<WelcomeBonusModel>() {
        @Override
        public WelcomeBonusModel createFromParcel(Parcel in) {
            return new WelcomeBonusModel(in);
        }

        @Override
        public WelcomeBonusModel[] newArray(int size) {
            return new WelcomeBonusModel[size];
        }
    };

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in declaration order, using writeInt, writeFloat or writeString by type,
     * then isSelected as one byte (true becomes 1). A field added here must be read at the same
     * position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(displayId);
        dest.writeString(accountNumber);
        dest.writeString(accountType);
        dest.writeInt(accountId);
        dest.writeString(chargeDate);
        dest.writeFloat(amountInUsd);
        dest.writeString(formattedAmountInUsd);
        dest.writeFloat(amount);
        dest.writeString(formattedAmount);
        dest.writeString(currency);
        dest.writeFloat(requiredTurnover);
        dest.writeString(formattedRequiredTurnover);
        dest.writeFloat(currentTurnover);
        dest.writeString(formattedCurrentTurnover);
        dest.writeInt(status);
        dest.writeString(statusText);
        dest.writeString(expired);
        dest.writeString(comment);
        dest.writeInt(bonusType);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    /**
     * The getters return the formatted strings, not the float amounts.
     */
    public int getDisplayId() {
        return displayId;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAccountType() {
        return accountType;
    }

    public int getAccountId() {
        return accountId;
    }

    public String getChargeDate() {
        return chargeDate;
    }

    public String getFormattedAmountInUsd() {
        return formattedAmountInUsd;
    }

    public String getFormattedAmount() {
        return formattedAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getFormattedRequiredTurnover() {
        return formattedRequiredTurnover;
    }

    public String getFormattedCurrentTurnover() {
        return formattedCurrentTurnover;
    }

    public int getStatus() {
        return status;
    }

    public String getComment() {
        return comment;
    }

    public int getBonusType() {
        return bonusType;
    }

    /**
     * The only setter among the JSON-mapped fields. Changing status leaves statusText as it was.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
