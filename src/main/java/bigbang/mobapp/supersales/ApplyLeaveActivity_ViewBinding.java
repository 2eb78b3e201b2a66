/*
 * Binds ApplyLeaveActivity's leave form: two spinners, date and day-type text views, a submit
 * button, a comp-off toggle label and list, plus plain layout rows. Every lookup is required, so a
 * missing ID throws while binding. Views that get listeners are also kept in fields so unbind can
 * detach those listeners before dropping the target.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ApplyLeaveActivity_ViewBinding implements Unbinder {
  private ApplyLeaveActivity target;

  /**
   * These references exist only so unbind can remove the listeners; the target's own fields are
   * nulled separately.
   */
  private View viewBtnSubmit;

  private View viewSpnrLeaveType;

  private View viewTvFromDate;

  private View viewSpnPublicHoliday;

  private View viewTvTillDate;

  private View viewTvFullDay;

  private View viewTvHalfDay;

  private View viewLblShowHideCompOffList;

  @UiThread
  public ApplyLeaveActivity_ViewBinding(ApplyLeaveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyLeaveActivity_ViewBinding(final ApplyLeaveActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails immediately if spnrLeaveType is absent, and the description names
    // both the field and the method that depend on it.
    view = Utils.findRequiredView(source, R.id.spnrLeaveType, "field 'spinnerLeave' and method 'changeLeaveType'");
    target.spinnerLeave = Utils.castView(view, R.id.spnrLeaveType, "field 'spinnerLeave'", Spinner.class);
    // Only onItemSelected forwards the selected position to changeLeaveType; a cleared selection
    // is ignored.
    viewSpnrLeaveType = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
        target.changeLeaveType(position);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    // Same pattern as the leave-type spinner: the position goes to changeHolidayType, and
    // onNothingSelected does nothing.
    view = Utils.findRequiredView(source, R.id.spnPublicHoliday, "field 'spnPublicHoliday' and method 'changeHolidayType'");
    target.spnPublicHoliday = Utils.castView(view, R.id.spnPublicHoliday, "field 'spnPublicHoliday'", Spinner.class);
    viewSpnPublicHoliday = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
        target.changeHolidayType(position);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    // These rows are bound as fields only, with no listener, so unbind just nulls them.
    target.holidayRow = Utils.findRequiredViewAsType(source, R.id.linearTitle2, "field 'holidayRow'", LinearLayout.class);
    target.dateRowTitle = Utils.findRequiredViewAsType(source, R.id.linearBody, "field 'dateRowTitle'", LinearLayout.class);
    target.dateRow = Utils.findRequiredViewAsType(source, R.id.linearDate, "field 'dateRow'", LinearLayout.class);
    target.leaveDayRow = Utils.findRequiredViewAsType(source, R.id.linearLeaveDay, "field 'leaveDayRow'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tvFromDate, "field 'tvStartDate' and method 'selectStartDate'");
    target.tvStartDate = Utils.castView(view, R.id.tvFromDate, "field 'tvStartDate'", TextView.class);
    viewTvFromDate = view;
    // DebouncingOnClickListener filters out rapid repeat clicks, so a double tap does not open two
    // date pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectStartDate();
      }
    });
    // The tvTillDate view fills the field tvEndDate, so the view ID and the field name differ.
    view = Utils.findRequiredView(source, R.id.tvTillDate, "field 'tvEndDate' and method 'selectEndDate'");
    target.tvEndDate = Utils.castView(view, R.id.tvTillDate, "field 'tvEndDate'", TextView.class);
    viewTvTillDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectEndDate();
      }
    });
    // The edDescription view is an EditText that fills the field tvReason.
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.edDescription, "field 'tvReason'", EditText.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    // Full-day and half-day are separate click targets, each calling its own handler on the
    // activity.
    view = Utils.findRequiredView(source, R.id.tvFullDay, "field 'tvFullDay' and method 'fullDayClick'");
    target.tvFullDay = Utils.castView(view, R.id.tvFullDay, "field 'tvFullDay'", TextView.class);
    viewTvFullDay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.fullDayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvHalfDay, "field 'tvHalfDay' and method 'halfDayClick'");
    target.tvHalfDay = Utils.castView(view, R.id.tvHalfDay, "field 'tvHalfDay'", TextView.class);
    viewTvHalfDay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.halfDayClick();
      }
    });
    target.tvEndDateTitle = Utils.findRequiredViewAsType(source, R.id.tvTillTitle, "field 'tvEndDateTitle'", TextView.class);
    // btn_submit is cast as TextView, so the layout only has to supply a TextView or a subclass
    // such as Button.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'applyLeave'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
    viewBtnSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.applyLeave();
      }
    });
    target.tvFromTitle = Utils.findRequiredViewAsType(source, R.id.tvFromTitle, "field 'tvFromTitle'", TextView.class);
    // Clicks on this label call showHideList. compoffListView, bound next, has no listener here.
    view = Utils.findRequiredView(source, R.id.lblShowHideCompOffList, "field 'lblShowHideCompOffList' and method 'showHideList'");
    target.lblShowHideCompOffList = Utils.castView(view, R.id.lblShowHideCompOffList, "field 'lblShowHideCompOffList'", TextView.class);
    viewLblShowHideCompOffList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showHideList();
      }
    });
    target.compoffListView = Utils.findRequiredViewAsType(source, R.id.compoffListView, "field 'compoffListView'", ListView.class);
  }

  /**
   * Clears the fields first, then detaches each listener from its saved view. The anonymous
   * listeners capture target, so detaching them stops the views from keeping the activity alive.
   */
  @Override
  public void unbind() {
    ApplyLeaveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinnerLeave = null;
    target.spnPublicHoliday = null;
    target.holidayRow = null;
    target.dateRowTitle = null;
    target.dateRow = null;
    target.leaveDayRow = null;
    target.tvStartDate = null;
    target.tvEndDate = null;
    target.tvReason = null;
    target.tvUserName = null;
    target.tvFullDay = null;
    target.tvHalfDay = null;
    target.tvEndDateTitle = null;
    target.btnSubmit = null;
    target.tvFromTitle = null;
    target.lblShowHideCompOffList = null;
    target.compoffListView = null;

    ((AdapterView<?>) viewSpnrLeaveType).setOnItemSelectedListener(null);
    // The saved view is nulled only after its listener has been removed on the line above, because
    // that reference is needed to detach it.
    viewSpnrLeaveType = null;
    ((AdapterView<?>) viewSpnPublicHoliday).setOnItemSelectedListener(null);
    viewSpnPublicHoliday = null;
    // Each click view is detached and then released in the same two steps.
    viewTvFromDate.setOnClickListener(null);
    viewTvFromDate = null;
    viewTvTillDate.setOnClickListener(null);
    viewTvTillDate = null;
    viewTvFullDay.setOnClickListener(null);
    viewTvFullDay = null;
    viewTvHalfDay.setOnClickListener(null);
    viewTvHalfDay = null;
    viewBtnSubmit.setOnClickListener(null);
    viewBtnSubmit = null;
    viewLblShowHideCompOffList.setOnClickListener(null);
    viewLblShowHideCompOffList = null;
  }
}
