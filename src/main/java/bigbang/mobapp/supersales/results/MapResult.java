/*
 * Holds check-in location state in static fields, so one set of values is shared by every caller
 * in the process and lasts until it is overwritten. All members are static, so no instance is
 * needed.
 */
package bigbang.mobapp.supersales.results;

import com.google.android.gms.maps.model.LatLng;

public class MapResult {
    /**
     * Null until setCheckinLatLng is called. It is kept apart from latitude and longitude below,
     * and setting one does not update the other.
     */
    private static LatLng checkinLatLng;
    private static double latitude ;
    /**
     * Defaults are isCheckIn false, isPerAddress true, and 0.0 for both coordinates.
     */
    private static boolean isCheckIn = false;
    private static boolean isPerAddress = true;
    private static double longitude;

    public static LatLng getCheckinLatLng() {
        return checkinLatLng;
    }

    public static void setCheckinLatLng(LatLng checkinLatLng) {
        MapResult.checkinLatLng = checkinLatLng;
    }

    public static double getLatitude() {
        return latitude;
    }

    public static void setLatitude(double latitude) {
        MapResult.latitude = latitude;
    }

    public static double getLongitude() {
        return longitude;
    }

    public static void setLongitude(double longitude) {
        MapResult.longitude = longitude;
    }

    public static boolean isCheckIn() {
        return isCheckIn;
    }

    public static void setIsCheckIn(boolean isCheckIn) {
        MapResult.isCheckIn = isCheckIn;
    }

    public static boolean isPerAddress() {
        return isPerAddress;
    }

    public static void setIsPerAddress(boolean isPerAddress) {
        MapResult.isPerAddress = isPerAddress;
    }
}
