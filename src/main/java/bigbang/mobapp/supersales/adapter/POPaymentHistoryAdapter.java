/*
 * Fills a list row for each PO payment, showing its mode, reference number, amount and date with
 * bold labels. The row layout is inflated only when no recycled view is offered, and its holder is
 * kept in the view tag so that reused rows skip the view lookup. The holder binds the four text
 * views and applies the app font once, when it is created, so font work happens only for new rows.
 */
package bigbang.mobapp.supersales.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.results.POPayment;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class POPaymentHistoryAdapter extends ArrayAdapter<POPayment> {
    /**
     * Kept for the font asset loaded in the holder and for date formatting in getView.
     */
    private Context context;
    private LayoutInflater inflater;

    public POPaymentHistoryAdapter(Context context, ArrayList<POPayment> paymentList) {
        super(context, R.layout.row_payment_history, paymentList);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView != null) { //recycled view, reuse its holder
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            // The parent is passed only for layout params; attachToRoot is false because the list
            // adds the returned row itself.
            convertView = inflater.inflate(R.layout.row_payment_history, parent, false);
            viewHolder = new ViewHolder(convertView);
            // The tag lets a later call that receives this view as convertView recover the holder
            // instead of binding again.
            convertView.setTag(viewHolder);
        }

        // For example, an item with mode 2 shows "Payment Mode: Cash", with the label in bold,
        // because Html.fromHtml turns the b tags into bold spans.
        if (getItem(position).getPaymentModeID() == 1) {
            viewHolder.txtPaymentMode.setText(Html.fromHtml("<b>Payment Mode:</b> Cheque"));
        } else if (getItem(position).getPaymentModeID() == 2) {
            viewHolder.txtPaymentMode.setText(Html.fromHtml("<b>Payment Mode:</b> Cash"));
        } else if (getItem(position).getPaymentModeID() == 3) {
            viewHolder.txtPaymentMode.setText(Html.fromHtml("<b>Payment Mode:</b> Draft"));
        } else if (getItem(position).getPaymentModeID() == 4) {
            viewHolder.txtPaymentMode.setText(Html.fromHtml("<b>Payment Mode:</b> NEFT"));
        }

        viewHolder.txtReferNo.setText(Html.fromHtml("<b>Reference No:</b> " + getItem(position).getRefrenceNo()));
        viewHolder.txtPaymentAmt.setText(Html.fromHtml("<b>Amount:</b> " + getItem(position).getAmount()));
        viewHolder.txtDate.setText(Html.fromHtml("<b>Payment Date:</b> " + UIUtils.
                getFormattedDateFromUTC(getItem(position).getPaymentDate(), context)));

        return convertView;
    }

/* *
 * Holder object to improve the listview performance
 * */

    class ViewHolder {
        @BindView(R.id.txt_payment_mode)
        TextView txtPaymentMode;
        @BindView(R.id.txt_refer_no)
        TextView txtReferNo;
        @BindView(R.id.txt_payment_amt)
        TextView txtPaymentAmt;
        @BindView(R.id.txt_payment_date)
        TextView txtDate;

        /**
         * Binding must come first so that the fields exist. The font is then applied from the root
         * of the given view, and a freshly inflated row with no parent is its own root.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.otf");
            UIUtils.setAppFont((ViewGroup) view.getRootView(), tf);
        }
    }
}
