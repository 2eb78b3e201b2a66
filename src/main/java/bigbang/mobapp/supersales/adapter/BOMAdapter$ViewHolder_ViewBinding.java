/*
 * Attaches the title, subtitle and delete-icon views of a BOM list row to BOMAdapter.ViewHolder,
 * and detaches them again. Each lookup throws if its ID is missing from the row, and unbind throws
 * when it is called a second time.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BOMAdapter$ViewHolder_ViewBinding implements Unbinder {
    private BOMAdapter.ViewHolder target;

    public BOMAdapter$ViewHolder_ViewBinding(BOMAdapter.ViewHolder target, View source) {
        this.target = target;

        // The view IDs use underscores while the field names do not, so the quoted string names
        // the field, not the ID.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubTitle'", TextView.class);
        target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    }

    @Override
    public void unbind() {
        BOMAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvSubTitle = null;
        target.ivDelete = null;
    }
}
