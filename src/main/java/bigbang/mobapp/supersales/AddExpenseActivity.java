/*
 * Shows an expense request: a new one (no extras), the requester's own ("id" 1) or one to approve
 * ("id" 2, from the member list or a notification), the request coming in the "expense" extra.
 * A new request takes its dates, an optional customer picked in a searchable dialog, an expense
 * head from the server's head list, the amount and a description, and is sent with addExpense.
 * The requester may change a Pending request (updateExpense) or withdraw it from the menu; an
 * approver sets the approved amount and a comment and accepts or rejects it.
 */
package bigbang.mobapp.supersales;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import bigbang.mobapp.supersales.adapter.CustomerAdapter;
import bigbang.mobapp.supersales.adapter.SpinAdapter;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.ExpenseData;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.TravelSubHeadListData;
import bigbang.mobapp.supersales.results.TravelSubHeadListResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddExpenseActivity extends BaseActivity {

    /**
     * The customer picked in the dialog, 0 for none; CustomerAdapter (mode 24) writes it and
     * dismisses the dialog.
     */
    public static int customerID = 0;
    public static Dialog dialog;

    private TextView tvUser, tvStatus, txtCustomer;
    private EditText etStartDate, etEndDate, etAmount, etDescription, etApprovedAmount, etApproverComment;
    private ImageButton ibStartDate, ibEndDate;
    private Spinner spinHead;
    private LinearLayout llEntry, llApproved, llApproval;
    private Button btnSave;

    private CustomerAdapter customerAdapterDialog;
    private ArrayList<CustomerVendorResult> listCust;
    private EditText eTxtSearch;

    /**
     * The request shown; null for a new one.
     */
    private ExpenseData expenseData;
    // 1: new request, 2: the requester's own request, 3: approver view
    private int forWhat = 1;
    private ArrayList<TravelSubHeadListData> headList = new ArrayList<>();

    private SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_expense);
        setActionBarDetail("Expense");
        hideKeyboard();

        tvUser = (TextView) findViewById(R.id.tv_expense_user);
        tvStatus = (TextView) findViewById(R.id.tv_expense_status);
        txtCustomer = (TextView) findViewById(R.id.txt_expense_customer);
        etStartDate = (EditText) findViewById(R.id.et_expense_start_date);
        etEndDate = (EditText) findViewById(R.id.et_expense_end_date);
        ibStartDate = (ImageButton) findViewById(R.id.ib_expense_start_date);
        ibEndDate = (ImageButton) findViewById(R.id.ib_expense_end_date);
        spinHead = (Spinner) findViewById(R.id.spin_expense_head);
        etAmount = (EditText) findViewById(R.id.etxt_expense_amount);
        etDescription = (EditText) findViewById(R.id.etxt_expense_description);
        etApprovedAmount = (EditText) findViewById(R.id.etxt_expense_approved_amount);
        etApproverComment = (EditText) findViewById(R.id.etxt_expense_approver_comment);
        llEntry = (LinearLayout) findViewById(R.id.ll_expense_entry);
        llApproved = (LinearLayout) findViewById(R.id.ll_expense_approved);
        llApproval = (LinearLayout) findViewById(R.id.ll_expense_approval);
        btnSave = (Button) findViewById(R.id.btn_expense_save);

        init();
    }

    private void init() {
        customerID = 0;
        String today = dateFormatter.format(Calendar.getInstance().getTime());
        etStartDate.setText(today);
        etEndDate.setText(today);

        if (getIntent().hasExtra("id")) {
            expenseData = (ExpenseData) getIntent().getSerializableExtra("expense");
            forWhat = getIntent().getIntExtra("id", 1) == 1 ? 2 : 3;
        }

        if (expenseData != null) {
            if (expenseData.getUser() != null) {
                tvUser.setText(expenseData.getUser().getFirstName() + " " + expenseData.getUser().getLastName());
                tvUser.setVisibility(View.VISIBLE);
            }
            tvStatus.setText(Html.fromHtml("<b>Status: </b>" + expenseData.getStatus()));
            tvStatus.setVisibility(View.VISIBLE);
            etStartDate.setText(UIUtils.getDateFromUTC(expenseData.getStartDate()));
            etEndDate.setText(UIUtils.getDateFromUTC(expenseData.getEndDate()));
            if (expenseData.getTotalExpenseRequested() != null)
                etAmount.setText(UIUtils.customDecimalConverter("#0.00", expenseData.getTotalExpenseRequested().doubleValue()));
            etDescription.setText(expenseData.getDescription());
            customerID = expenseData.getCustomerID();
            if (customerID > 0)
                txtCustomer.setText(db.getCustomerName(customerID));

            boolean isOpen = isStatus("Pending") || isStatus("Level1Accept") || isStatus("Level2Accept");
            if (forWhat == 2 && isStatus("Pending")) {
                // The requester may still change a pending request.
                btnSave.setText(getString(R.string.update_expense));
            } else {
                setEditable(false);
                btnSave.setVisibility(View.GONE);
            }
            if (forWhat == 3 || isStatus("Accept") || isStatus("Reject")) {
                llApproved.setVisibility(View.VISIBLE);
                Double approved = expenseData.getTotalExpenseApproved();
                if ((approved == null || approved == 0) && isOpen)
                    approved = expenseData.getTotalExpenseRequested();
                if (approved != null)
                    etApprovedAmount.setText(UIUtils.customDecimalConverter("#0.00", approved.doubleValue()));
                etApproverComment.setText(expenseData.getApproverComments());
            }
            if (forWhat == 3 && isOpen) {
                llApproval.setVisibility(View.VISIBLE);
            } else {
                etApprovedAmount.setEnabled(false);
                etApproverComment.setEnabled(false);
            }
        }

        ibStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(etStartDate);
            }
        });
        ibEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(etEndDate);
            }
        });
        txtCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomerDialog();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveExpense();
            }
        });
        findViewById(R.id.btn_expense_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmApproval(true);
            }
        });
        findViewById(R.id.btn_expense_reject).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmApproval(false);
            }
        });

        if (llEntry.getVisibility() == View.VISIBLE)
            getExpenseHeads();
    }

    private boolean isStatus(String status) {
        return expenseData != null && expenseData.getStatus() != null && expenseData.getStatus().equalsIgnoreCase(status);
    }

    private void setEditable(boolean editable) {
        ibStartDate.setEnabled(editable);
        ibEndDate.setEnabled(editable);
        etAmount.setEnabled(editable);
        etDescription.setEnabled(editable);
        spinHead.setEnabled(editable);
        txtCustomer.setEnabled(editable);
    }

    private void pickDate(final EditText target) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(dateFormatter.parse(target.getText().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                target.setText(dateFormatter.format(newDate.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Fills the head spinner from the server's expense heads; the first row asks for a choice.
     */
    private void getExpenseHeads() {
        if (!cd.isConnectingToInternet()) {
            toast(getString(R.string.no_internet));
            return;
        }
        RetrofitAPICommons.enqueue(RetrofitClient.getCommonService(getApplicationContext()).getExpenseHeadSubHeadList(session.getUserID(), session.getTokenID()),
                new Callback<TravelSubHeadListResult>() {
                    @Override
                    public void onResponse(Call<TravelSubHeadListResult> call, Response<TravelSubHeadListResult> response) {
                        try {
                            TravelSubHeadListResult result = response.body();
                            if (result.getStatus().equalsIgnoreCase("Success")) {
                                headList = new ArrayList<>();
                                TravelSubHeadListData select = new TravelSubHeadListData();
                                select.setSubHeadType("Select expense head");
                                headList.add(select);
                                if (result.getData() != null) {
                                    for (TravelSubHeadListData head : result.getData())
                                        if (head.getIsActive() == 1)
                                            headList.add(head);
                                }
                                SpinAdapter<TravelSubHeadListData> adapter = new SpinAdapter<>(AddExpenseActivity.this, headList, R.layout.custom_dropdown_text);
                                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinHead.setAdapter(adapter);
                                for (int i = 0; expenseData != null && i < headList.size(); i++)
                                    if (headList.get(i).getID() == expenseData.getExpenseHeadID())
                                        spinHead.setSelection(i);
                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<TravelSubHeadListResult> call, Throwable t) {
                        longToast("Connection Timeout, Please try again");
                    }
                });
    }

    /**
     * Opens a searchable customer picker over the customers stored on the device; a pick comes
     * back through setCustomerFromAdapter.
     */
    private void showCustomerDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);

        LinearLayout ll_close_search = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        final ListView list_contacts = (ListView) dialog.findViewById(R.id.list_contacts);

        listCust = db.getCustomersWithPendingCustomer(this, false);
        if (listCust != null) {
            customerAdapterDialog = new CustomerAdapter(this, listCust, 24, this);
            list_contacts.setAdapter(customerAdapterDialog);
        }

        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = eTxtSearch.getText().toString().trim();
                if (listCust == null)
                    return;
                ArrayList<CustomerVendorResult> filtered = new ArrayList<>();
                for (CustomerVendorResult customer : listCust) {
                    if (text.length() == 0 || customer.getName().toLowerCase().contains(text.toLowerCase())
                            || (customer.getMobileNo() != null && customer.getMobileNo().contains(text)))
                        filtered.add(customer);
                }
                customerAdapterDialog = new CustomerAdapter(AddExpenseActivity.this, filtered, 24, AddExpenseActivity.this);
                list_contacts.setAdapter(customerAdapterDialog);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ll_close_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Called by CustomerAdapter with the picked customer.
     */
    public void setCustomerFromAdapter(int custID) {
        customerID = custID;
        txtCustomer.setText(db.getCustomerName(custID));
    }

    private void saveExpense() {
        if (setValidation())
            addExpenseAPICall();
    }

    private boolean setValidation() {
        if (!cd.isConnectingToInternet()) {
            toast(getString(R.string.no_internet));
            return false;
        }
        if (!UIUtils.compareDates(etStartDate.getText().toString(), etEndDate.getText().toString())) {
            toast("You can't select Start date after End date");
            return false;
        }
        if (spinHead.getSelectedItemPosition() <= 0) {
            toast("Please select expense head");
            spinHead.requestFocus();
            return false;
        }
        if (amount(etAmount) <= 0) {
            etAmount.setError("Please enter the amount");
            etAmount.requestFocus();
            return false;
        }
        return true;
    }

    private static double amount(EditText editText) {
        try {
            return Double.parseDouble(editText.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Sends the request as ExpenseJSON, to addExpense for a new one and to updateExpense (with its
     * expenseId) for a pending one; success closes the screen.
     */
    private void addExpenseAPICall() {
        try {
            JSONObject jobj = new JSONObject();
            if (expenseData != null)
                jobj.put("expenseId", expenseData.getExpenseId());
            jobj.put("companyID", session.getCompanyID());
            jobj.put("userID", session.getUserID());
            jobj.put("startDate", UIUtils.localToUTCReport(etStartDate.getText().toString()));
            jobj.put("endDate", UIUtils.localToUTCReport(etEndDate.getText().toString()));
            jobj.put("customerID", customerID);
            TravelSubHeadListData head = (TravelSubHeadListData) spinHead.getSelectedItem();
            jobj.put("expenseHeadID", head.getID());
            jobj.put("expenseHead", head.getSubHeadType());
            jobj.put("totalExpenseRequested", amount(etAmount));
            jobj.put("description", etDescription.getText().toString().trim());

            showProgressbar("Expense");
            Call<SuccessResult> call = expenseData == null
                    ? RetrofitClient.getCommonService(getApplicationContext()).addExpense("SalesPro", jobj.toString(),
                    session.getAdvanceSettings().getExpenseApproval(), session.getCompanyID(), session.getUserID(), session.getTokenID())
                    : RetrofitClient.getCommonService(getApplicationContext()).updateExpense("SalesPro", jobj.toString(),
                    session.getAdvanceSettings().getExpenseApproval(), session.getCompanyID(), session.getUserID(), session.getTokenID());
            RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
                @Override
                public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                    dismiss();
                    finishOnSuccess(response.body());
                }

                @Override
                public void onFailure(Call<SuccessResult> call, Throwable t) {
                    dismiss();
                    longToast("Connection Timeout, Please try again");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Success closes the screen, Invalid Token logs out, anything else shows the message.
     */
    private void finishOnSuccess(SuccessResult result) {
        try {
            toast(result.getMessage());
            if (result.getStatus().equalsIgnoreCase("Success"))
                finish();
            else if (result.getStatus().equalsIgnoreCase("Invalid Token"))
                session.logoutUser();
        } catch (Exception e) {
            e.printStackTrace();
            longToast("Something went wrong, Please try again");
        }
    }

    private void confirmApproval(final boolean isAccept) {
        if (!cd.isConnectingToInternet()) {
            toast(getString(R.string.no_internet));
            return;
        }
        if (isAccept && amount(etApprovedAmount) <= 0) {
            etApprovedAmount.setError("Please enter the approved amount");
            etApprovedAmount.requestFocus();
            return;
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(getString(R.string.app_name));
        alertDialog.setMessage(isAccept ? "Are you sure you want to accept this expense?" : "Are you sure you want to reject this expense?");
        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                expenseApproval(isAccept);
            }
        });
        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Sends the decision with the approved amount and the comment; the transaction ID names the
     * pending approval.
     */
    private void expenseApproval(boolean isAccept) {
        try {
            JSONObject jobj = new JSONObject();
            jobj.put("expenseId", expenseData.getExpenseId());
            jobj.put("companyID", session.getCompanyID());
            jobj.put("userID", session.getUserID());
            jobj.put("totalExpenseApproved", isAccept ? amount(etApprovedAmount) : 0);
            jobj.put("approverComments", etApproverComment.getText().toString().trim());

            showProgressbar("Expense Approval");
            RetrofitAPICommons.enqueue(RetrofitClient.getCommonService(getApplicationContext()).approveRejectExpense("SalesPro", jobj.toString(),
                    session.getAdvanceSettings().getExpenseApproval(), expenseData.getTransactionID(), isAccept,
                    session.getUserID(), session.getTokenID()), new Callback<SuccessResult>() {
                @Override
                public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                    dismiss();
                    finishOnSuccess(response.body());
                }

                @Override
                public void onFailure(Call<SuccessResult> call, Throwable t) {
                    dismiss();
                    longToast("Connection Timeout, Please try again");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void withdrawExpense() {
        showProgressbar("Withdraw Expense");
        RetrofitAPICommons.enqueue(RetrofitClient.getCommonService(getApplicationContext()).withdrawExpense(expenseData.getExpenseId(),
                "SalesPro", session.getUserID(), session.getTokenID()), new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                dismiss();
                finishOnSuccess(response.body());
            }

            @Override
            public void onFailure(Call<SuccessResult> call, Throwable t) {
                dismiss();
                longToast("Connection Timeout, Please try again");
            }
        });
    }

    /**
     * The withdraw item stays only for the requester's own pending request.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_expense, menu);
        if (forWhat != 2 || !isStatus("Pending"))
            menu.removeItem(R.id.action_withdraw);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_withdraw:
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setTitle(getString(R.string.app_name));
                alertDialog.setMessage("Are you sure you want to withdraw this expense?");
                alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        withdrawExpense();
                    }
                });
                alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
                return true;
            case R.id.action_home:
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);
                } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
                    startActivity("goto", "dashboard", HomeActivity.class);
                } else if (session.getRoleID() == 8) {
                    startActivity("goto", "salesplan", HomeActivity.class);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
