package bigbang.mobapp.supersales.utils;

public class NetworkTrackerForAttendanceAnother {
}
