/*
 * Fills row_target rows for a yearly target list. Each row shows a user name, coloured by the
 * row's colour code, above one bar comparing achievement with target. Rows with colour code 3 use
 * the annual target figures and all other rows use the yearly totals. The bar is split by layout
 * weight as in TargetSplitDataAdpater, red for shortfall and yellow for excess, and the
 * previous-period graph is hidden on every row. Tapping a name passes the row position to the
 * TargetClickListener given at construction.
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
import bigbang.mobapp.supersales.fragments.TargetYearFragment;
import bigbang.mobapp.supersales.interfaces.TargetClickListener;
import bigbang.mobapp.supersales.results.TargetAchievementData;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class TargetYearAdpater extends ArrayAdapter<TargetAchievementData> {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<TargetAchievementData> list;
    /**
     * Receives onUserClick with the tapped row's position. The click handler calls it without a
     * null check, so it must be set.
     */
    TargetClickListener targetClickListener;

    private TargetYearFragment vrFragment = null;

    public TargetYearAdpater(Context context, ArrayList<TargetAchievementData> list, TargetYearFragment vrFragment, TargetClickListener targetClickListener) {
        super(context, R.layout.row_target, list);
        this.context = context;
        this.list = list;
        this.vrFragment = vrFragment;
        this.targetClickListener = targetClickListener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            // A recycled row keeps its holder in the tag, so no new view lookups are made.
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.row_target, parent,
                    false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        final TargetAchievementData item = getItem(position);
        holder.tvUserName.setText(item.getUserName());

        double current_achievement = 0, current_target = 0, current_diff = 0, ctotal = 0;

        // Colour code 3 selects the annual fields. Any other code, including 1 and 2, uses the
        // yearly totals.
        if (item.getColorCode() == 3) {
            current_achievement = item.getAnnual_Target_Achievement();
            current_target = item.getAnnual_Target();
        } else {
            current_achievement = item.getTotalAchievementY();
            current_target = item.getTotalTargetY();
        }
        boolean cahead = false;
        // current_diff is the excess over target when ahead, otherwise the shortfall
        if (current_achievement > current_target) {
            // A zero target gives an excess of zero, so the achieved bar takes the full weight:
            // achievement 40 and target 0 give total 40 and weight 100.
            if (current_target > 0)
                current_diff = current_achievement - current_target;
            else
                current_diff = current_target;
            // Ahead example: achievement 150 and target 100 give diff 50, total 200, and weights
            // 75 achieved and 25 excess in yellow.
            ctotal = current_achievement + current_diff;
            cahead = true;
        } else {
            // Behind example: achievement 30 and target 120 give diff 90, total 120, and weights
            // 25 and 75 in red.
            current_diff = current_target - current_achievement;
            ctotal = current_achievement + current_diff;
        }

        // With nothing achieved, the shortfall bar takes the whole graph and the achieved bar is
        // collapsed to weight 0 with empty text.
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
            // Each bar is sized only when its value is positive. A zero achievement only clears
            // the achieved text.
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
                // With no remainder, a zero weight and transparent background leave the achieved
                // bar filling the graph.
                holder.tv_curr_shortfall.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0));
                holder.tv_curr_shortfall.setText("");
                holder.tv_curr_shortfall.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            }
        }

        // When both values are zero the graph and its caption are removed. Visibility is set both
        // ways because rows are reused.
        if (current_achievement > 0 || current_diff > 0) {
            holder.ll_current_graph.setVisibility(View.VISIBLE);
            holder.txtCurrentMonth.setVisibility(View.VISIBLE);
        } else {
            holder.ll_current_graph.setVisibility(View.GONE);
            holder.txtCurrentMonth.setVisibility(View.GONE);
        }

        // This list shows one period, so the caption always reads Year and the previous graph and
        // its caption are hidden on every row.
        holder.txtCurrentMonth.setText("Year");
        holder.ll_prev_graph.setVisibility(View.GONE);
        holder.txtPrevMonth.setVisibility(View.GONE);

        // Only codes 1, 2 and 3 set a name colour. Other codes leave the colour the row already
        // had.
        if (item.getColorCode() == 1) {
            holder.tvUserName.setTextColor(context.getResources().getColor(R.color.app_green_color));
        } else if (item.getColorCode() == 2) {
            holder.tvUserName.setTextColor(context.getResources().getColor(R.color.app_colour));
        } else if (item.getColorCode() == 3) {
            holder.tvUserName.setTextColor(context.getResources().getColor(R.color.grey));
        }

        // A new listener is attached on each bind, so a recycled name view reports the position it
        // now shows, not the one it was first built for.
        holder.tvUserName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                targetClickListener.onUserClick(position);
            }
        });

        return convertView;
    }

    /**
     * Holds one row's views. The fields are package-visible so the _ViewBinding class can fill and
     * clear them.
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
            // Runs once per inflated row. The holder is then kept in the row's tag for later
            // binds.
            ButterKnife.bind(this, itemView);
        }
    }
}
