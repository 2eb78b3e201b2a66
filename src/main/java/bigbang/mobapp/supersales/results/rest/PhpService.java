/*
 * Declares the leave, comp-off and holiday calls as form-encoded POSTs whose paths are relative to
 * the base URL that RetrofitClient.getLeavePhp supplies. Every call sends CompanyID, UserID,
 * TokenID and Application as form fields. Each method returns a Call that sends nothing until it
 * is enqueued or executed. All values are strings, so callers format numbers and dates themselves.
 */
package bigbang.mobapp.supersales.results.rest;

import bigbang.mobapp.supersales.results.CommonResult;
import bigbang.mobapp.supersales.results.CompOffDataResponse;
import bigbang.mobapp.supersales.results.HolidayResult;
import bigbang.mobapp.supersales.results.LeaveTypeResult;
import bigbang.mobapp.supersales.results.SuccessResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PhpService {


    @FormUrlEncoded
    @POST("leave/applyLeave")
    Call<CommonResult> applyLeave(@Field("CompanyID") String CompanyID,
                                  @Field("UserID") String UserID,
                                  @Field("TokenID") String TokenID,
                                  @Field("Application") String Application,
                                  @Field("StartDate") String StartDate,
                                  @Field("EndDate") String EndDate,
                                  @Field("Reason") String Reason,
                                  @Field("LeaveDay") String LeaveDay,
                                  @Field("LeaveType") String LeaveType);


    /**
     * The Java parameter Reason is sent under the form key LeaveDates; the annotation, not the
     * parameter name, decides the key.
     */
    @FormUrlEncoded
    @POST("leave/withdrawLeaves")
    Call<SuccessResult> withDrawLeaves(@Field("CompanyID") String CompanyID,
                                       @Field("UserID") String UserID,
                                       @Field("TokenID") String TokenID,
                                       @Field("Application") String Application,
                                       @Field("Status") String Status,
                                       @Field("LeaveDates") String Reason);

    @FormUrlEncoded
    @POST("leave/get_users_compoff_data")
    Call<CompOffDataResponse> getUsersCompoff(@Field("CompanyID") String CompanyID,
                                              @Field("UserID") String UserID,
                                              @Field("TokenID") String TokenID,
                                              @Field("Application") String Application);


    /**
     * isPublicholiday goes out as a string form value, so its exact text is what the server
     * receives.
     */
    @FormUrlEncoded
    @POST("holidays/get_holiday_data")
    Call<HolidayResult> publicHolidays(@Field("CompanyID") String CompanyID,
                                       @Field("UserID") String UserID,
                                       @Field("TokenID") String TokenID,
                                       @Field("Application") String Application,
                                       @Field("isPublicholiday") String isPublicholiday);

    /**
     * The path must stay exactly as the server route is spelled, character for character.
     */
    @FormUrlEncoded
    @POST("leave/get_copmany_active_leave")
    Call<LeaveTypeResult> leaveTypes(@Field("CompanyID") String CompanyID,
                                       @Field("UserID") String UserID,
                                       @Field("TokenID") String TokenID,
                                       @Field("Application") String Application);

}
