/*
 * Wires an AssignBeatPlanEditActivity to its views. The constructor finds the username text, date
 * field, beat-selection layout and save button under the given root view and stores them in the
 * activity's fields. It also gives the save button a click listener that calls insertVisit. unbind
 * undoes all of this once, clearing the fields and the listener, and a second call throws.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AssignBeatPlanEditActivity_ViewBinding implements Unbinder {
  private AssignBeatPlanEditActivity target;

  /**
   * Kept so that unbind can detach the click listener from the save button.
   */
  private View view7f0a0069;

  /**
   * Binds against the window's decor view, so the activity's content must already be set;
   * otherwise the required lookups throw.
   */
  public AssignBeatPlanEditActivity_ViewBinding(AssignBeatPlanEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AssignBeatPlanEditActivity_ViewBinding(final AssignBeatPlanEditActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUserName'", TextView.class);
    target.etDate = Utils.findRequiredViewAsType(source, R.id.et_date, "field 'etDate'", EditText.class);
    target.llSelectBeatID = Utils.findRequiredViewAsType(source, R.id.llSelectBeatID, "field 'llSelectBeatID'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'insertVisit'");
    target.btn_save = Utils.castView(view, R.id.btn_save, "field 'btn_save'", Button.class);
    view7f0a0069 = view;
    // A debouncing listener drops a click that comes right after one already handled, so a quick
    // double tap calls insertVisit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.insertVisit();
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target before the fields makes a repeated unbind hit the exception instead of
    // running again.
    AssignBeatPlanEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserName = null;
    target.etDate = null;
    target.llSelectBeatID = null;
    target.btn_save = null;

    view7f0a0069.setOnClickListener(null);
    view7f0a0069 = null;
  }
}
