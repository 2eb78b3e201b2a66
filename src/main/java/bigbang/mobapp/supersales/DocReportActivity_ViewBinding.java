/*
 * Binds DocReportActivity's listDocReport to the lv_doc_report ListView inside the given root, or
 * inside the window decor view by default, and clears it on unbind. A missing or wrongly typed
 * view throws, and a second unbind throws IllegalStateException.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DocReportActivity_ViewBinding implements Unbinder {
  private DocReportActivity target;

  public DocReportActivity_ViewBinding(DocReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DocReportActivity_ViewBinding(DocReportActivity target, View source) {
    this.target = target;

    target.listDocReport = Utils.findRequiredViewAsType(source, R.id.lv_doc_report, "field 'listDocReport'", ListView.class);
  }

  @Override
  public void unbind() {
    DocReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listDocReport = null;
  }
}
