/*
 * Lists proposals with customer, number, date and products, and colours a status strip on each
 * row. Rows with ID zero are offline proposals kept only in the local database, and after
 * confirmation they are deleted locally. Other rows are deleted through a background request to
 * the backend, which also removes the local copy. Such a row leaves the list only after the server
 * reports success. The list given to the constructor is the one ArrayAdapter reads through
 * getItem, so removals from it appear after notifyDataSetChanged.
 */
package bigbang.mobapp.supersales.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.AdvanceSetting;
import bigbang.mobapp.supersales.results.Proposal;
import bigbang.mobapp.supersales.utils.ServiceHandler;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ProposalListAdapter extends ArrayAdapter<Proposal> {

    private LayoutInflater inflater;
    private List<Proposal> list;
    private DatabaseHandler db;
    private Context context;
    private SessionManager session;
    private AdvanceSetting setting;
    /**
     * Written by DeleteProposal: reset in onPreExecute, set true on background success and read in
     * onPostExecute. It belongs to the adapter, so every task writes the same flag.
     */
    private boolean isSucceed = false;
    /**
     * Endpoint for the delete request, which is sent with ServiceHandler.GET.
     */
    private String DELETE_PROPOSAL = "https://backend.example:8080/salesproprod/delproposal";

    public ProposalListAdapter(Context context, List<Proposal> al) {
        super(context, R.layout.row_proposal_list, al);
        this.context = context;
        this.list = al;
        inflater = LayoutInflater.from(context);
        db = DatabaseHandler.getInstance(context);
        session = new SessionManager(context);
        setting = session.getAdvanceSettings();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder holder;
        // Only a freshly inflated row builds a Holder; recycled ones reuse the one kept in the
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_proposal_list, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // ID 0 marks an offline proposal, shown with the reject colour. Saved proposals use yellow
        // for status 1, the app colour for status 2 and red for any other value. Every branch sets
        // the row background, so recycled rows are always repainted.
        if(getItem(position).getID() == 0) {
            convertView.setBackground(context.getResources().getDrawable(R.drawable.btn_light_grey));
            holder.rl_status.setBackgroundColor(context.getResources().getColor(R.color.reject_color));
        } else {
            if (getItem(position).getStatusID() == 1) {
                convertView.setBackground(context.getResources().getDrawable(R.drawable.btn_light_grey));
                holder.rl_status.setBackgroundColor(context.getResources().getColor(R.color.graph_yellow));
            } else if (getItem(position).getStatusID() == 2) {
                convertView.setBackground(context.getResources().getDrawable(R.drawable.btn_light_grey));
                holder.rl_status.setBackgroundColor(context.getResources().getColor(R.color.app_colour));
            } else {
                convertView.setBackground(context.getResources().getDrawable(R.drawable.btn_light_grey));
                holder.rl_status.setBackgroundColor(context.getResources().getColor(R.color.graph_red));
            }
        }
        // The share area is hidden on every row.
        holder.llShare.setVisibility(View.GONE);

        // A customer name on the proposal wins. Otherwise the name is looked up by customer ID in
        // the local database, and a fixed notice shows when that ID is not mapped. Names are
        // wrapped in bold tags and rendered through Html.fromHtml.
        if (getItem(position).getCustomerName() != null && getItem(position).getCustomerName().length() > 0) {
            holder.tvCustomerName.setText(Html.fromHtml("<b>" + getItem(position).getCustomerName() + "</b>"));
        } else {
            if (db.isCustomerMapped(getItem(position).getCustomerID())) {
                holder.tvCustomerName.setText(Html.fromHtml("<b>" + db.getCustomerName(getItem(position).getCustomerID()) + "</b>"));
            } else {
                holder.tvCustomerName.setText(Html.fromHtml("<b>Customer Not Mapped</b>"));
            }
        }

        // A created time that fails to parse gives null, which the TextView shows as empty text.
        holder.tvDate.setText(parseDateToddMMyyyy(getItem(position).getCreatedTime()));
        // The proposal number is the series prefix and postfix joined with nothing between them.
        holder.tvProposalNo.setText(Html.fromHtml("<b>Proposal No: </b>" + getItem(position).getSeriesPrefix() + getItem(position).getSeriesPostfix()));
        holder.txtProduct.setText(Html.fromHtml("<b>Products:</b><br>" + getItem(position).getProductDetails(context)));

        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline and saved proposals take different paths: offline ones are removed at
                // once on YES, while saved ones need a network round trip.
                if (getItem(position).getID() == 0) {
                    AlertDialog.Builder ad = new AlertDialog.Builder(context);
                    ad.setTitle(context.getString(R.string.app_name));
                    ad.setMessage("Are you sure you want to delete this offline Proposal?");
                    ad.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Offline rows are keyed by their local ID, not the server ID; both
                            // the database row and the list entry go before the redraw.
                            db.deleteOfflineProposal(getItem(position).getLocalID());
                            list.remove(position);
                            notifyDataSetChanged();
                        }
                    });
                    ad.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    ad.show();
                } else {
                    AlertDialog.Builder ad = new AlertDialog.Builder(context);
                    ad.setTitle(context.getString(R.string.app_name));
                    ad.setMessage("Are you sure you want to delete this Proposal?");
                    ad.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Without a connection only a toast is shown and nothing is deleted.
                            if (UIUtils.isOnline(context)) {
                                new DeleteProposal(position).execute();
                                dialog.dismiss();
                            } else {
                                Toast.makeText(context, "Please connect Internet to Delete.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    ad.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    ad.show();
                }
            }
        });

        return convertView;
    }

    /**
     * Deletes one saved proposal on the server off the main thread and shows a non-cancellable
     * progress dialog meanwhile. The position given at construction indexes list in both
     * doInBackground and onPostExecute.
     */
    private class DeleteProposal extends AsyncTask<Void, Void, Void> {

        private ProgressDialog pDialog;
        private String message = "";
        private int position;

        public DeleteProposal(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reset here so that an earlier task's success cannot remove a row for this one.
            isSucceed = false;

            pDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            pDialog.setTitle("Demo App");
            pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            ServiceHandler jsonParser = new ServiceHandler();
            try {
                SessionManager manager = new SessionManager(context);

                // The request carries a JSON body with company, creator, ID and series parts under
                // delproposaljson, plus the user ID and token as separate parameters.
                JSONObject jsonCustomer = new JSONObject();
                jsonCustomer.put("CompanyID", manager.getCompanyID());
                jsonCustomer.put("CreatedBy", manager.getUserID());

                jsonCustomer.put("ID", list.get(position).getID());
                jsonCustomer.put("SeriesPrefix", list.get(position).getSeriesPrefix());
                jsonCustomer.put("SeriesPostfix", list.get(position).getSeriesPostfix());

                List<NameValuePair> nvp = new ArrayList<>();
                nvp.add(new BasicNameValuePair("delproposaljson", jsonCustomer.toString()));

                nvp.add(new BasicNameValuePair("UserID", session.getUserID() + ""));
                nvp.add(new BasicNameValuePair("TokenID", session.getTokenID()));

                String jsonStr = jsonParser.makeServiceCall(DELETE_PROPOSAL, ServiceHandler.GET, nvp);
                Log.d("response", "==> " + jsonStr);
                JSONObject jsonObj = new JSONObject(jsonStr);

                // Success means a status of "Success" in any letter case, and the local copy is
                // then removed by server ID. A status of "Invalid Token" logs the user out
                // instead. Either way, message takes the server's message, or is empty when there
                // is none.
                if (jsonObj.has("status") && jsonObj.getString("status").equalsIgnoreCase("Success")) {
                    isSucceed = true;
                    db.deleteProposal(list.get(position).getID());
                } else if (jsonObj.optString("status").equalsIgnoreCase("Invalid Token")) {
                    session.logoutUser();
                }
                message = jsonObj.optString("message");

            } catch (Exception ex) {
                ex.printStackTrace();
                message = "Unable to delete Proposal. Please try again.";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            // Back on the main thread, the row is removed only on success, and the message is
            // toasted in every case, even when it is empty.
            if (isSucceed) {
                list.remove(position);
                notifyDataSetChanged();
            }

            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

        }
    }

    class Holder {

        @BindView(R.id.txt_customer_name)
        TextView tvCustomerName;
        @BindView(R.id.txt_proposal_no)
        TextView tvProposalNo;
        @BindView(R.id.txt_proposal_date)
        TextView tvDate;
        @BindView(R.id.img_delete)
        ImageView ivDelete;
        @BindView(R.id.iv_status)
        ImageView ivStatus;
        @BindView(R.id.tv_product)
        TextView txtProduct;
        @BindView(R.id.llShare)
        LinearLayout llShare;
        @BindView(R.id.rl_status)
        RelativeLayout rl_status;

        Holder(View view) {
            ButterKnife.bind(this, view);
            // Each new holder loads the Roboto font from assets and passes it, with the inflated
            // view's root, to UIUtils.setAppFont.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.otf");
            UIUtils.setAppFont((ViewGroup) view.getRootView(), typeface);
        }
    }

    /**
     * Converts yyyy/MM/dd HH:mm:ss text to dd-MM-yyyy using US-locale formats built on each call.
     * Input that fails to parse is logged and yields null. Only the leading part must match, since
     * SimpleDateFormat.parse(String) ignores trailing text.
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
            if (date != null) {
                str = outputFormat.format(date);
            } else {
                str = null;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }
}
