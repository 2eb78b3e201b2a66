/*
 * Assigns VendorsActivity's list and progress bar fields from views found by ID under a root view,
 * and nulls them on unbind. The one-argument constructor uses the window's decor view as that
 * root.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VendorsActivity_ViewBinding implements Unbinder {
  private VendorsActivity target;

  public VendorsActivity_ViewBinding(VendorsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VendorsActivity_ViewBinding(VendorsActivity target, View source) {
    this.target = target;

    target.listVendor = Utils.findRequiredViewAsType(source, R.id.list_vendors, "field 'listVendor'", bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView.class).getRefreshableView();
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar_vendor, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    VendorsActivity target = this.target;
    // A second unbind throws because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listVendor = null;
    target.progressBar = null;
  }
}
