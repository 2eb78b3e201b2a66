/*
 * Shows the details of one visit record and lets the user act on it. The constructor takes a
 * PlannedVisitData, and setVisitDetails fills the bound views from it, looking up names, numbers,
 * addresses, products and check-ins in the local database. init then hides actions according to
 * role, visit type and the history and previous-visit flags. Taps open customer history, edit the
 * customer, create a sales order, close the visit or reassign it, and each network step posts JSON
 * built from session values, with an "Invalid Token" reply logging the user out. Reassignment
 * shares assignTo, userList and isUserLoaded across the picker dialog, the lower-user fetch and
 * setAssignee.
 */
package bigbang.mobapp.supersales.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bigbang.mobapp.supersales.AddEditSalesOrderActivity;
import bigbang.mobapp.supersales.CompanySetupActivity;
import bigbang.mobapp.supersales.CustomerHistoryActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CheckInData;
import bigbang.mobapp.supersales.results.CustomerTaggedToData;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.LowerUserData;
import bigbang.mobapp.supersales.results.LowerUserResult;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.PlannedVisitListDIO;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.results.VisitProductDIO;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uses session, db, cd, setting and the toast, showProgressbar and dismiss helpers inherited from
 * BaseFragment. The tap handlers for lead history, customer edit, sales order and close read
 * visitData without a null check, so the visit must come in through the four-argument constructor
 * before those taps happen.
 */
public class VisitDetailFragment extends BaseFragment {

    @BindView(R.id.txt_customer_address)
    CustomTextView tvCustAddress;
    @BindView(R.id.txt_contact)
    CustomTextView txtContact;
    @BindView(R.id.txt_customer_no)
    CustomTextView txtCustomerNo;
    @BindView(R.id.txt_customer)
    CustomTextView txtCustomer;
    @BindView(R.id.txt_visit_next_action)
    CustomTextView txtNextAction;
    @BindView(R.id.txt_description)
    CustomTextView txtDescription;
    @BindView(R.id.txt_visit_next_action_h)
    CustomTextView txtVisitNextActionTitle;
    @BindView(R.id.txt_description_title)
    CustomTextView txtDescriptionTitle;
    @BindView(R.id.txt_date)
    CustomTextView txtDate;
    @BindView(R.id.txt_lead_h)
    CustomTextView txtLeadTitle;
    @BindView(R.id.btn_create_sales_order)
    Button btn_create_sales_order;
    @BindView(R.id.btn_close_visit)
    Button btn_close_visit;
    @BindView(R.id.ll_visit_status)
    LinearLayout llVisitUpdate;
    @BindView(R.id.txt_customer_contact)
    CustomTextView txtCustContactNo;
    @BindView(R.id.llProduct)
    LinearLayout llProduct;
    @BindView(R.id.view_products)
    LinearLayout viewProducts;
    @BindView(R.id.ll_contact)
    LinearLayout llContact;
    @BindView(R.id.ll_checkin)
    LinearLayout ll_checkin;
    @BindView(R.id.img_next_action)
    ImageView imgNextAction;
    @BindView(R.id.imgEditCustomer)
    ImageView imgEditCustomer;
    @BindView(R.id.txt_assignee)
    CustomTextView txtAssignee;
    @BindView(R.id.imgViewDisable)
    ImageView imgViewDisable;
    @BindView(R.id.imgEditAssignee)
    ImageView imgEditAssignee;
    /**
     * Hidden as the first step of init, so this section never shows on this screen.
     */
    @BindView(R.id.ll_bottom)
    LinearLayout bottomLayout;

    /**
     * Holds the most recently built assignee picker, and each new build replaces it.
     */
    private Dialog userDialog;
    /**
     * Reset to an empty list when each lower-user fetch starts, then replaced by the database's
     * conversion of the server list on success. While isUserLoaded is true, later assignee taps
     * reuse it without another request.
     */
    private ArrayList<UpdateUserData> userList;
    /**
     * Set true only by a successful lower-user response and false on failure or exception. While
     * it is false, every assignee tap outside the tagging path starts a new fetch.
     */
    boolean isUserLoaded = false;
    /**
     * Records whether getLowerUsers opened the progress dialog itself, so that its callbacks
     * dismiss the dialog only in that case.
     */
    boolean isDialogCreated = false;

    /**
     * User ID of the current assignee, where 0 means none is known. setVisitDetails sets it from a
     * positive getReAssigned value, and setAssignee sets it only after a successful reply. The
     * picker uses it to preselect a row and to reject choosing the same user again.
     */
    private int assignTo = 0;
    /**
     * The ID passed to the constructor. It is sent as "ID" in the close and reassign requests,
     * passed to the sales order screen, and compared with the host activity's "ID" extra when the
     * customer editor returns.
     */
    int visitID = 0;

    PlannedVisitData visitData = null;
    /**
     * When true, the close, sales order and edit controls are hidden, and type-1 check-ins are
     * read from the visit object instead of the local database.
     */
    boolean isHistory = false;
    boolean isPrevVisit = false;

    /**
     * Leaves visitData null, so init only hides the bottom layout and applies the role rules,
     * since setVisitDetails ignores a null visit.
     */
    public VisitDetailFragment() {
    }

    /**
     * Only stores the arguments. The view is filled later, in onCreateView.
     */
    public VisitDetailFragment(int id, PlannedVisitData data, boolean isHistory, boolean isPrevVisit) {
        this.visitID = id;
        this.visitData = data;
        this.isHistory = isHistory;
        this.isPrevVisit = isPrevVisit;
        Log.e("visitID", visitID + "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_visit_thread, container, false);
        // Binding has to come before init, because init and setVisitDetails write to the bound
        // views.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    /**
     * Every rule after setVisitDetails only hides controls and none shows them, so a control
     * hidden by any rule stays hidden whatever the order. For example, role 9 passes the
     * greater-than-7 test, which hides reassign and close, and the equals-9 test, which hides
     * sales order, leaving all three hidden.
     */
    private void init() {
        bottomLayout.setVisibility(View.GONE);

        // setVisitDetails does not touch the four action controls, so running it first cannot undo
        // the hiding below.
        setVisitDetails(visitData);
        if (session.getRoleID() > 7) {
            imgEditAssignee.setVisibility(View.GONE);
            btn_close_visit.setVisibility(View.GONE);
        }
        if (session.getRoleID() == 9) {
            btn_create_sales_order.setVisibility(View.GONE);
        }
        if (visitData != null) {
            // Visit type 2 never offers a sales order, whatever the role.
            if (visitData.getVisitTypeID() == 2) {
                btn_create_sales_order.setVisibility(View.GONE);
            }
            // A visit with ID 0, or one opened from history, is read-only: both buttons and both
            // edit icons are hidden.
            if (visitData.getID() == 0 || isHistory) {
                btn_close_visit.setVisibility(View.GONE);
                btn_create_sales_order.setVisibility(View.GONE);
                imgEditAssignee.setVisibility(View.GONE);
                imgEditCustomer.setVisibility(View.GONE);
            }
        }

        // The previous-visit flag hides the same four controls, even when visitData is null.
        if (isPrevVisit) {
            btn_close_visit.setVisibility(View.GONE);
            btn_create_sales_order.setVisibility(View.GONE);
            imgEditAssignee.setVisibility(View.GONE);
            imgEditCustomer.setVisibility(View.GONE);
        }

    }

    /**
     * Fills the screen from the given visit, and does nothing when it is null. It is called from
     * init, and again with fresh data from onActivityResult and from the two status fetches. The
     * whole body sits in one try, so any exception, such as a missing JSON key or a null lookup
     * result, stops filling at that point. Views already set keep their new text, the rest keep
     * their old state, and the exception is only printed.
     */
    private void setVisitDetails(PlannedVisitData visitData1) {
        if (visitData1 != null) {
            try {
                // Next-action IDs 1, 2, 3, 4 and 6 each choose an icon. Any other ID leaves the
                // image from the layout or from an earlier call.
                if (visitData1.getOriginalNextActionID() == 1) {
                    imgNextAction.setImageResource(R.drawable.lead_call);
                } else if (visitData1.getOriginalNextActionID() == 2) {
                    imgNextAction.setImageResource(R.drawable.lead_meeting);
                } else if (visitData1.getOriginalNextActionID() == 3) {
                    imgNextAction.setImageResource(R.drawable.lead_email);
                } else if (visitData1.getOriginalNextActionID() == 4) {
                    imgNextAction.setImageResource(R.drawable.lead_sms);
                } else if (visitData1.getOriginalNextActionID() == 6) {
                    imgNextAction.setImageResource(R.drawable.lead_order);
                }
                // A positive lead ID shows the lead's series prefix followed by its postfix. For
                // example, prefix "L-" and postfix 7 display "Lead ID: L-7".
                if (visitData1.getLeadID() > 0) {
                    txtLeadTitle.setVisibility(View.VISIBLE);
                    LeadListResult leadListResult = db.getLeadDetail(visitData1.getLeadID());
                    txtLeadTitle.setText("Lead ID: " + leadListResult.getSeriesPrefix() + leadListResult.getSeriesPostfix());
                } else {
                    txtLeadTitle.setVisibility(View.GONE);
                }

                // Type 1 takes contact, customer and address from the local database, and type 2
                // takes them from the temporary customer object. Any other type leaves these views
                // untouched.
                if (visitData1.getVisitTypeID() == 1) {
                    // Contact ID 0 shows the no-contact label in bold. The number is set to
                    // INVISIBLE rather than GONE, so the row keeps its space.
                    if (visitData1.getContactID() == 0) {
                        txtContact.setText(Html.fromHtml("<b>" + getString(R.string.no_contact) + "</b>"));

                        txtCustContactNo.setVisibility(View.INVISIBLE);
                    } else {
                        txtContact.setText(Html.fromHtml("<b>" + db.getContactName(visitData1.getContactID()) + "</b>"));
                        txtCustContactNo.setText(db.getCustomerContactNo(visitData1.getContactID()));
                    }
                    // With customer ID 0, the name, number and address are looked up through the
                    // local-ID queries instead of the server-ID ones.
                    if (visitData1.getCustomerID() == 0) {
                        txtCustomer.setText(Html.fromHtml("<b><u>" + db.getCustomerNameFromLocalID(visitData1.getCustomerLocalID()) + "</u></b>"));
                        txtCustomerNo.setText("" + db.getCustomerNumberFromLocal(visitData1.getCustomerLocalID()));
                        AddressData address = db.getAddressFromLocalID(visitData1.getAddressLocalID());
                        if (address != null) {
                            // The address reads line1, line2, city-pincode, state, country. For
                            // example, parts A, B, C, P, S, K give "Address: A, B, C-P, S, K".
                            tvCustAddress.setText(Html.fromHtml("<b>" + getString(R.string.address) + ":</b> " + address.getAddressLine1() + ", " + address.getAddressLine2() + ", " + address.getCity() + "-" + address.getPincode() + ", " + address.getState() + ", " + address.getCountry()));
                        } else {
                            tvCustAddress.setVisibility(View.GONE);
                        }
                    } else {
                        txtCustomer.setText(Html.fromHtml("<b><u>" + db.getCustomerName(visitData1.getCustomerID()) + "</u></b>"));
                        txtCustomerNo.setText("" + db.getCustomerNumber(visitData1.getCustomerID()));

                        // A customer with a server ID first tries the address master ID, then
                        // falls back to an address found by the customer's local ID. If neither ID
                        // is positive, the address is hidden.
                        if (visitData1.getAddressMasterID() != null && visitData1.getAddressMasterID() > 0) {
                            AddressData address = db.getAddress(visitData1.getAddressMasterID());
                            if (address != null) {
                                tvCustAddress.setText(Html.fromHtml("<b>" + getString(R.string.address) + ":</b> " + address.getAddressLine1() + ", " + address.getAddressLine2() + ", " + address.getCity() + "-" + address.getPincode() + ", " + address.getState() + ", " + address.getCountry()));
                            } else {
                                tvCustAddress.setVisibility(View.GONE);
                            }

                        } else {
                            if (visitData1.getCustomerLocalID() != null && visitData1.getCustomerLocalID() > 0) {
                                AddressData address = db.getAddressFromLocalCustVenID(visitData1.getCustomerLocalID());
                                if (address != null) {
                                    tvCustAddress.setText(Html.fromHtml("<b>" + getString(R.string.address) + ":</b> " + address.getAddressLine1() + ", " + address.getAddressLine2() + ", " + address.getCity() + "-" + address.getPincode() + ", " + address.getState() + ", " + address.getCountry()));
                                } else {
                                    tvCustAddress.setVisibility(View.GONE);
                                }
                            } else {
                                tvCustAddress.setVisibility(View.GONE);

                            }
                        }
                    }

                    // This runs after the address lookups, so it sets the final visibility of the
                    // contact row and the address. With tagging setting 3, an unmapped customer
                    // gets the not-mapped label in place of its name, and both rows are hidden.
                    // Any other setting makes both visible.
                    if (setting.getCustomTagging() == 3) {

                        if (db.isCustomerMapped(visitData1.getCustomerID())) {
                            llContact.setVisibility(View.VISIBLE);
                            tvCustAddress.setVisibility(View.VISIBLE);

                        } else {
                            txtCustomer.setText(Html.fromHtml("<b>" + getString(R.string.customer_not_mapped) + "</b>"));
                            llContact.setVisibility(View.GONE);
                            tvCustAddress.setVisibility(View.GONE);

                        }

                    } else {
                        llContact.setVisibility(View.VISIBLE);
                        tvCustAddress.setVisibility(View.VISIBLE);

                    }
                } else if (visitData1.getVisitTypeID() == 2) {
                    // A null temporary customer leaves the name, number, address and contact views
                    // as they were.
                    if (visitData1.getTempCustomerObj() != null) {
                        txtCustomer.setText(Html.fromHtml("" + visitData1.getTempCustomerObj().getCustomerName()));
                        txtCustomerNo.setText("" + visitData1.getTempCustomerObj().getMobileNo());
                        tvCustAddress.setText(Html.fromHtml("<b>" + getString(R.string.address) + ":</b> " + visitData1.getTempCustomerObj().getAddress()));
                        // The full name is first + " " + last, trimmed. With both parts empty it
                        // becomes "", so the no-contact label shows and the number is made
                        // invisible.
                        if ((visitData1.getTempCustomerObj().getContactFirstName() + " " + visitData1.getTempCustomerObj().getContactLastName()).trim().length() > 0) {
                            txtContact.setText(Html.fromHtml("<b>" + (visitData1.getTempCustomerObj().getContactFirstName() + " " + visitData1.getTempCustomerObj().getContactLastName()).trim() + "</b>"));
                            txtCustContactNo.setText(visitData1.getTempCustomerObj().getContactNo());
                        } else {
                            txtContact.setText(Html.fromHtml("<b>" + getString(R.string.no_contact) + "</b>"));
                            txtCustContactNo.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                // The created time is shown as month and day. The ID-0 read-only rule in init keys
                // off visitData, not off this date.
                txtDate.setText(UIUtils.getMonthNDayFromUTC(visitData1.getCreatedTime()));

                // Only a positive reassigned ID changes assignTo. Otherwise it keeps the value
                // from an earlier call or from setAssignee, and with assignTo still 0 the assignee
                // text is not set.
                if (visitData1.getReAssigned() > 0) {
                    assignTo = visitData1.getReAssigned();
                }
                if (assignTo > 0) {
                    txtAssignee.setText(Html.fromHtml("" + db.getUserName(assignTo)));
                }
                // A null or empty next-action time leaves the view's earlier text in place.
                if (visitData1.getOriginalNextActionTime() != null && visitData1.getOriginalNextActionTime().length() > 0) {
                    txtNextAction.setText(UIUtils.getFormattedDateFromUTCnewUI(visitData1.getOriginalNextActionTime(), getActivity().getApplicationContext()));
                }
                // The conclusion and its title are shown or hidden together, and the text is
                // parsed as HTML.
                if (visitData1.getConclusion() != null && visitData1.getConclusion().length() > 0) {
                    txtDescription.setVisibility(View.VISIBLE);
                    txtDescriptionTitle.setVisibility(View.VISIBLE);
                    txtDescription.setText(Html.fromHtml("" + visitData1.getConclusion()));
                } else {
                    txtDescription.setVisibility(View.GONE);
                    txtDescriptionTitle.setVisibility(View.GONE);
                }
                // Product rows are cleared before new ones are added, so a redraw after an edit
                // does not duplicate them. Only row 0 shows the column heading.
                ArrayList<VisitProductDIO> list = visitData1.getProductsList();
                if (list != null && list.size() > 0) {
                    llProduct.setVisibility(View.VISIBLE);
                    if (viewProducts != null && viewProducts.getChildCount() > 0) {
                        viewProducts.removeAllViews();
                    }
                    for (int i = 0; i < list.size(); i++) {
                        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View rowView = inflater.inflate(R.layout.row_lead_product, null);

                        TextView txtProductName = rowView.findViewById(R.id.txt_product_name);
                        TextView txtProductQty = rowView.findViewById(R.id.txt_product_qty);
                        TextView txtProductPrice = rowView.findViewById(R.id.txt_product_price);
                        LinearLayout ll_heading = rowView.findViewById(R.id.ll_heading);
                        if (i == 0) {
                            ll_heading.setVisibility(View.VISIBLE);
                        } else {
                            ll_heading.setVisibility(View.GONE);
                        }
                        txtProductName.setText("" + db.getProductName(list.get(i).getProductID()));
                        txtProductQty.setText("" + list.get(i).getQuantity());
                        // The company detail JSON from the session is parsed again for each row. A
                        // missing "currCode" throws, and the outer catch ends the whole fill
                        // there.
                        JSONObject companyDetail = new JSONObject(session.getCompanyDetail());
                        // The price is the currency code, a space, then the budget. For example,
                        // "USD" and 250 give "USD 250".
                        txtProductPrice.setText(companyDetail.getString("currCode") + " " + list.get(i).getBudget());
                        viewProducts.addView(rowView);
                    }
                } else {
                    llProduct.setVisibility(View.GONE);
                }

                // For type 1, a visit held in the local database and not opened from history shows
                // its check-ins by local ID. Every other case uses the list carried in the visit
                // object.
                ArrayList<CheckInData> checkInData;
                if (visitData.getVisitTypeID() == 1) {
                    if (db.checkVisitThere(visitData1.getID()) && !isHistory) {
                        checkInData = db.getVisitCheckINs(visitData1.getLocalID());
                    } else {
                        checkInData = visitData1.getCheckInList();
                    }
                } else {
                    checkInData = visitData1.getCheckInList();
                }

                // Old check-in rows are removed before rebuilding, and each new row is inserted at
                // index i, so rows keep the list's order.
                if (checkInData != null && checkInData.size() > 0) {
                    ll_checkin.setVisibility(View.VISIBLE);

                    if (ll_checkin != null && ll_checkin.getChildCount() > 0) {
                        ll_checkin.removeAllViews();
                    }
                    for (int i = 0; i < checkInData.size(); i++) {
                        LayoutInflater inflater1 = (LayoutInflater) getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View myView = inflater1.inflate(R.layout.raw_checkin_new, null);

                        LinearLayout rl_check_in = myView.findViewById(R.id.rl_check_in);
                        TextView txt_visit_checkin_name = myView.findViewById(R.id.txt_visit_checkin_name);
                        TextView txt_visit_checkin = myView.findViewById(R.id.txt_visit_checkin);
                        TextView txt_visit_checkout = myView.findViewById(R.id.txt_visit_checkout);
                        LinearLayout ll_in = myView.findViewById(R.id.ll_in);
                        LinearLayout ll_out = myView.findViewById(R.id.ll_out);

                        // Each row is titled with the name of the user who created that check-in.
                        txt_visit_checkin_name.setText(Html.fromHtml("<b>" + db.getUserName(checkInData.get(i).getCreatedBy()) + "<b>"));

                        // The check-out part appears only under a non-empty check-in time.
                        // Manually entered times are colored blue.
                        if (checkInData.get(i).getCheckInTime() != null && checkInData.get(i).getCheckInTime().length() > 0) {
                            ll_in.setVisibility(View.VISIBLE);

                            txt_visit_checkin.setText(UIUtils.getFormattedDateFromUTCnewUI(checkInData.get(i).getCheckInTime(), getActivity().getApplicationContext()));
                            if (checkInData.get(i).getVisitManualCheckIn() == 1) {
                                txt_visit_checkin.setTextColor(getResources().getColor(R.color.font_blue));
                            }

                            if (checkInData.get(i).getCheckOutTime() != null && checkInData.get(i).getCheckOutTime().length() > 0) {
                                ll_out.setVisibility(View.VISIBLE);

                                txt_visit_checkout.setText(UIUtils.getFormattedDateFromUTCnewUI(checkInData.get(i).getCheckOutTime(), getActivity().getApplicationContext()));
                                if (checkInData.get(i).getVisitManualCheckOut() == 1) {
                                    txt_visit_checkout.setTextColor(getResources().getColor(R.color.font_blue));
                                }
                            }
                        }

                        // A check-in with ID 0 turns both times red. This runs after the blue
                        // rule, so red wins when both apply.
                        if (checkInData.get(i).getID() == 0) {
                            txt_visit_checkin.setTextColor(getResources().getColor(R.color.red));
                            txt_visit_checkout.setTextColor(getResources().getColor(R.color.red));
                        }

                        // Rows are added even when both times are empty, showing just the user's
                        // name.
                        ll_checkin.addView(myView, i);
                    }

                } else {
                    ll_checkin.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tapping the lead title opens the customer's history, but only for a type-1 visit with a
     * positive ID, and otherwise does nothing. It needs a connection. Under tagging setting 3 an
     * unmapped customer is refused with a toast, and otherwise the history screen gets the
     * "CustomerID" extra.
     */
    @OnClick(R.id.txt_lead_h)
    public void showCustomerHistory() {
        if (visitData.getVisitTypeID() == 1 && visitData.getID() > 0) {
            if (cd.isConnectingToInternet()) {
                if (setting.getCustomTagging() == 3 && !db.isCustomerMapped(visitData.getCustomerID())) {
                    toast(getString(R.string.customer_not_mapped_so_cannt_view_customer_history));
                } else {
                    Intent intent = new Intent(getActivity(), CustomerHistoryActivity.class);
                    intent.putExtra("CustomerID", visitData.getCustomerID());
                    startActivity(intent);
                }
            } else {
                toast("Please check your network connectivity.");
            }
        }
    }

    /**
     * For type 1, the customer is loaded from the local database. Status 1 or 4, or an inactive
     * customer, shows the pending message. Otherwise CompanySetupActivity opens in "U" mode with
     * the customer as "Detail". Other types are refused when the role ID is above 6 and customer
     * approval is 1, and otherwise the visit itself is passed as "visit_detail". Both launches use
     * request code 1, which onActivityResult checks.
     */
    @OnClick(R.id.imgEditCustomer)
    public void editCustomer() {
        if (visitData.getVisitTypeID() == 1) {
            if (setting.getCustomTagging() == 3 && !db.isCustomerMapped(visitData.getCustomerID())) {
                toast(getString(R.string.customer_not_mapped_so_cannt_edit));
            } else {
                CustomerVendorResult data = db.getCustomer(visitData.getCustomerID());
                if (data.getStatusID() == 1 || data.getStatusID() == 4) {
                    toast(getString(R.string.customer_is_pending_so_cannt_edit_it));
                } else {
                    if (!data.getIsActive()) {
                        toast(getString(R.string.customer_is_pending_so_cannt_edit_it));
                    } else {
                        Intent workIntent = new Intent(getActivity(), CompanySetupActivity.class);
                        workIntent.putExtra("Type", "U");
                        workIntent.putExtra("className", "VisitThread");
                        workIntent.putExtra("Detail", data);
                        startActivityForResult(workIntent, 1);
                    }
                }
            }
        } else {
            if (session.getRoleID() > 6 && session.getCustomerApproval() == 1) {
                toast(getString(R.string.you_are_not_permitted_add_customer));
            } else {
                Intent workIntent = new Intent(getActivity(), CompanySetupActivity.class);
                workIntent.putExtra("Type", "U");
                workIntent.putExtra("className", "VisitThread");
                workIntent.putExtra("visit_detail", visitData);
                startActivityForResult(workIntent, 1);
            }
        }
    }

    /**
     * For a type-1 visit under tagging setting 3, the candidates are the users tagged to the
     * customer, rebuilt on every tap, and an empty result shows nothing. An unmapped customer gets
     * a refusal toast. Every other case uses the lower-user list, which is fetched over the
     * network once and then cached.
     */
    @OnClick(R.id.imgEditAssignee)
    public void editAssignee() {
        if (visitData != null && visitData.getVisitTypeID() == 1 && setting.getCustomTagging() == 3) {
            if (db.isCustomerMapped(visitData.getCustomerID())) {
                ArrayList<CustomerTaggedToData> data = db.getTaggedToUsersFromCustomerID(visitData.getCustomerID());
                if (data != null && !data.isEmpty()) {
                    ArrayList<UpdateUserData> finalList = getFinalListForTaggedToUsers(data);
                    if (finalList != null && !finalList.isEmpty()) {
                        userDialog = onCreateDialogSingleChoice(finalList);
                        userDialog.show();
                    }
                }
            } else {
                toast(getString(R.string.customer_not_mapped_cannt_reassign_this_visit));
            }
        } else {
            if (isUserLoaded) {
                if (userList != null) {
                    userDialog = onCreateDialogSingleChoice(userList);
                    userDialog.show();
                }
            } else {
                getLowerUsers();
            }
        }
    }

    /**
     * Status 1 or 4 from the local customer record blocks the order with the pending message.
     * Otherwise the order screen gets the customer ID and the constructor's visitID.
     */
    @OnClick(R.id.btn_create_sales_order)
    public void createSalesOrder() {
        CustomerVendorResult data = db.getCustomer(visitData.getCustomerID());
        if (data.getStatusID() == 1 || data.getStatusID() == 4) {
            toast(getString(R.string.customer_is_pending_so_cannt_create_sales_order));
        } else {
            Intent intent = new Intent(getActivity(), AddEditSalesOrderActivity.class);
            intent.putExtra("className", "VisitThread");
            intent.putExtra("CustomerID", visitData.getCustomerID());
            intent.putExtra("VisitID", visitID);
            startActivity(intent);
        }
    }

    /**
     * Asks for confirmation first. Only the positive button goes on to closeVisit, and the
     * negative button just dismisses the dialog.
     */
    @OnClick(R.id.btn_close_visit)
    public void closeVisitClick() {
        AlertDialog.Builder deleteDoc = new AlertDialog.Builder(getActivity());
        deleteDoc.setTitle(getString(R.string.app_name));
        deleteDoc.setMessage(getString(R.string.are_you_sure_want_to_close_this_visit));

        deleteDoc.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                closeVisit();
            }
        });

        deleteDoc.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        deleteDoc.show();

    }

    /**
     * Sends the close request with status 2. On "Success" it toasts the server message and
     * finishes the host activity. "Error" only toasts, and "Invalid Token" logs out. Any other
     * status just dismisses the progress dialog, and without a connection nothing is sent.
     */
    private void closeVisit() {
        if (cd.isConnectingToInternet()) {
            try {

                JSONObject mainObj = new JSONObject();
                // The ID goes into the JSON as a string, while VisitTypeID and VisitStatusID go in
                // as numbers.
                mainObj.put("ID", visitID + "");
                mainObj.put("CompanyID", session.getCompanyID());
                mainObj.put("CreatedBy", session.getUserID());
                mainObj.put("SeriesPrefix", visitData.getSeriesPrefix());
                mainObj.put("SeriesPostfix", visitData.getSeriesPostfix());
                mainObj.put("VisitTypeID", visitData.getVisitTypeID());
                mainObj.put("VisitStatusID", 2);

                showProgressbar(getString(R.string.close_visit));

                // The JSON goes as one string argument, together with the session's user ID and
                // token.
                Call<SuccessResult> call = RetrofitClient.getSalesPro(getActivity().getApplicationContext()).closeVisit(mainObj.toString(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
                    @Override
                    public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                        // A null body, as on a non-2xx response, only dismisses the progress
                        // dialog.
                        SuccessResult result = response.body();
                        if (result == null) {
                            dismiss();
                            return;
                        }
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            toast(result.getMessage());
                            // finish() ends the whole host activity, not just this fragment. The
                            // dismiss below still runs after it.
                            getActivity().finish();
                        } else if (result.getStatus().equalsIgnoreCase("Error")) {
                            toast(result.getMessage());
                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        }
                        dismiss();
                    }

                    @Override
                    public void onFailure(Call<SuccessResult> call, Throwable t) {
                        // A transport failure dismisses the progress dialog and shows the timeout
                        // message. Nothing is retried.
                        dismiss();
                        longToast(getString(R.string.connection_timeout));

                    }
                });
            } catch (Exception e) {
                dismiss();
            }

        } else {
            toast("Please check your network connectivity.");
        }
    }

    /**
     * Reacts only to request code 1 from editCustomer, and does not look at resultCode, so
     * returning without saving also reloads. It also requires the host activity's "ID" extra to be
     * positive and equal to visitID. A type-1 visit is reloaded from the local database when
     * present, or else from the server. A type-2 visit is always fetched from the server.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            int id = getActivity().getIntent().getIntExtra("ID", 0);
            if (id > 0 && visitID == id) {
                if (visitData.getVisitTypeID() == 1) {
                    VisitStatusFragment detailFragment = new VisitStatusFragment(visitID, visitData, isHistory, 1);

                    if (db.checkVisitThere(visitID)) {

                        // Replacing visitData here means later taps use the refreshed record. The
                        // products are read separately and attached, because setVisitDetails draws
                        // them from getProductsList.
                        visitData = db.getVisitDetail(visitID);
                        ArrayList<VisitProductDIO> list = db.getVisitProduct(visitID);
                        visitData.setProductsList(list);
                        setVisitDetails(visitData);
                    } else {
                        getPlannedVisitStatus(visitID);
                    }

                } else if (visitData.getVisitTypeID() == 2) {
                    getUnPlannedVisitStatus(visitID);
                }
            }
        }
    }

    /**
     * Loads the users the current user may assign to, and opens the picker as soon as they arrive.
     * The progress dialog opens only when checkDialog reports false, and isDialogCreated tracks
     * that. A null body leaves isUserLoaded unchanged, so the next tap retries.
     */
    private void getLowerUsers() {
        if (cd.isConnectingToInternet()) {
            isDialogCreated = false;
            try {
                if (!checkDialog()) {
                    showProgressbar("for lower user.");
                    isDialogCreated = true;
                }
                userList = new ArrayList<>();
                Call<LowerUserResult> call = RetrofitClient.getSalesPro(getActivity().getApplicationContext()).getLowerUser(8, session.getUserID(), session.getCompanyID(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<LowerUserResult>() {
                    @Override
                    public void onResponse(Call<LowerUserResult> call, Response<LowerUserResult> response) {
                        LowerUserResult userData = response.body();
                        if (userData == null) {
                            if (isDialogCreated) {
                                dismiss();
                            }
                            return;
                        }
                        if (userData.getStatus().equalsIgnoreCase("Success")) {
                            isUserLoaded = true;
                            ArrayList<LowerUserData> list = userData.getData();

                            // The current user is appended with their ID and role, so the picker
                            // also offers reassigning the visit to oneself.
                            LowerUserData data = new LowerUserData();
                            data.setId(session.getUserID());
                            data.setRole(session.getRoleID());
                            list.add(data);

                            // The database turns the server entries into UpdateUserData. A null
                            // result caches null, and the picker is not shown.
                            userList = db.getLowerUsers(list);

                            if (userList != null) {
                                userDialog = onCreateDialogSingleChoice(userList);
                                userDialog.show();
                            }
                        } else if (userData.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        }
                        if (isDialogCreated) {
                            dismiss();
                        }

                    }

                    @Override
                    public void onFailure(Call<LowerUserResult> call, Throwable t) {
                        isUserLoaded = false;
                        longToast(getString(R.string.connection_timeout));

                        if (isDialogCreated) {
                            dismiss();
                        }
                    }
                });
            } catch (Exception e) {
                // Only the local flags and the progress dialog are reset, and the exception is
                // logged.
                isUserLoaded = false;
                if (isDialogCreated) {
                    dismiss();
                }
                Log.e("addVisit", "getting Lower Users, error == " + e);
            }
        } else {
            toast("Please check your network connectivity.");
        }
    }

    /**
     * Sends the reassignment to the server with assignID as "OriginalAssignee". On success it
     * updates assignTo and the label, which now starts with the assigned-to prefix. The local
     * database is updated only when the message equals "Visit Assign Successfully!", ignoring
     * case, so other success messages leave the stored visit unchanged. Only a JSONException is
     * caught here.
     */
    private void setAssignee(int assignID) {
        if (cd.isConnectingToInternet()) {
            try {
                JSONObject mainObj = new JSONObject();
                mainObj.put("CompanyID", session.getCompanyID());
                mainObj.put("CreatedBy", session.getUserID());
                mainObj.put("AssignedBy", session.getUserID());

                mainObj.put("ID", visitID + "");
                mainObj.put("OriginalAssignee", assignID + "");
                mainObj.put("SeriesPrefix", visitData.getSeriesPrefix());
                mainObj.put("SeriesPostfix", visitData.getSeriesPostfix());
                mainObj.put("VisitTypeID", visitData.getVisitTypeID());

                // assignTo is set only after the server accepts the request, so the
                // already-assigned check in the picker compares against the confirmed assignee.
                showProgressbar(getString(R.string.reassign_visit) + "...");

                Call<SuccessResult> call = RetrofitClient.getSalesPro(getActivity().getApplicationContext()).assigneeVisit(mainObj.toString(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
                    @Override
                    public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                        SuccessResult result = response.body();
                        if (result == null) {
                            dismiss();
                            return;
                        }
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            toast(result.getMessage());

                            assignTo = assignID;
                            txtAssignee.setText(Html.fromHtml("<b>" + getString(R.string.assigned_to) + "</b> " + db.getUserName(assignTo)));
                            if (result.getMessage().equalsIgnoreCase("Visit Assign Successfully!")) {
                                db.assignVisit(visitID, assignTo, session.getUserID());
                            }
                        } else if (result.getStatus().equalsIgnoreCase("Error")) {
                            toast(result.getMessage());
                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        }
                        dismiss();
                    }

                    @Override
                    public void onFailure(Call<SuccessResult> call, Throwable t) {
                        dismiss();
                        longToast(getString(R.string.connection_timeout));
                    }
                });
            } catch (JSONException e) {
                dismiss();
            }
        } else {
            toast("Please check your network connectivity.");
        }
    }

    /**
     * Builds the tagging-mode candidate list, adding the current user when they are not already
     * tagged. The comparison uses intValue(), so equal IDs match even when they are separate
     * Integer objects. For example, tagged users [5, 9] with current user 7 become [5, 9, 7]. The
     * entry is added to the caller's list itself. It returns null when the database conversion
     * gives an empty list.
     */
    private ArrayList<UpdateUserData> getFinalListForTaggedToUsers(ArrayList<CustomerTaggedToData> data) {
        boolean isContain = false;
        if (data != null && !data.isEmpty()) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getTaggedUserID().intValue() == session.getUserID().intValue()) {
                    isContain = true;
                    break;
                }
            }
        }

        if (!isContain) {
            CustomerTaggedToData obj = new CustomerTaggedToData();
            obj.setTaggedUserID(session.getUserID());
            obj.setTaggedUserRole(session.getRoleID());
            data.add(obj);
        }

        if (data != null && !data.isEmpty()) {
            ArrayList<UpdateUserData> list = db.getUserFromAssignee(data, true);
            if (list != null && !list.isEmpty()) {
                return list;
            }
        }

        return null;
    }

    /**
     * Builds a single-choice picker labelled "first last" for each user. The preselected row is
     * the one whose user ID equals assignTo, or row 0 when none matches. For example, with
     * assignTo 42 on the third entry, row 2 starts checked. Taps on items do nothing by
     * themselves; the choice is read only when OK is pressed.
     */
    public Dialog onCreateDialogSingleChoice(final ArrayList<UpdateUserData> array) {

        CharSequence[] cs = new CharSequence[array.size()];
        for (int i = 0; i < array.size(); i++) {
            cs[i] = array.get(i).getFirstName() + " " + array.get(i).getLastName();
        }
        int selected = 0;
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                if (assignTo == array.get(i).getUserID()) {
                    selected = i;
                    break;
                }
            }
        }
        builder.setTitle(getString(R.string.select_user))
                .setSingleChoiceItems(cs, selected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        androidx.appcompat.app.AlertDialog alert = (androidx.appcompat.app.AlertDialog) dialog;
                        // The list view's checked position is the row last tapped, or the
                        // preselected one if the user pressed OK straight away.
                        int which1 = alert.getListView().getCheckedItemPosition();
                        // Picking the current assignee only toasts their first name, so no request
                        // is sent for a change that would do nothing.
                        if (assignTo == array.get(which1).getUserID()) {
                            toast(getString(R.string.this_visit_is_already_assigned_to) + array.get(which1).getFirstName());
                        } else {
                            setAssignee(array.get(which1).getUserID());
                        }
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        return builder.create();
    }

    /**
     * Fetches one type-1 visit from the server after the customer editor returns, when no local
     * copy exists. The first returned record is drawn through setVisitDetails, and an empty list
     * toasts the server message. The fetched record is only drawn; visitData keeps its old value
     * for later taps.
     */
    private void getPlannedVisitStatus(int visitID) {
        try {
            if (cd.isConnectingToInternet()) {
                JSONObject mainObj = new JSONObject();
                mainObj.put("ID", visitID);
                mainObj.put("CreatedBy", session.getUserID());
                mainObj.put("CompanyID", session.getCompanyID());

                showProgressbar(getString(R.string.loading_visit_details));
                Call<PlannedVisitListDIO> call = RetrofitClient.getSalesPro(getActivity().getApplicationContext()).getPlannedVisits(mainObj.toString(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<PlannedVisitListDIO>() {
                    @Override
                    public void onResponse(Call<PlannedVisitListDIO> call, Response<PlannedVisitListDIO> response) {
                        // The progress dialog is dismissed here and again at the end of the
                        // callback.
                        dismiss();
                        PlannedVisitListDIO result = response.body();
                        if (result != null) {
                            if (result.getStatus().equalsIgnoreCase("Success")) {
                                ArrayList<PlannedVisitData> data = result.getData();

                                if (data != null && data.size() > 0) {
                                    setVisitDetails(data.get(0));
                                } else {
                                    toast(result.getMessage());
                                }
                            } else if (result.getStatus().equalsIgnoreCase("Error")) {
                                toast(result.getMessage());
                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        }
                        dismiss();
                    }

                    @Override
                    public void onFailure(Call<PlannedVisitListDIO> call, Throwable t) {
                        dismiss();
                        longToast(getString(R.string.connection_timeout));
                    }
                });
            } else {
                // The offline message comes from a string resource here, unlike the close and
                // reassign paths, which use a fixed English text.
                toast(getResources().getString(R.string.no_internet));
            }

        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * Works like getPlannedVisitStatus, but for type-2 visits and through the unplanned-visit
     * call. The progress dialog is dismissed once, after the body is handled.
     */
    private void getUnPlannedVisitStatus(int visitID) {
        try {
            if (cd.isConnectingToInternet()) {
                JSONObject mainObj = new JSONObject();
                mainObj.put("ID", visitID);
                mainObj.put("CreatedBy", session.getUserID());
                mainObj.put("CompanyID", session.getCompanyID());

                showProgressbar(getString(R.string.loading_visit_details));
                Call<PlannedVisitListDIO> call = RetrofitClient.getSalesPro(getActivity().getApplicationContext()).getUnPlannedVisits(mainObj.toString(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<PlannedVisitListDIO>() {
                    @Override
                    public void onResponse(Call<PlannedVisitListDIO> call, Response<PlannedVisitListDIO> response) {
                        PlannedVisitListDIO result = response.body();
                        if (result != null) {
                            if (result.getStatus().equalsIgnoreCase("Success")) {
                                ArrayList<PlannedVisitData> data = result.getData();

                                if (data != null && data.size() > 0) {
                                    // Only the first record is drawn. Any further records in the
                                    // reply are ignored.
                                    setVisitDetails(data.get(0));
                                } else {
                                    toast(result.getMessage());
                                }
                            } else if (result.getStatus().equalsIgnoreCase("Error")) {
                                toast(result.getMessage());
                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        }
                        dismiss();

                    }

                    @Override
                    public void onFailure(Call<PlannedVisitListDIO> call, Throwable t) {
                        dismiss();
                        longToast(getString(R.string.connection_timeout));
                    }
                });
            } else {
                toast(getResources().getString(R.string.no_internet));
            }

        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }
}
