/*
 * Applies the same binding pattern to TrackingHistoryActivity. The error text, current-location
 * image and month text are looked up as optional views, so a layout that lacks one of them leaves
 * that field null. Only the month button gets a click handler, which opens the date picker. unbind
 * nulls the three fields, detaches that handler and clears target, so a second call throws.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.ImageView;

import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TrackingHistoryActivity_ViewBinding implements Unbinder {
  private TrackingHistoryActivity target;

  private View ibMonthView;

  public TrackingHistoryActivity_ViewBinding(TrackingHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TrackingHistoryActivity_ViewBinding(final TrackingHistoryActivity target, View source) {
    this.target = target;

    View view;
    target.tvError = Utils.findOptionalViewAsType(source, R.id.tvError, "field 'tvError'", CustomTextView.class);
    target.rlCurrentLocation = Utils.findOptionalViewAsType(source, R.id.rlCurrentLocation, "field 'rlCurrentLocation'", ImageView.class);
    target.tvMonth = Utils.findOptionalViewAsType(source, R.id.tv_month, "field 'tvMonth'", CustomTextView.class);
    // The raw view is kept in ibMonthView only when it exists, and unbind checks that reference
    // before removing the listener.
    view = source.findViewById(R.id.ib_month);
    if (view != null) {
      ibMonthView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.openDatePicker();
        }
      });
    }
  }

  @Override
  public void unbind() {
    TrackingHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvError = null;
    target.rlCurrentLocation = null;
    target.tvMonth = null;

    if (ibMonthView != null) {
      ibMonthView.setOnClickListener(null);
      ibMonthView = null;
    }
  }
}
