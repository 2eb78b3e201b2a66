/*
 * Shows one invoice for collection follow-up: the invoice number, customer name, total, received
 * and remaining amounts in the company currency, the customer's contact rows, and a list of past
 * payments. The invoice arrives as a serializable intent extra. onCreate starts a setDetails task,
 * which shows a progress dialog that cannot be cancelled. From its background method the task
 * posts all view filling to the UI thread, then dismisses the dialog in onPostExecute. The options
 * menu closes the screen or moves to a home section chosen by the session's role ID.
 */
package bigbang.mobapp.supersales;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import bigbang.mobapp.supersales.adapter.PaymentHistoryAdapter;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.InvoiceDetail;
import bigbang.mobapp.supersales.results.InvoicePayment;
import bigbang.mobapp.supersales.results.rest.AsyncAPICommons;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;

import java.util.ArrayList;

import org.json.JSONObject;

public class CollectionFollowupDetailActivity extends BaseActivity {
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

    @BindView(R.id.txt_mobile)
    TextView txtMobile;
    @BindView(R.id.txt_landline_no)
    TextView txtLandLineNo;
    @BindView(R.id.txt_email)
    TextView txtEmail;
    @BindView(R.id.txt_address)
    TextView txtAddress;

    @BindView(R.id.linear_mobile)
    LinearLayout linear_mobile;
    @BindView(R.id.linear_landline)
    LinearLayout linear_landline;
    @BindView(R.id.linear_email)
    LinearLayout linear_email;
    @BindView(R.id.linear_address)
    LinearLayout linear_address;

    private ProgressDialog pDialog;
    private InvoiceDetail invoiceDetail;
    /**
     * Net amount minus received amount; set only inside the runnable that fills the views.
     */
    private Double remPayment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_followup_detail);

        setActionBarDetail("Collection Followup Detail");
        // If the extra is missing, invoiceDetail is null. The first use inside the runnable then
        // throws, the catch prints the error, and the views keep their layout defaults.
        invoiceDetail = (InvoiceDetail) getIntent().getSerializableExtra("FollowupDetail");
        new setDetails().execute();

    }

    /**
     * Despite running as a task, it does no background work: its only job is to frame the UI
     * filling with the progress dialog.
     */
    public class setDetails extends AsyncAPICommons {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(CollectionFollowupDetailActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            pDialog.setTitle("SuperSales");
            pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
            pDialog.setIndeterminate(false);
            // Not cancellable, so the dialog stays until onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Views may only be changed on the UI thread, so everything is posted there. This call
            // returns at once, and the runnable sits in the main queue ahead of onPostExecute's
            // dismissal.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Company details are stored in the session as a JSON string. A missing
                        // "currCode" shows as an empty code.
                        JSONObject jsObj1 = new JSONObject(session.getCompanyDetail());
                        String currCode = jsObj1.optString("currCode");
                        // The invoice number is the prefix followed directly by the postfix, with
                        // no separator: for example "INV" and "104" show as "INV104".
                        txtInvoiceNo.setText(Html.fromHtml(invoiceDetail.getSeriesPrefix() + invoiceDetail.getSeriesPostfix()));
                        txtCustName.setText(Html.fromHtml("" + invoiceDetail.getCustomerName()));
                        // Only the total is bold; all three amounts share the "#0.00" pattern and
                        // the same currency code.
                        txtTotalPayment.setText(Html.fromHtml("<b>" + currCode + " " + UIUtils.customDecimalConverter("#0.00", invoiceDetail.getNetAmount().doubleValue()) + "</b>"));
                        double recvdAmt = invoiceDetail.getPaymentRecvdAmt() != null ? invoiceDetail.getPaymentRecvdAmt().doubleValue() : 0;
                        txtMadePayment.setText(Html.fromHtml(currCode + " " + UIUtils.customDecimalConverter("#0.00", recvdAmt)));
                        // Example: net 1000.0 and received 400.0 give 600.0. A received amount
                        // that is not set yet counts as zero.
                        remPayment = invoiceDetail.getNetAmount() - recvdAmt;
                        txtRemainPayment.setText(Html.fromHtml(currCode + " " + UIUtils.customDecimalConverter("#0.00", remPayment.doubleValue())));
                        CustomerVendorResult poj = invoiceDetail.getCustomer();
                        // With no customer object, all four contact rows stay visible showing
                        // whatever text the layout gives them.
                        if (poj != null) {
                            // Each contact row is hidden when its value is null or empty;
                            // otherwise it shows the value.
                            if (poj.getMobileNo() != null && poj.getMobileNo().length() > 0) {
                                txtMobile.setText(Html.fromHtml("" + poj.getMobileNo()));
                            } else {
                                linear_mobile.setVisibility(View.GONE);
                            }

                            if (poj.getLandlineNo() != null && poj.getLandlineNo().length() > 0) {
                                txtLandLineNo.setText(Html.fromHtml("" + poj.getLandlineNo()));
                            } else {
                                linear_landline.setVisibility(View.GONE);
                            }

                            if (poj.getEmailID() != null && poj.getEmailID().length() > 0) {
                                txtEmail.setText(Html.fromHtml("" + poj.getEmailID()));
                            } else {
                                linear_email.setVisibility(View.GONE);
                            }

                            if (poj.getAddressList() != null && poj.getAddressList().size() > 0) {
                                ArrayList<AddressData> addressList = poj.getAddressList();
                                String displayAddress = "";
                                // Always true after the check above. Only the first address is
                                // shown, built as "line1, line2, city - pin, state, country.", and
                                // any null part appears as the text "null".
                                if (addressList.size() > 0) {
                                    String addressLine1 = addressList.get(0).getAddressLine1();
                                    String addressLine2 = addressList.get(0).getAddressLine2();
                                    String city = addressList.get(0).getCity();
                                    String pinCode = addressList.get(0).getPincode();
                                    String state = addressList.get(0).getState();
                                    String country = addressList.get(0).getCountry();
                                    displayAddress = displayAddress + addressLine1 + ", " + addressLine2 + ", " + city + " - " + pinCode + ", " + state + ", " + country + ".";
                                }
                                txtAddress.setText(Html.fromHtml(displayAddress));
                            } else {
                                linear_address.setVisibility(View.GONE);
                            }
                        }

                        // A null history leaves the list without an adapter; an empty one gets an
                        // adapter with no rows.
                        ArrayList<InvoicePayment> poj1 = invoiceDetail.getPaymentHistory();
                        if (poj1 != null) {
                            PaymentHistoryAdapter adapter = new PaymentHistoryAdapter(CollectionFollowupDetailActivity.this, poj1);
                            list.setAdapter(adapter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The result is not used; onPostExecute only closes the dialog.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Checked so the dialog is not dismissed if it was never shown.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }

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
            case android.R.id.home:
                finish();
                break;
            case R.id.action_home:
                // Role 9 goes to "report", roles 5, 6 and 7 to "dashboard", and role 8 to
                // "salesplan". Any other role does nothing, yet the item still counts as handled.
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);
                } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
                    startActivity("goto", "dashboard", HomeActivity.class);
                } else if (session.getRoleID() == 8) {
                    startActivity("goto", "salesplan", HomeActivity.class);
                }
                break;

            default:
                // Items not matched above go to the default handling.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
