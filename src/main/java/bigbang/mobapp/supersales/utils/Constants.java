package bigbang.mobapp.supersales.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Shared date formats for display.
 */
public class Constants {

    /**
     * Day, short month and year, e.g. "05-Mar-2024". SimpleDateFormat is not thread safe, so it is
     * used from the main thread only.
     */
    public static final SimpleDateFormat ddMMMyyyy1 = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
}
