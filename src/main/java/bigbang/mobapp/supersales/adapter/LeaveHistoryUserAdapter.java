/*
 * Shows a list of leave records as rows with the applicant's name and picture, the date or date
 * range, the leave type and a background that depends on the status, and lets the user withdraw,
 * approve or reject a leave. getView decides which action areas appear from the record's status,
 * the from mode and the session role and advanced settings, then wires click handlers that confirm
 * and call approveLeave or withdrawLeave. Tapping a row either opens showDialog with the same
 * details and actions or, in mode 2, starts LeaveDetailForAdminActivity. Each request shows a
 * blocking progress dialog, and a successful reply rewrites the record's status through
 * updateStatus, which redraws the list.
 */
package bigbang.mobapp.supersales.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bigbang.mobapp.supersales.LeaveDetailForAdminActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.UserLeaveHistoryData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.ConnectionDetector;
import bigbang.mobapp.supersales.utils.SessionManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The same list reference goes to ArrayAdapter and to the data field, and every read here goes
 * through data, so a status written by updateStatus is what the next getView shows.
 */
public class LeaveHistoryUserAdapter extends ArrayAdapter<UserLeaveHistoryData> {
    String TAG = LeaveHistoryUserAdapter.class.getSimpleName();

    private Activity mContext;
    /**
     * Holds only the most recent progress dialog; each request replaces it, and each callback
     * dismisses whatever it refers to when the reply arrives.
     */
    private ProgressDialog pDialog;
    private ArrayList<UserLeaveHistoryData> data;
    private LayoutInflater inflater = null;
    private SessionManager session;
    /**
     * Value 3 is also handled: a row tap then opens the in-place detail dialog, as with 1.
     */
    private int from=1;//1 leave history, 2 admin leave history
    private ConnectionDetector cd;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;

    /**
     * The context must be an Activity because dialogs are built on it and, in mode 2, an activity
     * is started from it.
     */
    public LeaveHistoryUserAdapter(Activity context, ArrayList<UserLeaveHistoryData> data, int from) {
        super(context, R.layout.row_leave_history, data);
        this.mContext = context;
        this.data = data;
        this.inflater = LayoutInflater.from(mContext);
        this.from=from;
        session=new SessionManager(mContext);
        cd=new ConnectionDetector(mContext);
        // ImageLoader is a process-wide singleton, so every adapter instance shares one loader,
        // and this init call runs on each construction.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        // Rounded corners of radius 150 px make the picture look circular; the placeholder icon
        // covers loading, an empty path and a failed load.
        options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(150))
                .showImageOnLoading(R.drawable.icon_user_profile_list)
                .showImageForEmptyUri(R.drawable.icon_user_profile_list)
                .showImageOnFail(R.drawable.icon_user_profile_list)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Writes the new status into the shared record and asks the list to redraw, so getView
     * reapplies the background and the action areas for that status.
     */
    protected void updateStatus(int position, String status) {
        data.get(position).setStatus(status);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts the records in data; an empty list gives zero rows.
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable when the list is reordered.
        return position;
    }

    @Override
    public UserLeaveHistoryData getItem(int position) {
        return data.get(position);
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {
        // 1. Create/Reuse ViewHolder
        // create a new "Holder" with subviews
        // or reuse an old one
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in its tag, which saves inflating and
        // looking up the views again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_leave_history, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Prefixing "" turns a null date into the text "null", which fails to parse, so the row
        // then shows an empty start date.
        String dateStr=dateFormatEndDate(""+data.get(index).getDate());
        String dStr = "";
        // The end date must not be null; an empty end date means a single day and only the start
        // date is shown.
        if (!data.get(index).getEndDate().equalsIgnoreCase("")) {
            dStr = dateStr+" - " + dateFormatEndDate(data.get(index).getEndDate());
        }else {
            dStr=dateStr;
        }

        holder.tvDate.setText(""+dStr);
        holder.tvUserName.setText(data.get(index).getUser().getFirstname()+" "+data.get(index).getUser().getLastname());
        holder.tvLeaveType.setText(data.get(index).getType());
        // resetViewBeforeLoading clears a recycled row's picture before the new user's picture
        // loads.
        imageLoader.displayImage(getItem(index).getUser().getUserImagePath(), holder.imgLogo, options);

        // Statuses are matched exactly and by case; a status outside the four handled ones leaves
        // the background and visibility the recycled row already had.
        if (data.get(index).getStatus().equals("Pending")) {
            holder.relativeMain.setBackgroundResource(R.drawable.notification_alert_bg);
            // In mode 1 the list holds the user's own leaves, so a pending leave can be withdrawn
            // but not approved or rejected.
            if (from == 1) {
                holder.relativeWithdraw.setVisibility(View.VISIBLE);
                holder.rlApproveReject.setVisibility(View.GONE);
            } else {

                holder.relativeWithdraw.setVisibility(View.GONE);

                // For role 7 the approve and reject buttons depend on the managerApproveLeave flag
                // being 1; missing advanced settings hide them.
                if (session.getRoleID()==7) {
                    if (session.getAdvanceSettings() != null) {
                        if (session.getAdvanceSettings().getManagerApproveLeave() == 1) {
                            holder.rlApproveReject.setVisibility(View.VISIBLE);

                        } else {
                            holder.rlApproveReject.setVisibility(View.GONE);
                        }
                    } else {
                        holder.rlApproveReject.setVisibility(View.GONE);
                    }
                }else if (session.getRoleID()==8) {
                    // Role 8 follows the same rule as role 7 but reads the
                    // salesExecutiveApproveLeave flag.
                    if (session.getAdvanceSettings() != null) {
                        if (session.getAdvanceSettings().getSalesExecutiveApproveLeave() == 1) {
                            holder.rlApproveReject.setVisibility(View.VISIBLE);

                        } else {
                            holder.rlApproveReject.setVisibility(View.GONE);
                        }
                    } else {
                        holder.rlApproveReject.setVisibility(View.GONE);
                    }
                }else {
                    // Every role other than 7 and 8 may approve or reject a pending leave in the
                    // non-own list.
                    holder.rlApproveReject.setVisibility(View.VISIBLE);
                }
            }

        } else if (data.get(index).getStatus().equals("Approved")) {
            // An approved leave can still be withdrawn from the user's own list, but no one can
            // approve or reject it again.
            holder.relativeMain.setBackgroundResource(R.drawable.leave_approved_bg);

            if (from == 1) {
                holder.relativeWithdraw.setVisibility(View.VISIBLE);
                holder.rlApproveReject.setVisibility(View.GONE);
            } else {
                holder.relativeWithdraw.setVisibility(View.GONE);
                holder.rlApproveReject.setVisibility(View.GONE);

            }
        }else if (data.get(index).getStatus().equals("Cancelled")) {
            // A cancelled (rejected) leave offers no action in any mode.
            holder.relativeMain.setBackgroundResource(R.drawable.leave_reject_bg);
            holder.relativeWithdraw.setVisibility(View.GONE);
            holder.rlApproveReject.setVisibility(View.GONE);

        }else if (data.get(index).getStatus().equals("Withdrawn")) {
            // A withdrawn leave also offers no action.
            holder.relativeMain.setBackgroundResource(R.drawable.btn_light_grey);
            holder.relativeWithdraw.setVisibility(View.GONE);
            holder.rlApproveReject.setVisibility(View.GONE);

        }
        // The listeners are set again on every bind so that each one captures the index of the
        // record this row now shows.
        holder.relativeApprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The status is checked again at tap time, so a record whose status has changed
                // since binding does nothing.
                if (data.get(index).getStatus().equals("Pending")) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("SuperSales");
                    builder.setMessage("Are you sure you want to approve this leave?");
                    builder.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    // Passing "true" approves; on success approveLeave sets the
                                    // status to Approved.
                                    approveLeave(index, "true");
                                }
                            });
                    builder.setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancelling only closes the confirmation; no request is sent.
                                    dialog.cancel();
                                }
                            });
                    builder.create();
                    builder.show();
                }
            }
        });

        holder.relativeReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.get(index).getStatus().equals("Pending")) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("SuperSales");
                    String messageStr="";
                    messageStr="Are you sure you want to reject this leave?";
                    builder.setMessage(messageStr);
                    builder.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    // Passing "false" rejects; on success the record's status
                                    // becomes Cancelled.
                                    approveLeave(index, "false");
                                }
                            });
                    builder.setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                    builder.create();
                    builder.show();
                }
            }
        });

        holder.relativeWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Withdraw is allowed for the same two statuses that show the withdraw area in
                // mode 1.
                if (data.get(index).getStatus().equals("Pending") || data.get(index).getStatus().equals("Approved")) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("SuperSales");
                    String messageStr="";
                    messageStr="Are you sure you want to withdraw this leave?";
                    builder.setMessage(messageStr);
                    builder.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    withdrawLeave(index);
                                }
                            });
                    builder.setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                    builder.create();
                    builder.show();
                }
            }
        });
        // Modes 1 and 3 show details in a dialog over this list; mode 2 opens a separate screen
        // for the leave's user, keyed by the extra "userID".
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (from == 1 || from==3) {
                    showDialog(index);
                } else if (from == 2) {
                    Intent intent = new Intent(mContext, LeaveDetailForAdminActivity.class);
                    intent.putExtra("userID", data.get(index).getUser().getId());
                    mContext.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    /*approve,reject leaves*/
    private void approveLeave(final int position, final String action) {
        // Without a connection only a toast is shown, and no progress dialog or request is
        // started.
        if (cd.isConnectingToInternet()) {
            // The progress dialog cannot be cancelled by the user, so it stays until a response or
            // failure callback dismisses it.
            pDialog = new ProgressDialog(mContext, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            pDialog.setTitle("SuperSales");
            pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

            // The record's start date is sent wrapped in a one-element list.
            ArrayList<String> date = new ArrayList<>();
            date.add(data.get(position).getDate());

            // toString gives a JSON array text such as ["…"], and the replace below strips the
            // backslashes JSONArray puts before characters like '/' in the date.
            final JSONArray employeeIDs = new JSONArray(date);

            // The request carries the date array, the action flag, the leave owner's user id, an
            // empty string, then the company id, token and user id from the session.
            Call<SuccessResult> call = RetrofitClient.getSalesPro(mContext).approveLeaves(""+employeeIDs.toString().replace("\\", ""), action, data.get(position).getUser().getId(), "", session.getCompanyID(),
                    session.getTokenID(), session.getUserID());
            RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {

                @Override
                public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                    // A missing body is handled like a failed call. Because status values are compared
                    // ignoring case, "success" also counts.
                    SuccessResult mSVD = response.body();

                    // No status change is made on an empty body; only the timeout toast appears.
                    if (mSVD == null) {
                        Toast.makeText(mContext, "Connection Timeout, Please try again", Toast.LENGTH_LONG).show();
                    } else if (mSVD.getStatus().equalsIgnoreCase("Success")) {
                        Toast.makeText(mContext, mSVD.getMessage(), Toast.LENGTH_SHORT).show();
                        // The action text picks the new local status: "true" gives Approved and
                        // "false" gives Cancelled.
                        if (action.equals("true")) {
                            updateStatus(position, "Approved");
                        } else if (action.equals("false")) {
                            updateStatus(position, "Cancelled");
                        }
                    } else if (mSVD.getStatus().equalsIgnoreCase("Error")) {
                        Toast.makeText(mContext, mSVD.getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (mSVD.getStatus().equalsIgnoreCase("Invalid Token")) {
                        // An invalid token ends the session; any other unmatched status changes
                        // nothing and shows no message.
                        session.logoutUser();
                    }
                    // The progress dialog is closed after every kind of reply, including an empty
                    // or unmatched one.
                    if (pDialog != null) {
                        if (pDialog.isShowing())
                            pDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<SuccessResult> call, Throwable t) {
                    if (pDialog != null) {
                        if (pDialog.isShowing())
                            pDialog.dismiss();
                    }
                    // A network failure leaves the record's status unchanged.
                    Toast.makeText(mContext, "Connection Timeout, Please try again", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /* withdraw leave*/
    private void withdrawLeave(final int position) {
        // Follows the same connectivity check, progress dialog and reply handling as approveLeave,
        // but on a different service.
        if (cd.isConnectingToInternet()) {
            pDialog = new ProgressDialog(mContext, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            pDialog.setTitle("SuperSales");
            pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

            ArrayList<String> date = new ArrayList<>();
            date.add(data.get(position).getDate());

            final JSONArray employeeIDs = new JSONArray(date);
            // Sends the company id, user id, token, the fixed text "Application", the record's
            // current status and the one-date array built above.
            Call<SuccessResult> call = RetrofitClient.getLeavePhp(mContext).withDrawLeaves(""+session.getCompanyID(),""+session.getUserID(),session.getTokenID(),"Application",""+data.get(position).getStatus() ,""+employeeIDs.toString().replace("\\",""));
            RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {

                @Override
                public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                    SuccessResult mSVD = response.body();

                    if (mSVD == null) {
                        Toast.makeText(mContext, "Connection Timeout, Please try again", Toast.LENGTH_LONG).show();
                    } else if (mSVD.getStatus().equalsIgnoreCase("Success")) {
                        Toast.makeText(mContext, mSVD.getMessage(), Toast.LENGTH_SHORT).show();
                        // Only a Success reply marks the record as Withdrawn; the row then hides
                        // both action areas.
                        updateStatus(position, "Withdrawn");
                    } else if (mSVD.getStatus().equalsIgnoreCase("Error")) {
                        Toast.makeText(mContext, mSVD.getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (mSVD.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    }
                    if (pDialog != null) {
                        if (pDialog.isShowing())
                            pDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<SuccessResult> call, Throwable t) {
                    if (pDialog != null) {
                        if (pDialog.isShowing())
                            pDialog.dismiss();
                    }
                    Toast.makeText(mContext, "Connection Timeout, Please try again", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Holds one row's views; ButterKnife.bind fills the fields marked with BindView from the row
     * layout.
     */
    public class ViewHolder {
        @BindView(R.id.tvUserName)
        CustomTextView tvUserName;
        @BindView(R.id.tvDate)
        CustomTextView tvDate;
        @BindView(R.id.tvLeaveType)
        CustomTextView tvLeaveType;
        @BindView(R.id.imgbtn_user_profile_pic)
        ImageView imgLogo;
        @BindView(R.id.relativeWithdraw)
        RelativeLayout relativeWithdraw;
        @BindView(R.id.relativeMain)
        RelativeLayout relativeMain;
        @BindView(R.id.rlApproveReject)
        RelativeLayout rlApproveReject;
        @BindView(R.id.rlApprove)
        RelativeLayout relativeApprove;
        @BindView(R.id.rlReject)
        RelativeLayout relativeReject;

        public ViewHolder(View view) {
            // Binding throws if any bound id is missing from the view it is given.
            ButterKnife.bind(this, view);
        }
    }

    /*convert time zone*/
    public String dateFormatEndDate(String dateTime) {
        // The input is read as "yyyy/MM/dd HH:mm" in GMT and printed as "d MMM, yyyy" in the
        // device zone. For example, 23:30 GMT on a device at GMT+5:30 prints the following day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        final TimeZone utc = TimeZone.getTimeZone("GMT");
        sdf.setTimeZone(utc);
        Date serverDate = null;
        try {
            // Text that does not match the pattern throws a ParseException, which the catch below
            // logs.
            serverDate = sdf.parse(dateTime);
            // The default formatter already uses the device zone, so no offset is added here.
            // Only the day is printed.
            Date tmpDate = serverDate;
            // This formatter has no zone set, so it prints the day as seen in the device's default
            // zone.
            SimpleDateFormat sdfDate = new SimpleDateFormat("d MMM, yyyy");
            String timeStr = sdfDate.format(tmpDate);

            return timeStr;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any parse failure gives an empty string, which callers show as-is.
        return "";
    }

    /**
     * Builds a new dialog on each tap, filled from the record at position, with buttons that call
     * the server directly rather than through approveLeave or withdrawLeave.
     */
    private void showDialog(final int position) {

        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_leave_detail);
        // The dialog can only be closed by the close icon or by a successful action.
        dialog.setCancelable(false);

        ImageView imgProfile = (ImageView) dialog.findViewById(R.id.imgbtn_user_profile_pic);
        TextView tvUserName = (TextView) dialog.findViewById(R.id.tvUserName);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        TextView tvLeaveStatus = (TextView) dialog.findViewById(R.id.tvLeaveStatus);
        TextView tvStartDate = (TextView) dialog.findViewById(R.id.tvStartDate);
        TextView tvLeaveDay = (TextView) dialog.findViewById(R.id.tvleaveDay);
        TextView tvDescription = (TextView) dialog.findViewById(R.id.tvDescription);
        LinearLayout layoutButton = (LinearLayout) dialog.findViewById(R.id.layoutButton);
        Button btnWithdraw = (Button) dialog.findViewById(R.id.btn_withdraw);

        imageLoader.displayImage(getItem(position).getUser().getUserImagePath(), imgProfile, options);


        tvUserName.setText(getItem(position).getUser().getFirstname() + " " + getItem(position).getUser().getLastname());

        String dateStr="";
        dateStr=dateFormatEndDate(""+getItem(position).getDate());
        // For a date range the day-count label is blanked; for a single day it shows the record's
        // leave day count.
        if (!getItem(position).getEndDate().equalsIgnoreCase("")){
            dateStr=dateStr+" - " + dateFormatEndDate(getItem(position).getEndDate());
            tvLeaveDay.setText("");
        }else {
            tvLeaveDay.setText("("+data.get(position).getLeaveDay()+" day)");
        }
        tvStartDate.setText(dateStr);

        tvTitle.setText(""+data.get(position).getType());
        tvDescription.setText(""+data.get(position).getReason());
        tvLeaveStatus.setText(""+data.get(position).getStatus());

        // Roles 5 and 6 may approve or reject only while the leave is pending, and never withdraw.
        if (session.getRoleID()==5 || session.getRoleID()==6){
            if (data.get(position).getStatus().equals("Pending")) {
                layoutButton.setVisibility(View.VISIBLE);
            } else {
                layoutButton.setVisibility(View.GONE);
            }

            btnWithdraw.setVisibility(View.GONE);
        }else if (session.getRoleID()==9){
            // Role 9 never sees approve or reject but may withdraw a pending or approved leave.
            layoutButton.setVisibility(View.GONE);
            if (data.get(position).getStatus().equals("Pending") || data.get(position).getStatus().equals("Approved")) {
                btnWithdraw.setVisibility(View.VISIBLE);
            } else {
                btnWithdraw.setVisibility(View.GONE);
            }
        }else if (session.getRoleID()==7){//MANAGER
            // In mode 1 role 7 acts on its own leaves, so it gets withdraw under the same status
            // rule as role 9.
            if (from == 1) {
                layoutButton.setVisibility(View.GONE);
                if (data.get(position).getStatus().equals("Pending") || data.get(position).getStatus().equals("Approved")) {
                    btnWithdraw.setVisibility(View.VISIBLE);
                } else {
                    btnWithdraw.setVisibility(View.GONE);
                }
            } else {

                // Otherwise role 7 gets approve and reject only when managerApproveLeave is 1 and
                // the leave is pending.
                if (session.getAdvanceSettings() != null) {
                    if (session.getAdvanceSettings().getManagerApproveLeave() == 1) {
                        if (data.get(position).getStatus().equals("Pending")) {
                            layoutButton.setVisibility(View.VISIBLE);
                        } else {
                            layoutButton.setVisibility(View.GONE);
                        }

                    } else {
                        layoutButton.setVisibility(View.GONE);
                    }
                } else {
                    layoutButton.setVisibility(View.GONE);
                }

                btnWithdraw.setVisibility(View.GONE);
            }
        }else if (session.getRoleID()==8){//SALES EXECUTIVE
            // Role 8 mirrors role 7 but is governed by the salesExecutiveApproveLeave flag.
            if (from == 1) {
                layoutButton.setVisibility(View.GONE);
                if (data.get(position).getStatus().equals("Pending") || data.get(position).getStatus().equals("Approved")) {
                    btnWithdraw.setVisibility(View.VISIBLE);
                } else {
                    btnWithdraw.setVisibility(View.GONE);
                }
            } else {

                if (session.getAdvanceSettings() != null) {
                    if (session.getAdvanceSettings().getSalesExecutiveApproveLeave() == 1) {
                        if (data.get(position).getStatus().equals("Pending")) {
                            layoutButton.setVisibility(View.VISIBLE);
                        } else {
                            layoutButton.setVisibility(View.GONE);
                        }

                    } else {
                        layoutButton.setVisibility(View.GONE);
                    }
                } else {
                    layoutButton.setVisibility(View.GONE);
                }

                btnWithdraw.setVisibility(View.GONE);
            }
        }



        // Closes the dialog without touching the record.
        dialog.findViewById(R.id.imgbtn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Sends the same withdraw request as withdrawLeave, but with no confirmation step.
        dialog.findViewById(R.id.btn_withdraw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cd.isConnectingToInternet()) {
                    pDialog = new ProgressDialog(mContext, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                    pDialog.setTitle("SuperSales");
                    pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
                    pDialog.setIndeterminate(false);
                    pDialog.setCancelable(false);
                    pDialog.show();

                    ArrayList<String> date = new ArrayList<>();
                    date.add(data.get(position).getDate());
                    final JSONArray employeeIDs = new JSONArray(date);

                    Call<SuccessResult> call = RetrofitClient.getLeavePhp(mContext)
                            .withDrawLeaves(""+session.getCompanyID(),
                                    ""+session.getUserID(),
                                    session.getTokenID(),
                                    "Application",
                                    ""+data.get(position).getStatus(),
                                    ""+employeeIDs.toString().replace("\\","")
                            );
                    RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
                        @Override
                        public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response)
                        {

                            SuccessResult mSVD = response.body();
                            if (mSVD == null) {
                                Toast.makeText(mContext, "Connection Timeout, Please try again", Toast.LENGTH_LONG).show();
                            } else if (mSVD.getStatus().equalsIgnoreCase("Success")) {
                                Toast.makeText(mContext, mSVD.getMessage(), Toast.LENGTH_SHORT).show();
                                // On success the list is updated first and then the dialog closes;
                                // on an error reply the dialog stays open for another try.
                                updateStatus(position, "Withdrawn");
                                dialog.dismiss();
                            } else if (mSVD.getStatus().equalsIgnoreCase("Error")) {
                                Toast.makeText(mContext, mSVD.getMessage(), Toast.LENGTH_SHORT).show();
                            } else if (mSVD.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                            if (pDialog != null) {
                                if (pDialog.isShowing())
                                    pDialog.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Call<SuccessResult> call, Throwable t) {
                            if (pDialog != null) {
                                if (pDialog.isShowing())
                                    pDialog.dismiss();
                            }
                            Toast.makeText(mContext, "Connection Timeout, Please try again", Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Rejects with action "false" at once, without a confirmation step; success marks the
        // record Cancelled.
        dialog.findViewById(R.id.btnReject).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cd.isConnectingToInternet()) {
                    pDialog = new ProgressDialog(mContext, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                    pDialog.setTitle("SuperSales");
                    pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
                    pDialog.setIndeterminate(false);
                    pDialog.setCancelable(false);
                    pDialog.show();

                    ArrayList<String> date = new ArrayList<>();
                    date.add(data.get(position).getDate());

                    final JSONArray employeeIDs = new JSONArray(date);

                    Call<SuccessResult> call = RetrofitClient.getSalesPro(mContext).approveLeaves(""+employeeIDs.toString().replace("\\", ""), "false", data.get(position).getUser().getId(), "", session.getCompanyID(),
                            session.getTokenID(), session.getUserID());
                    RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {

                        @Override
                        public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                            SuccessResult mSVD = response.body();

                            if (mSVD == null) {
                                Toast.makeText(mContext, "Connection Timeout, Please try again", Toast.LENGTH_LONG).show();
                            } else if (mSVD.getStatus().equalsIgnoreCase("Success")) {
                                Toast.makeText(mContext, mSVD.getMessage(), Toast.LENGTH_SHORT).show();
                              updateStatus(position, "Cancelled");
                                dialog.dismiss();
                            } else if (mSVD.getStatus().equalsIgnoreCase("Error")) {
                                Toast.makeText(mContext, mSVD.getMessage(), Toast.LENGTH_SHORT).show();
                            } else if (mSVD.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                            if (pDialog != null) {
                                if (pDialog.isShowing())
                                    pDialog.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Call<SuccessResult> call, Throwable t) {
                            if (pDialog != null) {
                                if (pDialog.isShowing())
                                    pDialog.dismiss();
                            }
                            Toast.makeText(mContext, "Connection Timeout, Please try again", Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Approves with action "true" at once; success marks the record Approved and closes the
        // dialog.
        dialog.findViewById(R.id.btnApprove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cd.isConnectingToInternet()) {
                    pDialog = new ProgressDialog(mContext, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                    pDialog.setTitle("SuperSales");
                    pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
                    pDialog.setIndeterminate(false);
                    pDialog.setCancelable(false);
                    pDialog.show();

                    ArrayList<String> date = new ArrayList<>();
                    date.add(data.get(position).getDate());

                    final JSONArray employeeIDs = new JSONArray(date);

                    Call<SuccessResult> call = RetrofitClient.getSalesPro(mContext).approveLeaves(""+employeeIDs.toString().replace("\\", ""), "true", data.get(position).getUser().getId(), "", session.getCompanyID(),
                            session.getTokenID(), session.getUserID());
                    RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {

                        @Override
                        public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                            SuccessResult mSVD = response.body();

                            if (mSVD == null) {
                                Toast.makeText(mContext, "Connection Timeout, Please try again", Toast.LENGTH_LONG).show();
                            } else if (mSVD.getStatus().equalsIgnoreCase("Success")) {
                                Toast.makeText(mContext, mSVD.getMessage(), Toast.LENGTH_SHORT).show();
                                updateStatus(position, "Approved");
                                dialog.dismiss();
                            } else if (mSVD.getStatus().equalsIgnoreCase("Error")) {
                                Toast.makeText(mContext, mSVD.getMessage(), Toast.LENGTH_SHORT).show();
                            } else if (mSVD.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                            if (pDialog != null) {
                                if (pDialog.isShowing())
                                    pDialog.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Call<SuccessResult> call, Throwable t) {
                            if (pDialog != null) {
                                if (pDialog.isShowing())
                                    pDialog.dismiss();
                            }
                            Toast.makeText(mContext, "Connection Timeout, Please try again", Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }


            }
        });



        // The visibility rules above apply before the dialog first appears; roles not matched keep
        // the layout's own defaults.
        dialog.show();
    }
}
