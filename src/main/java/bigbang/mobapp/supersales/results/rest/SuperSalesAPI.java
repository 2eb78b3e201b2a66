/*
 * Declares the HTTP calls the app makes to its sales server, and Retrofit builds the
 * implementation at runtime. Most methods map to a path under /salesproprod, and several endpoints
 * have overloads. A method returns an unexecuted Call whose reply is mapped onto a result class,
 * returned as raw String text, or returned as a ResponseBody stream. Most calls send the caller's
 * UserID and TokenID plus one or more serialised payload strings, whose parameter names mostly end
 * in Json. These go in the URL query for @GET, in the body for @FormUrlEncoded, and as named parts
 * for @Multipart. Retrofit percent-encodes the strings, so callers pass them unencoded.
 */
package bigbang.mobapp.supersales.results.rest;

import bigbang.mobapp.supersales.results.AchievementMain;
import bigbang.mobapp.supersales.results.ActivityCheckInDIO;
import bigbang.mobapp.supersales.results.ActivityResult;
import bigbang.mobapp.supersales.results.ActivityTypeResult;
import bigbang.mobapp.supersales.results.AddActivityResult;
import bigbang.mobapp.supersales.results.AddPayment;
import bigbang.mobapp.supersales.results.AdvanceSettingMain;
import bigbang.mobapp.supersales.results.AssignBeatPlanResult;
import bigbang.mobapp.supersales.results.AssignSingleBeatPlanResult;
import bigbang.mobapp.supersales.results.AttendanceCheckInOutResponse;
import bigbang.mobapp.supersales.results.AttendanceHistoryResponse;
import bigbang.mobapp.supersales.results.BOMResult;
import bigbang.mobapp.supersales.results.Category;
import bigbang.mobapp.supersales.results.CheckInDIO;
import bigbang.mobapp.supersales.results.CheckInHistoryDIO;
import bigbang.mobapp.supersales.results.CheckInLeadDIO;
import bigbang.mobapp.supersales.results.CheckInLeadHistoryDIO;
import bigbang.mobapp.supersales.results.CityMain;
import bigbang.mobapp.supersales.results.ColdCallResult;
import bigbang.mobapp.supersales.results.CollectionFollowUpResult;
import bigbang.mobapp.supersales.results.CommonUploadPicture;
import bigbang.mobapp.supersales.results.CompanyAttendanceResponse;
import bigbang.mobapp.supersales.results.CompanyLeaveResponse;
import bigbang.mobapp.supersales.results.CustomFormDisplayResult;
import bigbang.mobapp.supersales.results.CustomMenuMainResult;
import bigbang.mobapp.supersales.results.CustomZoneMain;
import bigbang.mobapp.supersales.results.CustomerCounterShareLastDetailsResult;
import bigbang.mobapp.supersales.results.CustomerHistoryMain;
import bigbang.mobapp.supersales.results.CustomerProfileResult;
import bigbang.mobapp.supersales.results.DailyReportMain;
import bigbang.mobapp.supersales.results.DailySalesPlanResult;
import bigbang.mobapp.supersales.results.DefaultLocationResponse;
import bigbang.mobapp.supersales.results.DeleteJointVisitResponse;
import bigbang.mobapp.supersales.results.EntitlementResult;
import bigbang.mobapp.supersales.results.GeneralNoteResult;
import bigbang.mobapp.supersales.results.GetBeatIDResult;
import bigbang.mobapp.supersales.results.GetCustomerVisitCountResult;
import bigbang.mobapp.supersales.results.HolidayResponse;
import bigbang.mobapp.supersales.results.InvoicePaymentHistory;
import bigbang.mobapp.supersales.results.JointPromotionJustificationResponse;
import bigbang.mobapp.supersales.results.JointVisitResult;
import bigbang.mobapp.supersales.results.KeyCustomerMain;
import bigbang.mobapp.supersales.results.LeadDetail;
import bigbang.mobapp.supersales.results.LeadHistoryData;
import bigbang.mobapp.supersales.results.LeadOutcomeResponse;
import bigbang.mobapp.supersales.results.LeadOutcomeResult;
import bigbang.mobapp.supersales.results.LeadOutcomeValueAndCountResult;
import bigbang.mobapp.supersales.results.LeadSalesPlanResult;
import bigbang.mobapp.supersales.results.LeadSourceResponse;
import bigbang.mobapp.supersales.results.LeadSourceResult;
import bigbang.mobapp.supersales.results.LeadStatusResults;
import bigbang.mobapp.supersales.results.LeadSummaryResult;
import bigbang.mobapp.supersales.results.LowerUserResult;
import bigbang.mobapp.supersales.results.MeetingResult;
import bigbang.mobapp.supersales.results.NotificationApproved;
import bigbang.mobapp.supersales.results.NotificationResult;
import bigbang.mobapp.supersales.results.POHistoryData;
import bigbang.mobapp.supersales.results.POPaymentHistory;
import bigbang.mobapp.supersales.results.POProductReceivedMain;
import bigbang.mobapp.supersales.results.PincodeListMain;
import bigbang.mobapp.supersales.results.PlannedVisitListDIO;
import bigbang.mobapp.supersales.results.ProductDriveListResult;
import bigbang.mobapp.supersales.results.ProductMain;
import bigbang.mobapp.supersales.results.PromotionResult;
import bigbang.mobapp.supersales.results.PurchaseResult;
import bigbang.mobapp.supersales.results.SODispatchMain;
import bigbang.mobapp.supersales.results.SOHistoryData;
import bigbang.mobapp.supersales.results.SOProductDriveResult;
import bigbang.mobapp.supersales.results.SalesOrderResult;
import bigbang.mobapp.supersales.results.SalesOrderSummaryResult;
import bigbang.mobapp.supersales.results.SalesProUsersResult;
import bigbang.mobapp.supersales.results.SalesTargetMain;
import bigbang.mobapp.supersales.results.SavedLocationResponse;
import bigbang.mobapp.supersales.results.ShelfPositionResult;
import bigbang.mobapp.supersales.results.ShelfSpaceResult;
import bigbang.mobapp.supersales.results.SplashScreenKPIResult;
import bigbang.mobapp.supersales.results.StandardMain;
import bigbang.mobapp.supersales.results.StateMain;
import bigbang.mobapp.supersales.results.StockResponse;
import bigbang.mobapp.supersales.results.StoreCheckResult;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.SuggestOrderQtyMultipleResult;
import bigbang.mobapp.supersales.results.SuggestOrderQtyResult;
import bigbang.mobapp.supersales.results.TargetAchievementResult;
import bigbang.mobapp.supersales.results.TertiaryResponse;
import bigbang.mobapp.supersales.results.TrackingHistoryResponse;
import bigbang.mobapp.supersales.results.UploadPictureResult;
import bigbang.mobapp.supersales.results.UserAreaList;
import bigbang.mobapp.supersales.results.UserLeaveHistoryResponse;
import bigbang.mobapp.supersales.results.UserLeaveResponse;
import bigbang.mobapp.supersales.results.ValidAttendanceResult;
import bigbang.mobapp.supersales.results.ViewBeatPlanResult;
import bigbang.mobapp.supersales.results.ViewCompanyStockResult;
import bigbang.mobapp.supersales.results.ViewPictureData;
import bigbang.mobapp.supersales.results.VisitCloseOTPResult;
import bigbang.mobapp.supersales.results.VisitCollectionFollowupResult;
import bigbang.mobapp.supersales.results.VisitCollectionResult;
import bigbang.mobapp.supersales.results.VisitCounterShareResult;
import bigbang.mobapp.supersales.results.VisitCustomFormPostFilledValueResult;
import bigbang.mobapp.supersales.results.VisitCustomFormPostResult;
import bigbang.mobapp.supersales.results.VisitCustomFormResult;
import bigbang.mobapp.supersales.results.VisitData;
import bigbang.mobapp.supersales.results.VisitOutcomeResponse;
import bigbang.mobapp.supersales.results.VisitOutcomeResult;
import bigbang.mobapp.supersales.results.VisitStatusData;
import bigbang.mobapp.supersales.results.VisitStepsResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface SuperSalesAPI {
    /**
     * For example, calling with {"a":1}, 7 and "t" requests
     * getPlannedVisits?getPlannedVisitsJson=%7B%22a%22%3A1%7D&UserID=7&TokenID=t. Query values are
     * encoded and appended in parameter order. The reply is PlannedVisitListDIO, the type shared
     * by several other visit-list and joint-visit calls below.
     */
    @GET("/salesproprod/getPlannedVisits")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<PlannedVisitListDIO> getPlannedVisits(@Query("getPlannedVisitsJson") String getPlannedVisitsJson,
                                               @Query("UserID") Integer userID,
                                               @Query("TokenID") String tokenID);

    @FormUrlEncoded
    @POST("/salesproprod//visitCheckIn")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<CheckInDIO> visitCheckIn(@Field("visitCheckInJson") String visitCheckInJson,
                                  @Field("UserID") Integer userID,
                                  @Field("TokenID") String tokenID);

    /**
     * This is the lead counterpart of visitCheckIn, with the same three-field form body. The
     * payload key is leadCheckInJson and the reply is CheckInLeadDIO, which the lead check-out,
     * the manual lead calls and updateLeadCheckIn also return.
     */
    @FormUrlEncoded
    @POST("/salesproprod//leadCheckIn")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<CheckInLeadDIO> leadCheckIn(@Field("leadCheckInJson") String leadCheckInJson,
                                     @Field("UserID") Integer userID,
                                     @Field("TokenID") String tokenID);

    @FormUrlEncoded
    @POST("/salesproprod//visitManualCheckIn")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<CheckInDIO> manualVisitCheckIn(@Field("visitManualCheckInJson") String visitManualCheckInJson,
                                        @Field("UserID") Integer userID,
                                        @Field("TokenID") String tokenID);

    /**
     * Same form shape as manualVisitCheckIn, but with the key leadManualCheckInJson and the reply
     * type CheckInLeadDIO. A null payload leaves only UserID and TokenID in the body.
     */
    @FormUrlEncoded
    @POST("/salesproprod//leadManualCheckIn")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<CheckInLeadDIO> manualLeadCheckIn(@Field("leadManualCheckInJson") String leadManualCheckInJson,
                                           @Field("UserID") Integer userID,
                                           @Field("TokenID") String tokenID);

    @FormUrlEncoded
    @POST("/salesproprod//visitManualCheckOut")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<CheckInDIO> manualVisitCheckOut(@Field("visitManualCheckOutJson") String visitCheckOutJson,
                                         @Field("UserID") Integer userID,
                                         @Field("TokenID") String tokenID);

    /**
     * As with manualVisitCheckOut, the parameter name leadCheckOutJson differs from the body key
     * leadManualCheckOutJson. Only the annotation value matters to the request, and the reply is
     * CheckInLeadDIO.
     */
    @FormUrlEncoded
    @POST("/salesproprod//leadManualCheckOut")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<CheckInLeadDIO> manualLeadCheckOut(@Field("leadManualCheckOutJson") String leadCheckOutJson,
                                            @Field("UserID") Integer userID,
                                            @Field("TokenID") String tokenID);

    /**
     * Posts visitCheckOutJson with UserID and TokenID as a form body and reads CheckInDIO. It
     * shares that reply type with visitCheckIn. Passing null for the payload leaves a body of just
     * UserID and TokenID.
     */
    @FormUrlEncoded
    @POST("/salesproprod//visitCheckOut")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<CheckInDIO> visitCheckOut(@Field("visitCheckOutJson") String visitCheckOutJson,
                                   @Field("UserID") Integer userID,
                                   @Field("TokenID") String tokenID);

    /**
     * Lead-side check-out. The form key is leadCheckOutJson and the reply is CheckInLeadDIO. A
     * null TokenID or UserID is dropped from the body rather than sent empty.
     */
    @FormUrlEncoded
    @POST("/salesproprod//leadCheckOut")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<CheckInLeadDIO> leadCheckOut(@Field("leadCheckOutJson") String leadCheckOutJson,
                                      @Field("UserID") Integer userID,
                                      @Field("TokenID") String tokenID);

    @GET("/salesproprod/getVisitCheckInCheckOutHistory")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<CheckInHistoryDIO> getVisitCheckInCheckOutHistory(@Query("getVisitCheckInCheckOutHistoryJson") String getVisitCheckInCheckOutHistoryJson,
                                                           @Query("UserID") Integer userID,
                                                           @Query("TokenID") String tokenID);
    /**
     * Lead version of the history query. It sends getLeadCheckInCheckOutHistoryJson, UserID and
     * TokenID in the query string and reads CheckInLeadHistoryDIO.
     */
    @GET("/salesproprod/getLeadCheckInCheckOutHistory")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<CheckInLeadHistoryDIO> getLeadCheckInCheckOutHistory(@Query("getLeadCheckInCheckOutHistoryJson") String getLeadCheckInCheckOutHistoryJson,
                                                              @Query("UserID") Integer userID,
                                                              @Query("TokenID") String tokenID);

    /**
     * Uses the same query key, getPlannedVisitsJson, and the same reply type as getPlannedVisits.
     * One payload string can therefore be sent to either path; only the endpoint differs.
     */
    @GET("/salesproprod/getMappedPlannedVisits")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<PlannedVisitListDIO> getMappedPlannedVisits(@Query("getPlannedVisitsJson") String getPlannedVisitsJson,
                                                     @Query("UserID") Integer userID,
                                                     @Query("TokenID") String tokenID);
    /**
     * Sends the key getUnPlannedVisitsJson, which is distinct from the planned-visit key, and
     * parses the reply as PlannedVisitListDIO like the planned list.
     */
    @GET("/salesproprod/getUnPlannedVisits")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<PlannedVisitListDIO> getUnPlannedVisits(@Query("getUnPlannedVisitsJson") String getUnPlannedVisitsJson,
                                                 @Query("UserID") Integer userID,
                                                 @Query("TokenID") String tokenID);

    /**
     * The query key is getPlannedVisitsClosedJson, with a d, while the path ends in Close. Both
     * strings are sent exactly as written, so each must be kept character for character.
     */
    @GET("/salesproprod/getPlannedVisitsClose")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<PlannedVisitListDIO> getPlannedVisitsClose(@Query("getPlannedVisitsClosedJson") String getPlannedVisitsClosedJson,
                                                    @Query("UserID") Integer userID,
                                                    @Query("TokenID") String tokenID);

    /**
     * Unplanned counterpart of getPlannedVisitsClose. The key is getUnPlannedVisitsClosedJson and
     * the reply type is again PlannedVisitListDIO.
     */
    @GET("/salesproprod/getUnPlannedVisitsClose")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<PlannedVisitListDIO> getUnPlannedVisitsClose(@Query("getUnPlannedVisitsClosedJson") String getUnPlannedVisitsClosedJson,
                                                      @Query("UserID") Integer userID,
                                                      @Query("TokenID") String tokenID);

    /**
     * The path getleadClose and the key getleadsclosejson are written in their own casing, and
     * Retrofit sends them unchanged. The reply is read as LeadHistoryData.
     */
    @GET("/salesproprod/getleadClose")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<LeadHistoryData> getCloseLead(@Query("getleadsclosejson") String getleadsclosejson,
                                       @Query("UserID") Integer userId,
                                       @Query("TokenID") String tokenID);

    /**
     * Carries no payload string, only the identity values and CompanyID. With CompanyID null the
     * URL ends at TokenID, because Retrofit drops null query values.
     */
    @GET("/salesproprod/getVisitCustomForm")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<VisitCustomFormResult> getVisitCustomForm(@Query("UserID") Integer userId,
                                                   @Query("TokenID") String tokenID,
                                                   @Query("CompanyID") Integer companyId);

    /**
     * Sends five scalar fields in the form body, with IsReceived passed as an Integer. For
     * example, (10, 1, 3, 7, "t") gives
     * EntitlementID=10&IsReceived=1&CompanyID=3&UserID=7&TokenID=t.
     */
    @FormUrlEncoded
    @POST("/salesproprod/changeEntitlementReceivedStatus")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SuccessResult> changeEntitlementReceivedStatus(@Field("EntitlementID") Integer EntitlementID,
                                                        @Field("IsReceived") Integer IsReceived,
                                                        @Field("CompanyID") Integer CompanyID,
                                                        @Field("UserID") Integer userId,
                                                        @Field("TokenID") String tokenID);

    /**
     * Unlike changeEntitlementReceivedStatus, the entitlement data travels as one serialised
     * EntitlementJson string, followed by CompanyID, UserID and TokenID in the form body.
     */
    @FormUrlEncoded
    @POST("/salesproprod/changeEntitlementOTPStatus")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SuccessResult> changeEntitlementOTPStatus(@Field("EntitlementJson") String EntitlementJson,
                                                   @Field("CompanyID") Integer companyId,
                                                   @Field("UserID") Integer userId,
                                                   @Field("TokenID") String tokenID);

    /**
     * Form POST whose reply is GetBeatIDResult, the same type returned by getAssignBeatPlanDetails
     * and getUploadBeatPlanDetails. CompanyID is the last body field.
     */
    @FormUrlEncoded
    @POST("/salesproprod/addEditBeatPlan")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<GetBeatIDResult> addEditBeatPlan(@Field("addEditBeatPlanJson") String addEditBeatPlanJson,
                                          @Field("UserID") Integer userId,
                                          @Field("TokenID") String tokenID,
                                          @Field("CompanyID") Integer companyId);

    /**
     * The gettime value travels next to getjson as its own query parameter. For example, ("x",
     * "y", 7, "t") requests getcollectionlist?getjson=x&gettime=y&UserID=7&TokenID=t, and the
     * reply maps to CollectionFollowUpResult.
     */
    @GET("/salesproprod/getcollectionlist")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<CollectionFollowUpResult> getCollectionFollowups(@Query("getjson") String getJson,
                                                          @Query("gettime") String gettime,
                                                          @Query("UserID") Integer userId,
                                                          @Query("TokenID") String tokenID);

    /**
     * Takes no separate UserID or TokenID, so the request carries a single query parameter,
     * getcoldcallsjson. Whatever identity data the server needs must already be inside that
     * string.
     */
    @GET("/salesproprod/getcoldcalls")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<ColdCallResult> getColdCalls(@Query("getcoldcallsjson") String getcoldcallsjson);



    /**
     * Single-parameter GET with the key get_category. The reply is parsed into Category, and a
     * null argument produces a request with no query string at all.
     */
    @GET("/salesproprod/getcategory")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<Category> getCategory(@Query("get_category") String get_category);

    /**
     * The deletion is requested with a GET, so the payload rides in the URL under
     * deletecoldcalljson rather than in a body. The reply is SuccessResult.
     */
    @GET("/salesproprod/delcoldcall")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SuccessResult> deleteColdCalls(@Query("deletecoldcalljson") String deletecoldcalljson,
                                        @Query("UserID") Integer userId,
                                        @Query("TokenID") String tokenID);

    /**
     * Sends the same four query keys as getCollectionFollowups (getjson, gettime, UserID, TokenID)
     * but to another path. The reply is read as VisitCollectionFollowupResult.
     */
    @GET("/salesproprod/getvisitcollectionlist")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<VisitCollectionFollowupResult> getvisitcollectionlist(@Query("getjson") String getjson,
                                                               @Query("gettime") String gettime,
                                                               @Query("UserID") Integer userId,
                                                               @Query("TokenID") String tokenID);
    /**
     * Same four query keys again. The reply type ColdCallResult is shared with getColdCalls,
     * addColdCall, getAColdCall and getSyncColdCalls.
     */
    @GET("/salesproprod/getcoldcallreminders")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<ColdCallResult> getColdCallReminders(@Query("getjson") String getjson,
                                              @Query("gettime") String gettime,
                                              @Query("UserID") Integer userId,
                                              @Query("TokenID") String tokenID);

    /**
     * Posts addcoldcalljson as a form field, so a large payload does not lengthen the URL. The
     * reply is ColdCallResult, like the cold-call reads.
     */
    @FormUrlEncoded
    @POST("/salesproprod//addcoldcall")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<ColdCallResult> addColdCall(@Field("addcoldcalljson") String addColdCallJson,
                                     @Field("UserID") Integer userId,
                                     @Field("TokenID") String tokenID);

    /**
     * The payload key here is getleadjson rather than getjson, followed by gettime, UserID and
     * TokenID. The reply maps to LeadSalesPlanResult.
     */
    @GET("/salesproprod/getleadfollowups")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<LeadSalesPlanResult> getLeadFollowups(@Query("getleadjson") String getleadjson,
                                               @Query("gettime") String gettime,
                                               @Query("UserID") Integer userId,
                                               @Query("TokenID") String tokenID);

    /**
     * The reply is declared as String rather than a result class, so the caller receives the body
     * as text and parses it itself.
     */
    @GET("/salesproprod/getleadreportforday")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<String> getLeadReportForDay(@Query("getjson") String getjson,
                                     @Query("UserID") Integer userId,
                                     @Query("TokenID") String tokenID);

    /**
     * Four query values in order: getjson, gettime, UserID, TokenID. The reply is read as
     * DailyReportMain.
     */
    @GET("/salesproprod/getdailyreport")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<DailyReportMain> getDailyReport(@Query("getjson") String getjson,
                                         @Query("gettime") String gettime,
                                         @Query("UserID") Integer userId,
                                         @Query("TokenID") String tokenID);

    /**
     * Same four query keys as getDailyReport on a different path. The reply is parsed into
     * CustomerHistoryMain.
     */
    @GET("/salesproprod/getcustomerhistoryreport")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<CustomerHistoryMain> getCustomerHistoryReport(@Query("getjson") String getjson,
                                                       @Query("gettime") String gettime,
                                                       @Query("UserID") Integer userId,
                                                       @Query("TokenID") String tokenID);

    /**
     * Three query parameters. The reply stays a String, in the same way as getLeadReportForDay and
     * getOrderReportForDay.
     */
    @GET("/salesproprod/getvisitreportforday")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<String> getVisitReportForDay(@Query("getjson") String getjson,
                                      @Query("UserID") Integer userId,
                                      @Query("TokenID") String tokenID);

    /**
     * Sends getjson, UserID and TokenID as query values and returns the body as a String for the
     * caller to interpret.
     */
    @GET("/salesproprod/getorderreportforday")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<String> getOrderReportForDay(@Query("getjson") String getjson,
                                      @Query("UserID") Integer userId,
                                      @Query("TokenID") String tokenID);

    /**
     * The Java parameter team is sent as TeamOrSelf, and lowerUserID is dropped when null. For
     * example, (3, 7, "t", "X", null) requests ?CompanyID=3&UserID=7&TokenID=t&TeamOrSelf=X.
     */
    @GET("/salesproprod/getLeadSummaryForUser")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<LeadSummaryResult> getLeadSummaryForUser(@Query("CompanyID") Integer companyID,
                                                  @Query("UserID") Integer userID,
                                                  @Query("TokenID") String tokenID,
                                                  @Query("TeamOrSelf") String team,
                                                  @Query("lowerUserID") Integer lowerUserID);

    /**
     * Identity-only GET with CompanyID, UserID and TokenID. The reply is parsed as
     * TargetAchievementResult.
     */
    @GET("/salesproprod/getTargetAchievementReport")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<TargetAchievementResult> getTargetAchievementReport(@Query("CompanyID") Integer companyID,
                                                             @Query("UserID") Integer userID,
                                                             @Query("TokenID") String tokenID);


    /**
     * Sends nine query values, with TokenID last, and any of them may be null and dropped. All
     * four payload strings share one URL, so its length grows with their combined encoded size.
     * The reply is DailySalesPlanResult.
     */
    @GET("/salesproprod/getDailySalesPlan")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<DailySalesPlanResult> getDailySalesPlan(@Query("getjson") String getjson,
                                                 @Query("gettime") String gettime,
                                                 @Query("UserID") Integer userId,
                                                 @Query("getvisitjson") String getvisitjson,
                                                 @Query("getleadjson") String getleadjson,
                                                 @Query("getBeatPlanjson") String getBeatPlanjson,
                                                 @Query("getactivityjson") String getactivityjson,
                                                 @Query("AllVisitDetailsFlag") String AllVisitDetailsFlag,
                                                 @Query("TokenID") String tokenID);

    /**
     * isProductWise is an Integer and byQtyOrValue a String. The parameter team is again sent as
     * TeamOrSelf, and a null lowerUserID is omitted from the URL.
     */
    @GET("/salesproprod/getOrderSummaryForUser")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SalesOrderSummaryResult> getOrderSummaryForUser(@Query("CompanyID") Integer companyID,
                                                         @Query("UserID") Integer userID,
                                                         @Query("TokenID") String tokenID,
                                                         @Query("isProductWise") Integer isProductWise,
                                                         @Query("byQtyOrValue") String byQtyOrValue,
                                                         @Query("TeamOrSelf") String team,
                                                         @Query("lowerUserID") Integer lowerUserID);

    /**
     * The parameter is named getLeadOutcome, but the query key is getleadOutcomejson. The reply
     * maps to LeadOutcomeResponse.
     */
    @GET("/salesproprod/getleadOutcome")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<LeadOutcomeResponse> getLeadOutcome(@Query("getleadOutcomejson") String getLeadOutcome,
                                             @Query("UserID") Integer userId,
                                             @Query("TokenID") String tokenID);

    /**
     * Looks up one lead through getleadjson. The reply type LeadDetail is the same one addLead
     * returns.
     */
    @GET("/salesproprod/getalead")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<LeadDetail> getALead(@Query("getleadjson") String getleadjson,
                              @Query("UserID") Integer userId,
                              @Query("TokenID") String tokenID);

    /**
     * The parameter getleadjstatusjson is sent under the shorter key leadstatusjson. The reply is
     * LeadStatusResults, which both updateLead methods also return.
     */
    @GET("/salesproprod/getaleadstatus")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<LeadStatusResults> getALeadStatus(@Query("leadstatusjson") String getleadjstatusjson,
                                           @Query("UserID") Integer userId,
                                           @Query("TokenID") String tokenID);

    /**
     * Sends getvisitOutcomejson, UserID and TokenID. The reply is parsed into
     * VisitOutcomeResponse, which differs from the VisitOutcomeResult of addVisitOutcome.
     */
    @GET("/salesproprod/getvisitOutcome")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<VisitOutcomeResponse> getVisitOutcome(@Query("getvisitOutcomejson") String getvisitOutcomejson,
                                               @Query("UserID") Integer userId,
                                               @Query("TokenID") String tokenID);

    /**
     * TransactionID and AttendanceID are passed as Strings, and UserID and CompanyID as Integers.
     * The body comes back as a String.
     */
    @GET("/salesproprod/getTravelCheckInOutDetails")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<String> getTravelCheckInOutDetails(@Query("TransactionID") String TransactionID,
                                            @Query("AttendanceID") String AttendanceID,
                                            @Query("UserID") Integer userId,
                                            @Query("CompanyID") Integer companyId,
                                            @Query("TokenID") String tokenID);

    /**
     * Same parameters as getTravelCheckInOutDetails plus ClientID, which is placed between
     * AttendanceID and UserID in the query string.
     */
    @GET("/salesproprod/getCheckInOutDetails")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<String> getCheckInOutDetails(@Query("TransactionID") String TransactionID,
                                      @Query("AttendanceID") String AttendanceID,
                                      @Query("ClientID") Integer ClientID,
                                      @Query("UserID") Integer userId,
                                      @Query("CompanyID") Integer companyId,
                                      @Query("TokenID") String tokenID);


    /**
     * Identical parameter list to getTravelCheckInOutDetails but a different path. The reply is
     * again a String.
     */
    @GET("/salesproprod/getUpdateDetails")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<String> getUpdateDetails(@Query("TransactionID") String TransactionID,
                                  @Query("AttendanceID") String AttendanceID,
                                  @Query("UserID") Integer userId,
                                  @Query("CompanyID") Integer companyId,
                                  @Query("TokenID") String tokenID);


    /**
     * MemberID is sent as its own key, apart from the caller's UserID. Month and Year are
     * Integers, so 3 and 2024 appear as Month=3&Year=2024.
     */
    @GET("/salesproprod/getLeaveStatus")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<UserLeaveHistoryResponse> getLeaveStatus(@Query("MemberID") Integer MemberID,
                                                  @Query("Month") Integer Month,
                                                  @Query("Year") Integer Year,
                                                  @Query("CompanyID") Integer companyId,
                                                  @Query("TokenID") String tokenID,
                                                  @Query("UserID") Integer userId);


    /**
     * Query-only GET with CompanyID, UserID and TokenID that returns the body as text.
     */
    @GET("/salesproprod/getAttendanceDetails")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<String> getAttendanceDetails(@Query("CompanyID") Integer CompanyID,
                                      @Query("UserID") Integer userId,
                                      @Query("TokenID") String tokenID);


    /**
     * The payload key is getactivityjson, plus gettime. The reply type ActivityResult is shared
     * with getPlannedActivity.
     */
    @GET("/salesproprod/getActivityfollowups")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<ActivityResult> getActivityfollowups(@Query("getactivityjson") String getactivityjson,
                                              @Query("gettime") String gettime,
                                              @Query("UserID") Integer userId,
                                              @Query("TokenID") String tokenID);

    /**
     * Sends getBeatPlanjson and gettime. The reply is AssignBeatPlanResult, the type also used by
     * assignBeatPlanRequest and the assignee beat-plan reads.
     */
    @GET("/salesproprod/getBeatPlanfollowups")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<AssignBeatPlanResult> getBeatPlanfollowups(@Query("getBeatPlanjson") String getBeatPlanjson,
                                                    @Query("gettime") String gettime,
                                                    @Query("UserID") Integer userId,
                                                    @Query("TokenID") String tokenID);


    /**
     * PageSize and PageNo are forwarded without client-side checks. For example, 20 and 2 add
     * PageSize=20&PageNo=2 after the payload. The reply is ActivityResult.
     */
    @GET("/salesproprod/getPlannedActivity")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<ActivityResult> getPlannedActivity(@Query("getPlannedActivityjson") String getactivityjson,
                                            @Query("PageSize") Integer PageSize,
                                            @Query("PageNo") Integer PageNo,
                                            @Query("UserID") Integer userId,
                                            @Query("TokenID") String tokenID,
                                            @Query("CompanyID") Integer CompanyID);


    /**
     * The parameter getactivityjson is sent as getActivityTypejson. The reply is
     * ActivityTypeResult.
     */
    @GET("/salesproprod/getActivityType")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<ActivityTypeResult> getActivityType(@Query("getActivityTypejson") String getactivityjson,
                                             @Query("UserID") Integer userId,
                                             @Query("TokenID") String tokenID,
                                             @Query("CompanyID") Integer CompanyID);

    /**
     * Two payloads go in the form body, addEditActivityjson and AddressDetailsjson. If
     * AddressDetailsjson is null, that key is left out and only the activity payload and identity
     * fields are posted.
     */
    @FormUrlEncoded
    @POST("/salesproprod/addEditActivity")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<AddActivityResult> addEditActivity(@Field("addEditActivityjson") String addEditActivityjson,
                                            @Field("AddressDetailsjson") String AddressDetailsjson,
                                            @Field("UserID") Integer userId,
                                            @Field("TokenID") String tokenID,
                                            @Field("CompanyID") Integer CompanyID);

    /**
     * Seven scalar form fields, with Type as a String and the three IDs as Integers. Any null ID
     * is dropped from the body.
     */
    @FormUrlEncoded
    @POST("/salesproprod//removeClientVendorLocation")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SuccessResult> removeClientVendorLocation(@Field("AddressMasterID") Integer AddressMasterID,
                                                   @Field("MemberID") Integer MemberID,
                                                   @Field("ClientVendorID") Integer ClientVendorID,
                                                   @Field("Type") String Type,
                                                   @Field("CompanyID") Integer CompanyID,
                                                   @Field("TokenID") String tokenID,
                                                   @Field("UserID") Integer userId);

    /**
     * Multipart check-in without an image, built from 13 named parts. Each value arrives as a
     * caller-built RequestBody, so the caller also chooses each part's media type.
     */
    @Multipart
    @POST("/salesproprod//checkIn")
    Call<AttendanceCheckInOutResponse> checkIn(@Part("Latitude") RequestBody Latitude,
                                               @Part("Longitude") RequestBody Longitude,
                                               @Part("travelAddress") RequestBody travelAddress,
                                               @Part("Type") RequestBody Type,
                                               @Part("AddressMasterID") RequestBody AddressMasterID,
                                               @Part("ClientVendorID") RequestBody ClientVendorID,
                                               @Part("ConnectionType") RequestBody ConnectionType,
                                               @Part("Is_File") RequestBody Is_File,
                                               @Part("checkInTime") RequestBody checkInTime,
                                               @Part("attendanceDate") RequestBody attendanceDate,
                                               @Part("UserID") RequestBody userId,
                                               @Part("CompanyID") RequestBody CompanyID,
                                               @Part("TokenID") RequestBody tokenID);

    /**
     * Same 13 named parts plus an unnamed MultipartBody.Part, whose own headers give its form name
     * and filename. Java picks this overload for 14 arguments. Passing null for attendanceImage
     * omits the part, which yields the same body as the 13-argument version.
     */
    @Multipart
    @POST("/salesproprod//checkIn")
    Call<AttendanceCheckInOutResponse> checkIn(@Part("Latitude") RequestBody Latitude,
                                               @Part("Longitude") RequestBody Longitude,
                                               @Part("travelAddress") RequestBody travelAddress,
                                               @Part("Type") RequestBody Type,
                                               @Part("AddressMasterID") RequestBody AddressMasterID,
                                               @Part("ClientVendorID") RequestBody ClientVendorID,
                                               @Part("ConnectionType") RequestBody ConnectionType,
                                               @Part("Is_File") RequestBody Is_File,
                                               @Part("checkInTime") RequestBody checkInTime,
                                               @Part("attendanceDate") RequestBody attendanceDate,
                                               @Part("UserID") RequestBody userId,
                                               @Part("CompanyID") RequestBody CompanyID,
                                               @Part("TokenID") RequestBody tokenID,
                                               @Part MultipartBody.Part attendanceImage);


    /**
     * Mirrors the image-less checkIn, except that the time part is named checkOutTime instead of
     * checkInTime.
     */
    @Multipart
    @POST("/salesproprod//checkOut")
    Call<AttendanceCheckInOutResponse> checkOut(@Part("Latitude") RequestBody Latitude,
                                                @Part("Longitude") RequestBody Longitude,
                                                @Part("travelAddress") RequestBody travelAddress,
                                                @Part("Type") RequestBody Type,
                                                @Part("AddressMasterID") RequestBody AddressMasterID,
                                                @Part("ClientVendorID") RequestBody ClientVendorID,
                                                @Part("ConnectionType") RequestBody ConnectionType,
                                                @Part("Is_File") RequestBody Is_File,
                                                @Part("checkOutTime") RequestBody checkOutTime,
                                                @Part("attendanceDate") RequestBody attendanceDate,
                                                @Part("UserID") RequestBody userId,
                                                @Part("CompanyID") RequestBody CompanyID,
                                                @Part("TokenID") RequestBody tokenID);

    /**
     * Check-out with an attached image part. As with checkIn, a null attendanceImage drops that
     * part from the multipart body.
     */
    @Multipart
    @POST("/salesproprod//checkOut")
    Call<AttendanceCheckInOutResponse> checkOut(@Part("Latitude") RequestBody Latitude,
                                                @Part("Longitude") RequestBody Longitude,
                                                @Part("travelAddress") RequestBody travelAddress,
                                                @Part("Type") RequestBody Type,
                                                @Part("AddressMasterID") RequestBody AddressMasterID,
                                                @Part("ClientVendorID") RequestBody ClientVendorID,
                                                @Part("ConnectionType") RequestBody ConnectionType,
                                                @Part("Is_File") RequestBody Is_File,
                                                @Part("checkOutTime") RequestBody checkOutTime,
                                                @Part("attendanceDate") RequestBody attendanceDate,
                                                @Part("UserID") RequestBody userId,
                                                @Part("CompanyID") RequestBody CompanyID,
                                                @Part("TokenID") RequestBody tokenID,
                                                @Part MultipartBody.Part attendanceImage);


    /**
     * Form POST with the three strings Date, Reason and ManualAttendanceType. Their formats are
     * whatever the caller supplies, since the client does no parsing.
     */
    @FormUrlEncoded
    @POST("/salesproprod//manualAttendance")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SuccessResult> manualAttendance(@Field("Date") String Date,
                                         @Field("Reason") String Reason,
                                         @Field("ManualAttendanceType") String ManualAttendanceType,
                                         @Field("UserID") Integer userId,
                                         @Field("CompanyID") Integer CompanyID,
                                         @Field("TokenID") String tokenID);


    /**
     * UpdateCheckIn and UpdateCheckOut are separate string fields. Passing null for one leaves its
     * key out, so the body can carry just the other value with AttendanceID and Reason.
     */
    @FormUrlEncoded
    @POST("/salesproprod//updateAttendance")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SuccessResult> updateAttendance(@Field("UpdateCheckIn") String UpdateCheckIn,
                                         @Field("UpdateCheckOut") String UpdateCheckOut,
                                         @Field("AttendanceID") Integer AttendanceID,
                                         @Field("Reason") String Reason,
                                         @Field("CompanyID") Integer CompanyID,
                                         @Field("TokenID") String tokenID,
                                         @Field("UserID") Integer userId);


    /**
     * Ten form fields. Approve and IsPermanentLocation are Strings, while MemberID, AttendanceID,
     * ClientID and AdminID are Integers. TransactionID goes as text.
     */
    @FormUrlEncoded
    @POST("/salesproprod/approveAttendance")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SuccessResult> approveAttendance(@Field("MemberID") Integer MemberID,
                                          @Field("AttendanceID") Integer AttendanceID,
                                          @Field("Approve") String Approve,
                                          @Field("IsPermanentLocation") String IsPermanentLocation,
                                          @Field("ClientID") Integer ClientID,
                                          @Field("AdminID") Integer AdminID,
                                          @Field("TransactionID") String TransactionID,
                                          @Field("CompanyID") Integer CompanyID,
                                          @Field("TokenID") String tokenID,
                                          @Field("UserID") Integer userId);

    /**
     * Eight form fields in the order Type, StartDate, EndDate, Reason, LeaveDay, UserID,
     * CompanyID, TokenID. The date strings are passed through unchanged.
     */
    @FormUrlEncoded
    @POST("/salesproprod//applyLeave")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SuccessResult> applyLeave(@Field("Type") String Type,
                                   @Field("StartDate") String StartDate,
                                   @Field("EndDate") String EndDate,
                                   @Field("Reason") String Reason,
                                   @Field("LeaveDay") String LeaveDay,
                                   @Field("UserID") Integer userId,
                                   @Field("CompanyID") Integer CompanyID,
                                   @Field("TokenID") String tokenID);

    /**
     * Query-only GET for CompanyID, TokenID and UserID. The reply maps to CompanyLeaveResponse.
     */
    @GET("/salesproprod/getCompanyLeaves")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<CompanyLeaveResponse> getCompanyLeaves(@Query("CompanyID") Integer CompanyID,
                                                @Query("TokenID") String tokenID,
                                                @Query("UserID") Integer userId);

    /**
     * The memberID argument is sent as MemberID, separate from the caller's UserID. The reply is
     * UserLeaveResponse.
     */
    @GET("/salesproprod/getLeaveBalance")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<UserLeaveResponse> getLeaveBalance(@Query("MemberID") Integer memberID,
                                            @Query("CompanyID") Integer CompanyID,
                                            @Query("TokenID") String tokenID,
                                            @Query("UserID") Integer userId);


    /**
     * Sends get_UserAreaList with identity values and parses the result into UserAreaList.
     */
    @GET("/salesproprod/getUserAreaList")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<UserAreaList> getUserAreaList(@Query("get_UserAreaList") String get_UserAreaList,
                                       @Query("UserID") Integer userId,
                                       @Query("TokenID") String tokenID);


    /**
     * Sends the same key, getUploadBeatPlanDetailsJson, as getUploadBeatPlanDetails and reads the
     * same GetBeatIDResult. Only the path differs.
     */
    @GET("/salesproprod/getAssignBeatPlanDetails")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<GetBeatIDResult> getAssignBeatPlanDetails(@Query("getUploadBeatPlanDetailsJson") String getUploadBeatPlanDetailsJson,
                                                   @Query("UserID") Integer userId,
                                                   @Query("TokenID") String tokenID,
                                                   @Query("CompanyID") Integer CompanyID);


    @FormUrlEncoded
    @POST("/salesproprod/assignBeatPlanRequest")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<AssignBeatPlanResult> assignBeatPlanRequest(@Field("assignBeatJson") String assignActivityjson,
                                                      @Query("AssigneeID") Integer AssigneeID,
                                                     @Field("UserID") Integer userId,
                                                     @Field("TokenID") String tokenID,
                                                     @Field("CompanyID") Integer CompanyID);


    /**
     * This overload takes Month and Year as Strings, adds StartDate and EndDate, and takes Type as
     * an Integer. Nine query values in all, and null ones are dropped.
     */
    @GET("/salesproprod/getAssigneeBeatPlanDetails")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<AssignBeatPlanResult> getAssigneeBeatPlanDetails(@Query("getAssigneeBeatPlanDetailsJson") String getUserOpenAssignActivityjson,
                                                          @Query("Month") String Month,
                                                          @Query("Year") String Year,
                                                          @Query("StartDate") String StartDate,
                                                          @Query("EndDate") String EndDate,
                                                          @Query("Type") Integer Type,
                                                          @Query("UserID") Integer userId,
                                                          @Query("TokenID") String tokenID,
                                                          @Query("CompanyID") Integer CompanyID);

    /**
     * This overload takes Month and Year as Integers, Type as a String, and no date range. Month 3
     * is sent as Month=3, while the String overload would send "03" verbatim as Month=03.
     */
    @GET("/salesproprod/getAssigneeBeatPlanDetails")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<AssignBeatPlanResult> getAssigneeBeatPlanDetails(@Query("getAssigneeBeatPlanDetailsJson") String getUserOpenAssignActivityjson,
                                                          @Query("Month") Integer Month,
                                                          @Query("Year") Integer Year,
                                                          @Query("Type") String Type,
                                                          @Query("UserID") Integer userId,
                                                          @Query("TokenID") String tokenID,
                                                          @Query("CompanyID") Integer CompanyID);

    /**
     * allBeatPlan is an Integer flag sent beside the payload. The reply is parsed into
     * ViewBeatPlanResult.
     */
    @GET("/salesproprod/getBeatPlanDetails")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<ViewBeatPlanResult> getBeatPlanDetails(@Query("getBeatPlanDetailsJson") String getBeatPlanDetailsJson,
                                                @Query("allBeatPlan") Integer allBeatPlan,
                                                @Query("UserID") Integer userId,
                                                @Query("TokenID") String tokenID,
                                                @Query("CompanyID") Integer CompanyID);


    /**
     * Sends getSyncAssigneeBeatPlanDetailsJson with a String Type, followed by UserID, TokenID and
     * CompanyID. The reply is AssignBeatPlanResult.
     */
    @GET("/salesproprod/getSyncAssigneeBeatPlanDetails")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<AssignBeatPlanResult> getSyncAssigneeBeatPlanDetails(@Query("getSyncAssigneeBeatPlanDetailsJson") String getSyncAssigneeBeatPlanDetailsJson,
                                                              @Query("Type") String Type,
                                                              @Query("UserID") Integer userId,
                                                              @Query("TokenID") String tokenID,
                                                              @Query("CompanyID") Integer CompanyID);

    /**
     * BeatPlanAssigneeIDs is a single caller-built string, and commas in it are percent-encoded.
     * For example, "4,5" goes out as BeatPlanAssigneeIDs=4%2C5 and is decoded back by a standard
     * server.
     */
    @GET("/salesproprod/getSyncAssigneeBeatPlanByIDs")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<AssignBeatPlanResult> getSyncAssigneeBeatPlanByIDs(@Query("BeatPlanAssigneeIDs") String BeatPlanAssigneeIDs,
                                                            @Query("UserID") Integer userId,
                                                            @Query("TokenID") String tokenID,
                                                            @Query("CompanyID") Integer CompanyID);


    /**
     * Posts assignBeatJson in a form body and returns SuccessResult, unlike assignBeatPlanRequest,
     * which sends the same key but returns AssignBeatPlanResult.
     */
    @FormUrlEncoded
    @POST("/salesproprod/assignedBeatPlan")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SuccessResult> assignedBeatPlan(@Field("assignBeatJson") String assignBeatJson,
                                         @Field("UserID") Integer userId,
                                         @Field("TokenID") String tokenID,
                                         @Field("CompanyID") Integer CompanyID);

    /**
     * Deletion sent as a form POST under deleteActivityjson, with CompanyID as the final field.
     */
    @FormUrlEncoded
    @POST("/salesproprod/deleteActivity")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SuccessResult> deleteActivity(@Field("deleteActivityjson") String deleteActivityjson,
                                       @Field("UserID") Integer userId,
                                       @Field("TokenID") String tokenID,
                                       @Field("CompanyID") Integer CompanyID);

    /**
     * CompanyID comes before UserID and TokenID here. Body fields appear in parameter order, so
     * the encoded body reads deleteBeatPlanJson=...&CompanyID=...&UserID=...&TokenID=...
     */
    @FormUrlEncoded
    @POST("/salesproprod//deleteBeatPlanRequest")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SuccessResult> deleteBeatPlanRequest(@Field("deleteBeatPlanJson") String deleteBeatPlanJson,
                                              @Field("CompanyID") Integer CompanyID,
                                              @Field("UserID") Integer userId,
                                              @Field("TokenID") String tokenID);

    /**
     * Deletion requested by GET, so deleteCheckInJson is URL-encoded into the query string. The
     * reply is SuccessResult.
     */
    @GET("/salesproprod/deleteCheckIn")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SuccessResult> deleteCheckIn(@Query("deleteCheckInJson") String deleteCheckInJson,
                                      @Query("UserID") Integer userId,
                                      @Query("TokenID") String tokenID);

    /**
     * Lead variant of deleteCheckIn that sends deleteLeadCheckInJson in the URL and returns
     * SuccessResult.
     */
    @GET("/salesproprod/deleteLeadCheckIn")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SuccessResult> deleteLeadCheckIn(@Query("deleteLeadCheckInJson") String deleteLeadCheckInJson,
                                          @Query("UserID") Integer userId,
                                          @Query("TokenID") String tokenID);

    /**
     * visitDate is posted as its own field next to addManualVisitJson. The reply is VisitData, the
     * type addEditVisit also returns.
     */
    @FormUrlEncoded
    @POST("/salesproprod/addManualVisit")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<VisitData> addManualVisit(@Field("addManualVisitJson") String addManualVisitJson,
                                   @Field("visitDate") String visitDate,
                                   @Field("UserID") Integer userId,
                                   @Field("TokenID") String tokenID);


    /**
     * The product list travels as a string in the URL under RequestProductList. Its encoded length
     * counts toward the URL size, unlike the form-posted payloads.
     */
    @GET("/salesproprod/getApplicablePromotionList")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<PromotionResult> getApplicablePromotionList(@Query("RequestProductList") String requestProductList,
                                                     @Query("CustomerID") Integer CustomerID,
                                                     @Query("CompanyID") Integer CompanyID,
                                                     @Query("UserID") Integer userId,
                                                     @Query("TokenID") String tokenID);

    /**
     * Keyed only by CustomerID and the identity values. The reply maps to EntitlementResult.
     */
    @GET("/salesproprod/getPendingEntitlementList")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<EntitlementResult> getPendingEntitlementList(@Query("CustomerID") Integer CustomerID,
                                                      @Query("CompanyID") Integer CompanyID,
                                                      @Query("UserID") Integer userId,
                                                      @Query("TokenID") String tokenID);

    /**
     * Sends getPromotionListJson, UserID and TokenID. The reply is PromotionResult, shared with
     * both applicable-promotion queries.
     */
    @GET("/salesproprod/getPromotionList")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<PromotionResult> getPromotionList(@Query("getPromotionListJson") String getPromotionListJson,
                                           @Query("UserID") Integer userId,
                                           @Query("TokenID") String tokenID);

    /**
     * Differs from getApplicablePromotionList only by having no RequestProductList, so it is keyed
     * by the customer alone.
     */
    @GET("/salesproprod/getCustomerApplicablePromotionList")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<PromotionResult> getCustomerApplicablePromotionList(@Query("CustomerID") Integer CustomerID,
                                                             @Query("CompanyID") Integer CompanyID,
                                                             @Query("UserID") Integer userId,
                                                             @Query("TokenID") String tokenID);


    /**
     * Form POST of joinPromotionJson with identity and CompanyID, which returns SuccessResult.
     */
    @FormUrlEncoded
    @POST("/salesproprod/joinPromotion")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SuccessResult> joinPromotion(@Field("joinPromotionJson") String joinPromotionJson,
                                      @Field("UserID") Integer userId,
                                      @Field("TokenID") String tokenID,
                                      @Field("CompanyID") Integer CompanyID);


    /**
     * AdminID and MemberID are both sent, along with the caller's UserID, and the reply is
     * returned as a String.
     */
    @GET("/salesproprod/getUserCurrentLocations")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<String> getUserCurrentLocations(@Query("AdminID") Integer AdminID,
                                         @Query("MemberID") Integer MemberID,
                                         @Query("CompanyID") Integer CompanyID,
                                         @Query("TokenID") String tokenID,
                                         @Query("UserID") Integer userId);

    /**
     * StartDate and EndDate are free-form strings; the client applies no date format. The reply is
     * TrackingHistoryResponse.
     */
    @GET("/salesproprod/getUserLocations")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<TrackingHistoryResponse> getUserLocations(@Query("StartDate") String StartDate,
                                                   @Query("EndDate") String EndDate,
                                                   @Query("MemberID") Integer MemberID,
                                                   @Query("AdminID") Integer AdminID,
                                                   @Query("CompanyID") Integer CompanyID,
                                                   @Query("TokenID") String tokenID,
                                                   @Query("UserID") Integer userId);

    /**
     * The payload key is the literal JSON, and uniqueKey is a separate string field. Six form
     * fields in all, with UserID last.
     */
    @FormUrlEncoded
    @POST("/salesproprod//updateUserCurrentLocation")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SuccessResult> updateUserCurrentLocation(@Field("JSON") String json,
                                                  @Field("AdminID") Integer AdminID,
                                                  @Field("uniqueKey") String uniqueKey,
                                                  @Field("CompanyID") Integer CompanyID,
                                                  @Field("TokenID") String tokenID,
                                                  @Field("UserID") Integer userId);

    /**
     * Month and Year are Integers, plus CompanyID. TokenID comes before UserID in the query. The
     * reply is UserLeaveHistoryResponse, the same type as getLeaveStatus.
     */
    @GET("/salesproprod/getAllUserLeaves")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<UserLeaveHistoryResponse> getAllUserLeaves(@Query("Month") Integer Month,
                                                    @Query("Year") Integer Year,
                                                    @Query("CompanyID") Integer CompanyID,
                                                    @Query("TokenID") String tokenID,
                                                    @Query("UserID") Integer userId);

    /**
     * A single Date string selects the day, and AdminID is sent beside it. The reply is
     * AttendanceHistoryResponse.
     */
    @GET("/salesproprod/getAllUserAttendanceHistory")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<AttendanceHistoryResponse> getAllUserAttendanceHistory(@Query("Date") String Date,
                                                                @Query("AdminID") Integer AdminID,
                                                                @Query("CompanyID") Integer CompanyID,
                                                                @Query("TokenID") String tokenID,
                                                                @Query("UserID") Integer userId);

    /**
     * The path and method name keep the spelling Pendding. Month and Year are Integers, and the
     * reply is AttendanceHistoryResponse.
     */
    @GET("/salesproprod/getAllUsersPenddingAttendanceHistory")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<AttendanceHistoryResponse> getAllUsersPenddingAttendanceHistory(@Query("Month") Integer Month,
                                                                         @Query("Year") Integer Year,
                                                                         @Query("CompanyID") Integer CompanyID,
                                                                         @Query("TokenID") String tokenID,
                                                                         @Query("UserID") Integer userId);


    /**
     * Reads CompanyAttendanceResponse, the same type that updateAttendanceCompanyInfo returns
     * after a change.
     */
    @GET("/salesproprod/getAttendanceCompanyInfo")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<CompanyAttendanceResponse> getAttendanceCompanyInfo(@Query("CompanyID") Integer CompanyID,
                                                             @Query("TokenID") String tokenID,
                                                             @Query("UserID") Integer userId);


    /**
     * MemberID is sent separately from UserID, so a caller can ask about another member's month.
     * The reply is AttendanceHistoryResponse.
     */
    @GET("/salesproprod/getAttendanceHistory")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<AttendanceHistoryResponse> getAttendanceHistory(@Query("Month") Integer Month,
                                                         @Query("Year") Integer Year,
                                                         @Query("MemberID") Integer MemberID,
                                                         @Query("CompanyID") Integer CompanyID,
                                                         @Query("TokenID") String tokenID,
                                                         @Query("UserID") Integer userId);

    /**
     * Same six query keys as getAttendanceHistory, but the reply is parsed as
     * ValidAttendanceResult.
     */
    @GET("/salesproprod/getValidAttendanceForUser")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<ValidAttendanceResult> getValidAttendanceForUser(@Query("Month") Integer Month,
                                                          @Query("Year") Integer Year,
                                                          @Query("MemberID") Integer MemberID,
                                                          @Query("CompanyID") Integer CompanyID,
                                                          @Query("TokenID") String tokenID,
                                                          @Query("UserID") Integer userId);

    /**
     * Despite its get prefix, this method POSTs to approveEvent with three payload fields
     * (approveEventJson, approvenotificationJson, data) and parses NotificationApproved.
     */
    @FormUrlEncoded
    @POST("/salesproprod//approveEvent")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<NotificationApproved> getApproveNotification(@Field("approveEventJson") String approveEventJson,
                                                      @Field("approvenotificationJson") String approvenotificationJson,
                                                      @Field("data") String data,
                                                      @Field("UserID") Integer userId,
                                                      @Field("TokenID") String tokenID);

    /**
     * Sends the same path and parameters as getDefaultSettings. Retrofit parses the reply into the
     * type declared by the method called, here SavedLocationResponse.
     */
    @GET("/salesproprod/getDefaultSettings")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SavedLocationResponse> getSavedLocation(@Query("MemberID") Integer MemberID,
                                                 @Query("Type") String Type,
                                                 @Query("UserID") Integer userId,
                                                 @Query("CompanyID") Integer companyID,
                                                 @Query("TokenID") String tokenID);


    /**
     * Identity-only query whose reply maps to CustomMenuMainResult.
     */
    @GET("/salesproprod/getUserDisplayMenuAndTabSettings")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<CustomMenuMainResult> getUserDisplayMenuAndTabSettings(@Query("CompanyID") Integer CompanyID,
                                                                @Query("UserID") Integer userId,
                                                                @Query("TokenID") String tokenID);

    /**
     * Same request shape as getSavedLocation, but the reply is read as DefaultLocationResponse.
     */
    @GET("/salesproprod/getDefaultSettings")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<DefaultLocationResponse> getDefaultSettings(@Query("MemberID") Integer MemberID,
                                                     @Query("Type") String Type,
                                                     @Query("UserID") Integer userId,
                                                     @Query("CompanyID") Integer companyID,
                                                     @Query("TokenID") String tokenID);

    /**
     * AddressMasterID is a String here, whereas removeClientVendorLocation takes it as an Integer.
     * On the wire both are plain text, so "12" and 12 each produce AddressMasterID=12.
     */
    @FormUrlEncoded
    @POST("/salesproprod//setDefaultSettings")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<DefaultLocationResponse> setDefaultSettings(@Field("LocationType") String LocationType,
                                                     @Field("AddressMasterID") String AddressMasterID,
                                                     @Field("ClientVendorID") Integer ClientVendorID,
                                                     @Field("UserID") Integer userId,
                                                     @Field("CompanyID") Integer companyID,
                                                     @Field("TokenID") String tokenID);


    /**
     * Sends only UserID and CompanyID, with no TokenID parameter, and returns the body as a
     * String.
     */
    @GET("/salesproprod/getUserTimingInfo")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<String> getUserTimingInfo(@Query("UserID") Integer userId,
                                   @Query("CompanyID") Integer CompanyID);

    /**
     * Form body in the order UserID, TokenID, CompanyID, JSON. The reply is a String.
     */
    @FormUrlEncoded
    @POST("/salesproprod//updateUserLocation")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<String> updateUserLocation(@Field("UserID") Integer userId,
                                    @Field("TokenID") String tokenID,
                                    @Field("CompanyID") Integer CompanyID,
                                    @Field("JSON") String json);

    /**
     * The file part comes first and is built by the caller, typically with
     * MultipartBody.Part.createFormData. Its form name comes from that call, not from the Java
     * parameter name.
     */
    @Multipart
    @POST("/salesproprod/uploadImage")
    Call<CommonUploadPicture> uploadImage(@Part MultipartBody.Part multipartFile,
                                          @Part("CompanyID") RequestBody CompanyID,
                                          @Part("UserID") RequestBody UserID,
                                          @Part("TokenID") RequestBody TokenID);


    /**
     * Posts one salesOrderProducts string holding the whole batch and returns SuccessResult.
     */
    @FormUrlEncoded
    @POST("/salesproprod//bulkAddSalesOrderProductGiven")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SuccessResult> bulkAddSalesOrderProductGiven(@Field("salesOrderProducts") String salesOrderProducts,
                                                      @Field("UserID") Integer userId,
                                                      @Field("TokenID") String tokenID);

    @POST("/salesproprod/sendSalesOrderMail")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SuccessResult> sendSalesOrderMail(@Query("salesOrderJson") String salesOrderJson,
                                           @Query("UserID") Integer userId,
                                           @Query("TokenID") String tokenID);


    @POST("/salesproprod/generateSalesOrderPDF")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<ResponseBody> getSalesOrderPDF(@Query("generateSalesOrderPDFJson") String generateSalesOrderPDFJson,
                                        @Query("UserID") Integer userId,
                                        @Query("CompanyID") Integer CompanyID,
                                        @Query("TokenID") String tokenID);


    /**
     * Reads settings through get_Settings and parses AdvanceSettingMain, the type the settings
     * save calls below also return.
     */
    @GET("/salesproprod/getSettings")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<AdvanceSettingMain> getAdvanceSetting(@Query("get_Settings") String get_Settings,
                                               @Query("UserID") Integer UserId,
                                               @Query("TokenID") String TokenID);

    /**
     * Posts add_AdvancedSettings as a form field and reads back AdvanceSettingMain, the same type
     * getAdvanceSetting returns.
     */
    @FormUrlEncoded
    @POST("/salesproprod/addAdvancedSettings")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<AdvanceSettingMain> setAdvanceSetting(@Field("add_AdvancedSettings") String add_AdvancedSettings,
                                               @Field("UserID") Integer UserId,
                                               @Field("TokenID") String TokenID);

    /**
     * Sends get_PurchaseOrder in the URL. The reply is returned as a String.
     */
    @GET("/salesproprod/getPurchaseOrder")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<String> getPurchaseOrder(@Query("get_PurchaseOrder") String get_PurchaseOrder,
                                  @Query("UserID") Integer UserId,
                                  @Query("TokenID") String TokenID);

    /**
     * Two form payloads, add_PurchaseOrder and add_ProductItems, posted together in one body. A
     * null product payload drops that key.
     */
    @FormUrlEncoded
    @POST("/salesproprod//addPurchaseOrder")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<String> addPO(@Field("add_PurchaseOrder") String add_PurchaseOrder,
                       @Field("add_ProductItems") String add_ProductItems,
                       @Field("UserID") Integer UserId,
                       @Field("TokenID") String TokenID);

    /**
     * Query key get_SalesProductGiven. The reply is SODispatchMain.
     */
    @GET("/salesproprod/getSalesOrderProductGiven")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SODispatchMain> getSalesOrderProductGiven(@Query("get_SalesProductGiven") String get_SalesProductGiven,
                                                   @Query("UserID") Integer UserId,
                                                   @Query("TokenID") String TokenID);

    /**
     * Query key get_PurchaseProductReceived. The reply is parsed into POProductReceivedMain.
     */
    @GET("/salesproprod/getPurchaseOrderProductReceived")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<POProductReceivedMain> getPurchaseOrderProductReceive(@Query("get_PurchaseProductReceived") String get_PurchaseProductReceived,
                                                               @Query("UserID") Integer UserId,
                                                               @Query("TokenID") String TokenID);


    /**
     * Image overload. Parts are written in parameter order, so the image sits between the two
     * payload parts and UserID. A null productImage leaves a body identical to the four-part
     * overload.
     */
    @Multipart
    @POST("/salesproprod/addproduct")
    Call<ProductMain> addProduct(@Part("add_product") RequestBody add_product,
                                 @Part("add_PurchaseProduct") RequestBody add_PurchaseProduct,
                                 @Part MultipartBody.Part productImage,
                                 @Part("UserID") RequestBody UserId,
                                 @Part("TokenID") RequestBody TokenID);

    /**
     * Text-only overload that posts add_product, add_PurchaseProduct, UserID and TokenID as named
     * parts.
     */
    @Multipart
    @POST("/salesproprod/addproduct")
    Call<ProductMain> addProduct(@Part("add_product") RequestBody add_product,
                                 @Part("add_PurchaseProduct") RequestBody add_PurchaseProduct,
                                 @Part("UserID") RequestBody UserId,
                                 @Part("TokenID") RequestBody TokenID);

    /**
     * Query key get_Product. The reply type ProductMain is also returned by addProduct.
     */
    @GET("/salesproprod/getProduct")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<ProductMain> getProduct(@Query("get_Product") String get_Product,
                                 @Query("UserID") Integer UserId,
                                 @Query("TokenID") String TokenID);

    /**
     * Sends get_CityList and parses CityMain.
     */
    @GET("/salesproprod/getCityList")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<CityMain> getCityList(@Query("get_CityList") String get_CityList,
                               @Query("UserID") Integer UserId,
                               @Query("TokenID") String TokenID);

    /**
     * Sends the key get_StateCitiesList with identity values and parses the reply into StateMain.
     */
    @GET("/salesproprod/getcollectionlist")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<StateMain> getStateCities(@Query("get_StateCitiesList") String get_StateCitiesList,
                                   @Query("UserID") Integer UserId,
                                   @Query("TokenID") String TokenID);

    /**
     * Sends the key get_StateDistrictsList and reads StateMain, the same type getStateCities
     * reads.
     */
    @GET("/salesproprod/getcollectionlist")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<StateMain> getStateDistricts(@Query("get_StateDistrictsList") String get_StateDistrictsList,
                                      @Query("UserID") Integer UserId,
                                      @Query("TokenID") String TokenID);

    /**
     * Takes one query parameter and no separate identity values. The reply is NotificationResult.
     */
    @GET("/salesproprod/getnotifications")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<NotificationResult> getNotificationHistory(@Query("get_Notifications") String get_Notifications);

    /**
     * Identity-only query returning JointPromotionJustificationResponse.
     */
    @GET("/salesproprod/getCompanyJustificationList")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<JointPromotionJustificationResponse> getCompanyJustificationList(@Query("CompanyID") Integer CompanyID,
                                                                          @Query("UserID") Integer UserId,
                                                                          @Query("TokenID") String TokenID);

    /**
     * Image overload. The file part follows add_purchaseproducts, and a null image drops it,
     * giving the same body as the three-part version.
     */
    @Multipart
    @POST("/salesproprod/addpurchaseproducts")
    Call<PurchaseResult> addPurchase(@Part("add_purchaseproducts") RequestBody add_purchaseproducts,
                                     @Part MultipartBody.Part productImage,
                                     @Part("UserID") RequestBody UserId,
                                     @Part("TokenID") RequestBody TokenID);

    /**
     * Text-only overload with three named parts. The reply is PurchaseResult.
     */
    @Multipart
    @POST("/salesproprod/addpurchaseproducts")
    Call<PurchaseResult> addPurchase(@Part("add_purchaseproducts") RequestBody add_purchaseproducts,
                                     @Part("UserID") RequestBody UserId,
                                     @Part("TokenID") RequestBody TokenID);

    /**
     * Sends get_purchaseproducts in the URL and reads PurchaseResult, like addPurchase.
     */
    @GET("/salesproprod/getpurchaseproducts")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<PurchaseResult> getPurchaseProduct(@Query("get_purchaseproducts") String get_purchaseproducts,
                                            @Query("UserID") Integer UserId,
                                            @Query("TokenID") String TokenID);

    /**
     * Deletion by GET under delete_Product. The reply body is a String.
     */
    @GET("/salesproprod/delProduct")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<String> deleteProduct(@Query("delete_Product") String delete_Product,
                               @Query("UserID") Integer UserId,
                               @Query("TokenID") String TokenID);

    /**
     * Two payloads in one form body, add_PurchaseOrderProducts and get_PurchaseOrderDetails. The
     * reply is a String.
     */
    @FormUrlEncoded
    @POST("/salesproprod//addPurchaseOrderProductReceived")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<String> addPurchaseOrderProducts(@Field("add_PurchaseOrderProducts") String add_PurchaseOrderProducts,
                                          @Field("get_PurchaseOrderDetails") String get_PurchaseOrderDetails,
                                          @Field("UserID") Integer UserId,
                                          @Field("TokenID") String TokenID);

    /**
     * Posts add_SalesOrderProducts with get_SalesOrderDetails and returns a String, whereas
     * bulkAddSalesOrderProductGiven sends one salesOrderProducts field and returns SuccessResult.
     */
    @FormUrlEncoded
    @POST("/salesproprod//addSalesOrderProductGiven")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<String> addSalesOrderProductGiven(@Field("add_SalesOrderProducts") String add_SalesOrderProducts,
                                           @Field("get_SalesOrderDetails") String get_SalesOrderDetails,
                                           @Field("UserID") Integer UserId,
                                           @Field("TokenID") String TokenID);

    /**
     * The body key inputjson is shared with assignPO and assignproposal; only the path tells the
     * three apart.
     */
    @FormUrlEncoded
    @POST("/salesproprod//assignsalesorder")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<String> assignsalesorder(@Field("inputjson") String inputjson,
                                  @Field("UserID") Integer UserId,
                                  @Field("TokenID") String TokenID);

    /**
     * Sends the same inputjson key as assignsalesorder to a different path and returns a String.
     */
    @FormUrlEncoded
    @POST("/salesproprod//assignpurchaseorder")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<String> assignPO(@Field("inputjson") String inputjson,
                          @Field("UserID") Integer UserId,
                          @Field("TokenID") String TokenID);

    /**
     * The parameter is named inputjson, but the body key is close_purchaseorder. The reply is
     * SuccessResult.
     */
    @FormUrlEncoded
    @POST("/salesproprod//closepurchaseorder")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SuccessResult> closePO(@Field("close_purchaseorder") String inputjson,
                                @Field("UserID") Integer UserId,
                                @Field("TokenID") String TokenID);

    /**
     * Sales-order counterpart of closePO, with the body key close_salesorder.
     */
    @FormUrlEncoded
    @POST("/salesproprod//closesalesorder")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SuccessResult> closeSO(@Field("close_salesorder") String inputjson,
                                @Field("UserID") Integer UserId,
                                @Field("TokenID") String TokenID);

    /**
     * Sends inputjson, UserID and TokenID as a form body. The reply is a String.
     */
    @FormUrlEncoded
    @POST("/salesproprod//assignproposal")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<String> assignproposal(@Field("inputjson") String inputjson,
                                @Field("UserID") Integer UserId,
                                @Field("TokenID") String TokenID);

    /**
     * Posts the two payloads addproposaljson and addproposalproductjson together. The reply is a
     * String.
     */
    @FormUrlEncoded
    @POST("/salesproprod/addproposal")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<String> addProposal(@Field("addproposaljson") String addproposaljson,
                             @Field("addproposalproductjson") String addproposalproductjson,
                             @Field("UserID") Integer UserId,
                             @Field("TokenID") String TokenID);

    /**
     * Sends getproposalsjson in the URL and returns the body as a String.
     */
    @GET("/salesproprod/getproposals")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<String> getProposals(@Query("getproposalsjson") String getproposalsjson,
                              @Query("UserID") Integer UserId,
                              @Query("TokenID") String TokenID);

    /**
     * TokenID is declared before UserID, so the body reads
     * approveRejectProposalJson=...&TokenID=...&UserID=...
     */
    @FormUrlEncoded
    @POST("/salesproprod//approveRejectProposal")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SuccessResult> approveRejectProposal(@Field("approveRejectProposalJson") String inputjson,
                                              @Field("TokenID") String TokenID,
                                              @Field("UserID") Integer UserId);


    /**
     * Query key get_bomconfig. The reply is BOMResult, shared with addBOM.
     */
    @GET("/salesproprod/getbomconfig")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<BOMResult> getBOMDetail(@Query("get_bomconfig") String get_bomconfig,
                                 @Query("UserID") Integer UserId,
                                 @Query("TokenID") String TokenID);

    /**
     * Posts add_bomconfig and reads BOMResult.
     */
    @FormUrlEncoded
    @POST("/salesproprod//addbomconfig")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<BOMResult> addBOM(@Field("add_bomconfig") String add_bomconfig,
                           @Field("UserID") Integer UserId,
                           @Field("TokenID") String TokenID);

    /**
     * Reply type LeadSourceResult, which differs from the LeadSourceResponse returned by
     * getLeadSource. CompanyID sits between UserID and TokenID.
     */
    @FormUrlEncoded
    @POST("/salesproprod//addleadsource")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<LeadSourceResult> addLeadSource(@Field("addleadsourcejson") String addleadsourcejson,
                                         @Field("UserID") Integer UserId,
                                         @Field("CompanyID") Integer CompanyID,
                                         @Field("TokenID") String TokenID);

    /**
     * Sends getleadSourcejson and parses LeadSourceResponse.
     */
    @GET("/salesproprod/getleadSource")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<LeadSourceResponse> getLeadSource(@Query("getleadSourcejson") String getleadSourcejson,
                                           @Query("UserID") Integer UserId,
                                           @Query("TokenID") String TokenID);

    /**
     * Posts addleadoutcomejson with UserID, CompanyID and TokenID. The reply is LeadOutcomeResult.
     */
    @FormUrlEncoded
    @POST("/salesproprod//addleadoutcome")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<LeadOutcomeResult> addLeadOutcome(@Field("addleadoutcomejson") String addleadoutcomejson,
                                           @Field("UserID") Integer UserId,
                                           @Field("CompanyID") Integer CompanyID,
                                           @Field("TokenID") String TokenID);


    /**
     * Two payloads, addleadjson and addleadproductjson. The reply is LeadDetail, the same type
     * getALead returns.
     */
    @FormUrlEncoded
    @POST("/salesproprod//addlead")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<LeadDetail> addLead(@Field("addleadjson") String addleadjson,
                             @Field("addleadproductjson") String addleadproductjson,
                             @Field("UserID") Integer UserId,
                             @Field("TokenID") String TokenID);

    /**
     * Posts add_TemplateSettings and reads AdvanceSettingMain.
     */
    @FormUrlEncoded
    @POST("/salesproprod//addTemplateSettings")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<AdvanceSettingMain> saveTemplates(@Field("add_TemplateSettings") String add_TemplateSettings,
                                           @Field("UserID") Integer UserId,
                                           @Field("TokenID") String TokenID);

    /**
     * Posts add_TaxationSettings and reads AdvanceSettingMain.
     */
    @FormUrlEncoded
    @POST("/salesproprod//addTaxationSettings")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<AdvanceSettingMain> saveTaxes(@Field("add_TaxationSettings") String add_TaxationSettings,
                                       @Field("UserID") Integer UserId,
                                       @Field("TokenID") String TokenID);

    /**
     * The parameter addPermissions is sent under the key savepermissions.
     */
    @FormUrlEncoded
    @POST("/salesproprod//savepermissionssettings")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<AdvanceSettingMain> savePermissions(@Field("savepermissions") String addPermissions,
                                             @Field("UserID") Integer UserId,
                                             @Field("TokenID") String TokenID);

    /**
     * The parameter savegeneral is sent under the key saveareasetup, not under its own name.
     */
    @FormUrlEncoded
    @POST("/salesproprod//saveareasetupsettings")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<AdvanceSettingMain> updateAreaSetup(@Field("saveareasetup") String savegeneral,
                                             @Field("UserID") Integer UserId,
                                             @Field("TokenID") String TokenID);

    /**
     * Same parameter name as updateAreaSetup, but the body key is saveconfiguration.
     */
    @FormUrlEncoded
    @POST("/salesproprod//saveconfigurationsettings")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<AdvanceSettingMain> updateConfigurations(@Field("saveconfiguration") String savegeneral,
                                                  @Field("UserID") Integer UserId,
                                                  @Field("TokenID") String TokenID);

    /**
     * Posts requestSuperTradeSettingsJson and reads AdvanceSettingMain, like the other settings
     * saves.
     */
    @FormUrlEncoded
    @POST("/salesproprod//savesupertradesettings")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<AdvanceSettingMain> savesupertradesettings(@Field("requestSuperTradeSettingsJson") String requestSuperTradeSettingsJson,
                                                    @Field("UserID") Integer UserId,
                                                    @Field("TokenID") String TokenID);

    /**
     * Sends getinvoicesjson in the URL. The reply stays a String.
     */
    @GET("/salesproprod/getinvoices")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<String> getinvoices(@Query("getinvoicesjson") String getinvoicesjson,
                             @Query("UserID") Integer UserId,
                             @Query("TokenID") String TokenID);

    /**
     * Two payloads, addinvoicejson and addinvoiceproductjson, in one form body. The reply is a
     * String.
     */
    @FormUrlEncoded
    @POST("/salesproprod//addinvoice")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<String> addInvoice(@Field("addinvoicejson") String addinvoicejson,
                            @Field("addinvoiceproductjson") String addinvoiceproductjson,
                            @Field("UserID") Integer UserId,
                            @Field("TokenID") String TokenID);

    /**
     * TokenID precedes UserID in the body, as in the other approve/reject calls.
     */
    @FormUrlEncoded
    @POST("/salesproprod//approveRejectInvoice")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SuccessResult> approveRejectInvoice(@Field("approveRejectInvoiceJson") String approveRejectInvoiceJson,
                                             @Field("TokenID") String TokenID,
                                             @Field("UserID") Integer UserId);

    /**
     * Same three-field shape as approveRejectInvoice, with the key approveRejectPurchaseOrderJson.
     */
    @FormUrlEncoded
    @POST("/salesproprod//approveRejectPurchaseOrder")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SuccessResult> approveRejectPurchaseOrder(@Field("approveRejectPurchaseOrderJson") String approveRejectPurchaseOrderJson,
                                                   @Field("TokenID") String TokenID,
                                                   @Field("UserID") Integer UserId);

    /**
     * Posts addsalesorderjson and addsalesorderproductjson and returns a String.
     */
    @FormUrlEncoded
    @POST("/salesproprod//addsalesorder")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<String> addSO(@Field("addsalesorderjson") String addsalesorderjson,
                       @Field("addsalesorderproductjson") String addsalesorderproductjson,
                       @Field("UserID") Integer UserId,
                       @Field("TokenID") String TokenID);

    /**
     * Sends getsalesordersjson in the URL and returns the body as a String.
     */
    @GET("/salesproprod/getsalesorders")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<String> getSalesOrder(@Query("getsalesordersjson") String getsalesordersjson,
                               @Query("UserID") Integer UserId,
                               @Query("TokenID") String TokenID);

    /**
     * Sends getSalesOrderClosejson. The reply is SOHistoryData.
     */
    @GET("/salesproprod/getSalesOrderClose")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SOHistoryData> getSalesOrderClose(@Query("getSalesOrderClosejson") String getSalesOrderClosejson,
                                           @Query("UserID") Integer UserId,
                                           @Query("TokenID") String TokenID);

    /**
     * The method name differs from the path getPurchaseOrderClose. The reply is POHistoryData.
     */
    @GET("/salesproprod/getPurchaseOrderClose")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<POHistoryData> getClosedPurchaseOrder(@Query("getPurchaseOrderClosejson") String getPurchaseOrderClosejson,
                                               @Query("UserID") Integer UserId,
                                               @Query("TokenID") String TokenID);

    /**
     * Three-field form body with the key approveRejectSalesOrderJson, then TokenID and UserID.
     */
    @FormUrlEncoded
    @POST("/salesproprod//approveRejectSalesOrder")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SuccessResult> approveRejectSalesOrder(@Field("approveRejectSalesOrderJson") String approveRejectSalesOrderJson,
                                                @Field("TokenID") String TokenID,
                                                @Field("UserID") Integer userID);

    /**
     * Same shape as approveRejectSalesOrder with the key approveRejectEditSalesOrderJson.
     */
    @FormUrlEncoded
    @POST("/salesproprod//approveRejectEditSalesOrder")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SuccessResult> approveRejectEditSalesOrder(@Field("approveRejectEditSalesOrderJson") String approveRejectEditSalesOrderJson,
                                                    @Field("TokenID") String TokenID,
                                                    @Field("UserID") Integer userID);


    /**
     * Multipart without files: four named parts, each a caller-built RequestBody. The reply is
     * LeadStatusResults.
     */
    @Multipart
    @POST("/salesproprod//updatelead")
    Call<LeadStatusResults> updateLead(@Part("updateleadjson") RequestBody UpdateLeadjson,
                                       @Part("updateleadproductsjson") RequestBody UpdateLeadproductjson,
                                       @Part("UserID") RequestBody UserId,
                                       @Part("TokenID") RequestBody TokenID);

    /**
     * Form POST of updateLeadCheckInJson. The reply is CheckInLeadDIO.
     */
    @FormUrlEncoded
    @POST("/salesproprod//updateLeadCheckIn")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<CheckInLeadDIO> updateLeadCheckIn(@Field("updateLeadCheckInJson") String updateLeadCheckInJson,
                                           @Field("UserID") Integer UserID,
                                           @Field("TokenID") String TokenID);

    /**
     * Five unnamed file parts come first, and any null one is omitted. Two images and three nulls
     * therefore give a body of two file parts followed by the four named parts. Both methods that
     * post to updatelead return LeadStatusResults.
     */
    @Multipart
    @POST("/salesproprod//updatelead")
    Call<LeadStatusResults> updateLeadWithImage(@Part MultipartBody.Part productImage,
                                                @Part MultipartBody.Part productImage1,
                                                @Part MultipartBody.Part productImage2,
                                                @Part MultipartBody.Part productImage3,
                                                @Part MultipartBody.Part productImage4,
                                                @Part("updateleadjson") RequestBody UpdateLeadjson,
                                                @Part("updateleadproductsjson") RequestBody UpdateLeadproductjson,
                                                @Part("UserID") RequestBody UserId,
                                                @Part("TokenID") RequestBody TokenID);

    /**
     * Sends getinvoicehistoryjson. The reply is InvoicePaymentHistory.
     */
    @GET("/salesproprod/getinvoicepaymenthistory")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<InvoicePaymentHistory> getPaymentHistory(@Query("getinvoicehistoryjson") String getinvoicehistoryjson,
                                                  @Query("UserID") Integer UserId,
                                                  @Query("TokenID") String TokenID);


    /**
     * Two payloads, invoicepaymentreceiveJson and invoicepaymenthistoryjson. The reply is
     * AddPayment, shared with makePOPayment.
     */
    @FormUrlEncoded
    @POST("/salesproprod/invoicepaymentreceive")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<AddPayment> makePayment(@Field("invoicepaymentreceiveJson") String invoicepaymentreceiveJson,
                                 @Field("invoicepaymenthistoryjson") String invoicepaymenthistoryjson,
                                 @Field("UserID") Integer UserId,
                                 @Field("TokenID") String TokenID);


    /**
     * Query key get_PurchaseOrderPaymentHistory. The reply is POPaymentHistory.
     */
    @GET("/salesproprod/getPurchaseOrderPaymentHistory")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<POPaymentHistory> getPOPaymentHistory(@Query("get_PurchaseOrderPaymentHistory") String get_PurchaseOrderPaymentHistory,
                                               @Query("UserID") Integer UserId,
                                               @Query("TokenID") String TokenID);

    /**
     * Posts purchaseorderpaymentmadejson and purchaseorderpaymenthistoryjson and reads AddPayment.
     */
    @FormUrlEncoded
    @POST("/salesproprod//makePOPayment")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<AddPayment> makePOPayment(@Field("purchaseorderpaymentmadejson") String purchaseorderpaymentmadejson,
                                   @Field("purchaseorderpaymenthistoryjson") String purchaseorderpaymenthistoryjson,
                                   @Field("UserID") Integer UserId,
                                   @Field("TokenID") String TokenID);


    /**
     * Sends get_CityZoneList and parses StandardMain.
     */
    @GET("/salesproprod/getCityZones")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<StandardMain> getCityZones(@Query("get_CityZoneList") String get_CityZoneList,
                                    @Query("UserID") Integer UserId,
                                    @Query("TokenID") String TokenID);

    /**
     * Sends get_CustomZone and parses CustomZoneMain.
     */
    @GET("/salesproprod/getCustomZone")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<CustomZoneMain> getCustomZone(@Query("get_CustomZone") String get_CustomZone,
                                       @Query("UserID") Integer UserId,
                                       @Query("TokenID") String TokenID);

    /**
     * Sends get_PincodeList and parses PincodeListMain.
     */
    @GET("/salesproprod/getPincodeList")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<PincodeListMain> getPincodeList(@Query("get_PincodeList") String get_PincodeList,
                                         @Query("UserID") Integer UserId,
                                         @Query("TokenID") String TokenID);

    /**
     * The parameter delete_customarea is sent as del_CustomZone in the URL. The reply is a String.
     */
    @GET("/salesproprod/delCustomZone")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<String> deleteCustomArea(@Query("del_CustomZone") String delete_customarea,
                                  @Query("UserID") Integer UserId,
                                  @Query("TokenID") String TokenID);

    //SaveCustom SetUp
    @FormUrlEncoded
    @POST("/salesproprod//saveCustomAreaSetUp")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<String> saveCustomAreaSetUp(@Field("save_CustomAreaSetUp") String save_CustomAreaSetUp,
                                     @Field("save_Custompincode") String save_Custompincode,
                                     @Field("UserID") Integer UserId,
                                     @Field("TokenID") String TokenID);

    //SaveUserArea
    @FormUrlEncoded
    @POST("/salesproprod//saveUsersArea")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<String> saveUsersArea(@Field("save_UsersArea") String save_UsersArea,
                               @Field("save_UsersAreaDetails") String save_UsersAreaDetails,
                               @Field("UserID") Integer UserId,
                               @Field("TokenID") String TokenID);

    /**
     * Sends get_ProductCategoryDetails. The reply is returned as a String.
     */
    @GET("/salesproprod/getProductCategoryDetails")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<String> getProductCategoryDetails(@Query("get_ProductCategoryDetails") String get_ProductCategoryDetails,
                                           @Query("UserID") Integer UserId,
                                           @Query("TokenID") String TokenID);

    /**
     * Posts add_ProductCategory and returns a String.
     */
    @FormUrlEncoded
    @POST("/salesproprod/addProductCategory")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<String> addProductCategory(@Field("add_ProductCategory") String add_ProductCategory,
                                    @Field("UserID") Integer UserId,
                                    @Field("TokenID") String TokenID);

    /**
     * Posts add_ProductSubCategory and returns a String.
     */
    @FormUrlEncoded
    @POST("/salesproprod/addProductSubCategory")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<String> addProductSubCategory(@Field("add_ProductSubCategory") String add_ProductSubCategory,
                                       @Field("UserID") Integer UserId,
                                       @Field("TokenID") String TokenID);

    /**
     * File part plus eight named parts. Part names such as lattitude and companyID are sent
     * exactly as written. imageTimeStamp is a separate part.
     */
    @Multipart
    @POST("/salesproprod/uploadVisitImage")
    Call<UploadPictureResult> uploadVisitImage(@Part MultipartBody.Part multipartFile,
                                               @Part("visitID") RequestBody visitID,
                                               @Part("lattitude") RequestBody lattitude,
                                               @Part("longitude") RequestBody longitude,
                                               @Part("imageTimeStamp") RequestBody imageTimeStamp,
                                               @Part("createdBy") RequestBody createdBy,
                                               @Part("companyID") RequestBody companyID,
                                               @Part("UserID") RequestBody UserId,
                                               @Part("TokenID") RequestBody TokenID);

    /**
     * Same shape as uploadVisitImage, but keyed by leadID and with no imageTimeStamp part, so
     * seven named parts follow the file.
     */
    @Multipart
    @POST("/salesproprod/uploadLeadImage")
    Call<UploadPictureResult> uploadLeadImage(@Part MultipartBody.Part multipartFile,
                                              @Part("leadID") RequestBody leadID,
                                              @Part("lattitude") RequestBody lattitude,
                                              @Part("longitude") RequestBody longitude,
                                              @Part("createdBy") RequestBody createdBy,
                                              @Part("companyID") RequestBody companyID,
                                              @Part("UserID") RequestBody UserId,
                                              @Part("TokenID") RequestBody TokenID);

    /**
     * Overload taking VisitID as an Integer with identity values. The reply is a String. Java
     * picks it when three arguments are given.
     */
    @GET("/salesproprod/getVisitUploadImages")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<String> getVisitUploadImages(@Query("VisitID") Integer VisitID,
                                      @Query("UserID") Integer UserId,
                                      @Query("TokenID") String TokenID);

    /**
     * One-argument overload on the same path. It sends getVisitUploadImagesJson and parses
     * ViewPictureData.
     */
    @GET("/salesproprod/getVisitUploadImages")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<ViewPictureData> getVisitUploadImages(@Query("getVisitUploadImagesJson") String getVisitUploadImagesJson);

    /**
     * The Date string selects the day. The reply is SalesProUsersResult.
     */
    @GET("/salesproprod/getMissedCheckInUsersList")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SalesProUsersResult> getMissedCheckInUsersList(@Query("UserID") Integer userID,
                                                        @Query("CompanyID") Integer companyID,
                                                        @Query("Date") String Date,
                                                        @Query("TokenID") String tokenID);


    /**
     * Sends getVisitMissedCheckInjson, UserID and TokenID and reads SalesProUsersResult.
     */
    @GET("/salesproprod/getMissedVisitCheckInUsersList")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SalesProUsersResult> getMissedVisitCheckInUsersList(@Query("getVisitMissedCheckInjson") String getVisitMissedCheckInjson,
                                                             @Query("UserID") Integer userID,
                                                             @Query("TokenID") String TokenID);

    /**
     * Form fields in the order TokenID, UserID, CompanyID, then the payload. The reply is
     * CustomerProfileResult, shared with updateCustomerProfile.
     */
    @FormUrlEncoded
    @POST("/salesproprod/addTempCustomerProfile")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<CustomerProfileResult> addCustomerProfile(@Field("TokenID") String TokenID,
                                                   @Field("UserID") Integer UserId,
                                                   @Field("CompanyID") Integer CompanyID,
                                                   @Field("addTempCustomerProfileJson") String addTempCustomerProfileJson);

    /**
     * The two assign values are primitive ints, so they are always present and sent as plain
     * numbers. For example, 12 becomes assignuseridjson=12. The path is assignUsersDetails.
     */
    @FormUrlEncoded
    @POST("/salesproprod//assignUsersDetails")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SuccessResult> removeUser(@Field("assignuseridjson") int assignUserID,
                                   @Field("assigncompanyidjson") int assignCompanyID,
                                   @Field("UserID") Integer UserId,
                                   @Field("TokenID") String TokenID);

    /**
     * Posts assignedVisitJson and returns SuccessResult.
     */
    @FormUrlEncoded
    @POST("/salesproprod//assignedVisit")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SuccessResult> assigneeVisit(@Field("assignedVisitJson") String assignedVisitJson,
                                      @Field("UserID") Integer UserId,
                                      @Field("TokenID") String TokenID);

    /**
     * Posts addvisitoutcomejson with CompanyID. The reply is VisitOutcomeResult.
     */
    @FormUrlEncoded
    @POST("/salesproprod//addvisitoutcome")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<VisitOutcomeResult> addVisitOutcome(@Field("addvisitoutcomejson") String addVisitOutcomejson,
                                             @Field("UserID") Integer UserId,
                                             @Field("CompanyID") Integer CompanyID,
                                             @Field("TokenID") String TokenID);

    /**
     * Posts updateVisitStatusJson. The reply is VisitStatusData.
     */
    @FormUrlEncoded
    @POST("/salesproprod//updateVisitStatus")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<VisitStatusData> updateVisitStatus(@Field("updateVisitStatusJson") String updateVisitStatusJson,
                                            @Field("UserID") Integer UserId,
                                            @Field("TokenID") String TokenID);

    /**
     * Sends getjson in the URL. The reply is GeneralNoteResult, shared with addGeneralNote.
     */
    @GET("/salesproprod/getgeneralnotes")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<GeneralNoteResult> getGeneralNote(@Query("getjson") String getjson,
                                           @Query("UserID") Integer UserId,
                                           @Query("TokenID") String TokenID);

    /**
     * Three payload strings, for the target, its products and its users, all in the query string.
     * The reply is AchievementMain.
     */
    @GET("/salesproprod/gettargetachievementdetails")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<AchievementMain> gettargetachievementdetails(@Query("getsalestarget") String getsalestarget,
                                                      @Query("getsalestargetproducts") String getsalestargetproducts,
                                                      @Query("getsalestargetusers") String getsalestargetusers,
                                                      @Query("UserID") Integer UserId,
                                                      @Query("TokenID") String TokenID);

    /**
     * The body key is updategeneralnotesjson, although the path is addgeneralnotes.
     */
    @FormUrlEncoded
    @POST("/salesproprod//addgeneralnotes")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<GeneralNoteResult> addGeneralNote(@Field("updategeneralnotesjson") String updategeneralnotesjson,
                                           @Field("UserID") Integer UserId,
                                           @Field("TokenID") String TokenID);

    /**
     * Sends getjson, UserID and TokenID. The reply is MeetingResult, shared with addMeeting.
     */
    @GET("/salesproprod/getmeetings")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<MeetingResult> getMeetings(@Query("getjson") String getjson,
                                    @Query("UserID") Integer userId,
                                    @Query("TokenID") String tokenID);

    /**
     * Three payload fields for the meeting, its contacts and its users, all posted in one form
     * body.
     */
    @FormUrlEncoded
    @POST("/salesproprod//addmeeting")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<MeetingResult> addMeeting(@Field("addmeetingjson") String addmeetingjson,
                                   @Field("addcontactsjson") String addcontactsjson,
                                   @Field("addusersjson") String addusersjson,
                                   @Field("UserID") Integer UserId,
                                   @Field("TokenID") String TokenID);

    /**
     * The parameter getjson is sent as getvisitjson. AllVisitDetailsFlag is a string passed
     * through unchanged.
     */
    @GET("/salesproprod/getVisitfollowups")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<PlannedVisitListDIO> getVisitFollowups(@Query("getvisitjson") String getjson,
                                                @Query("gettime") String gettime,
                                                @Query("AllVisitDetailsFlag") String AllVisitDetailsFlag,
                                                @Query("UserID") Integer UserId,
                                                @Query("TokenID") String TokenID);

    /**
     * Three payloads (details, products, users) in one form body. The reply is SalesTargetMain.
     */
    @FormUrlEncoded
    @POST("/salesproprod/addSalesTarget")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SalesTargetMain> addSalesTarget(@Field("add_SalesTargetDetails") String add_SalesTargetDetails,
                                         @Field("add_SalesTargetProducts") String add_SalesTargetProducts,
                                         @Field("add_SalesTargetUsers") String add_SalesTargetUsers,
                                         @Field("UserID") Integer UserId,
                                         @Field("TokenID") String TokenID);

    /**
     * The parameter getCreatedSalesTarget is sent as getcreatedsalestarget. The reply is
     * SalesTargetMain.
     */
    @GET("/salesproprod/getcreatedsalestargetdetails")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SalesTargetMain> getSalesTarget(@Query("getcreatedsalestarget") String getCreatedSalesTarget,
                                         @Query("UserID") Integer UserId,
                                         @Query("TokenID") String TokenID);

    /**
     * Sync variant with the key getsynccreatedsalestarget and the same reply type.
     */
    @GET("/salesproprod/getsynccreatedsalestargetdetails")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SalesTargetMain> getSyncSalesTarget(@Query("getsynccreatedsalestarget") String getSyncCreatedSalesTarget,
                                             @Query("UserID") Integer UserId,
                                             @Query("TokenID") String TokenID);

    /**
     * GET with getjson and gettime. The reply is SuccessResult, not the report data itself.
     */
    @GET("/salesproprod/generateExcelReport")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SuccessResult> generateExcelReport(@Query("getjson") String getjson,
                                            @Query("gettime") String gettime,
                                            @Query("UserID") Integer userId,
                                            @Query("TokenID") String TokenID);

    /**
     * Form POST whose reply is a PlannedVisitListDIO rather than a plain success flag.
     */
    @FormUrlEncoded
    @POST("/salesproprod/addJointVisit")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<PlannedVisitListDIO> addJointVisit(@Field("addJointVisitJson") String addJointVisitJson,
                                            @Field("UserID") Integer userId,
                                            @Field("TokenID") String TokenID,
                                            @Field("CompanyID") Integer CompanyID);

    /**
     * Posts deleteJointVisitJson. The reply is DeleteJointVisitResponse.
     */
    @FormUrlEncoded
    @POST("/salesproprod/deleteJointVisit")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<DeleteJointVisitResponse> deleteJointVisit(@Field("deleteJointVisitJson") String deleteJointVisitJson,
                                                    @Field("UserID") Integer userId,
                                                    @Field("TokenID") String TokenID,
                                                    @Field("CompanyID") Integer CompanyID);

    /**
     * Identity and CompanyID only. The reply is PlannedVisitListDIO.
     */
    @GET("/salesproprod/getJointVisitsForManagerLogin")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<PlannedVisitListDIO> getJointVisitsForManagerLogin(@Query("UserID") Integer userId,
                                                            @Query("TokenID") String TokenID,
                                                            @Query("CompanyID") Integer CompanyID);

    /**
     * Paging values go first. For example, 10 and 1 produce PageSize=10&PageNo=1 before the
     * identity keys. The reply is JointVisitResult.
     */
    @GET("/salesproprod/getJointVisitList")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<JointVisitResult> getJointVisitList(@Query("PageSize") Integer PageSize,
                                             @Query("PageNo") Integer PageNo,
                                             @Query("UserID") Integer userId,
                                             @Query("TokenID") String TokenID,
                                             @Query("CompanyID") Integer CompanyID);

    /**
     * CustomerID is a primitive int, so it cannot be omitted; a value of 0 is sent as
     * CustomerID=0.
     */
    @FormUrlEncoded
    @POST("/salesproprod/deleteLeadAndVisitForRejectedCustomer")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SuccessResult> deleteLeadAndVisitForRejectedCustomer(@Field("CustomerID") int CustomerID,
                                                              @Field("TokenID") String TokenID,
                                                              @Field("UserID") Integer userId,
                                                              @Field("CompanyID") Integer CompanyID);

    @GET
    Call<ResponseBody> downloadFileWithDynamicUrlSync(@Url String fileUrl);

    /**
     * Posts activityCheckInJson with identity and CompanyID. The reply is ActivityCheckInDIO.
     */
    @FormUrlEncoded
    @POST("/salesproprod/activityCheckIn")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<ActivityCheckInDIO> activityCheckIn(@Field("activityCheckInJson") String activityCheckInJson,
                                             @Field("UserID") Integer userID,
                                             @Field("TokenID") String tokenID,
                                             @Field("CompanyID") Integer companyID);


    /**
     * The parameter is named activityCheckInJson, but the body key is activityCheckOutjson.
     */
    @FormUrlEncoded
    @POST("/salesproprod/activityCheckOut")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<ActivityCheckInDIO> activityCheckOut(@Field("activityCheckOutjson") String activityCheckInJson,
                                              @Field("UserID") Integer userID,
                                              @Field("TokenID") String tokenID,
                                              @Field("CompanyID") Integer companyID);

    /**
     * Five optional file parts, any null one omitted, followed by five named parts that include
     * the participant payload. The reply is AddActivityResult, shared with addEditActivity.
     */
    @Multipart
    @POST("/salesproprod/updateActivityStatus")
    Call<AddActivityResult> updateActivityStatus(@Part MultipartBody.Part multipartFile1,
                                                 @Part MultipartBody.Part multipartFile2,
                                                 @Part MultipartBody.Part multipartFile3,
                                                 @Part MultipartBody.Part multipartFile4,
                                                 @Part MultipartBody.Part multipartFile5,
                                                 @Part("updateActivityStatusjson") RequestBody updateActivityStatusjson,
                                                 @Part("activityParticipantJson") RequestBody activityParticipantJson,
                                                 @Part("UserID") RequestBody UserID,
                                                 @Part("TokenID") RequestBody TokenID,
                                                 @Part("CompanyID") RequestBody CompanyID);

    /**
     * Posts keycustomerjson and addproductjson together. The reply is KeyCustomerMain.
     */
    @FormUrlEncoded
    @POST("/salesproprod//addkeycustomer")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<KeyCustomerMain> addEditKeyCustomer(@Field("keycustomerjson") String keycustomerjson,
                                             @Field("addproductjson") String addproductjson,
                                             @Field("UserID") Integer userId,
                                             @Field("TokenID") String tokenID);

    @FormUrlEncoded
    @POST("/salesproprod/addEditShelfSpace")
    Call<ShelfSpaceResult> addEditShelfSpace(@Field("addEditShelfSpaceJson") String addEditShelfSpaceJson,
                                             @Field("UserID") Integer userId,
                                             @Field("TokenID") String tokenID,
                                             @Field("CompanyID") Integer CompanyID);

    /**
     * Three payloads; if addTempCustomerJson is null, that key is dropped. The reply is VisitData.
     */
    @FormUrlEncoded
    @POST("/salesproprod//addEditVisit")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<VisitData> addEditVisit(@Field("addUpdateVisitJson") String addUpdateVisitJson,
                                 @Field("addUpdateVisitProductJson") String addUpdateVisitProductJson,
                                 @Field("addTempCustomerJson") String addTempCustomerJson,
                                 @Field("UserID") Integer userId,
                                 @Field("TokenID") String tokenID);

    /**
     * Posts a visit payload together with customerDetailsJson and reads PlannedVisitListDIO.
     */
    @FormUrlEncoded
    @POST("/salesproprod//addMultipleVisitsForCustomerList")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<PlannedVisitListDIO> addMultipleVisitsForCustomerList(@Field("addUpdateVisitJson") String addUpdateVisitJson,
                                                               @Field("customerDetailsJson") String customerDetailsJson,
                                                               @Field("UserID") Integer userId,
                                                               @Field("TokenID") String tokenID);

    /**
     * ApplicationID is an extra Integer field placed before TokenID.
     */
    @FormUrlEncoded
    @POST("/salesproprod//addRefreshLog")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SuccessResult> addRefreshLog(@Field("addRefreshLogJson") String addRefreshLogJson,
                                      @Field("UserID") Integer userId,
                                      @Field("CompanyID") Integer CompanyID,
                                      @Field("ApplicationID") Integer ApplicationID,
                                      @Field("TokenID") String tokenID);

    /**
     * CompanyID precedes UserID and TokenID in the body.
     */
    @FormUrlEncoded
    @POST("/salesproprod/addStepVisitData")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SuccessResult> addStepVisitData(@Field("addStepVisitDataJson") String addStepVisitDataJson,
                                         @Field("CompanyID") Integer CompanyID,
                                         @Field("UserID") Integer userId,
                                         @Field("TokenID") String tokenID);

    /**
     * TokenID leads the body and the payload comes last. The reply is VisitCollectionResult.
     */
    @FormUrlEncoded
    @POST("/salesproprod/addUpdateVisitCollection")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<VisitCollectionResult> addUpdateVisitCollection(@Field("TokenID") String tokenID,
                                                         @Field("UserID") Integer userId,
                                                         @Field("CompanyID") Integer CompanyID,
                                                         @Field("addVisitCollectionJson") String addVisitCollectionJson);

    /**
     * Same field order as addUpdateVisitCollection. The reply is VisitCounterShareResult.
     */
    @FormUrlEncoded
    @POST("/salesproprod/addVisitCounterShare")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<VisitCounterShareResult> addVisitCounterShare(@Field("TokenID") String tokenID,
                                                       @Field("UserID") Integer userId,
                                                       @Field("CompanyID") Integer CompanyID,
                                                       @Field("addVisitCounterShareJson") String addVisitCounterShareJson);

    /**
     * Posts addVisitCustomFormValuesJson. The reply is VisitCustomFormPostResult.
     */
    @FormUrlEncoded
    @POST("/salesproprod//addVisitCustomFormValues")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<VisitCustomFormPostResult> addVisitCustomFormValues(@Field("addVisitCustomFormValuesJson") String addVisitCustomFormValuesJson,
                                                             @Field("CompanyID") Integer CompanyID,
                                                             @Field("UserID") Integer userId,
                                                             @Field("TokenID") String tokenID);

    /**
     * The path is updateVisitTertiary, although the method is named addVisitTertiary. It posts the
     * tertiary payload and its product payload.
     */
    @FormUrlEncoded
    @POST("/salesproprod//updateVisitTertiary")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SuccessResult> addVisitTertiary(@Field("updateVisitTertiaryJson") String updateVisitTertiaryJson,
                                         @Field("updateVisitTertiaryProductJson") String updateVisitTertiaryProductJson,
                                         @Field("UserID") Integer userId,
                                         @Field("TokenID") String tokenID);

    /**
     * LeadDates is one caller-built string, and Approve is a string flag.
     */
    @FormUrlEncoded
    @POST("/salesproprod//approveLeaves")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SuccessResult> approveLeaves(@Field("LeaveDates") String LeaveDates,
                                      @Field("Approve") String Approve,
                                      @Field("MemberID") Integer MemberID,
                                      @Field("TransactionID") String TransactionID,
                                      @Field("CompanyID") Integer CompanyID,
                                      @Field("TokenID") String tokenID,
                                      @Field("UserID") Integer userId);

    /**
     * Seven form fields, with Date and TransactionID as Strings.
     */
    @FormUrlEncoded
    @POST("/salesproprod//approveRejectMaxWorkingHour")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SuccessResult> approveRejectMaxWorkingHour(@Field("MemberID") Integer MemberID,
                                                    @Field("Approve") String Approve,
                                                    @Field("Date") String Date,
                                                    @Field("TransactionID") String TransactionID,
                                                    @Field("CompanyID") Integer CompanyID,
                                                    @Field("TokenID") String tokenID,
                                                    @Field("UserID") Integer userId);

    /**
     * Posts assigntarget and returns a String.
     */
    @FormUrlEncoded
    @POST("/salesproprod//assignsalestargetusers")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<String> assignSalesTargetUsers(@Field("assigntarget") String assigntarget,
                                        @Field("UserID") Integer userId,
                                        @Field("TokenID") String tokenID);

    /**
     * Posts closeVisitJson and returns SuccessResult.
     */
    @FormUrlEncoded
    @POST("/salesproprod//closeVisit")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SuccessResult> closeVisit(@Field("closeVisitJson") String closeVisitJson,
                                   @Field("UserID") Integer userId,
                                   @Field("TokenID") String tokenID);

    /**
     * Deletion sent by GET under deleteleadoutcomejson.
     */
    @GET("/salesproprod/deleteleadoutcome")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SuccessResult> deleteLeadOutcome(@Query("deleteleadoutcomejson") String deleteleadoutcomejson,
                                          @Query("UserID") Integer userId,
                                          @Query("TokenID") String tokenID);

    /**
     * Deletion by GET with deleteleadsourcejson in the URL.
     */
    @GET("/salesproprod/deleteleadsource")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SuccessResult> deleteLeadSource(@Query("deleteleadsourcejson") String deleteleadsourcejson,
                                         @Query("UserID") Integer userId,
                                         @Query("TokenID") String tokenID);

    /**
     * Deletion by GET. The reply is a String rather than SuccessResult.
     */
    @GET("/salesproprod/delsalestargetdetails")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<String> deleteSalesTarget(@Query("delsalestarget") String delsalestarget,
                                   @Query("UserID") Integer userId,
                                   @Query("TokenID") String tokenID);

    /**
     * Deletion by GET with deletevisitoutcomejson.
     */
    @GET("/salesproprod/deletevisitoutcome")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SuccessResult> deleteVisitOutcome(@Query("deletevisitoutcomejson") String deletevisitoutcomejson,
                                           @Query("UserID") Integer userId,
                                           @Query("TokenID") String tokenID);

    /**
     * Single cold-call lookup. The reply is ColdCallResult.
     */
    @GET("/salesproprod/getacoldcall")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<ColdCallResult> getAColdCall(@Query("getcoldcalljson") String getcoldcalljson,
                                      @Query("UserID") Integer userId,
                                      @Query("TokenID") String tokenID);

    /**
     * Identity query. The reply is HolidayResponse, shared with updateCompanyHolidays.
     */
    @GET("/salesproprod/getCompanyHolidays")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<HolidayResponse> getCompanyHolidays(@Query("CompanyID") Integer CompanyID,
                                             @Query("UserID") Integer userId,
                                             @Query("TokenID") String tokenID);

    /**
     * Keyed by CustomerID. The reply is CustomFormDisplayResult.
     */
    @GET("/salesproprod/getCustomFormDisplayValues")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<CustomFormDisplayResult> getCustomFormDisplayValues(@Query("CustomerID") Integer CustomerID,
                                                             @Query("UserID") Integer userId,
                                                             @Query("TokenID") String tokenID,
                                                             @Query("CompanyID") Integer CompanyID);

    /**
     * The key visitID is lower-camel here, unlike the VisitID used by other queries.
     */
    @GET("/salesproprod/getCustomFormFilledValues")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<VisitCustomFormPostFilledValueResult> getCustomFormFilledValues(@Query("visitID") Integer visitID,
                                                                         @Query("UserID") Integer userId,
                                                                         @Query("TokenID") String tokenID,
                                                                         @Query("CompanyID") Integer CompanyID);

    /**
     * VisitCustomFormID and CustomerID come first, then identity and CompanyID last.
     */
    @GET("/salesproprod/getCustomFormValuesOfLastEntry")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<VisitCustomFormPostFilledValueResult> getCustomFormValuesOfLastEntry(@Query("VisitCustomFormID") Integer VisitCustomFormID,
                                                                              @Query("CustomerID") Integer CustomerID,
                                                                              @Query("UserID") Integer userId,
                                                                              @Query("TokenID") String tokenID,
                                                                              @Query("CompanyID") Integer CompanyID);

    /**
     * Keyed by CustomerID. The reply is CustomerCounterShareLastDetailsResult.
     */
    @GET("/salesproprod/getCustomerCounterShareLastDetails")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<CustomerCounterShareLastDetailsResult> getCustomerCounterShareLastDetails(@Query("CustomerID") Integer CustomerID,
                                                                                   @Query("UserID") Integer userId,
                                                                                   @Query("CompanyID") Integer CompanyID,
                                                                                   @Query("TokenID") String tokenID);

    /**
     * Keyed by CustomerID. The reply is GetCustomerVisitCountResult.
     */
    @GET("/salesproprod/getCustomerVisitCountByUserMonthWise")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<GetCustomerVisitCountResult> getCustomerVisitCountByUserMonthWise(@Query("CustomerID") Integer CustomerID,
                                                                           @Query("CompanyID") Integer CompanyID,
                                                                           @Query("UserID") Integer userId,
                                                                           @Query("TokenID") String tokenID);

    /**
     * Sends getkeycustomerjson and parses KeyCustomerMain.
     */
    @GET("/salesproprod/getkeycustomer")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<KeyCustomerMain> getKeyCustomer(@Query("getkeycustomerjson") String getkeycustomerjson,
                                         @Query("UserID") Integer userId,
                                         @Query("TokenID") String tokenID);

    /**
     * Sends one payload with identity and CompanyID. The reply is SalesOrderResult.
     */
    @GET("/salesproprod/getLatestSalesOrdersOfCustomer")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SalesOrderResult> getLatestSalesOrdersOfCustomer(@Query("getLatestSalesOrdersOfCustomerJson") String getLatestSalesOrdersOfCustomerJson,
                                                          @Query("UserID") Integer userId,
                                                          @Query("TokenID") String tokenID,
                                                          @Query("CompanyID") Integer CompanyID);

    /**
     * Both userid (from lowerUserId) and UserID (from userId) are sent as distinct keys. For
     * example, (2, 5, 3, 7, "t") gives rolelevel=2&userid=5&companyid=3&UserID=7&TokenID=t.
     */
    @GET("/salesproprod/getLowerHeirarchy")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<LowerUserResult> getLowerUser(@Query("rolelevel") Integer rolelevel,
                                       @Query("userid") Integer lowerUserId,
                                       @Query("companyid") Integer companyId,
                                       @Query("UserID") Integer userId,
                                       @Query("TokenID") String tokenID);

    /**
     * Single query parameter with no separate identity values. The reply is SalesTargetMain.
     */
    @GET("/salesproprod/getsalestargetdetails")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SalesTargetMain> getMySalesTarget(@Query("getsalestarget") String getsalestarget);

    /**
     * Keyed by CustomerID. The reply is ProductDriveListResult.
     */
    @GET("/salesproprod/getProductsForDrive")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<ProductDriveListResult> getProductDriveList(@Query("CustomerID") Integer CustomerID,
                                                     @Query("UserID") Integer userId,
                                                     @Query("TokenID") String tokenID,
                                                     @Query("CompanyID") Integer CompanyID);

    /**
     * CompanyID, UserID and TokenID only. The reply is SOProductDriveResult.
     */
    @GET("/salesproprod/getSOProductsTotalForDrive")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SOProductDriveResult> getSOProductsTotalForDrive(@Query("CompanyID") Integer CompanyID,
                                                          @Query("UserID") Integer userId,
                                                          @Query("TokenID") String tokenID);

    /**
     * The path is getPositionList. The reply is ShelfPositionResult.
     */
    @GET("/salesproprod/getPositionList")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<ShelfPositionResult> getShelfPositions(@Query("UserID") Integer userId,
                                                @Query("TokenID") String tokenID,
                                                @Query("CompanyID") Integer CompanyID);

    /**
     * Keyed by VisitID. The reply is ShelfSpaceResult, shared with addEditShelfSpace.
     */
    @GET("/salesproprod/getShelfSpaceList")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<ShelfSpaceResult> getShelfSpace(@Query("VisitID") Integer VisitID,
                                         @Query("UserID") Integer userId,
                                         @Query("TokenID") String tokenID,
                                         @Query("CompanyID") Integer CompanyID);

    /**
     * Month and Year are Integers. The reply is SplashScreenKPIResult.
     */
    @GET("/salesproprod/getSplashScreenData")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SplashScreenKPIResult> getSplashScreenData(@Query("Month") Integer Month,
                                                    @Query("Year") Integer Year,
                                                    @Query("CompanyID") Integer CompanyID,
                                                    @Query("UserID") Integer userId,
                                                    @Query("TokenID") String tokenID);

    /**
     * Identity query. The reply is VisitStepsResponse.
     */
    @GET("/salesproprod/getStepVisitList")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<VisitStepsResponse> getStepVisitList(@Query("CompanyID") Integer CompanyID,
                                              @Query("UserID") Integer userId,
                                              @Query("TokenID") String tokenID);

    /**
     * CustomerID and VisitID select the store. The reply is StoreCheckResult.
     */
    @GET("/salesproprod/getStoreCheckData")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<StoreCheckResult> getStoreCheckData(@Query("CustomerID") Integer CustomerID,
                                             @Query("VisitID") Integer VisitID,
                                             @Query("CompanyID") Integer CompanyID,
                                             @Query("UserID") Integer userId,
                                             @Query("TokenID") String tokenID);

    /**
     * Identity query that reads the same StoreCheckResult type as getStoreCheckData.
     */
    @GET("/salesproprod/getStoreCompetitionList")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<StoreCheckResult> getStoreCompetitionList(@Query("CompanyID") Integer CompanyID,
                                                   @Query("UserID") Integer userId,
                                                   @Query("TokenID") String tokenID);

    /**
     * Sends getsynccoldcallsjson. The reply is ColdCallResult.
     */
    @GET("/salesproprod/getsycncoldcalls")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<ColdCallResult> getSyncColdCalls(@Query("getsynccoldcallsjson") String getsynccoldcallsjson,
                                          @Query("UserID") Integer userId,
                                          @Query("TokenID") String tokenID);

    /**
     * Sends getsynckeycustomerjson. The reply is KeyCustomerMain.
     */
    @GET("/salesproprod/getsynckeycustomer")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<KeyCustomerMain> getSyncKeyCustomer(@Query("getsynckeycustomerjson") String getsynckeycustomerjson,
                                             @Query("UserID") Integer userId,
                                             @Query("TokenID") String tokenID);

    /**
     * Sends getsyncsalestarget. The reply is SalesTargetMain.
     */
    @GET("/salesproprod/getsyncsalestargetdetails")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SalesTargetMain> getSyncMySalesTarget(@Query("getsyncsalestarget") String getsyncsalestarget,
                                               @Query("UserID") Integer userId,
                                               @Query("TokenID") String tokenID);

    /**
     * Same key and reply type as getAssignBeatPlanDetails, on a different path.
     */
    @GET("/salesproprod/getUploadBeatPlanDetails")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<GetBeatIDResult> getUploadBeatPlanDetails(@Query("getUploadBeatPlanDetailsJson") String getUploadBeatPlanDetailsJson,
                                                   @Query("UserID") Integer userId,
                                                   @Query("TokenID") String tokenID,
                                                   @Query("CompanyID") Integer CompanyID);

    /**
     * Sends getLeadOutComeJson. The reply is LeadOutcomeValueAndCountResult.
     */
    @GET("/salesproprod/getUsersleadOutcomeCount")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<LeadOutcomeValueAndCountResult> getUsersleadOutcomeCount(@Query("getLeadOutComeJson") String getLeadOutComeJson,
                                                                  @Query("UserID") Integer userId,
                                                                  @Query("TokenID") String tokenID,
                                                                  @Query("CompanyID") Integer CompanyID);

    /**
     * CustomerID and VisitID go first. The reply is VisitCloseOTPResult.
     */
    @GET("/salesproprod/getVisitReportOtpByVisitAndUserID")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<VisitCloseOTPResult> getVisitReportOtpByVisitAndUserID(@Query("CustomerID") Integer CustomerID,
                                                                @Query("VisitID") Integer VisitID,
                                                                @Query("CompanyID") Integer CompanyID,
                                                                @Query("UserID") Integer userId,
                                                                @Query("TokenID") String tokenID);

    /**
     * Sends getVisitStockJson. The reply is StockResponse.
     */
    @GET("/salesproprod/getVisitStock")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<StockResponse> getVisitStock(@Query("getVisitStockJson") String getVisitStockJson,
                                      @Query("UserID") Integer userId,
                                      @Query("TokenID") String tokenID);

    /**
     * Sends getVisitTertiaryJson. The reply is TertiaryResponse.
     */
    @GET("/salesproprod/getVisitTertiary")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<TertiaryResponse> getVisitTertiary(@Query("getVisitTertiaryJson") String getVisitTertiaryJson,
                                            @Query("UserID") Integer userId,
                                            @Query("TokenID") String tokenID);

    /**
     * Posts leadCheckInSendApprovalJson and returns SuccessResult.
     */
    @FormUrlEncoded
    @POST("/salesproprod//leadCheckInSendApproval")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SuccessResult> leadCheckInSendApproval(@Field("leadCheckInSendApprovalJson") String leadCheckInSendApprovalJson,
                                                @Field("UserID") Integer userId,
                                                @Field("TokenID") String tokenID);

    /**
     * MemberID is a String here, while other calls use an Integer. Both render as the same decimal
     * text in the query.
     */
    @GET("/salesproprod/leaveRequestDetails")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<String> leaveRequestDetails(@Query("TransactionID") String TransactionID,
                                     @Query("MemberID") String MemberID,
                                     @Query("UserID") Integer userId,
                                     @Query("CompanyID") Integer CompanyID,
                                     @Query("TokenID") String tokenID);

    @FormUrlEncoded
    @POST("/salesproprod/mapSingleCustomerToBeatPlan")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<AssignSingleBeatPlanResult> mapSingleCustomerToBeatPlan(@Field("BeatPlanID") String BeatPlanID,
                                                                 @Query("CustomerID") Integer CustomerID,
                                                                 @Field("UserID") Integer userId,
                                                                 @Field("TokenID") String tokenID,
                                                                 @Field("CompanyID") Integer CompanyID);

    /**
     * Both user IDs are primitive ints, so each is always sent.
     */
    @FormUrlEncoded
    @POST("/salesproprod/reassignDataForResignedUser")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SuccessResult> reassignDataForResignedUser(@Field("resignedUserID") int resignedUserID,
                                                    @Field("assigneeID") int assigneeID,
                                                    @Field("TokenID") String tokenID,
                                                    @Field("UserID") Integer userId,
                                                    @Field("CompanyID") Integer CompanyID);

    /**
     * ID is a primitive int, always present, and Date is a string.
     */
    @FormUrlEncoded
    @POST("/salesproprod/requestForValidAtteApprove")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SuccessResult> requestForValidAtteApprove(@Field("ID") int ID,
                                                   @Field("Date") String Date,
                                                   @Field("TokenID") String tokenID,
                                                   @Field("UserID") Integer userId,
                                                   @Field("CompanyID") Integer CompanyID);

    /**
     * Posts assignActivityCompetitionListJson with identity and CompanyID.
     */
    @FormUrlEncoded
    @POST("/salesproprod/saveAssignActivityCompetition")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SuccessResult> saveAssignActivityCompetition(@Field("assignActivityCompetitionListJson") String assignActivityCompetitionListJson,
                                                      @Field("UserID") Integer userId,
                                                      @Field("TokenID") String tokenID,
                                                      @Field("CompanyID") Integer CompanyID);

    /**
     * Posts storeBrandActivityListJson with identity and CompanyID.
     */
    @FormUrlEncoded
    @POST("/salesproprod/saveBrandActivity")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SuccessResult> saveBrandActivity(@Field("storeBrandActivityListJson") String storeBrandActivityListJson,
                                          @Field("UserID") Integer userId,
                                          @Field("TokenID") String tokenID,
                                          @Field("CompanyID") Integer CompanyID);

    /**
     * Keyed by CustomerID, ProductID and VisitID. The reply is SuggestOrderQtyResult.
     */
    @GET("/salesproprod/suggestOrderQty")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SuggestOrderQtyResult> suggestOrderQty(@Query("CustomerID") Integer CustomerID,
                                                @Query("ProductID") Integer ProductID,
                                                @Query("VisitID") Integer VisitID,
                                                @Query("CompanyID") Integer CompanyID,
                                                @Query("UserID") Integer userId,
                                                @Query("TokenID") String tokenID);

    /**
     * A null ProductCatId or ProductSubCatId is omitted from the URL. The reply is
     * SuggestOrderQtyMultipleResult.
     */
    @GET("/salesproprod/suggestOrderQtyMultiple")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SuggestOrderQtyMultipleResult> suggestOrderQtyMultiple(@Query("CustomerID") Integer CustomerID,
                                                                @Query("VisitID") Integer VisitID,
                                                                @Query("ProductCatId") Integer ProductCatId,
                                                                @Query("ProductSubCatId") Integer ProductSubCatId,
                                                                @Query("CompanyID") Integer CompanyID,
                                                                @Query("UserID") Integer userId,
                                                                @Query("TokenID") String tokenID);

    /**
     * Posts JSON with identity values. The reply is CompanyAttendanceResponse.
     */
    @FormUrlEncoded
    @POST("/salesproprod//updateAttendanceCompanyInfo")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<CompanyAttendanceResponse> updateAttendanceCompanyInfo(@Field("JSON") String json,
                                                                @Field("UserID") Integer userId,
                                                                @Field("CompanyID") Integer CompanyID,
                                                                @Field("TokenID") String tokenID);

    /**
     * Posts updateCheckInJson. The reply is CheckInDIO.
     */
    @FormUrlEncoded
    @POST("/salesproprod//updateCheckIn")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<CheckInDIO> updateCheckIn(@Field("updateCheckInJson") String updateCheckInJson,
                                   @Field("UserID") Integer userId,
                                   @Field("TokenID") String tokenID);

    /**
     * Posts JSON. The reply is HolidayResponse, like getCompanyHolidays.
     */
    @FormUrlEncoded
    @POST("/salesproprod//updateCompanyHolidays")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<HolidayResponse> updateCompanyHolidays(@Field("JSON") String json,
                                                @Field("UserID") Integer userId,
                                                @Field("CompanyID") Integer CompanyID,
                                                @Field("TokenID") String tokenID);

    /**
     * AutoLeaveUpdate is the last field, after TokenID.
     */
    @FormUrlEncoded
    @POST("/salesproprod//updateCompanyLeaves")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SuccessResult> updateCompanyLeaves(@Field("CompanyLeaves") String CompanyLeaves,
                                            @Field("UserID") Integer userId,
                                            @Field("CompanyID") Integer CompanyID,
                                            @Field("TokenID") String tokenID,
                                            @Field("AutoLeaveUpdate") String AutoLeaveUpdate);

    /**
     * TokenID leads the body. The reply is CustomerProfileResult.
     */
    @FormUrlEncoded
    @POST("/salesproprod/updateTempCustomerProfile")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<CustomerProfileResult> updateCustomerProfile(@Field("TokenID") String TokenID,
                                                      @Field("UserID") Integer UserId,
                                                      @Field("CompanyID") Integer CompanyID,
                                                      @Field("updateTempCustomerProfileJson") String updateTempCustomerProfileJson);

    /**
     * Posts LeaveDetails keyed by MemberID.
     */
    @FormUrlEncoded
    @POST("/salesproprod//updateUserLeaves")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SuccessResult> updateUserLeaves(@Field("LeaveDetails") String LeaveDetails,
                                         @Field("MemberID") Integer MemberID,
                                         @Field("CompanyID") Integer CompanyID,
                                         @Field("TokenID") String tokenID,
                                         @Field("UserID") Integer userId);

    /**
     * TokenID leads the body and the payload comes last. The reply is VisitCounterShareResult.
     */
    @FormUrlEncoded
    @POST("/salesproprod/updateVisitCounterShare")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<VisitCounterShareResult> updateVisitCounterShare(@Field("TokenID") String tokenID,
                                                          @Field("UserID") Integer userId,
                                                          @Field("CompanyID") Integer CompanyID,
                                                          @Field("updateVisitCounterShareJson") String updateVisitCounterShareJson);

    /**
     * Two payloads; if deleteStockJson is null, that key is dropped.
     */
    @FormUrlEncoded
    @POST("/salesproprod//updateVisitStock")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SuccessResult> updateVisitStock(@Field("updateVisitUpdateStockJson") String updateVisitUpdateStockJson,
                                         @Field("deleteStockJson") String deleteStockJson,
                                         @Field("UserID") Integer userId,
                                         @Field("TokenID") String tokenID);

    /**
     * Filter and FilterData are Integers. The reply is ViewCompanyStockResult.
     */
    @GET("/salesproprod/viewCompanyStock")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<ViewCompanyStockResult> viewCompanyStock(@Query("Filter") Integer Filter,
                                                  @Query("FilterData") Integer FilterData,
                                                  @Query("CompanyID") Integer CompanyID,
                                                  @Query("UserID") Integer userId,
                                                  @Query("TokenID") String tokenID);

    /**
     * TransactionID is a String and MemberID an Integer. The reply is a String.
     */
    @GET("/salesproprod/viewSalesOrderUpdates")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<String> viewSalesOrderUpdates(@Query("TransactionID") String TransactionID,
                                       @Query("MemberID") Integer MemberID,
                                       @Query("UserID") Integer userId,
                                       @Query("TokenID") String tokenID);

    /**
     * Posts visitCheckInSendApprovalJson and returns SuccessResult.
     */
    @FormUrlEncoded
    @POST("/salesproprod//visitCheckInSendApproval")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SuccessResult> visitCheckInSendApproval(@Field("visitCheckInSendApprovalJson") String visitCheckInSendApprovalJson,
                                                 @Field("UserID") Integer userId,
                                                 @Field("TokenID") String tokenID);

    /**
     * LeaveDates and Status are strings, posted with CompanyID, TokenID and UserID.
     */
    @FormUrlEncoded
    @POST("/salesproprod//withdrawLeaves")
    @Headers( "Content-Type:application/x-www-form-urlencoded; charset=utf-8" )
    Call<SuccessResult> withdrawLeaves(@Field("LeaveDates") String LeaveDates,
                                       @Field("Status") String Status,
                                       @Field("CompanyID") Integer CompanyID,
                                       @Field("TokenID") String tokenID,
                                       @Field("UserID") Integer userId);
}
