/*
 * Connects a CustomAreaSetupFragment to the views of its inflated layout and sends clicks on four
 * buttons to its methods. The constructor looks up each view by id in the given root view and
 * stores the list, spinner, layout and two buttons in the fragment's fields. It also keeps its own
 * reference to each of the four clickable views so that unbind can detach their listeners. Each
 * click goes through a DebouncingOnClickListener. unbind reverses the constructor's work and may
 * be called only once.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CustomAreaSetupFragment_ViewBinding implements Unbinder {
  /**
   * Set back to null by unbind, which is how a second unbind call is detected.
   */
  private CustomAreaSetupFragment target;

  /**
   * These four references exist only so unbind can remove the click listeners. The save and add
   * views have no field on the fragment, so they are held only here.
   */
  private View btnCustomView;

  private View btnStandardView;

  private View btnSaveAreaSetupView;

  private View imgbtnAddAreaView;

  public CustomAreaSetupFragment_ViewBinding(final CustomAreaSetupFragment target, View source) {
    this.target = target;

    View view;
    target.listAreaSetup = Utils.findRequiredViewAsType(source, R.id.list_area_setup, "field 'listAreaSetup'", ListView.class);
    target.spinAreaType = Utils.findRequiredViewAsType(source, R.id.spin_area_type, "field 'spinAreaType'", Spinner.class);
    target.rlCA = Utils.findRequiredViewAsType(source, R.id.rl_ca, "field 'rlCA'", RelativeLayout.class);
    // A single lookup serves both the field and the click handler. The description string names
    // both, so an error message from a failed lookup points at each use.
    view = Utils.findRequiredView(source, R.id.btn_custom, "field 'btnCustom' and method 'selectCustomArea'");
    target.btnCustom = Utils.castView(view, R.id.btn_custom, "field 'btnCustom'", Button.class);
    btnCustomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCustomArea();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_standard, "field 'btnStandard' and method 'selectStandardArea'");
    target.btnStandard = Utils.castView(view, R.id.btn_standard, "field 'btnStandard'", Button.class);
    btnStandardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectStandardArea();
      }
    });
    // The save and add buttons are bound only for clicks, so they are not cast and no fragment
    // field is assigned.
    view = Utils.findRequiredView(source, R.id.btn_save_area_setup, "method 'updateArea'");
    btnSaveAreaSetupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateArea();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgbtn_add_area, "method 'addArea'");
    imgbtnAddAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addArea();
      }
    });
  }

  @Override
  public void unbind() {
    CustomAreaSetupFragment target = this.target;
    // After the first unbind the target is null, so calling unbind again throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listAreaSetup = null;
    target.spinAreaType = null;
    target.rlCA = null;
    target.btnCustom = null;
    target.btnStandard = null;

    // Removing each listener drops the anonymous listener, which holds the fragment, from a view
    // that may outlive the binding.
    btnCustomView.setOnClickListener(null);
    btnCustomView = null;
    btnStandardView.setOnClickListener(null);
    btnStandardView = null;
    btnSaveAreaSetupView.setOnClickListener(null);
    btnSaveAreaSetupView = null;
    imgbtnAddAreaView.setOnClickListener(null);
    imgbtnAddAreaView = null;
  }
}
