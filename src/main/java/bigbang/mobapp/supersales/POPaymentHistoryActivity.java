/*
 * Shows the payment history of one purchase order. On every resume it checks connectivity, shows a
 * blocking progress dialog and asks the server for the order named by the "ID" intent extra. The
 * Retrofit callback closes the dialog, fills the header views and the payment list from the
 * returned PODetail, and works out the remaining amount. That PODetail and remaining amount are
 * kept in fields so the add-payment menu action can pass them on to AddPOPaymentActivity. An
 * "Invalid Token" status logs the user out instead.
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
import android.widget.ListView;
import android.widget.TextView;

import bigbang.mobapp.supersales.adapter.POPaymentHistoryAdapter;
import bigbang.mobapp.supersales.results.PODetail;
import bigbang.mobapp.supersales.results.POPayment;
import bigbang.mobapp.supersales.results.POPaymentHistory;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.ConnectionDetector;
import bigbang.mobapp.supersales.utils.SessionManager;

import butterknife.BindView;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class POPaymentHistoryActivity extends BaseActivity{

    @BindView(R.id.txt_vendor_name)
    TextView txtVendorName;
    @BindView(R.id.txt_po_no)
    TextView txtPONo;
    @BindView(R.id.txt_total_payment)
    TextView txtTotalPayment;
    @BindView(R.id.txt_made_payment)
    TextView txtMadePayment;
    @BindView(R.id.txt_remain_payment)
    TextView txtRemainPayment;
    @BindView(R.id.list_of_payment)
    ListView list;

    /**
     * Created anew on each online resume and dismissed by either callback or by the catch block;
     * each of those places checks for null before dismissing.
     */
    private ProgressDialog pDialog;
    /**
     * Set only by a successful response, then read by the add-payment menu action for the order's
     * ID, vendor and amounts.
     */
    private PODetail poDetail;
    /**
     * Net amount minus the amount already paid; it is set together with poDetail.
     */
    private Double remPayment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_po_payment_history);

        setActionBarDetail("Payment History");
    }
    /**
     * Loading happens here rather than in onCreate, so the history is fetched again each time the
     * screen comes back to the foreground, for example after AddPOPaymentActivity finishes.
     */
    @Override
    protected void onResume() {
        super.onResume();

        ConnectionDetector connectionDetector = new ConnectionDetector(this);
        if (connectionDetector.isConnectingToInternet()) {
            pDialog = new ProgressDialog(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            pDialog.setTitle("SuperSales");
            pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
            pDialog.setIndeterminate(false);
            // Not cancelable, so the user waits until a callback or the catch block dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
            getPaymentHistory();
        } else {
            // Offline: no request is made, the views keep their previous content, and the OK
            // button only closes the dialog.
            new AlertDialog.Builder(this)
                    .setTitle("No Internet Connection")
                    .setMessage("You don't have internet connection.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show();
        }
    }
    /**
     * Builds a JSON body from the session's company ID and the order ID from the intent (0 when
     * the extra is absent). It sends the body with the user ID and token through
     * RetrofitAPICommons.enqueue, so the result arrives asynchronously in one of the two
     * callbacks.
     */
    private void getPaymentHistory() {
        try {
            // Assigns the inherited session field, which the menu handler also reads for the role
            // ID.
            session = new SessionManager(POPaymentHistoryActivity.this);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("CompanyID", session.getCompanyID());
            jsonObject.put("ID", getIntent().getIntExtra("ID", 0));
            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext())
                    .getPOPaymentHistory(jsonObject.toString(), session.getUserID(), session.getTokenID()),
                    new Callback<POPaymentHistory>() {
                        @Override
                        public void onResponse(Call<POPaymentHistory> call, Response<POPaymentHistory> response) {
                            // The dialog is dismissed first, so it closes whatever status the
                            // server reports.
                            if (pDialog != null && pDialog.isShowing())
                                pDialog.dismiss();
                            POPaymentHistory poPaymentHistory = response.body();
                            // Status is compared ignoring case; any status other than Success or
                            // Invalid Token leaves the screen unchanged and shows no message.
                            if(poPaymentHistory.getStatus().equalsIgnoreCase("Success")){
                                poDetail = poPaymentHistory.getPoDetail();
                                Log.d("","");
                                txtPONo.setText(Html.fromHtml("<b>PO No:</b> "+poDetail.getID()));
                                txtVendorName.setText(Html.fromHtml("<b>Vendor:</b> "+poDetail.getVendorName()));
                                txtTotalPayment.setText(Html.fromHtml("<b>Total Payment:</b> "+poDetail.getNetAmount()));
                                txtMadePayment.setText(Html.fromHtml("<b>Payment Made:</b> "+poDetail.getPaymentMadeAmount()));
                                // Computed on the device, not read from the response: a net amount
                                // of 1000.0 with 250.0 paid gives 750.0, which is shown here and
                                // later sent as "RemainAmount".
                                remPayment = poDetail.getNetAmount() - poDetail.getPaymentMadeAmount();
                                txtRemainPayment.setText(Html.fromHtml("<b>Remaining Payment:</b> "+String.valueOf(remPayment)));

                                ArrayList<POPayment> poPayments = poDetail.getPaymentList();
                                // A null list leaves any adapter from an earlier load in place; an
                                // empty list installs an adapter with no rows.
                                if(poPayments != null) {
                                    POPaymentHistoryAdapter adapter = new POPaymentHistoryAdapter(POPaymentHistoryActivity.this, poPayments);
                                    list.setAdapter(adapter);
                                }
                            }else if(poPaymentHistory.getStatus().equalsIgnoreCase("Invalid Token")){
                                session.logoutUser();
                            }
                        }

                        // Network or conversion failure: the dialog closes and a retry toast
                        // appears, while the views keep any earlier data.
                        @Override
                        public void onFailure(Call<POPaymentHistory> call, Throwable t) {
                            if (pDialog != null && pDialog.isShowing())
                                pDialog.dismiss();
                            longToast("Connection Timeout, Please try again");
                            t.printStackTrace();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_payment, menu);

        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // Copies the loaded order details and remPayment into extras for the payment form;
            // this needs poDetail to have been set by a successful response.
            case R.id.action_add_payment:
                if (poDetail == null)
                    return true;
                Intent intent = new Intent(POPaymentHistoryActivity.this, AddPOPaymentActivity.class);
                intent.putExtra("ID",poDetail.getID());
                intent.putExtra("VendorID",poDetail.getVendorID());
                intent.putExtra("NetAmount",poDetail.getNetAmount());
                intent.putExtra("PaidAmount",poDetail.getPaymentMadeAmount());
                intent.putExtra("RemainAmount",remPayment);
                startActivity(intent);
                return true;
            case R.id.action_home:
                // Home opens HomeActivity with a "goto" extra chosen by role ID: 9 gives report, 5
                // to 7 give dashboard, and 8 gives salesplan. Any other role ID starts nothing but
                // still consumes the click.
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);
                } else if(session.getRoleID()==5||session.getRoleID()==6||session.getRoleID()==7){
                    startActivity("goto", "dashboard", HomeActivity.class);
                }else if(session.getRoleID()==8){
                    startActivity("goto", "salesplan", HomeActivity.class);
                }
                return true;
            // The action bar's up button closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
