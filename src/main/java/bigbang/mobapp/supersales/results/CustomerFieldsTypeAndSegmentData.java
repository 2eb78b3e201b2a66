/*
 * Holds one company's settings for fourteen customer fields, from landline number through the
 * third KYC item, as a pair of strings per field (a type and a segment), plus the record's id,
 * company, modifier and modification time. Gson reads and writes the @Expose fields and, with no
 * @SerializedName anywhere, uses each field name verbatim as the JSON key. The getters and setters
 * only read or replace one field each, with no checks or conversion, and no field depends on
 * another.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

public class CustomerFieldsTypeAndSegmentData {

    /**
     * Integer rather than int, so id, companyID and modifiedBy read as null until set or filled
     * from JSON; auto-unboxing such a null into an int throws NullPointerException.
     */
    @Expose
    private Integer id;
    @Expose
    private Integer companyID;
    @Expose
    private Integer modifiedBy;
    /**
     * Kept as the raw string from JSON; nothing here parses it or checks its format.
     */
    @Expose
    private String lastModifiedTime;
    /**
     * Every Type field starts as "0" and every Segment field as "999999". Gson builds the object
     * through the implicit no-argument constructor, which runs these initializers, so a key absent
     * from the JSON leaves the default in place. Serialization writes the defaults out even when
     * no setter was called.
     */
    @Expose
    private String landlineNoType = "0";
    @Expose
    private String landlineNoSegment = "999999";
    @Expose
    private String emailIDType = "0";
    @Expose
    private String emailIDSegment = "999999";
    /**
     * Because the field name is the JSON key, this field produces "ContactType" with a capital C
     * while landlineNoType and emailIDType start lower-case; renaming any field for consistency
     * changes the key the other side must send or read.
     */
    @Expose
    private String ContactType = "0";
    @Expose
    private String ContactSegment = "999999";
    @Expose
    private String PictureOneType = "0";
    @Expose
    private String PictureOneSegment = "999999";
    @Expose
    private String PictureTwoType = "0";
    @Expose
    private String PictureTwoSegment = "999999";
    @Expose
    private String descriptionType = "0";
    @Expose
    private String descriptionSegment = "999999";
    @Expose
    private String territoryCodeType = "0";
    @Expose
    private String territoryCodeSegment = "999999";
    @Expose
    private String BeatPlanType = "0";
    @Expose
    private String BeatPlanSegment = "999999";
    @Expose
    private String VisitingCardType = "0";
    @Expose
    private String VisitingCardSegment = "999999";

    /**
     * Follows the same default pair as the fields above, and its lower-case name becomes the key
     * customerCodeType.
     */
    @Expose
    private String customerCodeType = "0";
    @Expose
    private String customerCodeSegment = "999999";

    @Expose
    private String CustomerGSTVATINType = "0";
    @Expose
    private String CustomerGSTVATINSegment = "999999";

    /**
     * The three KYC pairs keep upper-case KYC in their keys, for example KYC1Type.
     */
    @Expose
    private String KYC1Type = "0";
    @Expose
    private String KYC1Segment = "999999";

    @Expose
    private String KYC2Type = "0";
    @Expose
    private String KYC2Segment = "999999";

    @Expose
    private String KYC3Type = "0";
    @Expose
    private String KYC3Segment = "999999";

    /**
     * Returns the boxed value as stored, so null comes back for an id that was never set.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCompanyID() {
        return companyID;
    }

    public void setCompanyID(Integer companyID) {
        this.companyID = companyID;
    }

    public Integer getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(Integer modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    /**
     * Returns the string exactly as stored, with no parsing.
     */
    public String getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(String lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    /**
     * Returns null only if a caller passed null to the setter or the JSON held an explicit null;
     * otherwise at least the "0" default is present.
     */
    public String getLandlineNoType() {
        return landlineNoType;
    }

    public void setLandlineNoType(String landlineNoType) {
        this.landlineNoType = landlineNoType;
    }

    public String getLandlineNoSegment() {
        return landlineNoSegment;
    }

    public void setLandlineNoSegment(String landlineNoSegment) {
        this.landlineNoSegment = landlineNoSegment;
    }

    public String getEmailIDType() {
        return emailIDType;
    }

    public void setEmailIDType(String emailIDType) {
        this.emailIDType = emailIDType;
    }

    public String getEmailIDSegment() {
        return emailIDSegment;
    }

    public void setEmailIDSegment(String emailIDSegment) {
        this.emailIDSegment = emailIDSegment;
    }

    public String getContactType() {
        return ContactType;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so the
     * unqualified assignment reaches the field; giving the parameter the exact field name would
     * make this a self-assignment unless this. were added, as the KYC setters do.
     */
    public void setContactType(String contactType) {
        ContactType = contactType;
    }

    public String getContactSegment() {
        return ContactSegment;
    }

    /**
     * Replaces the default "999999" with whatever string is given, including null or an empty
     * string.
     */
    public void setContactSegment(String contactSegment) {
        ContactSegment = contactSegment;
    }

    public String getPictureOneType() {
        return PictureOneType;
    }

    public void setPictureOneType(String pictureOneType) {
        PictureOneType = pictureOneType;
    }

    public String getPictureOneSegment() {
        return PictureOneSegment;
    }

    public void setPictureOneSegment(String pictureOneSegment) {
        PictureOneSegment = pictureOneSegment;
    }

    public String getPictureTwoType() {
        return PictureTwoType;
    }

    public void setPictureTwoType(String pictureTwoType) {
        PictureTwoType = pictureTwoType;
    }

    public String getPictureTwoSegment() {
        return PictureTwoSegment;
    }

    public void setPictureTwoSegment(String pictureTwoSegment) {
        PictureTwoSegment = pictureTwoSegment;
    }

    public String getDescriptionType() {
        return descriptionType;
    }

    public void setDescriptionType(String descriptionType) {
        this.descriptionType = descriptionType;
    }

    public String getDescriptionSegment() {
        return descriptionSegment;
    }

    public void setDescriptionSegment(String descriptionSegment) {
        this.descriptionSegment = descriptionSegment;
    }

    public String getTerritoryCodeType() {
        return territoryCodeType;
    }

    public void setTerritoryCodeType(String territoryCodeType) {
        this.territoryCodeType = territoryCodeType;
    }

    public String getTerritoryCodeSegment() {
        return territoryCodeSegment;
    }

    public void setTerritoryCodeSegment(String territoryCodeSegment) {
        this.territoryCodeSegment = territoryCodeSegment;
    }

    public String getBeatPlanType() {
        return BeatPlanType;
    }

    /**
     * Same case-only naming as setContactType: the capitalised field is assigned without this.
     */
    public void setBeatPlanType(String beatPlanType) {
        BeatPlanType = beatPlanType;
    }

    public String getBeatPlanSegment() {
        return BeatPlanSegment;
    }

    public void setBeatPlanSegment(String beatPlanSegment) {
        BeatPlanSegment = beatPlanSegment;
    }

    public String getVisitingCardType() {
        return VisitingCardType;
    }

    public void setVisitingCardType(String visitingCardType) {
        VisitingCardType = visitingCardType;
    }

    public String getVisitingCardSegment() {
        return VisitingCardSegment;
    }

    public void setVisitingCardSegment(String visitingCardSegment) {
        VisitingCardSegment = visitingCardSegment;
    }

    public String getCustomerCodeType() {
        return customerCodeType;
    }

    public void setCustomerCodeType(String customerCodeType) {
        this.customerCodeType = customerCodeType;
    }

    public String getCustomerCodeSegment() {
        return customerCodeSegment;
    }

    public void setCustomerCodeSegment(String customerCodeSegment) {
        this.customerCodeSegment = customerCodeSegment;
    }

    public String getCustomerGSTVATINType() {
        return CustomerGSTVATINType;
    }

    public void setCustomerGSTVATINType(String customerGSTVATINType) {
        CustomerGSTVATINType = customerGSTVATINType;
    }

    public String getCustomerGSTVATINSegment() {
        return CustomerGSTVATINSegment;
    }

    public void setCustomerGSTVATINSegment(String customerGSTVATINSegment) {
        CustomerGSTVATINSegment = customerGSTVATINSegment;
    }

    public String getKYC1Type() {
        return KYC1Type;
    }

    /**
     * Here the parameter and the field share the same name, so this. is what makes the assignment
     * write the field.
     */
    public void setKYC1Type(String KYC1Type) {
        this.KYC1Type = KYC1Type;
    }

    public String getKYC1Segment() {
        return KYC1Segment;
    }

    public void setKYC1Segment(String KYC1Segment) {
        this.KYC1Segment = KYC1Segment;
    }

    public String getKYC2Type() {
        return KYC2Type;
    }

    public void setKYC2Type(String KYC2Type) {
        this.KYC2Type = KYC2Type;
    }

    public String getKYC2Segment() {
        return KYC2Segment;
    }

    public void setKYC2Segment(String KYC2Segment) {
        this.KYC2Segment = KYC2Segment;
    }

    public String getKYC3Type() {
        return KYC3Type;
    }

    public void setKYC3Type(String KYC3Type) {
        this.KYC3Type = KYC3Type;
    }

    public String getKYC3Segment() {
        return KYC3Segment;
    }

    /**
     * Like every setter in this class, it stores the value as given; nothing checks it against the
     * matching KYC3Type value.
     */
    public void setKYC3Segment(String KYC3Segment) {
        this.KYC3Segment = KYC3Segment;
    }

}
