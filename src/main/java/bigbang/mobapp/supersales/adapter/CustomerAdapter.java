/*
 * Supplies the rows of a customer or vendor picker: each CustomerVendorResult shows as its name
 * and mobile number, and a tap hands the entry back to the screen that opened the list. Each
 * constructor stores the list, an integer code in where and at most one caller screen. getView
 * builds or reuses a row, fills it and attaches a click listener. On a tap the listener branches
 * on where: the caller either reloads data filtered by the entry's trimmed name or ID, or receives
 * the ID in a setter and a field. The caller's static dialog then usually closes. The code must
 * match the constructor used, since each branch reads only the caller field its own constructor
 * sets.
 */
package bigbang.mobapp.supersales.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bigbang.mobapp.supersales.AddActivityActivity;
import bigbang.mobapp.supersales.AddDirectVisitActivity;
import bigbang.mobapp.supersales.AddEditInvoiceActivity;
import bigbang.mobapp.supersales.AddEditIssueActivity;
import bigbang.mobapp.supersales.AddEditLeadActivity;
import bigbang.mobapp.supersales.AddEditSalesOrderActivity;
import bigbang.mobapp.supersales.AddExpenseActivity;
import bigbang.mobapp.supersales.AddMeetingActivity;
import bigbang.mobapp.supersales.AddParticipantsInActivityActivity;
import bigbang.mobapp.supersales.AddPlannedVisitActivity;
import bigbang.mobapp.supersales.AddProposalActivity;
import bigbang.mobapp.supersales.ApplyManualVisitActivity;
import bigbang.mobapp.supersales.ColdCallingActivity;
import bigbang.mobapp.supersales.ColdCallingListActivity;
import bigbang.mobapp.supersales.CompanySetupActivity;
import bigbang.mobapp.supersales.CreateBeatPlanActivity;
import bigbang.mobapp.supersales.CustomerHistoryActivity;
import bigbang.mobapp.supersales.InvoiceListActivity;
import bigbang.mobapp.supersales.LeadHistoryActivity;
import bigbang.mobapp.supersales.POHistoryActivity;
import bigbang.mobapp.supersales.ProposalListActivity;
import bigbang.mobapp.supersales.PurchaseOrderListActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.SOHistoryActivity;
import bigbang.mobapp.supersales.fragments.AttendanceOwnFragment;
import bigbang.mobapp.supersales.fragments.IssueAssignedToMeFragment;
import bigbang.mobapp.supersales.fragments.IssueCCToMeFragment;
import bigbang.mobapp.supersales.fragments.IssueCreatedByMeFragment;
import bigbang.mobapp.supersales.fragments.LeadListInnerFragment;
import bigbang.mobapp.supersales.fragments.PlannedVisitFragment;
import bigbang.mobapp.supersales.fragments.SalesOrderListFragment;
import bigbang.mobapp.supersales.fragments.VisitCustomFormFragment;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.utils.UIUtils;

import java.util.ArrayList;

/**
 * Where 0 and 18 need no caller reference, so the three-argument constructor fits them. Every
 * other code from 1 to 33 dereferences one caller field. A code outside 0 to 33 makes a tap do
 * nothing at all.
 */
public class CustomerAdapter extends BaseAdapter {

    /**
     * Host activity: it supplies the inflater in the constructors, and the font asset and the
     * white colour resource in getView.
     */
    private Activity activity;
    private LayoutInflater inflater = null;
    /**
     * Every constructor replaces this with the caller's own list object, so the rows shown are
     * whatever that list holds when the list view asks; a null list passed in makes getCount
     * throw.
     */
    private ArrayList<CustomerVendorResult> arrayList = new ArrayList<CustomerVendorResult>();
    /**
     * Integer code that picks the branch taken in the click listener; each constructor below notes
     * the code or codes it pairs with.
     */
    private int where;
    /**
     * Caller references: each constructor fills at most one of these and the rest stay null, so a
     * branch reached after the wrong constructor throws NullPointerException.
     */
    private ColdCallingListActivity ccActivity;
    private ProposalListActivity pActivity;
    private AddProposalActivity addProposalActivity;
    private PurchaseOrderListActivity poActivity;
    private AddEditSalesOrderActivity addSOActivity;
    private SalesOrderListFragment salesOrderFragment;
    private SOHistoryActivity soHistoryActivity;
    private InvoiceListActivity iActivity;
    private AddEditInvoiceActivity addInvoiceActivity;
    private CustomerHistoryActivity customerHistoryActivity;
    private POHistoryActivity poHistoryActivity;
    private LeadHistoryActivity lhActivity;
    private AddEditLeadActivity lActivity;
    private LeadListInnerFragment leadListFragment;
    private PlannedVisitFragment plannedVisitFragment;
    private AddPlannedVisitActivity pvActivity;
    private AddMeetingActivity meetingActivity;
    private AddDirectVisitActivity dvActivity;
    private CompanySetupActivity csActivity;
    private ApplyManualVisitActivity mvActivity;
    private AddExpenseActivity addExpenseActivity;
    private AddActivityActivity aaActivity;
    private AttendanceOwnFragment attendanceOwnFragment;
    private AddParticipantsInActivityActivity apActivity;
    private IssueCreatedByMeFragment issueCreatedByMeFragment;
    private IssueCCToMeFragment issueCCToMeFragment;
    private IssueAssignedToMeFragment issueAssignedToMeFragment;
    private AddEditIssueActivity aeIssueActivity;
    private VisitCustomFormFragment customFormFrag;
    private CreateBeatPlanActivity cbpActivity;

    /**
     * Only the lead constructor sets these. With isInfluencer true, whichInfluencer 1 or 2 chooses
     * which influencer slot a tap fills, and any other value fills none.
     */
    private boolean isInfluencer = false;
    private int whichInfluencer=0;

    /**
     * Leaves every caller field null, which suits where 0 (static fields of ColdCallingActivity)
     * and 18 (no action).
     */
    public CustomerAdapter(Activity activity, ArrayList<CustomerVendorResult> array, int where) {
        this.activity = activity;
        this.arrayList = array;
        this.where = where;
        inflater = (LayoutInflater) this.activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Pairs with where 5: a tap reloads cold calls filtered by the entry's trimmed name.
     */
    public CustomerAdapter(Activity activity, ArrayList<CustomerVendorResult> array, int where, ColdCallingListActivity cc) {
        this.activity = activity;
        this.arrayList = array;
        this.where = where;
        this.ccActivity = cc;
        inflater = (LayoutInflater) this.activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Pairs with where 1, the proposal list filtered by trimmed name.
     */
    public CustomerAdapter(Activity activity, ArrayList<CustomerVendorResult> array, int where, ProposalListActivity cc) {
        this.activity = activity;
        this.arrayList = array;
        this.where = where;
        this.pActivity = cc;
        inflater = (LayoutInflater) this.activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Pairs with where 12, which sets the selected customer ID on the proposal form.
     */
    public CustomerAdapter(Activity activity, ArrayList<CustomerVendorResult> array, int where, AddProposalActivity cc) {
        this.activity = activity;
        this.arrayList = array;
        this.where = where;
        this.addProposalActivity = cc;
        inflater = (LayoutInflater) this.activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Pairs with where 4, purchase orders filtered by trimmed name.
     */
    public CustomerAdapter(Activity activity, ArrayList<CustomerVendorResult> array, int where, PurchaseOrderListActivity cc) {
        this.activity = activity;
        this.arrayList = array;
        this.where = where;
        this.poActivity = cc;
        inflater = (LayoutInflater) this.activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Serves two codes: 13 sets the selected customer, and 23 passes both ID and name to
     * setSelectedFulfilledBy; both close the same static dialog.
     */
    public CustomerAdapter(Activity activity, ArrayList<CustomerVendorResult> array, int where, AddEditSalesOrderActivity cc) {
        this.activity = activity;
        this.arrayList = array;
        this.where = where;
        this.addSOActivity = cc;
        inflater = (LayoutInflater) this.activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Pairs with where 2, sales orders filtered by trimmed name.
     */
    public CustomerAdapter(Activity activity, ArrayList<CustomerVendorResult> array, int where, SalesOrderListFragment cc) {
        this.activity = activity;
        this.arrayList = array;
        this.where = where;
        this.salesOrderFragment = cc;
        inflater = (LayoutInflater) this.activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }



    /**
     * Pairs with where 8, which filters by the entry's ID instead of its name.
     */
    public CustomerAdapter(Activity activity, ArrayList<CustomerVendorResult> array, int where, SOHistoryActivity cc) {
        this.activity = activity;
        this.arrayList = array;
        this.where = where;
        this.soHistoryActivity = cc;
        inflater = (LayoutInflater) this.activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Pairs with where 3, invoices filtered by trimmed name.
     */
    public CustomerAdapter(Activity activity, ArrayList<CustomerVendorResult> array, int where, InvoiceListActivity cc) {
        this.activity = activity;
        this.arrayList = array;
        this.where = where;
        this.iActivity = cc;
        inflater = (LayoutInflater) this.activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Pairs with where 14, the invoice form's selected customer.
     */
    public CustomerAdapter(Activity activity, ArrayList<CustomerVendorResult> array, int where, AddEditInvoiceActivity cc) {
        this.activity = activity;
        this.arrayList = array;
        this.where = where;
        this.addInvoiceActivity = cc;
        inflater = (LayoutInflater) this.activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Pairs with where 11, which sets the selected customer by ID.
     */
    public CustomerAdapter(Activity activity, ArrayList<CustomerVendorResult> array, int where, CustomerHistoryActivity cc) {
        this.activity = activity;
        this.arrayList = array;
        this.where = where;
        this.customerHistoryActivity = cc;
        inflater = (LayoutInflater) this.activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Pairs with where 7, purchase-order history filtered by ID.
     */
    public CustomerAdapter(Activity activity, ArrayList<CustomerVendorResult> array, int where, POHistoryActivity cc) {
        this.activity = activity;
        this.arrayList = array;
        this.where = where;
        this.poHistoryActivity = cc;
        inflater = (LayoutInflater) this.activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Pairs with where 10, lead history loaded with first argument 5 and the ID.
     */
    public CustomerAdapter(Activity activity, ArrayList<CustomerVendorResult> array, int where, LeadHistoryActivity cc) {
        this.activity = activity;
        this.arrayList = array;
        this.where = where;
        this.lhActivity = cc;
        inflater = (LayoutInflater) this.activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Pairs with where 6; the two extra values decide whether a tap fills the customer or one of
     * two influencer fields.
     */
    public CustomerAdapter(Activity activity, ArrayList<CustomerVendorResult> array, int where, AddEditLeadActivity cc, boolean  isInfluencer, int whichInfluencer) {
        this.activity = activity;
        this.arrayList = array;
        this.where = where;
        this.lActivity = cc;
        this.isInfluencer=isInfluencer;
        this.whichInfluencer=whichInfluencer;
        inflater = (LayoutInflater) this.activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Pairs with where 9, leads loaded with first argument 6 and the ID.
     */
    public CustomerAdapter(Activity activity, ArrayList<CustomerVendorResult> array, int where, LeadListInnerFragment cc) {
        this.activity = activity;
        this.arrayList = array;
        this.where = where;
        this.leadListFragment = cc;
        inflater = (LayoutInflater) this.activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Pairs with where 24, which stores the ID in AddExpenseActivity.customerID.
     */
    public CustomerAdapter(Activity activity, ArrayList<CustomerVendorResult> array, int where, AddExpenseActivity cc) {
        this.activity = activity;
        this.arrayList = array;
        this.where = where;
        this.addExpenseActivity = cc;
        inflater = (LayoutInflater) this.activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Pairs with where 17, visits filtered by ID.
     */
    public CustomerAdapter(Activity activity, ArrayList<CustomerVendorResult> array, int where, PlannedVisitFragment cc) {
        this.activity = activity;
        this.arrayList = array;
        this.where = where;
        this.plannedVisitFragment = cc;
        inflater = (LayoutInflater) this.activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }
    /**
     * Pairs with where 15.
     */
    public CustomerAdapter(Activity activity, ArrayList<CustomerVendorResult> array, int where, AddPlannedVisitActivity cc) {
        this.activity = activity;
        this.arrayList = array;
        this.where = where;
        this.pvActivity = cc;
        inflater = (LayoutInflater) this.activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }
    /**
     * Pairs with where 16, which stores the ID in AddMeetingActivity.customerID.
     */
    public CustomerAdapter(Activity activity, ArrayList<CustomerVendorResult> array, int where, AddMeetingActivity cc) {
        this.activity = activity;
        this.arrayList = array;
        this.where = where;
        this.meetingActivity = cc;
        inflater = (LayoutInflater) this.activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Pairs with where 20.
     */
    public CustomerAdapter(Activity activity, ArrayList<CustomerVendorResult> array, int where, AddDirectVisitActivity cc) {
        this.activity = activity;
        this.arrayList = array;
        this.where = where;
        this.dvActivity = cc;
        inflater = (LayoutInflater) this.activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Pairs with where 21; the chosen ID goes to CompanySetupActivity.distributorID.
     */
    public CustomerAdapter(Activity activity, ArrayList<CustomerVendorResult> array, int where, CompanySetupActivity cc) {
        this.activity = activity;
        this.arrayList = array;
        this.where = where;
        this.csActivity = cc;
        inflater = (LayoutInflater) this.activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Pairs with where 22.
     */
    public CustomerAdapter(Activity activity, ArrayList<CustomerVendorResult> array, int where, ApplyManualVisitActivity cc) {
        this.activity = activity;
        this.arrayList = array;
        this.where = where;
        this.mvActivity = cc;
        inflater = (LayoutInflater) this.activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Pairs with where 25.
     */
    public CustomerAdapter(Activity activity, ArrayList<CustomerVendorResult> array, int where, AddActivityActivity cc) {
        this.activity = activity;
        this.arrayList = array;
        this.aaActivity = cc;
        this.where = where;
        inflater = (LayoutInflater) this.activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Pairs with where 19, the only caller branch that closes no dialog; doAfter receives the ID.
     */
    public CustomerAdapter(Activity activity, ArrayList<CustomerVendorResult> array, int where, AttendanceOwnFragment cc) {
        this.activity = activity;
        this.arrayList = array;
        this.attendanceOwnFragment = cc;
        this.where = where;
        inflater = (LayoutInflater) this.activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Pairs with where 26, which also passes the whole entry object.
     */
    public CustomerAdapter(Activity activity, ArrayList<CustomerVendorResult> array, int where, AddParticipantsInActivityActivity cc) {
        this.activity = activity;
        this.arrayList = array;
        this.apActivity = cc;
        this.where = where;
        inflater = (LayoutInflater) this.activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Pairs with where 27, which writes the ID to the fragment's customerId.
     */
    public CustomerAdapter(Activity activity, ArrayList<CustomerVendorResult> array, int where, IssueCreatedByMeFragment cc) {
        this.activity = activity;
        this.arrayList = array;
        this.issueCreatedByMeFragment = cc;
        this.where = where;
        inflater = (LayoutInflater) this.activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Pairs with where 28, which writes the ID to the fragment's customerId.
     */
    public CustomerAdapter(Activity activity, ArrayList<CustomerVendorResult> array, int where, IssueCCToMeFragment cc) {
        this.activity = activity;
        this.arrayList = array;
        this.issueCCToMeFragment = cc;
        this.where = where;
        inflater = (LayoutInflater) this.activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Pairs with where 29, which writes the ID to the fragment's customerId.
     */
    public CustomerAdapter(Activity activity, ArrayList<CustomerVendorResult> array, int where, IssueAssignedToMeFragment cc) {
        this.activity = activity;
        this.arrayList = array;
        this.issueAssignedToMeFragment = cc;
        this.where = where;
        inflater = (LayoutInflater) this.activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Serves 30 and 31, customer and vendor selection; both store the ID in customerId.
     */
    public CustomerAdapter(Activity activity, ArrayList<CustomerVendorResult> array, int where, AddEditIssueActivity cc) {
        this.activity = activity;
        this.arrayList = array;
        this.aeIssueActivity = cc;
        this.where = where;
        inflater = (LayoutInflater) this.activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Pairs with where 32.
     */
    public CustomerAdapter(Activity activity, ArrayList<CustomerVendorResult> array,
                           int where, VisitCustomFormFragment cc) {
        this.activity = activity;
        this.arrayList = array;
        this.customFormFrag = cc;
        this.where = where;
        inflater = (LayoutInflater) this.activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Pairs with where 33.
     */
    public CustomerAdapter(Activity activity, ArrayList<CustomerVendorResult> array, int where, CreateBeatPlanActivity cc) {
        this.activity = activity;
        this.arrayList = array;
        this.where = where;
        this.cbpActivity = cc;
        inflater = (LayoutInflater) this.activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Row count follows the stored list's current size.
     */
    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the entry itself; an index outside 0 to size-1 throws from ArrayList.get.
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // IDs follow position, so removing an earlier entry changes the IDs of later ones.
        return i;
    }

    /**
     * Holds the row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    public class ViewHolder {
        TextView txtCustomerName, txtMoNo, txtEmail;
        RelativeLayout mainBg;
        ImageView imgIcon;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup viewGroup) {

        // This fresh holder is filled only for a new row; for a recycled row it is replaced by the
        // one stored in the tag.
        ViewHolder holder = new ViewHolder();
        if (view == null) {
            // Because no parent is given, the inflated row gets no layout parameters from the list
            // view.
            view = inflater.inflate(R.layout.row_customer_list, null);
            holder.txtCustomerName = (TextView) view.findViewById(R.id.txt_cust_name);
            holder.txtMoNo = (TextView) view.findViewById(R.id.txt_cust_mo_no);
            holder.mainBg = (RelativeLayout) view.findViewById(R.id.ll_customer);
            holder.txtEmail = (TextView) view.findViewById(R.id.txt_email_id);
            holder.imgIcon=(ImageView)view.findViewById(R.id.img_menu);
            // Storing the holder here is what lets the else branch recover it when the list view
            // recycles this row.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The font is read from assets on each bind and applied through UIUtils to the row's root
        // view.
        Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Regular.otf");
        UIUtils.setAppFont((ViewGroup) view.getRootView(), font); //method to set font

        // pos indexes the list directly, so it must be below the list's current size.
        holder.txtCustomerName.setText(arrayList.get(pos).getName());
        holder.txtMoNo.setText(arrayList.get(pos).getMobileNo());
        // Recycled rows keep their earlier settings, so each bind resets the background to white
        // and hides the email and menu icon, giving every row the same look.
        holder.mainBg.setBackgroundColor(activity.getResources().getColor(R.color.white));
        holder.txtEmail.setVisibility(View.GONE);
        holder.imgIcon.setVisibility(View.GONE);

        // A new listener is attached on every bind, so a recycled row reports its current
        // position; pos is final so the listener can capture it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 0 writes into static fields of ColdCallingActivity rather than through a
                // caller reference. It sets the name, sets the mobile number and makes it
                // read-only, closes the dialog and clears screenlock.
                if (where == 0) {
                    new ColdCallingActivity();
                    ColdCallingActivity.eTxtCustomer.setText(arrayList.get(pos).getName());
                    ColdCallingActivity.etxt_cold_customer_mobile_no.setText(arrayList.get(pos).getMobileNo());
                    ColdCallingActivity.etxt_cold_customer_mobile_no.setEnabled(false);
                    ColdCallingActivity.dialog.dismiss();
                    ColdCallingActivity.screenlock = false;
                } else if (where == 1) {
                    // Codes 1 to 5 filter by name. The empty-string prefix makes a String and trim
                    // drops surrounding spaces, so an entry named " North Depot " filters as
                    // "North Depot"; a null name throws at trim.
                    pActivity.getProposalByFilter(1, "" + arrayList.get(pos).getName().trim());
                    ProposalListActivity.dialog.dismiss();
                } else if (where == 2) {
                    salesOrderFragment.getSalesOrderByFilter(1, "" + arrayList.get(pos).getName().trim());
                    SalesOrderListFragment.dialog.dismiss();
                } else if (where == 3) {
                    iActivity.getInvoiceListByFilter(1, "" + arrayList.get(pos).getName().trim());
                    InvoiceListActivity.dialog.dismiss();
                } else if (where == 4) {
                    poActivity.getPurchaseOrderByFilter(1, "" + arrayList.get(pos).getName().trim());
                    PurchaseOrderListActivity.dialog.dismiss();
                } else if (where == 5) {
                    ccActivity.getColdCallsByFilter(1, "" + arrayList.get(pos).getName().trim());
                    ColdCallingListActivity.dialog.dismiss();
                } else if (where == 6) {
                    // In each case the setter and the static ID field get the same ID, so the form
                    // and the class-wide value agree. The dialog closes whatever flag combination
                    // was given.
                    if(isInfluencer) {
                        if(whichInfluencer==1) {
                            lActivity.setInfluencerFromAdapter(arrayList.get(pos).getID());
                            AddEditLeadActivity.influencerID = arrayList.get(pos).getID();
                        } else if(whichInfluencer==2) {
                            lActivity.setInfluencerFromAdapter2(arrayList.get(pos).getID());
                            AddEditLeadActivity.influencerID2 = arrayList.get(pos).getID();
                        }
                    } else {
                        lActivity.setCustomerFromAdapter(arrayList.get(pos).getID());
                        AddEditLeadActivity.custID = arrayList.get(pos).getID();
                    }
                    AddEditLeadActivity.dialog.dismiss();
                } else if (where == 7) {
                    // Codes 7 to 10 and 17 filter by the entry's ID instead of its name. The first
                    // argument passed is 1 here, and 6 and 5 for the two lead screens.
                    poHistoryActivity.getPurchaseOrderByFilter(1, arrayList.get(pos).getID());
                    POHistoryActivity.dialog.dismiss();
                } else if (where == 8) {
                    soHistoryActivity.getSalesOrderByFilter(1, arrayList.get(pos).getID());
                    SOHistoryActivity.dialog.dismiss();
                } else if (where == 9) {
                    leadListFragment.getLeadsByFilter(6, arrayList.get(pos).getID());
                    LeadListInnerFragment.dialog.dismiss();
                } else if (where == 10) {
                    lhActivity.getLeadsByFilter(5, arrayList.get(pos).getID());
                    LeadHistoryActivity.dialog.dismiss();
                } else if (where == 11) {
                    // Codes 11 to 14 only call setSelectedCustomer with the ID; no static ID field
                    // is written for them.
                    customerHistoryActivity.setSelectedCustomer(arrayList.get(pos).getID());
                    CustomerHistoryActivity.dialog.dismiss();
                } else if (where == 12) {
                    addProposalActivity.setSelectedCustomer(arrayList.get(pos).getID());
                    AddProposalActivity.dialog.dismiss();
                } else if (where == 13) {
                    addSOActivity.setSelectedCustomer(arrayList.get(pos).getID());
                    AddEditSalesOrderActivity.dialog.dismiss();
                } else if (where == 14) {
                    addInvoiceActivity.setSelectedCustomer(arrayList.get(pos).getID());
                    AddEditInvoiceActivity.dialog.dismiss();
                } else if (where == 15) {
                    // From here most codes follow one pattern: the caller's setter receives the
                    // ID, the same ID is copied into a field of the caller, and the caller's
                    // static dialog closes.
                    pvActivity.setCustomerFromAdapter(arrayList.get(pos).getID());
                    AddPlannedVisitActivity.custID = arrayList.get(pos).getID();
                    AddPlannedVisitActivity.dialog.dismiss();
                }
                else if (where == 16) {
                    meetingActivity.setCustomerFromAdapter(arrayList.get(pos).getID());
                    AddMeetingActivity.customerID = arrayList.get(pos).getID();
                    AddMeetingActivity.dialog.dismiss();
                }
                else if (where == 17) {
                    plannedVisitFragment.getVisitsByFilter(1, arrayList.get(pos).getID());
                    PlannedVisitFragment.dialog.dismiss();
                }
                else if (where == 18) {
                    // no action for this caller
                }
                else if (where == 19) {
                    // Code 19 passes the ID to doAfter and closes no dialog from this adapter.
                    attendanceOwnFragment.doAfter(arrayList.get(pos).getID());
                }
                else if (where == 20) {
                    dvActivity.setCustomerFromAdapter(arrayList.get(pos).getID());
                    AddDirectVisitActivity.custID = arrayList.get(pos).getID();
                    AddDirectVisitActivity.dialog.dismiss();
                }
                else if (where == 21) {
                    // The chosen entry's ID is stored as distributorID, not as a customer ID.
                    csActivity.setCustomerFromAdapter(arrayList.get(pos).getID());
                    CompanySetupActivity.distributorID = arrayList.get(pos).getID();
                    CompanySetupActivity.dialog.dismiss();
                }
                else if (where == 22) {
                    mvActivity.setCustomerFromAdapter(arrayList.get(pos).getID());
                    ApplyManualVisitActivity.custID = arrayList.get(pos).getID();
                    ApplyManualVisitActivity.dialog.dismiss();
                }
                else if (where == 23) {
                    // Code 23 reuses the sales-order caller from code 13 but sends ID and name to
                    // setSelectedFulfilledBy instead.
                    addSOActivity.setSelectedFulfilledBy(arrayList.get(pos).getID(),arrayList.get(pos).getName());
                    AddEditSalesOrderActivity.dialog.dismiss();
                }
                else if (where == 24) {
                    addExpenseActivity.setCustomerFromAdapter(arrayList.get(pos).getID());
                    AddExpenseActivity.customerID = arrayList.get(pos).getID();
                    AddExpenseActivity.dialog.dismiss();
                }

                else if (where == 25) {
                    aaActivity.setCustomerFromAdapter(arrayList.get(pos).getID());
                    AddActivityActivity.custID = arrayList.get(pos).getID();
                    AddActivityActivity.dialog.dismiss();
                }
                else if (where == 26) {
                    // Besides the ID, the whole CustomerVendorResult is handed over.
                    apActivity.setCustomerFromAdapter(arrayList.get(pos).getID(),arrayList.get(pos));
                    AddParticipantsInActivityActivity.custID = arrayList.get(pos).getID();
                    AddParticipantsInActivityActivity.dialog.dismiss();
                }
                else if (where == 27) {
                   // Codes 27 to 29 write customerId through the fragment instance but close the
                   // dialog through the class's static field.
                   issueCreatedByMeFragment.setCustomerFromAdapter(arrayList.get(pos).getID());
                    issueCreatedByMeFragment.customerId = arrayList.get(pos).getID();
                    IssueCreatedByMeFragment.dialog.dismiss();
                }
                else if (where == 28) {
                    issueCCToMeFragment.setCustomerFromAdapter(arrayList.get(pos).getID());
                    issueCCToMeFragment.customerId = arrayList.get(pos).getID();
                    IssueCCToMeFragment.dialog.dismiss();
                }
                else if (where == 29) {
                    issueAssignedToMeFragment.setCustomerFromAdapter(arrayList.get(pos).getID());
                    issueAssignedToMeFragment.customerId = arrayList.get(pos).getID();
                    IssueAssignedToMeFragment.dialog.dismiss();
                }
                else if (where == 30) {
                    // Codes 30 and 31 share aeIssueActivity: 30 selects a customer and 31 a
                    // vendor, yet both leave the chosen ID in customerId.
                    aeIssueActivity.setCustomerFromAdapter(arrayList.get(pos).getID(),arrayList.get(pos).getName());
                    aeIssueActivity.customerId = arrayList.get(pos).getID();
                    AddEditIssueActivity.dialog.dismiss();
                }
                else if (where == 31) {
                    aeIssueActivity.setVendorFromAdapter(arrayList.get(pos).getID(),arrayList.get(pos).getName());
                    aeIssueActivity.customerId = arrayList.get(pos).getID();
                    AddEditIssueActivity.dialog.dismiss();
                }
                else if (where == 32) {
                    // Code 32 stores the ID in the fragment's custID field.
                    customFormFrag.setCustomerFromAdapter(arrayList.get(pos).getID());
                    customFormFrag.custID = arrayList.get(pos).getID();
                    VisitCustomFormFragment.dialog.dismiss();
                }
                else if (where == 33) {
                    // Code 33 is the highest handled; larger or negative codes fall through every
                    // branch, and a tap changes nothing.
                    cbpActivity.setCustomerFromAdapter(arrayList.get(pos).getID());
                    CreateBeatPlanActivity.custID = arrayList.get(pos).getID();
                    CreateBeatPlanActivity.dialog.dismiss();
                }
            }
        });


        // The same row view, now bound to pos, goes back to the list view, which may recycle it
        // for another position later.
        return view;
    }
}
