/*
 * Connects LeaveOwnFragment to its layout: the constructor fills eight view fields by id and wires
 * three click targets. The add-leave button calls ApplyLeave, the balance button calls
 * UpdateBalance with the clicked view, and the export view calls createCSV. Each clickable view is
 * kept so unbind can remove its listener; unbind clears fields and listeners and throws on a
 * second call.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.AddFloatingActionButton;

public class LeaveOwnFragment_ViewBinding implements Unbinder {
  private LeaveOwnFragment target;

  /**
   * Three fields, one per clickable view, set in the constructor and cleared in unbind.
   */
  private View view2131297143;

  private View view2131297107;

  private View view2131296768;

  public LeaveOwnFragment_ViewBinding(final LeaveOwnFragment target, View source) {
    this.target = target;

    View view;
    target.listviewLeave = Utils.findRequiredViewAsType(source, R.id.listviewLeave, "field 'listviewLeave'", ListView.class);
    // Four balance TextViews, each a required view; a missing id makes the constructor throw.
    target.tvSickLeave = Utils.findRequiredViewAsType(source, R.id.tvSickLeave, "field 'tvSickLeave'", TextView.class);
    target.tvCasualLeave = Utils.findRequiredViewAsType(source, R.id.tvCasualLeave, "field 'tvCasualLeave'", TextView.class);
    target.tvPaidLeave = Utils.findRequiredViewAsType(source, R.id.tvPaidLeave, "field 'tvPaidLeave'", TextView.class);
    target.tvOptionalLeave = Utils.findRequiredViewAsType(source, R.id.tvOptionalLeave, "field 'tvOptionalLeave'", TextView.class);
    // Same id as in LeaveOwnFragment2, but here the field is typed as a plain TextView.
    target.tvNoHisory = Utils.findRequiredViewAsType(source, R.id.tvNoHistory, "field 'tvNoHisory'", TextView.class);
    // Found once and used both as the field and as the click source.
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
        target.UpdateBalance(v);
      }
    });
    // Bound only for its click, so no field on the fragment is set.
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
    LeaveOwnFragment target = this.target;
    // A null target marks an earlier unbind; calling again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listviewLeave = null;
    target.tvSickLeave = null;
    target.tvCasualLeave = null;
    target.tvPaidLeave = null;
    target.tvOptionalLeave = null;
    target.tvNoHisory = null;
    target.fab_add_leave = null;
    target.btnUpdateBalance = null;

    // Removing the listeners first means a later click on a view still on screen no longer reaches
    // the fragment.
    view2131297143.setOnClickListener(null);
    view2131297143 = null;
    view2131297107.setOnClickListener(null);
    view2131297107 = null;
    view2131296768.setOnClickListener(null);
    view2131296768 = null;
  }
}
