/*
 * Shows product categories as expandable groups whose children are their sub-categories, and lets
 * the user open a category's sub-category screen or delete it. A category with ID 0 exists only in
 * the local database: after confirmation it is removed from there and from the list. Other
 * categories are deleted on the server by the DeleteCategory task, and only when the device is
 * online. When the server reports success, that task also removes the category from the local
 * database and the list. When the server reports "Invalid Token", it logs the user out.
 */
package bigbang.mobapp.supersales.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.SubcategoryListActivity;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.Category;
import bigbang.mobapp.supersales.results.SubCategory;
import bigbang.mobapp.supersales.utils.ServiceHandler;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CategoryListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Category> list;
    /**
     * Endpoint that DeleteCategory calls with the category JSON, user ID and token.
     */
    private String DELETE_CATEGORY = "https://backend.example:8080/salesproprod/delProductCategory";
    /**
     * Shared database instance, used here to remove offline categories directly.
     */
    private DatabaseHandler db;
    /**
     * Provides the user ID and token sent with delete requests, and performs the logout when the
     * token is rejected.
     */
    private SessionManager session;

    public CategoryListAdapter(Context context, ArrayList<Category> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
        db = DatabaseHandler.getInstance(context);
        session = new SessionManager(context);
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Assumes every category carries a non-null sub-category list.
        return list.get(groupPosition).getSubCategory().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getSubCategory().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // categories stored only offline all have ID 0, so their local ID, negated, tells them apart
        if (list.get(groupPosition).getProductCategoryId() == 0) {
            // Example: an offline category with local ID 3 gets group ID -3, while server
            // categories keep their own positive IDs.
            return -list.get(groupPosition).getLocalID();
        }
        return list.get(groupPosition).getProductCategoryId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child IDs are the sub-category's own ID, so they are unique only as far as those IDs
        // are.
        return list.get(groupPosition).getSubCategory().get(childPosition).getProductSubCategoryId();
    }

    @Override
    public boolean hasStableIds() {
        // Declares IDs stable, which holds only while getGroupId and getChildId keep returning the
        // same value for the same item.
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        // Inflates a fresh row every time, ignoring the view passed in, so the listeners below
        // always match this group.
        view = inflater.inflate(R.layout.row_category, null);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.otf");
        ViewGroup root = (ViewGroup) view.getRootView();
        UIUtils.setAppFont(root, typeface);

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvCategory = (TextView) view.findViewById(R.id.tv_sub_cat);
        TextView tvView = (TextView) view.findViewById(R.id.tv_cat);
        tvView.setVisibility(View.GONE);

        tvTitle.setText(list.get(groupPosition).getProductcategoryname());
        tvCategory.setText(Html.fromHtml("<b><u>View Sub-Categories</u></b>"));

        // an ID of 0 marks a category stored only offline
        if (list.get(groupPosition).getProductCategoryId() == 0) {
            // Offline categories get the reject background, and server categories get light grey.
            view.setBackground(context.getResources().getDrawable(R.drawable.reject_bg));
        } else
            view.setBackground(context.getResources().getDrawable(R.drawable.btn_light_grey));

        tvCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, SubcategoryListActivity.class);
                // Sends the server ID; for an offline category this is 0.
                intent.putExtra("categoryID", list.get(groupPosition).getProductCategoryId());
                intent.putExtra("categoryName", list.get(groupPosition).getProductcategoryname().toString());
                context.startActivity(intent);

            }
        });

        ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);

        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Offline categories take the local-only delete path. Others need a server call
                // and therefore a network connection.
                if (list.get(groupPosition).getProductCategoryId() == 0) {
                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
                    mBuilder.setTitle(context.getString(R.string.app_name));
                    mBuilder.setMessage("Are you sure you want to delete this offline Category?");
                    mBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            // Deletes by local ID, because offline rows have no server ID. The
                            // list entry is removed and the adapter refreshed so the row
                            // disappears at once.
                            db.deleteOfflineCat(list.get(groupPosition).getLocalID());
                            list.remove(groupPosition);
                            notifyDataSetChanged();
                        }
                    });

                    mBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            dialogInterface.dismiss();
                        }
                    });
                    mBuilder.show();

                } else {

                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
                    mBuilder.setTitle(context.getString(R.string.app_name));
                    mBuilder.setMessage("Are you sure you want to delete this category?\n\n" +
                            "If yes then Sub-Category and Product of this Category will also get deleted.");
                    mBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            // When offline, only a toast is shown and no request is made.
                            if (UIUtils.isOnline(context)) {

                                // Passes the group index as it is now; the task reads and removes
                                // the list entry at that same index when it finishes.
                                new DeleteCategory(groupPosition).execute();
                                dialogInterface.dismiss();

                            } else {

                                Toast.makeText(context, "Please connect Internet to Delete.", Toast.LENGTH_SHORT).show();

                            }
                        }
                    });

                    mBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            dialogInterface.dismiss();
                        }
                    });
                    mBuilder.show();

                }
            }
        });


        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        view = inflater.inflate(R.layout.row_category_child, null);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.otf");
        ViewGroup root = (ViewGroup) view.getRootView();
        UIUtils.setAppFont(root, typeface);

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(list.get(groupPosition).getSubCategory().get(childPosition).getProductSubcategoryname());

        return view;
    }


    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Children only display names; they cannot be selected.
        return false;
    }

    /**
     * Sends the delete request off the main thread. It shows a blocking progress dialog before the
     * request and applies the server's answer to the list and local database afterwards.
     */
    private class DeleteCategory extends AsyncTask<Void, Void, Void> {

        /**
         * Parsed server reply. It stays null if the request or the parsing throws, which
         * onPostExecute treats as failure.
         */
        private JSONObject main;
        private ProgressDialog pDialog;
        private int position;

        public DeleteCategory(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            pDialog.setTitle("SuperSales");
            pDialog.setMessage(Html.fromHtml("<b>" + "Connecting-To-Server" + "</b>"));
            pDialog.setIndeterminate(false);
            // Not cancelable, so the user waits until onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {

                JSONObject object = new JSONObject();
                SessionManager sessionManager = new SessionManager(context);

                // The request body carries company ID, category ID, name, and the current user as
                // CreatedBy. It is sent as the single form value "delete_ProductCategory".
                object.put("CompanyID", list.get(position).getCompanyID());
                object.put("ID", list.get(position).getProductCategoryId());
                object.put("Name", list.get(position).getProductcategoryname());
                object.put("CreatedBy", sessionManager.getUserID());

                Log.e("AddProduct", "JSON==> " + object.toString());

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("delete_ProductCategory", object.toString()));
                params.add(new BasicNameValuePair("UserID", session.getUserID() + ""));
                params.add(new BasicNameValuePair("TokenID", session.getTokenID()));
                ServiceHandler serviceHandler = new ServiceHandler();
                // Issued as a GET with the parameters; the reply is expected to be a JSON object.
                String stringResult = serviceHandler.makeServiceCall(DELETE_CATEGORY, ServiceHandler.GET, params);
                Log.d("CategoryListAdapter", "Response ==> " + stringResult);
                main = new JSONObject(stringResult);

            } catch (Exception e) {

                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (pDialog != null) {
                if (pDialog.isShowing())
                    pDialog.dismiss();
            }

            if (main != null) {

                try {

                    // getString throws if "message" is absent, which jumps to the catch below
                    // before the status is checked, so nothing is deleted locally.
                    Toast.makeText(context, main.getString("message"), Toast.LENGTH_SHORT).show();
                    // Status comparisons ignore case. Statuses other than "Success" and "Invalid
                    // Token" only produce the toast.
                    if (main.optString("status").equalsIgnoreCase("Success")) {
                        int categoryID = list.get(position).getProductCategoryId();
                        // Deletes by server ID from the local database, so the stored copy matches
                        // the server before the row is removed from the list.
                        DatabaseHandler.getInstance(context).deleteCategory(categoryID);
                        list.remove(position);
                        notifyDataSetChanged();
                    } else if (main.optString("status").equalsIgnoreCase("Invalid Token"))
                        session.logoutUser();

                } catch (Exception e) {

                    e.printStackTrace();
                }
            } else {
                // Reached when the request or the parsing failed, so the category stays in the
                // list and in the database.
                Toast.makeText(context, "Unable to delete category. Please try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
