/*
 * Holds the product details attached to an issue, bound to JSON keys by Gson @SerializedName
 * annotations, and nested inside IssueData through its issueProduct field. Every numeric field
 * defaults to 0 and the name to an empty string. An issue whose JSON has no product block
 * therefore still carries an object with usable values.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IssueProductData implements Serializable
{
    @Expose
    @SerializedName("IssueID")
    private Integer IssueID;
    @Expose
    @SerializedName("CategoryID")
    private Integer CategoryID;
    @Expose
    @SerializedName("SubCategoryID")
    private Integer SubCategoryID;
    @Expose
    @SerializedName("ProductID")
    private Integer ProductID;
    /**
     * Quantity and Budget are held as Integer. Gson rejects a fractional JSON number such as 2.5
     * for these fields instead of rounding it.
     */
    @Expose
    @SerializedName("Quantity")
    private Integer Quantity;
    @Expose
    @SerializedName("Budget")
    private Integer Budget;
    @Expose
    @SerializedName("CategoryType")
    private Integer CategoryType;
    @Expose
    @SerializedName("ProductName")
    private String ProductName;


    /**
     * IssueID is set separately from the enclosing IssueData's ID, and no code in these classes
     * keeps the two in step.
     */
    public IssueProductData()
    {
        this.IssueID = 0;
        this.CategoryID = 0;
        this.SubCategoryID = 0;
        this.ProductID = 0;
        this.Quantity = 0;
        this.Budget = 0;
        this.CategoryType = 0;
        // An absent ProductName stays an empty string, so display code gets text rather than null
        // unless the JSON sends null.
        this.ProductName = "";
    }

    public Integer getIssueID() {
        return IssueID;
    }

    public void setIssueID(Integer issueID) {
        IssueID = issueID;
    }

    public Integer getCategoryID() {
        return CategoryID;
    }

    public void setCategoryID(Integer categoryID) {
        CategoryID = categoryID;
    }

    public Integer getSubCategoryID() {
        return SubCategoryID;
    }

    public void setSubCategoryID(Integer subCategoryID) {
        SubCategoryID = subCategoryID;
    }

    public Integer getProductID() {
        return ProductID;
    }

    public void setProductID(Integer productID) {
        ProductID = productID;
    }

    public Integer getQuantity() {
        return Quantity;
    }

    public void setQuantity(Integer quantity) {
        Quantity = quantity;
    }

    public Integer getBudget() {
        return Budget;
    }

    public void setBudget(Integer budget) {
        Budget = budget;
    }

    public Integer getCategoryType() {
        return CategoryType;
    }

    public void setCategoryType(Integer categoryType) {
        CategoryType = categoryType;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }
}
