/*
 * Binds a LeadSummaryFragment's fields to views found under a given root view, wires two click
 * handlers, and undoes all of it in unbind. The constructor looks up each view by id under source,
 * casts it to the field's type and writes it straight into the fragment's package-visible fields.
 * btnOk must exist, while every other view may be absent and then leaves its field null. Clicks on
 * btnOk and tv_user are forwarded to the fragment's OKButtonClick and selectUser. The two
 * clickable views are also kept here so unbind can remove their listeners; unbind may run once,
 * and a second call throws.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Implements Unbinder so the owner can hold this object and call unbind when its views go away,
 * without knowing the concrete binding type.
 */
public class LeadSummaryFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields get filled in; it is set once in the constructor and nulled by unbind,
     * so a null value here means the bindings were already cleared.
     */
    private LeadSummaryFragment target;

    /**
     * Holds the btnOk view so unbind can detach its click listener; the anonymous listener
     * captures target, so leaving it attached would keep the fragment reachable from the view.
     */
    private View view7f0900df;

    /**
     * Holds the tv_user view for the same reason, but it stays null when the layout has no
     * tv_user, so unbind checks it before use.
     */
    private View view7f090a4f;

    /**
     * target must be non-null since its fields are written directly, and source is the root
     * searched for every id; because the required btnOk lookup comes first, a missing btnOk throws
     * before any other field is assigned.
     */
    public LeadSummaryFragment_ViewBinding(final LeadSummaryFragment target, View source) {
        this.target = target;

        View view;
        // Required lookup: if no view with this id exists under source, the library throws with a
        // message naming the field and method instead of returning null.
        view = Utils.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'OKButtonClick'");
        // The cast throws if the view with this id is not a Button, so a layout change to another
        // widget type surfaces here at bind time.
        target.btnOk = Utils.castView(view, R.id.btnOk, "field 'btnOk'", Button.class);
        // Kept only for unbind; the fragment's own btnOk field is cleared separately there.
        view7f0900df = view;
        // The debouncing listener suppresses clicks that arrive before it re-enables itself on a
        // later main-thread pass, so a fast double tap yields a single OKButtonClick call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view p0 is ignored because the fragment method takes no arguments.
                target.OKButtonClick();
            }
        });
        // Optional lookup: a missing id gives null instead of an exception, so the fragment must
        // null-check this and every field bound below this way before use; a view of the wrong
        // type still throws.
        target.llSummary = Utils.findOptionalViewAsType(source, R.id.llSummary, "field 'llSummary'", LinearLayout.class);
        target.radioSelf = Utils.findOptionalViewAsType(source, R.id.radioSelf, "field 'radioSelf'", RadioButton.class);
        target.radioTeam = Utils.findOptionalViewAsType(source, R.id.radioTeam, "field 'radioTeam'", RadioButton.class);
        target.rgSelfOrTeam = Utils.findOptionalViewAsType(source, R.id.rgSelfOrTeam, "field 'rgSelfOrTeam'", RadioGroup.class);
        target.rlSalesPerson = Utils.findOptionalViewAsType(source, R.id.rlSalesPerson, "field 'rlSalesPerson'", RelativeLayout.class);
        // Plain findViewById rather than the optional helper, because the same view is needed both
        // for the field and, when present, for attaching a click listener.
        view = source.findViewById(R.id.tv_user);
        // When view is null the cast yields null, so a layout without tv_user leaves the field
        // null without an exception.
        target.tv_user = Utils.castView(view, R.id.tv_user, "field 'tv_user'", TextView.class);
        // Guard keeps a missing tv_user from causing a NullPointerException on setOnClickListener
        // and leaves view7f090a4f null, which unbind relies on.
        if (view != null) {
            view7f090a4f = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    // Forwards to the fragment; like OKButtonClick it receives no view argument.
                    target.selectUser();
                }
            });
        }
        // Every remaining view is optional, so layouts that omit some of them still bind, with
        // those fields left null.
        target.tv_username = Utils.findOptionalViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
        // Grid of per-period counters: each of Generated, Assigned, StatusUptd, Won, Lost,
        // Postponed and Cancelled has an MTD, an LMonth and a YTD field, so 7 rows times 3 columns
        // gives the 21 lookups here.
        target.txtMTDGenerated = Utils.findOptionalViewAsType(source, R.id.txtMTDGenerated, "field 'txtMTDGenerated'", CustomTextView.class);
        target.txtLMonthGenerated = Utils.findOptionalViewAsType(source, R.id.txtLMonthGenerated, "field 'txtLMonthGenerated'", CustomTextView.class);
        target.txtYTDGenerated = Utils.findOptionalViewAsType(source, R.id.txtYTDGenerated, "field 'txtYTDGenerated'", CustomTextView.class);
        target.txtMTDAssigned = Utils.findOptionalViewAsType(source, R.id.txtMTDAssigned, "field 'txtMTDAssigned'", CustomTextView.class);
        target.txtLMonthAssigned = Utils.findOptionalViewAsType(source, R.id.txtLMonthAssigned, "field 'txtLMonthAssigned'", CustomTextView.class);
        target.txtYTDAssigned = Utils.findOptionalViewAsType(source, R.id.txtYTDAssigned, "field 'txtYTDAssigned'", CustomTextView.class);
        target.txtMTDStatusUptd = Utils.findOptionalViewAsType(source, R.id.txtMTDStatusUptd, "field 'txtMTDStatusUptd'", CustomTextView.class);
        target.txtLMonthStatusUptd = Utils.findOptionalViewAsType(source, R.id.txtLMonthStatusUptd, "field 'txtLMonthStatusUptd'", CustomTextView.class);
        target.txtYTDStatusUptd = Utils.findOptionalViewAsType(source, R.id.txtYTDStatusUptd, "field 'txtYTDStatusUptd'", CustomTextView.class);
        target.txtMTDWon = Utils.findOptionalViewAsType(source, R.id.txtMTDWon, "field 'txtMTDWon'", CustomTextView.class);
        target.txtLMonthWon = Utils.findOptionalViewAsType(source, R.id.txtLMonthWon, "field 'txtLMonthWon'", CustomTextView.class);
        target.txtYTDWon = Utils.findOptionalViewAsType(source, R.id.txtYTDWon, "field 'txtYTDWon'", CustomTextView.class);
        target.txtMTDLost = Utils.findOptionalViewAsType(source, R.id.txtMTDLost, "field 'txtMTDLost'", CustomTextView.class);
        target.txtLMonthLost = Utils.findOptionalViewAsType(source, R.id.txtLMonthLost, "field 'txtLMonthLost'", CustomTextView.class);
        target.txtYTDLost = Utils.findOptionalViewAsType(source, R.id.txtYTDLost, "field 'txtYTDLost'", CustomTextView.class);
        target.txtMTDPostponed = Utils.findOptionalViewAsType(source, R.id.txtMTDPostponed, "field 'txtMTDPostponed'", CustomTextView.class);
        target.txtLMonthPostponed = Utils.findOptionalViewAsType(source, R.id.txtLMonthPostponed, "field 'txtLMonthPostponed'", CustomTextView.class);
        target.txtYTDPostponed = Utils.findOptionalViewAsType(source, R.id.txtYTDPostponed, "field 'txtYTDPostponed'", CustomTextView.class);
        target.txtMTDCancelled = Utils.findOptionalViewAsType(source, R.id.txtMTDCancelled, "field 'txtMTDCancelled'", CustomTextView.class);
        target.txtLMonthCancelled = Utils.findOptionalViewAsType(source, R.id.txtLMonthCancelled, "field 'txtLMonthCancelled'", CustomTextView.class);
        target.txtYTDCancelled = Utils.findOptionalViewAsType(source, R.id.txtYTDCancelled, "field 'txtYTDCancelled'", CustomTextView.class);
        // From here the fields come in Count and Amount pairs bound side by side; adding a row
        // means adding both lookups here and both clears in unbind.
        target.txtTotalCount = Utils.findOptionalViewAsType(source, R.id.txtTotalCount, "field 'txtTotalCount'", CustomTextView.class);
        target.txtTotalAmount = Utils.findOptionalViewAsType(source, R.id.txtTotalAmount, "field 'txtTotalAmount'", CustomTextView.class);
        target.txtLtPreviousMonthCount = Utils.findOptionalViewAsType(source, R.id.txtLtPreviousMonthCount, "field 'txtLtPreviousMonthCount'", CustomTextView.class);
        target.txtLtPreviousMonthAmount = Utils.findOptionalViewAsType(source, R.id.txtLtPreviousMonthAmount, "field 'txtLtPreviousMonthAmount'", CustomTextView.class);
        target.txtPreviousMonthCount = Utils.findOptionalViewAsType(source, R.id.txtPreviousMonthCount, "field 'txtPreviousMonthCount'", CustomTextView.class);
        target.txtPreviousMonthAmount = Utils.findOptionalViewAsType(source, R.id.txtPreviousMonthAmount, "field 'txtPreviousMonthAmount'", CustomTextView.class);
        target.txtNextMonthCount = Utils.findOptionalViewAsType(source, R.id.txtNextMonthCount, "field 'txtNextMonthCount'", CustomTextView.class);
        target.txtNextMonthAmount = Utils.findOptionalViewAsType(source, R.id.txtNextMonthAmount, "field 'txtNextMonthAmount'", CustomTextView.class);
        target.txtThisMonthCount = Utils.findOptionalViewAsType(source, R.id.txtThisMonthCount, "field 'txtThisMonthCount'", CustomTextView.class);
        target.txtThisMonthAmount = Utils.findOptionalViewAsType(source, R.id.txtThisMonthAmount, "field 'txtThisMonthAmount'", CustomTextView.class);
        target.txtGtNextMonthCount = Utils.findOptionalViewAsType(source, R.id.txtGtNextMonthCount, "field 'txtGtNextMonthCount'", CustomTextView.class);
        target.txtGtNextMonthAmount = Utils.findOptionalViewAsType(source, R.id.txtGtNextMonthAmount, "field 'txtGtNextMonthAmount'", CustomTextView.class);
        target.txtLessThan20Count = Utils.findOptionalViewAsType(source, R.id.txtLessThan20Count, "field 'txtLessThan20Count'", CustomTextView.class);
        target.txtLessThan20Amount = Utils.findOptionalViewAsType(source, R.id.txtLessThan20Amount, "field 'txtLessThan20Amount'", CustomTextView.class);
        target.txt21To40Count = Utils.findOptionalViewAsType(source, R.id.txt21To40Count, "field 'txt21To40Count'", CustomTextView.class);
        target.txt21To40Amount = Utils.findOptionalViewAsType(source, R.id.txt21To40Amount, "field 'txt21To40Amount'", CustomTextView.class);
        target.txt41To60Count = Utils.findOptionalViewAsType(source, R.id.txt41To60Count, "field 'txt41To60Count'", CustomTextView.class);
        target.txt41To60Amount = Utils.findOptionalViewAsType(source, R.id.txt41To60Amount, "field 'txt41To60Amount'", CustomTextView.class);
        target.txt61To80Count = Utils.findOptionalViewAsType(source, R.id.txt61To80Count, "field 'txt61To80Count'", CustomTextView.class);
        target.txt61To80Amount = Utils.findOptionalViewAsType(source, R.id.txt61To80Amount, "field 'txt61To80Amount'", CustomTextView.class);
        target.txt81To100Count = Utils.findOptionalViewAsType(source, R.id.txt81To100Count, "field 'txt81To100Count'", CustomTextView.class);
        target.txt81To100Amount = Utils.findOptionalViewAsType(source, R.id.txt81To100Amount, "field 'txt81To100Amount'", CustomTextView.class);
        // The Hot, Warm and Cold pairs are matched by the separate container layouts llHotLead,
        // llWarmLead and llColdLead bound a few lines below.
        target.txtHotLeadCount = Utils.findOptionalViewAsType(source, R.id.txtHotLeadCount, "field 'txtHotLeadCount'", CustomTextView.class);
        target.txtHotLeadAmount = Utils.findOptionalViewAsType(source, R.id.txtHotLeadAmount, "field 'txtHotLeadAmount'", CustomTextView.class);
        target.txtWarmLeadCount = Utils.findOptionalViewAsType(source, R.id.txtWarmLeadCount, "field 'txtWarmLeadCount'", CustomTextView.class);
        target.txtWarmLeadAmount = Utils.findOptionalViewAsType(source, R.id.txtWarmLeadAmount, "field 'txtWarmLeadAmount'", CustomTextView.class);
        target.txtColdLeadCount = Utils.findOptionalViewAsType(source, R.id.txtColdLeadCount, "field 'txtColdLeadCount'", CustomTextView.class);
        target.txtColdLeadAmount = Utils.findOptionalViewAsType(source, R.id.txtColdLeadAmount, "field 'txtColdLeadAmount'", CustomTextView.class);
        target.llHotLead = Utils.findOptionalViewAsType(source, R.id.llHotLead, "field 'llHotLead'", LinearLayout.class);
        target.llWarmLead = Utils.findOptionalViewAsType(source, R.id.llWarmLead, "field 'llWarmLead'", LinearLayout.class);
        target.llColdLead = Utils.findOptionalViewAsType(source, R.id.llColdLead, "field 'llColdLead'", LinearLayout.class);
        // llProductCategory and llLeadSource are bound as containers only; no child views inside
        // them are looked up here.
        target.llProductCategory = Utils.findOptionalViewAsType(source, R.id.llProductCategory, "field 'llProductCategory'", LinearLayout.class);
        target.llLeadSource = Utils.findOptionalViewAsType(source, R.id.llLeadSource, "field 'llLeadSource'", LinearLayout.class);
        target.txtNoneCount = Utils.findOptionalViewAsType(source, R.id.txtNoneCount, "field 'txtNoneCount'", CustomTextView.class);
        target.txtNoneAmount = Utils.findOptionalViewAsType(source, R.id.txtNoneAmount, "field 'txtNoneAmount'", CustomTextView.class);
        // Each stage from here binds a Text label alongside its Count and Amount; the trial
        // stage's label is txtTrialText while its numbers use TrialOrDemo, so the three names in
        // that group do not share one prefix.
        target.txtQualifiedText = Utils.findOptionalViewAsType(source, R.id.txtQualifiedText, "field 'txtQualifiedText'", CustomTextView.class);
        target.txtQualifiedCount = Utils.findOptionalViewAsType(source, R.id.txtQualifiedCount, "field 'txtQualifiedCount'", CustomTextView.class);
        target.txtQualifiedAmount = Utils.findOptionalViewAsType(source, R.id.txtQualifiedAmount, "field 'txtQualifiedAmount'", CustomTextView.class);
        target.txtTrialText = Utils.findOptionalViewAsType(source, R.id.txtTrialText, "field 'txtTrialText'", CustomTextView.class);
        target.txtTrialOrDemoCount = Utils.findOptionalViewAsType(source, R.id.txtTrialOrDemoCount, "field 'txtTrialOrDemoCount'", CustomTextView.class);
        target.txtTrialOrDemoAmount = Utils.findOptionalViewAsType(source, R.id.txtTrialOrDemoAmount, "field 'txtTrialOrDemoAmount'", CustomTextView.class);
        target.txtNegotiationText = Utils.findOptionalViewAsType(source, R.id.txtNegotiationText, "field 'txtNegotiationText'", CustomTextView.class);
        target.txtNegotiationCount = Utils.findOptionalViewAsType(source, R.id.txtNegotiationCount, "field 'txtNegotiationCount'", CustomTextView.class);
        target.txtNegotiationAmount = Utils.findOptionalViewAsType(source, R.id.txtNegotiationAmount, "field 'txtNegotiationAmount'", CustomTextView.class);
        target.txtStage5Text = Utils.findOptionalViewAsType(source, R.id.txtStage5Text, "field 'txtStage5Text'", CustomTextView.class);
        target.txtStage5Count = Utils.findOptionalViewAsType(source, R.id.txtStage5Count, "field 'txtStage5Count'", CustomTextView.class);
        target.txtStage5Amount = Utils.findOptionalViewAsType(source, R.id.txtStage5Amount, "field 'txtStage5Amount'", CustomTextView.class);
        target.txtStage6Text = Utils.findOptionalViewAsType(source, R.id.txtStage6Text, "field 'txtStage6Text'", CustomTextView.class);
        target.txtStage6Count = Utils.findOptionalViewAsType(source, R.id.txtStage6Count, "field 'txtStage6Count'", CustomTextView.class);
        target.txtStage6Amount = Utils.findOptionalViewAsType(source, R.id.txtStage6Amount, "field 'txtStage6Amount'", CustomTextView.class);
    }

    /**
     * Releases every view reference and listener set up by the constructor; the owner must call it
     * once when the fragment's views are torn down.
     */
    @Override
    public void unbind() {
        // Copied to a local so the fields can still be cleared through it after this.target is
        // nulled below.
        LeadSummaryFragment target = this.target;
        // A second call finds target already null and throws, so callers must unbind exactly once
        // per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that, from here on, this binding no longer references the
        // fragment.
        this.target = null;

        // Each field set in the constructor is nulled, including ones that were never found, so
        // the fragment holds no views after unbind; any field added to the constructor needs a
        // matching line here.
        target.btnOk = null;
        target.llSummary = null;
        target.radioSelf = null;
        target.radioTeam = null;
        target.rgSelfOrTeam = null;
        target.rlSalesPerson = null;
        target.tv_user = null;
        target.tv_username = null;
        target.txtMTDGenerated = null;
        target.txtLMonthGenerated = null;
        target.txtYTDGenerated = null;
        target.txtMTDAssigned = null;
        target.txtLMonthAssigned = null;
        target.txtYTDAssigned = null;
        target.txtMTDStatusUptd = null;
        target.txtLMonthStatusUptd = null;
        target.txtYTDStatusUptd = null;
        target.txtMTDWon = null;
        target.txtLMonthWon = null;
        target.txtYTDWon = null;
        target.txtMTDLost = null;
        target.txtLMonthLost = null;
        target.txtYTDLost = null;
        target.txtMTDPostponed = null;
        target.txtLMonthPostponed = null;
        target.txtYTDPostponed = null;
        target.txtMTDCancelled = null;
        target.txtLMonthCancelled = null;
        target.txtYTDCancelled = null;
        target.txtTotalCount = null;
        target.txtTotalAmount = null;
        target.txtLtPreviousMonthCount = null;
        target.txtLtPreviousMonthAmount = null;
        target.txtPreviousMonthCount = null;
        target.txtPreviousMonthAmount = null;
        target.txtNextMonthCount = null;
        target.txtNextMonthAmount = null;
        target.txtThisMonthCount = null;
        target.txtThisMonthAmount = null;
        target.txtGtNextMonthCount = null;
        target.txtGtNextMonthAmount = null;
        target.txtLessThan20Count = null;
        target.txtLessThan20Amount = null;
        target.txt21To40Count = null;
        target.txt21To40Amount = null;
        target.txt41To60Count = null;
        target.txt41To60Amount = null;
        target.txt61To80Count = null;
        target.txt61To80Amount = null;
        target.txt81To100Count = null;
        target.txt81To100Amount = null;
        target.txtHotLeadCount = null;
        target.txtHotLeadAmount = null;
        target.txtWarmLeadCount = null;
        target.txtWarmLeadAmount = null;
        target.txtColdLeadCount = null;
        target.txtColdLeadAmount = null;
        target.llHotLead = null;
        target.llWarmLead = null;
        target.llColdLead = null;
        target.llProductCategory = null;
        target.llLeadSource = null;
        target.txtNoneCount = null;
        target.txtNoneAmount = null;
        target.txtQualifiedText = null;
        target.txtQualifiedCount = null;
        target.txtQualifiedAmount = null;
        target.txtTrialText = null;
        target.txtTrialOrDemoCount = null;
        target.txtTrialOrDemoAmount = null;
        target.txtNegotiationText = null;
        target.txtNegotiationCount = null;
        target.txtNegotiationAmount = null;
        target.txtStage5Text = null;
        target.txtStage5Count = null;
        target.txtStage5Amount = null;
        target.txtStage6Text = null;
        target.txtStage6Count = null;
        target.txtStage6Amount = null;

        // No null check: the constructor throws when btnOk is missing, so any binding that reaches
        // this point has a non-null view7f0900df.
        view7f0900df.setOnClickListener(null);
        view7f0900df = null;
        // tv_user is optional, so its listener is removed only when the constructor actually
        // attached one.
        if (view7f090a4f != null) {
            view7f090a4f.setOnClickListener(null);
            view7f090a4f = null;
        }
    }
}
