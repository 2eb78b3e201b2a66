package bigbang.mobapp.supersales.results;

import bigbang.mobapp.supersales.utils.UIUtils;

import java.text.ParseException;

/**
 * Holiday record with package-private String fields and no annotations, so any JSON mapping relies
 * on the field names ID, Date, Name and so on.
 */
public class HolidayReasponse {

    /**
     * Formats as "Name_dd-MMM-yyyy" for display. For example, a Date of "2020-01-26 12:00:00"
     * gives "Name_26-Jan-2020".
     */
    @Override
    public String toString() {

        try {

            String mDate;
            String mName;


            // The input pattern uses hh, a 12-hour hour field. The time part is dropped from the
            // output, so only the date portion matters.
            mDate = UIUtils.getStringDateFrom("yyyy-MM-dd hh:mm:ss", "dd-MMM-yyyy", this.Date);

            mName = this.Name;

            return mName + "_" + mDate;

        } catch (ParseException e) {
            return this.Name + " " + this.Date;
        }

    }

    /**
     * @return The ID
     */
    public String getID() {
        return ID;
    }

    /**
     * @param iD The ID
     */
    public void setID(String iD) {
        this.ID = iD;
    }

    /**
     * @return The company_ID
     */
    public String getCompany_ID() {
        return Company_ID;
    }

    /**
     * @param companyID The Company_ID
     */
    public void setCompany_ID(String companyID) {
        this.Company_ID = companyID;
    }

    /**
     * @return The date
     */
    public String getDate() {
        return Date;
    }

    /**
     * @param date The Date
     */
    public void setDate(String date) {
        this.Date = date;
    }

    /**
     * @return The name
     */
    public String getName() {
        return Name;
    }

    /**
     * @param name The Name
     */
    public void setName(String name) {
        this.Name = name;
    }

    /**
     * @return The modified_By
     */
    public String getModified_By() {
        return Modified_By;
    }

    /**
     * @param modifiedBy The Modified_By
     */
    public void setModified_By(String modifiedBy) {
        this.Modified_By = modifiedBy;
    }


    /**
     * @return The modified_Date
     */
    public String getModified_Date() {
        return Modified_Date;
    }

    /**
     * @param modifiedDate The Modified_Date
     */
    public void setModified_Date(String modifiedDate) {
        this.Modified_Date = modifiedDate;
    }

    /**
     * @return The active
     */
    public String getActive() {
        return Active;
    }

    /**
     * @param active The Active
     */
    public void setActive(String active) {
        this.Active = active;
    }

    /**
     * @return The isNationalHoliday
     */
    public String getIsNationalHoliday() {
        return IsNationalHoliday;
    }

    /**
     * @param isNationalHoliday The IsNationalHoliday
     */
    public void setIsNationalHoliday(String isNationalHoliday) {
        this.IsNationalHoliday = isNationalHoliday;
    }

    /**
     * @return The branchID
     */
    public String getBranchID() {
        return BranchID;
    }

    /**
     * @param branchID The BranchID
     */
    public void setBranchID(String branchID) {
        this.BranchID = branchID;
    }

    /**
     * @return The isMandatory
     */
    public String getIsMandatory() {
        return IsMandatory;
    }

    /**
     * @param isMandatory The IsMandatory
     */
    public void setIsMandatory(String isMandatory) {
        this.IsMandatory = isMandatory;
    }

    /**
     * Every field is a String, including flags such as Active and IsMandatory, so comparisons are
     * on text values.
     */
    String ID;
    String Company_ID;
    String Date;
    String Name;
    String Modified_By;
    String Modified_Date;
    String Active;
    String IsNationalHoliday;
    String BranchID;
    String IsMandatory;

}
