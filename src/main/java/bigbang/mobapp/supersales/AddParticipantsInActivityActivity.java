/*
 * Lets the user pick an existing customer or type a new one, then returns that customer to the
 * calling screen as a CustomerVendorResult under the "RESULT" extra with RESULT_OK. Existing
 * customers come from the local database through the autocomplete field and a search dialog, or,
 * when the session marks customers as online, from a filter request sent after a 300 ms debounce.
 * The flags isCustSelected and isCustomerSearched, together with customerVendorResult, hold the
 * current choice: typing into the autocomplete field after a pick clears it, unless the text was
 * set from code. Switching the radio buttons resets every field. isValidate checks the mobile
 * number and, for a new customer, builds the result object before addParticipant returns it.
 */
package bigbang.mobapp.supersales;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bigbang.mobapp.supersales.adapter.CustomAutoTextViewAdapter;
import bigbang.mobapp.supersales.adapter.CustomerAdapter;
import bigbang.mobapp.supersales.results.CustomerVendorMain;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.MapCustomerResponse;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommonsLongTask;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddParticipantsInActivityActivity extends BaseActivity {

    /**
     * Static, so the most recently shown search dialog stays reachable from outside this instance;
     * each showCustomerDialog call replaces it.
     */
    public static Dialog dialog;
    public EditText eTxtSearch;
    /**
     * Static and never reset by resetAllData, so it keeps the last picked ID even after the
     * selection is cleared or a new activity starts.
     */
    public static Integer custID=0;
    public static String tmpTextCustomer;
    /**
     * Message code and delay for the online lookup; a new trigger removes any pending one, so the
     * request fires only once typing pauses for 300 ms.
     */
    private static final int TRIGGER_AUTO_COMPLETE = 100;
    private static final long AUTO_COMPLETE_DELAY = 300;
    private Handler handler;

    /**
     * The value returned to the caller; it becomes null whenever the selection is cleared and is
     * rebuilt by a pick or by isValidate.
     */
    CustomerVendorResult customerVendorResult = new CustomerVendorResult();

    private ArrayList<CustomerVendorResult> listCust;
    private CustomerAdapter customerAdapterDialog;
    /**
     * True after a pick. The next user edit of the autocomplete text then clears the pick instead
     * of searching.
     */
    private boolean isCustSelected = false;
    /**
     * Set only while setCustomerFromAdapter writes the name, so the text watcher does not treat
     * that write as a user edit.
     */
    private boolean isCustomerSearched = false;


    @BindView(R.id.etxt_customer_name)
    EditText etxt_customer_name;
    @BindView(R.id.etxt_customer_mobile_no)
    EditText etxt_customer_mobile_no;
    @BindView(R.id.txt_cust_select)
    AutoCompleteTextView txtCustomerSelect;
    @BindView(R.id.rgCustomer)
    RadioGroup rgCustomer;
    @BindView(R.id.llExisting)
    RelativeLayout llExisting;
    @BindView(R.id.imgSearchCustomer)
    ImageView imgSearchCustomer;
    @BindView(R.id.radioExisting)
    RadioButton radioExisting;
    @BindView(R.id.radioNew)
    RadioButton radioNew;
    private ArrayList<CustomerVendorResult> customerList;
    private CustomAutoTextViewAdapter customerAdapter;
    boolean isCustomerOnline = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_participant);

        setActionBarDetail("Add Participant");

        // A null session counts as offline.
        if (session != null && session.getCustomerOnline() == 1) {
            isCustomerOnline = true;
        } else {
            isCustomerOnline = false;
        }

        // Offline mode fills the autocomplete from the database with threshold 1, so suggestions
        // appear after one character. Online mode leaves it empty until the API answers and
        // disables the dialog search button.
        if (!isCustomerOnline) {
            customerList = new ArrayList<>();
            customerList = db.getCustomersWithPendingCustomer(AddParticipantsInActivityActivity.this, false);
            customerAdapter = new CustomAutoTextViewAdapter(AddParticipantsInActivityActivity.this
                    , R.layout.view_custom_autotextview, customerList);
            txtCustomerSelect.setThreshold(1);
            txtCustomerSelect.setAdapter(customerAdapter);
        } else {
            imgSearchCustomer.setEnabled(false);
        }

        rgCustomer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (radioExisting.isSelected() || radioExisting.isChecked()) {
                    llExisting.setVisibility(View.VISIBLE);
                    etxt_customer_name.setVisibility(View.GONE);
                    // Changing mode discards any half-entered or picked customer, so a result from
                    // one mode never leaks into the other.
                    resetAllData();
                } else if (radioNew.isSelected() || radioNew.isChecked()) {
                    etxt_customer_name.setVisibility(View.VISIBLE);
                    llExisting.setVisibility(View.GONE);
                    resetAllData();
                }
            }
        });

        txtCustomerSelect.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The setText(null) below fires this watcher again, but isCustSelected is already
                // false by then, so that call takes the else branch and, with empty text, does
                // nothing.
                if (isCustSelected && !isCustomerSearched) {
                    isCustSelected = false;
                    customerVendorResult = null;
                    txtCustomerSelect.setText(null);
                } else {

                    if (isCustomerOnline) {
                        if (s == null) {
                            return;
                        }
                        // Only an exact length of 3 schedules a lookup, so typing "abc" sends one
                        // request while a fourth letter sends none. Re-typing the third letter
                        // restarts the 300 ms wait.
                        if (s != null && s.length() == 3) {
                            handler.removeMessages(TRIGGER_AUTO_COMPLETE);
                            handler.sendEmptyMessageDelayed(TRIGGER_AUTO_COMPLETE, AUTO_COMPLETE_DELAY);
                        }
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

        });

        txtCustomerSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isCustSelected = true;
                CustomerVendorResult mCustomerVendorResult = (CustomerVendorResult) parent.getItemAtPosition(position);
                customerVendorResult = new CustomerVendorResult();
                customerVendorResult = mCustomerVendorResult;
                custID = customerVendorResult.getID();
                // The mobile number is locked to the picked customer's stored value; resetAllData
                // unlocks it.
                etxt_customer_mobile_no.setText("" + customerVendorResult.getMobileNo());
                etxt_customer_mobile_no.setEnabled(false);
            }
        });

        // Created last in onCreate but before any text can be typed. It reads the field when the
        // message fires, not when it was queued.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == TRIGGER_AUTO_COMPLETE) {
                    if (!TextUtils.isEmpty(txtCustomerSelect.getText())) {
                        callCustomerAPIForFilter(txtCustomerSelect.getText().toString());
                    }
                }
                return false;
            }
        });
    }

    @OnClick(R.id.btnAddParticipant)
    public void addParticipant()
    {

        // For an existing customer the picked object is returned as is; for a new one, isValidate
        // has just built it.
        if(isValidate())
        {
            Intent intent=new Intent();
            intent.putExtra("RESULT",customerVendorResult);
            setResult(Activity.RESULT_OK,intent);
            finish();
        }
    }

    /**
     * Returns false at the first failed check, after setting an error or showing a toast. If
     * neither radio button is checked, no check runs and it returns true.
     */
    private boolean isValidate() {
       if(radioExisting.isSelected() || radioExisting.isChecked())
       {
           if (isCustSelected) {
               if (etxt_customer_mobile_no.getText().length() > 0) {
                   // The length check uses the untrimmed text while the pattern uses the trimmed
                   // text; "12345" fails on length alone.
                   if (etxt_customer_mobile_no.getText().toString().length() < 6 || !android.util.Patterns.PHONE.matcher(etxt_customer_mobile_no.getText().toString().trim()).matches()) {
                       etxt_customer_mobile_no.setError("Enter valid mobile number");
                       etxt_customer_mobile_no.requestFocus();
                       return false;
                   }
                   // Reject numbers made only of zeros
                   String tmp = "";
                   // For "000000" the loop builds "000000", the strings match and the number is
                   // rejected. For "000010" they differ and it passes.
                   for (int i = 0; i < etxt_customer_mobile_no.getText().toString().trim().length(); i++) {
                       tmp = tmp + "0";
                   }
                   if (etxt_customer_mobile_no.getText().toString().trim().equalsIgnoreCase(tmp)) {
                       toast("Enter valid mobile number");
                       return false;
                   }
               } else {
                   etxt_customer_mobile_no.setError("Add Customer Mobile No");
                   etxt_customer_mobile_no.requestFocus();
                   return false;
               }
           } else {
               toast("Select Customer");
               return false;
           }

       }
       else if(radioNew.isSelected() || radioNew.isChecked())
       {
           if (etxt_customer_name.getText().length() > 0) {
               if (etxt_customer_mobile_no.getText().length() > 0) {
                   if (etxt_customer_mobile_no.getText().toString().length() < 6 || !android.util.Patterns.PHONE.matcher(etxt_customer_mobile_no.getText().toString().trim()).matches()) {
                       etxt_customer_mobile_no.setError("Enter valid mobile number");
                       etxt_customer_mobile_no.requestFocus();
                       return false;
                   }
                   String tmp = "";
                   for (int i = 0; i < etxt_customer_mobile_no.getText().toString().trim().length(); i++) {
                       tmp = tmp + "0";
                   }
                   if (etxt_customer_mobile_no.getText().toString().trim().equalsIgnoreCase(tmp)) {
                       toast("Enter valid mobile number");
                       return false;
                   }
                   // Name and number are copied untrimmed, exactly as typed, into a fresh object
                   // with ID 0.
                   customerVendorResult=new CustomerVendorResult();
                   customerVendorResult.setID(0);
                   customerVendorResult.setName(""+etxt_customer_name.getText().toString());
                   customerVendorResult.setMobileNo(""+etxt_customer_mobile_no.getText().toString());
               } else {
                   etxt_customer_mobile_no.setError("Add Customer Mobile No");
                   etxt_customer_mobile_no.requestFocus();
                   return false;
               }
           } else {
               etxt_customer_name.setError("Add Customer Name");
               etxt_customer_name.requestFocus();
               return false;
           }
       }

       return true;
    }

    /**
     * Clearing isCustSelected first means the setText(null) below does not re-enter the clearing
     * branch of the text watcher.
     */
    private void resetAllData() {
        isCustSelected = false;
        customerVendorResult = null;
        txtCustomerSelect.setText(null);
        etxt_customer_name.setText("");
        etxt_customer_mobile_no.setEnabled(true);
        etxt_customer_mobile_no.setText("");
    }

    @OnClick(R.id.imgSearchCustomer)
    public void searchCustClick() {
        // Clearing the flag here means the name written by setCustomerFromAdapter is not mistaken
        // for an edit of an old pick.
        isCustSelected = false;
        showCustomerDialog();
    }

    public void showCustomerDialog() {
        // Not cancelable, so the back key leaves it open and only the close row dismisses it.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);
        LinearLayout back = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        ListView list = (ListView) dialog.findViewById(R.id.list_contacts);
        TextView tvRefresh = (TextView) dialog.findViewById(R.id.tv_refresh);
        tvRefresh.setVisibility(View.VISIBLE);


        // Wraps the refresh label in bold and underline tags rendered by Html.fromHtml.
        String strRefresh = "<b><u>" + getString(R.string.refresh) + "</u></b>";
        tvRefresh.setText(Html.fromHtml(strRefresh));

        // Re-read from the database each time the dialog opens. If it returns null, no adapter is
        // set, and the search and refresh handlers below find no list.
        listCust = db.getCustomersWithPendingCustomer(AddParticipantsInActivityActivity.this, false);
        if (listCust != null) {
            customerAdapterDialog = new CustomerAdapter(AddParticipantsInActivityActivity.this, listCust, 26, this);
            list.setAdapter(customerAdapterDialog);
        }

        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Matching is a substring test on the name, ignoring case, or on the mobile number
                // as typed. "ra" matches "Rahul" and "98" matches any number containing 98. Empty
                // text restores the full list.
                tmpTextCustomer = "" + eTxtSearch.getText().toString().trim();
                ArrayList<CustomerVendorResult> tmpCustList = new ArrayList<>();
                if (listCust != null && listCust.size() > 0) {
                    if (tmpTextCustomer.length() > 0) {

                        for (int i = 0; i < listCust.size(); i++) {
                            if (listCust.get(i).getName().toLowerCase().contains(tmpTextCustomer.toLowerCase()) || listCust.get(i).getMobileNo().contains(tmpTextCustomer)) {
                                tmpCustList.add(listCust.get(i));
                            }
                        }

                        Log.d("tmp Contact List", "" + tmpCustList);

                        // An empty match list still replaces the adapter, so the list then shows
                        // no rows.
                        if (tmpCustList.size() > 0) {
                            customerAdapterDialog = new CustomerAdapter(AddParticipantsInActivityActivity.this, tmpCustList, 26, AddParticipantsInActivityActivity.this);
                            list.setAdapter(customerAdapterDialog);
                        } else {
                            customerAdapterDialog = new CustomerAdapter(AddParticipantsInActivityActivity.this, tmpCustList, 26, AddParticipantsInActivityActivity.this);
                            list.setAdapter(customerAdapterDialog);
                        }
                    } else {
                        customerAdapterDialog = new CustomerAdapter(AddParticipantsInActivityActivity.this, listCust, 26, AddParticipantsInActivityActivity.this);
                        list.setAdapter(customerAdapterDialog);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text first runs the search watcher, which shows the old full list;
                // the database reload then replaces it.
                eTxtSearch.setText("");

                listCust = db.getCustomersWithPendingCustomer(AddParticipantsInActivityActivity.this, false);
                if (listCust != null) {
                    customerAdapterDialog = new CustomerAdapter(AddParticipantsInActivityActivity.this, listCust, 26, AddParticipantsInActivityActivity.this);
                    list.setAdapter(customerAdapterDialog);
                }
            }
        });
        dialog.show();
    }

    /**
     * Every customer picked in the dialog is taken, whatever its ID (0, no customer, is ignored):
     * the name comes from the database by ID and the number from obj. The dialog is not
     * dismissed here.
     */
    public void setCustomerFromAdapter(int customerID, CustomerVendorResult obj) {
        if (customerID > 0) {
            isCustomerSearched = true;
            // Passing false stops the autocomplete from filtering and showing its dropdown for
            // text set from code.
            txtCustomerSelect.setText(db.getCustomerName(customerID), false);
            isCustomerSearched = false;
            etxt_customer_mobile_no.setText("" + obj.getMobileNo());
            etxt_customer_mobile_no.setEnabled(false);
            isCustSelected = true;
            custID = customerID;
            customerVendorResult= new CustomerVendorResult();
            customerVendorResult = obj;
        }
    }

    /**
     * Sends the typed filter with the session's company, user and token, and shows a progress
     * indicator that the success, error-message and failure paths dismiss.
     */
    private void callCustomerAPIForFilter(String filter) {
        showProgressbar("");
        final Call<MapCustomerResponse> resp = RetrofitClient.getCommonServiceLongTask(getApplicationContext()).getTaggedCustomersDetailsForApp("" + session.getCompanyID(),
                "1", "SalesPro", filter, session.getUserID(), session.getTokenID());
        RetrofitAPICommonsLongTask.enqueue(resp, new Callback<MapCustomerResponse>() {
            @Override
            public void onResponse(Call<MapCustomerResponse> call, Response<MapCustomerResponse> response) {
                MapCustomerResponse mapCustomerResponse = response.body();
                if (mapCustomerResponse != null) {
                    // This local shadows the field of the same name, so the server response never
                    // changes the selected customer.
                    CustomerVendorMain customerVendorResult = mapCustomerResponse.getMap();
                    if (customerVendorResult.getStatus().equalsIgnoreCase("Success")) {
                        // Success with no rows keeps the previous suggestions instead of clearing
                        // them.
                        if (customerVendorResult.getData() != null && customerVendorResult.getData().size() > 0) {
                            customerList = new ArrayList<>();
                            customerList = customerVendorResult.getData();
                            customerAdapter = new CustomAutoTextViewAdapter(AddParticipantsInActivityActivity.this
                                    , R.layout.view_custom_autotextview, customerList);
                            txtCustomerSelect.setThreshold(1);
                            txtCustomerSelect.setAdapter(customerAdapter);
                        }
                        dismiss();
                    } else if (customerVendorResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                        // A token rejected by the server ends the session. This branch does not
                        // call dismiss.
                        session.logoutUser();
                    } else {
                        Log.d("Message", customerVendorResult.getMessage());
                        toast(customerVendorResult.getMessage());
                        dismiss();
                    }
                } else {
                    dismiss();
                }
            }

            @Override
            public void onFailure(Call<MapCustomerResponse> call, Throwable t) {
                t.printStackTrace();
                dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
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

        switch (id) {
            case R.id.action_home:
                // Home routes by role ID: 9 to report, 5, 6 or 7 to dashboard, 8 to salesplan. Any
                // other role stays here, yet the item still counts as handled.
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);
                } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
                    startActivity("goto", "dashboard", HomeActivity.class);
                } else if (session.getRoleID() == 8) {
                    startActivity("goto", "salesplan", HomeActivity.class);
                }

                return true;
            case android.R.id.home:
                // Finishing without setResult gives the caller RESULT_CANCELED and no "RESULT"
                // extra.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
