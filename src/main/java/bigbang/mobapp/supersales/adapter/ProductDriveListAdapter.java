/*
 * Lists products by ID in a RecyclerView, showing each name read from the database, and opens a
 * product-detail screen when an item is tapped. Every bind looks up the name for the ID at the
 * holder's adapter position. The click sends the whole ID list as one comma-joined string together
 * with the tapped position, so the detail screen gets the full list and not only one product.
 */
package bigbang.mobapp.supersales.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.ShowProductDetailsActivity;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.database.DatabaseHandler;

import java.util.List;

public class ProductDriveListAdapter extends RecyclerView.Adapter<ProductDriveListAdapter.MyShelfSpaceViewHolder> {
    private Context mContext;
    /**
     * Product IDs in display order; the list is held by reference, not copied, and getItemCount
     * reads its current size.
     */
    private List<Long> mList;
    private DatabaseHandler mDb;

    public ProductDriveListAdapter(Context context, DatabaseHandler db, List<Long> productList) {
        mContext = context;
        mList = productList;
        mDb = db;
    }

    @Override
    public MyShelfSpaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View ip = LayoutInflater.from(mContext).inflate(R.layout.item_product_drive, parent, false);

        return new MyShelfSpaceViewHolder(ip);
    }

    @Override
    public void onBindViewHolder(MyShelfSpaceViewHolder holder, final int position) {
        // The name is looked up for the holder's adapter position, while the click below sends the
        // position passed into this method.
        final int adapterPosition = holder.getAdapterPosition();
        // The Long ID is narrowed to int for the name lookup.
        int productId = mList.get(adapterPosition).intValue();
        String productName = mDb.getProductName(productId);

        holder.lblName.setText(productName);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The joined string ends with a comma: IDs 12 and 40 give "12,40,".
                StringBuilder products = new StringBuilder();
                for (Long i : mList)
                    products.append(i).append(",");

                Intent intent = new Intent(mContext, ShowProductDetailsActivity.class);
                intent.putExtra("products_array", products.toString());
                // NEW_TASK lets startActivity work when mContext is not an Activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("position", position);
                intent.putExtra("from", 1);
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class MyShelfSpaceViewHolder extends RecyclerView.ViewHolder {

        private CustomTextView lblName;

        MyShelfSpaceViewHolder(View itemView) {
            super(itemView);
            // The single name label is found once, when the holder is created, and reused on every
            // bind.
            lblName = (CustomTextView) itemView.findViewById(R.id.item_product_drive_name);

        }
    }

}
