/*
 * Shows the not yet fully received lines of a sales order passed in the intent, and sends the
 * dispatch quantities the user enters to the server. onCreate inflates one row for each product
 * whose received quantity differs from its ordered quantity, prefills it with the remaining
 * amount, and appends the product to disProduct in the same order as the rows. The save click
 * checks connectivity, then checkValidation, then addDispatchItem. The last two walk the rows by
 * index and rely on row i matching disProduct entry i. The server's reply either closes the
 * screen, logs the user out on an invalid token, or just shows its message.
 */
package bigbang.mobapp.supersales;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import bigbang.mobapp.supersales.results.ProposalProduct;
import bigbang.mobapp.supersales.results.SalesOrder;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddDispatchActivity extends BaseActivity {

    /**
     * Order received through the "value" extra; it stays null when the extra is absent, and then
     * no rows are built.
     */
    private SalesOrder so;
    /**
     * Products that got a row, in row order; index i here matches child i of llProduct.
     */
    private ArrayList<ProposalProduct> disProduct = new ArrayList<>();

    @BindView(R.id.ll_product) LinearLayout llProduct;
    @BindView(R.id.tv_so) TextView tvSoNum;
    @BindView(R.id.txt_so_no_h) TextView txt_so_no_h;

    /**
     * Rejects a whole inserted chunk if any of its characters is a surrogate or of type
     * OTHER_SYMBOL: returning an empty string drops the chunk, returning null keeps it unchanged.
     */
    InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            int type;
            for (int i = start; i < end; i++) {
                type = Character.getType(source.charAt(i));
                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                    return "";
                }
            }
            return null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_dispatch);
        setActionBarDetail(getString(R.string.title_activity_add_dispatch));
        final LayoutInflater inflater = LayoutInflater.from(this);
        hideKeyboard();

        Bundle extra = getIntent().getExtras();
        // Without the extra, the screen stays empty and holds no rows.
        if (extra != null && extra.containsKey("value")) {
            so = (SalesOrder) extra.getSerializable("value");
            txt_so_no_h.setText(Html.fromHtml("<b>Sales Order No</b>"));
            tvSoNum.setText(Html.fromHtml("<b>" + so.getSeriesPrefix() + so.getSeriesPostfix() + "</b>"));
            List<ProposalProduct> temp = so.getResult();
            for (int i = 0; i < temp.size(); i++) {
                ProposalProduct proposalProduct = temp.get(i);
                // Compares int values rather than the boxed objects, and skips rows already fully
                // received. For 10 ordered and 4 received, the row shows "Dispatch: 4" and is
                // prefilled with 6.
                if (proposalProduct.getQuantity().intValue() != proposalProduct.getReceivedQuantity().intValue()) {
                    View view = inflater.inflate(R.layout.row_add_dispatch, null);
                    TextView txtName = (TextView) view.findViewById(R.id.tv_product_name);
                    TextView txt = (TextView) view.findViewById(R.id.tv_qty);
                    final EditText mobile = (EditText) view.findViewById(R.id.et_qty);
                    EditText editText = (EditText) view.findViewById(R.id.et_remarks);
                    editText.setVisibility(View.VISIBLE);
                    txtName.setText(Html.fromHtml("<b>" + db.getProductName(proposalProduct.getProductID()) + "</b>"));
                    txt.setText("Dispatch: " + proposalProduct.getReceivedQuantity());
                    mobile.setText("" + (proposalProduct.getQuantity() - proposalProduct.getReceivedQuantity()));
                    // put the cursor at the end of text
                    mobile.setSelection(mobile.getText().toString().length());
                    // Input connection on the quantity field, used to send a delete key when a
                    // lone 0 is typed.
                    final BaseInputConnection tfInputMobileNo = new BaseInputConnection(mobile, true);
                    mobile.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Fires only when the whole text is exactly "0"; values such as "10"
                            // or "05" pass. The delete key triggers this watcher again with empty
                            // text, which does nothing.
                            if (mobile.getText().toString().length() == 1 && mobile.getText().toString().equalsIgnoreCase("0")) {
                                toast("You can't add 0 quantity");
                                tfInputMobileNo.sendKeyEvent(new KeyEvent(0, KeyEvent.KEYCODE_DEL));
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });

                    disProduct.add(proposalProduct);
                    llProduct.addView(view);
                }
            }
        }
    }


    @OnClick(R.id.btn_save)
    public void onSaveClick() {
        // Validation runs only when online, and submission only when validation passes.
        if (cd.isConnectingToInternet()) {
            if (checkValidation())
                addDispatchItem();
        } else
            toast("Please check your network connectivity.");

    }

    private boolean checkValidation() {

        // set once at least one row has a non-zero quantity
        boolean flag = false;
        int count = llProduct.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = llProduct.getChildAt(i);
            EditText editText = (EditText) view.findViewById(R.id.et_qty);
            TextView textView = (TextView) view.findViewById(R.id.tv_product_name);
            // Empty rows and zero rows are skipped, so they neither fail validation nor count as
            // the required non-zero row.
            if (getText(editText).length() > 0) {
                if (Integer.parseInt(getText(editText)) == 0)
                    continue;

                // The upper bound is the remaining quantity. With 10 ordered and 4 received, 6
                // passes, while 7 shows a toast naming that product and stops the check.
                if (Integer.parseInt(getText(editText)) > (disProduct.get(i).getQuantity() - disProduct.get(i).getReceivedQuantity())) {
                    toast("Enter valid quantity for " + textView.getText().toString());
                    return false;
                }
                flag = true;
            }
        }
        if (!flag) {
            toast("Enter quantity for at least one product");
            return false;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The action bar's home button closes the activity.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void addDispatchItem() {
        try {
            JSONArray jsonArray = new JSONArray();
            int count = llProduct.getChildCount();
            // Rows are read again here rather than reused from validation; each row holding a
            // quantity from 1 up to the remaining amount becomes one JSON entry, keyed to the
            // order's ID and the row's product.
            for (int i = 0; i < count; i++) {
                View view = llProduct.getChildAt(i);
                EditText editText = (EditText) view.findViewById(R.id.et_qty);
                EditText editText2 = (EditText) view.findViewById(R.id.et_ref);
                EditText editText3 = (EditText) view.findViewById(R.id.et_remarks);

                // Zero quantities are skipped here, as in validation, so a row holding "0" is not sent.
                if (getText(editText).length() != 0 && Integer.parseInt(getText(editText)) > 0
                        && Integer.parseInt(getText(editText)) <=
                        disProduct.get(i).getQuantity() - disProduct.get(i).getReceivedQuantity()) {
                    JSONObject jsonObject = new JSONObject();

                    jsonObject.put("SalesOrderID", so.getID());
                    jsonObject.put("ProductID", disProduct.get(i).getProductID());
                    jsonObject.put("Quantity", Integer.parseInt(getText(editText)));
                    jsonObject.put("CreatedBy", session.getUserID());

                    jsonObject.put("RefrenceNo", getText(editText2));
                    jsonObject.put("Remarks", UIUtils.convertToUTF(getText(editText3)));

                    jsonArray.put(jsonObject);
                }

            }
            // Nothing is sent when no row qualifies; the header object carries the order's
            // identity, customer and creator alongside the item array.
            if (jsonArray.length() > 0) {
                JSONObject jobj = new JSONObject();
                jobj.put("CompanyID", session.getCompanyID());
                jobj.put("CustomerID", so.getCustomerID());
                jobj.put("CreatedBy", session.getUserID());

                jobj.put("SeriesPrefix", so.getSeriesPrefix());
                jobj.put("SeriesPostfix", so.getSeriesPostfix());
                jobj.put("ID", so.getID());

                hideKeyboard();
                showProgressbar("add dispatch item");

                // The item array and header are sent as two JSON strings, together with the
                // session's user id and token; the progress bar shown above is dismissed in both
                // callbacks.
                Call<String> call = RetrofitClient.getSalesPro(getApplicationContext()).addSalesOrderProductGiven(
                        UIUtils.removeSlash(jsonArray.toString()), jobj.toString(),
                        session.getUserID(), session.getTokenID());

                RetrofitAPICommons.enqueue(call, new Callback<String>(){

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        dismiss();
                        try {
                            // A body that is null or not valid JSON ends up in the catch below and
                            // shows the generic error.
                            JSONObject jObj = new JSONObject(response.body());
                            toast(jObj.optString("message"));
                            // Only a status containing "Success" closes the screen. An "Invalid
                            // Token" status ends the session; for any other status, the message
                            // toast is all the user sees.
                            if (jObj.getString("status").contains("Success")) {
                                finish();
                            } else if (jObj.optString("status").equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            longToast("Something went wrong, Please try again");
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // Called when the request itself fails; the screen stays open, so the user
                        // can save again.
                        t.printStackTrace();
                        dismiss();
                        longToast("Connection Timeout, Please try again");
                    }
                });

            }
        } catch (Exception ex) {
            // JSON or number errors while building the request are only logged, and the user gets
            // no message.
            ex.printStackTrace();
        }
    }
}
