/*
 * Looks up each view that CompanySetupActivity works with under one root view, stores it in the
 * matching activity field, and attaches click listeners that call the activity's handler methods;
 * unbind() undoes all of it. The two-argument constructor does every lookup in one pass. unbind()
 * then clears the same activity fields, detaches the same listeners and marks the binding as
 * spent. The activity fields and the fourteen view7f… fields are the state the two share. The
 * layout must exist under the chosen root before construction, and unbind() may succeed only once
 * per instance.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Implements Butter Knife's Unbinder so the holder of this object can release the bindings through
 * unbind(); besides the activity reference it keeps only the views whose listeners it must later
 * remove.
 */
public class CompanySetupActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. It is set by the constructor and nulled by unbind(),
   * which treats null here as proof that unbinding has already happened.
   */
  private CompanySetupActivity target;

  /**
   * Each view7f… field keeps a plain View reference to one view that received a click listener, so
   * unbind() can detach that listener later. Views bound only as fields get no such holder. The
   * constructor assigns fourteen of these, and unbind() clears the same fourteen.
   */
  private View view7f090bb5;

  private View view7f090c7f;

  private View view7f090216;

  private View view7f090bb8;

  private View view7f0903f2;

  private View view7f0903ce;

  private View view7f090bb6;

  private View view7f09037c;

  private View view7f09037d;

  private View view7f09037e;

  private View view7f09020f;

  private View view7f090139;

  private View view7f0903f1;

  private View view7f0903f0;

  /**
   * Binds against the activity's own window, so every id is searched for in the whole decor view
   * hierarchy. Call it only after the activity has set its content view, because the lookups in
   * the main constructor throw when a required id is absent.
   */
  public CompanySetupActivity_ViewBinding(CompanySetupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because each anonymous click listener below captures it and calls a handler on
   * it; source is the root searched for every id. Lookups run top to bottom, and the first missing
   * or wrongly typed view throws IllegalStateException. Fields and listeners set up before that
   * point stay in place on the activity.
   */
  public CompanySetupActivity_ViewBinding(final CompanySetupActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a typed field and a click listener; it holds the
    // untyped View between the lookup and the cast.
    View view;
    // findRequiredViewAsType throws an IllegalStateException quoting the description string, here
    // "field 'llAddAddress'", when the id is absent from source or the view is not an instance of
    // the given class.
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
    // Cast to ImageButton, so the layout must declare this id as an ImageButton or a subclass of
    // it; no listener is attached to imgCheckIn here.
    target.imgCheckIn = Utils.findRequiredViewAsType(source, R.id.imgbtn_per_map, "field 'imgCheckIn'", ImageButton.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar_company, "field 'progressBar'", ProgressBar.class);
    // Clickable views are looked up untyped first, so one View can be cast into the typed activity
    // field and also kept in a view7f… field for the listener. The description names both the
    // field and the handler, so an error for a missing id reports everything that depends on it.
    view = Utils.findRequiredView(source, R.id.txt_change_logo, "field 'txtChangeLogo' and method 'setUploadImg'");
    // castView checks the already-found view against CustomTextView and throws
    // IllegalStateException naming 'txtChangeLogo' on a type mismatch, before any listener is
    // attached.
    target.txtChangeLogo = Utils.castView(view, R.id.txt_change_logo, "field 'txtChangeLogo'", CustomTextView.class);
    view7f090bb5 = view;
    // DebouncingOnClickListener drops clicks that arrive before its previous click has been
    // re-enabled on the main thread. A quick double tap therefore reaches setUploadImg() once
    // rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls through the captured constructor parameter, not this.target, so the activity stays
        // reachable from this view until unbind() removes the listener.
        target.setUploadImg();
      }
    });
    // Plain field bindings resume here; only views whose description mentions a method get a
    // listener and a view7f… holder.
    target.txtAddressID = Utils.findRequiredViewAsType(source, R.id.txt_address_id, "field 'txtAddressID'", CustomTextView.class);
    // Switch type is required for the key customer toggle; a CheckBox or ToggleButton under this
    // id would fail the type check.
    target.tBtnKeyCust = Utils.findRequiredViewAsType(source, R.id.tbtn_key_customer, "field 'tBtnKeyCust'", Switch.class);
    target.rlVisitReminder = Utils.findRequiredViewAsType(source, R.id.rl_visit_reminder, "field 'rlVisitReminder'", RelativeLayout.class);
    target.etVisitReminder = Utils.findRequiredViewAsType(source, R.id.etxt_visit_reminder, "field 'etVisitReminder'", EditText.class);
    target.tbVisitReminder = Utils.findRequiredViewAsType(source, R.id.tbtn_visit_reminder, "field 'tbVisitReminder'", Switch.class);
    target.rlKeyCust = Utils.findRequiredViewAsType(source, R.id.rl_key_customer, "field 'rlKeyCust'", RelativeLayout.class);
    target.tvCompanyType = Utils.findRequiredViewAsType(source, R.id.tv_company_type, "field 'tvCompanyType'", CustomTextView.class);
    target.tvTaxTitle = Utils.findRequiredViewAsType(source, R.id.tv_tax_title, "field 'tvTaxTitle'", CustomTextView.class);
    // rgTax, rbVAT and rbCST are bound as three separate fields; this binding does not check that
    // the two buttons sit inside that group.
    target.rgTax = Utils.findRequiredViewAsType(source, R.id.rg_tax, "field 'rgTax'", RadioGroup.class);
    target.rbVAT = Utils.findRequiredViewAsType(source, R.id.rb_vat, "field 'rbVAT'", RadioButton.class);
    target.rbCST = Utils.findRequiredViewAsType(source, R.id.rb_cst, "field 'rbCST'", RadioButton.class);
    // Same lookup, cast, store and listen sequence as above; a click on txtSelectUser reaches
    // selectUser(), and the view is kept in view7f090c7f.
    view = Utils.findRequiredView(source, R.id.txt_select_user, "field 'txtSelectUser' and method 'selectUser'");
    target.txtSelectUser = Utils.castView(view, R.id.txt_select_user, "field 'txtSelectUser'", CustomTextView.class);
    view7f090c7f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectUser();
      }
    });
    target.txtAssignee = Utils.findRequiredViewAsType(source, R.id.tv_assignee, "field 'txtAssignee'", CustomTextView.class);
    target.rlDeviceApproval = Utils.findRequiredViewAsType(source, R.id.rl_device_approval, "field 'rlDeviceApproval'", RelativeLayout.class);
    target.tBtnDeviceApproval = Utils.findRequiredViewAsType(source, R.id.tbtn_device_approval, "field 'tBtnDeviceApproval'", Switch.class);
    target.llCompanyType = Utils.findRequiredViewAsType(source, R.id.ll_company_type, "field 'llCompanyType'", LinearLayout.class);
    target.txtCheckRadius = Utils.findRequiredViewAsType(source, R.id.tv_check_radius, "field 'txtCheckRadius'", CustomTextView.class);
    target.eTxtCheckRadius = Utils.findRequiredViewAsType(source, R.id.etxt_check_radius, "field 'eTxtCheckRadius'", EditText.class);
    target.txtCCTitle = Utils.findRequiredViewAsType(source, R.id.tv_cc_title, "field 'txtCCTitle'", CustomTextView.class);
    target.txtCSTitle = Utils.findRequiredViewAsType(source, R.id.tv_cs_title, "field 'txtCSTitle'", CustomTextView.class);
    // The id tv_ct2_title feeds the field txtCS2Title; since the two spellings differ, search by
    // the id when editing the layout.
    target.txtCS2Title = Utils.findRequiredViewAsType(source, R.id.tv_ct2_title, "field 'txtCS2Title'", CustomTextView.class);
    target.spinCustClass = Utils.findRequiredViewAsType(source, R.id.spin_cust_class, "field 'spinCustClass'", Spinner.class);
    target.spinCustSegment = Utils.findRequiredViewAsType(source, R.id.spin_cust_segment, "field 'spinCustSegment'", Spinner.class);
    target.spinCustTerritery = Utils.findRequiredViewAsType(source, R.id.spin_cust_territery, "field 'spinCustTerritery'", Spinner.class);
    target.imgVCard = Utils.findRequiredViewAsType(source, R.id.iv_vcard, "field 'imgVCard'", ImageView.class);
    // The id txt_change_vcard feeds the field txtUploadVCard and the handler setChangeVCard(); its
    // listener is kept in view7f090bb6.
    view = Utils.findRequiredView(source, R.id.txt_change_vcard, "field 'txtUploadVCard' and method 'setChangeVCard'");
    target.txtUploadVCard = Utils.castView(view, R.id.txt_change_vcard, "field 'txtUploadVCard'", CustomTextView.class);
    view7f090bb6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setChangeVCard();
      }
    });
    // Tapping txtAddAddress invokes addAddress(); the view is held in view7f090bb8 so unbind() can
    // detach it.
    view = Utils.findRequiredView(source, R.id.txt_company_add_address, "field 'txtAddAddress' and method 'addAddress'");
    target.txtAddAddress = Utils.castView(view, R.id.txt_company_add_address, "field 'txtAddAddress'", CustomTextView.class);
    view7f090bb8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addAddress();
      }
    });
    // GST and VAT number input and its label are bound separately, so either can be shown, hidden
    // or relabelled independently by the activity.
    target.eTxtGSTINNo = Utils.findRequiredViewAsType(source, R.id.etxt_gstin_no, "field 'eTxtGSTINNo'", EditText.class);
    target.txtGSTVATINno = Utils.findRequiredViewAsType(source, R.id.txtGSTVATINno, "field 'txtGSTVATINno'", CustomTextView.class);
    target.eTxtCustCode = Utils.findRequiredViewAsType(source, R.id.etxt_cust_code, "field 'eTxtCustCode'", EditText.class);
    target.txtPrimaryAssignee = Utils.findRequiredViewAsType(source, R.id.tv_primary_assignee, "field 'txtPrimaryAssignee'", CustomTextView.class);
    target.spinCustomerType = Utils.findRequiredViewAsType(source, R.id.spin_customer_type, "field 'spinCustomerType'", Spinner.class);
    target.llCustomerType = Utils.findRequiredViewAsType(source, R.id.ll_customer_type, "field 'llCustomerType'", LinearLayout.class);
    target.etxtEmailTo = Utils.findRequiredViewAsType(source, R.id.etxt_email_to, "field 'etxtEmailTo'", EditText.class);
    // llDistributor, llDistributorOnline and llDistributorOffline are all cast to RelativeLayout,
    // not LinearLayout. Changing their tags in the layout to another ViewGroup type makes the cast
    // throw.
    target.llDistributor = Utils.findRequiredViewAsType(source, R.id.ll_distributor, "field 'llDistributor'", RelativeLayout.class);
    target.spinDistributor = Utils.findRequiredViewAsType(source, R.id.spin_select_distributor, "field 'spinDistributor'", Spinner.class);
    target.txtDistributor = Utils.findRequiredViewAsType(source, R.id.txt_distributor_select, "field 'txtDistributor'", CustomTextView.class);
    target.llDistributorOnline = Utils.findRequiredViewAsType(source, R.id.ll_distributor_online, "field 'llDistributorOnline'", RelativeLayout.class);
    target.llDistributorOffline = Utils.findRequiredViewAsType(source, R.id.ll_distributor_offline, "field 'llDistributorOffline'", RelativeLayout.class);
    // Cast to AutoCompleteTextView; a plain EditText or TextView under this id would throw during
    // binding.
    target.txtDistributorSelectOnline = Utils.findRequiredViewAsType(source, R.id.txtDistributorSelectOnline, "field 'txtDistributorSelectOnline'", AutoCompleteTextView.class);
    // An EditText with a click handler: taps on eTxtBirthDate run BirthDateClick(), and the view
    // is held in view7f090216.
    view = Utils.findRequiredView(source, R.id.etxt_birth_date, "field 'eTxtBirthDate' and method 'BirthDateClick'");
    target.eTxtBirthDate = Utils.castView(view, R.id.etxt_birth_date, "field 'eTxtBirthDate'", EditText.class);
    view7f090216 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.BirthDateClick();
      }
    });
    target.txtBirthdate = Utils.findRequiredViewAsType(source, R.id.txtBirthdate, "field 'txtBirthdate'", CustomTextView.class);
    target.eTxtContactName = Utils.findRequiredViewAsType(source, R.id.etxt_contact_name, "field 'eTxtContactName'", EditText.class);
    target.eTxtContactNumber = Utils.findRequiredViewAsType(source, R.id.etxt_contact_number, "field 'eTxtContactNumber'", EditText.class);
    target.rlTown = Utils.findRequiredViewAsType(source, R.id.rlTown, "field 'rlTown'", RelativeLayout.class);
    target.eTxtTown = Utils.findRequiredViewAsType(source, R.id.etxt_town, "field 'eTxtTown'", EditText.class);
    // Search button next to the town field; its listener calls searchTown(), and the view is kept
    // in view7f0903ce.
    view = Utils.findRequiredView(source, R.id.imgbtn_search_town, "field 'imgBtn_search_town' and method 'searchTown'");
    target.imgBtn_search_town = Utils.castView(view, R.id.imgbtn_search_town, "field 'imgBtn_search_town'", ImageButton.class);
    view7f0903ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.searchTown();
      }
    });
    // From here several fields use snake_case names that match their ids exactly, e.g.
    // etxt_contact_last_name; the field name in the description is what appears in any binding
    // error.
    target.etxt_contact_last_name = Utils.findRequiredViewAsType(source, R.id.etxt_contact_last_name, "field 'etxt_contact_last_name'", EditText.class);
    target.tv_ct_timezone = Utils.findRequiredViewAsType(source, R.id.tv_ct_timezone, "field 'tv_ct_timezone'", CustomTextView.class);
    target.rl_timeZone = Utils.findRequiredViewAsType(source, R.id.rl_timeZone, "field 'rl_timeZone'", RelativeLayout.class);
    target.spinner_timezone = Utils.findRequiredViewAsType(source, R.id.spinner_timezone, "field 'spinner_timezone'", Spinner.class);
    target.txt_timezone_select = Utils.findRequiredViewAsType(source, R.id.txt_timezone_select, "field 'txt_timezone_select'", CustomTextView.class);
    target.tv_ct_currency = Utils.findRequiredViewAsType(source, R.id.tv_ct_currency, "field 'tv_ct_currency'", CustomTextView.class);
    target.rl_currency = Utils.findRequiredViewAsType(source, R.id.rl_currency, "field 'rl_currency'", RelativeLayout.class);
    target.spinner_currency = Utils.findRequiredViewAsType(source, R.id.spinner_currency, "field 'spinner_currency'", Spinner.class);
    target.txt_currency_select = Utils.findRequiredViewAsType(source, R.id.txt_currency_select, "field 'txt_currency_select'", CustomTextView.class);
    // ll_vat_code is cast to LinearLayout while the time zone and currency rows above are
    // RelativeLayout, so each container keeps its own required type.
    target.ll_vat_code = Utils.findRequiredViewAsType(source, R.id.ll_vat_code, "field 'll_vat_code'", LinearLayout.class);
    target.spinVatCode = Utils.findRequiredViewAsType(source, R.id.spin_vat_code, "field 'spinVatCode'", Spinner.class);
    target.etxt_company_brand = Utils.findRequiredViewAsType(source, R.id.etxt_company_brand, "field 'etxt_company_brand'", EditText.class);
    target.txtBrandName = Utils.findRequiredViewAsType(source, R.id.txtBrandName, "field 'txtBrandName'", CustomTextView.class);
    target.txtVisitReminder = Utils.findRequiredViewAsType(source, R.id.txtVisitReminder, "field 'txtVisitReminder'", CustomTextView.class);
    target.txtCheckStatusText = Utils.findRequiredViewAsType(source, R.id.txtCheckStatusText, "field 'txtCheckStatusText'", CustomTextView.class);
    target.txtCode = Utils.findRequiredViewAsType(source, R.id.txtCode, "field 'txtCode'", CustomTextView.class);
    target.txtContactName = Utils.findRequiredViewAsType(source, R.id.txtContactName, "field 'txtContactName'", CustomTextView.class);
    target.txtContactNumber = Utils.findRequiredViewAsType(source, R.id.txtContactNumber, "field 'txtContactNumber'", CustomTextView.class);
    target.txtContactLastName = Utils.findRequiredViewAsType(source, R.id.txtContactLastName, "field 'txtContactLastName'", CustomTextView.class);
    // The stockist block mirrors the distributor block: llStockist, llStockistrOnline and
    // llStockistOffline are RelativeLayout, and the online picker is an AutoCompleteTextView.
    target.llStockist = Utils.findRequiredViewAsType(source, R.id.ll_stockist, "field 'llStockist'", RelativeLayout.class);
    target.spinStockist = Utils.findRequiredViewAsType(source, R.id.spin_select_stockist, "field 'spinStockist'", Spinner.class);
    target.txtStockist = Utils.findRequiredViewAsType(source, R.id.txt_stockist_select, "field 'txtStockist'", CustomTextView.class);
    target.llStockistrOnline = Utils.findRequiredViewAsType(source, R.id.ll_stockist_online, "field 'llStockistrOnline'", RelativeLayout.class);
    target.llStockistOffline = Utils.findRequiredViewAsType(source, R.id.ll_stockist_offline, "field 'llStockistOffline'", RelativeLayout.class);
    target.txtStockistSelectOnline = Utils.findRequiredViewAsType(source, R.id.txtStockistSelectOnline, "field 'txtStockistSelectOnline'", AutoCompleteTextView.class);
    target.txtEmailTo = Utils.findRequiredViewAsType(source, R.id.txtEmailTo, "field 'txtEmailTo'", CustomTextView.class);
    target.txtAnniversarydate = Utils.findRequiredViewAsType(source, R.id.txtAnniversarydate, "field 'txtAnniversarydate'", CustomTextView.class);
    // Anniversary date field works like the birth date one: it is an EditText whose click runs
    // AnniversaryDateClick(), and the view is held in view7f09020f.
    view = Utils.findRequiredView(source, R.id.etxt_anniversary_date, "field 'etxt_anniversary_date' and method 'AnniversaryDateClick'");
    target.etxt_anniversary_date = Utils.castView(view, R.id.etxt_anniversary_date, "field 'etxt_anniversary_date'", EditText.class);
    view7f09020f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.AnniversaryDateClick();
      }
    });
    // Three image slots, each with its own field, view7f… holder and handler: image1 calls
    // image1Click(), image2 calls image2Click(), image3 calls image3Click().
    view = Utils.findRequiredView(source, R.id.image1, "field 'image1' and method 'image1Click'");
    target.image1 = Utils.castView(view, R.id.image1, "field 'image1'", ImageView.class);
    view7f09037c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.image1Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.image2, "field 'image2' and method 'image2Click'");
    target.image2 = Utils.castView(view, R.id.image2, "field 'image2'", ImageView.class);
    view7f09037d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.image2Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.image3, "field 'image3' and method 'image3Click'");
    target.image3 = Utils.castView(view, R.id.image3, "field 'image3'", ImageView.class);
    view7f09037e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.image3Click();
      }
    });
    // llImages is bound as a plain field with no listener; clicks land on the three child images
    // bound above.
    target.llImages = Utils.findRequiredViewAsType(source, R.id.llImages, "field 'llImages'", LinearLayout.class);
    // btn_update_customer_potential calls CustomerPotentialClick() on click, and the view is held
    // in view7f090139.
    view = Utils.findRequiredView(source, R.id.btn_update_customer_potential, "field 'btn_update_customer_potential' and method 'CustomerPotentialClick'");
    target.btn_update_customer_potential = Utils.castView(view, R.id.btn_update_customer_potential, "field 'btn_update_customer_potential'", Button.class);
    view7f090139 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.CustomerPotentialClick();
      }
    });
    target.txtLandline = Utils.findRequiredViewAsType(source, R.id.txtLandline, "field 'txtLandline'", CustomTextView.class);
    target.txtEmailID = Utils.findRequiredViewAsType(source, R.id.txtEmailID, "field 'txtEmailID'", CustomTextView.class);
    target.llContact = Utils.findRequiredViewAsType(source, R.id.llContact, "field 'llContact'", LinearLayout.class);
    target.txtDescription = Utils.findRequiredViewAsType(source, R.id.txtDescription, "field 'txtDescription'", CustomTextView.class);
    target.txtCustomerType = Utils.findRequiredViewAsType(source, R.id.txtCustomerType, "field 'txtCustomerType'", CustomTextView.class);
    // Three KYC rows repeat one shape: container, spinner, clickable image and number field. Only
    // the image gets a listener, held in view7f0903f0, view7f0903f1 and view7f0903f2 respectively.
    target.llKyc1 = Utils.findRequiredViewAsType(source, R.id.llKyc1, "field 'llKyc1'", LinearLayout.class);
    target.spin_kyc1 = Utils.findRequiredViewAsType(source, R.id.spin_kyc1, "field 'spin_kyc1'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.ivKyc1, "field 'ivKyc1' and method 'imageKyc1Click'");
    target.ivKyc1 = Utils.castView(view, R.id.ivKyc1, "field 'ivKyc1'", ImageView.class);
    view7f0903f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.imageKyc1Click();
      }
    });
    // Number field for the first KYC row; it has no listener, so input is read from the field by
    // the activity.
    target.etxt_kyc_number1 = Utils.findRequiredViewAsType(source, R.id.etxt_kyc_number1, "field 'etxt_kyc_number1'", EditText.class);
    target.llKyc2 = Utils.findRequiredViewAsType(source, R.id.llKyc2, "field 'llKyc2'", LinearLayout.class);
    target.spin_kyc2 = Utils.findRequiredViewAsType(source, R.id.spin_kyc2, "field 'spin_kyc2'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.ivKyc2, "field 'ivKyc2' and method 'imageKyc2Click'");
    target.ivKyc2 = Utils.castView(view, R.id.ivKyc2, "field 'ivKyc2'", ImageView.class);
    view7f0903f1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.imageKyc2Click();
      }
    });
    target.etxt_kyc_number2 = Utils.findRequiredViewAsType(source, R.id.etxt_kyc_number2, "field 'etxt_kyc_number2'", EditText.class);
    target.llKyc3 = Utils.findRequiredViewAsType(source, R.id.llKyc3, "field 'llKyc3'", LinearLayout.class);
    target.spin_kyc3 = Utils.findRequiredViewAsType(source, R.id.spin_kyc3, "field 'spin_kyc3'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.ivKyc3, "field 'ivKyc3' and method 'imageKyc3Click'");
    target.ivKyc3 = Utils.castView(view, R.id.ivKyc3, "field 'ivKyc3'", ImageView.class);
    view7f0903f2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.imageKyc3Click();
      }
    });
    target.etxt_kyc_number3 = Utils.findRequiredViewAsType(source, R.id.etxt_kyc_number3, "field 'etxt_kyc_number3'", EditText.class);
    target.tv_beat_title = Utils.findRequiredViewAsType(source, R.id.tv_beat_title, "field 'tv_beat_title'", CustomTextView.class);
    target.ll_beat_plan = Utils.findRequiredViewAsType(source, R.id.ll_beat_plan, "field 'll_beat_plan'", LinearLayout.class);
    // txt_beat_select is cast to plain TextView, while most labels here are CustomTextView. This
    // is the last lookup, so finishing the constructor means every id above was found with an
    // accepted type.
    target.txt_beat_select = Utils.findRequiredViewAsType(source, R.id.txt_beat_select, "field 'txt_beat_select'", TextView.class);
  }

  /**
   * Releases the activity from its views and the views from the activity. It may run only once per
   * instance, and only on an instance whose constructor completed.
   */
  @Override
  public void unbind() {
    // Reads the field into a local so the activity can still be written to after this.target is
    // cleared.
    CompanySetupActivity target = this.target;
    // A second call finds null and throws, so callers must not unbind the same instance twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the instance counts as unbound from this point on even while the remaining
    // fields are being reset.
    this.target = null;

    // Nulls every activity field the constructor assigned, including those of clickable views, so
    // the activity no longer holds view references. Any activity code that reads these fields
    // afterwards gets null.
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
    target.rlVisitReminder = null;
    target.etVisitReminder = null;
    target.tbVisitReminder = null;
    target.rlKeyCust = null;
    target.tvCompanyType = null;
    target.tvTaxTitle = null;
    target.rgTax = null;
    target.rbVAT = null;
    target.rbCST = null;
    target.txtSelectUser = null;
    target.txtAssignee = null;
    target.rlDeviceApproval = null;
    target.tBtnDeviceApproval = null;
    target.llCompanyType = null;
    target.txtCheckRadius = null;
    target.eTxtCheckRadius = null;
    target.txtCCTitle = null;
    target.txtCSTitle = null;
    target.txtCS2Title = null;
    target.spinCustClass = null;
    target.spinCustSegment = null;
    target.spinCustTerritery = null;
    target.imgVCard = null;
    target.txtUploadVCard = null;
    target.txtAddAddress = null;
    target.eTxtGSTINNo = null;
    target.txtGSTVATINno = null;
    target.eTxtCustCode = null;
    target.txtPrimaryAssignee = null;
    target.spinCustomerType = null;
    target.llCustomerType = null;
    target.etxtEmailTo = null;
    target.llDistributor = null;
    target.spinDistributor = null;
    target.txtDistributor = null;
    target.llDistributorOnline = null;
    target.llDistributorOffline = null;
    target.txtDistributorSelectOnline = null;
    target.eTxtBirthDate = null;
    target.txtBirthdate = null;
    target.eTxtContactName = null;
    target.eTxtContactNumber = null;
    target.rlTown = null;
    target.eTxtTown = null;
    target.imgBtn_search_town = null;
    target.etxt_contact_last_name = null;
    target.tv_ct_timezone = null;
    target.rl_timeZone = null;
    target.spinner_timezone = null;
    target.txt_timezone_select = null;
    target.tv_ct_currency = null;
    target.rl_currency = null;
    target.spinner_currency = null;
    target.txt_currency_select = null;
    target.ll_vat_code = null;
    target.spinVatCode = null;
    target.etxt_company_brand = null;
    target.txtBrandName = null;
    target.txtVisitReminder = null;
    target.txtCheckStatusText = null;
    target.txtCode = null;
    target.txtContactName = null;
    target.txtContactNumber = null;
    target.txtContactLastName = null;
    target.llStockist = null;
    target.spinStockist = null;
    target.txtStockist = null;
    target.llStockistrOnline = null;
    target.llStockistOffline = null;
    target.txtStockistSelectOnline = null;
    target.txtEmailTo = null;
    target.txtAnniversarydate = null;
    target.etxt_anniversary_date = null;
    target.image1 = null;
    target.image2 = null;
    target.image3 = null;
    target.llImages = null;
    target.btn_update_customer_potential = null;
    target.txtLandline = null;
    target.txtEmailID = null;
    target.llContact = null;
    target.txtDescription = null;
    target.txtCustomerType = null;
    target.llKyc1 = null;
    target.spin_kyc1 = null;
    target.ivKyc1 = null;
    target.etxt_kyc_number1 = null;
    target.llKyc2 = null;
    target.spin_kyc2 = null;
    target.ivKyc2 = null;
    target.etxt_kyc_number2 = null;
    target.llKyc3 = null;
    target.spin_kyc3 = null;
    target.ivKyc3 = null;
    target.etxt_kyc_number3 = null;
    target.tv_beat_title = null;
    target.ll_beat_plan = null;
    target.txt_beat_select = null;

    // Detaching each listener drops the view's reference to the activity captured in the
    // constructor; nulling the holder then stops this binding from holding the view. Every holder
    // is non-null here, because an instance exists only when its constructor finished all
    // assignments.
    view7f090bb5.setOnClickListener(null);
    view7f090bb5 = null;
    view7f090c7f.setOnClickListener(null);
    view7f090c7f = null;
    view7f090bb6.setOnClickListener(null);
    view7f090bb6 = null;
    view7f090bb8.setOnClickListener(null);
    view7f090bb8 = null;
    // The order of removal differs from the order of assignment in the constructor, but each of
    // the fourteen holders is detached and cleared exactly once.
    view7f090216.setOnClickListener(null);
    view7f090216 = null;
    view7f0903ce.setOnClickListener(null);
    view7f0903ce = null;
    view7f09020f.setOnClickListener(null);
    view7f09020f = null;
    view7f09037c.setOnClickListener(null);
    view7f09037c = null;
    view7f09037d.setOnClickListener(null);
    view7f09037d = null;
    view7f09037e.setOnClickListener(null);
    view7f09037e = null;
    view7f090139.setOnClickListener(null);
    view7f090139 = null;
    view7f0903f0.setOnClickListener(null);
    view7f0903f0 = null;
    view7f0903f1.setOnClickListener(null);
    view7f0903f1 = null;
    // Last holder cleared. After this, neither the activity nor this binding references any bound
    // view, and the instance cannot be unbound again.
    view7f0903f2.setOnClickListener(null);
    view7f0903f2 = null;
  }
}
