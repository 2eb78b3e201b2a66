/*
 * Shows one row per SOProductDriveData with a user name and three totals: weekly, current month
 * and previous month. Each total is formatted through UIUtils with the pattern "#0.0". Rows are
 * recycled through a ViewHolder kept in the view's tag, and tapping a name reports that row's
 * position to the SOProductDriveClickListener given at construction. The name's text color follows
 * the item's color code.
 */
package bigbang.mobapp.supersales.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.ShowSOProductDriveActivity;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.interfaces.SOProductDriveClickListener;
import bigbang.mobapp.supersales.results.SOProductDriveData;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class SOProductDriveTotalAdapter extends ArrayAdapter<SOProductDriveData> {

    private ArrayList<SOProductDriveData> list;
    private Context context;
    private ShowSOProductDriveActivity pdActivity;
    private LayoutInflater inflater;

    SOProductDriveClickListener targetClickListener;

    public SOProductDriveTotalAdapter(Context context, ArrayList<SOProductDriveData> list, ShowSOProductDriveActivity pdActivity, SOProductDriveClickListener targetClickListener) {
        super(context, R.layout.row_so_product_drive_total, list);
        this.context = context;
        this.list = list;
        this.pdActivity = pdActivity;
        this.targetClickListener = targetClickListener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A recycled row already carries its ViewHolder in its tag, so only a new row is inflated,
        // bound and tagged.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.row_so_product_drive_total, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        SOProductDriveData data = getItem(position);

        holder.txtUserName.setText(data.getUserName());
        holder.txtWeeklyTotal.setText(UIUtils.customDecimalConverter("#0.0", data.getWeeklyTotal()) + "");
        holder.txtCurrMonthTotal.setText(UIUtils.customDecimalConverter("#0.0", data.getcMonthTotal()) + "");
        holder.txtPrevMonthTotal.setText(UIUtils.customDecimalConverter("#0.0", data.getpMonthTotal()) + "");

        // Codes 1, 2 and 3 pick green, the app colour and grey; any other code leaves the text
        // color untouched.
        if (data.getColorCode() == 1) {
            holder.txtUserName.setTextColor(context.getResources().getColor(R.color.app_green_color));
        } else if (data.getColorCode() == 2) {
            holder.txtUserName.setTextColor(context.getResources().getColor(R.color.app_colour));
        } else if (data.getColorCode() == 3) {
            holder.txtUserName.setTextColor(context.getResources().getColor(R.color.grey));
        }

        // A fresh listener is attached on every bind, so the captured position always matches the
        // item now shown; targetClickListener must not be null or the tap throws.
        holder.txtUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                targetClickListener.onUserClick(position);
            }
        });

        return convertView;
    }

    /**
     * Holds the row's four text views; ButterKnife.bind fills the annotated fields from root when
     * the holder is built.
     */
    class ViewHolder {

        @BindView(R.id.txtUserName)
        CustomTextView txtUserName;
        @BindView(R.id.txtWeeklyTotal)
        CustomTextView txtWeeklyTotal;
        @BindView(R.id.txtCurrMonthTotal)
        CustomTextView txtCurrMonthTotal;
        @BindView(R.id.txtPrevMonthTotal)
        CustomTextView txtPrevMonthTotal;

        public ViewHolder(View root) {
            ButterKnife.bind(this, root);
        }
    }
}
