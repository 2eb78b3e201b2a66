/*
 * Connects QuizActivity's @BindView fields to the views in its layout and clears them again. The
 * constructor looks up each view id and assigns it, cast to the field's type, and unbind sets the
 * same fields back to null. The two calls are meant to happen in that order and only once each.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class QuizActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity between binding and unbinding; null means the bindings have been cleared.
   */
  private QuizActivity target;

  /**
   * Uses the window's decor view as the root to search, so the layout must already be set on the
   * activity.
   */
  public QuizActivity_ViewBinding(QuizActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup needs the view to exist with the expected type. The quoted field name identifies
   * the field in the failure message when a view is missing.
   */
  public QuizActivity_ViewBinding(QuizActivity target, View source) {
    this.target = target;

    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", CustomTextView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    target.cbOption1 = Utils.findRequiredViewAsType(source, R.id.cb_option1, "field 'cbOption1'", CheckBox.class);
    target.cbOption2 = Utils.findRequiredViewAsType(source, R.id.cb_option2, "field 'cbOption2'", CheckBox.class);
    target.cbOption3 = Utils.findRequiredViewAsType(source, R.id.cb_option3, "field 'cbOption3'", CheckBox.class);
    target.cbOption4 = Utils.findRequiredViewAsType(source, R.id.cb_option4, "field 'cbOption4'", CheckBox.class);
    target.btnDontKnow = Utils.findRequiredViewAsType(source, R.id.btn_dont_know, "field 'btnDontKnow'", Button.class);
    target.llMultiSelection = Utils.findRequiredViewAsType(source, R.id.llMultiSelection, "field 'llMultiSelection'", LinearLayout.class);
    target.rgSingleSelection = Utils.findRequiredViewAsType(source, R.id.rgSingleSelection, "field 'rgSingleSelection'", RadioGroup.class);
    target.rb_option1 = Utils.findRequiredViewAsType(source, R.id.rb_option1, "field 'rb_option1'", RadioButton.class);
    target.rb_option2 = Utils.findRequiredViewAsType(source, R.id.rb_option2, "field 'rb_option2'", RadioButton.class);
    target.rb_option3 = Utils.findRequiredViewAsType(source, R.id.rb_option3, "field 'rb_option3'", RadioButton.class);
    target.rb_option4 = Utils.findRequiredViewAsType(source, R.id.rb_option4, "field 'rb_option4'", RadioButton.class);
  }

  @Override
  public void unbind() {
    QuizActivity target = this.target;
    // A second unbind fails instead of clearing twice, because target is set to null on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views once the bindings are
    // released.
    target.tvQuestion = null;
    target.btnSubmit = null;
    target.cbOption1 = null;
    target.cbOption2 = null;
    target.cbOption3 = null;
    target.cbOption4 = null;
    target.btnDontKnow = null;
    target.llMultiSelection = null;
    target.rgSingleSelection = null;
    target.rb_option1 = null;
    target.rb_option2 = null;
    target.rb_option3 = null;
    target.rb_option4 = null;
  }
}
