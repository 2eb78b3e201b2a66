/*
 * Shows check-in records in a list, one row each, with the creator's name, the creation date, and
 * the check-in and check-out times converted from UTC for display. getView reuses the holder
 * stored in a recycled row's tag, or inflates a new row and builds a holder for it. Building a
 * holder binds the row's text views and applies the Roboto font to them. The adapter keeps its own
 * DatabaseHandler, which getView queries for the user name of every row it binds.
 */
package bigbang.mobapp.supersales.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.CheckInData;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class CheckInHistoryAdapter extends ArrayAdapter<CheckInData> {

    private Context context;
    private LayoutInflater inflater;
    private DatabaseHandler db;

    public CheckInHistoryAdapter(Context context, ArrayList<CheckInData> arrayList) {
        super(context, R.layout.row_check_in_list, arrayList);
        this.context = context;
        inflater = LayoutInflater.from(context);
        // A new handler is made for each adapter; getView uses it to turn each record's creator id
        // into a user name.
        db = new DatabaseHandler(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder viewHolder;

        // A recycled row already has its holder in its tag, so neither inflation nor a font load
        // is needed for it.
        if (view != null) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            // Inflated without attaching to parent, as a list row must be; the list adds it
            // itself.
            view = inflater.inflate(R.layout.row_check_in_list, parent, false);
            viewHolder = new CheckInHistoryAdapter.ViewHolder(view);
            view.setTag(viewHolder);
        }
        // The name is looked up in the local database on every bind, not cached, so scrolling
        // repeats the query for each visible row.
        viewHolder.tvUserName.setText(Html.fromHtml("<b>" + db.getUserName(getItem(position).getCreatedBy()) + "<b>"));
        viewHolder.tvDate.setText(UIUtils.getFormattedDateFromUTC(getItem(position).getCreatedTime(), context));
        // The check-in and check-out times use the time-only formatter, while the row's date comes
        // from the creation time on the line above.
        viewHolder.tvCheckIn.setText(Html.fromHtml("<b>Check-IN Time: </b>" + UIUtils.getFormattedTimeFromUTC(getItem(position).getCheckInTime(), context)));
        viewHolder.tvCheckOut.setText(Html.fromHtml("<b>Check-OUT Time: </b>" + UIUtils.getFormattedTimeFromUTC(getItem(position).getCheckOutTime(), context)));
        return view;
    }

    /**
     * Fields are filled by ButterKnife from the row layout; each holder stays tied to one row view
     * through that view's tag.
     */
    class ViewHolder {

        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_check_in_time)
        TextView tvCheckIn;
        @BindView(R.id.tv_check_out_time)
        TextView tvCheckOut;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // The font is read from assets each time a holder is created, which happens only when
            // a new row is inflated.
            Typeface tf = Typeface.createFromAsset(context.getAssets(),
                    "fonts/Roboto-Regular.otf");
            // The row is not attached yet, so getRootView returns the row itself, and its root
            // must be a ViewGroup for this cast to succeed.
            UIUtils.setAppFont((ViewGroup) view.getRootView(), tf);
        }
    }
}
