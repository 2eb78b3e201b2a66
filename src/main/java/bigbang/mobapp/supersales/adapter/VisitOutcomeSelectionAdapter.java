/*
 * Lists visit outcomes as check box rows so the user can pick several, keeping each pick in the
 * item's own checked flag rather than in the views. getView restores each check box from that
 * flag, so recycled rows show the right state, and a click flips the flag of the item at that
 * row's position. isChecked reads the flag back for callers.
 */
package bigbang.mobapp.supersales.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Switch;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.VisitOutcomeData;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class VisitOutcomeSelectionAdapter extends ArrayAdapter<VisitOutcomeData> {
    private Context context;
    private List<VisitOutcomeData> list;
    private LayoutInflater inflater;
    private Dialog dialog;

    public VisitOutcomeSelectionAdapter(Context context, List<VisitOutcomeData> list, Dialog dialog) {
        super(context, R.layout.row_visit_step_selection, list);
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        this.dialog = dialog;
    }

    public View getView(final int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.row_visit_step_selection, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        // Concatenating with an empty string turns a null value into the text null.
        holder.txtVisitSteps.setText("" + getItem(pos).getVisitOutcomeValue());
        // The required-step switch in the row layout is always hidden here.
        holder.tbtnRequiredVisitSteps.setVisibility(View.GONE);
        holder.checkBoxVisitStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check box has already toggled itself on click; this flips the stored flag to
                // match.
                boolean isChecked = !list.get(pos).isChecked();
                list.get(pos).setChecked(isChecked);
            }
        });

        // setChecked does not fire the click listener, so restoring the state here never flips the
        // flag.
        holder.checkBoxVisitStep.setChecked(isChecked(pos));
        holder.checkBoxVisitStep.setTag(getItem(pos));

        return convertView;
    }

    public boolean isChecked(int position) {
        return list.get(position).isChecked();
    }

    public class ViewHolder {
        @BindView(R.id.checkBoxVisitStep)
        CheckBox checkBoxVisitStep;
        @BindView(R.id.txtVisitSteps)
        CustomTextView txtVisitSteps;
        @BindView(R.id.tbtn_required_visit_steps)
        Switch tbtnRequiredVisitSteps;

        ViewHolder(View v) {
            ButterKnife.bind(this, v);
            // The font is loaded from assets for each newly inflated row.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.otf");
            UIUtils.setAppFont((ViewGroup)v.getRootView(), typeface);
        }
    }

}
