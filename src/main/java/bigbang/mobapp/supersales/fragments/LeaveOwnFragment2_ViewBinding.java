/*
 * Connects LeaveOwnFragment2 to its layout: the constructor fills five view fields by id and wires
 * five click targets. The add-leave button calls ApplyLeave, the balance button calls
 * UpdateBalance with the clicked view, and the refresh image, filter and export views call
 * refresh, filter and createCSV. Each clickable view is kept in its own field so unbind can remove
 * its listener. unbind clears everything and throws if called twice.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.AddFloatingActionButton;

public class LeaveOwnFragment2_ViewBinding implements Unbinder {
  private LeaveOwnFragment2 target;

  /**
   * Five fields, one per clickable view, set in the constructor and nulled in unbind.
   */
  private View view2131297143;

  private View view2131297107;

  private View view2131296925;

  private View view2131296492;

  private View view2131296768;

  public LeaveOwnFragment2_ViewBinding(final LeaveOwnFragment2 target, View source) {
    this.target = target;

    View view;
    target.listviewLeave = Utils.findRequiredViewAsType(source, R.id.listviewLeave, "field 'listviewLeave'", ListView.class);
    target.tvNoHisory = Utils.findRequiredViewAsType(source, R.id.tvNoHistory, "field 'tvNoHisory'", CustomTextView.class);
    // This id feeds both a field and a click method, so the view is found once, then cast to the
    // field's type.
    view = Utils.findRequiredView(source, R.id.fab_add_leave, "field 'fab_add_leave' and method 'ApplyLeave'");
    target.fab_add_leave = Utils.castView(view, R.id.fab_add_leave, "field 'fab_add_leave'", AddFloatingActionButton.class);
    view2131297143 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ApplyLeave();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_updateBalance, "field 'btnUpdateBalance' and method 'UpdateBalance'");
    target.btnUpdateBalance = Utils.castView(view, R.id.btn_updateBalance, "field 'btnUpdateBalance'", Button.class);
    view2131297107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The only handler here that gets the clicked view as an argument.
        target.UpdateBalance(v);
      }
    });
    target.activeLeaveGridView = Utils.findRequiredViewAsType(source, R.id.activeleave_gridview, "field 'activeLeaveGridView'", GridView.class);
    // Bound only for its click; the fragment has no field for this view.
    view = Utils.findRequiredView(source, R.id.imgRefresh, "method 'refresh'");
    view2131296925 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.refresh();
      }
    });
    view = Utils.findRequiredView(source, R.id.filter, "method 'filter'");
    view2131296492 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.filter();
      }
    });
    view = Utils.findRequiredView(source, R.id.relativeExport, "method 'createCSV'");
    view2131296768 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createCSV();
      }
    });
  }

  @Override
  public void unbind() {
    LeaveOwnFragment2 target = this.target;
    // A null target means unbind already ran; the exception stops a second clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listviewLeave = null;
    target.tvNoHisory = null;
    target.fab_add_leave = null;
    target.btnUpdateBalance = null;
    target.activeLeaveGridView = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the fragment.
    view2131297143.setOnClickListener(null);
    view2131297143 = null;
    view2131297107.setOnClickListener(null);
    view2131297107 = null;
    view2131296925.setOnClickListener(null);
    view2131296925 = null;
    view2131296492.setOnClickListener(null);
    view2131296492 = null;
    view2131296768.setOnClickListener(null);
    view2131296768 = null;
  }
}
