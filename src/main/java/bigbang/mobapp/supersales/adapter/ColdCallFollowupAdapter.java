/*
 * Lists cold-call follow-ups, showing for each one the cold call number, customer, remark and
 * reminder date and time. getView reuses a recycled row's holder from its tag, or inflates a row
 * and creates a holder that binds its views and sets the Roboto font. Each bind also attaches a
 * click listener that opens ColdCallFollowupDetailActivity with the tapped item passed as an
 * extra. The adapter's context both loads the font and starts that activity.
 */
package bigbang.mobapp.supersales.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import bigbang.mobapp.supersales.ColdCallFollowupDetailActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.results.ColdCall;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class ColdCallFollowupAdapter extends ArrayAdapter<ColdCall> {

    private Context context;
    private LayoutInflater inflater;

    public ColdCallFollowupAdapter(Context context, ArrayList<ColdCall> arrayList) {
        super(context, R.layout.row_coldcall_followup, arrayList);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * position is final because the click listener below captures it.
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view != null) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.row_coldcall_followup, parent, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        // The number is prefix and postfix joined with nothing between them, e.g. prefix "CC" and
        // postfix "12" give "CC12".
        viewHolder.txtCCID.setText(Html.fromHtml("<b>Cold Call No:</b> "+getItem(position).getSeriesPrefix()+getItem(position).getSeriesPostfix()));
        viewHolder.txtCustomerName.setText(Html.fromHtml("<b>Customer:</b> "+getItem(position).getCustomerName()));
        viewHolder.tvRemark.setText(Html.fromHtml("<b>Remark:</b> "+getItem(position).getRemarks()));
        // One reminder timestamp is formatted twice, as a date and as a time, and the two are
        // joined with a space.
        viewHolder.txtReminder.setText(Html.fromHtml("<b>Reminder Time: </b>"+UIUtils.getFormattedDateFromUTC(getItem(position).getReminderTime(),context)+" "+UIUtils.getFormattedTimeFromUTC(getItem(position).getReminderTime(),context)));
        // A new listener replaces the one a recycled row had, so a tap always opens the item now
        // shown in that row rather than an earlier one.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent detail = new Intent(context, ColdCallFollowupDetailActivity.class);
                // The detail screen receives the whole item under the key "FollowupDetail".
                detail.putExtra("FollowupDetail", getItem(position));
                context.startActivity(detail);
            }
        });

        return view;
    }
    /**
     * Inner class, so it can use the adapter's context to load the font.
     */
    class ViewHolder {
        @BindView(R.id.txt_cc_id)
        TextView txtCCID;
        @BindView(R.id.txt_customer_name)
        TextView txtCustomerName;
        @BindView(R.id.txt_reminder)
        TextView txtReminder;
        @BindView(R.id.tv_remark)
        TextView tvRemark;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            Typeface tf = Typeface.createFromAsset(context.getAssets(),
                    "fonts/Roboto-Regular.otf");
            // The row was inflated without attaching, so getRootView is the row itself, which must
            // be a ViewGroup for the cast.
            UIUtils.setAppFont((ViewGroup) view.getRootView(), tf);
        }
    }
}
