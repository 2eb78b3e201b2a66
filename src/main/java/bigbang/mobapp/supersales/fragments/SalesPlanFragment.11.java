/*
 * Shows the user's attendance check-in state on a button, a status text and an icon, and opens the
 * right detail screen when a daily sales plan entry is tapped. setAttendanceCheckInButton reads
 * the check-in flag and dates from the inherited session, may reset the flag, rewrites the stored
 * attendance date, then paints the three bound views. detailClick switches on an entry's detail
 * type and either opens a record found in the inherited local db or asks the server for it.
 * getAndOpenUnplannedVisit sends a Retrofit request behind a progress bar and, in its callback,
 * opens a screen chosen by its pos argument.
 */
package bigbang.mobapp.supersales.fragments;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import bigbang.mobapp.supersales.ActivityThreadActivity;
import bigbang.mobapp.supersales.ColdCallFollowupDetailActivity;
import bigbang.mobapp.supersales.LeadThreadActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.VisitStatusFragActivity;
import bigbang.mobapp.supersales.VisitThreadActivity;
import bigbang.mobapp.supersales.results.ActivityData;
import bigbang.mobapp.supersales.results.ColdCall;
import bigbang.mobapp.supersales.results.DailySalesPlanData;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.PlannedVisitListDIO;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own click listener: setAttendanceCheckInButton registers it on the check-in
 * button in both the checked-in and checked-out states.
 */
public class SalesPlanFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bound by ButterKnife; its background, label and listener are repainted from the session flag
     * on every call to setAttendanceCheckInButton.
     */
    @BindView(R.id.btn_checkin)
    Button btn_checkin;

    /**
     * Holds HTML-rendered status text that always ends in an underlined blue "Change location"
     * line.
     */
    @BindView(R.id.tv_checkin)
    TextView tv_checkin;

    /**
     * Shows ic_done when attendance is settled for today and ic_baseline_error when a check-in is
     * still due.
     */
    @BindView(R.id.error)
    ImageView imgError;

    boolean isCheckedIn = true;

    private DateTime date;

    /**
     * Paints the check-in controls from session state. It first clears a stale flag, then picks
     * the attendance date, which depends on whether midnight checkout is allowed, and finally
     * picks the button and text from the flag (1 = checked in, 0 = not). Everything runs inside
     * one try, so an exception stops painting partway and leaves the earlier view changes in
     * place.
     */
    private void setAttendanceCheckInButton() {
        try {
            // A stored attendance date needs more than one character to be checked. When the
            // helper returns false for it, the flag is forced to 0, so the branches below take the
            // not-checked-in path.
            if (session.getAttendanceDate() != null
                    && session.getAttendanceDate().length() > 1 &&
                    !UIUtils.compareCurrentDateSalesReport(session.getAttendanceDate())) {
                session.setAttendanceCheckInOut(0);
            }

            // Uses the default locale. The string this produces is written back as the session
            // attendance date, which the check above reads on the next call.
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
            Calendar c = Calendar.getInstance();
            // Only hour and minute feed the time string below, and they are concatenated without
            // zero padding. For example, 1:05 becomes "1:5:00".
            c.set(Calendar.SECOND, 0);

            if (session.midnightCheckoutAllow()) {
                // Both branches of this test roll the date back the same way. They differ only in
                // the text shown when checked in without a stored check-in time: the
                // checkin_attendance string here versus a fixed "Attendance checked-in." message.
                if (UIUtils.isAfterEndTime(session.getShiftEndTime(), session.getShiftStartTime())) {

                    // Within the window from 00:00:01 to midnightMaxAllowedTime, the attendance
                    // date stays on the previous day. For example, at 1:30 with a maximum of
                    // "02:00:00", the string is "1:30:00" and yesterday's yyyy/MM/dd is stored.
                    if (UIUtils.isBetween("00:00:01", session.midnightMaxAllowedTime(),
                            c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE) + ":00")) {
                        c.add(Calendar.DATE, -1);
                    }
                    session.setAttendanceDate(df.format(c.getTime()));

                    // Only flag values 1 and 0 repaint the views; any other value leaves them as
                    // they were.
                    int check_in_id = session.getAttendanceCheckInOut();
                    UIUtils.appendLogCsv("AttendanceOwnFragment", "onResume",
                            "User is checked in: " + check_in_id, UIUtils.getCurrentTime(),
                            getActivity().getApplicationContext());

                    // Checked in: blue background, checkout label and the done icon.
                    if (check_in_id == 1) {
                        btn_checkin.setBackgroundResource(R.drawable.btn_blue);
                        btn_checkin.setText(getString(R.string.checkoutwithdash));
                        btn_checkin.setOnClickListener(this);
                        imgError.setImageResource(R.drawable.ic_done);

                        // A stored check-in time longer than one character is shown as a local
                        // time converted from UTC; otherwise a plain message without a time is
                        // shown.
                        if (session.getAttendanceDateTime() != null && session.getAttendanceDateTime().length() > 1) {
                            String date_checkin = session.getAttendanceDateTime();
                            tv_checkin.setText(Html.fromHtml("Attendance checked-in at " +
                                    UIUtils.getFormattedTimeFromUTC(date_checkin, getActivity()) + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                        } else {
                            tv_checkin.setText(Html.fromHtml("Attendance checked-in. <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                        }
                    } else if (check_in_id == 0) {
                        // Not checked in: the check-in button style and label. The icon and text
                        // then depend on whether the last stored time falls on today.
                        btn_checkin.setBackgroundResource(R.drawable.checkin_btn_effect);
                        btn_checkin.setText(getString(R.string.checkinwithdash));
                        btn_checkin.setOnClickListener(this);

                        if (session.getAttendanceDateTime() != null && session.getAttendanceDateTime().length() > 1) {
                            String date_checkin = session.getAttendanceDateTime();

                            // Compares calendar dates only. DateFormat.parse reads the leading
                            // yyyy/MM/dd and ignores the rest, so a value like "yyyy/MM/dd
                            // HH:mm:ss" reduces to its date plus " 00:00:00". It is compared with
                            // the real current date, not with the possibly rolled-back date in c.
                            // A stored value that does not start with a parsable date throws into
                            // the catch below.
                            DateFormat formatter = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                            String short_date_chkin = formatter.format(Calendar.getInstance().getTime()) + " 00:00:00";
                            String short_date_checkin = formatter.format(formatter.parse(date_checkin)) + " 00:00:00";
                            // A stored time from today while the flag is 0 shows the
                            // checkout_attendance_today text with the done icon. An older time
                            // shows the check-in prompt with the error icon.
                            if (short_date_chkin.equalsIgnoreCase(short_date_checkin)) {
                                tv_checkin.setText(Html.fromHtml(getResources().getString(R.string.checkout_attendance_today) + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                                imgError.setImageResource(R.drawable.ic_done);
                            } else {
                                tv_checkin.setText(Html.fromHtml(getResources().getString(R.string.checkin_attendance) + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                                imgError.setImageResource(R.drawable.ic_baseline_error);
                            }
                        } else {
                            tv_checkin.setText(Html.fromHtml(getResources().getString(R.string.checkin_attendance) + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                            imgError.setImageResource(R.drawable.ic_baseline_error);
                        }
                    }
                } else {
                    // Same one-day rollback inside the midnight window as in the branch above.
                    if (UIUtils.isBetween("00:00:01", session.midnightMaxAllowedTime(),
                            c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE) + ":00")) {
                        c.add(Calendar.DATE, -1);
                    }
                    session.setAttendanceDate(df.format(c.getTime()));

                    int check_in_id = session.getAttendanceCheckInOut();
                    UIUtils.appendLogCsv("AttendanceOwnFragment", "onResume",
                            "User is checked in: " + check_in_id, UIUtils.getCurrentTime(),
                            getActivity().getApplicationContext());

                    if (check_in_id == 1) {
                        btn_checkin.setBackgroundResource(R.drawable.btn_blue);
                        btn_checkin.setText(getString(R.string.checkoutwithdash));
                        btn_checkin.setOnClickListener(this);
                        imgError.setImageResource(R.drawable.ic_done);
                        if (session.getAttendanceDateTime() != null && session.getAttendanceDateTime().length() > 1) {
                            String date_checkin = session.getAttendanceDateTime();
                            tv_checkin.setText(Html.fromHtml("Attendance checked-in at " +
                                    UIUtils.getFormattedTimeFromUTC(date_checkin, getActivity()) + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                        } else {
                            tv_checkin.setText(Html.fromHtml(getResources().getString(R.string.checkin_attendance) + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                        }
                    } else if (check_in_id == 0) {
                        btn_checkin.setBackgroundResource(R.drawable.checkin_btn_effect);
                        btn_checkin.setText(getString(R.string.checkinwithdash));
                        btn_checkin.setOnClickListener(this);

                        if (session.getAttendanceDateTime() != null && session.getAttendanceDateTime().length() > 1) {
                            String date_checkin = session.getAttendanceDateTime();

                            DateFormat formatter = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                            String short_date_chkin = formatter.format(Calendar.getInstance().getTime()) + " 00:00:00";
                            String short_date_checkin = formatter.format(formatter.parse(date_checkin)) + " 00:00:00";
                            if (short_date_chkin.equalsIgnoreCase(short_date_checkin)) {
                                tv_checkin.setText(Html.fromHtml(getResources().getString(R.string.checkout_attendance_today) + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                                imgError.setImageResource(R.drawable.ic_done);
                            } else {
                                tv_checkin.setText(Html.fromHtml(getResources().getString(R.string.checkin_attendance) + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                                imgError.setImageResource(R.drawable.ic_baseline_error);
                            }
                        } else {
                            tv_checkin.setText(Html.fromHtml(getResources().getString(R.string.checkin_attendance) + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                            imgError.setImageResource(R.drawable.ic_baseline_error);
                        }
                    }
                }
            } else {
                //set current date
                Date now = new Date();
                session.setAttendanceDate(df.format(now));

                int check_in_id = session.getAttendanceCheckInOut();
                UIUtils.appendLogCsv("AttendanceOwnFragment", "onResume",
                        "User is checked in: " + check_in_id, UIUtils.getCurrentTime(),
                        getActivity().getApplicationContext());

                if (check_in_id == 1) {
                    btn_checkin.setBackgroundResource(R.drawable.btn_blue);
                    btn_checkin.setText(getString(R.string.checkoutwithdash));
                    btn_checkin.setOnClickListener(this);
                    imgError.setImageResource(R.drawable.ic_done);

                    if (session.getAttendanceDateTime() != null && session.getAttendanceDateTime().length() > 1) {
                        String date_checkin = session.getAttendanceDateTime();
                        tv_checkin.setText(Html.fromHtml("Attendance checked-in at " +
                                UIUtils.getFormattedTimeFromUTC(date_checkin, getActivity()) + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                    } else {
                        // This message has no period before the line break, unlike the
                        // midnight-checkout branches.
                        tv_checkin.setText(Html.fromHtml("Attendance checked-in <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                    }
                } else if (check_in_id == 0) {
                    btn_checkin.setBackgroundResource(R.drawable.checkin_btn_effect);
                    btn_checkin.setText(getString(R.string.checkinwithdash));
                    btn_checkin.setOnClickListener(this);

                    if (session.getAttendanceDateTime() != null && session.getAttendanceDateTime().length() > 1) {
                        String date_checkin = session.getAttendanceDateTime();

                        DateFormat formatter = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                        String short_date_chkin = formatter.format(Calendar.getInstance().getTime()) + " 00:00:00";
                        String short_date_checkin = formatter.format(formatter.parse(date_checkin)) + " 00:00:00";
                        if (short_date_chkin.equalsIgnoreCase(short_date_checkin)) {
                            tv_checkin.setText(Html.fromHtml(getResources().getString(R.string.checkout_attendance_today) + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                            imgError.setImageResource(R.drawable.ic_done);
                        } else {
                            tv_checkin.setText(Html.fromHtml(getResources().getString(R.string.checkin_attendance) + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                            imgError.setImageResource(R.drawable.ic_baseline_error);
                        }
                    } else {
                        tv_checkin.setText(Html.fromHtml(getResources().getString(R.string.checkin_attendance) + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                        imgError.setImageResource(R.drawable.ic_baseline_error);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a ParseException from the date comparisons, is only printed,
            // and the views keep whatever was already set.
            e.printStackTrace();
        }
    }

    /**
     * Routes a tapped plan entry by detail type: 2 planned visit, 3 lead, 4 activity, 5 unplanned
     * visit, 8 cold call. Types 1, 6, 7 and anything else do nothing. Records are opened locally
     * when present and fetched otherwise, always passing pos 1, which means "open the detail
     * thread".
     */
    private void detailClick(DailySalesPlanData data) {
        switch (data.getDetailType()) {
            case 1:
                break;
            case 2:
                // An offline visit opens from local storage only when isTimeOutEntry is true for
                // its ID; otherwise the user gets the sync message.
                if (data.isOffline()) {
                    //Opening offline visit
                    if (db.isTimeOutEntry(data.getModulePrimaryID())) {
                        PlannedVisitData plannedVisitData = db.getPlannedVisitsFromLocal(data.getModulePrimaryID());
                        Intent cp = new Intent(getActivity(), VisitThreadActivity.class);
                        cp.putExtra("Edit", "yes");
                        cp.putExtra("History", false);
                        cp.putExtra("Offline", true);
                        cp.putExtra("visit_detail", plannedVisitData);
                        cp.putExtra("ID", data.getModulePrimaryID());
                        startActivity(cp);
                    } else {
                        toast(getActivity().getResources().getString(R.string.sync_msg));
                    }
                } else {
                    //Opening online added visit
                    PlannedVisitData plannedVisitData = db.getPlannedVisits(data.getModulePrimaryID());
                    if (plannedVisitData != null && plannedVisitData.getID() > 0) {
                        Intent cp = new Intent(getActivity(), VisitThreadActivity.class);
                        cp.putExtra("Edit", "yes");
                        cp.putExtra("visit_detail", plannedVisitData);
                        cp.putExtra("ID", data.getModulePrimaryID());
                        // Status 2 opens the visit as history and status 1 as editable; any other
                        // status sends no History extra at all.
                        if (data.getStatusID() == 2) {
                            cp.putExtra("History", true);
                        } else if (data.getStatusID() == 1) {
                            cp.putExtra("History", false);
                        }
                        startActivity(cp);
                    } else {
                        //Download and open visit
                        downloadAndOpenPlannedVisit(data.getModulePrimaryID(), 1, data);
                    }
                }
                break;
            case 3:
                // Offline leads cannot be opened. An online lead with a positive ID opens locally
                // only if the db holds at least one record for it. A missing record, or an ID of 0
                // or less, goes to getLeadAPI.
                if (data.isOffline()) {
                    toast(getActivity().getResources().getString(R.string.sync_msg));
                } else {
                    if (data.getModulePrimaryID() > 0) {
                        if (db.getNoOfLeadRecord(data.getModulePrimaryID()) > 0) {
                            Intent cp = new Intent(getActivity(), LeadThreadActivity.class);
                            cp.putExtra("lead_edit", "yes");
                            cp.putExtra("ID", data.getModulePrimaryID());
                            startActivity(cp);
                        } else {
                            getLeadAPI(data.getModulePrimaryID(), data, 1);
                        }
                    } else {
                        getLeadAPI(data.getModulePrimaryID(), data, 1);
                    }
                }
                break;
            case 4:
                // Offline activities are looked up by their module ID as a local key; online ones
                // by server ID. In both cases the Intent's ID extra is the local ID taken from the
                // record.
                if (data.isOffline()) {
                    ActivityData activityData = db.getActivityData(data.getModulePrimaryID());
                    Intent intent = new Intent(getActivity(), ActivityThreadActivity.class);
                    intent.putExtra("activity_detail", activityData);
                    intent.putExtra("ID", activityData.getLocalID());
                    startActivity(intent);
                } else {
                    if (db.isActivityExist(data.getModulePrimaryID())) {
                        ActivityData activityData = db.getActivityDataFromServerId(data.getModulePrimaryID());
                        Intent intent = new Intent(getActivity(), ActivityThreadActivity.class);
                        intent.putExtra("activity_detail", activityData);
                        intent.putExtra("ID", activityData.getLocalID());
                        startActivity(intent);
                    } else {
                        downloadAndOpenActivity(data.getModulePrimaryID(), data, 1);
                    }
                }
                break;
            case 5:
                // Unplanned visits are always fetched from the server. Without a positive server
                // ID, the entry is treated as not yet synced.
                if (data.getModulePrimaryID() > 0) {
                    getAndOpenUnplannedVisit(data.getModulePrimaryID(), 1, data);
                }else{
                    toast(getActivity().getResources().getString(R.string.sync_msg));
                }
                break;
            case 6:
                break;
            case 7:
                break;
            case 8:
                // Cold calls are read straight from the local db, with no offline or ID check.
                ColdCall coldCallData = db.getColdCall(data.getModulePrimaryID());
                Intent intent=new Intent(getActivity(), ColdCallFollowupDetailActivity.class);
                intent.putExtra("FollowupDetail",coldCallData);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Fetches one unplanned visit by server ID. pos picks the action: 1 opens VisitThreadActivity,
     * 3 calls buttonClickVisit using data's status and check-in state, and any other value opens
     * VisitStatusFragActivity. Nothing is sent without a connection.
     */
    private void getAndOpenUnplannedVisit(final int id, final int pos, final DailySalesPlanData data) {
        try {
            if (cd.isConnectingToInternet()) {
                // The JSON body carries the visit ID, creator and company. The user ID and token
                // are passed to the endpoint as separate arguments.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ID", id);
                jsonObject.put("CreatedBy", session.getUserID());
                jsonObject.put("CompanyID", session.getCompanyID());
                // The progress bar is shown before enqueueing. Every later path, success, failure
                // or exception, calls dismiss.
                showProgressbar(getString(R.string.loading_visit_details));
                RetrofitAPICommons.enqueue(
                        RetrofitClient.getSalesPro(getActivity().getApplicationContext())
                                .getUnPlannedVisits(jsonObject.toString(), session.getUserID(), session.getTokenID()),
                        new Callback<PlannedVisitListDIO>() {
                            @Override
                            public void onResponse(Call<PlannedVisitListDIO> call,
                                                   Response<PlannedVisitListDIO> response) {
                                // A null body, which Retrofit gives for unsuccessful HTTP
                                // responses, skips all handling and only dismisses the progress
                                // bar.
                                PlannedVisitListDIO dio = response.body();
                                if (dio != null) {
                                    // Status matching ignores case. "Invalid Token" logs the user
                                    // out, and a status matching none of the three checks is
                                    // ignored.
                                    if (dio.getStatus().equalsIgnoreCase("Success")) {
                                        ArrayList<PlannedVisitData> list = dio.getData();
                                        // Only the first element of the returned list is used. An
                                        // empty or null list shows the server's message instead.
                                        if (list != null && list.size() > 0) {
                                            if (list.get(0) != null) {
                                                if (pos == 1) {
                                                    Intent cp = new Intent(getActivity(), VisitThreadActivity.class);
                                                    cp.putExtra("Edit", "yes");
                                                    cp.putExtra("visit_detail", list.get(0));
                                                    cp.putExtra("ID", id);
                                                    // Status 2 opens as history and status 1 as
                                                    // editable, mirroring detailClick.
                                                    if (list.get(0).getVisitStatusID() == 2) {
                                                        cp.putExtra("History", true);
                                                    } else if (list.get(0).getVisitStatusID() == 1) {
                                                        cp.putExtra("History", false);
                                                    }
                                                    startActivity(cp);
                                                } else if (pos == 3) {
                                                    PlannedVisitData plannedVisits = list.get(0);
                                                    // The first argument is the inverse of
                                                    // data.isCheckedIn(), the second is always false,
                                                    // and the third is true only for plan status 2.
                                                    // Statuses other than 1 and 2 call nothing.
                                                    if (data.getStatusID() == 2) {
                                                        if (data.isCheckedIn()) {
                                                            buttonClickVisit(false, false, true,plannedVisits);
                                                        } else {
                                                            buttonClickVisit(true, false, true,plannedVisits);
                                                        }
                                                    } else if (data.getStatusID() == 1) {
                                                        if (data.isCheckedIn()) {
                                                            buttonClickVisit(false, false, false,plannedVisits);
                                                        } else {
                                                            buttonClickVisit(true, false, false,plannedVisits);
                                                        }
                                                    }
                                                } else {
                                                    // The activity instance is built only to supply its
                                                    // class. The Intent is made from that class alone
                                                    // and carries no extras.
                                                    if (list.get(0).getVisitStatusID() == 2) {
                                                        VisitStatusFragActivity visitStatusFragActivity = new VisitStatusFragActivity(id, list.get(0), true);
                                                        Intent intent = new Intent(getActivity(), visitStatusFragActivity.getClass());
                                                        startActivity(intent);
                                                    } else if (list.get(0).getVisitStatusID() == 1) {
                                                        VisitStatusFragActivity visitStatusFragActivity = new VisitStatusFragActivity(id, list.get(0), false);
                                                        Intent intent = new Intent(getActivity(), visitStatusFragActivity.getClass());
                                                        startActivity(intent);
                                                    }
                                                }
                                            }
                                        } else {
                                            toast(dio.getMessage());
                                        }


                                    } else if (dio.getStatus().equalsIgnoreCase("Error")) {
                                        toast(dio.getMessage());
                                    } else if (dio.getStatus().equalsIgnoreCase("Invalid Token")) {
                                        session.logoutUser();
                                    }
                                }
                                // Runs after every branch of a response, including error and
                                // logout statuses.
                                dismiss();
                            }

                            @Override
                            public void onFailure(Call<PlannedVisitListDIO> call, Throwable t) {
                                dismiss();
                                // Any transport failure gets the same timeout message, whatever
                                // the cause.
                                longToast(getString(R.string.connection_timeout));
                            }
                        });
            } else {
                // No request is made and no progress bar is shown when offline.
                toast(getResources().getString(R.string.no_internet));
            }
        } catch (Exception e) {
            // Exceptions from building the JSON or enqueueing the call are printed, and the
            // progress bar shown earlier is dismissed.
            e.printStackTrace();
            dismiss();
        }
    }
}
