/*
 * Connects an AddEditCategoryActivity's views to its fields and click handlers. The constructor
 * looks up each view by id, checks it against the field's widget type and stores it on the
 * activity. It also attaches debounced click listeners to four buttons, which call the activity's
 * save, view-subcategory, product and service methods. Those four clicked views are also kept in
 * this object's private fields so that unbind can detach their listeners. unbind may run only
 * once: afterwards the activity's view fields are null and the listeners are gone.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddEditCategoryActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets it to null, and that null is how a second
   * unbind call is detected and rejected.
   */
  private AddEditCategoryActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the three view fields below serve
   * the same purpose for the other buttons.
   */
  private View view7f090112;

  private View view7f090123;

  private View view7f090130;

  private View view7f090141;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set;
   * otherwise the required lookups below throw.
   */
  public AddEditCategoryActivity_ViewBinding(AddEditCategoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddEditCategoryActivity_ViewBinding(final AddEditCategoryActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup here is required: a missing id, or a view of another type, throws
    // IllegalStateException quoting the field description. A layout that lacks any of these ids
    // therefore fails at bind time instead of leaving a null field.
    target.llEdit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'llEdit'", LinearLayout.class);
    target.etCategoty = Utils.findRequiredViewAsType(source, R.id.et_category_name, "field 'etCategoty'", EditText.class);
    target.etSGST = Utils.findRequiredViewAsType(source, R.id.et_cat_sgst, "field 'etSGST'", EditText.class);
    target.etSGSTSurcharge = Utils.findRequiredViewAsType(source, R.id.et_cat_sgst_s, "field 'etSGSTSurcharge'", EditText.class);
    target.etCGST = Utils.findRequiredViewAsType(source, R.id.et_cat_cgst, "field 'etCGST'", EditText.class);
    target.etCGSTSurcharge = Utils.findRequiredViewAsType(source, R.id.et_cat_cgst_s, "field 'etCGSTSurcharge'", EditText.class);
    target.etIGST = Utils.findRequiredViewAsType(source, R.id.et_cat_igst, "field 'etIGST'", EditText.class);
    target.etIGSTSurcharge = Utils.findRequiredViewAsType(source, R.id.et_cat_igst_s, "field 'etIGSTSurcharge'", EditText.class);
    // The view is fetched as a plain View first so the same instance can be cast for the field and
    // also remembered for listener removal. The description names both the field and the method so
    // an error message points at either.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'btnSaveClick'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    view7f090123 = view;
    // The debouncing listener drops taps that arrive before clicks are re-enabled on the main
    // thread, so a rapid double tap on save calls btnSaveClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnSaveClick();
      }
    });
    target.tvDetails = Utils.findRequiredViewAsType(source, R.id.tv_details, "field 'tvDetails'", TextView.class);
    target.lvSubcategory = Utils.findRequiredViewAsType(source, R.id.lv_subcategory, "field 'lvSubcategory'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn_viewsubcat, "field 'btnViewSubCat' and method 'btnViewSubCatClick'");
    target.btnViewSubCat = Utils.castView(view, R.id.btn_viewsubcat, "field 'btnViewSubCat'", Button.class);
    view7f090141 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnViewSubCatClick();
      }
    });
    target.llCatType = Utils.findRequiredViewAsType(source, R.id.ll_cat_type, "field 'llCatType'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_product, "field 'btnProduct' and method 'selectProduct'");
    target.btnProduct = Utils.castView(view, R.id.btn_product, "field 'btnProduct'", Button.class);
    view7f090112 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectProduct();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_service, "field 'btnService' and method 'selectService'");
    target.btnService = Utils.castView(view, R.id.btn_service, "field 'btnService'", Button.class);
    view7f090130 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectService();
      }
    });
    target.llSGST = Utils.findRequiredViewAsType(source, R.id.ll_sgst, "field 'llSGST'", LinearLayout.class);
    target.llCGST = Utils.findRequiredViewAsType(source, R.id.ll_cgst, "field 'llCGST'", LinearLayout.class);
    target.llIGST = Utils.findRequiredViewAsType(source, R.id.ll_igst, "field 'llIGST'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AddEditCategoryActivity target = this.target;
    // target is nulled before any field is cleared, so a repeated unbind fails here instead of
    // touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llEdit = null;
    target.etCategoty = null;
    target.etSGST = null;
    target.etSGSTSurcharge = null;
    target.etCGST = null;
    target.etCGSTSurcharge = null;
    target.etIGST = null;
    target.etIGSTSurcharge = null;
    target.btnSave = null;
    target.tvDetails = null;
    target.lvSubcategory = null;
    target.btnViewSubCat = null;
    target.llCatType = null;
    target.btnProduct = null;
    target.btnService = null;
    target.llSGST = null;
    target.llCGST = null;
    target.llIGST = null;

    // Each anonymous listener captures the activity, so detaching them stops later clicks on these
    // views from calling into an unbound activity.
    view7f090123.setOnClickListener(null);
    view7f090123 = null;
    view7f090141.setOnClickListener(null);
    view7f090141 = null;
    view7f090112.setOnClickListener(null);
    view7f090112 = null;
    view7f090130.setOnClickListener(null);
    view7f090130 = null;
  }
}
