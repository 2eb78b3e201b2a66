package bigbang.mobapp.supersales;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import bigbang.mobapp.supersales.adapter.CustomAutoTextViewAdapter;
import bigbang.mobapp.supersales.adapter.CustomerAdapter;
import bigbang.mobapp.supersales.adapter.HintAdapter;
import bigbang.mobapp.supersales.adapter.SpinAdapter;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.Category;
import bigbang.mobapp.supersales.results.CustomerTaggedToData;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.LowerUserData;
import bigbang.mobapp.supersales.results.Product;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.joda.time.DateTime;

public class AddPlannedVisitActivity extends BaseActivity implements View.OnClickListener {

    boolean isUserLoaded, isCustomerOnline, isCustomerSearched;
    @BindView(R.id.llProduct)
    LinearLayout llProduct;
    @BindView(R.id.rlDirectVisitFromLead)
    RelativeLayout rlDirectVisitFromLead;
    @BindView(R.id.txtInteractionType)
    CustomTextView txtInteractionType;
    @BindView(R.id.llContact)
    LinearLayout llContact;
    @BindView(R.id.llInteractionType)
    LinearLayout llInteractionType;
    @BindView(R.id.txt_cust_select)
    AutoCompleteTextView txtCustomerSelect;
    @BindView(R.id.imgSearchCustomer)
    ImageView imgSearchCustomer;
    @BindView(R.id.etxt_next_action_date)
    EditText eTxtActionDate;
    @BindView(R.id.etxt_next_action_time)
    EditText eTxtActionTime;
    @BindView(R.id.iv_call)
    ImageView ivCall;
    @BindView(R.id.iv_meeting)
    ImageView ivMeeting;
    @BindView(R.id.iv_email)
    ImageView ivEmail;
    @BindView(R.id.iv_message)
    ImageView ivMessage;
    @BindView(R.id.spin_lead)
    Spinner spinLead;
    @BindView(R.id.spin_cust_address)
    Spinner spinAddress;
    @BindView(R.id.txt_add_customer)
    CustomTextView txtAddCustomer;
    @BindView(R.id.tv_assignee)
    AutoCompleteTextView txtAssignee;
    @BindView(R.id.radioMultipleCustomer)
    RadioButton radioMultipleCustomer;
    @BindView(R.id.rgCustomer)
    RadioGroup rgCustomer;
    @BindView(R.id.txtAssigneeHeading)
    CustomTextView txtAssigneeHeading;
    private int nextActionID;

    private Integer addressID;
    private SimpleDateFormat dateFormatter, timeFormatter;
    private DateTime actionDate;
    public static Integer custID, contactID, custLocalID;
    private boolean isNew, isCustSelected;
    public static Boolean isCustomerAdded, isCustomerOffline, isContactAdded;
    private int orgAssignee, assignTo;
    private ArrayList<Category> catList;
    private ArrayList<UpdateUserData> userList;
    private int productID;
    private ArrayList<Product> products;
    private CustomAutoTextViewAdapter customerAdapter;
    private CustomerAdapter customerAdapterDialog;
    private ArrayList<CustomerVendorResult> customerList;
    private ArrayList<AddressData> addressDataList;
    private HintAdapter addressAdapter;
    private Spinner spinPro, spinProCat;

    private SpinAdapter spinnerArrayAdapter, spinProductAdapter;


    private void init() {
        try {
            /*
             * Get User List (UpdateUserData) From Web end
             * */
            if (session.getIsUserRelationShipMAnager() == 1) {
                // Relationship managers get the user list from the server; everyone else builds it
                // from the local database below.
                callUserListAPI();
            } else {
                // User list from the local database
                if (setting != null && setting.getCustomTagging() == 3) {
                    // The current user is added to the lower-user list so the assignee choices
                    // include the user themself.
                    ArrayList<LowerUserData> selectedUser = session.getLowerUser();
                    LowerUserData obj = new LowerUserData();
                    obj.setId(session.getUserID());
                    obj.setRole(session.getRoleID());
                    selectedUser.add(obj);
                    userList = db.getLowerUsers(selectedUser);
                    if (userList != null && userList.size() > 0) {
                        isUserLoaded = true;
                    } else {
                        // If the lower-user lookup returns nothing, visit users are used instead;
                        // isUserLoaded stays false on this path even if users are found.
                        selectedUser = db.getVisitUsers();
                        if (selectedUser != null && selectedUser.size() > 0) {
                            userList = db.getLowerUsers(selectedUser);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These fields are static, so they outlive this screen; they are reset on every init so
        // values from a previous visit form are not reused.
        contactID = 0;
        custID = 0;
        isCustomerAdded = false;
        isContactAdded = false;
        isCustomerOffline = false;
        custLocalID = 0;
        setActionBarDetail(getString(R.string.add_visit));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        spinLead.setVisibility(View.GONE);
        nextActionMeeting();

        // A null session counts as offline customer mode.
        isCustomerOnline = session != null && session.getCustomerOnline() == 1;

        if (!isCustomerOnline) {
            customerList = new ArrayList<>();
            // The empty list made on the line above is replaced at once by the database result.
            customerList = db.getCustomersWithPendingCustomer(this, false);

            customerAdapter = new CustomAutoTextViewAdapter(this, R.layout.view_custom_autotextview, customerList);

            txtCustomerSelect.setThreshold(1);
            txtCustomerSelect.setAdapter(customerAdapter);
            // The "Edit" extra must be present, otherwise this call throws; in add mode customers
            // are fetched here, and in edit mode further down.
            if (!getIntent().getStringExtra("Edit").equalsIgnoreCase("yes")) {
                getCustomers();
            }

        } else {

            radioMultipleCustomer.setEnabled(false);
            imgSearchCustomer.setEnabled(false);
        }
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        // TYPE_NULL keeps the keyboard from opening on these fields, so date and time are entered
        // only through the click handler.
        eTxtActionDate.setInputType(InputType.TYPE_NULL);
        eTxtActionDate.requestFocus();

        eTxtActionTime.setInputType(InputType.TYPE_NULL);
        // Focus is requested for date and then time, so the time field ends up focused.
        eTxtActionTime.requestFocus();
        eTxtActionTime.setOnClickListener(this);
        if (getIntent().getStringExtra("Edit").equalsIgnoreCase("yes")) {
            setActionBarDetail(getString(R.string.edit_visit));
            rgCustomer.setVisibility(View.GONE);
            isNew = false;
            txtCustomerSelect.setEnabled(false);
            imgSearchCustomer.setEnabled(false);
            if (session.getAdvanceSettings().getRequireAddNewCustomerInVisitLeadOrder() == 1) {
                findViewById(R.id.txt_add_customer).setEnabled(false);
            }
            getCustomers();
        } else {
            dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            timeFormatter = new SimpleDateFormat("hh:mm a", Locale.US);
            Calendar calendar = Calendar.getInstance();
            // The default visit time is 3 minutes from now. For example, at 10:58 PM on 31-12 it
            // becomes 11:01 PM, and because Calendar rolls the date over, a time past midnight
            // also moves to the next day.
            calendar.add(Calendar.MINUTE, 3);
            String currentDate = dateFormatter.format(calendar.getTime());
            String currenttime = timeFormatter.format(calendar.getTime());
            eTxtActionDate.setText(currentDate);
            eTxtActionTime.setText(currenttime);
            // Date and time are joined as "dd-MM-yyyy hh:mm a", for example "05-03-2024 02:15 PM",
            // before parsing.
            actionDate = UIUtils.parseLocalDate(eTxtActionDate.getText().toString() + " " + eTxtActionTime.getText().toString());
            Log.d("ActionDate", "" + actionDate);
            setNextActionDate();

        }
        // Unlike the checks below, this line calls getAdvanceSettings() without a null check.
        if (session.getAdvanceSettings().getRequireAddNewCustomerInVisitLeadOrder() == 1) {
            txtAddCustomer.setVisibility(View.VISIBLE);
        } else {
            txtAddCustomer.setVisibility(View.GONE);
        }
        if (session.getAdvanceSettings() != null) {
            if (session.getAdvanceSettings().getRequiDirectVisitFromLeadInAddVisit() == 1) {
                rlDirectVisitFromLead.setVisibility(View.VISIBLE);
            } else {
                rlDirectVisitFromLead.setVisibility(View.GONE);
            }

            if (session.getAdvanceSettings().getRequiContactPersonInAddVisit() == 1) {
                llContact.setVisibility(View.VISIBLE);
            } else {
                llContact.setVisibility(View.GONE);
            }

            if (session.getAdvanceSettings().getRequiInteractionTypeInAddVisit() == 1) {
                llInteractionType.setVisibility(View.VISIBLE);
                txtInteractionType.setVisibility(View.VISIBLE);
            } else {
                llInteractionType.setVisibility(View.GONE);
                txtInteractionType.setVisibility(View.GONE);
            }

            if (session.getAdvanceSettings().getRequiProductInAddVisit() == 1) {
                llProduct.setVisibility(View.VISIBLE);
            } else {
                llProduct.setVisibility(View.GONE);
            }
        }
        // Users with role ID 8 do not see the assignee field.
        if (session.getRoleID() == 8) {
            txtAssigneeHeading.setVisibility(View.GONE);
            txtAssignee.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.imgSearchCustomer)
    public void searchCustClick() {
        showCustomerDialog();
    }

    @OnClick(R.id.txt_add_customer)
    public void addCustomer() {
        // The add-customer screen is blocked only when the role ID is above 6 and customer
        // approval is on.
        if (session.getRoleID() > 6 && session.getCustomerApproval() == 1) {
            toast(getString(R.string.you_are_not_permitted_add_customer));
        } else {
            Intent intent = new Intent(this, CompanySetupActivity.class);
            intent.putExtra("Type", "U");
            intent.putExtra("className", "AddVisit");
            startActivity(intent);
            UIUtils.appendLogCsv("Add Visit",
                    "addCustomer",
                    "Clicked on Add New Customer Button",
                    UIUtils.getCurrentTime(),
                    getApplicationContext());
        }
    }


    @OnClick(R.id.txt_add_contact)
    public void addContact() {
        if (cd.isConnectingToInternet()) {
            // A customer ID of 0 means no server-side customer is selected. If a customer was
            // picked but its ID is still 0, a different message is shown than when no customer was
            // picked.
            if (custID == 0) {
                if (!isCustSelected) {
                    toast(getString(R.string.plz_select_customer_first));
                } else {
                    toast(getString(R.string.you_cant_add_contact));
                }
            } else {
                Intent intent = new Intent(this, AddContactActivity.class);
                intent.putExtra("CustomerID", custID);
                intent.putExtra("className", "AddVisit");
                startActivity(intent);
            }
        } else {
            toast(getResources().getString(R.string.no_internet));
        }


    }

    @OnClick(R.id.rlNextCall)
    public void nextActionCall() {
        // nextActionID values: 1 call, 2 meeting, 3 email, 4 message. Each handler highlights only
        // its own icon; init starts with meeting selected.
        nextActionID = 1;
        ivCall.setImageResource(R.drawable.ic_call_one);
        ivMeeting.setImageResource(R.drawable.ic_meeting_un);
        ivEmail.setImageResource(R.drawable.ic_email_un);
        ivMessage.setImageResource(R.drawable.ic_message_un);
    }

    @OnClick(R.id.rlNextMeeting)
    public void nextActionMeeting() {
        nextActionID = 2;
        ivCall.setImageResource(R.drawable.ic_call_un);
        ivMeeting.setImageResource(R.drawable.ic_meeting_one);
        ivEmail.setImageResource(R.drawable.ic_email_un);
        ivMessage.setImageResource(R.drawable.ic_message_un);
    }

    @OnClick(R.id.rlNextEmail)
    public void nextActionEmail() {
        nextActionID = 3;
        ivCall.setImageResource(R.drawable.ic_call_un);
        ivMeeting.setImageResource(R.drawable.ic_meeting_un);
        ivEmail.setImageResource(R.drawable.ic_email_one);
        ivMessage.setImageResource(R.drawable.ic_message_un);
    }

    @OnClick(R.id.rlNextMessage)
    public void nextActionMessage() {
        nextActionID = 4;
        ivCall.setImageResource(R.drawable.ic_call_un);
        ivMeeting.setImageResource(R.drawable.ic_meeting_un);
        ivEmail.setImageResource(R.drawable.ic_email_un);
        ivMessage.setImageResource(R.drawable.ic_message_one);
    }


    private ArrayList<UpdateUserData> getFinalListForTaggedToUsers
            (ArrayList<CustomerTaggedToData> taggedToUsers) {

        boolean isAdded = false;
        if (taggedToUsers != null && !taggedToUsers.isEmpty()) {
            for (int i = 0; i < taggedToUsers.size(); i++) {
                // Only the caller's own user ID is tested here; if it is already tagged, nothing
                // is appended, so the caller never appears twice in the list passed to
                // getUserFromAssignee.
                if (taggedToUsers.get(i).getTaggedUserID().intValue() == session.getUserID().intValue()) {
                    isAdded = true;
                    break;
                }
            }
        }
        // When taggedToUsers is null this append is reached and throws, because the null check
        // above only guards the search loop.
        if (!isAdded) {
            CustomerTaggedToData data = new CustomerTaggedToData();
            data.setTaggedUserID(session.getUserID());
            data.setTaggedUserRole(session.getRoleID());
            taggedToUsers.add(data);

        }

        if (taggedToUsers != null && !taggedToUsers.isEmpty()) {
            ArrayList<UpdateUserData> finalList = db.getUserFromAssignee(taggedToUsers, true);
            if (finalList != null && !finalList.isEmpty())
                return finalList;
        }


        // Returns null rather than an empty list when no user matches, so callers must null-check
        // before using the result.
        return null;
    }


    public Dialog onCreateDialogSingleChoice(final ArrayList<UpdateUserData> array) {
        // setup the alert builder
        CharSequence[] items = new CharSequence[array.size()];

        for (int i = 0; i < array.size(); i++) {
            items[i] = array.get(i).getFirstName() + " " + array.get(i).getLastName();

        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Defaults to the first user when assignTo matches nobody, so the dialog always opens with
        // a row checked.
        int selectedPosition = 0;
        for (int i = 0; i < array.size(); i++) {
            if (assignTo == array.get(i).getUserID()) {
                selectedPosition = i;
                break;
            }
        }
        // add a list
        builder.setTitle(getString(R.string.select_user))
                .setSingleChoiceItems(items, selectedPosition,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (array != null && array.size() > 0) {
                            // The checked position is read when OK is pressed, because the
                            // single-choice listener above does nothing; the initial check at
                            // selectedPosition keeps this value valid.
                            int position = ((AlertDialog) dialog)
                                    .getListView().getCheckedItemPosition();
                            // orgAssignee and assignTo are both set to the same chosen user; the
                            // name is shown only for a positive ID.
                            AddPlannedVisitActivity.this.orgAssignee = array
                                    .get(position).getUserID();
                            assignTo = array.get(position).getUserID();
                            if (orgAssignee > 0)
                                txtAssignee.setText("" + db.getUserName(orgAssignee));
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


    public void setCustomerFromAdapter(int customerID) {
        // A customerID equal to the dialog adapter's item count is treated as "no customer" and
        // ignored; any other value selects that customer.
        if (customerID != customerAdapterDialog.getCount()) {

            // isCustomerSearched is true only while setText runs, so listeners on the text field
            // can tell a programmatic fill from user typing; setText(..., false) also keeps the
            // dropdown from filtering.
            isCustomerSearched = true;
            txtCustomerSelect.setText(db.getCustomerName(customerID), false);
            isCustomerSearched = false;
            isCustSelected = true;
            custID = customerID;

            UIUtils.appendLogCsv("Add Visit", "Customer Selection", "Customer ID & Name = " + custID + " & " + db.getCustomerName(customerID), UIUtils.getCurrentTime(), getApplicationContext());
            Log.e("AddEditVisit", "setAssignee ==> " + db.getUserName(session.getUserID().intValue()));
            // Choosing a customer always resets the assignee to the logged-in user, discarding any
            // earlier choice from the single-choice dialog.
            txtAssignee.setText("" + db.getUserName(session.getUserID().intValue()));
            orgAssignee = session.getUserID();
            assignTo = session.getUserID();


            addressDataList = new ArrayList<>();
            addressDataList = db.getCustVenAddress(custID);
            Log.e("All Address", "" + addressDataList);
            // The placeholder address is appended last, so it sits at index size()-1 and real
            // addresses keep their database order starting at 0.
            AddressData resultData = new AddressData();
            resultData.setAddressLine1(getString(R.string.select_address));
            addressDataList.add(resultData);

            addressAdapter = new HintAdapter(this, addressDataList, R.layout.custom_dropdown_text);
            addressAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinAddress.setAdapter(addressAdapter);

            // addressID is an Integer; if it was never assigned, unboxing it here throws. Only
            // positive IDs are looked up, and the first matching address is selected.
            if (addressID > 0 && addressDataList != null) {
                for (int j = 0; j < addressDataList.size(); j++) {
                    if (Integer.parseInt("" + addressID) == Integer.parseInt("" + addressDataList.get(j).getAddressID())) {
                        spinAddress.setSelection(j);
                        break;
                    }
                }
            }
            // The "Edit" extra must be present; getStringExtra returns null otherwise and
            // equalsIgnoreCase throws. Contacts are loaded here only when adding a new visit.
            if (!getIntent().getStringExtra("Edit").equalsIgnoreCase("yes")) {
                Log.d("AddVisit", "spinCust==" + custID);
                getCustContacts();
            }


        }
    }


    public void setSelectedProduct(int id) {
        productID = id;
        catList = db.getCategoryAndSubcategory(false);
        Category requireAllObjC = new Category();
        // An empty-named category is appended as the last row, in the same way as the placeholder
        // address.
        requireAllObjC.setProductcategoryname("");
        catList.add(requireAllObjC);
        spinnerArrayAdapter = new SpinAdapter(this, catList, R.layout.custom_dropdown_text);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinProCat.setAdapter(spinnerArrayAdapter);

        // The arguments (0, 0, false) are passed as they stand; the returned list gets an
        // empty-named product appended at the end.
        products = db.getActiveProducts(0, 0, false);
        Product requireAllObj = new Product();
        requireAllObj.setProductName("");
        products.add(requireAllObj);
        spinProductAdapter = new SpinAdapter(this, products, R.layout.custom_dropdown_text);
        spinProductAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinPro.setAdapter(spinProductAdapter);
        if (products != null && products.size() > 0) {
            // If productID matches no product, the spinner keeps its default selection, position
            // 0.
            for (int i = 0; i < products.size(); i++) {
                if (productID == products.get(i).getProductId()) {
                    spinPro.setSelection(i);
                    break;
                }
            }
        }
    }
}
