/*
 * Wires AddProductActivity's product form to its layout. The constructor looks up each required
 * view in the source hierarchy, casts it to its widget type and stores it in the activity's
 * fields. It also attaches click handlers to the product image and the save button. unbind
 * reverses this by nulling every field it set and detaching both listeners. It may run only once
 * after construction, because a second call throws.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddProductActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views; it is set to null by unbind, which is how a repeated unbind
   * is detected.
   */
  private AddProductActivity target;

  /**
   * Product image view, kept here so unbind can clear its click listener after target.imgProdPic
   * has been nulled.
   */
  private View view7f0903da;

  /**
   * Save button, kept for the same reason as the image view above.
   */
  private View view7f09012a;

  public AddProductActivity_ViewBinding(AddProductActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set or
    // the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException naming the field or method when the id is absent or
   * the view has the wrong type. A layout missing any of these ids therefore fails here at bind
   * time, not later with a null field.
   */
  public AddProductActivity_ViewBinding(final AddProductActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click binding, which is why the error description
    // names both.
    view = Utils.findRequiredView(source, R.id.imgview_prod_img, "field 'imgProdPic' and method 'btnUploadClick'");
    target.imgProdPic = Utils.castView(view, R.id.imgview_prod_img, "field 'imgProdPic'", ImageView.class);
    view7f0903da = view;
    // The debouncing listener drops clicks that arrive before its re-enable post runs, so a fast
    // double tap calls btnUploadClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnUploadClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save_prod, "field 'btnSave' and method 'btnSaveClick'");
    target.btnSave = Utils.castView(view, R.id.btn_save_prod, "field 'btnSave'", Button.class);
    view7f09012a = view;
    // Same debounce, guarding btnSaveClick against a double tap saving the product twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnSaveClick();
      }
    });
    // The rest are field-only bindings with no listener, so unbind needs no private reference to
    // them.
    target.etProductName = Utils.findRequiredViewAsType(source, R.id.etxt_product_name, "field 'etProductName'", EditText.class);
    target.getEtProductSpeci = Utils.findRequiredViewAsType(source, R.id.etxt_product_spec, "field 'getEtProductSpeci'", EditText.class);
    target.etOpenningInventry = Utils.findRequiredViewAsType(source, R.id.etxt_prod_opening_inv, "field 'etOpenningInventry'", EditText.class);
    target.etCurrentInventry = Utils.findRequiredViewAsType(source, R.id.etxt_prod_closing_inv, "field 'etCurrentInventry'", EditText.class);
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.etxt_prod_price, "field 'etPrice'", EditText.class);
    target.etDistributorPrice = Utils.findRequiredViewAsType(source, R.id.etxt_prod_distributor_price, "field 'etDistributorPrice'", EditText.class);
    target.etStockiestPrice = Utils.findRequiredViewAsType(source, R.id.etxt_prod_stockiest_price, "field 'etStockiestPrice'", EditText.class);
    target.etProductSalesDiscount = Utils.findRequiredViewAsType(source, R.id.etxt_prod_sales_disc, "field 'etProductSalesDiscount'", EditText.class);
    target.etProductPurchaseDiscount = Utils.findRequiredViewAsType(source, R.id.etxt_prod_purchase_disc, "field 'etProductPurchaseDiscount'", EditText.class);
    target.etProductDeliveryPeriod = Utils.findRequiredViewAsType(source, R.id.etxt_prod_delivary_period, "field 'etProductDeliveryPeriod'", EditText.class);
    target.etVAT = Utils.findRequiredViewAsType(source, R.id.etxt_prod_vat, "field 'etVAT'", EditText.class);
    target.etServiceTex = Utils.findRequiredViewAsType(source, R.id.etxt_prod_service_tax, "field 'etServiceTex'", EditText.class);
    target.etLocalTex = Utils.findRequiredViewAsType(source, R.id.etxt_prod_local_tax, "field 'etLocalTex'", EditText.class);
    target.spnrProductCategory = Utils.findRequiredViewAsType(source, R.id.spin_prod_cat, "field 'spnrProductCategory'", Spinner.class);
    target.spnrProductSubCategory = Utils.findRequiredViewAsType(source, R.id.spin_prod_subcat, "field 'spnrProductSubCategory'", Spinner.class);
    target.spnrLocalTex = Utils.findRequiredViewAsType(source, R.id.spin_prod_local_tax, "field 'spnrLocalTex'", Spinner.class);
    target.llTradding = Utils.findRequiredViewAsType(source, R.id.ll_tradding, "field 'llTradding'", LinearLayout.class);
    target.etPurchaseDelivery = Utils.findRequiredViewAsType(source, R.id.et_purchase_delivery, "field 'etPurchaseDelivery'", EditText.class);
    target.spnrVender = Utils.findRequiredViewAsType(source, R.id.spin_vendor, "field 'spnrVender'", Spinner.class);
    target.tvTax = Utils.findRequiredViewAsType(source, R.id.tv_tax, "field 'tvTax'", TextView.class);
    target.etProductCode = Utils.findRequiredViewAsType(source, R.id.etxt_product_code, "field 'etProductCode'", EditText.class);
    target.etxt_prod_frontline_sales_disc = Utils.findRequiredViewAsType(source, R.id.etxt_prod_frontline_sales_disc, "field 'etxt_prod_frontline_sales_disc'", EditText.class);
    target.etxt_prod_max_disc = Utils.findRequiredViewAsType(source, R.id.etxt_prod_max_disc, "field 'etxt_prod_max_disc'", EditText.class);
  }

  @Override
  public void unbind() {
    // Reading into a local and then clearing this.target means any later unbind call hits the null
    // check below.
    AddProductActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the activity's references to its views lets the view hierarchy be collected while
    // the activity object still exists.
    target.imgProdPic = null;
    target.btnSave = null;
    target.etProductName = null;
    target.getEtProductSpeci = null;
    target.etOpenningInventry = null;
    target.etCurrentInventry = null;
    target.etPrice = null;
    target.etDistributorPrice = null;
    target.etStockiestPrice = null;
    target.etProductSalesDiscount = null;
    target.etProductPurchaseDiscount = null;
    target.etProductDeliveryPeriod = null;
    target.etVAT = null;
    target.etServiceTex = null;
    target.etLocalTex = null;
    target.spnrProductCategory = null;
    target.spnrProductSubCategory = null;
    target.spnrLocalTex = null;
    target.llTradding = null;
    target.etPurchaseDelivery = null;
    target.spnrVender = null;
    target.tvTax = null;
    target.etProductCode = null;
    target.etxt_prod_frontline_sales_disc = null;
    target.etxt_prod_max_disc = null;

    // The anonymous listeners capture target, so they are removed from the views before the
    // references are dropped.
    view7f0903da.setOnClickListener(null);
    view7f0903da = null;
    view7f09012a.setOnClickListener(null);
    view7f09012a = null;
  }
}
