/*
 * Carries one holiday record as public String fields and moves it between Android components
 * through the Parcelable protocol. writeToParcel and the Parcel constructor must handle the eight
 * fields in the same order, because a Parcel stores values by position, not by name. Adding a
 * field means adding it at the same point in both methods.
 */
package bigbang.mobapp.supersales.results;

import android.os.Parcel;
import android.os.Parcelable;

public class Holidays implements Parcelable{

    public String localId;
    public String holidayId;
    public String holidayDate;
    public String holidayName;
    public String IsNationalHoliday;
    public String BranchID;
    public String IsMandatory;
    public String BranchName;

    protected Holidays(Parcel in) {
        localId = in.readString();
        holidayId = in.readString();
        holidayDate = in.readString();
        holidayName = in.readString();
        IsNationalHoliday = in.readString();
        BranchID = in.readString();
        IsMandatory = in.readString();
        BranchName = in.readString();
    }

    public Holidays() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(localId);
        dest.writeString(holidayId);
        dest.writeString(holidayDate);
        dest.writeString(holidayName);
        dest.writeString(IsNationalHoliday);
        dest.writeString(BranchID);
        dest.writeString(IsMandatory);
        dest.writeString(BranchName);
    }

    @Override
    public int describeContents() {
        return 0;
    }



    /**
     * Android uses CREATOR to rebuild instances and typed arrays when reading parcels; newArray
     * returns slots that are all null.
     */
    public static final Creator<Holidays> CREATOR = new Creator<Holidays>() {
        @Override
        public Holidays createFromParcel(Parcel in) {
            return new Holidays(in);
        }

        @Override
        public Holidays[] newArray(int size) {
            return new Holidays[size];
        }
    };
}
