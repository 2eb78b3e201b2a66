/*
 * Attaches the views of one issue list row to the fields of an IssueDataAdapter.ViewHolder and
 * later releases them. The constructor finds each view in the source view by its resource ID and
 * stores it in the matching field. unbind nulls every field and drops the holder reference, so a
 * second unbind call throws.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class IssueDataAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled in; set to null once unbind has run.
   */
  private IssueDataAdapter.ViewHolder target;

  public IssueDataAdapter$ViewHolder_ViewBinding(IssueDataAdapter.ViewHolder target, View source) {
    this.target = target;

    target.txtIssueTitle = Utils.findRequiredViewAsType(source, R.id.txt_issue_title, "field 'txtIssueTitle'", CustomTextView.class);
    target.txt_assignee = Utils.findRequiredViewAsType(source, R.id.txt_assignee, "field 'txt_assignee'", CustomTextView.class);
    target.txt_completed_by = Utils.findRequiredViewAsType(source, R.id.txt_completed_by, "field 'txt_completed_by'", CustomTextView.class);
    target.txt_priority = Utils.findRequiredViewAsType(source, R.id.txt_priority, "field 'txt_priority'", CustomTextView.class);
    target.rl_status = Utils.findRequiredViewAsType(source, R.id.rl_status, "field 'rl_status'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    IssueDataAdapter.ViewHolder target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtIssueTitle = null;
    target.txt_assignee = null;
    target.txt_completed_by = null;
    target.txt_priority = null;
    target.rl_status = null;
  }
}
