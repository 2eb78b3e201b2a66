/*
 * Binds CompetitionStoreCheckFragment's container layout, submit button and disabled-state image
 * by ID, and routes submit taps through a DebouncingOnClickListener to buttonClick. viewEGD keeps
 * the button so unbind can remove its listener after the fields are nulled, and a second unbind
 * call throws IllegalStateException.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CompetitionStoreCheckFragment_ViewBinding implements Unbinder {
  private CompetitionStoreCheckFragment target;

  private View viewEGD;

  public CompetitionStoreCheckFragment_ViewBinding(final CompetitionStoreCheckFragment target,
      View source) {
    this.target = target;

    // The field is filled from the ll_activity ID, whose name differs from the field's.
    target.ll_competition = Utils.findRequiredViewAsType(source, R.id.ll_activity, "field 'll_competition'", LinearLayout.class);
    // One lookup serves both the btn_submit field and the click handler.
    viewEGD = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'buttonClick'");
    target.btn_submit = Utils.castView(viewEGD, R.id.btn_submit, "field 'btn_submit'", Button.class);
    viewEGD.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick();
      }
    });
    target.imgViewDisable = Utils.findRequiredViewAsType(source, R.id.imgViewDisable, "field 'imgViewDisable'", ImageView.class);
  }

  @Override
  public void unbind() {
    CompetitionStoreCheckFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_competition = null;
    target.btn_submit = null;
    target.imgViewDisable = null;

    // Removes the listener that holds the fragment; the btn_submit field is already null, so the
    // saved view is the only reference left.
    viewEGD.setOnClickListener(null);
    viewEGD = null;
  }
}
