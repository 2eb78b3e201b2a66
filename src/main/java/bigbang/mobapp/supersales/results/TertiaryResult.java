/*
 * Represents one tertiary record fetched for a visit, holding its dates, creator and a list of
 * TertiaryProducts. It turns that list into two display strings joined by "<br>": one of product
 * names, looked up through the local DatabaseHandler, and one of quantities. Both walk the list in
 * index order, so the n-th name lines up with the n-th quantity.
 */
package bigbang.mobapp.supersales.results;

import android.content.Context;

import bigbang.mobapp.supersales.database.DatabaseHandler;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TertiaryResult implements Serializable {

  @SerializedName("CreatedBy")
  @Expose
  private Integer createdBy;
  @SerializedName("CreatedTime")
  @Expose
  private String createdTime;
  @SerializedName("EndDate")
  @Expose
  private String endDate;
  @SerializedName("ID")
  @Expose
  private Integer iD;
  @SerializedName("StartDate")
  @Expose
  private String startDate;
  @SerializedName("VisitID")
  @Expose
  private Integer visitID;
  /**
   * Starts as null rather than an empty list. Both display methods check for null before looping.
   */
  @SerializedName("tertiaryProductList")
  @Expose
  private ArrayList<TertiaryProducts> tertiaryProductList = null;

  public Integer getID() {
    return iD;
  }

  public void setID(Integer iD) {
    this.iD = iD;
  }

  public Integer getVisitID() {
    return visitID;
  }

  public void setVisitID(Integer visitID) {
    this.visitID = visitID;
  }

  public String getStartDate() {
    return startDate;
  }

  public void setStartDate(String startDate) {
    this.startDate = startDate;
  }

  public String getEndDate() {
    return endDate;
  }

  public void setEndDate(String endDate) {
    this.endDate = endDate;
  }

  public Integer getCreatedBy() {
    return createdBy;
  }

  public void setCreatedBy(Integer createdBy) {
    this.createdBy = createdBy;
  }

  public String getCreatedTime() {
    return createdTime;
  }

  public void setCreatedTime(String createdTime) {
    this.createdTime = createdTime;
  }

  public ArrayList<TertiaryProducts> getTertiaryProductList() {
    return tertiaryProductList;
  }

  public void setTertiaryProductList(ArrayList<TertiaryProducts> tertiaryProductList) {
    this.tertiaryProductList = tertiaryProductList;
  }

  /**
   * Looks up each product id in the database singleton in list order and joins the names with the
   * HTML line-break tag. For example, products named A then B give "A<br>B". A null or empty list
   * returns "" without opening the database. This needs a Context, so it cannot be called on an
   * object that has merely been deserialized without one.
   */
  public String getProductName(Context context) {
    String productNames = "";
    if (tertiaryProductList == null)
      return productNames;
    DatabaseHandler db = DatabaseHandler.getInstance(context);
    for(int i=0; i < tertiaryProductList.size(); i++) {
      String productName = db.getProductName(tertiaryProductList.get(i).getProductID());
      // The first item gets no separator, so the result never starts with "<br>".
      if(i == 0)
        productNames += productName;
      else
        productNames += "<br>" + productName;
    }
    return productNames;
  }

  /**
   * Joins the quantities the same way with no database access. For example, quantities 3 and 10
   * give "3<br>10", matching the order of getProductName.
   */
  public String getProductQuantity() {
    String productQuantity = "";
    if (tertiaryProductList == null)
      return productQuantity;
    for(int i=0; i < tertiaryProductList.size(); i++) {
      if(i == 0)
        productQuantity += tertiaryProductList.get(i).getQuantity();
      else
        productQuantity += "<br>" + tertiaryProductList.get(i).getQuantity();
    }
    return productQuantity;
  }
}
