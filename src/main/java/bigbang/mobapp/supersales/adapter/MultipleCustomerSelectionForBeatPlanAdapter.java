/*
 * Shows a checkable list of customers for a beat plan. Each row has a name, an address line built
 * from the local database and a next action time set with a time picker. The checked flag and the
 * time are kept on the CustomerVendorResult items, so the list passed in carries the selection and
 * the times back out. No default time is applied here, and each bind shows whatever time the item
 * already holds.
 */
package bigbang.mobapp.supersales.adapter;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class MultipleCustomerSelectionForBeatPlanAdapter extends ArrayAdapter<CustomerVendorResult> {

    private LayoutInflater inflater = null;
    private Activity activity;
    private ArrayList<CustomerVendorResult> arrayList = new ArrayList<>();
    /**
     * Queried on each bind for the row's address, using the item's ID.
     */
    DatabaseHandler db;

    public MultipleCustomerSelectionForBeatPlanAdapter(Activity activity, ArrayList<CustomerVendorResult> listCompetitors) {
        super(activity, R.layout.row_multiple_customer_selection, listCompetitors);
        this.activity = activity;
        this.arrayList = listCompetitors;
        this.inflater = LayoutInflater.from(activity);
        db=new DatabaseHandler(activity);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView != null)
            holder = (ViewHolder) convertView.getTag();

        else {

            convertView = inflater.inflate(R.layout.row_multiple_customer_selection, parent, false);

            holder = new ViewHolder(convertView);


            convertView.setTag(holder);

        }

        holder.txtCustomerName.setText("" + arrayList.get(position).getName());

        // Runs a database lookup every time a row is bound, including rows that scroll back into
        // view. A null result leaves the second line empty.
        AddressData addressData = db.getAddressFromServerCustVenID(arrayList.get(position).getID());

        // Without a first address line the second line is left empty.
        holder.txtCustomerMobileNo.setText("");
        // Clearing the text just above is needed because rows are recycled. Without it, a customer
        // with no address would show the previous customer's address.
        if (addressData != null && addressData.getAddressLine1() != null && addressData.getAddressLine1().length() > 0) {
            String address = "";

            if (addressData.getAddressLine1() != null && !addressData.getAddressLine1().equals(""))
                address += (address.equals("") ? "" : ", ") + addressData.getAddressLine1();

            if (addressData.getAddressLine2() != null && !addressData.getAddressLine2().equals(""))
                address += (address.equals("") ? "" : ", ") + addressData.getAddressLine2();

            if (addressData.getState() != null && !addressData.getState().equals(""))
                address += (address.equals("") ? "" : ", ") + addressData.getState();

            if (addressData.getCity() != null && !addressData.getCity().equals(""))
                address += (address.equals("") ? "" : ", ") + addressData.getCity();

            if (addressData.getCountry() != null && !addressData.getCountry().equals(""))
                address += (address.equals("") ? "" : ", ") + addressData.getCountry();

            // a single address part is not shown
            if (!address.contains(","))
                address = "";


            holder.txtCustomerMobileNo.setText("" + address);

        }


        // Set on every bind because the row may be recycled for another position. The listener
        // toggles the item's flag, and getView later restores the box from that flag.
        holder.checkBoxcustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Boolean isChecked = !arrayList.get(position).isChecked();

                arrayList.get(position).setChecked(isChecked);

            }
        });


        holder.ll_next_action.setVisibility(View.VISIBLE);
        holder.txtSelectTime.setText(Html.fromHtml("<U><b>" + activity.getResources().getString(R.string.next_action_time) + "</U></b>"));
        holder.txtSelectTime.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Opens at 10:00 in 12-hour mode, whatever time the row shows.
                TimePickerDialog tpd = new TimePickerDialog(activity,
                        new TimePickerDialog.OnTimeSetListener() {
                            public void onTimeSet(TimePicker view, int hourOfDay, int minutes) {

                                String datetime = "";

                                // Builds 12-hour text from the 24-hour result: 13:04 gives 1:04
                                // PM, 0:45 gives 12:45 AM and 12:00 gives 12:00 PM. The same
                                // string goes to both the row and the item.
                                if (hourOfDay > 12) {
                                    hourOfDay -= 12;
                                    datetime = (hourOfDay) + ":" + (minutes < 10 ? ("0" + minutes) : minutes) + " " + "PM";
                                    holder.txtTime.setText(datetime);
                                    getItem(position).setNextActionTime(datetime);
                                } else if (hourOfDay == 0) {
                                    hourOfDay += 12;
                                    datetime = (hourOfDay) + ":" + (minutes < 10 ? ("0" + minutes) : minutes) + " " + "AM";
                                    holder.txtTime.setText(datetime);
                                    getItem(position).setNextActionTime(datetime);
                                } else if (hourOfDay == 12) {
                                    datetime = (hourOfDay) + ":" + (minutes < 10 ? ("0" + minutes) : minutes) + " " + "PM";
                                    holder.txtTime.setText(datetime);
                                    getItem(position).setNextActionTime(datetime);
                                } else {
                                    datetime = (hourOfDay) + ":" + (minutes < 10 ? ("0" + minutes) : minutes) + " " + "AM";
                                    holder.txtTime.setText(datetime);
                                    getItem(position).setNextActionTime(datetime);

                                }
                            }
                        }, 10, 0, false);

                tpd.show();

            }


        });


        // Shows the time stored on the item, so a picked time survives scrolling for as long as
        // that item object stays in the list.
        holder.txtTime.setText("" + getItem(position).getNextActionTime());

        // Restores the box from the item's flag, since a recycled row may still show the previous
        // customer's state.
        holder.checkBoxcustomer.setChecked(isChecked(position));

        holder.checkBoxcustomer.setTag(getItem(position));

        return convertView;
    }


    /**
     * Reads the item's flag, so position must lie inside the list.
     */
    public boolean isChecked(int position) {
        return arrayList.get(position).isChecked();
    }

    /**
     * An inner class, so its constructor can reach the activity's assets for the font.
     */
    public class ViewHolder {

        @BindView(R.id.checkBoxcustomer)
        CheckBox checkBoxcustomer;
        @BindView(R.id.txtCustomerName)
        TextView txtCustomerName;
        @BindView(R.id.txtCustomerMobileNo)
        TextView txtCustomerMobileNo;
        @BindView(R.id.txtTime)
        TextView txtTime;
        @BindView(R.id.ll_next_action)
        LinearLayout ll_next_action;
        @BindView(R.id.txtSelectTime)
        TextView txtSelectTime;

        ViewHolder(View view) {

            ButterKnife.bind(this, view);
            // The font is loaded and applied once per inflated row, because recycled rows reuse
            // their holder from the tag.
            Typeface face = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Regular.otf");
            UIUtils.setAppFont((ViewGroup) view.getRootView(), face);
        }

    }


}
