/*
 * Connects KeyCustomerMeetingFragment's mainView field to the ll_general_notes view in the
 * inflated layout and clears it again on unbind.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.LinearLayout;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class KeyCustomerMeetingFragment_ViewBinding implements Unbinder {
  private KeyCustomerMeetingFragment target;

  public KeyCustomerMeetingFragment_ViewBinding(KeyCustomerMeetingFragment target, View source) {
    this.target = target;

    target.mainView = Utils.findRequiredViewAsType(source, R.id.ll_general_notes, "field 'mainView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    KeyCustomerMeetingFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainView = null;
  }
}
