/*
 * Shows one row per user in an order report, with the user's name, the number of generated orders,
 * and the total amount prefixed by a currency code. The currency code is read once, in the
 * constructor, from the company detail JSON held by SessionManager. Each row's name color comes
 * from its color code and also decides the tap action: codes 1 and 3 open a daily report activity,
 * and code 2 hands the user id back to the owning fragment. Rows alternate background colors, and
 * the last row in the list is drawn grey and bold.
 */
package bigbang.mobapp.supersales.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import bigbang.mobapp.supersales.DailyReportActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.fragments.OrderReportFragment;
import bigbang.mobapp.supersales.results.OrderReportData;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import org.json.JSONObject;

public class OrderReportAdapter extends ArrayAdapter<OrderReportData> {
    private Context context;
    /**
     * Kept so that getView can tell which position is the last row.
     */
    private ArrayList<OrderReportData> list;
    private LayoutInflater inflater;
    private OrderReportFragment orFragment;
    SessionManager session;
    /**
     * Default code shown before every amount; it stays in use when the company JSON is missing,
     * cannot be parsed or lacks currCode.
     */
    String currCode = "INR";

    public OrderReportAdapter(Context context, ArrayList<OrderReportData> list, OrderReportFragment orFragment) {
        super(context, R.layout.row_order_report, list);
        this.context = context;
        this.list = list;
        this.orFragment = orFragment;
        inflater = LayoutInflater.from(context);
        session = new SessionManager(context);
        try {
            JSONObject companyObject = new JSONObject(session.getCompanyDetail());
            // Any failure while reading the company detail is only printed, so the adapter is
            // still built with the default code.
            currCode = companyObject.getString("currCode");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class ViewHolder {
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.tv_generated_order)
        TextView tvGeneratedOrder;
        @BindView(R.id.tv_total_amount)
        TextView tvTotalAmount;
        Typeface defaultTypeface;

        /**
         * Binds the fields, applies the Roboto font to the whole view tree of the row's root, and
         * only then records the name's typeface. This way defaultTypeface holds the app font
         * rather than the layout's font.
         */
        public ViewHolder(View root) {
            ButterKnife.bind(this, root);
            Typeface ttf = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.otf");
            UIUtils.setAppFont((ViewGroup) root.getRootView(), ttf);
            defaultTypeface = tvUserName.getTypeface();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows carry their holder in the view tag; new rows are inflated and tagged so
        // that later calls can reuse them.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.row_order_report, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        final OrderReportData data = getItem(position);
        holder.tvUserName.setText(data.getUserName());
        // For example, a count of 5 is displayed as "5 Orders".
        holder.tvGeneratedOrder.setText(data.getGeneratedSalesOrder() + " Orders");

        // The amount is converted to double and formatted with the pattern #,###, then shown after
        // the currency code and a space.
        holder.tvTotalAmount.setText(currCode + " " + UIUtils.customDecimalConverter("#,###", data.getTotalAmount().doubleValue()));

        // Codes 1, 2 and 3 pick green, the app color and grey for the name text.
        if (data.getColorCode() == 1) {
            holder.tvUserName.setTextColor(context.getResources().getColor(R.color.app_green_color));
        } else if (data.getColorCode() == 2) {
            holder.tvUserName.setTextColor(context.getResources().getColor(R.color.app_colour));
        } else if (data.getColorCode() == 3) {
            holder.tvUserName.setTextColor(context.getResources().getColor(R.color.grey));
        }

        /**
         * Go to user's daily report
         */
        holder.tvUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set again on every bind, so it always acts on this row's data. A
                // daily report opens only for a positive user id, and it carries the date, userID
                // and roleID extras.
                if (data.getColorCode() == 1 || data.getColorCode() == 3) {
                    //Daily Report
                    if (data.getUserID() > 0) {
                        Intent reportIntent = new Intent(context, DailyReportActivity.class);
                        reportIntent.putExtra("date", data.getForDate());
                        reportIntent.putExtra("userID", data.getUserID());
                        reportIntent.putExtra("roleID", data.getRoleID());
                        context.startActivity(reportIntent);
                    }
                } else if (data.getColorCode() == 2) {
                    // Hierarchy
                    orFragment.itemClick(data.getUserID());
                }
            }
        });

        //Setting Row color
        if (position % 2 == 0) {
            // Even positions get list_item_bg and odd ones list_white, so for example positions 0
            // and 2 share a color while 1 is white.
            convertView.setBackgroundResource(R.color.list_item_bg);
        } else {
            convertView.setBackgroundResource(R.color.list_white);
        }

        //Setting Last row.
        try {
            // The last row is always drawn grey and bold, overriding its color code. Earlier rows
            // get the row's default typeface back.
            if (position == list.size() - 1) {
                holder.tvUserName.setTextColor(context.getResources().getColor(R.color.grey));
                holder.tvUserName.setTypeface(null, Typeface.BOLD);

            } else {
                // Needed because a recycled view may last have shown the bold last row.
                holder.tvUserName.setTypeface(holder.defaultTypeface);
            }
        } catch (Exception e) {
            Log.e("Order Report", "exp == " + e);
        }

        return convertView;
    }
}
