/*
 * Holds one interaction record of a visit as a Gson data object that is also Java-serializable.
 * Annotated fields map JSON keys onto fields. Fields without @SerializedName use their own names
 * as keys, so their capitalisation is part of the wire format. The no-argument constructor seeds
 * most fields with zero or empty-string defaults, and Gson keeps those for any key missing from
 * the JSON because it builds objects through that constructor. Getters and setters only read and
 * write the fields, with no checks or conversion.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VisitStatusList implements Serializable {

    /**
     * The JSON key "ID" maps to the field iD, and getID and setID use that same field.
     */
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("VisitID")
    @Expose
    private Integer visitID;
    /**
     * interactionTypeID, interactionTime, visitOutcomeID, visitTypeID, createdBy and createdTime
     * get no value in the constructor, so they stay null until set or read from JSON; unboxing
     * them without a null check throws.
     */
    @SerializedName("InteractionTypeID")
    @Expose
    private Integer interactionTypeID;
    @SerializedName("InteractionWith")
    @Expose
    private Integer interactionWith;
    @SerializedName("InteractionWithName")
    @Expose
    private String interactionWithName;
    @SerializedName("InteractionTime")
    @Expose
    private String interactionTime;
    @SerializedName("VisitOutcomeID")
    @Expose
    private Integer visitOutcomeID;
    /**
     * The four extra outcome ids start at 0 from their initializers rather than from the
     * constructor; an explicit JSON null for one of these keys still replaces that 0 with null.
     */
    @SerializedName("VisitOutcome2ID")
    @Expose
    private Integer VisitOutcome2ID = 0;
    @SerializedName("VisitOutcome3ID")
    @Expose
    private Integer VisitOutcome3ID = 0;
    @SerializedName("VisitOutcome4ID")
    @Expose
    private Integer VisitOutcome4ID = 0;
    @SerializedName("VisitOutcome5ID")
    @Expose
    private Integer VisitOutcome5ID = 0;
    @SerializedName("VisitTypeID")
    @Expose
    private Integer visitTypeID;
    @SerializedName("NextActionID")
    @Expose
    private Integer nextActionID;
    @SerializedName("NextActionTime")
    @Expose
    private String nextActionTime;
    @SerializedName("Conclusion")
    @Expose
    private String conclusion;

    @SerializedName("CreatedBy")
    @Expose
    private Integer createdBy;
    /**
     * CreatedTime, InteractionTime, NextActionTime and ExpectedDate are kept as plain strings,
     * with no parsing or format check here.
     */
    @SerializedName("CreatedTime")
    @Expose
    private String createdTime;

    @Expose
    private Integer localID;

    @Expose
    private Integer VisitForceCheckOut;


    @Expose
    private Integer CloseVisitFlag ;

    @Expose
    private Double OrderValue;

    @Expose
    private String ExpectedDate;


    @SerializedName("UpdatedBy")
    @Expose
    private Integer updatedBy;

    private Integer localVisitID;

    public Integer getLocalVisitID() {
        return localVisitID;
    }

    public void setLocalVisitID(Integer localVisitID) {
        this.localVisitID = localVisitID;
    }

    public Integer getLocalID() {
        return localID;
    }

    public void setLocalID(Integer localID) {
        this.localID = localID;
    }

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

    public Integer getInteractionTypeID() {
        return interactionTypeID;
    }

    public void setInteractionTypeID(Integer interactionTypeID) {
        this.interactionTypeID = interactionTypeID;
    }

    public Integer getInteractionWith() {
        return interactionWith;
    }

    public void setInteractionWith(Integer interactionWith) {
        this.interactionWith = interactionWith;
    }

    public String getInteractionWithName() {
        return interactionWithName;
    }

    public void setInteractionWithName(String interactionWithName) {
        this.interactionWithName = interactionWithName;
    }

    public String getInteractionTime() {
        return interactionTime;
    }

    public void setInteractionTime(String interactionTime) {
        this.interactionTime = interactionTime;
    }

    public Integer getVisitOutcomeID() {
        return visitOutcomeID;
    }

    public void setVisitOutcomeID(Integer visitOutcomeID) {
        this.visitOutcomeID = visitOutcomeID;
    }

    public Integer getVisitTypeID() {
        return visitTypeID;
    }

    public void setVisitTypeID(Integer visitTypeID) {
        this.visitTypeID = visitTypeID;
    }

    public Integer getNextActionID() {
        return nextActionID;
    }

    public void setNextActionID(Integer nextActionID) {
        this.nextActionID = nextActionID;
    }

    public String getNextActionTime() {
        return nextActionTime;
    }

    public void setNextActionTime(String nextActionTime) {
        this.nextActionTime = nextActionTime;
    }

    public String getConclusion() {
        return conclusion;
    }

    public void setConclusion(String conclusion) {
        this.conclusion = conclusion;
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

    /**
     * Returns the boxed value as stored; passing null to the setter leaves null here despite the
     * constructor's 0.
     */
    public Integer getVisitForceCheckOut() {
        return VisitForceCheckOut;
    }

    public void setVisitForceCheckOut(Integer visitForceCheckOut) {
        VisitForceCheckOut = visitForceCheckOut;
    }

    /**
     * Sets zero, empty-string or 0.0 defaults. For example, a record read from JSON that carries
     * only ID and VisitID still returns 0 from getNextActionID and an empty string from
     * getConclusion, while getVisitTypeID returns null.
     */
    public VisitStatusList() {

        localID = 0;
        iD = 0;
        visitID = 0;
        interactionWith = 0;
        interactionWithName = "";
        nextActionID = 0;
        nextActionTime = "";
        conclusion = "";
        VisitForceCheckOut = 0;
        CloseVisitFlag = 0;
        OrderValue = 0.0d;
        ExpectedDate = "";
        updatedBy = 0;
        localVisitID = 0;
    }


    public Integer getCloseVisitFlag() {
        return CloseVisitFlag;
    }

    public void setCloseVisitFlag(Integer closeVisitFlag) {
        CloseVisitFlag = closeVisitFlag;
    }

    public Double getOrderValue() {
        return OrderValue;
    }

    public void setOrderValue(Double orderValue) {
        OrderValue = orderValue;
    }

    public String getExpectedDate() {
        return ExpectedDate;
    }

    public void setExpectedDate(String expectedDate) {
        ExpectedDate = expectedDate;
    }

    public Integer getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(Integer updatedBy) {
        this.updatedBy = updatedBy;
    }

    public Integer getVisitOutcome2ID() {
        return VisitOutcome2ID;
    }

    public void setVisitOutcome2ID(Integer visitOutcome2ID) {
        VisitOutcome2ID = visitOutcome2ID;
    }

    public Integer getVisitOutcome3ID() {
        return VisitOutcome3ID;
    }

    public void setVisitOutcome3ID(Integer visitOutcome3ID) {
        VisitOutcome3ID = visitOutcome3ID;
    }

    public Integer getVisitOutcome4ID() {
        return VisitOutcome4ID;
    }

    public void setVisitOutcome4ID(Integer visitOutcome4ID) {
        VisitOutcome4ID = visitOutcome4ID;
    }

    public Integer getVisitOutcome5ID() {
        return VisitOutcome5ID;
    }

    public void setVisitOutcome5ID(Integer visitOutcome5ID) {
        VisitOutcome5ID = visitOutcome5ID;
    }

}
