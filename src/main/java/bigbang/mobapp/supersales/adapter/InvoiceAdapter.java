/*
 * Shows invoices as list rows and lets the user delete an invoice or record a payment. getView
 * reuses rows through a ViewHolder stored in the view tag and colours each row by its sync and
 * approval state. It takes the customer name from the local database and sets the row's click
 * listeners. Delete asks for confirmation, then runs a DeleteInvoice task, which calls the server
 * and removes the local record if the call succeeds. Back on the UI thread, the task removes the
 * item from the shared list and refreshes the rows. The isSucceed flag carries the result between
 * the task's phases.
 */
package bigbang.mobapp.supersales.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bigbang.mobapp.supersales.InvoicePaymentHistoryActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.AdvanceSetting;
import bigbang.mobapp.supersales.results.Invoice;
import bigbang.mobapp.supersales.utils.ServiceHandler;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class InvoiceAdapter extends ArrayAdapter<Invoice>
{
    /**
     * The same list is handed to the ArrayAdapter superclass, so removing an entry here changes
     * what the adapter shows after notifyDataSetChanged.
     */
    private ArrayList<Invoice> list;

    private DatabaseHandler db;

    private Context context;

    private AdvanceSetting setting;

    private SessionManager session;

    private LayoutInflater inflater;

    /**
     * Set by the running DeleteInvoice: reset in onPreExecute, set in doInBackground, read in
     * onPostExecute.
     */
    private boolean isSucceed = false;

    /**
     * Endpoint that DeleteInvoice calls with a GET request.
     */
    private String DELETE_INVOICE = "https://backend.example:8080/api/delinvoice";

    public InvoiceAdapter(Context context, ArrayList<Invoice> list)
    {
        super(context, R.layout.row_invoice_list, list);

        this.context = context;
        this.list = list;

        db = DatabaseHandler.getInstance(context);
        session = new SessionManager(context);
        inflater = LayoutInflater.from(context);

        // The advanced settings are read once, when the adapter is built, so later changes only
        // apply to a new adapter.
        setting = session.getAdvanceSettings();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final ViewHolder holder;

        // A recycled row already carries its holder in the tag, so the views are not looked up
        // again.
        if (convertView != null)
        {
            holder = (ViewHolder) convertView.getTag();
        }
        else
        {
            convertView = inflater.inflate(R.layout.row_invoice_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        // The status icon is hidden on every bind, because a recycled row may carry any earlier
        // state.
        holder.ivStatus.setVisibility(View.INVISIBLE);
        // ID 0 marks an invoice that has not been synced to the server yet. It gets the reject
        // background and its status colour strip is cleared.
        if (getItem(position).getID() == 0)
        {
            convertView.setBackground(context.getResources().getDrawable(R.drawable.reject_bg));
            holder.rl_status.setBackgroundColor(Color.TRANSPARENT);
            holder.ivStatus.setVisibility(View.INVISIBLE);
        }
        else if (getItem(position).getStatusID() == 1)
        {
            convertView.setBackground(context.getResources().getDrawable(R.drawable.btn_light_grey));
            holder.rl_status.setBackgroundColor(context.getResources().getColor(R.color.graph_yellow));
        }
        else if (getItem(position).getStatusID() == 2)
        {
            convertView.setBackground(context.getResources().getDrawable(R.drawable.btn_light_grey));
            holder.rl_status.setBackgroundColor(context.getResources().getColor(R.color.app_colour));
        }
        else
        {
            convertView.setBackground(context.getResources().getDrawable(R.drawable.btn_light_grey));
            holder.rl_status.setBackgroundColor(context.getResources().getColor(R.color.red_color));
        }

        // With custom tagging 3, a name is shown only for mapped customers, otherwise a fixed
        // placeholder. In other modes the database name is used when it is not empty, falling back
        // to the name stored on the invoice.
        if (setting.getCustomTagging() == 3)
        {
            if (db.isCustomerMapped(getItem(position).getCustomerID()))
            {
                holder.tvCustName.setText(Html.fromHtml("<b>" + db.getCustomerName(getItem(position).getCustomerID().intValue()) + "</b>"));
            }
            else
            {
                holder.tvCustName.setText(Html.fromHtml("<b>Customer Not Mapped</b>"));
            }
        }
        else
        {
            if (db.getCustomerName(getItem(position).getCustomerID()).length() > 0)
            {
                holder.tvCustName.setText(Html.fromHtml("<b>" + db.getCustomerName(getItem(position).getCustomerID().intValue()) + "</b>"));
            }
            else
            {
                holder.tvCustName.setText(Html.fromHtml("<b>" + getItem(position).getCustomerName() + "</b>"));
            }

        }

        // The invoice number is the prefix followed directly by the postfix: prefix "INV-" and
        // postfix "42" show as "INV-42".
        holder.tvOrderNo.setText(Html.fromHtml("<b>Invoice No: </b>" + getItem(position).getSeriesPrefix() + getItem(position).getSeriesPostfix()));
        holder.tvDate.setText(UIUtils.getFormattedDateFromUTC(getItem(position).getCreatedTime(), context));
        holder.txt_add_payment.setText(Html.fromHtml("<u><b>Add Payment Received</b></u>"));
        holder.txtProduct.setText(Html.fromHtml("<b>Products:</b><br>" + getItem(position).getProductDetails(context)));

        // The listener is set again on each bind so that it captures this row's current position,
        // not the position of the row this view showed before.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(context.getString(R.string.app_name));
                builder.setMessage("Are you sure you want to delete this Invoice?");

                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // If the device is offline the dialog stays open and only a toast is
                        // shown.
                        if (UIUtils.isOnline(context)) {
                            new DeleteInvoice(position).execute();
                            dialog.dismiss();
                        } else {
                            Toast.makeText(context, "Please connect Internet to Delete.", Toast.LENGTH_SHORT).show();
                        }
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
        });

        // Payment entry needs a synced invoice (ID not 0) that is approved (status 2). Only then
        // does it open the payment history screen, with the invoice's server ID as the "ID" extra.
        holder.txt_add_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getItem(position).getID() == 0) {
                    Toast.makeText(context, "Sync this Invoice.", Toast.LENGTH_SHORT).show();
                }
                else if (getItem(position).getStatusID() != 2) {
                    Toast.makeText(context, "This Invoice has not been approved.", Toast.LENGTH_SHORT).show();
                }
                else {
                    Intent intent = new Intent(context, InvoicePaymentHistoryActivity.class);
                    intent.putExtra("ID", getItem(position).getID());
                    context.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    /**
     * Holds a row's views so that getView can skip view lookups on recycled rows.
     */
    class ViewHolder
    {
        @BindView(R.id.tv_cust_name)
        TextView tvCustName;

        @BindView(R.id.tv_order_no)
        TextView tvOrderNo;

        @BindView(R.id.tv_date)
        TextView tvDate;

        @BindView(R.id.iv_delete)
        ImageView ivDelete;

        @BindView(R.id.txt_add_payment)
        TextView txt_add_payment;

        @BindView(R.id.iv_status)
        ImageView ivStatus;

        @BindView(R.id.tv_product)
        TextView txtProduct;

        @BindView(R.id.rl_status)
        RelativeLayout rl_status;

        public ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
            // The font is loaded from assets each time a holder is created and applied to the
            // row's view hierarchy.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.otf");
            UIUtils.setAppFont((ViewGroup) view.getRootView(), typeface);

            // The delete icon is hidden when the row is created, and getView never changes its
            // visibility.
            ivDelete.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Turns a "yyyy/MM/dd HH:mm:ss" timestamp into "dd-MM-yyyy". If the input does not parse, it
     * returns null after printing the stack trace.
     */
    private String parseDateToddMMyyyy(String time) {
        String outputPattern = "dd-MM-yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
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
     * Deletes one invoice on the server, then removes it from the local database and from the
     * list. The position is fixed when the task is created and must still point to the same
     * invoice when the task finishes.
     */
    private class DeleteInvoice extends AsyncTask<Void, Void, Void>
    {
        private String message = "";

        private int position;

        private ProgressDialog pDialog;

        public DeleteInvoice(int position)
        {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The flag is reset before each request, so a success from an earlier task does not
            // carry over.
            isSucceed = false;

            pDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            pDialog.setTitle("SuperSales");
            pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
            pDialog.setIndeterminate(false);
            // The dialog cannot be cancelled, so the user cannot act on the list while the request
            // runs.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0)
        {
            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();

            try {
                SessionManager session = new SessionManager(context);

                JSONObject paramJSON = new JSONObject();
                // The payload names the company, the acting user and the invoice's server ID. The
                // server ID is read from the list at the captured position.
                paramJSON.put("CompanyID", session.getCompanyID());
                paramJSON.put("CreatedBy", session.getUserID());
                paramJSON.put("ID", list.get(position).getID());

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("delinvoicejson", paramJSON.toString()));
                nameValuePairs.add(new BasicNameValuePair("UserID", "" + InvoiceAdapter.this.session.getUserID()));
                nameValuePairs.add(new BasicNameValuePair("TokenID", InvoiceAdapter.this.session.getTokenID()));

                // Making a request to url and getting response
                String jsonStr = sh.makeServiceCall(DELETE_INVOICE, ServiceHandler.GET, nameValuePairs);

                Log.d("response", "==> " + jsonStr);

                // A null or non-JSON response throws here and is handled by the catch, which sets
                // the generic failure message.
                JSONObject obj = new JSONObject(jsonStr);
                // Success is matched case-insensitively; only then is the local row deleted, by
                // its local ID.
                if (obj.has("status") && obj.getString("status").equalsIgnoreCase("Success"))
                {
                    isSucceed = true;

                    db.deleteInvoiceByLocalID(list.get(position).getLocalID());
                }
                else if (obj.optString("status").equalsIgnoreCase("Invalid Token"))
                {
                    // A token the server rejects logs the user out; the flag stays false, so the
                    // list is left as it is.
                    InvoiceAdapter.this.session.logoutUser();
                }

                // The server message is shown whether the delete succeeded or not. On an exception
                // a generic failure message is shown instead.
                message = obj.optString("message");
            }
            catch (Exception e)
            {
                e.printStackTrace();
                message = "Could not delete the Invoice. Please try again.";
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();

            // The item is removed by the captured position only on success, and
            // notifyDataSetChanged redraws the rows.
            if (isSucceed)
            {
                list.remove(position);
                notifyDataSetChanged();
            }

            // optString returns an empty string when the server sends no message, so the toast can
            // be blank.
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
