/*
 * Shows a checkable list of customers. Each row has a name, a mobile number and a next action time
 * that the user can change with a time picker. The checked flag and the time are stored on the
 * CustomerVendorResult items themselves, so anyone holding the same list sees the selection. Times
 * the user picks also go into a static map keyed by item, and getView checks that map on every
 * bind to choose between a picked time and a fresh default.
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
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.WeakHashMap;

import org.joda.time.DateTime;

public class MultipleCustomerSelectionAdapter extends ArrayAdapter<CustomerVendorResult> {

    private LayoutInflater inflater = null;
    private Activity activity;
    /**
     * The same list given to the ArrayAdapter superclass, so arrayList.get(position) and
     * getItem(position) return the same item.
     */
    private ArrayList<CustomerVendorResult> arrayList = new ArrayList<>();
    private DateTime actionDate;
    private static final int ACTION_TIME_DIALOG_ID = 990;
    private int hour, minute;
    SimpleDateFormat timeFormatter;
    // Kept across the adapters the picker builds anew for each search, which share the items.
    private static final WeakHashMap<CustomerVendorResult, String> pickedTimes = new WeakHashMap<>();

    public MultipleCustomerSelectionAdapter(Activity activity, ArrayList<CustomerVendorResult> listCompetitors) {
        super(activity, R.layout.row_multiple_customer_selection, listCompetitors);
        this.activity = activity;
        this.arrayList = listCompetitors;
        this.inflater = LayoutInflater.from(activity);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        // Uses a 12-hour format with a two-digit hour, so 15:05 becomes 03:05 PM. Times picked in
        // the dialog below have no leading zero on the hour, as in 3:05 PM.
        timeFormatter = new SimpleDateFormat("hh:mm a", Locale.US);

        Calendar calendar = Calendar.getInstance();

        calendar.add(Calendar.MINUTE, 3);

        actionDate = UIUtils.parseLocalDate(sdf.format(calendar.getTime()) + " " + timeFormatter.format(calendar.getTime()));

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // A recycled row already carries its holder in its tag, so views are looked up only when a
        // row is first inflated.
        if (convertView != null)
            holder = (ViewHolder) convertView.getTag();

        else {

            convertView = inflater.inflate(R.layout.row_multiple_customer_selection, parent, false);

            holder = new ViewHolder(convertView);


            convertView.setTag(holder);

        }

        holder.txtCustomerName.setText("" + arrayList.get(position).getName());

        holder.txtCustomerMobileNo.setText("" + arrayList.get(position).getMobileNo());

        // Listeners are set again on every bind because a recycled row is reused for another
        // position. Each listener captures the position it was bound with.
        holder.checkBoxcustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles the item's own flag instead of reading the box, so the item holds the
                // selection. getView later restores the box from that flag.
                Boolean isChecked = !arrayList.get(position).isChecked();

                arrayList.get(position).setChecked(isChecked);
            }
        });


        holder.ll_next_action.setVisibility(View.VISIBLE);
        holder.txtSelectTime.setText(Html.fromHtml("<U><b>" + activity.getResources().getString(R.string.choose_time) + "</U></b>"));
        holder.txtSelectTime.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The dialog opens at 10:00 in 12-hour mode, whatever time the row currently
                // shows.
                TimePickerDialog tpd = new TimePickerDialog(activity,
                        new TimePickerDialog.OnTimeSetListener() {
                            public void onTimeSet(TimePicker view, int hourOfDay, int minutes) {

                                // Converts the 24-hour result to 12-hour text: 15:05 gives 3:05
                                // PM, 0:07 gives 12:07 AM, 12:30 gives 12:30 PM and 9:00 gives
                                // 9:00 AM. Minutes below 10 get a leading zero.
                                if (hourOfDay > 12) {
                                    hourOfDay -= 12;
                                    holder.txtTime.setText((hourOfDay) + ":" + (minutes < 10 ? ("0" + minutes) : minutes) + " " + "PM");
                                    getItem(position).setNextActionTime((hourOfDay) + ":" + (minutes < 10 ? ("0" + minutes) : minutes) + " " + "PM");
                                } else if (hourOfDay == 0) {
                                    hourOfDay += 12;
                                    holder.txtTime.setText((hourOfDay) + ":" + (minutes < 10 ? ("0" + minutes) : minutes) + " " + "AM");
                                    getItem(position).setNextActionTime((hourOfDay) + ":" + (minutes < 10 ? ("0" + minutes) : minutes) + " " + "AM");
                                } else if (hourOfDay == 12) {
                                    holder.txtTime.setText((hourOfDay) + ":" + (minutes < 10 ? ("0" + minutes) : minutes) + " " + "PM");
                                    getItem(position).setNextActionTime((hourOfDay) + ":" + (minutes < 10 ? ("0" + minutes) : minutes) + " " + "PM");
                                } else {
                                    holder.txtTime.setText((hourOfDay) + ":" + (minutes < 10 ? ("0" + minutes) : minutes) + " " + "AM");
                                    getItem(position).setNextActionTime((hourOfDay) + ":" + (minutes < 10 ? ("0" + minutes) : minutes) + " " + "AM");

                                }
                                // Stores exactly the text now shown, so later binds of this item
                                // show the same string.
                                pickedTimes.put(getItem(position), holder.txtTime.getText().toString());
                            }
                        }, 10, 0, false);

                tpd.show();

            }


        });

        // Each bind sets the item's time to three minutes from now, unless a time was picked
        // for it earlier.
        String time = pickedTimes.get(getItem(position));
        if (time == null) {
            Calendar calendar = Calendar.getInstance();

            calendar.add(Calendar.MINUTE, 3);

            time = timeFormatter.format(calendar.getTime());
        }

        holder.txtTime.setText(time);
        // An item whose row is never bound keeps whatever next action time it had before this
        // adapter was created.
        getItem(position).setNextActionTime(time);

        // Restores the box from the item's flag, since a recycled row may still show the previous
        // item's state.
        holder.checkBoxcustomer.setChecked(isChecked(position));

        holder.checkBoxcustomer.setTag(getItem(position));

        return convertView;
    }


    /**
     * Reads the flag from the item at this position and throws for a position outside the list.
     */
    public boolean isChecked(int position) {
        return arrayList.get(position).isChecked();
    }

    /**
     * An inner class, so its constructor can reach the activity's assets. Its annotated fields are
     * filled through the matching ViewBinding class.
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
            // The font is loaded and applied once per inflated row. Rebinding a recycled row
            // reuses the holder from its tag and does not repeat this.
            Typeface face = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Regular.otf");
            UIUtils.setAppFont((ViewGroup) view.getRootView(), face);
        }

    }


}
