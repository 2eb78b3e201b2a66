/*
 * Binds CompanyProfileFragment's fields to the views of its company-profile layout and wires three
 * click handlers: the change-logo text to setUploadImg, the delete text to delCompany and the
 * add-address text to addAddress. Each handler is a DebouncingOnClickListener, so a burst of taps
 * runs the fragment method once rather than once per tap. The three clickable views are kept in
 * viewSAB, viewSAB2 and viewSAB3 so unbind can remove their listeners after nulling every field.
 * The source view must hold every listed ID with the stated type, and unbind may run only once.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CompanyProfileFragment_ViewBinding implements Unbinder {
    private CompanyProfileFragment target;

    /**
     * The add-address view; it has no field on the fragment, so this is the only reference unbind
     * has to it.
     */
    private View viewSAB;
    /**
     * Same view as target.txtChangeLogo, kept here so its listener can be removed after that field
     * is nulled.
     */
    private View viewSAB2;
    /**
     * Same view as target.tvDeleteCompany, kept for the same reason as viewSAB2.
     */
    private View viewSAB3;

    /**
     * target is final because the click listeners capture it and call it until unbind removes
     * them.
     */
    public CompanyProfileFragment_ViewBinding(final CompanyProfileFragment target, View source) {
        this.target = target;

        // Reused for each view that is both a field and a click source, so one lookup serves both.
        View view;
        target.llAddAddress = Utils.findRequiredViewAsType(source, R.id.ll_company_address, "field 'llAddAddress'", LinearLayout.class);
        target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_company_submit, "field 'btnSave'", Button.class);
        target.imgLogo = Utils.findRequiredViewAsType(source, R.id.imgview_company_logo, "field 'imgLogo'", ImageView.class);
        target.eTxtName = Utils.findRequiredViewAsType(source, R.id.etxt_company_name, "field 'eTxtName'", EditText.class);
        target.eTxtMobile = Utils.findRequiredViewAsType(source, R.id.etxt_company_mobile, "field 'eTxtMobile'", EditText.class);
        target.eTxtLandLine = Utils.findRequiredViewAsType(source, R.id.etxt_company_landline, "field 'eTxtLandLine'", EditText.class);
        target.eTxtEmail = Utils.findRequiredViewAsType(source, R.id.etxt_company_email, "field 'eTxtEmail'", EditText.class);
        target.spinCompanyType = Utils.findRequiredViewAsType(source, R.id.spin_company_type, "field 'spinCompanyType'", Spinner.class);
        target.eTxtDescription = Utils.findRequiredViewAsType(source, R.id.etxt_company_description, "field 'eTxtDescription'", EditText.class);
        target.eTxtAddLine1 = Utils.findRequiredViewAsType(source, R.id.etxt_company_add_line1, "field 'eTxtAddLine1'", EditText.class);
        target.eTxtAddLine2 = Utils.findRequiredViewAsType(source, R.id.etxt_company_add_line2, "field 'eTxtAddLine2'", EditText.class);
        target.eTxtCity = Utils.findRequiredViewAsType(source, R.id.etxt_company_add_city, "field 'eTxtCity'", EditText.class);
        target.eTxtState = Utils.findRequiredViewAsType(source, R.id.etxt_company_add_state, "field 'eTxtState'", EditText.class);
        target.eTxtCountry = Utils.findRequiredViewAsType(source, R.id.etxt_company_add_country, "field 'eTxtCountry'", EditText.class);
        target.eTxtPincode = Utils.findRequiredViewAsType(source, R.id.etxt_company_add_pincode, "field 'eTxtPincode'", EditText.class);
        target.eTxtLat = Utils.findRequiredViewAsType(source, R.id.etxt_company_add_lat, "field 'eTxtLat'", EditText.class);
        target.eTxtLong = Utils.findRequiredViewAsType(source, R.id.etxt_company_add_long, "field 'eTxtLong'", EditText.class);
        target.imgCheckIn = Utils.findRequiredViewAsType(source, R.id.imgbtn_per_map, "field 'imgCheckIn'", ImageButton.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar_company, "field 'progressBar'", ProgressBar.class);
        // The description names the field and the method, so an error for a missing view shows
        // both bindings that depended on it.
        view = Utils.findRequiredView(source, R.id.txt_change_logo, "field 'txtChangeLogo' and method 'setUploadImg'");
        // castView checks the type after the untyped lookup; a view of another class throws here.
        target.txtChangeLogo = Utils.castView(view, R.id.txt_change_logo, "field 'txtChangeLogo'", TextView.class);
        viewSAB2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // setUploadImg takes no argument, so the clicked view is not passed on.
                target.setUploadImg();
            }
        });
        target.txtAddressID = Utils.findRequiredViewAsType(source, R.id.txt_address_id, "field 'txtAddressID'", TextView.class);
        target.tBtnKeyCust = Utils.findRequiredViewAsType(source, R.id.tbtn_key_customer, "field 'tBtnKeyCust'", Switch.class);
        // Same two-step lookup as the logo text: one view gives the field and the delete handler.
        view = Utils.findRequiredView(source, R.id.tv_delete_company, "field 'tvDeleteCompany' and method 'delCompany'");
        target.tvDeleteCompany = Utils.castView(view, R.id.tv_delete_company, "field 'tvDeleteCompany'", TextView.class);
        viewSAB3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Runs delCompany on every debounced tap.
                target.delCompany();
            }
        });
        target.tvCompanyType = Utils.findRequiredViewAsType(source, R.id.tv_company_type, "field 'tvCompanyType'", TextView.class);
        target.rlComDetail = Utils.findRequiredViewAsType(source, R.id.rl_com_detail, "field 'rlComDetail'", RelativeLayout.class);
        target.rlDeviceApproval = Utils.findRequiredViewAsType(source, R.id.rl_device_approval, "field 'rlDeviceApproval'", RelativeLayout.class);
        target.tBtnDeviceApproval = Utils.findRequiredViewAsType(source, R.id.tbtn_device_approval, "field 'tBtnDeviceApproval'", Switch.class);
        target.llCompanyType = Utils.findRequiredViewAsType(source, R.id.ll_company_type, "field 'llCompanyType'", LinearLayout.class);
        target.eTxtCheckRadius = Utils.findRequiredViewAsType(source, R.id.etxt_check_radius, "field 'eTxtCheckRadius'", EditText.class);
        target.spinner_country_code = Utils.findRequiredViewAsType(source, R.id.spinner_country_code, "field 'spinner_country_code'", Spinner.class);
        target.txt_sp_select = Utils.findRequiredViewAsType(source, R.id.txt_sp_select, "field 'txt_sp_select'", TextView.class);
        target.spinner_timezone = Utils.findRequiredViewAsType(source, R.id.spinner_timezone, "field 'spinner_timezone'", Spinner.class);
        target.txt_timezone_select = Utils.findRequiredViewAsType(source, R.id.txt_timezone_select, "field 'txt_timezone_select'", TextView.class);
        target.etxt_company_brand = Utils.findRequiredViewAsType(source, R.id.etxt_company_brand, "field 'etxt_company_brand'", EditText.class);
        target.spinner_currency = Utils.findRequiredViewAsType(source, R.id.spinner_currency, "field 'spinner_currency'", Spinner.class);
        target.txt_currency_select = Utils.findRequiredViewAsType(source, R.id.txt_currency_select, "field 'txt_currency_select'", TextView.class);
        // Looked up only for its click handler; no fragment field receives this view.
        viewSAB = Utils.findRequiredView(source, R.id.txt_company_add_address,"method 'addAddress'");
        viewSAB.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addAddress();
            }
        });
    }

    @Override
    public void unbind() {
        CompanyProfileFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a second call throws at the check instead of reaching the
        // already-null views below.
        this.target = null;

        target.llAddAddress = null;
        target.btnSave = null;
        target.imgLogo = null;
        target.eTxtName = null;
        target.eTxtMobile = null;
        target.eTxtLandLine = null;
        target.eTxtEmail = null;
        target.spinCompanyType = null;
        target.eTxtDescription = null;
        target.eTxtAddLine1 = null;
        target.eTxtAddLine2 = null;
        target.eTxtCity = null;
        target.eTxtState = null;
        target.eTxtCountry = null;
        target.eTxtPincode = null;
        target.eTxtLat = null;
        target.eTxtLong = null;
        target.imgCheckIn = null;
        target.progressBar = null;
        target.txtChangeLogo = null;
        target.txtAddressID = null;
        target.tBtnKeyCust = null;
        target.tvDeleteCompany = null;
        target.tvCompanyType = null;
        target.rlComDetail = null;
        target.rlDeviceApproval = null;
        target.tBtnDeviceApproval = null;
        target.llCompanyType = null;
        target.eTxtCheckRadius = null;
        target.spinner_country_code = null;
        target.txt_sp_select = null;
        target.spinner_timezone = null;
        target.txt_timezone_select = null;
        target.etxt_company_brand = null;
        target.spinner_currency = null;
        target.txt_currency_select = null;

        // Each listener holds the fragment, so removing it drops the views' link to the fragment;
        // this needs the views saved above, since the fragment fields are already null.
        viewSAB2.setOnClickListener(null);
        viewSAB2 = null;
        viewSAB3.setOnClickListener(null);
        viewSAB3 = null;
        viewSAB.setOnClickListener(null);
        viewSAB = null;
    }
}
