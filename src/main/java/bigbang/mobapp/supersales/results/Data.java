/*
 * Carries a small named record with ID, name, company, user and category type. Each JSON key is
 * the field name as written, such as ID, Name and CategoryType. CategoryType starts at 1 through
 * its initializer, so a parsed object missing that key reports 1.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

public class Data {
    @Expose
    private Integer ID;
    @Expose
    private String Name;
    @Expose
    private Integer CompanyID;
    @Expose
    private Integer UserID;
    @Expose
    private Integer CategoryType = 1;

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    /**
     * getCompanyId/setCompanyId and getCompanyID/setCompanyID both read and write the same
     * CompanyID field, so either pair sees changes made through the other.
     */
    public Integer getCompanyId() {
        return CompanyID;
    }

    public void setCompanyId(Integer companyId) {
        this.CompanyID = companyId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public Integer getUserID() {
        return UserID;
    }

    public void setUserID(Integer userID) {
        UserID = userID;
    }

    public Integer getCategoryType() {
        return CategoryType;
    }

    public void setCategoryType(Integer categoryType) {
        CategoryType = categoryType;
    }

    public Integer getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(Integer companyID) {
        CompanyID = companyID;
    }
}
