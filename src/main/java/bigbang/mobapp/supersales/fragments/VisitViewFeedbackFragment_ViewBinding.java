/*
 * Connects VisitViewFeedbackFragment's annotated fields to views found in the inflated layout and
 * routes clicks on the add-feedback button to addFeedback. The constructor fills the fields, and
 * unbind later clears them and detaches the listener. unbind may run only once.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.Button;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.AddFloatingActionButton;

public class VisitViewFeedbackFragment_ViewBinding implements Unbinder {
  private VisitViewFeedbackFragment target;

  private View viewFabAddFeedback;

  public VisitViewFeedbackFragment_ViewBinding(final VisitViewFeedbackFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the quoted field if the ID is absent
    // or of the wrong type, so a layout missing one of these views fails at bind time.
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", CustomTextView.class);
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", CustomTextView.class);
    target.tvFeedback = Utils.findRequiredViewAsType(source, R.id.tv_feedback, "field 'tvFeedback'", CustomTextView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_view, "field 'btnSubmit'", Button.class);
    view = Utils.findRequiredView(source, R.id.fab_add_feedback, "field 'fab_add_feedback' and method 'addFeedback'");
    target.fab_add_feedback = Utils.castView(view, R.id.fab_add_feedback, "field 'fab_add_feedback'", AddFloatingActionButton.class);
    // Kept so unbind can remove the listener after target's field has been nulled.
    viewFabAddFeedback = view;
    // The debouncing listener drops rapid repeated taps, so a double tap does not start
    // FeedbackActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addFeedback();
      }
    });
  }

  @Override
  public void unbind() {
    VisitViewFeedbackFragment target = this.target;
    // Guards against a second unbind call; the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQuestion = null;
    target.tvAnswer = null;
    target.tvFeedback = null;
    target.btnSubmit = null;
    target.fab_add_feedback = null;

    viewFabAddFeedback.setOnClickListener(null);
    viewFabAddFeedback = null;
  }
}
