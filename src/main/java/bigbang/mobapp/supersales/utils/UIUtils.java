/*
 * Static helpers shared by every screen. Date and time: the server keeps every timestamp in UTC as
 * "yyyy/MM/dd HH:mm:ss", while the screens show and type local "dd-MM-yyyy" dates and "hh:mm a"
 * times, so most helpers convert between those two forms; a text that cannot be read gives "" (or
 * null for the Joda values). Device checks (network, SIM, airplane mode, automatic time),
 * formatting, the CSV activity log under <external files>/SuperSales/Log_<yyyy_M_dd>.csv and its
 * upload, the background alarms (tracking, heartbeat, failed-entry retry, refresh-log upload) and
 * a few view and file helpers complete it.
 */
package bigbang.mobapp.supersales.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.AdvanceSetting;
import bigbang.mobapp.supersales.results.CCData;
import bigbang.mobapp.supersales.results.SalesTargetDates;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import com.opencsv.CSVWriter;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UIUtils {

    private static final String TAG = "UIUtils";

    /** Form of every timestamp the server sends and receives, always in UTC. */
    private static final String SERVER_FORMAT = "yyyy/MM/dd HH:mm:ss";
    /** Local date and 12-hour time as the screens type it, e.g. "05-03-2024 03:07 PM". */
    private static final String LOCAL_FORMAT = "dd-MM-yyyy hh:mm a";
    private static final String LOCAL_FORMAT_SECONDS = "dd-MM-yyyy hh:mm:ss a";
    private static final String LOCAL_DATE = "dd-MM-yyyy";
    private static final String LOCAL_TIME = "hh:mm a";

    /** Request codes of the alarms set here; each alarm keeps one PendingIntent under its code. */
    private static final int REQUEST_TRACKING = 1001;
    private static final int REQUEST_FAIL_ENTRY = 1002;
    private static final int REQUEST_REFRESH_LOG = 1003;
    private static final int REQUEST_HEARTBEAT = 999;

    /** A failed upload is tried again this long after it was queued. */
    private static final long FAIL_ENTRY_RETRY_MILLIS = 2 * 60 * 1000;
    /** The refresh controls stay locked for 7 minutes; the refresh log goes up when they open. */
    private static final long REFRESH_LOG_DELAY_MILLIS = 7 * 60 * 1000;

    // ------------------------------------------------------------------ formatting

    /**
     * Formats a number with a DecimalFormat pattern, e.g. "#0.00" gives 1234.5 as "1234.50" and
     * "#,###.##" gives 12345.6 as "12,345.6". The US symbols keep "." as the decimal point, so
     * "#0.00" results can be parsed back with Double.parseDouble.
     */
    public static String customDecimalConverter(String pattern, double value) {
        DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        return format.format(value);
    }

    /** True when the text parses as a number; a partial entry such as "." or "-" does not. */
    public static boolean isNumber(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Stored flags are 1 for on; 0 or a missing value reads as off. */
    public static boolean intToBool(Integer value) {
        return value != null && value == 1;
    }

    /** URL-encodes free text in UTF-8 before it is sent, so any script survives the transport. */
    public static String convertToUTF(String text) {
        if (text == null) return "";
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return text;
        }
    }

    /** Reverses convertToUTF; text that is not URL-encoded comes back as it was. */
    public static String convertFromUTF(String text) {
        if (text == null) return null;
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /** Drops the backslashes JSONObject.toString puts before every "/", e.g. "a\/b" gives "a/b". */
    public static String removeSlash(String text) {
        if (text == null) return "";
        return text.replace("\\/", "/");
    }

    /** Walks the view tree and gives every text view, and any view with setTypeface, the font. */
    public static void setAppFont(ViewGroup container, Typeface font) {
        if (container == null || font == null) return;
        for (int i = 0; i < container.getChildCount(); ++i) {
            View child = container.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(font);
            } else if (child instanceof ViewGroup) {
                setAppFont((ViewGroup) child, font);
            } else {
                try {
                    Method method = child.getClass().getMethod("setTypeface", Typeface.class);
                    method.invoke(child, font);
                } catch (Exception e) {
                }
            }
        }
    }

    /** Tints the compound drawables of a text view with a colour resource. */
    public static void setTextViewDrawableColor(Context context, TextView textView, int colorRes) {
        int color = ContextCompat.getColor(context, colorRes);
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /** A copy of the bitmap with its corners rounded by the given radius in pixels. */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.BLACK);
        canvas.drawRoundRect(rectF, pixels, pixels, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /** Hours part of a minute count: 90 gives 1. */
    public static int getHours(Integer minutes) {
        return minutes == null ? 0 : minutes / 60;
    }

    /** Minutes left over after the whole hours: 90 gives 30. */
    public static int getMinutes(Integer minutes) {
        return minutes == null ? 0 : minutes % 60;
    }

    /** Hour and minute texts as one minute count: "1" and "30" give 90; empty texts count as 0. */
    public static int convertToMinutes(String hours, String minutes) {
        int h = 0, m = 0;
        try {
            if (hours != null && hours.trim().length() > 0) h = Integer.parseInt(hours.trim());
            if (minutes != null && minutes.trim().length() > 0) m = Integer.parseInt(minutes.trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return h * 60 + m;
    }

    /**
     * The customer classes 1 to 4, labelled with the company's own names for them from the
     * advance settings, or "Class A" to "Class D" when none are stored.
     */
    public static ArrayList<CCData> getCustomerClasses(Context context) {
        AdvanceSetting setting = new SessionManager(context).getAdvanceSettings();
        String[] names = {"Class A", "Class B", "Class C", "Class D"};
        if (setting != null) {
            String[] own = {setting.getClassA(), setting.getClassB(), setting.getClassC(), setting.getClassD()};
            for (int i = 0; i < own.length; i++) {
                if (own[i] != null && own[i].trim().length() > 0) names[i] = own[i];
            }
        }
        ArrayList<CCData> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            CCData data = new CCData();
            data.setID(i + 1);
            data.setCustomerClassValue(names[i]);
            list.add(data);
        }
        return list;
    }

    // ------------------------------------------------------------------ date parsing helpers

    private static SimpleDateFormat format(String pattern, TimeZone zone) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        if (zone != null) sdf.setTimeZone(zone);
        return sdf;
    }

    /** Reads text with the first pattern that fits it, or null when none does. */
    private static Date parse(String text, TimeZone zone, String... patterns) {
        if (text == null) return null;
        String value = text.trim();
        if (value.length() == 0 || value.equalsIgnoreCase("null")) return null;
        for (String pattern : patterns) {
            try {
                return format(pattern, zone).parse(value);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /** Server timestamps, also accepting the ISO and dashed forms some replies use. */
    private static Date parseServer(String utc) {
        return parse(utc, TimeZone.getTimeZone("UTC"), SERVER_FORMAT, "yyyy/MM/dd HH:mm",
                "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd", "yyyy-MM-dd");
    }

    private static String toServer(Date date) {
        return date == null ? "" : format(SERVER_FORMAT, TimeZone.getTimeZone("UTC")).format(date);
    }

    private static String toLocal(Date date, String pattern) {
        return date == null ? "" : format(pattern, null).format(date);
    }

    /**
     * The company's own zone when the session holds a valid zone ID for it, otherwise the device
     * zone.
     */
    private static TimeZone companyZone(Context context) {
        try {
            String id = new SessionManager(context).getTimeZone();
            if (id != null && id.length() > 0 && Arrays.asList(TimeZone.getAvailableIDs()).contains(id)) {
                return TimeZone.getTimeZone(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TimeZone.getDefault();
    }

    private static Calendar startOfToday() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today;
    }

    // ------------------------------------------------------------------ current time

    /** Local time stamped on each CSV log row. */
    public static String getCurrentTime() {
        return format(LOCAL_FORMAT_SECONDS, null).format(new Date());
    }

    /** Local time with milliseconds, for the refresh log rows and timing traces. */
    public static String getCurrentTimeForRefreshLog() {
        return format("yyyy/MM/dd HH:mm:ss.SSS", null).format(new Date());
    }

    /** Local date and time sent with the analytics events. */
    public static String getCurrentDateTime() {
        return format("dd-MM-yyyy HH:mm:ss", null).format(new Date());
    }

    /** Now in the server form, kept on records made on the device. */
    public static String currentServerDate() {
        return toServer(new Date());
    }

    // ------------------------------------------------------------------ local to UTC

    /** Local "dd-MM-yyyy hh:mm a" (seconds allowed) to the UTC server form. */
    public static String localToUTC(String local) {
        return toServer(parse(local, null, LOCAL_FORMAT, LOCAL_FORMAT_SECONDS));
    }

    /** Local "dd-MM-yyyy hh:mm:ss a" to the UTC server form, keeping the seconds. */
    public static String localToUTCwithSecond(String local) {
        return toServer(parse(local, null, LOCAL_FORMAT_SECONDS, LOCAL_FORMAT));
    }

    /** Local "yyyy/MM/dd HH:mm:ss" (the tracking and log-out stamps) to the UTC server form. */
    public static String localToUTCTracking(String local) {
        return toServer(parse(local, null, SERVER_FORMAT, "yyyy/MM/dd HH:mm"));
    }

    /** A local "dd-MM-yyyy" day, taken from its local midnight, to the UTC server form. */
    public static String localToUTCReport(String localDate) {
        return toServer(parse(localDate, null, LOCAL_DATE, LOCAL_FORMAT));
    }

    /**
     * A beat plan day typed as "dd-MM-yyyy 00:00 AM" to the server form of that day at 00:00 UTC,
     * which the beat plan list (read from UTC) and the calendar (read as it stands) both show as
     * the day picked.
     */
    public static String localToUTCBeatPlan(String local) {
        return toServer(parse(local, TimeZone.getTimeZone("UTC"), LOCAL_FORMAT, LOCAL_DATE));
    }

    /**
     * An office hour typed as "01-01-1990 hh:mm a" to the UTC "HH:mm" the settings store; it is
     * read back by wrapping it as "1990/01/01 HH:mm:00".
     */
    public static String localToUTCTime(String local) {
        Date date = parse(local, null, LOCAL_FORMAT);
        return date == null ? "" : format("HH:mm", TimeZone.getTimeZone("UTC")).format(date);
    }

    /** Start (00:00:00) of a "dd-MM-yyyy" day in the company's zone, in the UTC server form. */
    public static String localToUTCWithGMT(Context context, String localDate) {
        Date date = parse(localDate, companyZone(context), LOCAL_DATE, "yyyy-MM-dd'T'HH:mm:ss", "yyyy/MM/dd");
        if (date == null) return "";
        Calendar calendar = Calendar.getInstance(companyZone(context));
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return toServer(calendar.getTime());
    }

    /** End (23:59:59) of a "dd-MM-yyyy" day in the company's zone, in the UTC server form. */
    public static String localToUTCWithGMTEndDate(Context context, String localDate) {
        Date date = parse(localDate, companyZone(context), LOCAL_DATE, "yyyy-MM-dd'T'HH:mm:ss", "yyyy/MM/dd");
        if (date == null) return "";
        Calendar calendar = Calendar.getInstance(companyZone(context));
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        return toServer(calendar.getTime());
    }

    /**
     * A leave or manual-attendance day shown as " d MMM, yyyy" (or "dd-MM-yyyy") with a time,
     * e.g. " 5 Mar, 2024 12:00:00", to the UTC server form.
     */
    public static String locatToGMTNewFormat(String local) {
        return toServer(parse(local, null, "d MMM, yyyy HH:mm:ss", "dd-MM-yyyy HH:mm:ss", SERVER_FORMAT));
    }

    // ------------------------------------------------------------------ UTC to local

    /** UTC server time to local "dd-MM-yyyy hh:mm a", the form parseLocalDate reads. */
    public static String utcToLocalTime(String utc) {
        return toLocal(parseServer(utc), LOCAL_FORMAT);
    }

    /** Local "dd-MM-yyyy" day of a UTC server time. */
    public static String getFormattedDateFromUTC(String utc, Context context) {
        return toLocal(parseServer(utc), LOCAL_DATE);
    }

    /** Local "hh:mm a" time of a UTC server time. */
    public static String getFormattedTimeFromUTC(String utc, Context context) {
        return toLocal(parseServer(utc), LOCAL_TIME);
    }

    /** Local date and time together, e.g. "05 Mar 2024, 03:07 PM", for the detail cards. */
    public static String getFormattedDateFromUTCnewUI(String utc, Context context) {
        return toLocal(parseServer(utc), "dd MMM yyyy, hh:mm a");
    }

    /** Local "dd-MM-yyyy" day of a UTC server time. */
    public static String getDateFromUTC(String utc) {
        return toLocal(parseServer(utc), LOCAL_DATE);
    }

    /**
     * The "dd-MM-yyyy" day, in the company's zone, of a day sent by localToUTCWithGMT or
     * localToUTCWithGMTEndDate, so that a date without a time is the same day whatever the
     * phone's zone.
     */
    public static String getDateFromUTCWithGMT(Context context, String utc) {
        Date date = parseServer(utc);
        return date == null ? "" : format(LOCAL_DATE, companyZone(context)).format(date);
    }

    /** Short local month and day of a UTC server time, e.g. "Mar 05". */
    public static String getMonthNDayFromUTC(String utc) {
        return toLocal(parseServer(utc), "MMM dd");
    }

    /** Local "hh:mm a" time of a GMT server time. */
    public static String gmtToLocalTime(String gmt, Context context) {
        return toLocal(parseServer(gmt), LOCAL_TIME);
    }

    /**
     * "hh:mm a" of a time saved on the device while offline; those are kept in local time, so no
     * zone shift is applied.
     */
    public static String gmtToLocalTimeForOffline(String local, Context context) {
        return toLocal(parse(local, null, SERVER_FORMAT, "yyyy/MM/dd HH:mm"), LOCAL_TIME);
    }

    /** Meeting date and time in local form, e.g. "05 Mar 2024 03:07 PM". */
    public static String meetingLocalTime(String utc) {
        return toLocal(parseServer(utc), "dd MMM yyyy hh:mm a");
    }

    /** A beat plan start time kept as UTC "HH:mm:ss" (or "HH:mm") shown as local "hh:mm a". */
    public static String getTimeFormatBeatPlan(String utcTime) {
        if (utcTime == null || utcTime.trim().length() == 0 || utcTime.equalsIgnoreCase("null")) return "";
        String time = utcTime.trim();
        if (time.length() == 5) time = time + ":00";
        if (time.contains(" ")) return toLocal(parseServer(time), LOCAL_TIME);
        return toLocal(parseServer("1990/01/01 " + time), LOCAL_TIME);
    }

    /** The reverse of getTimeFormatBeatPlan: a local "hh:mm a" to the UTC "HH:mm:ss" saved. */
    public static String getTimeFormatForCreateBeatPlan(String localTime) {
        Date date = parse("01-01-1990 " + (localTime == null ? "" : localTime.trim()), null, LOCAL_FORMAT);
        return date == null ? "" : format("HH:mm:ss", TimeZone.getTimeZone("UTC")).format(date);
    }

    /**
     * Brings a server time in any of its forms (ISO, dashed, slashed) to the "yyyy/MM/dd
     * HH:mm:ss" form the other helpers read; the time itself is not shifted.
     */
    public static String mapToDataChangeTime(String serverTime) {
        return toServer(parseServer(serverTime));
    }

    // ------------------------------------------------------------------ reformatting local texts

    /** A displayed "dd MMM yyyy" day to "dd-MM-yyyy". */
    public static String changeDateFormat(String displayDate) {
        return changeDateFormat(displayDate, "dd MMM yyyy", LOCAL_DATE);
    }

    /** Re-writes a date text from one pattern to another; "" when it does not fit the first. */
    public static String changeDateFormat(String date, String fromPattern, String toPattern) {
        Date parsed = parse(date, null, fromPattern);
        return parsed == null ? "" : format(toPattern, null).format(parsed);
    }

    /** A displayed "dd MMM yyyy" day to the "yyyy/MM/dd" day key of the sales plan queries. */
    public static String changeDateFormatForSalesPlan(String displayDate) {
        return changeDateFormat(displayDate, "dd MMM yyyy", "yyyy/MM/dd");
    }

    /** A "d/M/yyyy" day to the " d MMM, yyyy" label the leave screens show. */
    public static String dateFormatLocal(String date) {
        return changeDateFormat(date, "d/M/yyyy", " d MMM, yyyy");
    }

    /**
     * Re-writes a date text; the order of arguments is input pattern, output pattern, text. A text
     * that does not fit the input pattern throws ParseException.
     */
    public static String getStringDateFrom(String fromPattern, String toPattern, String date) throws ParseException {
        return format(toPattern, null).format(format(fromPattern, null).parse(date));
    }

    /** True when the text is a real date in the pattern (non-lenient, so 31-02 fails). */
    public static boolean isThisValidDate(String date, String pattern) {
        if (date == null) return false;
        SimpleDateFormat sdf = format(pattern, null);
        sdf.setLenient(false);
        try {
            sdf.parse(date.trim());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // ------------------------------------------------------------------ Joda values

    /** A local "dd-MM-yyyy hh:mm a" text (seconds allowed) as a Joda DateTime. */
    public static DateTime parseLocalDate(String local) {
        Date date = parse(local, null, LOCAL_FORMAT, LOCAL_FORMAT_SECONDS, LOCAL_DATE);
        return date == null ? null : new DateTime(date);
    }

    /** A report field "dd-MM-yyyy" as a Joda DateTime at local midnight. */
    public static DateTime parseLocalDateReport(String localDate) {
        Date date = parse(localDate, null, LOCAL_DATE);
        return date == null ? null : new DateTime(date);
    }

    /** A month field "MM-yyyy 00:00 AM" as a Joda DateTime on the first of that month. */
    public static DateTime parseLocalMonthYear(String localMonth) {
        Date date = parse(localMonth, null, "MM-yyyy hh:mm a", "MM-yyyy");
        return date == null ? null : new DateTime(date);
    }

    /** A beat plan date, either "dd-MM-yyyy" or a server time, as a Joda DateTime. */
    public static DateTime parseDateForBeatPlan(String date) {
        Date parsed = parse(date, null, LOCAL_DATE, LOCAL_FORMAT);
        if (parsed == null) parsed = parseServer(date);
        return parsed == null ? null : new DateTime(parsed);
    }

    /** A "yyyy/MM/dd HH:mm:ss" text as a Joda DateTime, read as written. */
    public static DateTime parseDate(String date) {
        Date parsed = parse(date, null, SERVER_FORMAT, "yyyy/MM/dd");
        return parsed == null ? null : new DateTime(parsed);
    }

    /** The "yyyy/MM/dd" day of a Joda DateTime. */
    public static String getServerDateFromDT(DateTime dateTime) {
        return dateTime == null ? "" : format("yyyy/MM/dd", null).format(dateTime.toDate());
    }

    // ------------------------------------------------------------------ comparisons

    /** True when the "dd-MM-yyyy" day is today or later, the rule for new visits and orders. */
    public static boolean compareDate(String localDate) {
        Date date = parse(localDate, null, LOCAL_DATE);
        return date != null && !date.before(startOfToday().getTime());
    }

    /** True when the "dd-MM-yyyy hh:mm a" moment is still ahead of now. */
    public static boolean compareDateTime(String localDateTime) {
        Date date = parse(localDateTime, null, LOCAL_FORMAT, LOCAL_FORMAT_SECONDS);
        return date != null && date.after(new Date());
    }

    /** True when the "dd-MM-yyyy" day is not after today, so past and today are accepted. */
    public static boolean compareCurrentDate(String localDate) {
        return compareCurrentDate(localDate, LOCAL_DATE);
    }

    /**
     * True when the date text, read with the given pattern, is not after the current date at the
     * same precision; a pattern with a time part also accepts a text that only holds the date.
     */
    public static boolean compareCurrentDate(String date, String pattern) {
        String datePart = pattern.split(" [Hh]")[0];
        Date parsed = parse(date, null, pattern, datePart);
        if (parsed == null) return false;
        SimpleDateFormat sdf = format(datePart, null);
        try {
            Date today = sdf.parse(sdf.format(new Date()));
            Date value = sdf.parse(sdf.format(parsed));
            return !value.after(today);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True when the value falls on today's local date: a bare "yyyy/MM/dd" day is taken as it is,
     * a UTC server time is first turned into local time.
     */
    public static boolean compareCurrentDateSalesReport(String date) {
        if (date == null || date.trim().length() < 10) return false;
        String today = format("yyyy/MM/dd", null).format(new Date());
        String value = date.trim();
        if (value.length() == 10) {
            return value.replace('-', '/').equals(today);
        }
        return toLocal(parseServer(value), "yyyy/MM/dd").equals(today);
    }

    /** True when the "dd-MM-yyyy" start day is not after the end day. */
    public static boolean compareDates(String startDate, String endDate) {
        Date start = parse(startDate, null, LOCAL_DATE);
        Date end = parse(endDate, null, LOCAL_DATE);
        return start != null && end != null && !start.after(end);
    }

    /** compareDates for the "yyyy/MM/dd" fields of the sales order filter. */
    public static boolean compareDatesSO(String startDate, String endDate) {
        Date start = parse(startDate, null, "yyyy/MM/dd");
        Date end = parse(endDate, null, "yyyy/MM/dd");
        return start != null && end != null && !start.after(end);
    }

    /** True when the "hh:mm a" start time is before the end time. */
    public static boolean compareTime(String startTime, String endTime) {
        Date start = parse(startTime, null, LOCAL_TIME);
        Date end = parse(endTime, null, LOCAL_TIME);
        return start != null && end != null && start.before(end);
    }

    /** True when either "dd-MM-yyyy" end of the range is today. */
    public static boolean checkForToday(String startDate, String endDate) {
        String today = format(LOCAL_DATE, null).format(new Date());
        return today.equals(changeDateFormat(startDate, LOCAL_DATE, LOCAL_DATE))
                || today.equals(changeDateFormat(endDate, LOCAL_DATE, LOCAL_DATE));
    }

    /**
     * True when the "H:m:s" time lies in [start, end]; the texts may be unpadded, e.g. "0:5:00".
     */
    public static boolean isBetween(String startTime, String endTime, String time) {
        Date start = parse(startTime, null, "H:m:s", "H:m");
        Date end = parse(endTime, null, "H:m:s", "H:m");
        Date value = parse(time, null, "H:m:s", "H:m");
        return start != null && end != null && value != null && !value.before(start) && !value.after(end);
    }

    /** True when a shift's end time is earlier in the day than its start, i.e. it ends after midnight. */
    public static boolean isAfterEndTime(String endTime, String startTime) {
        Date end = parse(endTime, null, "H:m:s", "H:m", LOCAL_TIME);
        Date start = parse(startTime, null, "H:m:s", "H:m", LOCAL_TIME);
        return end != null && start != null && end.before(start);
    }

    /** Whole minutes from a check-in to a check-out, both UTC server times; 0 when unreadable. */
    public static int getCheckInCheckOutDifference(String checkInTime, String checkOutTime) {
        return (int) minutesBetween2Dates(checkInTime, checkOutTime);
    }

    /** Whole minutes from the first UTC server time to the second; 0 when either is unreadable. */
    public static long minutesBetween2Dates(String from, String to) {
        Date start = parseServer(from);
        Date end = parseServer(to);
        if (start == null || end == null) return 0;
        return (end.getTime() - start.getTime()) / (60 * 1000);
    }

    /** Days from the first "dd-MM-yyyy" day to the second; 0 when either is unreadable. */
    public static long daysBetween2Dates(String from, String to) {
        Date start = parse(from, null, LOCAL_DATE);
        Date end = parse(to, null, LOCAL_DATE);
        if (start == null || end == null) return 0;
        return Math.round((end.getTime() - start.getTime()) / (24d * 60 * 60 * 1000));
    }

    /**
     * The sales target periods for spinner position 1 (weekly), 2 (monthly), 3 (quarterly) and 4
     * (yearly), from the current one on, as "dd-MM-yyyy" start and end days. Position 0 (daily)
     * and unknown positions give an empty list.
     */
    public static ArrayList<SalesTargetDates> getDates(int position) {
        ArrayList<SalesTargetDates> list = new ArrayList<>();
        SimpleDateFormat sdf = format(LOCAL_DATE, null);
        Calendar start = startOfToday();
        int count, field, step;
        switch (position) {
            case 1:
                start.setFirstDayOfWeek(Calendar.MONDAY);
                start.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                if (start.after(startOfToday())) start.add(Calendar.DATE, -7);
                count = 8; field = Calendar.DATE; step = 7;
                break;
            case 2:
                start.set(Calendar.DAY_OF_MONTH, 1);
                count = 12; field = Calendar.MONTH; step = 1;
                break;
            case 3:
                start.set(Calendar.DAY_OF_MONTH, 1);
                start.set(Calendar.MONTH, (start.get(Calendar.MONTH) / 3) * 3);
                count = 4; field = Calendar.MONTH; step = 3;
                break;
            case 4:
                start.set(Calendar.DAY_OF_YEAR, 1);
                count = 2; field = Calendar.YEAR; step = 1;
                break;
            default:
                return list;
        }
        for (int i = 0; i < count; i++) {
            Calendar end = (Calendar) start.clone();
            end.add(field, step);
            end.add(Calendar.DATE, -1);
            SalesTargetDates dates = new SalesTargetDates();
            dates.setStartDate(sdf.format(start.getTime()));
            dates.setEndDate(sdf.format(end.getTime()));
            list.add(dates);
            start.add(field, step);
        }
        return list;
    }

    /**
     * The next tracking moment: the next quarter hour when fifteen-minute tracking is on,
     * otherwise the next half hour, e.g. at 10:07 it gives 10:15 or 10:30.
     */
    public static Calendar getSuitableCalender(boolean isFifteenMinuteTracking) {
        int slot = isFifteenMinuteTracking ? 15 : 30;
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        int minute = calendar.get(Calendar.MINUTE);
        calendar.add(Calendar.MINUTE, slot - (minute % slot));
        return calendar;
    }

    /**
     * True while the time of day is inside the company's tracking hours (session tracking start
     * and end, 08:00:00 to 21:00:00 by default); location fixes are taken only then.
     */
    public static boolean isLocationTime(Context context) {
        SessionManager session = new SessionManager(context);
        Calendar now = Calendar.getInstance();
        String time = now.get(Calendar.HOUR_OF_DAY) + ":" + now.get(Calendar.MINUTE) + ":" + now.get(Calendar.SECOND);
        // Unreadable tracking hours do not block locations.
        if (parse(session.getTrackingStartTime(), null, "H:m:s", "H:m") == null
                || parse(session.getTrackingEndTime(), null, "H:m:s", "H:m") == null) return true;
        return isBetween(session.getTrackingStartTime(), session.getTrackingEndTime(), time);
    }

    // ------------------------------------------------------------------ location

    /** Both coordinates must be above zero; the starting 0/0 of a screen is refused. */
    public static boolean isLatitudeAndLongitudeGreaterThanZero(double latitude, double longitude) {
        return latitude > 0 && longitude > 0;
    }

    /**
     * Reverse-geocodes through the Google geocoding web service, used when the device Geocoder
     * has no answer. The Address carries the formatted address already split into two lines (0
     * and 1), the state (admin area), city (sub-admin area), locality, country and postal code.
     * Null when the service cannot be reached or finds nothing.
     */
    public static Address getAddress(String latitude, String longitude) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL("https://maps.googleapis.com/maps/api/geocode/json?latlng="
                    + latitude + "," + longitude + "&sensor=true");
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder body = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) body.append(line);
            reader.close();

            JSONObject json = new JSONObject(body.toString());
            JSONArray results = json.optJSONArray("results");
            if (!"OK".equalsIgnoreCase(json.optString("status")) || results == null || results.length() == 0) {
                return null;
            }
            JSONObject result = results.getJSONObject(0);
            Address address = new Address(Locale.getDefault());
            address.setLatitude(Double.parseDouble(latitude));
            address.setLongitude(Double.parseDouble(longitude));

            String[] parts = result.optString("formatted_address").split(",");
            int half = (parts.length + 1) / 2;
            StringBuilder line0 = new StringBuilder(), line1 = new StringBuilder();
            for (int i = 0; i < parts.length; i++) {
                StringBuilder target = i < half ? line0 : line1;
                if (target.length() > 0) target.append(",");
                target.append(parts[i].trim().length() > 0 && target.length() > 0 ? " " + parts[i].trim() : parts[i].trim());
            }
            address.setAddressLine(0, line0.toString());
            address.setAddressLine(1, line1.toString());

            JSONArray components = result.optJSONArray("address_components");
            if (components != null) {
                for (int i = 0; i < components.length(); i++) {
                    JSONObject component = components.getJSONObject(i);
                    String types = component.optJSONArray("types") == null ? "" : component.optJSONArray("types").toString();
                    String name = component.optString("long_name");
                    if (types.contains("\"administrative_area_level_1\"")) {
                        address.setAdminArea(name);
                    } else if (types.contains("\"administrative_area_level_2\"")) {
                        address.setSubAdminArea(name);
                    } else if (types.contains("\"locality\"")) {
                        address.setLocality(name);
                    } else if (types.contains("\"country\"")) {
                        address.setCountryName(name);
                        address.setCountryCode(component.optString("short_name"));
                    } else if (types.contains("\"postal_code\"")) {
                        address.setPostalCode(name);
                    }
                }
            }
            if (address.getSubAdminArea() == null) address.setSubAdminArea(address.getLocality());
            return address;
        } catch (Exception e) {
            Log.e(TAG, "getAddress: " + e);
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * One-line address of a position: the device Geocoder first, the web service when the
     * Geocoder has nothing, and "" when neither answers.
     */
    public static String getAddressString(Context context, double latitude, double longitude) {
        Address address = null;
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) address = addresses.get(0);
        } catch (Exception e) {
            Log.e(TAG, "Geocoder: " + e);
        }
        if (address == null) address = getAddress(latitude + "", longitude + "");
        if (address == null) return "";
        StringBuilder text = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            String line = address.getAddressLine(i);
            if (line == null || line.trim().length() == 0) continue;
            if (text.length() > 0) text.append(", ");
            text.append(line.trim());
        }
        return text.toString();
    }

    // ------------------------------------------------------------------ device state

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return false;
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** True when no SIM card is inserted. */
    public static boolean isNoSimDetect(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null || manager.getSimState() == TelephonyManager.SIM_STATE_ABSENT;
    }

    public static boolean isAirplaneModeOn(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /** Automatic (network) date and time; a device that has never stored the setting uses it. */
    public static boolean isAutoTimeEnabled(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 1) == 1;
    }

    /** Automatic (network) time zone; a device that has never stored the setting uses it. */
    public static boolean isAutoTimeZoneEnabled(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 1) == 1;
    }

    public static boolean checkPermission(String permission, Context context) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Switches Wi-Fi, which sharpens network location; newer Android versions ignore the request. */
    public static void ONOFFWiFi(Context context, boolean enable) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null && wifiManager.isWifiEnabled() != enable) {
                wifiManager.setWifiEnabled(enable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) return false;
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** Manufacturer and model, e.g. "Samsung SM-G960F"; a model that names its maker stands alone. */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.toLowerCase(Locale.US).startsWith(manufacturer.toLowerCase(Locale.US))) {
            return capitalize(model);
        }
        return capitalize(manufacturer) + " " + model;
    }

    private static String capitalize(String text) {
        if (text == null || text.length() == 0) return "";
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    // ------------------------------------------------------------------ files

    /** Name a downloaded file is kept under: the last path segment. */
    public static String getFilename(String name) {
        if (name == null) return "";
        String value = name;
        int query = value.indexOf('?');
        if (query >= 0) value = value.substring(0, query);
        return value.substring(value.lastIndexOf('/') + 1);
    }

    /** The same name getFilename gives, taken from a download URL. */
    public static String getFileNameFromUrl(URL url) {
        return getFilename(url.getPath());
    }

    /** Closes a download's stream, if it was opened; a failure to close is only printed. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** True when the photo is at most 2 MB (whole megabytes), so it can go up without shrinking. */
    public static boolean checkFileSize(String path) {
        File file = new File(path);
        long sizeInMb = file.length() / 1024 / 1024;
        return file.exists() && sizeInMb <= 2;
    }

    /** Streams a downloaded body into the file; false when anything fails. */
    public static boolean writeResponseBodyToDisk(ResponseBody body, File file) {
        if (body == null) return false;
        InputStream input = null;
        OutputStream output = null;
        try {
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            input = body.byteStream();
            output = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            output.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (input != null) input.close();
                if (output != null) output.close();
            } catch (Exception ignored) {
            }
        }
    }

    /** Opens a mail composer with the file at path attached. */
    public static void sendMail(Activity activity, String path, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        File file = new File(path);
        if (file.exists()) {
            Uri uri = Build.VERSION.SDK_INT > 23
                    ? FileProvider.getUriForFile(activity, "bigbang.mobapp.supersales.provider", file)
                    : Uri.fromFile(file);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        activity.startActivity(Intent.createChooser(intent, "Send mail..."));
    }

    // ------------------------------------------------------------------ logs

    private static File logFolder(Context context) {
        File folder = new File(context.getExternalFilesDir(null).getAbsolutePath() + "/SuperSales");
        if (!folder.exists()) folder.mkdirs();
        logDirectory = folder;
        return folder;
    }

    /** "yyyy_M_dd" of a day, the part of the log file name between "Log_" and ".csv". */
    private static String logFileDate(Calendar day) {
        return day.get(Calendar.YEAR) + "_" + (day.get(Calendar.MONTH) + 1) + "_"
                + String.format(Locale.US, "%02d", day.get(Calendar.DAY_OF_MONTH));
    }

    /** Yesterday's log file date, the file the daily upload sends. */
    public static String getPreviousDayDateForCSVLogFile() {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        return logFileDate(yesterday);
    }

    /** Appends one row (time, screen, method, message) to today's CSV log. */
    public static void appendLogCsv(String screen, String method, String message, String time, Context context) {
        appendLogCsv(screen, method, message, time, "", context);
    }

    /** Appends one row (time, screen, method, message, location) to today's CSV log. */
    public static void appendLogCsv(String screen, String method, String message, String time, String location, Context context) {
        if (context == null) return;
        try {
            File file = new File(logFolder(context), "Log_" + logFileDate(Calendar.getInstance()) + ".csv");
            boolean isNew = !file.exists();
            CSVWriter writer = new CSVWriter(new FileWriter(file, true));
            if (isNew) {
                writer.writeNext(new String[]{"TIME", "SCREEN", "METHOD", "MESSAGE", "LOCATION"});
            }
            writer.writeNext(new String[]{time, screen, method, message, location});
            writer.close();
        } catch (Exception e) {
            Log.e(TAG, "appendLogCsv: " + e);
        }
    }

    /**
     * Appends a line to the plain-text log next to the CSV logs; without a context at hand it goes
     * to the app's last known files folder, or only to logcat.
     */
    public static void appendLog(String text) {
        Log.e(TAG, text);
        if (logDirectory == null) return;
        try {
            FileWriter writer = new FileWriter(new File(logDirectory, "log.txt"), true);
            writer.append(getCurrentTime()).append(" ").append(text).append("\n");
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The log folder found by the last call that had a context, so appendLog knows where to write. */
    private static File logDirectory;

    /** Records which camera API a capture screen runs on, in the CSV log. */
    public static void cameraLog(Context context, String message) {
        appendLogCsv("Camera", "cameraLog", message + " - " + getDeviceName() + " Android " + Build.VERSION.RELEASE,
                getCurrentTime(), context);
    }

    /**
     * Sends a CSV log file to the log endpoint as a multipart upload with the session's IDs. The
     * local file is deleted once the server answers "Success"; "Invalid Token" logs out.
     */
    public static class UploadCSVAsync extends AsyncTask<Void, String, String> {
        private final String filePath, apiName;
        private final Context context;
        private final SessionManager session;

        public UploadCSVAsync(String filePath, String apiName, Context context) {
            this.filePath = filePath;
            this.apiName = apiName;
            this.context = context;
            this.session = new SessionManager(context);
        }

        @Override
        protected String doInBackground(Void... params) {
            if (!isOnline(context)) return "";
            String responseText = "";
            try {
                BasicHttpParams httpParams = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
                HttpConnectionParams.setSoTimeout(httpParams, 15000);
                DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
                HttpPost httpPost = new HttpPost(apiName);
                MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                File file = new File(filePath);
                if (file.exists()) {
                    entity.addPart("File", new FileBody(file));
                }
                entity.addPart("TokenID", new StringBody(session.getTokenID()));
                entity.addPart("UserID", new StringBody(session.getUserID() + ""));
                entity.addPart("CompanyID", new StringBody(session.getCompanyID() + ""));
                httpPost.setEntity(entity);
                HttpResponse response = httpClient.execute(httpPost);
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line;
                while ((line = reader.readLine()) != null) responseText += line;
                reader.close();

                JSONObject json = new JSONObject(responseText);
                String status = json.optString("status");
                if (status.equalsIgnoreCase("Invalid Token")) {
                    session.logoutUser();
                } else if (status.equalsIgnoreCase("Success")) {
                    file.delete();
                    session.setLogFileUploadedStatus(1);
                } else {
                    session.setLogFileUploadedStatus(0);
                }
            } catch (Exception e) {
                Log.e(TAG, "UploadCSVAsync: " + e);
            }
            return responseText;
        }
    }

    // ------------------------------------------------------------------ alarms and services

    private static AlarmManager alarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Exact wake-up alarm that also fires in Doze; where the app may not set exact alarms
     * (Android 12 on, without the exact-alarm permission) the nearest allowed inexact one is set.
     */
    private static void setExactAlarm(Context context, long triggerAtMillis, PendingIntent pendingIntent) {
        AlarmManager manager = alarmManager(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !manager.canScheduleExactAlarms()) {
            manager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
        } else {
            manager.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
        }
    }

    private static int pendingFlags(int flags) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? flags | PendingIntent.FLAG_IMMUTABLE : flags;
    }

    /**
     * Registers a receiver for the app's own broadcasts: not exported on API 33 and up, where
     * the flag exists (and an app targeting 34 must give one); a plain registration below.
     */
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        return context.registerReceiver(receiver, filter);
    }

    /**
     * Arms the tracking alarm: SimpleWakefulReceiver fires at the next tracking slot, records a
     * position and arms the one after. Nothing changes while an alarm is already pending.
     */
    public static void registerUserTrackingReceiver(Context context) {
        try {
            SessionManager session = new SessionManager(context);
            Intent intent = new Intent(context, SimpleWakefulReceiver.class);
            PendingIntent pending = PendingIntent.getBroadcast(context, REQUEST_TRACKING, intent,
                    pendingFlags(PendingIntent.FLAG_NO_CREATE));
            session.setIsJobSet(true);
            if (pending == null) {
                scheduleNextTracking(context);
            }
        } catch (Exception e) {
            appendLogCsv(TAG, "registerUserTrackingReceiver", "Exception: " + e.getMessage(), getCurrentTime(), context);
        }
    }

    /** Sets the tracking alarm for the next slot, replacing any pending one. */
    static void scheduleNextTracking(Context context) {
        SessionManager session = new SessionManager(context);
        Intent intent = new Intent(context, SimpleWakefulReceiver.class);
        PendingIntent pending = PendingIntent.getBroadcast(context, REQUEST_TRACKING, intent,
                pendingFlags(PendingIntent.FLAG_UPDATE_CURRENT));
        Calendar next = getSuitableCalender(session.getIsFifteenMinuteTracking());
        setExactAlarm(context, next.getTimeInMillis(), pending);
        appendLogCsv(TAG, "scheduleNextTracking", "next track set @: " + next.getTime(), getCurrentTime(), context);
    }

    /** Cancels the tracking alarm and stops the background location service. */
    public static void unregisterUserTrackingReceiver(Context context) {
        try {
            Intent intent = new Intent(context, SimpleWakefulReceiver.class);
            PendingIntent pending = PendingIntent.getBroadcast(context, REQUEST_TRACKING, intent,
                    pendingFlags(PendingIntent.FLAG_NO_CREATE));
            if (pending != null) {
                alarmManager(context).cancel(pending);
                pending.cancel();
            }
            context.stopService(new Intent(context, LocationService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the scheduled background work of the signed-out user: the job scheduler's jobs,
     * the failed-entry retry and the refresh-log upload, and clears the job flag.
     */
    public static void cancelJOB(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                if (scheduler != null) scheduler.cancelAll();
            }
            cancelAlarm(context, new Intent(context, FailEntryReceiver.class), REQUEST_FAIL_ENTRY);
            cancelAlarm(context, new Intent(context, RefreshLogReceiver.class), REQUEST_REFRESH_LOG);
            new SessionManager(context).setIsJobSet(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void cancelAlarm(Context context, Intent intent, int requestCode) {
        PendingIntent pending = PendingIntent.getBroadcast(context, requestCode, intent,
                pendingFlags(PendingIntent.FLAG_NO_CREATE));
        if (pending != null) {
            alarmManager(context).cancel(pending);
            pending.cancel();
        }
    }

    /**
     * Starts the repeating heartbeat: AlarmReceiver gets a "HeartBeat" broadcast now and every
     * five minutes. An already running heartbeat is left alone.
     */
    public static void registerHeartbeatReceiver(Context context) {
        try {
            Intent intent = new Intent(context, AlarmReceiver.class);
            intent.putExtra("HeartBeat", "Yes");
            intent.setAction("salespro.heartBeat");
            if (PendingIntent.getBroadcast(context, REQUEST_HEARTBEAT, intent, pendingFlags(PendingIntent.FLAG_NO_CREATE)) == null) {
                PendingIntent pending = PendingIntent.getBroadcast(context, REQUEST_HEARTBEAT, intent,
                        pendingFlags(PendingIntent.FLAG_UPDATE_CURRENT));
                alarmManager(context).setRepeating(AlarmManager.ELAPSED_REALTIME, android.os.SystemClock.elapsedRealtime(),
                        300000L, pending);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks FailEntryReceiver to upload the queued offline entries in two minutes; a newer call
     * moves the pending retry.
     */
    public static void setAlarmForFailEntry(Context context) {
        try {
            Intent intent = new Intent(context, FailEntryReceiver.class);
            PendingIntent pending = PendingIntent.getBroadcast(context, REQUEST_FAIL_ENTRY, intent,
                    pendingFlags(PendingIntent.FLAG_UPDATE_CURRENT));
            setExactAlarm(context, System.currentTimeMillis() + FAIL_ENTRY_RETRY_MILLIS, pending);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Arms the upload of the location-refresh log rows (db.insertLog) for when the refresh
     * window closes; RefreshLogReceiver sends them with addRefreshLog.
     */
    public static void setAlarmForLog(Context context) {
        try {
            Intent intent = new Intent(context, RefreshLogReceiver.class);
            PendingIntent pending = PendingIntent.getBroadcast(context, REQUEST_REFRESH_LOG, intent,
                    pendingFlags(PendingIntent.FLAG_UPDATE_CURRENT));
            setExactAlarm(context, System.currentTimeMillis() + REFRESH_LOG_DELAY_MILLIS, pending);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the stored refresh log rows, one JSON object per row, and deletes them once the
     * server answers "Success". Offline, the rows wait and the upload is armed again.
     */
    public static class RefreshLogReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            final SessionManager session = new SessionManager(context);
            if (!session.isLoggedIn()) return;
            if (!isOnline(context)) {
                setAlarmForLog(context);
                return;
            }
            final DatabaseHandler db = DatabaseHandler.getInstance(context);
            ArrayList<HashMap<String, String>> logs = db.getRefreshLogs();
            if (logs == null || logs.size() == 0) return;
            JSONArray rows = new JSONArray();
            for (HashMap<String, String> log : logs) {
                rows.put(new JSONObject(log));
            }
            final PendingResult result = goAsync();
            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(context).addRefreshLog(rows.toString(),
                    session.getUserID(), session.getCompanyID(), null, session.getTokenID()), new Callback<SuccessResult>() {
                @Override
                public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                    SuccessResult body = response.body();
                    if (body != null && "Success".equalsIgnoreCase(body.getStatus())) {
                        db.deleteRefreshLogs();
                    } else if (body != null && "Invalid Token".equalsIgnoreCase(body.getStatus())) {
                        session.logoutUser();
                    }
                    result.finish();
                }

                @Override
                public void onFailure(Call<SuccessResult> call, Throwable t) {
                    setAlarmForLog(context);
                    result.finish();
                }
            });
        }
    }

    /**
     * Starts the background location service for a signed-in user (it records and sends the
     * positions) and stops it otherwise.
     */
    public static void startStopLocationService(Context context) {
        Intent intent = new Intent(context, LocationService.class);
        if (new SessionManager(context).isLoggedIn()
                && checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, context)) {
            context.startService(intent);
        } else {
            context.stopService(intent);
        }
    }
}
