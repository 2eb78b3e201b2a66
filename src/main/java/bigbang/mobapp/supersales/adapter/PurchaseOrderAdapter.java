/*
 * Shows purchase orders as list rows, colouring each row by sync and approval state and wiring its
 * delete and manage-items actions. getView reuses a row's holder through the view tag, fills the
 * texts from the order and the local database, and attaches click listeners tied to the row
 * position. Deleting an unsynced order removes it from the database and the list at once. Deleting
 * a synced order needs a connection and runs DeletePurchaseOrder, which calls the server in the
 * background, updates the database and the shared data field, then updates the list and shows the
 * reply on the UI thread.
 */
package bigbang.mobapp.supersales.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.ReceivedItemActivity;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.PurchaseOrder;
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

public class PurchaseOrderAdapter extends ArrayAdapter<PurchaseOrder> {
    private Context context;
    /**
     * The same list instance is handed to the ArrayAdapter superclass, so removing from it here
     * changes what getItem returns; each removal must be followed by notifyDataSetChanged.
     */
    private ArrayList<PurchaseOrder> list;
    private LayoutInflater inflater;
    private DatabaseHandler db;
    private SessionManager session;
    private String DELETE_PURCHASE_ORDER = "https://orders.example:8080/salesproprod/delPurchaseOrder";
    private boolean isSucceed = false;
    /**
     * Holds the data value of the latest delete reply and is shared by every DeletePurchaseOrder
     * task of this adapter; a value of 3 keeps the order in the database and the list. It starts
     * at 1, so until a reply sets it, onPostExecute treats it as not 3.
     */
    private int data = 1;

    public PurchaseOrderAdapter(Context context, ArrayList<PurchaseOrder> list) {
        super(context, R.layout.row_purchase_order, list);
        this.context = context;
        this.list = list;
        this.db = DatabaseHandler.getInstance(context);
        this.session = new SessionManager(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        // A recycled row already carries its holder in its tag, so font setup and view binding in
        // the ViewHolder constructor run only when a new row is inflated.
        ViewHolder holder;
        if (v != null) {
            holder = (ViewHolder) v.getTag();
        } else {
            v = inflater.inflate(R.layout.row_purchase_order, parent, false);
            holder = new ViewHolder(v);
            v.setTag(holder);
        }

        // An ID of 0 marks an offline order that has not been synced yet
        if (getItem(position).getID() == 0) {
            v.setBackground(context.getResources().getDrawable(R.drawable.reject_bg));
            holder.ivStatus.setVisibility(View.INVISIBLE);
        } else {
            // Every synced row gets the light grey background, which replaces the reject
            // background a recycled offline row may carry; status 1 shows yellow, 2 blue, and 7 or
            // any other value red.
            if (getItem(position).getStatusID() == 1) {
                v.setBackground(context.getResources().getDrawable(R.drawable.btn_light_grey));
                holder.ivStatus.setImageResource(R.drawable.circle_yellow);
            } else if (getItem(position).getStatusID() == 2) {
                //Approved
                v.setBackground(context.getResources().getDrawable(R.drawable.btn_light_grey));
                holder.ivStatus.setImageResource(R.drawable.circle_blue);
            } else if (getItem(position).getStatusID() == 7) {
                v.setBackground(context.getResources().getDrawable(R.drawable.btn_light_grey));
                holder.ivStatus.setImageResource(R.drawable.circle_red);
            } else {
                v.setBackground(context.getResources().getDrawable(R.drawable.btn_light_grey));
                holder.ivStatus.setImageResource(R.drawable.circle_red);
            }
        }

        // The vendor name is set only when the customer ID resolves to a vendor; otherwise this
        // text view is left unchanged.
        if (db.getVendor(getItem(position).getCustomerID()) != null) {
            String name = db.getVendor(getItem(position).getCustomerID()).getName();
            holder.tvVendorName.setText(Html.fromHtml("<b>" + name + "</b>"));
        }
        // Prefix and postfix are joined with no separator, so prefix "PO-" and postfix "12" show
        // as "PO No: PO-12".
        holder.tvOrderNo.setText(Html.fromHtml("<b>PO No: </b>" + getItem(position).getSeriesPrefix() + getItem(position).getSeriesPostfix()));
        // Receives null when the created time does not match the expected pattern.
        holder.tvDate.setText(parseDateToddMMyyyy(getItem(position).getCreatedTime()));
        holder.txt_manage_item.setText(Html.fromHtml("<b><u>Manage Received Item</u></b>"));
        String products = getItem(position).getProducts(context);
        holder.txtProduct.setText(Html.fromHtml("<b>Products:</b><br>" + products));

        // The listener keeps the position this row had when bound; the confirm handlers read the
        // item at that position only when the user taps YES.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getItem(position).getID() == 0) {
                    AlertDialog.Builder al = new AlertDialog.Builder(context);
                    al.setTitle(context.getString(R.string.app_name));
                    al.setMessage("Are you sure you want to delete this offline Purchase Order?");
                    al.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Offline orders have no server ID, so they are removed by their local
                            // ID without any network call.
                            db.deleteOfflinePO(getItem(position).getLocalID());
                            list.remove(position);
                            notifyDataSetChanged();
                        }
                    });
                    al.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    al.show();
                } else {
                    AlertDialog.Builder al = new AlertDialog.Builder(context);
                    al.setTitle(context.getString(R.string.app_name));
                    al.setMessage("Are you sure you want to delete this Purchase Order?");
                    al.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // A synced order can only be deleted through the server, so without a
                            // connection only a toast is shown and no task starts.
                            if (UIUtils.isOnline(context)) {
                                new DeletePurchaseOrder(position).execute();
                                dialogInterface.dismiss();
                            } else {
                                Toast.makeText(context, "Please connect Internet to Delete.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    al.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    al.show();
                }
            }
        });

        holder.txt_manage_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manage items opens ReceivedItemActivity only for a synced order with status 2,
                // passing the whole order serialized under the key "value".
                if (getItem(position).getID() == 0) {
                    Toast.makeText(context, "Sync this Invoice.", Toast.LENGTH_SHORT).show();
                } else {
                    if (getItem(position).getStatusID() == 2) {
                        PurchaseOrder value = getItem(position);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("value", value);
                        Intent intent = new Intent(context, ReceivedItemActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "This order not approve.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        return v;
    }

    /**
     * Turns a "yyyy/MM/dd HH:mm:ss" timestamp into "dd-MM-yyyy", dropping the time. When parsing
     * throws ParseException, str stays null and null is returned.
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
     * Its fields are filled by ButterKnife.bind through the generated binding class. It reads the
     * adapter's context for the font asset, so it is created only from within the adapter.
     */
    class ViewHolder {
        @BindView(R.id.tv_vendor_name)
        TextView tvVendorName;
        @BindView(R.id.tv_order_no)
        TextView tvOrderNo;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;
        @BindView(R.id.txt_manage_item)
        TextView txt_manage_item;
        @BindView(R.id.iv_status)
        ImageView ivStatus;
        @BindView(R.id.tv_product)
        TextView txtProduct;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            Typeface myfont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.otf");
            // Applies the font to the whole tree under the row's root view, once for each newly
            // inflated row.
            UIUtils.setAppFont((ViewGroup) view.getRootView(), myfont);
        }
    }

    /**
     * Shows a non-cancelable progress dialog on the UI thread, calls the server in doInBackground,
     * then dismisses the dialog and applies the result in onPostExecute. The position is fixed
     * when the task is created and is read from the list again in both later steps.
     */
    private class DeletePurchaseOrder extends AsyncTask<Void, Void, Void> {
        private ProgressDialog pDialog;
        private int position;
        private String message = "";

        public DeletePurchaseOrder(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            pDialog.setTitle("SuperSales");
            pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            ServiceHandler sh = new ServiceHandler();
            try {
                // CompanyID and CreatedBy come from a new SessionManager, while UserID and TokenID
                // below come from the adapter's own session.
                SessionManager sm = new SessionManager(context);
                JSONObject json = new JSONObject();
                json.put("CompanyID", sm.getCompanyID());
                json.put("CreatedBy", sm.getUserID());
                json.put("ID", list.get(position).getID());
                json.put("SeriesPrefix", list.get(position).getSeriesPrefix());
                json.put("SeriesPostfix", list.get(position).getSeriesPostfix());

                List<NameValuePair> params = new ArrayList<>();
                // The whole order JSON travels as a single request parameter, next to the user and
                // token parameters.
                params.add(new BasicNameValuePair("delete_PurchaseOrder", json.toString()));
                params.add(new BasicNameValuePair("UserID", session.getUserID() + ""));
                params.add(new BasicNameValuePair("TokenID", session.getTokenID()));

                String jsonStr = sh.makeServiceCall(DELETE_PURCHASE_ORDER, ServiceHandler.GET, params);
                Log.d("response", "==> " + jsonStr);

                // Any failure from the request or an unparsable reply lands in the catch below,
                // which sets a generic message.
                JSONObject jsonObj = new JSONObject(jsonStr);
                // On success with data 3, the order stays in the database. With no data key, the
                // order is always deleted from the database, but the data field keeps its earlier
                // value, and onPostExecute checks that value before touching the list.
                if (jsonObj.has("status") && jsonObj.getString("status").equalsIgnoreCase("Success")) {
                    isSucceed = true;
                    if (jsonObj.has("data")) {
                        data = jsonObj.getInt("data");
                        if (data != 3) {
                            db.deletePO(list.get(position).getID());
                        }
                    } else {
                        db.deletePO(list.get(position).getID());
                    }
                } else if (jsonObj.optString("status").equalsIgnoreCase("Invalid Token")) {
                    session.logoutUser();
                }
                // Empty when the reply has no message, so onPostExecute finds no "deleted" and
                // leaves the list as it was.
                message = jsonObj.optString("message");
            } catch (Exception e) {
                e.printStackTrace();
                message = "Unable to delete Purchase Order. Please try again.";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (pDialog != null) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
            // The list row is removed only when the message contains "deleted" (case-sensitive)
            // and data is not 3. For example, a reply whose message contains "deleted" but whose
            // data is 3 keeps the row and only shows the toast.
            if (message.contains("deleted")) {
                if (data != 3) {
                    list.remove(position);
                    notifyDataSetChanged();
                }
            }
            // The toast is shown on every path, including with an empty message.
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
