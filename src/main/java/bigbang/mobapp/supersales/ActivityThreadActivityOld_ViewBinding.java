/*
 * Binds ActivityThreadActivityOld's views. All lookups are required and throw with the quoted
 * field or method name when an id is missing or has the wrong type. Seven text views and three
 * linear layouts are only assigned. Five image views are assigned, kept in private fields and
 * given debounced clicks that call image1Click to image5Click. The check-in and check-out buttons
 * get only clicks, which call doCheckIN and doCheckOut. unbind nulls every target field, then
 * removes each listener through the private copies, and throws if it is called a second time.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActivityThreadActivityOld_ViewBinding implements Unbinder {
  private ActivityThreadActivityOld target;

  private View image1View;

  private View image2View;

  private View image3View;

  private View image4View;

  private View image5View;

  private View btnCheckInView;

  private View btnCheckOutView;

  @UiThread
  public ActivityThreadActivityOld_ViewBinding(ActivityThreadActivityOld target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityThreadActivityOld_ViewBinding(final ActivityThreadActivityOld target,
      View source) {
    this.target = target;

    View view;
    // Text views are only assigned; none gets a listener, so unbind only nulls them.
    target.txtActivityType = Utils.findRequiredViewAsType(source, R.id.txt_type, "field 'txtActivityType'", TextView.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txt_address, "field 'txtAddress'", TextView.class);
    target.txtDescription = Utils.findRequiredViewAsType(source, R.id.txt_description, "field 'txtDescription'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", TextView.class);
    target.txtParticipants = Utils.findRequiredViewAsType(source, R.id.txt_participants, "field 'txtParticipants'", TextView.class);
    target.txtStatusDescriptionTitle = Utils.findRequiredViewAsType(source, R.id.txt_status_description_title, "field 'txtStatusDescriptionTitle'", TextView.class);
    target.txtStatusDescription = Utils.findRequiredViewAsType(source, R.id.txt_status_description, "field 'txtStatusDescription'", TextView.class);
    // Each image view is found, cast to ImageView and kept twice, in the target field and in
    // image1View. This lets unbind remove the listener after the target field is gone; images 2 to
    // 5 repeat the sequence.
    view = Utils.findRequiredView(source, R.id.image1, "field 'imageView1' and method 'image1Click'");
    target.imageView1 = Utils.castView(view, R.id.image1, "field 'imageView1'", ImageView.class);
    image1View = view;
    // The debounced listener drops a click that arrives while an earlier one is still being
    // debounced.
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
    // The two image rows and the check-in/check-out row are bound without listeners.
    target.linearImage1 = Utils.findRequiredViewAsType(source, R.id.linearImage1, "field 'linearImage1'", LinearLayout.class);
    target.linearImage2 = Utils.findRequiredViewAsType(source, R.id.linearImage2, "field 'linearImage2'", LinearLayout.class);
    target.llCheckInCheckOut = Utils.findRequiredViewAsType(source, R.id.ll_activity_checkin_out, "field 'llCheckInCheckOut'", LinearLayout.class);
    // The button has no target field; the private reference exists only so unbind can detach the
    // click that calls doCheckIN.
    view = Utils.findRequiredView(source, R.id.btn_check_in, "method 'doCheckIN'");
    btnCheckInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doCheckIN();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_check_out, "method 'doCheckOut'");
    btnCheckOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doCheckOut();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and nulling the field first makes a second unbind throw instead
    // of clearing twice.
    ActivityThreadActivityOld target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtActivityType = null;
    target.txtAddress = null;
    target.txtDescription = null;
    target.txtDate = null;
    target.txtParticipants = null;
    target.txtStatusDescriptionTitle = null;
    target.txtStatusDescription = null;
    target.imageView1 = null;
    target.imageView2 = null;
    target.imageView3 = null;
    target.imageView4 = null;
    target.imageView5 = null;
    target.linearImage1 = null;
    target.linearImage2 = null;
    target.llCheckInCheckOut = null;

    // Every view here was required, so after a successful constructor none of these is null and no
    // checks are made.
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
    btnCheckInView.setOnClickListener(null);
    btnCheckInView = null;
    btnCheckOutView.setOnClickListener(null);
    btnCheckOutView = null;
  }
}
