package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A document category of the knowledge center. The screens also add a "Latest" entry (ID 0)
 * of their own; the category spinners show the name.
 */
public class DocData {

    @SerializedName("categoryID")
    @Expose
    private Integer categoryID;
    @SerializedName("companyID")
    @Expose
    private Integer companyID;
    @SerializedName("categoryName")
    @Expose
    private String categoryName;

    public Integer getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(Integer categoryID) {
        this.categoryID = categoryID;
    }

    public Integer getCompanyID() {
        return companyID;
    }

    public void setCompanyID(Integer companyID) {
        this.companyID = companyID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    @Override
    public String toString() {
        return categoryName;
    }
}
