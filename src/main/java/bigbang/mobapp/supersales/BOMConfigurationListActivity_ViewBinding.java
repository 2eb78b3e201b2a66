/*
 * Binds the BOM list activity's ListView to its lvBOM field and clears it on unbind. The lookup is
 * required, so a layout without lv_bom makes the constructor throw. Because the target is cleared
 * during unbind, a second call to unbind throws.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BOMConfigurationListActivity_ViewBinding implements Unbinder {
    private BOMConfigurationListActivity target;

    public BOMConfigurationListActivity_ViewBinding(BOMConfigurationListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BOMConfigurationListActivity_ViewBinding(BOMConfigurationListActivity target, View source) {
        this.target = target;

        target.lvBOM = Utils.findRequiredViewAsType(source, R.id.lv_bom, "field 'lvBOM'", ListView.class);
    }

    @Override
    public void unbind() {
        BOMConfigurationListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvBOM = null;
    }
}
