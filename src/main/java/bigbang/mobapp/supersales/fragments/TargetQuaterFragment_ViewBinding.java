/*
 * Connects a TargetQuaterFragment to its inflated layout: the constructor finds the progress bar,
 * list and back icon by ID, assigns them to the fragment's fields and sends back-icon clicks to
 * goBack. unbind undoes this and may run only once.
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

public class TargetQuaterFragment_ViewBinding implements Unbinder {
  private TargetQuaterFragment target;

  /**
   * Back icon stored so unbind can remove its click listener.
   */
  private View view7f0903fb;

  public TargetQuaterFragment_ViewBinding(TargetQuaterFragment target, View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list_visit_report, "field 'list'", ListView.class);
    // Throws if the ID is absent from the layout, with the field and method named in the message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'goBack'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view7f0903fb = view;
    // Debouncing drops rapid repeat taps, so goBack isn't run twice by one quick double click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
  }

  @Override
  public void unbind() {
    TargetQuaterFragment target = this.target;
    // Calling unbind again throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.list = null;
    target.ivBack = null;

    view7f0903fb.setOnClickListener(null);
    view7f0903fb = null;
  }
}
