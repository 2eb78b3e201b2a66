/*
 * Lists the users who have not checked in today, sorted by first name. The "Attendance" intent
 * extra chooses between two server queries: value 1 asks for users missing today's attendance
 * check-in, and any other value, including a missing extra, asks for users missing a visit
 * check-in. Both paths show the progress bar, replace listUsers with the response data, sort it,
 * and give it to a new adapter. An "Invalid Token" status logs the session out.
 */
package bigbang.mobapp.supersales;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import bigbang.mobapp.supersales.adapter.SalesProUserAdapter;
import bigbang.mobapp.supersales.results.SalesProUser;
import bigbang.mobapp.supersales.results.SalesProUsersResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UsersNotCheckedInActivity extends BaseActivity {

    @BindView(R.id.lv_users)
    ListView lvUsers;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Set once from the intent in onCreate; it selects both the title and the query.
     */
    int isAttendance = 0;
    private ArrayList<SalesProUser> listUsers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users_not_checked_in);
        isAttendance = getIntent().getIntExtra("Attendance",0);
        if (isAttendance == 1) {
            setActionBarDetail("Users not checkedin today");
            getUsersForAttendance();
        }else {
            setActionBarDetail("Users not checked in visit today");
            getUsers();
        }
        // Assigned after the request is enqueued; the callback replaces this list with the
        // response data when it arrives.
        listUsers = new ArrayList<>();
    }

    /**
     * The request body is a JSON string carrying the session user as CreatedBy and the company id.
     * Without a connection the method returns with no message and the list stays empty.
     */
    private void getUsers() {
        if (cd.isConnectingToInternet()) {
            progressBar.setVisibility(View.VISIBLE);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("CreatedBy", session.getUserID());
                jsonObject.put("CompanyID", session.getCompanyID());

                RetrofitAPICommons.enqueue(
                        RetrofitClient.getSalesPro(getApplicationContext()).getMissedVisitCheckInUsersList("" + jsonObject.toString(), session.getUserID(), session.getTokenID()),
                        new Callback<SalesProUsersResult>() {

                            @Override
                            public void onResponse(Call<SalesProUsersResult> call, Response<SalesProUsersResult> response) {
                                try {
                                    SalesProUsersResult body = response.body();

                                    if (body != null) {
                                        // Statuses other than "Success" and "Invalid Token" are
                                        // dropped without telling the user; only the progress bar
                                        // is hidden.
                                        if (body.getStatus().equalsIgnoreCase("Success")) {

                                            listUsers = body.getData();

                                            if (listUsers != null) {

                                                // Sorts in place with a case-insensitive first-name
                                                // comparison, so "anna" comes before "Bob". A null
                                                // first name throws here; the catch below still
                                                // hides the progress bar, but no adapter is set.
                                                Collections.sort(listUsers, new Comparator<SalesProUser>() {
                                                    @Override
                                                    public int compare(SalesProUser o1, SalesProUser o2) {
                                                        return o1.getFirstname().toLowerCase().compareTo(o2.getFirstname().toLowerCase());
                                                    }
                                                });

                                                SalesProUserAdapter adapter = new SalesProUserAdapter(UsersNotCheckedInActivity.this, listUsers);
                                                lvUsers.setAdapter(adapter);

                                            } else {
                                                // Null data with a success status shows the server's
                                                // message instead of a list.
                                                toast("" + body.getMessage());
                                            }
                                        } else if (body.getStatus().equalsIgnoreCase("Invalid Token")) {
                                            session.logoutUser();
                                        }
                                    }
                                    // Hides the bar on every non-throwing path, including a null
                                    // body.
                                    progressBar.setVisibility(View.GONE);
                                } catch (Exception e) {
                                    progressBar.setVisibility(View.GONE);
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Call<SalesProUsersResult> call, Throwable t) {
                                progressBar.setVisibility(View.GONE);
                                longToast("Connection Timeout, Please try again");
                                Log.e("getMissedCheckInUsers", ">>" + t);
                            }
                        });
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends today's date, formatted in the device's default time zone, so the server's "today"
     * follows the phone's calendar day.
     */
    private void getUsersForAttendance() {
        if (cd.isConnectingToInternet()) {
            progressBar.setVisibility(View.VISIBLE);
            try {
                // The date has slash-separated year, month and day fields. The format differs from
                // the one dateFormatWithGMTWithoutYear parses, which also includes a time.
                SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                String formattedDate = df.format(new Date());
                RetrofitAPICommons.enqueue(
                        RetrofitClient.getSalesPro(getApplicationContext()).getMissedCheckInUsersList(session.getUserID(),session.getCompanyID(),""+formattedDate,session.getTokenID()),
                        new Callback<SalesProUsersResult>() {

                            @Override
                            public void onResponse(Call<SalesProUsersResult> call, Response<SalesProUsersResult> response) {
                                SalesProUsersResult body = response.body();

                                try {
                                    if (body!= null) {
                                        // Same status handling as getUsers: success fills and
                                        // sorts the list, "Invalid Token" logs out, and other
                                        // statuses only hide the progress bar.
                                        if (body.getStatus().equalsIgnoreCase("Success")) {

                                            listUsers = body.getData();

                                            if (listUsers!= null) {

                                                Collections.sort(listUsers, new Comparator<SalesProUser>() {
                                                    @Override
                                                    public int compare(SalesProUser o1, SalesProUser o2) {
                                                        return o1.getFirstname().toLowerCase().compareTo(o2.getFirstname().toLowerCase());
                                                    }
                                                });

                                                SalesProUserAdapter adapter = new SalesProUserAdapter(UsersNotCheckedInActivity.this, listUsers);
                                                lvUsers.setAdapter(adapter);

                                            } else {
                                                toast("" + body.getMessage());
                                            }
                                        } else if (body.getStatus().equalsIgnoreCase("Invalid Token")) {
                                            session.logoutUser();
                                        }
                                    }
                                    progressBar.setVisibility(View.GONE);
                                }catch (Exception e){
                                    progressBar.setVisibility(View.GONE);
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Call<SalesProUsersResult> call, Throwable t) {
                                progressBar.setVisibility(View.GONE);
                                longToast("Connection Timeout, Please try again");
                                Log.e("getMissedCheckInUsers", ">>" + t);
                            }
                        });
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        // Role 0 loses the home item, because the selection handler below has no destination for
        // that role.
        if (session.getRoleID() == 0) {
            menu.removeItem(R.id.action_home);

        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_home:
                // Role 9 goes to the report page, roles 5 to 7 to the dashboard, and role 8 to the
                // sales plan. Other roles consume the click without navigating.
                if (session.getRoleID() == 9)
                    startActivity(
                            "goto",
                            "report",
                            HomeActivity.class);
                else if (session.getRoleID() == 5
                        || session.getRoleID() == 6
                        || session.getRoleID() == 7)
                    startActivity("goto",
                            "dashboard",
                            HomeActivity.class);
                else if (session.getRoleID() == 8) {
                    startActivity("goto",
                            "salesplan",
                            HomeActivity.class);
                }
                return true;
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
