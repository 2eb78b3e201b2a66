/*
 * Displays one cold-call follow-up passed as a serializable ColdCall under the "FollowupDetail"
 * extra. onCreate sets the layout and calls init, which sets the bold section titles and hands the
 * object to setColdCallDetails. That method sets the title from the series prefix and postfix,
 * picks an interaction icon, fills the date, customer, mobile and product category, and hides the
 * reminder and remark sections when they have no value. The back item finishes the activity, and
 * the home item opens HomeActivity with a destination chosen by the session's role ID.
 */
package bigbang.mobapp.supersales;

import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bigbang.mobapp.supersales.results.ColdCall;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;

public class ColdCallFollowupDetailActivity extends BaseActivity {

    /**
     * These fields are filled by ColdCallFollowupDetailActivity_ViewBinding; txtProCatTitle is
     * bound but never written in this class.
     */
    @BindView(R.id.img_interaction)
    ImageView imgInteraction;
    @BindView(R.id.txt_pro_cat)
    TextView txtProCat;
    @BindView(R.id.txt_date)
    TextView txtDate;
    @BindView(R.id.txt_customer_h)
    TextView txtCustomerTitle;
    @BindView(R.id.txt_customer)
    TextView txtCustomer;
    @BindView(R.id.txt_pro_cat_title)
    TextView txtProCatTitle;
    @BindView(R.id.txt_reminder_h)
    TextView txtReminderTitle;
    @BindView(R.id.txt_reminder)
    TextView txtReminder;
    @BindView(R.id.txt_remark_title)
    TextView txtRemarkTitle;
    @BindView(R.id.txt_remark)
    TextView txtRemark;
    @BindView(R.id.txt_customer_mobile)
    TextView txt_customer_mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coldcall_followup_detail);

        // This title stays only if no ColdCall arrives; setColdCallDetails replaces it otherwise.
        setActionBarDetail("Followup Detail");

        hideKeyboard();

        init();
    }

    private void init() {
        txtCustomerTitle.setText(Html.fromHtml("<b>Customer</b>"));
        txtRemarkTitle.setText(Html.fromHtml("<b>Remarks</b>"));
        txtReminderTitle.setText(Html.fromHtml("<b>Reminder Time</b>"));

        // A missing extra yields null, which leaves the layout's default contents untouched.
        ColdCall coldCallDetail = (ColdCall) getIntent().getSerializableExtra("FollowupDetail");
        setColdCallDetails(coldCallDetail);
    }

    private void setColdCallDetails(ColdCall coldCallDetail) {
        if (coldCallDetail != null) {
            // Any exception from a getter, the database lookup or date formatting is printed, and
            // the fields not yet set keep their layout values.
            try {
                // Prefix and postfix are joined with no separator, so "CC" and "15" give "ColdCall
                // No. CC15".
                setActionBarDetail("ColdCall No. " + coldCallDetail.getSeriesPrefix() + coldCallDetail.getSeriesPostfix());

                // Interaction IDs 1 to 5 each select one drawable; any other value hides the image
                // entirely.
                if (coldCallDetail.getInteractionID() == 1) {
                    imgInteraction.setImageResource(R.drawable.lead_call);
                } else if (coldCallDetail.getInteractionID() == 2) {
                    imgInteraction.setImageResource(R.drawable.lead_meeting);
                } else if (coldCallDetail.getInteractionID() == 3) {
                    imgInteraction.setImageResource(R.drawable.lead_sms);
                } else if (coldCallDetail.getInteractionID() == 4) {
                    imgInteraction.setImageResource(R.drawable.lead_email);
                } else if (coldCallDetail.getInteractionID() == 5) {
                    imgInteraction.setImageResource(R.drawable.lead_whatsapp);
                } else {
                    imgInteraction.setVisibility(View.GONE);
                }

                txtDate.setText(UIUtils.getMonthNDayFromUTC(coldCallDetail.getLastMdofiedTime()));
                txtCustomer.setText(coldCallDetail.getCustomerName());
                txt_customer_mobile.setText("Mobile No: " + coldCallDetail.getCustomerMobileNo());

                // The category name comes from the local database by ID rather than from the
                // ColdCall object.
                txtProCat.setText(db.getProductCatName(coldCallDetail.getProductCatID()));
                // A reminder value of 0 hides the divider, title and value of the reminder section
                // together.
                if (coldCallDetail.getReminder() == 0) {
                    findViewById(R.id.view_reminder).setVisibility(View.GONE);

                    txtReminderTitle.setVisibility(View.GONE);
                    txtReminder.setVisibility(View.GONE);
                } else {
                    // Date and time are formatted separately from the same UTC value and joined
                    // with a comma.
                    txtReminder.setText(UIUtils.getFormattedDateFromUTC(coldCallDetail.getReminderTime(), getApplicationContext()) + ", " +
                            UIUtils.getFormattedTimeFromUTC(coldCallDetail.getReminderTime(), getApplicationContext()));
                }

                // Null or empty remarks hide both the remark text and its title.
                if (coldCallDetail.getRemarks() != null && coldCallDetail.getRemarks().length() > 0) {
                    txtRemark.setText(coldCallDetail.getRemarks());
                } else {
                    txtRemark.setVisibility(View.GONE);
                    txtRemarkTitle.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_home:
                // Role 9 goes to "report", roles 5 to 7 to "dashboard" and role 8 to "salesplan";
                // other roles do nothing, but the item still counts as handled.
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);
                } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
                    startActivity("goto", "dashboard", HomeActivity.class);
                } else if (session.getRoleID() == 8) {
                    startActivity("goto", "salesplan", HomeActivity.class);
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
