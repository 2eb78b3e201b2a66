/*
 * Binds AssignBeatPlanActivity's date filter, user name, list/calendar switch and the pull-to-
 * refresh list, and wires the two view switches, the add button and the user picker row.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AssignBeatPlanActivity_ViewBinding implements Unbinder {
  private AssignBeatPlanActivity target;

  private View viewTvListView;

  private View viewTvCalendarView;

  private View viewAdd;

  private View viewLlSelectUser;

  public AssignBeatPlanActivity_ViewBinding(AssignBeatPlanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AssignBeatPlanActivity_ViewBinding(final AssignBeatPlanActivity target, View source) {
    this.target = target;

    View view;
    target.etDate = Utils.findRequiredViewAsType(source, R.id.et_date, "field 'etDate'", EditText.class);
    target.ibDate = Utils.findRequiredViewAsType(source, R.id.ib_date, "field 'ibDate'", ImageButton.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_list_view, "field 'tv_list_view' and method 'viewInList'");
    target.tv_list_view = Utils.castView(view, R.id.tv_list_view, "field 'tv_list_view'", TextView.class);
    viewTvListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewInList();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_calendar_view, "field 'tv_calendar_view' and method 'viewInCalendar'");
    target.tv_calendar_view = Utils.castView(view, R.id.tv_calendar_view, "field 'tv_calendar_view'", TextView.class);
    viewTvCalendarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewInCalendar();
      }
    });
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.list_assign_beat_plan, "field 'mPullRefreshListView'", PullToRefreshView.class);
    view = Utils.findRequiredView(source, R.id.add, "method 'addAssignBeatPlan'");
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addAssignBeatPlan();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_select_user, "method 'selectUser'");
    viewLlSelectUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectUser();
      }
    });
  }

  @Override
  public void unbind() {
    AssignBeatPlanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etDate = null;
    target.ibDate = null;
    target.tvUserName = null;
    target.tv_list_view = null;
    target.tv_calendar_view = null;
    target.mPullRefreshListView = null;

    viewTvListView.setOnClickListener(null);
    viewTvListView = null;
    viewTvCalendarView.setOnClickListener(null);
    viewTvCalendarView = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
    viewLlSelectUser.setOnClickListener(null);
    viewLlSelectUser = null;
  }
}
