/*
 * Shows PlannedVisitData items as row_visit_item rows and opens VisitThreadActivity for a tapped
 * row. getView reuses or inflates a row with a tag-stored ViewHolder and fills its texts. User
 * names are read through a DatabaseHandler, and the status icon is chosen from the next action ID.
 * Outside history mode, the row background is chosen by passing the next action's formatted date
 * and time to UIUtils.compareDateTime. The isHistory flag, fixed at construction, both controls
 * that background step and is forwarded to the opened activity.
 */
package bigbang.mobapp.supersales.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.VisitThreadActivity;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class UnplannedVisitAdapter extends ArrayAdapter<PlannedVisitData> {

    private Context context;
    /**
     * Fixed for the adapter's life. When true, getView leaves the row background as inflated, and
     * the value is passed on in the click intent.
     */
    private boolean isHistory;
    private LayoutInflater inflater;
    /**
     * Turns the reassigned-user and creator IDs into names on each bind.
     */
    private DatabaseHandler db;

    public UnplannedVisitAdapter(Context context, ArrayList<PlannedVisitData> usersList, boolean isHistory) {
        super(context, R.layout.row_visit_item, usersList);
        this.context = context;
        db = new DatabaseHandler(context);
        inflater = LayoutInflater.from(context);
        this.isHistory = isHistory;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row brings its holder in the tag. A new row is inflated against parent for
        // layout params but left unattached for the list to add.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.row_visit_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        // The label comes from a string resource and is wrapped in <b>, so Html.fromHtml shows the
        // label bold and the series postfix plain.
        holder.txtVisitNo.setText(Html.fromHtml("<b>" + context.getString(R.string.visit_no) + ": </b>" + getItem(position).getSeriesPostfix()));
        // The whole customer name from the item's temporary customer object is shown in bold.
        holder.txtCompanyName.setText(Html.fromHtml("<b>" + getItem(position).getTempCustomerObj().getCustomerName() + "</b>"));
        holder.txtDate.setText(UIUtils.getMonthNDayFromUTC(getItem(position).getCreatedTime()));
        // The display joins date and time with ", ". The check below joins the same two parts with
        // a single space instead.
        holder.txtVisitNextDate.setText(UIUtils.getFormattedDateFromUTC(getItem(position).getNextActionTime(), context) + ", " + UIUtils.getFormattedTimeFromUTC(getItem(position).getNextActionTime(), context));

        // The assignee shown is the user returned for getReAssigned, not the creator.
        holder.txtAssignee.setText(Html.fromHtml("<b>" + context.getString(R.string.assigned_to) + ": </b>" + db.getUserName(getItem(position).getReAssigned())));
        holder.txtCreatedBy.setText(Html.fromHtml("<b>" + context.getString(R.string.created_by) + ": </b>" + db.getUserName(getItem(position).getCreatedBy())));
        if (!isHistory) {
            // follow_up_bg is used when UIUtils.compareDateTime returns false for the joined
            // next-action date and time, and btn_white_bg when it returns true. Both branches set
            // a background, so a recycled row never keeps the previous item's background.
            if (!UIUtils.compareDateTime(UIUtils.getFormattedDateFromUTC(getItem(position).getNextActionTime(), context) + " " + UIUtils.getFormattedTimeFromUTC(getItem(position).getNextActionTime(), context))) {
                convertView.setBackground(context.getResources().getDrawable(R.drawable.follow_up_bg));
            } else {
                convertView.setBackground(context.getResources().getDrawable(R.drawable.btn_white_bg));
            }
        }
        // next action IDs: 1 call, 2 meeting, 3 email, 4 message, 6 lead/order
        if (getItem(position).getNextActionID() == 1) {
            holder.imgVisitStatus.setImageResource(R.drawable.ic_call);
        } else if (getItem(position).getNextActionID() == 2) {
            holder.imgVisitStatus.setImageResource(R.drawable.ic_meeting);
        } else if (getItem(position).getNextActionID() == 3) {
            holder.imgVisitStatus.setImageResource(R.drawable.ic_email);
        } else if (getItem(position).getNextActionID() == 4) {
            holder.imgVisitStatus.setImageResource(R.drawable.ic_message);
        } else if (getItem(position).getNextActionID() == 6) {
            holder.imgVisitStatus.setImageResource(R.drawable.lead_order);
        } else {
            // Any other ID, such as 5, clears the icon so a recycled row does not keep the one
            // from its previous item.
            holder.imgVisitStatus.setImageDrawable(null);
        }
        // The listener is replaced on each bind and captures position, so a tap opens the item
        // this row currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VisitThreadActivity.class);
                intent.putExtra("Edit", "yes");
                intent.putExtra("History", isHistory);
                // The whole item is sent as an extra, which putExtra accepts only for Serializable
                // or Parcelable types. Its ID is sent separately next to it.
                intent.putExtra("visit_detail", getItem(position));
                intent.putExtra("ID", getItem(position).getID());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    public class ViewHolder {
        @BindView(R.id.imgview_visit_status)
        ImageView imgVisitStatus;
        @BindView(R.id.txt_visit_comp_name)
        CustomTextView txtCompanyName;
        @BindView(R.id.txt_visit_date)
        CustomTextView txtDate;
        @BindView(R.id.txt_visit_next_date)
        CustomTextView txtVisitNextDate;
        @BindView(R.id.txt_assignee)
        CustomTextView txtAssignee;
        @BindView(R.id.txt_created_by)
        CustomTextView txtCreatedBy;
        @BindView(R.id.txt_visit_id)
        CustomTextView txtVisitNo;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
