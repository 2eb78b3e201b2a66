/*
 * Records a payment made against a purchase order. POPaymentHistoryActivity passes the order
 * ("ID", "VendorID") and its amounts ("NetAmount", "PaidAmount", "RemainAmount"); the user picks a
 * payment mode, enters a reference (not needed for cash), an amount up to what remains and a date
 * not in the future. Saving posts the order's new paid total and the payment entry through
 * makePOPayment; the history screen refetches when it resumes.
 */
package bigbang.mobapp.supersales;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import bigbang.mobapp.supersales.results.AddPayment;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddPOPaymentActivity extends BaseActivity {

    @BindView(R.id.txt_po_no)
    TextView txtPONo;
    @BindView(R.id.txt_total_payment)
    TextView txtTotalPayment;
    @BindView(R.id.txt_made_payment)
    TextView txtMadePayment;
    @BindView(R.id.txt_remain_payment)
    TextView txtRemainPayment;
    @BindView(R.id.spin_payment_mode)
    Spinner spinPaymentMode;
    @BindView(R.id.etxt_refer_no)
    EditText eTxtReferNo;
    @BindView(R.id.etxt_amount)
    EditText eTxtAmount;
    @BindView(R.id.etxt_payment_date)
    EditText eTxtPaymentDate;
    @BindView(R.id.imgbtn_payment_calender)
    ImageButton imgBtnPaymentDate;

    private int poID, vendorID;
    private double netAmount, paidAmount, remainAmount;
    private SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_po_payment);
        setActionBarDetail(getString(R.string.cat_add_payment));

        poID = getIntent().getIntExtra("ID", 0);
        vendorID = getIntent().getIntExtra("VendorID", 0);
        netAmount = getIntent().getDoubleExtra("NetAmount", 0);
        paidAmount = getIntent().getDoubleExtra("PaidAmount", 0);
        remainAmount = getIntent().getDoubleExtra("RemainAmount", 0);

        txtPONo.setText(Html.fromHtml("<b>" + getString(R.string.cat_purchase_order_no) + "</b> " + poID
                + "<br/>" + db.getVendorName(vendorID)));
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

    @OnClick(R.id.btn_payment_save)
    public void savePayment() {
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
     * The first JSON carries the order with its new paid total; the second is the payment entry in
     * the form the history lists it. The screen closes on a Success status.
     */
    private void makePayment() {
        try {
            double amount = Double.parseDouble(getText(eTxtAmount));
            JSONObject objOrder = new JSONObject();
            objOrder.put("ID", poID);
            objOrder.put("VendorID", vendorID);
            objOrder.put("CompanyID", session.getCompanyID());
            objOrder.put("CreatedBy", session.getUserID());
            objOrder.put("NetAmount", netAmount);
            objOrder.put("PaymentMadeAmount", paidAmount + amount);

            JSONObject objPayment = new JSONObject();
            objPayment.put("PurchaeOrderID", poID);
            objPayment.put("PaymentModeID", getPaymentModeID());
            objPayment.put("RefrenceNo", getText(eTxtReferNo));
            objPayment.put("Amount", amount);
            objPayment.put("PaymentDate", UIUtils.localToUTC(getText(eTxtPaymentDate) + " 10:00 AM"));
            objPayment.put("CreatedBy", session.getUserID());

            showProgressbar(getString(R.string.cat_add_payment));
            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).makePOPayment(objOrder.toString(),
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
