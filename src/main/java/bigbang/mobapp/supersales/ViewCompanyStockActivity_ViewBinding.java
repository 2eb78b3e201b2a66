/*
 * Looks up the stock list, the filter icon and the filter bar by id and assigns them to the stock
 * activity's fields, then sets them to null when unbound. Each lookup is required, so a missing or
 * wrongly typed view fails at construction.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ViewCompanyStockActivity_ViewBinding implements Unbinder {
	private ViewCompanyStockActivity target;

	public ViewCompanyStockActivity_ViewBinding(ViewCompanyStockActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public ViewCompanyStockActivity_ViewBinding(ViewCompanyStockActivity target, View source) {
		this.target = target;

		target.lvProduct = Utils.findRequiredViewAsType(source, R.id.lv_product, "field 'lvProduct'", ListView.class);
		target.imgFilter = Utils.findRequiredViewAsType(source, R.id.imageView_filter, "field 'imgFilter'", ImageView.class);
		target.layoutFilter = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layoutFilter'", RelativeLayout.class);
	}

	@Override
	public void unbind() {
		ViewCompanyStockActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing target before the fields means any later unbind sees null and throws instead of
		// touching the activity.
		this.target = null;

		target.lvProduct = null;
		target.imgFilter = null;
		target.layoutFilter = null;
	}
}
