/*
 * Turns a list of company stock records into list rows, reusing a row view and its holder when the
 * list passes one back. For each row the product ID is looked up in the local database to fill the
 * category, subcategory and product name. The available, on-hand and shipper stock figures come
 * straight from the record, each behind a bold label.
 */
package bigbang.mobapp.supersales.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.Product;
import bigbang.mobapp.supersales.results.ViewCompanyStockData;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class ViewCompanyStockAdapter extends ArrayAdapter<ViewCompanyStockData> {
    private LayoutInflater inflater;
    /**
     * The same list is passed to the superclass, and getView reads rows from it by position.
     */
    private ArrayList<ViewCompanyStockData> data;
    private Context context;
    private DatabaseHandler db;

    public class ViewHolder {
        @BindView(R.id.txt_cat_subcat_name)
        CustomTextView txtCatSubCatName;
        @BindView(R.id.txt_product_name)
        CustomTextView txtProductName;
        @BindView(R.id.txt_available_stock)
        CustomTextView txtAvailableStock;
        @BindView(R.id.txt_onhand_stock)
        CustomTextView txtOnHandStock;
        @BindView(R.id.txt_shipper_stock)
        CustomTextView txtShipperStock;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public ViewCompanyStockAdapter(Context context, ArrayList<ViewCompanyStockData> list) {
        // The layout ID passed here is not the one getView inflates; getView builds every row
        // itself.
        super(context, R.layout.row_pvisit_item, list);
        this.context = context;
        this.data = list;
        inflater = LayoutInflater.from(context);
        db = new DatabaseHandler(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new view is inflated and bound only when no recycled view is offered, and the holder
        // is stored as the tag so reuse skips the ID lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_view_company_stock, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ViewCompanyStockData rowItem = data.get(position);
        // When the product ID is zero or negative the name fields are cleared without a
        // database lookup.
        if (rowItem.getProductID() > 0) {
            // This runs a database query on every getView call for a row with a product ID.
            Product mProduct = db.getProduct(rowItem.getProductID());
            if (mProduct != null) {
                // Category and subcategory go on two lines of one view, joined by a newline.
                holder.txtCatSubCatName.setText(mProduct.getCategoryName(context) + "\n" + mProduct.getSubCategoryName(context));
                holder.txtProductName.setText(mProduct.getProductName() + "");
            } else {
                // Both fields are cleared on every path without a product, so a recycled row never
                // shows the previous row's names.
                holder.txtCatSubCatName.setText("");
                holder.txtProductName.setText("");
            }
        } else {
            holder.txtCatSubCatName.setText("");
            holder.txtProductName.setText("");
        }
        // Only the label sits inside the bold tags, and the stock value follows it as plain text
        // after a space.
        holder.txtAvailableStock.setText(Html.fromHtml("<b>" + context.getString(R.string.available_stock) + "</b> " + rowItem.getAvailableStock()));
        holder.txtOnHandStock.setText(Html.fromHtml("<b>" + context.getString(R.string.onhand_stock) + "</b> " + rowItem.getOnHandStock()));
        holder.txtShipperStock.setText(Html.fromHtml("<b>" + context.getString(R.string.shipper_stock) + "</b> " + rowItem.getShipperStock()));
        return convertView;
    }
}
