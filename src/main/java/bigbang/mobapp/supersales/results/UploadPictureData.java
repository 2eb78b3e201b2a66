/*
 * Carries one uploaded picture's record for Gson: the image path, latitude and longitude as
 * strings, a timestamp, and the visit, lead, company and creator ids. Each exposed field is bound
 * to a fixed JSON key through @SerializedName, so renaming a Java field leaves the wire format
 * unchanged.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UploadPictureData implements Serializable {

    @SerializedName("ID")
    @Expose
    private Integer ID;
    @SerializedName("VisitID")
    @Expose
    private Integer visitID;
    @SerializedName("ImagePath")
    @Expose
    private String imagePath = "";
    /**
     * The key is spelled "Lattitude" and has to match the server's key exactly. Coordinates stay
     * strings with no numeric parsing and start empty.
     */
    @SerializedName("Lattitude")
    @Expose
    private String lattitude = "";
    @SerializedName("Longitude")
    @Expose
    private String longitude = "";
    /**
     * timeStamp and the Integer ids start as null. If code builds a record without setting them,
     * Gson's default null handling leaves those keys out of the output.
     */
    @SerializedName("TimeStamp")
    @Expose
    private String timeStamp;
    @SerializedName("CreatedBy")
    @Expose
    private Integer createdBy;
    @SerializedName("CompanyID")
    @Expose
    private Integer companyID;
    @SerializedName("LeadID")
    @Expose
    private Integer leadID;

    private String address = "";

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public Integer getVisitID() {
        return visitID;
    }

    public void setVisitID(Integer visitID) {
        this.visitID = visitID;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getLattitude() {
        return lattitude;
    }

    public void setLattitude(String lattitude) {
        this.lattitude = lattitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public Integer getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(Integer createdBy) {
        this.createdBy = createdBy;
    }

    public Integer getCompanyID() {
        return companyID;
    }

    public void setCompanyID(Integer companyID) {
        this.companyID = companyID;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getLeadID() {
        return leadID;
    }

    public void setLeadID(Integer leadID) {
        this.leadID = leadID;
    }

}
