/*
 * Shows a pull-to-refresh list of users with a search box. getUsers fetches the list from
 * getReportingUsers using the session's company, user id and token. It sorts the result by first
 * name, keeps it in listUsers and sets it as the list's adapter. On each keystroke the search
 * watcher filters that same listUsers and sets a new adapter, so search has no effect until a load
 * has succeeded. The action bar home item opens HomeActivity with a destination chosen by session
 * role.
 */
package bigbang.mobapp.supersales;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import bigbang.mobapp.supersales.adapter.UserAdapter;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.AllUserResult;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserChartListActivity extends BaseActivity {
  /**
   * This is the inner ListView of mPullRefreshListView, and adapters are always set on it rather
   * than on the wrapper.
   */
  ListView lvUsers;
  /**
   * Holds the full, sorted result of the last successful load, or null before one. The search
   * filter reads it but never changes it.
   */
  private ArrayList<UpdateUserData> listUsers;
  @BindView(R.id.lv_users) PullToRefreshView mPullRefreshListView;
  @BindView(R.id.progressBar) ProgressBar progressBar;
  @BindView(R.id.et_search) EditText etSearch;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fragment_userlist);
    setActionBarDetail("Users");

    lvUsers = mPullRefreshListView.getRefreshableView();
    mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
      @Override public void onRefresh() {
        reload();
      }
    });

    // The first load starts before the search watcher is attached. Text typed before the response
    // arrives stays unapplied until the next keystroke, because the response installs the full
    // list.
    getUsers();

    etSearch.addTextChangedListener(new TextWatcher() {

      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      // A user matches when "firstName lastName" or the first mobile number contains the trimmed
      // query, ignoring case. For example, first name "Ab" and last name "Cd" give "ab cd", which
      // the query "B C" matches.
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Filter by full name or mobile number
        String chartUser = "" + etSearch.getText().toString().trim();
        ArrayList<UpdateUserData> tempList = new ArrayList<>();
        // If no list has loaded yet, typing leaves the current adapter in place.
        if (listUsers != null && listUsers.size() > 0) {
          if (chartUser.length() > 0) {
            for (int i = 0; i < listUsers.size(); i++) {

              if ((listUsers.get(i).getFirstName() + " " + listUsers.get(i).getLastName()).toLowerCase()
                  .contains(chartUser.toLowerCase())
                  ||
                  listUsers.get(i).getMobileNo1().toLowerCase().contains(chartUser.toLowerCase())
                  ) {
                tempList.add(listUsers.get(i));
              }
            }

            // Both branches install a new adapter, so no matches shows an empty list instead of
            // the previous matches.
            if (tempList.size() > 0) {
              UserAdapter chartDetailAdapter =
                  new UserAdapter(UserChartListActivity.this, tempList, true);
              lvUsers.setAdapter(chartDetailAdapter);
            } else {
              ArrayList<UpdateUserData> emptyList = new ArrayList<>();
              UserAdapter chartDetailAdapter =
                  new UserAdapter(UserChartListActivity.this, emptyList, true);
              lvUsers.setAdapter(chartDetailAdapter);
            }
          } else {
            // An empty or all-space query restores the full loaded list.
            UserAdapter chartDetailAdapter =
                new UserAdapter(UserChartListActivity.this, listUsers, true);
            lvUsers.setAdapter(chartDetailAdapter);
          }
        }
      }

      @Override public void afterTextChanged(Editable s) {

      }
    });
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_home, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        return true;
      case R.id.action_home:
        // Role 9 opens HomeActivity with goto=report, roles 5 to 7 with dashboard, and role 8 with
        // salesplan. Any other role does nothing, yet the item is still reported as handled.
        if (session.getRoleID() == 9) {
          startActivity("goto", "report", HomeActivity.class);
        } else if (session.getRoleID() == 5 || session.getRoleID() == 6
            || session.getRoleID() == 7) {
          startActivity("goto", "dashboard", HomeActivity.class);
        } else if (session.getRoleID() == 8) {
          startActivity("goto", "salesplan", HomeActivity.class);
        }
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  /**
   * getUsers only queues the request, so onRefreshComplete stops the pull indicator straight away
   * while progressBar keeps showing the load.
   */
  private void reload() {
    getUsers();
    mPullRefreshListView.onRefreshComplete();
  }

  private void getUsers() {
    // Covers a call that happens before onCreate has taken the inner ListView.
    if (lvUsers == null) {
      lvUsers = mPullRefreshListView.getRefreshableView();
    }

    // When offline, only a toast appears and the current list stays as it is.
    if (cd.isConnectingToInternet()) {
      progressBar.setVisibility(View.VISIBLE);
      RetrofitAPICommons.enqueue(RetrofitClient.getCommonService(getApplicationContext())
          .getReportingUsers(session.getCompanyID(), "SalesPro", session.getUserID(),
              session.getTokenID()), new Callback<AllUserResult>() {
        @Override
        public void onResponse(Call<AllUserResult> call, Response<AllUserResult> response) {
          try {
            AllUserResult result = response.body();
            if (result != null) {
              if (result.getStatus().equalsIgnoreCase("Success")) {
                // listUsers is replaced even with an empty or null list. In that case the view
                // keeps its old adapter, but search now filters nothing.
                listUsers = result.getData();
                if (listUsers != null && listUsers.size() > 0) {
                  if (listUsers != null) {

                    // Sorting is case-insensitive and uses the first name only. Collections.sort
                    // is stable, so users with equal first names keep the server's order.
                    Collections.sort(listUsers, new Comparator<UpdateUserData>() {
                      @Override
                      public int compare(UpdateUserData dataLHS, UpdateUserData dataRHS) {
                        return dataLHS.getFirstName()
                            .toLowerCase()
                            .compareTo(dataRHS.getFirstName().toLowerCase());
                      }
                    });

                    UserAdapter userAdapter = new UserAdapter(UserChartListActivity.this, listUsers,true);
                    lvUsers.setAdapter(userAdapter);
                  }
                } else {
                  // A successful response with no users shows the server's message.
                  toast(result.getMessage());
                }
              } else if (result.getStatus().equalsIgnoreCase("Error")) {
                toast(result.getMessage());
              } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                // An invalid token logs the session out. Any other status is ignored apart from
                // hiding the progress bar.
                session.logoutUser();
              }
            }
            progressBar.setVisibility(View.GONE);
          } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
          }
        }

        // Covers network errors and timeouts. The list keeps whatever it showed before.
        @Override public void onFailure(Call<AllUserResult> call, Throwable t) {
          progressBar.setVisibility(View.GONE);
          Log.e("getUsers", ">>" + t);
          longToast("Connection Timeout, Please try again");
        }
      });
    } else {
      toast(getResources().getString(R.string.no_internet));
    }
  }
}
