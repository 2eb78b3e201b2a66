/*
 * Connects ShowSOProductDriveUserFragment to its inflated layout: the constructor looks up each
 * required view by id, stores it in the matching fragment field and sends clicks on the back image
 * to goBack, and unbind undoes all of it. A missing id or a view of the wrong type makes the
 * lookup throw, and the quoted strings name the field or method in that error.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShowSOProductDriveUserFragment_ViewBinding implements Unbinder {
  private ShowSOProductDriveUserFragment target;

  private View view7f0903fb;

  public ShowSOProductDriveUserFragment_ViewBinding(final ShowSOProductDriveUserFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'goBack'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // Kept so unbind can detach the click listener after the ivBack field has been cleared.
    view7f0903fb = view;
    // The debouncing listener drops a second click that arrives before the first is handled, so
    // one double tap does not run goBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", CustomTextView.class);
    target.llCatSubCatHeading = Utils.findRequiredViewAsType(source, R.id.llCatSubCatHeading, "field 'llCatSubCatHeading'", LinearLayout.class);
    target.llCatSubCat = Utils.findRequiredViewAsType(source, R.id.llCatSubCat, "field 'llCatSubCat'", LinearLayout.class);
    target.llProductHeading = Utils.findRequiredViewAsType(source, R.id.llProductHeading, "field 'llProductHeading'", LinearLayout.class);
    target.llProduct = Utils.findRequiredViewAsType(source, R.id.llProduct, "field 'llProduct'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ShowSOProductDriveUserFragment target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.txtUserName = null;
    target.llCatSubCatHeading = null;
    target.llCatSubCat = null;
    target.llProductHeading = null;
    target.llProduct = null;

    view7f0903fb.setOnClickListener(null);
    view7f0903fb = null;
  }
}
