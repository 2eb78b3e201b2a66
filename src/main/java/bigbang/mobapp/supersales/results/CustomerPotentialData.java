/*
 * Holds a customer's business-potential profile: site counts, team size, two turnover figures and
 * seven numbered product slots, each made of a category id, product id, subcategory id, pitched
 * flag and interest level. Gson maps each field to its @SerializedName key, which equals the field
 * name, and every field is an int or a String, so Java serialization covers the whole object. The
 * slots are separate fields rather than an array, so code that walks them must call the numbered
 * accessors 1 through 7 by name. The accessors read and replace single fields without validation,
 * and their order in the class does not follow slot order.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomerPotentialData implements Serializable {

    /**
     * The key and field are upper-case ID, which is why the accessors are getID and setID.
     */
    @Expose
    @SerializedName("ID")
    private int ID = 0;

    @Expose
    @SerializedName("CompanyID")
    private int CompanyID = 0;

    @Expose
    @SerializedName("CustomerID")
    private int CustomerID = 0;

    /**
     * Counts are primitive ints: an absent key leaves 0, so zero sites and unreported sites look
     * the same.
     */
    @Expose
    @SerializedName("TotalSites")
    private int TotalSites = 0;

    /**
     * Set independently of TotalSites; nothing here keeps it at or below that count.
     */
    @Expose
    @SerializedName("TotalHighPotentialSites")
    private int TotalHighPotentialSites = 0;

    @Expose
    @SerializedName("TeamSize")
    private int TeamSize = 0;

    /**
     * Gson reads this as an int, so a JSON number above 2147483647 or with a fractional part fails
     * parsing instead of being rounded.
     */
    @Expose
    @SerializedName("TotalTurnOver")
    private int TotalTurnOver = 0;

    @Expose
    @SerializedName("SegmentTurnOver")
    private int SegmentTurnOver = 0;

    /**
     * Slot 1 starts with ids 0, Pitched "N" and interest 0; a slot the JSON leaves out keeps
     * exactly these values.
     */
    @Expose
    @SerializedName("CategoryId1")
    private int CategoryId1 = 0;

    @Expose
    @SerializedName("ProductId1")
    private int ProductId1 = 0;

    @Expose
    @SerializedName("SubcategoryId1")
    private int SubcategoryId1 = 0;

    /**
     * The pitched flag is a String defaulting to "N"; the setter accepts any string, including
     * null.
     */
    @Expose
    @SerializedName("Pitched1")
    private String Pitched1 = "N";

    /**
     * No range is checked for the interest level.
     */
    @Expose
    @SerializedName("InterestLevel1")
    private int InterestLevel1 = 0;


    /**
     * Slot 2 repeats slot 1's five fields and defaults.
     */
    @Expose
    @SerializedName("CategoryId2")
    private int CategoryId2 = 0;

    @Expose
    @SerializedName("ProductId2")
    private int ProductId2 = 0;

    @Expose
    @SerializedName("SubcategoryId2")
    private int SubcategoryId2 = 0;

    @Expose
    @SerializedName("Pitched2")
    private String Pitched2 = "N";

    @Expose
    @SerializedName("InterestLevel2")
    private int InterestLevel2 = 0;


    /**
     * Slot 3; its pitched and interest-level accessors are placed after the Pitched2 accessors,
     * not beside its id accessors.
     */
    @Expose
    @SerializedName("CategoryId3")
    private int CategoryId3 = 0;

    @Expose
    @SerializedName("ProductId3")
    private int ProductId3 = 0;

    @Expose
    @SerializedName("SubcategoryId3")
    private int SubcategoryId3 = 0;

    @Expose
    @SerializedName("Pitched3")
    private String Pitched3 = "N";

    @Expose
    @SerializedName("InterestLevel3")
    private int InterestLevel3 = 0;

    /**
     * Slot 4; getInterestLevel4 sits among the slot 3 accessors, and the rest of slot 4's
     * accessors follow InterestLevel3.
     */
    @Expose
    @SerializedName("CategoryId4")
    private int CategoryId4 = 0;

    @Expose
    @SerializedName("ProductId4")
    private int ProductId4 = 0;

    @Expose
    @SerializedName("SubcategoryId4")
    private int SubcategoryId4 = 0;

    @Expose
    @SerializedName("Pitched4")
    private String Pitched4 = "N";

    @Expose
    @SerializedName("InterestLevel4")
    private int InterestLevel4 = 0;


    /**
     * Slots 5 to 7 keep the same five-field layout and defaults.
     */
    @Expose
    @SerializedName("CategoryId5")
    private int CategoryId5 = 0;

    @Expose
    @SerializedName("ProductId5")
    private int ProductId5 = 0;

    @Expose
    @SerializedName("SubcategoryId5")
    private int SubcategoryId5 = 0;

    @Expose
    @SerializedName("Pitched5")
    private String Pitched5 = "N";

    @Expose
    @SerializedName("InterestLevel5")
    private int InterestLevel5 = 0;

    @Expose
    @SerializedName("CategoryId6")
    private int CategoryId6 = 0;

    @Expose
    @SerializedName("ProductId6")
    private int ProductId6 = 0;

    @Expose
    @SerializedName("SubcategoryId6")
    private int SubcategoryId6 = 0;

    @Expose
    @SerializedName("Pitched6")
    private String Pitched6 = "N";

    @Expose
    @SerializedName("InterestLevel6")
    private int InterestLevel6 = 0;

    /**
     * Slot 7 is the last slot; adding an eighth needs new fields, keys and accessors, since
     * nothing iterates over slots.
     */
    @Expose
    @SerializedName("CategoryId7")
    private int CategoryId7 = 0;

    @Expose
    @SerializedName("ProductId7")
    private int ProductId7 = 0;

    @Expose
    @SerializedName("SubcategoryId7")
    private int SubcategoryId7 = 0;

    @Expose
    @SerializedName("Pitched7")
    private String Pitched7 = "N";

    @Expose
    @SerializedName("InterestLevel7")
    private int InterestLevel7 = 0;


    /**
     * Returns 0 when the JSON had no ID key.
     */
    public int getID() {
        return ID;
    }

    /**
     * The parameter has the field's exact name, so this. is required for the assignment to write
     * the field.
     */
    public void setID(int ID) {
        this.ID = ID;
    }

    public int getCompanyID() {
        return CompanyID;
    }

    /**
     * The parameter is lower-case companyID while the field is CompanyID, so the plain assignment
     * reaches the field.
     */
    public void setCompanyID(int companyID) {
        CompanyID = companyID;
    }

    public int getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(int customerID) {
        CustomerID = customerID;
    }

    public int getTotalSites() {
        return TotalSites;
    }

    public void setTotalSites(int totalSites) {
        TotalSites = totalSites;
    }

    public int getTotalHighPotentialSites() {
        return TotalHighPotentialSites;
    }

    /**
     * Stores the value without comparing it to TotalSites.
     */
    public void setTotalHighPotentialSites(int totalHighPotentialSites) {
        TotalHighPotentialSites = totalHighPotentialSites;
    }

    public int getCategoryId1() {
        return CategoryId1;
    }

    public void setCategoryId1(int categoryId1) {
        CategoryId1 = categoryId1;
    }

    public int getProductId1() {
        return ProductId1;
    }

    public void setProductId1(int productId1) {
        ProductId1 = productId1;
    }

    public int getSubcategoryId1() {
        return SubcategoryId1;
    }

    public void setSubcategoryId1(int subcategoryId1) {
        SubcategoryId1 = subcategoryId1;
    }

    public int getInterestLevel1() {
        return InterestLevel1;
    }

    public void setInterestLevel1(int interestLevel1) {
        InterestLevel1 = interestLevel1;
    }

    public int getCategoryId2() {
        return CategoryId2;
    }

    public void setCategoryId2(int categoryId2) {
        CategoryId2 = categoryId2;
    }

    public int getProductId2() {
        return ProductId2;
    }

    public void setProductId2(int productId2) {
        ProductId2 = productId2;
    }

    public int getSubcategoryId2() {
        return SubcategoryId2;
    }

    public void setSubcategoryId2(int subcategoryId2) {
        SubcategoryId2 = subcategoryId2;
    }

    public int getInterestLevel2() {
        return InterestLevel2;
    }

    public void setInterestLevel2(int interestLevel2) {
        InterestLevel2 = interestLevel2;
    }

    public int getCategoryId3() {
        return CategoryId3;
    }

    public void setCategoryId3(int categoryId3) {
        CategoryId3 = categoryId3;
    }

    public int getProductId3() {
        return ProductId3;
    }

    public void setProductId3(int productId3) {
        ProductId3 = productId3;
    }

    public int getSubcategoryId3() {
        return SubcategoryId3;
    }

    public void setSubcategoryId3(int subcategoryId3) {
        SubcategoryId3 = subcategoryId3;
    }

    /**
     * Slot 4's interest level, placed here among slot 3's accessors.
     */
    public int getInterestLevel4() {
        return InterestLevel4;
    }

    public void setInterestLevel4(int interestLevel4) {
        InterestLevel4 = interestLevel4;
    }

    public int getCategoryId5() {
        return CategoryId5;
    }

    public void setCategoryId5(int categoryId5) {
        CategoryId5 = categoryId5;
    }

    public int getProductId5() {
        return ProductId5;
    }

    public void setProductId5(int productId5) {
        ProductId5 = productId5;
    }

    public int getSubcategoryId5() {
        return SubcategoryId5;
    }

    public void setSubcategoryId5(int subcategoryId5) {
        SubcategoryId5 = subcategoryId5;
    }

    public int getInterestLevel5() {
        return InterestLevel5;
    }

    public void setInterestLevel5(int interestLevel5) {
        InterestLevel5 = interestLevel5;
    }

    public int getCategoryId6() {
        return CategoryId6;
    }

    public void setCategoryId6(int categoryId6) {
        CategoryId6 = categoryId6;
    }

    public int getProductId6() {
        return ProductId6;
    }

    public void setProductId6(int productId6) {
        ProductId6 = productId6;
    }

    public int getSubcategoryId6() {
        return SubcategoryId6;
    }

    public void setSubcategoryId6(int subcategoryId6) {
        SubcategoryId6 = subcategoryId6;
    }

    public int getInterestLevel6() {
        return InterestLevel6;
    }

    public void setInterestLevel6(int interestLevel6) {
        InterestLevel6 = interestLevel6;
    }

    public int getCategoryId7() {
        return CategoryId7;
    }

    public void setCategoryId7(int categoryId7) {
        CategoryId7 = categoryId7;
    }

    public int getProductId7() {
        return ProductId7;
    }

    public void setProductId7(int productId7) {
        ProductId7 = productId7;
    }

    public int getSubcategoryId7() {
        return SubcategoryId7;
    }

    public void setSubcategoryId7(int subcategoryId7) {
        SubcategoryId7 = subcategoryId7;
    }

    public int getInterestLevel7() {
        return InterestLevel7;
    }

    public void setInterestLevel7(int interestLevel7) {
        InterestLevel7 = interestLevel7;
    }

    /**
     * Returns the stored flag, which is "N" unless set or read from JSON.
     */
    public String getPitched1() {
        return Pitched1;
    }

    public void setPitched1(String pitched1) {
        Pitched1 = pitched1;
    }

    public String getPitched2() {
        return Pitched2;
    }

    public void setPitched2(String pitched2) {
        Pitched2 = pitched2;
    }

    public String getPitched3() {
        return Pitched3;
    }

    public void setPitched3(String pitched3) {
        Pitched3 = pitched3;
    }

    /**
     * Slot 3's interest level; its id accessors are further up.
     */
    public int getInterestLevel3() {
        return InterestLevel3;
    }

    public void setInterestLevel3(int interestLevel3) {
        InterestLevel3 = interestLevel3;
    }

    public int getCategoryId4() {
        return CategoryId4;
    }

    public void setCategoryId4(int categoryId4) {
        CategoryId4 = categoryId4;
    }

    public int getProductId4() {
        return ProductId4;
    }

    public void setProductId4(int productId4) {
        ProductId4 = productId4;
    }

    public int getSubcategoryId4() {
        return SubcategoryId4;
    }

    public void setSubcategoryId4(int subcategoryId4) {
        SubcategoryId4 = subcategoryId4;
    }

    public String getPitched4() {
        return Pitched4;
    }

    public void setPitched4(String pitched4) {
        Pitched4 = pitched4;
    }

    public String getPitched5() {
        return Pitched5;
    }

    public void setPitched5(String pitched5) {
        Pitched5 = pitched5;
    }

    public String getPitched6() {
        return Pitched6;
    }

    public void setPitched6(String pitched6) {
        Pitched6 = pitched6;
    }

    public String getPitched7() {
        return Pitched7;
    }

    public void setPitched7(String pitched7) {
        Pitched7 = pitched7;
    }

    /**
     * Returns 0 when no team size was given.
     */
    public int getTeamSize() {
        return TeamSize;
    }

    public void setTeamSize(int teamSize) {
        TeamSize = teamSize;
    }

    public int getTotalTurnOver() {
        return TotalTurnOver;
    }

    /**
     * Takes an int, so the turnover range is limited to that of int.
     */
    public void setTotalTurnOver(int totalTurnOver) {
        TotalTurnOver = totalTurnOver;
    }

    public int getSegmentTurnOver() {
        return SegmentTurnOver;
    }

    /**
     * Like the other setters, it stores the value as given, without checking it against
     * TotalTurnOver.
     */
    public void setSegmentTurnOver(int segmentTurnOver) {
        SegmentTurnOver = segmentTurnOver;
    }

}
