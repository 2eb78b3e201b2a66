/*
 * Connects a TargetMonthFragment to its inflated layout: the constructor looks up the progress
 * bar, list and back icon by ID, stores them in the fragment's fields and routes back-icon clicks
 * to goBack. unbind clears the fields and the listener again.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TargetMonthFragment_ViewBinding implements Unbinder {
  private TargetMonthFragment target;

  /**
   * Back icon kept so unbind can detach its click listener.
   */
  private View view7f0903fb;

  public TargetMonthFragment_ViewBinding(TargetMonthFragment target, View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list_visit_report, "field 'list'", ListView.class);
    // A required lookup throws if the layout lacks the ID, naming the field and method in the
    // message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'goBack'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view7f0903fb = view;
    // The debouncing listener ignores rapid repeat clicks, so one quick double tap runs goBack
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
  }

  @Override
  public void unbind() {
    TargetMonthFragment target = this.target;
    // A second call throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.list = null;
    target.ivBack = null;

    view7f0903fb.setOnClickListener(null);
    view7f0903fb = null;
  }
}
