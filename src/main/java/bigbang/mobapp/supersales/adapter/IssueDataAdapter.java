/*
 * Shows issues as list rows. Each row has the title with the issue number, the assignee or
 * creator, the completion time, the priority and a coloured status strip. getView reuses rows
 * through a ViewHolder kept in the view tag. Tapping a row opens AddEditIssueActivity with the
 * tapped issue and the "from" value given when the adapter was built.
 */
package bigbang.mobapp.supersales.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import bigbang.mobapp.supersales.AddEditIssueActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.IssueData;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class IssueDataAdapter extends ArrayAdapter<IssueData>
{
    private Context context;

    private LayoutInflater inflater;

    /**
     * Passed on unchanged as the "from" extra of every row's intent; the constructor overwrites
     * the default.
     */
    private int from = 1;

    public IssueDataAdapter(Context context, ArrayList<IssueData> list, int from) {
        super(context, R.layout.row_issue_data, list);

        this.context = context;
        this.from = from;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final ViewHolder holder;

        // Only a new row is inflated and bound; a reused row gets its holder back from the tag.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.row_issue_data, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // The title is shown bold with the issue number in brackets: title "Leak" with number 7
        // shows "Leak (7)".
        holder.txtIssueTitle.setText(Html.fromHtml("<b>" + getItem(position).getTitle() + " (" + getItem(position).getIssueNo() + ")</b>"));

        // A null or empty assignee name falls back to showing the creator instead.
        if (getItem(position).getAssignedToName() != null && getItem(position).getAssignedToName().length() > 0) {
            holder.txt_assignee.setText(Html.fromHtml("<b>Assigned To: </b>" + getItem(position).getAssignedToName()));
        } else {
            holder.txt_assignee.setText(Html.fromHtml("<b>Created By: </b>" + getItem(position).getCreatedByName()));
        }

        // The completion time is shown as a formatted date and time, separated by a comma.
        holder.txt_completed_by.setText(Html.fromHtml("<b>Completed By: </b>" + UIUtils.getFormattedDateFromUTC(getItem(position).getCompletedTime(), context) + ", " + UIUtils.getFormattedTimeFromUTC(getItem(position).getCompletedTime(), context)));

        holder.txt_priority.setText(Html.fromHtml("<b>Priority: </b>" + getItem(position).getPriority()));

        // Status colours: 1 red, 2 the app colour, 3 green, 4 yellow. Any other value sets no
        // colour here.
        if (getItem(position).getStatus() == 1)
        {
            holder.rl_status.setBackgroundColor(context.getResources().getColor(R.color.graph_red));
        }
        else if (getItem(position).getStatus() == 2)
        {
            holder.rl_status.setBackgroundColor(context.getResources().getColor(R.color.app_colour));
        }
        else if (getItem(position).getStatus() == 3)
        {
            holder.rl_status.setBackgroundColor(context.getResources().getColor(R.color.green_color));
        }
        else if (getItem(position).getStatus() == 4)
        {
            holder.rl_status.setBackgroundColor(context.getResources().getColor(R.color.graph_yellow));
        }

        // The listener is set again on each bind so that it captures this row's position. The
        // IssueData itself goes into the "visit_detail" extra.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddEditIssueActivity.class);
                intent.putExtra("from", from);
                intent.putExtra("visit_detail", getItem(position));
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    public class ViewHolder
    {
        @BindView(R.id.txt_issue_title)
        CustomTextView txtIssueTitle;

        @BindView(R.id.txt_assignee)
        CustomTextView txt_assignee;

        @BindView(R.id.txt_completed_by)
        CustomTextView txt_completed_by;

        @BindView(R.id.txt_priority)
        CustomTextView txt_priority;

        @BindView(R.id.rl_status)
        RelativeLayout rl_status;

        /**
         * Fills the annotated fields from the row view.
         */
        ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
        }
    }
}
