/*
 * Connects a customer segment row's ViewHolder to its views: the constructor looks up the delete
 * icon, edit icon and text view in the given row by ID and stores them in the holder's fields, and
 * unbind sets those fields back to null.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CustomerSegmentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CustomerSegmentAdapter.ViewHolder target;

  public CustomerSegmentAdapter$ViewHolder_ViewBinding(CustomerSegmentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.ivEdit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    target.tvItem = Utils.findRequiredViewAsType(source, R.id.tv_cs, "field 'tvItem'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomerSegmentAdapter.ViewHolder target = this.target;
    // A second unbind call fails here, because the first one already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDelete = null;
    target.ivEdit = null;
    target.tvItem = null;
  }
}
