/*
 * Shows one list row per VisitReportData: a user name, the planned visit count, and a horizontal
 * bar whose done, missed and updated segments are sized by layout weight. Rows are recycled
 * through a ViewHolder kept in the view's tag, so every bind must reset whatever an earlier item
 * may have set. Tapping the name either opens DailyReportActivity or calls back into
 * VisitReportFragment, chosen by the item's colour code. The list's last row is drawn as a
 * summary.
 */
package bigbang.mobapp.supersales.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import bigbang.mobapp.supersales.DailyReportActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.fragments.VisitReportFragment;
import bigbang.mobapp.supersales.results.VisitReportData;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class VisitReportAdapter extends ArrayAdapter<VisitReportData> {

    private Context context;
    /**
     * Kept only to find the last position in getView.
     */
    private ArrayList<VisitReportData> list;
    private LayoutInflater inflater;
    private VisitReportFragment vrFragment;

    public VisitReportAdapter(Context context, ArrayList<VisitReportData> list, VisitReportFragment vrFragment){
        super(context, R.layout.row_visit_report, list);
        this.context = context;
        this.list = list;
        this.vrFragment = vrFragment;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Holds the row's views so they are looked up once per inflated row; ButterKnife.bind fills
     * the annotated fields through the generated binding class.
     */
    class ViewHolder {
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @BindView(R.id.tv_user_name)
        CustomTextView tvUserName;

        @BindView(R.id.tv_planned_visit)
        CustomTextView tvPlannedVisit;

        @BindView(R.id.ll_graph)
        LinearLayout ll_graph;

        @BindView(R.id.tv_done)
        CustomTextView tv_done;

        @BindView(R.id.tv_missed)
        CustomTextView tv_missed;

        @BindView(R.id.tv_updated)
        CustomTextView tv_updated;

        @BindView(R.id.tv_pending)
        CustomTextView tv_pending;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final VisitReportAdapter.ViewHolder holder;
        // A recycled row already carries its holder in its tag. Only a fresh inflation creates a
        // holder and stores it there, so the tag must be set before the view is returned.
        if (convertView != null) {
            holder = (VisitReportAdapter.ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.row_visit_report, parent, false);
            holder = new VisitReportAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        }

        final VisitReportData visitReportData = getItem(position);
        holder.tvUserName.setText(visitReportData.getUserName());
        // A planned count of 5, for example, shows "5 Planned".
        holder.tvPlannedVisit.setText(visitReportData.getPlannedVisit() +" Planned");

        int done = visitReportData.getActualVisit();
        int miss = visitReportData.getMissedVisit();
        int update = visitReportData.getUpdatedVisit();

        // bar segments are weighted by their share of the total
        int total = done + miss + update;
        if (done > 0) {
            // Integer division truncates. For example, done 3, missed 1 and updated 0 give a total
            // of 4 and weights of 75 and 25, while counts of 1, 1 and 1 give 33 each.
            int percentage = (done * 100) / total;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, percentage);
            holder.tv_done.setLayoutParams(params);
            holder.tv_done.setText(String.valueOf(done));
        } else {
            // The text is cleared and the layout weight reset, so a recycled row keeps neither.
            holder.tv_done.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0));
            holder.tv_done.setText("");
        }

        if (miss > 0) {
            int percentage = (miss * 100) / total;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, percentage);
            holder.tv_missed.setLayoutParams(params);
            holder.tv_missed.setText(String.valueOf(miss));
        } else {
            holder.tv_missed.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0));
            holder.tv_missed.setText("");
        }

        if (update > 0) {
            int percentage = (update * 100) / total;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, percentage);
            holder.tv_updated.setLayoutParams(params);
            holder.tv_updated.setText(String.valueOf(update));
        } else {
            holder.tv_updated.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0));
            holder.tv_updated.setText("");
        }

        // When all three counts are zero, the bar is removed from the layout instead of showing
        // empty segments.
        if (done > 0 || update > 0 || miss > 0) {
            holder.ll_graph.setVisibility(View.VISIBLE);
        } else {
            holder.ll_graph.setVisibility(View.GONE);
        }

        // Codes 1 to 3 pick the name colour; any other code sets no colour here.
        if (visitReportData.getColorCode() == 1) {
            holder.tvUserName.setTextColor(context.getResources().getColor(R.color.app_green_color));
        } else if (visitReportData.getColorCode() == 2) {
            holder.tvUserName.setTextColor(context.getResources().getColor(R.color.app_colour));
        } else if (visitReportData.getColorCode() == 3) {
            holder.tvUserName.setTextColor(context.getResources().getColor(R.color.grey));
        }

        // A new listener is set on each bind and captures this position's item, so a recycled view
        // never acts on the item it showed before.
        holder.tvUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (visitReportData.getColorCode() == 1 || visitReportData.getColorCode() == 3) {
                    // Codes 1 and 3 open the daily report for the item's date, user and role, but
                    // only when the user id is positive. Code 2 hands the user id to the fragment
                    // instead, and other codes do nothing.
                    if (visitReportData.getUserID() > 0) {
                        Intent intent = new Intent(context, DailyReportActivity.class);
                        intent.putExtra("date", visitReportData.getForDate());
                        intent.putExtra("userID", visitReportData.getUserID());
                        intent.putExtra("roleID", visitReportData.getRoleID());
                        context.startActivity(intent);
                    }
                }  else if (visitReportData.getColorCode() == 2) {
                    vrFragment.itemClick(visitReportData.getUserID());
                }
            }
        });

        // the last row is styled as a summary row
        try {
            // This runs after the colour-code step, so the last row is grey whatever its code
            // says.
            if (position == (list.size() - 1)) {
                holder.tvUserName.setTextColor(context.getResources().getColor(R.color.grey));
                // Other rows get a normal typeface back, so a recycled last row does not carry
                // the bold style into other positions.
                holder.tvUserName.setTypeface(null, Typeface.BOLD);
            } else {
                holder.tvUserName.setTypeface(null, Typeface.NORMAL);
            }
        } catch (Exception e) {
            // Any exception while styling is only logged, so the row is still returned.
            Log.e("Visit Report", "exp == " + e);
        }

        return convertView;
    }
}
