package bigbang.mobapp.supersales.results;

/**
 * The signed-in user as SessionManager keeps it (getLoginCredential builds one from the stored
 * values). The addresses are the Gson JSON text of an AddressData.
 */
public class LoginResult {

    private String email;
    private int userID;
    private String mobileNo;
    private String mobileNo2;
    private boolean emailVerified;
    private String token;
    private String deviceID;
    private String fName;
    private String lName;
    private String role;
    private boolean isAdmin;
    private boolean isCompanySetup;
    private int companyID;
    private String perAddress;
    private String tempAddress;
    private String userPic;
    private String companyName;
    private String employeeCode;
    private boolean isCheckInAllowedFromHome;
    private String countryCode;
    private String branchAddress;
    private int customerOnline;
    private int isUserRelationshipManager;
    private int onlyBranchOrCompany;
    private int gradelevelID;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getMobileNo2() {
        return mobileNo2;
    }

    public void setMobileNo2(String mobileNo2) {
        this.mobileNo2 = mobileNo2;
    }

    public boolean getEmailVerified() {
        return emailVerified;
    }

    public void setEmailVerified(boolean emailVerified) {
        this.emailVerified = emailVerified;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getfName() {
        return fName;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }

    public String getlName() {
        return lName;
    }

    public void setlName(String lName) {
        this.lName = lName;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public boolean getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public boolean getIsCompanySetup() {
        return isCompanySetup;
    }

    public void setIsCompanySetup(boolean isCompanySetup) {
        this.isCompanySetup = isCompanySetup;
    }

    public int getCompanyID() {
        return companyID;
    }

    public void setCompanyID(int companyID) {
        this.companyID = companyID;
    }

    public String getPerAddress() {
        return perAddress;
    }

    public void setPerAddress(String perAddress) {
        this.perAddress = perAddress;
    }

    public String getTempAddress() {
        return tempAddress;
    }

    public void setTempAddress(String tempAddress) {
        this.tempAddress = tempAddress;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public boolean getIsCheckInAllowedFromHome() {
        return isCheckInAllowedFromHome;
    }

    public void setIsCheckInAllowedFromHome(boolean isCheckInAllowedFromHome) {
        this.isCheckInAllowedFromHome = isCheckInAllowedFromHome;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getBranchAddress() {
        return branchAddress;
    }

    public void setBranchAddress(String branchAddress) {
        this.branchAddress = branchAddress;
    }

    public int getCustomerOnline() {
        return customerOnline;
    }

    public void setCustomerOnline(int customerOnline) {
        this.customerOnline = customerOnline;
    }

    public int getIsUserRelationshipManager() {
        return isUserRelationshipManager;
    }

    public void setIsUserRelationshipManager(int isUserRelationshipManager) {
        this.isUserRelationshipManager = isUserRelationshipManager;
    }

    public int getOnlyBranchOrCompany() {
        return onlyBranchOrCompany;
    }

    public void setOnlyBranchOrCompany(int onlyBranchOrCompany) {
        this.onlyBranchOrCompany = onlyBranchOrCompany;
    }

    public int getGradelevelID() {
        return gradelevelID;
    }

    public void setGradelevelID(int gradelevelID) {
        this.gradelevelID = gradelevelID;
    }
}
