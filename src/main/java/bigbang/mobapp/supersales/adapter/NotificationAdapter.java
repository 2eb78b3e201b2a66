/*
 * Builds the rows of a notification list and handles taps on them. Each row's title comes from the
 * notification's numeric type and its colors come from its status. A tap either opens a screen for
 * the record the notification refers to or starts an approval flow. The approval flows share
 * adapter fields: a tap stores the row index in position and usually the type in type, the dialog
 * buttons set statusId to 2 or 3, and the request methods read all three to build their calls and
 * to write the new status back. Many methods cast the context to BaseActivity, so the adapter must
 * be created with such an activity.
 */
package bigbang.mobapp.supersales.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import bigbang.mobapp.supersales.AddContactActivity;
import bigbang.mobapp.supersales.AddEditCategoryActivity;
import bigbang.mobapp.supersales.AddEditInvoiceActivity;
import bigbang.mobapp.supersales.AddEditSalesOrderActivity;
import bigbang.mobapp.supersales.AddEditSubcategoryActivity;
import bigbang.mobapp.supersales.AddExpenseActivity;
import bigbang.mobapp.supersales.AddProductActivity;
import bigbang.mobapp.supersales.AddProposalActivity;
import bigbang.mobapp.supersales.AddPurchaseOrderActivity;
import bigbang.mobapp.supersales.AddTravelClaimActivity;
import bigbang.mobapp.supersales.AddTravelRequestActivity;
import bigbang.mobapp.supersales.BaseActivity;
import bigbang.mobapp.supersales.CategoryListActivity;
import bigbang.mobapp.supersales.ColdCallingActivity;
import bigbang.mobapp.supersales.ColdCallingListActivity;
import bigbang.mobapp.supersales.CustomerVendorAttendanceDetailForApprovalActivity;
import bigbang.mobapp.supersales.HomeActivity;
import bigbang.mobapp.supersales.InvoiceListActivity;
import bigbang.mobapp.supersales.KeyCustomerThreadActivity;
import bigbang.mobapp.supersales.LeadThreadActivity;
import bigbang.mobapp.supersales.LeaveDetailForApprovalActivity;
import bigbang.mobapp.supersales.ManualAttendanceDetailForApprovalActivity;
import bigbang.mobapp.supersales.MaxHourAttendanceApprovalActivity;
import bigbang.mobapp.supersales.PeopleActivity;
import bigbang.mobapp.supersales.ProductListActivity;
import bigbang.mobapp.supersales.ProposalListActivity;
import bigbang.mobapp.supersales.PurchaseOrderListActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.SubcategoryListActivity;
import bigbang.mobapp.supersales.TravelAttendanceDetailForApprovalActivity;
import bigbang.mobapp.supersales.UpdateAttendanceDetailForApprovalActivity;
import bigbang.mobapp.supersales.UpdateCustomerDetailDialogActivity;
import bigbang.mobapp.supersales.ViewOnMapActivity;
import bigbang.mobapp.supersales.VisitThreadActivity;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.Category;
import bigbang.mobapp.supersales.results.CheckInData;
import bigbang.mobapp.supersales.results.ColdCall;
import bigbang.mobapp.supersales.results.CustomerVendorsContacts;
import bigbang.mobapp.supersales.results.Invoice;
import bigbang.mobapp.supersales.results.LowerUserData;
import bigbang.mobapp.supersales.results.NotiExpenseDIO;
import bigbang.mobapp.supersales.results.NotiTravelClaimDIO;
import bigbang.mobapp.supersales.results.NotiTravelRequestDIO;
import bigbang.mobapp.supersales.results.NotificationApproved;
import bigbang.mobapp.supersales.results.NotificationData;
import bigbang.mobapp.supersales.results.NotificationDetail;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.PlannedVisitListDIO;
import bigbang.mobapp.supersales.results.Product;
import bigbang.mobapp.supersales.results.Proposal;
import bigbang.mobapp.supersales.results.PurchaseOrder;
import bigbang.mobapp.supersales.results.SalesOrder;
import bigbang.mobapp.supersales.results.SubCategory;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.TravelClaimData;
import bigbang.mobapp.supersales.results.TravelRequestResult;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.ConnectionDetector;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Items are read through getItem and changed in place (setStatus, setData) by the request
 * callbacks. notifyDataSetChanged then redraws every visible row from the changed items, so a
 * row's look always follows its item's status.
 */
public class NotificationAdapter extends ArrayAdapter<NotificationDetail> {

    private Context context;
    private ArrayList<NotificationDetail> list;
    private LayoutInflater inflater;
    /**
     * A single progress dialog reference shared by every request method that uses ProgressDialog.
     * Each new request replaces the reference, and each callback dismisses whichever dialog the
     * field holds at the moment the response arrives.
     */
    private ProgressDialog pDialog;
    /**
     * position is the index of the last tapped row. statusId is the outcome to send: the dialog
     * buttons set it to 2 on approve and 3 on reject. type is the notification type stored by the
     * last tap case that set it. Some tap cases, such as 133 and 137, do not assign type and leave
     * the previous value in place. showApprovalDialog and the request methods read these fields,
     * so the tap and the button must run before any request is built.
     */
    private int position = 0, statusId = 1, type = 0;
    private SessionManager session;
    /**
     * Holds the row's transaction type, copied just before the approval dialog opens for types
     * 142, 143 and 152. getApproveNotification compares it with fixed codes to choose between
     * manual check-in and manual check-out status keys.
     */
    private String manualType = "";
    /**
     * Used to skip network fetches when there is no connection. getMemberExpense, the travel
     * fetches, verifyAddressLatLong and the visit lookups check it. The approval requests do not
     * check it.
     */
    private ConnectionDetector cd;
    private DatabaseHandler db;
    /**
     * Set at the start of getApproveNotification to the data object of the row being approved. All
     * three JSON bodies read their copied fields from it.
     */
    private NotificationData notificationData;

    /**
     * Passes the list and the row layout to ArrayAdapter, so getCount and getItem work on the
     * caller's list. It also creates the session, connectivity and local database helpers that the
     * click handlers and request methods use for IDs, tokens and cached records.
     */
    public NotificationAdapter(Context context, ArrayList<NotificationDetail> list) {
        super(context, R.layout.row_notification_list, list);
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        session = new SessionManager(context);
        cd = new ConnectionDetector(context);
        db = new DatabaseHandler(context);
    }

    /**
     * Fills one row in a fixed order: recycle or inflate the view, set the title by type, show or
     * hide the approval strip, color by status, then set the date and description. Last, it
     * attaches fresh click listeners bound to this pos. The listeners are set on every call
     * because a recycled view still carries the listeners of the row it showed before, and
     * setOnClickListener replaces them.
     */
    @Override
    public View getView(final int pos, View v, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled view already holds its ViewHolder in its tag, so its child views are not
        // looked up again.
        if (v != null) {
            holder = (ViewHolder) v.getTag();
        } else {
            // Inflating with attachToRoot false returns the row without adding it to parent; the
            // ListView adds the returned view itself. The new holder is stored in the tag so the
            // next recycle of this view can reuse it.
            v = inflater.inflate(R.layout.row_notification_list, parent, false);
            holder = new ViewHolder(v);
            v.setTag(holder);
        }
        // Chooses the title by notification type. Several types share one title: 24 and 25, 28 and
        // 29, 152 and 153, and 163 and 164. Any type not listed, such as 84 or 140, gets the
        // default title "Notification".
        switch (getItem(pos).getType()) {
            case 19:
                holder.txtActionType.setText("New User Joined");
                break;
            case 24:
                holder.txtActionType.setText("Change Mobile No");
                break;
            case 25:
                holder.txtActionType.setText("Change Mobile No");
                break;
            case 27:
                holder.txtActionType.setText("Invitation Approval");
                break;
            case 28:
                holder.txtActionType.setText("Resignation");
                break;
            case 29:
                holder.txtActionType.setText("Resignation");
                break;
            case 30:
                holder.txtActionType.setText("Invitation");
                break;
            case 31:
                holder.txtActionType.setText("Remove Sales Person");
                break;
            case 32:
                holder.txtActionType.setText("Company Deleted");
                break;
            case 42:
                holder.txtActionType.setText("Update Customer-Vendor Approval");
                break;
            case 43:
                holder.txtActionType.setText("Customer-Vendor");
                break;
            case 44:
                holder.txtActionType.setText("Update User Role");
                break;
            case 47:
                holder.txtActionType.setText("Company Profile Updated");
                break;
            case 48:
                holder.txtActionType.setText("Customer-Vendor");
                break;
            case 50:
                holder.txtActionType.setText("Contact");
                break;
            case 51:
                holder.txtActionType.setText("Delete Contact");
                break;
            case 53:
                holder.txtActionType.setText("Update Member Role Alert");
                break;
            case 56:
                holder.txtActionType.setText("New Reporting Member");
                break;
            case 57:
                holder.txtActionType.setText("Change Registered Device Request");
                break;
            case 58:
                holder.txtActionType.setText("Change Registered Device");
                break;
            case 61:
                // Types 61, 62 and 183 to 186 show a person's name from the row's data instead of
                // a fixed label. trim removes the joining space when the last name is empty: first
                // name "Sam" with last name "" becomes "Sam".
                holder.txtActionType.setText((getItem(pos).getData().getFirstName() + " " + getItem(pos).getData().getLastName()).trim());
                break;
            case 62:
                holder.txtActionType.setText((getItem(pos).getData().getFirstName() + " " + getItem(pos).getData().getLastName()).trim());
                break;
            case 68:
                holder.txtActionType.setText("Document Assigned");
                break;
            case 69:
                holder.txtActionType.setText("Document Removed");
                break;
            case 75:
                holder.txtActionType.setText("Removed Customer");
                break;
            case 78:
                holder.txtActionType.setText("Customer/Vendor Settings");
                break;
            case 79:
                holder.txtActionType.setText("Add Customer Approval");
                break;
            case 80:
                holder.txtActionType.setText("Add Customer");
                break;
            case 81:
                holder.txtActionType.setText("Sales Person Address Change Approval");
                break;
            case 82:
                holder.txtActionType.setText("Sales Person Address Change Notification");
                break;
            case 83:
                holder.txtActionType.setText("Customer Segment");
                break;

            case 86:
                holder.txtActionType.setText("Attendance From Home");
                break;
            case 101:
                holder.txtActionType.setText("Product Category");
                break;
            case 102:
                holder.txtActionType.setText("Product Sub-Category");
                break;
            case 103:
                holder.txtActionType.setText("Product");
                break;
            case 104:
                holder.txtActionType.setText("Purchase Product");
                break;
            case 105:
                holder.txtActionType.setText("BOM");
                break;
            case 106:
                holder.txtActionType.setText("Cold Calling");
                break;
            case 107:
                holder.txtActionType.setText("Lead");
                break;
            case 108:
                holder.txtActionType.setText("Proposal");
                break;
            case 109:
                holder.txtActionType.setText("Sales Order");
                break;
            case 110:
                holder.txtActionType.setText("Purchase Order");
                break;
            case 111:
                holder.txtActionType.setText("Invoice");
                break;
            case 112:
                holder.txtActionType.setText("Key Customer");
                break;
            case 113:
                holder.txtActionType.setText("Sales Target");
                break;
            case 114:
                // Type 114 picks its title by searching the transaction ID for one of two fixed
                // markers. contains matches a marker anywhere in the ID, and the first check that
                // matches wins.
                if (getItem(pos).getTransactionID().contains("SCF")) {
                    holder.txtActionType.setText("Configuration Setting");
                } else if (getItem(pos).getTransactionID().contains("SAS")) {
                    holder.txtActionType.setText("Area Setup Setting");
                }
                break;
            case 115:
                holder.txtActionType.setText("Permission Setting");
                break;
            case 116:
                holder.txtActionType.setText("Taxation Setting");
                break;
            case 117:
                holder.txtActionType.setText("Template Setting");
                break;
            case 118:
                holder.txtActionType.setText("General Note");
                break;
            case 119:
                holder.txtActionType.setText("Meeting");
                break;
            case 120:
                holder.txtActionType.setText("Sales Order Cancellation");
                break;
            case 121:
                holder.txtActionType.setText("Purchase Order Cancellation");
                break;
            case 122:
                holder.txtActionType.setText("Purchase Order Closed");
                break;
            case 123:
                holder.txtActionType.setText("Sales Order Closed");
                break;
            case 124:
                holder.txtActionType.setText("Visit");
                break;
            case 125:
                holder.txtActionType.setText("Visit Closed");
                break;
            case 126:
                holder.txtActionType.setText("Visit Check-IN");
                break;
            case 127:
                // Type 127 tests four groups of three markers in order, and the first group with a
                // match sets the title. An ID that matches more than one group gets the title of
                // the earlier group.
                if (getItem(pos).getTransactionID().contains("ILS") || getItem(pos).getTransactionID().contains("ULS") || getItem(pos).getTransactionID().contains("DLS")) {
                    holder.txtActionType.setText("Lead Source");
                } else if (getItem(pos).getTransactionID().contains("ILO") || getItem(pos).getTransactionID().contains("ULO") || getItem(pos).getTransactionID().contains("DLO")) {
                    holder.txtActionType.setText("Lead Outcome");
                } else if (getItem(pos).getTransactionID().contains("IVO") || getItem(pos).getTransactionID().contains("UVO") || getItem(pos).getTransactionID().contains("DVO")) {
                    holder.txtActionType.setText("Visit Outcome");
                } else if (getItem(pos).getTransactionID().contains("IAT") || getItem(pos).getTransactionID().contains("UAT") || getItem(pos).getTransactionID().contains("DAT")) {
                    holder.txtActionType.setText("Activity Type");
                }
                break;
            case 128:
                holder.txtActionType.setText("Lead Check-IN");
                break;
            case 129:
                holder.txtActionType.setText("Users not checked in visit today");
                break;
            case 130:
                holder.txtActionType.setText("Daily Sales Plan");
                break;
            case 131:
                holder.txtActionType.setText("Company Settings");
                break;
            case 132:
                holder.txtActionType.setText("Update leave balance");
                break;
            case 133:
                holder.txtActionType.setText("Apply leave");
                break;
            case 134:
                holder.txtActionType.setText("Withdraw leave");
                break;
            case 135:
                holder.txtActionType.setText("Update attendance request");
                break;
            case 136:
                holder.txtActionType.setText("Attendance");
                break;
            case 137:
                holder.txtActionType.setText("Attendance request");
                break;
            case 138:
                holder.txtActionType.setText("Leave approve reject");
                break;
            case 139:
                holder.txtActionType.setText("Manual attendance request");
                break;
            case 142:
                holder.txtActionType.setText("Manual Visit Check-IN/OUT");
                break;
            case 143:
                holder.txtActionType.setText("Manual Lead Check-IN/OUT");
                break;
            case 150:
                holder.txtActionType.setText("Beat Plan");
                break;
            case 151:
                holder.txtActionType.setText("Sales Order");
                break;
            case 152:
                holder.txtActionType.setText("Manual Visit");
                break;
            case 153:
                holder.txtActionType.setText("Manual Visit");
                break;
            case 154:
                holder.txtActionType.setText("Lead");
                break;
            case 155:
                holder.txtActionType.setText("Visit");
                break;
            case 163:
                holder.txtActionType.setText("Assign Beat Plan");
                break;
            case 164:
                holder.txtActionType.setText("Assign Beat Plan");
                break;
            case 165:
                holder.txtActionType.setText("SuperTrade Distributor Add Sales");
                break;
            case 166:
                holder.txtActionType.setText("SuperTrade Retailer Purchase Return");
                break;
            case 167:
                holder.txtActionType.setText("Attendance Max Hours Approval");
                break;
            case 168:
                holder.txtActionType.setText("Attendance Max Hours");
                break;
            case 169:
                holder.txtActionType.setText("SuperTrade Retailer Partial Purchase Request");
                break;
            case 170:
                holder.txtActionType.setText("SuperTrade Distributor Partial Purchase Return Request");
                break;
            case 171:
                holder.txtActionType.setText("SSuperTrade Distributor Sales Return");
                break;
            case 172:
                holder.txtActionType.setText("SuperTrade Distributor Add PO");
                break;

            case 173:
                holder.txtActionType.setText("SuperTrade Distributor Add Purchase");
                break;
            case 174:
                holder.txtActionType.setText("SuperTrade Distributor Purchase Return");
                break;

            case 180:
                holder.txtActionType.setText("Valid Attendance");
                break;
            case 183:
                holder.txtActionType.setText((getItem(pos).getData().getFirstName() + " " + getItem(pos).getData().getLastName()).trim());
                break;
            case 184:
                holder.txtActionType.setText((getItem(pos).getData().getFirstName() + " " + getItem(pos).getData().getLastName()).trim());
                break;
            case 185:
                holder.txtActionType.setText((getItem(pos).getData().getFirstName() + " " + getItem(pos).getData().getLastName()).trim());
                break;
            case 186:
                holder.txtActionType.setText((getItem(pos).getData().getFirstName() + " " + getItem(pos).getData().getLastName()).trim());
                break;
            default:
                holder.txtActionType.setText("Notification");
                break;
        }

        // The inline accept and reject strip appears only for rows with status 1 and type 61, 183
        // or 184. The accept and reject listeners below repeat the same test, so a hidden strip
        // can never send a request.
        if (getItem(pos).getStatus() == 1 && (getItem(pos).getType() == 61 || getItem(pos).getType() == 183 || getItem(pos).getType() == 184)) {
            holder.llApproval.setVisibility(View.VISIBLE);
        } else {
            holder.llApproval.setVisibility(View.GONE);
        }

        // Status 1 is the value every tap case checks before it offers approval. The approval code
        // writes 2 after an approval and 3 after a rejection, and those get the accept and reject
        // backgrounds with white text. Status 4 gets a grey background, and any other value uses
        // the alert background with dark text.
        if (getItem(pos).getStatus() == 1) {
            holder.llNotification.setBackground(context.getResources().getDrawable(R.drawable.btn_light_grey));
            holder.txtActionType.setTextColor(context.getResources().getColor(R.color.txt_black_color));
            holder.txtDescription.setTextColor(context.getResources().getColor(R.color.txt_black_color));
            holder.txtDate.setTextColor(context.getResources().getColor(R.color.black_date));
        } else if (getItem(pos).getStatus() == 2) {
            holder.llNotification.setBackground(context.getResources().getDrawable(R.drawable.notification_accept_bg));
            holder.txtActionType.setTextColor(context.getResources().getColor(R.color.white));
            holder.txtDescription.setTextColor(context.getResources().getColor(R.color.white));
            holder.txtDate.setTextColor(context.getResources().getColor(R.color.white_date));
        } else if (getItem(pos).getStatus() == 3) {
            holder.llNotification.setBackground(context.getResources().getDrawable(R.drawable.notification_reject_bg));
            holder.txtActionType.setTextColor(context.getResources().getColor(R.color.white));
            holder.txtDescription.setTextColor(context.getResources().getColor(R.color.white));
            holder.txtDate.setTextColor(context.getResources().getColor(R.color.white_date));
        } else if (getItem(pos).getStatus() == 4) {
            holder.llNotification.setBackground(context.getResources().getDrawable(R.drawable.btn_grey));
            holder.txtActionType.setTextColor(context.getResources().getColor(R.color.white));
            holder.txtDescription.setTextColor(context.getResources().getColor(R.color.white));
            holder.txtDate.setTextColor(context.getResources().getColor(R.color.white_date));
        } else {
            holder.llNotification.setBackground(context.getResources().getDrawable(R.drawable.notification_alert_bg));
            holder.txtActionType.setTextColor(context.getResources().getColor(R.color.txt_black_color));
            holder.txtDescription.setTextColor(context.getResources().getColor(R.color.txt_black_color));
            holder.txtDate.setTextColor(context.getResources().getColor(R.color.black_date));
        }

        // The date is the item's last-modified time, converted by UIUtils from UTC to local time.
        // Type 119 builds its description from the customer name, meeting time and user name in
        // the data; every other type shows the server's message text.
        holder.txtDate.setText(UIUtils.utcToLocalTime(getItem(pos).getLastModified()));
        if (getItem(pos).getType() == 119) {
            holder.txtDescription.setText("Meetings has been created for " + getItem(pos).getData().getCustomerName() + " on " + UIUtils.meetingLocalTime(getItem(pos).getData().getMeetingTime()) + " by " + getItem(pos).getData().getUserName());
        } else {
            holder.txtDescription.setText(getItem(pos).getMessage());
        }
        // The tap handler first copies pos into the shared position field, because
        // showApprovalDialog and the request methods find the row only through that field.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                position = pos;
                // Most approval cases act only while the row's status is 1. Record-backed types
                // whose status is no longer 1 open their record, or its list screen when the local
                // copy is missing. Types with no action simply break, so tapping them does
                // nothing.
                switch (getItem(pos).getType()) {
                    case 19:
                        break;
                    case 24:
                        break;
                    case 25:
                        // Types 25, 57, 79 and 81 call showApprovalDialog(true), the common path.
                        // On that path Approve and Reject call a request method dedicated to the
                        // stored type instead of the generic getApproveNotification.
                        type = 25;
                        if (getItem(position).getStatus() == 1) {
                            showApprovalDialog(true);
                        }
                        break;
                    case 27:
                        break;
                    case 28:
                        // Type 28 only records the type and shows a toast; this tap opens no
                        // dialog.
                        type = 28;
                        Toast.makeText(context, "Please Accept or Reject resignation from web", Toast.LENGTH_SHORT).show();
                        break;
                    case 29:
                        break;
                    case 30:
                        break;
                    case 31:
                        break;
                    case 32:
                        break;
                    case 42:
                        type = 42;
                        if (getItem(position).getStatus() == 1) {
                            // While pending, type 42 opens a separate detail screen. It passes the
                            // transaction ID and the data's ID as memberID, and that screen
                            // handles the decision instead of this adapter.
                            showCustomerVendorUpdatedDetail(getItem(pos).getTransactionID(), getItem(pos).getData().getID());
                        }
                        break;
                    case 47:
                        break;
                    case 48:
                        break;
                    case 50:
                        // Looks up the contact in the local database by the data's contact ID. If
                        // found, the contact edit screen opens with the contact, its customer ID
                        // and a "Notification" source marker. If not found, the people screen
                        // opens with a flag instead.
                        CustomerVendorsContacts contact = db.getContact(getItem(position).getData().getContactID());
                        if (contact != null) {
                            Intent i1 = new Intent(context, AddContactActivity.class);
                            i1.putExtra("ContactDetail", contact);
                            i1.putExtra("CustomerID", contact.getCustomerID());
                            i1.putExtra("className", "Notification");
                            context.startActivity(i1);
                        } else {
                            Intent i1 = new Intent(context, PeopleActivity.class);
                            i1.putExtra("Notification", "Yes");
                            context.startActivity(i1);
                        }
                        break;
                    case 51:
                        break;
                    case 53:
                        break;
                    case 56:
                        break;
                    case 57:
                        type = 57;
                        if (getItem(position).getStatus() == 1) {
                            showApprovalDialog(true);
                        }
                        break;
                    case 58:
                        break;
                    case 61:
                        type = 61;
                        if (getItem(position).getStatus() == 1) {
                            getMemberExpense(getItem(position).getTransactionID());
                        }
                        break;
                    case 62:
                        break;
                    case 75:
                        break;
                    case 68:
                        break;
                    case 69:
                        break;
                    case 78:
                        break;
                    case 79:
                        type = 79;
                        if (getItem(position).getStatus() == 1) {
                            showApprovalDialog(true);
                        }
                        break;
                    case 80:
                        break;
                    case 81:
                        type = 81;
                        if (getItem(position).getStatus() == 1) {
                            showApprovalDialog(true);
                        }
                        break;
                    case 82:
                        break;
                    case 83:
                        break;
                    case 86:
                        break;
                    case 101:
                        Category category = db.getCategory(getItem(position).getOnlyID());
                        // Only users with role 5 or 6 open the category screens
                        if (session.getRoleID() != 5 && session.getRoleID() != 6) {
                            break;
                        }
                        // When the category is not in the local database, the category list screen
                        // opens instead of the editor.
                        if (category != null) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("CategoryId", category.getProductCategoryId());
                            bundle.putInt("CompanyID", category.getCompanyID());
                            bundle.putString("Productcategoryname", category.getProductcategoryname());
                            bundle.putInt("UserId", category.getUserId());
                            bundle.putInt("CategoryType", category.getCategoryType());
                            bundle.putDouble("VAT", category.getVAT());
                            bundle.putDouble("VATSurcharge", category.getVAT_Surchages());
                            bundle.putDouble("VATAdditionalTax", category.getVATAdditionalTax());
                            bundle.putDouble("Service_Tax", category.getServiceTax());
                            bundle.putDouble("ServiceSurcharge", category.getServiceSurchages());
                            bundle.putDouble("Excise_Duty", category.getExcise_Duty());
                            bundle.putDouble("ExciseSurcharge", category.getExciseSurchages());
                            bundle.putDouble("CST", category.getCST());
                            bundle.putDouble("CSTSurcharge", category.getCSTSurchages());
                            bundle.putDouble("SGSTTax", category.getSGSTTax());
                            bundle.putDouble("SGSTSurcharges", category.getSGSTSurcharges());
                            bundle.putDouble("CGSTTax", category.getCGSTTax());
                            bundle.putDouble("CGSTSurcharges", category.getCGSTSurcharges());
                            bundle.putDouble("IGSTTax", category.getIGSTTax());
                            bundle.putDouble("IGSTSurcharges", category.getIGSTSurcharges());
                            // Subcategories are flattened into indexed keys, with subSize as the
                            // count. For two subcategories the bundle gets subSize 2 and keys
                            // subID0, subName0, VAT0 … then subID1, subName1, VAT1 …, so the
                            // receiver must loop from 0 to subSize - 1. Per subcategory only the
                            // VAT, service, excise and CST values are copied; the GST values are
                            // written only for the category itself.
                            bundle.putInt("subSize", category.getSubCategory().size());
                            for (int i = 0; i < category.getSubCategory().size(); i++) {
                                SubCategory subCategory = category.getSubCategory().get(i);
                                bundle.putInt("subID" + i, subCategory.getProductSubCategoryId());
                                bundle.putString("subName" + i, subCategory.getProductSubcategoryname());
                                bundle.putDouble("VAT" + i, subCategory.getVAT());
                                bundle.putDouble("VATSurcharge" + i, subCategory.getVAT_Surchages());
                                bundle.putDouble("VATAdditionalTax" + i, subCategory.getVATAdditionalTax());
                                bundle.putDouble("Service_Tax" + i, subCategory.getService_Tax());
                                bundle.putDouble("ServiceSurcharge" + i, subCategory.getService_Surchages());
                                bundle.putDouble("Excise_Duty" + i, subCategory.getExcise_Duty());
                                bundle.putDouble("ExciseSurcharge" + i, subCategory.getExcise_Surchages());
                                bundle.putDouble("CST" + i, subCategory.getCST());
                                bundle.putDouble("CSTSurcharge" + i, subCategory.getCST_Surchages());
                            }
                            Intent i1 = new Intent(context, AddEditCategoryActivity.class);
                            i1.putExtra("category_detail", bundle);
                            context.startActivity(i1);
                        } else {
                            Intent i1 = new Intent(context, CategoryListActivity.class);
                            context.startActivity(i1);
                        }
                        break;
                    case 102:
                        SubCategory subcategoryData = db.getSubcategoryData(getItem(position).getOnlyID());
                        // Uses the same role gate as type 101. The subcategory lookup on the
                        // previous line still runs for other roles, but nothing opens for them.
                        if (session.getRoleID() != 5 && session.getRoleID() != 6) {
                            break;
                        }
                        if (subcategoryData != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("value", subcategoryData);
                            Intent i1 = new Intent(context, AddEditSubcategoryActivity.class);
                            i1.putExtras(bundle);
                            context.startActivity(i1);
                        } else {
                            Intent i1 = new Intent(context, SubcategoryListActivity.class);
                            context.startActivity(i1);
                        }
                        break;
                    case 103:
                        // A product found locally opens the product editor with a bundle of its
                        // fields. A missing product opens the product list. Other roles again get
                        // no screen.
                        Product product = db.getProduct(getItem(position).getOnlyID());
                        if (session.getRoleID() != 5 && session.getRoleID() != 6) {
                            break;
                        }
                        if (product != null) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("ProductId", product.getProductId());
                            bundle.putInt("CompanyId", product.getCompanyID());
                            bundle.putString("ProductName", product.getProductName());
                            bundle.putString("Specifications", product.getSpecifications());
                            bundle.putString("ProductCode", product.getProductCode());
                            bundle.putDouble("OpeningInventory", product.getOpeningInventory());
                            bundle.putDouble("ClosingInventory", product.getClosingInventory());
                            bundle.putDouble("Price", product.getPrice());
                            bundle.putDouble("SalesDiscount", product.getSalesDiscount());
                            bundle.putDouble("Maxdiscount", product.getMaxdiscount());
                            bundle.putDouble("MaxDiscountManagerApproval", product.getMaxDiscountManagerApproval());
                            // intValue drops the fraction before the value is stored as a double,
                            // so a delivery period of 7.9 reaches the editor as 7.0.
                            // PurchaseDeliveryPeriod below does the same.
                            bundle.putDouble("DeliveryPeriod", product.getDeliveryPeriod().intValue());
                            bundle.putString("Productcategoryname", product.getCategoryName(context));
                            bundle.putInt("ProductCatId", product.getProductCatId());
                            bundle.putInt("ProductSubCatId", product.getProductSubCatId());
                            bundle.putString("ProductPath", product.getProductPath());
                            // The purchase fields are added only when the product has purchase
                            // data, so PurchaseDiscount, PurchaseDeliveryPeriod, VendorID and ID
                            // can be absent from the bundle.
                            if (product.getPurchaseProducts() != null) {
                                bundle.putDouble("PurchaseDiscount", product.getPurchaseProducts().getPurchaseDiscount());
                                bundle.putDouble("PurchaseDeliveryPeriod", product.getPurchaseProducts().getDeliveryPeriod().intValue());
                                bundle.putInt("VendorID", product.getPurchaseProducts().getVendorID());
                                bundle.putInt("ID", product.getPurchaseProducts().getPurchaseProductID());
                            }
                            Intent i1 = new Intent(context, AddProductActivity.class);
                            i1.putExtra("product", bundle);
                            context.startActivity(i1);
                        } else {
                            Intent i1 = new Intent(context, ProductListActivity.class);
                            context.startActivity(i1);
                        }
                        break;
                    case 104:
                        break;
                    case 105:
                        break;
                    case 106:
                        // A cold call cached locally opens in edit mode with its details.
                        // Otherwise the cold calling list opens.
                        ColdCall cColdCall = db.getColdCall(getItem(position).getOnlyID());
                        if (cColdCall != null) {
                            Intent i1 = new Intent(context, ColdCallingActivity.class);
                            i1.putExtra("cold_calling_edit", "yes");
                            i1.putExtra("Detail", cColdCall);
                            context.startActivity(i1);
                        } else {
                            Intent i1 = new Intent(context, ColdCallingListActivity.class);
                            context.startActivity(i1);
                        }
                        break;
                    case 107:
                        // A transaction ID containing the fixed marker goes straight to the home
                        // screen with goto=lead. Any other ID opens the lead thread only when that
                        // lead ID exists in the local database, and falls back to the home lead
                        // tab when it does not.
                        if (getItem(position).getTransactionID().contains("LUS")) {
                            Intent intent = new Intent(context, HomeActivity.class);
                            intent.putExtra("goto", "lead");
                            context.startActivity(intent);
                        } else {
                            if (db.hasLeadExist(getItem(position).getOnlyID())) {
                                Intent intent = new Intent(context, LeadThreadActivity.class);
                                intent.putExtra("lead_edit", "yes");
                                intent.putExtra("ID", getItem(position).getOnlyID());
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, HomeActivity.class);
                                intent.putExtra("goto", "lead");
                                context.startActivity(intent);
                            }
                        }
                        break;
                    case 108:
                        // Types 108 to 111 and 151 share this shape. A pending row goes through
                        // the generic approval dialog, whose View button can still open the
                        // record. A settled row opens the local record for editing, or its list or
                        // home tab when the record is missing.
                        type = 108;
                        if (getItem(position).getStatus() == 1) {
                            showApprovalDialog(false);
                        } else {
                            Proposal cProposal = db.getProposal(getItem(position).getOnlyID());
                            if (cProposal != null) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("value", cProposal);
                                Intent i1 = new Intent(context, AddProposalActivity.class);
                                i1.putExtras(bundle);
                                context.startActivity(i1);
                            } else {
                                Intent i1 = new Intent(context, ProposalListActivity.class);
                                context.startActivity(i1);
                            }
                        }
                        break;
                    case 109:
                        type = 109;
                        if (getItem(position).getStatus() == 1) {
                            showApprovalDialog(false);
                        } else {
                            SalesOrder cSalesOrder = db.getSalesOrder(getItem(position).getOnlyID());
                            if (cSalesOrder != null) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("value", cSalesOrder);
                                Intent i1 = new Intent(context, AddEditSalesOrderActivity.class);
                                i1.putExtras(bundle);
                                context.startActivity(i1);
                            } else {
                                Intent intent = new Intent(context, HomeActivity.class);
                                intent.putExtra("goto", "order");
                                context.startActivity(intent);
                            }
                        }
                        break;
                    case 110:
                        type = 110;
                        if (getItem(position).getStatus() == 1) {
                            showApprovalDialog(false);
                        } else {
                            PurchaseOrder cPurchaseOrder = db.getPurchaseOrder(getItem(position).getOnlyID());
                            if (cPurchaseOrder != null) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("value", cPurchaseOrder);
                                Intent i1 = new Intent(context, AddPurchaseOrderActivity.class);
                                i1.putExtras(bundle);
                                context.startActivity(i1);
                            } else {
                                Intent i1 = new Intent(context, PurchaseOrderListActivity.class);
                                context.startActivity(i1);
                            }
                        }
                        break;
                    case 111:
                        type = 111;
                        if (getItem(position).getStatus() == 1) {
                            showApprovalDialog(false);
                        } else {
                            Invoice cInvoice = db.getInvoice(getItem(position).getOnlyID());
                            if (cInvoice != null) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("value", cInvoice);
                                Intent i1 = new Intent(context, AddEditInvoiceActivity.class);
                                i1.putExtras(bundle);
                                context.startActivity(i1);
                            } else {
                                Intent i1 = new Intent(context, InvoiceListActivity.class);
                                context.startActivity(i1);
                            }
                        }
                        break;
                    case 112:
                        // Key customer notifications always open the customer thread for the
                        // item's ID, with no status or local lookup.
                        Intent i2 = new Intent(context, KeyCustomerThreadActivity.class);
                        i2.putExtra("CustomerID", getItem(position).getOnlyID());
                        context.startActivity(i2);
                        break;
                    case 113:
                        // Types 113, 120, 121, 126, 128, 150, 163 and 180 have no record screen. A
                        // pending row gets the generic approval dialog, and a settled one does
                        // nothing.
                        type = 113;
                        if (getItem(position).getStatus() == 1) {
                            showApprovalDialog(false);
                        }
                        break;

                    case 114:
                        break;
                    case 115:
                        break;
                    case 116:
                        break;
                    case 117:
                        break;
                    case 118:
                        break;
                    case 119:
                        break;
                    case 120:
                        type = 120;
                        if (getItem(position).getStatus() == 1) {
                            showApprovalDialog(false);
                        }
                        break;
                    case 121:
                        type = 121;
                        if (getItem(position).getStatus() == 1) {
                            showApprovalDialog(false);
                        }
                        break;
                    case 124:
                        // The "unplanned" test must come first. "unplanned" contains "planned", so
                        // checking "planned" first would send unplanned visits to the planned
                        // lookup. A message containing neither word does nothing.
                        if (getItem(position).getMessage().contains("unplanned")) {
                            getUnPlannedVisitStatus(getItem(position).getOnlyID());
                        } else if (getItem(position).getMessage().contains("planned")) {
                            getPlannedVisitStatus(getItem(position).getOnlyID());
                        }
                        break;
                    case 125:
                        break;
                    case 126:
                        type = 126;
                        if (getItem(position).getStatus() == 1) {
                            showApprovalDialog(false);
                        }
                        break;
                    case 127:
                        break;
                    case 128:
                        type = 128;
                        if (getItem(position).getStatus() == 1) {
                            showApprovalDialog(false);
                        }
                        break;
                    case 129:
                        break;
                    case 130:
                        break;
                    case 131:
                        break;
                    case 137:
                        if (getItem(position).getStatus() == 1) {
                            // Type 137 passes the whole data object as well as the IDs, because
                            // showAttendanceCheckInOutDetail picks its screen from the data's
                            // travel flag.
                            showAttendanceCheckInOutDetail(getItem(position).getTransactionID(), getItem(position).getData().getAttendanceID(), getItem(position).getData().getID(), getItem(position).getData());
                        }
                        break;
                    case 133:
                        if (getItem(position).getStatus() == 1) {
                            showApplyLeaveDetail(getItem(position).getTransactionID(), getItem(position).getData().getID());
                        }
                        break;
                    case 135:
                        if (getItem(position).getStatus() == 1) {
                            showUpdateAttendanceDetail(getItem(position).getTransactionID(), getItem(position).getData().getAttendanceID(), getItem(position).getData().getID());
                        }
                        break;
                    case 139:
                        if (getItem(position).getStatus() == 1) {
                            showManualAttendanceDetail(getItem(position).getTransactionID(), getItem(position).getData().getAttendanceID(), getItem(position).getData().getID(), getItem(position).getData());
                        }
                        break;
                    case 142:
                        type = 142;
                        if (getItem(position).getStatus() == 1) {
                            // Saves the transaction type before the dialog so that
                            // getApproveNotification can choose between the check-in and check-out
                            // status keys once the user answers.
                            manualType = getItem(position).getTransactionType();
                            showApprovalDialog(false);
                        }
                        break;
                    case 143:
                        type = 143;
                        if (getItem(position).getStatus() == 1) {
                            manualType = getItem(position).getTransactionType();
                            showApprovalDialog(false);
                        }
                        break;
                    case 150:
                        type = 150;
                        if (getItem(position).getStatus() == 1) {
                            showApprovalDialog(false);
                        }
                        break;
                    case 151:
                        type = 151;
                        if (getItem(position).getStatus() == 1) {
                            showApprovalDialog(false);
                        } else {
                            SalesOrder cSalesOrder = db.getSalesOrder(getItem(position).getOnlyID());
                            if (cSalesOrder != null) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("value", cSalesOrder);
                                Intent i1 = new Intent(context, AddEditSalesOrderActivity.class);
                                i1.putExtras(bundle);
                                context.startActivity(i1);
                            } else {
                                Intent intent = new Intent(context, HomeActivity.class);
                                intent.putExtra("goto", "order");
                                context.startActivity(intent);
                            }
                        }
                        break;
                    case 152:
                        type = 152;
                        if (getItem(position).getStatus() == 1) {
                            manualType = getItem(position).getTransactionType();
                            showApprovalDialog(false);
                        }
                        break;
                    case 153:
                        break;
                    case 154:
                        break;
                    case 155:
                        break;
                    case 167:
                        if (getItem(position).getStatus() == 1) {
                            // Max-hour attendance approvals open their own screen with the
                            // transaction ID, the attendance and member IDs, the data and the
                            // message. That screen, not this adapter, sends the decision.
                            showMaxHourApproval(getItem(pos).getTransactionID(), getItem(pos).getData().getAttendanceID(), getItem(pos).getData().getMemberID(), getItem(pos).getData(), getItem(position).getMessage());
                        }
                        break;
                    case 168:
                        break;
                    case 163:
                        type = 163;
                        if (getItem(position).getStatus() == 1) {
                            showApprovalDialog(false);
                        }
                        break;
                    case 164:
                        break;
                    case 180:
                        type = 180;
                        if (getItem(position).getStatus() == 1) {
                            showApprovalDialog(false);
                        }
                        break;
                    case 183:
                        type = 183;
                        if (getItem(position).getStatus() == 1) {
                            // Types 183 and 184 fetch the full record from the server before
                            // opening a screen. Type 184 chains a second fetch for the travel
                            // request the claim belongs to.
                            getMemberTravelRequest(getItem(position).getTransactionID());
                        }
                        break;
                    case 184:
                        type = 184;
                        if (getItem(position).getStatus() == 1) {
                            getMemberTravelClaim(getItem(position).getTransactionID());
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // Inline accept for pending expense, travel request and travel claim rows. The confirm
        // text depends on the type, and YES sends the approval through that type's own method.
        // When that method returns true, this holder is recolored to the accepted style right
        // away, without waiting for notifyDataSetChanged.
        holder.txtAccept.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (getItem(pos).getStatus() == 1 && (getItem(pos).getType() == 61 || getItem(pos).getType() == 183 || getItem(pos).getType() == 184)) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(context.getString(R.string.app_name));
                    if (getItem(pos).getType() == 61) {
                        builder.setMessage("Are you sure you want to accept this expense request for requested amount?");
                    }
                    if (getItem(pos).getType() == 183) {
                        builder.setMessage("Are you sure you want to accept this travel request?");
                    }
                    if (getItem(pos).getType() == 184) {
                        builder.setMessage("Are you sure you want to accept this travel claim?");
                    }

                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            Boolean isOk = false;
                            // The type chooses the request method, and each method receives pos
                            // directly, so these inline buttons do not depend on the shared
                            // position field.
                            if (getItem(pos).getType() == 61) {
                                isOk = expenseRequestApproval(pos, true);
                            } else if (getItem(pos).getType() == 183) {
                                isOk = travelRequestApproval(pos, true);
                            } else if (getItem(pos).getType() == 184) {
                                isOk = travelClaimApproval(pos, true);
                            }

                            if (isOk) {
                                holder.llNotification.setBackground(context.getResources().getDrawable(R.drawable.notification_accept_bg));
                                holder.txtActionType.setTextColor(context.getResources().getColor(R.color.white));
                                holder.txtDescription.setTextColor(context.getResources().getColor(R.color.white));
                                holder.txtDate.setTextColor(context.getResources().getColor(R.color.white_date));
                            }
                        }
                    });

                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            }
        });

        holder.txtReject.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Mirror of the accept listener. The same three types and status test apply, but
                // false is passed as the decision and a true result applies the rejected style. No
                // reason text is collected on this path.
                if (getItem(pos).getStatus() == 1 && (getItem(pos).getType() == 61 || getItem(pos).getType() == 183 || getItem(pos).getType() == 184)) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(context.getString(R.string.app_name));
                    if (getItem(pos).getType() == 61) {
                        builder.setMessage("Are you sure you want to reject this expense request?");
                    }

                    if (getItem(pos).getType() == 183) {
                        builder.setMessage("Are you sure you want to reject this travel request?");
                    }
                    if (getItem(pos).getType() == 184) {
                        builder.setMessage("Are you sure you want to reject this travel claim?");
                    }
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Boolean isOk = false;
                            if (getItem(pos).getType() == 61) {
                                isOk = expenseRequestApproval(pos, false);
                            } else if (getItem(pos).getType() == 183) {
                                isOk = travelRequestApproval(pos, false);
                            } else if (getItem(pos).getType() == 184) {
                                isOk = travelClaimApproval(pos, false);
                            }

                            if (isOk) {
                                holder.llNotification.setBackground(context.getResources().getDrawable(R.drawable.notification_reject_bg));
                                holder.txtActionType.setTextColor(context.getResources().getColor(R.color.white));
                                holder.txtDescription.setTextColor(context.getResources().getColor(R.color.white));
                                holder.txtDate.setTextColor(context.getResources().getColor(R.color.white_date));
                            }
                        }
                    });

                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }

            }
        });
        return v;
    }


    /**
     * Shows an Approve, Reject and neutral View dialog for the row at position; nothing appears
     * when the row has no data. isCommonApproval selects the route: false sends the generic
     * getApproveNotification, true calls the dedicated request for type 25, 28, 42, 57, 79 or 81.
     * A common-path type outside that set sends nothing on approve.
     */
    private void showApprovalDialog(final Boolean isCommonApproval) {
        if (getItem(position).getData() != null) {
            String str = "View";
            // Only the manual check-in types 142 and 143 label the neutral button "View On Map";
            // every other type keeps "View".
            if (type == 142 || type == 143) {
                str = "View On Map";
            }
            androidx.appcompat.app.AlertDialog.Builder builder =
                    new androidx.appcompat.app.AlertDialog.Builder(context);
            builder.setTitle("Approval");
            builder.setMessage(getItem(position).getMessage());

            builder.setPositiveButton("APPROVE", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // statusId must be set before the request runs, because the request body, the
                    // alert body and the success handler all read it. Approve passes an empty
                    // message, which is never attached because RejectMessage is only added when
                    // statusId is 3.
                    statusId = 2;
                    if (!isCommonApproval) {
                        getApproveNotification("");
                    } else {
                        if (type == 25) {
                            approveChangeMobile(true, null);
                        } else if (type == 28) {
                            approveResignation(true, null);
                        } else if (type == 42) {
                            approveCustVendUpdate(true, null);
                        } else if (type == 57) {
                            approveChangeDeviceRequest(true, null);
                        } else if (type == 79) {
                            approveCustomer(true, null);
                        } else if (type == 81) {
                            approveUserAddress(true, null);
                        }
                    }
                }
            });

            builder.setNeutralButton(str, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (type == 142 || type == 143) {
                        // Opens the map at the user's stored latitude and longitude with an
                        // approval flag. The dialog stays behind it, so the user can return and
                        // still decide.
                        Intent i2 = new Intent(context, ViewOnMapActivity.class);
                        i2.putExtra("latitude", getItem(position).getData().getUserLattitude());
                        i2.putExtra("longitude", getItem(position).getData().getUserLongitude());
                        i2.putExtra("approval", true);
                        context.startActivity(i2);
                    } else if (type == 108) {
                        // Looks up the record again in the local database when View is pressed, so
                        // a record deleted since the tap gets a toast instead of a screen. The
                        // editor receives status "pending", which the plain tap path never sends.
                        Proposal cProposal = db.getProposal(getItem(position).getOnlyID());
                        if (cProposal != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("value", cProposal);
                            bundle.putString("status", "pending");
                            Intent i1 = new Intent(context, AddProposalActivity.class);
                            i1.putExtras(bundle);
                            context.startActivity(i1);
                        } else {
                            Toast.makeText(context, "This Proposal has been already deleted.", Toast.LENGTH_SHORT).show();
                        }
                    } else if (type == 109) {
                        SalesOrder cSalesOrder = db.getSalesOrder(getItem(position).getOnlyID());
                        if (cSalesOrder != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("value", cSalesOrder);
                            bundle.putString("status", "pending");
                            // The type extra distinguishes this sales order view (109) from the
                            // type 151 view below.
                            bundle.putInt("type", 109);
                            Intent i1 = new Intent(context, AddEditSalesOrderActivity.class);
                            i1.putExtras(bundle);
                            context.startActivity(i1);
                        } else {
                            Toast.makeText(context, "This Sales Order has been already deleted.", Toast.LENGTH_SHORT).show();
                        }
                    } else if (type == 110) {
                        PurchaseOrder cPurchaseOrder = db.getPurchaseOrder(getItem(position).getOnlyID());
                        if (cPurchaseOrder != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("value", cPurchaseOrder);
                            bundle.putString("status", "pending");
                            Intent i1 = new Intent(context, AddPurchaseOrderActivity.class);
                            i1.putExtras(bundle);
                            context.startActivity(i1);
                        } else {
                            Toast.makeText(context, "This Purchase Order has been already deleted.", Toast.LENGTH_SHORT).show();
                        }
                    } else if (type == 111) {
                        Invoice cInvoice = db.getInvoice(getItem(position).getOnlyID());
                        if (cInvoice != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("value", cInvoice);
                            bundle.putString("status", "pending");
                            Intent i1 = new Intent(context, AddEditInvoiceActivity.class);
                            i1.putExtras(bundle);
                            context.startActivity(i1);
                        } else {
                            Toast.makeText(context, "This Invoice has been already deleted.", Toast.LENGTH_SHORT).show();
                        }
                    } else if (type == 151) {
                        SalesOrder cSalesOrder = db.getSalesOrder(getItem(position).getOnlyID());
                        if (cSalesOrder != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("value", cSalesOrder);
                            bundle.putString("status", "pending");
                            bundle.putInt("type", 151);
                            // Type 151 also passes the sales order transaction ID taken from the
                            // notification data.
                            bundle.putString("transactionID", getItem(position).getData().getSalesordetTransactionID());
                            Intent i1 = new Intent(context, AddEditSalesOrderActivity.class);
                            i1.putExtras(bundle);
                            context.startActivity(i1);
                        } else {
                            Toast.makeText(context, "This Sales Order has been already deleted.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            builder.setNegativeButton("REJECT", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Reject records status 3 and then asks for an optional reason. The request
                    // itself is sent only from the reason dialog's OK button.
                    statusId = 3;
                    showDialog(isCommonApproval);
                }
            });
            // getButton returns the buttons only after show() has built them, so the neutral
            // button's visibility is adjusted after the dialog is displayed.
            androidx.appcompat.app.AlertDialog dialog = builder.create();
            dialog.show();

            if (type == 142 || type == 143) {
                // For 142 and 143 the map button is hidden when the stored latitude is an empty
                // string. Types 108 to 111 and 151 always show View, and every other type hides
                // it.
                if (getItem(position).getData().getUserLattitude().length() == 0) {
                    dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setVisibility(View.GONE);
                } else {
                    dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setVisibility(View.VISIBLE);
                }
            } else if (type == 108 || type == 109 || type == 110 || type == 111 || type == 151) {
                dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setVisibility(View.VISIBLE);
            } else {
                dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Generic approve or reject request for the row at position. It builds three JSON strings: the
     * approval body, an envelope with the notification ID, type and transaction ID, and an alert
     * body. All three go out in one Retrofit call together with the user ID and token. msg is the
     * reject reason and is only attached when statusId is 3.
     */
    private void getApproveNotification(final String msg) {
        try {
            pDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            pDialog.setTitle("SuperSales");
            pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

            notificationData = new NotificationData();
            // The NotificationData created on the previous line is replaced at once by the row's
            // own data object. All later fields are read from that object.
            notificationData = getItem(position).getData();

            int id = 0;

            // The record ID is the transaction ID with its first three characters removed, so a
            // made-up ID "ABC1234" gives 1234. An ID of three or fewer characters leaves 0. A
            // non-numeric remainder throws NumberFormatException, and the outer catch only
            // dismisses the progress dialog, so nothing is sent.
            if (type != 150 && getItem(position).getTransactionID() != null && getItem(position).getTransactionID().length() > 3) {
                id = Integer.parseInt(getItem(position).getTransactionID().substring(3));
                Log.e("Notification", "==>" + id);
            }

            SessionManager session = new SessionManager(context);
            final JSONObject jsonNotificationApproval = new JSONObject();

            // Type 150 sends the remainder of its transaction ID as a string under BeatPlanID
            // instead of the numeric ID.
            if (type == 150) {
                jsonNotificationApproval.put("BeatPlanID", getItem(position).getTransactionID().substring(3));
            } else {
                jsonNotificationApproval.put("ID", id);
            }

            jsonNotificationApproval.put("CompanyID", session.getCompanyID());
            jsonNotificationApproval.put("ApprovedBy", session.getUserID());
            // Type 180 addresses the result to the data's ApprovedTo; every other type addresses
            // it to the data's AssignBy.
            if (type == 180) {
                jsonNotificationApproval.put("ApprovedTo", notificationData.getApprovedTo());
            } else {
                jsonNotificationApproval.put("ApprovedTo", notificationData.getAssignBy());
            }
            jsonNotificationApproval.put("CreatedBy", session.getUserID());

            if (type == 163) {
                jsonNotificationApproval.put("BeatPlanIDList", notificationData.getBeatPlanAssignIds());
            }
            // Net effect of this block and the next one: 142 gets ManualCheckInStatusID or
            // ManualCheckOutStatusID by its code, and 143 likewise by its own codes. Each also
            // receives StatusID from the other block. All other types carry StatusID, and 151 adds
            // EditStatusID and salesordetTransactionID. put replaces an existing key, so writing
            // StatusID twice leaves one entry.
            if (type == 142) {
                if (manualType.equalsIgnoreCase("PCK")) {
                    jsonNotificationApproval.put("ManualCheckInStatusID", statusId);
                } else if (manualType.equalsIgnoreCase("PCO")) {
                    jsonNotificationApproval.put("ManualCheckOutStatusID", statusId);
                }
            } else {
                jsonNotificationApproval.put("StatusID", statusId);
                if (type == 151) {
                    jsonNotificationApproval.put("EditStatusID", statusId);
                }
            }


            if (type == 143) {
                if (manualType.equalsIgnoreCase("PLK")) {
                    jsonNotificationApproval.put("ManualCheckInStatusID", statusId);
                } else if (manualType.equalsIgnoreCase("PLO")) {
                    jsonNotificationApproval.put("ManualCheckOutStatusID", statusId);
                }
            } else {
                jsonNotificationApproval.put("StatusID", statusId);
                if (type == 151) {
                    jsonNotificationApproval.put("EditStatusID", statusId);
                    jsonNotificationApproval.put("salesordetTransactionID", notificationData.getSalesordetTransactionID());
                }
            }


            // With statusId 3 and a null msg, org.json's put removes the key, so RejectMessage is
            // left out when no reason was typed.
            if (statusId == 3) {
                jsonNotificationApproval.put("RejectMessage", msg);
            }
            // The check-in types send CheckInCheckOutStatusID: 1 on approval and 0 on rejection.
            // Every other type instead sends the data's series prefix and postfix.
            if (type == 126 || type == 128 || type == 142 || type == 143) {
                if (statusId == 2) {
                    jsonNotificationApproval.put("CheckInCheckOutStatusID", 1);
                } else if (statusId == 3) {
                    jsonNotificationApproval.put("CheckInCheckOutStatusID", 0);
                }
            } else {
                jsonNotificationApproval.put("SeriesPostfix", notificationData.getSeriesPostfix());
                jsonNotificationApproval.put("SeriesPrefix", notificationData.getSeriesPrefix());
            }

            // The alert body copies the data's message, parties, company and transaction ID along
            // with the new status. On success it is also parsed back into the row's data. Type 180
            // adds its visit and presence figures.
            final JSONObject jsonNotificationAlert = new JSONObject();
            jsonNotificationAlert.put("Message", notificationData.getMessage());
            jsonNotificationAlert.put("TransactionID", notificationData.getTransactionID());
            jsonNotificationAlert.put("AssignBy", notificationData.getAssignBy());
            jsonNotificationAlert.put("AssignTo", notificationData.getAssignTo());
            jsonNotificationAlert.put("CompanyID", notificationData.getCompanyID());
            jsonNotificationAlert.put("StatusID", statusId);
            if (type == 151) {
                jsonNotificationAlert.put("EditStatusID", statusId);
            } else if (type == 180) {
                jsonNotificationAlert.put("MemberID", notificationData.getMemberID());
                jsonNotificationAlert.put("totalVisit", notificationData.getTotalVisit());
                jsonNotificationAlert.put("validVisit", notificationData.getValidVisit());
                jsonNotificationAlert.put("Presence", notificationData.getPresence());
                jsonNotificationAlert.put("Date", notificationData.getDate());
                jsonNotificationAlert.put("vID", notificationData.getvID());
            }

            // The envelope tells the server which notification and type the approval belongs to.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("NotificationsID", getItem(position).getID());
            jsonObject.put("Type", type);
            jsonObject.put("TransactionID", notificationData.getTransactionID());


            Call<NotificationApproved> call = RetrofitClient.getSalesProLongTask(context).getApproveNotification(jsonNotificationApproval.toString(), jsonObject.toString(),
                    jsonNotificationAlert.toString(), session.getUserID(), session.getTokenID());
            RetrofitAPICommons.enqueue(call, new Callback<NotificationApproved>() {
                @Override
                public void onResponse(Call<NotificationApproved> call, Response<NotificationApproved> responseBody) {
                    // The progress dialog is dismissed before the body is read. A null body, which
                    // Retrofit returns for non-2xx replies, ends the callback with no message.
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    NotificationApproved notificationApproved = responseBody.body();
                    if (notificationApproved == null) {
                        return;
                    }
                    // The status strings compared here are the ones the server returns.
                    if (notificationApproved.getStatus().equalsIgnoreCase("Success")) {
                        // On success the row's data is replaced by the alert JSON parsed with
                        // Gson. Afterward it holds only the alert keys, and every other
                        // NotificationData field keeps its default.
                        getItem(position).setStatus(statusId);
                        Gson gson = new Gson();
                        NotificationData data = gson.fromJson(jsonNotificationAlert.toString(), NotificationData.class);
                        getItem(position).setData(data);
                        notifyDataSetChanged();
                        // An approved check-in of type 126 or 128 that returns check-in data also
                        // pushes that location as the customer's verified address.
                        if ((type == 126 || type == 128) && notificationApproved.getData() != null && statusId == 2) {
                            verifyAddressLatLong(notificationApproved.getData());
                        }
                    } else if (notificationApproved.getStatus().equalsIgnoreCase("Error")) {
                        Toast.makeText(context, notificationApproved.getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (notificationApproved.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    }
                }

                @Override
                public void onFailure(Call<NotificationApproved> call, Throwable t) {
                    t.printStackTrace();
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    Toast.makeText(context, "Connection Timeout, Please try again", Toast.LENGTH_LONG).show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
    }


    /**
     * Common-path request for type 25. It sends the data's new mobile number, the decision, the
     * transaction ID, the data's ID, the optional reject message and the company ID. On success
     * the row takes statusId; any other reply except "Invalid Token" shows the server message.
     */
    private void approveChangeMobile(Boolean isApproved, String rejectMessage) {
        pDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        pDialog.setTitle("SuperSales");
        pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
        Call<SuccessResult> call = RetrofitClient.getCommonServiceLongTask(context).approveChangeMobile(getItem(position).getData().getNewMobileNo(), isApproved, getItem(position).getTransactionID(),
                session.getTokenID(), session.getUserID(), getItem(position).getData().getID(), rejectMessage, session.getCompanyID());

        RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> responseBody) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                SuccessResult successResult = responseBody.body();
                if (successResult == null) {
                    return;
                }
                if (successResult.getStatus().equalsIgnoreCase("Success")) {
                    getItem(position).setStatus(statusId);
                    notifyDataSetChanged();
                } else if (successResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                    session.logoutUser();
                } else {
                    Toast.makeText(context, successResult.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SuccessResult> call, Throwable t) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        });
    }


    /**
     * Approving a resignation first asks whether the resigned user's data should move to another
     * user. Yes opens the user picker, which then calls resignAPIcall with a target and migration
     * on. No, or any rejection, calls resignAPIcall directly with target 0 and no migration.
     */
    private void approveResignation(Boolean isApproved, String rejMsg) {
        if (isApproved) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("SuperSales");
            builder.setMessage("Do you want to migrate resign user data to another user?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showLowerUserListForResign(rejMsg);
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    resignAPIcall(isApproved, 0, false, rejMsg);
                }
            });
            builder.create();
            builder.show();
        } else {
            resignAPIcall(isApproved, 0, false, rejMsg);
        }
    }


    /**
     * Sends the resignation decision with the target user ID (0 when none) and the optional reject
     * message. When callMigrationAPI is true, a successful reply starts the data move, and the row
     * status is set only after that move succeeds. Otherwise the status is set here.
     */
    private void resignAPIcall(boolean isApproved, final int assignTo, final boolean callMigrationAPI, String rejectMessage) {
        pDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        pDialog.setTitle("SuperSales");
        pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();

        Call<SuccessResult> call = RetrofitClient.getCommonServiceLongTask(context).acceptRejectResignation(getItem(position).getData().getID(), "SalesPro", getItem(position).getTransactionID(), isApproved,
                assignTo, rejectMessage, session.getTokenID(), session.getUserID(), session.getCompanyID());
        RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> responseBody) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                SuccessResult successResult = responseBody.body();
                if (successResult == null) {
                    return;
                }
                if (successResult.getStatus().equalsIgnoreCase("Success")) {
                    if (callMigrationAPI) {
                        callAPIToMigrateSuperSalesData(assignTo, getItem(position).getData().getID(), position);
                    } else {
                        getItem(position).setStatus(statusId);
                        notifyDataSetChanged();
                    }
                } else if (successResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                    session.logoutUser();
                } else {
                    Toast.makeText(context, successResult.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SuccessResult> call, Throwable t) {

                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        });
    }


    /**
     * Common-path request for type 42. It sends the decision with the data's ID and the optional
     * reject message. On success the row takes statusId, and a network failure shows a timeout
     * toast.
     */
    private void approveCustVendUpdate(Boolean isApproved, String rejectMessage) {
        pDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        pDialog.setTitle("SuperSales");
        pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();

        Call<SuccessResult> call = RetrofitClient.getCommonServiceLongTask(context).acceptUpdateCustomer(getItem(position).getTransactionID(), isApproved, session.getUserID(),
                session.getTokenID(), getItem(position).getData().getID(), rejectMessage, "SalesPro");

        RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> responseBody) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                SuccessResult successResult = responseBody.body();
                if (successResult == null) {
                    return;
                }
                if (successResult.getStatus().equalsIgnoreCase("Success")) {
                    getItem(position).setStatus(statusId);
                    notifyDataSetChanged();
                } else if (successResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                    session.logoutUser();
                } else {
                    Toast.makeText(context, successResult.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SuccessResult> call, Throwable t) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }

                Toast.makeText(context, "Connection Timeout, Please try again", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Sends a remove-user request for the data's ID. The response only closes the progress dialog,
     * and no row state changes.
     */
    private void removedUser() {
        pDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        pDialog.setTitle("SuperSales");
        pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();

        Call<SuccessResult> call = RetrofitClient.getSalesProLongTask(context).removeUser(getItem(position).getData().getID(), session.getCompanyID(), session.getUserID(),
                session.getTokenID());

        RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> responseBody) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<SuccessResult> call, Throwable t) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        });
    }


    /**
     * Common-path request for type 57. It sends the company, the transaction ID, the decision and
     * the optional message. The body is read before the dialog is dismissed, and a null body
     * returns without a toast.
     */
    private void approveChangeDeviceRequest(Boolean isApproved, String msg) {
        pDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        pDialog.setTitle("SuperSales");
        pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();

        Call<SuccessResult> call = RetrofitClient.getCommonServiceLongTask(context).approveChangeRegDevice(session.getCompanyID(), getItem(position).getTransactionID(), isApproved, msg, session.getUserID(), session.getTokenID());
        RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> responseBody) {
                SuccessResult successResult = responseBody.body();
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                if (successResult == null) {
                    return;
                }
                if (successResult.getStatus().equalsIgnoreCase("Success")) {
                    getItem(position).setStatus(statusId);
                    notifyDataSetChanged();
                } else if (successResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                    session.logoutUser();
                } else {
                    Toast.makeText(context, successResult.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SuccessResult> call, Throwable t) {

                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }

                Toast.makeText(context, "Connection Timeout, Please try again", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Approves or rejects the expense of the row at pos, not the shared position field. It sends
     * the session's expense-approval setting with the transaction ID. On success the item status
     * is set to 2 or 3 from approved, not from statusId.
     */
    private Boolean expenseRequestApproval(final int pos, final boolean approved) {
        // The one-element array lets the anonymous callback write a flag that this method returns,
        // since inner classes can only capture effectively final locals.
        final boolean[] isSuccess = {false};
        try {
            ((BaseActivity) context).showProgressbar("Expense Request Approval");
            Call<SuccessResult> call = RetrofitClient.getCommonServiceLongTask(context).approveRejectExpense("SalesPro", null, session.getAdvanceSettings().getExpenseApproval(),
                    getItem(pos).getTransactionID(), approved, session.getUserID(), session.getTokenID());

            RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
                @Override
                public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                    ((BaseActivity) context).dismiss();
                    try {
                        final SuccessResult result = response.body();
                        // A null body makes getStatus throw. The catch below then just dismisses
                        // the progress bar, and the status stays unchanged.
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            ((BaseActivity) context).toast(result.getMessage());
                            isSuccess[0] = true;
                            if (approved) {
                                getItem(pos).setStatus(2);
                            } else {
                                getItem(pos).setStatus(3);
                            }
                            notifyDataSetChanged();
                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        } else if (result.getStatus().equalsIgnoreCase("Error")) {
                            ((BaseActivity) context).toast(result.getMessage());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        ((BaseActivity) context).dismiss();
                    }
                }

                @Override
                public void onFailure(Call<SuccessResult> call, Throwable t) {
                    t.printStackTrace();
                    ((BaseActivity) context).dismiss();
                    Toast.makeText(context, "Connection Timeout, Please try again", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess[0];
    }


    /**
     * Same flow as expenseRequestApproval, but for travel requests, and the company ID is added to
     * the call. The progress text reuses the expense wording.
     */
    private Boolean travelRequestApproval(final int pos, final boolean approved) {
        final boolean[] isSuccess = {false};
        try {
            ((BaseActivity) context).showProgressbar("Expense Request Approval");
            Call<SuccessResult> call = RetrofitClient.getCommonServiceLongTask(context).approveRejectTravelRequest("SalesPro", null, session.getAdvanceSettings().getExpenseApproval(),
                    getItem(pos).getTransactionID(), approved, session.getCompanyID(), session.getUserID(), session.getTokenID());

            RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
                @Override
                public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                    ((BaseActivity) context).dismiss();
                    try {
                        final SuccessResult result = response.body();

                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            ((BaseActivity) context).toast(result.getMessage());
                            isSuccess[0] = true;
                            if (approved) {
                                getItem(pos).setStatus(2);
                            } else {
                                getItem(pos).setStatus(3);
                            }
                            notifyDataSetChanged();
                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        } else if (result.getStatus().equalsIgnoreCase("Error")) {
                            ((BaseActivity) context).toast(result.getMessage());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        ((BaseActivity) context).dismiss();
                    }
                }

                @Override
                public void onFailure(Call<SuccessResult> call, Throwable t) {
                    t.printStackTrace();
                    ((BaseActivity) context).dismiss();
                    Toast.makeText(context, "Connection Timeout, Please try again", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess[0];
    }


    /**
     * Same flow again for travel claims: 2 on approve, 3 on reject, with the item at pos updated
     * in place.
     */
    private Boolean travelClaimApproval(final int pos, final boolean approved) {
        final boolean[] isSuccess = {false};
        try {
            ((BaseActivity) context).showProgressbar("Expense Request Approval");
            Call<SuccessResult> call = RetrofitClient.getCommonServiceLongTask(context).approveRejectTravelClaim("SalesPro", null, session.getAdvanceSettings().getExpenseApproval(),
                    getItem(pos).getTransactionID(), approved, session.getCompanyID(), session.getUserID(), session.getTokenID());

            RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
                @Override
                public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                    ((BaseActivity) context).dismiss();
                    try {
                        final SuccessResult result = response.body();
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            ((BaseActivity) context).toast(result.getMessage());
                            isSuccess[0] = true;
                            if (approved) {
                                getItem(pos).setStatus(2);
                            } else {
                                getItem(pos).setStatus(3);
                            }
                            notifyDataSetChanged();
                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        } else if (result.getStatus().equalsIgnoreCase("Error")) {
                            ((BaseActivity) context).toast(result.getMessage());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        ((BaseActivity) context).dismiss();
                    }
                }

                @Override
                public void onFailure(Call<SuccessResult> call, Throwable t) {
                    t.printStackTrace();
                    ((BaseActivity) context).dismiss();
                    Toast.makeText(context, "Connection Timeout, Please try again", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess[0];
    }


    /**
     * Runs only when connected. It fetches the expense for the transaction and opens the expense
     * screen with it and id 2. "Error" replies show the server message, and a null body opens
     * nothing.
     */
    private void getMemberExpense(final String transactionId) {
        if (cd.isConnectingToInternet()) {
            try {
                ((BaseActivity) context).showProgressbar("get Expense Data");
                Call<NotiExpenseDIO> call = RetrofitClient.getCommonServiceLongTask(context).getExpenseForTransaction("SalesPro", transactionId, session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<NotiExpenseDIO>() {
                    @Override
                    public void onResponse(Call<NotiExpenseDIO> call, Response<NotiExpenseDIO> responseBody) {
                        NotiExpenseDIO result = responseBody.body();
                        if (result != null) {
                            if (result.getStatus().equalsIgnoreCase("Success")) {
                                Intent intent = new Intent(context, AddExpenseActivity.class);
                                intent.putExtra("expense", result.getData());
                                intent.putExtra("id", 2);
                                context.startActivity(intent);
                            } else if (result.getStatus().equalsIgnoreCase("Error")) {
                                Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        }
                        ((BaseActivity) context).dismiss();
                    }

                    @Override
                    public void onFailure(Call<NotiExpenseDIO> call, Throwable t) {
                        ((BaseActivity) context).dismiss();
                        Toast.makeText(context, "Connection Timeout, Please try again", Toast.LENGTH_LONG).show();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                ((BaseActivity) context).dismiss();
            }
        } else {
            Toast.makeText(context, context.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * On success it opens the travel request screen with the first entry of the returned list and
     * id 3. A success reply with an empty list matches none of the branches, so nothing opens and
     * no toast is shown.
     */
    private void getMemberTravelRequest(final String transactionId) {
        if (cd.isConnectingToInternet()) {
            try {
                ((BaseActivity) context).showProgressbar("get Expense Data");
                Call<NotiTravelRequestDIO> call = RetrofitClient.getCommonServiceLongTask(context).getTravelRequestForTransaction("SalesPro", transactionId, session.getCompanyID(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<NotiTravelRequestDIO>() {
                    @Override
                    public void onResponse(Call<NotiTravelRequestDIO> call, Response<NotiTravelRequestDIO> responseBody) {
                        NotiTravelRequestDIO result = responseBody.body();
                        if (result != null) {
                            if (result.getStatus().equalsIgnoreCase("Success") && !result.getData().isEmpty()) {
                                Intent intent = new Intent(context, AddTravelRequestActivity.class);
                                intent.putExtra("expense", (Serializable) result.getData().get(0));
                                intent.putExtra("id", 3);
                                context.startActivity(intent);
                            } else if (result.getStatus().equalsIgnoreCase("Error")) {
                                Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        }
                        ((BaseActivity) context).dismiss();
                    }

                    @Override
                    public void onFailure(Call<NotiTravelRequestDIO> call, Throwable t) {
                        ((BaseActivity) context).dismiss();
                        Toast.makeText(context, "Connection Timeout, Please try again", Toast.LENGTH_LONG).show();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                ((BaseActivity) context).dismiss();
            }
        } else {
            Toast.makeText(context, context.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The claim fetch is the first step of two. On success it passes the claim's request ID and
     * the claim itself to getTravelRequestData, which opens the screen once the linked travel
     * request arrives.
     */
    private void getMemberTravelClaim(final String transactionId) {
        if (cd.isConnectingToInternet()) {
            try {
                ((BaseActivity) context).showProgressbar("get Expense Data");
                Call<NotiTravelClaimDIO> call = RetrofitClient.getCommonServiceLongTask(context).getTravelClaimForTransaction("SalesPro", transactionId, session.getCompanyID(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<NotiTravelClaimDIO>() {
                    @Override
                    public void onResponse(Call<NotiTravelClaimDIO> call, Response<NotiTravelClaimDIO> responseBody) {
                        NotiTravelClaimDIO result = responseBody.body();
                        if (result != null) {
                            if (result.getStatus().equalsIgnoreCase("Success")) {
                                getTravelRequestData(result.getData().getRequestID(), result.getData());
                            } else if (result.getStatus().equalsIgnoreCase("Error")) {
                                Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        }
                        ((BaseActivity) context).dismiss();
                    }

                    @Override
                    public void onFailure(Call<NotiTravelClaimDIO> call, Throwable t) {
                        ((BaseActivity) context).dismiss();
                        Toast.makeText(context, "Connection Timeout, Please try again", Toast.LENGTH_LONG).show();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                ((BaseActivity) context).dismiss();
            }
        } else {
            Toast.makeText(context, context.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Loads the travel request that a claim refers to. It opens the claim screen with the request
     * (first list element), the claim and id 3. An empty or null list opens nothing. A null body
     * throws inside the try and only dismisses the progress bar.
     */
    private void getTravelRequestData(final long requestId, final TravelClaimData claimData) {
        try {
            ((BaseActivity) context).showProgressbar("Expense Request Approval");
            Call<TravelRequestResult> call = RetrofitClient.getCommonService(context).getTravelRequest(session.getCompanyID(), "SalesPro", session.getUserID(), requestId, session.getTokenID());

            RetrofitAPICommons.enqueue(call, new Callback<TravelRequestResult>() {
                @Override
                public void onResponse(Call<TravelRequestResult> call, Response<TravelRequestResult> response) {
                    ((BaseActivity) context).dismiss();
                    try {
                        final TravelRequestResult result = response.body();
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            if (result.getData() != null && result.getData().size() > 0) {
                                Intent intent = new Intent(context, AddTravelClaimActivity.class);
                                intent.putExtra("expense", (Serializable) result.getData().get(0));
                                intent.putExtra("travelClaim", claimData);
                                intent.putExtra("id", 3);
                                context.startActivity(intent);
                            }
                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        ((BaseActivity) context).dismiss();
                    }
                }

                @Override
                public void onFailure(Call<TravelRequestResult> call, Throwable t) {
                    t.printStackTrace();
                    ((BaseActivity) context).dismiss();
                    Toast.makeText(context, "Connection Timeout, Please try again", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Hands the decision for type 42 to a dedicated screen, passing the transaction and member
     * IDs.
     */
    private void showCustomerVendorUpdatedDetail(String transactionID, int memberID) {
        Intent i = new Intent(context, UpdateCustomerDetailDialogActivity.class);
        i.putExtra("transactionID", transactionID);
        i.putExtra("memberID", memberID);
        context.startActivity(i);
    }


    /**
     * Common-path request for type 79. It sends the decision with the data's ID and customer ID.
     * An approval marks the row directly. A rejection first asks the server to delete the rejected
     * customer's leads and visits, and the row status is set only when that call succeeds.
     */
    private void approveCustomer(final Boolean isApproved, final String rejectMessage) {
        pDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        pDialog.setTitle("SuperSales");
        pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
        Call<SuccessResult> call = RetrofitClient.getCommonServiceLongTask(context).acceptAddCustomer(getItem(position).getTransactionID(), isApproved, session.getUserID(),
                session.getTokenID(), getItem(position).getData().getID(), "SalesPro", rejectMessage, getItem(position).getData().getCustomerID());

        RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> responseBody) {
                SuccessResult successResult = responseBody.body();
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                if (successResult == null) {
                    return;
                }
                if (successResult.getStatus().equalsIgnoreCase("Success")) {
                    if (!isApproved) {
                        callAPIToDeleteLeadAndVisit(getItem(position).getData().getCustomerID(), position);
                    } else {
                        getItem(position).setStatus(statusId);
                        notifyDataSetChanged();
                    }
                } else if (successResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                    session.logoutUser();
                } else {
                    Toast.makeText(context, successResult.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SuccessResult> call, Throwable t) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }

                Toast.makeText(context, "Connection Timeout, Please try again", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Optional-reason dialog for a rejection. It cannot be dismissed by tapping outside. Cancel
     * closes it without sending anything, so the row stays pending even though statusId is already
     * 3.
     */
    private void showDialog(final boolean isCommonApproval) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_reject_msg);
        dialog.setCancelable(false);

        final EditText eTxtMsg = (EditText) dialog.findViewById(R.id.et_reason);
        eTxtMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears any error shown on the field once it has non-blank text.
                if (eTxtMsg.getText().toString().trim().length() > 0) {
                    eTxtMsg.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A typed reason is trimmed and passed on. An empty box still sends the rejection,
                // with null as the reason. Both branches route by isCommonApproval and type
                // exactly as the Approve button does.
                if (eTxtMsg.getText().toString().trim().length() > 0) {
                    if (!isCommonApproval) {
                        getApproveNotification(eTxtMsg.getText().toString().trim());
                    } else {
                        if (type == 25) {
                            approveChangeMobile(false, eTxtMsg.getText().toString().trim());
                        } else if (type == 28) {
                            approveResignation(false, eTxtMsg.getText().toString().trim());
                        } else if (type == 42) {
                            approveCustVendUpdate(false, eTxtMsg.getText().toString().trim());
                        } else if (type == 57) {
                            approveChangeDeviceRequest(false, eTxtMsg.getText().toString().trim());
                        } else if (type == 79) {
                            approveCustomer(false, eTxtMsg.getText().toString().trim());
                        } else if (type == 81) {
                            approveUserAddress(false, eTxtMsg.getText().toString().trim());
                        }
                    }
                } else {
                    if (!isCommonApproval) {
                        getApproveNotification(null);
                    } else {
                        if (type == 25) {
                            approveChangeMobile(false, null);
                        } else if (type == 28) {
                            approveResignation(false, null);
                        } else if (type == 42) {
                            approveCustVendUpdate(false, null);
                        } else if (type == 57) {
                            approveChangeDeviceRequest(false, null);
                        } else if (type == 79) {
                            approveCustomer(false, null);
                        } else if (type == 81) {
                            approveUserAddress(false, null);
                        }
                    }
                }
                // The dialog closes right after the request starts, whichever branch ran.
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * After an approved check-in, sends the check-in's customer, address and coordinates to the
     * server. On success it writes the same values into the local database, so the local copy
     * matches the server. Without a connection only a toast is shown.
     */
    private void verifyAddressLatLong(final CheckInData data) {
        try {
            if (cd.isConnectingToInternet()) {
                ((BaseActivity) context).showProgressbar("Update LatLong.....");
                Call<SuccessResult> call = RetrofitClient.getCommonServiceLongTask(context).verifyAddressLatLong(data.getCustomerID(), data.getAddressMasterID(), data.getLattitude(), data.getLongitude(), session.getUserID(), session.getTokenID());

                RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
                    @Override
                    public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                        final SuccessResult result = response.body();
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            db.verifyAddressDetail(data.getCustomerID(), data.getAddressMasterID(), data.getLattitude(), data.getLongitude());
                            ((BaseActivity) context).toast(result.getMessage());
                        } else if (result.getStatus().equalsIgnoreCase("Error")) {
                            ((BaseActivity) context).toast(result.getMessage());
                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        }
                        ((BaseActivity) context).dismiss();
                    }

                    @Override
                    public void onFailure(Call<SuccessResult> call, Throwable t) {
                        ((BaseActivity) context).dismiss();
                        Toast.makeText(context, "Connection Timeout, Please try again", Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                ((BaseActivity) context).toast(context.getResources().getString(R.string.no_internet));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ((BaseActivity) context).dismiss();
        }
    }


    /**
     * Fetches a planned visit by ID and opens the visit thread with the first result. An empty
     * result shows the server message. The JSON body carries the ID, the creator and the company.
     */
    private void getPlannedVisitStatus(int id) {
        try {
            if (cd.isConnectingToInternet()) {
                pDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                pDialog.setTitle("SuperSales");
                pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
                pDialog.show();

                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("ID", id);
                jsonObject.put("CreatedBy", session.getUserID());
                jsonObject.put("CompanyID", session.getCompanyID());

                Call<PlannedVisitListDIO> call = RetrofitClient.getSalesProLongTask(context).getPlannedVisits(jsonObject.toString(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<PlannedVisitListDIO>() {
                    @Override
                    public void onResponse(Call<PlannedVisitListDIO> call, Response<PlannedVisitListDIO> response) {
                        PlannedVisitListDIO plannedVisitListDIO = response.body();
                        if (plannedVisitListDIO != null) {
                            if (plannedVisitListDIO.getStatus().equalsIgnoreCase("Success")) {
                                ArrayList<PlannedVisitData> plannedVisitListDIOData = plannedVisitListDIO.getData();
                                if (plannedVisitListDIOData != null && plannedVisitListDIOData.size() > 0) {
                                    PlannedVisitData visitData = plannedVisitListDIO.getData().get(0);
                                    Intent i1 = new Intent(context, VisitThreadActivity.class);
                                    // For an active visit of type 1, the local ID is looked up in
                                    // the database by server ID before the visit is passed on.
                                    if (visitData.getIsActive() == 1 && visitData.getVisitTypeID() == 1) {
                                        visitData.setLocalID(db.getVisitLocalID(visitData.getID()));
                                    }
                                    i1.putExtra("visit_detail", visitData);
                                    i1.putExtra("ID", visitData.getID());
                                    // A visit with status 2 opens as history, and an active one
                                    // opens as live. When neither holds, the History extra is not
                                    // set at all.
                                    if (visitData.getVisitStatusID() == 2) {
                                        i1.putExtra("History", true);
                                    } else if (visitData.getIsActive() == 1) {
                                        i1.putExtra("History", false);
                                    }
                                    context.startActivity(i1);
                                } else {
                                    ((BaseActivity) context).toast(plannedVisitListDIO.getMessage());
                                }
                            } else if (plannedVisitListDIO.getStatus().equalsIgnoreCase("Error")) {
                                ((BaseActivity) context).toast(plannedVisitListDIO.getMessage());
                            } else if (plannedVisitListDIO.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        }
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<PlannedVisitListDIO> call, Throwable t) {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        Toast.makeText(context, "Connection Timeout, Please try again", Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                ((BaseActivity) context).toast(context.getResources().getString(R.string.no_internet));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
    }


    /**
     * Same as getPlannedVisitStatus, but through the unplanned endpoint and without the local ID
     * step.
     */
    private void getUnPlannedVisitStatus(int id) {
        try {
            if (cd.isConnectingToInternet()) {
                pDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                pDialog.setTitle("SuperSales");
                pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
                pDialog.show();

                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("ID", id);
                jsonObject.put("CreatedBy", session.getUserID());
                jsonObject.put("CompanyID", session.getCompanyID());

                Call<PlannedVisitListDIO> call = RetrofitClient.getSalesProLongTask(context).getUnPlannedVisits(jsonObject.toString(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<PlannedVisitListDIO>() {
                    @Override
                    public void onResponse(Call<PlannedVisitListDIO> call, Response<PlannedVisitListDIO> response) {
                        PlannedVisitListDIO plannedVisitListDIO = response.body();
                        if (plannedVisitListDIO != null) {
                            if (plannedVisitListDIO.getStatus().equalsIgnoreCase("Success")) {
                                ArrayList<PlannedVisitData> plannedVisitListDIOData = plannedVisitListDIO.getData();
                                if (plannedVisitListDIOData != null && plannedVisitListDIOData.size() > 0) {
                                    PlannedVisitData visitData = plannedVisitListDIO.getData().get(0);
                                    Intent i1 = new Intent(context, VisitThreadActivity.class);
                                    i1.putExtra("visit_detail", visitData);
                                    i1.putExtra("ID", visitData.getID());
                                    if (visitData.getVisitStatusID() == 2) {
                                        i1.putExtra("History", true);
                                    } else if (visitData.getIsActive() == 1) {
                                        i1.putExtra("History", false);
                                    }
                                    context.startActivity(i1);
                                } else {
                                    ((BaseActivity) context).toast(plannedVisitListDIO.getMessage());
                                }
                            } else if (plannedVisitListDIO.getStatus().equalsIgnoreCase("Error")) {
                                ((BaseActivity) context).toast(plannedVisitListDIO.getMessage());
                            } else if (plannedVisitListDIO.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        }
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<PlannedVisitListDIO> call, Throwable t) {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        Toast.makeText(context, "Connection Timeout, Please try again", Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                ((BaseActivity) context).toast(context.getResources().getString(R.string.no_internet));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
    }


    /**
     * Hands pending leave applications to their approval screen with the transaction and member
     * IDs.
     */
    private void showApplyLeaveDetail(final String notificationTransactionID, final int notificationMemberId) {
        Intent i = new Intent(context, LeaveDetailForApprovalActivity.class);
        i.putExtra("transactionID", notificationTransactionID);
        i.putExtra("memberID", notificationMemberId);
        context.startActivity(i);
    }

    /**
     * The second argument is sent under AttendanceID.
     */
    private void showUpdateAttendanceDetail(final String notificationTransactionID, final int notificationTransactionName, final int notificationMemberId) {
        Intent i = new Intent(context, UpdateAttendanceDetailForApprovalActivity.class);
        i.putExtra("transactionID", notificationTransactionID);
        i.putExtra("AttendanceID", notificationTransactionName);
        i.putExtra("memberID", notificationMemberId);
        context.startActivity(i);
    }

    /**
     * Passes the full data object with the IDs in one bundle to the manual attendance approval
     * screen.
     */
    private void showManualAttendanceDetail(final String notificationTransactionID, final int notificationTransactionName, final int notificationMemberId, NotificationData notData) {
        Intent i = new Intent(context, ManualAttendanceDetailForApprovalActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("value", notData);
        bundle.putString("transactionID", notificationTransactionID);
        bundle.putInt("AttendanceID", notificationTransactionName);
        bundle.putInt("memberID", notificationMemberId);
        i.putExtras(bundle);
        context.startActivity(i);
    }

    /**
     * A data object whose travel flag is 1 opens the travel attendance screen; every other value
     * opens the customer-vendor attendance screen. Both receive the same bundle keys. Any
     * exception, for example from null data, is only printed.
     */
    private void showAttendanceCheckInOutDetail(final String notificationTransactionID, final int notificationTransactionName, final int notificationMemberId, NotificationData notData) {
        try {
            if (notData.getIsTravel() == 1) {
                Intent i = new Intent(context, TravelAttendanceDetailForApprovalActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("value", notData);
                bundle.putString("transactionID", notificationTransactionID);
                bundle.putInt("AttendanceID", notificationTransactionName);
                bundle.putInt("memberID", notificationMemberId);
                i.putExtras(bundle);
                context.startActivity(i);
            } else {
                Intent i = new Intent(context, CustomerVendorAttendanceDetailForApprovalActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("value", notData);
                bundle.putString("transactionID", notificationTransactionID);
                bundle.putInt("AttendanceID", notificationTransactionName);
                bundle.putInt("memberID", notificationMemberId);
                i.putExtras(bundle);
                context.startActivity(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the users who can receive the resigned user's data: the session's lower users plus
     * the current user, added with its role. The list is resolved through the local database. A
     * null or empty result shows a toast, and no resignation request is sent.
     */
    private void showLowerUserListForResign(String rejMsg) {
        ArrayList<LowerUserData> lowData = session.getLowerUser();
        final LowerUserData data = new LowerUserData();
        data.setId(session.getUserID());
        data.setRole(session.getRoleID());
        lowData.add(data);
        final ArrayList<UpdateUserData> array = db.getLowerUsers(lowData);
        if (array != null && !array.isEmpty()) {
            Dialog dialog = onCreateDialogSingleChoice(array, rejMsg);
            dialog.show();
        } else {
            Toast.makeText(context, "No users available.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Single-choice dialog of full names, in the same order as array. It preselects the current
     * user when present and index 0 otherwise. OK approves the resignation with the checked user's
     * ID and migration on; Cancel sends nothing.
     */
    public Dialog onCreateDialogSingleChoice(final ArrayList<UpdateUserData> array, final String rejMsg) {
        CharSequence[] names = new CharSequence[array.size()];
        int len = array.size();
        for (int i = 0; i < len; i++) {
            names[i] = array.get(i).getFirstName() + " " + array.get(i).getLastName();
        }
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        int check = 0;
        if (array != null) {
            len = array.size();
            for (int i = 0; i < len; i++) {
                // The session's user ID is boxed, so intValue unwraps it for the comparison with
                // each entry's int ID.
                if (session.getUserID().intValue() == array.get(i).getUserID()) {
                    check = i;
                    break;
                }
            }
        }
        builder.setTitle("Select Sales Person")
                .setSingleChoiceItems(names, check, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the checked row from the dialog's list view. Because an item is
                        // preselected, the index starts in range even if the user taps OK at once.
                        int selectedPosition = ((androidx.appcompat.app.AlertDialog) dialog).getListView().getCheckedItemPosition();
                        resignAPIcall(true, array.get(selectedPosition).getUserID(), true, rejMsg);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        return builder.create();
    }


    /**
     * Moves the resigned user's data to assignTo. It uses its own local progress dialog rather
     * than the shared field. On success it writes statusId into the item at pos and redraws.
     */
    private void callAPIToMigrateSuperSalesData(final int assignTo, int id, final int pos) {
        final ProgressDialog pDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        pDialog.setTitle("SuperSales");
        pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();

        Call<SuccessResult> call = RetrofitClient.getSalesProLongTask(context).reassignDataForResignedUser(id, assignTo, session.getTokenID(), session.getUserID(), session.getCompanyID());
        RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> responseBody) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                SuccessResult successResult = responseBody.body();
                if (successResult.getStatus().equalsIgnoreCase("Success")) {
                    getItem(pos).setStatus(statusId);
                    notifyDataSetChanged();
                } else if (successResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                    session.logoutUser();
                } else {
                    Toast.makeText(context, successResult.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SuccessResult> call, Throwable t) {

                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        });

    }


    /**
     * Common-path request for type 81. Along with the decision and reason, it sends the data's ID,
     * its sign-up flag and the changed permanent address ID. On success the row takes statusId.
     */
    private void approveUserAddress(final Boolean isApproved, final String rejectMessage) {
        pDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        pDialog.setTitle("SuperSales");
        pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();

        Call<SuccessResult> call = RetrofitClient.getCommonService(context).approvaRejectUserAddress(session.getCompanyID(), getItem(position).getTransactionID(), isApproved, session.getUserID(),
                session.getTokenID(), "SalesPro", getItem(position).getData().getID(),
                getItem(position).getData().getIsSignUp(), rejectMessage, getItem(position).getData().getChangedPermanentAddressID());

        RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> responseBody) {
                SuccessResult successResult = responseBody.body();
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                if (successResult == null) {
                    return;
                }
                if (successResult.getStatus().equalsIgnoreCase("Success")) {
                    getItem(position).setStatus(statusId);
                    notifyDataSetChanged();
                } else if (successResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                    session.logoutUser();
                } else {
                    Toast.makeText(context, successResult.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SuccessResult> call, Throwable t) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }

                Toast.makeText(context, "Connection Timeout, Please try again", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Second step of rejecting a new customer: deletes that customer's leads and visits on the
     * server. Only on success does the row at pos take statusId.
     */
    private void callAPIToDeleteLeadAndVisit(final int customerId, final int pos) {
        final ProgressDialog pDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        pDialog.setTitle("SuperSales");
        pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();

        Call<SuccessResult> call = RetrofitClient.getSalesProLongTask(context).deleteLeadAndVisitForRejectedCustomer(customerId, session.getTokenID(), session.getUserID(), session.getCompanyID());
        RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> responseBody) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                SuccessResult successResult = responseBody.body();
                if (successResult.getStatus().equalsIgnoreCase("Success")) {
                    getItem(pos).setStatus(statusId);
                    notifyDataSetChanged();
                } else if (successResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                    session.logoutUser();
                } else {
                    Toast.makeText(context, successResult.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SuccessResult> call, Throwable t) {

                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        });

    }

    /**
     * Hands max-hour attendance approvals to their screen with the IDs, the data object and the
     * message text.
     */
    private void showMaxHourApproval(final String notificationTransactionID, final int notificationTransactionName, final int notificationMemberId, NotificationData data, String msg) {
        Intent i = new Intent(context, MaxHourAttendanceApprovalActivity.class);
        i.putExtra("transactionID", notificationTransactionID);
        i.putExtra("AttendanceID", notificationTransactionName);
        i.putExtra("memberID", notificationMemberId);
        i.putExtra("data", data);
        i.putExtra("message", msg);
        context.startActivity(i);
    }

    /**
     * Child views of one row, bound by ButterKnife from the ids below. getView creates one
     * instance per inflated row and keeps it in the view's tag for reuse.
     */
    class ViewHolder {
        @BindView(R.id.txt_action_type)
        CustomTextView txtActionType;
        @BindView(R.id.txt_date)
        CustomTextView txtDate;
        @BindView(R.id.txt_description)
        CustomTextView txtDescription;
        @BindView(R.id.ll_notification)
        LinearLayout llNotification;
        @BindView(R.id.ll_approval)
        LinearLayout llApproval;
        @BindView(R.id.txt_accept)
        CustomTextView txtAccept;
        @BindView(R.id.txt_reject)
        CustomTextView txtReject;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
