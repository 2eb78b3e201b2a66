/*
 * Connects the activity's fields to their views by id and routes clicks on the month button to
 * openDatePicker. unbind reverses this. Every lookup is required, so a layout missing one of these
 * ids fails as soon as the binding is constructed.
 */
package bigbang.mobapp.supersales;

import android.view.View;

import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UserValidAttendanceHistoryActivity_ViewBinding implements Unbinder {
  private UserValidAttendanceHistoryActivity target;

  /**
   * Kept only so unbind can remove the click listener; the name is used as it stands.
   */
  private View view2131297136;

  public UserValidAttendanceHistoryActivity_ViewBinding(UserValidAttendanceHistoryActivity target) {
    // Binds against the window's decor view, so setContentView must have run before this
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  public UserValidAttendanceHistoryActivity_ViewBinding(final UserValidAttendanceHistoryActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", CustomTextView.class);
    target.tvNoHistory = Utils.findRequiredViewAsType(source, R.id.tvNoHistory, "field 'tvNoHistory'", CustomTextView.class);
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.listviewAttendance, "field 'mPullRefreshListView'", PullToRefreshView.class);
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.ib_month, "method 'openDatePicker'");
    view2131297136 = view;
    // The debouncing listener ignores a second click that arrives before the first one has
    // finished, so rapid taps do not open two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.openDatePicker();
      }
    });
  }

  @Override
  public void unbind() {
    UserValidAttendanceHistoryActivity target = this.target;
    // A second unbind throws instead of failing quietly, because target is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMonth = null;
    target.tvNoHistory = null;
    target.mPullRefreshListView = null;
    target.txtUserName = null;

    view2131297136.setOnClickListener(null);
    view2131297136 = null;
  }
}
