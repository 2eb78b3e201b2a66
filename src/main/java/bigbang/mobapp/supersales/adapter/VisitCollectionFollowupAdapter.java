/*
 * Renders visit collection follow-ups as list rows showing customer, follow-up date, collected and
 * balance values, and the payment mode with its reference number. When the record has no customer
 * name, the name is resolved through the local database from the visit ID. A private routine also
 * fetches one planned visit from the server by ID and opens it in VisitThreadActivity. It shares
 * the pDialog field between the call that starts the request and the callbacks that close the
 * dialog.
 */
package bigbang.mobapp.supersales.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.VisitThreadActivity;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.PlannedVisitListDIO;
import bigbang.mobapp.supersales.results.VisitCollection;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.ConnectionDetector;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VisitCollectionFollowupAdapter extends ArrayAdapter<VisitCollection> {
    private LayoutInflater inflater;
    private Context context;
    private DatabaseHandler db;
    private ConnectionDetector cd;
    private SessionManager session;
    /**
     * Created when a visit download starts and dismissed in both onResponse paths and in
     * onFailure; it is a field so the asynchronous callbacks can reach it.
     */
    private ProgressDialog pDialog;

    public VisitCollectionFollowupAdapter(Context context, ArrayList<VisitCollection> list) {
        // The list goes only to the superclass, and getView reads each row back through getItem.
        super(context, R.layout.row_collection_followup, list);
        this.context = context;
        inflater = LayoutInflater.from(context);
        db = new DatabaseHandler(context);
        cd = new ConnectionDetector(context);
        session = new SessionManager(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and bound only when no recycled view is offered, and the holder
        // travels as the view's tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_collection_followup, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A name carried on the record wins. Otherwise the visit must exist locally, and its
        // customer ID is mapped to a name in two more database queries.
        if (getItem(position).getCustomerName() != null && getItem(position).getCustomerName().length() > 0) {
            holder.txtID.setVisibility(View.VISIBLE);
            holder.txtID.setText(Html.fromHtml("<b>" + context.getString(R.string.customer_with_semi) + "</b> " + getItem(position).getCustomerName()));
        } else {
            if (db.checkVisitThere(getItem(position).getVisitID())) {
                holder.txtID.setVisibility(View.VISIBLE);
                holder.txtID.setText(Html.fromHtml("<b>" + context.getString(R.string.customer_with_semi) + "</b> " + db.getCustomerName(db.getCustomerIDFromVisitID(getItem(position).getVisitID()))));
            } else {
                // The visibility is set on every path because a recycled row may still be visible
                // from an earlier item.
                holder.txtID.setVisibility(View.GONE);
            }
        }

        // The stored follow-up date is treated as UTC and formatted for display with the context.
        holder.txtFollowUpDate.setText(Html.fromHtml("<b>" + context.getString(R.string.followup_date_with_semi) + "</b> " + UIUtils.getFormattedDateFromUTC(getItem(position).getFollowUpDate(), context)));

        // The collected and balance values both go through the same "#,###.##" pattern.
        holder.txtTotalPayment.setText(Html.fromHtml("<b>" + context.getString(R.string.collected_value_with_semi) + "</b> " + UIUtils.customDecimalConverter("#,###.##", getItem(position).getCollectionValue())));
        holder.txtPaymentReceived.setText(Html.fromHtml("<b>" + context.getString(R.string.balanced_value_with_semi) + "</b> " + UIUtils.customDecimalConverter("#,###.##", getItem(position).getBalanceValue())));
        // The payment mode labels come from a string array that is read again for each row.
        List<String> paymentModes = Arrays.asList(context.getResources().getStringArray(R.array.collectin_payment_mode));
        String modeofpayment = "";
        // The mode is 1-based, so mode 1 maps to array index 0 and mode 0 or below leaves the
        // label empty. A mode larger than the array length makes List.get throw
        // IndexOutOfBoundsException.
        if (getItem(position).getModeOfPayment() > 0) {
            modeofpayment = paymentModes.get(getItem(position).getModeOfPayment() - 1);
        }
        if (!modeofpayment.equalsIgnoreCase("")) {
            holder.txtPaymentMode.setVisibility(View.VISIBLE);
            holder.txtPaymentMode.setText(Html.fromHtml("<b>" + context.getString(R.string.collection_payment_mode) + ": </b>" + modeofpayment));
            // A reference number is shown only alongside a payment mode. Without a mode both rows
            // are hidden, whatever the reference holds.
            if (getItem(position).getReferenceNo() != null && getItem(position).getReferenceNo().length() > 0) {
                holder.txtPaymentRefno.setVisibility(View.VISIBLE);
                holder.txtPaymentRefno.setText(Html.fromHtml("<b>" + context.getString(R.string.ref_no) + ": </b>" + getItem(position).getReferenceNo()));
            } else {
                holder.txtPaymentRefno.setVisibility(View.GONE);
            }
        } else {
            holder.txtPaymentMode.setVisibility(View.GONE);
            holder.txtPaymentRefno.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * Api call to fetch the planned visit with the given id and open it in the visit thread
     */
    private void downloadAndOpenPlannedVisit(int id) {
        // Without a connection only a toast appears, and no dialog or request is created.
        if (cd.isConnectingToInternet()) {
            try {
                pDialog = new ProgressDialog(context, 5);
                pDialog.setTitle(context.getString(R.string.app_name));
                pDialog.setMessage(Html.fromHtml("<b>" + context.getString(R.string.connecting_to_server) + "</b>"));
                pDialog.setIndeterminate(false);
                // The dialog cannot be dismissed by the user, so only the callbacks below close
                // it.
                pDialog.setCancelable(false);
                pDialog.show();
                JSONObject jsonObject = new JSONObject();
                // The request body carries the visit ID with the session's user and company. The
                // user ID and token are also passed as separate call arguments.
                jsonObject.put("ID", id);
                jsonObject.put("CreatedBy", session.getUserID());
                jsonObject.put("CompanyID", session.getCompanyID());
                RetrofitAPICommons.enqueue(RetrofitClient
                        .getSalesProLongTask(context)
                        .getPlannedVisits(jsonObject.toString(), session.getUserID(), session.getTokenID()),
                        new Callback<PlannedVisitListDIO>() {
                            @Override
                            public void onResponse(Call<PlannedVisitListDIO> call, Response<PlannedVisitListDIO> response) {
                                // The body is null when the response had no parsed content;
                                // nothing opens then, but the dialog is still dismissed.
                                PlannedVisitListDIO plannedVisitList = response.body();
                                try {
                                    if (plannedVisitList != null) {
                                        if (plannedVisitList.getStatus().equalsIgnoreCase("Success")) {
                                            if (plannedVisitList.getData() != null && plannedVisitList.getData().size() > 0) {
                                                // Only the first returned visit is opened, even if
                                                // the list holds more.
                                                PlannedVisitData plannedVisitData = plannedVisitList.getData().get(0);
                                                Intent intent = new Intent(context, VisitThreadActivity.class);
                                                intent.putExtra("visit_detail", plannedVisitData);
                                                intent.putExtra("ID", plannedVisitData.getID());
                                                // Status 2 opens the visit as history, and an active
                                                // visit opens as current. For example, status 1 with
                                                // IsActive 0 puts no History extra at all.
                                                if (plannedVisitData.getVisitStatusID() == 2) {
                                                    intent.putExtra("History", true);
                                                } else if (plannedVisitData.getIsActive() == 1) {
                                                    intent.putExtra("History", false);
                                                }
                                                context.startActivity(intent);
                                            }
                                        } else if (plannedVisitList.getStatus().equalsIgnoreCase("Invalid Token")) {
                                            // An invalid token ends the session, and no activity
                                            // is started.
                                            session.logoutUser();
                                        }
                                    }
                                    if (pDialog != null && pDialog.isShowing()) {
                                        pDialog.dismiss();
                                    }
                                } catch (Exception e) {
                                    if (pDialog != null && pDialog.isShowing()) {
                                        pDialog.dismiss();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<PlannedVisitListDIO> call, Throwable t) {
                                if (pDialog != null && pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                                // The timeout message is shown for every failure that reaches
                                // onFailure.
                                Toast.makeText(context, context.getString(R.string.connection_timeout), Toast.LENGTH_SHORT).show();
                            }
                        });

            } catch (Exception e) {
                // This catches errors raised while building the request, such as a JSONException
                // from put, and only prints them.
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The holder is an inner class because it reads the adapter's context to load the font asset.
     */
    class ViewHolder {
        @BindView(R.id.txt_invoice_id)
        TextView txtID;
        @BindView(R.id.txt_customer_name)
        TextView txtFollowUpDate;
        @BindView(R.id.txt_total_payment)
        TextView txtTotalPayment;
        @BindView(R.id.txt_payment_received)
        TextView txtPaymentReceived;
        @BindView(R.id.txt_payment_mode)
        TextView txtPaymentMode;
        @BindView(R.id.txt_payment_refno)
        TextView txtPaymentRefno;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
            // The font file is loaded from assets each time a new row is inflated.
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.otf");
            // The row was inflated without being attached to its parent, so getRootView returns
            // the row itself and the font reaches only that row's views.
            ViewGroup viewGroup = (ViewGroup) itemView.getRootView();
            UIUtils.setAppFont(viewGroup, tf);
        }
    }
}
