/*
 * Creates or edits a product category and its GST rates (SGST, CGST and IGST, each with a
 * surcharge), and can continue into subcategory entry. onCreate picks the mode from the
 * "category_detail" extra. In edit mode it fills the fields and the subcategory list from that
 * bundle; otherwise it seeds rates from the session's advance settings and hides unmanaged taxes.
 * Every save action goes through checkValidation and then addCategory, which builds one JSON
 * payload and either stores and queues it locally when offline or posts it and updates the local
 * database on success. isEdit, CategoryType and selectedSubCategory are shared state that those
 * later steps read.
 */
package bigbang.mobapp.supersales;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import bigbang.mobapp.supersales.adapter.SubcategoryAdapter;
import bigbang.mobapp.supersales.results.AdvanceSetting;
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

public class AddEditCategoryActivity extends BaseActivity {
    /**
     * Set only in onCreate when "category_detail" is present. It switches validation to row
     * visibility, adds the ID to the payload and changes what is passed to the subcategory screen.
     */
    private boolean isEdit = false;
    private AdvanceSetting advanceSetting;
    /**
     * Kept from the intent in edit mode; addCategory reads the category ID from it again.
     */
    private Bundle categoryDetailBundle;
    private int CategoryId;
    /**
     * 1 for product and 2 for service. It is set by the two toggle buttons or from the edit
     * bundle, and is sent as CategoryType.
     */
    private int CategoryType = 1;
    /**
     * Subcategory handed to the next screen after saving; it is null when the add-subcategory row
     * was tapped.
     */
    private SubCategory selectedSubCategory;
    @BindView(R.id.et_cat_sgst)
    EditText etSGST;
    @BindView(R.id.et_category_name)
    EditText etCategoty;
    @BindView(R.id.et_cat_cgst)
    EditText etCGST;
    @BindView(R.id.et_cat_igst)
    EditText etIGST;
    @BindView(R.id.et_cat_sgst_s)
    EditText etSGSTSurcharge;
    @BindView(R.id.et_cat_cgst_s)
    EditText etCGSTSurcharge;
    @BindView(R.id.et_cat_igst_s)
    EditText etIGSTSurcharge;
    @BindView(R.id.ll_cgst)
    LinearLayout llCGST;
    @BindView(R.id.ll_igst)
    LinearLayout llIGST;
    @BindView(R.id.ll_sgst)
    LinearLayout llSGST;
    @BindView(R.id.ll_cat_type)
    LinearLayout llCatType;
    @BindView(R.id.ll_edit)
    LinearLayout llEdit;
    @BindView(R.id.lv_subcategory)
    ListView lvSubcategory;
    @BindView(R.id.btn_product)
    Button btnProduct;
    @BindView(R.id.btn_service)
    Button btnService;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.btn_viewsubcat)
    Button btnViewSubCat;
    @BindView(R.id.tv_details)
    TextView tvDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edit_category);
        setActionBarDetail(getResources().getString(R.string.title_activity_add_edit_category));
        // Toggles the llEdit section and swaps the trailing arrow: right when collapsed, down when
        // expanded.
        tvDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llEdit.getVisibility() == View.VISIBLE) {
                    Drawable imgright = getResources().getDrawable(R.drawable.icon_arrow_right);
                    llEdit.setVisibility(View.GONE);
                    tvDetails.setCompoundDrawablesWithIntrinsicBounds(null, null, imgright, null);
                } else {
                    Drawable imgleft = getResources().getDrawable(R.drawable.icon_arrow_down);
                    llEdit.setVisibility(View.VISIBLE);
                    tvDetails.setCompoundDrawablesWithIntrinsicBounds(null, null, imgleft, null);
                }
            }
        });
        ((LinearLayout) findViewById(R.id.ll_add_sub)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedSubCategory = null;
                boolean isValidate = checkValidation();
                if (isValidate) {
                    addCategory(true);
                }
            }
        });
        // Must be loaded before the add-mode branch below and before addCategory, which both read
        // its Manage flags.
        advanceSetting = session.getAdvanceSettings();
        Intent intent = getIntent();
        if (intent.hasExtra("category_detail")) {
            setActionBarDetail("Edit Category");
            btnViewSubCat.setVisibility(View.VISIBLE);
            isEdit = true;
            categoryDetailBundle = intent.getBundleExtra("category_detail");
            CategoryId = categoryDetailBundle.getInt("CategoryId");
            CategoryType = categoryDetailBundle.getInt("CategoryType");
            etCategoty.setText(categoryDetailBundle.getString("Productcategoryname"));
            // Rates are shown through string concatenation, so a stored 9 displays as "9.0".
            etSGST.setText(categoryDetailBundle.getDouble("SGSTTax") + "");
            etSGSTSurcharge.setText(categoryDetailBundle.getDouble("SGSTSurcharges") + "");
            etCGST.setText(categoryDetailBundle.getDouble("CGSTTax") + "");
            etCGSTSurcharge.setText(categoryDetailBundle.getDouble("CGSTSurcharges") + "");
            etIGST.setText(categoryDetailBundle.getDouble("IGSTTax") + "");
            etIGSTSurcharge.setText(categoryDetailBundle.getDouble("IGSTSurcharges") + "");
            // In edit mode a rate of exactly 0 hides its row, which also exempts that tax from
            // checkValidation.
            if (categoryDetailBundle.getDouble("SGSTTax") == 0.0) {
                llSGST.setVisibility(View.GONE);
            }
            if (categoryDetailBundle.getDouble("CGSTTax") == 0.0) {
                llCGST.setVisibility(View.GONE);
            }
            if (categoryDetailBundle.getDouble("IGSTTax") == 0.0) {
                llIGST.setVisibility(View.GONE);
            }
            // Subcategories arrive flattened in the bundle. subSize gives the count, and each
            // field's key carries the index as a suffix, e.g. subID0 and subName0, then subID1. A
            // missing subSize reads as 0 and leaves the list empty.
            ArrayList<SubCategory> subcategories = new ArrayList<>();
            int subcatSize = categoryDetailBundle.getInt("subSize");
            for (int i = 0; i < subcatSize; i++) {
                SubCategory subCategory = new SubCategory();
                subCategory.setProductSubCategoryId(categoryDetailBundle.getInt("subID" + i));
                subCategory.setProductSubcategoryname(categoryDetailBundle.getString("subName" + i));
                subCategory.setVAT(categoryDetailBundle.getDouble("VAT" + i));
                subCategory.setVAT_Surchages(categoryDetailBundle.getDouble("VATSurcharge" + i));
                subCategory.setVATAdditionalTax(categoryDetailBundle.getDouble("etVATAdditionalTax" + i));
                subCategory.setService_Tax(categoryDetailBundle.getDouble("Service_Tax" + i));
                subCategory.setService_Surchages(categoryDetailBundle.getDouble("ServiceSurcharge" + i));
                subCategory.setExcise_Duty(categoryDetailBundle.getDouble("Excise_Duty" + i));
                subCategory.setExcise_Surchages(categoryDetailBundle.getDouble("ExciseSurcharge" + i));
                subCategory.setCST(categoryDetailBundle.getDouble("CST" + i));
                subCategory.setCST_Surchages(categoryDetailBundle.getDouble("CSTSurcharge" + i));
                subCategory.setSGSTTax(categoryDetailBundle.getDouble("SGSTTax" + i));
                subCategory.setSGSTSurcharges(categoryDetailBundle.getDouble("SGSTSurcharges" + i));
                subCategory.setCGSTTax(categoryDetailBundle.getDouble("CGSTTax" + i));
                subCategory.setCGSTSurcharges(categoryDetailBundle.getDouble("CGSTSurcharges" + i));
                subCategory.setIGSTTax(categoryDetailBundle.getDouble("IGSTTax" + i));
                subCategory.setIGSTSurcharges(categoryDetailBundle.getDouble("IGSTSurcharges" + i));
                subcategories.add(subCategory);
            }
            final SubcategoryAdapter adpter = new SubcategoryAdapter(AddEditCategoryActivity.this, subcategories);
            lvSubcategory.setAdapter(adpter);
            // Tapping a subcategory saves the category first, then opens that subcategory on the
            // next screen.
            lvSubcategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectedSubCategory = adpter.getItem(position);
                    boolean isValidate = checkValidation();
                    if (isValidate) {
                        addCategory(true);
                    }
                }
            });
            // The type toggle is hidden while editing; any stored type other than 1 is treated as
            // 2.
            llCatType.setVisibility(View.GONE);
            if (CategoryType == 1) {
                CategoryType = 1;
            } else {
                CategoryType = 2;
            }
        }
        // New categories take default rates from the advance settings; a Manage flag of 0 hides
        // that tax's row.
        if (!isEdit) {
            if (advanceSetting.getManageSGST() == 0) {
                llSGST.setVisibility(View.GONE);
            } else {
                etSGST.setText(advanceSetting.getSGSTTax() + "");
                etSGSTSurcharge.setText(advanceSetting.getSGSTSurcharges() + "");
            }
            if (advanceSetting.getManageCGST() == 0) {
                llCGST.setVisibility(View.GONE);
            } else {
                etCGST.setText(advanceSetting.getCGSTTax() + "");
                etCGSTSurcharge.setText(advanceSetting.getCGSTSurcharges() + "");
            }
            if (advanceSetting.getManageIGST() == 0) {
                llIGST.setVisibility(View.GONE);
            } else {
                etIGST.setText(advanceSetting.getIGSTTax() + "");
                etIGSTSurcharge.setText(advanceSetting.getIGSTSurcharges() + "");
            }
        }
        // Rejects values above 100. When the text parses above 100, a delete key is sent at the
        // cursor, removing the character just typed; e.g. typing 1, 0, 5 leaves "10", while 100
        // itself is kept. Empty text and a lone "." are skipped because they would not parse as a
        // number.
        final BaseInputConnection textFieldInputSGST = new BaseInputConnection(etSGST, true);
        etSGST.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etSGST.getText().toString().trim().length() > 0 && !etSGST.getText().toString().trim().equalsIgnoreCase(".")) {
                    if (Float.parseFloat(etSGST.getText().toString()) > 100) {
                        textFieldInputSGST.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Same 100 limit as the SGST field.
        final BaseInputConnection textFieldInputCGST = new BaseInputConnection(etCGST, true);
        etCGST.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etCGST.getText().toString().trim().length() > 0 && !etCGST.getText().toString().trim().equalsIgnoreCase(".")) {
                    if (Float.parseFloat(etCGST.getText().toString()) > 100) {
                        textFieldInputCGST.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Same 100 limit as the SGST field.
        final BaseInputConnection textFieldInputIGST = new BaseInputConnection(etIGST, true);
        etIGST.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etIGST.getText().toString().trim().length() > 0 && !etIGST.getText().toString().trim().equalsIgnoreCase(".")) {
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
     * Marks the category as a product: the product button turns blue with white text and the
     * service button turns grey.
     */
    @OnClick({bigbang.mobapp.supersales.R.id.btn_product})
    public void selectProduct() {
        CategoryType = 1;
        btnProduct.setBackgroundResource(R.drawable.btn_blue);
        btnService.setBackgroundResource(R.drawable.btn_light_grey);
        btnProduct.setTextColor(getResources().getColor(R.color.txt_white_color));
        btnService.setTextColor(getResources().getColor(R.color.blue_font));
    }

    /**
     * Mirror of selectProduct, setting type 2 and highlighting the service button.
     */
    @OnClick({bigbang.mobapp.supersales.R.id.btn_service})
    public void selectService() {
        CategoryType = 2;
        btnProduct.setBackgroundResource(R.drawable.btn_light_grey);
        btnService.setBackgroundResource(R.drawable.btn_blue);
        btnProduct.setTextColor(getResources().getColor(R.color.blue_font));
        btnService.setTextColor(getResources().getColor(R.color.txt_white_color));
    }

    /**
     * Saves without continuing to the subcategory screen.
     */
    @OnClick({bigbang.mobapp.supersales.R.id.btn_save})
    public void btnSaveClick() {
        boolean isValidate = checkValidation();
        if (isValidate) {
            addCategory(false);
        }
    }

    /**
     * The subcategory list needs an existing CategoryId, which is set only in edit mode.
     */
    @OnClick({bigbang.mobapp.supersales.R.id.btn_viewsubcat})
    public void btnViewSubCatClick() {
        if (isEdit) {
            Intent list_sub = new Intent(AddEditCategoryActivity.this, SubcategoryListActivity.class);
            list_sub.putExtra("categoryID", CategoryId);
            list_sub.putExtra("categoryName", etCategoty.getText().toString());
            startActivity(list_sub);
        } else {
            Toast.makeText(AddEditCategoryActivity.this, "Please submit category first.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns false at the first failing field after setting an error on it, and true when every
     * checked field passes. The name must be non-empty, and each checked rate must be non-empty
     * and not zero. In edit mode a rate is checked when its row is visible; in add mode, when its
     * Manage flag is 1. Surcharges are never checked.
     */
    public boolean checkValidation() {
        boolean isValidate = false;
        if (getText(etCategoty).length() == 0) {
            etCategoty.setError("Enter Category");
            return isValidate;
        }
        if (isEdit) {
            if (llSGST.getVisibility() == View.VISIBLE) {
                if (getText(etSGST).length() == 0) {
                    etSGST.setError("Enter SGST");
                    return isValidate;
                } else if (Double.parseDouble(getText(etSGST)) == 0) {
                    etSGST.setError("You can't enter SGST 0");
                    return isValidate;
                }
            }
            if (llCGST.getVisibility() == View.VISIBLE) {
                if (getText(etCGST).length() == 0) {
                    etCGST.setError("Enter CGST");
                    return isValidate;
                } else if (Double.parseDouble(getText(etCGST)) == 0) {
                    etCGST.setError("You can't enter CGST 0");
                    return isValidate;
                }
            }
            if (llIGST.getVisibility() == View.VISIBLE) {
                if (getText(etIGST).length() == 0) {
                    etIGST.setError("Enter IGST");
                    return isValidate;
                } else if (Double.parseDouble(getText(etIGST)) == 0) {
                    etIGST.setError("You can't enter IGST 0");
                    return isValidate;
                }
            }
            // Edit mode returns here, so the Manage flag checks below only apply to new
            // categories.
            return true;
        }
        if (advanceSetting.getManageSGST() == 1) {
            if (getText(etSGST).length() == 0) {
                etSGST.setError("Enter SGST");
                return isValidate;
            } else if (Double.parseDouble(getText(etSGST)) == 0) {
                etSGST.setError("You can't enter SGST 0");
                return isValidate;
            }
        }
        if (advanceSetting.getManageCGST() == 1) {
            if (getText(etCGST).length() == 0) {
                etCGST.setError("Enter CGST");
                return isValidate;
            } else if (Double.parseDouble(getText(etCGST)) == 0) {
                etCGST.setError("You can't enter CGST 0");
                return isValidate;
            }
        }
        if (advanceSetting.getManageIGST() == 1) {
            if (getText(etIGST).length() == 0) {
                etIGST.setError("Enter IGST");
                return isValidate;
            } else if (Double.parseDouble(getText(etIGST)) == 0) {
                etIGST.setError("You can't enter IGST 0");
                return isValidate;
            }
        }
        return true;
    }

    /**
     * isAddSubcat decides whether a successful online save continues to the subcategory screen.
     */
    private void addCategory(final boolean isAddSubcat) {
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("CompanyID", session.getCompanyID());
            jsonObject.put("CreatedBy", session.getUserID());
            jsonObject.put("Name", getText(etCategoty));
            jsonObject.put("CategoryType", CategoryType);
            // A tax is read from its field only when its Manage flag is 1; otherwise tax and
            // surcharge are both sent as 0. An empty surcharge is also sent as 0, e.g. SGST 9 with
            // a blank surcharge sends SGSTTax 9.0 and SGSTSurcharges 0.
            if (advanceSetting.getManageSGST() == 1) {
                jsonObject.put("SGSTTax", Double.parseDouble(getText(etSGST)));
                if (getText(etSGSTSurcharge).length() == 0) {
                    jsonObject.put("SGSTSurcharges", 0);
                } else {
                    jsonObject.put("SGSTSurcharges", Double.parseDouble(getText(etSGSTSurcharge)));
                }
            } else {
                jsonObject.put("SGSTTax", 0);
                jsonObject.put("SGSTSurcharges", 0);
            }
            if (advanceSetting.getManageCGST() == 1) {
                jsonObject.put("CGSTTax", Double.parseDouble(getText(etCGST)));
                if (getText(etCGSTSurcharge).length() == 0) {
                    jsonObject.put("CGSTSurcharges", 0);
                } else {
                    jsonObject.put("CGSTSurcharges", Double.parseDouble(getText(etCGSTSurcharge)));
                }
            } else {
                jsonObject.put("CGSTTax", 0);
                jsonObject.put("CGSTSurcharges", 0);
            }
            if (advanceSetting.getManageIGST() == 1) {
                jsonObject.put("IGSTTax", Double.parseDouble(getText(etIGST)));
                if (getText(etIGSTSurcharge).length() == 0) {
                    jsonObject.put("IGSTSurcharges", 0);
                } else {
                    jsonObject.put("IGSTSurcharges", Double.parseDouble(getText(etIGSTSurcharge)));
                }
            } else {
                jsonObject.put("IGSTTax", 0);
                jsonObject.put("IGSTSurcharges", 0);
            }
            // Only edits carry an ID; a new category takes its ID from the server reply.
            if (isEdit) {
                jsonObject.put("ID", categoryDetailBundle.getInt("CategoryId"));
            }
            // The payload is also mapped onto a Category through Gson, so the same values can be
            // written to the local database.
            final Category c = new Gson().fromJson(jsonObject.toString(), Category.class);
            // Offline, the category is marked active and saved locally. The JSON is stored in the
            // master table under "PCI" plus the local ID, with code 101. The screen then finishes
            // and never opens the subcategory screen, even when isAddSubcat is true.
            if (!cd.isConnectingToInternet()) {
                Log.e("Category", "Category Name: " + c);
                c.setIsActive(1);
                int id = db.insertUpdateCategory(c);
                // Queue the request so it is sent once the device is online again
                db.insertInMaster("https://api.example:8080/salesproprod/addProductCategory", jsonObject.toString(), "PCI" + id, "POST", 101);
                if (isEdit) {
                    toast("Product Category has been updated successfully in offline mode");
                } else {
                    toast("Product Category has been added successfully in offline mode");
                }
                finish();
            } else {
                showProgressbar("for uploading category.");

                // Online, the payload is posted with the user and token IDs; both callbacks
                // dismiss the progress bar.
                Call<String> call=  RetrofitClient.getSalesPro(getApplicationContext()).addProductCategory(jsonObject.toString(),session.getUserID(),session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<String>() {

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        dismiss();
                        try {
                            // The server message is shown whatever the status; a parse error is
                            // only printed and leaves the screen open.
                            JSONObject object=new JSONObject(response.body());
                            toast(object.optString("message"));

                            // When the status contains "Success" the local copy is written; a new
                            // category first takes its ID from the reply's "data" field.
                            if (object.optString("status").contains("Success")){
                                if (isEdit) {
                                    db.insertUpdateCategory(c);
                                } else {
                                    c.setProductCategoryId(object.getInt("data"));
                                    db.insertUpdateCategory(c);
                                }
                                // For a new category, the subcategory screen gets the ID from the
                                // reply's "categoryID" plus the current rate fields as defaults.
                                // For an edit, it gets CategoryId and selectedSubCategory.
                                if (isAddSubcat) {
                                    Bundle bundle = new Bundle();
                                    if (isEdit) {
                                        bundle.putInt("ID", CategoryId);
                                        bundle.putSerializable("value", selectedSubCategory);
                                    } else {
                                        bundle.putInt("CatID",object.getInt("categoryID"));
                                        bundle.putDouble("SGSTTax", jsonObject.optDouble("SGSTTax"));
                                        bundle.putDouble("SGSTSurcharges", jsonObject.optDouble("SGSTSurcharges"));
                                        bundle.putDouble("CGSTTax", jsonObject.optDouble("CGSTTax"));
                                        bundle.putDouble("CGSTSurcharges", jsonObject.optDouble("CGSTSurcharges"));
                                        bundle.putDouble("IGSTTax", jsonObject.optDouble("IGSTTax"));
                                        bundle.putDouble("IGSTSurcharges", jsonObject.optDouble("IGSTSurcharges"));
                                    }
                                    Intent add_sub = new Intent(AddEditCategoryActivity.this, AddEditSubcategoryActivity.class);
                                    add_sub.putExtras(bundle);
                                    startActivity(add_sub);
                                }
                                // The screen closes only on success; other statuses keep it open,
                                // and "Invalid Token" logs the user out.
                                finish();
                            }else if (object.optString("status").equalsIgnoreCase("Invalid Token")){
                                session.logoutUser();
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                            toast("Something went wrong, Please try again");
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        dismiss();
                        longToast("Connection Timeout, Please try again");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            toast("Please enter valid tax and surcharge values");
        }
    }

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
