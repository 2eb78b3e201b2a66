/*
 * Shows one day's visit report as a team hierarchy for the user in createdBy. getVisitReport sends
 * the session user, company and end date, then keeps the raw JSON response in mainObject.
 * itemClick rebuilds the visible list from that stored JSON for whichever user is the current
 * root. It lists that user's own rows first, then subordinates whose counts include their whole
 * team, then subordinates with no team, and finally a TOTAL row. The fragment is passed to
 * VisitReportAdapter and itemClick is public, so the list can move down a level. goBack moves up
 * one level, and onResume can reset the view to the session user.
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
import bigbang.mobapp.supersales.adapter.VisitReportAdapter;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.VisitReportData;
import bigbang.mobapp.supersales.results.VisitReportResponse;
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

public class VisitReportFragment extends BaseFragment {

    @BindView(R.id.list_visit_report)
    PullToRefreshView mPullRefreshListView;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * This field is static, so every instance shares it. It holds the user whose team is shown.
     * onCreateView sets it to the session user, and itemClick and goBack change it.
     */
    public static int createdBy;
    ListView list;
    /**
     * listData and levelList are replaced on every itemClick call. goBack reads the first row of
     * levelList to find the level above.
     */
    private ArrayList<VisitReportData> listData = new ArrayList<>();
    private ArrayList<VisitReportData> levelList = new ArrayList<>();
    /**
     * Holds the last parsed response. itemClick parses it again with Gson on every call, so its
     * in-place summing starts from fresh rows each time and never builds up across redraws.
     */
    private JSONObject mainObject = new JSONObject();
    /**
     * Stays null when the no-argument constructor is used. In that case getVisitReport sends
     * DashboardActivity.date as EndDate.
     */
    private String date;

    public VisitReportFragment() {
        // Required empty public constructor
    }

    public VisitReportFragment(String date) {
        this.date = date;
        Log.e("date", date);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_visit_report, container, false);
        ButterKnife.bind(this, v);

        createdBy = session.getUserID();

        list = mPullRefreshListView.getRefreshableView();
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (UIUtils.isOnline(getActivity())) {
                    getVisitReport();
                } else {
                    toast("Please check your network connectivity.");
                }
                // This runs right after the request is queued, not when the response arrives.
                mPullRefreshListView.onRefreshComplete();
            }
        });

        if (UIUtils.isOnline(getActivity())) {
            getVisitReport();
        } else {
            toast("Please check your network connectivity.");
        }

        return v;
    }


    /**
     * Builds a JSON body with CreatedBy, CompanyID and EndDate and queues it on the long-task
     * client, with the user and token passed separately. Only a JSONException while building the
     * body is caught here. That path hides the progress bar and sends nothing.
     */
    private void getVisitReport() {
        try {
            progressBar.setVisibility(View.VISIBLE);

            JSONObject obj = new JSONObject();
            obj.put("CreatedBy", session.getUserID());
            obj.put("CompanyID", session.getCompanyID());

            if (date != null) {
                obj.put("EndDate", date);
            } else {
                obj.put("EndDate", DashboardActivity.date);
            }

            Log.e("data", obj.toString());


            // The value is converted through UIUtils only when it contains "T" and is longer than
            // ten characters. A ten-character date string is sent unchanged.
            if (obj.getString("EndDate").contains("T") && obj.getString("EndDate").length() > 10) {
                String dateforDashboard = UIUtils.localToUTCWithGMTEndDate(getActivity(), obj.getString("EndDate"));
                obj.put("EndDate", dateforDashboard);
            }

            RetrofitAPICommonsLongTask.enqueue(RetrofitClient.getSalesProLongTask(getActivity().getApplicationContext()).getVisitReportForDay(obj.toString(),
                    session.getUserID(), session.getTokenID()), new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    progressBar.setVisibility(View.GONE);

                    try {
                        // The body arrives as a raw string and is parsed here. Status checks use
                        // contains, so a status such as "Success" matches anywhere in the text.
                        JSONObject jsonObject = new JSONObject(response.body());
                        mainObject = jsonObject;
                        if (mainObject != null) {
                            if (mainObject.getString("status").contains("Success")) {

                                try {
                                    ivBack.setVisibility(View.GONE);
                                    // Draws the tree for the current static createdBy. That is the
                                    // session user unless a drill-down has changed it.
                                    itemClick(createdBy);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (mainObject.getString("status").contains("Error")) {
                                toast(mainObject.getString("message"));
                                try {
                                    // On error the list is cleared by attaching an adapter with an
                                    // empty list, after the server message is shown.
                                    ArrayList<VisitReportData> listData = new ArrayList<VisitReportData>();
                                    VisitReportAdapter manageAdapter = new VisitReportAdapter(getActivity(), listData, VisitReportFragment.this);
                                    list.setAdapter(manageAdapter);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (mainObject.getString("status").contains("Invalid Token")) {
                                session.logoutUser();
                            }
                        }

                    } catch (NullPointerException e) {
                        Log.e("VisitReport", "exp ==> " + e);
                        showLoadError();
                    } catch (Exception e) {
                        e.printStackTrace();
                        showLoadError();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {

                    progressBar.setVisibility(View.GONE);

                    // The activity may be gone by the time the failure arrives, so the toast is
                    // skipped in that case.
                    if (getActivity() != null)
                        longToast(getActivity().getString(R.string.connection_timeout));

                    Log.e("onFailure", "Visit Dashboard API Exp: " + t.getMessage());
                    t.printStackTrace();
                }
            });
        } catch (JSONException e) {
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    private void showLoadError() {
        mainObject = new JSONObject();
        longToast("Unable to load the visit report.");
        if (getActivity() != null)
            list.setAdapter(new VisitReportAdapter(getActivity(), new ArrayList<VisitReportData>(), VisitReportFragment.this));
    }


    /**
     * Makes the given user the root and rebuilds levelList from mainObject. Rows whose UserID is
     * the root come first with color 1. Direct or dotted-line reports with a non-blank
     * LowerHierarchyUsers get color 2, and those with a blank one get color 3. Both groups keep
     * only RoleID above 5. Each color-2 row's counts are increased by the rows it lists, and a
     * TOTAL row is added. The adapter is replaced only if at least one row survives.
     */
    public void itemClick(int createdBy) {

        this.createdBy = createdBy;

        if (getActivity() instanceof HomeActivity) {
            HomeActivity homeActivity = (HomeActivity) getActivity();
            // Clearing isHomeVisit on the host stops onResume from resetting the view to the
            // session user again.
            homeActivity.isHomeVisit = false;

        } else if (getActivity() instanceof DashboardActivity) {
            DashboardActivity homeActivity = (DashboardActivity) getActivity();
            homeActivity.isHomeVisit = false;
        }

        // The back icon appears only when a team other than the session user's is shown.
        if (this.createdBy == session.getUserID()) {
            ivBack.setVisibility(View.GONE);
        } else {
            ivBack.setVisibility(View.VISIBLE);
        }

        listData = new ArrayList<VisitReportData>();
        VisitReportResponse result = new VisitReportResponse();
        Gson gson = new Gson();
        result = gson.fromJson(mainObject.toString(), VisitReportResponse.class);
        listData = result.getData();

        levelList = new ArrayList<VisitReportData>();

        ArrayList<VisitReportData> tempList1 = new ArrayList<VisitReportData>();
        ArrayList<VisitReportData> tempList2 = new ArrayList<VisitReportData>();
        ArrayList<VisitReportData> tempList1_1 = new ArrayList<VisitReportData>();
        ArrayList<VisitReportData> tempList2_1 = new ArrayList<VisitReportData>();

        if (listData != null && getActivity() != null && listData.size() > 0) {

            for (int i = 0; i < listData.size(); i++) {

                // Any nonzero DottedManagerID marks the row as dotted. This is independent of the
                // grouping below.
                if (listData.get(i).getDottedManagerID() != 0) {
                    listData.get(i).setDottedUser(true);
                }

                // The first matching branch wins. Rows that match none of the branches are left
                // out of the view.
                if (VisitReportFragment.this.createdBy == listData.get(i).getUserID()) {
                    listData.get(i).setColorCode(1);
                    levelList.add(listData.get(i));

                } else if (VisitReportFragment.this.createdBy == listData.get(i).getManagerID() && listData.get(i).getLowerHierarchyUsers().trim().length() > 0) {
                    listData.get(i).setColorCode(2);
                    tempList1_1.add(listData.get(i));

                } else if (VisitReportFragment.this.createdBy == listData.get(i).getManagerID() && listData.get(i).getLowerHierarchyUsers().trim().length() == 0) {
                    listData.get(i).setColorCode(3);
                    tempList2_1.add(listData.get(i));

                } else if (VisitReportFragment.this.createdBy == listData.get(i).getDottedManagerID() && listData.get(i).getLowerHierarchyUsers().trim().length() > 0) {
                    listData.get(i).setColorCode(2);
                    tempList1_1.add(listData.get(i));

                } else if (VisitReportFragment.this.createdBy == listData.get(i).getDottedManagerID() && listData.get(i).getLowerHierarchyUsers().trim().length() == 0) {
                    listData.get(i).setColorCode(3);
                    tempList2_1.add(listData.get(i));
                }
            }

            if (tempList1_1.size() > 0) {
                for (int i = 0; i < tempList1_1.size(); i++) {
                    // For example, a report with RoleID 5 is dropped and one with RoleID 6 is
                    // kept.
                    if (tempList1_1.get(i).getRoleID() > 5) {
                        tempList1.add(tempList1_1.get(i));
                    }
                }
            }

            if (tempList2_1.size() > 0) {
                for (int i = 0; i < tempList2_1.size(); i++) {
                    if (tempList2_1.get(i).getRoleID() > 5) {
                        tempList2.add(tempList2_1.get(i));
                    }
                }
            }

            // Adds the four visit counts of every user listed in the row's LowerHierarchyUsers to
            // that row. For example, a row with actual 2 and the list "12,13", where user 12 has 3
            // and user 13 has 1, ends with actual 6. This changes the parsed row in place.
            for (int i = 0; i < tempList1.size(); i++) {
                String HierarchyArray[] = tempList1.get(i).getLowerHierarchyUsers().split(",");

                int actual = tempList1.get(i).getActualVisit();
                int planned = tempList1.get(i).getPlannedVisit();
                int missed = tempList1.get(i).getMissedVisit();
                int updated = tempList1.get(i).getUpdatedVisit();

                if (HierarchyArray != null && HierarchyArray.length > 0) {
                    for (int k = 0; k < HierarchyArray.length; k++) {

                        for (int j = 0; j < listData.size(); j++) {

                            // Empty tokens, as in "12,,13", are skipped. The break means only the
                            // first row with a matching UserID is counted. A non-numeric token
                            // throws NumberFormatException out of itemClick.
                            if (HierarchyArray[k].length() > 0) {
                                if (Integer.parseInt(HierarchyArray[k]) == listData.get(j).getUserID()) {
                                    actual = actual + listData.get(j).getActualVisit();
                                    planned = planned + listData.get(j).getPlannedVisit();
                                    missed = missed + listData.get(j).getMissedVisit();
                                    updated = updated + listData.get(j).getUpdatedVisit();
                                    break;
                                }
                            }
                        }
                    }
                }

                tempList1.get(i).setActualVisit(actual);
                tempList1.get(i).setPlannedVisit(planned);
                tempList1.get(i).setMissedVisit(missed);
                tempList1.get(i).setUpdatedVisit(updated);

                levelList.add(tempList1.get(i));
            }

            // Rows with no team go after all aggregated rows, so the order is the root, then the
            // color-2 rows, then the color-3 rows.
            for (int k = 0; k < tempList2.size(); k++) {
                levelList.add(tempList2.get(k));
            }
        }

        if (levelList != null && getActivity() != null && levelList.size() > 0) {

            VisitReportData data = new VisitReportData();
            data.setUserName("TOTAL");
            data.setUserID(0);
            int planned = 0;
            int actual = 0;
            int missed = 0;
            int updated = 0;

            // The TOTAL sums every row in levelList, including color-2 rows that already carry
            // their team's sums.
            for (int i = 0; i < levelList.size(); i++) {
                planned += levelList.get(i).getPlannedVisit();
                actual += levelList.get(i).getActualVisit();
                missed += levelList.get(i).getMissedVisit();
                updated += levelList.get(i).getUpdatedVisit();
            }

            data.setPlannedVisit(planned);
            data.setActualVisit(actual);
            data.setMissedVisit(missed);
            data.setUpdatedVisit(updated);

            // TOTAL is always the last row and has UserID 0.
            levelList.add(data);

            VisitReportAdapter manageAdapter = new VisitReportAdapter(getActivity(), levelList, VisitReportFragment.this);
            list.setAdapter(manageAdapter);
        }

    }

    /**
     * Moves up one level. With levelList non-empty, the back icon stays as itemClick sets it. With
     * it empty, the icon is only hidden.
     */
    @OnClick(R.id.iv_back)
    public void goBack() {

        if (levelList != null && levelList.size() > 0) {

            // When the root has its own row, it is first in levelList, so its ManagerID becomes
            // the new root.
            createdBy = levelList.get(0).getManagerID();

            // If the local database gives that manager role 6, the view goes back to the session
            // user instead of that manager.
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
     * Redraws the tree for the session user from the stored response under three conditions. The
     * host's isHomeVisit must be set, its curPosition must be 0, and its intent must not carry a
     * true "from" extra. No new request is made here.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() instanceof HomeActivity) {
            HomeActivity homeActivity = (HomeActivity) getActivity();

            if (homeActivity.isHomeVisit) {
                homeActivity = (HomeActivity) getActivity();
                if (homeActivity.curPosition == 0 && !getActivity().getIntent().getBooleanExtra("from", false)) {
                    itemClick(session.getUserID());
                }
            }
        } else if (getActivity() instanceof DashboardActivity) {
            DashboardActivity homeActivity = (DashboardActivity) getActivity();

            if (homeActivity.isHomeVisit) {
                homeActivity = (DashboardActivity) getActivity();
                if (homeActivity.curPosition == 0 && !getActivity().getIntent().getBooleanExtra("from", false)) {
                    itemClick(session.getUserID());
                }
            }
        }
    }
}
