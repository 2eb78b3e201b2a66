/*
 * Holds one user's profile for Gson and Java serialization: identity, password, contact numbers,
 * OTP details, addresses, role, manager and branch flags. Fields marked @Expose have no
 * @SerializedName, so the field names themselves, such as UserID and FirstName, are the exact JSON
 * keys. Unmarked fields like roleID, localID and isCheck are dropped by a Gson built with
 * excludeFieldsWithoutExposeAnnotation, but Java serialization still keeps them. The accessors
 * only read and write fields, with no checks or derived values.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class UpdateUserData implements Serializable {

/**
 * Wrapper fields start at 0, false or an empty string, so a freshly built object has no nulls
 * here. The setters accept null and replace the default, and unboxing a null getter result then
 * throws NullPointerException.
 */
@Expose
private Integer UserID = 0;
@Expose
private String Password = "";
@Expose
private String FirstName = "";
@Expose
private String LastName = "";
@Expose
private String MobileNo1 = "";
@Expose
private Boolean EmailVerified = false;
@Expose
private String MobileNo2 = "";
@Expose
private String EmailID = "";
/**
 * Unlike the string and number fields, the three AddressData fields and role have no initial
 * value, so they stay null until a setter or the JSON sets them.
 */
@Expose
private AddressData permanentAddress;
@Expose
private AddressData temporaryAddress;
@Expose
private String DeviceID = "";
@Expose
private String otp = "";
@Expose
private String otpGenerateTime = "";
@Expose
private Integer InvalidLoginAttempt = 0;
@Expose
private Roles role;
@Expose
private String picture = "";
/**
 * The field has the same name as its type. Java reads Manager as the type in declarations and
 * return types, and as this field in expressions. It starts as an empty Manager rather than null.
 */
@Expose
private Manager Manager = new Manager();
private Integer managerID = 0;
private Integer roleID = 0;
private Integer perAddressID = 0;
private Integer tempAddressID = 0;
private Integer localID = 0;
@Expose
private String employeeCode = "";
private String roleDesc = "";
private boolean isCheck = false;
@Expose
private boolean IsCheckInAllowedFromHome = false;
@Expose
private AddressData branchAddress;
@Expose
private Integer isUserRelationshipManager = 0;
@Expose
private Integer onlyBranchOrCompany = 0;

    public Integer getGradelevelID() {
        return gradelevelID;
    }

    public void setGradelevelID(Integer gradelevelID) {
        this.gradelevelID = gradelevelID;
    }

/**
 * Java allows the field to be declared after the accessors above that use it. It still starts at 0
 * and is exposed under the key gradelevelID.
 */
@Expose
private Integer gradelevelID = 0;

    public UpdateUserData() {
    }

public Integer getLocalID() {
    return localID;
}

public void setLocalID(Integer localID) {
    this.localID = localID;
}

public Integer getUserID() {
return UserID;
}

public void setUserID(Integer UserID) {
this.UserID = UserID;
}

public String getPassword() {
return Password;
}

public void setPassword(String Password) {
this.Password = Password;
}

public String getFirstName() {
return FirstName;
}

public void setFirstName(String FirstName) {
this.FirstName = FirstName;
}

public String getLastName() {
return LastName;
}

public void setLastName(String LastName) {
this.LastName = LastName;
}

public String getMobileNo1() {
return MobileNo1;
}

public void setMobileNo1(String MobileNo1) {
this.MobileNo1 = MobileNo1;
}

public Boolean getEmailVerified() {
return EmailVerified;
}

public void setEmailVerified(Boolean EmailVerified) {
this.EmailVerified = EmailVerified;
}

public String getMobileNo2() {
return MobileNo2;
}

public void setMobileNo2(String MobileNo2) {
this.MobileNo2 = MobileNo2;
}

public String getEmailID() {
return EmailID;
}

public void setEmailID(String EmailID) {
this.EmailID = EmailID;
}

public AddressData getPermanentAddress() {
return permanentAddress;
}

public void setPermanentAddress(AddressData permanentAddress) {
this.permanentAddress = permanentAddress;
}

public AddressData getTemporaryAddress() {
return temporaryAddress;
}

public void setTemporaryAddress(AddressData temporaryAddress) {
this.temporaryAddress = temporaryAddress;
}

public String getDeviceID() {
return DeviceID;
}

public void setDeviceID(String DeviceID) {
this.DeviceID = DeviceID;
}

public String getOtp() {
return otp;
}

public void setOtp(String otp) {
this.otp = otp;
}

public String getOtpGenerateTime() {
return otpGenerateTime;
}

public void setOtpGenerateTime(String otpGenerateTime) {
this.otpGenerateTime = otpGenerateTime;
}

public Integer getInvalidLoginAttempt() {
return InvalidLoginAttempt;
}

public void setInvalidLoginAttempt(Integer InvalidLoginAttempt) {
this.InvalidLoginAttempt = InvalidLoginAttempt;
}

public Roles getRole() {
return role;
}

public void setRole(Roles role) {
this.role = role;
}

public String getPicture() {
return picture;
}

public void setPicture(String Picture) {
this.picture = Picture;
}

/**
 * Joins first and last name with a space and then trims. For example, FirstName "Sam" and LastName
 * "" give "Sam ", which trims to "Sam"; both names empty give "".
 */
@Override
public String toString() {
return (FirstName + " " + LastName).trim();
}

public Manager getManager() {
return Manager;
}

public void setManager(Manager manager) {
this.Manager = manager;
}

public Integer getManagerID() {
return managerID;
}

public void setManagerID(Integer managerID) {
this.managerID = managerID;
}

public Integer getRoleID() {
return roleID;
}

public void setRoleID(Integer roleID) {
this.roleID = roleID;
}

public Integer getPerAddressID() {
return perAddressID;
}

public void setPerAddressID(Integer perAddressID) {
this.perAddressID = perAddressID;
}

public Integer getTempAddressID() {
return tempAddressID;
}

public void setTempAddressID(Integer tempAddressID) {
this.tempAddressID = tempAddressID;
}

public String getRoleDesc() {
return roleDesc;
}

public void setRoleDesc(String roleDesc) {
this.roleDesc = roleDesc;
}

/**
 * Returns the primitive local flag, which cannot be null, unlike the Integer and Boolean fields.
 */
public boolean getIsCheck() {
return isCheck;
}

public void setIsCheck(boolean isCheck) {
this.isCheck = isCheck;
}

public String getEmployeeCode() {
    return employeeCode;
}

public void setEmployeeCode(String employeeCode) {
    this.employeeCode = employeeCode;
}

public boolean getIsCheckInAllowedFromHome() {
    return IsCheckInAllowedFromHome;
}

public void setIsCheckInAllowedFromHome(boolean IsCheckInAllowedFromHome) {
    this.IsCheckInAllowedFromHome = IsCheckInAllowedFromHome;
}

public AddressData getBranchAddress() {
    return branchAddress;
}

public void setBranchAddress(AddressData branchAddress) {
    this.branchAddress = branchAddress;
}

/**
 * isUserRelationshipManager and onlyBranchOrCompany are Integers, not booleans, and both start at
 * 0. No method here interprets their values.
 */
public Integer getIsUserRelationshipManager() {
    return isUserRelationshipManager;
}

public void setIsUserRelationshipManager(Integer isUserRelationshipManager) {
    this.isUserRelationshipManager = isUserRelationshipManager;
}

    public Integer getOnlyBranchOrCompany() {
        return onlyBranchOrCompany;
    }

    public void setOnlyBranchOrCompany(Integer onlyBranchOrCompany) {
        this.onlyBranchOrCompany = onlyBranchOrCompany;
    }
}
