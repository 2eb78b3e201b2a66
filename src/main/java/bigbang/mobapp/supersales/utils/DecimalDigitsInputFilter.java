package bigbang.mobapp.supersales.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Limits a number field to digitsBeforeZero digits before the decimal point and digitsAfterZero
 * after it, e.g. (7, 2) accepts 1234567.89 and refuses an eighth whole digit or a third decimal.
 */
public class DecimalDigitsInputFilter implements InputFilter {

    private Pattern mPattern;

    public DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero) {
        mPattern = Pattern.compile("[0-9]{0," + digitsBeforeZero + "}(\\.[0-9]{0," + digitsAfterZero + "})?");
    }

    /**
     * Checks the text as it would read after the edit; returning "" drops the typed characters
     * and null keeps them.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        Matcher matcher = mPattern.matcher(result);
        if (!matcher.matches()) {
            return "";
        }
        return null;
    }
}
