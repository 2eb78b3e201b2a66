/*
 * Binds ShowSOProductDriveActivity's back arrow, list and progress bar; the back arrow closes
 * the screen through goBack.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShowSOProductDriveActivity_ViewBinding implements Unbinder {
  private ShowSOProductDriveActivity target;

  private View viewIvBack;

  public ShowSOProductDriveActivity_ViewBinding(ShowSOProductDriveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShowSOProductDriveActivity_ViewBinding(final ShowSOProductDriveActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'goBack'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    target.list = Utils.findRequiredViewAsType(source, R.id.list_visit_report, "field 'list'", ListView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ShowSOProductDriveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.list = null;
    target.progressBar = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
