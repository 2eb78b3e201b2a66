/*
 * Holds one shelf-space record for a visit: the position ID and name, a picture reference kept as
 * a string, total and given width and breadth, who modified it and whether it is active. It has no
 * Gson @Expose marks, so a Gson instance set to require them would skip every field. Every field
 * is a primitive or a String, so instances can go through Java serialization as they are.
 */
package bigbang.mobapp.supersales.results;

import java.io.Serializable;

public class ShelfSpaceData implements Serializable {
    private long ID;
    private long visitID;
    private long companyID;
    private long positionID;
    private String positionName;
    private String shelfSpacePicture;
    private double totalWidth;
    private double totalBreadth;
    private double givenWidth;
    private double givenBreath;
    private long modifiedBy;
    private boolean isActive;

    /**
     * Leaves every field at its Java default: IDs and measures 0, positionName and
     * shelfSpacePicture null, isActive false.
     */
    public ShelfSpaceData()
    {
    }

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public long getPositionID() {
        return positionID;
    }

    public void setPositionID(long positionID) {
        this.positionID = positionID;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getShelfSpacePicture() {
        return shelfSpacePicture;
    }

    public void setShelfSpacePicture(String shelfSpacePicture) {
        this.shelfSpacePicture = shelfSpacePicture;
    }

    public double getTotalWidth() {
        return totalWidth;
    }

    public void setTotalWidth(double totalWidth) {
        this.totalWidth = totalWidth;
    }

    public double getTotalBreadth() {
        return totalBreadth;
    }

    public void setTotalBreadth(double totalBreadth) {
        this.totalBreadth = totalBreadth;
    }

    public double getGivenWidth() {
        return givenWidth;
    }

    public void setGivenWidth(double givenWidth) {
        this.givenWidth = givenWidth;
    }

    /**
     * givenBreath pairs with totalBreadth; the spellings differ, so the bean properties are named
     * givenBreath and totalBreadth.
     */
    public double getGivenBreath() {
        return givenBreath;
    }

    public void setGivenBreath(double givenBreath) {
        this.givenBreath = givenBreath;
    }

    public long getVisitID() {
        return visitID;
    }

    public void setVisitID(long visitID) {
        this.visitID = visitID;
    }

    public long getCompanyID() {
        return companyID;
    }

    public void setCompanyID(long companyID) {
        this.companyID = companyID;
    }

    public long getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(long modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    /**
     * Named isActive and setActive, so bean-style tools see this boolean as a property called
     * active.
     */
    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }
}
