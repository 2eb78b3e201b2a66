/*
 * Binds BOMFragment's list view and routes clicks on the add icon to addNew. unbind clears the
 * field and the listener, and it throws if called a second time.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.ListView;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BOMFragment_ViewBinding implements Unbinder {
  private BOMFragment target;

  /**
   * Only the add icon has a listener, so only that view is kept for unbind.
   */
  private View view7f0903f7;

  public BOMFragment_ViewBinding(final BOMFragment target, View source) {
    this.target = target;

    View view;
    target.lvBOM = Utils.findRequiredViewAsType(source, R.id.lv_bom, "field 'lvBOM'", ListView.class);
    // No fragment field is set for iv_add. The view is needed only to attach the listener.
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'addNew'");
    view7f0903f7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addNew();
      }
    });
  }

  @Override
  public void unbind() {
    BOMFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvBOM = null;

    view7f0903f7.setOnClickListener(null);
    view7f0903f7 = null;
  }
}
