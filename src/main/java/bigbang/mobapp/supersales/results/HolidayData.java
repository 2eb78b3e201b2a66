package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One company holiday as the holiday settings list and getCompanyHolidays carry it; the date is
 * "yyyy-MM-dd", with " 00:00:00" added when it is sent.
 */
public class HolidayData {

    @SerializedName("holidayId")
    @Expose
    private Integer holidayId;
    @SerializedName("holidayName")
    @Expose
    private String holidayName;
    @SerializedName("holidayDate")
    @Expose
    private String holidayDate;

    public Integer getHolidayId() {
        return holidayId;
    }

    public void setHolidayId(Integer holidayId) {
        this.holidayId = holidayId;
    }

    public String getHolidayName() {
        return holidayName;
    }

    public void setHolidayName(String holidayName) {
        this.holidayName = holidayName;
    }

    public String getHolidayDate() {
        return holidayDate;
    }

    public void setHolidayDate(String holidayDate) {
        this.holidayDate = holidayDate;
    }
}
