/*
 * Shows a list of purchase orders, one row each, with a vendor name, order number, created date
 * and a product summary. The row's background and a colored status icon are picked from the
 * order's id and status. The vendor name is looked up in the local database through
 * DatabaseHandler. The created time string is reformatted to day-month-year. Tapping "View
 * Received Item" opens ReceivedItemActivity with the order and a history flag.
 */
package bigbang.mobapp.supersales.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.ReceivedItemActivity;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.PurchaseOrder;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class POHistoryAdapter extends ArrayAdapter<PurchaseOrder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Shared database handle, used to look up each row's vendor on every bind.
     */
    private DatabaseHandler db;

    public POHistoryAdapter(Context context, ArrayList<PurchaseOrder> poList) {
        super(context, R.layout.row_purchase_order, poList);
        this.context = context;
        db = DatabaseHandler.getInstance(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v;
        final ViewHolder holder;
        // Recycled rows reuse the holder stored in their tag; new rows are inflated, given a
        // holder and tagged.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            v = inflater.inflate(R.layout.row_purchase_order, parent, false);
            holder = new ViewHolder(v);
            v.setTag(holder);
            convertView = v;
        }

        // An id of 0 gets the reject background and a hidden status icon; other rows show the icon.
        if(getItem(position).getID().intValue() == 0){
            convertView.setBackground(context.getResources().getDrawable(R.drawable.reject_bg));
            holder.ivStatus.setVisibility(View.INVISIBLE);
        }
        else{
            holder.ivStatus.setVisibility(View.VISIBLE);
            // Status 1 shows a yellow icon, 2 blue, 7 red, and any other status also red. Every
            // row with a non-zero id gets the light grey background.
            if(getItem(position).getStatusID().intValue() == 1){
                convertView.setBackground(context.getResources().getDrawable(R.drawable.btn_light_grey));
                holder.ivStatus.setImageResource(R.drawable.circle_yellow);
            }
            else if(getItem(position).getStatusID().intValue() == 2){
                convertView.setBackground(context.getResources().getDrawable(R.drawable.btn_light_grey));
                holder.ivStatus.setImageResource(R.drawable.circle_blue);
            }
            else if(getItem(position).getStatusID().intValue() == 7){
                convertView.setBackground(context.getResources().getDrawable(R.drawable.btn_light_grey));
                holder.ivStatus.setImageResource(R.drawable.circle_red);
            }
            else{
                convertView.setBackground(context.getResources().getDrawable(R.drawable.btn_light_grey));
                holder.ivStatus.setImageResource(R.drawable.circle_red);
            }
        }

        // The vendor is looked up twice. With no vendor found, the name text is cleared.
        if(db.getVendor(getItem(position).getVendorID()) != null) {
            // The name is wrapped in bold tags and rendered through Html.fromHtml.
            String vendor = "<b>" + db.getVendor(getItem(position).getVendorID()).getName() + "</b>";
            holder.tvVendorName.setText(Html.fromHtml(vendor));
        }
        else {
            holder.tvVendorName.setText("");
        }

        // The number is the series prefix followed directly by the postfix, so a prefix "PO-" and
        // postfix "12" display as "PO No: PO-12".
        String orderNo = "<b>PO No: </b>" + getItem(position).getSeriesPrefix() + getItem(position).getSeriesPostfix();
        holder.tvOrderNo.setText(Html.fromHtml(orderNo));

        // The text comes from parseDateToddMMyyyy, which returns null when the time cannot be
        // parsed.
        holder.tvDate.setText(parseDateToddMMyyyy(getItem(position).getCreatedTime()));

        String text = "<b><u>View Received Item</u></b>";
        holder.txt_manage_item.setText(Html.fromHtml(text));


        // The product summary is built by the order itself using the context, and a bold heading
        // and line break are put in front of it.
        String products = "<b>Products:</b><br>" + getItem(position).getProducts(context);
        holder.txtProduct.setText(Html.fromHtml(products));

            // The delete icon is hidden on every row.
            holder.ivDelete.setVisibility(View.GONE);

            // View Received Item
            holder.txt_manage_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The order is read again at tap time using the captured position, then passed
                    // whole as a Serializable under "value", with "POHistory" set to true.
                    PurchaseOrder order = getItem(position);
                    Bundle args = new Bundle();
                    args.putBoolean("POHistory", true);
                    args.putSerializable("value", order);
                    Intent qIntent = new Intent(context, ReceivedItemActivity.class);
                    qIntent.putExtras(args);
                    context.startActivity(qIntent);
                }
            });


        return convertView;
    }

    /**
     * Parses the input as yyyy/MM/dd HH:mm:ss and writes it as dd-MM-yyyy, dropping the time. A
     * ParseException is printed and null is returned. Both formats use Locale.US so that digits
     * and parsing do not depend on the device locale.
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


    class ViewHolder {

        @BindView(R.id.tv_vendor_name)
        TextView tvVendorName;
        @BindView(R.id.tv_order_no)
        TextView tvOrderNo;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.txt_manage_item)
        TextView txt_manage_item;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;
        @BindView(R.id.iv_status)
        ImageView ivStatus;
        @BindView(R.id.tv_product)
        TextView txtProduct;

        /**
         * Binds the fields, then applies the Roboto font to the whole view tree of the row's root.
         */
        public ViewHolder(View root) {
            ButterKnife.bind(this, root);
            Typeface ttf = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.otf");
            UIUtils.setAppFont((ViewGroup) root.getRootView(), ttf);
        }
    }
}
