package com.velnetro.broker.utils;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;

import com.velnetro.broker.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// methods to format String
public abstract class StringUtils {

    /**
     * Format amount with spaces up to four numbers after decimal point.
     *
     * @param source value to format
     * @return String formatted
     */
    public static String formatAmount(String source) {
        return formatAmountWithSpaces(source, 4);
    }

    public static String formatAmountWithSpaces(String source, int digits) {
        double amount = parseAmount(source);

        DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
        symbols.setGroupingSeparator('\u00A0'); // Unicode Character 'NO-BREAK SPACE'
        format.setDecimalFormatSymbols(symbols);
        format.setMaximumFractionDigits(digits);

        return format.format(amount);
    }

    /**
     * Format amount with commas up to four numbers after decimal point.
     *
     * @param source value to format
     * @return String formatted
     */
    public static String formatAmountWithCommas(String source) {
        return formatAmountWithCommas(source, 4);
    }

    public static String formatAmountWithCommas(String source, int digits) {
        double amount = parseAmount(source);

        DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
        symbols.setGroupingSeparator(',');
        format.setDecimalFormatSymbols(symbols);
        format.setMaximumFractionDigits(digits);

        return format.format(amount);
    }

    /**
     * Returns the provided string with first letter capitalized.
     *
     * @param source string to transform
     * @return String capitalized
     */
    public static String capitalizeFirst(String source) {
        return source.substring(0, 1).toUpperCase() + source.substring(1);
    }

    /**
     * Returns double value of provided string or zero if invalid input.
     *
     * @param source string containing double value
     * @return double value or zero in case of invalid input
     */
    public static double parseAmount(String source) {
        double amount = 0;

        try {
            if (!TextUtils.isEmpty(source)) {
                String value = source.replace(" ", "").replace(',', '.');
                amount = Double.parseDouble(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return amount;
    }

    public static int parseIntOrZero(String value) {
        if (null == value)
            return 0;

        int ret_val = 0;
        try {
            ret_val = Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret_val;
    }

    /**
     * Returns provided source in HTML format.
     *
     * @param html source text
     * @return Spanned formatted html
     */
    public static Spanned toSpannedHtml(String html) {
        Spanned result;
        result = Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_OPTION_USE_CSS_COLORS);
        return result;
    }

    /**
     * Returns text of provided EditText.
     *
     * @param editText source EditText
     * @return String text of the provided EditText
     */
    public static String getTextOf(EditText editText) {
        return editText.getText().toString();
    }

    public static boolean containsHtmlTag(String value) {
        final Pattern tagRegex =
                Pattern.compile("("
                                + "\\<\\w+((\\s+\\w+(\\s*\\=\\s*(?:\".*?\"|'.*?'|[^'\"\\>\\s]+))?)+\\s*|\\s*)\\>"
                                + ".*"  // Allow for any content between opening and closing tag
                                + "\\</\\w+\\>"
                                + ")"
                                + "|"
                                + "(\\<\\w+((\\s+\\w+(\\s*\\=\\s*(?:\".*?\"|'.*?'|[^'\"\\>\\s]+))?)+\\s*|\\s*)/\\>" // Self-closed tag
                                + ")"
                                + "|"
                                + "(&[a-zA-Z][a-zA-Z0-9]+;)"
                        , Pattern.DOTALL);

        if (value == null) {
            return false;
        }

        Matcher matcher = tagRegex.matcher(value);
        return matcher.find();
    }

    /** Return true if the source String equals empty string or null.
     *
     * @param source string to check
     * @return boolean value
     */
    public static boolean isEmpty(String source) {
        return source == null || source.equals("");
    }

    /** Returns true if the provided string has a numeric format.
     *
     * @param source string to check
     * @return boolean value
     */
    public static boolean isNumeric(String source) {
        try {
            Double.parseDouble(source);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Returns true if the provided string is a valid email.
     *
     * @param source string to check
     * @return boolean value
     */
    public static boolean isValidEmail(String source) {
        return (!isEmpty(source)) && Patterns.EMAIL_ADDRESS.matcher(source).matches();
    }

    /**
     * Checks whether the whole input string matches the pattern taken from regex
     * without its first character and its last two characters.
     * A regex ending with `i` is matched case-insensitively.
     * @param input     string to check
     * @param regex     reg. expression to check against
     * @return boolean
     */
    public static boolean matchesRegex(String input, String regex) {
        boolean isIgnoreCase = regex.endsWith("i");
        String pattern = regex.substring(1, regex.length() - 2);
        Pattern p = Pattern.compile(pattern);
        if (isIgnoreCase) {
            p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        }
        Matcher m = p.matcher(input);

        return m.find() && m.group().equals(input);
    }

    /** Return the quantity of a string used localized for this quantity.
     *
     * @param context of the current state of the application
     * @param num the quantity of bullet points
     * @return string used localized
     */
    public static String getQuantityText(Context context, int num) {
        return context.getResources().getQuantityString(R.plurals.num_of_bullet, num);
    }
}
