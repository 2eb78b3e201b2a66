/*
 * Binds the title and type TextViews and the map ImageView of AddressApprovalAdapter.ViewHolder
 * from a row view, and nulls them on unbind.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AddressApprovalAdapter$ViewHolder_ViewBinding implements Unbinder {
    private AddressApprovalAdapter.ViewHolder target;

    public AddressApprovalAdapter$ViewHolder_ViewBinding(AddressApprovalAdapter.ViewHolder target, View source) {
        // A missing ID, or a view of the wrong type, makes the lookup throw an exception naming
        // the field.
        this.target = target;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
        target.imgViewMap = Utils.findRequiredViewAsType(source, R.id.imgViewMap, "field 'imgViewMap'", ImageView.class);
    }

    @Override
    public void unbind() {
        AddressApprovalAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping target first makes any repeated unbind fail at the guard above.
        this.target = null;

        target.tvTitle = null;
        target.tvType = null;
        target.imgViewMap = null;
    }
}
