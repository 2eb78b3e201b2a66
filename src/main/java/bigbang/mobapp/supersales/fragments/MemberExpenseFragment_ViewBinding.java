/*
 * Binds MemberExpenseFragment's expense list, progress bar and add button; the add button's
 * click handler is optional, the button itself is required.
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

public class MemberExpenseFragment_ViewBinding implements Unbinder {
  private MemberExpenseFragment target;

  private View viewFabAddExpense;

  public MemberExpenseFragment_ViewBinding(final MemberExpenseFragment target, View source) {
    this.target = target;

    View view;
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.lv_member_expense, "field 'mPullRefreshListView'", PullToRefreshView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.fab_add_expense, "field 'afButton' and method 'addExpense'");
    target.afButton = Utils.castView(view, R.id.fab_add_expense, "field 'afButton'", AddFloatingActionButton.class);
    viewFabAddExpense = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addExpense();
      }
    });
  }

  @Override
  public void unbind() {
    MemberExpenseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullRefreshListView = null;
    target.progressBar = null;
    target.afButton = null;

    viewFabAddExpense.setOnClickListener(null);
    viewFabAddExpense = null;
  }
}
