/*
 * Binds ActivityReportActivity's two edit texts, five image views and save button. Every lookup is
 * required and throws with the quoted field or method name if the id is missing or has the wrong
 * type. Each image view is stored both in the target's field and in a private field here, and gets
 * a debounced listener that calls the matching imageNClick. The save button calls activityReport.
 * unbind nulls the target's fields, then removes the listeners through the private copies; a
 * second call throws IllegalStateException.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActivityReportActivity_ViewBinding implements Unbinder {
  private ActivityReportActivity target;

  /**
   * Private copies let unbind remove listeners after the target's fields have been nulled; the
   * save button has only this copy.
   */
  private View image1View;

  private View image2View;

  private View image3View;

  private View image4View;

  private View image5View;

  private View btnSaveView;

  @UiThread
  public ActivityReportActivity_ViewBinding(ActivityReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityReportActivity_ViewBinding(final ActivityReportActivity target, View source) {
    this.target = target;

    View view;
    target.eTxtNoOfParticipants = Utils.findRequiredViewAsType(source, R.id.etxt_no_of_participants, "field 'eTxtNoOfParticipants'", EditText.class);
    target.eTxtDescription = Utils.findRequiredViewAsType(source, R.id.etxt_description, "field 'eTxtDescription'", EditText.class);
    // The description string is used only in the exception message; images 2 to 5 repeat this
    // find, cast, store and listen sequence.
    view = Utils.findRequiredView(source, R.id.image1, "field 'imageView1' and method 'image1Click'");
    target.imageView1 = Utils.castView(view, R.id.image1, "field 'imageView1'", ImageView.class);
    image1View = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier click is still being
    // debounced, so a double tap runs image1Click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.image1Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.image2, "field 'imageView2' and method 'image2Click'");
    target.imageView2 = Utils.castView(view, R.id.image2, "field 'imageView2'", ImageView.class);
    image2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.image2Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.image3, "field 'imageView3' and method 'image3Click'");
    target.imageView3 = Utils.castView(view, R.id.image3, "field 'imageView3'", ImageView.class);
    image3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.image3Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.image4, "field 'imageView4' and method 'image4Click'");
    target.imageView4 = Utils.castView(view, R.id.image4, "field 'imageView4'", ImageView.class);
    image4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.image4Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.image5, "field 'imageView5' and method 'image5Click'");
    target.imageView5 = Utils.castView(view, R.id.image5, "field 'imageView5'", ImageView.class);
    image5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.image5Click();
      }
    });
    // The save button has no target field, only a click that runs activityReport.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'activityReport'");
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.activityReport();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind hits the throw above.
    this.target = null;

    target.eTxtNoOfParticipants = null;
    target.eTxtDescription = null;
    target.imageView1 = null;
    target.imageView2 = null;
    target.imageView3 = null;
    target.imageView4 = null;
    target.imageView5 = null;

    // No null checks are needed: every view was required, so the constructor either stored all six
    // or threw.
    image1View.setOnClickListener(null);
    image1View = null;
    image2View.setOnClickListener(null);
    image2View = null;
    image3View.setOnClickListener(null);
    image3View = null;
    image4View.setOnClickListener(null);
    image4View = null;
    image5View.setOnClickListener(null);
    image5View = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
