package bigbang.mobapp.supersales;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import bigbang.mobapp.supersales.adapter.HintAdapter;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.CustomerVendorsContacts;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.VisitProductDIO;
import bigbang.mobapp.supersales.results.rest.AsyncAPICommons;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import java.util.ArrayList;
import java.util.HashMap;

import org.joda.time.DateTime;

/**
 * Screen for creating or editing a planned visit; the edit path is filled from the
 * PlannedVisitData passed in the intent extra "visit_detail".
 */
public class AddPlannedVisitActivity extends BaseActivity implements View.OnClickListener {

    private CustomerVendorResult selectedCustomer;
    private ArrayList<CustomerVendorResult> customerList;
    private ArrayList<CustomerVendorsContacts> contactList;
    private ArrayList<LeadListResult> leadList;
    private ArrayList<AddressData> addressDataList;
    private HintAdapter addressAdapter;
    private int seriesPostfix;
    private int assignTo;
    private Integer addressLocalId;
    private int orgAssignee;
    /**
     * leadID and custID are static, so their values are shared by every instance of this activity
     * and outlive any one screen.
     */
    public static Integer leadID;
    private Integer addressID;
    public static Integer custID;
    private DateTime actionDate;
    private ProgressDialog pDialog;
    private String productName;
    private boolean isCustSelected;
    private ArrayList<HashMap<String, String>> cartProducts;

    @BindView(R.id.ll_visit_product)
    LinearLayout container;
    @BindView(R.id.etxt_next_action_date)
    EditText eTxtActionDate;
    @BindView(R.id.etxt_next_action_time)
    EditText eTxtActionTime;
    @BindView(R.id.etxt_description)
    EditText eTxtDescription;
    @BindView(R.id.rgCustomer)
    RadioGroup rgCustomer;
    @BindView(R.id.spin_cust_address)
    Spinner spinAddress;
    @BindView(R.id.spin_select_contact)
    Spinner spinContact;
    @BindView(R.id.spin_lead)
    Spinner spinLead;
    @BindView(R.id.tbtn_visit)
    Switch tbtnVisit;
    @BindView(R.id.tv_assignee)
    AutoCompleteTextView txtAssignee;
    @BindView(R.id.txt_cust_select)
    AutoCompleteTextView txtCustomerSelect;
    @BindView(R.id.txt_lead_select)
    TextView txtLeadSelect;

    // Loads an existing planned visit into the form: lead, customer, address, contact,
    // description, next action and product rows.
    public class setVisitDetail extends AsyncAPICommons {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(AddPlannedVisitActivity.this, 5);
            pDialog.setTitle(getString(R.string.app_name));
            pDialog.setMessage(Html.fromHtml("<b>" + getString(R.string.connecting_to_server) + "</b>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {

            // All the form filling runs on the UI thread, so the background thread only posts this
            // Runnable and returns at once. onPostExecute is also delivered on the UI thread,
            // after this Runnable has been queued.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final PlannedVisitData response = (PlannedVisitData) getIntent().getSerializableExtra("visit_detail");
                    // With no "visit_detail" extra, nothing is filled in and setNextActionDate is
                    // not called either.
                    if (response != null) {
                        try {
                            setActionBarDetail(getString(R.string.visit_no)+response.getSeriesPostfix());
                            seriesPostfix = response.getSeriesPostfix();
                            Log.d("EditVisit","response=="+response);
                            // getLeadID is unboxed in the comparison below, so a null lead ID
                            // throws, and the catch at the end skips every remaining field.
                            leadID = response.getLeadID();
                            // A positive lead ID marks a lead visit: the switch is turned on, the
                            // customer and lead pickers are hidden, and only the text label shows
                            // the lead.
                            if (leadID>0) {
                                tbtnVisit.setChecked(true);
                                rgCustomer.setVisibility(View.GONE);
                                spinLead.setVisibility(View.GONE);
                                if (leadList!=null && leadList.size() > 0) {
                                    for (int i = 0; i < leadList.size(); i++) {
                                        // IDs are compared with intValue because == on two Integer
                                        // objects compares references and fails for values outside
                                        // the small cached range.
                                        if (leadList.get(i).getID().intValue() == leadID.intValue()) {
                                            // The label reads "ID: " + prefix + postfix + ", " +
                                            // customer name. For example, prefix "LD", postfix 12
                                            // and customer "Acme" give "ID: LD12, Acme".
                                            txtLeadSelect.setText("ID: "+leadList.get(i).getSeriesPrefix()+leadList.get(i).getSeriesPostfix()+", "+leadList.get(i).getCustomerName());
                                            break;
                                        }
                                    }
                                }
                            }
                            // The visit type is fixed once an existing visit is loaded, whether or
                            // not it is a lead visit.
                            tbtnVisit.setClickable(false);
                            addressID = response.getAddressMasterID();
                            addressLocalId = response.getAddressLocalID();
                            assignTo = response.getReAssigned();
                            // assignTo and orgAssignee both start from the same re-assigned user
                            // ID.
                            orgAssignee = response.getReAssigned();
                            // Zero or less means no assignee, and the assignee field is left
                            // empty.
                            if (assignTo > 0) {
                                txtAssignee.setText(db.getUserName(assignTo) + "");
                            }
                            if (customerList != null) {
                                // When custom tagging is not 3, the customer is matched against
                                // the whole list. When it is 3, the customer is only filled in if
                                // db.isCustomerMapped accepts it.
                                if (setting.getCustomTagging()!=3) {
                                    for (int j = 0; j < customerList.size(); j++) {
                                        if (response.getCustomerID().intValue() == customerList.get(j).getID().intValue()) {
                                            // Item j of the adapter is taken to be the same
                                            // customer as customerList.get(j), so the adapter must
                                            // list customers in the same order. Passing false
                                            // avoids running the autocomplete filter.
                                            txtCustomerSelect.setText(txtCustomerSelect.getAdapter().getItem(j).toString(), false);
                                            isCustSelected = true;
                                            CustomerVendorResult customer = customerList.get(j);
                                            custID = customer.getID();
                                            selectedCustomer = new CustomerVendorResult();
                                            selectedCustomer = customer;
                                            addressDataList = new ArrayList<>();
                                            // The address list is replaced by the customer's
                                            // stored addresses. The placeholder "select address"
                                            // entry is then appended as the last row.
                                            addressDataList = db.getCustVenAddress(custID);
                                            Log.e("All Address", addressDataList + "");
                                            AddressData ad = new AddressData();
                                            ad.setAddressLine1(getString(R.string.select_address));
                                            addressDataList.add(ad);

                                            addressAdapter = new HintAdapter<AddressData>(AddPlannedVisitActivity.this, addressDataList, R.layout.custom_dropdown_text);
                                            addressAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                            spinAddress.setAdapter(addressAdapter);

                                            // addressID is unboxed here, so a null master address
                                            // ID throws into the outer catch. Zero or less leaves
                                            // the spinner at its default selection.
                                            if (addressID > 0) {
                                                if (addressDataList != null) {
                                                    for (int index = 0; index < addressDataList.size(); index++) {
                                                        // The IDs are compared through their decimal
                                                        // strings. A null getAddressID becomes "null" and
                                                        // parseInt throws.
                                                        if (Integer.parseInt(addressID + "") == Integer.parseInt(addressDataList.get(index).getAddressID() + "")) {
                                                            spinAddress.setSelection(index);
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                            // getStringExtra("Edit") must be present; a missing
                                            // extra throws here. Contacts are only loaded when not
                                            // editing, so in edit mode the contact match below
                                            // relies on contactList being filled already.
                                            if (!getIntent().getStringExtra("Edit").equalsIgnoreCase("yes")) {
                                                Log.d("AddVisit", "spinCust==" + custID);
                                                UIUtils.appendLogCsv("Add Visit", "Customer Selection", "Customer ID & Name = " + custID + " & " + customer.getName(), UIUtils.getCurrentTime(), getApplicationContext());
                                                getCustContacts();
                                            }
                                            // Only the first matching customer is used.
                                            break;
                                        }
                                    }
                                } else {
                                    if (db.isCustomerMapped(response.getCustomerID())) {
                                        for (int j = 0; j < customerList.size(); j++) {
                                            if (response.getCustomerID().intValue() == customerList.get(j).getID().intValue()) {
                                                txtCustomerSelect.setText(txtCustomerSelect.getAdapter().getItem(j).toString(), false);
                                                isCustSelected = true;
                                                CustomerVendorResult customer = customerList.get(j);
                                                custID = customer.getID();
                                                selectedCustomer = new CustomerVendorResult();
                                                selectedCustomer = customer;
                                                addressDataList = new ArrayList<>();
                                                addressDataList = db.getCustVenAddress(custID);
                                                Log.e("All Address", addressDataList + "");
                                                AddressData ad = new AddressData();
                                                ad.setAddressLine1(getString(R.string.select_address));
                                                addressDataList.add(ad);

                                                addressAdapter = new HintAdapter<AddressData>(AddPlannedVisitActivity.this, addressDataList, R.layout.custom_dropdown_text);
                                                addressAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                spinAddress.setAdapter(addressAdapter);

                                                if (addressID > 0) {
                                                    if (addressDataList != null) {
                                                        for (int index = 0; index < addressDataList.size(); index++) {
                                                            if (Integer.parseInt(addressID + "") == Integer.parseInt(addressDataList.get(index).getAddressID() + "")) {
                                                                spinAddress.setSelection(index);
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                                if (!getIntent().getStringExtra("Edit").equalsIgnoreCase("yes")) {
                                                    Log.d("AddVisit", "spinCust==" + custID);
                                                    UIUtils.appendLogCsv("Add Visit", "Customer Selection", "Customer ID & Name = " + custID + " & " + customer.getName(), UIUtils.getCurrentTime(), getApplicationContext());
                                                    getCustContacts();
                                                }
                                                break;
                                            }
                                        }
                                    } else {
                                        // A customer that is not mapped shows this message instead
                                        // of a name, and no address list is built.
                                        txtCustomerSelect.setText(getString(R.string.customer_not_mapped));
                                    }
                                }
                            }

                            // Selects the spinner row by the contact's position in contactList, so
                            // the spinner adapter must use the same order. If there is no match,
                            // the selection is left as it was.
                            if (contactList != null) {
                                for (int j = 0; j < contactList.size(); j++) {
                                    if (response.getContactID().intValue() == contactList.get(j).getID().intValue()) {
                                        spinContact.setSelection(j);
                                        break;
                                    }
                                }
                            }
                            eTxtDescription.setText(response.getConclusion());

                          // Next action IDs: 1 is call, 2 is meeting, 3 is mail and 4 is message.
                          // Any other value leaves the next action unset.
                          if ((response.getNextActionID() == 1)) { // call
                                nextActionCall();
                            } else if (response.getNextActionID() == 2) { // meeting
                                nextActionMeeting();
                            } else if (response.getNextActionID() == 3) {  // mail
                                nextActionEmail();
                            } else if ((response.getNextActionID() == 4)) {
                                nextActionMessage();
                            }
                            // An empty next action time skips the date and time fields. A null
                            // time throws here. actionDate is kept in local time, while the
                            // displayed texts are formatted from the UTC value.
                            if (response.getNextActionTime().length() > 0) {
                                String dt = UIUtils.utcToLocalTime(response.getNextActionTime());
                                actionDate = UIUtils.parseLocalDate(dt);
                                eTxtActionDate.setText(UIUtils.getFormattedDateFromUTC(response.getNextActionTime(), getApplicationContext()));
                                eTxtActionTime.setText(UIUtils.getFormattedTimeFromUTC(response.getNextActionTime(), getApplicationContext()));
                            }
                            ArrayList<VisitProductDIO> productsList = response.getProductsList();
                            if (productsList != null && productsList.size() > 0) {

                                for (int i = 0; i < productsList.size(); i++) {

                                    // One row_new_product view is inflated for each saved product,
                                    // filled with its name, quantity, budget and ID.
                                    final View addView = ((LayoutInflater) getBaseContext()
                                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                                            R.layout.row_new_product,
                                            null);
                                    TextView textOut = addView
                                            .findViewById(R.id.txt_row_pro_name);
                                    TextView textId = addView
                                            .findViewById(R.id.txt_row_pro_id);
                                    final EditText etxtQty = addView.findViewById(R.id.etxt_row_prod_qty);
                                    final EditText etxtBudget = addView.findViewById(R.id.etxt_row_prod_budget);
                                    ImageButton imgbtnDelete = addView
                                            .findViewById(R.id.imgbtn_delete_item);
                                    final VisitProductDIO item = productsList.get(i);
                                    String name = db.getProductName(item.getProductID());
                                    etxtQty.setText("" + item.getQuantity());
                                    etxtBudget.setText("" + item.getBudget());
                                    textOut.setText(name);

                                    textId.setText("" + item.getProductID());

                                    // The delete button asks for confirmation first. Yes removes
                                    // the first cart entry with the same ProductID and then
                                    // removes the row view. Any error while updating the cart is
                                    // ignored, so the view is still removed.
                                    imgbtnDelete.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View arg0) {
                                            new android.app.AlertDialog.Builder(AddPlannedVisitActivity.this)
                                                    .setMessage(getString(R.string.are_you_sure_delete_item))
                                                    .setPositiveButton(getString(R.string.yes),
                                                            new DialogInterface.OnClickListener() {

                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    try {
                                                                        if (cartProducts != null) {
                                                                            for (int j = 0; j < cartProducts.size(); j++) {
                                                                                // The ProductID strings are compared ignoring case.
                                                                                if (item.getProductID().toString().equalsIgnoreCase(cartProducts.get(j).get("ProductID"))) {
                                                                                    cartProducts.remove(j);
                                                                                    break;
                                                                                }
                                                                            }
                                                                        }
                                                                    } catch (Exception e) {
                                                                    }
                                                                    ((LinearLayout) addView.getParent()).removeView(addView);
                                                                }
                                                            })

                                                    .setNegativeButton(getString(R.string.no),
                                                            new DialogInterface.OnClickListener() {

                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    // do nothing
                                                                }
                                                            }).show();
                                        }
                                    });
                                    // Every loaded product is registered in cartProducts by its
                                    // ProductID string. cartProducts must already exist, or the
                                    // add throws and the remaining rows are skipped.
                                    HashMap<String, String> checkItemHashMap = new HashMap<String, String>();
                                    checkItemHashMap.put("ProductID", "" + item.getProductID());
                                    cartProducts.add(checkItemHashMap);
                                    // Rows are inserted at index i, so the loaded products come in
                                    // order before any views already in the container.
                                    container.addView(addView, i);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("EditVisit", "exp==" + e);
                        }
                        // This runs outside the try block, so it also runs after a failed load.
                        setNextActionDate();
                    }
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is shown without a cancel option, so this is the only place it is closed.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
    }

}
