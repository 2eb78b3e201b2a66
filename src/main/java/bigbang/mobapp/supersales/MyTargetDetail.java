/*
 * Shows one sales target passed in by the caller, as a detail screen. onCreate inflates the
 * layout, then writes bold captions into the eight "_h" header views. It then reads a SalesTarget
 * from the launching Intent's "value" extra and turns its numeric codes into readable text for the
 * value views. The options menu offers back navigation and a home action whose destination depends
 * on the session's role ID.
 */
package bigbang.mobapp.supersales;

import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import bigbang.mobapp.supersales.results.SalesTarget;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;

public class MyTargetDetail extends BaseActivity
{
    /**
     * These fields stay null until a MyTargetDetail_ViewBinding is built against the inflated
     * layout; onCreate uses them right after setContentView, so binding has to happen in between.
     */
    @BindView(R.id.txt_time_period)
    TextView tvTimePeriod;
    @BindView(R.id.txt_recurring)
    TextView tvRecurring;
    @BindView(R.id.txt_start_date)
    TextView tvStartDate;
    @BindView(R.id.txt_end_date)
    TextView tvEndDate;
    @BindView(R.id.txt_target_type)
    TextView tvTargetType;
    @BindView(R.id.txt_target)
    TextView tvTarget;
    @BindView(R.id.txt_incentive)
    TextView tvIncentive;
    @BindView(R.id.txt_products)
    TextView tvProducts;

    /**
     * The "_h" views hold the captions. The views without the suffix hold the values for the same
     * rows.
     */
    @BindView(R.id.txt_time_period_h)
    TextView txt_time_period_h;
    @BindView(R.id.txt_recurring_h)
    TextView txt_recurring_h;
    @BindView(R.id.txt_start_date_h)
    TextView txt_start_date_h;
    @BindView(R.id.txt_end_date_h)
    TextView txt_end_date_h;
    @BindView(R.id.txt_target_type_h)
    TextView txt_target_type_h;
    @BindView(R.id.txt_target_h)
    TextView txt_target_h;
    @BindView(R.id.txt_incentive_h)
    TextView txt_incentive_h;
    @BindView(R.id.txt_products_h)
    TextView txt_products_h;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_target);

       setActionBarDetail("My Target Detail");

       // The captions are fixed strings, and Html.fromHtml only serves to render the <b> tags as
       // bold text.
       txt_time_period_h.setText(Html.fromHtml("<b>Time Period</b>"));
       txt_recurring_h.setText(Html.fromHtml("<b>Recurring</b>"));
       txt_start_date_h.setText(Html.fromHtml("<b>Start Date</b>"));
       txt_end_date_h.setText(Html.fromHtml("<b>End Date</b>"));
       txt_target_type_h.setText(Html.fromHtml("<b>Target Type</b>"));
       txt_target_h.setText(Html.fromHtml("<b>Target</b>"));
       txt_incentive_h.setText(Html.fromHtml("<b>Incentive</b>"));
       txt_products_h.setText(Html.fromHtml("<b>Products</b>"));


       Bundle bundle = getIntent().getExtras();
       // Without the extra, the screen shows only the captions, and every value view keeps
       // whatever text the layout gives it.
       if (bundle != null && bundle.containsKey("value"))
       {
           SalesTarget target = (SalesTarget) bundle.getSerializable("value");
           // Time-period codes 1 to 5 map to Daily through Yearly; for example, code 3 shows
           // "Monthly". Any other code leaves tvTimePeriod unchanged.
           switch (target.getTimeperiodID()) {
               case 1:
                   tvTimePeriod.setText(Html.fromHtml("Daily"));
                   break;
               case 2:
                   tvTimePeriod.setText(Html.fromHtml("Weekly"));
                   break;
               case 3:
                   tvTimePeriod.setText(Html.fromHtml("Monthly"));
                   break;
               case 4:
                   tvTimePeriod.setText(Html.fromHtml("Quarterly"));
                   break;
               case 5:
                   tvTimePeriod.setText(Html.fromHtml("Yearly"));
                   break;
           }

           // Any non-zero recurring flag counts as "Yes", so 1 and -1 both show "Yes" and only 0
           // shows "No".
           if (target.getRecuring() != 0) {
               tvRecurring.setText(Html.fromHtml("Yes"));
           } else {
               tvRecurring.setText(Html.fromHtml("No"));
           }

           // The "" + prefix turns whatever getDateFromUTCWithGMT returns into a String before
           // HTML parsing.
           tvStartDate.setText(Html.fromHtml(""+ UIUtils.getDateFromUTCWithGMT(getApplicationContext(),target.getStartDate())));
           tvEndDate.setText(Html.fromHtml(""+ UIUtils.getDateFromUTCWithGMT(getApplicationContext(),target.getEndDate())));

           // Type 2 reads the quantity getters and type 1 reads the value getters, so target and
           // incentive always come from the same pair. Any other type ID leaves the type, target
           // and incentive views unchanged.
           if (target.getTargetTypeID() == 2) {
               tvTargetType.setText(Html.fromHtml("Quantity"));
               tvTarget.setText(Html.fromHtml(""+ target.getTargetQuantity()));
               tvIncentive.setText(Html.fromHtml(""+ target.getIncentiveQuantity()));
           } else if (target.getTargetTypeID() == 1) {
               tvTargetType.setText(Html.fromHtml("Value"));
               tvTarget.setText(Html.fromHtml(""+ target.getTargetValue()));
               tvIncentive.setText(Html.fromHtml(""+ target.getIncentiveValue()));
           }
           // getProducts needs a Context, and it gets the application context rather than the
           // activity.
           tvProducts.setText(Html.fromHtml(""+ target.getProducts(getApplicationContext())));
       }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {

        // Unlike NotificationsActivity, this screen never removes action_home, so the item stays
        // visible for every role.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_home:
                // Role 9 goes to "report", roles 5, 6 and 7 go to "dashboard", and role 8 goes to
                // "salesplan". Any other role starts nothing, but the event is still reported as
                // handled.
                if (session.getRoleID()==9) startActivity("goto", "report", HomeActivity.class);
                else if (session.getRoleID()==5||session.getRoleID()==6||session.getRoleID()==7)
                    startActivity("goto","dashboard", HomeActivity.class);
                else if (session.getRoleID()==8) startActivity("goto","salesplan", HomeActivity.class);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
