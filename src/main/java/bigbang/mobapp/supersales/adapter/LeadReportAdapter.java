/*
 * Feeds a list of per-user lead report rows to a list view. Each row shows the user name coloured
 * by its colour code and up to three bars (assigned, generated, updated) whose layout weights are
 * percentages of the row's largest count. Tapping the name either opens DailyReportActivity for
 * that user and date or hands the user id to the fragment's itemClick, depending on the colour
 * code. Tapping the updated count posts a lead outcome count request through Retrofit, shows a
 * progress dialog until the reply, and lists the returned outcome values and counts in a dialog.
 */
package bigbang.mobapp.supersales.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bigbang.mobapp.supersales.DailyReportActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.fragments.LeadReportFragment;
import bigbang.mobapp.supersales.results.LeadOutcomeValueAndCount;
import bigbang.mobapp.supersales.results.LeadOutcomeValueAndCountResult;
import bigbang.mobapp.supersales.results.LeadReportData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.ConnectionDetector;
import bigbang.mobapp.supersales.utils.SessionManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeadReportAdapter extends ArrayAdapter<LeadReportData> {
    private Context context;
    /**
     * Same list given to the superclass. Here it is read only for its size, to find the last row.
     */
    private ArrayList<LeadReportData> list;
    private LayoutInflater inflater;
    /**
     * Receives itemClick with the user id when a name with colour code 2 is tapped.
     */
    private LeadReportFragment lrFragment;
    /**
     * Supplies the company id, user id and token for the request, and logoutUser when the token is
     * reported invalid.
     */
    private SessionManager session;
    /**
     * Checked before any request is built. When it reports no connection, only a toast is shown.
     */
    private ConnectionDetector cd;

    public LeadReportAdapter(Context context, ArrayList<LeadReportData> list, LeadReportFragment lrFragment) {
        super(context, R.layout.row_lead_report, list);
        this.context = context;
        this.list = list;
        this.lrFragment = lrFragment;
        session = new SessionManager(context);
        cd = new ConnectionDetector(context);
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Reuses a recycled row and its holder from the view tag when one is given. Otherwise it
     * inflates a new row and stores a new holder as its tag. Visibility, weights, text, listeners
     * and typeface are set again on each call, because a recycled row still carries the state of
     * its previous position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView;
        final ViewHolder viewHolder;
        if (convertView != null) {
            rowView = convertView;
            viewHolder = (ViewHolder) rowView.getTag();
        } else {
            rowView = inflater.inflate(R.layout.row_lead_report, parent, false);
            viewHolder = new ViewHolder(rowView);
            rowView.setTag(viewHolder);
        }
        final LeadReportData data;
        // Item comes from the ArrayAdapter, which is backed by the same list held in the list
        // field.
        data = getItem(position);
        viewHolder.tvUserName.setText(data.getUserName());

        int assignedLead = data.getAssignedLead();
        int generatedLead = data.getGeneratedLead();
        int updatedLead = data.getUpdatedLead();

        // bar weights are scaled against the largest of the three counts
        int maxTotal = Collections.max(Arrays.asList(assignedLead, generatedLead, updatedLead));
        if (assignedLead > 0) {
            viewHolder.llAssignedLead.setVisibility(View.VISIBLE);
            // The integer division runs before the float conversion. With counts 7, 3 and 0,
            // maxTotal is 7, so the weights are 100 and 42 (not 42.86), and the zero-count bar is
            // hidden. If all three counts are 0, maxTotal is 0 but nothing divides, since each
            // division sits behind a count above zero.
            float assignedLeadSW = (assignedLead * 100) / maxTotal;
            LinearLayout.LayoutParams varTotalSalesValue = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, assignedLeadSW);
            viewHolder.tvAssignedLead.setLayoutParams(varTotalSalesValue);
            viewHolder.tvAssignedLead.setText(String.valueOf(assignedLead));
        } else {
            viewHolder.llAssignedLead.setVisibility(View.GONE);
        }

        if (generatedLead > 0) {
            // Same percentage rule as the assigned bar. The largest of the three counts always
            // gets weight 100.
            float generatedLeadSW = (generatedLead * 100) / maxTotal;
            LinearLayout.LayoutParams varTotalSalesValue = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, generatedLeadSW);
            viewHolder.tvGeneratedLead.setLayoutParams(varTotalSalesValue);
            viewHolder.tvGeneratedLead.setText(String.valueOf(generatedLead));
            viewHolder.llGeneratedLead.setVisibility(View.VISIBLE);
        } else {
            viewHolder.llGeneratedLead.setVisibility(View.GONE);
        }

        if (updatedLead > 0) {
            float updatedLeadSW = (updatedLead * 100) / maxTotal;
            LinearLayout.LayoutParams varTotalSalesValue = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, updatedLeadSW);
            viewHolder.tvUpdatedLead.setLayoutParams(varTotalSalesValue);
            viewHolder.tvUpdatedLead.setText(String.valueOf(updatedLead));
            viewHolder.llUpdatedLead.setVisibility(View.VISIBLE);
        } else {
            viewHolder.llUpdatedLead.setVisibility(View.GONE);
        }

        // Only codes 1, 2 and 3 set a colour. Any other code leaves the current text colour as it
        // is.
        if (data.getColorCode() == 1) {
            viewHolder.tvUserName.setTextColor(context.getResources().getColor(R.color.app_green_color));
        } else if (data.getColorCode() == 2) {
            viewHolder.tvUserName.setTextColor(context.getResources().getColor(R.color.app_colour));
        } else if (data.getColorCode() == 3) {
            viewHolder.tvUserName.setTextColor(context.getResources().getColor(R.color.grey));
        }

        // Each call sets a new listener over the one from the row's previous use. It captures the
        // final data of this position, so a tap acts on the item now shown.
        viewHolder.tvUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Codes 1 and 3 open the daily report for the row's date, user and role, but only
                // for a user id above zero. Code 2 passes the user id to the fragment, and any
                // other code does nothing.
                if (data.getColorCode() == 1 || data.getColorCode() == 3) {
                    if (data.getUserID() > 0) {
                        Intent in = new Intent(context, DailyReportActivity.class);
                        in.putExtra("date", data.getForDate());
                        in.putExtra("userID", data.getUserID());
                        in.putExtra("roleID", data.getRoleID());
                        context.startActivity(in);
                    }

                } else if (data.getColorCode() == 2) {
                    lrFragment.itemClick(data.getUserID());
                }
            }
        });
        viewHolder.tvUpdatedLead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a zero updated count, or on a row whose code is not 1, 2 or 3, sends
                // nothing. The isShelf value sent is 0 for code 2 and 1 for codes 1 and 3.
                if (data.getUpdatedLead() > 0) {
                    if (data.getColorCode() == 2) {
                        getUpdatedCountAPICall(data.getForDate(), data.getUserID(), 0);
                    } else if (data.getColorCode() == 1 || data.getColorCode() == 3) {
                        getUpdatedCountAPICall(data.getForDate(), data.getUserID(), 1);
                    }
                }
            }
        });

        // The last row is styled grey and bold. Other rows get a normal typeface, so a recycled
        // row does not keep the bold style when reused at another position.
        try {
            // Runs after the colour-code step, so the last row is grey whatever its code.
            if (position == (list.size() - 1)) {
                viewHolder.tvUserName.setTextColor(context.getResources().getColor(R.color.grey));
                viewHolder.tvUserName.setTypeface(null, Typeface.BOLD);
            } else {
                viewHolder.tvUserName.setTypeface(null, Typeface.NORMAL);
            }
        } catch (Exception e) {
            Log.e("Lead Report", "exp == " + e);
        }
        return rowView;
    }

    /**
     * Builds a JSON body with the given user as CreatedBy, the session's company, the same date as
     * start and end, and the isShelf flag. It sends the body with the session's own user id, token
     * and company id. The progress dialog cannot be cancelled by the user and is dismissed in both
     * the response and failure callbacks.
     */
    private void getUpdatedCountAPICall(String date, int userID, int isShelf) {
        if (cd.isConnectingToInternet()) {
            try {
                final ProgressDialog pDialog = new ProgressDialog(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                pDialog.setTitle("SuperSales");
                pDialog.setMessage(Html.fromHtml("<b>" + "Connecting-To-Server" + "</b>"));
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
                pDialog.show();

                JSONObject getLeadOutcomeCount = new JSONObject();
                getLeadOutcomeCount.put("CreatedBy", userID);
                getLeadOutcomeCount.put("CompanyID", session.getCompanyID());
                getLeadOutcomeCount.put("StartDate", date);
                // Start and end are the same date, so the counts cover only the single day of the
                // row.
                getLeadOutcomeCount.put("EndDate", date);
                getLeadOutcomeCount.put("isShelf", isShelf);
                Call<LeadOutcomeValueAndCountResult> call = RetrofitClient.getSalesPro(context).getUsersleadOutcomeCount(getLeadOutcomeCount.toString(), session.getUserID(), session.getTokenID(), session.getCompanyID());
                RetrofitAPICommons.enqueue(call, new Callback<LeadOutcomeValueAndCountResult>() {
                    @Override
                    public void onResponse(Call<LeadOutcomeValueAndCountResult> call, Response<LeadOutcomeValueAndCountResult> response) {
                        try {
                            if (pDialog != null && pDialog.isShowing()) {
                                pDialog.dismiss();
                            }

                            // The body may be null on a non-success HTTP response; the user is
                            // then told to try again.
                            LeadOutcomeValueAndCountResult resultData = response.body();
                            if (resultData == null) {
                                Toast.makeText(context, "Something went wrong, Please try again", Toast.LENGTH_LONG).show();
                                return;
                            }
                            // The status is matched by substring, in this order: Success, then
                            // Error, then Invalid Token. A status containing none of these is
                            // ignored, and by then the progress dialog is already dismissed.
                            if (resultData.getStatus().contains("Success")) {
                                try {
                                    ArrayList<LeadOutcomeValueAndCount> updatedLeadCount = resultData.getData();
                                    // A null or empty data list opens no dialog and shows no
                                    // message.
                                    if (updatedLeadCount != null && updatedLeadCount.size() > 0) {
                                        showDialog(updatedLeadCount);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (resultData.getStatus().contains("Error")) {
                                Toast.makeText(context, resultData.getMessage(), Toast.LENGTH_LONG).show();
                            } else if (resultData.getStatus().contains("Invalid Token")) {
                                // An invalid token ends the session through logoutUser instead of
                                // showing the server message.
                                session.logoutUser();
                            }
                        } catch (Exception e) {
                            Log.e("getleadOutcomeCount", "exp ==> " + e);
                        }
                    }

                    @Override
                    public void onFailure(Call<LeadOutcomeValueAndCountResult> call, Throwable t) {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        // Any transport failure gets the same timeout message, whatever the
                        // throwable's cause.
                        Toast.makeText(context, "Connection Timeout, Please try again", Toast.LENGTH_LONG).show();
                    }
                });

            } catch (JSONException jsonEx) {
                jsonEx.printStackTrace();
            }
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills a dialog that the user cannot cancel with one inflated row per outcome, showing its
     * value and count as text. Only the OK button closes it. A null or empty list leaves the
     * dialog with no rows, but it still opens.
     */
    public void showDialog(final ArrayList<LeadOutcomeValueAndCount> updateLeadStatusData) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_view_lead_outcome_count);
        dialog.setCancelable(false);

        LinearLayout llData = dialog.findViewById(R.id.ll_data);
        if (updateLeadStatusData != null && updateLeadStatusData.size() > 0) {
            for (int i = 0; i < updateLeadStatusData.size(); i++) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent. addView then attaches each row to llData in list
                // order.
                @SuppressLint("InflateParams") View dynamicView = inflater.inflate(
                        R.layout.view_update_lead_status_count, null);

                TextView txtStatus = dynamicView.findViewById(R.id.txtStatus);
                TextView txtCount = dynamicView.findViewById(R.id.txtCount);
                // The string concatenation turns each value into text, so a numeric value is not
                // taken by setText as a resource id.
                txtStatus.setText("" + updateLeadStatusData.get(i).getLeadOutcomeValue());
                txtCount.setText("" + updateLeadStatusData.get(i).getLeadOutcomeCount());
                llData.addView(dynamicView);
            }
        }

        View btn_ok = dialog.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Holds the seven row views, bound in the constructor against the row's root view. One
     * instance is kept as each row's tag, so getView finds the views again without searching when
     * the row is reused.
     */
    class ViewHolder {
        @BindView(R.id.tv_user_name)
        CustomTextView tvUserName;
        @BindView(R.id.tv_assign_lead)
        CustomTextView tvAssignedLead;
        @BindView(R.id.tv_generated_lead)
        CustomTextView tvGeneratedLead;
        @BindView(R.id.tv_updated_lead)
        CustomTextView tvUpdatedLead;
        @BindView(R.id.ll_assign_lead)
        LinearLayout llAssignedLead;
        @BindView(R.id.ll_generated_lead)
        LinearLayout llGeneratedLead;
        @BindView(R.id.ll_updated_lead)
        LinearLayout llUpdatedLead;

        public ViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }

}
