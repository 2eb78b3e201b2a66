/*
 * Records counter share values for one visit and posts them to the server, starting from a blank
 * form or from a VisitCounterShare passed in the intent. onCreate reads the extras and calls init
 * to load categories and set labels that end in the currency code. showCounterForm then inflates
 * one expandable row per category, with a switch per subcategory, into linParentCatSub. The save
 * button runs isValid, packs the fields and the switched-on subcategories into a JSON string, and
 * enqueues an add or an update call depending on isUpdatedScreen. A Success reply is stored in the
 * local database and closes the screen.
 */
package bigbang.mobapp.supersales;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import bigbang.mobapp.supersales.results.Category;
import bigbang.mobapp.supersales.results.CounterShareSubCategory;
import bigbang.mobapp.supersales.results.SubCategory;
import bigbang.mobapp.supersales.results.VisitCounterShare;
import bigbang.mobapp.supersales.results.VisitCounterShareResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;

import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddCounterShareActivity extends BaseActivity {

    @BindView(R.id.addcountershare_btnSave)
    Button btnSave;
    @BindView(R.id.addcountershare_edtLightingShareVal)
    MaterialEditText edtLightingShareVal;
    @BindView(R.id.addcountershare_edtSignifyShareVal)
    MaterialEditText edtSignifyShareVal;
    @BindView(R.id.addcountershare_edtCompetitorName)
    EditText edtCompetitorName;
    @BindView(R.id.addcountershare_edtCompetitorShare)
    MaterialEditText edtCompetitorShare;
    @BindView(R.id.addcountershare_edtCompetitorName2)
    EditText edtCompetitorName2;
    @BindView(R.id.addcountershare_edtCompetitorShare2)
    MaterialEditText edtCompetitorShare2;

    @BindView(R.id.addcountershare_linParentCatSub)
    LinearLayout linParentCatSub;
    @BindView(R.id.addcountershare_CatSubHeader)
    TextView CatSubHeader;
    private String TAG = this.getClass().getSimpleName();
    /**
     * Read from the "VisitID" int extra, which defaults to 0, and sent as visitID in the save
     * payload.
     */
    private long visitId;
    private ArrayList<Category> listCat = new ArrayList<>();
    /**
     * Holds the customer_type_id extra. Only the value 1 switches the first amount field's label
     * and validation messages to the business sales wording; any other value uses the company
     * segment wording.
     */
    private int isCustomerDistributed = 0;
    /**
     * Set when an existing VisitCounterShare arrives under the "key" extra. It adds the record ID
     * to the payload and sends the save to updateVisitCounterShare instead of
     * addVisitCounterShare.
     */
    private boolean isUpdatedScreen=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_counter_share);
        setActionBarDetail(getString(R.string.add_counter_share));

        visitId = getIntent().getIntExtra("VisitID", 0);
        isCustomerDistributed = getIntent().getIntExtra("customer_type_id", 0);

        // Kept final because the save listener closes over it, reusing its ID on update and
        // clearing its old subcategory rows after a successful update.
        final VisitCounterShare visitCounterShare = (VisitCounterShare) getIntent().getSerializableExtra("key");
        // Must run before showCounterForm, because it fills listCat, which showCounterForm
        // iterates to draw the category rows.
        init();

        if (visitCounterShare!=null) {
            isUpdatedScreen=true;
            showCounterForm(visitCounterShare);
        } else {
            showCounterForm();
        }
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The payload is built only after isValid passes, so edtSignifyShareVal is
                // non-empty when it is parsed further down.
                if (isValid()) {
                    JSONObject mainObject = null;
                    try {
                        mainObject = new JSONObject();
                        // Only an edit carries the existing record ID, so the server can tell an
                        // update from a new entry.
                        if(isUpdatedScreen){
                            mainObject.put("ID",visitCounterShare.getID());
                        }
                        mainObject.put("createdBy", session.getUserID());
                        mainObject.put("visitID", visitId);
                        mainObject.put("companySegmentShareValue", getText(edtLightingShareVal));
                        mainObject.put("companyShareValue", getText(edtSignifyShareVal));
                        mainObject.put("competitorName", getText(edtCompetitorName));
                        mainObject.put("competitorName2", getText(edtCompetitorName2));
                        // An empty competitor share is sent as the string "0", while the
                        // competitor names are sent exactly as typed, even when empty.
                        if(getText(edtCompetitorShare).equalsIgnoreCase("")){
                            mainObject.put("competitorShare", "0");
                        }else
                        mainObject.put("competitorShare", getText(edtCompetitorShare));

                        if(getText(edtCompetitorShare2).equalsIgnoreCase("")){
                            mainObject.put("competitorShare2", "0");
                        }else
                        mainObject.put("competitorShare2", getText(edtCompetitorShare2));

                            JSONArray detailsObjectArray = new JSONArray();
                        // Subcategory details are collected only when the company share is above
                        // zero, matching the watcher that hides the category list otherwise. A
                        // share of 0 sends an empty counterShareSubCategoryList.
                        if (Double.parseDouble(getText(edtSignifyShareVal))>0) {


                            // Walks each category row and then each subcategory row inside its
                            // ll_chid_view, reading the hidden id TextView and the switch. Only
                            // rows that are switched on and have a non-empty id are added, each
                            // with companyShareValue "1". For example, two categories of three
                            // subcategories each, with two switches on, give a two-element array.
                            for (int i = 0; i < linParentCatSub.getChildCount(); i++) {
                                LinearLayout subCategoryList = ((LinearLayout) linParentCatSub.getChildAt(i).findViewById(R.id.ll_chid_view));
                                for (int j = 0; j < subCategoryList.getChildCount(); j++) {
                                    View child = subCategoryList.getChildAt(j);
                                    TextView productId = child.findViewById(R.id.tv_pro_sub_cat_id);
                                    Switch interested = child.findViewById(R.id.tb_sub_interested);

                                    if (!productId.getText().toString().equalsIgnoreCase("")) {
                                        JSONObject details = new JSONObject();
                                        if (interested.isChecked()) {
                                            details.put("subcategoryID", productId.getText().toString());
                                            details.put("companyShareValue", "1");
                                            detailsObjectArray.put(details);
                                        }
                                    }

                                }
                            }
                        }
                        mainObject.put("counterShareSubCategoryList", detailsObjectArray);
                    } catch (JSONException e) {
                        // A JSON failure is only logged here, and the request below is still sent.
                        Log.e(TAG, "onClick: " + e.getMessage(), e.getCause());
                    }
                    //Call using Retrofit to Connect to Server using rest api
                    showProgressbar(getString(R.string.connecting_to_server));
                    // Both branches handle the response the same way, except that the update path
                    // first deletes the locally stored subcategory rows of the edited record
                    // before inserting the returned data.
                    if(isUpdatedScreen){
                        RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(AddCounterShareActivity.this)
                                        .updateVisitCounterShare(session.getTokenID(), session.getUserID(), session.getCompanyID(), mainObject.toString())
                                , new Callback<VisitCounterShareResult>() {
                                    @Override
                                    public void onResponse(Call<VisitCounterShareResult> call, Response<VisitCounterShareResult> response) {
                                        Log.d(TAG, "onResponse: ");
                                        VisitCounterShareResult future = response.body();
                                        // Retrofit gives a null body for a non-success HTTP
                                        // status. That case is shown as a connection timeout, the
                                        // progress is dismissed and the form stays open.
                                        if (future == null) {
                                            toast(getString(R.string.connection_timeout));
                                            dismiss();
                                            return;
                                        }
                                        if (future.getStatus().equalsIgnoreCase("Success")) {
                                            toast(future.getMessage());
                                            if (future.getData()!=null) {
                                                // The reply carries the server visit ID. It is
                                                // mapped back to the local visit row ID before
                                                // storing, so the saved record links to the right
                                                // local visit.
                                                future.getData().setLocalVisitID(db.getVisitLocalID(future.getData().getVisitID()));
                                                // Old subcategory rows are removed before the
                                                // insert, so subcategories that were switched off no
                                                // longer remain locally.
                                                db.deleteVisitCounterShareSubCategory(visitCounterShare.getID());
                                                db.insertVisitCounterShareData(future.getData());
                                            }
                                            finish();

                                        } else if (future.getStatus().equalsIgnoreCase("Error")) {
                                            // On Error the server message is shown and the form
                                            // stays open for another try. Invalid Token logs the
                                            // session out, and any other status only dismisses the
                                            // progress.
                                            longToast(future.getMessage());
                                        } else if (future.getStatus().equalsIgnoreCase("Invalid Token")) {
                                            session.logoutUser();
                                        }
                                        // Reached for every status except a null body, so the
                                        // progress indicator is cleared in each of those paths.
                                        dismiss();
                                    }

                                    @Override
                                    public void onFailure(Call<VisitCounterShareResult> call, Throwable t) {
                                        // A network or conversion failure dismisses the progress
                                        // and shows the timeout message, leaving the entered
                                        // values in place.
                                        Log.e(TAG, "onFailure: " + t.getMessage(), t.getCause());
                                        dismiss();
                                        longToast(getString(R.string.connection_timeout));
                                    }
                                }
                        );
                    }
                    else
                    RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(AddCounterShareActivity.this).addVisitCounterShare(session.getTokenID(), session.getUserID(), session.getCompanyID(), mainObject.toString()),

                         new Callback<VisitCounterShareResult>() {
                                @Override
                                public void onResponse(Call<VisitCounterShareResult> call, Response<VisitCounterShareResult> response) {
                                    Log.d(TAG, "onResponse: ");
                                    // Same handling as the update callback, except that no earlier
                                    // subcategory rows are deleted.
                                    VisitCounterShareResult future = response.body();
                                    if (future == null) {
                                        toast(getString(R.string.connection_timeout));
                                        dismiss();
                                        return;
                                    }
                                    if (future.getStatus().equalsIgnoreCase("Success")) {
                                        toast(future.getMessage());
                                        if (future.getData()!=null) {
                                            future.getData().setLocalVisitID(db.getVisitLocalID(future.getData().getVisitID()));
                                            db.insertVisitCounterShareData(future.getData());
                                        }
                                        finish();

                                    } else if (future.getStatus().equalsIgnoreCase("Error")) {
                                        longToast(future.getMessage());
                                    } else if (future.getStatus().equalsIgnoreCase("Invalid Token")) {
                                        session.logoutUser();
                                    }
                                    dismiss();
                                }

                                @Override
                                public void onFailure(Call<VisitCounterShareResult> call, Throwable t) {
                                    Log.e(TAG, "onFailure: " + t.getMessage(), t.getCause());
                                    dismiss();
                                    longToast(getString(R.string.connection_timeout));
                                }
                            }
                    );

                }
            }
        });
        // Keeps the category section in step with the company share: it is visible only while the
        // field holds a number above zero.
        edtSignifyShareVal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.d(TAG, "afterTextChanged: "+editable.toString());
                // The empty check must come first because parseDouble throws on an empty string.
                // For example, typing "5" shows the list, and clearing the field or typing "0"
                // hides it.
                if(!editable.toString().equalsIgnoreCase("")&&Double.parseDouble(editable.toString())>0) {
                    linParentCatSub.setVisibility(View.VISIBLE);
                    CatSubHeader.setVisibility(View.VISIBLE);
                }else{
                    linParentCatSub.setVisibility(View.GONE);
                    CatSubHeader.setVisibility(View.GONE);
                }

            }
        });
    }

    private void init() {
        // Fills listCat before any rows are drawn. Each category's getSubCategory list becomes
        // that row's switches.
        listCat = db.getCategoryAndSubcategory(false);
try {
    // The company detail stored in the session is parsed as JSON, and its currCode is appended in
    // parentheses to every amount label. If currCode is missing, the exception skips all the
    // remaining label updates and is only logged.
    JSONObject jsonObject = new JSONObject(session.getCompanyDetail());
    // Only the first amount field's wording depends on the customer type. The share and competitor
    // fields use the same labels either way.
    if (isCustomerDistributed == 1) {
        edtLightingShareVal.setHint(getString(R.string.business_sales_value)+" (" + jsonObject.getString("currCode")+")");
        edtLightingShareVal.setFloatingLabelText(getString(R.string.business_sales_value)+" (" + jsonObject.getString("currCode")+")");
    } else {
        edtLightingShareVal.setHint(getString(R.string.company_segment_value)+" (" + jsonObject.getString("currCode")+")");
        edtLightingShareVal.setFloatingLabelText(getString(R.string.company_segment_value)+" (" + jsonObject.getString("currCode")+")");
    }
    edtSignifyShareVal.setHint(session.getBrandName() + " " + getString(R.string.company_share_value)+" (" + jsonObject.getString("currCode")+")");
    edtSignifyShareVal.setFloatingLabelText(session.getBrandName() + " " + getString(R.string.company_share_value)+" (" + jsonObject.getString("currCode")+")");
    edtCompetitorShare.setHint(getString(R.string.competitor_share)+" (" + jsonObject.getString("currCode")+")");
    edtCompetitorShare.setFloatingLabelText(getString(R.string.competitor_share)+" (" + jsonObject.getString("currCode")+")");
    edtCompetitorShare2.setHint(getString(R.string.competitor_share)+" (" + jsonObject.getString("currCode")+")");
    edtCompetitorShare2.setFloatingLabelText(getString(R.string.competitor_share)+" (" + jsonObject.getString("currCode")+")");
}catch (JSONException e) {
    Log.e(TAG, "init: "+e.getMessage(),e.getCause() );
}
    }

    private void showCounterForm(VisitCounterShare visitCounterShare) {
// Amounts are formatted through UIUtils.customDecimalConverter with the "#" pattern. Competitor
// shares are stored as strings and are parsed to double first.
if(visitCounterShare!=null){
    edtLightingShareVal.setText(UIUtils.customDecimalConverter("#",visitCounterShare.getCompanySegmentShareValue()));
    edtSignifyShareVal.setText(UIUtils.customDecimalConverter("#",visitCounterShare.getCompanyShareValue()));
    edtCompetitorName.setText(visitCounterShare.getCompetitorName());
    edtCompetitorName2.setText(visitCounterShare.getCompetitorName2());
    edtCompetitorShare.setText(UIUtils.customDecimalConverter("#",Double.parseDouble(visitCounterShare.getCompetitorShare())));
    edtCompetitorShare2.setText(UIUtils.customDecimalConverter("#",Double.parseDouble(visitCounterShare.getCompetitorShare2())));
}
        //Draw Category Layout
        for (Category category : listCat) {
            // Rows are drawn for a new entry too. The record is passed on only so matching
            // subcategory switches can start on.
            addViewForCatSubCat(category,visitCounterShare);


        }


        // The TextWatcher is attached only after this method returns, so setText above does not
        // fire it. The section visibility is therefore set here directly, and only when editing.
        if(visitCounterShare!=null){
            if(Double.parseDouble(getText(edtSignifyShareVal))>0) {
                linParentCatSub.setVisibility(View.VISIBLE);
                CatSubHeader.setVisibility(View.VISIBLE);
            }else{
                linParentCatSub.setVisibility(View.GONE);
                CatSubHeader.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Used for a new entry: no field is pre-filled and every switch starts off.
     */
    private void showCounterForm() {
        showCounterForm(null);
    }

    /**
     * Inflates one category row with a collapsed child list and an arrow that toggles it, then
     * adds one switch row per subcategory. The save handler later reads each row's hidden id
     * TextView back.
     */
    private void addViewForCatSubCat(Category category, VisitCounterShare visitCounterShare) {
        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_counter_share_details_cat_sub_row, null);
        final TextView catView = view.findViewById(R.id.tv_pro_cat);
        final ImageView img_expand = view.findViewById(R.id.img_expand);
        final LinearLayout ll_chid_view = view.findViewById(R.id.ll_chid_view);

        catView.setText(category.getProductcategoryname());
        ll_chid_view.setVisibility(View.GONE);
        img_expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow's tag records the state: "DOWN" means collapsed and anything else
                // means expanded. Each click flips the tag, the icon and the visibility together.
                if (img_expand.getTag().equals("DOWN")) {
                    ll_chid_view.setVisibility(View.VISIBLE);
                    img_expand.setImageResource(R.drawable.up_arrow);
                    img_expand.setTag("UP");
                } else {
                    ll_chid_view.setVisibility(View.GONE);
                    img_expand.setImageResource(R.drawable.down_arrow);
                    img_expand.setTag("DOWN");
                }
            }
        });


        for (SubCategory subCategory : category.getSubCategory()) {
            // The stored value defaults to "0". When editing, the record's list is scanned, and
            // the last entry whose subcategoryID matches supplies companyShareValue.
            String temp="0";
            if (visitCounterShare != null) {
                for (CounterShareSubCategory counterShareSubCategory:visitCounterShare.getCounterShareSubCategoryList()){
                    if(counterShareSubCategory.getSubcategoryID()==subCategory.getProductSubCategoryId()){
                    temp=counterShareSubCategory.getCompanyShareValue()+"";
                    }
                }
            }
            View subCatView = inflater.inflate(R.layout.row_countershare_sub_cat, null);
            TextView subCatName = subCatView.findViewById(R.id.tv_pro_sub_cat);
            TextView subCatName_id = subCatView.findViewById(R.id.tv_pro_sub_cat_id);
            Switch tb_sub_interested = subCatView.findViewById(R.id.tb_sub_interested);
            // The id is kept as text in a TextView so the save handler can recover it from the
            // view tree.
            subCatName_id.setText(subCategory.getProductSubCategoryId()+"");
            subCatName.setText(subCategory.getProductSubcategoryname());
            // A switch starts on only when the stored value parses to exactly 1, the same value
            // the save handler sends for a row that is switched on.
            if(Double.parseDouble(temp)==1)
                tb_sub_interested.setChecked(true);
            else
                tb_sub_interested.setChecked(false);

              ll_chid_view.addView(subCatView);
        }
        // Rows are appended, so their order in linParentCatSub follows listCat.
        linParentCatSub.addView(view);
    }

    /**
     * Checks in order that the first amount field is filled, that the company share field is
     * filled, and that the first amount is above zero. The first check that fails shows a message
     * and returns false. A company share of zero is accepted and sends no subcategories.
     */
    private boolean isValid() {
        if (getText(edtLightingShareVal).equalsIgnoreCase("")) {
            if (isCustomerDistributed == 1) {
                longToast(getString(R.string.plz_add_signify_average_sales_val) + " " + getString(R.string.business_sales_value));
            } else {
                longToast(getString(R.string.plz_add_lighting_share_val));
            }
            return false;
        } else if (getText(edtSignifyShareVal).equalsIgnoreCase("")) {
            longToast(getString(R.string.plz_add_signify_average_sales_val) + " " + session.getBrandName() + " " + getString(R.string.company_share_value));
            return false;
        }
        else if (Double.parseDouble(getText(edtLightingShareVal))<=0) {
            if (isCustomerDistributed == 1) {
                longToast(getString(R.string.plz_add_signify_average_sales_val) + " " + getString(R.string.business_sales_value)+" "+getString(R.string.greater_than_zero));
            } else {
                longToast(getString(R.string.plz_add_lighting_share_val)+" "+getString(R.string.greater_than_zero));
            }
            return false;
        }
        return true;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The home action starts HomeActivity with a "goto" extra chosen by role ID: 9 opens
            // report, 5 to 7 open dashboard and 8 opens salesplan. Other roles start nothing, but
            // the item is still consumed.
            case R.id.action_home:
                if (session.getRoleID()==9) {
                    startActivity("goto", "report", HomeActivity.class);
                } else if (session.getRoleID()==5 || session.getRoleID()==6 || session.getRoleID()==7) {
                    startActivity("goto", "dashboard", HomeActivity.class);
                } else if (session.getRoleID()==8) {

                    startActivity("goto", "salesplan", HomeActivity.class);
                }
                return true;
            // The toolbar up button closes the screen without saving.
            case android.R.id.home:
                finish();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }
}
