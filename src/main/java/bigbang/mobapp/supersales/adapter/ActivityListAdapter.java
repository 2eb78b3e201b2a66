/*
 * Renders each ActivityData as a list row and opens ActivityThreadActivity for the tapped row.
 * getView reuses recycled row views through a ViewHolder kept in the view's tag, with its fields
 * bound by ButterKnife. It then fills the type, date, time, description, customer and check-in/out
 * text from the item, formatting UTC strings through UIUtils. Every call sets a new click
 * listener, so a recycled row always opens the item now at its position.
 */
package bigbang.mobapp.supersales.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import bigbang.mobapp.supersales.ActivityThreadActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.ActivityData;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class ActivityListAdapter extends ArrayAdapter<ActivityData> {
    private Context context;
    private LayoutInflater inflater;

    /**
     * getItem(position) reads from the list passed here.
     */
    public ActivityListAdapter(Context context, ArrayList<ActivityData> allActivityData) {
        super(context, R.layout.row_activity, allActivityData);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder ;
        if (convertView == null) {
            // Inflating against parent without attaching gives the row the ListView's layout
            // params, and the ListView adds the row itself.
            convertView = inflater.inflate(R.layout.row_activity, parent, false);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // An item whose ID is 0 gets the reject_bg background, and any other ID gets
        // btn_light_grey. For example, ID 0 gives reject_bg and ID 12 gives btn_light_grey.
        if (getItem(position).getID() == 0) {
            convertView.setBackground(context.getResources().getDrawable(R.drawable.reject_bg));
        } else {
            convertView.setBackground(context.getResources().getDrawable(R.drawable.btn_light_grey));
        }

        if (getItem(position).getActivityTypeName() != null && getItem(position).getActivityTypeName().length() > 0) {
            mViewHolder.txtActivityType.setText(Html.fromHtml("<b>" + getItem(position).getActivityTypeName() + "</b>"));
        } else {
            mViewHolder.txtActivityType.setText("");
        }
        // The next action time is used twice: month and day go in the date field, and the
        // formatted clock time follows a bold time label.
        if (getItem(position).getNextActionTime() != null && getItem(position).getNextActionTime().length() > 0) {
            mViewHolder.txtActivityDate.setText(UIUtils.getMonthNDayFromUTC(getItem(position).getNextActionTime()));
        } else {
            mViewHolder.txtActivityDate.setText("");
        }
        if (getItem(position).getNextActionTime() != null && getItem(position).getNextActionTime().length() > 0) {
            mViewHolder.txtActivityTime.setText(Html.fromHtml("<b> " + context.getString(R.string.time) + ": </b>" + UIUtils.getFormattedTimeFromUTC(getItem(position).getNextActionTime(), context)));
        } else {
            mViewHolder.txtActivityTime.setText("");
        }
        if (getItem(position).getDescription() != null && getItem(position).getDescription().length() > 0) {
            mViewHolder.txtDescription.setText("" + getItem(position).getDescription());
        } else {
            mViewHolder.txtDescription.setText("");
        }
        // A customer ID of 0 or less hides the customer line. A positive ID with a non-empty name
        // shows it after a bold label.
        if (getItem(position).getCustomerID() > 0) {
            if (getItem(position).getCustomerName() != null && getItem(position).getCustomerName().length() > 0) {
                mViewHolder.txtCustomer.setVisibility(View.VISIBLE);
                mViewHolder.txtCustomer.setText(Html.fromHtml("<b> Customer: </b>" + getItem(position).getCustomerName()));
            } else {
                mViewHolder.txtCustomer.setVisibility(View.GONE);
            }
        } else mViewHolder.txtCustomer.setVisibility(View.GONE);

        // There are three cases. If check-in and check-out are both set, both date-times are
        // shown. If only check-in is set, the out time shows as --:--. If there is no check-in,
        // the not_checked_in_yet text is shown.
        if (getItem(position).getCheckInTime() != null && getItem(position).getCheckInTime().length() > 0) {
            if (getItem(position).getCheckOutTime() != null && getItem(position).getCheckOutTime().length() > 0) {
                mViewHolder.txtCheckInOutTime.setText(Html.fromHtml("<b>" + context.getString(R.string.in) + ": </b>"
                        + UIUtils.getMonthNDayFromUTC(getItem(position).getCheckInTime()) + " " + UIUtils.getFormattedTimeFromUTC(getItem(position).getCheckInTime(), context) + " "
                        + "<b>" + context.getString(R.string.out) + ": </b>" + UIUtils.getMonthNDayFromUTC(getItem(position).getCheckOutTime()) + " " + UIUtils.getFormattedTimeFromUTC(getItem(position).getCheckOutTime(), context)));
            } else {
                mViewHolder.txtCheckInOutTime.setText(Html.fromHtml("<b>" + context.getString(R.string.in) + ": </b>"
                        + UIUtils.getMonthNDayFromUTC(getItem(position).getCheckInTime()) + " " + UIUtils.getFormattedTimeFromUTC(getItem(position).getCheckInTime(), context) + " "
                        + "<b>" + context.getString(R.string.out) + ": </b> --:--  "));
            }
        } else {
            mViewHolder.txtCheckInOutTime.setText(Html.fromHtml("<b>" + context.getString(R.string.not_checked_in_yet) + "</b>"));
        }
        // position is final so the listener can capture it. The activity_detail extra carries the
        // whole ActivityData, which putExtra accepts only as a Serializable or Parcelable. ID
        // carries the item's local ID.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, ActivityThreadActivity.class);
                i.putExtra("activity_detail", getItem(position));
                i.putExtra("ID", getItem(position).getLocalID());
                context.startActivity(i);
            }
        });
        return convertView;
    }


    public class ViewHolder {
        @BindView(R.id.txt_activity_type)
        CustomTextView txtActivityType;

        @BindView(R.id.txt_activity_time)
        CustomTextView txtActivityTime;

        @BindView(R.id.txt_in_out)
        CustomTextView txtCheckInOutTime;

        @BindView(R.id.txt_activity_date)
        CustomTextView txtActivityDate;

        @BindView(R.id.txt_description)
        CustomTextView txtDescription;

        @BindView(R.id.txtCustomer)
        CustomTextView txtCustomer;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
