/*
 * Shows the full record of one planned-visit follow-up that arrives as a serialized intent extra,
 * filling a fixed set of bound views. onCreate sets the layout and title, then init bolds the
 * section headings and passes the PlannedVisitData to setVisitDetails. That method fills the
 * title, action icon, customer, contact, address, dates, conclusion and product rows. It resolves
 * IDs through db for visit type 1 and reads the embedded temporary customer for visit type 2. The
 * options menu closes the screen or jumps to a role-dependent section of HomeActivity.
 */
package bigbang.mobapp.supersales;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.VisitProductDIO;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;

import java.util.ArrayList;

import org.json.JSONObject;

public class VisitFollowupDetailActivity extends BaseActivity {

    /**
     * Container that receives one inflated row per product; it is emptied before each fill and
     * hidden when the visit has no products.
     */
    @BindView(R.id.view_products)
    LinearLayout viewProducts;

    /**
     * Icon picked from the next-action ID in setVisitDetails; for IDs without a mapping it keeps
     * whatever the layout supplies.
     */
    @BindView(R.id.img_next_action)
    ImageView imgNextAction;

    @BindView(R.id.txt_customer_h)
    TextView txtCustomerTitle;

    @BindView(R.id.txt_description_title)
    TextView txtDescriptionTitle;


    /**
     * Holds the contact's number, or turns INVISIBLE when the visit has no contact.
     */
    @BindView(R.id.txt_customer_contact)
    TextView txtCustContactNo;

    @BindView(R.id.txt_visit_next_action_h)
    TextView txtVisitNextActionTitle;

    @BindView(R.id.txt_customer_address)
    TextView tvCustAddress;

    @BindView(R.id.txt_visit_next_action)
    TextView txtNextAction;

    @BindView(R.id.txt_description)
    TextView txtDescription;

    @BindView(R.id.txt_date)
    TextView txtDate;

    @BindView(R.id.txt_contact)
    TextView txtContact;

    @BindView(R.id.txt_customer)
    TextView txtCustomer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_followup_detail);

        setActionBarDetail(getString(R.string.followup_details));

        hideKeyboard();

        init();
    }

    private void init() {
        txtCustomerTitle.setText(Html.fromHtml("<b>"+getString(R.string.customer)+"</b>"));
        txtDescriptionTitle.setText(Html.fromHtml("<b>"+getString(R.string.description)+"</b>" ));
        txtVisitNextActionTitle.setText(Html.fromHtml("<b>"+getString(R.string.meeting_time)+"</b>"));

        // The extra key must match the one the launching screen uses; if the extra is missing, the
        // cast yields null and setVisitDetails leaves every view at its layout default.
        setVisitDetails((PlannedVisitData)getIntent().getSerializableExtra("FollowupDetail"));

    }

    private void setVisitDetails(PlannedVisitData visitDetails){
        if(visitDetails != null){
            // Any exception in the steps below, such as a JSON error while reading the currency
            // code, aborts the rest of the fill and is only logged, so views after the failing
            // step keep their defaults.
            try {

                // The title is the visit_no text followed directly by prefix and postfix with no
                // separator; prefix "V-" and postfix "12" append "V-12".
                setActionBarDetail(getString(R.string.visit_no) + visitDetails.getSeriesPrefix() + visitDetails.getSeriesPostfix());

                // Each handled next-action ID picks one drawable; ID 5 and any unlisted value
                // leave the image untouched.
                if(visitDetails.getNextActionID() == 1){
                    imgNextAction.setImageResource(R.drawable.lead_call);
                }else if(visitDetails.getNextActionID() == 2){
                    imgNextAction.setImageResource(R.drawable.lead_meeting);
                }else if(visitDetails.getNextActionID() == 3){
                    imgNextAction.setImageResource(R.drawable.lead_email);
                }else if(visitDetails.getNextActionID() == 4){
                    imgNextAction.setImageResource(R.drawable.lead_sms);
                }else if(visitDetails.getNextActionID() == 6){
                    imgNextAction.setImageResource(R.drawable.lead_order);
                }

                // Type 1 visits refer to stored customer, contact and address records by ID and
                // resolve them through db; type 2 carries its customer inline; any other type
                // leaves these views unset.
                if(visitDetails.getVisitTypeID() == 1) {
                    // A contact ID of 0 shows the no-contact label; INVISIBLE rather than GONE
                    // keeps the number's slot so the layout does not shift.
                    if (visitDetails.getContactID() == 0) {
                        txtContact.setText(Html.fromHtml("<b>" + getString(R.string.no_contact) + "</b>"));
                        txtCustContactNo.setVisibility(View.INVISIBLE);
                    } else {
                        txtContact.setText(Html.fromHtml("<b>" + db.getContactName(visitDetails.getContactID()) + "</b>"));
                        txtCustContactNo.setText(db.getCustomerContactNo(visitDetails.getContactID()));
                    }

                    txtCustomer.setText(Html.fromHtml("" + db.getCustomerName(visitDetails.getCustomerID())));

                    // The null check must come first because the ID is a boxed Integer and
                    // comparing null with 0 would throw on unboxing; a null, zero or unresolved
                    // address hides the line.
                    if(visitDetails.getAddressMasterID() != null && visitDetails.getAddressMasterID() > 0){
                        AddressData addressObj = db.getAddress(visitDetails.getAddressMasterID());
                        if (addressObj != null) {
                            tvCustAddress.setText(Html.fromHtml("<b>" + getString(R.string.addresswothsemicolon) + "</b> " + addressObj.getAddressLine1() + ", " + addressObj.getAddressLine2() + ", " + addressObj.getCity() + "-" + addressObj.getPincode() + ", " + addressObj.getState() + ", " + addressObj.getCountry()));
                        }
                        else
                            tvCustAddress.setVisibility(View.GONE);
                    }else
                        tvCustAddress.setVisibility(View.GONE);
                }
                else if(visitDetails.getVisitTypeID() == 2) {
                    // Without a temporary customer object nothing in this branch is filled, so
                    // customer, contact and address keep their layout text.
                    if(visitDetails.getTempCustomerObj() != null) {
                        txtCustomer.setText(Html.fromHtml("" + visitDetails.getTempCustomerObj().getCustomerName()));
                        tvCustAddress.setText(Html.fromHtml("<b>" + getString(R.string.addresswothsemicolon) + "</b> "+visitDetails.getTempCustomerObj().getAddress()));
                        // First and last name are joined by a space and trimmed, so "Ann" and ""
                        // give "Ann"; only when both are blank is the length 0 and the no-contact
                        // branch taken.
                        if((visitDetails.getTempCustomerObj().getContactFirstName() + " " + visitDetails.getTempCustomerObj().getContactLastName()).trim().length() > 0){
                            txtContact.setText(Html.fromHtml("<b>" + (visitDetails.getTempCustomerObj().getContactFirstName() + " " + visitDetails.getTempCustomerObj().getContactLastName()).trim() + "</b>"));
                            txtCustContactNo.setText(visitDetails.getTempCustomerObj().getContactNo());
                        }else{
                            txtContact.setText(Html.fromHtml("<b>" + getString(R.string.no_contact) + "</b>"));
                            txtCustContactNo.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                // The header date comes from the created time, not from the next-action time.
                txtDate.setText(UIUtils.getMonthNDayFromUTC(visitDetails.getCreatedTime()));

                // Date and time are both derived from the same UTC string and joined as date,
                // comma, time; a null or empty value leaves the field as the layout has it.
                if(visitDetails.getNextActionTime() != null && visitDetails.getNextActionTime().length() > 0) {
                    txtNextAction.setText(UIUtils.getFormattedDateFromUTC(visitDetails.getNextActionTime(), getApplicationContext()) + ", " + UIUtils.getFormattedTimeFromUTC(visitDetails.getNextActionTime(), getApplicationContext()));
                }

                // Heading and text are shown or hidden together, so a blank conclusion leaves no
                // heading without a body.
                if (visitDetails.getConclusion() != null && visitDetails.getConclusion().length() > 0) {
                    txtDescription.setVisibility(View.VISIBLE);
                    txtDescriptionTitle.setVisibility(View.VISIBLE);
                    txtDescription.setText(Html.fromHtml("" + visitDetails.getConclusion()));
                } else {
                    txtDescription.setVisibility(View.GONE);
                    txtDescriptionTitle.setVisibility(View.GONE);
                }

                ArrayList<VisitProductDIO> productsList = visitDetails.getProductsList();
                if(productsList != null && productsList.size() > 0){
                    viewProducts.setVisibility(View.VISIBLE);
                    // Clearing first keeps a repeated fill from stacking duplicate rows.
                    viewProducts.removeAllViews();
                    for(int i = 0;i < productsList.size();i++){
                        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // With a null parent the row root's XML layout params are not applied when
                        // it is added to the container.
                        View row = layoutInflater.inflate(R.layout.row_lead_product, null);
                        TextView txtProductName = (TextView)row.findViewById(R.id.txt_product_name);
                        TextView txtProductQty = (TextView)row.findViewById(R.id.txt_product_qty);
                        TextView txtProductPrice = (TextView)row.findViewById(R.id.txt_product_price);
                        // The name is looked up by product ID through db; the empty-string prefix
                        // turns it, and the quantity below, into text.
                        txtProductName.setText(""+db.getProductName(productsList.get(i).getProductID()));
                        txtProductQty.setText(""+productsList.get(i).getQuantity());
                        // The currency code is parsed from the session's company JSON for every
                        // row; a missing currCode key throws, ends the loop through the outer
                        // catch and leaves later rows out.
                        txtProductPrice.setText(new JSONObject(session.getCompanyDetail()).getString("currCode")+" "+productsList.get(i).getBudget());

                        viewProducts.addView(row);
                    }
                }else{
                    viewProducts.setVisibility(View.GONE);
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow only closes this screen, returning to whatever launched it.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        else if (id == R.id.action_home) {
            // The home action picks a HomeActivity destination from the session's role ID; any
            // other role starts nothing, yet the event is still reported as handled.
            if (session.getRoleID() == 9)
                startActivity("goto", "report", HomeActivity.class);
            else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7)
                startActivity("goto", "dashboard", HomeActivity.class);
            else if(session.getRoleID() == 8)
                startActivity("goto", "salesplan", HomeActivity.class);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
