/*
 * Binds the two text views of a document-report row into a DocReportAdapter.ViewHolder and later
 * releases them. The constructor throws if either id is missing from the row; unbind drops the
 * holder reference and nulls both fields.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DocReportAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DocReportAdapter.ViewHolder target;

  public DocReportAdapter$ViewHolder_ViewBinding(DocReportAdapter.ViewHolder target, View source) {
    this.target = target;

    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txt_username, "field 'txtUserName'", CustomTextView.class);
    target.txtViewed = Utils.findRequiredViewAsType(source, R.id.txt_viewed, "field 'txtViewed'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    DocReportAdapter.ViewHolder target = this.target;
    // The first call nulls target, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtUserName = null;
    target.txtViewed = null;
  }
}
