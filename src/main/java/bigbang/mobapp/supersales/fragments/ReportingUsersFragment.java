/*
 * Shows the users returned by the reporting-users request for the signed-in session, sorted by
 * first name, with a search box that narrows the visible rows. onCreateView inflates and binds the
 * views. onActivityCreated then takes the inner ListView from the pull-to-refresh wrapper, hooks
 * pull-to-refresh to reload, sends the first getUsers request and installs the search watcher.
 * getUsers stores the response in listUsers, and the search watcher filters that list on every
 * keystroke; both replace the ListView's adapter with a new UserAdapter. The progress bar is shown
 * when a request starts and hidden on every response, exception and failure path.
 */
package bigbang.mobapp.supersales.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.UserAdapter;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.AllUserResult;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportingUsersFragment extends BaseFragment {

    /**
     * Inner list of mPullRefreshListView. It is not bound by id, so it stays null until
     * onActivityCreated or getUsers assigns it.
     */
    ListView lvUsers;

    @BindView(R.id.lv_users)
    PullToRefreshView mPullRefreshListView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.et_search)
    EditText etSearch;

    /**
     * Full sorted result of the last successful request. It is null before any response and is the
     * only source the search filter reads.
     */
    private ArrayList<UpdateUserData> listUsers;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_userlist, container, false);
        ButterKnife.bind(this, rootView);

        // The font is loaded from assets each time the view is created, and setAppFont applies it
        // to the views under the root.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.otf");

        setAppFont((ViewGroup) rootView.getRootView(), font);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This needs the bound wrapper, so it must run after onCreateView has bound
        // mPullRefreshListView.
        lvUsers = mPullRefreshListView.getRefreshableView();

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {

                reload();
            }
        });

        // The first load is sent only after lvUsers is set, so the response can attach its
        // adapter.
        getUsers();

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // The query is trimmed, so typing "  jo " searches for "jo".
                String searchValue = "" + etSearch.getText().toString().trim();
                ArrayList<UpdateUserData> filteredArrayList = new ArrayList<UpdateUserData>();

                // With no users loaded, typing leaves the list and its current adapter untouched.
                if (listUsers != null && listUsers.size() > 0)
                    if (searchValue.length() > 0) {
                        for (int i = 0; i < listUsers.size(); i++) {

                            // A row matches if the joined name or mobileNo1 contains the query,
                            // ignoring case. For example, "n s" matches John Smith because "john
                            // smith" contains it, so a query can span first and last name.
                            if ((listUsers.get(i).getFirstName() + " " + listUsers.get(i).getLastName()).toLowerCase().contains(searchValue.toLowerCase())
                                    || listUsers.get(i).getMobileNo1().toLowerCase().contains(searchValue.toLowerCase())) {
                                // Rows are added in listUsers order, so the filtered view keeps
                                // the first-name sort.
                                filteredArrayList.add(listUsers.get(i));
                            }
                        }

                        if (filteredArrayList.size() > 0) {
                            UserAdapter adapter = new UserAdapter(getActivity(), filteredArrayList, true);
                            lvUsers.setAdapter(adapter);

                        } else {
                            // When nothing matches, the list is emptied rather than keeping the
                            // previous rows.
                            ArrayList<UpdateUserData> emptyArrayList = new ArrayList<UpdateUserData>();
                            UserAdapter adapter = new UserAdapter(getActivity(), emptyArrayList, true);
                            lvUsers.setAdapter(adapter);
                        }

                    } else {
                        // Clearing the query restores the full list.
                        UserAdapter adapter = new UserAdapter(getActivity(), listUsers, true);
                        lvUsers.setAdapter(adapter);
                    }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * getUsers only enqueues the request, so onRefreshComplete closes the pull indicator straight
     * away, while the progress bar follows the request itself.
     */
    private void reload() {

        getUsers();
        mPullRefreshListView.onRefreshComplete();
    }

    private void getUsers() {

        // This lets getUsers attach an adapter even if it runs before onActivityCreated has
        // assigned lvUsers.
        if (lvUsers == null) {
            lvUsers = mPullRefreshListView.getRefreshableView();
        }

        // When offline, only a toast is shown; no request is sent and listUsers keeps its previous
        // value.
        if (cd.isConnectingToInternet()) {
            progressBar.setVisibility(View.VISIBLE);

            // The request carries the session's company, user and token plus the fixed value
            // "SalesPro".
            Call<AllUserResult> call = RetrofitClient.getCommonService(getActivity().getApplicationContext())
                    .getReportingUsers(session.getCompanyID(), "SalesPro", session.getUserID(), session.getTokenID());
            RetrofitAPICommons.enqueue(call, new Callback<AllUserResult>() {
                @Override
                public void onResponse(Call<AllUserResult> call, Response<AllUserResult> response) {

                    try {

                        AllUserResult userResult = response.body();

                        if (userResult != null) {

                            // Statuses are compared ignoring case. Any status other than these
                            // three leaves the list unchanged and only hides the progress bar.
                            if (userResult.getStatus().equalsIgnoreCase("Success")) {

                                // This overwrites the previous list even when the new data is null
                                // or empty, so the search then has nothing to filter.
                                listUsers = userResult.getData();

                                if (listUsers != null && listUsers.size() > 0) {

                                    if (listUsers != null) {

                                        // Sorts by first name only, ignoring case, so "alice"
                                        // comes before "Bob". Collections.sort is stable, so users
                                        // with equal first names keep the server's order.
                                        Collections.sort(listUsers, new Comparator<UpdateUserData>() {
                                            @Override
                                            public int compare(UpdateUserData o1, UpdateUserData o2) {

                                                return o1.getFirstName().toLowerCase()
                                                        .compareTo(o2.getFirstName().toLowerCase());
                                            }
                                        });

                                        UserAdapter adapter = new UserAdapter(getActivity(), listUsers, true);
                                        lvUsers.setAdapter(adapter);
                                    }

                                } else {
                                    toast(userResult.getMessage());
                                }

                            } else if (userResult.getStatus().equalsIgnoreCase("Error")) {
                                toast(userResult.getMessage());

                            } else if (userResult.getStatus().equalsIgnoreCase("Invalid Token")) {

                                // An invalid token logs the session out without a toast.
                                session.logoutUser();
                            }
                        }

                        // Reached after every status branch, so the progress bar hides whatever
                        // the status was.
                        progressBar.setVisibility(View.GONE);

                    } catch (Exception e) {

                        // An exception while handling the body, such as a null status, still hides
                        // the progress bar; the error is only printed.
                        progressBar.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<AllUserResult> call, Throwable t) {

                    progressBar.setVisibility(View.GONE);
                    Log.e("getUsers", ">>" + t);
                    // Every transport failure is reported with the same timeout message, whatever
                    // the cause.
                    longToast("Connection Timeout, Please try again");
                }
            });
        } else {

            toast(getResources().getString(R.string.no_internet));
        }
    }
}
