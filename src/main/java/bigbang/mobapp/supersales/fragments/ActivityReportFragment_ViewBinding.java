/*
 * Connects an ActivityReportFragment to the views of its layout. The constructor looks up each
 * required view by id, stores it in the fragment's field after casting it to the expected type,
 * and attaches click listeners that forward taps to the fragment's handler methods. Each clickable
 * view is also kept in this object's own fields, so unbind can detach its listener later. unbind
 * is meant to run once after construction: it clears the fragment's fields and every listener, and
 * a second call throws IllegalStateException.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.AddFloatingActionButton;

public class ActivityReportFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the bindings; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private ActivityReportFragment target;

  /**
   * The clickable views are held here, apart from the fragment's fields, because unbind needs them
   * to remove listeners; btnSaveView has no matching field in the fragment.
   */
  private View image1View;
  private View image2View;
  private View image3View;
  private View image4View;
  private View image5View;
  private View fabAddParticipantsView;
  private View btnSaveView;

  public ActivityReportFragment_ViewBinding(final ActivityReportFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if source has no view with this id or the view is not of the
    // given class; the quoted text names the field in that error.
    target.eTxtNoOfParticipants = Utils.findRequiredViewAsType(source, R.id.etxt_no_of_participants, "field 'eTxtNoOfParticipants'", EditText.class);
    target.eTxtDescription = Utils.findRequiredViewAsType(source, R.id.etxt_description, "field 'eTxtDescription'", EditText.class);
    // A view that is both stored and clickable is found once, cast for the fragment's field, and
    // the same reference gets the listener.
    view = Utils.findRequiredView(source, R.id.image1, "field 'imageView1' and method 'image1Click'");
    target.imageView1 = Utils.castView(view, R.id.image1, "field 'imageView1'", ImageView.class);
    image1View = view;
    // DebouncingOnClickListener ignores a tap that arrives before the previous one has been
    // handled, so a fast double tap calls image1Click once.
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
    target.txtCustName = Utils.findRequiredViewAsType(source, R.id.txtCustName, "field 'txtCustName'", CustomTextView.class);
    target.llCustomer = Utils.findRequiredViewAsType(source, R.id.llCustomer, "field 'llCustomer'", LinearLayout.class);
    // The floating button is both stored in fab_add_participants and wired to addParticipants.
    view = Utils.findRequiredView(source, R.id.fab_add_participants, "field 'fab_add_participants' and method 'addParticipants'");
    target.fab_add_participants = Utils.castView(view, R.id.fab_add_participants, "field 'fab_add_participants'", AddFloatingActionButton.class);
    fabAddParticipantsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addParticipants();
      }
    });
    // container and llParticipants come from two different ids, ll_participants and
    // llParticipants, even though the names are close.
    target.container = Utils.findRequiredViewAsType(source, R.id.ll_participants, "field 'container'", LinearLayout.class);
    target.llParticipants = Utils.findRequiredViewAsType(source, R.id.llParticipants, "field 'llParticipants'", LinearLayout.class);
    // The save button is looked up only to attach its listener, with no fragment field, yet a
    // layout without btn_save still throws here.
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
  public void unbind() {
    ActivityReportFragment target = this.target;
    // Bindings can be released only once; a second call fails here instead of touching already
    // cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments any fragment code that reads these view fields gets null, so such
    // code must not run once unbind has been called.
    target.eTxtNoOfParticipants = null;
    target.eTxtDescription = null;
    target.imageView1 = null;
    target.imageView2 = null;
    target.imageView3 = null;
    target.imageView4 = null;
    target.imageView5 = null;
    target.txtCustName = null;
    target.llCustomer = null;
    target.fab_add_participants = null;
    target.container = null;
    target.llParticipants = null;

    // Listeners are removed because each anonymous listener holds the fragment through the
    // captured target.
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
    fabAddParticipantsView.setOnClickListener(null);
    fabAddParticipantsView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
