/*
 * Shows one follow-up from the daily sales plan. onCreate reads a DailySalesPlanData passed in the
 * intent under "FollowupDetail", loads four string-array resources and starts setDetails. That
 * task shows a blocking progress dialog, then posts a runnable that fills the bound views from the
 * plan data and the inherited db lookups, and dismisses the dialog at the end. The action bar's
 * back item closes the screen. The home action opens HomeActivity with a "goto" value chosen from
 * the session role ID.
 */
package bigbang.mobapp.supersales;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bigbang.mobapp.supersales.results.DailySalesPlanData;
import bigbang.mobapp.supersales.results.rest.AsyncAPICommons;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;

public class LeadFollowupDetailActivity extends BaseActivity {

    @BindView(R.id.txt_date)
    TextView txtDate;
    @BindView(R.id.txt_lead_id)
    TextView txtLeadID;
    @BindView(R.id.txt_customer)
    TextView txtCustomer;
    @BindView(R.id.txt_contact)
    TextView txtContact;
    @BindView(R.id.txt_customer_contact)
    TextView txtContactNo;
    @BindView(R.id.txt_lead_source)
    TextView txtLeadSource;
    @BindView(R.id.txt_customer_orientation)
    TextView txtCustOrientation;

    @BindView(R.id.imageView_lead_type)
    ImageView imgLeadType;

    /**
     * Shows the next-action icon; the binder checks this same ImageView type against the layout.
     */
    @BindView(R.id.txt_lead_next_action)
    ImageView imgNextAction;
    @BindView(R.id.txt_next_action_time)
    TextView txtActionDate;
    @BindView(R.id.view_products)
    LinearLayout viewProducts;
    @BindView(R.id.txt_order_exp_date)
    TextView txtOrderExpDate;

    /**
     * Created fresh in each setDetails run and dismissed by that run's onPostExecute.
     */
    private ProgressDialog pDialog;
    private DailySalesPlanData leadSalesPlanData;
    private String[] custOrienArray, nextActionArray, leadTypeArray, custTypeArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_followup_detail);
        setActionBarDetail("Followup Detail");
        // This is null when the caller put no Serializable under this key; the runnable's catch
        // block then logs the exception and the views stay as laid out.
        leadSalesPlanData = (DailySalesPlanData) getIntent().getSerializableExtra("FollowupDetail");

        custOrienArray = getResources().getStringArray(R.array.cust_orientation_array);
        leadTypeArray = getResources().getStringArray(R.array.lead_type_array);
        nextActionArray = getResources().getStringArray(R.array.next_action_array);
        custTypeArray = getResources().getStringArray(R.array.company_type_array);

        new setDetails().execute();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_home:
                // Roles 9, 5 to 7, and 8 each open HomeActivity on a different "goto" target. Any
                // other role starts nothing, but the item is still reported as handled.
                if (session.getRoleID() == 9)
                    startActivity("goto", "report", HomeActivity.class);
                else if (session.getRoleID() == 5 || session.getRoleID() == 6 ||
                        session.getRoleID() == 7)
                    startActivity("goto", "dashboard", HomeActivity.class);
                else if (session.getRoleID() == 8)
                    startActivity("goto", "salesplan", HomeActivity.class);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public class setDetails extends AsyncAPICommons {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(LeadFollowupDetailActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            pDialog.setTitle("SuperSales");
            pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
            pDialog.setIndeterminate(false);
            // Not cancelable, so the user cannot back out while it shows; only onPostExecute
            // removes it.
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... arg0) {

            // Every view write is posted through runOnUiThread because views may only be touched
            // on the main thread; doInBackground returns as soon as the runnable is posted.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // txtDate gets only the date part of the next-action time; txtActionDate
                        // below shows the same instant as date and time.
                        txtDate.setText(UIUtils.getFormattedDateFromUTC(
                                leadSalesPlanData.getNextActionTime(), getApplicationContext()));
                        txtLeadID.setText(Html.fromHtml("<b>" + "Lead ID: " + leadSalesPlanData.getModuleID() + "</b>"));
                        // Concatenating with an empty string turns any value into a String, so a
                        // null name would be shown as the text "null".
                        txtCustomer.setText(Html.fromHtml(UIUtils.convertFromUTF(
                                "" + leadSalesPlanData.getCheckInCustomerName())));
                        // The name is shown only when the contact ID is positive and the stored
                        // name is non-empty; otherwise the no-contact string is used. A null
                        // contact ID throws while unboxing, and the catch below handles it.
                        if (leadSalesPlanData.getContactID() > 0 &&
                                db.getContactName(leadSalesPlanData.getContactID()).length() > 0)
                            txtContact.setText(UIUtils.convertFromUTF((db.getContactName(leadSalesPlanData.getContactID().intValue()))));
                        else txtContact.setText(getString(R.string.no_contact));
                        // This is set outside the branch above, so the number lookup runs even
                        // when the contact ID is zero.
                        txtContactNo.setText("" + db.getContactNumber(leadSalesPlanData.getContactID().intValue()));
                        // IDs 1 to 4 pick the call, meeting, email and SMS icons; any other ID
                        // leaves whatever image the layout set.
                        if (leadSalesPlanData.getNextActionID() == 1) {
                            imgNextAction.setImageResource(R.drawable.lead_call);
                        } else if (leadSalesPlanData.getNextActionID() == 2) {
                            imgNextAction.setImageResource(R.drawable.lead_meeting);
                        } else if (leadSalesPlanData.getNextActionID() == 3) {
                            imgNextAction.setImageResource(R.drawable.lead_email);
                        } else if (leadSalesPlanData.getNextActionID() == 4) {
                            imgNextAction.setImageResource(R.drawable.lead_sms);
                        }
                        txtActionDate.setText(UIUtils.getFormattedDateFromUTC(
                                leadSalesPlanData.getNextActionTime(), getApplicationContext())
                                + " " + UIUtils.getFormattedTimeFromUTC(
                                leadSalesPlanData.getNextActionTime(), getApplicationContext()));
                    } catch (Exception e) {

                        // An exception stops the rest of the runnable, so views after the failing
                        // line keep their previous content.
                        Log.e("LeadFollowup", "api exp==" + e);
                    }
                }
            });

            return null;
        }

        @Override
        protected void onPostExecute(String response) {

            // Dismiss the progress dialog
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
        }
    }
}
