/*
 * Models one planned visit as it is exchanged with the server through Gson and as it is kept on
 * the device, and turns its product lines into short HTML-tagged summaries. The no-arg constructor
 * seeds nearly every field with a non-null default, so lists and nested objects can be used at
 * once, and JSON keys that are absent keep those defaults. Fields marked @Expose travel in JSON
 * under their @SerializedName key or, if there is none, their field name. Unmarked fields such as
 * localID, the coordinates and the addresses stay local. The three summary methods read
 * productsList and look up each product name through DatabaseHandler.
 */
package bigbang.mobapp.supersales.results;

import android.content.Context;

import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.utils.UIUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Java serialization writes every non-transient field, including the local-only ones. Each
 * referenced type, such as VisitProductDIO or CustomerVendorResult, must therefore be Serializable
 * itself, or writing the object throws NotSerializableException.
 */
public class PlannedVisitData implements Serializable{

    private Integer localID;
    @Expose
    private Integer ID;
    /**
     * The constructor leaves this null, unlike most ids here, which start at 0.
     */
    @SerializedName("CompanyID")
    @Expose
    private Integer companyID;
    @SerializedName("SeriesPrefix")
    @Expose
    private String seriesPrefix;
    @SerializedName("SeriesPostfix")
    @Expose
    private Integer seriesPostfix;
    @SerializedName("CustomerID")
    @Expose
    private Integer customerID;
    @SerializedName("TempCustomerID")
    @Expose
    private Integer tempCustomerID;
    @SerializedName("ContactID")
    @Expose
    private Integer contactID;
    @SerializedName("NextActionID")
    @Expose
    private Integer nextActionID;
    @SerializedName("NextActionTime")
    @Expose
    private String nextActionTime;
    @SerializedName("VisitTypeID")
    @Expose
    private Integer visitTypeID;
    @SerializedName("VisitStatusID")
    @Expose
    private Integer visitStatusID;
    @SerializedName("AddressMasterID")
    @Expose
    private Integer addressMasterID;
    @SerializedName("OriginalAssignee")
    @Expose
    private Integer originalAssignee;
    @SerializedName("AssignedTime")
    @Expose
    private String assignedTime;
    @SerializedName("ReAssigned")
    @Expose
    private Integer reAssigned;
    @SerializedName("AssignedBy")
    @Expose
    private Integer assignedBy;
    @SerializedName("CreatedBy")
    @Expose
    private Integer createdBy;
    @SerializedName("CreatedTime")
    @Expose
    private String createdTime;
    @SerializedName("LastModifiedBy")
    @Expose
    private Integer lastModifiedBy;
    @SerializedName("LastModifiedTime")
    @Expose
    private String lastModifiedTime;
    @SerializedName("IsActive")
    @Expose
    private Integer isActive ;
    /**
     * This list feeds getProduct, getProductName and getProductBudget. Each of their loops calls
     * size() on it, so it must stay non-null; the constructor ensures that until setProductsList
     * stores null.
     */
    @SerializedName("ProductsList")
    @Expose
    private ArrayList<VisitProductDIO> productsList;
    @SerializedName("Conclusion")
    @Expose
    private String conclusion;
    /**
     * The JSON key tempCustomerObj matches the field name exactly and begins lower-case, unlike
     * most keys here.
     */
    @SerializedName("tempCustomerObj")
    @Expose
    private TempCustomerDIO tempCustomerObj;
    @SerializedName("VisitStatusList")
    @Expose
    private ArrayList<VisitStatusList> visitStatusList;
    /**
     * The Java name differs from its JSON key VisitCheckInCheckOutList, so look for that key when
     * tracing server payloads.
     */
    @SerializedName("VisitCheckInCheckOutList")
    @Expose
    private ArrayList<CheckInData> checkInList;
    /**
     * The constructor starts this at 2, the same value as nextActionID, and starts
     * originalNextActionTime at "", like nextActionTime.
     */
    @Expose
    @SerializedName("OriginalNextActionID")
    private Integer originalNextActionID;
    @Expose
    @SerializedName("OriginalNextActionTime")
    private String originalNextActionTime;
    /**
     * The field name starts with a capital, so getCustomerDetails and setCustomerDetails use it
     * without this. Its JSON key is CustomerDetails.
     */
    @SerializedName("CustomerDetails")
    @Expose
    private CustomerVendorResult CustomerDetails;
    @SerializedName("LeadID")
    @Expose
    private Integer leadID;
    /**
     * The JSON key keeps the lower-camel field name, and the field starts as an empty list.
     */
    @SerializedName("customFormFilledValues")
    @Expose
    private ArrayList<VisitCustomFormPost> customFormFilledValues;
    @Expose
    private String CustomerName;
    @Expose
    private String ContactName;
    @Expose
    private String CheckInTime;
    @Expose
    private String CheckOutTime;
    @Expose
    private Integer VisitManualCheckIn;
    @Expose
    private Integer VisitManualCheckOut;
    @Expose
    private Integer ManualCheckInStatusID;
    @Expose
    private Integer ManualCheckOutStatusID;
    private String createdByName;
    private String products;
    private Integer customerLocalID;
    private Integer checkInType;
    private Integer checkInAttendanceType;
    private Integer checkOutAttendanceType;
    /**
     * Both coordinates are boxed Double and are set to 0.0 by the constructor, so a fresh object
     * reports 0.0, not null.
     */
    private Double latitude,longitude;
    private String checkInAddress;
    private String checkOutAddress;
    private boolean checkInApproved,checkOutApproved;
    /**
     * distance and minutes are Strings seeded with "0", so callers must parse them before doing
     * any arithmetic.
     */
    private String distance;
    private Integer addressLocalID;
    private String minutes;
    private String outcome;
    private boolean isFromMovement;
    @SerializedName("LeadCheckInOutList")
    @Expose
    private ArrayList<CheckInData> checkInLeadList;
    @SerializedName("TextType")
    @Expose
    private String TextType;
    /**
     * This primitive boolean maps to the JSON key IsManual. Its accessors are isManual and
     * setManual, not getIsManual.
     */
    @SerializedName("IsManual")
    @Expose
    private boolean IsManual;
    /**
     * This flag is an Integer, not a boolean, and defaults to 0.
     */
    @Expose
    @SerializedName("isPictureAvailable")
    private Integer isPictureAvailable;
    /**
     * visitCollection and visitCounterShare are both created empty by the constructor, so their
     * getters return an object rather than null.
     */
    @Expose
    @SerializedName("visitCollection")
    private VisitCollection visitCollection;
    @Expose
    @SerializedName("visitCounterShare")
    private VisitCounterShare visitCounterShare;
    @Expose
    private String diffOfCheckInOutTime;

    /**
     * It is held as a String even though it names an ID, and it defaults to "0" rather than "".
     */
    @SerializedName("BeatPlanID")
    @Expose
    private String BeatPlanID;


    /**
     * Seeds defaults so a new visit can be filled in field by field. Ids start at 0, times and
     * names at "", and lists and nested objects empty. isActive starts at 1, and nextActionID and
     * originalNextActionID both start at 2. companyID, originalAssignee, createdBy and
     * lastModifiedBy are left null, so reading them before assignment needs a null check. Gson
     * creates instances through this constructor, so any key missing from the JSON keeps its value
     * from here.
     */
    public PlannedVisitData(){
        localID = 0;
        ID = 0;
        seriesPrefix = "";
        seriesPostfix = 0;
        customerID = 0;
        tempCustomerID = 0;
        contactID = 0;
        nextActionID = 2;
        nextActionTime = "";
        visitTypeID = 1;
        visitStatusID = 1;
        addressMasterID = 0;
        assignedTime = "";
        reAssigned = 0;
        assignedBy = 0;
        createdTime = "";
        lastModifiedTime = "";
        isActive = 1;
        productsList = new ArrayList<>();
        conclusion = "";
        tempCustomerObj = new TempCustomerDIO();
        visitStatusList = new ArrayList<>();
        checkInList = new ArrayList<>();
        originalNextActionID= 2;
        originalNextActionTime= "";
        CustomerDetails = new CustomerVendorResult();
        leadID = 0;
        customFormFilledValues = new ArrayList<>();
        CustomerName = "";
        ContactName = "";
        CheckInTime = "";
        CheckOutTime = "";
        VisitManualCheckIn = 0;
        VisitManualCheckOut = 0;
        ManualCheckInStatusID = 0;
        ManualCheckOutStatusID = 0;
        createdByName = "";
        products = "";
        customerLocalID = 0;
        checkInType = 3;
        checkInAttendanceType  = 1;
        checkOutAttendanceType  = 1;
        latitude = 0.0;
        longitude =0.0;
        checkInAddress = "";
        checkOutAddress = "";
        // Both approval flags start true, so isCheckInApproved and isCheckOutApproved return true
        // until a setter clears them.
        checkInApproved = true;checkOutApproved=true;
        distance = "0";
        addressLocalID = 0;
        minutes = "0";
        outcome = "";
        isFromMovement = false;
        checkInLeadList = new ArrayList<>();
        TextType = "";
        IsManual = false;
        isPictureAvailable =0;
        visitCollection = new VisitCollection();
        visitCounterShare = new VisitCounterShare();
        diffOfCheckInOutTime = "";
        BeatPlanID = "0";
    }

    public Integer getLocalID() {
        return localID;
    }

    public void setLocalID(Integer localID) {
        this.localID = localID;
    }

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public String getSeriesPrefix() {
        return seriesPrefix;
    }

    public void setSeriesPrefix(String seriesPrefix) {
        this.seriesPrefix = seriesPrefix;
    }

    public Integer getSeriesPostfix() {
        return seriesPostfix;
    }

    public void setSeriesPostfix(Integer seriesPostfix) {
        this.seriesPostfix = seriesPostfix;
    }

    public Integer getCustomerID() {
        return customerID;
    }

    public void setCustomerID(Integer customerID) {
        this.customerID = customerID;
    }

    public Integer getTempCustomerID() {
        return tempCustomerID;
    }

    public void setTempCustomerID(Integer tempCustomerID) {
        this.tempCustomerID = tempCustomerID;
    }

    public Integer getContactID() {
        return contactID;
    }

    public void setContactID(Integer contactID) {
        this.contactID = contactID;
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

    public Integer getVisitTypeID() {
        return visitTypeID;
    }

    public void setVisitTypeID(Integer visitTypeID) {
        this.visitTypeID = visitTypeID;
    }

    public Integer getVisitStatusID() {
        return visitStatusID;
    }

    public void setVisitStatusID(Integer visitStatusID) {
        this.visitStatusID = visitStatusID;
    }

    public Integer getAddressMasterID() {
        return addressMasterID;
    }

    public void setAddressMasterID(Integer addressMasterID) {
        this.addressMasterID = addressMasterID;
    }

    public Integer getOriginalAssignee() {
        return originalAssignee;
    }

    public void setOriginalAssignee(Integer originalAssignee) {
        this.originalAssignee = originalAssignee;
    }

    public String getAssignedTime() {
        return assignedTime;
    }

    public void setAssignedTime(String assignedTime) {
        this.assignedTime = assignedTime;
    }

    public Integer getReAssigned() {
        return reAssigned;
    }

    public void setReAssigned(Integer reAssigned) {
        this.reAssigned = reAssigned;
    }

    public Integer getAssignedBy() {
        return assignedBy;
    }

    public void setAssignedBy(Integer assignedBy) {
        this.assignedBy = assignedBy;
    }

    public Integer getCompanyID() {
        return companyID;
    }

    public void setCompanyID(Integer companyID) {
        this.companyID = companyID;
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

    public Integer getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(Integer lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    public String getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(String lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public Integer getIsActive() {
        return isActive;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }

    /**
     * Returns the stored list itself, so adding to or removing from the result changes what the
     * summary methods render.
     */
    public ArrayList<VisitProductDIO> getProductsList() {
        return productsList;
    }

    public void setProductsList(ArrayList<VisitProductDIO> productsList) {
        this.productsList = productsList;
    }

    public String getConclusion() {
        return conclusion;
    }

    public void setConclusion(String conclusion) {
        this.conclusion = conclusion;
    }

    public TempCustomerDIO getTempCustomerObj() {
        return tempCustomerObj;
    }

    public void setTempCustomerObj(TempCustomerDIO tempCustomerObj) {
        this.tempCustomerObj = tempCustomerObj;
    }

    public ArrayList<VisitStatusList> getVisitStatusList() {
        return visitStatusList;
    }

    public void setVisitStatusList(ArrayList<VisitStatusList> visitStatusList) {
        this.visitStatusList = visitStatusList;
    }

    public ArrayList<CheckInData> getCheckInList() {
        return checkInList;
    }

    public void setCheckInList(ArrayList<CheckInData> checkInList) {
        this.checkInList = checkInList;
    }

    public Integer getOriginalNextActionID() {
        return originalNextActionID;
    }

    public void setOriginalNextActionID(Integer originalNextActionID) {
        this.originalNextActionID = originalNextActionID;
    }

    public String getOriginalNextActionTime() {
        return originalNextActionTime;
    }

    public void setOriginalNextActionTime(String originalNextActionTime) {
        this.originalNextActionTime = originalNextActionTime;
    }

    public CustomerVendorResult getCustomerDetails() {
        return CustomerDetails;
    }

    public void setCustomerDetails(CustomerVendorResult customerDetails) {
        CustomerDetails = customerDetails;
    }



    /**
     * Builds one HTML-tagged entry per product: the name, then a bold Quantity label and a bold
     * Budget label. Each budget goes through UIUtils.customDecimalConverter with the pattern
     * #0.00. For products A (quantity 2) and B (quantity 5), the text is A's entry, then "<br> ",
     * then B's entry. An empty list returns "", and every product costs one database lookup.
     */
    public String getProduct(Context context){
        String finalProduct = "";
        DecimalFormat df = new DecimalFormat("#0.00");
        // The handler is fetched once per call and reused for each lookup in the loop.
        DatabaseHandler dbHandler = DatabaseHandler.getInstance(context);
        for(int i = 0;i<productsList.size();i++){
            String pName = dbHandler.getProductName(productsList.get(i).getProductID());
            // The first entry gets no separator, so the result never starts with <br>.
            if(i==0) {
                finalProduct = finalProduct + pName + ", " + "" + "  <b>Quantity:</b> " + productsList.get(i).getQuantity() +", "+ "  <b>Budget:</b> " + UIUtils.customDecimalConverter("#0.00",productsList.get(i).getBudget());
            }
            else {
                finalProduct = finalProduct + "" + "<br> " + pName + ", " + "" + "  <b>Quantity:</b> " + productsList.get(i).getQuantity() +", "+ "  <b>Budget:</b> " + UIUtils.customDecimalConverter("#0.00",productsList.get(i).getBudget());
            }
        }
        return finalProduct;
    }


    /**
     * Joins "name | quantity" pairs with <br> and wraps the whole result in one <b> element. For A
     * with quantity 2 and B with quantity 5 it returns <b>A | 2<br>B | 5</b>, and an empty list
     * gives <b></b>.
     */
    public String getProductName(Context context){
        DatabaseHandler dbHandler = DatabaseHandler.getInstance(context);
        String product = "";
        for(int i = 0;i<productsList.size();i++){
            String pName = dbHandler.getProductName(productsList.get(i).getProductID());
            if(i==0) {
                // The quantity is appended by string concatenation, so a null quantity appears as
                // the text null.
                product = product  + pName + " | "  +productsList.get(i).getQuantity();
            }
            else {
                product = product + "" + "<br>" + "" + pName  + " | "  +productsList.get(i).getQuantity();
            }
        }
        return "<b>"+product+"</b>";
    }

    /**
     * Returns only the formatted budgets, one per product in list order, joined by <br> and
     * wrapped in a single <b> element. Its entries therefore match getProductName's entries in
     * count and order for the same list. An empty list gives <b></b>.
     */
    public String getProductBudget(Context context){
        String finalProduct = "";
        DecimalFormat df = new DecimalFormat("#0.00");
        DatabaseHandler dbHandler = DatabaseHandler.getInstance(context);
        for(int i = 0;i<productsList.size();i++){
            String pName = dbHandler.getProductName(productsList.get(i).getProductID());
            if(i==0) {
                finalProduct = finalProduct + UIUtils.customDecimalConverter("#0.00",productsList.get(i).getBudget());
            }
            else {
                finalProduct = finalProduct + "" + "<br>" + "" + UIUtils.customDecimalConverter("#0.00",productsList.get(i).getBudget());
            }
        }
        return "<b>"+finalProduct+"</b>";
    }

    public String getContactName() {
        return ContactName;
    }

    public void setContactName(String contactName) {
        ContactName = contactName;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }


    public String getCreatedByName() {
        return createdByName;
    }

    public void setCreatedByName(String createdByName) {
        this.createdByName = createdByName;
    }

    public String getProducts() {
        return products;
    }

    public void setProducts(String products) {
        this.products = products;
    }

    public String getCheckInTime() {
        return CheckInTime;
    }

    public void setCheckInTime(String checkInTime) {
        CheckInTime = checkInTime;
    }

    public String getCheckOutTime() {
        return CheckOutTime;
    }

    public void setCheckOutTime(String checkOutTime) {
        CheckOutTime = checkOutTime;
    }

    public Integer getCustomerLocalID() {
        return customerLocalID;
    }

    public void setCustomerLocalID(Integer customerLocalID) {
        this.customerLocalID = customerLocalID;
    }

    public Integer getVisitManualCheckIn() {
        return VisitManualCheckIn;
    }

    public void setVisitManualCheckIn(Integer visitManualCheckIn) {
        VisitManualCheckIn = visitManualCheckIn;
    }

    public Integer getVisitManualCheckOut() {
        return VisitManualCheckOut;
    }

    public void setVisitManualCheckOut(Integer visitManualCheckOut) {
        VisitManualCheckOut = visitManualCheckOut;
    }

    public Integer getManualCheckInStatusID() {
        return ManualCheckInStatusID;
    }

    public void setManualCheckInStatusID(Integer manualCheckInStatusID) {
        ManualCheckInStatusID = manualCheckInStatusID;
    }

    public Integer getManualCheckOutStatusID() {
        return ManualCheckOutStatusID;
    }

    public void setManualCheckOutStatusID(Integer manualCheckOutStatusID) {
        ManualCheckOutStatusID = manualCheckOutStatusID;
    }

    public Integer getCheckInType() {
        return checkInType;
    }

    public void setCheckInType(Integer checkInType) {
        this.checkInType = checkInType;
    }

    public Integer getCheckInAttendanceType() {
        return checkInAttendanceType;
    }

    public void setCheckInAttendanceType(Integer checkInAttendanceType) {
        this.checkInAttendanceType = checkInAttendanceType;
    }

    public Integer getCheckOutAttendanceType() {
        return checkOutAttendanceType;
    }

    public void setCheckOutAttendanceType(Integer checkOutAttendanceType) {
        this.checkOutAttendanceType = checkOutAttendanceType;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getCheckInAddress() {
        return checkInAddress;
    }

    public void setCheckInAddress(String checkInAddress) {
        this.checkInAddress = checkInAddress;
    }

    public String getCheckOutAddress() {
        return checkOutAddress;
    }

    public void setCheckOutAddress(String checkOutAddress) {
        this.checkOutAddress = checkOutAddress;
    }

    public boolean isCheckInApproved() {
        return checkInApproved;
    }

    public void setCheckInApproved(boolean checkInApproved) {
        this.checkInApproved = checkInApproved;
    }

    public boolean isCheckOutApproved() {
        return checkOutApproved;
    }

    public void setCheckOutApproved(boolean checkOutApproved) {
        this.checkOutApproved = checkOutApproved;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public Integer getLeadID() {
        return leadID;
    }

    public void setLeadID(Integer leadID) {
        this.leadID = leadID;
    }

    public String getTextType() {
        return TextType;
    }

    public void setTextType(String textType) {
        TextType = textType;
    }

    public ArrayList<CheckInData> getCheckInLeadList() {
        return checkInLeadList;
    }

    public void setCheckInLeadList(ArrayList<CheckInData> checkInLeadList) {
        this.checkInLeadList = checkInLeadList;
    }

    /**
     * The getter takes the boolean is-prefix, so with the field IsManual its name reads isManual.
     */
    public boolean isManual() {
        return IsManual;
    }

    public void setManual(boolean manual) {
        IsManual = manual;
    }

    public Integer getAddressLocalID() {
        return addressLocalID;
    }

    public void setAddressLocalID(Integer addressLocalID) {
        this.addressLocalID = addressLocalID;
    }

    public String getMinutes() {
        return minutes;
    }

    public void setMinutes(String minutes) {
        this.minutes = minutes;
    }

    public Integer getIsPictureAvailable() {
        return isPictureAvailable;
    }

    public void setIsPictureAvailable(Integer isPictureAvailable) {
        this.isPictureAvailable = isPictureAvailable;
    }

    public String getOutcome() {
        return outcome;
    }

    public void setOutcome(String outcome) {
        this.outcome = outcome;
    }

    public boolean isFromMovement() {
        return isFromMovement;
    }

    public void setFromMovement(boolean fromMovement) {
        isFromMovement = fromMovement;
    }

    public VisitCollection getVisitCollection() {
        return visitCollection;
    }

    public void setVisitCollection(VisitCollection visitCollection) {
        this.visitCollection = visitCollection;
    }

    public VisitCounterShare getVisitCounterShare() {
        return visitCounterShare;
    }

    public void setVisitCounterShare(VisitCounterShare visitCounterShare) {
        this.visitCounterShare = visitCounterShare;
    }

    public String getDiffOfCheckInOutTime() {
        return diffOfCheckInOutTime;
    }

    public void setDiffOfCheckInOutTime(String diffOfCheckInOutTime) {
        this.diffOfCheckInOutTime = diffOfCheckInOutTime;
    }

    public ArrayList<VisitCustomFormPost> getCustomFormFilledValues() {
        return customFormFilledValues;
    }

    public void setCustomFormFilledValues(ArrayList<VisitCustomFormPost> customFormFilledValues) {
        this.customFormFilledValues = customFormFilledValues;
    }

    /**
     * A fresh object returns "0", not null or "".
     */
    public String getBeatPlanID() {
        return BeatPlanID;
    }

    public void setBeatPlanID(String beatPlanID) {
        BeatPlanID = beatPlanID;
    }
}
