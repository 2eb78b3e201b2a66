/*
 * Binds ViewFeedbackActivity's four annotated view fields to the views with matching IDs, and
 * clears them again. The one-argument constructor searches the activity's decor view, and unbind
 * nulls the fields; unbind can run only once.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ViewFeedbackActivity_ViewBinding implements Unbinder {
  private ViewFeedbackActivity target;

  public ViewFeedbackActivity_ViewBinding(ViewFeedbackActivity target) {
    // The decor view is the search root, so setContentView must have run before binding or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public ViewFeedbackActivity_ViewBinding(ViewFeedbackActivity target, View source) {
    this.target = target;

    // Each lookup is required and cast to the given class; the quoted field name goes into the
    // error if the ID is missing or the type differs. btnSubmit is bound to R.id.btn_view.
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", TextView.class);
    target.tvFeedback = Utils.findRequiredViewAsType(source, R.id.tv_feedback, "field 'tvFeedback'", TextView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_view, "field 'btnSubmit'", Button.class);
  }

  @Override
  public void unbind() {
    ViewFeedbackActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.tvQuestion = null;
    target.tvAnswer = null;
    target.tvFeedback = null;
    target.btnSubmit = null;
  }
}
