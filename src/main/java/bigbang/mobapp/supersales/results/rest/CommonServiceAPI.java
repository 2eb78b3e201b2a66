/*
 * Declares the HTTP calls the app makes to the /commonServices endpoints, as a Retrofit interface
 * in which each method maps one Java signature to one request. Calls come in three shapes: GETs
 * whose arguments go in the URL query string, form-encoded POSTs whose @Field arguments go in the
 * body, and multipart POSTs built from RequestBody and MultipartBody.Part values. Most calls carry
 * the caller's UserID and TokenID next to their own arguments. Responses decode into the imported
 * result types or, for a few calls, into a String. No state is kept here; each returned Call is a
 * single request that the caller executes or enqueues once, and clones to repeat.
 */
package bigbang.mobapp.supersales.results.rest;

import bigbang.mobapp.supersales.results.AddContactResult;
import bigbang.mobapp.supersales.results.AllUserResult;
import bigbang.mobapp.supersales.results.CSListResult;
import bigbang.mobapp.supersales.results.CSResult;
import bigbang.mobapp.supersales.results.CVApprovalResult;
import bigbang.mobapp.supersales.results.CityTravelResult;
import bigbang.mobapp.supersales.results.CountryCodeResult;
import bigbang.mobapp.supersales.results.CurrencyResult;
import bigbang.mobapp.supersales.results.CustomerFieldsTypeAndSegmentResult;
import bigbang.mobapp.supersales.results.CustomerPotentialResult;
import bigbang.mobapp.supersales.results.CustomerVendorDetail;
import bigbang.mobapp.supersales.results.CustomerVendorMain;
import bigbang.mobapp.supersales.results.DocCategory;
import bigbang.mobapp.supersales.results.DocReportResult;
import bigbang.mobapp.supersales.results.DocResponse;
import bigbang.mobapp.supersales.results.ExpenseDIO;
import bigbang.mobapp.supersales.results.ExpenseTypeDIO;
import bigbang.mobapp.supersales.results.GetAllContactResult;
import bigbang.mobapp.supersales.results.GetContactResult;
import bigbang.mobapp.supersales.results.GradeLevelResult;
import bigbang.mobapp.supersales.results.InvitationResult;
import bigbang.mobapp.supersales.results.InvitedUserResult;
import bigbang.mobapp.supersales.results.IssueResult;
import bigbang.mobapp.supersales.results.IssueTypeResult;
import bigbang.mobapp.supersales.results.MapCustomerResponse;
import bigbang.mobapp.supersales.results.MapCustomerResponseLogin;
import bigbang.mobapp.supersales.results.NotiExpenseDIO;
import bigbang.mobapp.supersales.results.NotiTravelClaimDIO;
import bigbang.mobapp.supersales.results.NotiTravelRequestDIO;
import bigbang.mobapp.supersales.results.NotificationResult;
import bigbang.mobapp.supersales.results.PincodeMain;
import bigbang.mobapp.supersales.results.QuestionListResponse;
import bigbang.mobapp.supersales.results.QuizResponse;
import bigbang.mobapp.supersales.results.QuizStatus;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.TerritoryResult;
import bigbang.mobapp.supersales.results.TimeZoneResult;
import bigbang.mobapp.supersales.results.TownResult;
import bigbang.mobapp.supersales.results.TravelClaimResult;
import bigbang.mobapp.supersales.results.TravelModeResult;
import bigbang.mobapp.supersales.results.TravelRequestResult;
import bigbang.mobapp.supersales.results.TravelSubHeadListResult;
import bigbang.mobapp.supersales.results.UpdatePicResult;
import bigbang.mobapp.supersales.results.UpdateUser;
import bigbang.mobapp.supersales.results.UploadAttachment;
import bigbang.mobapp.supersales.results.UserResult;
import bigbang.mobapp.supersales.results.VATCodeResult;
import bigbang.mobapp.supersales.results.VersionDetails;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit.create turns this interface into a proxy and reads each method's annotations to build
 * its request, so a bad annotation combination fails at run time, not at compile time. Every path
 * begins with a slash, so it resolves from the host root of the base URL and drops any path
 * segment the base URL has. The wire name of each value is the annotation string, not the Java
 * parameter name, so renaming a parameter changes nothing on the wire, while editing an annotation
 * string changes what the server receives.
 */
public interface CommonServiceAPI {
    /**
     * The body is typed as String rather than a result class, so callers get the response text
     * through whatever String converter the Retrofit instance has and must interpret it
     * themselves. Retrofit still adds the fixed Content-Type header to a GET, which has no body;
     * the same is true of every GET here.
     */
    @GET("/commonServices/getManagerHierarchy")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<String> getManagerHierarchy(@Query("Application") String application
            ,@Query("UserID") Integer UserID
            ,@Query("TokenID") String TokenID);

    /**
     * Query values are appended in declaration order, and any null one is dropped. For example,
     * UserID 7, CompanyID null, Application "a" and TokenID "t" give
     * getUser?UserID=7&Application=a&TokenID=t. Integer values are sent as their decimal text.
     */
    @GET("/commonServices/getUser")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<UserResult> getUser(@Query("UserID") Integer UserID
            ,@Query("CompanyID") Integer CompanyID
            ,@Query("Application") String Application
            ,@Query("TokenID") String TokenID);

    /**
     * CompanyID and UserID are adjacent Integers, so a call that swaps them still compiles and
     * sends each number under the other name. The String result leaves parsing to the caller, as
     * with getManagerHierarchy.
     */
    @GET("/commonServices/getCompany")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<String> getCompany(@Query("CompanyID") Integer CompanyID
            ,@Query("UserID") Integer UserID
            ,@Query("TokenID") String TokenID);
    /**
     * Takes no CompanyID or Application, unlike most calls here, so the request carries only
     * UserID and TokenID.
     */
    @GET("/commonServices/getCountryCode")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<CountryCodeResult> getCountryCode(@Query("UserID") Integer UserID, @Query("TokenID") String TokenID);

    /**
     * Same two-value query as getCountryCode; only the path and the decoded type differ.
     */
    @GET("/commonServices/getTimeZoneList")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<TimeZoneResult> getTimeZoneList(@Query("UserID") Integer UserID, @Query("TokenID") String TokenID);

    /**
     * Same two-value shape again, decoded into CurrencyResult.
     */
    @GET("/commonServices/getCurrencyList")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<CurrencyResult> getCurrencyList(@Query("UserID") Integer UserID, @Query("TokenID") String TokenID);

    /**
     * CompanyID comes first and UserID second here, so check the argument order against this
     * signature and not against the lookups above.
     */
    @GET("/commonServices/getMetadataVATCodes")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<VATCodeResult> getMetadataVATCodes(@Query("CompanyID") Integer CompanyID, @Query("UserID") Integer UserID, @Query("TokenID") String TokenID);

    /**
     * Shares its path with the GET getNotifications below and adds PageSize and PageNumber after
     * TokenID. Passing null for both paging values drops them from the URL, so the request then
     * matches that overload's exactly.
     */
    @GET("/commonServices/getNotifications")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<NotificationResult> getNotificationList(@Query("Type") String type
            ,@Query("Application") String Application
            ,@Query("UserID") Integer  UserID
            ,@Query("LastSynchTime") String LastSynchTime
            ,@Query("CompanyID") Integer CompanyID
            ,@Query("TokenID") String TokenID,@Query("PageSize") Integer PageSize,@Query("PageNumber") Integer PageNumber);

    /**
     * Java picks between this overload and the POST one by argument types. This one takes (String,
     * String, Integer, String, Integer, String) and the POST one takes (String, String, String,
     * Integer, String, Integer), so the order of arguments at the call site decides which HTTP
     * method is used.
     */
    @GET("/commonServices/getNotifications")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<NotificationResult> getNotifications(@Query("Type") String type
            ,@Query("Application") String Application
            ,@Query("UserID") Integer  UserID
            ,@Query("LastSynchTime") String LastSynchTime
            ,@Query("CompanyID") Integer CompanyID
            ,@Query("TokenID") String TokenID);

    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/getNotifications")
    Call<NotificationResult> getNotifications(
            @Field("Application") String Application
            ,@Field("Type") String Type
            ,@Field("LastSynchTime") String LastSynchTime
            ,@Field("CompanyID") Integer CompanyID
            ,@Field("TokenID") String TokenID
            ,@Field("UserID") Integer UserID);
    /**
     * Here the paging values come before TokenID, unlike getNotificationList. PageSize and
     * PageNumber are both Integer, so swapping them compiles and sends each number under the other
     * name.
     */
    @GET("/commonServices/getSuperSalesNotifications")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<NotificationResult> getSuperSalesNotifications(@Query("Type") String type,
                                                        @Query("Application") String Application,
                                                        @Query("UserID") Integer UserID,
                                                        @Query("LastSynchTime") String LastSynchTime,
                                                        @Query("CompanyID") Integer CompanyID,
                                                        @Query("PageSize") Integer PageSize,
                                                        @Query("PageNumber") Integer PageNumber,
                                                        @Query("TokenID") String TokenID);

    /**
     * Parameter list identical to getSuperSalesNotifications, in the same order; only the path
     * differs, so one set of arguments can feed either call.
     */
    @GET("/commonServices/getSuperSalesApprovalNotifications")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<NotificationResult> getSuperSalesApprovalNotifications(@Query("Type") String type,
                                                                @Query("Application") String Application,
                                                                @Query("UserID") Integer UserID,
                                                                @Query("LastSynchTime") String LastSynchTime,
                                                                @Query("CompanyID") Integer CompanyID,
                                                                @Query("PageSize") Integer PageSize,
                                                                @Query("PageNumber") Integer PageNumber,
                                                                @Query("TokenID") String TokenID);

    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/logout")
    Call<SuccessResult> logout(
            @Field("Application") String Application
            ,@Field("UserID") Integer UserID
            ,@Field("TokenID") String TokenID
            ,@Field("CompanyID") Integer CompanyID
    );

    /**
     * userDetails is one string built by the caller and sent as a single form value. Nothing here
     * serialises or checks it, and characters such as quotes and braces in it are percent-encoded
     * in the body.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/addLoginDetails")
    Call<SuccessResult> addLoginDetails(
            @Field("userDetails") String userDetails
            ,@Field("UserID") Integer UserID
            ,@Field("TokenID") String TokenID
    );

    /**
     * The role travels as OldRoleID and NewRoleID.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/updateUserRole")
    Call<SuccessResult> updateUserRole(
            @Field("UserID") Integer UserID
            , @Field("MemberID") Integer MemberID
            , @Field("CompanyID") Integer CompanyID
            , @Field("Application") String Application
            , @Field("NewManagerID") Integer NewManagerID
            , @Field("OldRoleID") Integer OldRoleID
            , @Field("NewRoleID") Integer NewRoleID
            , @Field("isUserRelationshipManager") Integer isUserRelationshipManager
            , @Field("onlyBranchOrCompany") Integer onlyBranchOrCompany
            , @Field("TokenID") String TokenID
    );

    /**
     * Takes the same four query values as getUsersListForRelationShipManager, getReportingUsers
     * and getResignedUsers, and all four decode into AllUserResult, so one response handler can
     * serve them all.
     */
    @GET("/commonServices/getCompanyUsersList")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<AllUserResult> getCompanyUsers(
            @Query("CompanyID") Integer CompanyID
            , @Query("Application") String Application
            , @Query("UserID") Integer UserID
            , @Query("TokenID") String TokenID
    );

    /**
     * Identical parameters and result type to getCompanyUsers; only the path differs.
     */
    @GET("/commonServices/getUsersListForRelationShipManager")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<AllUserResult> getUsersListForRelationShipManager(
            @Query("CompanyID") Integer CompanyID
            , @Query("Application") String Application
            , @Query("UserID") Integer UserID
            , @Query("TokenID") String TokenID
    );

    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/removeUser")
    Call<SuccessResult> removeUser(
            @Field("CompanyID") Integer CompanyID
            , @Field("MemberID") Integer MemberID
            , @Field("UserID") Integer UserID
            , @Field("Application") String Application
            , @Field("TokenID") String TokenID
    );

    /**
     * A GET rather than a form POST, so its three values travel in the URL query string and no
     * body is sent, even though the other user-management calls around it post forms.
     */
    @GET("/commonServices/logoutCompanyUsers")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<SuccessResult> logoutCompanyUsers(@Query("CompanyID") Integer CompanyID
            , @Query("UserID") Integer UserID
            , @Query("TokenID") String TokenID
    );

    /**
     * CreatorID and UserID are separate fields even when they hold the same person.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/addUser")
    Call<SuccessResult> addUser(
            @Field("Application") String Application
            , @Field("CreatorID") Integer CreatorID
            , @Field("EmailID") String EmailID
            , @Field("MobileNo") String MobileNo
            , @Field("Name") String Name
            , @Field("RoleID") Integer RoleID
            , @Field("ManagerID") Integer ManagerID
            , @Field("EmployeeCode") String EmployeeCode
            , @Field("CountryCode") String CountryCode
            , @Field("isUserRelationshipManager") Integer isUserRelationshipManager
            , @Field("onlyBranchOrCompany") Integer onlyBranchOrCompany
            , @Field("CompanyID") Integer CompanyID
            , @Field("UserID") Integer UserID
            , @Field("TokenID") String TokenID
    );

    /**
     * Three form fields only. A null CompanyID is omitted from the body rather than sent empty, so
     * the request would then carry just UserID and TokenID.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/deleteCompany")
    Call<SuccessResult> deleteCompany(
            @Field("CompanyID") Integer CompanyID
            , @Field("UserID") Integer UserID
            , @Field("TokenID") String TokenID
    );

    /**
     * Decodes into UpdateUser rather than SuccessResult. Nine of its eleven values are Strings, so
     * the compiler cannot catch a misordered call; swapped FirstName and LastName arguments would
     * go out under each other's names.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/updateUserFromApp")
    Call<UpdateUser> updateUser(
            @Field("UserID") Integer UserID
            , @Field("Email") String Email
            , @Field("FirstName") String FirstName
            , @Field("LastName") String LastName
            , @Field("Mobile2") String Mobile2
            , @Field("PermAdd") String PermAdd
            , @Field("TempAdd") String TempAdd
            , @Field("EmployeeCode") String EmployeeCode
            , @Field("Application") String Application
            , @Field("CompanyID") Integer CompanyID
            , @Field("TokenID") String TokenID
    );

    /**
     * Same four query values and AllUserResult type as getCompanyUsers.
     */
    @GET("/commonServices/getReportingUsers")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<AllUserResult> getReportingUsers(
            @Query("CompanyID") Integer CompanyID
            , @Query("Application") String Application
            , @Query("UserID") Integer UserID
            , @Query("TokenID") String TokenID
    );

    /**
     * Same shape again; only the path differs from getReportingUsers.
     */
    @GET("/commonServices/getResignedUsers")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<AllUserResult> getResignedUsers(
            @Query("CompanyID") Integer CompanyID
            , @Query("Application") String Application
            , @Query("UserID") Integer UserID
            , @Query("TokenID") String TokenID
    );

    /**
     * UserID comes before CompanyID here, the reverse of getCompanyUsers. Both are Integer, so a
     * call written in the other order compiles and sends each number under the wrong name.
     */
    @GET("/commonServices/invitedMembers")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<InvitedUserResult> invitedMembers(
            @Query("UserID") Integer UserID
            , @Query("CompanyID") Integer CompanyID
            ,@Query("Application") String application
            ,@Query("TokenID") String TokenID
    );

    /**
     * Invite is sent as a String field, not a number. UserID is last, after TokenID.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/declineCompanyInvite")
    Call<SuccessResult> declineCompanyInvite(
             @Field("Invite") String Invite
            ,@Field("Application") String Application
            ,@Field("CompanyID") Integer CompanyID
            ,@Field("TokenID") String TokenID
            , @Field("UserID") Integer UserID
    );

    /**
     * Eight form fields. Any null among them, such as Description, is dropped, so the body can
     * carry fewer fields than the signature lists.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/acceptCompanyInvite")
    Call<SuccessResult> acceptCompanyInvite(
            @Field("Description") String Description
            , @Field("Invite") String Invite
            ,@Field("Application") String Application
            ,@Field("CompanyID") Integer CompanyID
            ,@Field("ManagerID") Integer ManagerID
            ,@Field("RoleID") Integer RoleID
            , @Field("TokenID") String TokenID
            , @Field("UserID") Integer UserID
    );

    /**
     * The Java parameters are lower-case, but the wire names are InviteID, UserID and TokenID from
     * the annotations.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/cancelInvite")
    Call<SuccessResult> cancelInvite(
             @Field("InviteID") Integer inviteID
            ,@Field("UserID") Integer userID
            ,@Field("TokenID") String tokenID
    );

    /**
     * Looks invitations up by MobileNo, which is placed URL-encoded in the query string together
     * with UserID and TokenID.
     */
    @GET("/commonServices/getInvites")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<InvitationResult> getInvitation(@Query("MobileNo") String MobileNo, @Query("UserID") Integer UserID, @Query("TokenID") String TokenID);

    /**
     * Application comes last here, after TokenID. MemberID and UserID are adjacent Integers, so
     * their order at the call site must follow this signature.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/resetPasswordForMemberNew")
    Call<SuccessResult> resetPasswordForMemberNew(
              @Field("UserID") Integer UserID
            , @Field("MemberID") Integer MemberID
            ,@Field("CompanyID") Integer CompanyID
            , @Field("Password") String Password
            ,@Field("TokenID") String TokenID
            ,@Field("Application") String Application
    );

    /**
     * ContactDetails is a single string built by the caller and sent as one form value. The
     * response decodes into AddContactResult, which editContact also returns.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/addContact")
    Call<AddContactResult> addContact(
            @Field("ContactDetails") String ContactDetails,
            @Field("TokenID") String TokenID
            , @Field("UserID") Integer UserID);

    /**
     * The Java name is editContact, but the path is updateContact. It has the same three fields
     * and result type as addContact, so the two differ only in path.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/updateContact")
    Call<AddContactResult> editContact(
            @Field("ContactDetails") String ContactDetails,
            @Field("TokenID") String TokenID
            , @Field("UserID") Integer UserID);

    /**
     * The Java name is getCustomerContact, but it calls getContactWithFilter. CustomerID and
     * CompanyID are adjacent Integers and must be passed in this order.
     */
    @GET("/commonServices/getContactWithFilter")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<GetContactResult> getCustomerContact(@Query("CustomerID") Integer CustomerID, @Query("CompanyID") Integer CompanyID,
                                              @Query("UserID") Integer UserID, @Query("TokenID") String TokenID);

    /**
     * GradelevelID leads the query, followed by the usual CompanyID, UserID and TokenID.
     */
    @GET("/commonServices/getGradelevelDetail")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<GradeLevelResult> getGradelevelDetail(@Query("GradelevelID") Integer GradelevelID, @Query("CompanyID") Integer CompanyID,
                                               @Query("UserID") Integer UserID, @Query("TokenID") String TokenID);

    /**
     * Decodes into GetAllContactResult, the same type getAllContacts returns, so a single-contact
     * lookup is read through the list result type.
     */
    @GET("/commonServices/getContactDetails")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<GetAllContactResult> getContactDetail(
            @Query("ContactID") Integer ContactID,
           @Query("UserID") Integer UserID
            ,@Query("TokenID") String TokenID);

    /**
     * Application comes last here, after TokenID, unlike most GETs in this interface.
     */
    @GET("/commonServices/getAllContact")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<GetAllContactResult> getAllContacts(@Query("CompanyID") Integer CompanyID,
                                             @Query("UserID") Integer UserID,
                                             @Query("TokenID") String TokenID,
                                             @Query("Application") String Application);

    /**
     * Decodes into CustomerVendorMain, the type also returned by getCustomersNearMe,
     * getAreaCustomers and getCityCustomers.
     */
    @GET("/commonServices/getAllCustomers")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<CustomerVendorMain> getAllCustomers(@Query("CompanyID") Integer CompanyID,
                               @Query("UserID") Integer UserID,@Query("TokenID") String TokenID);

    /**
     * UserID comes first and CompanyID second. TokenID completes the query.
     */
    @GET("/commonServices/getAllLowerHierarchyTerritoryListOfUser")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<TerritoryResult> getAllLowerHierarchyTerritoryListOfUser(@Query("UserID") Integer UserID, @Query("CompanyID")Integer CompanyID
            ,@Query("TokenID") String TokenID);

    /**
     * Decodes into CVApprovalResult, the type paired with addCustomerVendorSettings below.
     */
    @GET("/commonServices/getCustomerVendorSettings")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<CVApprovalResult> getCustomerVendorSettings(@Query("CompanyID") Integer CompanyID,
                                               @Query("Application") String Application,
                                               @Query("UserID") Integer UserID,
                                               @Query("TokenID") String TokenID);

    /**
     * custVendorSetting is one caller-built string sent as a single form value. PrivilegeID is an
     * Integer field; if it is null it is left out of the body.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/addCustomerVendorSettings")
    Call<SuccessResult> addCustomerVendorSettings(
            @Field("UserID") Integer UserID
            , @Field("CompanyID") Integer CompanyID
            , @Field("PrivilegeID") Integer PrivilegeID
            , @Field("custVendorSetting") String custVendorSetting
            , @Field("TokenID") String TokenID
    );

    /**
     * Returns the body as a String, so the caller parses the details itself, unlike the typed
     * customer lists.
     */
    @GET("/commonServices/getCustomerVendorDetails")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<String> getCustomerVendorDetails(@Query("CompanyID") Integer CompanyID,
                                                     @Query("CustomerID") Integer CustomerID,
                                                     @Query("UserID") Integer UserID,
                                                     @Query("TokenID") String TokenID);

    /**
     * The customer is named by a field called ID, not CustomerID as in other calls here.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/deleteCustomerVendor")
    Call<SuccessResult> deleteCustomerVendor(
            @Field("CompanyID") Integer CompanyID
            , @Field("ID") Integer ID
            , @Field("TokenID") String TokenID
            , @Field("UserID") Integer UserID
    );

    /**
     * Same five query values in the same order as getDocumentList; only the path differs.
     */
    @GET("/commonServices/getAllDocumentList")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<DocResponse> getAllDocumentList(
            @Query("CategoryID") Integer CategoryID
            , @Query("UserID") Integer UserID
            , @Query("CompanyID") Integer CompanyID
            , @Query("Application") String Application
            , @Query("TokenID") String TokenID
    );

    /**
     * Same parameters as getAllDocumentList, decoded into the same DocResponse type.
     */
    @GET("/commonServices/getDocumentList")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<DocResponse> getDocumentList(
            @Query("CategoryID") Integer CategoryID
            , @Query("UserID") Integer UserID
            , @Query("CompanyID") Integer CompanyID
            , @Query("Application") String Application
            , @Query("TokenID") String TokenID
    );

    /**
     * CompanyID, Application, UserID and TokenID, in that order; decodes into DocCategory.
     */
    @GET("/commonServices/getCategoryList")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<DocCategory> getCategoryList(
            @Query("CompanyID") Integer CompanyID
            , @Query("Application") String Application
            , @Query("UserID") Integer UserID
            , @Query("TokenID") String TokenID
    );

    /**
     * A GET that returns SuccessResult. Email goes in the URL query string and is percent-encoded
     * there like every other query value.
     */
    @GET("/commonServices/generateCustomerVendorDetailsReport")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<SuccessResult> generateCustomerVendorReport(
            @Query("UserID") Integer UserID
            ,@Query("Application") String Application
            ,@Query("Email") String Email
            ,@Query("CompanyID") Integer CompanyID
            ,@Query("TokenID") String TokenID);

    /**
     * The wire name is lower-case documentID, while getUserDocumentViewList sends DocumentID; the
     * exact annotation string is what goes out.
     */
    @GET("/commonServices/getQuizQuestionList")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<QuizResponse> getQuizQuestionList(
            @Query("documentID") Integer documentID
            , @Query("CompanyID") Integer CompanyID
            , @Query("Application") String Application
            , @Query("UserID") Integer UserID
            , @Query("TokenID") String TokenID
    );

    /**
     * QuizStartJSON is a caller-built string sent as one form value. The response decodes into
     * QuizStatus rather than SuccessResult.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/quizStartStatus")
    Call<QuizStatus> quizStartStatus(
            @Field("QuizStartJSON") String QuizStartJSON
            ,@Field("Application") String Application
            ,@Field("UserID") Integer UserID
            ,@Field("TokenID") String TokenID
    );

    /**
     * Sends only documentID, UserID and TokenID, without CompanyID or Application, and decodes
     * into SuccessResult.
     */
    @GET("/commonServices/getQuizResult")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<SuccessResult> getQuizResult(
            @Query("documentID") Integer documentID
            , @Query("UserID") Integer UserID
            , @Query("TokenID") String TokenID
    );

    /**
     * QuizJSON is sent in the URL query string, not in a body, so the whole string is
     * percent-encoded into the URL and adds to its length. StartDate and EndDate are passed
     * through in whatever format the caller chose.
     */
    @GET("/commonServices/generateQuizReport")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<SuccessResult> generateQuizReport(
            @Query("QuizJSON") String QuizJSON
            , @Query("StartDate") String StartDate
            , @Query("EndDate") String EndDate
            , @Query("Application") String Application
            , @Query("UserID") Integer UserID
            , @Query("TokenID") String TokenID
    );

    /**
     * CompanyID and Application come first, then UserID and TokenID. The result type
     * QuestionListResponse is shared with getUserFeedback.
     */
    @GET("/commonServices/getQuestionList")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<QuestionListResponse> getQuestionList(@Query("CompanyID") Integer CompanyID, @Query("Application") String Application
            ,@Query("UserID") Integer UserID
            ,@Query("TokenID") String TokenID);

    /**
     * Only three fields and no Application. AnswerJSON is a single caller-built string.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/addUpdateAnswer")
    Call<SuccessResult> addUpdateAnswer(
            @Field("AnswerJSON") String AnswerJSON
            ,@Field("UserID") Integer UserID
            ,@Field("TokenID") String TokenID
    );

    /**
     * Like addUpdateAnswer, but it carries Application and uses the QuizAnswerJSON field name.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/addQuizAnswer")
    Call<SuccessResult> addQuizAnswer(
            @Field("QuizAnswerJSON") String QuizAnswerJSON
            ,@Field("Application") String Application
            ,@Field("UserID") Integer UserID
            ,@Field("TokenID") String TokenID
    );

    /**
     * Mixes lower-case visitId with VisitTypeID; each goes out exactly as its annotation spells
     * it. CustomerName is a free String that is URL-encoded into the query.
     */
    @GET("/commonServices/getUserFeedback")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<QuestionListResponse> getUserFeedback(@Query("UserID") Integer UserID,
                                               @Query("visitId") Integer visitId,
                                               @Query("VisitTypeID") Integer VisitTypeID,
                                               @Query("CustomerName") String CustomerName,
                                               @Query("CustomerID") Integer CustomerID,
                                               @Query("CompanyID") Integer CompanyID,
                                               @Query("Application") String Application,
                                               @Query("TokenID") String TokenID);

    /**
     * Only UserID and TokenID are sent; decodes into ExpenseTypeDIO.
     */
    @GET("/commonServices/getExpenseType")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<ExpenseTypeDIO> getExpenseType(@Query("UserID") Integer UserID,
                                               @Query("TokenID") String TokenID);
    /**
     * Calls the expense head and sub-head path but decodes into TravelSubHeadListResult, so
     * callers read it through that type.
     */
    @GET("/commonServices/getExpenseHeadSubHeadList")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<TravelSubHeadListResult> getExpenseHeadSubHeadList(@Query("UserID") Integer UserID,
                                               @Query("TokenID") String TokenID);

    /**
     * ExpenseJSON is a caller-built string. ExpenseApproval is an Integer sent as its decimal
     * text, and a null one is dropped from the body.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/addExpense")
    Call<SuccessResult> addExpense(
               @Field("Application") String Application
            , @Field("ExpenseJSON") String ExpenseJSON
            , @Field("ExpenseApproval") Integer ExpenseApproval
            , @Field("CompanyID") Integer CompanyID
            , @Field("UserID") Integer UserID
            , @Field("TokenID") String TokenID
    );

    /**
     * Same six fields in the same order as addExpense; only the path differs, so one argument list
     * can feed either call.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/updateExpense")
    Call<SuccessResult> updateExpense(
            @Field("Application") String Application
            , @Field("ExpenseJSON") String ExpenseJSON
            , @Field("ExpenseApproval") Integer ExpenseApproval
            , @Field("CompanyID") Integer CompanyID
            , @Field("UserID") Integer UserID
            , @Field("TokenID") String TokenID
    );

    /**
     * isApproved is a primitive boolean, so it is always sent, as the text true or false, and can
     * never be left out. TransactionID is a String here, not a number.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/approveRejectExpense")
    Call<SuccessResult> approveRejectExpense(
            @Field("Application") String Application
            , @Field("ExpenseJSON") String ExpenseJSON
            , @Field("ExpenseApproval") Integer ExpenseApproval
            , @Field("TransactionID") String TransactionID
            , @Field("isApproved") boolean isApproved
            , @Field("UserID") Integer UserID
            , @Field("TokenID") String TokenID
    );

    /**
     * A multipart request with no fixed Content-Type header, so the multipart/form-data type and
     * boundary come from the body Retrofit builds. The caller must wrap each text value as a
     * RequestBody. Attachment is a MultipartBody.Part that carries its own part name and file
     * name, and a null Attachment is left out of the body.
     */
    @Multipart
    @POST("/commonServices/uploadAttachment")
    Call<UploadAttachment> uploadAttachment(
            @Part("UserID") RequestBody UserID
            , @Part("TokenID") RequestBody TokenID
            , @Part("CompanyID") RequestBody CompanyID
            , @Part MultipartBody.Part Attachment
    );

    /**
     * Carries ContactID, CompanyID and CustomerID as three adjacent Integers, so their order at
     * the call site must follow this signature exactly.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/deleteContact")
    Call<SuccessResult> deleteContact(
            @Field("ContactID") Integer ContactID
            , @Field("CompanyID") Integer CompanyID
            , @Field("CustomerID") Integer CustomerID
            , @Field("TokenID") String TokenID
            , @Field("UserID") Integer UserID
    );

    /**
     * Month and Year are Integers sent as decimal text. A null Year, for example, drops that name
     * from the URL while Month=3 is still sent.
     */
    @GET("/commonServices/getMemberExpenses")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<ExpenseDIO> getMemberExpenses(@Query("CompanyID") Integer CompanyID
            ,@Query("Application") String Application
            ,@Query("UserID") Integer UserID
            ,@Query("Month") Integer Month
            ,@Query("Year") Integer Year
            ,@Query("TokenID") String TokenID
    );

    /**
     * TransactionID is a String, and there is no CompanyID; decodes into NotiExpenseDIO.
     */
    @GET("/commonServices/getExpenseForTransaction")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<NotiExpenseDIO> getExpenseForTransaction(@Query("Application") String Application
            ,@Query("TransactionID") String TransactionID
            ,@Query("UserID") Integer UserID,@Query("TokenID") String TokenID
    );

    /**
     * Same parameter order and ExpenseDIO type as getMemberExpenses; only the path differs.
     */
    @GET("/commonServices/getUserExpenses")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<ExpenseDIO> getUserExpenses(@Query("CompanyID") Integer CompanyID
            ,@Query("Application") String Application
            ,@Query("UserID") Integer UserID,
                                        @Query("Month") Integer Month,@Query("Year") Integer Year,
                                        @Query("TokenID") String TokenID);

    /**
     * ExpenseID leads the form, followed by Application, UserID and TokenID.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/withdrawExpense")
    Call<SuccessResult> withdrawExpense(
            @Field("ExpenseID") Integer ExpenseID
            ,@Field("Application") String Application
            ,@Field("UserID") Integer UserID
            ,@Field("TokenID") String TokenID
    );

    /**
     * StartDate and EndDate are Strings passed as given, so their format is set by the caller.
     * SortType is an Integer that is dropped when null. The recipient goes under EmailID, while
     * the feedback report uses Email.
     */
    @GET("/commonServices/generateExpenseReportForDates")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<SuccessResult> generateExpenseReportForDates(@Query("CompanyID") Integer CompanyID,
                                                      @Query("Application")String Application,
                                                      @Query("UserID")Integer UserID,
                                                      @Query("EmailID")String EmailID,
                                                      @Query("StartDate")String StartDate,
                                                      @Query("EndDate")String EndDate,
                                                      @Query("SortType")Integer SortType,
                                                      @Query("TokenID") String TokenID);

    /**
     * Latitude and Longitude are primitive doubles, so they are always sent and cannot be dropped
     * with null. Each becomes Double.toString text: 12.5 gives 12.5, but 0.0005 gives 5.0E-4,
     * because Java switches to scientific notation for magnitudes below 0.001.
     */
    @GET("/commonServices/getCustomersNearMe")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<CustomerVendorMain> getCustomersNearMe(@Query("CompanyID") Integer CompanyID,
                                          @Query("Radius") Integer Radius,
                                          @Query("Latitude") double Latitude,
                                          @Query("Longitude") double Longitude,
                                          @Query("Application") String Application,
                                          @Query("UserID") Integer UserID,
                                          @Query("TokenID") String TokenID);

    /**
     * DocumentID goes out capitalised here. Decodes into DocReportResult.
     */
    @GET("/commonServices/getUserDocumentViewList")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<DocReportResult> getUserDocumentViewList(@Query("Application") String Application,
                                               @Query("CompanyID")Integer CompanyID,
                                               @Query("DocumentID")Integer DocumentID,
                                               @Query("UserID")Integer UserID,
                                               @Query("TokenID")String TokenID
    );

    /**
     * OldPassword and NewPassword are adjacent Strings, so the compiler cannot catch them being
     * passed in the wrong order.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/changePassword")
    Call<SuccessResult> changePassword(
            @Field("OldPassword") String OldPassword,
            @Field("NewPassword") String NewPassword,
            @Field("TokenID") String TokenID
            , @Field("UserID") Integer UserID
    );

    /**
     * This is one of the few calls without TokenID.
     */
    @GET("/commonServices/getVersionDetail")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<VersionDetails> getVersionDetail(@Query("Application") String Application,
                                          @Query("Version") String Version,
                                          @Query("UserID")Integer UserID
    );

    /**
     * Same date-range and SortType parameters as generateExpenseReportForDates, but the recipient
     * goes under Email and UserID comes first.
     */
    @GET("/commonServices/generateFeedbackReport")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<SuccessResult> generateFeedbackReport(@Query("UserID") Integer UserID,
                                  @Query("Application") String Application,
                                  @Query("Email") String Email,
                                  @Query("CompanyID")Integer CompanyID,
                                  @Query("StartDate")String StartDate,
                                  @Query("EndDate")String EndDate,
                                  @Query("SortType")Integer SortType,
                                  @Query("TokenID")String TokenID
    );

    /**
     * cityTravelCategoryID goes out lower-camel-cased as written, ahead of CompanyID, UserID and
     * TokenID.
     */
    @GET("/commonServices/getCityTravelCategoryList")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<CityTravelResult> getCityTravelCategoryList(@Query("cityTravelCategoryID") Integer cityTravelCategoryID
            ,@Query("CompanyID") Integer CompanyID
            ,@Query("UserID") Integer UserID
            ,@Query("TokenID") String TokenID
    );

    /**
     * Sends only UserID and TokenID; decodes into TravelModeResult.
     */
    @GET("/commonServices/getTravelModeTypes")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<TravelModeResult> getTravelModeTypes(@Query("UserID") Integer UserID
            ,@Query("TokenID") String TokenID
    );

    /**
     * RequestID is a Long here, while getOutStationTravelClaimByUserIDOrRequestID takes an Integer
     * RequestID, so callers must convert between the two.
     */
    @GET("/commonServices/getTravelRequest")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<TravelRequestResult> getTravelRequest(@Query("CompanyID") Integer CompanyID
            , @Query("Application") String Application
            ,@Query("UserID") Integer UserID
            ,@Query("RequestID") Long RequestID
            ,@Query("TokenID") String TokenID
    );

    /**
     * TransactionID is a String; decodes into NotiTravelRequestDIO, the same pattern as
     * getExpenseForTransaction but with CompanyID added.
     */
    @GET("/commonServices/getTravelRequestForTransaction")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<NotiTravelRequestDIO> getTravelRequestForTransaction(@Query("Application") String Application
            ,@Query("TransactionID") String TransactionID
            ,@Query("CompanyID") Integer CompanyID
            ,@Query("UserID") Integer UserID
            ,@Query("TokenID") String TokenID
    );

    /**
     * Month, Year, selfOrLowerOrAll and RequestID are four Integers in a row, so a misordered call
     * compiles. A null in any one of them drops that name from the URL.
     */
    @GET("/commonServices/getOutStationTravelClaimByUserIDOrRequestID")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<TravelClaimResult> getOutStationTravelClaimByUserIDOrRequestID(@Query("CompanyID") Integer CompanyID
            ,@Query("Application") String Application
            ,@Query("UserID") Integer UserID
            ,@Query("Month") Integer Month
            ,@Query("Year") Integer Year
            ,@Query("selfOrLowerOrAll") Integer selfOrLowerOrAll
            ,@Query("RequestID") Integer RequestID
            ,@Query("TokenID") String TokenID
    );

    /**
     * Mirrors getTravelRequestForTransaction in parameters and order; decodes into
     * NotiTravelClaimDIO.
     */
    @GET("/commonServices/getTravelClaimForTransaction")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<NotiTravelClaimDIO> getTravelClaimForTransaction(@Query("Application") String Application
            ,@Query("TransactionID") String TransactionID
            ,@Query("CompanyID") Integer CompanyID
            ,@Query("UserID") Integer UserID
            ,@Query("TokenID") String TokenID
    );

    /**
     * Same parameters as the claim lookup above, without RequestID; decodes into
     * TravelRequestResult.
     */
    @GET("/commonServices/getOutStationTravelRequestByUserID")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<TravelRequestResult> getOutStationTravelRequestByUserID(@Query("CompanyID") Integer CompanyID
            ,@Query("Application") String Application
            ,@Query("UserID") Integer UserID
            ,@Query("Month") Integer Month
            ,@Query("Year") Integer Year
            ,@Query("selfOrLowerOrAll") Integer selfOrLowerOrAll
            ,@Query("TokenID") String TokenID
    );


    /**
     * Same field order as addExpense, with the JSON carried under
     * submitOutStationTravelRequestJson.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/submitOutStationTravelRequest")
    Call<SuccessResult> submitOutStationTravelRequest(
             @Field("Application") String Application
            ,@Field("submitOutStationTravelRequestJson") String submitOutStationTravelRequestJson
            ,@Field("ExpenseApproval") Integer ExpenseApproval
            ,@Field("CompanyID") Integer CompanyID
            ,@Field("UserID") Integer UserID
            ,@Field("TokenID") String TokenID
    );

    /**
     * Compared with approveRejectExpense, it adds CompanyID before UserID. isApproved is primitive
     * and always sent as true or false.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/approveRejectTravelRequest")
    Call<SuccessResult> approveRejectTravelRequest(
            @Field("Application") String Application
           ,@Field("TravelRequestJSON") String TravelRequestJSON
           ,@Field("ExpenseApproval") Integer ExpenseApproval
            , @Field("TransactionID") String TransactionID
            , @Field("isApproved") boolean isApproved
            ,@Field("CompanyID") Integer CompanyID
            , @Field("UserID") Integer UserID
            , @Field("TokenID") String TokenID
    );

    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/withdrawTravelRequest")
    Call<SuccessResult> withdrawTravelRequest(
            @Field("RequestID") Long RequestID
            ,@Field("Application") String Application
            ,@Query("CompanyID") Integer CompanyID
            ,@Field("UserID") Integer UserID
            ,@Field("TokenID") String TokenID
    );

    /**
     * Same field order as submitOutStationTravelRequest, with the JSON under
     * submitOutStationTravelClaimJson.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/submitOutStationTravelClaim")
    Call<SuccessResult> submitOutStationTravelClaim(
            @Field("Application") String Application
            ,@Field("submitOutStationTravelClaimJson") String submitOutStationTravelClaimJson
            ,@Field("ExpenseApproval") Integer ExpenseApproval
            ,@Field("CompanyID") Integer CompanyID
            ,@Field("UserID") Integer UserID
            ,@Field("TokenID") String TokenID
    );

    /**
     * Same field order as approveRejectTravelRequest, with the JSON under TravelClaimJSON.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/approveRejectTravelClaim")
    Call<SuccessResult> approveRejectTravelClaim(
            @Field("Application") String Application
            ,@Field("TravelClaimJSON") String TravelClaimJSON
            , @Field("ExpenseApproval") Integer ExpenseApproval
            , @Field("TransactionID") String TransactionID
            , @Field("isApproved") boolean isApproved
            ,@Field("CompanyID") Integer CompanyID
            , @Field("UserID") Integer UserID
            , @Field("TokenID") String TokenID
    );

    /**
     * Splits its values like withdrawTravelRequest: CompanyID goes in the URL query and the rest,
     * with ClaimID as a Long, go in the form body.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/withdrawTravelClaim")
    Call<SuccessResult> withdrawTravelClaim(
            @Field("ClaimID") Long ClaimID
            , @Field("Application") String Application
            , @Query("CompanyID") Integer CompanyID
            , @Field("UserID") Integer UserID
            , @Field("TokenID") String TokenID
    );

    /**
     * The filter text is URL-encoded into the query ahead of CompanyID, UserID and TokenID.
     */
    @GET("/commonServices/searchTown ")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<TownResult> searchTown (@Query("filter") String filter
            ,@Query("CompanyID") Integer CompanyID
            ,@Query("UserID") Integer UserID
            ,@Query("TokenID") String TokenID
    );

    /**
     * There is no UserID here.
     */
    @GET("/commonServices/getCityPincode")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<PincodeMain> getCityPincode(@Query("City") String City
            ,@Query("TokenID") String TokenID
    );

    @Multipart
    @POST("/commonServices/addNewSyncCustomerVendor")
    Call<CustomerVendorDetail> addNewSyncCustomerVendor(
            @Part("CustVendorDetails") RequestBody custVendorDetails
            ,@Part("AddressDetails") RequestBody addressDetails
            ,@Part("TaggedUsersList") RequestBody TaggedUsersList
            ,@Part("TokenID") RequestBody TokenID
            ,@Part("Application") RequestBody Application
            ,@Part("UserID") RequestBody UserID
            ,@Part MultipartBody.Part gstcertificate
            ,@Part MultipartBody.Part visitingcard
            ,@Part MultipartBody.Part kyccertificate
            ,@Part MultipartBody.Part custimage
            ,@Part MultipartBody.Part custvendorsite
            ,@Part("kycDetails") RequestBody kycDetails
            ,@Part MultipartBody.Part signature
            ,@Part MultipartBody.Part tradelicense
            ,@Part MultipartBody.Part mslicese
    );

    /**
     * Same path with only the seven text parts, for calls that attach no files; Java selects it by
     * its seven-argument signature. kycDetails comes right after UserID here, whereas in the long
     * form it follows the first five file parts.
     */
    @Multipart
    @POST("/commonServices/addNewSyncCustomerVendor")
    Call<CustomerVendorDetail> addNewSyncCustomerVendor(
            @Part("CustVendorDetails") RequestBody custVendorDetails
            ,@Part("AddressDetails") RequestBody addressDetails
            ,@Part("TaggedUsersList") RequestBody TaggedUsersList
            ,@Part("TokenID") RequestBody TokenID
            ,@Part("Application") RequestBody Application
            ,@Part("UserID") RequestBody UserID
            ,@Part("kycDetails") RequestBody kycDetails
    );

    /**
     * Sends only MobileNo, with no UserID or TokenID, as a GET query value.
     */
    @GET("/commonServices/resetPassword")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<SuccessResult> resetPassword (
            @Query("MobileNo") String MobileNo
    );

    /**
     * Multipart upload of UserProfilePic, with UserID and TokenID wrapped as RequestBody parts.
     * The result decodes into UpdatePicResult.
     */
    @Multipart
    @POST("/commonServices/addPicture")
    Call<UpdatePicResult> addPicture (
            @Part("UserID") RequestBody UserID
            ,@Part("TokenID") RequestBody TokenID
            ,@Part MultipartBody.Part UserProfilePic
    );

    /**
     * Sends only UserID and TokenID as form fields.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/deletePicture")
    Call<SuccessResult> deletePicture (
            @Field("UserID") Integer UserID
            ,@Field("TokenID") String TokenID
    );

    /**
     * The Java parameters are UserId and CompanyId, but the wire names are UserID and CompanyID
     * from the annotations.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/resign")
    Call<SuccessResult> resign (
            @Field("UserID") Integer UserId
            ,@Field("CompanyID") Integer CompanyId
            ,@Field("Description") String Description
            ,@Field("Application") String Application
            ,@Field("TokenID") String TokenID

    );

    /**
     * Same four fields in the same order as sendOTPToCustomer; only the path differs.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/generateCustomerOTP")
    Call<SuccessResult> generateCustomerOTP (
             @Field("CustomerMobileNo") String CustomerMobileNo
            , @Field("CompanyID") Integer CompanyID
            ,@Field("UserID") Integer UserID
            ,@Field("TokenID") String TokenID
    );

    /**
     * Same fields as generateCustomerOTP, so one argument list serves both.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/sendOTPToCustomer")
    Call<SuccessResult> sendOTPToCustomer (
            @Field("CustomerMobileNo") String CustomerMobileNo
            , @Field("CompanyID") Integer CompanyID
            ,@Field("UserID") Integer UserID
            ,@Field("TokenID") String TokenID
    );

    /**
     * The Java parameters are MobileNo and OTP, but the fields go out as CustomerMobileNo and Otp.
     * The fields are the same as verifyCustomerOTP's.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/verifyCustomerMobileNo")
    Call<SuccessResult> verifyCustomerMobileNo (
             @Field("CustomerMobileNo") String MobileNo
            , @Field("Otp") String OTP
            ,@Field("Application") String Application
            , @Field("CompanyID") Integer CompanyID
            ,@Field("UserID") Integer UserID
            ,@Field("TokenID") String TokenID
    );

    /**
     * Identical fields and order to verifyCustomerMobileNo; only the path differs.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/verifyCustomerOTP")
    Call<SuccessResult> verifyCustomerOTP (
             @Field("CustomerMobileNo") String MobileNo
            , @Field("Otp") String OTP
            ,@Field("Application") String Application
            , @Field("CompanyID") Integer CompanyID
            ,@Field("UserID") Integer UserID
            ,@Field("TokenID") String TokenID
    );

    /**
     * Accept is a boxed Boolean, so a null drops it from the body. assignedUserID is a primitive
     * int that is always sent, so the caller must supply some value every time.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/acceptRejectResignation")
    Call<SuccessResult> acceptRejectResignation (
              @Field("MemberID") Integer MemberID
             ,@Field("Application") String Application
             ,@Field("TransactionID") String TransactionID
             ,@Field("Accept") Boolean Accept
             ,@Field("assignedUserID") int assignedUserID
             ,@Field("RejectMessage") String  RejectMessage
             ,@Field("TokenID") String TokenID
             ,@Field("UserID") Integer UserID
             ,@Field("CompanyID") Integer CompanyID

    );

    /**
     * Approved is a boxed Boolean and is dropped when null. CustomerID is the last field, and Java
     * memberID goes out as MemberID.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/acceptAddCustomer")
    Call<SuccessResult> acceptAddCustomer (
              @Field("TransactionID") String TransactionID
             ,@Field("Approved") Boolean Approved
             ,@Field("UserID") Integer UserID
             ,@Field("TokenID") String TokenID
             ,@Field("MemberID") Integer memberID
             ,@Field("Application") String Application
             ,@Field("RejectMessage") String RejectMessage
             ,@Field("CustomerID") Integer CustomerID
    );

    /**
     * Like acceptAddCustomer without CustomerID, and with RejectMessage placed before Application.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/acceptUpdateCustomer")
    Call<SuccessResult> acceptUpdateCustomer (
              @Field("TransactionID") String TransactionID
             ,@Field("Approved") Boolean Approved
             ,@Field("UserID") Integer UserID
             ,@Field("TokenID") String TokenID
             ,@Field("MemberID") Integer memberID
             ,@Field("RejectMessage") String RejectMessage
            ,@Field("Application") String Application
    );

    /**
     * TaggedTo is a single Integer, while TaggedUsersList is one caller-built string sent as a
     * single form value.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/tagCustomer")
    Call<SuccessResult> tagCustomer(
             @Field("CustomerID") Integer CustomerID
            ,@Field("TaggedTo") Integer TaggedTo
            ,@Field("TaggedUsersList") String TaggedUsersList
            ,@Field("UserID") Integer UserID
            ,@Field("TokenID") String TokenID
    );

    /**
     * OldMobileNo and NewMobileNo are adjacent Strings, so their order at the call site is
     * unchecked by the compiler.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/changeMobileNo")
    Call<SuccessResult> changeMobileNo(
             @Field("UserID") Integer UserID
            ,@Field("OldMobileNo") String OldMobileNo
            ,@Field("NewMobileNo") String NewMobileNo
            ,@Field("TokenID") String TokenID
    );

    /**
     * Approved is a boxed Boolean. CompanyID comes last, after MemberID and RejectMessage.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/approveChangeMobile")
    Call<SuccessResult> approveChangeMobile(
             @Field("MobileNo") String MobileNo
            ,@Field("Approved") Boolean Approved
            ,@Field("TransactionID") String TransactionID
            ,@Field("TokenID") String TokenID
            ,@Field("UserID") Integer UserID
            , @Field("MemberID") Integer MemberID
            , @Field("RejectMessage") String RejectMessage
            , @Field("CompanyID")Integer CompanyID
    );

    /**
     * The Java name is cancelMobileNo, but the path is cancelChangeMobile. It is a GET, so
     * MobileNo travels in the URL.
     */
    @GET("/commonServices/cancelChangeMobile")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<SuccessResult> cancelMobileNo(@Query("MobileNo") String MobileNo
            ,@Query("UserID") Integer UserID
            ,@Query("TokenID") String TokenID
    );

    /**
     * Java NewMobileNo goes out as MobileNo, and OTP as Otp.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/verifyChangeMobileNo")
    Call<SuccessResult> verifyChangeMobileNo(
             @Field("UserID") Integer UserID
            ,@Field("MobileNo") String NewMobileNo
            , @Field("Otp") String OTP
            ,@Field("CompanyID") Integer CompanyID
            ,@Field("Application") String Application
            ,@Field("TokenID") String TokenID
    );

    /**
     * Takes Integer IDs and returns the raw String body. updateCustomerAddress below takes every
     * value as a String instead.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/updateCustAddress")
    Call<String> updateCustAddress(
             @Field("CustomerID") Integer CustomerID
            ,@Field("Address") String Address
            ,@Field("CompanyID") Integer CompanyID
            ,@Field("UserID") Integer UserID
            ,@Field("Application") String Application
            ,@Field("TokenID") String TokenID
    );

    /**
     * The latitude goes out under the wire name Lattitude exactly as annotated. Both coordinates
     * are Strings here, unlike the doubles in getCustomersNearMe, so the caller controls their
     * text format.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/verifyAddressLatLong")
    Call<SuccessResult> verifyAddressLatLong(
             @Field("CustomerID") Integer CustomerID
            ,@Field("AddressID") Integer AddressID
            ,@Field("Lattitude") String Latitude
            ,@Field("Longitude") String Longitude
            ,@Field("UserID") Integer UserID
            ,@Field("TokenID") String TokenID
    );

    /**
     * Sends only MobileNo, Application, DeviceDescription and DeviceID, with no UserID or TokenID.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/changeRegDevice")
    Call<SuccessResult> changeRegDevice(
            @Field("MobileNo") String MobileNo
            ,@Field("Application") String Application
            ,@Field("DeviceDescription") String DeviceDescription
            ,@Field("DeviceID") String DeviceID
    );

    /**
     * The path is spelled approvechangeRegDevice, which differs in case from the Java name.
     * Approved is a primitive boolean and is always sent.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/approvechangeRegDevice")
    Call<SuccessResult> approveChangeRegDevice(
              @Field("CompanyID") Integer CompanyID
            ,@Field("TransactionID") String TransactionID
            ,@Field("Approved") boolean Approved
            ,@Field("RejectMessage") String RejectMessage
            ,@Field("UserID") Integer UserID
            ,@Field("TokenID") String TokenID
    );

    /**
     * documentViewJson is a caller-built string sent as one form value.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/addDocumentViewStatus")
    Call<SuccessResult> addDocumentViewStatus(
              @Field("documentViewJson") String documentViewJson
            ,@Field("Application") String Application
            ,@Field("UserID") Integer UserID
            ,@Field("TokenID") String TokenID
    );

    /**
     * Decodes into CSListResult, the list type paired with addCustomerSegment's CSResult.
     */
    @GET("/commonServices/getCustomerSegment")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<CSListResult> getCustomerSegment(@Query("CompanyID") Integer CompanyID,
                                 @Query("UserID") Integer UserID,
                                 @Query("TokenID") String TokenID);

    /**
     * The JSON goes under addCustomerSegmentJson, and the response decodes into CSResult rather
     * than SuccessResult.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/addCustomerSegment")
    Call<CSResult> addCustomerSegment(@Field("addCustomerSegmentJson") String  addCustomerSegmentJson,
                         @Field("CompanyID") Integer CompanyID,
                         @Field("UserID") Integer UserID,
                         @Field("TokenID") String TokenID);

    /**
     * CustomerID and CompanyID are Strings here, though other calls take them as Integer, so
     * callers convert them before passing.
     */
    @GET("/commonServices/getCustomerPotential")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<CustomerPotentialResult> getCustomerPotential(@Query("CustomerID") String CustomerID,
                                                       @Query("CompanyID") String CompanyID,
                                                       @Query("UserID") Integer UserID,
                                                       @Query("TokenID") String TokenID);

    /**
     * TokenID comes before UserID here, and CompanyID is last; the JSON field name is
     * addCustomerPotentialjson.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/addCustomerPotential")
    Call<SuccessResult> addCustomerPotential(@Field("addCustomerPotentialjson") String  addCustomerPotentialjson,
                         @Field("TokenID") String TokenID,
                         @Field("UserID") Integer UserID,
                                    @Field("CompanyID") Integer CompanyID);

    /**
     * A GET that carries its JSON in the URL query under the lower-case wire name
     * deletecustomersegmentjson, so the string is percent-encoded into the URL.
     */
    @GET("/commonServices/deleteCustomerSegment")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<SuccessResult> deleteCustomerSegment(@Query("deletecustomersegmentjson") String deleteCustomerSegmentJson,
                                       @Query("CompanyID") Integer CompanyID,
                                       @Query("UserID") Integer UserID,
                                       @Query("TokenID") String TokenID
    );

    /**
     * UserID, CompanyID and TokenID only; decodes into CustomerFieldsTypeAndSegmentResult.
     */
    @GET("/commonServices/getCustomerFormTypeAndSegmentSetting")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<CustomerFieldsTypeAndSegmentResult> getCustomerFormTypeAndSegmentSetting(@Query("UserID") Integer UserID,
                                                                                  @Query("CompanyID") Integer CompanyID,
                                                                                  @Query("TokenID") String TokenID);

    /**
     * resignedUserID and assigneeID are primitive ints, so both are always sent; the compiler
     * cannot catch them swapped.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/resignedUsersAssignedData")
    Call<SuccessResult> resignedUsersAssignedData(@Field("resignedUserID") int resignedUserID,
                                               @Field("assigneeID") int assigneeID,
                                               @Field("TokenID") String TokenID,
                                               @Field("UserID") Integer UserID,
                                               @Field("CompanyID") Integer CompanyID);

    /**
     * MemberID is a String here, while the form calls send it as an Integer. The response is a raw
     * String.
     */
    @GET("/commonServices/viewCustomerUpdates")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<String> viewCustomerUpdates(@Query("TransactionID") String TransactionID,
                                               @Query("MemberID") String MemberID,
                                               @Query("UserID") Integer UserID,
                                               @Query("TokenID") String TokenID);

    /**
     * Same part list and order as the long addNewSyncCustomerVendor, posted to
     * addNewCustomerVendor instead; null file parts are skipped in the same way.
     */
    @Multipart
    @POST("/commonServices/addNewCustomerVendor")
    Call<CustomerVendorDetail> addCustomerVendor(
            @Part("CustVendorDetails") RequestBody custVendorDetails
            ,@Part("AddressDetails") RequestBody addressDetails
            ,@Part("TaggedUsersList") RequestBody TaggedUsersList
            ,@Part("TokenID") RequestBody TokenID
            ,@Part("Application") RequestBody Application
            ,@Part("UserID") RequestBody UserID
            ,@Part MultipartBody.Part gstcertificate
            ,@Part MultipartBody.Part visitingcard
            ,@Part MultipartBody.Part kyccertificate
            ,@Part MultipartBody.Part custimage
            ,@Part MultipartBody.Part custvendorsite
            ,@Part("kycDetails") RequestBody kycDetails
            ,@Part MultipartBody.Part signature
            ,@Part MultipartBody.Part tradelicense
            ,@Part MultipartBody.Part mslicese
            );

    /**
     * Text-only overload of addCustomerVendor, with the same seven parts as the short
     * addNewSyncCustomerVendor.
     */
    @Multipart
    @POST("/commonServices/addNewCustomerVendor")
    Call<CustomerVendorDetail> addCustomerVendor(
            @Part("CustVendorDetails") RequestBody custVendorDetails
            ,@Part("AddressDetails") RequestBody addressDetails
            ,@Part("TaggedUsersList") RequestBody TaggedUsersList
            ,@Part("TokenID") RequestBody TokenID
            ,@Part("Application") RequestBody Application
            ,@Part("UserID") RequestBody UserID
            ,@Part("kycDetails") RequestBody kycDetails
    );

    /**
     * Every value, including UserID and CompanyID, is a String here, unlike updateCustAddress. The
     * raw String body is returned.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/updateCustomerAddress")
    Call<String> updateCustomerAddress(
            @Field("CustomerID") String CustomerID
            ,@Field("Address") String Address
            ,@Field("CompanyID") String CompanyID
            ,@Field("UserID") String UserID
            ,@Field("Application") String Application
            ,@Field("TokenID") String TokenID
    );

    /**
     * The path contains a double slash as written. A null videoImages is left out.
     */
    @Multipart
    @POST("/commonServices//addIssue")
    Call<SuccessResult> addIssue(
            @Part("addIssueJSON") RequestBody addIssueJSON
            ,@Part("issueProductJSON") RequestBody issueProductJSON
            ,@Part("Application") RequestBody Application
            ,@Part("UserID") RequestBody UserID
            ,@Part("CompanyID") RequestBody CompanyID
            ,@Part("TokenID") RequestBody TokenID
            ,@Part MultipartBody.Part videoImages
    );

    /**
     * Mirrors addIssue's parts, with updateIssueJSON in place of addIssueJSON; a null videoImages
     * part is likewise not sent.
     */
    @Multipart
    @POST("/commonServices//updateIssue")
    Call<SuccessResult> updateIssue(
            @Part("updateIssueJSON") RequestBody updateIssueJSON
            ,@Part("issueProductJSON") RequestBody issueProductJSON
            ,@Part("Application") RequestBody Application
            ,@Part("UserID") RequestBody UserID
            ,@Part("CompanyID") RequestBody CompanyID
            ,@Part("TokenID") RequestBody TokenID
            ,@Part MultipartBody.Part videoImages
    );

    /**
     * Has no issueProductJSON part. A null videoImages sends only the five text parts.
     */
    @Multipart
    @POST("/commonServices//updateIssueStatus")
    Call<SuccessResult> updateIssueStatus(
            @Part("updateIssueStatusJSON") RequestBody updateIssueStatusJSON
            ,@Part("Application") RequestBody Application
            ,@Part("UserID") RequestBody UserID
            ,@Part("CompanyID") RequestBody CompanyID
            ,@Part("TokenID") RequestBody TokenID
            ,@Part MultipartBody.Part videoImages
    );



    /**
     * isApproved is a primitive boolean and always sent, while isSignUp and
     * ChangedPermanentAddressID are Integers that are dropped when null.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/approvaRejectUserAddress")
    Call<SuccessResult> approvaRejectUserAddress(
            @Field("CompanyID") Integer CompanyID,
             @Field("TransactionID") String TransactionID,
             @Field("isApproved") boolean isApproved,
             @Field("UserID") Integer UserID,
             @Field("TokenID") String TokenID  ,
             @Field("Application") String Application,
             @Field("MemberID") Integer MemberID,
             @Field("isSignUp") Integer isSignUp,
             @Field("RejectMessage") String RejectMessage,
             @Field("ChangedPermanentAddressID") Integer ChangedPermanentAddressID
    );




    /**
     * CompanyID is a String here but an Integer in getCityCustomers, though both decode into
     * CustomerVendorMain.
     */
    @GET("/commonServices/getAreaCustomers")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<CustomerVendorMain> getAreaCustomers(@Query("CompanyID") String CompanyID,
                                        @Query("Pincode") String Pincode,
                                        @Query("Application") String Application,
                                        @Query("UserID") Integer UserID,
                                        @Query("TokenID") String TokenID);
    /**
     * City is URL-encoded into the query; the shape otherwise matches getAreaCustomers.
     */
    @GET("/commonServices/getCityCustomers")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<CustomerVendorMain> getCityCustomers(@Query("CompanyID") Integer CompanyID,
                                        @Query("City") String City,
                                        @Query("Application") String Application,
                                        @Query("UserID") Integer UserID,
                                        @Query("TokenID") String TokenID);

    /**
     * Sends ApplicationID as an Integer rather than the Application string used elsewhere.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/ExportCustVendorToClientServer")
    Call<SuccessResult> ExportCustVendorToClientServer(
            @Field("ID") Integer ID,
             @Field("ApplicationID") Integer ApplicationID,
             @Field("CompanyID") Integer CompanyID,
             @Field("UserID") Integer UserID,
             @Field("TokenID") String TokenID
    );

    /**
     * The Java name drops "Details", but the path is getTaggedCustomersByTypeDetails. CompanyID is
     * a String here.
     */
    @GET("/commonServices/getTaggedCustomersByTypeDetails")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<MapCustomerResponse> getTaggedCustomersByType(@Query("CompanyID") String CompanyID,
                                                       @Query("CustomerType") String CustomerType,
                                                       @Query("Application") String Application,
                                                       @Query("Filter") String Filter,
                                                       @Query("UserID") Integer UserID,
                                                       @Query("TokenID") String TokenID);

    /**
     * PageNo is a String here, whereas the issue lists take an Integer PageNo.
     */
    @GET("/commonServices/getTaggedCustomersDetails")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<MapCustomerResponse> getTaggedCustomersDetails(@Query("CompanyID") String CompanyID,
                                                        @Query("PageNo") String PageNo,
                                                        @Query("Application") String Application,
                                                        @Query("Filter") String Filter,
                                                        @Query("UserID") Integer UserID,
                                                        @Query("TokenID") String TokenID);

    /**
     * Same parameters and MapCustomerResponse type as getTaggedCustomersDetails; only the path
     * differs.
     */
    @GET("/commonServices/getTaggedCustomersDetailsForApp")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<MapCustomerResponse> getTaggedCustomersDetailsForApp(@Query("CompanyID") String CompanyID,
                                                        @Query("PageNo") String PageNo,
                                                        @Query("Application") String Application,
                                                        @Query("Filter") String Filter,
                                                        @Query("UserID") Integer UserID,
                                                        @Query("TokenID") String TokenID);

    /**
     * Has no Filter parameter and decodes into MapCustomerResponseLogin instead of
     * MapCustomerResponse.
     */
    @GET("/commonServices/getTaggedCustomersApp")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<MapCustomerResponseLogin> getTaggedCustomersApp(@Query("CompanyID") String CompanyID,
                                                         @Query("PageNo") String PageNo,
                                                         @Query("Application") String Application,
                                                         @Query("UserID") Integer UserID,
                                                         @Query("TokenID") String TokenID);

    /**
     * PageSize and PageNo are adjacent Integers after TokenID, so a swap compiles and sends each
     * under the other name.
     */
    @GET("/commonServices/getIssueTypeList ")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<IssueTypeResult> getIssueTypeList(@Query("Application") String Application,
                                           @Query("UserID") Integer UserID,
                                           @Query("CompanyID") Integer CompanyID,
                                           @Query("TokenID") String TokenID,
                                           @Query("PageSize") Integer PageSize,
                                           @Query("PageNo") Integer PageNo);
    /**
     * ID leads the query; the paging values follow TokenID as in getIssueTypeList.
     */
    @GET("/commonServices/getIssueList")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<IssueResult> getIssueList(@Query("ID") Integer ID,
                                   @Query("Application") String Application,
                                   @Query("UserID") Integer UserID,
                                   @Query("CompanyID") Integer CompanyID,
                                   @Query("TokenID") String TokenID,
                                   @Query("PageSize") Integer PageSize,
                                   @Query("PageNo") Integer PageNo);

    /**
     * Eleven query values. IssueTypeID, Priority, IssueMembers and CustomerID can each be null,
     * which drops that name from the URL entirely rather than sending an empty value.
     */
    @GET("/commonServices/getUserActiveIssues")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<IssueResult> getUserActiveIssues(@Query("isCreatedBy") Integer isCreatedBy,
                                   @Query("Application") String Application,
                                   @Query("UserID") Integer UserID,
                                   @Query("CompanyID") Integer CompanyID,
                                   @Query("TokenID") String TokenID,
                                   @Query("PageSize") Integer PageSize,
                                   @Query("PageNo") Integer PageNo,
                                   @Query("IssueTypeID") Integer IssueTypeID,
                                   @Query("Priority") String Priority,
                                   @Query("IssueMembers") String IssueMembers,
                                   @Query("CustomerID") Integer CustomerID);

    /**
     * Form fields ID, Application, UserID, CompanyID and TokenID, in that order; a null in any of
     * them is dropped from the body.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/commonServices/closeIssue")
    Call<SuccessResult> closeIssue(
            @Field("ID") Integer ID,
            @Field("Application") String Application,
            @Field("UserID") Integer UserID,
            @Field("CompanyID") Integer CompanyID,
            @Field("TokenID") String TokenID
    );

}
