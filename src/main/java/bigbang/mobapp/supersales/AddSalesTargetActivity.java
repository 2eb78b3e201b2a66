/*
 * Builds the screen for creating or editing a sales target: the user chooses a value or quantity
 * target, a period or date range, category and sub-category rows and the sales people to assign,
 * and the result is posted through the SalesPro Retrofit client. onCreate wires the date fields,
 * pickers and period spinner, then getOfflineLowerUsers fills userList from the session and, when
 * the intent extras hold a SalesTarget under "value", switches to edit mode and loads the form
 * from it. Choosing users opens a multi-choice dialog, fetching users from the server first if
 * none are loaded yet. Saving validates the form and sends three JSON payloads: the target itself,
 * its product rows and its user rows. Shared state ties the parts together: listProduct mirrors
 * the rows in llProduct by position, selectedUser mirrors userList by index, and isEditFT makes
 * the period spinner ignore one selection callback while an edited target loads.
 */
package bigbang.mobapp.supersales;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import bigbang.mobapp.supersales.adapter.HintAdapter;
import bigbang.mobapp.supersales.results.Category;
import bigbang.mobapp.supersales.results.LowerUserData;
import bigbang.mobapp.supersales.results.LowerUserResult;
import bigbang.mobapp.supersales.results.ProductsList;
import bigbang.mobapp.supersales.results.SalesTarget;
import bigbang.mobapp.supersales.results.SalesTargetDates;
import bigbang.mobapp.supersales.results.SalesTargetMain;
import bigbang.mobapp.supersales.results.SubCategory;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.results.UsersList;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddSalesTargetActivity extends BaseActivity implements
        OnClickListener {

    /**
     * These point at the spinners of the most recently opened category dialog; addProduct reads
     * their current selection, so they must be reassigned each time showAddProductDialog runs.
     */
    private Spinner spinProCat, spinProSubCat;

    /**
     * Product rows for the target. Each entry is inserted at index 0, and its view goes in at
     * index 0 of llProduct, so list index j and child view j describe the same row;
     * removeViewAt(j) in addProduct relies on that.
     */
    private ArrayList<ProductsList> listProduct = new ArrayList<ProductsList>();
    /**
     * User IDs that are sent with the target or with assignTarget; it is rebuilt from selectedUser
     * when the user dialog is confirmed, and from the stored target when editing.
     */
    private ArrayList<UsersList> listUsers = new ArrayList<UsersList>();

    @BindView(R.id.btn_value_base)
    Button btnValueBase;
    @BindView(R.id.btn_qty_base)
    Button btnQtyBase;

    @BindView(R.id.rg_wise)
    RadioGroup rgWise;
    @BindView(R.id.imgbtn_from)
    ImageButton ibFrom;
    @BindView(R.id.et_from)
    EditText etFrom;
    @BindView(R.id.imgbtn_to)
    ImageButton ibTo;
    @BindView(R.id.et_to)
    EditText etTo;
    @BindView(R.id.et_target)
    EditText etTarget;
    @BindView(R.id.tv_user)
    TextView tvUser;
    @BindView(R.id.tb_recurring)
    Switch tbRecurring;
    @BindView(R.id.ll_product)
    LinearLayout llProduct;
    @BindView(R.id.et_incentive)
    EditText etIncentive;
    @BindView(R.id.spnr_period)
    Spinner spnrPeriod;
    @BindView(R.id.tv_product)
    TextView txtAddSubCat;
    @BindView(R.id.tv_select_user)
    TextView txtSelectUser;
    /**
     * Display format for every date shown in etFrom and etTo, e.g. 5 March 2024 shows as
     * "05-03-2024"; the same text is later handed to the UIUtils conversion methods.
     */
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    /**
     * Date the from-date picker opens on; setFromDate reads it, so it has to be set before each
     * setFromDate call.
     */
    private DateTime fromDate;

    /**
     * isEdit makes addSalesTarget send ID and SeriesPostfix instead of StatusID; isEditFT, while
     * true, makes the period spinner listener drop one selection callback so the loaded dates are
     * not overwritten.
     */
    private boolean isEdit = false, isEditFT = false;
    /**
     * Both stay 0 for a new target and are only sent to the server when isEdit is true.
     */
    private int ID = 0, seriesPostfix = 0;

    /**
     * 1 means value-based and 2 means quantity-based; it chooses which JSON keys addSalesTarget
     * writes and is sent as TargetTypeID.
     */
    private int targetType = 1;
    /**
     * Checked state per user, indexed like userList; the multi-choice dialog reads and writes it
     * directly.
     */
    protected boolean[] selectedUser;
    private ArrayList<UpdateUserData> userList;
    /**
     * isUserLoaded says userList can be shown without a network call; isUserClick records that the
     * user asked for the list, so the list dialog opens once an online load finishes.
     */
    boolean isUserLoaded = false, isUserClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sales_target);
        setActionBarDetail(getResources().getString(R.string.title_activity_add_sales_target));

        // Html.fromHtml underlines these labels so they look like links that open the dialogs.
        txtAddSubCat.setText(Html.fromHtml("<u>Add Sub-Category</u>"));
        txtSelectUser.setText(Html.fromHtml("<u>Select User</u>"));

        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        // Keeps the soft keyboard hidden when the screen opens, since the date fields take no
        // typed input.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Calendar newCalendar = Calendar.getInstance();

        Log.e("Add ST", "1Start Date==" + dateFormatter.format(newCalendar.getTime()));
        etFrom.setText(dateFormatter.format(newCalendar.getTime()));
        etTo.setText(dateFormatter.format(newCalendar.getTime()));
        // fromDate is derived from today's text before setFromDate runs, so the first from-date
        // picker opens on today.
        fromDate = UIUtils.parseLocalDate(etFrom.getText().toString() + " 12:01 AM");

        // TYPE_NULL stops the keyboard from editing the date fields; their values only come from
        // the pickers, the period spinner or the start-date dialog.
        etFrom.setInputType(InputType.TYPE_NULL);
        etFrom.requestFocus();
        etTo.setInputType(InputType.TYPE_NULL);
        etTo.requestFocus();

        // Only ibTo gets its listener here; ibFrom gets it inside setFromDate.
        ibTo.setOnClickListener(this);

        setFromDate();

        Calendar toNewCalendar = Calendar.getInstance();
        // The to-date picker opens on today's date and writes only etTo, unlike the from-date
        // picker, which writes both fields.
        toDatePickerDialog = new DatePickerDialog(this, new OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                etTo.setText(dateFormatter.format(newDate.getTime()));
            }

        }, toNewCalendar.get(Calendar.YEAR), toNewCalendar.get(Calendar.MONTH), toNewCalendar.get(Calendar.DAY_OF_MONTH));

        // Switches between the date-wise block and the period-wise block; any checked id other
        // than rb_datewise shows the period-wise block.
        rgWise.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_datewise) {
                    findViewById(R.id.ll_datewise).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_periodwise).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.ll_datewise).setVisibility(View.GONE);
                    findViewById(R.id.ll_periodwise).setVisibility(View.VISIBLE);
                }
            }
        });

        // Fills the date fields whenever a period is chosen, unless isEditFT says the selection
        // came from loading an edited target.
        spnrPeriod.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The first selection after loading an edited target keeps its stored dates
                if (isEditFT) {
                    isEditFT = false;
                } else {
                    // Spinner position p is sent as TimeperiodID p + 1, so position 0
                    // (TimeperiodID 1) is a free single date and every other position takes its
                    // first date range from UIUtils.getDates; for example, position 2 fills etFrom
                    // and etTo from the first entry of getDates(2).
                    if (spnrPeriod.getSelectedItemPosition() != 0) {
                        etFrom.setHint("From");
                        ArrayList<SalesTargetDates> list = UIUtils.getDates(spnrPeriod.getSelectedItemPosition());
                        // An empty or null list leaves the previous dates in place.
                        if (list != null && list.size() > 0) {
                            Log.e("Add ST Spin", "if Start Date==" + list.get(0).getStartDate());
                            Log.e("Add ST Spin", "if End Date==" + list.get(0).getEndDate());
                            etFrom.setText(list.get(0).getStartDate());
                            etTo.setText(list.get(0).getEndDate());
                        }
                    } else {
                        // Back at position 0 both fields reset to the day captured in newCalendar
                        // when onCreate ran, not to the moment of the selection.
                        etFrom.setHint("Date");
                        Log.e("Add ST Spin", "else Start Date==" + dateFormatter.format(newCalendar.getTime()));
                        etFrom.setText(dateFormatter.format(newCalendar.getTime()));
                        etTo.setText(dateFormatter.format(newCalendar.getTime()));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        getOfflineLowerUsers();
    }

    /**
     * Marks the target as value-based by setting targetType to 1 and highlighting its button; the
     * edit loaders call it too, so the buttons match the stored target type.
     */
    @OnClick(R.id.btn_value_base)
    public void valueBase() {
        targetType = 1;
        btnValueBase.setBackgroundResource(R.drawable.btn_yellow);
        btnQtyBase.setBackgroundResource(R.drawable.btn_grey);

        btnValueBase.setTextColor(getResources().getColor(R.color.btn_txt_blue));
        btnQtyBase.setTextColor(getResources().getColor(R.color.btn_txt_white));

    }

    /**
     * Mirror of valueBase for quantity-based targets, setting targetType to 2 and swapping the two
     * button styles.
     */
    @OnClick(R.id.btn_qty_base)
    public void qtyBase() {
        targetType = 2;
        btnValueBase.setBackgroundResource(R.drawable.btn_grey);
        btnQtyBase.setBackgroundResource(R.drawable.btn_yellow);

        btnValueBase.setTextColor(getResources().getColor(R.color.btn_txt_white));
        btnQtyBase.setTextColor(getResources().getColor(R.color.btn_txt_blue));

    }

    /**
     * Reformats a "yyyy/MM/dd HH:mm:ss" string into dd-MM-yyyy, e.g. "2024/03/05 10:00:00" becomes
     * "05-03-2024"; if parsing fails it prints the stack trace and returns null.
     */
    private String parseDateToddMMyyyy(String time) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);

        String str = null;
        try {
            Date date = inputFormat.parse(time);
            str = dateFormatter.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The action bar's home arrow closes the screen without saving.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.tv_product)
    public void openProduct() {
        showAddProductDialog();
    }

    /**
     * With users already loaded it opens the picker, or shows a toast when the list is empty;
     * otherwise it starts getLowerUsers, whose callback opens the picker because isUserClick is
     * now true.
     */
    @OnClick(R.id.tv_select_user)
    public void showUser() {
        isUserClick = true;
        if (isUserLoaded) {
            if (userList != null && userList.size() > 0) {
                onCreateDialogSingleChoice(false);
            } else {
                toast("Authorized user is not available");
            }
        } else {
            getLowerUsers();
        }
    }

    @OnClick(R.id.btn_target_save)
    public void btnTargetSave() {
        // Save needs connectivity before validation runs; without it an alert with an OK button is
        // shown and nothing is sent.
        if (cd.isConnectingToInternet()) {
            if (checkValidation()) {
                addSalesTarget();
            }
        } else {
            new AlertDialog.Builder(this).setTitle(
                    "No Internet Connection").setMessage(
                    "You don't have internet connection.").setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
        }
    }

    /**
     * Builds, but does not show, a single-choice dialog listing the start date of each range in
     * list; on OK both date fields take the chosen range's start and end.
     */
    public Dialog onCreateDialogSingleChoice(final ArrayList<SalesTargetDates> list) {
        CharSequence[] items = new CharSequence[list.size()];
        for (int i = 0; i < list.size(); i++) {
            items[i] = list.get(i).getStartDate();
        }
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);

        // Preselects the range whose start date matches the text now in etFrom, ignoring case, or
        // the first range when none matches.
        int position = 0;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (etFrom.getText().toString().equalsIgnoreCase(list.get(i).getStartDate())) {
                    position = i;
                    break;
                }
            }
        }
        builder.setTitle("Select Start Date").setSingleChoiceItems(items, position, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
            }
        }).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface di, int i) {
                // The checked position is read from the dialog's list view at OK time, because the
                // item click listener stores nothing.
                int position = ((androidx.appcompat.app.AlertDialog) di).getListView().getCheckedItemPosition();
                Log.e("Add ST Dialog", "Start Date==" + list.get(position).getStartDate());
                etFrom.setText(list.get(position).getStartDate());
                etTo.setText(list.get(position).getEndDate());
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        return builder.create();
    }

    /**
     * Save requires a target amount and at least one category row; incentive, users and dates are
     * not checked here.
     */
    private boolean checkValidation() {

        if (getText(etTarget).length() == 0) {
            toast("Enter Target");
            return false;
        } else if (listProduct.size() == 0) {
            toast("Please add Sub-Category");
            return false;
        }

        return true;

    }

    /**
     * Dialog for picking a category and sub-category
     */
    public void showAddProductDialog() {
        // A title-less dialog that fills the screen width and wraps its height.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.proposal_dialog_new);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);

        Button btnOk = dialog.findViewById(R.id.btn_ok);
        Button btnClose = dialog.findViewById(R.id.btn_close);
        spinProCat = dialog.findViewById(R.id.spin_prod_cat_type);
        spinProSubCat = dialog.findViewById(R.id.spin_prod_sub_cat_type);
        Spinner spinSelectProduct = dialog.findViewById(R.id.spin_select_product);
        EditText txtProQty = dialog.findViewById(R.id.etxt_prod_qty);

        // The dialog layout also carries product, quantity and search controls; here they are
        // hidden so only the category and sub-category spinners remain.
        spinSelectProduct.setVisibility(View.GONE);
        txtProQty.setVisibility(View.GONE);
        dialog.findViewById(R.id.rl_pro_search).setVisibility(View.GONE);
        dialog.findViewById(R.id.ll_quantity).setVisibility(View.GONE);

        // The list from db.getCategoryAndSubcategory(false) gets the "Select Category" placeholder
        // appended last and "All" inserted first; with three categories it has five entries, "All"
        // at 0 and the placeholder at 4.
        final ArrayList<Category> arrData = db.getCategoryAndSubcategory(false);

        Category c = new Category();
        c.setProductcategoryname("Select Category");
        arrData.add(c);

        Category all = new Category();
        all.setProductcategoryname("All");
        arrData.add(0, all);

        final HintAdapter<Category> categoryAdapter = new HintAdapter<Category>(this, arrData, R.layout.custom_dropdown_text);
        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinProCat.setAdapter(categoryAdapter);
        // Selecting the position equal to the adapter's count starts the spinner on the
        // placeholder entry.
        spinProCat.setSelection(categoryAdapter.getCount());

        spinProCat.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.btn_font));

                // A selection at the adapter's count is the placeholder, so no sub-category list
                // is built until a real category, or "All", is chosen.
                int pos = categoryAdapter.getCount();
                if (position != pos) {

                    List<SubCategory> arrSubData = ((Category) spinProCat.getSelectedItem()).getSubCategory();
                    // Copying keeps the placeholder and "All" entries added below out of the
                    // category's own sub-category list, so reopening the dialog does not stack
                    // extra entries.
                    ArrayList<SubCategory> arrData = new ArrayList<>(arrSubData);

                    SubCategory all = new SubCategory();
                    all.setProductSubcategoryname("Select Sub-Category");
                    arrData.add(all);

                    SubCategory select = new SubCategory();
                    select.setProductSubcategoryname("All");
                    arrData.add(0, select);

                    HintAdapter<SubCategory> proCatAdapter = new HintAdapter<SubCategory>(AddSalesTargetActivity.this, arrData, R.layout.custom_dropdown_text);
                    proCatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinProSubCat.setAdapter(proCatAdapter);
                    // The sub-category spinner also starts on its placeholder, which btnOk and
                    // addProduct treat as "nothing chosen".
                    spinProSubCat.setSelection(proCatAdapter.getCount());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinProSubCat.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.btn_font));

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnOk.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // If the sub-category spinner still sits on its placeholder position, a toast is
                // shown and the dialog stays open.
                int pos = spinProSubCat.getCount();
                if (pos == spinProSubCat.getSelectedItemPosition()) {
                    toast("Select Sub-Category");
                } else {
                    addProduct();
                    dialog.dismiss();
                }
            }
        });

        btnClose.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        dialog.show();

    }

    private void addProduct() {
        // Each accepted pick gets its own inflated row view holding the label and a delete button.
        LayoutInflater li = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View addView = li.inflate(R.layout.row_add_target, null);

        SubCategory subcat = (SubCategory) spinProSubCat.getSelectedItem();
        Category cat = (Category) spinProCat.getSelectedItem();

        // Repeats the placeholder check and also rejects a null selection, so nothing is added
        // when no sub-category is chosen.
        if (subcat == null || spinProSubCat.getSelectedItemPosition() == spinProSubCat.getCount()) {
            toast("Please select Sub-Category");
        } else {

            TextView txtRowProName = addView.findViewById(R.id.txt_row_pro_name);
            final ProductsList pl = new ProductsList();
            pl.setProductSubCatID(subcat.getProductSubCategoryId());
            pl.setProductCatID(cat.getProductCategoryId());

            // An "All" category (ID 0) replaces every entry added so far
            if (pl.getProductCatID().equals(0)) {
                listProduct.clear();
                llProduct.removeAllViews();
            } else {
                // This local flag, separate from the isEdit field, marks a pick that conflicts
                // with an existing row.
                boolean isEdit = false;
                // Rules, checked against each existing row: the same category and sub-category is
                // rejected; a category whose existing row has sub-category 0 is rejected as
                // covered; a new sub-category 0 replaces every row of that category; an existing
                // category 0 row rejects everything. With rows (5,12) and (5,13), adding (5,0)
                // removes both and keeps (5,0); with (5,0) present, adding (5,12) is refused.
                for (int j = 0; j < listProduct.size(); j++) {
                    if (pl.getProductCatID().equals(listProduct.get(j).getProductCatID())) {
                        if (pl.getProductSubCatID().equals(listProduct.get(j).getProductSubCatID())) {
                            isEdit = true;
                            toast("This Sub-Category already added.");
                            break;
                        } else if (listProduct.get(j).getProductSubCatID().equals(0)) {
                            isEdit = true;
                            toast("This Sub-Category already covered in All.");
                            break;
                        } else if (pl.getProductSubCatID().equals(0)) {
                            // The list entry and its view are removed at the same index, which
                            // works because both were inserted at index 0; j-- stops the loop from
                            // skipping the row that shifts into slot j.
                            listProduct.remove(j);
                            llProduct.removeViewAt(j);
                            j--;
                        }
                    } else if (listProduct.get(j).getProductCatID().equals(0)) {
                        isEdit = true;
                        toast("This Category already covered in All.");
                        break;
                    }
                }

                if (isEdit) {
                    return;
                }
            }

            // New rows go at the front, matching the addView(addView, 0) call below so list and
            // view order stay aligned.
            listProduct.add(0, pl);

            // Both branches produce the same "Category - Sub-Category" label.
            if (subcat.getProductSubCategoryId() == 0) {
                txtRowProName.setText(cat.getProductcategoryname() + " - " + subcat.getProductSubcategoryname());
            } else {
                txtRowProName.setText(cat.getProductcategoryname() + " - " + subcat.getProductSubcategoryname());
            }

            ImageButton imgDeleteItem = addView.findViewById(R.id.imgbtn_delete_item);
            // Deleting asks for confirmation, then removes this row's view and its ProductsList
            // object by identity, so removals elsewhere do not shift which row is removed.
            imgDeleteItem.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    new AlertDialog.Builder(AddSalesTargetActivity.this).setMessage(
                            "Are you sure you want to delete this item.").setPositiveButton(
                            "YES",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    llProduct.removeView(addView);
                                    listProduct.remove(pl);
                                }
                            }).setNegativeButton("NO", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
                }
            });

            // Inserted at index 0 to mirror listProduct.add(0, pl).
            llProduct.addView(addView, 0);

        }
    }

    /**
     * Adds a row for a product taken from a stored target without any duplicate checks; the label
     * comes from db lookups, and a sub-category ID of 0 shows as "All", as does a category ID of
     * 0.
     */
    private void addProduct(ProductsList pl) {
        LayoutInflater li = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View addView = li.inflate(R.layout.row_add_target, null);
        TextView txtRowProName = addView.findViewById(R.id.txt_row_pro_name);
        listProduct.add(0, pl);
        Double subCatID = new Double(pl.getProductSubCatID());
        // A category ID of 0 labels the row "All - All"; otherwise the category name is looked up
        // by ID.
        if (subCatID == 0) {
            Double catID = new Double(pl.getProductCatID());
            if (catID == 0) {
                txtRowProName.setText("All" + " - " + "All");
            } else {
                txtRowProName.setText(db.getCategoryName(pl.getProductCatID()) + " - " + "All");
            }
        } else {
            txtRowProName.setText(db.getCategoryName(pl.getProductCatID()) + " - " + db.getSubcategoryName(subCatID.intValue()));
        }

        ImageButton imgDeleteItem = addView.findViewById(R.id.imgbtn_delete_item);
        imgDeleteItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                new AlertDialog.Builder(AddSalesTargetActivity.this).setMessage(
                        "Are you sure you want to delete this item.").setPositiveButton(
                        "YES",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                llProduct.removeView(addView);
                                listProduct.remove(pl);
                            }
                        }).setNegativeButton("NO", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
            }
        });

        llProduct.addView(addView, 0);

    }

    /**
     * Method for getting all lower users
     */
    private void getLowerUsers() {
        // Fetches the users from the server; on success it replaces userList and selectedUser and,
        // if the intent carries a target to edit, applies it to the form again.
        if (cd.isConnectingToInternet()) {
            try {
                // The role ID sent with the request is 8, or 7 when the setting
                // getSalesExecutiveCreateInvoice() returns 0.
                int roleId = 8;
                if (setting.getSalesExecutiveCreateInvoice() == 0) {
                    roleId = 7;
                }

                showProgressbar("for lower user.");
                // userList is reset before the call so the list dialog in the callback never shows
                // the previous list.
                userList = new ArrayList<>();
                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).getLowerUser(roleId, session.getUserID(), session.getCompanyID(), session.getUserID(), session.getTokenID()),
                        new Callback<LowerUserResult>() {

                            @Override
                            public void onResponse(Call<LowerUserResult> call, Response<LowerUserResult> response) {
                                LowerUserResult po = response.body();
                                // A null body or any status other than "Success" or "Invalid
                                // Token" leaves isUserLoaded unchanged, so the next tap on "Select
                                // User" calls the server again.
                                if (po != null && po.getStatus().equalsIgnoreCase("Success")) {
                                    isUserLoaded = true;
                                    ArrayList<LowerUserData> arrData = po.getData();
                                    if (arrData != null && arrData.size() > 0) {
                                        userList = db.getLowerUsers(arrData);
                                        // A fresh array means every user starts unchecked until
                                        // the stored target's users are marked below.
                                        selectedUser = new boolean[userList.size()];

                                        Log.e("Add ST API", "getLowerUser size == " + arrData.size());
                                        Log.e("Add ST Detail", "getLowerUser size == " + userList.size());

                                        Bundle b = getIntent().getExtras();
                                        if (b != null && b.containsKey("value")) {
                                            // restored holds whether edit mode was already
                                            // entered, normally by getOfflineLowerUsers; in that
                                            // case the product rows exist and re-adding them would
                                            // show each row twice.
                                            boolean restored = isEdit;
                                            isEdit = true;
                                            isEditFT = true;
                                            setActionBarDetail("Edit Sales Target");
                                            SalesTarget salesTarget = (SalesTarget) b.getSerializable("value");
                                            ID = salesTarget.getID();
                                            seriesPostfix = salesTarget.getSeriesPostfix();

                                            // For TimeperiodID 1 the skip flag is cleared at once,
                                            // so the next spinner selection is handled normally;
                                            // other periods keep isEditFT true to drop the
                                            // callback from setSelection.
                                            if (salesTarget.getTimeperiodID() == 1) {
                                                isEditFT = false;
                                            }

                                            tbRecurring.setChecked(salesTarget.getRecuring() == 1);
                                            // TimeperiodID maps back to a spinner position by
                                            // subtracting 1, e.g. TimeperiodID 3 selects position
                                            // 2.
                                            spnrPeriod.setSelection(salesTarget.getTimeperiodID() - 1);

                                            Log.e("Edit ST", "Start Date==" + salesTarget.getStartDate());
                                            Log.e("Edit ST", "End Date==" + salesTarget.getEndDate());

                                            // fromDate is taken from the converted stored start
                                            // date before setFromDate, so the from-date picker
                                            // opens on the target's start.
                                            String newDate = UIUtils.getDateFromUTCWithGMT(getApplicationContext(), salesTarget.getStartDate());
                                            fromDate = UIUtils.parseLocalDate(newDate);

                                            etFrom.setText(UIUtils.getDateFromUTCWithGMT(getApplicationContext(), salesTarget.getStartDate()));
                                            etTo.setText(UIUtils.getDateFromUTCWithGMT(getApplicationContext(), salesTarget.getEndDate()));
                                            setFromDate();
                                            if (salesTarget.getTimeperiodID() == 1) {
                                                Log.e("Add ST", "etFrom==> From");
                                                etFrom.setHint("Date");
                                            } else {
                                                Log.e("Add ST", "etFrom==> Date");
                                                etFrom.setHint("From");
                                            }

                                            // A target type of 1 loads the value fields; any other
                                            // loads the quantity fields. intValue() drops any
                                            // fractional part, so 1500.75 shows as "1500".
                                            if (salesTarget.getTargetTypeID() == 1) {
                                                etIncentive.setText("" + salesTarget.getIncentiveValue().intValue());
                                                etTarget.setText("" + salesTarget.getTargetValue().intValue());
                                                valueBase();
                                            } else {
                                                etIncentive.setText("" + salesTarget.getIncentiveQuantity().intValue());
                                                etTarget.setText("" + salesTarget.getTargetQuantity().intValue());
                                                qtyBase();
                                            }

                                            List<ProductsList> listProduct = salesTarget.getProductsList();
                                            // A null product list adds nothing.
                                            if (listProduct != null && !restored) {
                                                for (int j = 0; j < listProduct.size(); j++) {
                                                    addProduct(listProduct.get(j));
                                                }
                                            }

                                            String userName = "";

                                            List<UsersList> usersList = salesTarget.getUsersList();
                                            // listUsers is cleared before refilling so users found
                                            // by an earlier load are not listed twice.
                                            listUsers.clear();

                                            // Each stored user ID is looked up in userList; a
                                            // match sets its checkbox and adds the ID to
                                            // listUsers, while the displayed names come from
                                            // db.getUserName for every stored user, matched or
                                            // not.
                                            for (int k = 0; k < usersList.size(); k++) {
                                                userName = userName + db.getUserName(usersList.get(k).getUserID()) + "\n";
                                                int userId = usersList.get(k).getUserID();
                                                for (int j = 0; j < userList.size(); j++) {
                                                    if (userId == userList.get(j).getUserID()) {
                                                        selectedUser[j] = true;
                                                        UsersList userDetails = new UsersList();
                                                        userDetails.setUserID(userId);
                                                        listUsers.add(userDetails);
                                                    }
                                                }
                                            }

                                            tvUser.setText(userName);
                                        }
                                    }
                                } else if (po != null && po.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    // An "Invalid Token" status ends the session through
                                    // session.logoutUser().
                                    session.logoutUser();
                                }

                                // The progress dialog is dismissed after every response,
                                // successful or not.
                                dismiss();

                                // Opens the picker only when the load was started by a tap on
                                // "Select User".
                                if (isUserClick) {
                                    if (userList != null) {
                                        onCreateDialogSingleChoice(false);
                                    }
                                }

                            }

                            @Override
                            public void onFailure(Call<LowerUserResult> call, Throwable t) {
                                // Clearing isUserLoaded lets the next tap retry the request.
                                isUserLoaded = false;
                                dismiss();
                                longToast("Connection Timeout, Please try again");
                            }
                        });
            } catch (Exception e) {
                isUserLoaded = false;
                dismiss();
                Log.e("Add ST", "getting Lower Users, error == " + e);
            }

        } else {
            toast("Please check your network connectivity.");
        }
    }

    public void onCreateDialogSingleChoice(boolean isAPICall) {
        // Lists each user as first and last name, with checkboxes taken from selectedUser.
        // isAPICall chooses what OK does in edit mode: true sends the selection straight to
        // assignTarget, false only updates the screen.
        CharSequence[] items = new CharSequence[userList.size()];
        if (userList != null && userList.size() > 0) {
            for (int i = 0; i < userList.size(); i++) {
                items[i] = userList.get(i).getFirstName() + " " + userList.get(i).getLastName();
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Android updates the checkedItems array passed here as boxes are toggled, so selectedUser
        // already holds the new state when OK is pressed.
        builder.setTitle("Select Sales Person").setMultiChoiceItems(items, selectedUser, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                if (isChecked) {
                    // The per-user flag mirrors the checkbox; the OK handler reads selectedUser,
                    // not this flag.
                    userList.get(which).setIsCheck(true);
                } else {
                    userList.get(which).setIsCheck(false);
                }
            }
        }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                String name = "";

                // listUsers is rebuilt from scratch from selectedUser, so unchecked users drop
                // out; names are joined one per line for tvUser.
                listUsers.clear();

                for (int i = 0; i < userList.size(); i++) {
                    if (selectedUser[i]) {
                        UpdateUserData userData = userList.get(i);

                        UsersList userDetails = new UsersList();
                        userDetails.setUserID(userData.getUserID());
                        listUsers.add(userDetails);

                        name = name + (userData.getFirstName()) + " " + userData.getLastName() + "\n";
                    }
                }

                // In edit mode with isAPICall true, at least one user must be chosen before
                // assignTarget runs; otherwise the chosen names only go into tvUser and are sent
                // later by addSalesTarget.
                if (isEdit && isAPICall) {
                    if (listUsers.size() == 0) {
                        toast("Select Sales Person");
                    } else {
                        assignTarget();
                    }
                } else {
                    tvUser.setText(name);
                }

            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        builder.show();
    }

    /**
     * Sends the whole target in one call: the target fields as a JSON object, the product rows and
     * the user rows as JSON arrays, each turned into a string.
     */
    public void addSalesTarget() {
        try {
            JSONObject jsonObject = new JSONObject();

            // An edited target is identified by ID and SeriesPostfix; a new one is sent with
            // StatusID 1 and no ID.
            if (isEdit) {
                jsonObject.put("ID", ID);
                jsonObject.put("SeriesPostfix", seriesPostfix);
            } else {
                jsonObject.put("StatusID", 1);
            }

            // Only one pair of keys is written, by targetType: TargetValue and IncentiveValue, or
            // TargetQuantity and IncentiveQuantity.
            if (targetType == 1) {
                // A target text that is not a number throws NumberFormatException here; the outer
                // catch prints it, and nothing is sent.
                jsonObject.put("TargetValue", Double.parseDouble(getText(etTarget)));
                // An empty incentive is sent as 0.
                jsonObject.put("IncentiveValue", getText(etIncentive).length() != 0 ? Double.parseDouble(getText(etIncentive)) : 0);
            } else {
                jsonObject.put("TargetQuantity", Double.parseDouble(getText(etTarget)));
                jsonObject.put("IncentiveQuantity", getText(etIncentive).length() != 0 ? Double.parseDouble(getText(etIncentive)) : 0);
            }

            // The start date goes through localToUTCWithGMT and the end date through
            // localToUTCWithGMTEndDate, both from the dd-MM-yyyy text in the fields.
            jsonObject.put("StartDate", UIUtils.localToUTCWithGMT(getApplicationContext(), getText(etFrom)));
            jsonObject.put("EndDate", UIUtils.localToUTCWithGMTEndDate(getApplicationContext(), getText(etTo)));
            jsonObject.put("Recuring", tbRecurring.isChecked() ? 1 : 0);
            jsonObject.put("CompanyID", session.getCompanyID());
            jsonObject.put("CreatedBy", session.getUserID());
            // Spinner position plus one, the inverse of the mapping used when an edited target is
            // loaded.
            jsonObject.put("TimeperiodID", spnrPeriod.getSelectedItemPosition() + 1);
            jsonObject.put("TargetTypeID", targetType);

            JSONArray jArrayProduct = new JSONArray();

            // Each row sends only its category and sub-category IDs, in list order, newest first.
            for (int i = 0; i < listProduct.size(); i++) {
                JSONObject jp = new JSONObject();
                ProductsList productList = listProduct.get(i);
                jp.put("ProductSubCatID", productList.getProductSubCatID());
                jp.put("ProductCatID", productList.getProductCatID());
                jArrayProduct.put(jp);
            }

            JSONArray jArrayUser = new JSONArray();

            // Each assigned user carries the same start and end dates as the target itself.
            for (int i = 0; i < listUsers.size(); i++) {
                JSONObject ju = new JSONObject();
                ju.put("UserID", listUsers.get(i).getUserID());
                ju.put("StartDate", UIUtils.localToUTCWithGMT(getApplicationContext(), getText(etFrom)));
                ju.put("EndDate", UIUtils.localToUTCWithGMTEndDate(getApplicationContext(), getText(etTo)));
                jArrayUser.put(ju);
            }

            showProgressbar("for adding Sales Target.");

            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).addSalesTarget(jsonObject.toString(), jArrayProduct.toString(), jArrayUser.toString(), session.getUserID(), session.getTokenID()),
                    new Callback<SalesTargetMain>() {
                        @Override
                        public void onResponse(Call<SalesTargetMain> call, Response<SalesTargetMain> response) {
                            dismiss();
                            try {
                                // A null body makes main.getMessage() throw; the catch prints it
                                // and the screen stays open.
                                SalesTargetMain main = response.body();
                                toast(main.getMessage());
                                if (main.getStatus().equalsIgnoreCase("Success")) {
                                    ArrayList<SalesTarget> salesTarget = main.getData();
                                    // The screen closes only when the server returns "Success"
                                    // with at least one target, which db.insertSalesTarget
                                    // receives before finish().
                                    if (salesTarget != null && salesTarget.size() > 0) {
                                        db.insertSalesTarget(salesTarget);
                                        finish();
                                    }
                                } else if (main.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    session.logoutUser();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<SalesTargetMain> call, Throwable t) {
                            dismiss();
                            longToast("Connection Timeout, Please try again");
                            Log.e("Add ST", "error == " + t);
                            t.printStackTrace();
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Assigns the users in listUsers to the edited target, one JSON object per user carrying the
     * target's ID and SeriesPostfix.
     */
    public void assignTarget() {

        try {
            JSONArray jaTarget = new JSONArray();

            for (int i = 0; i < listUsers.size(); i++) {
                JSONObject joTarget = new JSONObject();
                joTarget.put("UserID", listUsers.get(i).getUserID());
                joTarget.put("Sales_Target_ID", ID);
                joTarget.put("SeriesPostfix", seriesPostfix);
                jaTarget.put(joTarget);
            }

            showProgressbar("assign target");

            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).assignSalesTargetUsers(jaTarget.toString(), session.getUserID(), session.getTokenID()),
                    new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            dismiss();
                            try {
                                // The body arrives as a raw String and is parsed here; a null or
                                // non-JSON body throws and is only printed.
                                JSONObject joMain = new JSONObject(response.body());
                                toast(joMain.optString("message"));

                                // "status" is matched with contains, so any status that includes
                                // "Success" leaves the screen through onBackPressed.
                                if (joMain.getString("status").contains("Success")) {
                                    AddSalesTargetActivity.this.onBackPressed();
                                } else if (joMain.optString("status").equalsIgnoreCase("Invalid Token")) {
                                    session.logoutUser();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            t.printStackTrace();
                            dismiss();
                            longToast("Connection Timeout, Please try again");
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // At period position 0 ibFrom opens the free date picker; at any other position it shows
        // the list of ranges for that period.
        if (v == ibFrom) {
            if (spnrPeriod.getSelectedItemPosition() == 0) {
                fromDatePickerDialog.show();
            } else {
                ArrayList<SalesTargetDates> list = UIUtils.getDates(spnrPeriod.getSelectedItemPosition());
                onCreateDialogSingleChoice(list).show();
            }
        }

        if (v == ibTo) {
            // ibTo opens the to-date picker whatever the period.
            toDatePickerDialog.show();
        }
    }

    /**
     * Re-creates fromDatePickerDialog, so a picker built earlier is replaced; it also attaches
     * ibFrom's listener, which is why it runs in onCreate before the user can tap.
     */
    private void setFromDate() {
        ibFrom.setOnClickListener(this);

        Calendar newCalendar = Calendar.getInstance();
        Log.e("Add ST", "setFromDate==>" + fromDate);
        // With text in etFrom the picker opens on fromDate, otherwise on today; in both cases a
        // chosen date is written to etFrom and etTo.
        if (etFrom.getText().toString().length() > 0) {
            fromDatePickerDialog = new DatePickerDialog(this, new OnDateSetListener() {

                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, monthOfYear, dayOfMonth);
                    Log.e("Add ST", "2Start Date==" + dateFormatter.format(newDate.getTime()));
                    etFrom.setText(dateFormatter.format(newDate.getTime()));
                    etTo.setText(dateFormatter.format(newDate.getTime()));
                }

            }, fromDate.getYear(), fromDate.getMonthOfYear() - 1, fromDate.getDayOfMonth());

        } else {
            fromDatePickerDialog = new DatePickerDialog(this, new OnDateSetListener() {

                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, monthOfYear, dayOfMonth);
                    Log.e("Add ST", "2Start Date==" + dateFormatter.format(newDate.getTime()));
                    etFrom.setText(dateFormatter.format(newDate.getTime()));
                    etTo.setText(dateFormatter.format(newDate.getTime()));
                }

            }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        }
    }

    /**
     * Loads users from the session without a network call and, for a target passed in under
     * "value", fills the form in edit mode; this is the first load, so product rows are added
     * here.
     */
    private void getOfflineLowerUsers() {
        try {

            ArrayList<LowerUserData> arrData = session.getLowerUser();
            if (arrData != null && arrData.size() > 0) {
                userList = db.getLowerUsers(arrData);
                selectedUser = new boolean[userList.size()];
                Log.e("Add ST API", "getLowerUser size == " + arrData.size());
                Log.e("Add ST Detail", "getLowerUser size == " + userList.size());

                if (userList != null && userList.size() > 0) {
                    isUserLoaded = true;
                    // Entries with role ID 9 are removed; i-- makes the loop re-check the entry
                    // that moves into slot i after a removal.
                    for (int i = 0; i < userList.size(); i++) {
                        if (userList.get(i).getRoleID() == 9) {
                            userList.remove(i);
                            i--;
                        }
                    }
                } else {
                    // When the mapped list from the session is empty, the list built from
                    // db.getVisitUsers() is used instead, and isUserLoaded stays false.
                    ArrayList<LowerUserData> visitUsers = db.getVisitUsers();
                    if (visitUsers != null && visitUsers.size() > 0) {
                        userList = db.getLowerUsers(visitUsers);
                        selectedUser = new boolean[userList.size()];
                    }
                }

                Bundle b = getIntent().getExtras();
                // This block runs only when the session held users; with no stored users the form
                // is not filled from the target here.
                if (b != null && b.containsKey("value")) {
                    isEdit = true;
                    isEditFT = true;
                    setActionBarDetail("Edit Sales Target");
                    SalesTarget salesTarget = (SalesTarget) b.getSerializable("value");
                    ID = salesTarget.getID();
                    seriesPostfix = salesTarget.getSeriesPostfix();

                    // Before layout the spinner still delivers its initial selection callback, so
                    // the skip flag is cleared only once the spinner has been laid out.
                    if (salesTarget.getTimeperiodID() == 1 && ViewCompat.isLaidOut(spnrPeriod)) {
                        isEditFT = false;
                    }

                    tbRecurring.setChecked(salesTarget.getRecuring() == 1);
                    // Position is TimeperiodID minus one, the same mapping getLowerUsers uses.
                    spnrPeriod.setSelection(salesTarget.getTimeperiodID() - 1);

                    Log.e("Edit ST", "Start Date==" + salesTarget.getStartDate());
                    Log.e("Edit ST", "End Date==" + salesTarget.getEndDate());

                    String newDate = UIUtils.getDateFromUTCWithGMT(getApplicationContext(), salesTarget.getStartDate());
                    fromDate = UIUtils.parseLocalDate(newDate);

                    etFrom.setText(UIUtils.getDateFromUTCWithGMT(getApplicationContext(), salesTarget.getStartDate()));
                    etTo.setText(UIUtils.getDateFromUTCWithGMT(getApplicationContext(), salesTarget.getEndDate()));
                    setFromDate();
                    if (salesTarget.getTimeperiodID() == 1) {
                        Log.e("Add ST", "etFrom==> From");
                        etFrom.setHint("Date");
                    } else {
                        Log.e("Add ST", "etFrom==> Date");
                        etFrom.setHint("From");
                    }

                    if (salesTarget.getTargetTypeID() == 1) {
                        etIncentive.setText("" + salesTarget.getIncentiveValue().intValue());
                        etTarget.setText("" + salesTarget.getTargetValue().intValue());
                        valueBase();
                    } else {
                        etIncentive.setText("" + salesTarget.getIncentiveQuantity().intValue());
                        etTarget.setText("" + salesTarget.getTargetQuantity().intValue());
                        qtyBase();
                    }

                    List<ProductsList> listProduct = salesTarget.getProductsList();
                    // Rows are added in stored order, and each goes to the front, so on screen the
                    // stored list appears reversed.
                    if (listProduct != null) {
                        for (int j = 0; j < listProduct.size(); j++) {
                            addProduct(listProduct.get(j));
                        }
                    }

                    String userName = "";

                    List<UsersList> usersList = salesTarget.getUsersList();

                    // Users found in userList are checked and added to listUsers; listUsers is not
                    // cleared first, so it starts from whatever it held, normally nothing.
                    for (int k = 0; k < usersList.size(); k++) {
                        userName = userName + db.getUserName(usersList.get(k).getUserID()) + "\n";
                        int userId = usersList.get(k).getUserID();
                        for (int j = 0; j < userList.size(); j++) {
                            if (userId == userList.get(j).getUserID()) {
                                selectedUser[j] = true;
                                UsersList userDetails = new UsersList();
                                userDetails.setUserID(userId);
                                listUsers.add(userDetails);
                            }
                        }
                    }

                    tvUser.setText(userName);
                }
            }
        } catch (Exception e) {
            // Any failure while loading leaves isUserLoaded false, so tapping "Select User" falls
            // back to the server request.
            isUserLoaded = false;
            dismiss();
            Log.e("Add ST", "getting Offline Lower Users, error == " + e);
        }
    }
}
