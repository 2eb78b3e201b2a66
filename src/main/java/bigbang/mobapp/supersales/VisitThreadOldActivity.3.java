package bigbang.mobapp.supersales;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.results.VisitProductDIO;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import java.util.ArrayList;
import org.json.JSONObject;

public class VisitThreadOldActivity extends LocationFetchActivity implements View.OnClickListener {

    private PlannedVisitData visitData;

    @BindView(R.id.view_products)
    LinearLayout viewProducts;

    @BindView(R.id.txt_date)
    TextView txtDate;

    @BindView(R.id.txt_customer)
    TextView txtCustomer;

    @BindView(R.id.txt_customer_no)
    TextView txtCustomerNo;

    @BindView(R.id.txt_contact)
    TextView txtContact;

    @BindView(R.id.txt_customer_contact)
    TextView txtCustContactNo;

    @BindView(R.id.txt_customer_address)
    TextView tvCustAddress;

    @BindView(R.id.txt_assignee)
    TextView txtAssignee;

    @BindView(R.id.img_next_action)
    ImageView imgNextAction;

    @BindView(R.id.txt_visit_next_action)
    TextView txtNextAction;

    @BindView(R.id.txt_description)
    TextView txtDescription;

    @BindView(R.id.txt_description_title)
    TextView txtDescriptionTitle;

    @BindView(R.id.ll_contact)
    LinearLayout llContact;

    @BindView(R.id.txt_customer_h)
    TextView txtCustomerTitle;

    private int assignTo = 0;

    /**
     * Fills every header, contact, address, assignee, next-action, description and product view
     * from one visit. A null visit is stored and returns with the views left untouched. Any
     * exception stops filling midway and is only printed, so views after the failing step keep
     * their previous content.
     */
    private void setVisitDetails(PlannedVisitData visitData) {
        this.visitData = visitData;

        if(visitData == null)
            return;
        try {

            setActionBarDetail(getString(R.string.visit_no) + visitData.getSeriesPrefix() + visitData.getSeriesPostfix());


            // Only IDs 1, 2, 3, 4 and 6 change the icon; any other value keeps whatever image the
            // view already has.
            if(visitData.getOriginalNextActionID() == 1)
                imgNextAction.setImageResource(R.drawable.lead_call);
            else if(visitData.getOriginalNextActionID() == 2)
                imgNextAction.setImageResource(R.drawable.lead_meeting);
            else if(visitData.getOriginalNextActionID() == 3)
                imgNextAction.setImageResource(R.drawable.lead_email);
            else if(visitData.getOriginalNextActionID() == 4)
                imgNextAction.setImageResource(R.drawable.lead_sms);
            else if(visitData.getOriginalNextActionID() == 6)
                imgNextAction.setImageResource(R.drawable.lead_order);


            // Type 1 reads customer, contact and address from the local database, type 2 from the
            // temporary customer object on the visit. Any other type leaves the customer block
            // unset.
            if(visitData.getVisitTypeID() == 1) { /* Registered customer */

                /* Setting contact name */
                if(visitData.getContactID() == 0) {
                    txtContact.setText(Html.fromHtml("<b>" + getString(R.string.no_contact) + "</b>"));
                    txtCustContactNo.setVisibility(View.INVISIBLE);
                } else {
                    txtContact.setText(Html.fromHtml("<b>" + db.getContactName(visitData.getContactID()) + "</b>"));
                    txtCustContactNo.setText(db.getCustomerContactNo(visitData.getContactID()));
                }

                // A customer ID of 0 means the customer exists only locally, so name, number and
                // address are looked up by local IDs.
                if(visitData.getCustomerID() == 0) {
                    txtCustomer.setText(Html.fromHtml("" + db.getCustomerNameFromLocalID(visitData.getCustomerLocalID())));
                    txtCustomerNo.setText("" + db.getCustomerNumberFromLocal(visitData.getCustomerLocalID()));

                    AddressData adObj = db.getAddressFromLocalID(visitData.getAddressLocalID());
                    if (adObj != null) {
                        tvCustAddress.setText(Html.fromHtml("<b>" + getString(R.string.address) + ":</b> " + adObj.getAddressLine1() + ", " + adObj.getAddressLine2() + ", " +
                                adObj.getCity() + "-" + adObj.getPincode() + ", " + adObj.getState() + ", " + adObj.getCountry()));
                    } else {
                        tvCustAddress.setVisibility(View.GONE);
                    }
                } else {
                    txtCustomer.setText(Html.fromHtml("" + db.getCustomerName(visitData.getCustomerID())));
                    txtCustomerNo.setText("" + db.getCustomerNumber(visitData.getCustomerID()));


                    // Address lookup order is the master address ID, then the customer's local ID,
                    // otherwise the address is hidden. Both checks guard against null before
                    // unboxing.
                    if (visitData.getAddressMasterID() != null && visitData.getAddressMasterID() > 0) {
                        AddressData adObj = db.getAddress(visitData.getAddressMasterID());
                        if (adObj != null) {
                            tvCustAddress.setText(Html.fromHtml("<b>" + getString(R.string.address) + ":</b> " + adObj.getAddressLine1() + ", " + adObj.getAddressLine2() + ", " +
                                    adObj.getCity() + "-" + adObj.getPincode() + ", " + adObj.getState() + ", " + adObj.getCountry()));
                        } else {
                            tvCustAddress.setVisibility(View.GONE);
                        }
                    } else  if (visitData.getCustomerLocalID() != null && visitData.getCustomerLocalID() > 0) {
                        AddressData adObj = db.getAddressFromLocalCustVenID(visitData.getCustomerLocalID());
                        if (adObj != null) {
                            tvCustAddress.setText(Html.fromHtml("<b>" + getString(R.string.address) + ":</b> " + adObj.getAddressLine1() + ", " + adObj.getAddressLine2() + ", " +
                                    adObj.getCity() + "-" + adObj.getPincode() + ", " + adObj.getState() + ", " + adObj.getCountry()));
                        } else {
                            tvCustAddress.setVisibility(View.GONE);
                        }
                    } else {
                        tvCustAddress.setVisibility(View.GONE);
                    }
                }
                // The mapping check below overrides the visibility set above. With tagging mode 3
                // and an unmapped customer, the name is replaced by a "not mapped" label and
                // contact and address are hidden. In every other case the address view is forced
                // visible again, even if it was hidden for lack of an address.
                if(setting.getCustomTagging() == 3){
                    if (db.isCustomerMapped(visitData.getCustomerID())) {
                        txtCustomerTitle.setVisibility(View.VISIBLE);
                        llContact.setVisibility(View.VISIBLE);
                        tvCustAddress.setVisibility(View.VISIBLE);
                    } else {
                        txtCustomer.setText(Html.fromHtml("<b>" + getString(R.string.customer_not_mapped) + "</b>"));
                        txtCustomerTitle.setVisibility(View.GONE);
                        llContact.setVisibility(View.GONE);
                        tvCustAddress.setVisibility(View.GONE);
                    }
                }else{
                    txtCustomerTitle.setVisibility(View.VISIBLE);
                    llContact.setVisibility(View.VISIBLE);
                    tvCustAddress.setVisibility(View.VISIBLE);
                }

            } else if(visitData.getVisitTypeID() == 2) {

                if(visitData.getTempCustomerObj() != null) {
                    txtCustomer.setText(Html.fromHtml("" + visitData.getTempCustomerObj().getCustomerName()));
                    txtCustomerNo.setText("" + visitData.getTempCustomerObj().getMobileNo());
                    tvCustAddress.setText(Html.fromHtml("<b>" + getString(R.string.address) + ":</b> " + visitData.getTempCustomerObj().getAddress()));

                    // Joining first and last name with a space and trimming treats a contact with
                    // both parts empty as no contact, e.g. "" + " " + "" trims to length 0.
                    if ((visitData.getTempCustomerObj().getContactFirstName() + " " + visitData.getTempCustomerObj().getContactLastName()).trim().length() > 0) {
                        txtContact.setText(Html.fromHtml("<b>" + ((visitData.getTempCustomerObj().getContactFirstName() + " " + visitData.getTempCustomerObj().getContactLastName()).trim()) + "</b>"));
                        txtCustContactNo.setText(visitData.getTempCustomerObj().getContactNo());
                    } else {
                        txtContact.setText(Html.fromHtml("<b>" + getString(R.string.no_contact) + "</b>"));
                        txtCustContactNo.setVisibility(View.INVISIBLE);
                    }
                }
            }

            txtDate.setText(UIUtils.getMonthNDayFromUTC(visitData.getCreatedTime()));

            // A reassignment replaces the stored assignee. assignTo is never reset, so a visit
            // without reassignment keeps the value from an earlier call or 0.
            if(visitData.getReAssigned() > 0)
                assignTo = visitData.getReAssigned();

            // With no assignee, the assignee text keeps its previous or layout value.
            if(assignTo > 0) {
                txtAssignee.setText(Html.fromHtml("<b>" + getString(R.string.assigned_to) + "</b> " + db.getUserName(assignTo)));
            }

            if(visitData.getOriginalNextActionTime() != null && visitData.getOriginalNextActionTime().length() > 0) {
                String time = UIUtils.getFormattedDateFromUTC(visitData.getOriginalNextActionTime(), getApplicationContext()) + ", " + UIUtils.getFormattedTimeFromUTC(visitData.getOriginalNextActionTime(), getApplicationContext());
                txtNextAction.setText(time);
            }

            /* Setting description */
            if(visitData.getConclusion() != null && visitData.getConclusion().length() > 0) {
                txtDescription.setVisibility(View.VISIBLE);
                txtDescriptionTitle.setVisibility(View.VISIBLE);
                txtDescription.setText(Html.fromHtml("" + visitData.getConclusion()));
            } else {
                txtDescription.setVisibility(View.GONE);
                txtDescriptionTitle.setVisibility(View.GONE);
            }

            /**************** LOADING PRODUCTS *****************/
            ArrayList<VisitProductDIO> vpList = visitData.getProductsList();
            if(vpList != null && vpList.size() > 0) {
                viewProducts.setVisibility(View.VISIBLE);
                // Clears earlier rows so that calling this again does not append a duplicate
                // product list.
                viewProducts.removeAllViews();
                for(int i = 0 ; i < vpList.size() ; i++ ) {

                    // Inflating with a null parent means the row's root layout params are ignored
                    // when it is added below.
                    View view = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_lead_product, null);

                    TextView txtName = view.findViewById(R.id.txt_product_name);
                    TextView txtQty = view.findViewById(R.id.txt_product_qty);
                    TextView txtPrice = view.findViewById(R.id.txt_product_price);

                    txtName.setText(db.getProductName(vpList.get(i).getProductID()) + "");

                    txtQty.setText(vpList.get(i).getQuantity() + " Nos.");
                    // The company detail JSON is parsed again for every product. A missing
                    // "currCode" key throws a JSONException, which ends the method through the
                    // catch below, leaving the remaining product rows unfilled.
                    String value = new JSONObject(session.getCompanyDetail()).getString("currCode") + " " + vpList.get(i).getBudget();
                    txtPrice.setText(value);

                    viewProducts.addView(view);
                }
            } else {
                viewProducts.setVisibility(View.GONE);
            }

        /*----------   Setting visit details end  --------*/

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a single-choice user picker with one row per entry, labelled "first last" in list
     * order. The array must not be null: its size is read before the null check below, so a null
     * array throws first.
     */
    public Dialog onCreateDialogSingleChoice(final ArrayList<UpdateUserData> array) {

        CharSequence[] option = new CharSequence[array.size()];

        for (int i = 0; i < array.size(); i++) {
            option[i] = array.get(i).getFirstName() + " " + array.get(i).getLastName();
        }

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        // Defaults to the first row when assignTo matches no user ID, including the initial value
        // 0; only the first matching row is preselected.
        int selectedPosition = 0;

        if(array != null) {
            for(int i = 0 ; i < array.size() ; i++) {
                if(assignTo == array.get(i).getUserID()) {
                    selectedPosition = i;
                    break;
                }
            }
        }
        builder.setTitle(getString(R.string.select_user)).setSingleChoiceItems(option, selectedPosition, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })

                // Set the action buttons
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // Reads the checked row from the dialog's list view rather than from the
                        // item listener, which does nothing. Because a row is always preselected,
                        // this position is a valid index into array.
                        int selectedPosition = ((androidx.appcompat.app.AlertDialog) dialog).getListView().getCheckedItemPosition();

                        // Picking the current assignee only shows a toast; setAssignee runs only
                        // for a different user ID.
                        if(assignTo == array.get(selectedPosition).getUserID()) {
                            toast(getString(R.string.this_visit_is_already_assigned_to) + array.get(selectedPosition).getFirstName());
                        } else {
                            setAssignee(array.get(selectedPosition).getUserID());
                        }


                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        return builder.create();
    }

}
