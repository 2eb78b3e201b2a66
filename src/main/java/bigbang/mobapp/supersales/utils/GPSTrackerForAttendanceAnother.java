package bigbang.mobapp.supersales.utils;

public class GPSTrackerForAttendanceAnother {
}
