package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A tracked location: the last one of a team member from the server, or one stored offline
 * until it is sent.
 */
public class TrackingHistoryData {

    @SerializedName("userid")
    @Expose
    private Integer userid;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("isGPSOn")
    @Expose
    private String GPSOn;
    @SerializedName("isMockLocation")
    @Expose
    private String mockLocation;

    public Integer getUserid() {
        return userid;
    }

    public void setUserid(Integer userid) {
        this.userid = userid;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getGPSOn() {
        return GPSOn;
    }

    public void setGPSOn(String gPSOn) {
        this.GPSOn = gPSOn;
    }

    public String getMockLocation() {
        return mockLocation;
    }

    public void setMockLocation(String mockLocation) {
        this.mockLocation = mockLocation;
    }
}
