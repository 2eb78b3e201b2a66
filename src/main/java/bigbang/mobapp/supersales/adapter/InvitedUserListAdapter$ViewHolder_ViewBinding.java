/*
 * Fills the five TextView fields of an InvitedUserListAdapter.ViewHolder from a row view and
 * clears them again on unbind. ButterKnife.bind finds this class by the holder's class name with
 * the _ViewBinding suffix.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class InvitedUserListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private InvitedUserListAdapter.ViewHolder target;

    public InvitedUserListAdapter$ViewHolder_ViewBinding(InvitedUserListAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the row layout or is not a TextView; the
        // quoted field name goes into that error message.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
        target.tvRole = Utils.findRequiredViewAsType(source, R.id.tv_role, "field 'tvRole'", TextView.class);
        target.tvManager = Utils.findRequiredViewAsType(source, R.id.tv_manager, "field 'tvManager'", TextView.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    }

    @Override
    public void unbind() {
        InvitedUserListAdapter.ViewHolder target = this.target;
        // The target is set to null on the first unbind, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.tvMobile = null;
        target.tvRole = null;
        target.tvManager = null;
        target.tvCancel = null;
    }
}
