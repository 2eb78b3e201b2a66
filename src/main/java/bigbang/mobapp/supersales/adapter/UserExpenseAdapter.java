/*
 * Shows expense requests as rows with the requester's name, start and end dates, a name colored by
 * status and an amount, and lets the viewer withdraw, accept or reject a pending request. The
 * expenseID mode given to the constructor decides which action controls show: 1 shows Withdraw, 2
 * shows the Accept/Reject bar, and any other value shows neither. Each action asks for
 * confirmation, sends the request through RetrofitClient while BaseActivity's progress bar is
 * shown, and on success rewrites the item's status locally and redraws the list. A successful
 * accept or reject also notifies the optional callback handed in by the owner.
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

import bigbang.mobapp.supersales.AddExpenseActivity;
import bigbang.mobapp.supersales.BaseActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.ExpenseData;
import bigbang.mobapp.supersales.results.SuccessResult;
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

public class UserExpenseAdapter extends ArrayAdapter<ExpenseData> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Row mode read by getView and passed to AddExpenseActivity as "id"; the constructor always
     * replaces the initial value of 1.
     */
    private int expenseID = 1;
    private SessionManager session;
    /**
     * May be null; it is invoked, with null arguments, only after a successful accept or reject,
     * never for a withdrawal, a failure or an error.
     */
    private Callback<Object> objectCallback;

    /**
     * The context must be a BaseActivity, because the network helpers cast it to show and dismiss
     * progress and to show toasts.
     */
    public UserExpenseAdapter(Context context, ArrayList<ExpenseData> expenseList,int expenseId, Callback<Object> callback) {
        super(context, R.layout.row_expense_list, expenseList);
        this.context = context;
        this.expenseID = expenseId;
        session = new SessionManager(context);
        inflater = LayoutInflater.from(context);
        this.objectCallback = callback;
    }

    @Override
    public View getView(final int position, View itemView, ViewGroup parent) {
        ViewHolder holder;
        if (itemView != null) {
            // Recycled row: reuse the ViewHolder stored in its tag instead of inflating and
            // binding again.
            holder = (ViewHolder) itemView.getTag();
        } else {
            itemView = inflater.inflate(R.layout.row_expense_list, parent, false);
            holder = new ViewHolder(itemView);
            itemView.setTag(holder);
        }

        // Visibility is reset on every bind before the status branch, so a recycled row does not
        // keep controls that a previous item's status hid.
        if(expenseID==1){
            holder.txtWithdraw.setVisibility(View.VISIBLE);
            holder.llApproval.setVisibility(View.GONE);
        }else if(expenseID==2){
            holder.txtWithdraw.setVisibility(View.GONE);
            holder.llApproval.setVisibility(View.VISIBLE);
        }else {
            holder.txtWithdraw.setVisibility(View.GONE);
            holder.llApproval.setVisibility(View.GONE);
        }

        holder.txtUserName.setText(getItem(position).getUser().getFirstName()+" "+getItem(position).getUser().getLastName());
        // Both dates arrive as yyyy/MM/dd HH:mm:ss and are shown as dd-MM-yyyy; a value that
        // cannot be parsed yields null.
        holder.txtStartDate.setText(parseDateToddMMyyyy(getItem(position).getStartDate()));
        holder.txtEndDate.setText(parseDateToddMMyyyy(getItem(position).getEndDate()));

        // Status is matched case-insensitively. Pending paints the name yellow and shows the
        // requested total; Accept shows the approved total; Reject, Withdraw, Level1Accept and
        // Level2Accept show the requested total. Every status except Pending hides Withdraw, and
        // Accept and Reject also hide the approval bar.
        if(getItem(position).getStatus().equalsIgnoreCase("Pending")){
            holder.txtUserName.setBackgroundColor(context.getResources().getColor(R.color.graph_yellow));
            holder.txtAmt.setText(UIUtils.customDecimalConverter("#0.00",getItem(position).getTotalExpenseRequested().doubleValue()));
        }else if(getItem(position).getStatus().equalsIgnoreCase("Accept")){
            holder.txtUserName.setBackgroundColor(context.getResources().getColor(R.color.green_color));
            holder.txtWithdraw.setVisibility(View.GONE);
            holder.llApproval.setVisibility(View.GONE);
            holder.txtAmt.setText(UIUtils.customDecimalConverter("#0.00",getItem(position).getTotalExpenseApproved().doubleValue()));
        }else if(getItem(position).getStatus().equalsIgnoreCase("Reject")){
            holder.txtUserName.setBackgroundColor(context.getResources().getColor(R.color.red_color));
            holder.txtWithdraw.setVisibility(View.GONE);
            holder.llApproval.setVisibility(View.GONE);
            holder.txtAmt.setText(UIUtils.customDecimalConverter("#0.00",getItem(position).getTotalExpenseRequested().doubleValue()));
        }else if(getItem(position).getStatus().equalsIgnoreCase("Withdraw")){
            holder.txtUserName.setBackgroundColor(context.getResources().getColor(R.color.grey_color));
            holder.txtWithdraw.setVisibility(View.GONE);
            holder.txtAmt.setText(UIUtils.customDecimalConverter("#0.00",getItem(position).getTotalExpenseRequested().doubleValue()));
        }else if(getItem(position).getStatus().equalsIgnoreCase("Level1Accept")){
            holder.txtUserName.setBackgroundColor(context.getResources().getColor(R.color.lead_orange));
            holder.txtWithdraw.setVisibility(View.GONE);
            holder.txtAmt.setText(UIUtils.customDecimalConverter("#0.00",getItem(position).getTotalExpenseRequested().doubleValue()));
        }else if(getItem(position).getStatus().equalsIgnoreCase("Level2Accept")){
            holder.txtUserName.setBackgroundColor(context.getResources().getColor(R.color.lead_orange));
            holder.txtWithdraw.setVisibility(View.GONE);
            holder.txtAmt.setText(UIUtils.customDecimalConverter("#0.00",getItem(position).getTotalExpenseRequested().doubleValue()));
        }

        // A tap anywhere else on the row opens AddExpenseActivity with the item under "expense"
        // and the mode under "id".
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AddExpenseActivity.class);
                intent.putExtra("expense", getItem(position));
                intent.putExtra("id",expenseID);
                context.startActivity(intent);
            }
        });

        // Withdraw checks for Pending again at tap time, so a row whose status has changed since
        // it was drawn does nothing; YES sends the withdrawal and NO only closes the dialog.
        holder.txtWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Check for Status == Pending, enable Withdraw
                if (getItem(position).getStatus().equalsIgnoreCase("Pending")) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);

                    builder.setTitle(context.getString(R.string.app_name));
                    builder.setMessage("Are you sure you want to withdraw this expense request?");
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            withdrawExpenseRequest(position);
                        }
                    });
                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.show();

                }

            }
        });

        // Accept and Reject use the same Pending check and confirmation dialog and differ only in
        // the flag they pass to expenseRequestApproval.
        holder.txtAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getItem(position).getStatus().equalsIgnoreCase("Pending")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);

                    builder.setTitle(context.getString(R.string.app_name));
                    builder.setMessage("Are you sure you want to accept this expense request for requested amount?");
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            expenseRequestApproval(position, true);
                        }
                    });
                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.show();
                }
            }
        });

        holder.txtReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getItem(position).getStatus().equalsIgnoreCase("Pending")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);

                    builder.setTitle(context.getString(R.string.app_name));
                    builder.setMessage("Are you sure you want to reject this expense request?");
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            expenseRequestApproval(position, false);
                        }
                    });
                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.show();
                }
            }
        });

        return itemView;
    }

    /**
     * Holds the nine row views filled in by the matching ViewBinding class when ButterKnife.bind
     * runs.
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


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Each call builds its own formatters with Locale.US, so the digits are not localized. A
     * ParseException is printed and the method returns null, which leaves the date field with no
     * text.
     */
    private String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy/MM/dd HH:mm:ss";
        String outputPattern = "dd-MM-yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.US);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.US);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Requires that context is a BaseActivity and that pos still points at the item that was
     * tapped. Sends the expense ID with "SalesPro", the signed-in user ID and the token; the outer
     * catch covers only building and enqueuing the call, not the later callbacks.
     */
    private void withdrawExpenseRequest(final int pos) {
        try {
            ((BaseActivity) context).showProgressbar("Withdraw Expense Request");

            Call<SuccessResult> call = RetrofitClient.getCommonService(context).withdrawExpense(getItem(pos).getExpenseId(), "SalesPro", session.getUserID(), session.getTokenID());

            RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
                @Override
                public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                    // A missing body leaves res null, so the first call on it inside the try
                    // throws, and the catch shows the generic retry toast.
                    SuccessResult res = response.body();

                    ((BaseActivity) context).dismiss();

                    try {
                        ((BaseActivity) context).toast(res.getMessage());
                        // Success changes only the local copy to Withdraw and redraws, without
                        // reloading the list; an "Invalid Token" status logs the user out, and any
                        // other status just leaves the server message on screen.
                        if (res.getStatus().equalsIgnoreCase("Success")) {
                            getItem(pos).setStatus("Withdraw");
                            notifyDataSetChanged();
                        } else if (res.getStatus().equalsIgnoreCase("Invalid Token")) {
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
                    // On any network failure the progress bar is dismissed and the same timeout
                    // toast is shown, whatever the cause.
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
     * Sends the decision for the item's transaction ID together with the expense approval setting
     * from the session's advance settings, the user ID and the token; isApprove true accepts and
     * false rejects. Progress, toast and token handling match the withdrawal.
     */
    private void expenseRequestApproval(final int pos, final boolean isApprove) {
        try {
            ((BaseActivity) context).showProgressbar("Expense Request Approval");

            // The second argument is always sent as null.
            Call<SuccessResult> call = RetrofitClient.getCommonService(context).approveRejectExpense("SalesPro", null,
                    session.getAdvanceSettings().getExpenseApproval(), getItem(pos).getTransactionID(),
                    isApprove, session.getUserID(), session.getTokenID());

            RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
                @Override
                public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                    ((BaseActivity) context).dismiss();
                    try {
                        SuccessResult res = response.body();
                        ((BaseActivity) context).toast(res.getMessage());
                        // On Success the local status becomes Accept or Reject, and both statuses
                        // hide the action controls when the row is redrawn.
                        if (res.getStatus().equalsIgnoreCase("Success")) {
                            if (isApprove) {
                                getItem(pos).setStatus("Accept");
                            } else {
                                getItem(pos).setStatus("Reject");
                            }
                            notifyDataSetChanged();

                            // callback
                            if (objectCallback != null) {
                                // The owner's onResponse receives a null call and a null response,
                                // so its handler must treat this as a bare signal and read neither
                                // argument.
                                objectCallback.onResponse(null,null);
                            }
                        } else if (res.getStatus().equalsIgnoreCase("Invalid Token")) {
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
                    // Same handling as a failed withdrawal: dismiss the progress bar and show the
                    // timeout toast.
                    t.printStackTrace();
                    ((BaseActivity) context).dismiss();
                    Toast.makeText(context, "Connection Timeout, Please try again", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
