/*
 * Binds a HolidaySettingsFragment to its inflated layout. It finds six views, stores them in the
 * fragment's fields, and sends clicks on the save button to saveUpdate and clicks on the add
 * button to addLeadSource. The constructor does all the binding in one pass. unbind reverses it by
 * nulling the fragment's fields and detaching both click listeners, and it may run only once per
 * binding.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.AddFloatingActionButton;

public class HolidaySettingsFragment_ViewBinding implements Unbinder {
  private HolidaySettingsFragment target;

  /**
   * Kept so unbind can remove the click listener later; the fragment's btn_save_update field holds
   * this same view cast to Button.
   */
  private View btnSaveUpdateView;

  private View fabAddLeadSourceView;

  public HolidaySettingsFragment_ViewBinding(final HolidaySettingsFragment target,
      View source) {
    this.target = target;

    View view;
    target.rlHolidays = Utils.findRequiredViewAsType(source, R.id.rl_lead_source, "field 'rlHolidays'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.txt_msg, "field 'tvMsg'", TextView.class);
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.lv_lead_source, "field 'mPullRefreshListView'", PullToRefreshView.class);
    // The view is looked up once as a plain View so it can serve both the typed field and the
    // listener; if the id is missing, this line fails with a message naming both the field and the
    // method.
    view = Utils.findRequiredView(source, R.id.btn_save_update, "field 'btn_save_update' and method 'saveUpdate'");
    target.btn_save_update = Utils.castView(view, R.id.btn_save_update, "field 'btn_save_update'", Button.class);
    btnSaveUpdateView = view;
    // DebouncingOnClickListener ignores taps that come in quick succession, so a fast double tap
    // does not call saveUpdate twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveUpdate();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_add_lead_source, "field 'fab_add_lead_source' and method 'addLeadSource'");
    target.fab_add_lead_source = Utils.castView(view, R.id.fab_add_lead_source, "field 'fab_add_lead_source'", AddFloatingActionButton.class);
    fabAddLeadSourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addLeadSource();
      }
    });
  }

  @Override
  public void unbind() {
    HolidaySettingsFragment target = this.target;
    // A second unbind throws, because the first call sets target to null on the next line; this
    // also stops the listeners from being removed twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlHolidays = null;
    target.progressBar = null;
    target.tvMsg = null;
    target.mPullRefreshListView = null;
    target.btn_save_update = null;
    target.fab_add_lead_source = null;

    // Detaching the listeners drops the anonymous classes' captured reference to the fragment, so
    // the views no longer keep it alive.
    btnSaveUpdateView.setOnClickListener(null);
    btnSaveUpdateView = null;
    fabAddLeadSourceView.setOnClickListener(null);
    fabAddLeadSourceView = null;
  }
}
