/*
 * Builds list rows that show a user name and two horizontal bar graphs for each
 * TargetAchievementData item, comparing achievement with target for the previous quarter and the
 * current quarter. getView reuses a recycled row through the ViewHolder stored in its tag, and
 * ButterKnife fills that holder's fields from the row layout. For each quarter, the item's colour
 * code picks one of two sets of getters. The bar is then split into an achieved segment and a
 * remainder segment, each sized by a layout weight taken as a percentage of their sum. The graph
 * is hidden when neither segment is positive. Tapping the name reports the row position to the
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
import bigbang.mobapp.supersales.fragments.TargetQuaterFragment;
import bigbang.mobapp.supersales.interfaces.TargetClickListener;
import bigbang.mobapp.supersales.results.TargetAchievementData;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class TargetQuarterAdpater extends ArrayAdapter<TargetAchievementData> {
    /**
     * Same ArrayList handed to the superclass; getView reads items through getItem rather than
     * this field.
     */
    private ArrayList<TargetAchievementData> list;
    private LayoutInflater inflater;
    private Context context;
    TargetClickListener targetClickListener;
    private TargetQuaterFragment vrFragment;
    /**
     * The listener is stored as given, so it must be non-null before any name is tapped.
     */
    public TargetQuarterAdpater(Context context,
                                ArrayList<TargetAchievementData> data, TargetQuaterFragment vrFragment, TargetClickListener targetClickListener) {
        super(context, R.layout.row_target, data);
        this.context = context;
        list = data;
        this.vrFragment=vrFragment;
        this.targetClickListener=targetClickListener;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Binds one row in a fixed order: quarter labels, name, previous-quarter bar, current-quarter
     * bar, name colour, then click handling.
     */
    @Override
    public View getView(final int position,View convertView, ViewGroup parent) {
        View rowView = null;
        ViewHolder holder = null;
        // A fresh row is inflated without attaching it to parent, because the list attaches it
        // itself. The holder is stored as the tag so that a recycled row can skip the id lookups.
        if (convertView == null) {
            // if it's not recycled, initialize some attributes
            rowView = inflater.inflate(
                    R.layout.row_target, parent, false);
            holder = new ViewHolder(rowView);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        // The labels are set on every bind, whether or not the row was recycled.
        holder.txtCurrentMonth.setText("Curr Quarter");
        holder.txtPrevMonth.setText("Prev Quarter");
        TargetAchievementData obj = getItem(position);

        holder.tvUserName.setText(obj.getUserName());

        // flag marks an over-target quarter. target is reused to hold the bar's second segment,
        // and totalValue is the denominator for both weights.
        double achieved = 0;
        double target = 0;
        int flag = 0;
        double totalValue = 0;
        // Colour code 3 reads the per-quarter previous figures; every other code reads the
        // TotalPrev totals.
        if (obj.getColorCode() == 3) {
            achieved = obj.getPrevious_Quarter_Achievement();
            target = obj.getPrevious_Quarter_Target();

        } else {
            achieved = obj.getTotalPrevAchievementQ();
            target = obj.getTotalPrevTargetQ();
        }

        // Over target, the second segment becomes the excess. For example, achieved 120 and target
        // 100 give 20 and a totalValue of 140, so the weights are about 85.7 and 14.3. When target
        // is 0 or below it is left unchanged, so achieved 50 with target 0 gives a totalValue of
        // 50.
        if (achieved > target) {
            flag = 1;
            if (target > 0)
                target = achieved - target;
            totalValue = achieved + target;

        } else {
            // At or under target, the second segment is what remains. Achieved 30 and target 100
            // give 70 and a totalValue of 100, so the weights are 30 and 70. Equal values leave a
            // remainder of 0.
            flag = 0;
            target = target - achieved;
            totalValue = achieved + target;
        }

        // When nothing has been achieved but something is owed, the remainder takes the whole
        // width (weight 100). The achieved segment collapses to weight 0 with no text.
        if (achieved == 0 && target > 0) {

            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            (float) ((target * 100) / totalValue));
            holder.tv_prev_shortfall.setLayoutParams(lp1);
            if (flag == 1) {
                holder.tv_prev_shortfall
                        .setBackgroundColor(context.getResources().getColor(
                                R.color.graph_yellow));
            } else
                holder.tv_prev_shortfall
                        .setBackgroundColor(context.getResources().getColor(
                                R.color.graph_red));

            holder.tv_prev_shortfall.setText(UIUtils
                    .customDecimalConverter("#0", target));
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, (float) (0));
            holder.tv_prev_achieved.setLayoutParams(lp2);
            holder.tv_prev_achieved.setText("");
            holder.tv_prev_achieved
                    .setBackgroundColor(context.getResources().getColor(
                            R.color.graph_red));

        } else {
            // Otherwise each segment is sized and labelled on its own. With achieved at 0 or
            // below, only the achieved text is cleared.
            if (achieved > 0) {

                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                (float) ((achieved * 100) / totalValue));
                holder.tv_prev_achieved.setLayoutParams(lp1);
                holder.tv_prev_achieved.setText(UIUtils
                        .customDecimalConverter("#0", achieved));

                holder.tv_prev_achieved
                        .setBackgroundColor(context.getResources().getColor(R.color.graph_green));

            } else {
                holder.tv_prev_achieved.setText("");
            }

            // A remainder of 0 or below gets weight 0 and no text, so an exactly met target shows
            // a single green bar.
            if (target > 0) {

                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT, (float) ((target * 100) / totalValue));
                holder.tv_prev_shortfall.setLayoutParams(lp1);
                holder.tv_prev_shortfall.setText(UIUtils
                        .customDecimalConverter("#0", target));

                // Yellow shows an excess over target; red shows an unmet remainder.
                if (flag == 1) {

                    holder.tv_prev_shortfall.setBackgroundColor(context.getResources().getColor(
                            R.color.graph_yellow));
                } else
                    holder.tv_prev_shortfall.setBackgroundColor(context.getResources().getColor(
                            R.color.graph_red));
            } else {
                holder.tv_prev_shortfall.setLayoutParams(new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT, (float) (0)));
                holder.tv_prev_shortfall.setText("");
                holder.tv_prev_shortfall.setBackgroundColor(context.getResources().getColor(
                        R.color.graph_green));
            }

        }

        // Visibility is decided on the derived values, so a quarter with zero achieved and zero
        // remainder hides both its graph and its label. A recycled row is made visible again when
        // the next item has data.
        if (achieved > 0 || target > 0) {

            holder.ll_prev_graph.setVisibility(View.VISIBLE);
            holder.txtPrevMonth.setVisibility(View.VISIBLE);
        } else {
            holder.ll_prev_graph.setVisibility(View.GONE);
            holder.txtPrevMonth.setVisibility(View.GONE);

        }

        // The current quarter repeats the same steps with the other getters and widgets,
        // overwriting achieved, target, flag and totalValue.
        if (obj.getColorCode() == 3) {
            achieved = obj.getCurrent_Quarter_Achievement();
            target = obj.getCurrent_Quarter_Target();

        } else {
            achieved = obj.getTotalCurrAchievementQ();
            target = obj.getTotalCurrTargetQ();
        }
        // Same split as for the previous quarter: excess when over target, remainder otherwise.
        if (achieved > target) {
            flag = 1;
            if (target > 0)
                target = achieved - target;
            totalValue = achieved + target;

        } else {
            flag = 0;
            target = target - achieved;
            totalValue = achieved + target;

        }
        // Same full-width remainder case as for the previous quarter, applied to the
        // current-quarter segments.
        if (achieved == 0 && target > 0) {

            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            (float) ((target * 100) / totalValue));
            holder.tv_curr_shortfall.setLayoutParams(lp1);
            if (flag == 1) {
                holder.tv_curr_shortfall
                        .setBackgroundColor(context.getResources().getColor(
                                R.color.graph_yellow));
            } else
                holder.tv_curr_shortfall
                        .setBackgroundColor(context.getResources().getColor(
                                R.color.graph_red));
            holder.tv_curr_shortfall.setText(UIUtils
                    .customDecimalConverter("#0", target));

            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, (float) (0));
            holder.tv_curr_achieved.setLayoutParams(lp2);
            holder.tv_curr_achieved.setText("");
            holder.tv_curr_achieved
                    .setBackgroundColor(context.getResources().getColor(
                            R.color.graph_red));

        } else {
            // Current-quarter achieved segment, weighted as its percentage of totalValue.
            if (achieved > 0) {
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                (float) ((achieved * 100) / totalValue));
                holder.tv_curr_achieved.setLayoutParams(lp1);
                holder.tv_curr_achieved.setText(UIUtils
                        .customDecimalConverter("#0", achieved));

                holder.tv_curr_achieved
                        .setBackgroundColor(context.getResources().getColor(
                                R.color.graph_green));

            } else {
                holder.tv_curr_achieved.setText("");
            }
            // A non-positive current remainder collapses to weight 0 and turns green, as in the
            // previous quarter.
            if (target > 0) {

                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT, (float) ((target * 100) / totalValue));
                holder.tv_curr_shortfall.setLayoutParams(lp1);
                holder.tv_curr_shortfall.setText(UIUtils
                        .customDecimalConverter("#0", target));

                if (flag == 1) {
                    holder.tv_curr_shortfall.setBackgroundColor(context.getResources().getColor(
                            R.color.graph_yellow));
                } else
                    holder.tv_curr_shortfall.setBackgroundColor(context.getResources().getColor(
                            R.color.graph_red));
            } else {
                holder.tv_curr_shortfall.setLayoutParams(new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT, (float) (0)));
                holder.tv_curr_shortfall.setText("");
                holder.tv_curr_shortfall.setBackgroundColor(context.getResources().getColor(
                        R.color.graph_green));
            }

        }
        // Hides the current-quarter graph and label under the same rule as the previous quarter.
        if (achieved > 0 || target > 0) {

            holder.ll_current_graph.setVisibility(View.VISIBLE);
            holder.txtCurrentMonth.setVisibility(View.VISIBLE);
        } else {
            holder.ll_current_graph.setVisibility(View.GONE);
            holder.txtCurrentMonth.setVisibility(View.GONE);

        }
        // Name colour follows colour codes 1, 2 and 3. Any other code keeps whatever colour the
        // view already had, which on a recycled row is the previous item's colour.
        if (obj.getColorCode() == 1) {
            holder.tvUserName
                    .setTextColor(context.getResources().getColor(R.color.app_green_color));
        } else if (obj.getColorCode()==2) {
            holder.tvUserName
                    .setTextColor(context.getResources().getColor(R.color.app_colour));

        } else if (obj.getColorCode()==3) {
            holder.tvUserName
                    .setTextColor(context.getResources().getColor(R.color.grey));

        }
        // A new listener is attached on each bind so that the captured position matches the
        // current item. onUserClick receives the position, not the item itself.
        holder.tvUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                targetClickListener.onUserClick(position);
            }
        });


        return rowView;
    }

    /**
     * Widget references for one row, filled by ButterKnife through the generated binding class.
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


        /**
         * Binding runs once per inflated row; after that the holder is reused through the row's
         * tag.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
