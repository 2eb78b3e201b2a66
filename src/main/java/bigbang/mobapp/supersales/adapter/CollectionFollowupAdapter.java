/*
 * Shows invoices awaiting collection as list rows and opens a detail screen for the tapped
 * invoice. getView inflates a row and attaches a ViewHolder as its tag only when no recycled view
 * is given; otherwise it reuses the holder from the tag. Each row gets four bold-labelled lines
 * built as HTML: invoice number, customer, net amount and received amount. The holder binds its
 * fields and applies the Roboto font, both through the adapter's context.
 */
package bigbang.mobapp.supersales.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import bigbang.mobapp.supersales.CollectionFollowupDetailActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.results.InvoiceDetail;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

/*<h1>CollectionFollowupAdapter</h1>
 * Adapter class to display all Collection followup List*/
public class CollectionFollowupAdapter extends ArrayAdapter<InvoiceDetail> {

    private LayoutInflater inflater;
    /**
     * Used both to start the detail activity and to load the font from assets.
     */
    private Context context;


    public CollectionFollowupAdapter(Context context,
                                     ArrayList<InvoiceDetail> list) {
        super(context, R.layout.row_collection_followup, list);

        this.context = context;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            // A recycled row already carries its holder in the tag, so no inflation or field
            // lookup is repeated.
            holder = (ViewHolder) convertView.getTag();
        } else {
            // Inflated against the parent for layout params but not attached, because the list
            // attaches the returned view itself.
            convertView = inflater.inflate(R.layout.row_collection_followup, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        // The invoice number is the series prefix directly followed by the postfix, e.g. prefix
        // "A" and postfix "17" show as "A17".
        holder.txtID.setText(Html.fromHtml("<b>Invoice No:</b> " + getItem(position).getSeriesPrefix() + getItem(position).getSeriesPostfix()));
        holder.txtCustomerName.setText(Html.fromHtml("<b>Customer:</b> " + getItem(position).getCustomerName()));
        holder.txtTotalPayment.setText(Html.fromHtml("<b>Total Payment:</b> " + getItem(position).getNetAmount()));
        holder.txtPaymentReceived.setText(Html.fromHtml("<b>Payment Received:</b> " + getItem(position).getPaymentRecvdAmt()));

        /*On click pass the selected item to the followup detail screen*/
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The listener is set again on every bind, so a recycled row opens the item at its
                // current position, not the one it first showed.
                Intent invoiceDetailIntent = new Intent(context, CollectionFollowupDetailActivity.class);
                // The detail screen must read the invoice under the key "FollowupDetail".
                invoiceDetailIntent.putExtra("FollowupDetail", getItem(position));
                context.startActivity(invoiceDetailIntent);
            }
        });

        return convertView;

    }

    /**
     * Inner, not static, because it needs the adapter's context to load the font asset.
     */
    class ViewHolder {

        @BindView(R.id.txt_invoice_id)
        TextView txtID;
        @BindView(R.id.txt_customer_name)
        TextView txtCustomerName;
        @BindView(R.id.txt_total_payment)
        TextView txtTotalPayment;
        @BindView(R.id.txt_payment_received)
        TextView txtPaymentReceived;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // The font is loaded from assets each time a new row is inflated, not once per
            // adapter.
            Typeface myTypeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.otf");
            // For a row not yet attached to a parent, getRootView returns the row itself, so the
            // font is applied to that row's views.
            UIUtils.setAppFont((ViewGroup)view.getRootView(), myTypeFace);
        }
    }
}
