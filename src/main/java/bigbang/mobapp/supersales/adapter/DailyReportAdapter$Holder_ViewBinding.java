/*
 * Attaches a DailyReportAdapter.Holder's view fields to the child views of one row view, and later
 * detaches them. The constructor finds each child by resource id inside source, checks it against
 * the expected class and stores it in the matching holder field. unbind sets those same fields
 * back to null and drops the stored holder. Call unbind at most once per binding object. Every
 * field set in the constructor has a matching clear in unbind, so adding or removing a view means
 * editing both lists.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DailyReportAdapter$Holder_ViewBinding implements Unbinder {
    /**
     * Holder being bound. It is non-null from construction until unbind, and null afterwards,
     * which is how unbind detects a second call.
     */
    private DailyReportAdapter.Holder target;

    /**
     * Every lookup is required: findRequiredViewAsType throws if the id is absent from source or
     * the view is not of the given class. The exception message uses the quoted field description,
     * so the layout behind source must contain all of these ids.
     */
    public DailyReportAdapter$Holder_ViewBinding(DailyReportAdapter.Holder target, View source) {
        this.target = target;
        target.tvID = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvID'", CustomTextView.class);
        target.tvCustomer = Utils.findRequiredViewAsType(source, R.id.tv_customer, "field 'tvCustomer'", CustomTextView.class);
        target.tvContact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'tvContact'", CustomTextView.class);
        target.tvProduct = Utils.findRequiredViewAsType(source, R.id.tv_product, "field 'tvProduct'", CustomTextView.class);
        target.tvOutCome = Utils.findRequiredViewAsType(source, R.id.tv_outcome, "field 'tvOutCome'", CustomTextView.class);
        // rlNextAction is a container, not text, so the class argument here must be RelativeLayout
        // to match the view in the layout.
        target.rlNextAction = Utils.findRequiredViewAsType(source, R.id.rl_next_action, "field 'rlNextAction'", RelativeLayout.class);
        target.ivNextAction = Utils.findRequiredViewAsType(source, R.id.iv_next_action, "field 'ivNextAction'", ImageView.class);
        // The field tvRemarks reads from id tv_remark, so the field name and the id differ and
        // cannot be found by searching for the same text.
        target.tvRemarks = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemarks'", CustomTextView.class);
        target.txt_distance = Utils.findRequiredViewAsType(source, R.id.txt_distance, "field 'txt_distance'", CustomTextView.class);
        target.txt_speedT = Utils.findRequiredViewAsType(source, R.id.txt_speedT, "field 'txt_speedT'", CustomTextView.class);
        target.txtNextAction = Utils.findRequiredViewAsType(source, R.id.txt_next_action, "field 'txtNextAction'", CustomTextView.class);
        target.ivInteractionType = Utils.findRequiredViewAsType(source, R.id.iv_interaction_type, "field 'ivInteractionType'", ImageView.class);
        target.ivLeadActive = Utils.findRequiredViewAsType(source, R.id.iv_lead_active, "field 'ivLeadActive'", ImageView.class);
        target.ivReminder = Utils.findRequiredViewAsType(source, R.id.iv_reminder, "field 'ivReminder'", ImageView.class);
        target.llOther = Utils.findRequiredViewAsType(source, R.id.ll_other, "field 'llOther'", LinearLayout.class);
        // rlVisit is bound as a LinearLayout, so the view with id rl_visit must be a LinearLayout
        // or a subclass of it, or this lookup throws.
        target.rlVisit = Utils.findRequiredViewAsType(source, R.id.rl_visit, "field 'rlVisit'", LinearLayout.class);
        target.txtCompanyName = Utils.findRequiredViewAsType(source, R.id.txt_visit_comp_name, "field 'txtCompanyName'", CustomTextView.class);
        target.imgVisitStatus = Utils.findRequiredViewAsType(source, R.id.imgview_visit_status, "field 'imgVisitStatus'", ImageView.class);
        target.txtVisitNextDate = Utils.findRequiredViewAsType(source, R.id.txt_visit_next_date, "field 'txtVisitNextDate'", CustomTextView.class);
        target.txt_visit_time = Utils.findRequiredViewAsType(source, R.id.txt_visit_time, "field 'txt_visit_time'", CustomTextView.class);
        target.txt_in = Utils.findRequiredViewAsType(source, R.id.txt_in, "field 'txt_in'", CustomTextView.class);
        target.txt_inT = Utils.findRequiredViewAsType(source, R.id.txt_inT, "field 'txt_inT'", CustomTextView.class);
        target.txt_out = Utils.findRequiredViewAsType(source, R.id.txt_out, "field 'txt_out'", CustomTextView.class);
        target.txt_outT = Utils.findRequiredViewAsType(source, R.id.txt_outT, "field 'txt_outT'", CustomTextView.class);
        target.rlNumber = Utils.findRequiredViewAsType(source, R.id.rl_number, "field 'rlNumber'", RelativeLayout.class);
        target.txtAttendance = Utils.findRequiredViewAsType(source, R.id.txt_attendance, "field 'txtAttendance'", CustomTextView.class);
        target.txtSpeed = Utils.findRequiredViewAsType(source, R.id.txt_speed, "field 'txtSpeed'", CustomTextView.class);
        target.llDistanceSpeed = Utils.findRequiredViewAsType(source, R.id.llDistanceSpeed, "field 'llDistanceSpeed'", LinearLayout.class);
        // ivLeadStatus comes from id iv_image_status; the names do not match, so changing the
        // layout id means updating this line.
        target.ivLeadStatus = Utils.findRequiredViewAsType(source, R.id.iv_image_status, "field 'ivLeadStatus'", ImageView.class);
        target.ll_productMain = Utils.findRequiredViewAsType(source, R.id.ll_productMain, "field 'll_productMain'", LinearLayout.class);
        target.llProduct = Utils.findRequiredViewAsType(source, R.id.ll_product, "field 'llProduct'", LinearLayout.class);
        target.rl_visit_comp = Utils.findRequiredViewAsType(source, R.id.rl_visit_comp, "field 'rl_visit_comp'", RelativeLayout.class);
        target.ll_activity_cust_name = Utils.findRequiredViewAsType(source, R.id.ll_activity_cust_name, "field 'll_activity_cust_name'", LinearLayout.class);
        // Last lookup; if it throws, the fields above are already assigned and this.target stays
        // set.
        target.txt_activity_cust_name = Utils.findRequiredViewAsType(source,R.id.txt_activity_cust_name,"field 'txt_activity_cust_name'", CustomTextView.class );

    }

    @Override
    public void unbind() {
        // The holder is copied to a local variable before this.target is cleared, so its fields
        // can still be nulled below.
        DailyReportAdapter.Holder target = this.target;
        // A repeated call finds this.target already null and throws, so callers must not unbind
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the holder's references to the row's views. Holder code that
        // reads any of these fields after unbind will get null.
        target.tvID = null;
        target.tvCustomer = null;
        target.tvContact = null;
        target.tvProduct = null;
        target.tvOutCome = null;
        target.rlNextAction = null;
        target.ivNextAction = null;
        target.tvRemarks = null;
        target.txt_distance = null;
        target.txt_speedT = null;
        target.txtNextAction = null;
        target.ivInteractionType = null;
        target.ivLeadActive = null;
        target.ivReminder = null;
        target.llOther = null;
        target.rlVisit = null;
        target.txtCompanyName = null;
        target.imgVisitStatus = null;
        target.txtVisitNextDate = null;
        target.txt_visit_time = null;
        target.txt_in = null;
        target.txt_inT = null;
        target.txt_out = null;
        target.txt_outT = null;
        target.rlNumber = null;
        target.txtAttendance = null;
        target.txtSpeed = null;
        target.llDistanceSpeed = null;
        target.ivLeadStatus = null;
        target.ll_productMain = null;
        target.llProduct = null;
        target.rl_visit_comp = null;
        target.ll_activity_cust_name = null;
        target.txt_activity_cust_name = null;
    }
}
