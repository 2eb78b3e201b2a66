/*
 * Shows travel requests as list rows and lets the user withdraw, accept or reject them through the
 * server. getView either reuses or inflates a row and fills it from the request and from local
 * database lookups. It picks which actions are visible from the list mode (expenseID) and the
 * request status, then attaches click handlers. A confirmed action calls expenseRequestApproval or
 * withdrawExpenseRequest, which show a progress bar on the hosting BaseActivity and enqueue a
 * Retrofit call. On a "Success" reply they change the item's status in place and refresh the list.
 */
package bigbang.mobapp.supersales.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import bigbang.mobapp.supersales.AddTravelRequestActivity;
import bigbang.mobapp.supersales.BaseActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.TravelRequestData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.SessionManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserTravelRequestAdapter extends ArrayAdapter<TravelRequestData> {

    /**
     * Used to inflate rows, build dialogs and start activities, and cast to BaseActivity for the
     * progress bar and toasts.
     */
    private Context context;
    private DatabaseHandler db;
    private SessionManager session;
    private LayoutInflater inflater;
    /**
     * Optional listener, told only after a successful accept or reject, and with both arguments
     * null; a withdraw does not call it.
     */
    private Callback<Object> objectCallback;
    /**
     * List mode from the caller, also sent to AddTravelRequestActivity as the "id" extra when a
     * row is tapped.
     */
    private int expenseID = 1;

    /**
     * records becomes the adapter's data, and getItem returns its objects. The status changes made
     * after server replies therefore alter those same objects.
     */
    public UserTravelRequestAdapter(Context context, ArrayList<TravelRequestData> records, int expenseID, Callback<Object> objectCallback) {
        super(context, R.layout.row_travel_request_list, records);
        this.context = context;
        this.expenseID = expenseID;
        session = new SessionManager(context);
        inflater = LayoutInflater.from(context);
        this.objectCallback = objectCallback;
        db = DatabaseHandler.getInstance(context);
    }

    /**
     * Visibility is set on every call because a recycled row still carries the previous item's
     * state. The mode sets the default, and the status can then hide actions.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A reused row carries its ViewHolder in the tag, so no view lookup is repeated.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.row_travel_request_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // 1 shows the withdraw action, 2 the accept/reject actions, anything else neither
        if (expenseID == 1) {
            holder.txtWithdraw.setVisibility(View.VISIBLE);
            holder.llApproval.setVisibility(View.GONE);
        } else if (expenseID == 2) {
            holder.txtWithdraw.setVisibility(View.GONE);
            holder.llApproval.setVisibility(View.VISIBLE);
        } else {
            holder.txtWithdraw.setVisibility(View.GONE);
            holder.llApproval.setVisibility(View.GONE);
        }
        holder.txtUserName.setText(db.getUserName(getItem(position).getUserID()));

        holder.txtStartDate.setText(parseDateToddMMyyyy(getItem(position).getStartDate()));
        holder.txtEndDate.setText(parseDateToddMMyyyy(getItem(position).getEndDate()));

        // Status overrides: Accept and Reject hide every action. Withdraw, Level1Accept and
        // Level2Accept hide only Withdraw. For example, in mode 2 a Level1Accept row is orange and
        // still shows Accept/Reject. Pending keeps the mode's choice. A status not listed leaves
        // the background as it was. Matching ignores case, and a null status throws.
        if (getItem(position).getStatus().equalsIgnoreCase("Pending")) {
            holder.txtUserName.setBackgroundColor(context.getResources().getColor(R.color.graph_yellow));
        } else if (getItem(position).getStatus().equalsIgnoreCase("Accept")) {
            holder.txtUserName.setBackgroundColor(context.getResources().getColor(R.color.green_color));
            holder.txtWithdraw.setVisibility(View.GONE);
            holder.llApproval.setVisibility(View.GONE);
        } else if (getItem(position).getStatus().equalsIgnoreCase("Reject")) {
            holder.txtUserName.setBackgroundColor(context.getResources().getColor(R.color.red_color));
            holder.txtWithdraw.setVisibility(View.GONE);
            holder.llApproval.setVisibility(View.GONE);
        } else if (getItem(position).getStatus().equalsIgnoreCase("Withdraw")) {
            holder.txtUserName.setBackgroundColor(context.getResources().getColor(R.color.grey_color));
            holder.txtWithdraw.setVisibility(View.GONE);
        } else if (getItem(position).getStatus().equalsIgnoreCase("Level1Accept")) {
            holder.txtUserName.setBackgroundColor(context.getResources().getColor(R.color.lead_orange));
            holder.txtWithdraw.setVisibility(View.GONE);
        } else if (getItem(position).getStatus().equalsIgnoreCase("Level2Accept")) {
            holder.txtUserName.setBackgroundColor(context.getResources().getColor(R.color.lead_orange));
            holder.txtWithdraw.setVisibility(View.GONE);
        }
        // A city ID of 0 means the name is stored on the request itself. Any other ID is resolved
        // to a name through the local database.
        if (getItem(position).getTravelFromCityID() == 0) {
            holder.txt_start_city.setText("" + getItem(position).getTravelFromCityName());
        } else {
            holder.txt_start_city.setText("" + db.getTravelCityName(getItem(position).getTravelFromCityID()));
        }
        if (getItem(position).getTravelToCityID() == 0) {
            holder.txt_end_city.setText("" + getItem(position).getTravelToCityName());
        } else {
            holder.txt_end_city.setText("" + db.getTravelCityName(getItem(position).getTravelToCityID()));
        }
        // txtAmt shows the travel mode's name, looked up from the request's mode value.
        holder.txtAmt.setText("" + db.getTravelModeName(getItem(position).getModeOfTravel()));
        // The listener is set again on each bind, so a recycled row opens its current item. The
        // item goes into the Intent as an extra, so its type must be Serializable or Parcelable.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddTravelRequestActivity.class);
                intent.putExtra("expense", getItem(position));
                intent.putExtra("id", expenseID);
                context.startActivity(intent);
            }
        });
        // Accept acts only on requests still awaiting a decision (Pending, Level1Accept,
        // Level2Accept). For any other status the tap does nothing. Choosing YES makes the server
        // call.
        holder.txtAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getItem(position).getStatus().equalsIgnoreCase("Pending")
                        || getItem(position).getStatus().equalsIgnoreCase("Level1Accept")
                        || getItem(position).getStatus().equalsIgnoreCase("Level2Accept")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(context.getString(R.string.app_name));
                    builder.setMessage("Are you sure you want to accept this travel request?");
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            expenseRequestApproval(position, true);
                        }
                    });
                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            }
        });
        // Same status rule as Accept; YES sends a rejection.
        holder.txtReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getItem(position).getStatus().equalsIgnoreCase("Pending")
                        || getItem(position).getStatus().equalsIgnoreCase("Level1Accept")
                        || getItem(position).getStatus().equalsIgnoreCase("Level2Accept")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(context.getString(R.string.app_name));
                    builder.setMessage("Are you sure you want to reject this travel request?");
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            expenseRequestApproval(position, false);
                        }
                    });
                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            }
        });
        // Withdraw is possible only while the request is Pending; it is also the only state in
        // which mode 1 keeps the button visible.
        holder.txtWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getItem(position).getStatus().equalsIgnoreCase("Pending")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(context.getString(R.string.app_name));
                    builder.setMessage("Are you sure you want to withdraw this travel request?");
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            withdrawExpenseRequest(position);
                        }
                    });
                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            }
        });
        return convertView;
    }

    /**
     * Turns "yyyy/MM/dd HH:mm:ss" text into "dd-MM-yyyy" and drops the time. Text that does not
     * parse is logged and gives null. A null argument is not caught here.
     */
    private String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy/MM/dd HH:mm:ss";
        String outputPattern = "dd-MM-yyyy";
        // Locale.US keeps parsing and digits the same whatever the device locale is.
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.US);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.US);
        String str = null;
        try {
            str = outputFormat.format(inputFormat.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Sends an accept (reqStatus true) or a reject (false) for the item at pos. The item is
     * identified by its transaction ID, together with the session's approval setting, company,
     * user and token. On Success the item becomes Accept or Reject locally, which hides all its
     * actions, and objectCallback is told. An Invalid Token reply logs the user out.
     */
    private void expenseRequestApproval(final int pos, final boolean reqStatus) {
        try {
            ((BaseActivity) context).showProgressbar("Expense Request Approval");
            // Errors inside the callback are handled by its own catch; the outer catch covers
            // building and queueing the call and the BaseActivity cast.
            RetrofitAPICommons.enqueue(
                    RetrofitClient.getCommonService(context).approveRejectTravelRequest("SalesPro", null,
                            session.getAdvanceSettings().getExpenseApproval(), getItem(pos).getTransactionID(),
                            reqStatus, session.getCompanyID(), session.getUserID(), session.getTokenID()),
                    new Callback<SuccessResult>() {
                        @Override
                        public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                            ((BaseActivity) context).dismiss();
                            try {
                                // The body is null on an HTTP error. The resulting
                                // NullPointerException is caught below and a message is shown.
                                SuccessResult result = response.body();
                                ((BaseActivity) context).toast(result.getMessage());
                                // Any other status only shows the server's message, and the item
                                // is left unchanged.
                                if (result.getStatus().equalsIgnoreCase("Success")) {
                                    if (reqStatus) {
                                        getItem(pos).setStatus("Accept");
                                    } else {
                                        getItem(pos).setStatus("Reject");
                                    }
                                    notifyDataSetChanged();
                                    if (objectCallback != null) {
                                        // Both arguments are null, so the listener learns only
                                        // that an approval succeeded.
                                        objectCallback.onResponse(null, null);
                                    }
                                } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    session.logoutUser();
                                }
                            } catch (Exception e) {
                                // The progress bar was already dismissed above. This path reports
                                // a null body, or a reply without message or status, as a generic
                                // error.
                                e.printStackTrace();
                                ((BaseActivity) context).dismiss();
                                Toast.makeText(context, "Something went wrong, Please try again", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<SuccessResult> call, Throwable t) {
                            // Reached when no HTTP reply arrived at all, for example because of a
                            // network error or timeout.
                            t.printStackTrace();
                            ((BaseActivity) context).dismiss();
                            Toast.makeText(context, "Connection Timeout, Please try again", Toast.LENGTH_LONG).show();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Withdraws the item at pos, identified by its ID rather than its transaction ID. On Success
     * it becomes Withdraw, which turns the row grey and hides the Withdraw button. objectCallback
     * is not called.
     */
    private void withdrawExpenseRequest(final int pos) {
        try {
            ((BaseActivity) context).showProgressbar("Withdraw Travel Request");
            RetrofitAPICommons.enqueue(
                    RetrofitClient.getCommonService(context).withdrawTravelRequest(getItem(pos).getID(), "SalesPro",
                            session.getCompanyID(), session.getUserID(), session.getTokenID()),
                    new Callback<SuccessResult>() {
                        @Override
                        public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                            // The body is read before the try but first used inside it, so a null
                            // body on an HTTP error still ends in the catch.
                            SuccessResult result = response.body();
                            ((BaseActivity) context).dismiss();
                            try {
                                ((BaseActivity) context).toast(result.getMessage());
                                if (result.getStatus().equalsIgnoreCase("Success")) {
                                    // The item object is changed in place and the list redrawn; no
                                    // reload from the server happens.
                                    getItem(pos).setStatus("Withdraw");
                                    notifyDataSetChanged();
                                } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    session.logoutUser();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ((BaseActivity) context).dismiss();
                                Toast.makeText(context, "Something went wrong, Please try again", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<SuccessResult> call, Throwable t) {
                            t.printStackTrace();
                            ((BaseActivity) context).dismiss();
                            Toast.makeText(context, "Connection Timeout, Please try again", Toast.LENGTH_LONG).show();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ButterKnife.bind fills the annotated fields through the matching ViewBinding. Each ID must
     * exist in row_travel_request_list with the declared view type.
     */
    class ViewHolder {

        @BindView(R.id.txt_user_name)
        CustomTextView txtUserName;

        @BindView(R.id.iv_status)
        ImageView ivStatus;

        @BindView(R.id.txt_start_date)
        CustomTextView txtStartDate;

        @BindView(R.id.txt_end_date)
        CustomTextView txtEndDate;

        @BindView(R.id.txt_amt)
        CustomTextView txtAmt;

        @BindView(R.id.txt_withdraw)
        CustomTextView txtWithdraw;

        @BindView(R.id.txt_accept)
        CustomTextView txtAccept;

        @BindView(R.id.txt_reject)
        CustomTextView txtReject;

        @BindView(R.id.ll_approval)
        LinearLayout llApproval;

        @BindView(R.id.txt_start_city)
        CustomTextView txt_start_city;
        @BindView(R.id.txt_end_city)
        CustomTextView txt_end_city;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
