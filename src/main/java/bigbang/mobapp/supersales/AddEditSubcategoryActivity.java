/*
 * Lets the user create or edit a product sub-category under a parent category, with SGST, CGST and
 * IGST rates and surcharges. onCreate fills the category spinner from the local database. It then
 * prefills the fields either from the picked category, for a new entry, or from a SubCategory
 * passed in the "value" extra, for an edit. It also hides tax rows based on settings or zero
 * rates. On save, checkValidation gates btnSaveClick, which builds one JSON payload that serves
 * both as the local SubCategory record and as the request body. Offline, the record is written
 * locally and the request is queued; online, the local write happens only after a success status.
 */
package bigbang.mobapp.supersales;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import bigbang.mobapp.supersales.adapter.HintAdapter;
import bigbang.mobapp.supersales.results.Category;
import bigbang.mobapp.supersales.results.SubCategory;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddEditSubcategoryActivity extends BaseActivity {

    @BindView(R.id.spin_category)
    Spinner spinCategory;
    @BindView(R.id.et_sub_category)
    EditText etSubcategoty;
    @BindView(R.id.et_cat_sgst)
    EditText etSGST;
    @BindView(R.id.et_cat_sgst_s)
    EditText etSGSTSurcharge;
    @BindView(R.id.et_cat_cgst)
    EditText etCGST;
    @BindView(R.id.et_cat_cgst_s)
    EditText etCGSTSurcharge;
    @BindView(R.id.et_cat_igst)
    EditText etIGST;
    @BindView(R.id.et_cat_igst_s)
    EditText etIGSTSurcharge;
    @BindView(R.id.ll_sgst)
    LinearLayout llSGST;
    @BindView(R.id.ll_cgst)
    LinearLayout llCGST;
    @BindView(R.id.ll_igst)
    LinearLayout llIGST;

    /**
     * Drives the spinner; the adapter position equal to getCount() is treated throughout as the
     * hint entry, not a real category.
     */
    private HintAdapter proCatAdapter;
    /**
     * Categories from the database plus one appended hint entry at the end.
     */
    private ArrayList<Category> proCatList;
    /**
     * SuperCatID is the parent category sent on save, and CategoryType falls back to 1 when a
     * category has none. ID stays 0 for a new entry and holds the existing sub-category id when
     * editing, which decides insert versus update everywhere below.
     */
    private int SuperCatID = 0, CategoryType = 0, ID = 0;

    /**
     * Switches tax-row visibility and validation from the settings-based rules to the
     * visibility-based ones.
     */
    private boolean isEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edit_subcategory);

        setActionBarDetail(getResources().getString(R.string.title_activity_add_edit_subcategory));

        proCatList = db.getCategoryAndSubcategory(false);
        // With a null or empty list no adapter is set, and checkValidation later refuses to save
        // with "First, Add Category".
        if (proCatList != null && proCatList.size() > 0) {
            // Last entry acts as the hint shown while nothing is selected
            Category cat = new Category();
            cat.setProductcategoryname("Select Category");
            proCatList.add(cat);
            proCatAdapter = new HintAdapter<Category>(this, proCatList, R.layout.custom_dropdown_text);
            proCatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spinCategory.setAdapter(proCatAdapter);
            // Starts on the hint: with 3 categories the list holds 4 items and selection goes to
            // index 3, the appended hint.
            spinCategory.setSelection(proCatAdapter.getCount());
        }

        spinCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The hint position is ignored. Only a new entry (ID 0) copies the picked
                // category's type and tax values into the fields, so the selection made while
                // setting up an edit cannot overwrite the sub-category's own values.
                if (pos != proCatAdapter.getCount()) {
                    if (ID == 0) {
                        Category cat = (Category) proCatAdapter.getItem(pos);
                        SuperCatID = cat.getProductCategoryId();

                        if (cat.getCategoryType() != null)
                            CategoryType = cat.getCategoryType();
                        else
                            CategoryType = 1;

                        etSGST.setText(cat.getSGSTTax() + "");
                        etSGSTSurcharge.setText(cat.getSGSTSurcharges() + "");
                        etCGST.setText(cat.getCGSTTax() + "");
                        etCGSTSurcharge.setText(cat.getCGSTSurcharges() + "");
                        etIGST.setText(cat.getIGSTTax() + "");
                        etIGSTSurcharge.setText(cat.getIGSTSurcharges() + "");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        Intent i = getIntent();
        Bundle b = i.getExtras();
        // Edit mode: the "value" extra carries a Serializable SubCategory to prefill from.
        if (b != null) {
            if (b.containsKey("value")) {
                SubCategory subCat = (SubCategory) b.getSerializable("value");
                if (subCat != null) {
                    setActionBarDetail("Edit Sub-Category");
                    isEdit = true;
                    // Setting ID here is what makes the spinner listener leave the prefilled tax
                    // fields alone.
                    ID = subCat.getProductSubCategoryId();
                    etSubcategoty.setText(subCat.getProductSubcategoryname());
                    etSGST.setText(subCat.getSGSTTax() + "");
                    etSGSTSurcharge.setText(subCat.getSGSTSurcharges() + "");
                    etCGST.setText(subCat.getCGSTTax() + "");
                    etCGSTSurcharge.setText(subCat.getCGSTSurcharges() + "");
                    etIGST.setText(subCat.getIGSTTax() + "");
                    etIGSTSurcharge.setText(subCat.getIGSTSurcharges() + "");
                    SuperCatID = subCat.getProductCategoryId();

                    // A tax stored as 0 hides its row, and edit-mode validation then skips that
                    // tax entirely.
                    if (subCat.getSGSTTax() == 0)
                        llSGST.setVisibility(View.GONE);

                    if (subCat.getCGSTTax() == 0)
                        llCGST.setVisibility(View.GONE);

                    if (subCat.getIGSTTax() == 0)
                        llIGST.setVisibility(View.GONE);


                    // Finds the parent category, selects it, takes its CategoryType (default 1)
                    // and locks the spinner so the parent cannot change while editing.
                    for (int i1 = 0; i1 < proCatList.size(); i1++) {
                        if (subCat.getProductCategoryId().equals(proCatList.get(i1).getProductCategoryId())) {
                            spinCategory.setSelection(i1);

                            if (proCatList.get(i1).getCategoryType() != null)
                                CategoryType = proCatList.get(i1).getCategoryType();
                            else
                                CategoryType = 1;

                            spinCategory.setEnabled(false);
                            break;
                        }
                    }
                }
            }
        }

        // A "CatID" extra preselects a parent for a new entry; the selection also fires the
        // listener, which copies that category's type and taxes.
        if (i.hasExtra("CatID")) {
            int catId = i.getIntExtra("CatID", 0);
            SuperCatID = catId;
            for (int j = 0; j < proCatList.size(); j++) {
                if (catId == proCatList.get(j).getProductCategoryId()) {
                    spinCategory.setSelection(j);
                }
            }
        }

        // For a new entry the settings alone decide which tax rows show; in edit mode the
        // zero-rate checks above already decided.
        if (!isEdit) {
            if (setting.getManageSGST() == 0) {
                llSGST.setVisibility(View.GONE);
            }
            if (setting.getManageCGST() == 0) {
                llCGST.setVisibility(View.GONE);
            }
            if (setting.getManageIGST() == 0) {
                llIGST.setVisibility(View.GONE);
            }
        }

        // Tax values above 100 are rejected by deleting the last typed character
        final BaseInputConnection textFieldInputSGST = new BaseInputConnection(etSGST, true);
        etSGST.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text and a lone "." are skipped because Float.parseFloat throws on them.
                // Typing "5" after "100" gives "1005" > 100, so a DEL key removes the character
                // before the cursor, leaving "100". The resulting change passes this check.
                if (etSGST.getText().toString().trim().length() > 0 &&
                        !etSGST.getText().toString().trim().equalsIgnoreCase(".")) {
                    if (Float.parseFloat(etSGST.getText().toString()) > 100) {
                        textFieldInputSGST.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Same over-100 rule as SGST, for CGST.
        final BaseInputConnection textFieldInputCGST = new BaseInputConnection(etCGST, true);
        etCGST.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etCGST.getText().toString().trim().length() > 0 &&
                        !etCGST.getText().toString().trim().equalsIgnoreCase(".")) {
                    if (Float.parseFloat(etCGST.getText().toString()) > 100) {
                        textFieldInputCGST.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Same over-100 rule as SGST, for IGST.
        final BaseInputConnection textFieldInputIGST = new BaseInputConnection(etIGST, true);
        etIGST.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etIGST.getText().toString().trim().length() > 0 &&
                        !etIGST.getText().toString().trim().equalsIgnoreCase(".")) {
                    if (Float.parseFloat(etIGST.getText().toString()) > 100) {
                        textFieldInputIGST.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Runs only when validation passes; all JSON and number-parsing failures fall to the outer
     * catch, which prints the trace and saves nothing.
     */
    @OnClick(R.id.btn_save)
    public void btnSaveClick() {
        if (checkValidation()) {
            try {
                final JSONObject jsonObject = new JSONObject();
                // UserID and CreatedBy both come from the session user; Name is the sub-category
                // text.
                jsonObject.put("UserID", session.getUserID());
                jsonObject.put("CompanyID", session.getCompanyID());
                jsonObject.put("SuperCatID", SuperCatID);
                jsonObject.put("CategoryType", CategoryType);
                jsonObject.put("Name", getText(etSubcategoty));
                jsonObject.put("CreatedBy", session.getUserID());
                // A managed tax (setting 1) sends its parsed rate, with an empty surcharge sent as
                // 0. An unmanaged tax sends 0 for both, whatever the fields show.
                if (setting.getManageSGST() == 1) {
                    jsonObject.put("SGSTTax", Double.parseDouble(getText(etSGST)));
                    if (getText(etSGSTSurcharge).length() == 0)
                        jsonObject.put("SGSTSurcharges", 0);
                    else
                        jsonObject.put("SGSTSurcharges", Double.parseDouble(getText(etSGSTSurcharge)));
                } else {
                    jsonObject.put("SGSTTax", 0);
                    jsonObject.put("SGSTSurcharges", 0);
                }
                if (setting.getManageCGST() == 1) {
                    jsonObject.put("CGSTTax", Double.parseDouble(getText(etCGST)));
                    if (getText(etCGSTSurcharge).length() == 0)
                        jsonObject.put("CGSTSurcharges", 0);
                    else
                        jsonObject.put("CGSTSurcharges", Double.parseDouble(getText(etCGSTSurcharge)));
                } else {
                    jsonObject.put("CGSTTax", 0);
                    jsonObject.put("CGSTSurcharges", 0);
                }
                if (setting.getManageIGST() == 1) {
                    jsonObject.put("IGSTTax", Double.parseDouble(getText(etIGST)));
                    if (getText(etIGSTSurcharge).length() == 0)
                        jsonObject.put("IGSTSurcharges", 0);
                    else
                        jsonObject.put("IGSTSurcharges", Double.parseDouble(getText(etIGSTSurcharge)));
                } else {
                    jsonObject.put("IGSTTax", 0);
                    jsonObject.put("IGSTSurcharges", 0);
                }

                // ID is only present for an existing sub-category, marking the request as an
                // update.
                if (ID > 0)
                    jsonObject.put("ID", ID);

                // Gson maps the same JSON onto SubCategory so the local record matches what is
                // sent; the category id and active flag are then set explicitly.
                final SubCategory sc = new Gson().fromJson(jsonObject.toString(), SubCategory.class);
                sc.setProductCategoryId(SuperCatID);
                sc.setIsActive(1);

                // Offline path: write locally, queue the request, close the screen.
                if (!cd.isConnectingToInternet()) {
                    // newID stays 0 for an update, so a queued update is tagged "PSI0". For a new
                    // entry it is the id returned by the local insert, for example "PSI17".
                    int newID = 0;
                    if (ID > 0) {
                        db.insertUpdateSubCategory(sc);
                        toast("Sub-Category has been updated successfully in offline mode");
                    } else {
                        newID = db.insertUpdateSubCategory(sc);
                        toast("Sub-Category has been added successfully in offline mode");
                    }

                    // Queue the request so it can be sent once the device is online again
                    db.insertInMaster("https://api.example:8080/service/addProductSubCategory",
                            jsonObject.toString(), "PSI" + newID, "POST", 102);
                    // Returning here skips the network request below.
                    finish();
                    return;
                }

                // The progress indicator stays up until dismiss runs in either callback.
                showProgressbar("for uploading Sub-Category.");
                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext())
                                .addProductSubCategory(jsonObject.toString(), session.getUserID(), session.getTokenID()),
                        new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                dismiss();
                                try {
                                    // If the body is not valid JSON, or "data" is missing on a new
                                    // entry, the catch below only prints the trace and the screen
                                    // stays open.
                                    JSONObject jsnResponse = new JSONObject(response.body());
                                    toast(jsnResponse.optString("message"));

                                    // Success is matched by substring. A new entry first stores
                                    // the server id from "data", so the local record carries the
                                    // server's id. "Invalid Token" logs the user out. Any other
                                    // status just shows the message and keeps the screen open.
                                    if (jsnResponse.optString("status").contains("Success")) {
                                        sc.setIsActive(1);
                                        if (ID > 0) {
                                            db.insertUpdateSubCategory(sc);
                                        } else {
                                            sc.setProductSubCategoryId(jsnResponse.getInt("data"));
                                            int newID = db.insertUpdateSubCategory(sc);
                                            Log.e("SubCat", "ID: " + newID);
                                        }
                                        finish();
                                    } else if (jsnResponse.optString("status").equalsIgnoreCase("Invalid Token")) {
                                        session.logoutUser();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {
                                // A network failure leaves the screen open so the user can retry;
                                // nothing is written locally.
                                dismiss();
                                t.printStackTrace();
                                longToast("Connection Timeout, Please try again");
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when a real category is selected, the name is non-empty and every required
     * tax is present and non-zero. It stops at the first failure and marks that field or shows a
     * toast. Required taxes are the visible rows when editing and the managed ones from settings
     * for a new entry.
     */
    private boolean checkValidation() {
        if (proCatList != null && proCatList.size() > 0) {
            // Equal count and position means the hint entry is still selected.
            if (spinCategory.getCount() == spinCategory.getSelectedItemPosition()) {
                toast("Select Category");
                return false;
            } else if (getText(etSubcategoty).length() == 0) {
                etSubcategoty.setError("Enter Sub-Category");
                return false;
            }

            if (isEdit) {
                if (llSGST.getVisibility() == View.VISIBLE) {
                    if (getText(etSGST).length() == 0) {
                        etSGST.setError("Enter SGST");
                        return false;
                    } else if (Double.parseDouble(getText(etSGST)) == 0) {
                        etSGST.setError("You can't enter SGST 0");
                        return false;
                    }
                }
                if (llCGST.getVisibility() == View.VISIBLE) {
                    if (getText(etCGST).length() == 0) {
                        etCGST.setError("Enter CGST");
                        return false;
                    } else if (Double.parseDouble(getText(etCGST)) == 0) {
                        etCGST.setError("You can't enter CGST 0");
                        return false;
                    }
                }
                if (llIGST.getVisibility() == View.VISIBLE) {
                    if (getText(etIGST).length() == 0) {
                        etIGST.setError("Enter IGST");
                        return false;
                    } else if (Double.parseDouble(getText(etIGST)) == 0) {
                        etIGST.setError("You can't enter IGST 0");
                        return false;
                    }
                }
            } else {
                // For a new entry the settings, not row visibility, decide which taxes are
                // required, matching what btnSaveClick sends.
                if (setting.getManageSGST() == 1) {
                    if (getText(etSGST).length() == 0) {
                        etSGST.setError("Enter SGST");
                        return false;
                    } else if (Double.parseDouble(getText(etSGST)) == 0) {
                        etSGST.setError("You can't enter SGST 0");
                        return false;
                    }
                }
                if (setting.getManageCGST() == 1) {
                    if (getText(etCGST).length() == 0) {
                        etCGST.setError("Enter CGST");
                        return false;
                    } else if (Double.parseDouble(getText(etCGST)) == 0) {
                        etCGST.setError("You can't enter CGST 0");
                        return false;
                    }
                }
                if (setting.getManageIGST() == 1) {
                    if (getText(etIGST).length() == 0) {
                        etIGST.setError("Enter IGST");
                        return false;
                    } else if (Double.parseDouble(getText(etIGST)) == 0) {
                        etIGST.setError("You can't enter IGST 0");
                        return false;
                    }
                }
            }
            return true;
        } else {
            toast("First, Add Category");
            return false;
        }
    }

    /**
     * The action bar's home button closes the screen without saving.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
