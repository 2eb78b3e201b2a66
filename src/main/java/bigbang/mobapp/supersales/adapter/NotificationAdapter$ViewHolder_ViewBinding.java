/*
 * Binds seven view fields of a NotificationAdapter row holder to views looked up by id in the
 * row's view, and clears them again on unbind. Each lookup uses Butter Knife's
 * findRequiredViewAsType, which fails when the id is missing or the view has the wrong type, and
 * the quoted field name is used in that failure message. Binding happens once, in the constructor.
 * unbind may be called only once, because it nulls the stored target before clearing the fields,
 * and any later call finds it null and throws.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.LinearLayout;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NotificationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NotificationAdapter.ViewHolder target;

  public NotificationAdapter$ViewHolder_ViewBinding(NotificationAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.txtActionType = Utils.findRequiredViewAsType(source, R.id.txt_action_type, "field 'txtActionType'", CustomTextView.class);
    target.txtDescription = Utils.findRequiredViewAsType(source, R.id.txt_description, "field 'txtDescription'", CustomTextView.class);
    target.llNotification = Utils.findRequiredViewAsType(source, R.id.ll_notification, "field 'llNotification'", LinearLayout.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", CustomTextView.class);
    target.txtAccept = Utils.findRequiredViewAsType(source, R.id.txt_accept, "field 'txtAccept'", CustomTextView.class);
    target.txtReject = Utils.findRequiredViewAsType(source, R.id.txt_reject, "field 'txtReject'", CustomTextView.class);
    target.llApproval = Utils.findRequiredViewAsType(source, R.id.ll_approval, "field 'llApproval'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NotificationAdapter.ViewHolder target = this.target;
    // A second unbind call lands here, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtActionType = null;
    target.txtDescription = null;
    target.llNotification = null;
    target.txtDate = null;
    target.txtAccept = null;
    target.txtReject = null;
    target.llApproval = null;
  }
}
