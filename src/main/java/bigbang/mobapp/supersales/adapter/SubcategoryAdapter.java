/*
 * Shows product sub-categories as list rows, each with its sub-category name and its parent
 * category name, which is looked up in the local database. Each row also lets the user delete the
 * sub-category. An offline row (id 0) is deleted straight from the local database once the user
 * confirms. An online row is deleted by the DeleteCategory task, which calls the server and
 * removes the local row only when the server reports success. The `where` value, set by the
 * constructor, decides two things: whether the delete icon appears, and which host's filter method
 * a row tap calls before that host's static dialog is dismissed. Rows are removed from `list`,
 * which is the same list handed to ArrayAdapter, so notifyDataSetChanged redraws without them.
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

import bigbang.mobapp.supersales.LeadHistoryActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.ViewCompanyStockActivity;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.fragments.LeadListInnerFragment;
import bigbang.mobapp.supersales.fragments.VisitViewCompanyStockFragment;
import bigbang.mobapp.supersales.results.SubCategory;
import bigbang.mobapp.supersales.utils.ServiceHandler;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SubcategoryAdapter extends ArrayAdapter<SubCategory> {

    private Context context;
    private ArrayList<SubCategory> list;
    private LayoutInflater inflater;
    private DatabaseHandler db;
    /**
     * Endpoint that the DeleteCategory task calls with GET.
     */
    private String DELETE_SUBCATEGORY = "https://api.example:8080/app/delProductSubCategory";
    private SessionManager session;
    /**
     * Mode selector: 1, 4, 7 and 8 hide the delete icon and make row taps filter a host; any other
     * value, including the default 0, shows delete and makes row taps do nothing.
     */
    private int where = 0;
    /**
     * Only the host matching the constructor used is set and the others stay null, so `where` must
     * agree with that host or a row tap will dereference null.
     */
    private LeadHistoryActivity lhActivity;
    private ViewCompanyStockActivity csActivity;
    private LeadListInnerFragment leadListFragment;
    private VisitViewCompanyStockFragment csFragment;

    /**
     * Plain constructor: `where` stays 0, so rows show the delete icon and taps are ignored.
     */
    public SubcategoryAdapter(Context context, ArrayList<SubCategory> list) {
        super(context, R.layout.row_category, list);
        this.context = context;
        this.list = list;
        session = new SessionManager(context);
        db = DatabaseHandler.getInstance(context);
        inflater = LayoutInflater.from(context);
    }

    public SubcategoryAdapter(Context context, ArrayList<SubCategory> list, int where, LeadHistoryActivity lhActivity) {
        super(context, R.layout.row_category, list);
        this.context = context;
        this.list = list;
        session = new SessionManager(context);
        db = DatabaseHandler.getInstance(context);
        inflater = LayoutInflater.from(context);
        this.where = where;
        this.lhActivity = lhActivity;
    }

    public SubcategoryAdapter(Context context, ArrayList<SubCategory> list, int where, ViewCompanyStockActivity csActivity) {
        super(context, R.layout.row_category, list);
        this.context = context;
        this.list = list;
        session = new SessionManager(context);
        db = DatabaseHandler.getInstance(context);
        inflater = LayoutInflater.from(context);
        this.where = where;
        this.csActivity = csActivity;
    }

    public SubcategoryAdapter(Context context, ArrayList<SubCategory> list, int where, LeadListInnerFragment leadListFragment) {
        super(context, R.layout.row_category, list);
        this.context = context;
        this.list = list;
        session = new SessionManager(context);
        db = DatabaseHandler.getInstance(context);
        inflater = LayoutInflater.from(context);
        this.where = where;
        this.leadListFragment = leadListFragment;
    }

    public SubcategoryAdapter(Context context, ArrayList<SubCategory> list, int where, VisitViewCompanyStockFragment csFragment) {
        super(context, R.layout.row_category, list);
        this.context = context;
        this.list = list;
        session = new SessionManager(context);
        db = DatabaseHandler.getInstance(context);
        inflater = LayoutInflater.from(context);
        this.where = where;
        this.csFragment = csFragment;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, and convertView is not reused.
        View row = inflater.inflate(R.layout.row_category, null);

        // The font is loaded from assets for each row, and UIUtils applies it across the row's
        // views.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.otf");
        UIUtils.setAppFont((ViewGroup) row.getRootView(), typeface);

        TextView tvtitle = row.findViewById(R.id.tv_title);
        final TextView tvcat = row.findViewById(R.id.tv_cat);
        final TextView tvSubcat = row.findViewById(R.id.tv_sub_cat);

        // The sub-category column is hidden because the title already carries the sub-category
        // name; tv_cat shows the parent category name resolved by its id in the local database.
        tvSubcat.setVisibility(View.GONE);
        tvtitle.setText(list.get(position).getProductSubcategoryname());
        tvcat.setText(db.getCategoryName(list.get(position).getProductCategoryId()));
        // Sub-categories with id 0 are stored offline only
        if (getItem(position).getProductSubCategoryId() == 0)
            row.setBackground(context.getResources().getDrawable(R.drawable.reject_bg));
        else row.setBackground(context.getResources().getDrawable(R.drawable.btn_light_grey));

        ImageView ivDelete = row.findViewById(R.id.iv_delete);

        // In the four filter modes this list is a picker, so deletion is not offered.
        if (where == 1 || where == 4 || where == 7 || where == 8) {
            ivDelete.setVisibility(View.GONE);
        } else {
            ivDelete.setVisibility(View.VISIBLE);
        }

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id check picks the path: id 0 means the row exists only locally, so no
                // server call is needed.
                if (getItem(position).getProductSubCategoryId() == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(context.getString(R.string.app_name));
                    builder.setMessage("Are you sure you want to delete this offline Sub-Category?");
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Offline rows are keyed by their local id, not by the server
                            // sub-category id, which is 0 for all of them.
                            db.deleteOfflineSubCat(getItem(position).getLocalID());
                            list.remove(position);
                            notifyDataSetChanged();
                        }
                    });
                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(context.getString(R.string.app_name));
                    // The warning matters because the server delete also removes related products.
                    builder.setMessage("Deleting a sub-category will delete the related products. Are you sure you want to delete this sub-category?");
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Without a connection the user only gets a toast and no task starts.
                            if (UIUtils.isOnline(context)) {
                                // The task receives the position captured when this row was bound,
                                // and uses it both to build the request and to remove the row
                                // afterwards.
                                new DeleteCategory(position).execute();
                                dialog.dismiss();
                            } else
                                Toast.makeText(context, "Please connect Internet to Delete.", Toast.LENGTH_SHORT).show();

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

        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each host gets a fixed filter code plus the sub-category id; for example, where
                // 4 calls lhActivity.getLeadsByFilter(7, id) and then closes
                // LeadHistoryActivity.dialog.
                if (where == 1) {
                    csActivity.getProductsByFilter(2, getItem(position).getProductSubCategoryId());
                    ViewCompanyStockActivity.dialog.dismiss();
                } else if (where == 4) {
                    lhActivity.getLeadsByFilter(7, getItem(position).getProductSubCategoryId());
                    LeadHistoryActivity.dialog.dismiss();
                } else if (where == 7) {
                    leadListFragment.getLeadsByFilter(14, getItem(position).getProductSubCategoryId());
                    LeadListInnerFragment.dialog.dismiss();
                } else if (where == 8) {
                    csFragment.getProductsByFilter(2, getItem(position).getProductSubCategoryId());
                    VisitViewCompanyStockFragment.dialog.dismiss();
                }
            }
        });
        return row;
    }

    /**
     * Runs the server delete in three steps: onPreExecute shows a progress dialog that cannot be
     * dismissed, doInBackground sends the request and parses the reply into `main`, and
     * onPostExecute updates the UI from `main`.
     */
    private class DeleteCategory extends AsyncTask<Void, Void, Void> {
        private ProgressDialog pDialog;
        private int position;
        /**
         * Parsed server reply; it stays null when the request or parsing throws.
         */
        private JSONObject main;

        public DeleteCategory(int position) {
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
        protected Void doInBackground(Void... strings) {
            try {
                SessionManager manager = new SessionManager(context);
                // The payload carries company id, sub-category id, name and user id, and is sent
                // as one JSON string in a single form parameter.
                JSONObject sub_jobj = new JSONObject();
                sub_jobj.put("CompanyID", manager.getCompanyID());
                sub_jobj.put("ID", list.get(position).getProductSubCategoryId());
                sub_jobj.put("Name", list.get(position).getProductSubcategoryname());
                sub_jobj.put("UserID", manager.getUserID());

                Log.e("AddProduct", "JSON==> " + sub_jobj.toString());

                List<NameValuePair> params = new ArrayList<>();

                params.add(new BasicNameValuePair("delete_ProductSubCategory", sub_jobj.toString()));
                // UserID and TokenID are also sent as separate parameters, so the server can check
                // the session token.
                params.add(new BasicNameValuePair("UserID", "" + session.getUserID()));
                params.add(new BasicNameValuePair("TokenID", session.getTokenID()));

                ServiceHandler sh = new ServiceHandler();
                String res = sh.makeServiceCall(DELETE_SUBCATEGORY, ServiceHandler.GET, params);
                Log.d("CategoryListAdapter", "Response ==> " + res);
                // A reply that is null or not JSON throws here; the exception is caught, so `main`
                // stays null and onPostExecute shows the retry toast.
                main = new JSONObject(res);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The progress dialog is closed first, whatever the result.
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();

            if (main != null) {
                try {
                    // The server message is shown before the status check; if it is missing,
                    // getString throws and the catch skips the removal.
                    Toast.makeText(context, main.getString("message"), Toast.LENGTH_SHORT).show();
                    // Status is matched case-insensitively. "Success" deletes the local copy by
                    // server id and then drops the row, "Invalid Token" logs the user out, and any
                    // other status only shows the message.
                    if (main.optString("status").equalsIgnoreCase("Success")) {
                        DatabaseHandler.getInstance(context).deleteSubCategory(list.get(position).getProductSubCategoryId());
                        list.remove(position);
                        notifyDataSetChanged();
                    } else if (main.optString("status").equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(context, "Unable to delete. Please try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
