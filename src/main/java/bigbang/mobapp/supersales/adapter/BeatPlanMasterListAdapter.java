/*
 * Lists beat plan master records with ID, name, creator, assignee and a colored status dot, and
 * opens CreateBeatPlanActivity when a row is tapped. The tap sends the whole record as "beatPlan",
 * its ID as "id" and an "isEdit" flag worked out from the record's status and the logged-in user's
 * ID. The session handle is created once in the constructor and read at each tap.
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
import android.widget.ImageView;
import android.widget.TextView;

import bigbang.mobapp.supersales.CreateBeatPlanActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.GetBeatIDData;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class BeatPlanMasterListAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<GetBeatIDData> arrayList = new ArrayList<>();
    private LayoutInflater inflater = null;
    private DatabaseHandler db;
    /**
     * Gives the current user's ID, compared with the record's creator when a row is tapped.
     */
    private SessionManager session;

    public BeatPlanMasterListAdapter(Activity activity, ArrayList<GetBeatIDData> arrayList) {
        this.activity = activity;
        this.arrayList = arrayList;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        db = new DatabaseHandler(activity);
        session = new SessionManager(activity);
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
            vi = inflater.inflate(R.layout.raw_beat_plan_master_data, null);
            holder = new ViewHolder(vi);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }


        // A null or empty ID skips setText, so the title keeps whatever text the view already
        // holds.
        if (arrayList.get(pos).getBeatPlanID() != null && arrayList.get(pos).getBeatPlanID().length() > 0) {
            holder.txtPrmotionTitle.setText("" + arrayList.get(pos).getBeatPlanID());
        }

        // Status 2 shows green, 3 shows red, and every other status, including 1, shows yellow;
        // one image is always set, so recycled rows never keep an old dot.
        if (arrayList.get(pos).getStatusID() == 2) {
            holder.imgStatus.setImageResource(R.drawable.circle_green);
        } else if (arrayList.get(pos).getStatusID() == 3) {
            holder.imgStatus.setImageResource(R.drawable.circle_red);
        } else {
            holder.imgStatus.setImageResource(R.drawable.circle_yellow);
        }
        // The "" prefix means a null name would show as "null".
        holder.txt_beat_name.setText("" + arrayList.get(pos).getBeatPlanName());
        holder.txt_created_by.setText("Created By : " + arrayList.get(pos).getCreatedByName());
        holder.txt_assigned_to.setText("Assigned To : " + arrayList.get(pos).getAssignedByName());

        // A new listener is attached on each bind and captures this call's pos, so a recycled view
        // opens the record it now shows.
        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(activity, CreateBeatPlanActivity.class);
                // The record travels as an intent extra, so GetBeatIDData must be a type an Intent
                // can carry.
                intent.putExtra("beatPlan", (GetBeatIDData) getItem(pos));
                intent.putExtra("id", ((GetBeatIDData) getItem(pos)).getBeatPlanID());
                // For example, status 2 with createdBy 7 and session user 7 gives isEdit true,
                // while user 8, or status 1 with any user, gives false.
                int createdBy = arrayList.get(pos).getCreatedBy();
                int userID = session.getUserID();

                // Only the creator may edit a plan whose status is not 1
                if (arrayList.get(pos).getStatusID() != 1 && createdBy == userID) {
                    intent.putExtra("isEdit", true);
                } else {
                    intent.putExtra("isEdit", false);
                }
                activity.startActivity(intent);
            }
        });
        return vi;
    }

    public class ViewHolder {
        @BindView(R.id.txt_promotion_name)
        TextView txtPrmotionTitle;
        @BindView(R.id.txt_beat_name)
        TextView txt_beat_name;
        @BindView(R.id.imgStatus)
        ImageView imgStatus;
        @BindView(R.id.txt_created_by)
        TextView txt_created_by;
        @BindView(R.id.txt_assigned_to)
        TextView txt_assigned_to;


        /**
         * Runs only for newly inflated rows: binds the annotated fields, then applies the app font
         * to the root view.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Regular.otf");
            UIUtils.setAppFont((ViewGroup) view.getRootView(), typeface);
        }
    }
}
