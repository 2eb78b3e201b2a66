/*
 * Shows a per-user order report for one end date as a pull-to-refresh list. getOrderReport posts
 * the user, company and date to the server and keeps the JSON reply in mainObject. itemClick turns
 * that reply into rows for whichever user is in the static createdBy: that user's own row, then
 * the people who report to them directly or through a dotted line, with lower users' counts and
 * amounts rolled into each report that has lower users, and finally a TOTAL row. itemClick is
 * public and the adapter receives this fragment. goBack calls itemClick again with another user
 * id, so the shown level changes without a new request.
 */
package bigbang.mobapp.supersales.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import bigbang.mobapp.supersales.DashboardActivity;
import bigbang.mobapp.supersales.HomeActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.OrderReportAdapter;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.OrderReportData;
import bigbang.mobapp.supersales.results.OrderReportResponse;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommonsLongTask;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderReportFragment extends BaseFragment {

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.list_order_report)
    PullToRefreshView mPullRefreshListView;

    /**
     * Inner ListView of the pull-to-refresh view, set in onCreateView and given a new adapter on
     * each load or level change.
     */
    ListView list;
    /**
     * All rows parsed from the last reply; it is replaced on each itemClick and also searched when
     * summing lower users.
     */
    ArrayList<OrderReportData> listData = new ArrayList<>();
    /**
     * Rows shown for the current level, ending with the TOTAL row when not empty. goBack reads its
     * first entry. That entry is the createdBy user's own row whenever one exists, because own
     * rows are added before any others.
     */
    ArrayList<OrderReportData> levelList = new ArrayList<>();

    @BindView(R.id.iv_back)
    ImageView ivBack;

    /**
     * Static, so the level being shown is shared by every instance of this fragment; onCreateView
     * resets it to the session user.
     */
    public static int createdBy;
    /**
     * Last parsed server reply; itemClick re-parses it through Gson on every call, and
     * showLoadError clears it.
     */
    private JSONObject mainObject;
    /**
     * End date to request; when null, getOrderReport falls back to DashboardActivity.date.
     */
    private String date;


    public OrderReportFragment() {
    }

    /**
     * Keeps the end date that getOrderReport sends instead of DashboardActivity.date.
     */
    public OrderReportFragment(String date) {
        this.date = date;
        Log.e("date", date);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_order_report, container, false);

        ButterKnife.bind(this, rootView);

        // The first level shown is the signed-in user's own.
        createdBy = session.getUserID();

        list = mPullRefreshListView.getRefreshableView();

        // A pull re-fetches the report when online. onRefreshComplete runs right away, before the
        // asynchronous reply, so the pull indicator closes while progressBar stays up until the
        // reply arrives.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (UIUtils.isOnline(getActivity())) {
                    getOrderReport();
                } else {
                    toast("Please check your network connectivity.");
                }
                mPullRefreshListView.onRefreshComplete();
            }
        });

        // Loads the report once when the view is made; offline, it only shows a toast and leaves
        // the list empty.
        if (UIUtils.isOnline(getActivity())) {
            getOrderReport();
        } else {
            toast("Please check your network connectivity.");
        }

        return rootView;
    }


    /**
     * Builds the request JSON and sends it through the long-task client with the user id and
     * token. A Success reply is handed to itemClick for the current level. A JSONException while
     * building the body hides the progress bar and sends nothing.
     */
    private void getOrderReport() {

        try {
            progressBar.setVisibility(View.VISIBLE);

            JSONObject jsonobject = new JSONObject();
            jsonobject.put("CreatedBy", session.getUserID());
            jsonobject.put("CompanyID", session.getCompanyID());

            if (date != null) {
                jsonobject.put("EndDate", date);
            } else {
                jsonobject.put("EndDate", DashboardActivity.date);
            }

            // A value longer than a plain ten-character date and holding a 'T' has a time part, so
            // it is converted from local time with UIUtils.localToUTCWithGMTEndDate; a bare date
            // is sent unchanged.
            if (jsonobject.getString("EndDate").contains("T") && jsonobject.getString("EndDate").length() > 10) {
                jsonobject.put("EndDate", UIUtils.localToUTCWithGMTEndDate(getActivity(), jsonobject.getString("EndDate")));
            }

            Log.e("data", jsonobject.toString());


            Call<String> call = RetrofitClient.getSalesProLongTask(getActivity().getApplicationContext()).getOrderReportForDay(jsonobject.toString(), session.getUserID(), session.getTokenID());

            RetrofitAPICommonsLongTask.enqueue(call, new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    progressBar.setVisibility(View.GONE);

                    try {
                        // A null body makes this constructor throw, which the NullPointerException
                        // catch below turns into a message.
                        mainObject = new JSONObject(response.body());


                        if (mainObject != null) {


                            // Status is matched with contains and tested in order: Success, then
                            // Error, then Invalid Token. Any other status leaves the list as it
                            // was.
                            if (mainObject.getString("status").contains("Success")) {

                                try {

                                    ivBack.setVisibility(View.GONE);

                                    // Redraws the level currently in createdBy, so a
                                    // pull-to-refresh keeps the user on the level they had opened.
                                    itemClick(createdBy);

                                } catch (Exception exp) {
                                    exp.printStackTrace();
                                }

                            } else if (mainObject.getString("status").contains("Error")) {

                                toast(mainObject.getString("message"));

                                try {

                                    // After showing the server's message, an Error reply empties
                                    // the list with an adapter over no rows.
                                    OrderReportAdapter adapter = new OrderReportAdapter(getActivity(), new ArrayList<OrderReportData>(), OrderReportFragment.this);

                                    list.setAdapter(adapter);

                                } catch (Exception exp) {
                                    exp.printStackTrace();
                                }

                            } else if (mainObject.getString("status").contains("Invalid Token")) {

                                // Invalid Token ends the session instead of showing data.
                                session.logoutUser();
                            }
                        }

                    } catch (NullPointerException npExp) {
                        Log.e("OrderReport", "exp ==> " + npExp);
                        showLoadError();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showLoadError();
                    }

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {

                    progressBar.setVisibility(View.GONE);

                    // A network failure or timeout only shows a toast; the list keeps its previous
                    // adapter.
                    longToast(getString(R.string.connection_timeout));
                }
            });

        } catch (JSONException e) {

            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * Shared by both parse failures. It drops the stale reply so a later itemClick doesn't parse
     * it again, and it empties the list when the fragment is still attached.
     */
    private void showLoadError() {
        mainObject = null;
        longToast("Unable to load the order report.");
        if (getActivity() != null)
            list.setAdapter(new OrderReportAdapter(getActivity(), new ArrayList<OrderReportData>(), OrderReportFragment.this));
    }


    /**
     * Rebuilds levelList for createdByID from mainObject without any network call. Rows are sorted
     * into the user's own row (color 1), direct or dotted-line reports with lower users (color 2)
     * and reports without them (color 3). Only color 2 and color 3 rows with RoleID above 5 are
     * kept. Each kept color 2 row gets its listed lower users' orders and amounts added in. A
     * TOTAL row then sums every shown row.
     */
    public void itemClick(final int createdByID) {
        createdBy = createdByID;

        // Clears the activity's isHomeOrder flag, so onResume won't reset the view to the session
        // user after a manual level change.
        if (getActivity() instanceof HomeActivity) {
            HomeActivity activity = (HomeActivity) getActivity();
            activity.isHomeOrder = false;
        } else if (getActivity() instanceof DashboardActivity) {
            DashboardActivity activity = (DashboardActivity) getActivity();
            activity.isHomeOrder = false;
        }

        // The back arrow shows only when viewing someone else's level.
        if (createdBy == session.getUserID()) {

            ivBack.setVisibility(View.GONE);

        } else {

            ivBack.setVisibility(View.VISIBLE);
        }

        listData = new ArrayList<>();
        OrderReportResponse orderReportResponse = new OrderReportResponse();
        Gson gson = new Gson();

        if (mainObject != null) {

            orderReportResponse = gson.fromJson(mainObject.toString(), OrderReportResponse.class);
        }

        listData = orderReportResponse.getData();

        levelList = new ArrayList<>();

        // When the reply has no data or the fragment is detached, levelList stays empty and the
        // current adapter is left in place.
        if (listData != null && getActivity() != null && listData.size() > 0) {


            ArrayList<OrderReportData> colorCodeList = new ArrayList<>();
            ArrayList<OrderReportData> colorCodeList3 = new ArrayList<>();

            ArrayList<OrderReportData> listColor2 = new ArrayList<>();
            ArrayList<OrderReportData> listColor3 = new ArrayList<>();


            for (int i = 0; i < listData.size(); i++) {

                // Any row with a dotted manager is flagged, whichever branch below it lands in.
                if (listData.get(i).getDottedManagerID() != 0) {
                    listData.get(i).setDottedUser(true);
                }

                // Branches are tested in order, so a row naming createdBy as both manager and
                // dotted manager takes a manager branch. Rows linked to createdBy by neither are
                // dropped. LowerHierarchyUsers is a comma-separated id list, and a blank list
                // chooses color 3 over color 2.
                if (createdBy == listData.get(i).getUserID()) {

                    listData.get(i).setColorCode(1);

                    levelList.add(listData.get(i));

                } else if (createdBy == listData.get(i).getManagerID() && listData.get(i).getLowerHierarchyUsers().trim().length() > 0) {

                    listData.get(i).setColorCode(2);

                    listColor2.add(listData.get(i));

                } else if (createdBy == listData.get(i).getManagerID() && listData.get(i).getLowerHierarchyUsers().trim().length() == 0) {

                    listData.get(i).setColorCode(3);

                    listColor3.add(listData.get(i));

                } else if (createdBy == listData.get(i).getDottedManagerID() && listData.get(i).getLowerHierarchyUsers().trim().length() > 0) {

                    listData.get(i).setColorCode(2);

                    listColor2.add(listData.get(i));

                } else if (createdBy == listData.get(i).getDottedManagerID() && listData.get(i).getLowerHierarchyUsers().trim().length() == 0) {

                    listData.get(i).setColorCode(3);

                    listColor3.add(listData.get(i));
                }
            }


            if (listColor2.size() > 0) {

                for (int i = 0; i < listColor2.size(); i++) {

                    // RoleID above 5 is the only filter on report rows; the user's own row is
                    // added regardless.
                    if (listColor2.get(i).getRoleID() > 5) {

                        colorCodeList.add(listColor2.get(i));

                    }
                }
            }


            if (listColor3.size() > 0) {
                for (int i = 0; i < listColor3.size(); i++) {

                    if (listColor3.get(i).getRoleID() > 5) {

                        colorCodeList3.add(listColor3.get(i));
                    }
                }
            }


            // Example: a color 2 row has 3 orders, amount 100 and lower users "12,15". User 12 has
            // 2 orders and 50, and user 15 is absent from listData. The row ends with 5 orders and
            // 150. Empty pieces, as from a trailing comma, are skipped. The sums are written into
            // the row objects and don't compound across calls, because each itemClick parses fresh
            // objects from mainObject.
            for(int l=0;l<colorCodeList.size();l++){

                String[] LowerUser = colorCodeList.get(l).getLowerHierarchyUsers().split(",");

                int GSO = colorCodeList.get(l).getGeneratedSalesOrder();
                double OT = colorCodeList.get(l).getTotalAmount();

                if (LowerUser != null && LowerUser.length > 0) {

                    for (int sum = 0; sum < LowerUser.length; sum++) {


                        // Because of the break, only the first listData row with a matching id is
                        // counted.
                        for (int v = 0; v < listData.size(); v++) {

                            if (LowerUser[sum].length() > 0) {

                                if (Integer.parseInt(LowerUser[sum]) == listData.get(v).getUserID()) {

                                    GSO = GSO + listData.get(v).getGeneratedSalesOrder();
                                    OT = OT + listData.get(v).getTotalAmount();

                                    break;

                                }
                            }
                        }
                    }
                }

                colorCodeList.get(l).setGeneratedSalesOrder(GSO);

                colorCodeList.get(l).setTotalAmount(OT);

                levelList.add(colorCodeList.get(l));

            }



            // Color 3 rows come after all color 2 rows, with their own figures unchanged.
            for(int n=0;n<colorCodeList3.size();n++){

                levelList.add(colorCodeList3.get(n));

            }


        }


        // The TOTAL row has UserID 0 and sums GeneratedSalesOrder and TotalAmount over every
        // listed row, the user's own row included; for example, rows of 5/150 and 2/40 give 7/190.
        if (levelList != null && getActivity() != null && levelList.size() > 0) {


            OrderReportData orl1 = new OrderReportData();

            orl1.setUserName("TOTAL");
            orl1.setUserID(0);

            int tempQty = 0;
            double tempAmount = 0.0;

            for (int i = 0; i < levelList.size(); i++) {

                tempQty = tempQty + levelList.get(i).getGeneratedSalesOrder();

                tempAmount = tempAmount + levelList.get(i).getTotalAmount();
            }

            orl1.setGeneratedSalesOrder(tempQty);

            orl1.setTotalAmount(tempAmount);

            levelList.add(orl1);

            OrderReportAdapter adapter = new OrderReportAdapter(getActivity(), levelList, OrderReportFragment.this);

            list.setAdapter(adapter);

        }

    }

    /**
     * Moves up one level: the new createdBy is the manager of levelList's first row. If that
     * manager's role in the local database is 6, the view jumps straight to the session user
     * instead. An empty levelList only hides the arrow.
     */
    @OnClick(R.id.iv_back)
    public void goBack() {

        if (levelList != null && levelList.size() > 0) {

            createdBy = levelList.get(0).getManagerID();
            if (db.getUserRole(createdBy) == 6) {
                itemClick(session.getUserID());
            } else {
                itemClick(createdBy);
            }
        } else {
            ivBack.setVisibility(View.GONE);
        }
    }


    /**
     * The view resets to the session user's level when three things hold: the hosting activity has
     * isHomeOrder set, its curPosition is 2, and the launching intent lacks a true "from" extra.
     * Both activity types are handled the same way.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() instanceof HomeActivity) {
            HomeActivity activity = (HomeActivity) getActivity();
            if (activity.isHomeOrder == true && HomeActivity.curPosition == 2) {
                if (!getActivity().getIntent().getBooleanExtra("from", false)) {
                    itemClick(session.getUserID());
                }
            }

        } else if (getActivity() instanceof DashboardActivity) {
            DashboardActivity activity = (DashboardActivity) getActivity();
            if (activity.isHomeOrder == true && DashboardActivity.curPosition == 2) {
                if (!getActivity().getIntent().getBooleanExtra("from", false)) {
                    itemClick(session.getUserID());
                }
            }
        }
    }
}
