/*
 * Looks up the four row widgets of a HolidayAdapter.ViewHolder by resource id and stores them in
 * its fields, then clears them again on unbind. The constructor does every lookup through Butter
 * Knife's required-view helper, which checks each view's type. unbind() nulls those fields and the
 * held target, so a second call throws.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HolidayAdapter$ViewHolder_ViewBinding implements Unbinder {
    private HolidayAdapter.ViewHolder target;

    public HolidayAdapter$ViewHolder_ViewBinding(HolidayAdapter.ViewHolder target, View source) {
        this.target = target;

        target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
        target.ivEdit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
        target.tvItem = Utils.findRequiredViewAsType(source, R.id.tv_item, "field 'tvItem'", TextView.class);
        target.rl_main = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rl_main'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        HolidayAdapter.ViewHolder target = this.target;
        // A null target means unbind already ran, so a repeated call fails at once instead of
        // passing unnoticed.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivDelete = null;
        target.ivEdit = null;
        target.tvItem = null;
        target.rl_main = null;

        this.target = null;
    }
}
