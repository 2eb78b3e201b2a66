/*
 * Connects AddPurchaseActivity's annotated view fields and click methods to the views of its
 * layout, and disconnects them again on unbind. Each lookup uses Butter Knife's required-view
 * helpers, which throw if an ID is missing or the view has the wrong type. Clicks go through
 * DebouncingOnClickListener, which drops repeated clicks that arrive at nearly the same moment.
 * Every view given a listener is kept in a field so unbind can remove that listener.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddPurchaseActivity_ViewBinding implements Unbinder {
  private AddPurchaseActivity target;

  private View viewBtnSave;

  private View viewBtnPropicUpload;

  private View viewBtnUpdate;

  private View viewImgProdPic;

  /**
   * Uses the activity window's decor view as the root for all lookups, so it must run after
   * setContentView.
   */
  public AddPurchaseActivity_ViewBinding(AddPurchaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddPurchaseActivity_ViewBinding(final AddPurchaseActivity target, View source) {
    this.target = target;

    View view;
    // btn_save is bound both as the btnSave field and as the trigger for btnSaveClick.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'btnSaveClick'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    viewBtnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnSaveClick();
      }
    });
    // The product image view is both a field and a click target that opens the picker.
    view = Utils.findRequiredView(source, R.id.imgview_prod_img, "field 'imgProdPic' and method 'btnUploadClick'");
    target.imgProdPic = Utils.castView(view, R.id.imgview_prod_img, "field 'imgProdPic'", ImageView.class);
    viewImgProdPic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnUploadClick();
      }
    });
    target.etProductName = Utils.findRequiredViewAsType(source, R.id.et_product_name, "field 'etProductName'", EditText.class);
    target.etSpecification = Utils.findRequiredViewAsType(source, R.id.et_product_specification, "field 'etSpecification'", EditText.class);
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", EditText.class);
    target.etDiscount = Utils.findRequiredViewAsType(source, R.id.et_purchase_disc, "field 'etDiscount'", EditText.class);
    target.etDelivery = Utils.findRequiredViewAsType(source, R.id.et_delivery, "field 'etDelivery'", EditText.class);
    target.etVAT = Utils.findRequiredViewAsType(source, R.id.et_vat, "field 'etVAT'", EditText.class);
    target.spnrVandor = Utils.findRequiredViewAsType(source, R.id.spin_vendor, "field 'spnrVandor'", Spinner.class);
    target.spnrProduct = Utils.findRequiredViewAsType(source, R.id.spin_product, "field 'spnrProduct'", Spinner.class);
    target.spnrProductCategory = Utils.findRequiredViewAsType(source, R.id.spin_prod_cat, "field 'spnrProductCategory'", Spinner.class);
    target.spnrProductSubCategory = Utils.findRequiredViewAsType(source, R.id.spin_prod_subcat, "field 'spnrProductSubCategory'", Spinner.class);
    // btn_update and btn_propic_upload only get click handlers; no field stores them in the
    // activity.
    view = Utils.findRequiredView(source, R.id.btn_update, "method 'btnUpdateClick'");
    viewBtnUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnUpdateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_propic_upload, "method 'btnUploadClickButton'");
    viewBtnPropicUpload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnUploadClickButton();
      }
    });
  }

  @Override
  public void unbind() {
    AddPurchaseActivity target = this.target;
    // A second call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSave = null;
    target.imgProdPic = null;
    target.etProductName = null;
    target.etSpecification = null;
    target.etPrice = null;
    target.etDiscount = null;
    target.etDelivery = null;
    target.etVAT = null;
    target.spnrVandor = null;
    target.spnrProduct = null;
    target.spnrProductCategory = null;
    target.spnrProductSubCategory = null;

    // Removing the listeners keeps the views from holding handlers that call back into the
    // released activity.
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
    viewImgProdPic.setOnClickListener(null);
    viewImgProdPic = null;
    viewBtnUpdate.setOnClickListener(null);
    viewBtnUpdate = null;
    viewBtnPropicUpload.setOnClickListener(null);
    viewBtnPropicUpload = null;
  }
}
