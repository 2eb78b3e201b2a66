/*
 * Shows travel claims as rows and lets the user open, accept, reject or withdraw them. getView
 * fills each row from its TravelClaimData and picks the visible action buttons, first from the
 * expenseID mode and then from the claim's status. Tapping a row fetches the linked travel request
 * and then opens AddTravelClaimActivity. Accept, reject and withdraw each ask for confirmation in
 * a dialog and then call the server. A "Success" reply changes the item's status in place and
 * redraws the list, and an "Invalid Token" reply logs the user out. The context must be a
 * BaseActivity, because every server call casts it to show and hide the progress bar and to show
 * toasts.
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

import bigbang.mobapp.supersales.AddTravelClaimActivity;
import bigbang.mobapp.supersales.BaseActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.TravelClaimData;
import bigbang.mobapp.supersales.results.TravelRequestResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserTravelClaimAdapter extends ArrayAdapter<TravelClaimData> {


    /**
     * Mode flag: 1 shows Withdraw, 2 shows the accept/reject group, and any other value shows
     * neither. It is also sent as the "id" extra when a row is opened.
     */
    private int expenseID = 1;
    /**
     * May be null. When set, it is called with a null call and a null response after a successful
     * accept or reject, but not after a withdraw.
     */
    private Callback<Object> objectCallback;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Turns each claim's user id into the name shown on the row.
     */
    private DatabaseHandler db;
    private SessionManager session;

    public UserTravelClaimAdapter(Context context, ArrayList<TravelClaimData> dataSet, int expenseID, Callback<Object> callback) {
        super(context, R.layout.row_expense_list, dataSet);
        this.context = context;
        this.expenseID = expenseID;
        this.session = new SessionManager(context);
        this.inflater = LayoutInflater.from(context);
        this.objectCallback = callback;
        this.db = DatabaseHandler.getInstance(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row reuses the holder stored in its tag. A new row is inflated and bound
        // once, and the holder is stored in the tag for later reuse.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.row_expense_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        // Visibility must be set on every call, because a recycled row keeps whatever its previous
        // claim left. The mode sets the starting state and the status checks below can only hide
        // more. For example, with expenseID 2 and status "Accept", llApproval is made visible here
        // and hidden again below.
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

        // parseDateToddMMyyyy returns null when the stored date does not match its input pattern.
        holder.txtUserName.setText(db.getUserName(getItem(position).getUserID()));
        holder.txtStartDate.setText(parseDateToddMMyyyy(getItem(position).getDate()));
        holder.txtEndDate.setText(parseDateToddMMyyyy(getItem(position).getEndDate()));

        // Status names are matched ignoring case. Accept and Reject hide both action areas.
        // Withdraw, Level1Accept and Level2Accept hide only Withdraw, so in mode 2 the
        // accept/reject group stays visible for them. Pending changes only the colour. A status
        // matching none of these leaves both the colour and the visibility as they were.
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

        // A deviation of exactly 1 marks the amount red; every other value shows it in blue.
        holder.txtAmt.setText(UIUtils.customDecimalConverter("#0.00", getItem(position).getClaimAmount()));
        if (getItem(position).getDeviation() == 1) {
            holder.txtAmt.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            holder.txtAmt.setTextColor(context.getResources().getColor(R.color.font_blue));
        }

        // A row tap sends the claim's request id and the claim itself to getTravelRequestData. The
        // editor opens only after the server returns that request.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTravelRequestData(getItem(position).getRequestID(), getItem(position));
            }
        });

        // position is captured when the row is bound, so the listener acts on whichever item is at
        // that index when tapped.
        holder.txtAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting is offered only for Pending, Level1Accept and Level2Accept claims. For
                // any other status the tap does nothing.
                if (getItem(position).getStatus().equalsIgnoreCase("Pending")
                        || getItem(position).getStatus().equalsIgnoreCase("Level1Accept") || getItem(position).getStatus().equalsIgnoreCase("Level2Accept")) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(context.getString(R.string.app_name));
                    builder.setMessage("Are you sure you want to accept this travel claim?");
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // true selects accept in expenseRequestApproval.
                            expenseRequestApproval(position, true);
                        }
                    });
                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            }
        });
        holder.txtReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same status gate as accept.
                if (getItem(position).getStatus().equalsIgnoreCase("Pending")
                        || getItem(position).getStatus().equalsIgnoreCase("Level1Accept") || getItem(position).getStatus().equalsIgnoreCase("Level2Accept")) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(context.getString(R.string.app_name));
                    builder.setMessage("Are you sure you want to reject this travel claim?");
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // false selects reject in expenseRequestApproval.
                            expenseRequestApproval(position, false);
                        }
                    });
                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            }
        });
        holder.txtWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a Pending claim can be withdrawn; other statuses ignore the tap.
                if (getItem(position).getStatus().equalsIgnoreCase("Pending")) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(context.getString(R.string.app_name));
                    builder.setMessage("Are you sure you want to withdraw this travel claim?");
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            withdrawExpenseRequest(position);
                        }
                    });
                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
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
     * Reformats a "yyyy/MM/dd HH:mm:ss" string as day-month-year with dashes and drops the time.
     * It returns null when parsing fails. Locale.US keeps the parsing and the digits the same
     * whatever the device locale is.
     */
    private String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy/MM/dd HH:mm:ss";
        String outputPattern = "dd-MM-yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.US);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.US);
        String str = null;
        try {
            Date date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Sends an accept (true) or reject (false) for the claim's transaction id, along with the
     * expense-approval setting from the session. On success the status is set locally to "Accept"
     * or "Reject" instead of reloading the list. The outer try only covers building and queueing
     * the call, including the BaseActivity cast.
     */
    private void expenseRequestApproval(final int position, final boolean requestStatus) {
        try {
            ((BaseActivity) context).showProgressbar("Expense Request Approval");

            RetrofitAPICommons.enqueue(
                    RetrofitClient.getCommonService(context).approveRejectTravelClaim("SalesPro", null,
                            session.getAdvanceSettings().getExpenseApproval(), getItem(position).getTransactionID(), requestStatus,
                            session.getCompanyID(), session.getUserID(), session.getTokenID()),
                    new Callback<SuccessResult>() {
                        @Override
                        public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                            ((BaseActivity) context).dismiss();
                            try {
                                // Retrofit gives a null body for non-2xx replies. The getMessage
                                // call below then throws into the catch, which shows the retry
                                // toast.
                                SuccessResult result = response.body();
                                ((BaseActivity) context).toast(result.getMessage());
                                // Any status other than "Success" or "Invalid Token" only shows
                                // the server's message, which was toasted just above.
                                if (result.getStatus().equalsIgnoreCase("Success")) {
                                    if (requestStatus) {
                                        getItem(position).setStatus("Accept");
                                    } else {
                                        getItem(position).setStatus("Reject");
                                    }
                                    // notifyDataSetChanged re-runs getView, so the new status
                                    // hides the action buttons for this row.
                                    notifyDataSetChanged();
                                    if (objectCallback != null) {
                                        objectCallback.onResponse(null, null);
                                    }
                                } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    session.logoutUser();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ((BaseActivity) context).dismiss();
                                Toast.makeText(context, "Request failed, Please try again", Toast.LENGTH_LONG).show();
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
     * Loads the travel request behind a tapped claim and opens AddTravelClaimActivity. The first
     * returned request goes in as "expense", the tapped claim as "travelClaim" and the mode as
     * "id". Both objects go into intent extras, so their types must be Serializable or Parcelable.
     */
    private void getTravelRequestData(long requestID, TravelClaimData travelClaimData) {
        try {
            ((BaseActivity) context).showProgressbar("Expense Request Approval");

            RetrofitAPICommons.enqueue(
                    RetrofitClient.getCommonService(context).getTravelRequest(session.getCompanyID(),
                            "SalesPro", session.getUserID(), requestID, session.getTokenID()),
                    new Callback<TravelRequestResult>() {
                        @Override
                        public void onResponse(Call<TravelRequestResult> call, Response<TravelRequestResult> response) {
                            ((BaseActivity) context).dismiss();
                            try {
                                TravelRequestResult result = response.body();
                                if (result.getStatus().equalsIgnoreCase("Success")) {
                                    // An empty or missing data list only hides the progress bar;
                                    // nothing opens and no message is shown.
                                    if (result.getData() != null && result.getData().size() > 0) {
                                        Intent i = new Intent(context, AddTravelClaimActivity.class);
                                        i.putExtra("expense", result.getData().get(0));
                                        i.putExtra("travelClaim", travelClaimData);
                                        i.putExtra("id", expenseID);
                                        context.startActivity(i);
                                    }
                                } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    session.logoutUser();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ((BaseActivity) context).dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Call<TravelRequestResult> call, Throwable t) {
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
     * Withdraws the claim by its getID value, not the transaction id used for approval. On success
     * it sets the local status to "Withdraw" and redraws the list, but does not notify
     * objectCallback.
     */
    private void withdrawExpenseRequest(final int position) {
        try {
            ((BaseActivity) context).showProgressbar("Withdraw Travel Request");

            RetrofitAPICommons.enqueue(
                    RetrofitClient.getCommonService(context).withdrawTravelClaim(getItem(position).getID(),
                            "SalesPro", session.getCompanyID(), session.getUserID(), session.getTokenID()),
                    new Callback<SuccessResult>() {
                        @Override
                        public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                            // The body is read before the try, but a null body fails only at the
                            // getMessage call inside it. The catch then hides the progress bar
                            // without a toast.
                            SuccessResult result = response.body();
                            ((BaseActivity) context).dismiss();
                            try {
                                ((BaseActivity) context).toast(result.getMessage());
                                if (result.getStatus().equalsIgnoreCase("Success")) {
                                    getItem(position).setStatus("Withdraw");
                                    notifyDataSetChanged();
                                } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    session.logoutUser();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ((BaseActivity) context).dismiss();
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

    // View lookup cache
    class ViewHolder {

        /**
         * Each field is filled by ButterKnife.bind in the constructor, and each id must exist in
         * row_expense_list or binding throws.
         */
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

        /**
         * One binding per inflated row; getView keeps the holder in the row's tag so recycled rows
         * skip this lookup.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
