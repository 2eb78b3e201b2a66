/*
 * Lists resigned users for the session's company on the shared user-list layout, with the search
 * box hidden, a fixed heading, and tvFail shown in place of the list when there is nothing to
 * show. Loading starts from onCreateView when online and again from onResume through reload;
 * pull-to-refresh also calls reload, and each call sends a fresh request. getResignedUsers fetches
 * the inner ListView itself, because onCreateView can call it before onActivityCreated assigns
 * lvUsers. Each successful response builds a new ResignedUserAdapter from the rows and db.
 */
package bigbang.mobapp.supersales.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.ResignedUserAdapter;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.AllUserResult;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResignedUserFragment extends BaseFragment {

    /**
     * Assigned by getResignedUsers or by onActivityCreated, whichever runs first.
     */
    ListView lvUsers;

    @BindView(R.id.lv_users)
    PullToRefreshView mPullRefreshListView;

    @BindView(R.id.progressBar)
    ProgressBar progressDialog;

    @BindView(R.id.et_search)
    EditText etSearch;

    @BindView(R.id.txt_user_heading)
    TextView txtHeading;

    @BindView(R.id.tvFail)
    TextView tvFail;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_userlist, container, false);
        ButterKnife.bind(this, rootView);

        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.otf");

        setAppFont((ViewGroup) rootView.getRootView(), font);

        // This screen reuses the reporting list layout but offers no filtering, so the search box
        // is hidden.
        etSearch.setVisibility(View.GONE);
        txtHeading.setText("Resigned Sales Person");

        // Only this first load shows an offline message; getResignedUsers returns silently when
        // offline, so later reloads give no feedback.
        if (cd.isConnectingToInternet()) {
            getResignedUsers();
        } else {
            toast("Please check your network connectivity.");
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lvUsers = mPullRefreshListView.getRefreshableView();

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {

                reload();
            }
        });
    }

    /**
     * onRefreshComplete runs as soon as the request is enqueued, not when the response arrives.
     */
    private void reload() {

        getResignedUsers();
        mPullRefreshListView.onRefreshComplete();
    }

    private void getResignedUsers() {

        if (lvUsers == null) {
            lvUsers = mPullRefreshListView.getRefreshableView();
        }

        // Nothing changes when offline: no progress bar and the list is not cleared.
        if (!cd.isConnectingToInternet()) {
            return;
        }

        progressDialog.setVisibility(View.VISIBLE);

        // The request carries the session's company, user and token plus the fixed value
        // "SalesPro".
        Call<AllUserResult> call = RetrofitClient.getCommonService(getActivity().getApplicationContext()).
                getResignedUsers(session.getCompanyID(), "SalesPro", session.getUserID(), session.getTokenID());

        RetrofitAPICommons.enqueue(call, new Callback<AllUserResult>() {
            @Override
            public void onResponse(Call<AllUserResult> call, Response<AllUserResult> response) {

                try {
                    AllUserResult userResponse = response.body();

                    // The body is not null-checked, so a null body throws inside the try and
                    // reaches the catch, which hides the progress bar and shows tvFail.
                    if (userResponse.getStatus().equalsIgnoreCase("Success")) {

                        // Null data on success leaves the list and tvFail as they were; only a
                        // non-null empty list shows tvFail.
                        if (userResponse.getData() != null) {
                            ArrayList<UpdateUserData> listUsers = userResponse.getData();

                            // Exactly one of tvFail and the list is visible after this branch.
                            if(listUsers !=null && !listUsers.isEmpty()) {
                                tvFail.setVisibility(View.GONE);
                                lvUsers.setVisibility(View.VISIBLE);
                                ResignedUserAdapter adapter = new ResignedUserAdapter(getActivity(), listUsers, db);
                                lvUsers.setAdapter(adapter);
                            }else{
                                tvFail.setVisibility(View.VISIBLE);
                                lvUsers.setVisibility(View.GONE);
                            }

                        }

                    } else if (userResponse.getStatus().equalsIgnoreCase("Invalid Token")) {

                        // An invalid token logs the session out and then shows the server message.
                        session.logoutUser();
                        toast(userResponse.getMessage());

                    } else {

                        // Any other status, including "Error", shows the message and swaps the
                        // list for tvFail.
                        toast(userResponse.getMessage());
                        tvFail.setVisibility(View.VISIBLE);
                        lvUsers.setVisibility(View.GONE);
                    }

                    progressDialog.setVisibility(View.GONE);

                } catch (Exception e) {

                    progressDialog.setVisibility(View.GONE);
                    e.printStackTrace();
                    longToast("Unable to load resigned users, Please try again");
                    tvFail.setVisibility(View.VISIBLE);
                    lvUsers.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<AllUserResult> call, Throwable t) {

                progressDialog.setVisibility(View.GONE);
                Log.e("Resigned Sales Person", ">>" + t);
                longToast("Connection Timeout, Please try again");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs every time the fragment resumes, including its first display, so a request also
        // goes out right after the one onCreateView started.
        reload();
    }
}
