/*
 * Holds one product line of a sales plan linked to a lead. It carries lead, status, product,
 * category and subcategory IDs, a quantity, a budget, and the isFrom and isNewProduct values, all
 * as boxed types exposed to Gson. The no-argument constructor is the only one, and it gives every
 * field a non-null starting value. Getters therefore return numbers rather than null unless a
 * setter stores null.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SalesPlanProductsList implements Serializable {

    /**
     * Every numeric field starts at 0 except isFrom, which starts at 3. No field has its own
     * initializer, so this constructor is what keeps them from being null.
     */
    public SalesPlanProductsList(){
        LeadID =0;
        LeadStatusID=0;
        ProductID=0;
        Quantity=0;
        Budget=0.00;
        id =0;
        CategoryID = 0;
        SubCategoryID = 0;
        isFrom=3;
        isNewProduct = 0;
    }

    /**
     * Declared apart from the other fields but, like them, set to 0 in the constructor.
     */
    @Expose
    private Integer id ;

    public Integer getLeadID() {
        return LeadID;
    }

    public void setLeadID(Integer leadID) {
        LeadID = leadID;
    }

    public Integer getLeadStatusID() {
        return LeadStatusID;
    }

    public void setLeadStatusID(Integer leadStatusID) {
        LeadStatusID = leadStatusID;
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

    public Double getBudget() {
        return Budget;
    }

    public void setBudget(Double budget) {
        Budget = budget;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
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

    @Expose
    private Integer LeadID;
    @Expose
    private Integer LeadStatusID;
    @Expose
    private Integer ProductID;
    @Expose
    private Integer Quantity;
    @Expose
    private Double Budget;
    @Expose
    private Integer CategoryID;
    @Expose
    private Integer SubCategoryID;
    /**
     * Starts at 3 through the constructor, and this class reads it only through its getter.
     */
    @Expose
    private Integer isFrom;

    public Integer getIsNewProduct() {
        return isNewProduct;
    }

    public void setIsNewProduct(Integer isNewProduct) {
        this.isNewProduct = isNewProduct;
    }

    @Expose
    private Integer isNewProduct;

    public Integer getIsFrom() {
        return isFrom;
    }

    public void setIsFrom(Integer isFrom) {
        this.isFrom = isFrom;
    }
}
