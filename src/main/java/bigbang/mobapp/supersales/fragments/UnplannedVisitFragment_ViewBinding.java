/*
 * Binds UnplannedVisitFragment's progress bar, pull-to-refresh list, history label, add button and
 * filter and sort images from its layout. Clicks on the history label go to showVisitHistory, and
 * clicks on the add button go to addUnplannedVisit. Both clickable views are also kept in this
 * class so unbind can detach their listeners after nulling the fragment's fields.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.AddFloatingActionButton;

public class UnplannedVisitFragment_ViewBinding implements Unbinder
{
  private UnplannedVisitFragment target;

  /**
   * view2131298905 is the history label and view2131297072 the add button, kept only for unbind.
   */
  private View view2131298905;
  private View view2131297072;

  public UnplannedVisitFragment_ViewBinding(final UnplannedVisitFragment target, View source)
  {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.lv_unplan_visit, "field 'mPullRefreshListView'", PullToRefreshView.class);
    // The history label is both a field and a click source, so it is found once as a plain View
    // and then cast; the description names both uses in any missing-view error.
    view = Utils.findRequiredView(source, R.id.tv_visit_history, "field 'tvHistory' and method 'showVisitHistory'");
    // castView throws if the found view is not a CustomTextView.
    target.tvHistory = Utils.castView(view, R.id.tv_visit_history, "field 'tvHistory'", CustomTextView.class);
    view2131298905 = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.showVisitHistory();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_add_unplan_visit, "field 'addVisit' and method 'addUnplannedVisit'");
    target.addVisit = Utils.castView(view, R.id.fab_add_unplan_visit, "field 'addVisit'", AddFloatingActionButton.class);
    view2131297072 = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.addUnplannedVisit();
      }
    });
    target.imgFilter = Utils.findRequiredViewAsType(source, R.id.imageView_filter, "field 'imgFilter'", ImageView.class);
    target.imgSort = Utils.findRequiredViewAsType(source, R.id.imageView_sort, "field 'imgSort'", ImageView.class);
  }

  @Override
  public void unbind()
  {
    UnplannedVisitFragment target = this.target;
    // Unbinding twice throws rather than clearing an already released binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.mPullRefreshListView = null;
    target.tvHistory = null;
    target.addVisit = null;
    target.imgFilter = null;
    target.imgSort = null;

    // Listeners are cleared through the stored views because the fragment's own fields were nulled
    // just above.
    view2131298905.setOnClickListener(null);
    view2131298905 = null;
    view2131297072.setOnClickListener(null);
    view2131297072 = null;
  }
}
