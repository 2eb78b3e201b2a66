/*
 * Fills a row for each invoice payment: the mode in words, a reference line shown only for
 * non-cash modes, the amount after a currency code, and the formatted date. The currency code is
 * read from the company detail JSON in SessionManager on every getView call, with INR as the
 * fallback when that read fails. Rows are reused through the holder kept in the view tag, and the
 * holder binds the four text views and sets the app font once per new row.
 */
package bigbang.mobapp.supersales.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.results.InvoicePayment;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentHistoryAdapter extends ArrayAdapter<InvoicePayment> {
    private Context context;
    private LayoutInflater inflater;

    public PaymentHistoryAdapter(Context context, ArrayList<InvoicePayment> stocksList) {
        super(context, R.layout.row_payment_history, stocksList);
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
            convertView = inflater.inflate(R.layout.row_payment_history, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        // Cash (2) hides the reference line with GONE so that it takes no space, while cheque,
        // draft and NEFT make it visible. Setting it both ways matters because a recycled row may
        // arrive with the line hidden.
        if (getItem(position).getPayModeID() == 1) {
            viewHolder.txtPaymentMode.setText(Html.fromHtml("By <b>Cheque</b>"));
            viewHolder.txtReferNo.setVisibility(View.VISIBLE);
        } else if (getItem(position).getPayModeID() == 2) {
            viewHolder.txtPaymentMode.setText(Html.fromHtml("By <b>Cash</b>"));
            viewHolder.txtReferNo.setVisibility(View.GONE);
        } else if (getItem(position).getPayModeID() == 3) {
            viewHolder.txtPaymentMode.setText(Html.fromHtml("By <b>Draft</b>"));
            viewHolder.txtReferNo.setVisibility(View.VISIBLE);
        } else if (getItem(position).getPayModeID() == 4) {
            viewHolder.txtPaymentMode.setText(Html.fromHtml("By <b>NEFT</b>"));
            viewHolder.txtReferNo.setVisibility(View.VISIBLE);
        }
        SessionManager sessionManager = new SessionManager(context);
        // This is the fallback used when the stored company detail is not valid JSON or has no
        // currCode. The trailing space separates the code from the amount.
        String currCode = "INR ";
        try {
            // For company detail {"currCode":"USD"} this yields "USD ", and the trailing space is
            // added the same way as in the fallback.
            currCode = new JSONObject(sessionManager.getCompanyDetail()).getString("currCode") + " ";
        } catch (JSONException e) {
            Log.e("AddInvoicePayment", "onCreate: " + e.getMessage(), e.getCause());
        }
        viewHolder.txtReferNo.setText("Reference No:" + getItem(position).getReferNo());
        // The bold currency code, such as "INR ", comes before the amount text that
        // customDecimalConverter returns for the pattern #0.00.
        viewHolder.txtPaymentAmt.setText(Html.fromHtml("<b>" + currCode + "</b> " + UIUtils.customDecimalConverter("#0.00",
                getItem(position).getAmount())));
        viewHolder.txtDate.setText(Html.fromHtml("" + UIUtils.getFormattedDateFromUTC(getItem(position).getDate(), context)));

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
         * The fields are bound before the font is applied. For a new row with no parent,
         * getRootView returns the row itself, so only that row's views are styled.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.otf");
            UIUtils.setAppFont((ViewGroup) view.getRootView(), tf);
        }
    }
}
