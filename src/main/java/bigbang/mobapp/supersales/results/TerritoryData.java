/*
 * Describes a territory record parsed by Gson: its id, company, code, name, the assigned user's
 * id, name and mobile, an active status and modification details. Apart from plain accessors, the
 * only logic is toString, which builds the display label from the name and the code.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

public class TerritoryData {
  @Expose private Boolean status;
  @Expose private Integer ID, companyID, modifiedBy, territoryUserID;
  @Expose private String modifiedTime, territoryCode, territoryName, territoryUserName, territoryUserMobile;

  public Integer getID() {
    return ID;
  }

  public void setID(Integer id) {
    this.ID = id;
  }

  public Integer getCompanyID() {
    return companyID;
  }

  public void setCompanyID(Integer companyID) {
    this.companyID = companyID;
  }

  public String getTerritoryCode() {
    return territoryCode;
  }

  public void setTerritoryCode(String territoryCode) {
    this.territoryCode = territoryCode;
  }

  public String getTerritoryName() {
    return territoryName;
  }

  public void setTerritoryName(String territoryName) {
    this.territoryName = territoryName;
  }

  public Integer getTerritoryUserID() {
    return territoryUserID;
  }

  public void setTerritoryUserID(Integer territoryUserID) {
    this.territoryUserID = territoryUserID;
  }

  public String getTerritoryUserName() {
    return territoryUserName;
  }

  public void setTerritoryUserName(String territoryUserName) {
    this.territoryUserName = territoryUserName;
  }

  public String getTerritoryUserMobile() {
    return territoryUserMobile;
  }

  public void setTerritoryUserMobile(String territoryUserMobile) {
    this.territoryUserMobile = territoryUserMobile;
  }

  public Boolean getStatus() {
    return status;
  }

  public void setStatus(Boolean status) {
    this.status = status;
  }

  public Integer getModifiedBy() {
    return modifiedBy;
  }

  public void setModifiedBy(Integer modifiedBy) {
    this.modifiedBy = modifiedBy;
  }

  public String getModifiedTime() {
    return modifiedTime;
  }

  public void setModifiedTime(String modifiedTime) {
    this.modifiedTime = modifiedTime;
  }

  @Override
  public String toString() {
    // Uses "name|code" only when a name is present. For example, name "North" and code "N01" give
    // "North|N01". A null or empty name gives territoryCode alone, which is null if the code was
    // never set.
    if(territoryName != null && territoryName.length() > 0)
      return territoryName + "|" + territoryCode;
    else
      return territoryCode;
  }
}
