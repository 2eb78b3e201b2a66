/*
 * Binds the beat plan detail screen's date, plan id and customer list views into the activity's
 * fields, and clears them again on unbind. The one-argument constructor searches the window's
 * decor view, while the two-argument one searches any given root. Both fail if a view is missing
 * or has the wrong type.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ViewBeatPlanDetailActivity_ViewBinding implements Unbinder {
	private ViewBeatPlanDetailActivity target;

	public ViewBeatPlanDetailActivity_ViewBinding(ViewBeatPlanDetailActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public ViewBeatPlanDetailActivity_ViewBinding(ViewBeatPlanDetailActivity target, View source) {
		this.target = target;

		target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
		target.txtBeatPlanID = Utils.findRequiredViewAsType(source, R.id.txtBeatPlanID, "field 'txtBeatPlanID'", TextView.class);
		target.lvCustomer = Utils.findRequiredViewAsType(source, R.id.lv_customer_list, "field 'lvCustomer'", ListView.class);
	}

	@Override
	public void unbind() {
		ViewBeatPlanDetailActivity target = this.target;
		// A second unbind call throws, because target is set to null on the first call before the
		// fields are cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.txtDate = null;
		target.txtBeatPlanID = null;
		target.lvCustomer = null;
	}
}
