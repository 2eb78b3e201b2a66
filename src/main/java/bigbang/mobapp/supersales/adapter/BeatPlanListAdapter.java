/*
 * Shows assigned beat plans as rows with the plan ID, a formatted date, the plan name and a status
 * dot. The name is read from the local database by the row's beat plan ID on every bind, and the
 * date is converted from UTC through UIUtils. Row views are recycled through ViewHolder, which
 * binds its fields and applies the app font once for each newly inflated view.
 */
package bigbang.mobapp.supersales.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.AssignBeatPlanData;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class BeatPlanListAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<AssignBeatPlanData> arrayList = new ArrayList<>();
    private LayoutInflater inflater = null;
    /**
     * Opened with the activity in the constructor and queried once per bound row for the plan
     * name.
     */
    private DatabaseHandler db;

    public BeatPlanListAdapter(Activity activity, ArrayList<AssignBeatPlanData> arrayList) {
        this.activity = activity;
        this.arrayList = arrayList;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        db = new DatabaseHandler(activity);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;
        if (vi == null) {
            vi = inflater.inflate(R.layout.row_assign_beat_plan_data, null);
            holder = new ViewHolder(vi);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        // An ID of 0 gets the reject background and any other ID the light grey one; one of the
        // two is set on every bind, so a recycled view never keeps the previous row's background.
        if (arrayList.get(pos).getID() == 0) {
            vi.setBackground(activity.getResources().getDrawable(R.drawable.reject_bg));
        } else {
            vi.setBackground(activity.getResources().getDrawable(R.drawable.btn_light_grey));
        }

        // A null or empty ID skips setText, so the title keeps whatever text the view already
        // holds.
        if (arrayList.get(pos).getBeatPlanID() != null && arrayList.get(pos).getBeatPlanID().length() > 0) {
            holder.txtPrmotionTitle.setText("" + arrayList.get(pos).getBeatPlanID());
        }

        // Status 1 always shows grey. Otherwise IsActive 1 shows green and 2 shows yellow. Any
        // other IsActive clears the icon.
        if (arrayList.get(pos).getStatusID() == 1) {
            holder.imgStatus.setImageResource(R.drawable.circle_grey);
        } else {
            if (arrayList.get(pos).getIsActive() == 1) {
                holder.imgStatus.setImageResource(R.drawable.circle_green);
            } else if (arrayList.get(pos).getIsActive() == 2) {
                holder.imgStatus.setImageResource(R.drawable.circle_yellow);
            } else {
                holder.imgStatus.setImageDrawable(null);
            }
        }

        // The "" prefix turns the formatter's result into text, so a null result would show as
        // "null".
        holder.txtDate.setText("" + UIUtils.getFormattedDateFromUTC(arrayList.get(pos).getBeatPlanDate(), activity));
        // Looked up by beat plan ID rather than taken from the row data.
        holder.txt_beat_name.setText("" + db.getBeatPlanName(arrayList.get(pos).getBeatPlanID()));

        return vi;
    }

    public class ViewHolder {
        @BindView(R.id.tv_date)
        TextView txtDate;
        @BindView(R.id.txt_promotion_name)
        TextView txtPrmotionTitle;
        @BindView(R.id.txt_beat_name)
        TextView txt_beat_name;
        @BindView(R.id.imgStatus)
        ImageView imgStatus;


        /**
         * Runs only when getView inflates a new row, so the binding and the font pass happen once
         * per view, not on each scroll.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Regular.otf");
            UIUtils.setAppFont((ViewGroup) view.getRootView(), typeface);
        }
    }
}
