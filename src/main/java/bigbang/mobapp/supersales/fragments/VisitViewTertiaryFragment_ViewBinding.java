/*
 * Connects VisitViewTertiaryFragment's progress bar, pull-to-refresh list and add button to views
 * in the inflated layout, and forwards add-button clicks to addTertiary. unbind reverses this once
 * by clearing the fields and the listener.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.ProgressBar;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.AddFloatingActionButton;

public class VisitViewTertiaryFragment_ViewBinding implements Unbinder {
  private VisitViewTertiaryFragment target;

  private View viewFabAddTertiary;

  public VisitViewTertiaryFragment_ViewBinding(final VisitViewTertiaryFragment target,
      View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // Bound as the custom PullToRefreshView type; the fragment gets the inner ListView from it
    // later, not here.
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.list_view_tertiary, "field 'mPullRefreshListView'", PullToRefreshView.class);
    // One lookup serves both the field and the click binding, which is why the description names
    // both.
    view = Utils.findRequiredView(source, R.id.fab_add_tertiary, "field 'fab_add_tertiary' and method 'addTertiary'");
    target.fab_add_tertiary = Utils.castView(view, R.id.fab_add_tertiary, "field 'fab_add_tertiary'", AddFloatingActionButton.class);
    viewFabAddTertiary = view;
    // The debouncing listener ignores taps that follow too closely, so AddTertiaryActivity is not
    // opened twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addTertiary();
      }
    });
  }

  @Override
  public void unbind() {
    VisitViewTertiaryFragment target = this.target;
    // A second call throws because the first has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.mPullRefreshListView = null;
    target.fab_add_tertiary = null;

    // The listener is detached explicitly because the fragment's field no longer refers to the
    // view.
    viewFabAddTertiary.setOnClickListener(null);
    viewFabAddTertiary = null;
  }
}
