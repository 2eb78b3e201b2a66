/*
 * Fills each row of a target list with a user's name and up to two horizontal bars, one for the
 * previous month and one for the current month. Each bar is split between the amount achieved and
 * the gap between achievement and target. getView reuses a recycled row when one is given and
 * reads one TargetAchievementData. It then runs the same computation for each month: it chooses
 * either the user's monthly figures or the totals, turns the target into a shortfall or an excess,
 * and gives each bar segment a layout weight equal to its share of the sum. A tap on the name
 * sends the row position to the TargetClickListener.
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
import bigbang.mobapp.supersales.fragments.TargetMonthFragment;
import bigbang.mobapp.supersales.interfaces.TargetClickListener;
import bigbang.mobapp.supersales.results.TargetAchievementData;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class TargetMonthAdpater extends ArrayAdapter<TargetAchievementData> {

    /**
     * Created once from the constructor's context and reused for every newly inflated row.
     */
    private LayoutInflater inflater;
    private Context context;
    /**
     * Receives the position of the row whose name was tapped.
     */
    TargetClickListener targetClickListener;
    private TargetMonthFragment vrFragment;
    private ArrayList<TargetAchievementData> list;

    public TargetMonthAdpater(Context context, ArrayList<TargetAchievementData> list, TargetMonthFragment fragment, TargetClickListener targetClickListener) {
        // The layout id passed to super is never used by ArrayAdapter's own view creation, because
        // getView below inflates and fills every row itself.
        super(context, R.layout.row_target, list);
        this.context = context;
        this.list = list;
        this.vrFragment = fragment;
        this.targetClickListener = targetClickListener;
        inflater = LayoutInflater.from(context);

    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View row = null;
        // A non-null convertView is a recycled row whose tag already holds its ViewHolder, so the
        // code below has to set each view again or the row shows values from an earlier position.
        if (convertView != null) {
            row = convertView;
            holder = (ViewHolder) row.getTag();
        } else {
            // The row is inflated with attachToRoot false so that the list attaches it. The holder
            // is bound once here and kept in the tag.
            row = inflater.inflate(R.layout.row_target, parent, false);
            holder = new ViewHolder(row);
            row.setTag(holder);
        }

        TargetAchievementData data = getItem(position);

        holder.tvUserName.setText(data.getUserName());

        // colour code 3 uses the user's own monthly figures, others use the totals
        double prevAchievement = 0;
        double prevTarget = 0;
        if (data.getColorCode() == 3) {
            prevAchievement = data.getPrevious_Month_Achievement();
            prevTarget = data.getPrevious_Month_Target();
        } else {
            prevAchievement = data.getTotalPrevAchievementM();
            prevTarget = data.getTotalPrevTargetM();
        }

        double totalPrevAchievement = 0;
        boolean isPrevious = false;
        // When achievement exceeds target, prevTarget is rewritten to the excess and shown yellow.
        // Achievement 120 against target 100 gives prevTarget 20 and a total of 140. A target of 0
        // stays 0, so the total equals the achievement.
        if (prevAchievement > prevTarget) {
            isPrevious = true;
            if (prevTarget > 0) {
                prevTarget = prevAchievement - prevTarget;
            }
            totalPrevAchievement = prevAchievement + prevTarget;
        } else {
            // Otherwise prevTarget becomes the shortfall and the total equals the original target.
            // Achievement 30 against target 100 gives a shortfall of 70, a total of 100, and
            // weights of 30 and 70.
            prevTarget = (prevTarget - prevAchievement);
            totalPrevAchievement = prevAchievement + prevTarget;
        }

        // Nothing has been achieved but a gap remains. The shortfall weight works out to 100
        // because the total equals the gap, and the achieved segment is collapsed to weight 0 with
        // empty text.
        if (prevAchievement == 0 && prevTarget > 0) {
            LinearLayout.LayoutParams layoutParamsAchieved = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, (float) ((prevTarget * 100) / totalPrevAchievement));
            holder.tv_prev_shortfall.setLayoutParams(layoutParamsAchieved);
            if (isPrevious) {
                holder.tv_prev_shortfall.setBackgroundColor(context.getResources().getColor(R.color.graph_yellow));
            } else {
                holder.tv_prev_shortfall.setBackgroundColor(context.getResources().getColor(R.color.graph_red));
            }
            holder.tv_prev_shortfall.setText(UIUtils.customDecimalConverter("#0", prevTarget));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
            holder.tv_prev_achieved.setLayoutParams(layoutParams);
            holder.tv_prev_achieved.setText("");
            holder.tv_prev_achieved.setBackgroundColor(context.getResources().getColor(R.color.graph_red));
        } else {
            // The total > 0 checks keep the weight division away from a zero denominator.
            if (prevAchievement > 0 && totalPrevAchievement > 0) {
                // Weights are percentages of the total, so the two segments share the bar width in
                // that ratio. 120 and 20 out of 140 give about 85.7 and 14.3.
                LinearLayout.LayoutParams layoutParamsAchieved = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, (float) ((prevAchievement * 100) / totalPrevAchievement));
                holder.tv_prev_achieved.setLayoutParams(layoutParamsAchieved);
                holder.tv_prev_achieved.setText(UIUtils.customDecimalConverter("#0", prevAchievement));
                holder.tv_prev_achieved.setBackgroundColor(context.getResources().getColor(R.color.graph_green));
            } else {
                holder.tv_prev_achieved.setText("");
            }
            if (prevTarget > 0 && totalPrevAchievement > 0) {
                LinearLayout.LayoutParams layoutParamsShortfall = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, (float) ((prevTarget * 100) / totalPrevAchievement));
                holder.tv_prev_shortfall.setLayoutParams(layoutParamsShortfall);
                if (isPrevious) {
                    holder.tv_prev_shortfall.setBackgroundColor(context.getResources().getColor(R.color.graph_yellow));
                } else {
                    holder.tv_prev_shortfall.setBackgroundColor(context.getResources().getColor(R.color.graph_red));
                }
                holder.tv_prev_shortfall.setText(UIUtils.customDecimalConverter("#0", prevTarget));
            } else {
                // With no gap, as when achievement equals target, the shortfall segment is
                // collapsed to weight 0 and made transparent so the achieved segment fills the
                // bar.
                holder.tv_prev_shortfall.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0));
                holder.tv_prev_shortfall.setText("");
                holder.tv_prev_shortfall.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            }


        }

        // The bar and its month label are hidden when both the achievement and the rewritten
        // target are 0 or less, for example 0 achieved against a target of 0.
        if (prevAchievement > 0 || prevTarget > 0) {
            holder.ll_prev_graph.setVisibility(View.VISIBLE);
            holder.txtPrevMonth.setVisibility(View.VISIBLE);
        } else {
            holder.ll_prev_graph.setVisibility(View.GONE);
            holder.txtPrevMonth.setVisibility(View.GONE);
        }

        // The current month repeats the previous-month steps on its own figures.
        double currAchievement = 0;
        double currTarget = 0;
        if (data.getColorCode() == 3) {
            currAchievement = data.getCurrent_Month_Achievement();
            currTarget = data.getCurrent_Month_Target();
        } else {
            currAchievement = data.getTotalCurrAchievementM();
            currTarget = data.getTotalCurrTargetM();
        }

        double totalCurrAchieved = 0;
        boolean isPreviousMonthAchieved = false;
        // isPreviousMonthAchieved is set when current achievement exceeds current target, and it
        // selects yellow for the excess segment below.
        if (currAchievement > currTarget) {
            isPreviousMonthAchieved = true;
            if (currTarget > 0) {
                currTarget = currAchievement - currTarget;
            }
            totalCurrAchieved = currAchievement + currTarget;
        } else {
            currTarget = (currTarget - currAchievement);
            totalCurrAchieved = currAchievement + currTarget;
        }

        // As for the previous month, the weight currTarget*100/totalCurrAchieved is 100 here,
        // because the total equals the gap.
        if (currAchievement == 0 && currTarget > 0) {
            LinearLayout.LayoutParams layoutParamsShortfall = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, (float) ((currTarget * 100) / totalCurrAchieved));
            holder.tv_curr_shortfall.setLayoutParams(layoutParamsShortfall);
            if (isPreviousMonthAchieved) {
                holder.tv_curr_shortfall.setBackgroundColor(context.getResources().getColor(R.color.graph_yellow));
            } else {
                holder.tv_curr_shortfall.setBackgroundColor(context.getResources().getColor(R.color.graph_red));
            }
            holder.tv_curr_shortfall.setText(UIUtils.customDecimalConverter("#0", currTarget));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
            holder.tv_curr_achieved.setLayoutParams(layoutParams);
            holder.tv_curr_achieved.setText("");
            holder.tv_curr_achieved.setBackgroundColor(context.getResources().getColor(R.color.graph_red));
        } else {
            if (currAchievement > 0) {
                // Achievement 50 against target 200 gives a shortfall of 150, a total of 200, and
                // weights of 25 and 75.
                LinearLayout.LayoutParams layoutParamsAchieved = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, (float) ((currAchievement * 100) / totalCurrAchieved));
                holder.tv_curr_achieved.setLayoutParams(layoutParamsAchieved);
                holder.tv_curr_achieved.setText(UIUtils.customDecimalConverter("#0", currAchievement));
                holder.tv_curr_achieved.setBackgroundColor(context.getResources().getColor(R.color.graph_green));
            } else {
                holder.tv_curr_achieved.setText("");
            }
            if (currTarget > 0) {
                LinearLayout.LayoutParams layoutParamsShortfall = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, (float) ((currTarget * 100) / totalCurrAchieved));
                holder.tv_curr_shortfall.setLayoutParams(layoutParamsShortfall);
                if (isPreviousMonthAchieved) {
                    holder.tv_curr_shortfall.setBackgroundColor(context.getResources().getColor(R.color.graph_yellow));
                } else {
                    holder.tv_curr_shortfall.setBackgroundColor(context.getResources().getColor(R.color.graph_red));
                }
                holder.tv_curr_shortfall.setText(UIUtils.customDecimalConverter("#0", currTarget));
            } else {
                // Collapsing and clearing this segment matters for recycled rows that previously
                // showed a gap.
                holder.tv_curr_shortfall.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0));
                holder.tv_curr_shortfall.setText("");
                holder.tv_curr_shortfall.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            }
        }

        // Uses the same visibility rule as the previous-month bar.
        if (currAchievement > 0 || currTarget > 0) {
            holder.ll_current_graph.setVisibility(View.VISIBLE);
            holder.txtCurrentMonth.setVisibility(View.VISIBLE);
        } else {
            holder.ll_current_graph.setVisibility(View.GONE);
            holder.txtCurrentMonth.setVisibility(View.GONE);
        }
        // Colour codes 1, 2 and 3 each pick a name colour. Any other code sets none, so a recycled
        // row keeps the colour it last had.
        if (data.getColorCode() == 1) {
            holder.tvUserName.setTextColor(context.getResources().getColor(R.color.app_green_color));
        } else if (data.getColorCode() == 2) {
            holder.tvUserName.setTextColor(context.getResources().getColor(R.color.app_colour));
        } else if (data.getColorCode() == 3) {
            holder.tvUserName.setTextColor(context.getResources().getColor(R.color.grey));
        }

        // A fresh listener is attached on each bind, so the captured position always matches the
        // item now shown in this row.
        holder.tvUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                targetClickListener.onUserClick(position);
            }
        });
        return row;
    }

    /**
     * Holds the row's nine views, which are looked up once per inflated row rather than on every
     * getView call.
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


        public ViewHolder(View view) {
            // ButterKnife.bind finds the matching _ViewBinding class for this holder and fills
            // every annotated field from view. It throws if a required id is missing.
            ButterKnife.bind(this, view);
        }
    }
}
