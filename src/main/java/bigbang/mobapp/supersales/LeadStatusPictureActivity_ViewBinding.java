/*
 * Connects LeadStatusPictureActivity to its layout. The constructor finds each view by ID under
 * the given root, casts it and assigns it to the activity's field, then wires the save and done
 * buttons to addPictureClick and doneClick through debouncing listeners. The one-argument
 * constructor uses the window's decor view as the root, so setContentView must already have run.
 * unbind clears the fields and listeners and may run only once.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LeadStatusPictureActivity_ViewBinding implements Unbinder {
  private LeadStatusPictureActivity target;

  private View btnSaveView;
  private View btnDoneView;

  public LeadStatusPictureActivity_ViewBinding(LeadStatusPictureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LeadStatusPictureActivity_ViewBinding(final LeadStatusPictureActivity target, View source) {
    this.target = target;

    View view;
    // These lookups are required: a missing ID or a view of the wrong type fails here, and the
    // quoted field name identifies which binding failed.
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.image1, "field 'imageView1'", ImageView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.image2, "field 'imageView2'", ImageView.class);
    target.imageView3 = Utils.findRequiredViewAsType(source, R.id.image3, "field 'imageView3'", ImageView.class);
    target.imageView4 = Utils.findRequiredViewAsType(source, R.id.image4, "field 'imageView4'", ImageView.class);
    target.imageView5 = Utils.findRequiredViewAsType(source, R.id.image5, "field 'imageView5'", ImageView.class);
    target.txtStatusUpdate = Utils.findRequiredViewAsType(source, R.id.txtStatusUpdate, "field 'txtStatusUpdate'", CustomTextView.class);
    target.txtLeadStatus = Utils.findRequiredViewAsType(source, R.id.txtLeadStatus, "field 'txtLeadStatus'", CustomTextView.class);
    target.ll1 = Utils.findRequiredViewAsType(source, R.id.ll1, "field 'll1'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'addPictureClick'");
    btnSaveView = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a fast double tap calls addPictureClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPictureClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_done, "method 'doneClick'");
    btnDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doneClick();
      }
    });
  }

  @Override
  public void unbind() {
    LeadStatusPictureActivity target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView1 = null;
    target.imageView2 = null;
    target.imageView3 = null;
    target.imageView4 = null;
    target.imageView5 = null;
    target.txtStatusUpdate = null;
    target.txtLeadStatus = null;
    target.ll1 = null;

    // The button views are kept in fields only so their listeners can be removed here.
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
  }
}
