/*
 * Looks up the views of VisitCustomFormFragment's layout in a given root and stores them in the
 * fragment's fields. It also wires btnSubmit to submitButton() and btnLoadData to loadPrevData()
 * through debouncing click listeners, which drop rapid repeat clicks. The constructor does the
 * binding, and unbind() undoes it once.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VisitCustomFormFragment_ViewBinding implements Unbinder {
  private VisitCustomFormFragment target;

  /**
   * Kept so unbind() can remove the btnSubmit listener; view7f0900dc below does the same for
   * btnLoadData.
   */
  private View view7f0900e1;

  private View view7f0900dc;

  public VisitCustomFormFragment_ViewBinding(final VisitCustomFormFragment target, View source) {
    this.target = target;

    View view;
    target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", LinearLayout.class);
    // One lookup serves both the field and the click method, so its description names both in the
    // failure message when the view is missing.
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'submitButton'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    view7f0900e1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitButton();
      }
    });
    // Optional lookup: a layout without scrollView leaves the field null instead of failing the
    // binding.
    target.scrollView = Utils.findOptionalViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.btnLoadData, "field 'btnLoadData' and method 'loadPrevData'");
    target.btnLoadData = Utils.castView(view, R.id.btnLoadData, "field 'btnLoadData'", Button.class);
    view7f0900dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loadPrevData();
      }
    });
    target.imgViewDisable = Utils.findRequiredViewAsType(source, R.id.imgViewDisable, "field 'imgViewDisable'", ImageView.class);
  }

  @Override
  public void unbind() {
    VisitCustomFormFragment target = this.target;
    // A second unbind() throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMain = null;
    target.btnSubmit = null;
    target.scrollView = null;
    target.btnLoadData = null;
    target.imgViewDisable = null;

    // Removing the listeners means the views no longer reach the fragment through their click
    // callbacks.
    view7f0900e1.setOnClickListener(null);
    view7f0900e1 = null;
    view7f0900dc.setOnClickListener(null);
    view7f0900dc = null;
  }
}
