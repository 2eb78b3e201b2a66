/*
 * Lists the users the current user has invited, in a pull-to-refresh list with a button that opens
 * AddUserActivity. onCreateView binds the views, sets the font and starts a load.
 * onActivityCreated takes the inner list and attaches the refresh listener, and onResume reloads
 * again, so each return to the fragment fetches the list anew. Every load sends the user id,
 * company id and token. On success it replaces the adapter and writes the count into the static
 * UserListActivity.countInvt.
 */
package bigbang.mobapp.supersales.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import bigbang.mobapp.supersales.AddUserActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.UserListActivity;
import bigbang.mobapp.supersales.adapter.InvitedUserListAdapter;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.InvitedUserData;
import bigbang.mobapp.supersales.results.InvitedUserResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InvitedUserFragment extends BaseFragment {


    @BindView(R.id.lv_invited_users)
    PullToRefreshView mPullRefreshListView;

    /**
     * Set in onActivityCreated; getInvitedUsers also fills it when it is null, because
     * onCreateView calls getInvitedUsers before onActivityCreated has run.
     */
    ListView lvUsers;

    @BindView(R.id.progressBar)
    ProgressBar progressDialog;

    /**
     * Replaced with a new adapter on each successful load rather than updated in place.
     */
    private InvitedUserListAdapter invitedUserListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.activity_invited_user, container, false);
        ButterKnife.bind(this, view);
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.otf");
        setAppFont((ViewGroup) (view.getRootView()), tf);


        // The toast appears only here; getInvitedUsers checks connectivity again and does nothing
        // when offline, so a refresh without a connection is silent.
        if (cd.isConnectingToInternet()) {

            getInvitedUsers();
        } else {
            toast("Please check your network connectivity.");

        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lvUsers = mPullRefreshListView.getRefreshableView();
        mPullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        reload();

                    }


                });
    }



    /**
     * The binding class routes clicks on fab_add_user to this method.
     */
    @OnClick(R.id.fab_add_user)
    public void addUser() {
        startActivity(AddUserActivity.class);
    }


    /**
     * The refresh indicator is stopped as soon as the request is queued; when offline,
     * getInvitedUsers sends nothing, so the pull simply ends.
     */
    private void reload() {
        getInvitedUsers();
        mPullRefreshListView.onRefreshComplete();
    }


    private void getInvitedUsers() {
        // Guards the case where the load starts before onActivityCreated has assigned lvUsers.
        if (lvUsers == null)
            lvUsers = mPullRefreshListView.getRefreshableView();
        // check for Internet status
        if (cd.isConnectingToInternet()) {
            // internet present

            progressDialog.setVisibility(View.VISIBLE);

            // The fixed "SalesPro" string is sent along with the user id, company id and token on
            // every request.
            RetrofitAPICommons.enqueue(RetrofitClient.getCommonService(getActivity().getApplicationContext())
                            .invitedMembers(session.getUserID(), session.getCompanyID(), "SalesPro",
                                    session.getTokenID()),
                    new Callback<InvitedUserResult>() {
                        @Override
                        public void onResponse(Call<InvitedUserResult> call, Response<InvitedUserResult> response) {
                            try {
                                InvitedUserResult resultResponseUserList = response.body();
                                // A null body throws here and is caught below, which hides the
                                // progress bar and shows a message.
                                if (resultResponseUserList.getStatus().equalsIgnoreCase("Success")) {
                                    // A success response with null data leaves the current adapter
                                    // and countInvt unchanged.
                                    if (resultResponseUserList.getData() != null) {

                                        ArrayList<InvitedUserData> usersData = resultResponseUserList.getData();
                                        if (usersData != null) {

                                            invitedUserListAdapter = new InvitedUserListAdapter(getActivity(), usersData);
                                            lvUsers.setAdapter(invitedUserListAdapter);
                                            // The list size goes into the static
                                            // UserListActivity.countInvt before setInvtCounter is
                                            // called; for example, three invited users give
                                            // countInvt 3.
                                            UserListActivity.countInvt = usersData.size();
                                            new UserListActivity().setInvtCounter();


                                        } else {
                                            UserListActivity.countInvt = 0;
                                        }
                                    }

                                } else if (resultResponseUserList.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    // On an invalid token, the session is logged out, the server's
                                    // message is shown and the count is reset to 0; the list
                                    // itself is left as it was.
                                    session.logoutUser();
                                    toast(resultResponseUserList.getMessage());
                                    UserListActivity.countInvt = 0;


                                } else {
                                    toast(resultResponseUserList.getMessage());
                                }
                                // This runs only after the status has been handled; any exception
                                // above skips it, and the catch block hides the bar instead.
                                progressDialog.setVisibility(View.GONE);

                            } catch (Exception exp) {
                                progressDialog.setVisibility(View.GONE);
                                exp.printStackTrace();
                                longToast("Unable to load invited users, Please try again");
                            }
                        }

                        @Override
                        public void onFailure(Call<InvitedUserResult> call, Throwable t) {
                            // A network failure leaves both the list and countInvt as they were.
                            progressDialog.setVisibility(View.GONE);

                            Log.e("Invited Sales Person", ">>" + t);

                            longToast("Connection Timeout, Please try again");
                        }
                    });

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreateView, so coming back from
        // AddUserActivity fetches the list again.
        reload();

    }
}
