/*
 * Lists saved client or vendor locations and lets each one be removed on the server. getView fills
 * each recycled row with a name and a formatted address read through the local database handler,
 * and wires the row's delete area to a confirmation dialog. Confirming calls deleteClientVendor,
 * which sends a permanent-removal request with session credentials. On a "Success" status it drops
 * the item from the shared list and refreshes the adapter. An "Invalid Token" status logs the user
 * out, and the other outcomes show a toast and close the progress dialog.
 */
package bigbang.mobapp.supersales.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.DefaultLocationData;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.ConnectionDetector;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import retrofit2.Callback;
import retrofit2.Response;

public class SavedLocationadapter extends ArrayAdapter<DefaultLocationData> {

    /**
     * Activity used for inflating, dialogs, toasts and font assets, and for building the session,
     * connection and database helpers below.
     */
    private Activity mContext;
    private LayoutInflater inflater = null;
    /**
     * This is the same list passed to the ArrayAdapter superclass, so removing from it after a
     * delete is what getCount and getItem then reflect.
     */
    private ArrayList<DefaultLocationData> list;
    private SessionManager session;

    private ConnectionDetector cd;
    /**
     * Progress dialog for the current delete; each delete replaces it, and the callbacks dismiss
     * whichever one is current.
     */
    private ProgressDialog pDialog;

    private DatabaseHandler db;

    public SavedLocationadapter(Activity context, ArrayList<DefaultLocationData> list) {
        // Rows are built by the overridden getView from row_saved_location, so the layout id
        // passed here is not the one that gets inflated.
        super(context, R.layout.raw_attendance_history, list);
        mContext = context;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
        session = new SessionManager(mContext);
        cd = new ConnectionDetector(mContext);
        db = new DatabaseHandler(mContext);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public DefaultLocationData getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids of later rows shift after an item is removed.
        return position;
    }

    /**
     * Rows are recycled: both text fields are cleared first, so a reused view shows no old text
     * when the ID checks below fail.
     */
    public View getView(final int index, View convertView, final ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {
            // A new row is inflated without a parent, and the ViewHolder constructor binds its
            // views and applies the font. The tag lets recycled rows reuse that holder without
            // doing this again.
            convertView = inflater.inflate(R.layout.row_saved_location, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvClientName.setText("");
        viewHolder.tvAddress.setText("");

        // A zero or negative ID leaves the name blank. Otherwise the customer name is tried first,
        // and if it is null or empty the vendor name is used. For example, ID 12 with no customer
        // name shows getVendorName(12), and the concatenation prints "null" if that also returns
        // null.
        if (list.get(index).getClientVendorID() > 0) {
            String ClientName = db.getCustomerName(list.get(index).getClientVendorID());
            if (ClientName != null && ClientName.length() > 0) {
                viewHolder.tvClientName.setText("" + ClientName);
            } else {
                viewHolder.tvClientName.setText("" + db.getVendorName(list.get(index).getClientVendorID()));
            }
        }

        if (list.get(index).getAddressID() > 0) {

            // The parts are joined as "line1, line2, city-pincode, state, country" after a bold
            // label. A missing address record leaves the field empty.
            AddressData address = db.getAddress(list.get(index).getAddressID());
            if (address != null) {
                viewHolder.tvAddress.setText(Html.fromHtml("<b>Address:</b> " + address.getAddressLine1() + ", " + address.getAddressLine2() + ", "
                        + address.getCity() + "-" + address.getPincode() + ", " + address.getState() + ", " + address.getCountry()));
            }
        }

        // A new listener is set on every bind, so the captured index matches the row's current
        // position.
        viewHolder.relativeDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Connectivity is checked here before the dialog appears, and checked again in
                // deleteClientVendor once the user confirms.
                if (cd.isConnectingToInternet()) {

                    final AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);

                    // Setting Dialog Title
                    alertDialog.setTitle(mContext.getString(R.string.app_name));

                    // Setting Dialog Message
                    alertDialog.setMessage("Are you sure you want to remove this location?");

                    // Setting Positive "Yes" Button
                    alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {

                            deleteClientVendor(index);
                        }
                    });

                    // Setting Negative "NO" Button
                    alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    // Showing Alert Message
                    alertDialog.show();

                } else {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            }
        });

        return convertView;
    }

    /**
     * Delete Client Vendor Location
     */
    private void deleteClientVendor(final int position) {

        if (cd.isConnectingToInternet()) {

            pDialog = new ProgressDialog(mContext, 5);
            pDialog.setTitle("SuperSales");

            String huge = "<b>" + "Connecting-To-Server" + "</b>";
            pDialog.setMessage(Html.fromHtml(huge));

            pDialog.setIndeterminate(false);
            // The dialog cannot be cancelled, so it stays up until one of the callbacks dismisses
            // it.
            pDialog.setCancelable(false);
            pDialog.show();

            // The request carries the item's address, user and client/vendor IDs, the literal mode
            // "permanent", and the session's company, token and user IDs.
            retrofit2.Call<SuccessResult> call = RetrofitClient.getSalesPro(mContext).removeClientVendorLocation(list.get(position).getAddressID(), list.get(position).getUserID(),
                    list.get(position).getClientVendorID(), "permanent", session.getCompanyID(), session.getTokenID(), session.getUserID());

            RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
                        @Override
                        public void onResponse(retrofit2.Call<SuccessResult> call, Response<SuccessResult> response) {

                            // A response with no body only closes the dialog.
                            SuccessResult result = response.body();

                            if (result == null) {
                                if (pDialog != null && pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                                return;
                            }

                            // Statuses are compared ignoring case. A status other than the three
                            // handled here only closes the dialog.
                            if (result.getStatus().equalsIgnoreCase("Success")) {

                                Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();

                                // The item is removed by the index captured when the row was
                                // bound, and then the list is redrawn.
                                list.remove(position);
                                notifyDataSetChanged();

                            } else if (result.getStatus().equalsIgnoreCase("Error")) {
                                Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();
                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                // An invalid token logs the user out without a toast; the dialog
                                // is still dismissed below.
                                session.logoutUser();
                            }

                            if (pDialog != null && pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(retrofit2.Call<SuccessResult> call, Throwable e) {

                            // Every transport failure is reported to the user as a timeout
                            // message.
                            if (pDialog != null && pDialog.isShowing()) {
                                pDialog.dismiss();
                            }

                            Toast.makeText(mContext, "Connection Timeout, Please try again", Toast.LENGTH_LONG).show();
                        }
                    }
            );

        } else {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The holder is an inner, non-static class so its constructor can reach mContext for the font
     * asset.
     */
    public class ViewHolder {

        @BindView(R.id.title)
        TextView tvClientName;

        @BindView(R.id.desc)
        TextView tvAddress;

        @BindView(R.id.rlDelete)
        RelativeLayout relativeDelete;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            //set font
            Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular.otf");
            // The row is inflated without a parent and is not yet attached here, so its root view
            // is the row itself and only the row's views get the font.
            ViewGroup root = (ViewGroup) view.getRootView();
            UIUtils.setAppFont(root, font);
        }
    }

}
