/*
 * Binds the rows of a report list whose layout and content are fixed by a view type and a role
 * passed in when the adapter is built. getView chooses one of three row layouts with a matching
 * view holder. A switch on viewType then casts each item to the data class that case expects, such
 * as a planned visit, hot lead, meeting, sales order, proposal, cold call or daily summary, and
 * fills the holder from it, with names looked up in the local database. Each bind also attaches a
 * click listener that opens a lead, visit or activity screen, downloading the record first when
 * needed. The three download helpers share the pDialog field.
 */
package bigbang.mobapp.supersales.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bigbang.mobapp.supersales.ActivityThreadActivity;
import bigbang.mobapp.supersales.LeadHistoryThreadActivity;
import bigbang.mobapp.supersales.LeadThreadActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.VisitThreadActivity;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.ActivityResult;
import bigbang.mobapp.supersales.results.AdvanceSetting;
import bigbang.mobapp.supersales.results.CheckInData;
import bigbang.mobapp.supersales.results.ColdCall;
import bigbang.mobapp.supersales.results.HotLeadList;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.LeadOutcomeData;
import bigbang.mobapp.supersales.results.LeadStatus;
import bigbang.mobapp.supersales.results.Meeting;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.PlannedVisitListDIO;
import bigbang.mobapp.supersales.results.Proposal;
import bigbang.mobapp.supersales.results.ProposalProduct;
import bigbang.mobapp.supersales.results.SalesOrder;
import bigbang.mobapp.supersales.results.SalesPlanProductsList;
import bigbang.mobapp.supersales.results.SummaryCategoryData;
import bigbang.mobapp.supersales.results.SummaryForDailyReportData;
import bigbang.mobapp.supersales.results.VisitOutcomeData;
import bigbang.mobapp.supersales.results.VisitProductDIO;
import bigbang.mobapp.supersales.results.VisitStatusList;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.AlertDialogManager;
import bigbang.mobapp.supersales.utils.ConnectionDetector;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Generic adapter whose item type is fixed by the caller. Every case of getView casts
 * getItem(position) to one concrete class, so the list handed in must hold objects of the class
 * that the chosen viewType and roleID expect, or the cast throws a ClassCastException. One
 * instance serves a single view type for its whole life, because viewType is assigned only in the
 * constructor and nothing else in the class changes it.
 */
public class DailyReportAdapter<T> extends ArrayAdapter<T> {
    /**
     * Used for inflating, string and colour lookups, building the database, connectivity and
     * session helpers, and as the caller of every startActivity in the click listener and download
     * callbacks.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * viewType selects both the row layout and the switch case. roleID picks the branch inside a
     * case, and 9 takes a separate path in most cases; roles below 9 are the only ones whose visit
     * and lead clicks are handled. visitValue is read only by the click listener, where 1 and 0
     * route some view types to visits or to leads.
     */
    private int viewType, roleID, visitValue;
    /**
     * Local database helper. It is queried synchronously inside getView for product, sub-category,
     * category, contact and outcome names, and inside clicks for lead and visit lookups, so each
     * bind of a row with products makes one lookup per product line.
     */
    private DatabaseHandler db;
    /**
     * Connectivity check consulted before each server download and before opening lead history.
     * When it reports no connection the user gets the no-internet toast and no request or activity
     * starts.
     */
    private ConnectionDetector cd;
    /**
     * Progress dialog shared by the three download helpers. Each helper call replaces the field
     * with a new dialog, and its callbacks dismiss whatever dialog the field holds when the
     * callback runs, not necessarily the one that call created.
     */
    private ProgressDialog pDialog;
    /**
     * Source of company ID, user ID and token for server requests, of the advance settings, of the
     * role that SOHolder checks, and of logoutUser when the server replies with an invalid-token
     * status.
     */
    private SessionManager session;
    /**
     * Advance settings read once in the constructor. The sales order case checks it for null
     * before reading the discount/tax and promotion switches; the speed colouring in case 7 reads
     * settings from the session again rather than using this field.
     */
    private AdvanceSetting setting;


    /**
     * Builds its own database, connectivity and session helpers from the given context and reads
     * the advance settings once. Nothing here depends on the data list being non-empty; an empty
     * list simply produces no getView calls.
     */
    public DailyReportAdapter(Context context, int viewType, List<T> data, int roleID, int visitValue) {
        // The layout given to ArrayAdapter is only its default resource. getView below inflates
        // its own layouts and never calls super.getView, so the resource passed here does not
        // decide how rows look.
        super(context, R.layout.row_daily_report, data);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.viewType = viewType;
        this.roleID = roleID;
        this.visitValue = visitValue;
        // Each adapter instance opens its own database helper; the same helper serves both binding
        // lookups and the click-time lookups for leads and visits.
        db = new DatabaseHandler(context);
        cd = new ConnectionDetector(context);
        session = new SessionManager(context);
        // Snapshot used by case 10 only; if the session returns null here, sales order rows hide
        // every amount that depends on the settings.
        setting = session.getAdvanceSettings();
    }

    /**
     * Binds one row in three steps: reuse or inflate the layout for viewType and fetch its holder
     * from the view tag, fill that holder in the switch case for viewType, then attach a new click
     * listener that captures this position. Only the holder variable that matches the layout
     * becomes non-null, so each case must use that holder and no other: case 23 uses
     * summaryHolder, case 10 uses soHolder, and every other case uses holder.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Exactly one of these three is set below, by the same viewType test that chooses the
        // layout; the other two stay null for the whole bind.
        Holder holder = null;
        SOHolder soHolder = null;
        SummaryHolder summaryHolder = null;

        // Recycling relies on viewType never changing for this adapter: a convertView handed back
        // for this adapter was inflated by this same branch, so its tag holds the holder type of
        // this branch and the cast matches.
        if (viewType == 23) {
            if (convertView == null) {
                // Inflating with a null parent means the root layout parameters of the row file
                // are not applied at inflate time; the list assigns its own when the row is
                // attached.
                convertView = inflater.inflate(R.layout.raw_summary, null);
                summaryHolder = new SummaryHolder(convertView);
                convertView.setTag(summaryHolder);
            } else {
                summaryHolder = (SummaryHolder) convertView.getTag();
            }
        } else if (viewType == 10) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.row_sales_order_list, null);
                soHolder = new SOHolder(convertView);
                convertView.setTag(soHolder);
            } else {
                soHolder = (SOHolder) convertView.getTag();
            }

        } else {
            // The default row layout serves every view type other than 23 and 10. The attendance
            // label is hidden on both inflate and reuse, so a label that an earlier item turned on
            // does not carry over; the cases that need it turn it back on.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.row_daily_report, null);
                holder = new Holder(convertView);
                convertView.setTag(holder);
                // Hiding the label right after setTag keeps the first bind and every recycled bind
                // starting from the same state.
                holder.txtAttendance.setVisibility(View.GONE);
            } else {
                holder = (Holder) convertView.getTag();
                holder.txtAttendance.setVisibility(View.GONE);
            }

            // The distance/speed block is made visible and the attendance background reset to dark
            // cyan on every bind before the case runs. Cases then hide the block or recolour the
            // label as they need, for example manual visits switch the label to yellow, and the
            // next bind restores the cyan default.
            holder.llDistanceSpeed.setVisibility(View.VISIBLE);
            holder.txtAttendance.setBackgroundColor(context.getResources().getColor(R.color.graph_dark_cyan));
        }


        // Each case reads the item as one concrete class. Cases that test roleID == 9 bind a
        // different class in their two branches, and for view types 9, 10, 11, 12 and 14 the
        // role-9 branch is empty, leaving the row as inflated or recycled.
        switch (viewType) {
            case 7:
                // For role 9, view type 7 shows a hot lead: customer with series number, contact,
                // its product lines, next action and remarks. The outcome, interaction icon, ID
                // line and number block are hidden for this row.
                if (roleID == 9) {
                    // The item must be a HotLeadList here; other roles in this same view type
                    // expect PlannedVisitData instead.
                    HotLeadList mleadList = (HotLeadList) getItem(position);

                    holder.tvOutCome.setVisibility(View.GONE);
                    holder.rlNextAction.setVisibility(View.VISIBLE);
                    holder.tvRemarks.setVisibility(View.VISIBLE);
                    holder.ivInteractionType.setVisibility(View.GONE);
                    holder.tvID.setVisibility(View.GONE);
                    holder.rlNumber.setVisibility(View.GONE);
                    // The series number is the prefix and postfix concatenated with no separator,
                    // so a prefix of "L-" and postfix 42 produce "(#L-42)" after the bold customer
                    // name.
                    holder.tvCustomer.setText(Html.fromHtml("<b>" + mleadList.getCustomerName() + "</b>" + "" + "  (#" + mleadList.getSeriesPrefix() + mleadList.getSeriesPostfix() + ")"));

                    // A contact ID of 0 is treated as no contact, so the no-contact string
                    // replaces the stored contact name.
                    if (mleadList.getContactID() == 0) {
                        holder.tvContact.setText(Html.fromHtml("<b>" + context.getString(R.string.contact_with_semi) + ":</b> " + context.getString(R.string.no_contact)));
                    } else
                        holder.tvContact.setText(Html.fromHtml("<b>" + context.getString(R.string.contact_with_semi) + ":</b> " + mleadList.getContactName()));

                    // Product rows are rebuilt on each bind: the container's existing children are
                    // removed and one row_lead_product_new view is inflated and appended per
                    // entry, so a recycled row does not keep another item's products. A null or
                    // empty list hides both product containers instead.
                    ArrayList<SalesPlanProductsList> mSmallList = mleadList.getProductsList();
                    if (mSmallList != null && mSmallList.size() > 0) {
                        holder.llProduct.setVisibility(View.VISIBLE);
                        holder.ll_productMain.setVisibility(View.VISIBLE);
                        // The removal runs only when children exist, so a freshly inflated row
                        // skips it; the null test is redundant with the setVisibility call just
                        // above but does no harm to the flow.
                        if (holder.ll_productMain != null && holder.ll_productMain.getChildCount() > 0) {
                            holder.ll_productMain.removeAllViews();
                        }
                        // Appending in list order means the product lines appear in the same order
                        // as the lead's product list.
                        for (int k = 0; k < mSmallList.size(); k++) {

                            // The inflater is fetched from the context on each product line; its
                            // result is the same kind of LayoutInflater as the inflater field.
                            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View v1 = vi.inflate(R.layout.row_lead_product_new, null);
                            // fill in any details dynamically here
                            CustomTextView txtProductText = (CustomTextView) v1.findViewById(R.id.txtProductText);
                            CustomTextView txtQtyText = (CustomTextView) v1.findViewById(R.id.txtQtyText);
                            CustomTextView txtValueText = (CustomTextView) v1.findViewById(R.id.txtValueText);

                            // Each line names the most specific level that is set: a positive
                            // product ID wins, then a positive sub-category ID, then a positive
                            // category ID, each name looked up in the local database. If none is
                            // positive the product text keeps whatever the freshly inflated view
                            // holds.
                            if (mSmallList.get(k).getProductID() > 0) {
                                txtProductText.setText(db.getProductName(mSmallList.get(k).getProductID()) + "");
                            } else if (mSmallList.get(k).getSubCategoryID() > 0) {
                                txtProductText.setText("Sub Cat : " + db.getSubcategoryName(mSmallList.get(k).getSubCategoryID()));
                            } else if (mSmallList.get(k).getCategoryID() > 0) {
                                txtProductText.setText("Cat : " + db.getCategoryName(mSmallList.get(k).getCategoryID()));
                            }
                            // Quantity is printed as it is, and the budget goes through
                            // customDecimalConverter with the "#0.00" pattern.
                            txtQtyText.setText(mSmallList.get(k).getQuantity() + "");
                            txtValueText.setText(UIUtils.customDecimalConverter("#0.00", mSmallList.get(k).getBudget()) + "");
                            // insert into main view
                            holder.ll_productMain.addView(v1);
                        }

                    } else {
                        holder.llProduct.setVisibility(View.GONE);
                        holder.ll_productMain.setVisibility(View.GONE);
                    }

                    // The single-line product text is hidden because the products appear as
                    // separate rows in the product container instead.
                    holder.tvProduct.setVisibility(View.GONE);

                    // Date and time are both derived from the same UTC next-action value by the
                    // two UIUtils formatters and joined with ", ". Next-action codes 1 to 4 pick
                    // the call, meeting, email and sms icons; any other code leaves the icon as it
                    // was.
                    holder.txtNextAction.setText(Html.fromHtml("<b>" + context.getString(R.string.nextaction) + ":</b> " + UIUtils.getFormattedDateFromUTC(mleadList.getNextActionTime(), context) + ", " + UIUtils.getFormattedTimeFromUTC(mleadList.getNextActionTime(), context)));
                    if (mleadList.getNextActionID() == 1)
                        holder.ivNextAction.setImageResource(R.drawable.lead_call);
                    else if (mleadList.getNextActionID() == 2)
                        holder.ivNextAction.setImageResource(R.drawable.lead_meeting);
                    else if (mleadList.getNextActionID() == 3)
                        holder.ivNextAction.setImageResource(R.drawable.lead_email);
                    else if (mleadList.getNextActionID() == 4)
                        holder.ivNextAction.setImageResource(R.drawable.lead_sms);

                    // Remarks show only when non-empty. The remarks line was made visible at the
                    // start of this branch, so it ends up visible exactly when there is text to
                    // show.
                    if (mleadList.getRemarks().length() > 0) {
                        holder.tvRemarks.setText(Html.fromHtml("<b>" + context.getString(R.string.remarks_with_semi) + "</b> " + mleadList.getRemarks()));
                    } else
                        holder.tvRemarks.setVisibility(View.GONE);

                } else {
                    // The whole non-role-9 branch runs inside a try whose catch is empty, so any
                    // exception thrown while binding, such as a parse failure in the speed
                    // calculation or an empty check-in list, stops filling this row at that point
                    // and getView still goes on to attach the click listener.
                    try {
                        // Other roles get a timeline entry of type PlannedVisitData, which can
                        // stand for an attendance check-in or check-out, a lead, a visit or an
                        // activity.
                        PlannedVisitData mPlanVisitList = (PlannedVisitData) getItem(position);

                        // The visit block is switched on and the generic lead block off, and
                        // distance and speed start visible; attendance rows hide the distance
                        // block again below.
                        holder.tvOutCome.setVisibility(View.GONE);
                        holder.llOther.setVisibility(View.GONE);
                        holder.rlVisit.setVisibility(View.VISIBLE);
                        holder.txt_distance.setVisibility(View.VISIBLE);
                        holder.llDistanceSpeed.setVisibility(View.VISIBLE);
                        holder.txtSpeed.setVisibility(View.VISIBLE);

                        // getCheckInType splits the rows into three kinds: 1 is an attendance
                        // check-in, 2 an attendance check-out, and any other value a lead, visit
                        // or activity entry. Attendance rows hide the next-date line, the status
                        // image and the distance block, and show the attendance label.
                        if (mPlanVisitList.getCheckInType() == 1) { // checkin

                            holder.txtVisitNextDate.setVisibility(View.GONE);
                            holder.imgVisitStatus.setVisibility(View.GONE);

                            // The attendance label was hidden at the top of getView and is shown
                            // again only for the row kinds that use it.
                            holder.txtAttendance.setVisibility(View.VISIBLE);
                            holder.llDistanceSpeed.setVisibility(View.GONE);

                            holder.txtAttendance.setText(context.getString(R.string.attendance_checkin));
                            holder.txt_visit_time.setText("");

                            // The attendance type picks the caption: 0 shows the customer name
                            // alone, 2 and 3 add the customer name in brackets after the vendor or
                            // customer caption, and 1, 4, 7 and 8 show a fixed caption. Any other
                            // code sets no caption in this bind.
                            if (mPlanVisitList.getCheckInAttendanceType() == 0) {
                                holder.txtCompanyName.setText(Html.fromHtml("<b>" + mPlanVisitList.getCustomerName() + "</b>"));
                            } else if (mPlanVisitList.getCheckInAttendanceType() == 1) {
                                holder.txtCompanyName.setText(Html.fromHtml("<b>" + context.getString(R.string.office_checkin) + "</b>"));
                            } else if (mPlanVisitList.getCheckInAttendanceType() == 2) {
                                holder.txtCompanyName.setText(Html.fromHtml("<b>" + context.getString(R.string.vendor_checkin) + "</b>" + "(" + mPlanVisitList.getCustomerName() + ")"));
                            } else if (mPlanVisitList.getCheckInAttendanceType() == 3) {
                                holder.txtCompanyName.setText(Html.fromHtml("<b>" + context.getString(R.string.customer_checkin) + "</b>" + "(" + mPlanVisitList.getCustomerName() + ")"));
                            } else if (mPlanVisitList.getCheckInAttendanceType() == 4) {
                                holder.txtCompanyName.setText(Html.fromHtml("<b>" + context.getString(R.string.travel_local_checkin) + "</b>"));
                            } else if (mPlanVisitList.getCheckInAttendanceType() == 7) {
                                holder.txtCompanyName.setText(Html.fromHtml("<b>" + context.getString(R.string.travel_upcountry_checkin) + "</b>"));
                            } else if (mPlanVisitList.getCheckInAttendanceType() == 8) {
                                holder.txtCompanyName.setText(Html.fromHtml("<b>" + context.getString(R.string.home_checkin) + "</b>"));
                            }


                            // Only the in time is filled for a check-in row; the out time is
                            // cleared and its label hidden. A blank or whitespace-only check-in
                            // time skips the whole block, including the colour choice.
                            if (mPlanVisitList.getCheckInTime().trim().length() > 0) {
                                holder.txt_inT.setVisibility(View.VISIBLE);
                                holder.txt_in.setText(UIUtils.getFormattedTimeFromUTC(mPlanVisitList.getCheckInTime(), context));
                                holder.txt_outT.setVisibility(View.GONE);
                                holder.txt_out.setText("");

                                // Unapproved check-in times are drawn in the app colour. Approved
                                // ones are drawn in black.
                                if (!mPlanVisitList.isCheckInApproved()) {
                                    holder.txt_in.setTextColor(context.getResources().getColor(R.color.app_colour));
                                } else {
                                    holder.txt_in.setTextColor(context.getResources().getColor(R.color.txt_black_color));
                                }
                            }

                        } else if (mPlanVisitList.getCheckInType() == 2) { // checkout

                            // Check-out rows mirror the check-in rows with the out fields: the
                            // same widgets are hidden, the label reads checkout, and the visit
                            // duration text is cleared.
                            holder.txtVisitNextDate.setVisibility(View.GONE);
                            holder.imgVisitStatus.setVisibility(View.GONE);

                            holder.txtAttendance.setVisibility(View.VISIBLE);
                            holder.llDistanceSpeed.setVisibility(View.GONE);


                            // The label text alone tells check-in and check-out rows apart; both
                            // use the same cyan background set at the top of getView.
                            holder.txtAttendance.setText(context.getString(R.string.attendance_checkout));
                            holder.txt_visit_time.setText("");

                            // Same caption table as the check-in branch, read from the check-out
                            // attendance type and using the checkout strings; codes other than 0,
                            // 1, 2, 3, 4, 7 and 8 set no caption.
                            if (mPlanVisitList.getCheckOutAttendanceType() == 0) {
                                holder.txtCompanyName.setText(Html.fromHtml("<b>" + mPlanVisitList.getCustomerName() + "</b>"));
                            } else if (mPlanVisitList.getCheckOutAttendanceType() == 1) {
                                holder.txtCompanyName.setText(Html.fromHtml("<b>" + context.getString(R.string.office_checkout) + "</b>"));
                            } else if (mPlanVisitList.getCheckOutAttendanceType() == 2) {
                                holder.txtCompanyName.setText(Html.fromHtml("<b>" + context.getString(R.string.vendor_checkout) + "</b>" + "(" + mPlanVisitList.getCustomerName() + ")"));
                            } else if (mPlanVisitList.getCheckOutAttendanceType() == 3) {
                                holder.txtCompanyName.setText(Html.fromHtml("<b>" + context.getString(R.string.customer_checkout) + "</b>" + "(" + mPlanVisitList.getCustomerName() + ")"));
                            } else if (mPlanVisitList.getCheckOutAttendanceType() == 4) {
                                holder.txtCompanyName.setText(Html.fromHtml("<b>" + context.getString(R.string.travel_local_checkout) + "</b>"));
                            } else if (mPlanVisitList.getCheckOutAttendanceType() == 7) {
                                holder.txtCompanyName.setText(Html.fromHtml("<b>" + context.getString(R.string.travel_upcountry_checkout) + "</b>"));
                            } else if (mPlanVisitList.getCheckOutAttendanceType() == 8) {
                                holder.txtCompanyName.setText(Html.fromHtml("<b>" + context.getString(R.string.home_checkout) + "</b>"));
                            }

                            // Here the in time is cleared and its label hidden, the reverse of the
                            // check-in row; the approval colour rule for the out time matches the
                            // one used for check-in times above.
                            if (mPlanVisitList.getCheckOutTime().trim().length() > 0) {
                                holder.txt_out.setText(UIUtils.getFormattedTimeFromUTC(mPlanVisitList.getCheckOutTime(), context));
                                holder.txt_in.setText("");
                                holder.txt_inT.setVisibility(View.GONE);
                                holder.txt_outT.setVisibility(View.VISIBLE);

                                if (!mPlanVisitList.isCheckOutApproved()) {
                                    holder.txt_out.setTextColor(context.getResources().getColor(R.color.app_colour));
                                } else {
                                    holder.txt_out.setTextColor(context.getResources().getColor(R.color.txt_black_color));
                                }
                            }

                        } else {

                            // Timeline entry row. The label text depends on the entry kind: "Lead"
                            // (case-insensitive) gets the lead caption; entries from movement use
                            // the visit or manual-visit caption for "Visit" and the raw text type
                            // for anything else; remaining entries are labelled as visits, manual
                            // or not.
                            holder.txtAttendance.setVisibility(View.VISIBLE);
                            // Set Company Name
                            if (mPlanVisitList.getTextType().equalsIgnoreCase("Lead")) {
                                // Lead entries take precedence over the movement flag, so a lead
                                // from movement is still labelled and named as a lead.
                                holder.txtAttendance.setText(context.getString(R.string.lead));

                                // Leads show the customer with only the series postfix, for
                                // example "(#42)", and fall back to the customer-not-mapped
                                // caption when the name is null or empty.
                                if (mPlanVisitList.getCustomerName() != null && mPlanVisitList.getCustomerName().length() > 0)
                                    holder.txtCompanyName.setText(Html.fromHtml("<b>" + mPlanVisitList.getCustomerName() + "</b>" + "  (#" + mPlanVisitList.getSeriesPostfix() + ")"));
                                else
                                    holder.txtCompanyName.setText(Html.fromHtml("<b>" + context.getString(R.string.customer_not_mapped) + "</b>" + "  (#" + mPlanVisitList.getSeriesPostfix() + ")"));
                            } else if (mPlanVisitList.isFromMovement()) {
                                // For movement entries that are not leads, a manual "Visit"
                                // switches the label to yellow; the cyan reset at the top of
                                // getView undoes that on the next bind.
                                if (mPlanVisitList.getTextType().equalsIgnoreCase("Visit")) {
                                    if (mPlanVisitList.isManual()) {
                                        holder.txtAttendance.setText(context.getString(R.string.manual_visit));
                                        holder.txtAttendance.setBackgroundColor(context.getResources().getColor(R.color.graph_yellow));
                                    } else {
                                        holder.txtAttendance.setText(context.getString(R.string.visit));
                                    }

                                } else {
                                    holder.txtAttendance.setText(mPlanVisitList.getTextType());
                                }

                                // Movement activities show the bare customer name, while other
                                // movement entries add the postfix. With a null or empty customer
                                // name, movement entries set no name in this bind.
                                if (mPlanVisitList.getTextType().equalsIgnoreCase("Activity")) {
                                    if (mPlanVisitList.getCustomerName() != null && mPlanVisitList.getCustomerName().length() > 0)
                                        holder.txtCompanyName.setText(Html.fromHtml("<b>" + mPlanVisitList.getCustomerName() + "</b>"));
                                } else {
                                    if (mPlanVisitList.getCustomerName() != null && mPlanVisitList.getCustomerName().length() > 0)
                                        holder.txtCompanyName.setText(Html.fromHtml("<b>" + mPlanVisitList.getCustomerName() + "</b>" + "  (#" + mPlanVisitList.getSeriesPostfix() + ")"));
                                }

                            } else {
                                // Entries that are neither leads nor from movement are always
                                // labelled as visits here, with the yellow manual-visit label when
                                // isManual is true.
                                if (mPlanVisitList.isManual()) {
                                    holder.txtAttendance.setText(context.getString(R.string.manual_visit));
                                    holder.txtAttendance.setBackgroundColor(context.getResources().getColor(R.color.graph_yellow));
                                } else {
                                    holder.txtAttendance.setText(context.getString(R.string.visit));
                                }

                                // Visit type 1 shows the stored customer or the not-mapped
                                // caption, each with the postfix; type 2 reads the name from the
                                // temporary customer object and sets nothing when that object is
                                // null. Other types set no name.
                                if (mPlanVisitList.getVisitTypeID() == 1) { //open
                                    if (mPlanVisitList.getCustomerName() != null && mPlanVisitList.getCustomerName().length() > 0) {
                                        holder.txtCompanyName.setText(Html.fromHtml("<b>" + mPlanVisitList.getCustomerName() + "</b>" + "  (#" + mPlanVisitList.getSeriesPostfix() + ")"));
                                    } else
                                        holder.txtCompanyName.setText(Html.fromHtml("<b>" + context.getString(R.string.customer_not_mapped) + "</b>" + "  (#" + mPlanVisitList.getSeriesPostfix() + ")"));
                                } else if (mPlanVisitList.getVisitTypeID() == 2) {
                                    if (mPlanVisitList.getTempCustomerObj() != null) {
                                        holder.txtCompanyName.setText(Html.fromHtml("<b>" + mPlanVisitList.getTempCustomerObj().getCustomerName() + "</b>" + "  (#" + mPlanVisitList.getSeriesPostfix() + ")"));
                                    }
                                }
                            }

                            // The next-date line is not used on timeline entries and is hidden for
                            // them.
                            holder.txtVisitNextDate.setVisibility(View.GONE);

                            // Movement entries show three states: with both times present, in, out
                            // and the minutes between them; with only a check-in, "--:--" for out
                            // and no duration; with no check-in, the not-checked-in caption and
                            // both time labels hidden. A time counts as present only when non-null
                            // and non-empty.
                            if (mPlanVisitList.isFromMovement()) {
                                if (mPlanVisitList.getCheckInTime() != null && mPlanVisitList.getCheckInTime().length() > 0) {// checked in
                                    if (mPlanVisitList.getCheckOutTime() != null && mPlanVisitList.getCheckOutTime().length() > 0) {//checked out
                                        holder.txt_in.setText(UIUtils.getFormattedTimeFromUTC(mPlanVisitList.getCheckInTime(), context));
                                        holder.txt_out.setText(UIUtils.getFormattedTimeFromUTC(mPlanVisitList.getCheckOutTime(), context));
                                        // The duration is the value from getDiffOfCheckInOutTime
                                        // with " min" appended, so 35 becomes "35 min"; no
                                        // arithmetic is done here.
                                        holder.txt_visit_time.setText(mPlanVisitList.getDiffOfCheckInOutTime() + " min");

                                        holder.txt_inT.setVisibility(View.VISIBLE);
                                        holder.txt_outT.setVisibility(View.VISIBLE);
                                    } else {
                                        holder.txt_in.setText(UIUtils.getFormattedTimeFromUTC(mPlanVisitList.getCheckInTime(), context));
                                        holder.txt_out.setText("--:--");
                                        holder.txt_visit_time.setText("");

                                        holder.txt_inT.setVisibility(View.VISIBLE);
                                        holder.txt_outT.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    holder.txt_in.setText(Html.fromHtml("<b>" + context.getString(R.string.not_checked_in_yet) + "</b>"));
                                    holder.txt_out.setText("");
                                    holder.txt_inT.setVisibility(View.GONE);
                                    holder.txt_outT.setVisibility(View.GONE);
                                    holder.txt_visit_time.setText("");
                                }
                            } else {
                                // Entries not from movement use the same three states, but a time
                                // is also wrapped in a fixed HTML font colour when its manual flag
                                // is 1, marking it as manually entered.
                                if (mPlanVisitList.getCheckInTime() != null && mPlanVisitList.getCheckInTime().length() > 0) {// checked in
                                    if (mPlanVisitList.getCheckOutTime() != null && mPlanVisitList.getCheckOutTime().length() > 0) {//checked out
                                        // The four combinations of the two manual flags differ
                                        // only in which of the two times is wrapped in the font
                                        // colour; all four show the duration from
                                        // getDiffOfCheckInOutTime.
                                        if (mPlanVisitList.getVisitManualCheckIn() == 1 && mPlanVisitList.getVisitManualCheckOut() == 1) {
                                            holder.txt_in.setText(Html.fromHtml("<font color=\"#45A0CD\">" + UIUtils.getFormattedTimeFromUTC(mPlanVisitList.getCheckInTime(), context) + "</font>"));
                                            holder.txt_out.setText(Html.fromHtml("<font color=\"#45A0CD\">" + UIUtils.getFormattedTimeFromUTC(mPlanVisitList.getCheckOutTime(), context) + "</font>"));
                                            holder.txt_visit_time.setText(mPlanVisitList.getDiffOfCheckInOutTime() + " min");
                                        } else if (mPlanVisitList.getVisitManualCheckIn() == 1) {
                                            holder.txt_in.setText(Html.fromHtml("<font color=\"#45A0CD\">" + UIUtils.getFormattedTimeFromUTC(mPlanVisitList.getCheckInTime(), context) + "</font>"));
                                            holder.txt_out.setText(Html.fromHtml(UIUtils.getFormattedTimeFromUTC(mPlanVisitList.getCheckOutTime(), context)));
                                            holder.txt_visit_time.setText(mPlanVisitList.getDiffOfCheckInOutTime() + " min");

                                        } else if (mPlanVisitList.getVisitManualCheckOut() == 1) {
                                            holder.txt_in.setText(Html.fromHtml(UIUtils.getFormattedTimeFromUTC(mPlanVisitList.getCheckInTime(), context)));
                                            holder.txt_out.setText(Html.fromHtml("<font color=\"#45A0CD\">" + UIUtils.getFormattedTimeFromUTC(mPlanVisitList.getCheckOutTime(), context) + "</font>"));
                                            holder.txt_visit_time.setText(mPlanVisitList.getDiffOfCheckInOutTime() + " min");
                                        } else {
                                            holder.txt_in.setText(Html.fromHtml(UIUtils.getFormattedTimeFromUTC(mPlanVisitList.getCheckInTime(), context)));
                                            holder.txt_out.setText(Html.fromHtml(UIUtils.getFormattedTimeFromUTC(mPlanVisitList.getCheckOutTime(), context)));
                                            holder.txt_visit_time.setText(mPlanVisitList.getDiffOfCheckInOutTime() + " min");
                                        }
                                        holder.txt_inT.setVisibility(View.VISIBLE);
                                        holder.txt_outT.setVisibility(View.VISIBLE);
                                    } else {
                                        // Without a check-out only the check-in manual flag
                                        // matters; out shows "--:--" and the duration is cleared.
                                        if (mPlanVisitList.getVisitManualCheckIn() == 1) {
                                            holder.txt_in.setText(Html.fromHtml("<font color=\"#45A0CD\">" + UIUtils.getFormattedTimeFromUTC(mPlanVisitList.getCheckInTime(), context) + "</font>"));
                                            holder.txt_out.setText("--:--");
                                            holder.txt_visit_time.setText("");
                                        } else {
                                            holder.txt_in.setText(Html.fromHtml(UIUtils.getFormattedTimeFromUTC(mPlanVisitList.getCheckInTime(), context)));
                                            holder.txt_out.setText("--:--");
                                            holder.txt_visit_time.setText("");
                                        }
                                        holder.txt_inT.setVisibility(View.VISIBLE);
                                        holder.txt_outT.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    holder.txt_in.setText(Html.fromHtml("<b>" + context.getString(R.string.not_checked_in_yet) + "</b>"));
                                    holder.txt_out.setText("");
                                    holder.txt_inT.setVisibility(View.GONE);
                                    holder.txt_outT.setVisibility(View.GONE);
                                    holder.txt_visit_time.setText("");
                                }
                            }
                            // The status image is hidden on every timeline entry, whatever branch
                            // set the texts above.
                            holder.imgVisitStatus.setVisibility(View.GONE);
                        }

                        //---- for distance and through put calculation ----//
                        if (position > 0) {

                            // Distance and speed are shown from the second row on; the first row
                            // (position 0) hides the whole block in the else branch below.
                            // preDistance keeps the distance string that was displayed, so the
                            // speed uses the same number the user sees.
                            String preDistance = "";

                            // Movement entries show their own distance with " KM". Other entries
                            // read the first check-in of the lead or visit check-in list: when
                            // compareCurrentDateSalesReport is true for that check-in time the
                            // entry's own distance is shown without a unit, otherwise the
                            // check-in's KM value with the unit.
                            if (mPlanVisitList.isFromMovement()) {
                                preDistance = mPlanVisitList.getDistance();
                                holder.txt_distance.setText(Html.fromHtml(mPlanVisitList.getDistance() + " KM"));
                            } else {
                                if (mPlanVisitList.getTextType().equalsIgnoreCase("Lead")) {
                                    // The lead check-in list must hold at least one entry; get(0)
                                    // on an empty list throws, and the catch around this branch
                                    // then leaves the distance and speed as they were.
                                    CheckInData obj = mPlanVisitList.getCheckInLeadList().get(0);
                                    //calculate distance
                                    if (UIUtils.compareCurrentDateSalesReport(obj.getCheckInTime())) {

                                        preDistance = mPlanVisitList.getDistance();
                                        holder.txt_distance.setText(Html.fromHtml(mPlanVisitList.getDistance()));
                                    } else {
                                        preDistance = obj.getKM();
                                        holder.txt_distance.setText(Html.fromHtml(obj.getKM() + " KM"));
                                    }
                                } else {
                                    CheckInData obj = mPlanVisitList.getCheckInList().get(0);
                                    //calculate distance
                                    if (UIUtils.compareCurrentDateSalesReport(obj.getCheckInTime())) {

                                        preDistance = mPlanVisitList.getDistance();
                                        holder.txt_distance.setText(Html.fromHtml(mPlanVisitList.getDistance()));
                                    } else {
                                        // In the second row (position 1) a check-out entry uses
                                        // its own distance rather than the KM value of its first
                                        // check-in.
                                        if (position == 1 && mPlanVisitList.getCheckInType() == 2) {
                                            preDistance = mPlanVisitList.getDistance();
                                            holder.txt_distance.setText(Html.fromHtml(mPlanVisitList.getDistance() + " KM"));
                                        } else {
                                            preDistance = obj.getKM();
                                            holder.txt_distance.setText(Html.fromHtml(obj.getKM() + " KM"));
                                        }
                                    }
                                }
                            }

                            // Speed is computed only when a distance string was chosen. Minutes
                            // must be non-empty and not "N/A" in any case, or the speed shows "
                            // N/A". Example: distance "12.5" and minutes "30" give 12.5 × 60 / 30
                            // = 25.0, formatted with "#0.00" and followed by " K/h".
                            if (preDistance != null && preDistance.length() > 0) {

                                //calculate through put
                                String preMinutes = mPlanVisitList.getMinutes();
                                if (preMinutes != null && preMinutes.length() > 0 && !preMinutes.equalsIgnoreCase("N/A")) {
                                    // Minutes are parsed as a double, so fractional values such as
                                    // "7.5" are accepted; a non-numeric string throws and ends the
                                    // bind through the surrounding catch.
                                    double minutes = Double.parseDouble(mPlanVisitList.getMinutes());

                                    if (minutes > 0) {
                                        // Zero or negative minutes skip this division and show "
                                        // N/A", so the formula never divides by zero.
                                        double through = (Double.parseDouble(preDistance) * 60) / minutes;
                                        holder.txtSpeed.setText(Html.fromHtml(UIUtils.customDecimalConverter("#0.00", through) + " K/h"));

                                        // The speed turns red only when the leg took more than 10
                                        // minutes and the speed is below the per-hour travel
                                        // setting. With a setting of 20, a 15-minute leg at 12 K/h
                                        // is red while an 8-minute leg at 12 K/h stays black.
                                        if (minutes > 10 && through < session.getAdvanceSettings().getPerHourTravelInKM()) {
                                            holder.txtSpeed.setTextColor(context.getResources().getColor(R.color.red_color));
                                        } else {
                                            holder.txtSpeed.setTextColor(context.getResources().getColor(R.color.txt_black_color));
                                        }
                                    } else {
                                        holder.txtSpeed.setText(Html.fromHtml(" N/A"));
                                    }
                                } else {
                                    holder.txtSpeed.setText(Html.fromHtml(" N/A"));
                                }
                            }
                        } else {
                            // First row: the distance block, the distance text and the speed text
                            // are all hidden, since there is no earlier entry to measure from.
                            holder.llDistanceSpeed.setVisibility(View.GONE);
                            holder.txt_distance.setVisibility(View.GONE);
                            holder.txtSpeed.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                    }
                }

                // The break runs after the try as well, so a caught exception still falls through
                // to the click listener setup.
                break;

            case 8:
                if (roleID == 9) {
                    // For role 9 view type 8 shows a meeting: time converted from UTC by
                    // utcToLocalTime, key customer, contacts and users, and the outcome. Next
                    // action, remarks, distance and interaction widgets are hidden.
                    Meeting meeting = (Meeting) getItem(position);
                    // The meeting time comes only from utcToLocalTime, with no separate date
                    // formatter as used for next-action times elsewhere.
                    String time = UIUtils.utcToLocalTime(meeting.getMeetingTime());
                    holder.tvID.setText(Html.fromHtml("<b>" + context.getString(R.string.meeting_time) + ": </b> " + time));
                    holder.tvCustomer.setText(Html.fromHtml("<b>" + context.getString(R.string.customer_with_semi) + "</b> " + meeting.getKeyCustomerName()));
                    holder.rlNextAction.setVisibility(View.GONE);
                    holder.tvRemarks.setVisibility(View.GONE);
                    holder.llDistanceSpeed.setVisibility(View.GONE);
                    holder.ivInteractionType.setVisibility(View.GONE);

                    // Contacts are joined with ", " between names and no trailing separator, so
                    // three contacts A, B and C give "A, B, C". A null or empty contact list shows
                    // the no-contact text.
                    if (meeting.getContacts() != null && meeting.getContacts().size() > 0) {
                        String contacts = "";
                        for (int j = 0; j < meeting.getContacts().size(); j++) {
                            if (j == 0)
                                contacts = contacts + meeting.getContacts().get(j).getContactName();
                            else
                                contacts = contacts + ", " + meeting.getContacts().get(j).getContactName();
                        }
                        holder.tvContact.setText(Html.fromHtml("<b>" + context.getString(R.string.contact_caps) + ":</b> " + contacts));
                    } else
                        holder.tvContact.setText(Html.fromHtml("<b>" + context.getString(R.string.contact_caps) + ":</b> " + context.getString(R.string.no_contact)));

                    // The outcome is printed as it is, with no lookup against the outcome tables
                    // used by the visit and lead cases.
                    holder.tvOutCome.setText(Html.fromHtml("<b>" + context.getString(R.string.outcome_with_semi) + "</b> " + meeting.getOutcome()));

                    // The product line carries the user list for meetings, joined the same way as
                    // contacts; with no users it is hidden.
                    if (meeting.getUsers() != null && meeting.getUsers().size() > 0) {
                        String strUsers = "";
                        for (int i = 0; i < meeting.getUsers().size(); i++) {
                            if (i == 0)
                                strUsers = strUsers + meeting.getUsers().get(i).getUserName();
                            else
                                strUsers = strUsers + ", " + meeting.getUsers().get(i).getUserName();
                        }
                        holder.tvProduct.setText(Html.fromHtml("<b>" + context.getString(R.string.user_with_semi) + "</b> " + strUsers));
                    } else
                        holder.tvProduct.setVisibility(View.GONE);

                } else {
                    // Other roles see a planned visit that is not yet checked in. The whole row
                    // turns yellow for visit status 3 and the btn_font colour otherwise; the name
                    // carries "Manual#" for manual visits, and the in field shows the
                    // not-checked-in caption with both time labels hidden.
                    PlannedVisitData mPlanVisitList = (PlannedVisitData) getItem(position);

                    holder.tvOutCome.setVisibility(View.GONE);
                    holder.llOther.setVisibility(View.GONE);
                    holder.rlVisit.setVisibility(View.VISIBLE);
                    holder.llDistanceSpeed.setVisibility(View.GONE);

                    // This recolours the whole row view, not a child, so the colour set here is
                    // what a recycled row shows until the next bind of this case sets it again.
                    if (mPlanVisitList.getVisitStatusID() == 3)
                        convertView.setBackgroundColor(context.getResources().getColor(R.color.graph_yellow));
                    else
                        convertView.setBackgroundColor(context.getResources().getColor(R.color.btn_font));

                    // Type 1 uses the customer name, or the not-mapped caption followed by a
                    // colon, each with "(Manual#n)" or "(#n)" where n is the postfix; type 2 uses
                    // the temporary customer name when that object exists.
                    if (mPlanVisitList.getVisitTypeID() == 1) { //open
                        if (mPlanVisitList.getCustomerName() != null && mPlanVisitList.getCustomerName().length() > 0) {
                            if (mPlanVisitList.isManual()) {
                                holder.txtCompanyName.setText(Html.fromHtml("<b>" + mPlanVisitList.getCustomerName() + "</b>" + "  (Manual#" + mPlanVisitList.getSeriesPostfix() + ")"));
                            } else {
                                holder.txtCompanyName.setText(Html.fromHtml("<b>" + mPlanVisitList.getCustomerName() + "</b>" + "  (#" + mPlanVisitList.getSeriesPostfix() + ")"));
                            }
                        } else {
                            if (mPlanVisitList.isManual())
                                holder.txtCompanyName.setText(Html.fromHtml("<b>" + context.getString(R.string.customer_not_mapped) + ":</b>" + "  (Manual#" + mPlanVisitList.getSeriesPostfix() + ")"));
                            else
                                holder.txtCompanyName.setText(Html.fromHtml("<b>" + context.getString(R.string.customer_not_mapped) + ":</b>" + "  (#" + mPlanVisitList.getSeriesPostfix() + ")"));
                        }
                    } else if (mPlanVisitList.getVisitTypeID() == 2) {
                        if (mPlanVisitList.getTempCustomerObj() != null) {
                            holder.txtCompanyName.setText(Html.fromHtml("<b>" + mPlanVisitList.getTempCustomerObj().getCustomerName() + "</b>" + "  (#" + mPlanVisitList.getSeriesPostfix() + ")"));
                        }
                    }

                    // The next-action line joins the formatted date and time of the same UTC value
                    // with ", ".
                    holder.txtVisitNextDate.setText(Html.fromHtml("<b>" + context.getString(R.string.nextaction) + ": </b>" + UIUtils.getFormattedDateFromUTC(mPlanVisitList.getNextActionTime(), context) + ", " + UIUtils.getFormattedTimeFromUTC(mPlanVisitList.getNextActionTime(), context)));
                    // Only the in field is set here; the out field and duration keep whatever the
                    // layout or an earlier bind left in them.
                    holder.txt_in.setText(Html.fromHtml("<b>" + context.getString(R.string.not_checkedin_yet) + ":</b>"));
                    holder.txt_inT.setVisibility(View.GONE);
                    holder.txt_outT.setVisibility(View.GONE);

                    // Codes 1, 2, 3, 4 and 6 choose the call, meeting, email, sms and order icons
                    // on the status image; other codes leave the image as it was.
                    if (mPlanVisitList.getNextActionID() == 1)
                        holder.imgVisitStatus.setImageResource(R.drawable.lead_call);
                    else if (mPlanVisitList.getNextActionID() == 2)
                        holder.imgVisitStatus.setImageResource(R.drawable.lead_meeting);
                    else if (mPlanVisitList.getNextActionID() == 3)
                        holder.imgVisitStatus.setImageResource(R.drawable.lead_email);
                    else if (mPlanVisitList.getNextActionID() == 4)
                        holder.imgVisitStatus.setImageResource(R.drawable.lead_sms);
                    else if (mPlanVisitList.getNextActionID() == 6)
                        holder.imgVisitStatus.setImageResource(R.drawable.lead_order);
                }
                break;

            case 9:
                if (roleID == 9) {

                } else {
                    // Visit outcome row for roles other than 9: ID line, contact, products, next
                    // action, description, outcome and interaction icon for one visit.
                    PlannedVisitData mPlanVisitList = (PlannedVisitData) getItem(position);
                    // The visit must carry at least one status entry: get(0) is read before
                    // anything else is bound, and that entry supplies next action, outcome and
                    // interaction below.
                    VisitStatusList mVisitStatus = mPlanVisitList.getVisitStatusList().get(0);

                    holder.rlNextAction.setVisibility(View.VISIBLE);
                    holder.tvRemarks.setVisibility(View.VISIBLE);
                    holder.tvCustomer.setVisibility(View.GONE);
                    // The visit number set here is replaced below whenever the visit type is 1 or
                    // 2; those types put the customer name with the full prefix-plus-postfix
                    // number on the ID line instead.
                    holder.tvID.setText(Html.fromHtml("<b>" + context.getString(R.string.visit_no) + ":</b> " + mPlanVisitList.getSeriesPrefix() + mPlanVisitList.getSeriesPostfix()));

                    // Same status-3 colouring of the whole row as view type 8.
                    if (mPlanVisitList.getVisitStatusID() == 3)
                        convertView.setBackgroundColor(context.getResources().getColor(R.color.graph_yellow));
                    else
                        convertView.setBackgroundColor(context.getResources().getColor(R.color.btn_font));

                    if (mPlanVisitList.getVisitTypeID() == 1) { //open
                        if (mPlanVisitList.getCustomerName() != null && mPlanVisitList.getCustomerName().length() > 0) {
                            if (mPlanVisitList.isManual()) {
                                holder.tvID.setText(Html.fromHtml("<b>" + mPlanVisitList.getCustomerName() + "</b>" + "  (Manual#" + mPlanVisitList.getSeriesPrefix() + mPlanVisitList.getSeriesPostfix() + ")"));
                            } else {
                                holder.tvID.setText(Html.fromHtml("<b>" + mPlanVisitList.getCustomerName() + "</b>" + "  (#" + mPlanVisitList.getSeriesPrefix() + mPlanVisitList.getSeriesPostfix() + ")"));
                            }
                        } else {
                            if (mPlanVisitList.isManual())
                                holder.tvID.setText(Html.fromHtml("<b>" + context.getString(R.string.customer_not_mapped) + ":</b>" + "  (Manual#" + mPlanVisitList.getSeriesPrefix() + mPlanVisitList.getSeriesPostfix() + ")"));
                            else
                                holder.tvID.setText(Html.fromHtml("<b>" + context.getString(R.string.customer_not_mapped) + ":</b>" + "  (#" + mPlanVisitList.getSeriesPrefix() + mPlanVisitList.getSeriesPostfix() + ")"));
                        }

                        // Type 1 looks the contact name up by ID in the local database, with ID 0
                        // meaning no contact. Type 2 builds the contact from the temporary
                        // customer's first and last names; trimming turns two blank parts into an
                        // empty string, which shows the no-contact text.
                        if (mPlanVisitList.getContactID() == 0)
                            holder.tvContact.setText(Html.fromHtml("<b>" + context.getString(R.string.contact_caps) + ":</b> " + context.getString(R.string.no_contact)));
                        else
                            holder.tvContact.setText(Html.fromHtml("<b>" + context.getString(R.string.contact_caps) + ":</b> " + db.getContactName(mPlanVisitList.getContactID())));
                    } else if (mPlanVisitList.getVisitTypeID() == 2) { //temp
                        if (mPlanVisitList.getTempCustomerObj() != null) {
                            holder.tvID.setText(Html.fromHtml("<b>" + mPlanVisitList.getTempCustomerObj().getCustomerName() + "</b>" + "  (#" + mPlanVisitList.getSeriesPrefix() + mPlanVisitList.getSeriesPostfix() + ")"));

                            // Joining with a space and trimming means a single filled part gives
                            // just that part, without a leading or trailing space.
                            String tempContact = (mPlanVisitList.getTempCustomerObj().getContactFirstName() + " " + mPlanVisitList.getTempCustomerObj().getContactLastName()).trim();
                            if (tempContact.length() > 0)
                                holder.tvContact.setText(Html.fromHtml("<b>" + context.getString(R.string.contact_caps) + ":</b> " + tempContact));
                            else
                                holder.tvContact.setText(Html.fromHtml("<b>" + context.getString(R.string.contact_caps) + ":</b> " + context.getString(R.string.no_contact)));
                        }
                    }

                    // The single-line product text is hidden in favour of the product rows built
                    // below.
                    holder.tvProduct.setVisibility(View.GONE);

                    // Product rows are rebuilt as in the other cases, but each entry is named by
                    // product ID only and the budget goes through the "#0.00" pattern.
                    ArrayList<VisitProductDIO> mProductList = mPlanVisitList.getProductsList();
                    if (mProductList != null && mProductList.size() > 0) {
                        holder.llProduct.setVisibility(View.VISIBLE);
                        holder.ll_productMain.setVisibility(View.VISIBLE);
                        if (holder.ll_productMain != null && holder.ll_productMain.getChildCount() > 0) {
                            holder.ll_productMain.removeAllViews();
                        }
                        for (int k = 0; k < mProductList.size(); k++) {

                            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View v1 = vi.inflate(R.layout.row_lead_product_new, null);
                            // fill in any details dynamically here
                            CustomTextView txtProductText = (CustomTextView) v1.findViewById(R.id.txtProductText);
                            CustomTextView txtQtyText = (CustomTextView) v1.findViewById(R.id.txtQtyText);
                            CustomTextView txtValueText = (CustomTextView) v1.findViewById(R.id.txtValueText);

                            txtProductText.setText(db.getProductName(mProductList.get(k).getProductID()) + "");
                            txtQtyText.setText(mProductList.get(k).getQuantity() + "");
                            txtValueText.setText(UIUtils.customDecimalConverter("#0.00", mProductList.get(k).getBudget()) + "");
                            // insert into main view
                            holder.ll_productMain.addView(v1);
                        }
                    } else {
                        holder.llProduct.setVisibility(View.GONE);
                        holder.ll_productMain.setVisibility(View.GONE);
                    }

                    // A next-action ID above 0 on the status entry shows the next-action line,
                    // with date and time from the status entry's next-action time; otherwise the
                    // whole next-action block is hidden.
                    if (mVisitStatus.getNextActionID() > 0) {
                        holder.txtNextAction.setText(Html.fromHtml("<b>" + context.getString(R.string.nextaction) + "</b> " + UIUtils.getFormattedDateFromUTC(mVisitStatus.getNextActionTime(), context) + ", " + UIUtils.getFormattedTimeFromUTC(mVisitStatus.getNextActionTime(), context)));
                        if (mPlanVisitList.getNextActionID() == 1)
                            holder.ivNextAction.setImageResource(R.drawable.lead_call);
                        else if (mPlanVisitList.getNextActionID() == 2)
                            holder.ivNextAction.setImageResource(R.drawable.lead_meeting);
                        else if (mPlanVisitList.getNextActionID() == 3)
                            holder.ivNextAction.setImageResource(R.drawable.lead_email);
                        else if (mPlanVisitList.getNextActionID() == 4)
                            holder.ivNextAction.setImageResource(R.drawable.lead_sms);
                        else if (mPlanVisitList.getNextActionID() == 6)
                            holder.ivNextAction.setImageResource(R.drawable.lead_order);
                    } else
                        holder.rlNextAction.setVisibility(View.GONE);

                    // The visit conclusion fills the remarks line under the description label; an
                    // empty conclusion hides it.
                    if (mPlanVisitList.getConclusion().length() > 0) {
                        holder.tvRemarks.setVisibility(View.VISIBLE);
                        holder.tvRemarks.setText(Html.fromHtml("<b>" + context.getString(R.string.description) + ":</b> " + mPlanVisitList.getConclusion()));
                    } else
                        holder.tvRemarks.setVisibility(View.GONE);

                    // The outcome text comes from this customer's visit outcomes in the local
                    // database: the first entry whose index ID equals the status outcome ID wins.
                    // If none matches, the outcome line keeps its previous text; a null or empty
                    // list hides it.
                    ArrayList<VisitOutcomeData> visitOutcomeList = db.getVisitOutcomes(mPlanVisitList.getCustomerID());
                    if (visitOutcomeList != null && visitOutcomeList.size() > 0) {
                        for (int k = 0; k < visitOutcomeList.size(); k++) {
                            // Both IDs are compared with intValue, so the test is on their numeric
                            // values rather than on object identity.
                            if (visitOutcomeList.get(k).getVisitOutcomeIndexID().intValue() == mVisitStatus.getVisitOutcomeID().intValue()) {
                                holder.tvOutCome.setText(Html.fromHtml("<b>" + context.getString(R.string.outcome_with_semi) + "</b> " + visitOutcomeList.get(k).getVisitOutcomeValue()));
                                break;
                            }
                        }
                    } else
                        holder.tvOutCome.setVisibility(View.GONE);

                    // Interaction codes 1 to 6 map to call, meeting, sms, email, WhatsApp and
                    // order icons. Here 3 is sms and 4 is email, the reverse of the next-action
                    // mapping used by the icons above.
                    if (mVisitStatus.getInteractionTypeID() == 1)
                        holder.ivInteractionType.setImageResource(R.drawable.lead_call);
                    else if (mVisitStatus.getInteractionTypeID() == 2)
                        holder.ivInteractionType.setImageResource(R.drawable.lead_meeting);
                    else if (mVisitStatus.getInteractionTypeID() == 3)
                        holder.ivInteractionType.setImageResource(R.drawable.lead_sms);
                    else if (mVisitStatus.getInteractionTypeID() == 4)
                        holder.ivInteractionType.setImageResource(R.drawable.lead_email);
                    else if (mVisitStatus.getInteractionTypeID() == 5)
                        holder.ivInteractionType.setImageResource(R.drawable.lead_whatsapp);
                    else if (mVisitStatus.getInteractionTypeID() == 6)
                        holder.ivInteractionType.setImageResource(R.drawable.lead_order);
                }
                break;

            case 10:
                if (roleID == 9) {

                } else {
                    // Sales order row for roles other than 9, bound through soHolder: number,
                    // customer, product lines and, depending on settings, the money totals.
                    SalesOrder mSOList = (SalesOrder) getItem(position);
                    // The status strip and customer colour are set to fixed values on each bind,
                    // and the manage, share, delete and date widgets are hidden for this report.
                    soHolder.rlStatus.setBackgroundColor(context.getResources().getColor(R.color.list_item_bg));
                    soHolder.tvCustomerName.setTextColor(context.getResources().getColor(R.color.app_colour));
                    // The order number is the prefix and postfix concatenated, as for the lead and
                    // visit numbers.
                    soHolder.tvProposalNo.setText(Html.fromHtml("<b>" + context.getString(R.string.sales_order_no) + ":</b> " + mSOList.getSeriesPrefix() + mSOList.getSeriesPostfix()));
                    soHolder.tvCustomerName.setText(Html.fromHtml("<b>" + context.getString(R.string.customer_with_semi) + "</b> " + mSOList.getCustomerName()));
                    soHolder.tvManageOrder.setVisibility(View.GONE);
                    soHolder.tvShare.setVisibility(View.GONE);
                    soHolder.ivDelete.setVisibility(View.GONE);
                    soHolder.tvDate.setVisibility(View.GONE);
                    // Product rows are cleared before the null check, so an order with no products
                    // shows an empty product area rather than lines left from another order.
                    List<ProposalProduct> productList = mSOList.getResult();
                    if (soHolder.ll_productMain != null && soHolder.ll_productMain.getChildCount() > 0) {
                        soHolder.ll_productMain.removeAllViews();
                    }
                    // A null or empty product list adds no rows but still falls through to the
                    // totals block below.
                    if (productList != null && productList.size() > 0) {

                        for (int k = 0; k < productList.size(); k++) {

                            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View v1 = vi.inflate(R.layout.row_sales_order_product, null);
                            // fill in any details dynamically here
                            CustomTextView txtProductText = (CustomTextView) v1.findViewById(R.id.txtProductText);
                            CustomTextView txtQtyText = (CustomTextView) v1.findViewById(R.id.txtQtyText);
                            CustomTextView txtFOCqtyText = (CustomTextView) v1.findViewById(R.id.txtFOCqtyText);
                            CustomTextView txtValueText = (CustomTextView) v1.findViewById(R.id.txtValueText);
                            LinearLayout ll_FOC = (LinearLayout) v1.findViewById(R.id.ll_FOC);

                            txtProductText.setText(db.getProductName(productList.get(k).getProductID()) + "");

                            txtQtyText.setText(productList.get(k).getQuantity() + "");
                            // The line value appears only when the setting requires discount and
                            // tax amounts. It is quantity times price, for example 3 × 12.5 =
                            // 37.5, passed to the "#0.00" pattern. When hidden the view is
                            // INVISIBLE, so it keeps its space and the columns stay aligned.
                            if (setting != null && setting.getRequireDiscountAndTaxAmountInSO() == 1) {
                                txtValueText.setVisibility(View.VISIBLE);
                                txtValueText.setText(UIUtils.customDecimalConverter("#0.00", (double) (productList.get(k).getQuantity()) * productList.get(k).getPrice()));
                            } else
                                txtValueText.setVisibility(View.INVISIBLE);

                            // The free-of-charge row appears only when its quantity is above zero,
                            // showing that quantity as it is.
                            if (productList.get(k).getFOCQuantity() > 0) {
                                ll_FOC.setVisibility(View.VISIBLE);
                                txtFOCqtyText.setText(productList.get(k).getFOCQuantity() + "");
                            } else
                                ll_FOC.setVisibility(View.GONE);

                            // insert into main view
                            soHolder.ll_productMain.addView(v1);
                        }
                    }

                    // The totals block follows the same setting: net, discount, gross, tax and
                    // final amounts come straight from the order with the "#0.00" pattern. A null
                    // setting or any value other than 1 hides the whole block.
                    if (setting != null && setting.getRequireDiscountAndTaxAmountInSO() == 1) {
                        soHolder.llTotal.setVisibility(View.VISIBLE);
                        soHolder.txtProductAmt.setText(UIUtils.customDecimalConverter("#0.00", mSOList.getTotalNetAmount()));
                        soHolder.txtDiscountAmt.setText(UIUtils.customDecimalConverter("#0.00", mSOList.getTotalDiscount()));
                        soHolder.txtGrossAmt.setText(UIUtils.customDecimalConverter("#0.00", mSOList.getTotalGrossAmount()));
                        soHolder.txtTaxAmt.setText(UIUtils.customDecimalConverter("#0.00", mSOList.getTotalTaxAmount()));
                        soHolder.txtNetAmt.setText(UIUtils.customDecimalConverter("#0.00", mSOList.getFinalSalesAmount()));

                        // The promotion amount is shown only when the promotion setting is also 1,
                        // so it never appears without the totals block.
                        if (setting != null && setting.getRequirePromotionInSO() == 1) {
                            soHolder.ll_promotionAmt.setVisibility(View.VISIBLE);
                            soHolder.txtPromotionAmt.setText(UIUtils.customDecimalConverter("#0.00", mSOList.getTotalPromotionAmount()));
                        } else
                            soHolder.ll_promotionAmt.setVisibility(View.GONE);

                    } else
                        soHolder.llTotal.setVisibility(View.GONE);
                }
                break;

            case 11: //for lead's outcomeName
                if (roleID == 9) {

                } else {
                    holder.rlNextAction.setVisibility(View.VISIBLE);
                    holder.tvRemarks.setVisibility(View.VISIBLE);
                    holder.tvCustomer.setVisibility(View.GONE);

                    // Lead outcome row for roles other than 9, built from the lead's first status
                    // entry; the lead must have at least one, because get(0) runs before any
                    // binding.
                    HotLeadList mHotList = (HotLeadList) getItem(position);

                    // Next action, outcome, products, remarks, interaction and image indicator all
                    // come from this status entry rather than from the lead itself.
                    LeadStatus mLeadStatus = mHotList.getLeadStatusList().get(0);
                    holder.tvID.setText(Html.fromHtml("<b>" + mHotList.getCustomerName() + "</b>" + "" + "  (#" + mHotList.getSeriesPrefix() + mHotList.getSeriesPostfix() + ")"));

                    // The interaction-with name fills the contact line; an empty name shows the
                    // no-contact text.
                    if (mLeadStatus.getInteractionWithName().length() > 0) {
                        holder.tvContact.setText(Html.fromHtml("<b>" + context.getString(R.string.contact_caps) + ":</b> " + mLeadStatus.getInteractionWithName()));
                    } else
                        holder.tvContact.setText(Html.fromHtml("<b>" + context.getString(R.string.contact_caps) + ":</b> " + context.getString(R.string.no_contact)));
                    // Unlike the role-9 lead row, the next-action label here has no colon added
                    // after the string resource.
                    holder.txtNextAction.setText(Html.fromHtml("<b>" + context.getString(R.string.nextaction) + "</b> " + UIUtils.getFormattedDateFromUTC(mLeadStatus.getNextActionTime(), context) + ", " + UIUtils.getFormattedTimeFromUTC(mLeadStatus.getNextActionTime(), context)));

                    // Lead outcomes come from the local database for this customer with a true
                    // flag. The outcome line shows the first value whose index ID equals the
                    // status outcome ID, compared as int values, and keeps its old text when none
                    // matches; a null or empty list hides it.
                    ArrayList<LeadOutcomeData> outcomeList = db.getLeadOutcomes(true, mHotList.getCustomerID());
                    if (outcomeList != null && outcomeList.size() > 0) {
                        holder.tvOutCome.setVisibility(View.VISIBLE);
                        for (int k = 0; k < outcomeList.size(); k++) {
                            if (outcomeList.get(k).getLeadOutcomeIndexID().intValue() == mLeadStatus.getOutcomeID().intValue()) {
                                holder.tvOutCome.setText(Html.fromHtml(outcomeList.get(k).getLeadOutcomeValue() + ""));
                                break;
                            }
                        }
                    } else
                        holder.tvOutCome.setVisibility(View.GONE);

                    // Status product rows are rebuilt in the same way as the other product lists.
                    ArrayList<SalesPlanProductsList> mSmallList = mLeadStatus.getStatusProductsList();
                    if (mSmallList != null && mSmallList.size() > 0) {
                        holder.llProduct.setVisibility(View.VISIBLE);
                        holder.ll_productMain.setVisibility(View.VISIBLE);
                        if (holder.ll_productMain != null && holder.ll_productMain.getChildCount() > 0) {
                            holder.ll_productMain.removeAllViews();
                        }
                        for (int k = 0; k < mSmallList.size(); k++) {

                            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View v1 = vi.inflate(R.layout.row_lead_product_new, null);
                            // fill in any details dynamically here
                            CustomTextView txtProductText = (CustomTextView) v1.findViewById(R.id.txtProductText);
                            CustomTextView txtQtyText = (CustomTextView) v1.findViewById(R.id.txtQtyText);
                            CustomTextView txtValueText = (CustomTextView) v1.findViewById(R.id.txtValueText);

                            txtProductText.setText(db.getProductName(mSmallList.get(k).getProductID()) + "");
                            txtQtyText.setText(mSmallList.get(k).getQuantity() + "");
                            // The budget here is appended to an empty string as it is, without the
                            // "#0.00" formatting that the other product lists apply.
                            txtValueText.setText(mSmallList.get(k).getBudget() + "");
                            // insert into main view
                            holder.ll_productMain.addView(v1);
                        }
                    } else {
                        holder.llProduct.setVisibility(View.GONE);
                        holder.ll_productMain.setVisibility(View.GONE);
                    }

                    holder.tvProduct.setVisibility(View.GONE);
                    // Remarks follow the same rule as the hot lead rows: shown when non-empty,
                    // hidden otherwise.
                    if (mLeadStatus.getRemarks().length() > 0) {
                        holder.tvRemarks.setText(Html.fromHtml("<b>" + context.getString(R.string.remarks_with_semi) + "</b> " + mLeadStatus.getRemarks()));
                    } else
                        holder.tvRemarks.setVisibility(View.GONE);

                    // Next-action codes 1, 2, 3, 4 and 6 pick the call, meeting, email, sms and
                    // order icons; interaction codes 1 to 5 below pick call, meeting, sms, email
                    // and WhatsApp. Other codes leave the icon unchanged.
                    if (mLeadStatus.getNextActionID() == 1)
                        holder.ivNextAction.setImageResource(R.drawable.lead_call);
                    else if (mLeadStatus.getNextActionID() == 2)
                        holder.ivNextAction.setImageResource(R.drawable.lead_meeting);
                    else if (mLeadStatus.getNextActionID() == 3)
                        holder.ivNextAction.setImageResource(R.drawable.lead_email);
                    else if (mLeadStatus.getNextActionID() == 4)
                        holder.ivNextAction.setImageResource(R.drawable.lead_sms);
                    else if (mLeadStatus.getNextActionID() == 6)
                        holder.ivNextAction.setImageResource(R.drawable.lead_order);

                    if (mLeadStatus.getInteractionTypeID() == 1)
                        holder.ivInteractionType.setImageResource(R.drawable.lead_call);
                    else if (mLeadStatus.getInteractionTypeID() == 2)
                        holder.ivInteractionType.setImageResource(R.drawable.lead_meeting);
                    else if (mLeadStatus.getInteractionTypeID() == 3)
                        holder.ivInteractionType.setImageResource(R.drawable.lead_sms);
                    else if (mLeadStatus.getInteractionTypeID() == 4)
                        holder.ivInteractionType.setImageResource(R.drawable.lead_email);
                    else if (mLeadStatus.getInteractionTypeID() == 5)
                        holder.ivInteractionType.setImageResource(R.drawable.lead_whatsapp);

                    // The image indicator is shown only for a path longer than 5 characters, so a
                    // null, empty or very short path hides it.
                    if (mLeadStatus.getImagePath() != null && mLeadStatus.getImagePath().length() > 5) {
                        holder.ivLeadStatus.setVisibility(View.VISIBLE);
                    } else
                        holder.ivLeadStatus.setVisibility(View.GONE);
                }
                break;

            case 12:
                if (roleID == 9) {

                } else {
                    // Lead row for roles other than 9, bound like the role-9 branch of case 7
                    // except that the contact comes from the stored contact name and product lines
                    // are named by product ID only.
                    HotLeadList mleadList = (HotLeadList) getItem(position);
                    holder.tvOutCome.setVisibility(View.GONE);
                    holder.rlNextAction.setVisibility(View.VISIBLE);
                    holder.tvRemarks.setVisibility(View.VISIBLE);
                    holder.ivInteractionType.setVisibility(View.GONE);
                    holder.tvID.setVisibility(View.GONE);
                    holder.rlNumber.setVisibility(View.GONE);
                    holder.tvCustomer.setText(Html.fromHtml("<b>" + mleadList.getCustomerName() + "</b>" + "" + "  (#" + mleadList.getSeriesPrefix() + mleadList.getSeriesPostfix() + ")"));

                    // An empty contact name shows the no-contact text; there is no contact-ID
                    // check in this case.
                    if (mleadList.getContactName().length() > 0)
                        holder.tvContact.setText(Html.fromHtml("<b>" + context.getString(R.string.contact_caps) + ":</b> " + mleadList.getContactName()));
                    else
                        holder.tvContact.setText(Html.fromHtml("<b>" + context.getString(R.string.contact_caps) + ":</b> " + context.getString(R.string.no_contact)));

                    // Product rows are cleared and rebuilt from the lead's product list, or both
                    // product containers are hidden when the list is null or empty.
                    ArrayList<SalesPlanProductsList> mSmallList = mleadList.getProductsList();
                    if (mSmallList != null && mSmallList.size() > 0) {
                        holder.llProduct.setVisibility(View.VISIBLE);
                        holder.ll_productMain.setVisibility(View.VISIBLE);
                        if (holder.ll_productMain != null && holder.ll_productMain.getChildCount() > 0) {
                            holder.ll_productMain.removeAllViews();
                        }
                        for (int k = 0; k < mSmallList.size(); k++) {

                            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View v1 = vi.inflate(R.layout.row_lead_product_new, null);
                            // fill in any details dynamically here
                            CustomTextView txtProductText = (CustomTextView) v1.findViewById(R.id.txtProductText);
                            CustomTextView txtQtyText = (CustomTextView) v1.findViewById(R.id.txtQtyText);
                            CustomTextView txtValueText = (CustomTextView) v1.findViewById(R.id.txtValueText);
                            // Each product line takes its name from the local database by product
                            // ID, with quantity as it is and the budget through "#0.00".
                            txtProductText.setText(db.getProductName(mSmallList.get(k).getProductID()) + "");
                            txtQtyText.setText(mSmallList.get(k).getQuantity() + "");
                            txtValueText.setText(UIUtils.customDecimalConverter("#0.00", mSmallList.get(k).getBudget()) + "");
                            // insert into main view
                            holder.ll_productMain.addView(v1);
                        }
                    } else {
                        holder.llProduct.setVisibility(View.GONE);
                        holder.ll_productMain.setVisibility(View.GONE);
                    }

                    holder.tvProduct.setVisibility(View.GONE);

                    // Next-action codes 1 to 4 choose the icon here; code 6 has no icon in this
                    // case and leaves the previous one.
                    holder.txtNextAction.setText(Html.fromHtml("<b>" + context.getString(R.string.nextaction) + "</b> " + UIUtils.getFormattedDateFromUTC(mleadList.getNextActionTime(), context) + ", " + UIUtils.getFormattedTimeFromUTC(mleadList.getNextActionTime(), context)));
                    if (mleadList.getNextActionID() == 1)
                        holder.ivNextAction.setImageResource(R.drawable.lead_call);
                    else if (mleadList.getNextActionID() == 2)
                        holder.ivNextAction.setImageResource(R.drawable.lead_meeting);
                    else if (mleadList.getNextActionID() == 3)
                        holder.ivNextAction.setImageResource(R.drawable.lead_email);
                    else if (mleadList.getNextActionID() == 4)
                        holder.ivNextAction.setImageResource(R.drawable.lead_sms);

                    if (mleadList.getRemarks().length() > 0) {
                        holder.tvRemarks.setText(Html.fromHtml("<b>" + context.getString(R.string.remarks_with_semi) + "</b> " + mleadList.getRemarks()));
                    } else
                        holder.tvRemarks.setVisibility(View.GONE);
                }
                break;

            case 13:
                // Same binding as case 12 but with no role check, so every role, including 9, gets
                // this row.
                HotLeadList mleadList = (HotLeadList) getItem(position);
                holder.tvOutCome.setVisibility(View.GONE);
                holder.rlNextAction.setVisibility(View.VISIBLE);
                holder.tvRemarks.setVisibility(View.VISIBLE);
                holder.ivInteractionType.setVisibility(View.GONE);
                holder.tvID.setVisibility(View.GONE);
                holder.rlNumber.setVisibility(View.GONE);
                holder.tvCustomer.setText(Html.fromHtml("<b>" + mleadList.getCustomerName() + "</b>" + "" + "  (#" + mleadList.getSeriesPrefix() + mleadList.getSeriesPostfix() + ")"));

                if (mleadList.getContactName().length() > 0)
                    holder.tvContact.setText(Html.fromHtml("<b>" + context.getString(R.string.contact_caps) + ":</b> " + mleadList.getContactName()));
                else
                    holder.tvContact.setText(Html.fromHtml("<b>" + context.getString(R.string.contact_caps) + ":</b> " + context.getString(R.string.no_contact)));

                // Same product-row rebuild as case 12.
                ArrayList<SalesPlanProductsList> mSmallList = mleadList.getProductsList();
                if (mSmallList != null && mSmallList.size() > 0) {
                    holder.llProduct.setVisibility(View.VISIBLE);
                    holder.ll_productMain.setVisibility(View.VISIBLE);
                    if (holder.ll_productMain != null && holder.ll_productMain.getChildCount() > 0) {
                        holder.ll_productMain.removeAllViews();
                    }
                    for (int k = 0; k < mSmallList.size(); k++) {

                        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View v1 = vi.inflate(R.layout.row_lead_product_new, null);
                        // fill in any details dynamically here
                        CustomTextView txtProductText = (CustomTextView) v1.findViewById(R.id.txtProductText);
                        CustomTextView txtQtyText = (CustomTextView) v1.findViewById(R.id.txtQtyText);
                        CustomTextView txtValueText = (CustomTextView) v1.findViewById(R.id.txtValueText);

                        txtProductText.setText(db.getProductName(mSmallList.get(k).getProductID()) + "");
                        txtQtyText.setText(mSmallList.get(k).getQuantity() + "");
                        txtValueText.setText(UIUtils.customDecimalConverter("#0.00", mSmallList.get(k).getBudget()) + "");
                        // insert into main view
                        holder.ll_productMain.addView(v1);
                    }
                } else {
                    holder.llProduct.setVisibility(View.GONE);
                    holder.ll_productMain.setVisibility(View.GONE);
                }

                holder.tvProduct.setVisibility(View.GONE);

                holder.txtNextAction.setText(Html.fromHtml("<b>" + context.getString(R.string.nextaction) + "</b> " + UIUtils.getFormattedDateFromUTC(mleadList.getNextActionTime(), context) + ", " + UIUtils.getFormattedTimeFromUTC(mleadList.getNextActionTime(), context)));
                if (mleadList.getNextActionID() == 1)
                    holder.ivNextAction.setImageResource(R.drawable.lead_call);
                else if (mleadList.getNextActionID() == 2)
                    holder.ivNextAction.setImageResource(R.drawable.lead_meeting);
                else if (mleadList.getNextActionID() == 3)
                    holder.ivNextAction.setImageResource(R.drawable.lead_email);
                else if (mleadList.getNextActionID() == 4)
                    holder.ivNextAction.setImageResource(R.drawable.lead_sms);

                if (mleadList.getRemarks().length() > 0) {
                    holder.tvRemarks.setText(Html.fromHtml("<b>" + context.getString(R.string.remarks_with_semi) + "</b> " + mleadList.getRemarks()));
                } else
                    holder.tvRemarks.setVisibility(View.GONE);
                break;

            case 14: //for proposal&order
                if (roleID == 9) {

                } else {
                    // Proposal or order row for roles other than 9: number, customer and the
                    // product text built by getProducts(context). Contact, outcome, next action,
                    // remarks and interaction are hidden.
                    Proposal mCard = (Proposal) getItem(position);
                    holder.tvOutCome.setVisibility(View.GONE);
                    holder.tvID.setText(Html.fromHtml("<b>" + context.getString(R.string.proposal_order_no_with_semi) + "</b> " + mCard.getSeriesPrefix() + mCard.getSeriesPostfix()));
                    holder.tvCustomer.setText(Html.fromHtml("<b>" + context.getString(R.string.customer_with_semi) + "</b> " + mCard.getCustomerName()));
                    holder.tvContact.setVisibility(View.GONE);
                    // Products are shown as one text line from getProducts rather than as inflated
                    // product rows.
                    holder.tvProduct.setText(Html.fromHtml("<b>" + context.getString(R.string.product) + "</b> " + mCard.getProducts(context)));
                    holder.rlNextAction.setVisibility(View.GONE);
                    holder.tvRemarks.setVisibility(View.GONE);
                    holder.ivInteractionType.setVisibility(View.GONE);
                }
                break;

            case 15:
                // Meeting row for every role, bound like the role-9 branch of case 8 except that
                // the distance block is not hidden here.
                Meeting meeting = (Meeting) getItem(position);
                String time = UIUtils.utcToLocalTime(meeting.getMeetingTime());
                holder.tvID.setText(Html.fromHtml("<b>" + context.getString(R.string.meeting_time) + ": </b> " + time));
                holder.tvCustomer.setText(Html.fromHtml("<b>" + context.getString(R.string.customer_with_semi) + "</b> " + meeting.getKeyCustomerName()));
                holder.rlNextAction.setVisibility(View.GONE);
                holder.tvRemarks.setVisibility(View.GONE);
                holder.ivInteractionType.setVisibility(View.GONE);

                // Contacts and users are joined with ", " exactly as in case 8; the product line
                // carries the users and is hidden when there are none.
                if (meeting.getContacts() != null && meeting.getContacts().size() > 0) {
                    String contacts = "";
                    for (int j = 0; j < meeting.getContacts().size(); j++) {
                        if (j == 0)
                            contacts = contacts + meeting.getContacts().get(j).getContactName();
                        else
                            contacts = contacts + ", " + meeting.getContacts().get(j).getContactName();
                    }

                    holder.tvContact.setText(Html.fromHtml("<b>" + context.getString(R.string.contact_caps) + ":</b> " + contacts));
                } else
                    holder.tvContact.setText(Html.fromHtml("<b>" + context.getString(R.string.contact_caps) + ":</b> " + context.getString(R.string.no_contact)));
                holder.tvOutCome.setText(Html.fromHtml("<b>" + context.getString(R.string.outcome_with_semi) + "</b> " + meeting.getOutcome()));

                if (meeting.getUsers() != null && meeting.getUsers().size() > 0) {
                    String strUsers = "";
                    for (int i = 0; i < meeting.getUsers().size(); i++) {
                        if (i == 0)
                            strUsers = strUsers + meeting.getUsers().get(i).getUserName();
                        else
                            strUsers = strUsers + ", " + meeting.getUsers().get(i).getUserName();
                    }
                    holder.tvProduct.setText(Html.fromHtml("<b>" + context.getString(R.string.user_with_semi) + "</b> " + strUsers));
                } else
                    holder.tvProduct.setVisibility(View.GONE);
                break;

            case 16: // for cold call/activity/visit
                if (roleID == 9) {
                    // For role 9 view type 16 shows a cold call: the number from the postfix
                    // alone, customer, the product or category name from getProCatName, and
                    // remarks when present.
                    ColdCall mColdCall = (ColdCall) getItem(position);
                    holder.tvOutCome.setVisibility(View.GONE);
                    holder.tvID.setText(Html.fromHtml("<b>" + context.getString(R.string.cold_call_no_with_semi) + "</b> " + mColdCall.getSeriesPostfix()));
                    holder.tvCustomer.setText(Html.fromHtml("<b>" + context.getString(R.string.customer) + ":</b> " + mColdCall.getCustomerName()));
                    holder.tvContact.setVisibility(View.GONE);
                    // Contact and next action are hidden, and so is the distance block, which the
                    // top of getView had made visible.
                    holder.tvProduct.setText(Html.fromHtml("<b>" + context.getString(R.string.product_category) + ":</b> " + mColdCall.getProCatName(context)));
                    holder.rlNextAction.setVisibility(View.GONE);
                    holder.llDistanceSpeed.setVisibility(View.GONE);
                    // The active-lead and reminder icons are switched on or off on every bind.
                    if (mColdCall.getActiveLead() == 1) {
                        holder.ivLeadActive.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivLeadActive.setVisibility(View.GONE);
                    }
                    if (mColdCall.getReminder() == 1) {
                        holder.ivReminder.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivReminder.setVisibility(View.GONE);
                    }
                    // Remarks are shown with the remarks label when non-empty and hidden
                    // otherwise.
                    if (mColdCall.getRemarks().length() > 0) {
                        holder.tvRemarks.setVisibility(View.VISIBLE);
                        holder.tvRemarks.setText(Html.fromHtml("<b>" + context.getString(R.string.remarks_with_semi) + "</b> " + mColdCall.getRemarks()));
                        Log.e("Daily Report", "Remarks: " + mColdCall.getRemarks());
                    } else
                        holder.tvRemarks.setVisibility(View.GONE);

                    if (mColdCall.getInteractionID() == 1)
                        holder.ivInteractionType.setImageResource(R.drawable.lead_call);
                    else if (mColdCall.getInteractionID() == 2)
                        holder.ivInteractionType.setImageResource(R.drawable.lead_meeting);
                    else if (mColdCall.getInteractionID() == 3)
                        holder.ivInteractionType.setImageResource(R.drawable.lead_sms);
                    else if (mColdCall.getInteractionID() == 4)
                        holder.ivInteractionType.setImageResource(R.drawable.lead_email);
                    else if (mColdCall.getInteractionID() == 5)
                        holder.ivInteractionType.setImageResource(R.drawable.lead_whatsapp);
                } else {
                    // Other roles see a planned visit or activity with its check-in state but no
                    // distance block.
                    PlannedVisitData mPlanVisitList = (PlannedVisitData) getItem(position);

                    holder.tvOutCome.setVisibility(View.GONE);
                    holder.llOther.setVisibility(View.GONE);
                    holder.rlVisit.setVisibility(View.VISIBLE);
                    holder.llDistanceSpeed.setVisibility(View.GONE);

                    // Background of the company area: yellow when the status is 3 or the next
                    // action is 6, blue semi-transparent when the status is 10, and the btn_font
                    // colour otherwise. A next action of 6 always matches the first test, so only
                    // status 10 can reach the blue colour.
                    if (mPlanVisitList.getVisitStatusID() == 3 || mPlanVisitList.getNextActionID() == 6)
                        holder.rl_visit_comp.setBackgroundColor(context.getResources().getColor(R.color.graph_yellow));
                    else if (mPlanVisitList.getVisitStatusID() == 10 || mPlanVisitList.getNextActionID() == 6)
                        holder.rl_visit_comp.setBackgroundColor(context.getResources().getColor(R.color.blue_semi_transparent));
                    else
                        holder.rl_visit_comp.setBackgroundColor(context.getResources().getColor(R.color.btn_font));

                    // Type 1 uses the customer name or the not-mapped caption, each with
                    // "(Manual#n)" or "(#n)"; type 2 uses the temporary customer name when
                    // present.
                    if (mPlanVisitList.getVisitTypeID() == 1) { //open
                        if (mPlanVisitList.getCustomerName() != null && mPlanVisitList.getCustomerName().length() > 0) {
                            if (mPlanVisitList.isManual()) {
                                holder.txtCompanyName.setText(Html.fromHtml("<b>" + mPlanVisitList.getCustomerName() + "</b>" + "  (Manual#" + mPlanVisitList.getSeriesPostfix() + ")"));
                            } else {
                                holder.txtCompanyName.setText(Html.fromHtml("<b>" + mPlanVisitList.getCustomerName() + "</b>" + "  (#" + mPlanVisitList.getSeriesPostfix() + ")"));
                            }
                        } else {
                            if (mPlanVisitList.isManual())
                                holder.txtCompanyName.setText(Html.fromHtml("<b>" + context.getString(R.string.customer_not_mapped) + "</b>" + "  (Manual#" + mPlanVisitList.getSeriesPostfix() + ")"));
                            else
                                holder.txtCompanyName.setText(Html.fromHtml("<b>" + context.getString(R.string.customer_not_mapped) + "</b>" + "  (#" + mPlanVisitList.getSeriesPostfix() + ")"));
                        }
                    } else if (mPlanVisitList.getVisitTypeID() == 2) { //temp
                        if (mPlanVisitList.getTempCustomerObj() != null) {
                            holder.txtCompanyName.setText(Html.fromHtml("<b>" + mPlanVisitList.getTempCustomerObj().getCustomerName() + "</b>" + "  (#" + mPlanVisitList.getSeriesPostfix() + ")"));
                        }
                    } else if (mPlanVisitList.getVisitTypeID() == 10) { //activity
                        // Type 10 is labelled as an activity by appending "(Activity)" to the
                        // customer name, without any series number.
                        holder.txtCompanyName.setText(Html.fromHtml("<b>" + mPlanVisitList.getCustomerName() + "</b>" + " (Activity)"));
                    }

                    // Next action 10 relabels the time line as date and time; every other next
                    // action keeps the next-action label. Both read the same UTC next-action time.
                    if (mPlanVisitList.getNextActionID() == 10) {
                        holder.txtVisitNextDate.setText(Html.fromHtml("<b>" + context.getString(R.string.date_and_time) + ": </b>" + UIUtils.getFormattedDateFromUTC(mPlanVisitList.getNextActionTime(), context) + ", " + UIUtils.getFormattedTimeFromUTC(mPlanVisitList.getNextActionTime(), context)));
                    } else {
                        holder.txtVisitNextDate.setText(Html.fromHtml("<b>" + context.getString(R.string.nextaction) + ": </b>" + UIUtils.getFormattedDateFromUTC(mPlanVisitList.getNextActionTime(), context) + ", " + UIUtils.getFormattedTimeFromUTC(mPlanVisitList.getNextActionTime(), context)));
                    }

                    // For next action 10, a non-empty getProducts() text is shown under a fixed
                    // "Customer: " label; other next actions and an empty text hide that line.
                    if (mPlanVisitList.getNextActionID() == 10) {
                        if (mPlanVisitList.getProducts() != null && mPlanVisitList.getProducts().length() > 0) {
                            holder.ll_activity_cust_name.setVisibility(View.VISIBLE);
                            holder.txt_activity_cust_name.setText(Html.fromHtml("<b>Customer: </b>" + mPlanVisitList.getProducts()));
                        } else {
                            holder.ll_activity_cust_name.setVisibility(View.GONE);
                        }
                    } else
                        holder.ll_activity_cust_name.setVisibility(View.GONE);

                    // Check-in display matches the non-movement entries of case 7 but without
                    // duration text. Both time labels become visible as soon as a check-in exists,
                    // and out shows "--:--" until a check-out is present.
                    if (mPlanVisitList.getCheckInTime() != null && mPlanVisitList.getCheckInTime().length() > 0) {// checked in
                        holder.txt_inT.setVisibility(View.VISIBLE);
                        holder.txt_outT.setVisibility(View.VISIBLE);
                        if (mPlanVisitList.getCheckOutTime() != null && mPlanVisitList.getCheckOutTime().length() > 0) {//checked out
                            // Each manual flag equal to 1 wraps its time in the fixed HTML font
                            // colour; the branches differ only in which times are wrapped.
                            if (mPlanVisitList.getVisitManualCheckIn() == 1 && mPlanVisitList.getVisitManualCheckOut() == 1) {
                                holder.txt_in.setText(Html.fromHtml("<font color=\"#45A0CD\">" + UIUtils.getFormattedTimeFromUTC(mPlanVisitList.getCheckInTime(), context) + "</font>"));
                                holder.txt_out.setText(Html.fromHtml("<font color=\"#45A0CD\">" + UIUtils.getFormattedTimeFromUTC(mPlanVisitList.getCheckOutTime(), context) + "</font>"));
                            } else if (mPlanVisitList.getVisitManualCheckIn() == 1) {
                                holder.txt_in.setText(Html.fromHtml("<font color=\"#45A0CD\">" + UIUtils.getFormattedTimeFromUTC(mPlanVisitList.getCheckInTime(), context) + "</font>"));
                                holder.txt_out.setText(Html.fromHtml(UIUtils.getFormattedTimeFromUTC(mPlanVisitList.getCheckOutTime(), context)));
                            } else if (mPlanVisitList.getVisitManualCheckOut() == 1) {
                                holder.txt_in.setText(Html.fromHtml(UIUtils.getFormattedTimeFromUTC(mPlanVisitList.getCheckInTime(), context)));
                                holder.txt_out.setText(Html.fromHtml("<font color=\"#45A0CD\">" + UIUtils.getFormattedTimeFromUTC(mPlanVisitList.getCheckOutTime(), context) + "</font>"));
                            } else {
                                holder.txt_in.setText(Html.fromHtml(UIUtils.getFormattedTimeFromUTC(mPlanVisitList.getCheckInTime(), context)));
                                holder.txt_out.setText(Html.fromHtml(UIUtils.getFormattedTimeFromUTC(mPlanVisitList.getCheckOutTime(), context)));
                            }
                        } else {
                            // Without a check-out only the check-in manual flag matters.
                            if (mPlanVisitList.getVisitManualCheckIn() == 1) {
                                holder.txt_in.setText(Html.fromHtml("<font color=\"#45A0CD\">" + UIUtils.getFormattedTimeFromUTC(mPlanVisitList.getCheckInTime(), context) + "</font>"));
                                holder.txt_out.setText("--:--");
                            } else {
                                holder.txt_in.setText(Html.fromHtml(UIUtils.getFormattedTimeFromUTC(mPlanVisitList.getCheckInTime(), context)));
                                holder.txt_out.setText("--:--");
                            }
                        }
                    } else {
                        // With no check-in the not-checked-in caption is shown and both time
                        // labels hidden; the out text keeps whatever it held before.
                        holder.txt_in.setText(Html.fromHtml("<b>" + context.getString(R.string.not_checked_in_yet) + "</b>"));
                        holder.txt_inT.setVisibility(View.GONE);
                        holder.txt_outT.setVisibility(View.GONE);
                    }
                    // Next-action codes 1, 2, 3, 4 and 6 show the status image with the matching
                    // icon, and 10 hides it; any other code leaves the image's visibility and icon
                    // unchanged.
                    if (mPlanVisitList.getNextActionID() == 1) {
                        holder.imgVisitStatus.setVisibility(View.VISIBLE);
                        holder.imgVisitStatus.setImageResource(R.drawable.lead_call);
                    } else if (mPlanVisitList.getNextActionID() == 2) {
                        holder.imgVisitStatus.setVisibility(View.VISIBLE);
                        holder.imgVisitStatus.setImageResource(R.drawable.lead_meeting);
                    } else if (mPlanVisitList.getNextActionID() == 3) {
                        holder.imgVisitStatus.setVisibility(View.VISIBLE);
                        holder.imgVisitStatus.setImageResource(R.drawable.lead_email);
                    } else if (mPlanVisitList.getNextActionID() == 4) {
                        holder.imgVisitStatus.setVisibility(View.VISIBLE);
                        holder.imgVisitStatus.setImageResource(R.drawable.lead_sms);
                    } else if (mPlanVisitList.getNextActionID() == 6) {
                        holder.imgVisitStatus.setVisibility(View.VISIBLE);
                        holder.imgVisitStatus.setImageResource(R.drawable.lead_order);
                    } else if (mPlanVisitList.getNextActionID() == 10) {
                        holder.imgVisitStatus.setVisibility(View.GONE);
                    }
                }
                break;

            case 17:

                // Cold call row for every role, bound like the role-9 branch of case 16 but with
                // the customer string resource and the pro_cat_prompt label, and without hiding
                // the distance block.
                ColdCall mWeeklyBeatList = (ColdCall) getItem(position);
                holder.tvOutCome.setVisibility(View.GONE);
                holder.tvID.setText(Html.fromHtml("<b>" + context.getString(R.string.cold_call_no_with_semi) + "</b> " + mWeeklyBeatList.getSeriesPostfix()));
                holder.tvCustomer.setText(Html.fromHtml("<b>" + context.getString(R.string.customer_with_semi) + "</b> " + mWeeklyBeatList.getCustomerName()));
                holder.tvContact.setVisibility(View.GONE);

                // The product or category text comes from getProCatName(context) on the cold call
                // itself, with no database lookup here.
                holder.tvProduct.setText(Html.fromHtml("<b>" + context.getString(R.string.pro_cat_prompt) + ":</b> " + mWeeklyBeatList.getProCatName(context)));
                holder.rlNextAction.setVisibility(View.GONE);
                if (mWeeklyBeatList.getActiveLead() == 1) {
                    holder.ivLeadActive.setVisibility(View.VISIBLE);
                } else {
                    holder.ivLeadActive.setVisibility(View.GONE);
                }
                if (mWeeklyBeatList.getReminder() == 1) {
                    holder.ivReminder.setVisibility(View.VISIBLE);
                } else {
                    holder.ivReminder.setVisibility(View.GONE);
                }
                // Remarks are shown when non-empty and hidden otherwise; interaction codes 1 to 5
                // then choose the icon as in case 16.
                if (mWeeklyBeatList.getRemarks().length() > 0) {
                    holder.tvRemarks.setVisibility(View.VISIBLE);
                    holder.tvRemarks.setText(Html.fromHtml("<b>" + context.getString(R.string.remarks_with_semi) + "</b> " + mWeeklyBeatList.getRemarks()));
                    Log.e("Daily Report", "Remarks: " + mWeeklyBeatList.getRemarks());
                } else
                    holder.tvRemarks.setVisibility(View.GONE);
                if (mWeeklyBeatList.getInteractionID() == 1)
                    holder.ivInteractionType.setImageResource(R.drawable.lead_call);
                else if (mWeeklyBeatList.getInteractionID() == 2)
                    holder.ivInteractionType.setImageResource(R.drawable.lead_meeting);
                else if (mWeeklyBeatList.getInteractionID() == 3)
                    holder.ivInteractionType.setImageResource(R.drawable.lead_sms);
                else if (mWeeklyBeatList.getInteractionID() == 4)
                    holder.ivInteractionType.setImageResource(R.drawable.lead_email);
                else if (mWeeklyBeatList.getInteractionID() == 5)
                    holder.ivInteractionType.setImageResource(R.drawable.lead_whatsapp);

                break;

            case 23: // for summary
                // Summary row, bound only for roles other than 9; for role 9 the summary views
                // keep their inflated or recycled contents.
                if (roleID != 9) {
                    // The item must be a SummaryForDailyReportData carrying every count shown
                    // below.
                    SummaryForDailyReportData mTeamSummary = (SummaryForDailyReportData) getItem(position);


                    // Roles 5 and 6 have the attendance section hidden; all other roles see
                    // today's and yesterday's in and out times.
                    if (roleID != 5 && roleID != 6) {

                        summaryHolder.llAttendance.setVisibility(View.VISIBLE);

                        // Today
                        if (mTeamSummary.getAttendanceTodayIn() != null && mTeamSummary.getAttendanceTodayIn().length() > 0) {
                            // Each time is converted by gmtToLocalTime, and a null or empty time
                            // shows "---" instead.
                            summaryHolder.txtAttTodayIn.setText(UIUtils.gmtToLocalTime("" + mTeamSummary.getAttendanceTodayIn(), context));
                        } else
                            summaryHolder.txtAttTodayIn.setText("---");

                        if (mTeamSummary.getAttendanceTodayOut() != null && mTeamSummary.getAttendanceTodayOut().length() > 0) {
                            summaryHolder.txtAttTodayOut.setText(UIUtils.gmtToLocalTime("" + mTeamSummary.getAttendanceTodayOut(), context));
                        } else
                            summaryHolder.txtAttTodayOut.setText("---");


                        // Yesterday
                        if (mTeamSummary.getAttendanceYesterdayIn() != null && mTeamSummary.getAttendanceYesterdayIn().length() > 0) {
                            summaryHolder.txtAttyesterdayIn.setText(UIUtils.gmtToLocalTime("" + mTeamSummary.getAttendanceYesterdayIn(), context));
                        } else
                            summaryHolder.txtAttyesterdayIn.setText("---");

                        if (mTeamSummary.getAttendanceYesterdayOut() != null && mTeamSummary.getAttendanceYesterdayOut().length() > 0) {
                            summaryHolder.txtAttyesterdayOut.setText(UIUtils.gmtToLocalTime("" + mTeamSummary.getAttendanceYesterdayOut(), context));
                        } else
                            summaryHolder.txtAttyesterdayOut.setText("---");
                    } else {
                        summaryHolder.llAttendance.setVisibility(View.GONE);
                    }

                    // MTD
                    summaryHolder.txtMtdDaysPresent.setText("" + mTeamSummary.getAttendanceMTDDaysPresent());
                    // Month-to-date and last-month attendance is filled for every role that
                    // reaches this case, including 5 and 6, even though the attendance section
                    // above is hidden for them.
                    summaryHolder.txtMtdHoursWorked.setText("" + mTeamSummary.getAttendanceMTDHourWorked());

                    // Last Month
                    summaryHolder.txtLastMonthDaysPresent.setText("" + mTeamSummary.getAttendanceLastMonthDaysPresent());
                    summaryHolder.txtLastMonthHoursWorked.setText("" + mTeamSummary.getAttendanceLastMonthHourWorked());

                    // Visit//
                    summaryHolder.txtTodayBeat.setText("" + mTeamSummary.getVisitTodayBeat());
                    summaryHolder.txtYesterdayBeat.setText("" + mTeamSummary.getVisitYesterdayBeat());

                    // Visit counts for each period are written as done, missed, updated and
                    // productive, in that column order.
                    summaryHolder.txtVisitTodayDone.setText("" + mTeamSummary.getVisitTodayDone());
                    summaryHolder.txtVisitTodayMissed.setText("" + mTeamSummary.getVisitTodayMissed());
                    summaryHolder.txtVisitTodayUpdated.setText("" + mTeamSummary.getVisitTodayUpdated());
                    // Today's productive visits and the month-to-date unique productive visits are
                    // fixed to "-" rather than read from the data.
                    summaryHolder.txtVisitTodayProductive.setText("-");


                    summaryHolder.txtVisitYesterdayDone.setText("" + mTeamSummary.getVisitYesterdayDone());
                    summaryHolder.txtVisitYesterdayMissed.setText("" + mTeamSummary.getVisitYesterdayMissed());
                    summaryHolder.txtVisitYesterdayUpdated.setText("" + mTeamSummary.getVisitYesterdayUpdated());
                    summaryHolder.txtVisitYesterdayProductive.setText("" + mTeamSummary.getVisitYesterdayProductive());

                    summaryHolder.txtVisitMtdDone.setText("" + mTeamSummary.getVisitMTDDone());
                    summaryHolder.txtVisitMtdMissed.setText("" + mTeamSummary.getVisitMTDMissed());
                    summaryHolder.txtVisitMtdUpdated.setText("" + mTeamSummary.getVisitMTDUpdated());
                    summaryHolder.txtVisitMtdProductive.setText("" + mTeamSummary.getVisitMTDProductive());

                    summaryHolder.txtVisitMtdUniqueDone.setText("" + mTeamSummary.getVisitMTDUniqueDone());
                    summaryHolder.txtVisitMtdUniqueMissed.setText("" + mTeamSummary.getVisitMTDUniqueMissed());
                    summaryHolder.txtVisitMtdUniqueUpdated.setText("" + mTeamSummary.getVisitMTDUniqueUpdated());
                    summaryHolder.txtVisitMtdUniqueProductive.setText("-");


                    summaryHolder.txtVisitLastMonthDone.setText("" + mTeamSummary.getVisitLastMonthDone());
                    summaryHolder.txtVisitLastMonthMissed.setText("" + mTeamSummary.getVisitLastMonthMissed());
                    summaryHolder.txtVisitLastMonthUpdated.setText("" + mTeamSummary.getVisitLastMonthUpdated());
                    summaryHolder.txtVisitLastMonthProductive.setText("" + mTeamSummary.getVisitLastMonthProductive());

                    // Sales Order=============================
                    summaryHolder.txtOrderTodayCount.setText("" + mTeamSummary.getOrderTodayCount());
                    // Order values use the "#0" pattern with no decimals, while counts and unique
                    // retailers print as they are.
                    summaryHolder.txtOrderTodayValue.setText("" + UIUtils.customDecimalConverter("#0", mTeamSummary.getOrderTodayValue()));
                    summaryHolder.txtOrderTodayUniqueRetailers.setText("" + mTeamSummary.getOrderTodayUniqueRetailer());

                    summaryHolder.txtOrderYesterdayCount.setText("" + mTeamSummary.getOrderYesterdayCount());
                    summaryHolder.txtOrderYesterdayValue.setText("" + UIUtils.customDecimalConverter("#0", mTeamSummary.getOrderYesterdayValue()));
                    summaryHolder.txtOrderYesterdayUniqueRetailers.setText("" + mTeamSummary.getOrderYesterdayUniqueRetailer());

                    summaryHolder.txtOrderMtdCount.setText("" + mTeamSummary.getOrderMTDCount());
                    summaryHolder.txtOrderMtdValue.setText("" + UIUtils.customDecimalConverter("#0", mTeamSummary.getOrderMTDValue()));
                    summaryHolder.txtOrderMtdUniqueRetailers.setText("" + mTeamSummary.getOrderMTDUniqueRetailer());

                    summaryHolder.txtOrderLastMonthCount.setText("" + mTeamSummary.getOrderLastMonthCount());
                    summaryHolder.txtOrderLastMonthValue.setText("" + UIUtils.customDecimalConverter("#0", mTeamSummary.getOrderLastMonthValue()));
                    summaryHolder.txtOrderLastMonthUniqueRetailers.setText("" + mTeamSummary.getOrderLastMonthUniqueRetailer());


                    // Category rows are appended to llCategory, which is cleared first on every
                    // bind, so each bind shows only this item's rows.
                    summaryHolder.llCategory.removeAllViews();
                    // Category table: rows alternate white for even indexes (flag 0) and grey for
                    // odd ones (flag 1), then a Total row with flag 3 sums the three columns. A
                    // null or empty category list leaves the table empty after the clear above.
                    if (mTeamSummary.getMtdOrderCategory() != null && mTeamSummary.getMtdOrderCategory().size() > 0) {
                        ArrayList<SummaryCategoryData> mClist = mTeamSummary.getMtdOrderCategory();

                        // Running sums for the Total row: count for unique retailers, value for
                        // order totals, qty for order counts.
                        long count = 0;
                        double value = 0;
                        long qty = 0;

                        // Example with two categories having order counts 3 and 5, unique
                        // retailers 2 and 4, and totals 100.0 and 250.0: the rows are white then
                        // grey, and the Total row shows 8 orders, 6 retailers and 350.0.
                        for (int c = 0; c < mClist.size(); c++) {
                            if (c % 2 == 0) {
                                //add in one view
                                addViewForCategory(summaryHolder.llCategory, mClist.get(c), 0);
                            } else {
                                addViewForCategory(summaryHolder.llCategory, mClist.get(c), 1);
                            }
                            // Unique retailers are summed per category, so a retailer that appears
                            // in two categories is counted in both.
                            qty = qty + mClist.get(c).getOrderCount();
                            count = count + mClist.get(c).getUniqueRetailer();
                            value = value + mClist.get(c).getOrderTotal();
                        }
                        // add final row
                        SummaryCategoryData cdata = new SummaryCategoryData();
                        // The Total row is a new SummaryCategoryData built here and never added to
                        // the item's own category list.
                        cdata.setCategoryName("Total");
                        cdata.setUniqueRetailer(count);
                        cdata.setOrderCount(qty);
                        cdata.setOrderTotal(value);
                        addViewForCategory(summaryHolder.llCategory, cdata, 3);
                    }

                    // Leads==========================
                    summaryHolder.txtLeadTodayGenerated.setText("" + mTeamSummary.getLeadTodayGenerated());
                    summaryHolder.txtLeadTodayAssigned.setText("" + mTeamSummary.getLeadTodayAssigned());
                    summaryHolder.txtLeadTodayUpdated.setText("" + mTeamSummary.getLeadTodayUpdated());
                    summaryHolder.txtLeadTodayWon.setText("" + mTeamSummary.getLeadTodayWon());
                    summaryHolder.txtLeadTodayLost.setText("" + mTeamSummary.getLeadTodayLost());

                    summaryHolder.txtLeadYesterdayGenerated.setText("" + mTeamSummary.getLeadYesterdayGenerated());
                    summaryHolder.txtLeadYesterdayAssigned.setText("" + mTeamSummary.getLeadYesterdayAssigned());
                    summaryHolder.txtLeadYesterdayUpdated.setText("" + mTeamSummary.getLeadYesterdayUpdated());
                    summaryHolder.txtLeadYesterdayWon.setText("" + mTeamSummary.getLeadYesterdayWon());
                    summaryHolder.txtLeadYesterdayLost.setText("" + mTeamSummary.getLeadYesterdayLost());

                    summaryHolder.txtLeadMtdGenerated.setText("" + mTeamSummary.getLeadMTDGenerated());
                    summaryHolder.txtLeadMtdAssigned.setText("" + mTeamSummary.getLeadMTDAssigned());
                    summaryHolder.txtLeadMtdUpdated.setText("" + mTeamSummary.getLeadMTDUpdated());
                    summaryHolder.txtLeadMtdWon.setText("" + mTeamSummary.getLeadMTDWon());
                    summaryHolder.txtLeadMtdLost.setText("" + mTeamSummary.getLeadMTDLost());

                    summaryHolder.txtLeadLastMonthGenerated.setText("" + mTeamSummary.getLeadLastMonthGenerated());
                    summaryHolder.txtLeadLastMonthAssigned.setText("" + mTeamSummary.getLeadLastMonthAssigned());
                    summaryHolder.txtLeadLastMonthUpdated.setText("" + mTeamSummary.getLeadLastMonthUpdated());
                    summaryHolder.txtLeadLastMonthWon.setText("" + mTeamSummary.getLeadLastMonthWon());
                    summaryHolder.txtLeadLastMonthLost.setText("" + mTeamSummary.getLeadLastMonthLost());
                }
                break;
        }

        // A new listener is built on every bind and captures the final position; the item is read
        // again with getItem when the click happens. Branches are tested in order and the first
        // match wins; combinations that match none, including every role above 9 and view types
        // 14, 15, 17 and 23, make the click do nothing.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Timeline clicks for view type 7 with roles below 9 and visitValue 1: attendance
                // rows show the stored check-in or check-out address in a dialog, and lead, visit
                // and activity entries open their own screens.
                if (viewType == 7 && roleID < 9 && visitValue == 1) {
                    PlannedVisitData mPlanVisitList = (PlannedVisitData) getItem(position);
                    // Check-in and check-out rows open only the address dialog and never a detail
                    // screen.
                    if (mPlanVisitList.getCheckInType() == 1 || mPlanVisitList.getCheckInType() == 2) { //checkin/checkout - alert dialog - show address

                        if (mPlanVisitList.getCheckInType() == 1) { //checkin
                            new AlertDialogManager().showAlertDialog(context, context.getString(R.string.checkin_address), mPlanVisitList.getCheckInAddress(), true);

                        } else if (mPlanVisitList.getCheckInType() == 2) { // checkout
                            new AlertDialogManager().showAlertDialog(context, context.getString(R.string.checkout_address), mPlanVisitList.getCheckOutAddress(), true);
                        }
                    } else { // lead/visit/unplanned visit/activity
                        // Lead entries open through the local lead record: a record whose ID is 0
                        // opens lead history by the entry ID, but only while online; any other ID
                        // opens the lead editor with lead_edit set to "yes". A null record ignores
                        // the click.
                        if (mPlanVisitList.getTextType().equalsIgnoreCase("Lead")) {
                            LeadListResult taskDetailsLead = db.getLeadDetail(mPlanVisitList.getID());
                            if (taskDetailsLead != null) {
                                if (taskDetailsLead.getID() == 0) { // open lead history and get details
                                    if (cd.isConnectingToInternet()) {
                                        Intent i = new Intent(context, LeadHistoryThreadActivity.class);
                                        i.putExtra("history", "no");
                                        i.putExtra("ID", mPlanVisitList.getID());
                                        context.startActivity(i);
                                    } else
                                        Toast.makeText(context, context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                                } else {
                                    Intent i = new Intent(context, LeadThreadActivity.class);
                                    i.putExtra("lead_edit", "yes");
                                    i.putExtra("ID", mPlanVisitList.getID());
                                    context.startActivity(i);
                                }
                            }
                        } else if (mPlanVisitList.getTextType().equalsIgnoreCase("Visit") || mPlanVisitList.getTextType().equalsIgnoreCase("Unplanned Visit")) { // open visit
                            // Visits known to the local database open from local data; visits
                            // missing there are downloaded or opened from the list item below.
                            boolean isPresent = db.checkVisitThere(mPlanVisitList.getID());
                            if (isPresent) {
                                // Movement entries are replaced by the stored visit detail before
                                // anything else is read, so the type, active flag and status used
                                // below come from the database record.
                                if (mPlanVisitList.isFromMovement()) {
                                    mPlanVisitList = db.getVisitDetail(mPlanVisitList.getID());
                                }

                                Intent i = new Intent(context, VisitThreadActivity.class);
                                // An active visit of type 1 gets its local ID from the database
                                // before the whole object is passed as visit_detail.
                                if (mPlanVisitList.getIsActive() == 1 && mPlanVisitList.getVisitTypeID() == 1)
                                    mPlanVisitList.setLocalID(db.getVisitLocalID(mPlanVisitList.getID()));

                                i.putExtra("visit_detail", mPlanVisitList);
                                i.putExtra("ID", (int) mPlanVisitList.getID());

                                // The History extra is true for status 2, false for an active
                                // visit, and absent otherwise, so an inactive visit with another
                                // status reaches the screen with no History extra.
                                if (mPlanVisitList.getVisitStatusID() == 2) {
                                    i.putExtra("History", true);
                                } else if (mPlanVisitList.getIsActive() == 1)
                                    i.putExtra("History", false);

                                context.startActivity(i);

                            } else {

                                // Visits missing locally: movement entries are downloaded by text
                                // type, planned for "Visit" and unplanned for "Unplanned Visit";
                                // other entries open straight from the list item.
                                if (mPlanVisitList.isFromMovement()) {
                                    if (mPlanVisitList.getTextType().equalsIgnoreCase("Visit")) {
                                        //download planned visit
                                        downloadAndOpenPlannedVisit(mPlanVisitList.getID());

                                    } else if (mPlanVisitList.getTextType().equalsIgnoreCase("Unplanned Visit")) {
                                        //download unplanned visit
                                        downloadAndOpenUnPlannedVisit(mPlanVisitList.getID());
                                    }

                                } else {
                                    // The list item itself is passed as visit_detail here, with no
                                    // local ID filled in.
                                    Intent i = new Intent(context, VisitThreadActivity.class);
                                    i.putExtra("visit_detail", mPlanVisitList);
                                    i.putExtra("ID", (int) mPlanVisitList.getID());

                                    if (mPlanVisitList.getVisitStatusID() == 2) {
                                        i.putExtra("History", true);
                                    } else if (mPlanVisitList.getIsActive() == 1)
                                        i.putExtra("History", false);

                                    context.startActivity(i);
                                }
                            }

                        } else if (mPlanVisitList.getTextType().equalsIgnoreCase("Activity")) {
                            //call API to get activity details
                            downloadAndOpenActivity(mPlanVisitList.getID());
                        }
                    }
                } else if (viewType == 16 && roleID < 9 && visitValue == 1) {
                    // View type 16 for roles below 9 with visitValue 1: activities are downloaded,
                    // and every other visit opens from the list item.
                    PlannedVisitData mPlanVisitList = (PlannedVisitData) getItem(position);
                    // Visit type 10 marks an activity, the same code that case 16 labels with
                    // "(Activity)" during binding.
                    if (mPlanVisitList.getVisitTypeID() == 10) {  // activity
                        //call API to get activity details
                        downloadAndOpenActivity(mPlanVisitList.getID());
                    } else {
                        // Both outcomes open the same screen with the same extras; the only
                        // difference is that a visit found in the database which is active and of
                        // type 1 first gets its local ID.
                        boolean isPresent = db.checkVisitThere(mPlanVisitList.getID());
                        if (isPresent) { //open
                            Intent i = new Intent(context, VisitThreadActivity.class);
                            if (mPlanVisitList.getIsActive() == 1 && mPlanVisitList.getVisitTypeID() == 1)
                                mPlanVisitList.setLocalID(db.getVisitLocalID(mPlanVisitList.getID()));

                            i.putExtra("visit_detail", mPlanVisitList);
                            i.putExtra("ID", (int) mPlanVisitList.getID());
                            if (mPlanVisitList.getVisitStatusID() == 2) {
                                i.putExtra("History", true);
                            } else if (mPlanVisitList.getIsActive() == 1)
                                i.putExtra("History", false);

                            context.startActivity(i);
                        } else {
                            Intent i = new Intent(context, VisitThreadActivity.class);
                            i.putExtra("visit_detail", mPlanVisitList);
                            i.putExtra("ID", (int) mPlanVisitList.getID());
                            if (mPlanVisitList.getVisitStatusID() == 2) {
                                i.putExtra("History", true);
                            } else if (mPlanVisitList.getIsActive() == 1)
                                i.putExtra("History", false);

                            context.startActivity(i);
                        }
                    }
                } else if (viewType == 7 && roleID == 9) { //open leads
                    // Role 9 clicks on view type 7 open the hot lead with the same local-record
                    // rule as the timeline lead entries.
                    HotLeadList mHotList = (HotLeadList) getItem(position);
                    LeadListResult taskDetailsLead = db.getLeadDetail(mHotList.getID());
                    if (taskDetailsLead != null) {
                        if (taskDetailsLead.getID() == 0) { // open lead history and get details
                            if (cd.isConnectingToInternet()) {
                                Intent i = new Intent(context, LeadHistoryThreadActivity.class);
                                i.putExtra("history", "no");
                                i.putExtra("ID", mHotList.getID());
                                context.startActivity(i);
                            } else
                                Toast.makeText(context, context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                        } else {
                            Intent i = new Intent(context, LeadThreadActivity.class);
                            i.putExtra("lead_edit", "yes");
                            i.putExtra("ID", mHotList.getID());
                            context.startActivity(i);
                        }
                    }
                } else if (viewType == 11 && roleID < 9 && visitValue == 1) { //open lead (for outcome count)
                    // Lead rows of view type 11 for roles below 9 with visitValue 1 open the lead
                    // by the same rule: history when the local record's ID is 0 and online, the
                    // editor otherwise.
                    HotLeadList mHotList = (HotLeadList) getItem(position);
                    LeadListResult taskDetailsLead = db.getLeadDetail(mHotList.getID());
                    if (taskDetailsLead != null) {
                        if (taskDetailsLead.getID() == 0) { // open lead history and get details
                            if (cd.isConnectingToInternet()) {
                                Intent i = new Intent(context, LeadHistoryThreadActivity.class);
                                i.putExtra("history", "no");
                                i.putExtra("ID", mHotList.getID());
                                context.startActivity(i);
                            } else
                                Toast.makeText(context, context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                        } else {
                            Intent i = new Intent(context, LeadThreadActivity.class);
                            i.putExtra("lead_edit", "yes");
                            i.putExtra("ID", mHotList.getID());
                            context.startActivity(i);
                        }
                    }
                } else if (viewType == 12 && roleID < 9 && visitValue == 1) {
                    // View type 12 opens leads with the same rule.
                    HotLeadList mHotList = (HotLeadList) getItem(position);
                    LeadListResult taskDetailsLead = db.getLeadDetail(mHotList.getID());
                    if (taskDetailsLead != null) {
                        if (taskDetailsLead.getID() == 0) { // open lead history and get details
                            if (cd.isConnectingToInternet()) {
                                Intent i = new Intent(context, LeadHistoryThreadActivity.class);
                                i.putExtra("history", "no");
                                i.putExtra("ID", mHotList.getID());
                                context.startActivity(i);
                            } else
                                Toast.makeText(context, context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                        } else {
                            Intent i = new Intent(context, LeadThreadActivity.class);
                            i.putExtra("lead_edit", "yes");
                            i.putExtra("ID", mHotList.getID());
                            context.startActivity(i);
                        }
                    }
                } else if (viewType == 13 && roleID < 9 && visitValue == 1) {
                    // View type 13 opens leads with the same rule, although its binding has no
                    // role check; only roles below 9 with visitValue 1 get this click.
                    HotLeadList mHotList = (HotLeadList) getItem(position);
                    LeadListResult taskDetailsLead = db.getLeadDetail(mHotList.getID());
                    if (taskDetailsLead != null) {
                        if (taskDetailsLead.getID() == 0) { // open lead history and get details
                            if (cd.isConnectingToInternet()) {
                                Intent i = new Intent(context, LeadHistoryThreadActivity.class);
                                i.putExtra("history", "no");
                                i.putExtra("ID", mHotList.getID());
                                context.startActivity(i);
                            } else
                                Toast.makeText(context, context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                        } else {
                            Intent i = new Intent(context, LeadThreadActivity.class);
                            i.putExtra("lead_edit", "yes");
                            i.putExtra("ID", mHotList.getID());
                            context.startActivity(i);
                        }
                    }
                } else if (viewType == 8 && roleID < 9 && visitValue == 1) { // open visit
                    // View type 8 with visitValue 1 opens the visit from the list item; one found
                    // in the database that is active and of type 1 first gets its local ID.
                    PlannedVisitData mPlanVisitList = (PlannedVisitData) getItem(position);
                    boolean isPresent = db.checkVisitThere(mPlanVisitList.getID());
                    if (isPresent) {
                        Intent i = new Intent(context, VisitThreadActivity.class);
                        if (mPlanVisitList.getIsActive() == 1 && mPlanVisitList.getVisitTypeID() == 1)
                            mPlanVisitList.setLocalID(db.getVisitLocalID(mPlanVisitList.getID()));

                        i.putExtra("visit_detail", mPlanVisitList);
                        i.putExtra("ID", (int) mPlanVisitList.getID());

                        if (mPlanVisitList.getVisitStatusID() == 2) {
                            i.putExtra("History", true);
                        } else if (mPlanVisitList.getIsActive() == 1)
                            i.putExtra("History", false);

                        context.startActivity(i);

                    } else {
                        Intent i = new Intent(context, VisitThreadActivity.class);
                        i.putExtra("visit_detail", mPlanVisitList);
                        i.putExtra("ID", (int) mPlanVisitList.getID());
                        if (mPlanVisitList.getVisitStatusID() == 2) {
                            i.putExtra("History", true);
                        } else if (mPlanVisitList.getIsActive() == 1)
                            i.putExtra("History", false);

                        context.startActivity(i);
                    }
                } else if (viewType == 9 && roleID < 9 && visitValue == 1) { // open visit
                    // View type 9 with visitValue 1 opens visits exactly like view type 8.
                    PlannedVisitData mPlanVisitList = (PlannedVisitData) getItem(position);
                    boolean isPresent = db.checkVisitThere(mPlanVisitList.getID());

                    if (isPresent) {
                        Intent i = new Intent(context, VisitThreadActivity.class);
                        if (mPlanVisitList.getIsActive() == 1 && mPlanVisitList.getVisitTypeID() == 1)
                            mPlanVisitList.setLocalID(db.getVisitLocalID(mPlanVisitList.getID()));

                        i.putExtra("visit_detail", mPlanVisitList);
                        i.putExtra("ID", (int) mPlanVisitList.getID());

                        if (mPlanVisitList.getVisitStatusID() == 2) {
                            i.putExtra("History", true);
                        } else if (mPlanVisitList.getIsActive() == 1)
                            i.putExtra("History", false);

                        context.startActivity(i);

                    } else {
                        Intent i = new Intent(context, VisitThreadActivity.class);
                        i.putExtra("visit_detail", mPlanVisitList);
                        i.putExtra("ID", (int) mPlanVisitList.getID());
                        if (mPlanVisitList.getVisitStatusID() == 2) {
                            i.putExtra("History", true);
                        } else if (mPlanVisitList.getIsActive() == 1)
                            i.putExtra("History", false);

                        context.startActivity(i);
                    }
                } else if (viewType == 8 && roleID < 9 && visitValue == 0) { // open lead
                    // With visitValue 0, view type 8 reads the item as a hot lead and opens it by
                    // the lead rule.
                    HotLeadList mHotList = (HotLeadList) getItem(position);
                    LeadListResult taskDetailsLead = db.getLeadDetail(mHotList.getID());
                    if (taskDetailsLead != null) {
                        if (taskDetailsLead.getID() == 0) { // open lead history and get details
                            if (cd.isConnectingToInternet()) {
                                Intent i = new Intent(context, LeadHistoryThreadActivity.class);
                                i.putExtra("history", "no");
                                i.putExtra("ID", mHotList.getID());
                                context.startActivity(i);
                            } else
                                Toast.makeText(context, context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                        } else {
                            Intent i = new Intent(context, LeadThreadActivity.class);
                            i.putExtra("lead_edit", "yes");
                            i.putExtra("ID", mHotList.getID());
                            context.startActivity(i);
                        }
                    }
                } else if (viewType == 9 && roleID < 9 && visitValue == 0) { // open lead
                    // View type 9 with visitValue 0 likewise treats the item as a hot lead.
                    HotLeadList mHotList = (HotLeadList) getItem(position);
                    LeadListResult taskDetailsLead = db.getLeadDetail(mHotList.getID());
                    if (taskDetailsLead != null) {
                        if (taskDetailsLead.getID() == 0) { // open lead history and get details
                            if (cd.isConnectingToInternet()) {
                                Intent i = new Intent(context, LeadHistoryThreadActivity.class);
                                i.putExtra("history", "no");
                                i.putExtra("ID", mHotList.getID());
                                context.startActivity(i);
                            } else
                                Toast.makeText(context, context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                        } else {
                            Intent i = new Intent(context, LeadThreadActivity.class);
                            i.putExtra("lead_edit", "yes");
                            i.putExtra("ID", mHotList.getID());
                            context.startActivity(i);
                        }
                    }
                } else if (viewType == 10 && roleID < 9 && visitValue == 0) { // open lead
                    // View type 10 with visitValue 0 also casts the item to a hot lead and opens
                    // it by the lead rule.
                    HotLeadList mHotList = (HotLeadList) getItem(position);
                    LeadListResult taskDetailsLead = db.getLeadDetail(mHotList.getID());
                    if (taskDetailsLead != null) {
                        if (taskDetailsLead.getID() == 0) { // open lead history and get details
                            if (cd.isConnectingToInternet()) {
                                Intent i = new Intent(context, LeadHistoryThreadActivity.class);
                                i.putExtra("history", "no");
                                i.putExtra("ID", mHotList.getID());
                                context.startActivity(i);
                            } else
                                Toast.makeText(context, context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                        } else {
                            Intent i = new Intent(context, LeadThreadActivity.class);
                            i.putExtra("lead_edit", "yes");
                            i.putExtra("ID", mHotList.getID());
                            context.startActivity(i);
                        }
                    }
                }
            }
        };
        // Setting the listener on each bind replaces the one from the previous bind, so a recycled
        // row opens the item at its current position.
        convertView.setOnClickListener(clickListener);

        // The returned view is the recycled or newly inflated row with its holder kept in the tag
        // for the next reuse.
        return convertView;
    }


    //--------open / edit activity --------//
    private void downloadAndOpenActivity(int ID) {
        // Fetches one activity by ID and opens it. Offline, only a toast appears. Online, a
        // non-cancelable progress dialog is stored in pDialog and a request carrying company, user
        // and ID is enqueued; the dialog stays up until a callback dismisses it.
        if (cd.isConnectingToInternet()) {
            try {
                // The dialog uses the light device-default theme and cannot be cancelled by the
                // user, so only the callbacks below can close it.
                pDialog = new ProgressDialog(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                pDialog.setTitle(context.getString(R.string.app_name));
                pDialog.setMessage(Html.fromHtml("<b>" + context.getString(R.string.connecting_to_server) + "</b>"));
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
                pDialog.show();

                // The body is a JSON object with CompanyID, CreatedBy and ID; a failure while
                // building it goes to the outer catch, which prints the stack trace.
                JSONObject mJsonObject = new JSONObject();
                mJsonObject.put("CompanyID", session.getCompanyID());
                mJsonObject.put("CreatedBy", session.getUserID());
                mJsonObject.put("ID", ID);

                // User ID, token and company ID travel both inside the JSON body and as separate
                // call arguments, and the call goes through the regular client rather than the
                // long-task client used for visits.
                Call<ActivityResult> mCall = RetrofitClient.getSalesPro(context).getPlannedActivity(mJsonObject.toString(), 20, 1, session.getUserID(), session.getTokenID(), session.getCompanyID());
                // The call is enqueued through RetrofitAPICommons, so onResponse and onFailure run
                // later and this method returns right away.
                RetrofitAPICommons.enqueue(mCall, new Callback<ActivityResult>() {
                    @Override
                    public void onResponse(Call<ActivityResult> mCall, Response<ActivityResult> mResponse) {
                        // A null body skips all status handling and only closes the dialog.
                        ActivityResult mResult = mResponse.body();

                        try {
                            if (mResult != null) {
                                // "Success" with at least one item opens the activity screen with
                                // the first item as activity_detail and ID 0; an empty data list
                                // opens nothing.
                                if (mResult.getStatus().equalsIgnoreCase("Success")) {

                                    if (mResult.getData() != null && mResult.getData().size() > 0) {
                                        Intent obj = new Intent(context, ActivityThreadActivity.class);
                                        obj.putExtra("activity_detail", (Serializable) mResult.getData().get(0));
                                        obj.putExtra("ID", 0);
                                        context.startActivity(obj);
                                    }
                                } else if (mResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    // An invalid-token reply logs the user out instead of opening
                                    // anything; any other status only closes the dialog.
                                    session.logoutUser();
                                }
                            }
                            // The dialog is dismissed after handling, and the catch dismisses it
                            // too, so an exception while reading the reply still closes it.
                            if (pDialog != null && pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                        } catch (Exception e) {
                            if (pDialog != null && pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ActivityResult> mCall, Throwable t) {
                        // A network failure closes the dialog and shows the connection-timeout
                        // toast.
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        Toast.makeText(context, context.getString(R.string.connection_timeout), Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    //--------open planned visit --------//
    private void downloadAndOpenPlannedVisit(int ID) {
        // Same flow as downloadAndOpenActivity but fetching a planned visit: the first returned
        // visit opens in the visit screen with its ID and a History extra chosen by status 2 or
        // the active flag.
        if (cd.isConnectingToInternet()) {
            try {
                pDialog = new ProgressDialog(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                pDialog.setTitle(context.getString(R.string.app_name));
                pDialog.setMessage(Html.fromHtml("<b>" + context.getString(R.string.connecting_to_server) + "</b>"));
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
                pDialog.show();

                JSONObject mJsonObject = new JSONObject();
                mJsonObject.put("ID", ID);
                mJsonObject.put("CreatedBy", session.getUserID());
                mJsonObject.put("CompanyID", session.getCompanyID());

                // Uses the long-task client and passes only user and token beside the JSON body,
                // unlike the activity request, which also passes the company.
                Call<PlannedVisitListDIO> mCall = RetrofitClient.getSalesProLongTask(context).getPlannedVisits(mJsonObject.toString(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(mCall, new Callback<PlannedVisitListDIO>() {
                    @Override
                    public void onResponse(Call<PlannedVisitListDIO> mCall, Response<PlannedVisitListDIO> mResponse) {
                        // The reply handling matches the activity download: null body and unknown
                        // statuses only close the dialog, and "Invalid Token" logs out.
                        PlannedVisitListDIO mResult = mResponse.body();

                        try {
                            if (mResult != null) {
                                if (mResult.getStatus().equalsIgnoreCase("Success")) {

                                    if (mResult.getData() != null && mResult.getData().size() > 0) {
                                        PlannedVisitData mPlannedVisit = mResult.getData().get(0);

                                        Intent i = new Intent(context, VisitThreadActivity.class);
                                        i.putExtra("visit_detail", mPlannedVisit);
                                        i.putExtra("ID", (int) mPlannedVisit.getID());

                                        // History is true for status 2, false for an active visit,
                                        // and left out otherwise, the same rule used by the list
                                        // clicks.
                                        if (mPlannedVisit.getVisitStatusID() == 2) {
                                            i.putExtra("History", true);
                                        } else if (mPlannedVisit.getIsActive() == 1)
                                            i.putExtra("History", false);

                                        context.startActivity(i);
                                    }

                                } else if (mResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    session.logoutUser();
                                }
                            }
                            // Dismissal happens after startActivity, so the dialog stays up while
                            // the visit screen is being launched.
                            if (pDialog != null && pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                        } catch (Exception e) {
                            if (pDialog != null && pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<PlannedVisitListDIO> mCall, Throwable t) {
                        // Failure handling is the same as for activities: close the dialog and
                        // show the timeout toast.
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        Toast.makeText(context, context.getString(R.string.connection_timeout), Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }


    //--------open unplanned visit --------//
    private void downloadAndOpenUnPlannedVisit(int ID) {
        // Same as downloadAndOpenPlannedVisit apart from calling the unplanned-visit endpoint.
        if (cd.isConnectingToInternet()) {
            try {
                pDialog = new ProgressDialog(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                pDialog.setTitle(context.getString(R.string.app_name));
                pDialog.setMessage(Html.fromHtml("<b>" + context.getString(R.string.connecting_to_server) + "</b>"));
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
                pDialog.show();

                JSONObject mJsonObject = new JSONObject();
                mJsonObject.put("ID", ID);
                mJsonObject.put("CreatedBy", session.getUserID());
                mJsonObject.put("CompanyID", session.getCompanyID());

                // The request body holds the same three keys as the planned-visit request.
                Call<PlannedVisitListDIO> mCall = RetrofitClient.getSalesProLongTask(context).getUnPlannedVisits(mJsonObject.toString(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(mCall, new Callback<PlannedVisitListDIO>() {
                    @Override
                    public void onResponse(Call<PlannedVisitListDIO> mCall, Response<PlannedVisitListDIO> mResponse) {
                        PlannedVisitListDIO mResult = mResponse.body();

                        try {
                            if (mResult != null) {
                                if (mResult.getStatus().equalsIgnoreCase("Success")) {

                                    // Only the first returned visit is used; an empty data list
                                    // opens nothing and just closes the dialog.
                                    if (mResult.getData() != null && mResult.getData().size() > 0) {
                                        PlannedVisitData mPlannedVisit = mResult.getData().get(0);

                                        Intent i = new Intent(context, VisitThreadActivity.class);
                                        i.putExtra("visit_detail", mPlannedVisit);
                                        i.putExtra("ID", (int) mPlannedVisit.getID());

                                        if (mPlannedVisit.getVisitStatusID() == 2) {
                                            i.putExtra("History", true);
                                        } else if (mPlannedVisit.getIsActive() == 1)
                                            i.putExtra("History", false);

                                        context.startActivity(i);
                                    }

                                } else if (mResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    session.logoutUser();
                                }
                            }
                            if (pDialog != null && pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                        } catch (Exception e) {
                            if (pDialog != null && pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<PlannedVisitListDIO> mCall, Throwable t) {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        Toast.makeText(context, context.getString(R.string.connection_timeout), Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Appends one category row to ll: name, unique retailers, total value with the "#0" pattern,
     * and order count. flag picks the background of the three numeric cells: 0 white, 1 list grey,
     * 3 the option background used for the Total row; any other value keeps the layout's own
     * backgrounds.
     */
    private void addViewForCategory(LinearLayout ll, SummaryCategoryData mData, int flag) {

        // A new row view is inflated per call, so the caller must clear ll first to avoid
        // repeating rows; case 23 does so before its loop.
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v1 = vi.inflate(R.layout.raw_summary_category, null);

        CustomTextView txtCategoryName = (CustomTextView) v1.findViewById(R.id.txtCategoryName);
        CustomTextView txtCatTotalUniqueRet = (CustomTextView) v1.findViewById(R.id.txtCatTotalUniqueRet);
        CustomTextView txtCatTotalValue = (CustomTextView) v1.findViewById(R.id.txtCatTotalValue);
        CustomTextView txtCatTotalQty = (CustomTextView) v1.findViewById(R.id.txtCatTotalQty);

        // fill in any details dynamically here

        txtCategoryName.setText(mData.getCategoryName() + "");
        // Unique retailers and order count print as they are; only the order total is formatted.
        txtCatTotalUniqueRet.setText(mData.getUniqueRetailer() + "");
        txtCatTotalValue.setText(UIUtils.customDecimalConverter("#0", mData.getOrderTotal()) + "");
        txtCatTotalQty.setText(mData.getOrderCount() + "");

        // The name cell is never recoloured, only the three numeric cells.
        if (flag == 1) {
            txtCatTotalUniqueRet.setBackgroundResource(R.color.list_grey);
            txtCatTotalValue.setBackgroundResource(R.color.list_grey);
            txtCatTotalQty.setBackgroundResource(R.color.list_grey);
        } else if (flag == 0) {
            txtCatTotalUniqueRet.setBackgroundResource(R.color.white);
            txtCatTotalValue.setBackgroundResource(R.color.white);
            txtCatTotalQty.setBackgroundResource(R.color.white);
        } else if (flag == 3) {
            txtCatTotalUniqueRet.setBackgroundResource(R.color.bg_slave_option);
            txtCatTotalValue.setBackgroundResource(R.color.bg_slave_option);
            txtCatTotalQty.setBackgroundResource(R.color.bg_slave_option);
        }
        // Rows are appended in call order, so the Total row added last sits at the bottom.
        ll.addView(v1);
    }


    //===================Viewholder class==================//
    class Holder {

        /**
         * Holder for row_daily_report, bound once per inflated row by ButterKnife in its
         * constructor and kept as the row's tag. Each id must exist in that layout because these
         * bindings are not marked optional.
         */
        @BindView(R.id.tv_id)
        CustomTextView tvID;
        @BindView(R.id.tv_customer)
        CustomTextView tvCustomer;
        @BindView(R.id.tv_product)
        CustomTextView tvProduct;
        @BindView(R.id.tv_contact)
        CustomTextView tvContact;
        @BindView(R.id.tv_outcome)
        CustomTextView tvOutCome;
        /**
         * Attendance label, hidden at the start of each bind and shown again by the timeline
         * cases.
         */
        @BindView(R.id.txt_attendance)
        CustomTextView txtAttendance;
        /**
         * Company name line of the visit block, written by cases 7, 8 and 16.
         */
        @BindView(R.id.txt_visit_comp_name)
        CustomTextView txtCompanyName;
        @BindView(R.id.txt_visit_time)
        CustomTextView txt_visit_time;
        @BindView(R.id.txt_visit_next_date)
        CustomTextView txtVisitNextDate;
        /**
         * Status image, used by case 8 and case 16 for next-action icons and hidden on timeline
         * entries.
         */
        @BindView(R.id.imgview_visit_status)
        ImageView imgVisitStatus;
        @BindView(R.id.iv_lead_active)
        ImageView ivLeadActive;
        @BindView(R.id.iv_reminder)
        ImageView ivReminder;
        @BindView(R.id.iv_interaction_type)
        ImageView ivInteractionType;
        @BindView(R.id.tv_remark)
        CustomTextView tvRemarks;
        /**
         * Next-action block, hidden by cases that have no next action or whose entry has none.
         */
        @BindView(R.id.rl_next_action)
        RelativeLayout rlNextAction;
        @BindView(R.id.rl_number)
        RelativeLayout rlNumber;
        @BindView(R.id.txt_next_action)
        CustomTextView txtNextAction;
        @BindView(R.id.iv_next_action)
        ImageView ivNextAction;
        /**
         * Company area recoloured by status and next action in case 16.
         */
        @BindView(R.id.rl_visit_comp)
        RelativeLayout rl_visit_comp;
        /**
         * Distance/speed block, made visible on every bind in getView and hidden by the cases that
         * do not use it.
         */
        @BindView(R.id.llDistanceSpeed)
        LinearLayout llDistanceSpeed;
        /**
         * Visit block, turned on by the visit cases, which also turn off llOther.
         */
        @BindView(R.id.rl_visit)
        LinearLayout rlVisit;
        /**
         * Generic block for leads, meetings and other rows, hidden when a case shows the visit
         * block.
         */
        @BindView(R.id.ll_other)
        LinearLayout llOther;

        /**
         * Image indicator shown by case 11 when a status carries an image path longer than 5
         * characters.
         */
        @BindView(R.id.iv_image_status)
        ImageView ivLeadStatus;

        @BindView(R.id.ll_product)
        LinearLayout llProduct;
        /**
         * Container for inflated product rows; each case clears it before appending.
         */
        @BindView(R.id.ll_productMain)
        LinearLayout ll_productMain;
        /**
         * Check-in time text; the label below is shown only when a time is present.
         */
        @BindView(R.id.txt_in)
        CustomTextView txt_in;
        @BindView(R.id.txt_out)
        CustomTextView txt_out;
        /**
         * In and out label views, hidden when there is no time to label.
         */
        @BindView(R.id.txt_inT)
        CustomTextView txt_inT;
        @BindView(R.id.txt_outT)
        CustomTextView txt_outT;
        /**
         * Distance text filled in case 7 from the second row on.
         */
        @BindView(R.id.txt_distance)
        CustomTextView txt_distance;
        @BindView(R.id.txt_speedT)
        CustomTextView txt_speedT;
        @BindView(R.id.txt_speed)
        CustomTextView txtSpeed;
        @BindView(R.id.ll_activity_cust_name)
        LinearLayout ll_activity_cust_name;
        @BindView(R.id.txt_activity_cust_name)
        CustomTextView txt_activity_cust_name;

        /**
         * ButterKnife binding happens once here, so the bind path in getView does no view lookups
         * for these fields.
         */
        public Holder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Holder for row_sales_order_list, used by view type 10. Its constructor also applies the app
     * font and sets initial visibilities, which happens once per inflated row rather than on each
     * bind.
     */
    class SOHolder {
        @BindView(R.id.rl_status)
        RelativeLayout rlStatus;
        @BindView(R.id.img_delete)
        ImageView ivDelete;
        @BindView(R.id.txt_customer_name)
        TextView tvCustomerName;
        @BindView(R.id.txt_proposal_no)
        TextView tvProposalNo;
        @BindView(R.id.txt_manage_item)
        TextView tvManageOrder;
        @BindView(R.id.txt_share)
        TextView tvShare;
        @BindView(R.id.txt_proposal_date)
        TextView tvDate;
        /**
         * Totals block shown only when the setting requires discount and tax amounts.
         */
        @BindView(R.id.llTotal)
        LinearLayout llTotal;
        /**
         * Product container for the order lines, cleared on each bind of case 10.
         */
        @BindView(R.id.ll_productMain)
        LinearLayout ll_productMain;
        @BindView(R.id.txtValue)
        CustomTextView txtValue;
        @BindView(R.id.txtProductAmt)
        CustomTextView txtProductAmt;
        @BindView(R.id.txtDiscountAmt)
        CustomTextView txtDiscountAmt;
        @BindView(R.id.txtGrossAmt)
        CustomTextView txtGrossAmt;
        @BindView(R.id.txtTaxAmt)
        CustomTextView txtTaxAmt;
        @BindView(R.id.txtNetAmt)
        CustomTextView txtNetAmt;
        @BindView(R.id.txtPromotionAmt)
        CustomTextView txtPromotionAmt;
        /**
         * Promotion row inside the totals block, shown only when the promotion setting is also 1.
         */
        @BindView(R.id.ll_promotionAmt)
        LinearLayout ll_promotionAmt;


        /**
         * Binds the fields first, so the calls below can use them.
         */
        SOHolder(View v) {
            ButterKnife.bind(this, v);
            // Loads Roboto-Regular.otf from assets for each new holder and applies it through
            // UIUtils.setAppFont to the root of v, which for a freshly inflated row that is not
            // yet attached is the row itself.
            Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.otf");
            UIUtils.setAppFont((ViewGroup) v.getRootView(), typeFace);
            tvManageOrder.setVisibility(View.VISIBLE);
            // Manage is made visible here and delete hidden for session role 8, but case 10 hides
            // manage, share, delete and date on each bind regardless of these defaults.
            if (session.getRoleID() == 8) {
                ivDelete.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holder for raw_summary, used by view type 23: attendance, visit, order and lead tables for
     * today, yesterday, month to date and last month, plus the llCategory container that case 23
     * clears and refills.
     */
    class SummaryHolder {

        /**
         * Attendance section, hidden for roles 5 and 6.
         */
        @BindView(R.id.llAttendance)
        LinearLayout llAttendance;

        @BindView(R.id.txtAttTodayIn)
        CustomTextView txtAttTodayIn;
        @BindView(R.id.txtAttTodayOut)
        CustomTextView txtAttTodayOut;
        @BindView(R.id.txtAttyesterdayIn)
        CustomTextView txtAttyesterdayIn;
        @BindView(R.id.txtAttyesterdayOut)
        CustomTextView txtAttyesterdayOut;

        @BindView(R.id.txtMtdDaysPresent)
        CustomTextView txtMtdDaysPresent;
        @BindView(R.id.txtMtdHoursWorked)
        CustomTextView txtMtdHoursWorked;

        @BindView(R.id.txtLastMonthDaysPresent)
        CustomTextView txtLastMonthDaysPresent;
        @BindView(R.id.txtLastMonthHoursWorked)
        CustomTextView txtLastMonthHoursWorked;


        @BindView(R.id.txtTodayBeat)
        CustomTextView txtTodayBeat;
        @BindView(R.id.txtYesterdayBeat)
        CustomTextView txtYesterdayBeat;


        @BindView(R.id.txtVisitTodayDone)
        CustomTextView txtVisitTodayDone;
        @BindView(R.id.txtVisitTodayMissed)
        CustomTextView txtVisitTodayMissed;
        @BindView(R.id.txtVisitTodayUpdated)
        CustomTextView txtVisitTodayUpdated;
        @BindView(R.id.txtVisitTodayProductive)
        CustomTextView txtVisitTodayProductive;

        @BindView(R.id.txtVisitYesterdayDone)
        CustomTextView txtVisitYesterdayDone;
        @BindView(R.id.txtVisitYesterdayMissed)
        CustomTextView txtVisitYesterdayMissed;
        @BindView(R.id.txtVisitYesterdayUpdated)
        CustomTextView txtVisitYesterdayUpdated;
        @BindView(R.id.txtVisitYesterdayProductive)
        CustomTextView txtVisitYesterdayProductive;


        @BindView(R.id.txtVisitMtdDone)
        CustomTextView txtVisitMtdDone;
        @BindView(R.id.txtVisitMtdMissed)
        CustomTextView txtVisitMtdMissed;
        @BindView(R.id.txtVisitMtdUpdated)
        CustomTextView txtVisitMtdUpdated;
        @BindView(R.id.txtVisitMtdProductive)
        CustomTextView txtVisitMtdProductive;

        @BindView(R.id.txtVisitMtdUniqueDone)
        CustomTextView txtVisitMtdUniqueDone;
        @BindView(R.id.txtVisitMtdUniqueMissed)
        CustomTextView txtVisitMtdUniqueMissed;
        @BindView(R.id.txtVisitMtdUniqueUpdated)
        CustomTextView txtVisitMtdUniqueUpdated;
        @BindView(R.id.txtVisitMtdUniqueProductive)
        CustomTextView txtVisitMtdUniqueProductive;


        @BindView(R.id.txtVisitLastMonthDone)
        CustomTextView txtVisitLastMonthDone;
        @BindView(R.id.txtVisitLastMonthMissed)
        CustomTextView txtVisitLastMonthMissed;
        @BindView(R.id.txtVisitLastMonthUpdated)
        CustomTextView txtVisitLastMonthUpdated;
        @BindView(R.id.txtVisitLastMonthProductive)
        CustomTextView txtVisitLastMonthProductive;

        @BindView(R.id.txtOrderTodayCount)
        CustomTextView txtOrderTodayCount;
        @BindView(R.id.txtOrderTodayValue)
        CustomTextView txtOrderTodayValue;
        @BindView(R.id.txtOrderTodayUniqueRetailers)
        CustomTextView txtOrderTodayUniqueRetailers;

        @BindView(R.id.txtOrderYesterdayCount)
        CustomTextView txtOrderYesterdayCount;
        @BindView(R.id.txtOrderYesterdayValue)
        CustomTextView txtOrderYesterdayValue;
        @BindView(R.id.txtOrderYesterdayUniqueRetailers)
        CustomTextView txtOrderYesterdayUniqueRetailers;

        @BindView(R.id.txtOrderMtdCount)
        CustomTextView txtOrderMtdCount;
        @BindView(R.id.txtOrderMtdValue)
        CustomTextView txtOrderMtdValue;
        @BindView(R.id.txtOrderMtdUniqueRetailers)
        CustomTextView txtOrderMtdUniqueRetailers;

        @BindView(R.id.txtOrderLastMonthCount)
        CustomTextView txtOrderLastMonthCount;
        @BindView(R.id.txtOrderLastMonthValue)
        CustomTextView txtOrderLastMonthValue;
        @BindView(R.id.txtOrderLastMonthUniqueRetailers)
        CustomTextView txtOrderLastMonthUniqueRetailers;

        /**
         * Category rows from addViewForCategory are appended here after the container is emptied
         * on each bind.
         */
        @BindView(R.id.llCategory)
        LinearLayout llCategory;


        @BindView(R.id.txtLeadTodayGenerated)
        CustomTextView txtLeadTodayGenerated;
        @BindView(R.id.txtLeadTodayAssigned)
        CustomTextView txtLeadTodayAssigned;
        @BindView(R.id.txtLeadTodayUpdated)
        CustomTextView txtLeadTodayUpdated;
        @BindView(R.id.txtLeadTodayWon)
        CustomTextView txtLeadTodayWon;
        @BindView(R.id.txtLeadTodayLost)
        CustomTextView txtLeadTodayLost;

        @BindView(R.id.txtLeadYesterdayGenerated)
        CustomTextView txtLeadYesterdayGenerated;
        @BindView(R.id.txtLeadYesterdayAssigned)
        CustomTextView txtLeadYesterdayAssigned;
        @BindView(R.id.txtLeadYesterdayUpdated)
        CustomTextView txtLeadYesterdayUpdated;
        @BindView(R.id.txtLeadYesterdayWon)
        CustomTextView txtLeadYesterdayWon;
        @BindView(R.id.txtLeadYesterdayLost)
        CustomTextView txtLeadYesterdayLost;

        @BindView(R.id.txtLeadMtdGenerated)
        CustomTextView txtLeadMtdGenerated;
        @BindView(R.id.txtLeadMtdAssigned)
        CustomTextView txtLeadMtdAssigned;
        @BindView(R.id.txtLeadMtdUpdated)
        CustomTextView txtLeadMtdUpdated;
        @BindView(R.id.txtLeadMtdWon)
        CustomTextView txtLeadMtdWon;
        @BindView(R.id.txtLeadMtdLost)
        CustomTextView txtLeadMtdLost;

        @BindView(R.id.txtLeadLastMonthGenerated)
        CustomTextView txtLeadLastMonthGenerated;
        @BindView(R.id.txtLeadLastMonthAssigned)
        CustomTextView txtLeadLastMonthAssigned;
        @BindView(R.id.txtLeadLastMonthUpdated)
        CustomTextView txtLeadLastMonthUpdated;
        @BindView(R.id.txtLeadLastMonthWon)
        CustomTextView txtLeadLastMonthWon;
        @BindView(R.id.txtLeadLastMonthLost)
        CustomTextView txtLeadLastMonthLost;


        /**
         * Binds every field above with ButterKnife; no other setup is done for summary rows.
         */
        public SummaryHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
