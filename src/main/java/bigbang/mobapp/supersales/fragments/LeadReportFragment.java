/*
 * Loads a day's lead report for the signed-in user and shows it as a tiered list that ends in a
 * TOTAL row. getLeadReport posts the user, company and end date and keeps the parsed reply in
 * mainObject. On success it hands off to itemClick, which builds the rows for whichever user
 * createdBy names: that user's own row, subordinates whose counts are rolled up from their lower
 * hierarchy, and plain team members. goBack, onResume and any other caller of itemClick reuse the
 * same stored reply, so changing level sends no new request. The static createdBy is shared by
 * every instance and is reset to the session user in each onCreateView.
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
import bigbang.mobapp.supersales.adapter.LeadReportAdapter;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.LeadReportData;
import bigbang.mobapp.supersales.results.LeadReportResponse;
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

public class LeadReportFragment extends BaseFragment {

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.list_lead_report)
    PullToRefreshView mPullRefreshListView;

    @BindView(R.id.iv_back)
    ImageView ivBack;

    ListView list;

    /**
     * Rows parsed from the stored reply. It is replaced on each itemClick and is also searched
     * when summing a subordinate's lower hierarchy.
     */
    ArrayList<LeadReportData> listData = new ArrayList<>();
    /**
     * Rows currently shown, in display order: own row, rolled-up subordinates, team members, then
     * the TOTAL row. goBack reads its first element to find the level above.
     */
    ArrayList<LeadReportData> levelList = new ArrayList<>();

    /**
     * User whose level is shown. It is static and public, so it is shared across instances and
     * outlives the fragment; itemClick and goBack overwrite it.
     */
    public static int createdBy;

    /**
     * Last parsed report reply. itemClick rebuilds every level from it, and showLoadError clears
     * it so a failed load is not redrawn from the old reply.
     */
    private JSONObject mainObject;
    /**
     * End date from the one-argument constructor. When it is null, getLeadReport falls back to
     * DashboardActivity.date.
     */
    private String date;

    public LeadReportFragment(String date) {
        this.date = date;
        Log.e("date",date);
    }

    /**
     * The system re-creates fragments through this constructor, so date is null then and the
     * dashboard's date is used.
     */
    public LeadReportFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_lead_report, container, false);

        ButterKnife.bind(this, view);

        // Each new view starts at the session user's own level.
        createdBy = session.getUserID();

        list = mPullRefreshListView.getRefreshableView();
        // onRefreshComplete runs as soon as the request is queued, so the progress bar, not the
        // pull indicator, shows the pending load.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (UIUtils.isOnline(getActivity())) {
                    getLeadReport();
                } else {
                    toast("Please check your network connectivity.");
                }
                mPullRefreshListView.onRefreshComplete();
            }
        });

        // Initial load. When offline, the list stays empty and only a toast is shown.
        if (UIUtils.isOnline(getActivity())) {
            getLeadReport();
        } else {
            toast("Please check your network connectivity.");
        }
        return view;
    }

    /**
     * Builds the request body, queues it on the long-task client and routes the reply. Success
     * goes to itemClick for the current createdBy, Error shows the server message over an empty
     * list, and Invalid Token logs the user out. A JSONException while building the body hides the
     * progress bar and sends nothing.
     */
    private void getLeadReport() {
        try {
            progressBar.setVisibility(View.VISIBLE);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("CreatedBy", session.getUserID());
            jsonObject.put("CompanyID", session.getCompanyID());
            if (date != null)
                jsonObject.put("EndDate", date);
            else
            jsonObject.put("EndDate", DashboardActivity.date);

            // An end date with a time part (it contains 'T' and is longer than ten characters) is
            // converted to UTC by UIUtils; a bare ten-character date is sent unchanged.
            if (jsonObject.getString("EndDate").contains("T") && jsonObject.getString("EndDate").length() > 10)
                jsonObject.put("EndDate", UIUtils.localToUTCWithGMTEndDate(getActivity(), jsonObject.getString("EndDate")));

            Log.e("data", jsonObject.toString());
            RetrofitAPICommonsLongTask.enqueue(
                    RetrofitClient.getSalesProLongTask(getActivity().getApplicationContext())
                            .getLeadReportForDay(jsonObject.toString(), session.getUserID(), session.getTokenID()),
                    new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            progressBar.setVisibility(View.GONE);

                            try {
                                // A null body, as on an HTTP error response, makes the JSONObject
                                // constructor throw, which the NullPointerException catch below
                                // turns into a message.
                                mainObject = new JSONObject(response.body());
                                if (mainObject != null) {
                                    // Status is matched with contains, so any status text that
                                    // includes 'Success' counts, and the branches are tried in
                                    // this order.
                                    if (mainObject.getString("status").contains("Success")) {
                                        try {
                                            // Redraws the level held in createdBy from the new
                                            // reply. itemClick sets the back arrow's visibility
                                            // again afterwards.
                                            ivBack.setVisibility(View.GONE);
                                            itemClick(createdBy);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else if (mainObject.getString("status").contains("Error")) {
                                        toast(mainObject.getString("message"));
                                        try {
                                            // Replaces any earlier rows with an empty list so old
                                            // figures are not left on screen.
                                            LeadReportAdapter adapter = new LeadReportAdapter(getActivity(), new ArrayList<LeadReportData>(), LeadReportFragment.this);
                                            list.setAdapter(adapter);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else if (mainObject.getString("status").contains("Invalid Token")) {
                                        session.logoutUser();
                                    }
                                }

                            } catch (NullPointerException n) {
                                Log.e("LeadReport", "exp ==> " + n);
                                showLoadError();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showLoadError();
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            progressBar.setVisibility(View.GONE);
                            // The reply can arrive after the fragment has detached, when
                            // getActivity is null and getString could not be called.
                            if (getActivity() != null) {
                                longToast(getActivity().getString(R.string.connection_timeout));
                            }
                        }
                    });
        } catch (JSONException e) {
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * Both parse failures use this: it drops the stored reply and empties the list. The adapter is
     * replaced only while the fragment is attached, since the adapter needs the activity.
     */
    private void showLoadError() {
        mainObject = null;
        longToast("Unable to load the lead report.");
        if (getActivity() != null)
            list.setAdapter(new LeadReportAdapter(getActivity(), new ArrayList<LeadReportData>(), LeadReportFragment.this));
    }

    /**
     * Rebuilds the visible rows for the given user from mainObject. It also clears the host
     * activity's isHomeLead flag so onResume does not jump back to the session user's level.
     */
    public void itemClick(int CreatedID) {

        createdBy = CreatedID;

        if (getActivity() instanceof HomeActivity) {
            HomeActivity.isHomeLead = false;
        } else if (getActivity() instanceof DashboardActivity) {
            DashboardActivity.isHomeLead = false;
        }

        // The back arrow shows only below the session user's own level.
        if (createdBy == session.getUserID())
            ivBack.setVisibility(View.GONE);
        else
            ivBack.setVisibility(View.VISIBLE);

        listData = new ArrayList<>();

        Gson gson = new Gson();

        LeadReportResponse leadReportResponse = new LeadReportResponse();

        // Without a stored reply, the rows come from an empty LeadReportResponse.
        if (mainObject != null)
            leadReportResponse = gson.fromJson(mainObject.toString(), LeadReportResponse.class);

        listData = leadReportResponse.getData();

        levelList = new ArrayList<>();

        // Rows are sorted by their link to createdBy: colour code 1 is the user's own row, 2 is a
        // report who has a lower hierarchy, 3 is one who has none.
        if (listData != null && getActivity() != null && listData.size() > 0) {
            ArrayList<LeadReportData> colorList = new ArrayList<>();
            ArrayList<LeadReportData> leadList = new ArrayList<>();
            ArrayList<LeadReportData> lowerHierarchyList = new ArrayList<>();
            ArrayList<LeadReportData> teamList = new ArrayList<>();

            for (int i = 0; i < listData.size(); i++) {

                // Any row with a dotted manager is flagged, whatever its link to createdBy.
                if (listData.get(i).getDottedManagerID() != 0)
                    listData.get(i).setDottedUser(true);

                if (createdBy == listData.get(i).getUserID()) {
                    listData.get(i).setColorCode(1);
                    levelList.add(listData.get(i));
                } else if (createdBy == listData.get(i).getManagerID() && listData.get(i).getLowerHierarchyUsers().trim().length() > 0) {
                    listData.get(i).setColorCode(2);
                    lowerHierarchyList.add(listData.get(i));

                } else if (createdBy == listData.get(i).getManagerID() && listData.get(i).getLowerHierarchyUsers().trim().length() == 0) {
                    listData.get(i).setColorCode(3);
                    teamList.add(listData.get(i));

                } else if (createdBy == listData.get(i).getDottedManagerID() && listData.get(i).getLowerHierarchyUsers().trim().length() > 0) {
                    listData.get(i).setColorCode(2);
                    lowerHierarchyList.add(listData.get(i));
                }
                else if (createdBy == listData.get(i).getDottedManagerID() && listData.get(i).getLowerHierarchyUsers().trim().length() == 0) {
                    listData.get(i).setColorCode(3);
                    teamList.add(listData.get(i));
                }
            }

            // From both groups, only rows with RoleID above 5 are kept.
            for (int i = 0; i < lowerHierarchyList.size(); i++) {
                if (lowerHierarchyList.get(i).getRoleID() > 5) {
                    colorList.add(lowerHierarchyList.get(i));
                }
            }

            for (int i = 0; i < teamList.size(); i++) {
                if (teamList.get(i).getRoleID() > 5) {
                    leadList.add(teamList.get(i));
                }
            }

            // Adds each listed lower-hierarchy user's counts to the subordinate's own. Example:
            // own assigned 3 with LowerHierarchyUsers '12,15', where user 12 has 4 and user 15 has
            // 2, gives 3 + 4 + 2 = 9. Empty segments from the split are skipped, and the inner
            // loop stops at the first row whose ID matches.
            for (int i = 0; i < colorList.size(); i++) {
                String[] subset = colorList.get(i).getLowerHierarchyUsers().split(",");
                int assignedLead = colorList.get(i).getAssignedLead();
                int generatedLead = colorList.get(i).getGeneratedLead();
                int updatedLead = colorList.get(i).getUpdatedLead();

                if (subset != null && subset.length > 0) {
                    for (int j = 0; j < subset.length; j++) {

                        for (int k = 0; k < listData.size(); k++) {
                            if (subset[j].length() > 0) {
                                if (Integer.parseInt(subset[j]) == listData.get(k).getUserID()) {
                                    assignedLead += listData.get(k).getAssignedLead();
                                    generatedLead += listData.get(k).getGeneratedLead();
                                    updatedLead += listData.get(k).getUpdatedLead();
                                    break;
                                }
                            }
                        }
                    }
                }

                // The sums are written into row objects that the next itemClick discards, because
                // it parses mainObject afresh, so counts are not added twice.
                colorList.get(i).setAssignedLead(assignedLead);
                colorList.get(i).setGeneratedLead(generatedLead);
                colorList.get(i).setUpdatedLead(updatedLead);

                levelList.add(colorList.get(i));
            }

            for (int i = 0; i < leadList.size(); i++) {
                levelList.add(leadList.get(i));
            }
        }

        // The TOTAL row has user ID 0 and sums every row above it, including the rolled-up
        // subordinate counts. Example: own 2, subordinate 9 and team member 1 assigned give a
        // total of 12. With no rows, the adapter is left as it was.
        if (levelList != null && getActivity() != null && levelList.size() > 0) {

            LeadReportData leadReportData = new LeadReportData();
            leadReportData.setUserName("TOTAL");
            leadReportData.setUserID(0);
            int totalAssigned = 0, totalGenerated = 0, totalUpdated = 0;
            for (int i = 0; i < levelList.size(); i++) {
                totalAssigned += levelList.get(i).getAssignedLead();
                totalGenerated += levelList.get(i).getGeneratedLead();
                totalUpdated += levelList.get(i).getUpdatedLead();
            }
            leadReportData.setAssignedLead(totalAssigned);
            leadReportData.setGeneratedLead(totalGenerated);
            leadReportData.setUpdatedLead(totalUpdated);

            levelList.add(leadReportData);

            LeadReportAdapter adapter = new LeadReportAdapter(getActivity(), levelList, LeadReportFragment.this);
            list.setAdapter(adapter);
        }
    }

    /**
     * Moves up one level to the manager of the first shown row, which is createdBy's own row when
     * the reply holds one. When the local database gives that manager role 6, the view goes to the
     * session user instead.
     */
    @OnClick(R.id.iv_back)
    public void goBack() {
        if (levelList != null && levelList.size() > 0) {
            createdBy = levelList.get(0).getManagerID();
            if (db.getUserRole(createdBy) == 6)
                itemClick(session.getUserID());
            else
                itemClick(createdBy);
        } else {
            ivBack.setVisibility(View.GONE);
        }
    }

    /**
     * The view resets to the session user's level from the stored reply only when the host's
     * isHomeLead flag is set, its curPosition is 1, and the launching intent's boolean extra
     * 'from' is false or absent.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof HomeActivity) {
            if (((HomeActivity) getActivity()).isHomeLead && ((HomeActivity) getActivity()).curPosition == 1) {
                if (!getActivity().getIntent().getBooleanExtra("from", false))
                    itemClick(session.getUserID());
            }
        } else if (getActivity() instanceof DashboardActivity) {
            if (((DashboardActivity) getActivity()).isHomeLead && ((DashboardActivity) getActivity()).curPosition == 1) {
                if (!getActivity().getIntent().getBooleanExtra("from", false))
                    itemClick(session.getUserID());
            }
        }
    }
}
