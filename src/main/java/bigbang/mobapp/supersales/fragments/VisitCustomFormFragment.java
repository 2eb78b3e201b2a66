package bigbang.mobapp.supersales.fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.CustomerAdapter;
import bigbang.mobapp.supersales.adapter.ProductAdapter;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.Product;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.results.VisitCustomFormAddressData;
import bigbang.mobapp.supersales.results.VisitCustomFormData;
import bigbang.mobapp.supersales.results.VisitCustomFormDropDownValues;
import bigbang.mobapp.supersales.results.VisitCustomFormFields;
import bigbang.mobapp.supersales.results.VisitCustomFormPost;
import bigbang.mobapp.supersales.results.VisitCustomFormPostData;
import bigbang.mobapp.supersales.results.VisitCustomFormPostFilledValueResult;
import bigbang.mobapp.supersales.results.VisitCustomFormPostResult;
import bigbang.mobapp.supersales.results.VisitCustomFormTwoLevelDropDownValues;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One custom form of a visit as a tab. The form's fields are built in field-sequence order from
 * the form definition the visit thread passes in, filled with what was already saved for this
 * visit, and sent with Submit. "Load previous data" fills the form with the values entered for the
 * same customer the last time. History and previous day's visits show the form read-only.
 *
 * Field types (fieldTypeID): 1 text, 2 number, 3 date, 4 yes/no, 5 drop-down, 6 several
 * check boxes, 7 customer, 8 user, 9 product, 10 two-level drop-down, 11 address. A field whose
 * inputOrDisplay is "D" is only shown.
 */
public class VisitCustomFormFragment extends BaseFragment {

    public static final int TYPE_TEXT = 1;
    public static final int TYPE_NUMBER = 2;
    public static final int TYPE_DATE = 3;
    public static final int TYPE_YES_NO = 4;
    public static final int TYPE_DROPDOWN = 5;
    public static final int TYPE_CHECKBOXES = 6;
    public static final int TYPE_CUSTOMER = 7;
    public static final int TYPE_USER = 8;
    public static final int TYPE_PRODUCT = 9;
    public static final int TYPE_TWO_LEVEL_DROPDOWN = 10;
    public static final int TYPE_ADDRESS = 11;

    @BindView(R.id.llMain)
    LinearLayout llMain;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.btnLoadData)
    Button btnLoadData;
    @BindView(R.id.imgViewDisable)
    ImageView imgViewDisable;

    /**
     * The customer and product search dialogs; CustomerAdapter and ProductAdapter close it after
     * handing the pick back through setCustomerFromAdapter and setSelectedProduct.
     */
    public static Dialog dialog;
    /**
     * Last customer picked in the customer dialog; CustomerAdapter writes it with the pick.
     */
    public int custID = 0;

    private int visitID = 0;
    private PlannedVisitData visitData;
    private boolean isHistory = false;
    private boolean isPrevVisit = false;
    private VisitCustomFormData formData;
    private ArrayList<FieldHolder> holders = new ArrayList<>();
    /**
     * The customer or product field whose search dialog is open.
     */
    private FieldHolder pickingHolder;

    public VisitCustomFormFragment() {
    }

    @SuppressLint("ValidFragment")
    public VisitCustomFormFragment(int visitID, PlannedVisitData visitData, boolean isHistory, VisitCustomFormData formData, boolean isPrevVisit) {
        this.visitID = visitID;
        this.visitData = visitData;
        this.isHistory = isHistory;
        this.formData = formData;
        this.isPrevVisit = isPrevVisit;
        Log.e("visitID", visitID + "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_visit_custom_form, container, false);
        ButterKnife.bind(this, view);
        hideKeyboard();

        if (formData != null) {
            buildForm();
        }

        boolean readOnly = isHistory || isPrevVisit;
        if (readOnly) {
            imgViewDisable.setVisibility(View.VISIBLE);
            btnSubmit.setVisibility(View.GONE);
            btnLoadData.setVisibility(View.GONE);
            for (FieldHolder holder : holders) {
                holder.setEnabled(false);
            }
        } else {
            imgViewDisable.setVisibility(View.GONE);
        }

        if (formData != null && visitData != null && cd.isConnectingToInternet()) {
            getFilledValues();
        }
        return view;
    }

    // ------------------------------------------------------------------ building the form

    private void buildForm() {
        llMain.removeAllViews();
        holders.clear();
        ArrayList<VisitCustomFormFields> fields = new ArrayList<>(formData.getFormFields());
        java.util.Collections.sort(fields, new java.util.Comparator<VisitCustomFormFields>() {
            @Override
            public int compare(VisitCustomFormFields first, VisitCustomFormFields second) {
                return first.getFieldSequence() - second.getFieldSequence();
            }
        });
        for (VisitCustomFormFields field : fields) {
            FieldHolder holder = new FieldHolder(field);
            holders.add(holder);
            llMain.addView(holder.root);
        }
    }

    /**
     * The widgets of one field, and what the user picked in it.
     */
    private class FieldHolder {
        VisitCustomFormFields field;
        LinearLayout root;
        EditText editText;
        Switch yesNo;
        Spinner spinner, secondSpinner;
        ArrayList<CheckBox> checkBoxes = new ArrayList<>();
        TextView pickText;
        EditText line1, line2, city, state, country, pincode;
        int pickedID = 0;
        int secondLevelID = 0;
        String dateValue = "";

        FieldHolder(VisitCustomFormFields field) {
            this.field = field;
            root = new LinearLayout(getActivity());
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(0, 8, 0, 8);

            TextView label = new TextView(getActivity());
            String name = field.getFieldName();
            if (field.getMandatoryOrOptional() != null && field.getMandatoryOrOptional() == 1) {
                name = name + " *";
            }
            label.setText(name);
            label.setTextColor(getResources().getColor(R.color.txt_black_color));
            root.addView(label);

            switch (type()) {
                case TYPE_NUMBER:
                    editText = new EditText(getActivity());
                    editText.setInputType(field.isNegValueAllowed()
                            ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED
                            : InputType.TYPE_CLASS_NUMBER);
                    root.addView(editText);
                    break;
                case TYPE_DATE:
                    editText = new EditText(getActivity());
                    editText.setInputType(InputType.TYPE_NULL);
                    editText.setFocusable(false);
                    editText.setHint(R.string.select_date);
                    editText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pickDate(FieldHolder.this);
                        }
                    });
                    root.addView(editText);
                    break;
                case TYPE_YES_NO:
                    yesNo = new Switch(getActivity());
                    yesNo.setText(R.string.yes);
                    root.addView(yesNo);
                    break;
                case TYPE_DROPDOWN:
                    spinner = new Spinner(getActivity());
                    spinner.setAdapter(optionAdapter(field.getFormDropdownValues()));
                    root.addView(spinner);
                    break;
                case TYPE_CHECKBOXES:
                    for (VisitCustomFormDropDownValues option : field.getFormDropdownValues()) {
                        CheckBox checkBox = new CheckBox(getActivity());
                        checkBox.setText(option.getDropdownValue());
                        checkBox.setTag(option.getID());
                        checkBoxes.add(checkBox);
                        root.addView(checkBox);
                    }
                    break;
                case TYPE_CUSTOMER:
                case TYPE_PRODUCT:
                    pickText = new TextView(getActivity());
                    pickText.setPadding(0, 12, 0, 12);
                    pickText.setText(type() == TYPE_CUSTOMER ? R.string.plz_select_the_customer : R.string.plz_select_the_product);
                    pickText.setTextColor(getResources().getColor(R.color.blue));
                    pickText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pickingHolder = FieldHolder.this;
                            if (type() == TYPE_CUSTOMER) {
                                showCustomerDialog();
                            } else {
                                showProductDialog();
                            }
                        }
                    });
                    root.addView(pickText);
                    break;
                case TYPE_USER:
                    spinner = new Spinner(getActivity());
                    ArrayList<Object> users = new ArrayList<>();
                    users.add(getString(R.string.select_user_hint));
                    ArrayList<UpdateUserData> userList = db.getAllUsers();
                    if (userList != null) users.addAll(userList);
                    spinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, users));
                    root.addView(spinner);
                    break;
                case TYPE_TWO_LEVEL_DROPDOWN:
                    spinner = new Spinner(getActivity());
                    secondSpinner = new Spinner(getActivity());
                    spinner.setAdapter(optionAdapter(field.getFormDropdownValues()));
                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            fillSecondLevel(FieldHolder.this, secondLevelID);
                            secondLevelID = 0;
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                    root.addView(spinner);
                    root.addView(secondSpinner);
                    break;
                case TYPE_ADDRESS:
                    line1 = addressLine(R.string.address_line1);
                    line2 = addressLine(R.string.address_line2);
                    city = addressLine(R.string.city);
                    state = addressLine(R.string.state);
                    country = addressLine(R.string.country);
                    pincode = addressLine(R.string.pincode);
                    break;
                case TYPE_TEXT:
                default:
                    editText = new EditText(getActivity());
                    if (field.getMaxTextCharsAllowed() != null && field.getMaxTextCharsAllowed() > 0) {
                        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(field.getMaxTextCharsAllowed())});
                    }
                    root.addView(editText);
                    break;
            }

            if ("D".equalsIgnoreCase(field.getInputOrDisplay())) {
                setEnabled(false);
            }
        }

        int type() {
            return field.getFieldTypeID() == null ? TYPE_TEXT : field.getFieldTypeID();
        }

        private EditText addressLine(int hint) {
            EditText line = new EditText(getActivity());
            line.setHint(hint);
            root.addView(line);
            return line;
        }

        void setEnabled(boolean enabled) {
            for (int i = 0; i < root.getChildCount(); i++) {
                root.getChildAt(i).setEnabled(enabled);
            }
        }

        boolean isInput() {
            return !"D".equalsIgnoreCase(field.getInputOrDisplay());
        }

        boolean isEmpty() {
            switch (type()) {
                case TYPE_YES_NO:
                    return false;
                case TYPE_DATE:
                    return dateValue.length() == 0;
                case TYPE_DROPDOWN:
                case TYPE_USER:
                case TYPE_TWO_LEVEL_DROPDOWN:
                    return spinner.getSelectedItemPosition() <= 0;
                case TYPE_CHECKBOXES:
                    for (CheckBox checkBox : checkBoxes) {
                        if (checkBox.isChecked()) return false;
                    }
                    return true;
                case TYPE_CUSTOMER:
                case TYPE_PRODUCT:
                    return pickedID == 0;
                case TYPE_ADDRESS:
                    return getText(line1).length() == 0 && getText(city).length() == 0;
                default:
                    return getText(editText).length() == 0;
            }
        }

        /**
         * Null when the value is acceptable, otherwise the message to show.
         */
        String validate() {
            if (field.getMandatoryOrOptional() != null && field.getMandatoryOrOptional() == 1 && isEmpty()) {
                return getString(R.string.custom_form_field_required, field.getFieldName());
            }
            if (type() == TYPE_NUMBER && getText(editText).length() > 0) {
                long value;
                try {
                    value = Long.parseLong(getText(editText));
                } catch (NumberFormatException e) {
                    return getString(R.string.custom_form_field_invalid, field.getFieldName());
                }
                if ((field.getMaxNumericValueAllowed() > 0 && value > field.getMaxNumericValueAllowed())
                        || value < field.getMinimumValueNumeric() && field.getMinimumValueNumeric() != 0
                        || (!field.isNegValueAllowed() && value < 0)) {
                    return getString(R.string.custom_form_field_out_of_range, field.getFieldName(),
                            field.getMinimumValueNumeric(), field.getMaxNumericValueAllowed());
                }
            }
            return null;
        }

        VisitCustomFormPostData toPostData() {
            VisitCustomFormPostData data = new VisitCustomFormPostData();
            data.setCompanyID(session.getCompanyID());
            data.setVisitID(visitID);
            data.setLocalVisitID(visitData.getLocalID());
            data.setCustomFormID(formData.getID());
            data.setCustomFormFieldID(field.getID());
            data.setFieldTypeID(type());
            data.setFieldSequence(field.getFieldSequence());
            data.setCreatedBy(session.getUserID());
            switch (type()) {
                case TYPE_NUMBER:
                    data.setNumericValue(getText(editText).length() > 0 ? Long.parseLong(getText(editText)) : 0);
                    break;
                case TYPE_DATE:
                    data.setDateValue(dateValue);
                    break;
                case TYPE_YES_NO:
                    data.setBooleanValue(yesNo.isChecked());
                    break;
                case TYPE_DROPDOWN:
                    if (spinner.getSelectedItemPosition() > 0) {
                        VisitCustomFormDropDownValues option = (VisitCustomFormDropDownValues) spinner.getSelectedItem();
                        data.setCheckboxID(option.getID());
                        data.setCustomValue(option.getDropdownValue());
                    }
                    break;
                case TYPE_CHECKBOXES:
                    StringBuilder ids = new StringBuilder();
                    for (CheckBox checkBox : checkBoxes) {
                        if (checkBox.isChecked()) {
                            if (ids.length() > 0) ids.append(",");
                            ids.append(checkBox.getTag());
                        }
                    }
                    data.setMultipleCheckBoxValues(ids.toString());
                    break;
                case TYPE_CUSTOMER:
                    data.setCustomerID(pickedID);
                    break;
                case TYPE_PRODUCT:
                    data.setProductID(pickedID);
                    break;
                case TYPE_USER:
                    if (spinner.getSelectedItemPosition() > 0) {
                        data.setUserID(((UpdateUserData) spinner.getSelectedItem()).getUserID());
                    }
                    break;
                case TYPE_TWO_LEVEL_DROPDOWN:
                    if (spinner.getSelectedItemPosition() > 0) {
                        VisitCustomFormDropDownValues option = (VisitCustomFormDropDownValues) spinner.getSelectedItem();
                        data.setCheckboxID(option.getID());
                        data.setCustomValue(option.getDropdownValue());
                        if (secondSpinner.getSelectedItemPosition() > 0) {
                            VisitCustomFormTwoLevelDropDownValues second = (VisitCustomFormTwoLevelDropDownValues) secondSpinner.getSelectedItem();
                            data.setTwoLevelDropDownID(second.getID());
                            data.setTwoLevelDropDownValue(second.getSecondLevelValue());
                        }
                    }
                    break;
                case TYPE_ADDRESS:
                    VisitCustomFormAddressData address = new VisitCustomFormAddressData();
                    address.setCustomFormID(formData.getID());
                    address.setAddressLine1(getText(line1));
                    address.setAddressLine2(getText(line2));
                    address.setCity(getText(city));
                    address.setState(getText(state));
                    address.setCountry(getText(country));
                    address.setPincode(getText(pincode));
                    address.setLattitude("" + session.getLatitude());
                    address.setLongitude("" + session.getLongitude());
                    data.setVisitCustomFormFieldAddress(address);
                    break;
                default:
                    data.setTextValue(getText(editText));
                    break;
            }
            return data;
        }

        void fill(VisitCustomFormPostData data) {
            switch (type()) {
                case TYPE_NUMBER:
                    editText.setText("" + data.getNumericValue());
                    break;
                case TYPE_DATE:
                    dateValue = data.getDateValue() == null ? "" : data.getDateValue();
                    editText.setText(dateValue.length() > 0 ? UIUtils.getDateFromUTC(dateValue) : "");
                    break;
                case TYPE_YES_NO:
                    yesNo.setChecked(data.isBooleanValue());
                    break;
                case TYPE_DROPDOWN:
                    selectOption(spinner, data.getCheckboxID());
                    break;
                case TYPE_CHECKBOXES:
                    String values = "," + data.getMultipleCheckBoxValues() + ",";
                    for (CheckBox checkBox : checkBoxes) {
                        checkBox.setChecked(values.contains("," + checkBox.getTag() + ","));
                    }
                    break;
                case TYPE_CUSTOMER:
                    setPicked(data.getCustomerID());
                    break;
                case TYPE_PRODUCT:
                    setPicked(data.getProductID());
                    break;
                case TYPE_USER:
                    for (int i = 1; i < spinner.getCount(); i++) {
                        if (((UpdateUserData) spinner.getItemAtPosition(i)).getUserID() == data.getUserID()) {
                            spinner.setSelection(i);
                            break;
                        }
                    }
                    break;
                case TYPE_TWO_LEVEL_DROPDOWN:
                    secondLevelID = data.getTwoLevelDropDownID();
                    selectOption(spinner, data.getCheckboxID());
                    fillSecondLevel(this, data.getTwoLevelDropDownID());
                    break;
                case TYPE_ADDRESS:
                    VisitCustomFormAddressData address = data.getVisitCustomFormFieldAddress();
                    if (address != null) {
                        line1.setText(address.getAddressLine1());
                        line2.setText(address.getAddressLine2());
                        city.setText(address.getCity());
                        state.setText(address.getState());
                        country.setText(address.getCountry());
                        pincode.setText(address.getPincode());
                    }
                    break;
                default:
                    editText.setText(data.getTextValue());
                    break;
            }
        }

        void setPicked(int id) {
            pickedID = id;
            if (id == 0) return;
            if (type() == TYPE_CUSTOMER) {
                pickText.setText(db.getCustomerName(id));
            } else {
                pickText.setText(db.getProductName(id));
            }
        }
    }

    /**
     * Options of a drop-down, after a first "Select" entry that stands for no choice.
     */
    private ArrayAdapter<Object> optionAdapter(ArrayList<VisitCustomFormDropDownValues> options) {
        ArrayList<Object> items = new ArrayList<>();
        items.add(getString(R.string.select_option_hint));
        if (options != null) items.addAll(options);
        return new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, items);
    }

    private void selectOption(Spinner spinner, long optionID) {
        for (int i = 1; i < spinner.getCount(); i++) {
            if (((VisitCustomFormDropDownValues) spinner.getItemAtPosition(i)).getID() == optionID) {
                spinner.setSelection(i);
                return;
            }
        }
    }

    private void fillSecondLevel(FieldHolder holder, int selectedID) {
        ArrayList<Object> items = new ArrayList<>();
        items.add(getString(R.string.select_option_hint));
        if (holder.spinner.getSelectedItemPosition() > 0) {
            VisitCustomFormDropDownValues option = (VisitCustomFormDropDownValues) holder.spinner.getSelectedItem();
            if (option.getFormTwoLevelDropdownValues() != null) {
                items.addAll(option.getFormTwoLevelDropdownValues());
            }
        }
        holder.secondSpinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, items));
        for (int i = 1; i < items.size(); i++) {
            if (((VisitCustomFormTwoLevelDropDownValues) items.get(i)).getID() == selectedID) {
                holder.secondSpinner.setSelection(i);
                break;
            }
        }
    }

    /**
     * The picker honours the field's past and future date settings; the value is kept in the
     * server's UTC form of the local midnight of the day.
     */
    private void pickDate(final FieldHolder holder) {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog picker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                String local = String.format(java.util.Locale.US, "%02d-%02d-%04d", dayOfMonth, month + 1, year);
                holder.dateValue = UIUtils.localToUTCReport(local);
                holder.editText.setText(local);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (!holder.field.isPastDateAllowed()) {
            picker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        }
        if (!holder.field.isFutureDateAllowed()) {
            picker.getDatePicker().setMaxDate(System.currentTimeMillis());
        }
        picker.show();
    }

    // ------------------------------------------------------------------ customer and product picks

    private void showCustomerDialog() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);

        final EditText eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        final ListView listView = (ListView) dialog.findViewById(R.id.list_contacts);
        dialog.findViewById(R.id.tv_refresh).setVisibility(View.GONE);
        final ArrayList<CustomerVendorResult> listCust = db.getCustomers(getActivity(), false);
        listView.setAdapter(new CustomerAdapter(getActivity(), listCust, 32, this));

        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = eTxtSearch.getText().toString().trim().toLowerCase();
                ArrayList<CustomerVendorResult> filtered = new ArrayList<>();
                for (CustomerVendorResult customer : listCust) {
                    if (customer.getName().toLowerCase().contains(text) || customer.getMobileNo().contains(text)) {
                        filtered.add(customer);
                    }
                }
                listView.setAdapter(new CustomerAdapter(getActivity(), filtered, 32, VisitCustomFormFragment.this));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        dialog.findViewById(R.id.ll_close_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showProductDialog() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);

        final EditText eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        final ListView listView = (ListView) dialog.findViewById(R.id.list_contacts);
        dialog.findViewById(R.id.tv_refresh).setVisibility(View.GONE);
        final ArrayList<Product> listProduct = db.getProducts(false);
        listView.setAdapter(new ProductAdapter(getActivity(), listProduct, 24, this));

        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = eTxtSearch.getText().toString().trim().toLowerCase();
                ArrayList<Product> filtered = new ArrayList<>();
                for (Product product : listProduct) {
                    if (product.getProductName().toLowerCase().contains(text)) {
                        filtered.add(product);
                    }
                }
                listView.setAdapter(new ProductAdapter(getActivity(), filtered, 24, VisitCustomFormFragment.this));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        dialog.findViewById(R.id.ll_close_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void setCustomerFromAdapter(int customerID) {
        if (pickingHolder != null) {
            pickingHolder.setPicked(customerID);
        }
    }

    public void setSelectedProduct(int productID) {
        if (pickingHolder != null) {
            pickingHolder.setPicked(productID);
        }
    }

    // ------------------------------------------------------------------ server

    private void fillForm(ArrayList<VisitCustomFormPost> posts) {
        if (posts == null) return;
        for (VisitCustomFormPost post : posts) {
            if (post == null || post.getCustomFormID() == null
                    || post.getCustomFormID().intValue() != formData.getID().intValue()
                    || post.getCustomFormFilledValues() == null) {
                continue;
            }
            for (VisitCustomFormPostData value : post.getCustomFormFilledValues()) {
                for (FieldHolder holder : holders) {
                    if (holder.field.getID() == value.getCustomFormFieldID()) {
                        holder.fill(value);
                    }
                }
            }
        }
    }

    /**
     * What was already saved in this form on this visit.
     */
    private void getFilledValues() {
        Call<VisitCustomFormPostFilledValueResult> call = RetrofitClient.getSalesPro(getActivity().getApplicationContext())
                .getCustomFormFilledValues(visitData.getID(), session.getUserID(), session.getTokenID(), session.getCompanyID());
        RetrofitAPICommons.enqueue(call, new Callback<VisitCustomFormPostFilledValueResult>() {
            @Override
            public void onResponse(Call<VisitCustomFormPostFilledValueResult> call, Response<VisitCustomFormPostFilledValueResult> response) {
                VisitCustomFormPostFilledValueResult result = response.body();
                if (!isAdded() || result == null) return;
                if (result.getStatus().equalsIgnoreCase("Success")) {
                    fillForm(result.getData());
                } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                    session.logoutUser();
                }
            }

            @Override
            public void onFailure(Call<VisitCustomFormPostFilledValueResult> call, Throwable t) {
                Log.e("VisitCustomForm", "filled values: " + t);
            }
        });
    }

    @OnClick(R.id.btnLoadData)
    public void loadPrevData() {
        if (!cd.isConnectingToInternet()) {
            toast(getString(R.string.no_internet));
            return;
        }
        showProgressbar("");
        Call<VisitCustomFormPostFilledValueResult> call = RetrofitClient.getSalesPro(getActivity().getApplicationContext())
                .getCustomFormValuesOfLastEntry(formData.getID(), visitData.getCustomerID(), session.getUserID(),
                        session.getTokenID(), session.getCompanyID());
        RetrofitAPICommons.enqueue(call, new Callback<VisitCustomFormPostFilledValueResult>() {
            @Override
            public void onResponse(Call<VisitCustomFormPostFilledValueResult> call, Response<VisitCustomFormPostFilledValueResult> response) {
                dismiss();
                VisitCustomFormPostFilledValueResult result = response.body();
                if (!isAdded() || result == null) return;
                if (result.getStatus().equalsIgnoreCase("Success")) {
                    if (result.getData() != null && result.getData().size() > 0) {
                        fillForm(result.getData());
                    } else {
                        toast(getString(R.string.no_previous_custom_form_data));
                    }
                } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                    session.logoutUser();
                } else {
                    toast("" + result.getMessage());
                }
            }

            @Override
            public void onFailure(Call<VisitCustomFormPostFilledValueResult> call, Throwable t) {
                dismiss();
                toast(getString(R.string.something_went_wrong));
            }
        });
    }

    @OnClick(R.id.btnSubmit)
    public void submitButton() {
        if (isHistory || isPrevVisit) {
            toast(getString(R.string.cant_edit_previous_visit));
            return;
        }
        final ArrayList<VisitCustomFormPostData> values = new ArrayList<>();
        for (FieldHolder holder : holders) {
            if (!holder.isInput()) continue;
            String error = holder.validate();
            if (error != null) {
                toast(error);
                return;
            }
            values.add(holder.toPostData());
        }
        if (!cd.isConnectingToInternet()) {
            toast(getString(R.string.no_internet));
            return;
        }

        VisitCustomFormPost post = new VisitCustomFormPost();
        post.setCustomFormID(formData.getID());
        post.setCustomFormFilledValues(values);
        String json = new Gson().toJson(post);
        Log.d("VisitCustomForm", "post==" + json);

        showProgressbar("");
        btnSubmit.setEnabled(false);
        Call<VisitCustomFormPostResult> call = RetrofitClient.getSalesPro(getActivity().getApplicationContext())
                .addVisitCustomFormValues(json, session.getCompanyID(), session.getUserID(), session.getTokenID());
        RetrofitAPICommons.enqueue(call, new Callback<VisitCustomFormPostResult>() {
            @Override
            public void onResponse(Call<VisitCustomFormPostResult> call, Response<VisitCustomFormPostResult> response) {
                dismiss();
                if (!isAdded()) return;
                btnSubmit.setEnabled(true);
                VisitCustomFormPostResult result = response.body();
                if (result == null) {
                    toast(getString(R.string.something_went_wrong));
                } else if (result.getStatus().equalsIgnoreCase("Success")) {
                    db.insertCustomFormPostData(values);
                    toast(result.getMessage() != null && result.getMessage().length() > 0
                            ? result.getMessage() : getString(R.string.custom_form_saved));
                } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                    session.logoutUser();
                } else {
                    toast("" + result.getMessage());
                }
            }

            @Override
            public void onFailure(Call<VisitCustomFormPostResult> call, Throwable t) {
                dismiss();
                if (!isAdded()) return;
                btnSubmit.setEnabled(true);
                toast(getString(R.string.something_went_wrong));
            }
        });
    }
}
