/*
 * Renders attendance history rows in a list and handles the actions each row offers. getView shows
 * either a weekly-total row or a day row. On a day row, the time labels, the leave or manual label
 * and the approve/reject buttons depend on the mode value from, the session role ID and the
 * session's advance settings. Approve and reject ask for confirmation, post to the server and
 * broadcast an "activity" intent. The update icon opens a dialog whose time pickers write the
 * shared fields newTimeIn, newTimeOut, startCalendar and endCalendar, which its submit button then
 * sends. Photo links open a viewer, first downloading the image through DownloadFile when no local
 * copy exists.
 */
package bigbang.mobapp.supersales.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import bigbang.mobapp.supersales.AttendanceCombineDetailActivity;
import bigbang.mobapp.supersales.AttendanceDetailActivity;
import bigbang.mobapp.supersales.AttendanceHistoryActivity;
import bigbang.mobapp.supersales.ManualAttendanceDetailActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.UpdateAttendanceDetailActivity;
import bigbang.mobapp.supersales.ViewAttendanceSelfie;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.AttendanceHistoryData;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommonsLongTask;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.ConnectionDetector;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Works on the list given to ArrayAdapter and reads it directly through data. pDialog is a single
 * field reused by approval, the update dialog and the image download. Whichever of them created it
 * last is the one the later dismiss calls close.
 */
public class AttendanceTeamHistoryAdapter extends ArrayAdapter<AttendanceHistoryData> {
    private Activity mContext;
    /**
     * Same list handed to the superclass; getCount and getItem read it directly, so what the
     * caller puts in it is what the adapter shows.
     */
    private ArrayList<AttendanceHistoryData> data;
    private LayoutInflater inflater = null;
    /**
     * Mode passed in by the caller, defaulting to 1; getView and the row tap branch on the values
     * 1, 2, 3 and 4.
     */
    private int from = 1;
    private SessionManager session;
    private ConnectionDetector cd;
    /**
     * Shared by every network action and the download, so showing, replacing and dismissing it
     * always goes through this one field.
     */
    private ProgressDialog pDialog;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Edited times as GMT text in yyyy/MM/dd HH:mm:ss form, written by the picker callbacks
     * through updateStatusTimeIn and updateStatusTimeOut. Submit sends them in place of the row's
     * original times when they are non-empty.
     */
    private String newTimeIn = "", newTimeOut = "";
    /**
     * Labels of the currently open update dialog, kept as fields so the picker callbacks and
     * updateStatus methods can rewrite them after showDialog returns.
     */
    private TextView tvTimeIn, tvTimeOut;
    /**
     * startCalendar and endCalendar hold the hour and minute shown in the update dialog, seed the
     * time pickers and are compared on submit; showDialog recreates them for every dialog.
     */
    Calendar startCalendar, endCalendar, calendar;
    /**
     * Ids passed to onCreateDialog to choose between the check-in and check-out picker; only the
     * fact that the two differ matters here.
     */
    public final int START_TIME = 107;
    public final int END_TIME = 108;

    /**
     * Sets up the session and connectivity helpers and the image loader used for the update
     * dialog's profile picture. The display options round the image, show the same placeholder
     * icon while loading, for an empty URI and on failure, cache in memory and on disk, honour
     * EXIF orientation and decode as RGB_565.
     */
    public AttendanceTeamHistoryAdapter(Activity context, ArrayList<AttendanceHistoryData> data, int from) {
        super(context, R.layout.raw_attendance_history_team, data);
        this.mContext = context;
        this.data = data;
        this.from = from;
        inflater = LayoutInflater.from(mContext);
        session = new SessionManager(mContext);
        cd = new ConnectionDetector(mContext);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(150))
                .showImageOnLoading(R.drawable.icon_user_profile_list)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.icon_user_profile_list)
                .showImageOnFail(R.drawable.icon_user_profile_list)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Counts weekly-total rows as well as day rows, since both live in the same list.
     */
    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Returns the row at position straight from the list; the position must be within the list, as
     * List.get throws otherwise.
     */
    @Override
    public AttendanceHistoryData getItem(int position) {
        return data.get(position);
    }

    /**
     * Uses the position itself as the id, so an id follows the position, not the record, when the
     * list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches a row's views so recycled rows skip the view lookups; ButterKnife fills each
     * annotated field from the item view in the constructor. Because a holder can carry a previous
     * row's state, getView must set the visibility, text and colour of every view it touches on
     * every path.
     */
    public class ViewHolder {
        @BindView(R.id.tvDate)
        CustomTextView tvDate;
        @BindView(R.id.tvDay)
        CustomTextView tvDay;
        @BindView(R.id.tvNewTimeIn)
        CustomTextView tvNewTimeIn;
        @BindView(R.id.tvOldTimeIn)
        CustomTextView tvOldTimeIn;
        @BindView(R.id.tvNewTimeOut)
        CustomTextView tvNewTimeOut;
        @BindView(R.id.tvOldTimeOut)
        CustomTextView tvOldTimeOut;
        @BindView(R.id.linearNewTimes1)
        LinearLayout linearNewTimes1;
        @BindView(R.id.linearNewTimes2)
        LinearLayout linearNewTimes2;
        @BindView(R.id.linearOldTimes1)
        LinearLayout linearOldTimes1;
        @BindView(R.id.linearOldTimes2)
        LinearLayout linearOldTimes2;
        @BindView(R.id.tvAttendanceType)
        CustomTextView tvAttendanceType;
        @BindView(R.id.imgCalendar)
        ImageView imgCalendar;
        @BindView(R.id.relativeUpdate)
        ImageView relativeUpdate;
        @BindView(R.id.relativeMain)
        RelativeLayout relativeMain;
        @BindView(R.id.rlMain)
        RelativeLayout rlMain;
        @BindView(R.id.rlTotalHour)
        RelativeLayout rlTotalHour;
        @BindView(R.id.tvTotalWeeklyHour)
        CustomTextView tvTotalWeeklyHour;
        @BindView(R.id.tvTotalTime)
        CustomTextView tvTotalTime;
        @BindView(R.id.tvUserName)
        CustomTextView tvUserName;
        @BindView(R.id.rlApproveReject)
        LinearLayout rlApproveReject;
        @BindView(R.id.rlApprove)
        Button rlApprove;
        @BindView(R.id.rlReject)
        Button rlReject;
        @BindView(R.id.llViewImage1)
        LinearLayout llViewImage1;
        @BindView(R.id.llViewImage2)
        LinearLayout llViewImage2;
        @BindView(R.id.tvViewCheckinImg)
        CustomTextView tvViewCheckinImg;
        @BindView(R.id.tvViewCheckoutImg)
        CustomTextView tvViewCheckoutImg;
        @BindView(R.id.ll_totaltime)
        RelativeLayout ll_totaltime;
        @BindView(R.id.txtTotalTimeText)
        CustomTextView txtTotalTimeText;
        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Reuses convertView when given, else inflates a row and tags it with a new holder. Every
     * click listener is set again on each call, so a recycled row's listeners are replaced and
     * capture this call's index, not the old one.
     */
    @Override
    public View getView(final int index, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        View itemView = null;
        if(convertView == null) {
            // Inflated without a parent, so the root element's layout parameters from the XML are
            // not applied and the list supplies its own.
            itemView = inflater.inflate(R.layout.raw_attendance_history_team, null);
            holder = new ViewHolder(itemView);
            itemView.setTag(holder);
        }else{
            itemView = convertView;
            holder = (ViewHolder) itemView.getTag();
        }
        // Final alias read later by the row tap in mode 3 to check whether the approve button
        // ended up visible for this row.
        final ViewHolder finalHolder = holder;

        // A weekly-total row swaps the whole day layout for one bold total line; none of the day
        // row's listeners are set on this path.
        if (data.get(index).isWeeklyTotal()) {
            holder.rlMain.setVisibility(View.GONE);
            holder.rlTotalHour.setVisibility(View.VISIBLE);
            // Html.fromHtml renders the bold tags; the total is inserted exactly as the record
            // holds it.
            holder.tvTotalWeeklyHour.setText(Html.fromHtml("Weekly Total <b>" + data.get(index).getTotalTime() + "</b> Hours"));
        } else {
            holder.rlMain.setVisibility(View.VISIBLE);
            holder.rlTotalHour.setVisibility(View.GONE);
            // The date goes through string concatenation, so a null becomes the text "null", which
            // the helpers turn into an empty label. Example at UTC+5:30: "2024/03/05 20:00" gives
            // " 6 Mar" and the day "Wed", because the GMT evening falls on the next local day.
            String dd = AttendanceTeamHistoryAdapter.dateFormatWithGMTWithoutYear("" + data.get(index).getAttendanceDate());
            holder.tvDate.setText("" + dd);
            // The row's user must be non-null here; first and last names are joined with a single
            // space.
            holder.tvUserName.setText("" + data.get(index).getUser().getFirstname() + " " + data.get(index).getUser().getLastname());
            String day = AttendanceTeamHistoryAdapter.getDayFromDate("" + data.get(index).getAttendanceDate());
            holder.tvDay.setText("" + day);
            // The total and its caption are set or cleared together, so a recycled row never shows
            // the previous row's total under a blank caption.
            if (data.get(index).getTotalTime() != null && data.get(index).getTotalTime().length() > 0) {
                holder.tvTotalTime.setText("" + data.get(index).getTotalTime() + " Hours");
                holder.txtTotalTimeText.setText("Total Time");
            } else {
                holder.tvTotalTime.setText("");
                holder.txtTotalTimeText.setText("");
            }

            // Mode 2 swaps the date and day for a calendar icon and mode 4 does the reverse; in
            // modes 1 and 3 these three views keep whatever visibility the holder already had.
            if (from == 2) {
                holder.tvDate.setVisibility(View.GONE);
                holder.tvDay.setVisibility(View.GONE);
                holder.imgCalendar.setVisibility(View.VISIBLE);
            } else if (from == 4) {
                holder.imgCalendar.setVisibility(View.GONE);
                holder.tvDate.setVisibility(View.VISIBLE);
                holder.tvDay.setVisibility(View.VISIBLE);
            }

            // Each of the six times is converted from GMT to a local time string by UIUtils only
            // when non-empty. A missing time stays an empty string, so the label logic further
            // down can test its length instead of checking for null.
            String checkoutTime = "";
            if (data.get(index).getCheckOutTime() != null && data.get(index).getCheckOutTime().length() > 0) {
                checkoutTime = UIUtils.gmtToLocalTime("" + data.get(index).getCheckOutTime(), mContext);
            }
            String checkInTime = "";
            if (data.get(index).getCheckInTime() != null && data.get(index).getCheckInTime().length() > 0) {
                checkInTime = UIUtils.gmtToLocalTime("" + data.get(index).getCheckInTime(), mContext);
            }
            String OutTime = "";
            if (data.get(index).getTimeOut() != null && data.get(index).getTimeOut().length() > 0) {
                OutTime = UIUtils.gmtToLocalTime("" + data.get(index).getTimeOut(), mContext);
            }
            String InTime = "";
            if (data.get(index).getTimeIn() != null && data.get(index).getTimeIn().length() > 0) {
                InTime = UIUtils.gmtToLocalTime("" + data.get(index).getTimeIn(), mContext);
            }

            String updatedCheckInTime = "";
            if (data.get(index).getUpdatedTimeIn() != null && data.get(index).getUpdatedTimeIn().length() > 0) {
                updatedCheckInTime = UIUtils.gmtToLocalTime("" + data.get(index).getUpdatedTimeIn(), mContext);
            }
            String updatedCheckOutTime = "";
            if (data.get(index).getUpdatedTimeOut() != null && data.get(index).getUpdatedTimeOut().length() > 0) {
                updatedCheckOutTime = UIUtils.gmtToLocalTime("" + data.get(index).getUpdatedTimeOut(), mContext);
            }

            // Colours and the approve/reject group are reset to defaults first; the branches below
            // only switch them on or recolour them where a row needs it.
            holder.tvNewTimeIn.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.tvOldTimeIn.setTextColor(mContext.getResources().getColor(R.color.half_black));
            holder.tvNewTimeOut.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.tvOldTimeOut.setTextColor(mContext.getResources().getColor(R.color.half_black));

            holder.rlApproveReject.setVisibility(View.GONE);
            holder.rlApprove.setVisibility(View.GONE);
            holder.rlReject.setVisibility(View.GONE);

            // A row counts as manual only when the value is exactly "full" or "half" in lower
            // case. manualRow also exempts the row from the later check-in and check-out approval
            // checks, so the button state set in this branch is the final one.
            boolean manualRow = data.get(index).getManualAttendance() != null && (data.get(index).getManualAttendance().equals("full") || data.get(index).getManualAttendance().equals("half"));
            // Manual rows show only the type label: both time lines, the total and the update icon
            // are hidden.
            if (manualRow) {
                holder.linearNewTimes1.setVisibility(View.GONE);
                holder.linearOldTimes1.setVisibility(View.GONE);
                holder.linearNewTimes2.setVisibility(View.GONE);
                holder.linearOldTimes2.setVisibility(View.GONE);
                holder.tvTotalTime.setVisibility(View.GONE);
                holder.relativeUpdate.setVisibility(View.GONE);
                holder.tvAttendanceType.setVisibility(View.VISIBLE);
                holder.ll_totaltime.setVisibility(View.GONE);
                // manualRow already limits the value to "full" or "half", so the else branch
                // always means half day.
                if (data.get(index).getManualAttendance().equals("full")) {
                    holder.tvAttendanceType.setText("Manual: Full day");
                } else {
                    holder.tvAttendanceType.setText("Manual: Half day");
                }
                // Unapproved manual rows highlight the label in app colour, approved ones use half
                // black. The buttons never show in mode 1.
                if (!data.get(index).getManualApproved()) {
                    if (from == 1) {
                        holder.rlApproveReject.setVisibility(View.GONE);
                        holder.rlApprove.setVisibility(View.GONE);
                        holder.rlReject.setVisibility(View.GONE);
                    } else {
                        // Role ID 7 reads getManagerApproveManualAttendance and role ID 8 reads
                        // getSalesExecutiveApproveManualAttendance. Each needs a non-null settings
                        // object and a value of exactly 1 to show the buttons. A missing settings
                        // object counts as off.
                        if (session.getRoleID() == 7) {
                           if (!(session.getAdvanceSettings() != null && session.getAdvanceSettings().getManagerApproveManualAttendance() == 1)) {
                                holder.rlApproveReject.setVisibility(View.GONE);
                                holder.rlApprove.setVisibility(View.GONE);
                                holder.rlReject.setVisibility(View.GONE);
                            } else {
                               holder.rlApproveReject.setVisibility(View.VISIBLE);
                               holder.rlApprove.setVisibility(View.VISIBLE);
                               holder.rlReject.setVisibility(View.VISIBLE);
                           }
                        } else if (session.getRoleID() == 8) {
                            if (!(session.getAdvanceSettings() != null && session.getAdvanceSettings().getSalesExecutiveApproveManualAttendance() == 1)) {
                                holder.rlApproveReject.setVisibility(View.GONE);
                                holder.rlApprove.setVisibility(View.GONE);
                                holder.rlReject.setVisibility(View.GONE);
                            } else {
                                holder.rlApproveReject.setVisibility(View.VISIBLE);
                                holder.rlApprove.setVisibility(View.VISIBLE);
                                holder.rlReject.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Any other role ID sees the buttons without any settings check.
                            holder.rlApproveReject.setVisibility(View.VISIBLE);
                            holder.rlApprove.setVisibility(View.VISIBLE);
                            holder.rlReject.setVisibility(View.VISIBLE);
                        }
                    }
                    holder.tvAttendanceType.setTextColor(mContext.getResources().getColor(R.color.app_colour));
                } else {
                    holder.tvAttendanceType.setTextColor(mContext.getResources().getColor(R.color.half_black));
                }
            } else if (data.get(index).getLeaveType() != null && data.get(index).getLeaveType().length() > 0) {
                holder.linearNewTimes1.setVisibility(View.GONE);
                holder.linearOldTimes1.setVisibility(View.GONE);
                holder.linearNewTimes2.setVisibility(View.GONE);
                holder.linearOldTimes2.setVisibility(View.GONE);
                holder.tvTotalTime.setVisibility(View.GONE);
                holder.relativeUpdate.setVisibility(View.GONE);
                holder.tvAttendanceType.setVisibility(View.VISIBLE);
                holder.ll_totaltime.setVisibility(View.GONE);
                if (data.get(index).getLeaveDay().equalsIgnoreCase("full")) {
                    holder.tvAttendanceType.setText("" + data.get(index).getLeaveType() + ": Full day");
                } else {
                    holder.tvAttendanceType.setText("" + data.get(index).getLeaveType() + ": Half day");
                }
                // Colour follows the leave type, case-insensitively: the four named leave types
                // orange, Holiday sky blue, the two absence types red, and any other type black.
                if (data.get(index).getLeaveType().equalsIgnoreCase("Paid Leave") || data.get(index).getLeaveType().equalsIgnoreCase("Optional Leave") || data.get(index).getLeaveType().equalsIgnoreCase("Casual Leave") || data.get(index).getLeaveType().equalsIgnoreCase("Sick Leave")) {
                    holder.tvAttendanceType.setTextColor(mContext.getResources().getColor(R.color.orange));
                } else if (data.get(index).getLeaveType().equalsIgnoreCase("Holiday")) {
                    holder.tvAttendanceType.setTextColor(mContext.getResources().getColor(R.color.sky_blue));
                } else if (data.get(index).getLeaveType().equalsIgnoreCase("Absent") || data.get(index).getLeaveType().equalsIgnoreCase("Absent without leave")) {
                    holder.tvAttendanceType.setTextColor(mContext.getResources().getColor(R.color.red));
                } else {
                    holder.tvAttendanceType.setTextColor(mContext.getResources().getColor(R.color.black));
                }
            } else {
                // Ordinary attendance rows show both new-time lines. Old times are hidden here in
                // mode 1, but the check further down can show them again when an override or edit
                // exists.
                holder.linearNewTimes1.setVisibility(View.VISIBLE);
                holder.linearNewTimes2.setVisibility(View.VISIBLE);

                if (from == 1) {
                    holder.linearOldTimes1.setVisibility(View.GONE);
                    holder.linearOldTimes2.setVisibility(View.GONE);
                } else {
                    holder.linearOldTimes1.setVisibility(View.VISIBLE);
                    holder.linearOldTimes2.setVisibility(View.VISIBLE);
                }

                // Time rows show the total and hide the type label, undoing what a recycled manual
                // or leave row may have set.
                holder.tvTotalTime.setVisibility(View.VISIBLE);
                holder.ll_totaltime.setVisibility(View.VISIBLE);
                holder.tvAttendanceType.setVisibility(View.GONE);
                //If checkInApproved && checkOutApproved => Update button will be visible
                if (from == 1) {
                    if (data.get(index).getCheckInApproved() && data.get(index).getCheckOutApproved()) {
                        holder.relativeUpdate.setVisibility(View.VISIBLE);
                    } else {
                        holder.relativeUpdate.setVisibility(View.GONE);
                    }
                } else {
                    // Outside mode 1 the update icon never shows, whatever the approvals.
                    holder.relativeUpdate.setVisibility(View.GONE);
                }
                // A present row hides the time-out texts with INVISIBLE rather than GONE, so the
                // check-in column keeps its place in the layout.
                if (data.get(index).getPresent()) {
                    holder.tvNewTimeOut.setVisibility(View.INVISIBLE);
                    holder.tvOldTimeOut.setVisibility(View.INVISIBLE);
                } else {
                    holder.tvNewTimeOut.setVisibility(View.VISIBLE);
                    holder.tvOldTimeOut.setVisibility(View.VISIBLE);
                }
            }

            // Runs after the manual/leave branch and can override the leave branch's approve/reject
            // visibility; manual rows keep what the manual branch set. An unapproved check-in
            // re-shows the buttons by role settings even on leave rows.
            // Role 7 and role 8 are each gated by their own advance setting, and any other role
            // always sees the buttons.
            if (manualRow || data.get(index).getCheckInApproved()) {
                holder.tvNewTimeIn.setTextColor(mContext.getResources().getColor(R.color.black));
            } else {
                if (from == 1) {
                    // Mode 1 never shows the buttons for an unapproved check-in.
                    holder.rlApproveReject.setVisibility(View.GONE);
                    holder.rlApprove.setVisibility(View.GONE);
                    holder.rlReject.setVisibility(View.GONE);
                } else {
                    if (session.getRoleID() == 7) {
                        // For the check-in, role 7 consults only
                        // getManagerApproveCustomerVendorTravelCheckInCheckOut, and role 8 only
                        // the matching sales-executive getter.
                        if (!(session.getAdvanceSettings() != null && session.getAdvanceSettings().getManagerApproveCustomerVendorTravelCheckInCheckOut() == 1)) {
                            holder.rlApproveReject.setVisibility(View.GONE);
                            holder.rlApprove.setVisibility(View.GONE);
                            holder.rlReject.setVisibility(View.GONE);
                        } else {
                            holder.rlApproveReject.setVisibility(View.VISIBLE);
                            holder.rlApprove.setVisibility(View.VISIBLE);
                            holder.rlReject.setVisibility(View.VISIBLE);
                        }
                    } else if (session.getRoleID() == 8) {
                        if (!(session.getAdvanceSettings() != null && session.getAdvanceSettings().getSalesExecutiveApproveCustomerVendorTravelCheckInCheckOut() == 1)) {
                            holder.rlApproveReject.setVisibility(View.GONE);
                            holder.rlApprove.setVisibility(View.GONE);
                            holder.rlReject.setVisibility(View.GONE);
                        } else {
                            holder.rlApproveReject.setVisibility(View.VISIBLE);
                            holder.rlApprove.setVisibility(View.VISIBLE);
                            holder.rlReject.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.rlApproveReject.setVisibility(View.VISIBLE);
                        holder.rlApprove.setVisibility(View.VISIBLE);
                        holder.rlReject.setVisibility(View.VISIBLE);
                    }
                }
                // An unapproved check-in is highlighted in app colour; approved ones were set to
                // black above.
                holder.tvNewTimeIn.setTextColor(mContext.getResources().getColor(R.color.app_colour));
            }

            // This check runs last, so when the check-out is unapproved its verdict replaces the
            // check-in block's. When the check-out is approved, the check-in block's decision
            // stands. Here roles 7 and 8 accept either of two settings: the travel
            // check-in/check-out one or the check-in/check-out update one. Example: role 7 with
            // only the update setting at 1 sees the buttons on an unapproved check-out, even when
            // the check-in block hid them.
            if (manualRow || data.get(index).getCheckOutApproved()) {
                holder.tvNewTimeOut.setTextColor(mContext.getResources().getColor(R.color.black));
            } else {
                if (from == 1) {
                    holder.rlApproveReject.setVisibility(View.GONE);
                    holder.rlApprove.setVisibility(View.GONE);
                    holder.rlReject.setVisibility(View.GONE);
                } else {
                    if (session.getRoleID() == 7) {
                        if (!((session.getAdvanceSettings() != null && session.getAdvanceSettings().getManagerApproveCustomerVendorTravelCheckInCheckOut() == 1) || (session.getAdvanceSettings() != null && session.getAdvanceSettings().getManagerApproveCheckInCheckOutUpdate() == 1))) {
                            holder.rlApproveReject.setVisibility(View.GONE);
                            holder.rlApprove.setVisibility(View.GONE);
                            holder.rlReject.setVisibility(View.GONE);
                        } else {
                            holder.rlApproveReject.setVisibility(View.VISIBLE);
                            holder.rlApprove.setVisibility(View.VISIBLE);
                            holder.rlReject.setVisibility(View.VISIBLE);
                        }
                    } else if (session.getRoleID() == 8) {
                        if (!((session.getAdvanceSettings() != null && session.getAdvanceSettings().getSalesExecutiveApproveCustomerVendorTravelCheckInCheckOut() == 1) || (session.getAdvanceSettings() != null && session.getAdvanceSettings().getSalesExecutiveApproveCheckInCheckOutUpdate() == 1))) {
                            holder.rlApproveReject.setVisibility(View.GONE);
                            holder.rlApprove.setVisibility(View.GONE);
                            holder.rlReject.setVisibility(View.GONE);
                        } else {
                            holder.rlApproveReject.setVisibility(View.VISIBLE);
                            holder.rlApprove.setVisibility(View.VISIBLE);
                            holder.rlReject.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.rlApproveReject.setVisibility(View.VISIBLE);
                        holder.rlApprove.setVisibility(View.VISIBLE);
                        holder.rlReject.setVisibility(View.VISIBLE);
                    }
                }
                // An unapproved check-out is highlighted in app colour, matching the check-in
                // rule.
                holder.tvNewTimeOut.setTextColor(mContext.getResources().getColor(R.color.app_colour));
            }
            // A photo URL counts as present only when it is longer than 4 characters; both getters
            // must return non-null strings. If either photo exists, both containers show, and the
            // missing link is made INVISIBLE so the other stays in its own column.
            if (data.get(index).getCheckInPhotoURL().length() > 4 || data.get(index).getCheckOutPhotoURL().length() > 4) {
                holder.llViewImage1.setVisibility(View.VISIBLE);
                holder.llViewImage2.setVisibility(View.VISIBLE);

                if (data.get(index).getCheckInPhotoURL().length() > 4) {
                    holder.tvViewCheckinImg.setVisibility(View.VISIBLE);
                } else {
                    holder.tvViewCheckinImg.setVisibility(View.INVISIBLE);
                }
                if (data.get(index).getCheckOutPhotoURL().length() > 4) {
                    holder.tvViewCheckoutImg.setVisibility(View.VISIBLE);
                } else {
                    holder.tvViewCheckoutImg.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.llViewImage1.setVisibility(View.GONE);
                holder.llViewImage2.setVisibility(View.GONE);
            }

            // Runs after every branch above, so it overrides their old-time visibility, including
            // on manual and leave rows and in mode 1. Old times show when a time-in or time-out
            // override is non-empty, or an original time has a pending edit beside it. Example:
            // check-in 09:00 with an edited 09:15 shows the old line; a row with only original
            // times hides it.
            if (!(data.get(index).getTimeIn().length() > 0 || (data.get(index).getCheckInTime().length() > 0 && data.get(index).getUpdatedTimeIn().length() > 0) || data.get(index).getTimeOut().length() > 0 || (data.get(index).getCheckOutTime().length() > 0 && data.get(index).getUpdatedTimeOut().length() > 0))) {
                holder.linearOldTimes1.setVisibility(View.GONE);
                holder.linearOldTimes2.setVisibility(View.GONE);
                holder.tvOldTimeOut.setVisibility(View.GONE);
                holder.tvOldTimeIn.setVisibility(View.GONE);
            } else {
                holder.linearOldTimes1.setVisibility(View.VISIBLE);
                holder.linearOldTimes2.setVisibility(View.VISIBLE);
                holder.tvOldTimeOut.setVisibility(View.VISIBLE);
                holder.tvOldTimeIn.setVisibility(View.VISIBLE);
            }

            // The old label always shows the original check-in. The new label shows the getTimeIn
            // override when the check-in is approved, or the getUpdatedTimeIn edit when it is not,
            // falling back to the original when that value is empty. Example: original 09:00,
            // unapproved, edit 09:15 gives old 09:00 and new 09:15. Without an original check-in,
            // the new label shows the edit or stays empty.
            if (data.get(index).getCheckInTime().length() > 0) {
                holder.tvOldTimeIn.setText(checkInTime);
                holder.tvNewTimeIn.setText(checkInTime);
                if (data.get(index).getCheckInApproved()) {
                    if (InTime.length() > 0) {
                        holder.tvNewTimeIn.setText(InTime);
                    }
                } else {
                    if (updatedCheckInTime.length() > 0) {
                        holder.tvNewTimeIn.setText(updatedCheckInTime);
                    }
                }
            } else {
                holder.tvOldTimeIn.setText("");
                holder.tvNewTimeIn.setText("" + updatedCheckInTime);
            }

            // Same selection for the check-out, using the check-out times and approval flag.
            if (data.get(index).getCheckOutTime().length() > 0) {
                holder.tvOldTimeOut.setText(checkoutTime);
                holder.tvNewTimeOut.setText(checkoutTime);
                if (data.get(index).getCheckOutApproved()) {
                    if (OutTime.length() > 0) {
                        holder.tvNewTimeOut.setText(OutTime);
                    }
                } else {
                    if (updatedCheckOutTime.length() > 0) {
                        holder.tvNewTimeOut.setText(updatedCheckOutTime);
                    }
                }
            } else {
                holder.tvOldTimeOut.setText("");
                holder.tvNewTimeOut.setText(updatedCheckOutTime);
            }
            // Yes passes "true" to approveAttendance, and the reject button below passes "false"
            // through the same call. No only cancels the confirmation, so nothing is sent.
            holder.rlApprove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(mContext);
                    alert.setTitle("SuperSales");
                    alert.setMessage("Are you sure you want to approve this attendance?");
                    alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            approveAttendance(index, "true");
                        }
                    });
                    alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    alert.create();
                    alert.show();
                }
            });

            holder.rlReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(mContext);
                    alert.setTitle("SuperSales");
                    alert.setMessage("Are you sure you want to reject this attendance?");
                    alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            approveAttendance(index, "false");
                        }
                    });
                    alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    alert.create();
                    alert.show();
                }
            });

            // Opens the edit dialog for this row; the icon is visible only in mode 1 when both
            // times are approved.
            holder.relativeUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog(index);
                }
            });

            // Row taps route by mode. Mode 2 opens the history screen with the row user's ID as
            // the userId extra. Mode 4 picks a detail screen from the check-in and check-out
            // attendance type codes. Mode 3 does the same only while this row's approve button is
            // visible, and otherwise opens the single attendance detail. Mode 1 taps open nothing.
            holder.relativeMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (from == 2) {
                        Intent i = new Intent(mContext, AttendanceHistoryActivity.class);
                        i.putExtra("userId", data.get(index).getUser().getId());
                        mContext.startActivity(i);
                    } else if (from == 4) {
                        // When both type codes are 0, a manual value of full or half, in any case,
                        // opens the manual detail. Otherwise a pending edit opens the update
                        // detail if it sits beside an original time, or the combined detail if it
                        // does not. With no edit at all, the tap opens nothing.
                        if (data.get(index).getCheckInAttendanceType().intValue() == 0 && data.get(index).getCheckOutAttendanceType().intValue() == 0) {
                            if ("full".equalsIgnoreCase(data.get(index).getManualAttendance()) || "half".equalsIgnoreCase(data.get(index).getManualAttendance())) {
                                Intent intent = new Intent(mContext, ManualAttendanceDetailActivity.class);
                                intent.putExtra("data", getItem(index));
                                mContext.startActivity(intent);
                            } else {
                                if (data.get(index).getCheckInAttendanceType().intValue() == 4 || data.get(index).getCheckOutAttendanceType().intValue() == 4 || data.get(index).getCheckInAttendanceType().intValue() == 7 || data.get(index).getCheckOutAttendanceType().intValue() == 7) {
                                    Intent intent = new Intent(mContext, AttendanceCombineDetailActivity.class);
                                    intent.putExtra("data", getItem(index));
                                    mContext.startActivity(intent);
                                } else if (data.get(index).getUpdatedTimeIn().length() > 0 || data.get(index).getUpdatedTimeOut().length() > 0) {

                                    if ((data.get(index).getCheckInTime().length() > 0 && data.get(index).getUpdatedTimeIn().length() > 0) || (data.get(index).getCheckOutTime().length() > 0 && data.get(index).getUpdatedTimeOut().length() > 0)) {
                                        Intent intent = new Intent(mContext, UpdateAttendanceDetailActivity.class);
                                        intent.putExtra("data", getItem(index));
                                        mContext.startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(mContext, AttendanceCombineDetailActivity.class);
                                        intent.putExtra("data", getItem(index));
                                        mContext.startActivity(intent);
                                    }
                                }
                            }
                        } else if (data.get(index).getCheckInAttendanceType().intValue() == 5 && data.get(index).getCheckOutAttendanceType().intValue() == 5) {
                            Intent intent = new Intent(mContext, ManualAttendanceDetailActivity.class);
                            intent.putExtra("data", getItem(index));
                            mContext.startActivity(intent);
                        } else if (data.get(index).getCheckInAttendanceType().intValue() == 6 && data.get(index).getCheckOutAttendanceType().intValue() == 6) {
                            Intent intent = new Intent(mContext, UpdateAttendanceDetailActivity.class);
                            intent.putExtra("data", getItem(index));
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, AttendanceCombineDetailActivity.class);
                            intent.putExtra("data", getItem(index));
                            mContext.startActivity(intent);
                        }

                    } else if (from == 3) {
                        // Reads the button visibility that getView set for this row, so the
                        // approval rules above also decide which screen a mode 3 tap reaches.
                        if (finalHolder.rlApprove.getVisibility() == View.VISIBLE) {
                            if (data.get(index).getCheckInAttendanceType().intValue() == 0 && data.get(index).getCheckOutAttendanceType().intValue() == 0) {
                                if ("full".equalsIgnoreCase(data.get(index).getManualAttendance()) || "half".equalsIgnoreCase(data.get(index).getManualAttendance())) {
                                    Intent intent = new Intent(mContext, ManualAttendanceDetailActivity.class);
                                    intent.putExtra("data", getItem(index));
                                    mContext.startActivity(intent);
                                } else {
                                    if (data.get(index).getCheckInAttendanceType().intValue() == 4 || data.get(index).getCheckOutAttendanceType().intValue() == 4 || data.get(index).getCheckInAttendanceType().intValue() == 7 || data.get(index).getCheckOutAttendanceType().intValue() == 7) {
                                        Intent intent = new Intent(mContext, AttendanceCombineDetailActivity.class);
                                        intent.putExtra("data", getItem(index));
                                        mContext.startActivity(intent);
                                    } else if (data.get(index).getUpdatedTimeIn().length() > 0 || data.get(index).getUpdatedTimeOut().length() > 0) {

                                        if ((data.get(index).getCheckInTime().length() > 0 && data.get(index).getUpdatedTimeIn().length() > 0) || (data.get(index).getCheckOutTime().length() > 0 && data.get(index).getUpdatedTimeOut().length() > 0)) {
                                            Intent intent = new Intent(mContext, UpdateAttendanceDetailActivity.class);
                                            intent.putExtra("data", getItem(index));
                                            mContext.startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(mContext, AttendanceCombineDetailActivity.class);
                                            intent.putExtra("data", getItem(index));
                                            mContext.startActivity(intent);
                                        }
                                    }
                                }
                            } else if (data.get(index).getCheckInAttendanceType().intValue() == 5 && data.get(index).getCheckOutAttendanceType().intValue() == 5) {
                                Intent intent = new Intent(mContext, ManualAttendanceDetailActivity.class);
                                intent.putExtra("data", getItem(index));
                                mContext.startActivity(intent);
                            } else if (data.get(index).getCheckInAttendanceType().intValue() == 6 && data.get(index).getCheckOutAttendanceType().intValue() == 6) {
                                Intent intent = new Intent(mContext, UpdateAttendanceDetailActivity.class);
                                intent.putExtra("data", getItem(index));
                                mContext.startActivity(intent);
                            } else {
                                Intent intent = new Intent(mContext, AttendanceCombineDetailActivity.class);
                                intent.putExtra("data", getItem(index));
                                mContext.startActivity(intent);
                            }
                        } else {
                            // Without visible buttons, check-in type codes 1, 2, 3, 4, 7 and 8
                            // open the single attendance detail. Code 0 does too when an original
                            // or override check-in time exists. Any other code opens nothing.
                            if (data.get(index).getCheckInAttendanceType().intValue() == 1 || data.get(index).getCheckInAttendanceType().intValue() == 4 || data.get(index).getCheckInAttendanceType().intValue() == 2 || data.get(index).getCheckInAttendanceType().intValue() == 3 || data.get(index).getCheckInAttendanceType().intValue() == 7 || data.get(index).getCheckInAttendanceType().intValue() == 8) {
                                Intent i = new Intent(mContext, AttendanceDetailActivity.class);
                                i.putExtra("data", getItem(index));
                                mContext.startActivity(i);

                            } else if (data.get(index).getCheckInAttendanceType().intValue() == 0 && ((data.get(index).getCheckInTime() != null && data.get(index).getCheckInTime().length() > 0) || (data.get(index).getTimeIn() != null && data.get(index).getTimeIn().length() > 0))) {
                                Intent i = new Intent(mContext, AttendanceDetailActivity.class);
                                i.putExtra("data", getItem(index));
                                mContext.startActivity(i);
                            }
                        }
                    }
                }
            });

            // Looks for a local copy in a fixed sub-folder of the app's external files directory,
            // named by UIUtils.getFilename from the URL's last path segment. If it exists, the
            // viewer opens with the URL. Otherwise the shared progress dialog is shown, but only
            // if an earlier action created one, and DownloadFile fetches the image before opening
            // the viewer. The lookup depends on that name matching what DownloadFile writes
            // through UIUtils.getFileNameFromUrl.
            holder.tvViewCheckinImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File imgCheckIn = new File(data.get(index).getCheckInPhotoURL());
                    String imgExt = imgCheckIn.getName().substring(imgCheckIn.getName().lastIndexOf(".") + 1);
                    String path = mContext.getExternalFilesDir(null).getAbsolutePath();
                    String fileLoc = path + "/SuperSales/" + UIUtils.getFilename(imgCheckIn.getName());
                    File myFile = new File(fileLoc);
                    if (myFile.exists()) {
                        Intent intent = new Intent(mContext, ViewAttendanceSelfie.class);
                        intent.putExtra("URLURI", data.get(index).getCheckInPhotoURL());
                        mContext.startActivity(intent);
                    } else {
                        if (pDialog != null) {
                            pDialog.show();
                        }
                        new DownloadFile(mContext, data.get(index).getCheckInPhotoURL(), index).execute();
                    }
                }
            });

            // Same lookup-or-download flow for the check-out photo URL.
            holder.tvViewCheckoutImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File imgCheckIn = new File(data.get(index).getCheckOutPhotoURL());
                    String imgExt = imgCheckIn.getName().substring(imgCheckIn.getName().lastIndexOf(".") + 1);
                    String path = mContext.getExternalFilesDir(null).getAbsolutePath();
                    String fileLoc = path + "/SuperSales/" + UIUtils.getFilename(imgCheckIn.getName());
                    File myFile = new File(fileLoc);
                    if (myFile.exists()) {
                        Intent intent = new Intent(mContext, ViewAttendanceSelfie.class);
                        intent.putExtra("URLURI", data.get(index).getCheckOutPhotoURL());
                        mContext.startActivity(intent);
                    } else {
                        if (pDialog != null) {
                            pDialog.show();
                        }
                        new DownloadFile(mContext, data.get(index).getCheckOutPhotoURL(), index).execute();
                    }
                }
            });

        }
        return itemView;
    }

    /**
     * Parses a GMT time in yyyy/MM/dd HH:mm form and formats it in the device zone as day and
     * short month with a leading space. Because the zone changes between the two formats, the day
     * can shift across midnight. Null, the literal text "null" and unparseable input all return an
     * empty string. Example at UTC+5:30 in an English locale: "2024/03/05 20:00" returns " 6 Mar".
     */
    public static String dateFormatWithGMTWithoutYear(String serverDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");

        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        SimpleDateFormat sdfdate = new SimpleDateFormat(" d MMM");
        if (serverDate != null) {
            try {
                if (!serverDate.equals("null")) {
                    Date dateNew = simpleDateFormat.parse(serverDate);
                    return sdfdate.format(dateNew);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Sends the decision string for the row at position through the long-task Retrofit client. The
     * call carries the row user's ID and the record ID, the fixed values "false", 0 and an empty
     * string, and the session's company ID and token. The session user ID is sent twice, before
     * the empty string and last. Offline, only the no-internet toast appears. Any exception while
     * building the request is printed and dropped.
     */
    private void approveAttendance(final int position, String isApprove) {
        try {
            if (cd.isConnectingToInternet()) {
                // Replaces the shared pDialog; cancelling is disabled, so the user waits until a
                // callback dismisses it.
                pDialog = new ProgressDialog(mContext, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                pDialog.setTitle("SuperSales");
                pDialog.setMessage(Html.fromHtml("<b>" + "Connecting-To-Server" + "</b>"));
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
                pDialog.show();
                Call<SuccessResult> call = RetrofitClient.getSalesProLongTask(mContext).approveAttendance(data.get(position).getUser().getId(), data.get(position).getId(), isApprove, "false", 0, session.getUserID(), "", session.getCompanyID(), session.getTokenID(), session.getUserID());
                RetrofitAPICommonsLongTask.enqueue(call, new Callback<SuccessResult>() {
                    @Override
                    public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                        // A null body, such as from an HTTP error status, only dismisses the
                        // dialog.
                        SuccessResult commonResults = response.body();
                        if (commonResults == null) {
                            if (pDialog != null && pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                            return;
                        }
                        // Status is compared case-insensitively and must be non-null. Success
                        // shows the server message, dismisses the dialog and broadcasts an intent
                        // with action "activity" for any receiver registered for it. Error shows
                        // the message, and Invalid Token logs the user out.
                        if (commonResults.getStatus().equalsIgnoreCase("Success")) {
                            Toast.makeText(mContext, commonResults.getMessage(), Toast.LENGTH_SHORT).show();
                            if (pDialog != null && pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                            Intent intent = new Intent();
                            intent.setAction("activity");
                            mContext.sendBroadcast(intent);
                        } else if (commonResults.getStatus().equalsIgnoreCase("Error")) {
                            Toast.makeText(mContext, commonResults.getMessage(), Toast.LENGTH_SHORT).show();
                        } else if (commonResults.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        }
                        // Dismissing again here closes the dialog for every status, including one
                        // that matches none of the three above.
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<SuccessResult> call, Throwable t) {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        Toast.makeText(mContext, "Connection Timeout, Please try again", Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the non-cancelable edit dialog for one row. It seeds the labels and calendars from
     * the row, wires both time pickers to the shared fields, and submits the chosen times together
     * with a required reason. The three calendars are recreated for every dialog with the current
     * date and time.
     */
    private void showDialog(final int position) {
        startCalendar = Calendar.getInstance(TimeZone.getDefault());
        endCalendar = Calendar.getInstance(TimeZone.getDefault());
        calendar = Calendar.getInstance(TimeZone.getDefault());

        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_attendance_update);
        dialog.setCancelable(false);
        ImageView imageProfile = (ImageView) dialog.findViewById(R.id.imgbtn_user_profile_pic);
        TextView tvUserName = (TextView) dialog.findViewById(R.id.tvUserName);
        TextView tvDate = (TextView) dialog.findViewById(R.id.tvDate);
        final LinearLayout linearTimeOut = (LinearLayout) dialog.findViewById(R.id.linearTimeOut);
        tvTimeIn = (TextView) dialog.findViewById(R.id.tvTimeIN);
        tvTimeOut = (TextView) dialog.findViewById(R.id.tvTimeOut);
        final EditText edDescription = (EditText) dialog.findViewById(R.id.edDescription);

        // Loads the row user's image with the rounded options from the constructor; the
        // placeholder icon covers an empty path or a failed load.
        imageLoader.displayImage(getItem(position).getUser().getUserImagePath(), imageProfile, options);
        tvUserName.setText(getItem(position).getUser().getFirstname() + " " + getItem(position).getUser().getLastname());
        // dateFormatWithGMT expects seconds in the server string; when the date is empty, the
        // label keeps the layout's text.
        if (data.get(position).getAttendanceDate() != null && data.get(position).getAttendanceDate().length() > 0) {
            tvDate.setText(dateFormatWithGMT("" + data.get(position).getAttendanceDate()));
        }
        // The time-out row is made INVISIBLE for present rows and rows without a check-out. Submit
        // reads this visibility to decide whether to check the order of the two times.
        if (data.get(position).getPresent() || data.get(position).getCheckOutTime().length() == 0) {
            linearTimeOut.setVisibility(View.INVISIBLE);
        } else {
            linearTimeOut.setVisibility(View.VISIBLE);
        }

        // An override from getTimeIn wins over the original for the label and is copied into
        // newTimeIn, which submit sends when non-empty; otherwise the label shows the original
        // check-in.
        if (data.get(position).getTimeIn().length() > 0) {
            newTimeIn = data.get(position).getTimeIn();
            tvTimeIn.setText(UIUtils.gmtToLocalTime("" + data.get(position).getTimeIn(), mContext));
        } else if (data.get(position).getCheckInTime() != null && data.get(position).getCheckInTime().length() > 0) {
            tvTimeIn.setText(UIUtils.gmtToLocalTime("" + data.get(position).getCheckInTime(), mContext));
        }
        if (data.get(position).getTimeOut().length() > 0) {
            newTimeOut = data.get(position).getTimeOut();
            tvTimeOut.setText(UIUtils.gmtToLocalTime("" + data.get(position).getTimeOut(), mContext));
        } else if (data.get(position).getCheckOutTime() != null && data.get(position).getCheckOutTime().length() > 0) {
            tvTimeOut.setText(UIUtils.gmtToLocalTime("" + data.get(position).getCheckOutTime(), mContext));
        }

        // Turns the label back into hour and minute. It expects text like "hh:mm AM": splitting on
        // ':' must give two parts, and splitting the second on a space gives the minutes and the
        // marker. PM adds 12 except at 12, and 12 AM becomes 0. Example: "02:30 PM" sets 14:30,
        // and "12:05 AM" sets 00:05. Only hour and minute change, so the calendar keeps today's
        // date.
        if (tvTimeIn.getText().toString().length() > 0) {
            String inTime = tvTimeIn.getText().toString();
            String arr1[] = inTime.split(":");
            if (arr1 != null && arr1.length == 2) {
                String arr2[] = arr1[1].toString().split(" ");
                if (arr2[1].toLowerCase().equals("pm")) {
                    startCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(arr1[0]));
                    if (!arr1[0].equals("12")) {
                        startCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(arr1[0]) + 12);
                    }
                } else {
                    startCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(arr1[0]));
                    if (arr1[0].equals("12")) {
                        startCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(arr1[0]) - 12);
                    }
                }
                startCalendar.set(Calendar.MINUTE, Integer.parseInt(arr2[0]));
            }
        }

        // Same parsing for the check-out label into endCalendar, so its picker opens at the shown
        // time and submit compares like with like.
        if (tvTimeOut.getText().toString().length() > 0) {
            String outTime = tvTimeOut.getText().toString();
            String arr3[] = outTime.split(":");
            if (arr3 != null && arr3.length == 2) {
                String arr4[] = arr3[1].toString().split(" ");
                if (arr4[1].toLowerCase().equals("pm")) {
                    endCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(arr3[0]));
                    if (!arr3[0].equals("12")) {
                        endCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(arr3[0]) + 12);
                    }
                } else {
                    endCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(arr3[0]));
                    if (arr3[0].equals("12")) {
                        endCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(arr3[0]) - 12);
                    }
                }
                endCalendar.set(Calendar.MINUTE, Integer.parseInt(arr4[0]));
            }
        }

        // Each callback stores the chosen hour and minute in its calendar, then rebuilds a GMT
        // date-time on the original record's local date through updateStatusTimeOut or
        // updateStatusTimeIn. They are fields so onCreateDialog can hand them to new pickers, and
        // each showDialog call replaces them with callbacks bound to its own row.
        myToTimeListener = new TimePickerDialog.OnTimeSetListener() {
            public void onTimeSet(TimePicker view, int hour, int minute) {
                endCalendar.set(Calendar.HOUR_OF_DAY, hour);
                endCalendar.set(Calendar.MINUTE, minute);
                String time = new SimpleDateFormat("HH:mm").format(endCalendar.getTime());
                updateStatusTimeOut(time, data.get(position).getCheckOutTime());

            }
        };

        myfromTimeListener = new TimePickerDialog.OnTimeSetListener() {
            public void onTimeSet(TimePicker view, int hour, int minute) {
                startCalendar.set(Calendar.HOUR_OF_DAY, hour);
                startCalendar.set(Calendar.MINUTE, minute);
                String time = new SimpleDateFormat("HH:mm").format(startCalendar.getTime());
                updateStatusTimeIn(time, data.get(position).getCheckInTime());
            }
        };

        dialog.findViewById(R.id.imgbtn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Every tap builds a fresh picker seeded from the calendar, so it opens at the time last
        // shown or chosen.
        dialog.findViewById(R.id.tvTimeIN).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCreateDialog(START_TIME, "" + tvTimeIn.getText()).show();
            }
        });

        dialog.findViewById(R.id.tvTimeOut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCreateDialog(END_TIME, "" + tvTimeOut.getText()).show();
            }
        });

        // Checks, in order: connectivity, a non-empty reason, and, only when the time-out row is
        // visible, that the start is not after the end. Each failed check shows a toast and leaves
        // the dialog open. Since both calendars keep today's date, 10:00 to 09:30 is refused.
        dialog.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cd.isConnectingToInternet()) {
                    if (edDescription.getText().length() > 0) {
                        if (linearTimeOut.getVisibility() == View.VISIBLE) {
                            if (startCalendar.after(endCalendar)) {
                                Toast.makeText(mContext, "CheckIn time should be lesser than or equal to checkOut time", Toast.LENGTH_SHORT).show();
                            } else {
                                pDialog = new ProgressDialog(mContext, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                                pDialog.setTitle("SuperSales");
                                pDialog.setMessage(Html.fromHtml("<b>" + "Connecting-To-Server" + "</b>"));
                                pDialog.setIndeterminate(false);
                                pDialog.setCancelable(false);
                                pDialog.show();
                                // An edited time is sent when one exists, otherwise the row's
                                // original time; the reason is sent trimmed.
                                String timeIn = newTimeIn.length() > 0 ? newTimeIn : data.get(position).getCheckInTime();
                                String timeout = newTimeOut.length() > 0 ? newTimeOut : data.get(position).getCheckOutTime();
                                // Uses the regular Retrofit client, unlike approval, which uses
                                // the long-task one.
                                Call<SuccessResult> call = RetrofitClient.getSalesPro(mContext).updateAttendance(timeIn, timeout, data.get(position).getId(), edDescription.getText().toString().trim(), session.getCompanyID(), session.getTokenID(), session.getUserID());
                                RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
                                    @Override
                                    public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                                        // On Success the edit dialog closes along with the
                                        // progress dialog. On Error it stays open with the server
                                        // message, so the user can change the input and submit
                                        // again.
                                        SuccessResult commonResults = response.body();
                                        if (commonResults.getStatus().equalsIgnoreCase("Success")) {
                                            Toast.makeText(mContext, commonResults.getMessage(), Toast.LENGTH_SHORT).show();
                                            Intent intent = new Intent();
                                            intent.setAction("activity");
                                            mContext.sendBroadcast(intent);
                                            if (pDialog != null && pDialog.isShowing()) {
                                                pDialog.dismiss();
                                            }
                                            dialog.dismiss();
                                        } else if (commonResults.getStatus().equalsIgnoreCase("Error")) {
                                            Toast.makeText(mContext, commonResults.getMessage(), Toast.LENGTH_SHORT).show();
                                        } else if (commonResults.getStatus().equalsIgnoreCase("Invalid Token")) {
                                            session.logoutUser();
                                        }
                                        if (pDialog != null && pDialog.isShowing()) {
                                            pDialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<SuccessResult> call, Throwable t) {
                                        if (pDialog != null && pDialog.isShowing()) {
                                            pDialog.dismiss();
                                        }
                                        Toast.makeText(mContext, "Connection Timeout, Please try again", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        } else {
                            // Without a visible time-out row the times go out with no order check;
                            // the request and response handling match the branch above.
                            pDialog = new ProgressDialog(mContext, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                            pDialog.setTitle("SuperSales");
                            pDialog.setMessage(Html.fromHtml("<b>" + "Connecting-To-Server" + "</b>"));
                            pDialog.setIndeterminate(false);
                            pDialog.setCancelable(false);
                            pDialog.show();
                            String timeIn = "";
                            String timeout = "";
                            if (newTimeIn.length() > 0) {
                                timeIn = newTimeIn;
                            } else {
                                timeIn = data.get(position).getCheckInTime();
                            }
                            if (newTimeOut.length() > 0) {
                                timeout = newTimeOut;
                            } else {
                                timeout = data.get(position).getCheckOutTime();
                            }
                            Call<SuccessResult> call = RetrofitClient.getSalesPro(mContext).updateAttendance(timeIn, timeout, data.get(position).getId(), edDescription.getText().toString().trim(), session.getCompanyID(), session.getTokenID(), session.getUserID());
                            RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
                                @Override
                                public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                                    SuccessResult commonResults = response.body();
                                    if (commonResults.getStatus().equalsIgnoreCase("Success")) {
                                        Toast.makeText(mContext, commonResults.getMessage(), Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent();
                                        intent.setAction("activity");
                                        mContext.sendBroadcast(intent);
                                        if (pDialog != null && pDialog.isShowing()) {
                                            pDialog.dismiss();
                                        }
                                        dialog.dismiss();
                                    } else if (commonResults.getStatus().equalsIgnoreCase("Error")) {
                                        Toast.makeText(mContext, commonResults.getMessage(), Toast.LENGTH_SHORT).show();
                                    } else if (commonResults.getStatus().equalsIgnoreCase("Invalid Token")) {
                                        session.logoutUser();
                                    }
                                    if (pDialog != null && pDialog.isShowing()) {
                                        pDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onFailure(Call<SuccessResult> call, Throwable t) {
                                    if (pDialog != null && pDialog.isShowing()) {
                                        pDialog.dismiss();
                                    }
                                    Toast.makeText(mContext, "Connection Timeout, Please try again", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    } else {
                        Toast.makeText(mContext, "Please enter reason", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialog.show();
    }

    /**
     * Returns a 12-hour TimePickerDialog starting at the matching calendar's hour and minute, with
     * the value 3 passed as the theme argument as it stands. Any id other than START_TIME and
     * END_TIME yields null.
     */
    protected Dialog onCreateDialog(int id, String time) {
        switch (id) {
            case END_TIME:
                return new TimePickerDialog(mContext, 3, myToTimeListener, endCalendar.get(Calendar.HOUR_OF_DAY), endCalendar.get(Calendar.MINUTE),
                        false);
            case START_TIME:
                return new TimePickerDialog(mContext, 3, myfromTimeListener, startCalendar.get(Calendar.HOUR_OF_DAY), startCalendar.get(Calendar.MINUTE),
                        false);
        }
        return null;
    }

    /**
     * Assigned in showDialog before either picker can be opened; onCreateDialog passes it to the
     * check-out picker.
     */
    TimePickerDialog.OnTimeSetListener myToTimeListener;

    /**
     * Assigned in showDialog alongside myToTimeListener; onCreateDialog passes it to the check-in
     * picker.
     */
    TimePickerDialog.OnTimeSetListener myfromTimeListener;

    /**
     * Joins the local date of the original GMT check-out with the picked HH:mm, converts that back
     * to GMT text for newTimeOut, and shows it as local 12-hour time. Example at UTC+5:30:
     * original "2024/03/05 12:00" and pick 18:15 give "05/03/2024 18:15:00", then newTimeOut
     * "2024/03/05 12:45:00" and label "06:15 PM". An empty original makes every step return an
     * empty string, which clears the label.
     */
    void updateStatusTimeOut(String timeFrom, String outTime) {
        String tempEndTime = gmtToLocal(outTime) + " " + timeFrom + ":00";
        newTimeOut = locatToGMTTemp(tempEndTime);
        tvTimeOut.setText("" + gmtToLocalTime12(newTimeOut));
    }

    /**
     * Same steps as updateStatusTimeOut, using the original check-in's date and writing newTimeIn
     * and the time-in label.
     */
    void updateStatusTimeIn(String timeFrom, String inTime) {
        String tempEndTime = gmtToLocal(inTime) + " " + timeFrom + ":00";
        newTimeIn = locatToGMTTemp(tempEndTime);
        tvTimeIn.setText("" + gmtToLocalTime12(newTimeIn));
    }

    /**
     * Downloads one photo URL into a fixed sub-folder of the app's external files directory, then
     * opens the photo viewer with that URL. The URL comes from the constructor, not from the
     * execute arguments.
     */
    public class DownloadFile extends AsyncTask<String, Void, String> {
        Context context;
        String urlDownload;
        int position;

        public DownloadFile(Context context, String urlDownload, int position) {
            this.context = context;
            this.urlDownload = urlDownload;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.v("DOWNLOAD", "Wait for downloading url : " + urlDownload);
        }

        /**
         * Runs off the main thread. It opens a GET connection and creates the folder if it is
         * missing. It then streams the body into the file in 1024-byte chunks, logging the bytes
         * so far against Content-Length, which is -1 when the server sends none. The finally block
         * closes both streams and disconnects even when a read fails. The result is "done" on
         * every path, including after a caught exception.
         */
        protected String doInBackground(String... params) {
            try {
                final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("UserID", "" + session.getUserID()));
                nameValuePairs.add(new BasicNameValuePair("TokenID", "" + session.getTokenID()));

                URL url = new URL(urlDownload);
                Log.w("DOWNLOAD", "URL TO CALL : " + url.toString());
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                connection.setRequestMethod("GET");
                connection.setDoOutput(false);
                connection.connect();

                String path = context.getExternalFilesDir(null).getAbsolutePath();
                File m = new File(path + "/SuperSales/");
                if (!m.exists()) {
                    // mkdir creates a single level, which is enough because getExternalFilesDir
                    // returns an existing directory.
                    m.mkdir();
                }
                URL urlNwe = new URL(urlDownload);
                // Named from the URL by UIUtils.getFileNameFromUrl; FileOutputStream overwrites
                // any existing file with that name.
                File outputFile = new File(m, UIUtils.getFileNameFromUrl(urlNwe));
                FileOutputStream fos = new FileOutputStream(outputFile);
                InputStream is = null;
                try {
                    is = connection.getInputStream();
                    int lenghtOfFile = connection.getContentLength();
                    byte[] buffer = new byte[1024];
                    int len1 = 0;
                    long total = 0;
                    // The loop ends when read returns -1 at the end of the stream; each chunk is
                    // written before the next read.
                    while ((len1 = is.read(buffer)) > 0) {
                        total += len1;
                        fos.write(buffer, 0, len1);
                        Log.w("DOWNLOAD", "progress " + total + " / " + lenghtOfFile);
                    }
                } finally {
                    if (is != null) {
                        is.close();
                    }
                    fos.close();
                    connection.disconnect();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return "done";

        }

        private void publishProgress(int i) {
            Log.v("DOWNLOAD", "PROGRESS ... " + i);
        }

        /**
         * Runs on the main thread: dismisses whatever progress dialog the shared field holds, then
         * opens the viewer with the original URL. A malformed URL is caught and printed, and the
         * viewer is not opened.
         */
        @Override
        protected void onPostExecute(String unused) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            Log.e("", "=================== onPostExecute =======================");
            if (unused.equals("done")) {
                try {
                    URL urlNwe = new URL(urlDownload);
                    Log.e("", "======== File name: " + UIUtils.getFileNameFromUrl(urlNwe));
                    Intent intent = new Intent(mContext, ViewAttendanceSelfie.class);
                    intent.putExtra("URLURI", urlDownload);
                    mContext.startActivity(intent);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the device-zone date of a GMT yyyy/MM/dd HH:mm time as dd/MM/yyyy, the form
     * locatToGMTTemp expects for its date part. Example at UTC+5:30: "2024/03/05 20:00" gives
     * "06/03/2024". Null, the text "null" and unparseable input give an empty string.
     */
    public static String gmtToLocal(String serverDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");

        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        SimpleDateFormat sdfdate = new SimpleDateFormat("dd/MM/yyyy");
        if (serverDate != null) {
            try {
                if (!serverDate.equals("null")) {
                    Date dateNew = simpleDateFormat.parse(serverDate);
                    return sdfdate.format(dateNew);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Parses dd/MM/yyyy HH:mm:ss in the device zone and formats it in UTC. Date(String) then reads
     * that text back as device-local time, so the final format reproduces the UTC wall-clock text.
     * Example at UTC+5:30: "05/03/2024 14:00:00" gives "2024/03/05 08:30:00". Any parse failure,
     * including the text from an empty date, returns an empty string.
     */
    public static String locatToGMTTemp(String date) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            SimpleDateFormat sdfdate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            SimpleDateFormat sdfAmerica = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            Date strDate = simpleDateFormat.parse(date);
            // converting local to GMT
            sdfAmerica.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date dt = new Date(sdfAmerica.format(strDate));
            return sdfdate.format(dt);

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Converts a GMT server date-time to a local 12-hour time.
     */
    public static String gmtToLocalTime12(String serverDate) {
        // SimpleDateFormat.parse stops where the pattern ends, so the seconds on strings from
        // locatToGMTTemp are ignored. Example at UTC+5:30 in an English locale: "2024/03/05
        // 08:30:00" gives "02:00 PM". Null or unparseable input is caught and returns an empty
        // string.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        SimpleDateFormat sdfdate = new SimpleDateFormat("hh:mm a");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return sdfdate.format(simpleDateFormat.parse(serverDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Converts a GMT server date-time to a local date with year.
     */
    public static String dateFormatWithGMT(String serverDate) {
        // This pattern requires seconds, so a server value without them cannot be parsed and
        // returns an empty string. Example at UTC+5:30 in an English locale: "2024/03/05 20:00:00"
        // gives " 6 Mar, 2024". Null and the text "null" also return an empty string.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        SimpleDateFormat sdfdate = new SimpleDateFormat(" d MMM, yyyy");
        if (serverDate != null) {
            try {
                if (!serverDate.equals("null")) {
                    Date dateNew = simpleDateFormat.parse(serverDate);
                    return sdfdate.format(dateNew);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    /**
     * Returns the short day name in the device zone and default locale, so it can differ from the
     * GMT date's day. Example at UTC+5:30 in an English locale: "2024/03/05 20:00", a Tuesday in
     * GMT, gives "Wed". Null, "null" and unparseable input give an empty string.
     */
    public static String getDayFromDate(String serverDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        SimpleDateFormat sdfdate = new SimpleDateFormat("EEE");
        if (serverDate != null) {
            try {
                if (!serverDate.equals("null")) {
                    Date dateNew = simpleDateFormat.parse(serverDate);
                    return sdfdate.format(dateNew);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return "";
    }

}
