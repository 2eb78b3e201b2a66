/*
 * Records a payment received against an invoice. InvoicePaymentHistoryActivity passes the invoice
 * ("ID", "CustomerID", "custmor name", "SeriesPrefix", "SeriesPostfix") and its amounts
 * ("NetAmount", "PaidAmount", "RemainAmount"); the user picks a payment mode, enters a reference
 * (not needed for cash), an amount up to what remains and a date not in the future. Saving posts
 * the invoice's new received total and the payment entry through makePayment; the history screen
 * refetches when it resumes.
 */
package bigbang.mobapp.supersales;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import bigbang.mobapp.supersales.results.AddPayment;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddInvoicePaymentActivity extends BaseActivity {

    private TextView txtInvoiceNo, txtCustName, txtTotalPayment, txtMadePayment, txtRemainPayment;
    private Spinner spinPaymentMode;
    private EditText eTxtReferNo, eTxtAmount, eTxtPaymentDate;
    private ImageButton imgBtnPaymentDate;

    private int invoiceID, customerID;
    private double netAmount, paidAmount, remainAmount;
    private SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_invoice_payment);
        setActionBarDetail(getString(R.string.cat_add_payment));

        txtInvoiceNo = (TextView) findViewById(R.id.txt_invoice_no);
        txtCustName = (TextView) findViewById(R.id.txt_payment_cust_name);
        txtTotalPayment = (TextView) findViewById(R.id.txt_total_payment);
        txtMadePayment = (TextView) findViewById(R.id.txt_made_payment);
        txtRemainPayment = (TextView) findViewById(R.id.txt_remain_payment);
        spinPaymentMode = (Spinner) findViewById(R.id.spin_payment_mode);
        eTxtReferNo = (EditText) findViewById(R.id.etxt_refer_no);
        eTxtAmount = (EditText) findViewById(R.id.etxt_amount);
        eTxtPaymentDate = (EditText) findViewById(R.id.etxt_payment_date);
        imgBtnPaymentDate = (ImageButton) findViewById(R.id.imgbtn_payment_calender);

        invoiceID = getIntent().getIntExtra("ID", 0);
        customerID = getIntent().getIntExtra("CustomerID", 0);
        netAmount = getIntent().getDoubleExtra("NetAmount", 0);
        paidAmount = getIntent().getDoubleExtra("PaidAmount", 0);
        remainAmount = getIntent().getDoubleExtra("RemainAmount", 0);

        // The invoice number is the series prefix and postfix joined, as the history screen shows it.
        txtInvoiceNo.setText(Html.fromHtml("<b>" + getString(R.string.cat_invoice_no) + "</b> "
                + getIntent().getStringExtra("SeriesPrefix") + getIntent().getIntExtra("SeriesPostfix", 0)));
        txtCustName.setText(Html.fromHtml("<b>" + getIntent().getStringExtra("custmor name") + "</b>"));
        txtTotalPayment.setText(getString(R.string.cat_total_amount_label, UIUtils.customDecimalConverter("#0.00", netAmount)));
        txtMadePayment.setText(getString(R.string.cat_paid_amount_label, UIUtils.customDecimalConverter("#0.00", paidAmount)));
        txtRemainPayment.setText(getString(R.string.cat_remaining_amount_label, UIUtils.customDecimalConverter("#0.00", remainAmount)));

        ArrayAdapter<String> modeAdapter = new ArrayAdapter<>(this, R.layout.custom_dropdown_text, android.R.id.text1,
                getResources().getStringArray(R.array.cat_payment_mode_array));
        modeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinPaymentMode.setAdapter(modeAdapter);

        eTxtAmount.setText(UIUtils.customDecimalConverter("#0.00", remainAmount));
        eTxtPaymentDate.setText(dateFormatter.format(Calendar.getInstance().getTime()));
        // The date is picked, not typed.
        eTxtPaymentDate.setFocusable(false);
        eTxtPaymentDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        imgBtnPaymentDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        ((Button) findViewById(R.id.btn_payment_save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePayment();
            }
        });
    }

    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                picked.set(year, month, dayOfMonth);
                String date = dateFormatter.format(picked.getTime());
                if (UIUtils.compareCurrentDate(date)) {
                    eTxtPaymentDate.setText(date);
                } else {
                    toast(getString(R.string.cat_payment_date_not_future));
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void savePayment() {
        if (setValidation()) {
            hideKeyboard();
            makePayment();
        }
    }

    /**
     * Mode 2 is cash, the only mode without a reference number. The amount must be above 0 and
     * not above what remains.
     */
    private boolean setValidation() {
        if (!cd.isConnectingToInternet()) {
            toast(getString(R.string.no_internet));
            return false;
        }
        if (getPaymentModeID() != 2 && getText(eTxtReferNo).length() == 0) {
            eTxtReferNo.setError(getString(R.string.cat_enter_reference_no));
            eTxtReferNo.requestFocus();
            return false;
        }
        double amount;
        try {
            amount = Double.parseDouble(getText(eTxtAmount));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            eTxtAmount.setError(getString(R.string.cat_enter_valid_amount));
            eTxtAmount.requestFocus();
            return false;
        }
        if (amount > Math.round(remainAmount * 100) / 100.0) {
            eTxtAmount.setError(getString(R.string.cat_amount_more_than_remaining));
            eTxtAmount.requestFocus();
            return false;
        }
        if (getText(eTxtPaymentDate).length() == 0) {
            toast(getString(R.string.enter_valid_date));
            return false;
        }
        return true;
    }

    /**
     * Position 0 to 3 of the mode list are the IDs 1 to 4: cheque, cash, draft, NEFT.
     */
    private int getPaymentModeID() {
        return spinPaymentMode.getSelectedItemPosition() + 1;
    }

    /**
     * The first JSON carries the invoice with its new received total; the second is the payment
     * entry in the form the history lists it. The screen closes on a Success status.
     */
    private void makePayment() {
        try {
            double amount = Double.parseDouble(getText(eTxtAmount));
            JSONObject objInvoice = new JSONObject();
            objInvoice.put("ID", invoiceID);
            objInvoice.put("CustomerID", customerID);
            objInvoice.put("CompanyID", session.getCompanyID());
            objInvoice.put("CreatedBy", session.getUserID());
            objInvoice.put("NetAmount", netAmount);
            objInvoice.put("PaymentRecvdAmt", paidAmount + amount);

            JSONObject objPayment = new JSONObject();
            objPayment.put("InvoiceID", invoiceID);
            objPayment.put("PayModeID", getPaymentModeID());
            objPayment.put("ReferNo", getText(eTxtReferNo));
            objPayment.put("Amount", amount);
            objPayment.put("Date", UIUtils.localToUTC(getText(eTxtPaymentDate) + " 10:00 AM"));
            objPayment.put("CreatedBy", session.getUserID());

            showProgressbar(getString(R.string.cat_add_payment));
            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).makePayment(objInvoice.toString(),
                    objPayment.toString(), session.getUserID(), session.getTokenID()), new Callback<AddPayment>() {
                @Override
                public void onResponse(Call<AddPayment> call, Response<AddPayment> response) {
                    dismiss();
                    AddPayment result = response.body();
                    if (result == null)
                        return;
                    toast(result.getMessage());
                    if (result.getStatus().equalsIgnoreCase("Success")) {
                        finish();
                    } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    }
                }

                @Override
                public void onFailure(Call<AddPayment> call, Throwable t) {
                    dismiss();
                    longToast(getString(R.string.connection_timeout));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
