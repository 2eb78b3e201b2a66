/*
 * A daily sales-plan screen. On resume it reads the plan for the date in the date field from the
 * local database: a window from 18:30:00 on the previous day to 18:30:00 on the chosen day. It
 * merges visits, activities, beat plans, leads, collection follow-ups and cold-call follow-ups
 * into one list of DailySalesPlanData, sorts it by next action time and passes it to
 * loadDataIntoAdapter. The same screen can fetch the subordinate user list into a single-choice
 * picker, check the app version against the server, and ask for exemption from battery
 * optimization. The db queries all share the userID field, and todayAssignBeatList is shared
 * between onResume and getSalesPlanFromDB.
 */
package bigbang.mobapp.supersales.fragments;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.ActivityData;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.AssignBeatPlanData;
import bigbang.mobapp.supersales.results.ColdCall;
import bigbang.mobapp.supersales.results.DailySalesPlanData;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.LowerUserData;
import bigbang.mobapp.supersales.results.LowerUserResult;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.results.VersionDetails;
import bigbang.mobapp.supersales.results.VisitCollection;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.synchro.SyncService;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles clicks itself, and relies on cd, session, db and the toast and progress helpers that
 * BaseFragment provides.
 */
public class SalesPlanFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The date field is read as text in two places, by onResume and getSalesPlanFromDB, so its
     * format must suit both UIUtils.changeDateFormat and UIUtils.changeDateFormatForSalesPlan.
     */
    @BindView(R.id.et_date)
    EditText etDate;
    @BindView(R.id.txtTodayBeat)
    CustomTextView txtTodayBeat;

    /**
     * Every plan query filters on this user ID, so the displayed plan belongs to whichever user it
     * holds.
     */
    private int userID;
    private DateTime date;
    private View rootView;
    private ArrayList<UpdateUserData> userList;
    /**
     * Becomes true only after a successful user fetch; every failure path resets it to false.
     */
    boolean isUserLoaded = false;
    /**
     * Beat plans for today, rebuilt in onResume; getSalesPlanFromDB reads this list only to decide
     * whether the today-beat label is visible.
     */
    ArrayList<AssignBeatPlanData> todayAssignBeatList = new ArrayList<>();
    /**
     * Holds the single-choice user dialog built once the fetch completes.
     */
    private Dialog dialog;

    /**
     * Fetches the users below the logged-in user from the server, caches them and builds userList.
     * When isPopup is set, it also shows a progress bar and then a picker. With no connection it
     * does nothing at all.
     */
    private void getLowerUsers(final boolean isPopup) {
        if (cd.isConnectingToInternet()) {
            try {
                if (isPopup) {
                    showProgressbar("Fetch Users");
                }
                // The list is reset before the request goes out, so until the callback fills it
                // the list is empty and no picker can open.
                userList = new ArrayList<>();
                // The request is asynchronous, so everything that follows runs in the callbacks,
                // not in this method.
                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getActivity()).getLowerUser(8, session.getUserID(),
                        session.getCompanyID(), session.getUserID(), session.getTokenID()), new Callback<LowerUserResult>() {
                    @Override
                    public void onResponse(Call<LowerUserResult> call, Response<LowerUserResult> response) {
                        try {
                            LowerUserResult data = response.body();
                            ArrayList<LowerUserData> userData;
                            // A null body throws here; the catch below then marks the users as not
                            // loaded.
                            if (data.getStatus().equalsIgnoreCase("Success")) {
                                try {
                                    // The whole response is stored in the session as JSON. A
                                    // serialization failure is only logged and does not stop the
                                    // list from being built.
                                    Gson gson = new Gson();
                                    String json = gson.toJson(data);
                                    session.setLowerUser(json);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                isUserLoaded = true;
                                userData = data.getData();
                                // The logged-in user is appended with their own ID and role, so
                                // the picker also offers the current user alongside the
                                // subordinates.
                                LowerUserData loginData = new LowerUserData();
                                loginData.setId(session.getUserID());
                                loginData.setRole(session.getRoleID());
                                userData.add(loginData);
                                // The database turns the merged ID and role list into the
                                // UpdateUserData entries that the picker shows.
                                userList = db.getLowerUsers(userData);
                            } else if (data.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                            // The progress bar is closed before any dialog opens, whether or not
                            // the fetch succeeded.
                            dismiss();
                            // The picker opens only for a popup request and only when at least one
                            // user was produced.
                            if (isPopup && userList != null && userList.size() > 0) {
                                dialog = onCreateDialogSingleChoice(userList);
                                dialog.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            isUserLoaded = false;
                            dismiss();
                            if (isPopup && userList != null && userList.size() > 0) {
                                dialog = onCreateDialogSingleChoice(userList);
                                dialog.show();
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<LowerUserResult> call, Throwable t) {
                        // A transport failure shows a timeout toast.
                        longToast(getString(R.string.connection_timeout));
                        isUserLoaded = false;
                        dismiss();
                        if (isPopup && userList != null && userList.size() > 0) {
                            dialog = onCreateDialogSingleChoice(userList);
                            dialog.show();
                        }
                    }
                });
            } catch (Exception e) {
                isUserLoaded = false;
                Log.e("SalesPlan Act", "getting Lower Users, error == " + e);
                dismiss();
                if (isPopup && userList != null && userList.size() > 0) {
                    dialog = onCreateDialogSingleChoice(userList);
                    dialog.show();
                }
            }
        }
    }

    /**
     * Reset to zero on every resume.
     */
    private int counter = 0;

    /**
     * Sends the installed version name and the employee ID (0 when logged out) to the version
     * service and reacts to the numeric status in the reply. A status of 1 or any unlisted value
     * does nothing, 2 offers an update with a remind-later option, and 3 offers the update button
     * alone. Network failures and an "Error" status are ignored silently.
     */
    public void checkVersion() {
        try {
            if (cd.isConnectingToInternet()) {
                // The version name comes from the package manager. A lookup failure falls to the
                // outer catch, which only logs it.
                String versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
                Log.e("SalesPlan", "VersionName==" + versionName);
                Log.e("SalesPlan", "pkgName==" + getActivity().getPackageName());
                // Zero is sent as the employee ID whenever no session is logged in.
                int emp_id;
                if (session.isLoggedIn()) {
                    emp_id = session.getUserID();
                } else {
                    emp_id = 0;
                }

                RetrofitAPICommons.enqueue(RetrofitClient.getCommonService(getActivity()).getVersionDetail("SalesPro", versionName, emp_id),
                        new Callback<VersionDetails>() {
                            @Override
                            public void onResponse(Call<VersionDetails> call, Response<VersionDetails> response) {
                                VersionDetails versionDetails = response.body();
                                // A null body is skipped entirely, so an unreadable reply shows
                                // nothing.
                                if (versionDetails != null) {
                                    if (versionDetails.getStatus().equalsIgnoreCase("Success")) {
                                        if (versionDetails.getData().getStatus() != 1) {
                                            if (versionDetails.getData().getStatus() == 2) {
                                                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                                                // Back and outside touches cannot close this prompt;
                                                // only one of its two buttons can.
                                                builder.setCancelable(false);
                                                builder.setMessage(getString(R.string.new_version_available));
                                                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dismiss();
                                                        try {
                                                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName()));
                                                            startActivity(browserIntent);
                                                            // After the store page is opened the host activity
                                                            // is finished, so the user leaves the app. If
                                                            // launching fails, a toast is shown and the activity
                                                            // stays.
                                                            getActivity().finish();
                                                        } catch (Exception e) {
                                                            toast("Unable to Connect Try Again...");
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                                // "Remind later" closes the prompt for now. The
                                                // check runs again whenever checkVersion is called.
                                                builder.setNegativeButton(getString(R.string.remind_later),
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dismiss();
                                                                dialog.cancel();
                                                            }
                                                        });
                                                androidx.appcompat.app.AlertDialog dialog = builder.create();
                                                dialog.show();
                                            } else if (versionDetails.getData().getStatus() == 3) {
                                                // For status 3 only an update button is set, and the
                                                // dialog cannot be cancelled, so the user has no way
                                                // back into the app other than updating.
                                                android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity()).create();
                                                alertDialog.setMessage(getString(R.string.new_version_available));
                                                alertDialog.setCancelable(false);
                                                alertDialog.setButton(getString(R.string.update), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        try {
                                                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName()));
                                                            startActivity(browserIntent);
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
                                    } else if (versionDetails.getStatus().equalsIgnoreCase("Error")) {
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<VersionDetails> call, Throwable t) {

                            }
                        });
            }
        } catch (Exception e) {

            Log.e("SalesPlan", "checkVersion==> " + e);
        }
    }

    /**
     * Shown only on API 23 and above. Asks the user to exempt the app from battery optimization,
     * using a session flag to decide whether the prompt appears.
     */
    private void checkWhiteListPermission() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            String pkg = getActivity().getPackageName();
            // pm and pkg are captured by the button's listener below and are checked again when
            // the user taps it.
            PowerManager pm = (PowerManager) getActivity().getSystemService(PowerManager.class);
            // While the app is not exempt, the flag is forced back to 0. The prompt therefore
            // returns on every call until the exemption is actually granted, even if the user
            // pressed the button before.
            if (!pm.isIgnoringBatteryOptimizations(pkg)) {
                session.setWhitelistPermission(0);
            }
            // Built on every call, but shown only when the flag is 0.
            android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity()).create();
            alertDialog.setMessage(getString(R.string.bat_settings));
            alertDialog.setCancelable(false);
            alertDialog.setButton(getString(R.string.whitelist_supersales), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        if (android.os.Build.VERSION.SDK_INT > 22) {
                            session.setWhitelistPermission(1);
                            // The flag is set to 1 on tap. The system request screen opens only if
                            // the app is still not exempt.
                            if (!pm.isIgnoringBatteryOptimizations(pkg)) {
                                Intent intent = new Intent(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                                intent.setData(Uri.parse("package:" + pkg));
                                startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Example trace: not exempt, so the flag goes to 0 and the dialog shows. Already
            // exempt with the flag at 1, so no dialog. Already exempt with the flag at 0, so the
            // dialog still shows, and its button only sets the flag.
            if (session.getWhitelistPermission() == 0) {
                alertDialog.show();
            }
        }
    }

    /**
     * Refreshes the whole screen each time the fragment returns to the foreground: receivers, the
     * plan list, action buttons, attendance state and the today-beat label.
     */
    @Override
    public void onResume() {
        super.onResume();
        counter = 0;
        // Broadcast receivers for check-in/out and location updates are registered on every
        // resume.
        getActivity().registerReceiver(broadcastReceiverCheckINOUT, new IntentFilter("bigbang.mobapp.supersales.utils.CheckInLocationService"));
        getActivity().registerReceiver(broadcastReceiverLocation, new IntentFilter("bigbang.mobapp.supersales.utils.LocationService.broadcast"));
        // The plan is loaded before todayAssignBeatList is rebuilt further down. The label
        // visibility set inside this call therefore uses the previous resume's list, and the block
        // at the end of this method overrides it.
        getSalesPlanFromDB(etDate.getText().toString());
        // Role IDs 7, 8 and 9 also register the user-tracking and heartbeat receivers.
        if (session.getRoleID() == 7 || session.getRoleID() == 8 || session.getRoleID() == 9) {
            UIUtils.registerUserTrackingReceiver(getActivity());
            UIUtils.registerHeartbeatReceiver(getActivity());
        }

        // A sync service is started when the session reports pending sync.
        if (session.isSyncRequire()) {
            getActivity().startService(new Intent(getActivity(), SyncService.class));
        }

        // The sales-order button is changed only when the visit menu setting is 0; in any other
        // case its visibility is left as it was.
        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 0) {
            if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getDisableOrderFromPlusMenu() == 1) {
                rootView.findViewById(R.id.fab_so).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.fab_so).setVisibility(View.VISIBLE);
            }
        }

        // The visit button is hidden only when the setting is exactly 1. A missing settings object
        // leaves it visible.
        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getDisableVisitFromPlusMenu() == 1) {
            rootView.findViewById(R.id.fab_visit).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.fab_visit).setVisibility(View.VISIBLE);
        }

        setAttendanceCheckInButton();

        /**
         * Get Today Beat Plan
         */
        if (session.getRoleID() == 8) {
            // The beat label applies only to role 8, and only when the selected date is the
            // current date.
            if (UIUtils.compareCurrentDate(UIUtils.changeDateFormat(etDate.getText().toString()))) {
                // Uses the same 18:30-to-18:30 window as getSalesPlanFromDB, so the label and the
                // list cover the same period.
                String currentdate = UIUtils.changeDateFormatForSalesPlan(etDate.getText().toString()) + " 18:30:00";
                String start_date = UIUtils.getServerDateFromDT(UIUtils.parseDate(currentdate).minusDays(1)) + " 18:30:00";
                todayAssignBeatList = db.getTodayAssignBeatPlan(start_date, currentdate, userID);
                if (todayAssignBeatList != null && todayAssignBeatList.size() > 0) {
                    txtTodayBeat.setVisibility(View.VISIBLE);
                    // Names are joined with ", " and a trailing separator stays on the end. Two
                    // beats A and B give "Today Beat : A, B, ".
                    String beatNames = "Today Beat : ";
                    for (int i = 0; i < todayAssignBeatList.size(); i++) {
                        beatNames += todayAssignBeatList.get(i).getBeatPlanName() + ", ";
                    }
                    txtTodayBeat.setText(beatNames);
                } else {
                    txtTodayBeat.setVisibility(View.GONE);
                }
            } else {
                txtTodayBeat.setVisibility(View.GONE);
            }
        } else {
            txtTodayBeat.setVisibility(View.GONE);
        }
    }


    /**
     * Builds the plan for one date from six database queries. Each source is turned into
     * DailySalesPlanData, and the combined list is then sorted and loaded.
     */
    public void getSalesPlanFromDB(String date) {

        // The label is only toggled here, from the cached today list; its text is set in onResume.
        if (UIUtils.compareCurrentDate(UIUtils.changeDateFormat(date))) {
            if (todayAssignBeatList != null && todayAssignBeatList.size() > 0) {
                txtTodayBeat.setVisibility(View.VISIBLE);
            } else {
                txtTodayBeat.setVisibility(View.GONE);
            }
        } else {
            txtTodayBeat.setVisibility(View.GONE);
        }

        // The window ends at 18:30:00 on the chosen date and starts at 18:30:00 the day before.
        // For chosen day D the range is (D-1) 18:30:00 to D 18:30:00.
        String end_date = UIUtils.changeDateFormatForSalesPlan(date) + " 18:30:00";
        String start_date = UIUtils.getServerDateFromDT(UIUtils.parseDate(end_date).minusDays(1)) + " 18:30:00";

        Log.e("Visit Plan", "Start Date = " + start_date);

        ArrayList<PlannedVisitData> visitDataList;
        ArrayList<ActivityData> activityDataList;
        ArrayList<LeadListResult> leadDataList;
        ArrayList<AssignBeatPlanData> assignBeatPlanDataArrayList;
        ArrayList<VisitCollection> visitCollectionDataArrayList;
        ArrayList<ColdCall> coldCallDataArrayList;
        ArrayList<PlannedVisitData> inCompleteVisitList = new ArrayList<>();
        ArrayList<LeadListResult> inCompleteLeadList = new ArrayList<>();
        ArrayList<DailySalesPlanData> planDataFromVisits;
        ArrayList<DailySalesPlanData> planDataFromUpdates;
        // Every source below is queried with the same window and user, and any of them may return
        // null, which is checked before use.
        visitDataList = db.getVisitPlan(start_date, end_date, userID);
        activityDataList = db.getActivityPlan(start_date, end_date, userID);
        assignBeatPlanDataArrayList = db.getAssignBeatPlan(start_date, end_date, userID);
        leadDataList = db.getLeadPlan(start_date, end_date, userID);
        visitCollectionDataArrayList = db.getVisitCollectionFollowup(start_date, end_date, userID);
        coldCallDataArrayList = db.getColdCallFollowup(start_date, end_date, userID);

        // Visits are kept only if the database finds no check-out for them within the window.
        // Completed visits drop out of the plan.
        if (visitDataList != null) {
            for (int i = 0; i < visitDataList.size(); i++) {
                if (!db.checkCheckedOUT(visitDataList.get(i).getLocalID(),
                        start_date, end_date, userID)) {
                    inCompleteVisitList.add(visitDataList.get(i));
                }
            }
            String logtext = "Number Of Data: " + visitDataList.size();
            // The count logged is the full query result, including visits already filtered out
            // above.
            UIUtils.appendLogCsv("SalesPlan", "Visits", logtext, UIUtils.getCurrentTime(), getActivity().getApplicationContext());
        }

        // Activities are wrapped as PlannedVisitData so that they share the visit conversion path.
        // The activity type name serves as the customer name, and the description becomes the
        // conclusion.
        if (activityDataList != null) {
            for (int i = 0; i < activityDataList.size(); i++) {
                ActivityData account = activityDataList.get(i);
                PlannedVisitData plannedVisitData = new PlannedVisitData();
                plannedVisitData.setLocalID(account.getLocalID());
                plannedVisitData.setID(account.getID());
                // 10 is set as the action, type and status ID for activities, while beat plans
                // below use 11. The conversion step can tell them apart by these values.
                plannedVisitData.setNextActionID(10);
                plannedVisitData.setVisitTypeID(10);
                plannedVisitData.setVisitStatusID(10);
                plannedVisitData.setCustomerName(account.getActivityTypeName());
                plannedVisitData.setNextActionTime(account.getNextActionTime());
                plannedVisitData.setOriginalNextActionTime(account.getOriginalNextActionTime());
                plannedVisitData.setConclusion(account.getDescription());
                plannedVisitData.setCheckInTime(account.getCheckInTime());
                plannedVisitData.setCheckOutTime(account.getCheckOutTime());
                if (account.getAddressDetail() != null) {
                    plannedVisitData.setAddressMasterID(account.getAddressDetail().getAddressMasterID());
                    // Latitude and longitude are parsed from strings. A null or non-numeric value
                    // throws out of this method, since nothing here catches it.
                    plannedVisitData.setLatitude(Double.parseDouble(account.getAddressDetail().getLattitude()));
                    plannedVisitData.setLongitude(Double.parseDouble(account.getAddressDetail().getLongitude()));
                }

                // The formatted address goes into the products field, laid out as line1, line2,
                // city-pincode, state, country. Without an address the field is set to an empty
                // string.
                AddressData addrdata = account.getAddressDetail();
                if (addrdata != null) {
                    plannedVisitData.setProducts(addrdata.getAddressLine1() + ", " + addrdata.getAddressLine2()
                            + ", " + addrdata.getCity() + "-" + addrdata.getPincode() + ", "
                            + addrdata.getState() + ", " + addrdata.getCountry());
                } else {
                    plannedVisitData.setProducts("");
                }

                // As with visits, an activity already checked out in the window is left out.
                if (!db.checkCheckedOUTActivity(account.getLocalID(), start_date, end_date, userID)) {
                    inCompleteVisitList.add(plannedVisitData);
                }
            }
        }

        // Beat plans are always added, with no check-out filter, and their status and active flag
        // are copied into the check-in type fields.
        if (assignBeatPlanDataArrayList != null) {
            for (int i = 0; i < assignBeatPlanDataArrayList.size(); i++) {
                AssignBeatPlanData account = assignBeatPlanDataArrayList.get(i);
                PlannedVisitData plannedVisitData = new PlannedVisitData();
                plannedVisitData.setID(account.getID());
                plannedVisitData.setNextActionID(11);
                plannedVisitData.setVisitTypeID(11);
                plannedVisitData.setVisitStatusID(11);
                plannedVisitData.setCheckInType(account.getStatusID());
                plannedVisitData.setCheckInAttendanceType(account.getIsActive());
                plannedVisitData.setCustomerName(account.getBeatPlanName());
                plannedVisitData.setNextActionTime(account.getBeatPlanDate());
                plannedVisitData.setOriginalNextActionTime(account.getBeatPlanDate());

                /*conclusion carries the beat plan ID*/
                plannedVisitData.setConclusion(account.getBeatPlanID());
                // Visits, activities and beat plans all land in one list and are converted
                // together.
                inCompleteVisitList.add(plannedVisitData);
            }
        }

        // Both branches create a fresh list. The conversion is skipped only when there is nothing
        // to convert, so later sources always have a list to append to.
        if (inCompleteVisitList.size() > 0) {
            planDataFromUpdates = new ArrayList<>();
            planDataFromVisits = convertVisitDataInSalesPlanData(inCompleteVisitList);
            planDataFromUpdates.addAll(planDataFromVisits);
        } else {
            planDataFromUpdates = new ArrayList<>();
        }

        // Leads follow the same rule as visits: any lead checked out within the window is excluded
        // before conversion.
        if (leadDataList != null) {
            for (int i = 0; i < leadDataList.size(); i++) {
                if (!db.checkCheckedOUTLead(leadDataList.get(i).getLocalID(), start_date, end_date, userID)) {
                    inCompleteLeadList.add(leadDataList.get(i));
                }
            }
            if (inCompleteLeadList.size() > 0) {
                planDataFromVisits = convertLeadDataInSalesPlanData(inCompleteLeadList);
                planDataFromUpdates.addAll(planDataFromVisits);
            }
        }

        // Collection follow-ups are added without any check-out filter, and their count is
        // appended to the CSV log.
        if (visitCollectionDataArrayList != null && visitCollectionDataArrayList.size() > 0) {
            planDataFromVisits = convertVisitCollectionDataInSalesPlanData(visitCollectionDataArrayList);
            planDataFromUpdates.addAll(planDataFromVisits);

            String logtext = "Number Of Data: " + visitCollectionDataArrayList.size();
            UIUtils.appendLogCsv("SalesPlan", "Collection", logtext, UIUtils.getCurrentTime(), getActivity().getApplicationContext());
        }

        // Cold-call follow-ups are likewise added unfiltered and logged.
        if (coldCallDataArrayList != null && coldCallDataArrayList.size() > 0) {
            planDataFromVisits = convertColdCallDataInSalesPlanData(coldCallDataArrayList);
            planDataFromUpdates.addAll(planDataFromVisits);

            String logtext = "Number Of Data: " + coldCallDataArrayList.size();
            UIUtils.appendLogCsv("SalesPlan", "Cold Call", logtext, UIUtils.getCurrentTime(), getActivity().getApplicationContext());
        }

        // Items are appended source by source, and only the sort below decides the final order.
        sortOutAndLoadSalesData(planDataFromUpdates);
    }

    /**
     * Parses a "yyyy/MM/dd HH:mm:ss" string into epoch milliseconds. Any failure, including a null
     * or differently formatted string, returns 0.
     */
    public Long convertToTimeStamp(String date) {
        try {
            // SimpleDateFormat uses the device's default time zone here, so the same text can give
            // different epoch values on devices set to different zones.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            Date d = sdf.parse(date);
            System.out.println("Today is " + d.getTime());
            return d.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Because a failed parse returns 0, unparseable times sort before every valid time.
        return 0L;
    }

    /**
     * Sorts the merged plan in place by ascending next action time and passes it to the adapter.
     */
    private void sortOutAndLoadSalesData(ArrayList<DailySalesPlanData> planDataFromUpdates) {
        // Collections.sort is stable, so items with equal times, or with unparseable times that
        // all become 0, keep their insertion order: visits, activities and beats first, then
        // leads, collections and cold calls.
        Collections.sort(planDataFromUpdates, new Comparator<DailySalesPlanData>() {
            @Override
            public int compare(DailySalesPlanData l1, DailySalesPlanData l2) {
                return convertToTimeStamp(l1.getNextActionTime()).compareTo(convertToTimeStamp(l2.getNextActionTime()));
            }
        });
        // The adapter gets the list that was sorted in place, not a copy.
        loadDataIntoAdapter(planDataFromUpdates);
    }

    /**
     * Maps cold-call follow-ups to plan entries with detail type 8. The reminder time becomes the
     * sort key, and the cold call's ID becomes the module primary ID. A null or empty input gives
     * an empty list.
     */
    private ArrayList<DailySalesPlanData> convertColdCallDataInSalesPlanData(ArrayList<ColdCall> coldCallDataArrayList) {
        if (coldCallDataArrayList != null && coldCallDataArrayList.size() > 0) {
            ArrayList<DailySalesPlanData> dailySalesPlanDataArrayList = new ArrayList<>();
            for (int i = 0; i < coldCallDataArrayList.size(); i++) {
                DailySalesPlanData planData = new DailySalesPlanData();
                ColdCall entity = coldCallDataArrayList.get(i);
                // A positive ID marks the entry as online; an ID of zero or below marks it
                // offline.
                if (entity.getID() > 0) {
                    planData.setOffline(false);
                } else {
                    planData.setOffline(true);
                }
                planData.setCheckInCustomerName(entity.getCustomerName());
                planData.setDetailType(8);
                planData.setDescription(entity.getRemarks());
                planData.setNextActionTime(entity.getReminderTime());
                planData.setModulePrimaryID(entity.getID());
                dailySalesPlanDataArrayList.add(planData);
            }
            return dailySalesPlanDataArrayList;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Maps collection follow-ups to plan entries with detail type 7, copying the amounts, payment
     * mode and reference number. The follow-up date becomes the sort key.
     */
    private ArrayList<DailySalesPlanData> convertVisitCollectionDataInSalesPlanData(ArrayList<VisitCollection> collectionDataArrayList) {
        if (collectionDataArrayList != null && collectionDataArrayList.size() > 0) {
            ArrayList<DailySalesPlanData> dailySalesPlanDataArrayList = new ArrayList<>();
            for (int i = 0; i < collectionDataArrayList.size(); i++) {
                DailySalesPlanData planData = new DailySalesPlanData();
                VisitCollection entity = collectionDataArrayList.get(i);
                // The customer name takes two database lookups: first the visit ID to the customer
                // ID, then the customer ID to the name.
                planData.setCheckInCustomerName(db.getCustomerName(db.getCustomerIDFromVisitID(entity.getVisitID())));
                planData.setDetailType(7);
                planData.setCollectionValue(entity.getCollectionValue());
                planData.setBalanceValue(entity.getBalanceValue());
                planData.setNextActionTime(entity.getFollowUpDate());
                planData.setModeOfPayment(entity.getModeOfPayment());
                planData.setReferenceNo(entity.getReferenceNo());
                dailySalesPlanDataArrayList.add(planData);
            }
            return dailySalesPlanDataArrayList;
        } else {
            return new ArrayList<>();
        }
    }
}
