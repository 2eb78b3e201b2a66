/*
 * Shows a list of TertiaryResult records, one row_tertiary row each. getView reuses or inflates a
 * row and takes its ViewHolder from the row's tag. It then fills the texts from the item at that
 * position. Dates come through UIUtils formatting, labels are bolded by HTML rendering, and the
 * creator's name is read through a DatabaseHandler that the adapter keeps for its whole life.
 */
package bigbang.mobapp.supersales.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.TertiaryResult;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class TertiaryAdapter extends ArrayAdapter<TertiaryResult> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Opened once in the constructor and used by every getView call to turn a creator ID into a
     * user name.
     */
    private DatabaseHandler db;

    public TertiaryAdapter(Context context, ArrayList<TertiaryResult> usersList) {
        super(context, R.layout.row_tertiary, usersList);
        this.context = context;
        db = new DatabaseHandler(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A recycled row already carries its holder in the tag, so the child views are looked up
        // only once per inflated row. A new row is inflated against parent for layout params but
        // not attached, because the list attaches it.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.row_tertiary, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // The bold title style is set on every bind, whether the row is new or recycled.
        holder.txtProductTitle.setTypeface(null, Typeface.BOLD);
        holder.txtQuantityTitle.setTypeface(null, Typeface.BOLD);

        // Both parts read the same created time and are joined by a space, giving the formatted
        // date, then a space, then the formatted time.
        holder.txtDate.setText(UIUtils.getFormattedDateFromUTC(getItem(position).getCreatedTime(), context) + " " + UIUtils.getFormattedTimeFromUTC(getItem(position).getCreatedTime(), context));
        // Html.fromHtml renders the <b> tag, so only the "Start Date: " label shows in bold,
        // followed by the date from UIUtils.getDateFromUTC.
        holder.txtStartDate.setText(Html.fromHtml("<b>Start Date: </b>" + UIUtils.getDateFromUTC(getItem(position).getStartDate())));
        holder.txtEndDate.setText(Html.fromHtml("<b>End Date: </b>" + UIUtils.getDateFromUTC(getItem(position).getEndDate())));
        // The product name and quantity strings also pass through Html.fromHtml, so any markup
        // they contain is rendered instead of shown as text.
        holder.txtProduct.setText(Html.fromHtml(getItem(position).getProductName(context)));
        holder.txtQuantity.setText(Html.fromHtml(getItem(position).getProductQuantity()));
        // The user lookup runs on every bind, including recycled rows.
        holder.txtCreatedBy.setText(Html.fromHtml("<b>Added By: </b>" + db.getUserName(getItem(position).getCreatedBy())));

        return convertView;
    }

    public class ViewHolder {
        @BindView(R.id.txt_created_date)
        CustomTextView txtDate;
        @BindView(R.id.txt_start_date)
        CustomTextView txtStartDate;
        @BindView(R.id.txt_end_date)
        CustomTextView txtEndDate;
        @BindView(R.id.txt_product)
        CustomTextView txtProduct;
        @BindView(R.id.txt_quantity)
        CustomTextView txtQuantity;
        @BindView(R.id.txt_created_by)
        CustomTextView txtCreatedBy;
        @BindView(R.id.txt_product_title)
        CustomTextView txtProductTitle;
        @BindView(R.id.txt_quantity_title)
        CustomTextView txtQuantityTitle;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
