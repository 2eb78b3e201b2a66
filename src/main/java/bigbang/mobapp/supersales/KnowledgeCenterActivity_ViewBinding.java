/*
 * Finds the progress bar, pull-to-refresh list and category spinner of KnowledgeCenterActivity by
 * ID, searching the activity's decor view by default, stores them in its fields, and clears all
 * three on unbind.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;

import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class KnowledgeCenterActivity_ViewBinding implements Unbinder {
  private KnowledgeCenterActivity target;

  public KnowledgeCenterActivity_ViewBinding(KnowledgeCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public KnowledgeCenterActivity_ViewBinding(KnowledgeCenterActivity target, View source) {
    this.target = target;

    // Optional lookups return null instead of throwing when a view is absent, so all three fields
    // can be null after binding.
    target.progressBar = Utils.findOptionalViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mPullRefreshListView = Utils.findOptionalViewAsType(source, R.id.lv_doc, "field 'mPullRefreshListView'", PullToRefreshView.class);
    target.spinCategory = Utils.findOptionalViewAsType(source, R.id.spin_doc_cat, "field 'spinCategory'", Spinner.class);
  }

  @Override
  public void unbind() {
    KnowledgeCenterActivity target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.mPullRefreshListView = null;
    target.spinCategory = null;
  }
}
