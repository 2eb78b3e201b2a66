/*
 * Shows BOM entries in a list. Each row has the product name in bold, a purchased-products
 * summary, and a background chosen by whether the entry exists only offline. When the device is
 * online, tapping a row's delete icon asks for confirmation and then runs DeleteBOM. DeleteBOM
 * sends the company, product and user IDs and the session token to the server on a background
 * thread. On a "Success" status the local database record and the list item are removed and the
 * list is redrawn; on "Invalid Token" the session is logged out.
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
import android.widget.TextView;
import android.widget.Toast;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.BOMDetail;
import bigbang.mobapp.supersales.utils.ConnectionDetector;
import bigbang.mobapp.supersales.utils.ServiceHandler;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class BOMAdapter extends ArrayAdapter<BOMDetail> {

    /**
     * Endpoint that DeleteBOM calls using ServiceHandler.GET.
     */
    private String DELETE_BOM = "https://backend.example:8080/salesproprod/delbomconfig";

    private Context context;
    /**
     * This is the same list instance given to ArrayAdapter, so list.remove in DeleteBOM changes
     * the rows that getItem and getCount see.
     */
    private ArrayList<BOMDetail> list;
    private LayoutInflater inflater;
    private DatabaseHandler db;
    private ConnectionDetector cd;
    private SessionManager session;

    public BOMAdapter(Context context, ArrayList<BOMDetail> list) {
        super(context, R.layout.row_bom_list, list);

        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        // Supplies product names for row titles and deletes the local BOM after the server
        // confirms a deletion.
        db = DatabaseHandler.getInstance(context);
        cd = new ConnectionDetector(context);
        session = new SessionManager(context);
    }

    @Override
    public View getView(int position, View r, ViewGroup parent) {
        ViewHolder viewHolder;

        // A view is inflated only when no recycled one is offered. Its holder is stored in the tag
        // so that a recycled row reuses the already-bound views.
        if (r == null) {
            r = inflater.inflate(R.layout.row_bom_list, null);
            viewHolder = new ViewHolder(r);
            r.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) r.getTag();
        }

        // The name comes from the local database by product ID and is wrapped in <b> and parsed as
        // HTML. The row shows it in bold, and any markup inside the name is also interpreted.
        viewHolder.tvTitle.setText(Html.fromHtml("<b>" + db.getProductName(getItem(position)
                .getProductID()) + "</b>"));
        viewHolder.tvSubTitle.setText(getItem(position).getPurProducts(context));

        // Check data is offline or online
        if (getItem(position).dataIsOffline()) {
            r.setBackground(context.getResources().getDrawable(R.drawable.reject_bg));
        } else {
            r.setBackground(context.getResources().getDrawable(R.drawable.btn_light_grey));
        }

        // The listener is replaced on every getView so that it captures this call's position
        // rather than the one the recycled row was first built for.
        viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cd.isConnectingToInternet()) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);

                    dialog.setTitle(context.getString(R.string.app_name));
                    dialog.setMessage("Are you sure you want to delete this BOM?");

                    dialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // DeleteBOM keeps this position and reads list.get(position) both in
                            // the background call and again after the response.
                            new DeleteBOM(position).execute();
                            dialogInterface.dismiss();
                        }
                    });

                    dialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });

                    dialog.show();
                } else {
                    Toast.makeText(context, "Please check your network connectivity.",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        return r;
    }

    /**
     * An inner, not static, class because it needs the adapter's context to load the font asset.
     */
    class ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_subtitle)
        TextView tvSubTitle;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // The typeface is read from assets each time a holder is created and is passed to
            // UIUtils.setAppFont together with the row's root view.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.otf");
            ViewGroup root = (ViewGroup) view.getRootView();
            UIUtils.setAppFont(root, typeface);
        }
    }

    /**
     * Delete BOM
     */
    private class DeleteBOM extends AsyncTask<Void, Void, Void> {

        private ProgressDialog pDialog;
        /**
         * Stays null if the request or the parsing fails; onPostExecute treats null as a failed
         * delete.
         */
        private JSONObject main;
        private int position;

        public DeleteBOM(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            pDialog.setTitle("SuperSales");
            pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
            pDialog.setIndeterminate(false);
            // Not cancelable, so the dialog stays until onPostExecute dismisses it after the
            // request finishes.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // This local session shadows the adapter's field, and the body below uses
                // BOMAdapter.this.session explicitly. Both are built from the same context.
                SessionManager session = new SessionManager(context);

                // create JSONObject here
                JSONObject json = new JSONObject();
                json.put("CompanyID", session.getCompanyID());
                json.put("ProductID", list.get(position).getProductID());
                json.put("CreatedBy", session.getUserID());

                Log.e("AddProductActivity", "JSON==> " + json.toString());
                List<NameValuePair> body = new ArrayList<>();
                // The JSON travels as a string under delete_bomconfig, next to UserID (turned into
                // a string with + "") and TokenID.
                body.add(new BasicNameValuePair("delete_bomconfig", json.toString()));
                body.add(new BasicNameValuePair("UserID", BOMAdapter.this.session.getUserID() + ""));
                body.add(new BasicNameValuePair("TokenID", BOMAdapter.this.session.getTokenID()));

                ServiceHandler sh = new ServiceHandler();
                String response = sh.makeServiceCall(DELETE_BOM, ServiceHandler.GET, body);
                Log.d("CategoryListAdapter", "Response ==> " + response);
                // Any exception, whether from the network, a null response or a body that is not
                // JSON, is caught here, leaving main null.
                main = new JSONObject(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The progress dialog is closed before the result is handled, on success and on
            // failure alike.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            if (main != null) {
                try {
                    // The server's message is shown whatever the status. If "message" is absent,
                    // getString throws, the exception is caught, and neither status branch runs.
                    Toast.makeText(context, main.getString("message"), Toast.LENGTH_SHORT).show();

                    // optString returns "" for a missing status, which matches neither branch. The
                    // comparison ignores case.
                    if (main.optString("status").equalsIgnoreCase("Success")) {
                        // The product ID must be read before list.remove; reversing the two lines
                        // would read the next item or go out of range.
                        db.deleteBOM(list.get(position).getProductID());
                        list.remove(position);
                        notifyDataSetChanged();

                    } else if (main.optString("status").equalsIgnoreCase("Invalid Token")) {
                        // Uses the adapter's own session field to end the session when the server
                        // rejects the token.
                        session.logoutUser();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Reached when main stayed null because the request or the parsing failed.
                Toast.makeText(context, "Unable to delete BOM. Please try again.",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
