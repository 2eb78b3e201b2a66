/*
 * Lists beat plans as "ID | name" rows inside a picker dialog and hands the tapped row back to the
 * screen that opened it. Each of the three constructors stores one caller screen and a `from`
 * code, and the click listener set in getView uses that code to pick which caller's
 * setBeatIDFromAdapter to call and which static dialog to dismiss. Rows reuse the customer row
 * layout with its phone, email and menu views hidden.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import bigbang.mobapp.supersales.AddAssignBeatPlanActivity;
import bigbang.mobapp.supersales.CompanySetupActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.RepeatBeatPlanActivity;
import bigbang.mobapp.supersales.results.GetBeatIDData;
import bigbang.mobapp.supersales.utils.UIUtils;

import java.util.ArrayList;

public class BeatPlanIDAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater = null;
    private ArrayList<GetBeatIDData> arrayList = new ArrayList<>();
    AddAssignBeatPlanActivity pActivity;
    RepeatBeatPlanActivity rbpActivity;
    CompanySetupActivity csActivity;
    /**
     * Passed back unchanged with the tapped position so the caller knows which of its entries the
     * chosen beat belongs to; the CompanySetup constructor fixes it at 0 and that path never sends
     * it.
     */
    int viewPosition =0;
    /**
     * Selects the caller in the click listener: 1 for AddAssignBeatPlanActivity, 2 for
     * RepeatBeatPlanActivity, 3 for CompanySetupActivity; any other value makes a tap do nothing.
     */
    int from=1;


    /**
     * Pair with from 1, since the listener only reaches pActivity when from is 1.
     */
    public BeatPlanIDAdapter(Activity activity, ArrayList<GetBeatIDData> arrayList, AddAssignBeatPlanActivity pActivity,int viewPosition,int from) {

        this.activity = activity;
        this.arrayList = arrayList;
        this.pActivity = pActivity;
        this.viewPosition = viewPosition;
        this.from = from;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Pair with from 2, since the listener only reaches rbpActivity when from is 2.
     */
    public BeatPlanIDAdapter(Activity activity, ArrayList<GetBeatIDData> arrayList, RepeatBeatPlanActivity rbpActivity,int viewPosition,int from) {

        this.activity = activity;
        this.arrayList = arrayList;
        this.rbpActivity = rbpActivity;
        this.viewPosition = viewPosition;
        this.from = from;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Pair with from 3; CompanySetupActivity receives just the row index, so no viewPosition is
     * taken.
     */
    public BeatPlanIDAdapter(Activity activity, ArrayList<GetBeatIDData> arrayList, CompanySetupActivity csActivity,int from) {

        this.activity = activity;
        this.arrayList = arrayList;
        this.csActivity = csActivity;
        this.viewPosition = 0;
        this.from = from;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // The row position doubles as the item ID.
        return position;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {

        View vi = convertView;
        final ViewHolder holder;
        // A holder is built only for a freshly inflated view; recycled views carry theirs in the
        // tag, so the findViewById lookups run once per row view.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.row_customer_list, null);

            holder = new ViewHolder();

            holder.txtCustomerName = vi.findViewById(R.id.txt_cust_name);
            holder.txtMoNo = vi.findViewById(R.id.txt_cust_mo_no);
            holder.mainBg = (RelativeLayout) vi.findViewById(R.id.ll_customer);
            holder.txtEmail = vi.findViewById(R.id.txt_email_id);
            holder.imgIcon = (ImageView) vi.findViewById(R.id.img_menu);

            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        // The font is loaded from assets and applied to the whole root view on every bind.
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Regular.otf");
        UIUtils.setAppFont((ViewGroup) vi.getRootView(), typeface);

        // The leading "" forces string concatenation, so an ID of 12 with the name North shows "12
        // | North".
        holder.txtCustomerName.setText("" + arrayList.get(pos).getBeatPlanID() + " | " + arrayList.get(pos).getBeatPlanName());

        // These views are hidden and the background reset to white on every bind, so a recycled
        // row shows the same plain look as a new one.
        holder.txtMoNo.setVisibility(View.GONE);
        holder.mainBg.setBackgroundColor(activity.getResources().getColor(R.color.white));
        holder.txtEmail.setVisibility(View.GONE);
        holder.imgIcon.setVisibility(View.GONE);

        // A new listener is attached on each bind and captures this call's pos, so a recycled view
        // reports the row it now shows.
        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(from == 1){
                    pActivity.setBeatIDFromAdapter(pos, viewPosition);
                    AddAssignBeatPlanActivity.dialog.dismiss();
                }else if(from == 2){
                    rbpActivity.setBeatIDFromAdapter(pos, viewPosition);
                    RepeatBeatPlanActivity.dialog.dismiss();
                }else if(from == 3){
                    csActivity.setBeatIDFromAdapter(pos);
                    CompanySetupActivity.dialogBeat.dismiss();
                }
            }
        });

        return vi;
    }

    public class ViewHolder {
        TextView txtCustomerName, txtMoNo, txtEmail;
        ImageView imgIcon;
        RelativeLayout mainBg;
    }
}
