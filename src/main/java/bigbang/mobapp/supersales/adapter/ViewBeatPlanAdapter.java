/*
 * Draws beat-plan rows, each showing a customer's name, mobile number, a one-line address taken
 * from the first address on record, and a start time. The items come from the ArrayAdapter
 * superclass through getItem. Rows are reused through a ViewHolder that binds the four text views
 * and sets the Roboto font. The address is built by joining its non-empty parts with ", " and then
 * trimming or dropping the result.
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

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.ViewBeatPlanData;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class ViewBeatPlanAdapter extends ArrayAdapter<ViewBeatPlanData> {

    private LayoutInflater inflater;
    /**
     * Kept for the font assets that each new ViewHolder loads.
     */
    private Context context;

    public ViewBeatPlanAdapter(Context context, ArrayList<ViewBeatPlanData> listData) {
        super(context, R.layout.row_view_beat_plan, listData);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        ViewHolder holder = null;

        if (row == null) {

            // Inflated against parent without attaching it, so the layout's own parameters are
            // used while the list adds the row itself.
            row = inflater.inflate(R.layout.row_view_beat_plan, parent, false);
            holder = new ViewHolder(row);
            row.setTag(holder);

        } else {
            holder = (ViewHolder) row.getTag();
        }

        // Name, mobile and address are cleared when the new item lacks a value, so a recycled row
        // shows no old text for them. getCustomer() is assumed non-null.
        if (getItem(position).getCustomer().getName() != null && getItem(position).getCustomer().
                getName().length() > 0) {

            holder.txtCustomerName.setText(Html.fromHtml("<b>" + getItem(position).getCustomer
                    ().getName() + "</b>"));
        } else {
            holder.txtCustomerName.setText("");
        }

        if (getItem(position).getCustomer().getMobileNo() != null && getItem(position).getCustomer().
                getMobileNo().length() > 0) {
            holder.txtMobileNo.setText(getItem(position).getCustomer().getMobileNo());
        } else {
            holder.txtMobileNo.setText("");
        }

        if (getItem(position).getCustomer().getAddressList() != null && getItem(position)
                .getCustomer().getAddressList().size() > 0) {

            // Only the first address in the list is shown; any others are ignored.
            AddressData addressResult = getItem(position).getCustomer().getAddressList().get(0);
            String strAddress = "";
            if (addressResult.getAddressLine1() != null && !addressResult.getAddressLine1().equals("")) {
                strAddress = strAddress + addressResult.getAddressLine1();
            }
            if (addressResult.getAddressLine2() != null && !addressResult.getAddressLine2().equals("")) {
                strAddress = strAddress + ", " + addressResult.getAddressLine2();
            }

            if (addressResult.getState() != null && !addressResult.getState().equals("")) {
                strAddress = strAddress + ", " + addressResult.getState();
            }
            if (addressResult.getCity() != null && !addressResult.getCity().equals("")) {
                strAddress = strAddress + ", " + addressResult.getCity();
            }

            if (addressResult.getCountry() != null && !addressResult.getCountry().equals("")) {
                strAddress = strAddress + ", " + addressResult.getCountry();
            }
            // A comma is only added before later parts, so an address whose line 1 is empty
            // starts with ", "; that leading separator is removed.
            if (strAddress.startsWith(", ")) {
                strAddress = strAddress.substring(2);
            }
            // A single address part is not shown.
            if (!strAddress.contains(",")) {
                strAddress = "";
            }
            // Only the label is rendered bold.
            holder.txtAddress.setText(Html.fromHtml("<b>" + "Address: " + "</b>" + strAddress));

        } else {
            holder.txtAddress.setText("");
        }

        if (getItem(position).getStartTime() != null && getItem(position).getStartTime
                ().length() > 0) {
            // UIUtils.getTimeFormatBeatPlan turns the raw start time into the displayed text after
            // the bold label.
            holder.txtTime.setText(Html.fromHtml("<b>" + "Time: " + "</b>" + UIUtils
                    .getTimeFormatBeatPlan(getItem(position).getStartTime())));
        }

        return row;
    }

    public class ViewHolder {

        @BindView(R.id.txt_customer_name)
        TextView txtCustomerName;

        @BindView(R.id.txt_mobile_no)
        TextView txtMobileNo;

        @BindView(R.id.txt_time)
        TextView txtTime;

        @BindView(R.id.txt_address)
        TextView txtAddress;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // The font is loaded from assets only when a new row is inflated, and it is applied
            // from the row's root view downward.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular" +
                    ".otf");
            UIUtils.setAppFont((ViewGroup) view.getRootView(), typeface);
        }
    }
}
