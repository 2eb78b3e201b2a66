/*
 * Shows leads in the row_customer_list layout with the name and series ID, hiding the email field
 * and the menu icon. When built with visit_from 1, tapping a row passes the lead ID to the given
 * AddPlannedVisitActivity, both through setLeadFromAdapter and its static leadID. It then
 * dismisses that activity's static dialog. With any other value, tapping a row does nothing.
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

import bigbang.mobapp.supersales.AddPlannedVisitActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.utils.UIUtils;

import java.util.ArrayList;

public class LeadAdapter extends BaseAdapter {

    private ArrayList<LeadListResult> arrayList = new ArrayList<>();
    private LayoutInflater inflater = null;
    private Activity activity;
    /**
     * Only 1 is handled; it marks the adapter as the lead picker of AddPlannedVisitActivity.
     */
    private int where;
    /**
     * Dereferenced only when where is 1, so callers using another value may pass null.
     */
    private AddPlannedVisitActivity pvActivity;

    public LeadAdapter(Activity activity, ArrayList<LeadListResult> customers, int visit_from, AddPlannedVisitActivity pvAct) {
        this.activity = activity;
        this.arrayList = customers;
        this.where = visit_from;
        this.pvActivity = pvAct;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        LeadAdapter.ViewHolder holder;
        if (convertView == null) {

            // Inflated with no parent, the same way as the other list adapters built on
            // row_customer_list.
            convertView = inflater.inflate(R.layout.row_customer_list, null);
            holder = new LeadAdapter.ViewHolder();
            holder.txtCustomerName = convertView
                    .findViewById(R.id.txt_cust_name);
            holder.txtMoNo = convertView.findViewById(R.id.txt_cust_mo_no);
            holder.mainBg = convertView.findViewById(R.id.ll_customer);
            holder.txtEmail = convertView.findViewById(R.id.txt_email_id);
            holder.imgIcon = convertView.findViewById(R.id.img_menu);
            convertView.setTag(holder);
        } else {
            holder = (LeadAdapter.ViewHolder) convertView.getTag();
        }
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Regular.otf");
        // The font is loaded from assets and applied to the row's root view tree on every bind.
        UIUtils.setAppFont((ViewGroup) convertView.getRootView(), typeface);
        holder.txtCustomerName.setText(arrayList.get(pos).getCustomerName());
        // Only the series postfix is shown as the ID; for example, a postfix of 42 reads "ID: 42".
        holder.txtMoNo.setText("ID: " + arrayList.get(pos).getSeriesPostfix());
        // The customer-list row is adapted on each bind: the background is forced to white and the
        // unused email and icon views are hidden, so a recycled row looks the same every time.
        holder.mainBg.setBackgroundColor(activity.getResources().getColor(R.color.white));
        holder.txtEmail.setVisibility(View.GONE);
        holder.imgIcon.setVisibility(View.GONE);

        // The listener is replaced on every bind, so the captured pos always matches the lead this
        // row shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (where == 1) {
                    pvActivity.setLeadFromAdapter(arrayList.get(pos).getID());
                    AddPlannedVisitActivity.leadID = arrayList.get(pos).getID();
                    // The static dialog must be set by the activity before a tap arrives, since it
                    // is read through the class rather than through pvActivity.
                    AddPlannedVisitActivity.dialog.dismiss();

                }
            }
        });
        return convertView;
    }

    public class ViewHolder {
        TextView txtCustomerName;
        TextView txtMoNo;
        TextView txtEmail;
        ImageView imgIcon;
        RelativeLayout mainBg;
    }

}
