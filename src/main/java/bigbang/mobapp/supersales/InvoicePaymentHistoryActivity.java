/*
 * Shows one invoice's payment totals and its list of past payments, and opens
 * AddInvoicePaymentActivity to record a new payment. Each time the screen resumes, onResume shows
 * a progress dialog and calls getPaymentHistory. That method's callback fills the header fields,
 * works out the remaining amount and binds the payment list. The invoiceDetail and remPayment
 * fields carry that result to the Add Payment link and the menu handler, so those can launch the
 * payment screen only after a successful load. If the device is offline at resume, an alert
 * appears whose only button closes the screen.
 */
package bigbang.mobapp.supersales;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import bigbang.mobapp.supersales.adapter.PaymentHistoryAdapter;
import bigbang.mobapp.supersales.results.InvoiceDetail;
import bigbang.mobapp.supersales.results.InvoicePayment;
import bigbang.mobapp.supersales.results.InvoicePaymentHistory;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The view fields below are filled by InvoicePaymentHistoryActivity_ViewBinding, which looks up
 * each id in the inflated layout, so every id must exist there.
 */
public class InvoicePaymentHistoryActivity extends BaseActivity {
    @BindView(R.id.txt_cust_name)
    TextView txtCustName;
    @BindView(R.id.txt_invoice_no)
    TextView txtInvoiceNo;
    @BindView(R.id.txt_total_payment)
    TextView txtTotalPayment;
    @BindView(R.id.txt_made_payment)
    TextView txtMadePayment;
    @BindView(R.id.txt_remain_payment)
    TextView txtRemainPayment;
    @BindView(R.id.list_of_payment)
    ListView list;
    @BindView(R.id.txt_total_payment_h)
    TextView getTxtTotalPaymentText;
    @BindView(R.id.txt_add_received)
    TextView txt_add_payment;
    /**
     * Non-null after the first resume; onResume checks whether it is still showing so that a
     * second request is not started while one is pending.
     */
    private ProgressDialog pDialog;
    @BindView(R.id.txt_no_cust)
    TextView txtNoCust;
    @BindView(R.id.ll_customer)
    LinearLayout llCustomer;
    /**
     * First invoice of the latest successful response; null until then and replaced on every
     * reload.
     */
    private InvoiceDetail invoiceDetail;
    /**
     * Net amount minus amount received, set only by a successful response. It stays null before
     * that, so both add-payment checks treat a screen that has not loaded yet like a fully paid
     * invoice and show the already-received message.
     */
    private Double remPayment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_payment_history);
        setActionBarDetail("Payment History");

        // Underlining makes the plain TextView read as a link.
        txt_add_payment.setText(Html.fromHtml("<u>Add Payment</u>"));
        getTxtTotalPaymentText.setText(Html.fromHtml("<b>Total Amount</b>"));

        // Launching needs a connection and a positive outstanding balance. The extras pass the
        // invoice's ids, series parts and amounts so the next screen starts with these values.
        txt_add_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!cd.isConnectingToInternet()) {
                    toast("Please check your network connectivity.");
                } else if (remPayment != null && remPayment > 0) {
                    Intent intent = new Intent(InvoicePaymentHistoryActivity.this, AddInvoicePaymentActivity.class);
                    intent.putExtra("ID", invoiceDetail.getID());
                    intent.putExtra("CustomerID", invoiceDetail.getCustomerID());
                    intent.putExtra("custmor name", invoiceDetail.getCustomerName());
                    intent.putExtra("NetAmount", invoiceDetail.getNetAmount());
                    intent.putExtra("PaidAmount", invoiceDetail.getPaymentRecvdAmt());
                    intent.putExtra("SeriesPrefix", invoiceDetail.getSeriesPrefix());
                    intent.putExtra("SeriesPostfix", invoiceDetail.getSeriesPostfix());
                    // Passed as the Double computed from the last successful response.
                    intent.putExtra("RemainAmount", remPayment);
                    startActivity(intent);
                } else {
                    toast("Payment already received.");
                }
            }
        });
    }

    /**
     * Runs on every resume, including the return from the add-payment screen, so the totals and
     * history include a payment just recorded.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // A dialog that is still showing means a request is in flight, so nothing is done;
        // otherwise both branches follow the same steps.
        if (pDialog != null) {
            if (!pDialog.isShowing()) {
                if (cd.isConnectingToInternet()) {
                    pDialog = new ProgressDialog(InvoicePaymentHistoryActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                    pDialog.setTitle("SuperSales");
                    pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
                    pDialog.setIndeterminate(false);
                    // Not cancelable, so the user waits until the callback dismisses it.
                    pDialog.setCancelable(false);
                    pDialog.show();
                    getPaymentHistory();
                } else {
                    // When offline, the alert's only button closes the screen, because nothing can
                    // be shown without the server data.
                    new AlertDialog.Builder(this)
                            .setTitle("No Internet Connection")
                            .setMessage("You don't have internet connection.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).show();
                }
            }
        } else {
            if (cd.isConnectingToInternet()) {
                pDialog = new ProgressDialog(InvoicePaymentHistoryActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                pDialog.setTitle("SuperSales");
                pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
                pDialog.show();
                getPaymentHistory();
            } else {
                new AlertDialog.Builder(this)
                        .setTitle("No Internet Connection")
                        .setMessage("You don't have internet connection.")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).show();
            }
        }
    }

    /**
     * Builds a JSON body with the company, the current user and the invoice ID from the launching
     * intent (0 if absent), then sends it with the user and token. The result is handled
     * asynchronously in the callback. Any exception while building or enqueuing is caught and only
     * dismisses the dialog.
     */
    private void getPaymentHistory() {
        try {
            // A fresh session is read here so the company, user and token values are current for
            // this request.
            session = new SessionManager(this);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("CompanyID", session.getCompanyID());
            jsonObject.put("CreatedBy", session.getUserID());
            jsonObject.put("ID", getIntent().getIntExtra("ID", 0));

            Call<InvoicePaymentHistory> call = RetrofitClient.getSalesPro(getApplicationContext()).getPaymentHistory(jsonObject.toString(), session.getUserID(), session.getTokenID());
            RetrofitAPICommons.enqueue(call, new Callback<InvoicePaymentHistory>() {
                @Override
                public void onResponse(Call<InvoicePaymentHistory> call, Response<InvoicePaymentHistory> response) {
                    // The dialog is dismissed first, ahead of every status branch, so it never
                    // stays up whatever the server answered.
                    if (pDialog != null) {
                        if (pDialog.isShowing())
                            pDialog.dismiss();
                    }

                    InvoicePaymentHistory alarmlist = response.body();
                    if (alarmlist == null) {
                        return;
                    }
                    if (alarmlist.getStatus().equalsIgnoreCase("Success")) {
                        // Only the first entry of the invoice list is used; an empty or null list
                        // leaves the screen and remPayment unchanged.
                        if (alarmlist.getInvoiceDetail() != null && alarmlist.getInvoiceDetail().size() > 0) {
                            invoiceDetail = alarmlist.getInvoiceDetail().get(0);

                            if (invoiceDetail != null) {
                                // The invoice number is the prefix and postfix joined with no
                                // separator; for example, prefix INV- and postfix 42 give INV-42.
                                txtInvoiceNo.setText(invoiceDetail.getSeriesPrefix() + invoiceDetail.getSeriesPostfix());
                                // When custom tagging is 3, the name is shown only if the local
                                // database reports the customer as mapped. Otherwise the customer
                                // row is hidden and a not-mapped notice takes its place.
                                if (setting.getCustomTagging() == 3) {
                                    if (db.isCustomerMapped(invoiceDetail.getCustomerID())) {
                                        txtCustName.setText("" + invoiceDetail.getCustomerName());
                                    } else {
                                        llCustomer.setVisibility(View.GONE);
                                        txtNoCust.setVisibility(View.VISIBLE);
                                        txtNoCust.setText("Customer Not Mapped");
                                    }
                                } else {
                                    txtCustName.setText("" + invoiceDetail.getCustomerName());
                                }

                                // The currency code comes from the session's company detail JSON,
                                // followed by a space. If that JSON cannot be parsed or lacks
                                // currCode, INR is used instead.
                                String currencyCode = "";
                                try {
                                    JSONObject json = new JSONObject(session.getCompanyDetail());
                                    currencyCode = json.getString("currCode") + " ";
                                } catch (JSONException e) {
                                    Log.e("AddInvoicePayment", "onCreate: " + e.getMessage(), e.getCause());
                                    currencyCode = "INR ";
                                }

                                txtTotalPayment.setText(Html.fromHtml("<b>" + currencyCode + UIUtils.customDecimalConverter("#0.00", invoiceDetail.getNetAmount()) + "</b>"));
                                txtMadePayment.setText(currencyCode + UIUtils.customDecimalConverter("#0.00", invoiceDetail.getPaymentRecvdAmt()));
                                // Example: net 1000.00 and received 250.50 give 749.50, which
                                // allows Add Payment. Received 1000.00 gives 0, which blocks it
                                // with the already-received toast.
                                remPayment = ((invoiceDetail.getNetAmount()) - (invoiceDetail.getPaymentRecvdAmt()));
                                txtRemainPayment.setText(currencyCode + UIUtils.customDecimalConverter("#0.00", remPayment));
                                // Copies the server's payment status for this invoice into the
                                // local database.
                                db.updateInvoicePaymentStatus(invoiceDetail.getID(), invoiceDetail.getPaymentStatusID());
                                ArrayList<InvoicePayment> paymentHistoryArrayList = invoiceDetail.getPaymentHistory();
                                // A null history leaves the list with whatever adapter it already
                                // had.
                                if (paymentHistoryArrayList != null) {
                                    PaymentHistoryAdapter paymentHistoryAdapter = new PaymentHistoryAdapter(InvoicePaymentHistoryActivity.this, paymentHistoryArrayList);
                                    list.setAdapter(paymentHistoryAdapter);
                                }
                            }
                        }
                    } else if (alarmlist.getStatus().equalsIgnoreCase("Invalid Token")) {
                        // A rejected token ends the session; any other non-success status is
                        // ignored without a message.
                        session.logoutUser();
                    }
                }

                // On network or conversion failure, the dialog is closed and the user is asked to
                // retry; the screen keeps its previous values.
                @Override
                public void onFailure(Call<InvoicePaymentHistory> call, Throwable t) {
                    t.printStackTrace();
                    if (pDialog != null) {
                        if (pDialog.isShowing())
                            pDialog.dismiss();
                    }
                    longToast("Connection Timeout, Please try again");
                }
            });
        } catch (final Exception e) {
            // Reached if the request body cannot be built or enqueuing throws; no message is shown
            // and only the dialog is closed.
            e.printStackTrace();
            if (pDialog != null) {
                if (pDialog.isShowing())
                    pDialog.dismiss();
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_payment, menu);
        // The add-payment item of the shared payment menu is removed on this screen, which leaves
        // the underlined link as the way in.
        menu.removeItem(R.id.action_add_payment);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add_payment:
                if (!cd.isConnectingToInternet()) {
                    toast("Please check your network connectivity.");
                } else if (remPayment != null && remPayment > 0) {
                    Intent intent = new Intent(this, AddInvoicePaymentActivity.class);
                    intent.putExtra("ID", invoiceDetail.getID());
                    intent.putExtra("CustomerID", invoiceDetail.getCustomerID());
                    intent.putExtra("custmor name", invoiceDetail.getCustomerName());
                    intent.putExtra("NetAmount", invoiceDetail.getNetAmount());
                    intent.putExtra("PaidAmount", invoiceDetail.getPaymentRecvdAmt());
                    intent.putExtra("SeriesPrefix", invoiceDetail.getSeriesPrefix());
                    intent.putExtra("SeriesPostfix", invoiceDetail.getSeriesPostfix());
                    intent.putExtra("RemainAmount", remPayment);
                    startActivity(intent);
                } else {
                    toast("Payment already received.");
                }
                return true;
            // The action bar up arrow closes this screen.
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_home:
                // The home destination depends on role: 9 goes to the report page, 5, 6 and 7 to
                // the dashboard, and 8 to the sales plan. Any other role does nothing, but the
                // item is still reported as handled.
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
