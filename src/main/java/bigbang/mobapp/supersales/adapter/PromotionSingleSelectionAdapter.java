/*
 * Shows promotions in a list where each row carries a title, a radio button and two budget
 * figures, and at most one row is marked selected. The choice lives in the static
 * selectedPosition, which every instance shares and other code can read. Clicking a radio button
 * writes that field and redraws all rows, so getView re-checks only the matching row. Clicking
 * elsewhere in a row opens ViewPromotionActivity with that promotion.
 */
package bigbang.mobapp.supersales.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.ViewPromotionActivity;
import bigbang.mobapp.supersales.results.PromotionData;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.Serializable;
import java.util.ArrayList;

public class PromotionSingleSelectionAdapter extends BaseAdapter {
    private ArrayList<PromotionData> arrayList = new ArrayList<>();
    private Activity activity;
    private LayoutInflater inflater = null;
    /**
     * -1 means nothing is selected; being static, the value outlives the adapter and is shared by
     * every instance until something resets it.
     */
    public static int selectedPosition = -1;

    public PromotionSingleSelectionAdapter(Activity activity, ArrayList<PromotionData> arrayList) {
        this.activity = activity;
        this.arrayList = arrayList;
        // The inflater comes from the activity passed in, so that activity must be non-null.
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // Recycled rows reuse the holder kept in the tag, so view lookups and font setup happen
        // only once per inflated row.
        if (view == null) {
            view = inflater.inflate(R.layout.row_promotion_single_selection, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Stores the row position on the button; rebinding a recycled row overwrites it with the
        // new position.
        viewHolder.radioSelection.setTag(pos);
        // A null or empty title shows as blank text instead of the string "null" that
        // concatenation would produce.
        if (arrayList.get(pos).getPromotionTitle() != null && arrayList.get(pos).getPromotionTitle().length() > 0) {
            viewHolder.txtName.setText("" + arrayList.get(pos).getPromotionTitle());
        } else {
            viewHolder.txtName.setText("");
        }

        // The checked state must be set on every bind because a recycled row keeps the state of
        // the row it last showed.
        if (pos == selectedPosition) {
            viewHolder.radioSelection.setChecked(true);
        } else {
            viewHolder.radioSelection.setChecked(false);
        }

        viewHolder.radioSelection.setOnClickListener(onStateChangedListener(viewHolder.radioSelection, pos));

        viewHolder.balance_budget.setText(activity.getResources().getString(R.string.balance_budget) + " : " + arrayList.get(pos).getAvailableUserBudget());
        viewHolder.deducted_budget.setText(activity.getResources().getString(R.string.deducted_budget) + " : " + arrayList.get(pos).getUsedUserBudget());

        // Rows whose promotion ID is zero or negative ignore the click; otherwise the detail
        // screen gets the ID, the whole object as Serializable, and fromJoin as the string
        // "false".
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (arrayList.get(pos).getID() > 0) {
                    Intent intent = new Intent(activity, ViewPromotionActivity.class);
                    intent.putExtra("ID", arrayList.get(pos).getID());
                    intent.putExtra("promotion_detail", (Serializable) (arrayList.get(pos)));
                    intent.putExtra("fromJoin", "false");
                    activity.startActivity(intent);

                }
            }
        });

        return view;
    }

    private View.OnClickListener onStateChangedListener(final RadioButton radioButton, final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a radio click the button's checked state is copied into selectedPosition,
                // as this row's position or -1, and every visible row is redrawn.
                if (radioButton.isChecked()) {
                    selectedPosition = position;
                } else {
                    selectedPosition = -1;
                }
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder {
        @BindView(R.id.name)
        TextView txtName;
        @BindView(R.id.check)
        RadioButton radioSelection;
        @BindView(R.id.balance_budget)
        TextView balance_budget;
        @BindView(R.id.deducted_budget)
        TextView deducted_budget;

        /**
         * Each new holder also loads the Roboto font from assets and hands it, with the inflated
         * view's root, to UIUtils.setAppFont.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);

            Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Regular.otf");
            UIUtils.setAppFont((ViewGroup) view.getRootView(), typeface);
        }
    }
}
