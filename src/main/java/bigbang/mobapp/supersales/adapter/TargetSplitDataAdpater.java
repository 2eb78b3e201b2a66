/*
 * Fills list rows built from row_target, each with a total or split label and up to two horizontal
 * bar graphs comparing achievement with target. The from value given at construction picks month
 * (1), quarter (2) or year (3) figures; for the year only the current bar can appear. getView
 * reuses a row's ViewHolder through the view tag. It then sizes the achieved and remainder bars by
 * layout weight, so they share the graph in proportion to their values, and colours the remainder
 * red when short and yellow when ahead. Because rows are recycled, the texts, weights, colours and
 * visibilities are set again on each call.
 */
package bigbang.mobapp.supersales.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.TargetAchievementData;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class TargetSplitDataAdpater extends ArrayAdapter<TargetAchievementData> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * getView reads rows through getItem, which uses the list handed to the superclass, not this
     * field.
     */
    private ArrayList<TargetAchievementData> list;
    /**
     * Period selector: 1 is month, 2 is quarter and 3 is year. Any other value leaves every figure
     * at zero, so both graphs end up hidden.
     */
    int from = 1;

    public TargetSplitDataAdpater(Context context, ArrayList<TargetAchievementData> list, int from) {
        super(context, R.layout.row_target, list);
        this.context = context;
        this.list = list;
        this.from = from;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TargetSplitDataAdpater.ViewHolder holder;
        // A recycled row already carries its holder in the tag, so its views are not looked up
        // again.
        if (convertView != null) {
            holder = (TargetSplitDataAdpater.ViewHolder) convertView.getTag();
        } else {
            // Inflating with attachToRoot false lets the ListView add the row itself. The parent
            // is passed only so the row's layout parameters are resolved against it.
            convertView = inflater.inflate(R.layout.row_target, parent,
                    false);
            holder = new TargetSplitDataAdpater.ViewHolder(convertView);
            convertView.setTag(holder);
        }

        final TargetAchievementData item = getItem(position);
        // The row whose type is Total, matched ignoring case, shows only its type. Every other row
        // shows "<type> Split By <sub type> - <sub type value>".
        if (item.getType().equalsIgnoreCase("Total")) {
            holder.tvUserName.setText(item.getType());
        } else {
            holder.tvUserName.setText(item.getType() + " Split By " + item.getSub_Type() + " - " + item.getSubType_Value());
        }


        // Previous-period working values. They stay zero when from is 3, and that later hides the
        // previous graph.
        double previous_achievement = 0, previous_target = 0, previous_diff = 0, ptotal = 0;
        boolean pahead = false;
        if (from == 1) {
            previous_achievement = item.getPrevious_Month_Achievement();
            previous_target = item.getPrevious_Month_Target();
            holder.txtCurrentMonth.setText("Curr Month");
            holder.txtPrevMonth.setText("Prev Month");
        } else if (from == 2) {
            previous_achievement = item.getPrevious_Quarter_Achievement();
            previous_target = item.getPrevious_Quarter_Target();
            holder.txtCurrentMonth.setText("Curr Quarter");
            holder.txtPrevMonth.setText("Prev Quarter");
        } else if (from == 3) {
            holder.txtCurrentMonth.setText("Year");

            // Hidden here for the year. The visibility block after the bar sizing would hide it as
            // well, because both previous values are zero.
            holder.ll_prev_graph.setVisibility(View.GONE);
            holder.txtPrevMonth.setVisibility(View.GONE);
        }
        // previous_diff is the excess over target when ahead, otherwise the shortfall
        if (previous_achievement > previous_target) {
            // With a target of zero the excess becomes zero instead, so the achieved bar fills the
            // graph: achievement 50 and target 0 give diff 0, total 50 and an achieved weight of
            // 100.
            if (previous_target > 0)
                previous_diff = previous_achievement - previous_target;
            else
                previous_diff = previous_target;
            // Ahead example: achievement 120 and target 100 give diff 20, total 140, and weights
            // of about 85.7 achieved and 14.3 excess, with the excess drawn yellow.
            ptotal = previous_achievement + previous_diff;
            pahead = true;
        } else {
            // Behind example: achievement 80 and target 100 give diff 20, total 100, and weights
            // 80 and 20. The total equals the target whenever achievement does not exceed it.
            previous_diff = previous_target - previous_achievement;
            ptotal = previous_achievement + previous_diff;
        }
        // Nothing achieved but something outstanding. The remainder bar takes all the weight
        // (achievement 0 and target 100 give weight 100), and the achieved bar is collapsed to
        // weight 0 with no text.
        if (previous_achievement == 0 && previous_diff > 0) {

            // Weights are shares of 100 relative to ptotal, and ptotal is positive here because it
            // includes previous_diff.
            LinearLayout.LayoutParams drawTarget = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, (float) (previous_diff * 100 / ptotal));
            holder.tv_prev_shortfall.setLayoutParams(drawTarget);
            if (pahead) {
                holder.tv_prev_shortfall.setBackgroundColor(context.getResources().getColor(R.color.graph_yellow));
            } else {
                holder.tv_prev_shortfall.setBackgroundColor(context.getResources().getColor(R.color.graph_red));
            }
            holder.tv_prev_shortfall.setText(UIUtils.customDecimalConverter("#0", previous_diff));
            LinearLayout.LayoutParams drawAchieved = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
            holder.tv_prev_achieved.setLayoutParams(drawAchieved);
            holder.tv_prev_achieved.setText("");
            holder.tv_prev_achieved.setBackgroundColor(context.getResources().getColor(R.color.graph_red));
        } else {
            // Otherwise each bar is sized only when its value is positive. A zero achievement just
            // clears the achieved text.
            if (previous_achievement > 0) {
                LinearLayout.LayoutParams drawAchieved = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, (float) (previous_achievement * 100 / ptotal));
                holder.tv_prev_achieved.setLayoutParams(drawAchieved);
                holder.tv_prev_achieved.setText(UIUtils.customDecimalConverter("#0", previous_achievement));
                holder.tv_prev_achieved.setBackgroundColor(context.getResources().getColor(R.color.graph_green));
            } else {
                holder.tv_prev_achieved.setText("");
            }

            if (previous_diff > 0) {
                LinearLayout.LayoutParams drawTarget = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, (float) (previous_diff * 100 / ptotal));
                holder.tv_prev_shortfall.setLayoutParams(drawTarget);
                holder.tv_prev_shortfall.setText(UIUtils.customDecimalConverter("#0", previous_diff));
                if (pahead) {
                    holder.tv_prev_shortfall.setBackgroundColor(context.getResources().getColor(R.color.graph_yellow));
                } else {
                    holder.tv_prev_shortfall.setBackgroundColor(context.getResources().getColor(R.color.graph_red));
                }
            } else {
                // No remainder: weight 0 and a transparent background, so the achieved bar alone
                // fills the graph.
                LinearLayout.LayoutParams drawTarget = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
                holder.tv_prev_shortfall.setLayoutParams(drawTarget);
                holder.tv_prev_shortfall.setText("");
                holder.tv_prev_shortfall.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            }
        }

        // Both values zero means there is nothing to show for the period, so the graph and its
        // caption are removed from the layout, not just made invisible.
        if (previous_achievement > 0 || previous_diff > 0) {
            holder.ll_prev_graph.setVisibility(View.VISIBLE);
            holder.txtPrevMonth.setVisibility(View.VISIBLE);
        } else {
            holder.ll_prev_graph.setVisibility(View.GONE);
            holder.txtPrevMonth.setVisibility(View.GONE);
        }

        // Current period

        double current_achievement = 0, current_target = 0, current_diff = 0, ctotal = 0;
        // The current period follows the same rules as the previous one, using the month, quarter
        // or annual figures picked by from.
        boolean cahead = false;
        if (from == 1) {
            current_achievement = item.getCurrent_Month_Achievement();
            current_target = item.getCurrent_Month_Target();
        } else if (from == 2) {
            current_achievement = item.getCurrent_Quarter_Achievement();
            current_target = item.getCurrent_Quarter_Target();
        } else if (from == 3) {
            current_achievement = item.getAnnual_Target_Achievement();
            current_target = item.getAnnual_Target();
        }

        if (current_achievement > current_target) {
            if (current_target > 0)
                current_diff = current_achievement - current_target;
            else
                current_diff = current_target;
            ctotal = current_achievement + current_diff;
            cahead = true;
        } else {
            current_diff = current_target - current_achievement;
            ctotal = current_achievement + current_diff;
        }

        // Same sizing as the previous bar. ctotal is positive whenever current_diff is, so the
        // weights are shares of 100.
        if (current_achievement == 0 && current_diff > 0) {
            LinearLayout.LayoutParams drawTarget = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, (float) (current_diff * 100 / ctotal));
            holder.tv_curr_shortfall.setLayoutParams(drawTarget);
            if (cahead) {
                holder.tv_curr_shortfall.setBackgroundColor(context.getResources().getColor(R.color.graph_yellow));
            } else {
                holder.tv_curr_shortfall.setBackgroundColor(context.getResources().getColor(R.color.graph_red));
            }
            holder.tv_curr_shortfall.setText(UIUtils.customDecimalConverter("#0", current_diff));
            LinearLayout.LayoutParams drawAchieved = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
            holder.tv_curr_achieved.setLayoutParams(drawAchieved);
            holder.tv_curr_achieved.setText("");
            holder.tv_curr_achieved.setBackgroundColor(context.getResources().getColor(R.color.graph_red));
        } else {
            if (current_achievement > 0) {
                LinearLayout.LayoutParams drawAchieved = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, (float) (current_achievement * 100 / ctotal));
                holder.tv_curr_achieved.setLayoutParams(drawAchieved);
                holder.tv_curr_achieved.setText(UIUtils.customDecimalConverter("#0", current_achievement));
                holder.tv_curr_achieved.setBackgroundColor(context.getResources().getColor(R.color.graph_green));

            } else {
                holder.tv_curr_achieved.setText("");
            }

            if (current_diff > 0) {
                LinearLayout.LayoutParams drawTarget = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, (float) (current_diff * 100 / ctotal));
                holder.tv_curr_shortfall.setLayoutParams(drawTarget);
                holder.tv_curr_shortfall.setText(UIUtils.customDecimalConverter("#0", current_diff));
                if (cahead) {
                    holder.tv_curr_shortfall.setBackgroundColor(context.getResources().getColor(R.color.graph_yellow));
                } else {
                    holder.tv_curr_shortfall.setBackgroundColor(context.getResources().getColor(R.color.graph_red));
                }
            } else {
                LinearLayout.LayoutParams drawTarget = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
                holder.tv_curr_shortfall.setLayoutParams(drawTarget);
                holder.tv_curr_shortfall.setText("");
                holder.tv_curr_shortfall.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            }
        }

        // Hiding the current graph also hides its caption. The caption text set earlier is kept
        // for a later bind that shows it again.
        if (current_achievement > 0 || current_diff > 0) {
            holder.ll_current_graph.setVisibility(View.VISIBLE);
            holder.txtCurrentMonth.setVisibility(View.VISIBLE);
        } else {
            holder.ll_current_graph.setVisibility(View.GONE);
            holder.txtCurrentMonth.setVisibility(View.GONE);
        }
        // Returns the recycled or newly inflated row, with its holder still stored in the tag.
        return convertView;
    }

    /**
     * Holds one row's views. Its fields are package-visible so the matching _ViewBinding class can
     * assign and clear them.
     */
    class ViewHolder {

        @BindView(R.id.tv_user_name)
        CustomTextView tvUserName;

        @BindView(R.id.ll_prev_graph)
        LinearLayout ll_prev_graph;
        @BindView(R.id.tv_prev_achieved)
        CustomTextView tv_prev_achieved;
        @BindView(R.id.tv_prev_shortfall)
        CustomTextView tv_prev_shortfall;

        @BindView(R.id.ll_current_graph)
        LinearLayout ll_current_graph;
        @BindView(R.id.tv_curr_achieved)
        CustomTextView tv_curr_achieved;
        @BindView(R.id.tv_curr_shortfall)
        CustomTextView tv_curr_shortfall;

        @BindView(R.id.txtCurrentMonth)
        CustomTextView txtCurrentMonth;

        @BindView(R.id.txtPrevMonth)
        CustomTextView txtPrevMonth;

        public ViewHolder(View itemView) {
            // Binding once per inflated row is what lets getView reuse the holder from the tag
            // without more lookups.
            ButterKnife.bind(this, itemView);
        }
    }
}
