/*
 * Connects a TrackingAdminActivity to its layout: it looks up the error text, current-location
 * image and month text in the given root view and stores them in the activity's fields. It also
 * attaches click handlers that call CurrentLocation and openDatePicker. The views that received
 * handlers are kept so that unbind can detach them and clear the activity fields, after which this
 * binder cannot be used again.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.ImageView;

import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TrackingAdminActivity_ViewBinding implements Unbinder {
  private TrackingAdminActivity target;

  private View rlCurrentLocationView;
  private View ibMonthView;

  public TrackingAdminActivity_ViewBinding(TrackingAdminActivity target) {
    // Binding against the window's decor view searches the whole activity layout, so the content
    // view must already be set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public TrackingAdminActivity_ViewBinding(final TrackingAdminActivity target, View source) {
    this.target = target;

    View view;
    target.tvError = Utils.findOptionalViewAsType(source, R.id.tvError, "field 'tvError'", CustomTextView.class);
    view = source.findViewById(R.id.rlCurrentLocation);
    target.rlCurrentLocation = Utils.castView(view, R.id.rlCurrentLocation, "field 'rlCurrentLocation'", ImageView.class);
    // A click handler is attached only when the layout has this view; the kept reference tells
    // unbind whether there is a listener to remove.
    if (view != null) {
      rlCurrentLocationView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.CurrentLocation(p0);
        }
      });
    }
    target.tvMonth = Utils.findOptionalViewAsType(source, R.id.tv_month, "field 'tvMonth'", CustomTextView.class);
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
    TrackingAdminActivity target = this.target;
    // Clearing target first makes a second unbind throw at once instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvError = null;
    target.rlCurrentLocation = null;
    target.tvMonth = null;

    if (rlCurrentLocationView != null) {
      rlCurrentLocationView.setOnClickListener(null);
      rlCurrentLocationView = null;
    }
    if (ibMonthView != null) {
      ibMonthView.setOnClickListener(null);
      ibMonthView = null;
    }
  }
}
