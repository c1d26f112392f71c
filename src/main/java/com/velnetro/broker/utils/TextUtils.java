package com.velnetro.broker.utils;

import android.widget.EditText;

/** The string helpers under the names the older screens use (see StringUtils). */
public abstract class TextUtils extends StringUtils {

    /** The text of a field. */
    public static String getValue(EditText editText) {
        return getTextOf(editText);
    }

    public static String amountFormatting(String amount) {
        return formatAmount(amount);
    }

    public static double getDoubleValue(String value) {
        return parseAmount(value);
    }

    public static int getIntValue(String value) {
        return parseIntOrZero(value);
    }

    public static boolean hasHtml(String value) {
        return containsHtmlTag(value);
    }

    /** Whether the input matches a validation pattern sent by the server ("/.../i" form). */
    public static boolean stringValidation(String input, String regex) {
        return matchesRegex(input, regex);
    }

    /** A trading account number: digits only. */
    public static boolean isValidTradingAccount(String account) {
        return !isEmpty(account) && account.matches("\\d+");
    }
}
