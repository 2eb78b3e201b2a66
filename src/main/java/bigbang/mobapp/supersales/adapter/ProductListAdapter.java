package bigbang.mobapp.supersales.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.Product;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Rows of ProductListActivity: picture, name, code, category and subcategory, and price. A row
 * with product ID 0 was added offline and is not synced yet; an inactive product is shown greyed.
 * Roles 5 and 6 can delete a synced, active product, which the server deactivates and db then
 * marks inactive.
 */
public class ProductListAdapter extends ArrayAdapter<Product> {

    private Context context;
    private ArrayList<Product> list;
    private LayoutInflater inflater;
    private DatabaseHandler db;
    private SessionManager session;

    public ProductListAdapter(Context context, ArrayList<Product> list) {
        super(context, R.layout.row_product_list, list);
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        db = DatabaseHandler.getInstance(context);
        session = new SessionManager(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.row_product_list, parent, false);

        final Product product = list.get(position);
        ImageView ivImage = (ImageView) convertView.findViewById(R.id.iv_product_image);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_product_name);
        TextView tvCode = (TextView) convertView.findViewById(R.id.tv_product_code);
        TextView tvCategory = (TextView) convertView.findViewById(R.id.tv_product_category);
        TextView tvPrice = (TextView) convertView.findViewById(R.id.tv_product_price);
        ImageView ivDelete = (ImageView) convertView.findViewById(R.id.iv_delete_product);

        tvName.setText(Html.fromHtml("<b>" + UIUtils.convertFromUTF(product.getProductName()) + "</b>"));
        if (product.getProductCode() != null && product.getProductCode().length() > 0) {
            tvCode.setVisibility(View.VISIBLE);
            tvCode.setText(context.getString(R.string.cat_product_code_label, product.getProductCode()));
        } else {
            tvCode.setVisibility(View.GONE);
        }
        tvCategory.setText(product.getCategoryName(context) + " / " + product.getSubCategoryName(context));
        tvPrice.setText(context.getString(R.string.cat_product_price_label,
                UIUtils.customDecimalConverter("#0.00", product.getPrice() == null ? 0 : product.getPrice())));

        if (product.getProductPath() != null && product.getProductPath().length() > 0) {
            Glide.with(context).load(product.getProductPath()).placeholder(R.drawable.icon_products_grey)
                    .error(R.drawable.icon_products_grey).into(ivImage);
        } else {
            ivImage.setImageResource(R.drawable.icon_products_grey);
        }

        boolean isActive = product.getIsActive() == null || product.getIsActive() == 1;
        // Offline rows get the same pale red as unsynced categories; inactive rows are greyed.
        if (product.getProductId() == 0) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.reject_color));
        } else if (!isActive) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.list_grey));
            tvPrice.setText(context.getString(R.string.cat_product_inactive));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        if ((session.getRoleID() == 5 || session.getRoleID() == 6) && product.getProductId() > 0 && isActive) {
            ivDelete.setVisibility(View.VISIBLE);
        } else {
            ivDelete.setVisibility(View.GONE);
        }
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context)
                        .setTitle(context.getString(R.string.app_name))
                        .setMessage(context.getString(R.string.cat_are_you_sure_delete_product))
                        .setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (UIUtils.isOnline(context)) {
                                    deleteProduct(product);
                                } else {
                                    Toast.makeText(context, context.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                        .setNegativeButton(context.getString(R.string.no), null)
                        .show();
            }
        });
        return convertView;
    }

    /**
     * Sends the product's company, ID and name with the user. On Success the product is kept in db
     * as inactive and the row redrawn greyed; "Invalid Token" logs the user out.
     */
    private void deleteProduct(final Product product) {
        try {
            JSONObject object = new JSONObject();
            object.put("CompanyID", session.getCompanyID());
            object.put("ID", product.getProductId());
            object.put("Name", product.getProductName());
            object.put("CreatedBy", session.getUserID());

            final ProgressDialog pDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            pDialog.setTitle(context.getString(R.string.app_name));
            pDialog.setMessage(Html.fromHtml("<b>" + context.getString(R.string.connecting_to_server) + "</b>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(context.getApplicationContext()).deleteProduct(object.toString(),
                    session.getUserID(), session.getTokenID()), new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (pDialog.isShowing())
                        pDialog.dismiss();
                    try {
                        JSONObject result = new JSONObject(response.body());
                        Toast.makeText(context, result.optString("message"), Toast.LENGTH_SHORT).show();
                        if (result.optString("status").equalsIgnoreCase("Success")) {
                            product.setIsActive(0);
                            db.updateProduct(product);
                            notifyDataSetChanged();
                        } else if (result.optString("status").equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, context.getString(R.string.connection_timeout), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if (pDialog.isShowing())
                        pDialog.dismiss();
                    Toast.makeText(context, context.getString(R.string.connection_timeout), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
