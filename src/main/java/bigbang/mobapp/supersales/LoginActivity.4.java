package bigbang.mobapp.supersales;

import android.util.Log;
import bigbang.mobapp.supersales.results.ActivityData;
import bigbang.mobapp.supersales.results.ActivityResult;
import bigbang.mobapp.supersales.results.AssignBeatPlanData;
import bigbang.mobapp.supersales.results.AssignBeatPlanResult;
import bigbang.mobapp.supersales.results.CityTravelData;
import bigbang.mobapp.supersales.results.CityTravelResult;
import bigbang.mobapp.supersales.results.CustomerFieldsTypeAndSegmentData;
import bigbang.mobapp.supersales.results.CustomerFieldsTypeAndSegmentResult;
import bigbang.mobapp.supersales.results.CustomerVendorMain;
import bigbang.mobapp.supersales.results.CustomerVendorMainLogin;
import bigbang.mobapp.supersales.results.GetBeatIDResult;
import bigbang.mobapp.supersales.results.JointPromotionJustificationData;
import bigbang.mobapp.supersales.results.JointPromotionJustificationResponse;
import bigbang.mobapp.supersales.results.MapCustomerResponse;
import bigbang.mobapp.supersales.results.MapCustomerResponseLogin;
import bigbang.mobapp.supersales.results.TerritoryData;
import bigbang.mobapp.supersales.results.TerritoryResult;
import bigbang.mobapp.supersales.results.VATCodeData;
import bigbang.mobapp.supersales.results.VATCodeResult;
import bigbang.mobapp.supersales.results.VisitCustomFormData;
import bigbang.mobapp.supersales.results.VisitCustomFormResult;
import bigbang.mobapp.supersales.results.VisitStepsData;
import bigbang.mobapp.supersales.results.VisitStepsResponse;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommonsLongTask;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 * Sync routines that download customers, territories, visit data, beat plans,
 * forms and travel cities from the server and store them locally.
 */
public class LoginActivity extends BaseActivity {

    /**
     * Current page of the customer download. It is shared by fetchCustomer and fetchCustomerNew,
     * so only one of them can page at a time.
     */
    private int pageNO;
    int totalPage;
    /**
     * Sync routines in this section only ever clear this flag. Whatever sets it to true must do so
     * before they start, and any one failing call leaves it false.
     */
    private boolean isSyncDone;

    /**
     * Downloads tagged customers one page at a time. Each successful page asks for the next until
     * pageNO reaches totalPage, then vendor sync starts. For example, with pageNO starting at 1
     * and totalPage 3, pages 1, 2 and 3 are requested in turn and fetchVendors runs once, after
     * page 3. pageNO is not reset here, so the caller sets the starting page before the first
     * call.
     */
    private void fetchCustomer() {
        // The empty string is sent as-is for that request parameter. The page number and company
        // ID are sent as strings.
        Call<MapCustomerResponse> call = RetrofitClient.getCommonServiceLongTask(getApplicationContext())
                .getTaggedCustomersDetails(session.getCompanyID() + "", pageNO + "", "SalesPro", "", session.getUserID(), session.getTokenID());

        // Uses the long-task client and enqueue helper, since a single customer page can take
        // longer than the common calls.
        RetrofitAPICommonsLongTask.enqueue(call, new Callback<MapCustomerResponse>() {

            @Override
            public void onResponse(Call<MapCustomerResponse> call, Response<MapCustomerResponse> response) {
                MapCustomerResponse map = response.body();
                // An empty body or a missing map marks the sync as failed and stops paging, so
                // vendors are not fetched.
                if (map == null || map.getMap() == null) {
                    isSyncDone = false;
                    return;
                }
                CustomerVendorMain cmain = map.getMap();
                if (cmain.getStatus().equalsIgnoreCase("Success")) {
                    totalPage = cmain.getTotalPages();
                    if (cmain.getData() != null && cmain.getData().size() > 0)
                        db.insertAllCustomersLogin(cmain.getData());
                    // totalPage is re-read from every page, so the last response decides when
                    // paging stops. The next page is requested only from inside this callback, so
                    // pages never overlap and arrive in order.
                    if (pageNO < totalPage) {
                        pageNO++;
                        fetchCustomer();
                    } else {
                        // Vendor sync starts only after the last customer page has been stored.
                        // Any failure or non-success page ends the chain before this point.
                        new LoginActivity.fetchVendors().execute();
                    }
                } else if (cmain.getStatus().equalsIgnoreCase("Invalid Token")) {
                    session.logoutUser();
                } else {
                    Log.d("Message", cmain.getMessage());
                    isSyncDone = false;
                    toast(cmain.getMessage());
                    gotoHomePage();
                }
            }

            @Override
            public void onFailure(Call<MapCustomerResponse> call, Throwable t) {
                t.printStackTrace();
                isSyncDone = false;
            }
        });
    }

    /**
     * Loads VAT codes into the local database. Offline, an exception, a failed call or a
     * non-success status all mark the sync as failed.
     */
    private void getVATMaster() {

        try {

            if (cd.isConnectingToInternet()) {

                Call<VATCodeResult> call = RetrofitClient.getCommonService(getApplicationContext()).getMetadataVATCodes(session.getCompanyID(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<VATCodeResult>() {
                    @Override
                    public void onResponse(Call<VATCodeResult> call, Response<VATCodeResult> response) {
                        VATCodeResult result = response.body();

                        // A null body leaves isSyncDone unchanged, while a non-success status
                        // clears it.
                        if (result != null) {
                            if (result.getStatus().equalsIgnoreCase("Success")) {
                                try {
                                    ArrayList<VATCodeData> items = result.getData();
                                    // An empty or missing list is not written, so locally stored
                                    // codes stay as they were.
                                    if (items != null && items.size() > 0)
                                        db.insertVATCodes(items);


                                } catch (Exception e) {
                                    Log.e("Get VAT CODE", "exp==" + e);
                                    isSyncDone = false;
                                }
                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            } else {
                                isSyncDone = false;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<VATCodeResult> call, Throwable t) {
                        t.printStackTrace();
                        isSyncDone = false;
                    }
                });
            } else {
                isSyncDone = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSyncDone = false;
        }
    }

    /*----------------Api Implementaion of all Territories listing --------------------------*/
    private void getTerritories() {
        try {
            if (cd.isConnectingToInternet()) {
                Call<TerritoryResult> call = RetrofitClient.getCommonService(getApplicationContext()).getAllLowerHierarchyTerritoryListOfUser(session.getUserID(), session.getCompanyID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<TerritoryResult>() {
                    @Override
                    public void onResponse(Call<TerritoryResult> call, Response<TerritoryResult> response) {
                        TerritoryResult result = response.body();
                        if (result != null) {
                            if (result.getStatus().equalsIgnoreCase("Success")) {
                                try {
                                    ArrayList<TerritoryData> items = result.getData();
                                    if (items != null && items.size() > 0)
                                        db.insertTerritories(items);

                                } catch (Exception e) {
                                    Log.e("CustomersAct", "exp==" + e);
                                    isSyncDone = false;
                                }
                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            } else {
                                isSyncDone = false;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<TerritoryResult> call, Throwable t) {
                        t.printStackTrace();
                        isSyncDone = false;
                    }
                });
            } else {
                isSyncDone = false;
            }
        } catch (Exception e) {
            isSyncDone = false;
            e.printStackTrace();
        }
    }

    /**
     * Loads the visit step list. Only an explicit "Error" status clears isSyncDone. Any other
     * unrecognised status, and a transport failure, leave it unchanged.
     */
    private void fetchVisitSteps() {

        try {
            if (cd.isConnectingToInternet()) {
                Call<VisitStepsResponse> call = RetrofitClient.getSalesPro(getApplicationContext()).getStepVisitList(session.getCompanyID(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<VisitStepsResponse>() {
                    @Override
                    public void onResponse(Call<VisitStepsResponse> call, Response<VisitStepsResponse> response) {
                        VisitStepsResponse objStep = response.body();
                        if (objStep != null) {
                            if (objStep.getStatus().equalsIgnoreCase("Success")) {
                                ArrayList<VisitStepsData> alSteps = objStep.getData();
                                if (alSteps != null && alSteps.size() > 0)
                                    db.insertVisitSteps(alSteps);
                            } else if (objStep.getStatus().equalsIgnoreCase("Error")) {
                                isSyncDone = false;
                            } else if (objStep.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<VisitStepsResponse> call, Throwable t) {

                    }
                });
            } else {
                isSyncDone = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSyncDone = false;
        }
    }

    /*----------------Api implementation of Get Joint promotion Justification---------------------------*/
    private void fetchVisitJoinPromotionJustification() {
        try {
            if (cd.isConnectingToInternet()) {
                Call<JointPromotionJustificationResponse> call = RetrofitClient.getSalesPro(getApplicationContext()).getCompanyJustificationList(session.getCompanyID(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<JointPromotionJustificationResponse>() {
                    @Override
                    public void onResponse(Call<JointPromotionJustificationResponse> call, Response<JointPromotionJustificationResponse> response) {
                        JointPromotionJustificationResponse objJustResponse = response.body();
                        if (objJustResponse != null) {
                            if (objJustResponse.getStatus().equalsIgnoreCase("Success")) {
                                ArrayList<JointPromotionJustificationData> alJustData = objJustResponse.getData();
                                if (alJustData != null && alJustData.size() > 0)
                                    db.insertJointPromotionJustification(alJustData);
                            } else if (objJustResponse.getStatus().equalsIgnoreCase("Error")) {
                                isSyncDone = false;
                            } else if (objJustResponse.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JointPromotionJustificationResponse> call, Throwable t) {

                    }
                });
            } else {
                isSyncDone = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSyncDone = false;
        }
    }

    /**
     * Reads the shift and after-midnight checkout settings into the session. This call sends no
     * token.
     */
    private void getMidnightVariables() {

        try {
            if (cd.isConnectingToInternet()) {
                Call<String> call = RetrofitClient.getSalesPro(getApplicationContext()).getUserTimingInfo(session.getUserID(), session.getCompanyID());
                RetrofitAPICommons.enqueue(call, new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {

                        try {
                            Log.d("LoginActivity", response.body());
                            // The settings sit under "data". A body without that object, or one
                            // that is not valid JSON, lands in the JSONException handler.
                            JSONObject jsonObject = new JSONObject(response.body()).getJSONObject("data");
                            // Each key is applied only when present, so a missing key keeps
                            // whatever value the session already holds.
                            if (jsonObject.has("shiftStartTime")) {
                                session.setShiftStartTime(jsonObject.getString("shiftStartTime"));
                            }
                            if (jsonObject.has("shiftEndTime")) {
                                session.setShiftEndTime(jsonObject.getString("shiftEndTime"));
                            }
                            if (jsonObject.has("aftermidnightCheckOutAllow")) {
                                session.setMidnightCheckoutAllow(jsonObject.getBoolean("aftermidnightCheckOutAllow"));
                            }
                            if (jsonObject.has("aftermidnightMaxAllowedTime")) {
                                session.setMidnightMaxAllowedTime(jsonObject.getString("aftermidnightMaxAllowedTime"));
                            }
                        } catch (JSONException e) {
                            // On a parse error, after-midnight checkout is turned off. The other
                            // timing values keep their previous session values.
                            session.setMidnightCheckoutAllow(false);
                            Log.e("", e.getCause() + "\n" + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        Log.e("LoginActivity", t.getCause() + "\n" + t.getMessage());
                    }
                });
            } else {
                isSyncDone = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSyncDone = false;
        }
    }

    /**
     * Same paging scheme as fetchCustomer, but against the app endpoint. Rows are stored together
     * with the company ID. It also hands off to fetchVendors after the last page, so only one of
     * the two customer chains is meant to run per sync.
     */
    private void fetchCustomerNew() {
        Call<MapCustomerResponseLogin> call = RetrofitClient.getCommonServiceLongTask(getApplicationContext()).getTaggedCustomersApp(session.getCompanyID() + "", pageNO + "", "SalesPro", session.getUserID(), session.getTokenID());

        RetrofitAPICommonsLongTask.enqueue(call, new Callback<MapCustomerResponseLogin>() {

            @Override
            public void onResponse(Call<MapCustomerResponseLogin> call, Response<MapCustomerResponseLogin> response) {
                MapCustomerResponseLogin map = response.body();
                if (map == null || map.getMap() == null) {
                    isSyncDone = false;
                    return;
                }
                CustomerVendorMainLogin cmain = map.getMap();
                if (cmain.getStatus().equalsIgnoreCase("Success")) {
                    totalPage = cmain.getTotalPages();
                    if (cmain.getData() != null && cmain.getData().size() > 0)
                        db.insertAllCustomersLoginNewAPI(cmain.getData(), session.getCompanyID());
                    // With pageNO equal to totalPage, or greater, paging ends and vendor sync
                    // begins. A server reporting 0 pages still lets the first page be stored.
                    if (pageNO < totalPage) {
                        pageNO++;
                        fetchCustomerNew();
                    } else {
                        new LoginActivity.fetchVendors().execute();
                    }
                } else if (cmain.getStatus().equalsIgnoreCase("Invalid Token")) {
                    session.logoutUser();
                } else {
                    Log.d("Message", cmain.getMessage());
                    isSyncDone = false;
                    toast(cmain.getMessage());
                    gotoHomePage();
                }
            }

            @Override
            public void onFailure(Call<MapCustomerResponseLogin> call, Throwable t) {
                t.printStackTrace();
                isSyncDone = false;
            }
        });
    }
    /**
     * Loads the travel city list. The leading 0 is passed unchanged to the service.
     */
    private void getCityForTravel() {

        try {
            if (cd.isConnectingToInternet()) {

                Call<CityTravelResult> call = RetrofitClient.getCommonService(getApplicationContext()).getCityTravelCategoryList(0, session.getCompanyID(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<CityTravelResult>() {

                    @Override
                    public void onResponse(Call<CityTravelResult> call, Response<CityTravelResult> response) {
                        CityTravelResult result = response.body();
                        if (result != null) {
                            if (result.getStatus().equalsIgnoreCase("Success")) {
                                try {
                                    ArrayList<CityTravelData> items = result.getData();
                                    if (items != null && items.size() > 0)
                                        db.insertTravelCity(items);

                                } catch (Exception e) {
                                    Log.e("CustomersAct", "exp==" + e);
                                    isSyncDone = false;
                                }
                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            } else {
                                isSyncDone = false;
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<CityTravelResult> call, Throwable t) {
                        t.printStackTrace();
                        isSyncDone = false;
                    }
                });
            } else {
                isSyncDone = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSyncDone = false;
        }
    }

    /**
     * Loads the beat plans assigned to this user. lowerUsersBeat is 0 here, so the request is
     * limited to the user's own assignments as the server reads that flag. "1,2" is passed through
     * as a literal filter value.
     */
    private void fetchAssignedBeatPlan() {
        try {
            if (cd.isConnectingToInternet()) {
                JSONObject jData = new JSONObject();
                jData.put("CompanyID", session.getCompanyID());
                jData.put("AssigneeID", session.getUserID());
                jData.put("lowerUsersBeat", 0);

                // The filter goes as a JSON string, alongside the user, token and company headers.
                Call<AssignBeatPlanResult> call = RetrofitClient.getSalesPro(getApplicationContext()).getSyncAssigneeBeatPlanDetails(jData.toString(), "1,2", session.getUserID(), session.getTokenID(), session.getCompanyID());
                RetrofitAPICommons.enqueue(call, new Callback<AssignBeatPlanResult>() {
                    @Override
                    public void onResponse(Call<AssignBeatPlanResult> call, Response<AssignBeatPlanResult> response) {
                        AssignBeatPlanResult result = response.body();
                        if (result != null) {
                            if (result.getStatus().equalsIgnoreCase("Success")) {
                                ArrayList<AssignBeatPlanData> alAssignBeatList = result.getData();
                                if (alAssignBeatList != null && alAssignBeatList.size() > 0)
                                    db.insertBeatPlanAssignList(alAssignBeatList);
                            } else if (result.getStatus().equalsIgnoreCase("Error")) {
                                isSyncDone = false;
                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AssignBeatPlanResult> call, Throwable t) {

                    }
                });
            } else {
                isSyncDone = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSyncDone = false;
        }
    }

    /**
     * Loads the activities created by this user. The two nulls leave the optional request
     * parameters unset.
     */
    private void fetchActivityList() {
        try {
            if (cd.isConnectingToInternet()) {
                JSONObject jActivity = new JSONObject();
                jActivity.put("CompanyID", session.getCompanyID());
                jActivity.put("CreatedBy", session.getUserID());
                Call<ActivityResult> call = RetrofitClient.getSalesPro(getApplicationContext()).getPlannedActivity(jActivity.toString(), null, null, session.getUserID(), session.getTokenID(), session.getCompanyID());
                RetrofitAPICommons.enqueue(call, new Callback<ActivityResult>() {
                    @Override
                    public void onResponse(Call<ActivityResult> call, Response<ActivityResult> response) {
                        ActivityResult result = response.body();
                        if (result != null) {
                            if (result.getStatus().equalsIgnoreCase("Success")) {

                                ArrayList<ActivityData> activityList = result.getData();
                                if (activityList != null && activityList.size() > 0)
                                    db.insertActivityList(activityList);
                            } else if (result.getStatus().equalsIgnoreCase("Error")) {
                                isSyncDone = false;
                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<ActivityResult> call, Throwable t) {

                    }
                });
            } else {
                isSyncDone = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSyncDone = false;
        }
    }

    /**
     * Loads the beat plan master list, with LowerUsersBeat set to 1 and territoryID 0. When
     * offline this method does nothing and leaves isSyncDone as it is.
     */
    private void fetchBeatPlanMaster() {

        if (cd.isConnectingToInternet()) {
            try {
                JSONObject jobj = new JSONObject();
                jobj.put("CompanyID", session.getCompanyID());
                jobj.put("UserID", session.getUserID());
                jobj.put("territoryID", 0);
                jobj.put("LowerUsersBeat", 1);

                Call<GetBeatIDResult> call = RetrofitClient.getSalesPro(getApplicationContext()).getUploadBeatPlanDetails(jobj.toString(), session.getUserID(), session.getTokenID(), session.getCompanyID());
                RetrofitAPICommons.enqueue(call, new Callback<GetBeatIDResult>() {
                    @Override
                    public void onResponse(Call<GetBeatIDResult> call, Response<GetBeatIDResult> response) {
                        GetBeatIDResult result = response.body();
                        // Unlike the other loaders, a null body here marks the sync as failed.
                        if (result == null) {
                            isSyncDone = false;
                            return;
                        }
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            if (result.getData() != null && result.getData().size() > 0)
                                db.insertBeatPlanMasterList(result.getData());
                        } else if (result.getStatus().equalsIgnoreCase("Error")) {
                            isSyncDone = false;
                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        }
                    }

                    @Override
                    public void onFailure(Call<GetBeatIDResult> call, Throwable t) {
                        isSyncDone = false;
                    }
                });
            } catch (Exception e) {
                isSyncDone = false;
            }
        }
    }

    /**
     * Loads the custom visit form definitions, with the same status handling as the visit steps.
     */
    private void fetchCustomFormData() {

        try {
            if (cd.isConnectingToInternet()) {

                Call<VisitCustomFormResult> call = RetrofitClient.getSalesPro(getApplicationContext()).getVisitCustomForm(session.getUserID(), session.getTokenID(), session.getCompanyID());
                RetrofitAPICommons.enqueue(call, new Callback<VisitCustomFormResult>() {
                    @Override
                    public void onResponse(Call<VisitCustomFormResult> call, Response<VisitCustomFormResult> response) {
                        VisitCustomFormResult customFormResult = response.body();
                        if (customFormResult != null) {
                            if (customFormResult.getStatus().equalsIgnoreCase("Success")) {
                                ArrayList<VisitCustomFormData> customList = customFormResult.getData();
                                if (customList != null && customList.size() > 0)
                                    db.insertCustomFormData(customList);
                            } else if (customFormResult.getStatus().equalsIgnoreCase("Error")) {
                                isSyncDone = false;
                            } else if (customFormResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<VisitCustomFormResult> call, Throwable t) {

                    }
                });
            } else {
                isSyncDone = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSyncDone = false;
        }
    }

    /**
     * Loads the customer form type and segment settings as a single object rather than a list.
     */
    private void fetchCustomerFieldsData() {

        try {
            if (cd.isConnectingToInternet()) {
                Call<CustomerFieldsTypeAndSegmentResult> call = RetrofitClient.getCommonService(getApplicationContext()).getCustomerFormTypeAndSegmentSetting(session.getUserID(), session.getCompanyID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<CustomerFieldsTypeAndSegmentResult>() {
                    @Override
                    public void onResponse(Call<CustomerFieldsTypeAndSegmentResult> call, Response<CustomerFieldsTypeAndSegmentResult> response) {
                        CustomerFieldsTypeAndSegmentResult result = response.body();
                        if (result != null) {
                            if (result.getStatus().equalsIgnoreCase("Success")) {
                                CustomerFieldsTypeAndSegmentData data = result.getData();
                                // The settings are stored only when the returned object has an id
                                // greater than 0. A zero or negative id leaves the local copy
                                // untouched.
                                if (data != null && data.getId() > 0)
                                    db.insertCustomerFieldsTypeAndSegmentData(data);
                            } else if (result.getStatus().equalsIgnoreCase("Error")) {
                                isSyncDone = false;
                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<CustomerFieldsTypeAndSegmentResult> call, Throwable t) {
                    }
                });
            } else {
                isSyncDone = false;
            }
        } catch (Exception e) {
            isSyncDone = false;
            e.printStackTrace();
        }
    }


}
