/*
 * Looks up four views by id in the given root view and stores them in the vendor list fragment's
 * fields when constructed. unbind later sets those fields to null. The lookups and the clearing
 * cover the same four fields, so a field added to one side needs the matching line on the other.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VendorListFragment_ViewBinding implements Unbinder {
  private VendorListFragment target;

  public VendorListFragment_ViewBinding(VendorListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent from the layout or the view is not of the
    // given class; the quoted field name goes into that error message.
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.list_vendors, "field 'mPullRefreshListView'", PullToRefreshView.class);
    target.txt_vendor_heading = Utils.findRequiredViewAsType(source, R.id.txt_vendor_heading, "field 'txt_vendor_heading'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar_vendor, "field 'progressBar'", ProgressBar.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
  }

  @Override
  public void unbind() {
    VendorListFragment target = this.target;
    // Nulling the stored target first makes unbind one-shot: a second call finds null and throws
    // instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullRefreshListView = null;
    target.txt_vendor_heading = null;
    target.progressBar = null;
    target.etSearch = null;
  }
}
