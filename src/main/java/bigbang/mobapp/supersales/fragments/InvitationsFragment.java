/*
 * Shows the current user's invitations in a pull-to-refresh list. onCreateView binds the views,
 * applies the Roboto font, connects the pull gesture to reload, and loads the list once if a
 * connection is present. reload and getInvitation share the same queued request. Its callback
 * either fills the list, logs the user out on an invalid token, or shows the server's message.
 * getInvitation reads views that are set in onCreateView, so it can only run after onCreateView.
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
import android.widget.TextView;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.InvitationAdapter;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.InvitationData;
import bigbang.mobapp.supersales.results.InvitationResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InvitationsFragment extends BaseFragment{


    @BindView(R.id.lv_invitations)
    PullToRefreshView mPullRefreshListView;
    @BindView(R.id.tvFail)
    TextView tvFail;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;


    /**
     * The inner ListView of the pull-to-refresh view; it is set in onCreateView, and every
     * successful response sets its adapter.
     */
    ListView lvInvitations;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invitation, container, false);
        ButterKnife.bind(this, view);
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.otf");
        setAppFont((ViewGroup) (view.getRootView()), tf);

        // This must come after ButterKnife.bind, because mPullRefreshListView is still null before
        // binding.
        lvInvitations = mPullRefreshListView.getRefreshableView();
        mPullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener()
                {
                    @Override
                    public void onRefresh() {
                        reload();

                    }


                });

        // Without a connection no request is sent, and the list has no adapter until a later
        // refresh succeeds.
        if (cd.isConnectingToInternet()) {
            // internet present
            getInvitation();

        } else {

            toast("Please check your network connectivity.");

        }
        return view;
    }





    /**
     * Both branches end the refresh animation as soon as the request has been queued, not when the
     * response arrives.
     */
    private void reload() {
        if (cd.isConnectingToInternet()) {
            getInvitation();
            mPullRefreshListView.onRefreshComplete();
        } else {
            toast(getResources().getString(R.string.no_internet));
            mPullRefreshListView.onRefreshComplete();
        }

    }



    public void getInvitation() {
        // The bar is shown here and hidden at the top of both onResponse and onFailure, so it
        // stays visible only while the request is pending.
        progressBar.setVisibility(View.VISIBLE);

        // Mobile number, user id and token come from the session; the call is asynchronous, so
        // getInvitation returns before the list changes.
        RetrofitAPICommons.enqueue(RetrofitClient.getCommonService(getActivity().getApplicationContext())
                .getInvitation(session.getMobileNo(), session.getUserID(), session.getTokenID()), new Callback<InvitationResult>() {
            @Override
            public void onResponse(Call<InvitationResult> call, Response<InvitationResult> response) {

                progressBar.setVisibility(View.GONE);
                // Retrofit gives a null body for non-success HTTP codes; in that case nothing
                // happens beyond hiding the progress bar.
                InvitationResult invitationResult = response.body();
                if (invitationResult != null) {
                    // The status is compared without regard to case, so "success" and "SUCCESS"
                    // both match; a null status would throw here, outside the try block.
                    if (invitationResult.getStatus().equalsIgnoreCase("Success")) {

                        try {
                            // get data from response
                            ArrayList<InvitationData> invitation = invitationResult.getData();
                            InvitationAdapter adapter = null;
                            // tvFail shows whenever the list is empty, also once a decline removed its last row.
                            lvInvitations.setEmptyView(tvFail);

                            // Both branches install a new adapter, so the previous rows are
                            // replaced; a null or empty result gets an empty ArrayList with the
                            // same third argument 2, which clears the old rows.
                            if (invitation !=null && invitation.size()>0) {
                                tvFail.setVisibility(View.GONE);
                                adapter =
                                        new InvitationAdapter(getActivity(),
                                                invitation, 2

                                        );

                                lvInvitations.setAdapter(adapter);
                            } else {
                                tvFail.setVisibility(View.VISIBLE);
                                adapter =
                                        new InvitationAdapter(getActivity(),
                                                new ArrayList<InvitationData>(),2

                                        );
                                lvInvitations.setAdapter(adapter);

                            }

                        } catch (Exception exp) {
                            // Any exception while filling the list is only logged, and the
                            // previous adapter stays in place.
                            Log.e("InvitationFragments", "exp==" + exp);

                        }
                    } else if (invitationResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                        // An "Invalid Token" status ends the session without showing a message.
                        session.logoutUser();

                    } else {
                        toast(invitationResult.getMessage());
                    }


                }

            }

            @Override
            public void onFailure(Call<InvitationResult> call, Throwable t) {
                // Retrofit also calls onFailure when a response cannot be converted; in either
                // case the old list stays and only a long toast is shown.
                progressBar.setVisibility(View.GONE);
                longToast("Connection Timeout, Please try again");
                t.printStackTrace();

            }
        });
    }
}
