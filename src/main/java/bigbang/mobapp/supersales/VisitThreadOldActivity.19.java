package bigbang.mobapp.supersales;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.QuestionListResponse;
import bigbang.mobapp.supersales.results.ShelfSpaceResult;
import bigbang.mobapp.supersales.results.StockResponse;
import bigbang.mobapp.supersales.results.StockResult;
import bigbang.mobapp.supersales.results.StoreCheckData;
import bigbang.mobapp.supersales.results.StoreCheckResult;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.TertiaryResponse;
import bigbang.mobapp.supersales.results.VisitCollection;
import bigbang.mobapp.supersales.results.VisitCounterShare;
import bigbang.mobapp.supersales.results.VisitStatusList;
import bigbang.mobapp.supersales.results.VisitStepsData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VisitThreadOldActivity extends LocationFetchActivity implements View.OnClickListener {

    private final String TAG = this.getClass().getSimpleName();

    private PlannedVisitData visitData;
    private JSONObject object = new JSONObject();
    private int id = 0;
    private int intentId = 0;
    private PlannedVisitData intentVisitData = null;


    @BindView(R.id.txtShelfSpace)
    TextView txtShelfSpace;


    @BindView(R.id.txtStoreCheckBrandActivity)
    TextView txtStoreCheckBrandActivity;

    @BindView(R.id.txtStoreCheckCompetition)
    TextView txtStoreCheckCompetition;


    /**
     * Checks every mandatory visit step in menu order and returns false at the first one not done,
     * after showing a toast naming that step. The list is sorted in place, so the caller's list
     * order changes too. Cases 38 to 74 run network calls synchronously through
     * RetrofitAPICommons.execute, so this method must not be called on the main thread.
     */
    private boolean mandatoryVisitStepsDone(ArrayList<VisitStepsData> dataList) {
        boolean result = true;

        // sort list based on menuOrder
        Collections.sort(dataList, new Comparator<VisitStepsData>() {
            @Override
            public int compare(VisitStepsData o1, VisitStepsData o2) {
                // getMenuOrder() returns an object whose compareTo is used here, so a null menu
                // order on either item throws during the sort.
                return o1.getMenuOrder().compareTo(o2.getMenuOrder());

            }
        });

        Log.d(TAG, "mandatoryVisitStepsDone: " + dataList.toString());

        for (VisitStepsData data : dataList) {
            if (data.getMandatoryOrOptional()) {
                switch (data.getMenuIndex())
                {
                    case 35: // visit Status
                        // The visit report is looked up by local ID, whereas the sales order,
                        // collection and counter share checks use the server visit ID.
                        ArrayList<VisitStatusList> list = db.getVisitStatus(visitData.getLocalID());
                        if (list == null || list.size() == 0) {
                            toast("Please add visit report");
                            result = false;
                        }
                        break;
                    case 36: // sale Order
                        if (!db.isSOExistForVisit(visitData.getID())) {
                            toast("Please add sales order");
                            result = false;
                        }
                        break;
                    case 38: // add picture
                        // Picture presence is checked on the server, not in the local database.
                        // Any parse or network exception is caught and only printed, so in that
                        // case this step counts as done.
                        Call<String> call = RetrofitClient.getSalesPro(VisitThreadOldActivity.this).getVisitUploadImages(visitData.getID(), session.getUserID(), session.getTokenID());
                        Response<String> response = RetrofitAPICommons.execute(call);
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.getString("status").equalsIgnoreCase("Success")) {
                                if (jsonObject.has("data")) {
                                    JSONArray jArr = jsonObject.getJSONArray("data");
                                    if (jArr == null || jArr.length() == 0) {
                                        toast("Please add picture");
                                        result = false;
                                    }
                                } else {
                                    toast("Please add picture");
                                    result = false;
                                }
                            } else {
                                toast("Please add picture");
                                result = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 39: { // Feed Back
                        // A feedback step counts as done only if at least one returned question
                        // has an answer ID greater than 0. An empty or null question list counts
                        // as not done.
                        Call<QuestionListResponse> qResp = RetrofitClient.getCommonService(this).getUserFeedback(session.getUserID(), visitData.getID(), visitData.getVisitTypeID(), visitData.getCustomerName(), visitData.getCustomerID(), session.getCompanyID(), "SalesPro", session.getTokenID());
                        Response<QuestionListResponse> res = RetrofitAPICommons.execute(qResp);
                        if (res != null) {
                            // A non-null Response can still have a null body, for example on an
                            // HTTP error status. In that case getStatus() throws here, and the
                            // same holds for the stock and tertiary checks below.
                            if (res.body().getStatus().equalsIgnoreCase("Success")) {
                                if (res.body().getData() != null && res.body().getData().size() > 0) {
                                    boolean isValid = false;
                                    for (int i = 0; i < res.body().getData().size(); i++) {
                                        if (res.body().getData().get(i).getAnswerID() > 0) {
                                            isValid = true;
                                            break;
                                        }
                                    }
                                    if (!isValid) {
                                        toast("Please give feedback");
                                        result = false;
                                    }
                                } else {
                                    toast("Please give feedback");
                                    result = false;
                                }
                            } else {
                                toast("Please give feedback");
                                result = false;
                            }
                        } else {
                            toast("Please give feedback");
                            result = false;
                        }
                    }
                    break;
                    case 40: // check Stock
                        JSONObject jObj = new JSONObject();
                        try {
                            // Stock is looked up by intentId, while the other server checks use
                            // visitData.getID(). A stock response with an empty but non-null data
                            // list still counts as done.
                            jObj.put("VisitID", intentId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Call<StockResponse> stockResp = RetrofitClient.getSalesPro(this).getVisitStock(jObj.toString(), session.getUserID(), session.getTokenID());
                        Response<StockResponse> s = RetrofitAPICommons.execute(stockResp);
                        if (s != null) {
                            if (s.body().getStatus().equalsIgnoreCase("Success")) {
                                // Only a null data field counts as stock not updated. A failed
                                // status or a null response is reported as an error instead.
                                if (s.body().getData() == null) {
                                    toast("Please update stock");
                                    result = false;
                                }
                            } else {
                                toast("Error while checking stock");
                                result = false;
                            }
                        } else {
                            toast("Error while checking stock");
                            result = false;
                        }
                        break;
                    case 41: // Tertiary
                        JSONObject json = new JSONObject();
                        try {
                            json.put("VisitID", visitData.getID());
                        } catch (JSONException e) {
                            Log.e(TAG, "mandatoryVisitStepsDone: ", e.getCause());
                        }
                        Call<TertiaryResponse> call1 = RetrofitClient.getSalesPro(this).getVisitTertiary(json.toString(), session.getUserID(), session.getTokenID());
                        Response<TertiaryResponse> res1 = RetrofitAPICommons.execute(call1);
                        if (res1 != null) {
                            if (res1.body().getStatus().equalsIgnoreCase("Success")) {
                                // Tertiary needs a non-empty data list. Both null and empty lists
                                // count as not added.
                                if (res1.body().getData() == null || res1.body().getData().size() == 0) {
                                    toast("Please add Tertiary");
                                    result = false;
                                }
                            } else {
                                toast("Error while checking tertiary");
                                result = false;
                            }
                        } else {
                            toast("Error while checking tertiary");
                            result = false;
                        }
                        break;
                    case 65:
                        VisitCollection col = db.getVisitCollectionData(visitData.getID());
                        // A collection or counter share row with ID 0 is treated the same as no
                        // row at all.
                        if (col == null || col.getID() == 0) {
                            toast("Please add collection");
                            result = false;
                        }
                        break;
                    case 66:
                        VisitCounterShare share = db.getVisitCounterShareData(visitData.getID());
                        if (share == null || share.getID() == 0) {
                            toast("Please add counter share");
                            result = false;
                        }
                        break;
                    case 72: // Store Check
                        Call<StoreCheckResult> storeCheckCall = RetrofitClient.getSalesPro(getApplicationContext()).getStoreCheckData(visitData.getCustomerID(),visitData.getID(),session.getCompanyID(), session.getUserID(), session.getTokenID());
                        Response<StoreCheckResult> storeCheckResultResponse =  RetrofitAPICommons.execute(storeCheckCall);
                        // Store check is done only when both a brand activity and a competition
                        // entry exist. The response itself is not null-checked, so a null Response
                        // from execute throws here. The same applies to shelf space below.
                        if (storeCheckResultResponse.body().getData() != null
                                &&  storeCheckResultResponse.body().getData().isVisitBrandActivityExists()
                                && storeCheckResultResponse.body().getData().isVisitCompetitionExists()
                                )
                        {
                            // nothing to do
                        }else{
                            toast("Please add store check");
                            result = false;
                        }
                        break;
                    case 74: // Shelf Space
                        Call<ShelfSpaceResult> call2 = RetrofitClient.getSalesPro(getApplicationContext()).getShelfSpace(visitData.getID(), session.getUserID(), session.getTokenID(),session.getCompanyID());
                        Response<ShelfSpaceResult> shelfSpaceResultResponse =  RetrofitAPICommons.execute(call2);
                        if (shelfSpaceResultResponse.body().getShelfSpaceDataList() != null
                                && shelfSpaceResultResponse.body().getShelfSpaceDataList().size() != 0)
                        {
                            // nothing to do
                        }else{
                            toast("Please add shelf space");
                            result = false;
                        }
                        break;
                }
                // Stopping at the first failure means the user sees only one missing-step toast at
                // a time, in menu order. Steps that are optional, or whose menu index has no case,
                // never set result to false.
                if (!result) {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * The dialog cannot be dismissed by back or outside touch, so the user must choose. OK opens
     * attendance check-in and Cancel just closes the dialog.
     */
    private void showAlertDialogForAttendanceCheckIn() {
        AlertDialog.Builder builder = new AlertDialog.Builder(VisitThreadOldActivity.this);
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.first_attendance_checkin_for_visit));
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                startActivity(AttendanceActivity.class);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }




    /**
     * Deletes one stock line by sending its VisitID and ID in the second payload argument of
     * updateVisitStock, with null in the first. callEditAPI uses the opposite slot for updates. On
     * success the activity finishes, and an "Invalid Token" status logs the user out.
     */
    private void callDeleteAPI(final StockResult stockResult) {
        showProgressbar("");
        try {
            final JSONArray jsonArray = new JSONArray();
            JSONObject jobj = new JSONObject();
            try {
                jobj.put("VisitID", stockResult.getVisitID());
                jobj.put("ID", stockResult.getID());

            } catch (JSONException e) {
                e.printStackTrace();
            }

            jsonArray.put(jobj);
            // The array wraps a single object because the endpoint takes a JSON array of stock
            // rows.
            Call<SuccessResult> call = RetrofitClient.getSalesPro(getApplicationContext()).updateVisitStock(null, jsonArray.toString(), session.getUserID(), session.getTokenID());
            RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
                @Override
                public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                    // response.body() is used without a null check, so an HTTP error body makes
                    // getStatus() throw inside the callback before dismiss() runs.
                    SuccessResult successResult = response.body();
                    if (successResult.getStatus().equalsIgnoreCase("Success")) {
                        toast(successResult.getMessage());
                        finish();
                    } else if (successResult.getStatus().equalsIgnoreCase("Error")) {
                        toast(successResult.getMessage());
                    } else if (successResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    }
                    // The progress bar is dismissed after every status, including unrecognised
                    // ones. It is also dismissed on network failure below.
                    dismiss();
                }

                @Override
                public void onFailure(Call<SuccessResult> call, Throwable t) {
                    dismiss();
                    toast(getString(R.string.connection_timeout));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * Lets the user edit one stock line's quantity. The dialog is shown without a title and cannot
     * be cancelled by back or outside touch. Input is limited to digits and 5 characters, so the
     * largest value is 99999, which always fits in an int.
     */
    private void showEditQuantityDialog(final StockResult stockResult) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_item);
        dialog.setCancelable(false);

        final EditText eTxtMsg = dialog.findViewById(R.id.et_item);
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        eTxtMsg.setInputType(InputType.TYPE_CLASS_NUMBER);
        eTxtMsg.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        tv_title.setText(stockResult.getProductName(getApplicationContext()));
        eTxtMsg.setText(stockResult.getQuantity() + "");
        eTxtMsg.setHint(getResources().getString(R.string.quantity));
        eTxtMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears any error marker once the field has non-blank text.
                if (eTxtMsg.getText().toString().trim().length() > 0) {
                    eTxtMsg.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An empty field gives a prompt to enter a quantity. A value of 0, including
                // "00000", is rejected. Only a positive value is sent, and the dialog closes only
                // in that case.
                if (eTxtMsg.getText().length() > 0) {
                    if (Integer.parseInt(eTxtMsg.getText().toString()) > 0) {
                        callEditAPI(eTxtMsg.getText().toString().trim(), stockResult);
                        dialog.dismiss();
                    } else {
                        toast("Please add product quantity greater than 0");
                    }
                } else {
                    toast("" + getResources().getString(R.string.enter_qty));
                }
            }
        });
        dialog.show();
    }

    /**
     * Sends a single stock row with the new quantity in the first payload argument of
     * updateVisitStock, with null in the second. This is the reverse of the delete call.
     */
    private void callEditAPI(String qty, StockResult stockResult) {
        showProgressbar("");
        try {
            final JSONArray jsonArray = new JSONArray();
            // Locale.US keeps the date digits and order fixed whatever the device locale is.
            DateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            // The stock date is always today at 10:00 AM local time, converted to UTC. For
            // example, on 05-03-2024 the string "05-03-2024 10:00 AM" is passed to localToUTC.
            String stockDate = UIUtils.localToUTC(df.format(Calendar.getInstance().getTime()) + " 10:00 AM");
            JSONObject jobj = new JSONObject();
            try {
                jobj.put("VisitID", stockResult.getVisitID());
                jobj.put("CreatedBy", session.getUserID());
                jobj.put("StockDate", stockDate);
                // Product ID is sent as a string, while VisitID is sent as the numeric value from
                // the row.
                jobj.put("ProductID", "" + stockResult.getProductID());
                jobj.put("Quantity", qty);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            jsonArray.put(jobj);
            Call<SuccessResult> call = RetrofitClient.getSalesPro(getApplicationContext()).updateVisitStock(jsonArray.toString(), null, session.getUserID(), session.getTokenID());
            RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
                @Override
                public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                    SuccessResult successResult = response.body();
                    if (successResult.getStatus().equalsIgnoreCase("Success")) {
                        toast(successResult.getMessage());
                        finish();
                    } else if (successResult.getStatus().equalsIgnoreCase("Error")) {
                        toast(successResult.getMessage());
                    } else if (successResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    }
                    dismiss();
                }

                @Override
                public void onFailure(Call<SuccessResult> call, Throwable t) {
                    dismiss();
                    toast(getString(R.string.connection_timeout));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * Fetches shelf space rows for the visit passed in through the intent and adds one view per
     * row. The header is shown only when there is at least one row. Nothing is requested when
     * offline, and failures and "Error" statuses are silently ignored.
     */
    private void displayShelfSpaceData() {
        try {
            if (cd.isConnectingToInternet()) {
                // The JSON object built here is never sent. The request uses intentVisitData's ID
                // instead.
                JSONObject jObjShelf = new JSONObject();
                jObjShelf.put("VisitID", intentId);

                // intentVisitData must be set before this is called, or getID() throws a
                // NullPointerException.
                Call<ShelfSpaceResult> call = RetrofitClient.getSalesPro(getApplicationContext()).getShelfSpace(intentVisitData.getID(), session.getUserID(), session.getTokenID(),session.getCompanyID());
                RetrofitAPICommons.enqueue(call, new Callback<ShelfSpaceResult>() {
                    @Override
                    public void onResponse(Call<ShelfSpaceResult> call, Response<ShelfSpaceResult> response) {
                        ShelfSpaceResult resp = response.body();
                        if (resp != null) {
                            if (resp.getStatus().equalsIgnoreCase("Success")) {
                                int size = 0;
                                if (resp.getShelfSpaceDataList() != null) {
                                    size = resp.getShelfSpaceDataList().size();
                                }
                                if (size > 0) {
                                    txtShelfSpace.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < resp.getShelfSpaceDataList().size(); i++) {
                                        addViewForShelfSpace(resp.getShelfSpaceDataList().get(i));
                                    }
                                }
                            } else if (resp.getStatus().equalsIgnoreCase("Error")) {

                            } else if (resp.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ShelfSpaceResult> call, Throwable t) {
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches store check data for the intent's visit. It fills the brand activity and competition
     * sections separately, and each header is shown only when its exists flag is true and its list
     * is non-empty.
     */
    private void displayStoreCheckData() {
        try {
            if (cd.isConnectingToInternet()) {
                JSONObject jObjShelf = new JSONObject();
                jObjShelf.put("VisitID", intentId);
                Call<StoreCheckResult> call = RetrofitClient.getSalesPro(getApplicationContext()).getStoreCheckData(intentVisitData.getCustomerID(),intentVisitData.getID(),session.getCompanyID(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<StoreCheckResult>() {
                    @Override
                    public void onResponse(Call<StoreCheckResult> call, Response<StoreCheckResult> response) {
                        StoreCheckResult resp = response.body();
                        if (resp != null) {
                            if (resp.getStatus().equalsIgnoreCase("Success")) {
                                int size = 0;

                                // getData() is not null-checked, so a success status with no data
                                // throws here.
                                StoreCheckData storeCheckData = resp.getData();
                                if (storeCheckData.isVisitBrandActivityExists()  && storeCheckData.getStoreCheckVisitBrandActivityList() != null) {
                                    size = storeCheckData.getStoreCheckVisitBrandActivityList().size();
                                }
                                if (size > 0) {
                                    txtStoreCheckBrandActivity.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < storeCheckData.getStoreCheckVisitBrandActivityList().size(); i++) {
                                        addViewForVisitBrandActivity(storeCheckData.getStoreCheckVisitBrandActivityList().get(i));
                                    }
                                }

                                // Reset so that the competition section does not reuse the brand
                                // activity count.
                                size = 0;
                                if (storeCheckData.isVisitCompetitionExists() && storeCheckData.getStoreCheckVisitCompetitionActivityList() != null) {
                                    size = storeCheckData.getStoreCheckVisitCompetitionActivityList().size();
                                }
                                if (size > 0) {
                                    txtStoreCheckCompetition.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < storeCheckData.getStoreCheckVisitCompetitionActivityList().size(); i++) {
                                        addViewForVisitCompetitionActivity(storeCheckData.getStoreCheckVisitCompetitionActivityList().get(i));
                                    }
                                }
                            } else if (resp.getStatus().equalsIgnoreCase("Error")) {

                            } else if (resp.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<StoreCheckResult> call, Throwable t) {
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
