/*
 * Lists customer segments read from the local database and lets the user add new ones. onCreate
 * takes the inner ListView out of the PullToRefreshView and fills it from db.getCSList(0); a
 * pull-to-refresh refills it the same way. Adding runs from the floating button to showPopUp, then
 * to addCustomerSegment, which posts the text to the server. On success, the returned record is
 * inserted into the database and the list is reloaded, so the screen always reflects the local
 * table rather than the server response directly.
 */
package bigbang.mobapp.supersales;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import bigbang.mobapp.supersales.adapter.CustomerSegmentAdapter;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.CSData;
import bigbang.mobapp.supersales.results.CSResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.ConnectionDetector;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomerSegmentActivity extends BaseActivity {
    @BindView(R.id.list_customer_segment)
    PullToRefreshView mPullRefreshListView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * The ListView inside the pull-to-refresh wrapper; every adapter in this screen is set on it.
     */
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_segment);
        setActionBarDetail(getString(R.string.customer_segment));
        // Must run after setContentView has bound the views, because getCSList sets its adapter on
        // this field.
        list = mPullRefreshListView.getRefreshableView();
        getCSList();
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reads only the local database and makes no network request.
                reload();
            }
        });
    }

    @OnClick(R.id.fab_add_cs)
    public void addCS() {
        showPopUp();
    }

    /**
     * The database query runs synchronously, so the refresh indicator can be closed right after
     * the adapter is replaced.
     */
    private void reload() {
        getCSList();
        mPullRefreshListView.onRefreshComplete();
    }

    private void getCSList() {
        // Each call runs a fresh query and builds a new adapter, which is how newly inserted rows
        // become visible.
        ArrayList<CSData> list1 = db.getCSList(0);
        CustomerSegmentAdapter adapter = new CustomerSegmentAdapter(CustomerSegmentActivity.this, list1);
        list.setAdapter(adapter);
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
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        if (id == R.id.action_home) {
            // Open the home screen section that matches the user's role
            if (session.getRoleID() == 9) {
                startActivity("goto", "report", HomeActivity.class);
            } else if (session.getRoleID() == 5 | session.getRoleID() == 6 |
                    session.getRoleID() == 7) {
                startActivity("goto", "dashboard", HomeActivity.class);
            } else if (session.getRoleID() == 8) {
                startActivity("goto", "salesplan", HomeActivity.class);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a dialog with no title that cannot be cancelled, reusing the generic add-item layout.
     * Only its two buttons close it.
     */
    public void showPopUp() {
        final Dialog dialog = new Dialog(CustomerSegmentActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_item);
        dialog.setCancelable(false);
        final EditText eTxtMsg = (EditText) dialog.findViewById(R.id.et_item);
        TextView tv = (TextView) dialog.findViewById(R.id.tv_title);
        tv.setText(getString(R.string.customer_segment));
        eTxtMsg.setHint(R.string.add_customer_segment);
        eTxtMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clears the field's error once it holds any non-blank text, for example typing
                // "a" after submitting an empty field.
                if (eTxtMsg.getText().toString().trim().length() > 0) {
                    eTxtMsg.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input is trimmed, so "  Retail  " is sent as "Retail" and input made only of
                // spaces counts as empty.
                if (eTxtMsg.getText().toString().trim().length() > 0) {
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(eTxtMsg.getWindowToken(), 0);
                    } catch (Exception o) {
                        Log.e("CSAdapter", "Adapter, exp==" + o);
                    }
                    addCustomerSegment(eTxtMsg.getText().toString().trim());
                    // The dialog closes only when valid text has been submitted.
                    dialog.dismiss();
                } else {
                    eTxtMsg.setError(getString(R.string.plz_enter_customer_segment));
                    eTxtMsg.requestFocus();
                }
            }
        });
        dialog.show();
    }

    /**
     * Sends company ID, creator (the user ID) and the segment text as a JSON body, with company
     * ID, user ID and token as separate arguments. When offline, it shows a toast and sends
     * nothing.
     */
    private void addCustomerSegment(String value) {
        try {
            if (new ConnectionDetector(CustomerSegmentActivity.this).isConnectingToInternet()) {
                JSONObject jsonObject = new JSONObject();

                jsonObject.put("CompanyID", session.getCompanyID());
                jsonObject.put("CreatedBy", session.getUserID());
                jsonObject.put("CustomerSegmentValue", value);
                // Closed through dismiss() at the end of every response branch, in onFailure and
                // in the JSONException handler.
                showProgressbar(getString(R.string.edit_customer_segment));
                Call<CSResult> call = RetrofitClient.getCommonService(
                        getApplicationContext()).addCustomerSegment(
                        jsonObject.toString(), session.getCompanyID(), session.getUserID(),
                        session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<CSResult>() {
                    @Override
                    public void onResponse(Call<CSResult> call, Response<CSResult> response) {
                        CSResult obj = response.body();
                        if (obj.getStatus().equalsIgnoreCase("Success")) {

                            if (obj.getData() != null) {
                                // The record the server returns, not the typed text, is what goes
                                // into the local table.
                                db.insertCustomerSegment(obj.getData());
                            }
                            // reload reads from the database, so it has to run after the insert
                            // for the new segment to appear.
                            reload();
                            toast(obj.getMessage());
                        } else if (obj.getStatus().equalsIgnoreCase("Error")) {
                            toast(obj.getMessage());
                        } else if (obj.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        }
                        dismiss();
                    }

                    @Override
                    public void onFailure(Call<CSResult> call, Throwable t) {
                        dismiss();
                        longToast(getString(R.string.connection_timeout));

                    }
                });
            } else {
                toast(getString(R.string.no_internet));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dismiss();
        }
    }
}
