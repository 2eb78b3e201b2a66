/*
 * Connects the seven fields of SalesTargetAdapter.Holder, five TextViews and two ImageViews, to
 * their ids in a sales target row, and disconnects them on unbind. A missing id or a view of the
 * wrong type makes the constructor fail, so the row layout must match these lookups.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SalesTargetAdapter$Holder_ViewBinding implements Unbinder {
  private SalesTargetAdapter.Holder target;

  public SalesTargetAdapter$Holder_ViewBinding(SalesTargetAdapter.Holder target, View source) {
    this.target = target;

    target.tvProduct = Utils.findRequiredViewAsType(source, R.id.tv_p_name, "field 'tvProduct'", TextView.class);
    target.tvTarget = Utils.findRequiredViewAsType(source, R.id.tv_target, "field 'tvTarget'", TextView.class);
    target.tvUsers = Utils.findRequiredViewAsType(source, R.id.tv_users, "field 'tvUsers'", TextView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.tvAchievement = Utils.findRequiredViewAsType(source, R.id.tv_achievement, "field 'tvAchievement'", TextView.class);
    target.tvSTNo = Utils.findRequiredViewAsType(source, R.id.tv_st_no, "field 'tvSTNo'", TextView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
  }

  @Override
  public void unbind() {
    SalesTargetAdapter.Holder target = this.target;
    // target is cleared before the fields, so unbinding a second time throws instead of nulling
    // fields that are already empty.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProduct = null;
    target.tvTarget = null;
    target.tvUsers = null;
    target.ivDelete = null;
    target.tvAchievement = null;
    target.tvSTNo = null;
    target.ivStatus = null;
  }
}
