/*
 * Connects a ReportActivity's view fields and two click handlers to views found under a root view,
 * and undoes that connection on unbind. The constructor looks up each view by resource id. Every
 * lookup here is optional, so a layout without a given id leaves that field null instead of
 * failing. Clicks on the select-user view call selectUser and clicks on the OK button call
 * createReport, both through a debouncing listener. unbind may run only once after construction:
 * it clears every field and detaches both listeners, and a second call throws.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ReportActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets this to null, and that is how a repeated
   * unbind is detected.
   */
  private ReportActivity target;

  /**
   * Holds the OK button only when it was found, so unbind knows whether there is a listener to
   * remove.
   */
  private View view7f09010e;

  private View view7f090a25;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set when
   * this runs.
   */
  public ReportActivity_ViewBinding(ReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReportActivity_ViewBinding(final ReportActivity target, View source) {
    this.target = target;

    View view;
    // Optional lookups: an id missing from the layout gives a null field rather than an exception,
    // so the activity must null-check these fields before use.
    target.etStartDate = Utils.findOptionalViewAsType(source, R.id.et_start_date, "field 'etStartDate'", EditText.class);
    target.ibStartDate = Utils.findOptionalViewAsType(source, R.id.ib_start_date, "field 'ibStartDate'", ImageButton.class);
    target.etEndDate = Utils.findOptionalViewAsType(source, R.id.et_end_date, "field 'etEndDate'", EditText.class);
    target.ibEndDate = Utils.findOptionalViewAsType(source, R.id.ib_end_date, "field 'ibEndDate'", ImageButton.class);
    target.rbDate = Utils.findOptionalViewAsType(source, R.id.rb_date, "field 'rbDate'", RadioButton.class);
    target.rbUser = Utils.findOptionalViewAsType(source, R.id.rb_user, "field 'rbUser'", RadioButton.class);
    target.spinReport = Utils.findOptionalViewAsType(source, R.id.spin_report, "field 'spinReport'", Spinner.class);
    target.etEmail = Utils.findOptionalViewAsType(source, R.id.etxt_email, "field 'etEmail'", EditText.class);
    target.cvSort = Utils.findOptionalViewAsType(source, R.id.tv_sort_title, "field 'cvSort'", CardView.class);
    target.rgSort = Utils.findOptionalViewAsType(source, R.id.rg_sort, "field 'rgSort'", RadioGroup.class);
    target.tvDocType = Utils.findOptionalViewAsType(source, R.id.tv_doc_type, "field 'tvDocType'", TextView.class);
    target.spinDocCat = Utils.findOptionalViewAsType(source, R.id.spin_doc_cat, "field 'spinDocCat'", Spinner.class);
    target.tvDoc = Utils.findOptionalViewAsType(source, R.id.tv_doc, "field 'tvDoc'", TextView.class);
    target.tvSelectDoc = Utils.findOptionalViewAsType(source, R.id.tv_select_doc, "field 'tvSelectDoc'", TextView.class);
    target.rlStartDate = Utils.findOptionalViewAsType(source, R.id.rl_start_date, "field 'rlStartDate'", RelativeLayout.class);
    target.rlEndDate = Utils.findOptionalViewAsType(source, R.id.rl_end_date, "field 'rlEndDate'", RelativeLayout.class);
    target.cvMonthYear = Utils.findOptionalViewAsType(source, R.id.rl_month_year, "field 'cvMonthYear'", CardView.class);
    target.etMonthYear = Utils.findOptionalViewAsType(source, R.id.et_month_year, "field 'etMonthYear'", EditText.class);
    target.ibMonthYear = Utils.findOptionalViewAsType(source, R.id.ib_month_year, "field 'ibMonthYear'", ImageButton.class);
    // Looked up directly because this view is both a field and a click source; the null check
    // below means the listener is attached only when the layout has it.
    view = source.findViewById(R.id.tv_select_user);
    target.tvSelectUser = Utils.castView(view, R.id.tv_select_user, "field 'tvSelectUser'", TextView.class);
    if (view != null) {
      view7f090a25 = view;
      // The debouncing listener drops a repeat click that arrives before the first one has been
      // handled, so a fast double tap calls selectUser once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.selectUser();
        }
      });
    }
    target.tvUser = Utils.findOptionalViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
    // The OK button gets no field; only the view is kept, in view7f09010e, for unbind.
    view = source.findViewById(R.id.btn_ok);
    if (view != null) {
      view7f09010e = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.createReport();
        }
      });
    }
  }

  @Override
  public void unbind() {
    ReportActivity target = this.target;
    // The first call nulls target, so any later call fails here instead of touching the activity
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views, so stale views are not used
    // after unbind.
    target.etStartDate = null;
    target.ibStartDate = null;
    target.etEndDate = null;
    target.ibEndDate = null;
    target.rbDate = null;
    target.rbUser = null;
    target.spinReport = null;
    target.etEmail = null;
    target.cvSort = null;
    target.rgSort = null;
    target.tvDocType = null;
    target.spinDocCat = null;
    target.tvDoc = null;
    target.tvSelectDoc = null;
    target.rlStartDate = null;
    target.rlEndDate = null;
    target.cvMonthYear = null;
    target.etMonthYear = null;
    target.ibMonthYear = null;
    target.tvSelectUser = null;
    target.tvUser = null;

    // Listeners are removed only for views found at bind time; the holder field is then nulled so
    // this binder no longer keeps the view.
    if (view7f090a25 != null) {
      view7f090a25.setOnClickListener(null);
      view7f090a25 = null;
    }
    if (view7f09010e != null) {
      view7f09010e.setOnClickListener(null);
      view7f09010e = null;
    }
  }
}
