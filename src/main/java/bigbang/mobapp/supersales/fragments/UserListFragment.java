/*
 * Shows the company's users in a pull-to-refresh list, with a search box that filters them by full
 * name or primary mobile number. onCreateView binds the views, applies a font from the assets,
 * starts loading users and attaches the search watcher. onActivityCreated then takes the inner
 * ListView and makes a pull trigger reload. When the device is online, getUsers fetches users from
 * the service, stores them in db, reads the whole table back and sorts it by first name; offline
 * it only reads db. listUsers is the full list that the filter reads, and each change to what is
 * shown writes the shown count into the static UserListActivity.countUser.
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
import bigbang.mobapp.supersales.UserListActivity;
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

/**
 * User List Fragment
 */
public class UserListFragment extends BaseFragment {

    /**
     * ButterKnife.bind in onCreateView fills these three fields from the layout; they are null
     * until then.
     */
    @BindView(R.id.lv_users)
    PullToRefreshView mPullRefreshListView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.et_search)
    EditText etSearch;

    /**
     * Full sorted list read from db; the search filter never changes it and builds separate lists
     * instead. It stays null until the first load returns rows.
     */
    private ArrayList<UpdateUserData> listUsers;
    /**
     * Set in onActivityCreated, or earlier by getUsers when it is still null, because getUsers
     * first runs inside onCreateView.
     */
    ListView lvUsers;

    /**
     * Fragment with inflated View
     *
     * @param inflater           inflater
     * @param container          container
     * @param savedInstanceState saved Instance State
     * @return view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_userlist, container, false);

        // Binding must come before getUsers below, which uses progressBar and
        // mPullRefreshListView.
        ButterKnife.bind(this, view);
        Typeface typeface = Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/Roboto-Regular.otf");
        setAppFont((ViewGroup) view.getRootView(), typeface);
        // This runs before onActivityCreated, so lvUsers is still null here and getUsers looks it
        // up itself.
        getUsers();

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                UserAdapter adapter;
                // Trimming means a query of only spaces counts as empty and shows the full list.
                String queryText = etSearch.getText().toString().trim() + "";
                ArrayList<UpdateUserData> tempList = new ArrayList<>();
                // Before any users are loaded, the current adapter is left in place and only the
                // count is zeroed; setUserCounter is not called on this path.
                if (listUsers != null && listUsers.size() > 0) {
                    if (queryText.length() > 0) {
                        for (int i = 0; i < listUsers.size(); i++) {
                            // Matching is a case-insensitive substring test on first name, a space
                            // and last name. For example, "vi ku" matches a user named "Ravi
                            // Kumar", and any part of the mobile number also matches.
                            if ((listUsers.get(i).getFirstName() + " " + listUsers.get(i).getLastName()).toLowerCase().contains(queryText.toLowerCase())
                                    || listUsers.get(i).getMobileNo1().toLowerCase().contains(queryText.toLowerCase())) {
                                tempList.add(listUsers.get(i));
                            }
                        }

                        // Both branches replace the adapter. When nothing matches, an empty list
                        // clears the rows and the count becomes 0.
                        if (tempList.size() > 0) {
                            adapter = new UserAdapter(getActivity(), tempList);
                            lvUsers.setAdapter(adapter);
                            UserListActivity.countUser = tempList.size();
                            new UserListActivity().setUserCounter();
                        } else {
                            tempList = new ArrayList<>();
                            adapter = new UserAdapter(getActivity(), tempList);
                            lvUsers.setAdapter(adapter);
                            UserListActivity.countUser = 0;
                            new UserListActivity().setUserCounter();
                        }
                    } else {
                        // An empty query restores the adapter over the full listUsers.
                        adapter = new UserAdapter(getActivity(), listUsers);
                        lvUsers.setAdapter(adapter);
                        UserListActivity.countUser = listUsers.size();
                        new UserListActivity().setUserCounter();
                    }
                } else {
                    UserListActivity.countUser = 0;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return view;
    }

    /**
     * Actions after views are created
     *
     * @param savedInstanceState saved instance state
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getRefreshableView returns the ListView inside the pull-to-refresh wrapper. The filter
        // and getUsers set their adapters on this ListView.
        lvUsers = mPullRefreshListView.getRefreshableView();
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                reload();
            }
        });

    }

    /**
     * Reload all users
     */
    private void reload() {
        getUsers();
        // getUsers only enqueues the request, so the pull indicator is closed before the response
        // arrives, while progressBar may still be showing.
        mPullRefreshListView.onRefreshComplete();
    }

    /**
     * Get list of all users
     */
    private void getUsers() {
        if (lvUsers == null) {
            lvUsers = mPullRefreshListView.getRefreshableView();
        }

        // cd decides the path. Online fetches from the service and refreshes db; offline shows
        // only what db already holds.
        if (cd.isConnectingToInternet()) {

            progressBar.setVisibility(View.VISIBLE);

            // The request is scoped by the session's company ID, user ID and token, plus the fixed
            // argument "SalesPro".
            Call<AllUserResult> call = RetrofitClient.getCommonService(getActivity().getApplicationContext())
                    .getCompanyUsers(session.getCompanyID(), "SalesPro", session.getUserID(), session.getTokenID());
            RetrofitAPICommons.enqueue(call, new Callback<AllUserResult>() {
                @Override
                public void onResponse(Call<AllUserResult> call, Response<AllUserResult> response) {
                    try {
                        // Retrofit gives a null body for a non-success HTTP code, and then only
                        // the progress bar is hidden.
                        AllUserResult result = response.body();
                        if (result != null) {
                            if (result.getStatus().equalsIgnoreCase("Success")) {
                                ArrayList<UpdateUserData> data = result.getData();
                                if (data != null) {
                                    // Rows are inserted and then the whole table is read back, so
                                    // the list shows everything db holds, not only this response.
                                    db.insertUsers(data);
                                    listUsers = db.getAllUsers();
                                    if (listUsers != null) {
                                        // Compares lowercased first names, so "amit" sorts before
                                        // "Bala" regardless of case.
                                        Collections.sort(listUsers, new Comparator<UpdateUserData>() {
                                            @Override
                                            public int compare(UpdateUserData o1, UpdateUserData o2) {
                                                return o1.getFirstName().toLowerCase().compareTo(o2.getFirstName().toLowerCase());
                                            }
                                        });

                                        UserAdapter adapter1 = new UserAdapter(getActivity(), listUsers);
                                        lvUsers.setAdapter(adapter1);
                                        UserListActivity.countUser = listUsers.size();
                                        new UserListActivity().setUserCounter();
                                    } else {
                                        UserListActivity.countUser = 0;
                                    }
                                }
                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                                UserListActivity.countUser = 0;
                            }
                        }
                        // The spinner is hidden on every path through onResponse, including the
                        // catch below.
                        progressBar.setVisibility(View.GONE);
                    } catch (Exception e) {
                        progressBar.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<AllUserResult> call, Throwable t) {
                    // On a network failure the current list and listUsers stay unchanged; the user
                    // only gets a toast.
                    progressBar.setVisibility(View.GONE);
                    longToast("Connection Timeout, Please try again");
                    Log.e("getUsers", ">>" + t);
                }
            });

        } else {
            // Offline path: the list is sorted and shown, but countUser is not updated here.
            listUsers = db.getAllUsers();
            if (listUsers != null) {
                Collections.sort(listUsers, new Comparator<UpdateUserData>() {
                    @Override
                    public int compare(UpdateUserData o1, UpdateUserData o2) {
                        return o1.getFirstName().toLowerCase().compareTo(o2.getFirstName().toLowerCase());
                    }
                });

                UserAdapter adapter = new UserAdapter(getActivity(), listUsers);
                lvUsers.setAdapter(adapter);
            }
        }
    }

}
