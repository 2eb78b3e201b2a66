/*
 * Holds one received-product line of a purchase order as a plain Serializable bean. Gson maps each
 * @Expose field to a JSON key equal to its field name, for example PurchaseOrderID, because none
 * of the fields has @SerializedName.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class POProductReceived implements Serializable
{

@Expose
private Integer ID;
@Expose
private Integer PurchaseOrderID;
@Expose
private Integer ProductID;
@Expose
private Integer Quantity;
@Expose
private Integer CreatedBy;
@Expose
private String CreatedTime;

public Integer getID() {
return ID;
}

public void setID(Integer ID) {
this.ID = ID;
}

public Integer getPurchaseOrderID() {
return PurchaseOrderID;
}

public void setPurchaseOrderID(Integer PurchaseOrderID) {
this.PurchaseOrderID = PurchaseOrderID;
}

public Integer getProductID() {
return ProductID;
}

public void setProductID(Integer ProductID) {
this.ProductID = ProductID;
}

public Integer getQuantity() {
return Quantity;
}

public void setQuantity(Integer Quantity) {
this.Quantity = Quantity;
}

public Integer getCreatedBy() {
return CreatedBy;
}

public void setCreatedBy(Integer CreatedBy) {
this.CreatedBy = CreatedBy;
}

public String getCreatedTime() {
return CreatedTime;
}

public void setCreatedTime(String CreatedTime) {
this.CreatedTime = CreatedTime;
}


}
