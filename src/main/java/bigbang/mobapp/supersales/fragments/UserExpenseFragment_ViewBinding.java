/*
 * Binds UserExpenseFragment's progress bar and pull-to-refresh list as required views. The
 * add-expense button is treated as optional and is wired to addExpense only when the layout
 * contains it. unbind nulls the three fields and detaches the button listener if one was attached.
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

public class UserExpenseFragment_ViewBinding implements Unbinder
{
  private UserExpenseFragment target;

  private View view2131297061;

  public UserExpenseFragment_ViewBinding(final UserExpenseFragment target, View source)
  {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.lv_user_expense, "field 'mPullRefreshListView'", PullToRefreshView.class);
    // findViewById returns null when the ID is absent, and castView then leaves afButton null
    // instead of throwing.
    view = source.findViewById(R.id.fab_add_expense);
    target.afButton = Utils.castView(view, R.id.fab_add_expense, "field 'afButton'", AddFloatingActionButton.class);
    if (view != null) {
      view2131297061 = view;
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View p0)
        {
          target.addExpense();
        }
      });
    }
  }

  @Override
  public void unbind()
  {
    UserExpenseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.mPullRefreshListView = null;
    target.afButton = null;

    // This check mirrors the constructor, where view2131297061 stays null if the button was not
    // found.
    if (view2131297061 != null) {
      view2131297061.setOnClickListener(null);
      view2131297061 = null;
    }
  }
}
