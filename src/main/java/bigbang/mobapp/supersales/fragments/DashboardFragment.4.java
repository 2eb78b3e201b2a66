package bigbang.mobapp.supersales.fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import bigbang.mobapp.supersales.ActivityListActivity;
import bigbang.mobapp.supersales.AdvancedSettingsActivity;
import bigbang.mobapp.supersales.AttendanceActivity;
import bigbang.mobapp.supersales.AttendanceSettingsActivity;
import bigbang.mobapp.supersales.BeatRootActivity;
import bigbang.mobapp.supersales.ColdCallingListActivity;
import bigbang.mobapp.supersales.ExpenseListActivity;
import bigbang.mobapp.supersales.HomeActivity;
import bigbang.mobapp.supersales.InvoiceListActivity;
import bigbang.mobapp.supersales.KnowledgeCenterActivity;
import bigbang.mobapp.supersales.LeaveActivity;
import bigbang.mobapp.supersales.MastersActivity;
import bigbang.mobapp.supersales.NotificationsActivity;
import bigbang.mobapp.supersales.PeopleActivity;
import bigbang.mobapp.supersales.ProductsManActivity;
import bigbang.mobapp.supersales.ProductsTradActivity;
import bigbang.mobapp.supersales.ProposalListActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.ReportActivity;
import bigbang.mobapp.supersales.SyncDataActivity;
import bigbang.mobapp.supersales.TargetActivity;
import bigbang.mobapp.supersales.TrackingAdminActivity;
import bigbang.mobapp.supersales.TrackingHistoryActivity;
import bigbang.mobapp.supersales.adapter.CustomTabDashboardAdapter;
import bigbang.mobapp.supersales.results.LowerUserData;
import bigbang.mobapp.supersales.results.LowerUserResult;
import bigbang.mobapp.supersales.results.MenuList;
import bigbang.mobapp.supersales.results.TabList;
import bigbang.mobapp.supersales.results.VersionDetails;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//this class defined all the function for dashboard page
public class DashboardFragment extends BaseFragment implements View.OnClickListener {

    private ArrayList<MenuList> menuList = new ArrayList<>();
    private ArrayList<TabList> visibleTabs = new ArrayList<>();
    private Menu menu;
    private int visitValue = 0;
    private DatePickerDialog datePickerDialog;
    private SimpleDateFormat dateFormatter;
    /**
     * Static, so the flag and the date are shared by every instance of this fragment and outlive
     * the view. setDailyDate reads date when the field already holds text.
     */
    public static boolean isDashboardCalendarDateSet = false;
    public static DateTime date;

    @BindView(R.id.tabs_container)
    TabLayout tabLayout;
    @BindView(R.id.pager_dashboard)
    ViewPager viewPager;
    @BindView(R.id.multiple_actions_down)
    FloatingActionsMenu fabMenu;
    @BindView(R.id.ib_date)
    ImageButton ibDate;
    @BindView(R.id.et_date)
    EditText etDate;
    @BindView(R.id.btn_checkin)
    Button btn_checkin;

    private CustomTabDashboardAdapter adapter;

    //created to option bar bottom right
    //in this function define on click listener for all option items list
    //this element display when user click on three dot button
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Collapse the floating action menu first so that no option leaves it expanded behind the
        // screen it opens.
        fabMenu.collapseImmediately();
        switch (item.getItemId()) {
            case R.id.action_activity:
                fabMenu.collapseImmediately();
                startActivity(ActivityListActivity.class);
                return true;
            case R.id.action_attendance:
                fabMenu.collapseImmediately();
                startActivity(AttendanceActivity.class);
                return true;
            case R.id.action_attendance_settings:
                fabMenu.collapseImmediately();
                startActivity(AttendanceSettingsActivity.class);
                return true;
            case R.id.action_beat:
                fabMenu.collapseImmediately();
                startActivity(BeatRootActivity.class);
                return true;
            case R.id.action_cc:
                fabMenu.collapseImmediately();
                startActivity(ColdCallingListActivity.class);
                return true;
            case R.id.action_expense:
                fabMenu.collapseImmediately();
                startActivity(ExpenseListActivity.class);
                return true;
            case R.id.action_invoice:
                fabMenu.collapseImmediately();
                startActivity(InvoiceListActivity.class);
                return true;
            case R.id.action_knowledge_center:
                fabMenu.collapseImmediately();
                startActivity(KnowledgeCenterActivity.class);
                return true;
            case R.id.action_leave:
                fabMenu.collapseImmediately();
                startActivity(LeaveActivity.class);
                return true;
            case R.id.action_master:
                fabMenu.collapseImmediately();
                startActivity(MastersActivity.class);
                return true;
            case R.id.action_notification:
                fabMenu.collapseImmediately();
                startActivity(NotificationsActivity.class);
                return true;
            case R.id.action_people:
                fabMenu.collapseImmediately();
                startActivity(PeopleActivity.class);
                return true;
            case R.id.action_product:
                fabMenu.collapseImmediately();
                // Company type 2 with role 5 or 6 opens the manufacturer products screen. Every
                // other combination opens the trading one.
                if (session.getCompanyType() == 2 && (session.getRoleID() == 5 || session.getRoleID() == 6)) {
                    startActivity(ProductsManActivity.class);
                    } else {
                    startActivity(ProductsTradActivity.class);
                }
                return true;
            case R.id.action_proposal:
                fabMenu.collapseImmediately();
                startActivity(ProposalListActivity.class);
                return true;
            case R.id.action_refresh:
                fabMenu.collapseImmediately();
                // A refresh reloads the report for the date currently in the field, not for today.
                getReport(UIUtils.changeDateFormat(etDate.getText().toString()));
                return true;
            case R.id.action_report:
                fabMenu.collapseImmediately();
                // HomeActivity receives a "goto" extra and decides which page to open from its
                // value.
                startActivity("goto", "report", HomeActivity.class);
                return true;
            case R.id.action_reports:
                fabMenu.collapseImmediately();
                startActivity(ReportActivity.class);
                return true;
            case R.id.action_sales_plan:
                fabMenu.collapseImmediately();
                startActivity("goto", "salesplan", HomeActivity.class);
                return true;
            case R.id.action_settings:
                fabMenu.collapseImmediately();
                startActivity(AdvancedSettingsActivity.class);
                return true;
            case R.id.action_st:
                fabMenu.collapseImmediately();
                startActivity(TargetActivity.class);
                return true;
            case R.id.action_sync:
                fabMenu.collapseImmediately();
                startActivity(SyncDataActivity.class);
                return true;
            case R.id.action_tracking:
                fabMenu.collapseImmediately();
                    // Roles 5 and 6 always open the admin tracking screen. Role 7 opens it only if
                    // a manager-tracking setting is 1 and the stored lower-user list is not empty.
                    // Everyone else opens the history screen.
                    if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
                        if (session.getRoleID() == 7) {
                            if (session.getAdvanceSettings() != null && (session.getAdvanceSettings().getManagerTrackSalesExecutive() == 1 || session.getAdvanceSettings().getManagerTrackSalesRepresentative() == 1)) {
                                // This list comes from the session, where getLowerUsers stores it.
                                // If it is null or empty, role 7 falls back to history.
                                ArrayList<LowerUserData> modelLowerUserList = session.getLowerUser();

                                if (modelLowerUserList != null && modelLowerUserList.size() > 0) {
                                    startActivity(TrackingAdminActivity.class);
                                } else {
                                    startActivity(TrackingHistoryActivity.class);
                                }
                            } else {
                                startActivity(TrackingHistoryActivity.class);
                            }

                        } else {
                            startActivity(TrackingAdminActivity.class);
                        }

                    } else {
                        startActivity(TrackingHistoryActivity.class);
                    }
                return true;
            case R.id.action_visit:
                fabMenu.collapseImmediately();
                    // Only an explicit visit module of 0 reaches the permission toast. With
                    // settings null or the module on, the item does nothing, yet the selection is
                    // still reported as handled.
                    if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getVisitModule() == 0) {
                    if (menu != null) {
                        if (menuList != null && menuList.size() > 0) {
                            // The menu item is hidden only when the menu exists and the first menu
                            // entry is marked visible. The toast is shown in every case.
                            if (menuList.get(0).getIsVisible() == 1) {
                                menu.findItem(R.id.action_visit).setVisible(false);
                            }
                        }
                        toast(R.string.dont_have_permission_to_see_visit);
                    } else {
                        toast(R.string.dont_have_permission_to_see_visit);
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //set up the dashboard tabs for the given date
    @SuppressLint("NewApi")
    public void getReport(final String date) {
        // A user ID of 0 means no logged-in user. Log out and stop before any settings or tabs are
        // touched.
        if (session.getUserID() == 0) {
            logoutUser();
            return;
        }
        setting = session.getAdvanceSettings();
        // The visit module counts as enabled when the settings are missing. Only an explicit 0
        // disables it.
        if (setting != null && setting.getVisitModule() == 0) {
            visitValue = 0;
        } else {
            visitValue = 1;
        }
        // The local date is converted to a UTC end-of-day value before the adapter receives it, so
        // the tabs query up to the end of the chosen day.
        String finalDate = UIUtils.localToUTCWithGMTEndDate(getActivity(), date);
        // A fresh adapter is built on every call, so each refresh or date pick replaces all tab
        // pages.
        adapter = new CustomTabDashboardAdapter(getActivity(), visibleTabs, getActivity().getSupportFragmentManager(), finalDate);
        viewPager.setAdapter(adapter);
        // This must follow setAdapter, because the tabs are created from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);

        Runnable fixScrolling = new Runnable() {
            @Override
            public void run() {
                // More than 3 tabs scroll. Three or fewer stretch to fill the width.
                if(tabLayout.getTabCount() > 3) {
                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                } else {
                    tabLayout.setTabMode(TabLayout.MODE_FIXED);
                }
            }
        };
        fixScrolling.run();

        // The first child of TabLayout is expected to be its tab strip. The instanceof check skips
        // the dividers if the layout differs.
        View root = tabLayout.getChildAt(0);
        if (root instanceof LinearLayout) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getResources().getColor(R.color.divider));
            // The divider is 2 pixels wide and 1 tall; the LinearLayout stretches it to the
            // strip's height minus the padding.
            drawable.setSize(2, 1);
            ((LinearLayout) root).setDividerPadding(10);
            ((LinearLayout) root).setDividerDrawable(drawable);
        }
        // After a rebuild the first tab is the selected one, so its highlight is applied here.
        highLightCurrentTab(0);
    }

    //set daily date when user open the listing page
    //user allow to select the date on dailog bar
    private void setDailyDate() {
        // The date button's listener is registered here, so tapping the date does nothing until
        // this method has run.
        ibDate.setOnClickListener(this);
        final Calendar calendar = Calendar.getInstance();

        // With a date already in the field, the picker opens on that date and a new pick reloads
        // the report. With an empty field it opens on today and only fills the field, with no
        // reload.
        if (etDate.getText().toString().length() > 0) {
            datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // Only act while the picker view is shown on screen, so a callback from a
                    // picker that is not visible changes neither the field nor the report.
                    if (view.isShown()) {
                        Calendar c = Calendar.getInstance();
                        c.set(year, monthOfYear, dayOfMonth);
                        etDate.setText(dateFormatter.format(c.getTime()));
                        getReport(UIUtils.changeDateFormat(etDate.getText().toString()));
                        // Set only after a successful pick, so the flag means the user chose a
                        // date in the dialog.
                        isDashboardCalendarDateSet = true;
                    }
                }
            }, date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());
            // Dates after the current moment cannot be picked, so the dashboard is never asked for
            // a future day.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        } else {
            datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(android.widget.DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    if (view.isShown()) {
                        Calendar c = Calendar.getInstance();
                        c.set(year, monthOfYear, dayOfMonth);
                        etDate.setText(dateFormatter.format(c.getTime()));
                        isDashboardCalendarDateSet = true;
                    }
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            // The same upper limit applies when the picker opens on today.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        }
    }


    @Override
    public void onClick(View view) {
        if (view == ibDate) {
            // The picker must already have been built by setDailyDate before the date button can
            // be tapped.
            datePickerDialog.show();
        } else if (view == btn_checkin) {
            checkInButtonClick();
        }
    }


    //get the lower users of the current user from the api and store them in the session
    //on invalid token the user is logged out
    private void getLowerUsers() {
        if (cd.isConnectingToInternet()) {
            try {
                // The user ID is passed twice, once as the user and once as the requester,
                // together with the company and token from the session.
                Call<LowerUserResult> call = RetrofitClient.getSalesPro(getActivity()).getLowerUser(9, session.getUserID(), session.getCompanyID()
                        , session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<LowerUserResult>() {
                    @Override
                    public void onResponse(Call<LowerUserResult> call, Response<LowerUserResult> response) {

                        LowerUserResult salesLeaveResult = null;
                        try {
                            // A null body throws inside this try block. The exception is only
                            // printed, and the session stays unchanged.
                            salesLeaveResult = response.body();

                            if (salesLeaveResult.getStatus().equalsIgnoreCase("Success")) {
                                try {
                                    Gson gson = new Gson();
                                    // The whole result is stored as JSON, and the session later
                                    // returns it as a list of LowerUserData.
                                    String json = gson.toJson(salesLeaveResult);
                                    session.setLowerUser(json);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (salesLeaveResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                                // An expired or rejected token ends the session instead of keeping
                                // stale data.
                                session.logoutUser();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                    // Network failures are ignored, so the previously stored lower users remain in
                    // use.
                    @Override
                    public void onFailure(Call<LowerUserResult> call, Throwable t) {

                    }
                });
            } catch (Exception e) {
                Log.e("Dashboard", "getting Lower Users, error == " + e);
            }
        } else {
            // When offline, the user is told and no request is made.
            toast("Please check your network connectivity.");
        }
    }


    //get the app version status from the api
    //if an update is available we are display the popup on screen for update the version
    public void checkVersion() {

        try {
            if (cd.isConnectingToInternet()) {
                String versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;

                Log.e("DashBoard", "VersionName==" + versionName);
                Log.e("DashBoard", "pkgName==" + getActivity().getPackageName());

                int userId = 0;
                // A logged-out user is sent as ID 0 so the version check still runs before login.
                if (session.isLoggedIn()) {
                    userId = session.getUserID();
                } else {
                    userId = 0;
                }
                Call<VersionDetails> call = RetrofitClient.getCommonService(getActivity()).getVersionDetail("SalesPro", versionName, userId);
                RetrofitAPICommons.enqueue(call, new Callback<VersionDetails>() {
                    @Override
                    public void onResponse(Call<VersionDetails> call, Response<VersionDetails> response) {
                        VersionDetails versionDetails = response.body();
                        if (versionDetails != null) {
                            if (versionDetails.getStatus().equalsIgnoreCase("Success")) {
                                // Status 2 offers an update that can be postponed with "remind
                                // later". Status 3 shows a dialog that cannot be cancelled and has
                                // only an update button. Any other status shows nothing.
                                if (versionDetails.getData().getStatus() == 2) {
                                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
                                    alertBuilder.setCancelable(false);
                                    alertBuilder.setMessage(getString(R.string.new_version_available));
                                    alertBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {

                                            dismiss();
                                            try {
                                                Intent viewIntent =
                                                        new Intent("android.intent.action.VIEW",
                                                                Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName()));
                                                startActivity(viewIntent);
                                                // The activity is finished after the store opens, so
                                                // the user returns to a fresh start.
                                                getActivity().finish();
                                            } catch (Exception e) {
                                                toast(getString(R.string.unable_to_connect));
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    // Setting Negative "Remind later" Button
                                    alertBuilder.setNegativeButton(getString(R.string.remind_later), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dismiss();
                                            dialog.cancel();
                                        }
                                    });
                                    // Showing Alert Message
                                    alertBuilder.create();
                                    alertBuilder.show();

                                } else if (versionDetails.getData().getStatus() == 3) {
                                    // The platform AlertDialog is used here with a single button,
                                    // so the only way out is through the store.
                                    android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity()).create();
                                    alertDialog.setMessage(getString(R.string.new_version_available));
                                    alertDialog.setCancelable(false);
                                    alertDialog.setButton(getString(R.string.update), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                Intent viewIntent =
                                                        new Intent("android.intent.action.VIEW",
                                                                Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName()));
                                                startActivity(viewIntent);
                                                getActivity().finish();
                                            } catch (Exception e) {
                                                toast("Unable to Connect Try Again...");
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }
                        }
                    }

                    // A failed version check is silent and never blocks the user.
                    @Override
                    public void onFailure(Call<VersionDetails> call, Throwable t) {
                    }
                });
            }

        } catch (Exception e) {
            Log.e("DashBoard", "checkVersion==> " + e);
        }


    }


    //added this function for  application battery optimization
    private void checkWhiteListPermission() {
        // Battery optimization exemption exists only from Android M, so older devices skip the
        // whole check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final String packageName = getActivity().getPackageName();
            final PowerManager pm = getActivity().getSystemService(PowerManager.class);

            // The stored flag is reset to 0 whenever the app is not exempt, so the dialog returns
            // if the exemption was revoked.
            if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                session.setWhitelistPermission(0);
            }

            final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity()).create();
            alertDialog.setMessage(getString(R.string.bat_settings));
            alertDialog.setCancelable(false);
            alertDialog.setButton(getString(R.string.whitelist_supersales), new DialogInterface.OnClickListener() {
                @SuppressLint("BatteryLife")
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        if (Build.VERSION.SDK_INT > 22) {
                                // The flag is set to 1 as soon as the button is pressed, before
                                // the settings screen opens. The dialog therefore does not come
                                // back while the flag stays 1, even if the user declines there.
                                session.setWhitelistPermission(1);

                                // The system request is launched only if the app is still not
                                // exempt at the moment the button is pressed.
                                if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                                        .setData(Uri.parse("package:" + packageName));
                                startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The dialog is shown only while the flag is 0, so an exempt app that already has the
            // flag set sees nothing.
            if (session.getWhitelistPermission() == 0) {
                alertDialog.show();
            }
        }
    }

    void askForGoolePlayServiceUpdate() {
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(getActivity());
        alertDialog.setTitle("");
        alertDialog.setMessage(getString(R.string.update_google_play_service));

        alertDialog.setPositiveButton(getString(R.string.update), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The market: scheme is tried first. If no app handles it,
                // ActivityNotFoundException falls back to the web store page.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.google.android.gms")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms")));
                }
                dialog.dismiss();
            }
        });
        alertDialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

}
