/*
 * Fills and clears the six CustomTextView fields of ActivityListAdapter.ViewHolder, matching each
 * field to its view ID in a row. ButterKnife.bind(this, view) in the holder reaches the
 * constructor here, and unbind releases the views.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActivityListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ActivityListAdapter.ViewHolder target;

    /**
     * Each lookup searches source, the inflated row. It throws an exception naming the field if
     * the ID is missing or the view is not a CustomTextView, so a row layout must contain all six
     * IDs to be bound.
     */
    public ActivityListAdapter$ViewHolder_ViewBinding(ActivityListAdapter.ViewHolder target, View source) {
        this.target = target;
        target.txtActivityType = Utils.findRequiredViewAsType(source, R.id.txt_activity_type, "field 'txtActivityType'", CustomTextView.class);
        target.txtActivityTime = Utils.findRequiredViewAsType(source, R.id.txt_activity_time, "field 'txtActivityTime'", CustomTextView.class);
        target.txtCheckInOutTime = Utils.findRequiredViewAsType(source, R.id.txt_in_out, "field 'txtCheckInOutTime'", CustomTextView.class);
        target.txtActivityDate = Utils.findRequiredViewAsType(source, R.id.txt_activity_date, "field 'txtActivityDate'", CustomTextView.class);
        target.txtDescription = Utils.findRequiredViewAsType(source, R.id.txt_description, "field 'txtDescription'", CustomTextView.class);
        target.txtCustomer = Utils.findRequiredViewAsType(source, R.id.txtCustomer, "field 'txtCustomer'", CustomTextView.class);
    }

    @Override
    public void unbind() {
        ActivityListAdapter.ViewHolder target = this.target;
        // Because target is cleared before the fields, a second unbind call throws here instead of
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtActivityType = null;
        target.txtActivityTime = null;
        target.txtCheckInOutTime = null;
        target.txtActivityDate = null;
        target.txtDescription = null;
        target.txtCustomer = null;
    }
}
