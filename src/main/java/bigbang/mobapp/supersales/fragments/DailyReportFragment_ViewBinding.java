/*
 * Connects a DailyReportFragment to its inflated views. The constructor looks up each required
 * view in source and writes it into the fragment's fields, so a missing or wrongly typed view
 * throws at bind time. The open_map image also gets a click listener that calls OpenMap on the
 * fragment. unbind reverses this and may run only once.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DailyReportFragment_ViewBinding implements Unbinder {
  private DailyReportFragment target;

  /**
   * Kept only so unbind can detach the click listener from the map view.
   */
  private View view7f0905b2;

  public DailyReportFragment_ViewBinding(final DailyReportFragment target, View source) {
    this.target = target;

    View view;
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.lv_reports, "field 'mPullRefreshListView'", PullToRefreshView.class);
    // One lookup serves both the open_map field and the OpenMap click handler.
    view = Utils.findRequiredView(source, R.id.open_map, "field 'open_map' and method 'OpenMap'");
    target.open_map = Utils.castView(view, R.id.open_map, "field 'open_map'", ImageView.class);
    view7f0905b2 = view;
    // The debouncing listener drops rapid repeat clicks, so OpenMap is not run twice for one tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OpenMap();
      }
    });
    target.tvKM = Utils.findRequiredViewAsType(source, R.id.tv_km, "field 'tvKM'", TextView.class);
    target.tv_minutes = Utils.findRequiredViewAsType(source, R.id.tv_minutes, "field 'tv_minutes'", TextView.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottomBar, "field 'bottomBar'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DailyReportFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullRefreshListView = null;
    target.open_map = null;
    target.tvKM = null;
    target.tv_minutes = null;
    target.bottomBar = null;

    // Detaching the listener drops the anonymous class's hold on the fragment.
    view7f0905b2.setOnClickListener(null);
    view7f0905b2 = null;
  }
}
