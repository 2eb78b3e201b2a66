/*
 * Shows and saves the counter-share form for one visit. The form holds a segment value, a brand
 * share value, two competitor names with their shares, and a switch for each product subcategory.
 * onCreateView restores the visit from the fragment arguments. init then picks the stored counter
 * share, fills the form through showCounterForm and addViewForCatSubCat, and asks the server for a
 * competitor list that replaces the free-text name fields with spinners. isUpdatedScreen and
 * isCompetitionAvailable are set during that setup, and the save handler later reads them to
 * choose the add or update endpoint and where competitor names come from. A successful save writes
 * the returned record to the local database and restarts VisitThreadActivity.
 */
package bigbang.mobapp.supersales.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.VisitThreadActivity;
import bigbang.mobapp.supersales.adapter.SpinAdapter;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.Category;
import bigbang.mobapp.supersales.results.CounterShareSubCategory;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.StoreCheckData;
import bigbang.mobapp.supersales.results.StoreCheckResult;
import bigbang.mobapp.supersales.results.StoreCompetition;
import bigbang.mobapp.supersales.results.SubCategory;
import bigbang.mobapp.supersales.results.VisitCounterShare;
import bigbang.mobapp.supersales.results.VisitCounterShareResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VisitCounterShareFragment extends BaseFragment {
    /**
     * Segment value. Its hint and floating label end with the company currency code, and isValid
     * requires it to be a number above zero.
     */
    @BindView(R.id.addcountershare_edtLightingShareVal)
    MaterialEditText edtLightingShareVal;
    /**
     * Brand share value. While it is above zero the subcategory section is visible, and checked
     * subcategory switches are added to the save payload.
     */
    @BindView(R.id.addcountershare_edtSignifyShareVal)
    MaterialEditText edtSignifyShareVal;
    /**
     * Free-text competitor name, used when the server has no competitor list. It is hidden once a
     * list arrives and the spinner takes its place.
     */
    @BindView(R.id.addcountershare_edtCompetitorName)
    EditText edtCompetitorName;

    @BindView(R.id.addcountershare_edtCompetitorName2)
    EditText edtCompetitorName2;

    /**
     * The competitor spinners are filled by getCompetitionDataFromServer, and each holds its own
     * placeholder entry at position 0.
     */
    @BindView(R.id.spinCompetitor1)
    Spinner spinCompetitor1;
    @BindView(R.id.spinCompetitor2)
    Spinner spinCompetitor2;

    /**
     * Competitor share text. An empty field is sent as "0".
     */
    @BindView(R.id.addcountershare_edtCompetitorShare)
    MaterialEditText edtCompetitorShare;
    @BindView(R.id.addcountershare_edtCompetitorShare2)
    MaterialEditText edtCompetitorShare2;

    /**
     * Holds one inflated row per category. The save handler walks these rows and their
     * ll_chid_view children to find the checked subcategories.
     */
    @BindView(R.id.addcountershare_linParentCatSub)
    LinearLayout linParentCatSub;

    @BindView(R.id.addcountershare_btnSave)
    Button btnSave;
    /**
     * Shown and hidden together with linParentCatSub.
     */
    @BindView(R.id.addcountershare_CatSubHeader)
    CustomTextView CatSubHeader;

    /**
     * Made visible for a previous visit, at the same time as the save button is hidden.
     */
    @BindView(R.id.imgViewDisable)
    ImageView imgViewDisable;


    private String TAG = this.getClass().getSimpleName();
    /**
     * Categories with their subcategories, read from the local database. showCounterForm builds
     * one row for each.
     */
    private ArrayList<Category> listCat = new ArrayList<Category>();
    /**
     * Selects the wording of the segment hint and of the isValid messages. A value of 1 gives the
     * business sales wording, and any other value gives the company segment wording.
     */
    private int isCustomerDistributed = 0;
    /**
     * Set when a stored counter share with an ID above zero is shown. The save then includes that
     * ID and calls updateVisitCounterShare instead of addVisitCounterShare.
     */
    private boolean isUpdatedScreen = false;

    /**
     * Sent as visitID in the save request and passed to VisitThreadActivity afterwards.
     */
    int visitID = 0;
    /**
     * Either this flag or isHistory makes the screen read-only by hiding the save button.
     */
    boolean isPrevVisit = false;
    /**
     * Set only by the competitor-list response. When true, the save reads names from the spinners;
     * when false, it reads them from the text fields.
     */
    boolean isCompetitionAvailable = false;
    /**
     * The visit being edited. init reads its type, ID and embedded counter share, and it is passed
     * back to VisitThreadActivity after a save.
     */
    PlannedVisitData visitData;
    boolean isHistory;

    /**
     * The framework uses this constructor when it recreates the fragment. The fields are then
     * restored from the arguments in onCreateView.
     */
    public VisitCounterShareFragment(){
    }

    /**
     * The visit data is passed in through the constructor and also put into the arguments, which
     * the framework keeps when it recreates the fragment through the no-argument constructor.
     * onCreateView reads them back, since init() reads visitData directly and it must not be null.
     */
    public VisitCounterShareFragment(int visitID, PlannedVisitData visitDetail, boolean isHistory, boolean isPrevAvailable) {
        this.visitID = visitID;
        this.visitData = visitDetail;
        this.isHistory = isHistory;
        this.isPrevVisit = isPrevAvailable;
        Bundle bundle = new Bundle();
        bundle.putInt("ID", visitID);
        bundle.putSerializable("visit_detail", visitDetail);
        bundle.putBoolean("History", isHistory);
        bundle.putBoolean("isPrevVisit", isPrevAvailable);
        setArguments(bundle);
        Log.e("visitID", "" + this.visitID);
    }


    /**
     * Restores the four values from the arguments before anything else, because init reads them.
     * ButterKnife.bind must run before init so the annotated views exist when init touches them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            visitID = getArguments().getInt("ID");
            visitData = (PlannedVisitData) getArguments().getSerializable("visit_detail");
            isHistory = getArguments().getBoolean("History");
            isPrevVisit = getArguments().getBoolean("isPrevVisit");
        }
        View view = inflater.inflate(R.layout.activity_add_counter_share, container, false);
        ButterKnife.bind(this, view);
        hideKeyboard();
        init();
        return view;
    }

    /**
     * Sets up the screen in a fixed order: read-only state, the counter share to show, currency
     * labels, the form and category rows, the competitor request, and then the save and text
     * listeners. The form is filled before the competitor list is requested, which affects how
     * names are shown.
     */
    private void init() {
        // A history visit has nothing to save, so the save button is removed.
        if (isHistory) {
            btnSave.setVisibility(View.GONE);
        }

        if (isPrevVisit) {
            btnSave.setVisibility(View.GONE);
            imgViewDisable.setVisibility(View.VISIBLE);
        }

        // Visits of type 1 prefer the locally stored counter share when one exists
        VisitCounterShare visitCounterShareData;
        if(visitData.getVisitTypeID() == 1){
            // The database is checked by the visit's ID. When it has no entry, the counter share
            // carried inside the visit object is used instead.
            if (db.checkVisitThere(visitData.getID())) {
                visitCounterShareData = db.getVisitCounterShareData(visitData.getID());
            } else {
                visitCounterShareData = visitData.getVisitCounterShare();
            }
        }else {
            visitCounterShareData = visitData.getVisitCounterShare();
        }


        // The false argument is passed to the database query as is. The returned list drives the
        // category rows built in showCounterForm.
        listCat = db.getCategoryAndSubcategory(false);
        try {
            // Company details are stored as a JSON string. Each label appends " (" + currCode +
            // ")", so a currCode of "INR" turns a hint into its text followed by " (INR)". A
            // JSONException at any getString stops the remaining label updates, and those fields
            // keep their layout hints.
            JSONObject jObject = new JSONObject(session.getCompanyDetail());
            if (isCustomerDistributed == 1) {
                edtLightingShareVal.setHint(getString(R.string.business_sales_value) + " " + "(" + jObject.getString("currCode") + ")");
                edtLightingShareVal.setFloatingLabelText(getString(R.string.business_sales_value) + " " + "(" + jObject.getString("currCode") + ")");
            } else {
                edtLightingShareVal.setHint(getString(R.string.company_segment_value) + " " + "(" + jObject.getString("currCode") + ")");
                edtLightingShareVal.setFloatingLabelText(getString(R.string.company_segment_value) + " " + "(" + jObject.getString("currCode") + ")");
            }
            edtSignifyShareVal.setHint(session.getBrandName() + " " + getString(R.string.company_share_value) + " " + "(" + jObject.getString("currCode") + ")");
            edtSignifyShareVal.setFloatingLabelText(session.getBrandName() + " " + getString(R.string.company_share_value) + " " + "(" + jObject.getString("currCode") + ")");
            edtCompetitorShare.setHint(getString(R.string.competitor_share) + " " + "(" + jObject.getString("currCode") + ")");
            edtCompetitorShare.setFloatingLabelText(getString(R.string.competitor_share) + " " + "(" + jObject.getString("currCode") + ")");
            edtCompetitorShare2.setHint(getString(R.string.competitor_share) + " " + "(" + jObject.getString("currCode") + ")");
            edtCompetitorShare2.setFloatingLabelText(getString(R.string.competitor_share) + " " + "(" + jObject.getString("currCode") + ")");

        } catch (JSONException e) {
            Log.e(TAG, "init: " + e.getMessage(), e.getCause());
        }

        // A record with an ID above zero was saved before, so the screen switches to update mode
        // and prefills from it. A null record or one with ID 0 gets an empty form and leads to an
        // add request.
        if (visitCounterShareData != null && visitCounterShareData.getID() > 0) {
            isUpdatedScreen = true;
            showCounterForm(visitCounterShareData);

            // The competitor list is only requested while online. Offline, the free-text name
            // fields stay in use for both display and save.
            if (cd.isConnectingToInternet()) {
                getCompetitionDataFromServer(visitCounterShareData, true);
            }

        } else {
            showCounterForm();
            if (cd.isConnectingToInternet()) {
                getCompetitionDataFromServer(visitCounterShareData, false);
            }
        }


        // Copied into an effectively final local so the anonymous listener can use it. In update
        // mode it supplies the ID that is sent and the ID whose local subcategory rows are
        // deleted.
        VisitCounterShare finalVisitCounterShareData = visitCounterShareData;
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the segment and share values are validated. The competitor fields and the
                // subcategory switches go into the payload without further checks.
                if (isValid()) {
                    JSONObject jObject = null;
                    try {
                        jObject = new JSONObject();
                        // Only an update carries the existing record's ID, which tells the
                        // endpoint which counter share to change.
                        if (isUpdatedScreen) {
                            jObject.put("ID", finalVisitCounterShareData.getID());
                        }
                        jObject.put("createdBy", session.getUserID());
                        jObject.put("visitID", visitID);
                        jObject.put("companySegmentShareValue", getText(edtLightingShareVal));
                        jObject.put("companyShareValue", getText(edtSignifyShareVal));
                        if (isCompetitionAvailable) {
                            // Position 0 of each spinner is the placeholder. Leaving it selected
                            // sends an empty competitor name.
                            jObject.put("competitorName", spinCompetitor1.getSelectedItemPosition() > 0 ?
                                    ((StoreCompetition) spinCompetitor1.getSelectedItem()).getStoreCompetition() : "");
                            jObject.put("competitorName2", spinCompetitor2.getSelectedItemPosition() > 0 ?
                                    ((StoreCompetition) spinCompetitor2.getSelectedItem()).getStoreCompetition() : "");
                        } else {
                            jObject.put("competitorName", getText(edtCompetitorName));
                            jObject.put("competitorName2", getText(edtCompetitorName2));
                        }

                        // An empty competitor share is replaced with "0" so the field is never
                        // sent as an empty string.
                        if (getText(edtCompetitorShare).equalsIgnoreCase("")) {
                            jObject.put("competitorShare", "0");
                        } else {
                            jObject.put("competitorShare", getText(edtCompetitorShare));
                        }

                        if (getText(edtCompetitorShare2).equalsIgnoreCase("")) {
                            jObject.put("competitorShare2", "0");
                        } else {
                            jObject.put("competitorShare2", getText(edtCompetitorShare2));
                        }

                        // Only checked subcategories are sent, and only when a company share value is given
                        JSONArray arr = new JSONArray();
                        if (Double.parseDouble(getText(edtSignifyShareVal)) > 0) {
                            // Each category row is searched by fixed view IDs. Inside it, each
                            // subcategory row supplies its ID from the text of tv_pro_sub_cat_id
                            // and its choice from the switch.
                            for (int i = 0; i < linParentCatSub.getChildCount(); i++) {
                                View childViewCat = linParentCatSub.getChildAt(i);
                                LinearLayout ll = childViewCat.findViewById(R.id.ll_chid_view);
                                for (int j = 0; j < ll.getChildCount(); j++) {
                                    View childViewCatSub = ll.getChildAt(j);
                                    TextView tv = childViewCatSub.findViewById(R.id.tv_pro_sub_cat_id);
                                    Switch tb = childViewCatSub.findViewById(R.id.tb_sub_interested);
                                    // Rows whose ID text is empty are skipped. Each checked switch
                                    // adds an entry with that subcategoryID and a
                                    // companyShareValue of "1". For example, three rows with two
                                    // checked give a two-entry array, and unchecked rows are left
                                    // out entirely.
                                    if (!tv.getText().toString().equalsIgnoreCase("")) {
                                        JSONObject jCatSub = new JSONObject();
                                        if (tb.isChecked()) {
                                            jCatSub.put("subcategoryID", tv.getText().toString());
                                            jCatSub.put("companyShareValue", "1");
                                            arr.put(jCatSub);
                                        }
                                    }
                                }
                            }
                        }

                        // The array is put even when it is empty, for example when the brand share
                        // is 0.
                        jObject.put("counterShareSubCategoryList", arr);
                    } catch (JSONException e) {
                        Log.e(TAG, "onClick: " + e.getMessage(), e.getCause());
                    }

                    // The progress dialog is closed by dismiss() on every path of both callbacks,
                    // including the early return for a null body.
                    showProgressbar(getString(R.string.connecting_to_server));
                    // Both branches send the same JSON string together with the session token,
                    // user ID and company ID. They differ only in the endpoint and in the local
                    // database write on success.
                    if (isUpdatedScreen) {
                        RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getActivity()
                                .getApplicationContext())
                                .updateVisitCounterShare(session.getTokenID(), session.getUserID(),
                                        session.getCompanyID(), jObject.toString()), new Callback<VisitCounterShareResult>() {
                            @Override
                            public void onResponse(Call<VisitCounterShareResult> call, Response<VisitCounterShareResult> response) {
                                Log.d(TAG, "onResponse: ");
                                VisitCounterShareResult result = response.body();
                                // A null body, which Retrofit returns for a non-2xx HTTP response,
                                // is reported as a connection timeout.
                                if (result == null) {
                                    toast(getString(R.string.connection_timeout));
                                    dismiss();
                                    return;
                                }
                                // Status texts are compared ignoring case. Any status other than
                                // Success, Error or Invalid Token only closes the dialog.
                                if (result.getStatus().equalsIgnoreCase("Success")) {
                                    toast(result.getMessage());

                                    if (result.getData() != null) {
                                        // The returned record is linked to the local visit row
                                        // through the local ID found for its server visit ID. The
                                        // old local subcategory rows of this counter share are
                                        // deleted before the returned data is inserted.
                                        result.getData().setLocalVisitID(db.getVisitLocalID(result.getData().getVisitID()));
                                        db.deleteVisitCounterShareSubCategory(finalVisitCounterShareData.getID());
                                        db.insertVisitCounterShareData(result.getData());
                                    }
                                    // The hosting activity is finished, and VisitThreadActivity is
                                    // started again in edit mode, not history, with the same visit
                                    // object and ID.
                                    getActivity().finish();
                                    Intent i = new Intent(getActivity(), VisitThreadActivity.class);
                                    i.putExtra("Edit", "yes");
                                    i.putExtra("History", false);
                                    i.putExtra("visit_detail", visitData);
                                    i.putExtra("ID", visitID);
                                    getActivity().startActivity(i);
                                } else if (result.getStatus().equalsIgnoreCase("Error")) {
                                    longToast(result.getMessage());
                                } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    // An invalid token logs the user out, and the dialog is still
                                    // dismissed afterwards.
                                    session.logoutUser();
                                }
                                dismiss();
                            }

                            // Network or conversion failures close the dialog and show the timeout
                            // message.
                            @Override
                            public void onFailure(Call<VisitCounterShareResult> call, Throwable t) {
                                Log.e(TAG, "onFailure: " + t.getMessage(), t.getCause());
                                dismiss();
                                longToast(getString(R.string.connection_timeout));
                            }
                        });
                    } else {
                        RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getActivity()
                                .getApplicationContext())
                                .addVisitCounterShare(session.getTokenID(), session.getUserID(),
                                        session.getCompanyID(), jObject.toString()), new Callback<VisitCounterShareResult>() {
                            @Override
                            public void onResponse(Call<VisitCounterShareResult> call, Response<VisitCounterShareResult> response) {
                                Log.d(TAG, "onResponse: ");
                                VisitCounterShareResult result = response.body();
                                if (result == null) {
                                    toast(getString(R.string.connection_timeout));
                                    dismiss();
                                    return;
                                }
                                if (result.getStatus().equalsIgnoreCase("Success")) {
                                    toast(result.getMessage());

                                    if (result.getData() != null) {
                                        // Nothing is deleted before this insert, because add mode
                                        // means no stored counter share with an ID above zero was
                                        // loaded for this visit.
                                        result.getData().setLocalVisitID(db.getVisitLocalID(result.getData().getVisitID()));
                                        db.insertVisitCounterShareData(result.getData());
                                    }
                                    getActivity().finish();
                                    Intent i = new Intent(getActivity(), VisitThreadActivity.class);
                                    i.putExtra("Edit", "yes");
                                    i.putExtra("History", false);
                                    i.putExtra("visit_detail", visitData);
                                    i.putExtra("ID", visitID);
                                    getActivity().startActivity(i);
                                } else if (result.getStatus().equalsIgnoreCase("Error")) {
                                    longToast(result.getMessage());
                                } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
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
                        });
                    }
                }
            }
        });
        // Keeps the subcategory section in step with the brand share as the user types. For
        // example, "250" shows the section, while "" or "-" hides it; "-" parses to 0 through
        // parseShareValue.
        edtSignifyShareVal.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.d(TAG, "afterTextChanged: " + editable.toString());
                if (!editable.toString().equalsIgnoreCase("")
                        && parseShareValue(editable.toString()) > 0) {
                    linParentCatSub.setVisibility(View.VISIBLE);
                    CatSubHeader.setVisibility(View.VISIBLE);
                } else {
                    linParentCatSub.setVisibility(View.GONE);
                    CatSubHeader.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Fills the fields from a stored counter share when one is given, then builds one row per
     * category. For stored data, the subcategory section is shown only when the brand share is
     * above zero. With null, the fields stay empty and the section keeps the visibility set by the
     * layout.
     */
    private void showCounterForm(VisitCounterShare visitCounterShareData) {
        if (visitCounterShareData != null) {
            edtLightingShareVal.setText(UIUtils.customDecimalConverter("#", visitCounterShareData.getCompanySegmentShareValue()));
            edtSignifyShareVal.setText(UIUtils.customDecimalConverter("#", visitCounterShareData.getCompanyShareValue()));
            // When init calls this, the flag is still false because the competitor request is sent
            // afterwards. The saved names therefore go into the text fields, and any spinner
            // selection is applied later by getCompetitionDataFromServer.
            if (!isCompetitionAvailable) {
                edtCompetitorName.setText(visitCounterShareData.getCompetitorName());
                edtCompetitorName2.setText(visitCounterShareData.getCompetitorName2());
            }
            // A saved competitor share is shown only when its text is not empty.
            if (visitCounterShareData.getCompetitorShare() != null && visitCounterShareData.getCompetitorShare().length() > 0) {
                // The stored share is text, so it is parsed to a double before the "#" pattern
                // formats it for display.
                edtCompetitorShare.setText(UIUtils.customDecimalConverter("#",
                        Double.parseDouble(visitCounterShareData.getCompetitorShare())));
            }
            if (visitCounterShareData.getCompetitorShare2() != null && visitCounterShareData.getCompetitorShare2().length() > 0) {
                edtCompetitorShare2.setText(UIUtils.customDecimalConverter("#",
                        Double.parseDouble(visitCounterShareData.getCompetitorShare2())));
            }
        }
        for (Category catModel : listCat) {
            addViewForCatSubCat(catModel, visitCounterShareData);
        }
        // Runs after the rows are built and reads the brand share text that was just set above.
        if (visitCounterShareData != null) {
            if (Double.parseDouble(getText(edtSignifyShareVal)) > 0) {
                linParentCatSub.setVisibility(View.VISIBLE);
                CatSubHeader.setVisibility(View.VISIBLE);
            } else {
                linParentCatSub.setVisibility(View.GONE);
                CatSubHeader.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Used when there is no stored counter share: it builds the category rows but fills no fields.
     */
    private void showCounterForm() {
        showCounterForm(null);
    }

    /**
     * Returns 0 for text that is not a number. This lets the text watcher treat partial or invalid
     * input as no share instead of throwing.
     */
    private double parseShareValue(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }


    /**
     * Inflates a collapsible category row with one switch row per subcategory and appends it to
     * linParentCatSub. The hidden ID text and the switch in each subcategory row are what the save
     * handler reads back.
     */
    private void addViewForCatSubCat(Category catModel, VisitCounterShare visitCounterShareData) {
        LayoutInflater vi = (LayoutInflater) getActivity().getBaseContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View v = vi.inflate(R.layout.item_counter_share_details_cat_sub_row, null);
        CustomTextView tv_pro_cat = v.findViewById(R.id.tv_pro_cat);
        ImageView img_expand = v.findViewById(R.id.img_expand);
        LinearLayout ll_chid_view = v.findViewById(R.id.ll_chid_view);

        tv_pro_cat.setText(catModel.getProductcategoryname());
        ll_chid_view.setVisibility(View.GONE);

        // The tag holds the current state. "DOWN" means collapsed, so a click expands the row and
        // sets "UP"; any other tag collapses the row and sets "DOWN".
        img_expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (img_expand.getTag().equals("DOWN")) {
                    ll_chid_view.setVisibility(View.VISIBLE);
                    img_expand.setImageResource(R.drawable.ic_arrow_up);
                    img_expand.setTag("UP");
                } else {
                    ll_chid_view.setVisibility(View.GONE);
                    img_expand.setImageResource(R.drawable.ic_arrow_down);
                    img_expand.setTag("DOWN");
                }
            }
        });

        for (SubCategory subCat : catModel.getSubCategory()) {
            // A switch starts checked only if the stored list has an entry with this subcategory's
            // ID whose share value parses to 1. For example, a stored value of 1 becomes "1",
            // which parses to 1.0 and checks the switch, while no matching entry leaves "0" and
            // the switch off. If several entries match, the last one wins.
            String selValue = "0";
            if (visitCounterShareData != null) {
                for (CounterShareSubCategory subCatCountershareObj : visitCounterShareData.getCounterShareSubCategoryList()) {
                    if (subCatCountershareObj.getSubcategoryID() == subCat.getProductSubCategoryId()) {
                        selValue = "" + subCatCountershareObj.getCompanyShareValue();
                    }
                }
            }
            View vSubCat = vi.inflate(R.layout.row_countershare_sub_cat, null);
            final CustomTextView tv_pro_sub_cat = vSubCat.findViewById(R.id.tv_pro_sub_cat);
            CustomTextView tv_pro_sub_cat_id = vSubCat.findViewById(R.id.tv_pro_sub_cat_id);
            final Switch tb_sub_interested = vSubCat.findViewById(R.id.tb_sub_interested);
            // The ID is kept as text in the row so the save handler can read it back without
            // another lookup.
            tv_pro_sub_cat_id.setText(String.valueOf(subCat.getProductSubCategoryId()));
            tv_pro_sub_cat.setText(subCat.getProductSubcategoryname());

            if (Double.parseDouble(selValue) == 1) {
                tb_sub_interested.setChecked(true);
            } else {
                tb_sub_interested.setChecked(false);
            }
            ll_chid_view.addView(vSubCat);
        }

        // Category rows are appended in the order of listCat.
        linParentCatSub.addView(v);
    }


    /**
     * Checks three things in order: the segment value is present, the brand share is present, and
     * the segment value is above zero. The first failure shows its message and returns false. A
     * brand share of 0 passes, and it only leaves the subcategory list out of the payload.
     */
    private boolean isValid() {
        if (getText(edtLightingShareVal).equalsIgnoreCase("")) {
            // The message wording follows the same isCustomerDistributed choice as the segment
            // hint set in init.
            if (isCustomerDistributed == 1) {
                longToast(getString(R.string.plz_add_signify_average_sales_val) + " " + getString(R.string.business_sales_value));
            } else {
                longToast(getString(R.string.plz_add_lighting_share_val));
            }
            return false;
        } else if (getText(edtSignifyShareVal).equalsIgnoreCase("")) {
            longToast(getString(R.string.plz_add_signify_average_sales_val) + " " + session.getBrandName() + " " + getString(R.string.company_share_value));
            return false;
        } else if (Double.parseDouble(getText(edtLightingShareVal)) <= 0) {
            if (isCustomerDistributed == 1) {
                longToast(getString(R.string.plz_add_signify_average_sales_val) + " " + getString(R.string.business_sales_value) + " " + getString(R.string.greater_than_zero));
            } else {
                longToast(getString(R.string.plz_add_lighting_share_val) + " " + getString(R.string.greater_than_zero));
            }
            return false;
        }
        return true;
    }


    /**
     * Fetches the store competition list. A non-empty list switches the competitor inputs to
     * spinners and, when isUpdate is true, preselects the saved names. An empty or missing list
     * keeps the text fields. Because isCompetitionAvailable is only set in the response, a save
     * made before the response arrives reads the text fields.
     */
    private void getCompetitionDataFromServer(VisitCounterShare vcs, boolean isUpdate) {
        try {
            // Connectivity is checked again here as well as by the caller.
            if (cd.isConnectingToInternet()) {
                showProgressbar("");
                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getActivity()
                        .getApplicationContext())
                        .getStoreCompetitionList(session.getCompanyID(), session.getUserID(), session.getTokenID()), new Callback<StoreCheckResult>() {
                    @Override
                    public void onResponse(Call<StoreCheckResult> call, Response<StoreCheckResult> response) {
                        StoreCheckResult result = response.body();

                        // A null body, or a status other than Success or Error, changes nothing on
                        // screen but still closes the dialog.
                        if (result != null) {
                            if (result.getStatus().equalsIgnoreCase("Success")) {
                                StoreCheckData data = result.getData();

                                if (data != null && data.getStoreCompetitionList() != null && data.getStoreCompetitionList().size() > 0) {
                                    isCompetitionAvailable = true;
                                    spinCompetitor1.setVisibility(View.VISIBLE);
                                    spinCompetitor2.setVisibility(View.VISIBLE);
                                    edtCompetitorName.setVisibility(View.GONE);
                                    edtCompetitorName2.setVisibility(View.GONE);
                                    ArrayList<StoreCompetition> competitionList = data.getStoreCompetitionList();
                                    // The copy is taken before the first placeholder is inserted.
                                    // Each list therefore holds the same competitors in the same
                                    // order after its own placeholder, so indices line up between
                                    // the two spinners.
                                    ArrayList<StoreCompetition> competitionList2 = new ArrayList<>();
                                    competitionList2.addAll(competitionList);

                                    // Each spinner gets its own placeholder entry at position 0
                                    StoreCompetition storeCompetitionObj = new StoreCompetition();
                                    storeCompetitionObj.setStoreCompetition(getString(R.string.select_competitor_name_top1));
                                    storeCompetitionObj.setId(0);
                                    competitionList.add(0, storeCompetitionObj);

                                    SpinAdapter<StoreCompetition> dataAdapterMPC = new SpinAdapter<StoreCompetition>(getActivity(),
                                            competitionList, R.layout.custom_dropdown_text);
                                    dataAdapterMPC.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spinCompetitor1.setAdapter(dataAdapterMPC);
                                    spinCompetitor1.setSelection(0);

                                    StoreCompetition storeCompetitionObj2 = new StoreCompetition();
                                    storeCompetitionObj2.setStoreCompetition(getString(R.string.select_competitor_name_top2));
                                    storeCompetitionObj2.setId(0);
                                    competitionList2.add(0, storeCompetitionObj2);

                                    SpinAdapter<StoreCompetition> dataAdapterMPC2 = new SpinAdapter<StoreCompetition>(getActivity(),
                                            competitionList2, R.layout.custom_dropdown_text);
                                    dataAdapterMPC2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spinCompetitor2.setAdapter(dataAdapterMPC2);
                                    spinCompetitor2.setSelection(0);

                                    // Saved names are matched ignoring case. The index found in
                                    // the first list is also used for the second spinner, which
                                    // works because both lists share order after position 0. With
                                    // no match, the placeholder at position 0 stays selected.
                                    if (isUpdate) {
                                        if (vcs.getCompetitorName() != null && vcs.getCompetitorName().length() > 0) {
                                            for (int i = 0; i < competitionList.size(); i++) {
                                                if (competitionList.get(i).getStoreCompetition().equalsIgnoreCase(vcs.getCompetitorName())) {
                                                    spinCompetitor1.setSelection(i);
                                                }
                                            }
                                        }

                                        if (vcs.getCompetitorName2() != null && vcs.getCompetitorName2().length() > 0) {
                                            for (int i = 0; i < competitionList.size(); i++) {
                                                if (competitionList.get(i).getStoreCompetition().equalsIgnoreCase(vcs.getCompetitorName2())) {
                                                    spinCompetitor2.setSelection(i);
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // Without a list, the text fields remain visible and keep the
                                    // names showCounterForm put into them.
                                    isCompetitionAvailable = false;
                                    spinCompetitor1.setVisibility(View.GONE);
                                    spinCompetitor2.setVisibility(View.GONE);
                                    edtCompetitorName.setVisibility(View.VISIBLE);
                                    edtCompetitorName2.setVisibility(View.VISIBLE);

                                }

                            } else if (result.getStatus().equalsIgnoreCase("Error")) {
                                toast("" + result.getMessage());
                            }
                        }
                        dismiss();
                    }

                    @Override
                    public void onFailure(Call<StoreCheckResult> call, Throwable t) {
                        dismiss();
                    }
                });

            }
        } catch (Exception e) {
            Log.e("DashBoard", "checkKPI==> " + e);
            dismiss();
        }
    }
}
