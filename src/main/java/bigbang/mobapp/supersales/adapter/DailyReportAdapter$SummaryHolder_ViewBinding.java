/*
 * Wires the view fields of a DailyReportAdapter.SummaryHolder to the views inside a given item
 * view, and later releases them. The constructor looks up each id under source with ButterKnife's
 * Utils.findRequiredViewAsType, casts the result to LinearLayout or CustomTextView, and stores it
 * straight into the holder's field. The lookups cover attendance, beat, visit, order, category and
 * lead rows, most of them split into today, yesterday, month-to-date and last-month columns.
 * unbind reverses this by setting the same fields to null, and the stored target reference lets it
 * reject a second call.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.LinearLayout;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * As a ButterKnife Unbinder, the object must be kept after construction so that unbind can be
 * called on it; constructing it is what performs the binding.
 */
public class DailyReportAdapter$SummaryHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are written. It is set in the constructor and cleared to null by
   * unbind, so a null value marks bindings that have already been released.
   */
  private DailyReportAdapter.SummaryHolder target;

  /**
   * All binding happens here, and source must be the inflated item view that contains every listed
   * id. Each lookup throws an IllegalStateException if its id is absent or the view is not of the
   * requested class, and the quoted field string names the field in the message. Lookups run top
   * to bottom, so a failure part way through leaves earlier holder fields assigned and later ones
   * untouched.
   */
  public DailyReportAdapter$SummaryHolder_ViewBinding(DailyReportAdapter.SummaryHolder target,
      View source) {
    // Kept so that unbind can reach the same holder; nothing else in this class reads it.
    this.target = target;

    // Each R.id here must exist in the layout, and each target field must exist on the holder with
    // a type that accepts the requested class. Otherwise the line will not compile or the lookup
    // will throw. The attendance block starts with the llAttendance container, followed by in and
    // out text views for today and yesterday.
    target.llAttendance = Utils.findRequiredViewAsType(source, R.id.llAttendance, "field 'llAttendance'", LinearLayout.class);
    target.txtAttTodayIn = Utils.findRequiredViewAsType(source, R.id.txtAttTodayIn, "field 'txtAttTodayIn'", CustomTextView.class);
    target.txtAttTodayOut = Utils.findRequiredViewAsType(source, R.id.txtAttTodayOut, "field 'txtAttTodayOut'", CustomTextView.class);
    target.txtAttyesterdayIn = Utils.findRequiredViewAsType(source, R.id.txtAttyesterdayIn, "field 'txtAttyesterdayIn'", CustomTextView.class);
    target.txtAttyesterdayOut = Utils.findRequiredViewAsType(source, R.id.txtAttyesterdayOut, "field 'txtAttyesterdayOut'", CustomTextView.class);
    // Month-to-date and last-month attendance use two text views per period: days present and
    // hours worked.
    target.txtMtdDaysPresent = Utils.findRequiredViewAsType(source, R.id.txtMtdDaysPresent, "field 'txtMtdDaysPresent'", CustomTextView.class);
    target.txtMtdHoursWorked = Utils.findRequiredViewAsType(source, R.id.txtMtdHoursWorked, "field 'txtMtdHoursWorked'", CustomTextView.class);
    target.txtLastMonthDaysPresent = Utils.findRequiredViewAsType(source, R.id.txtLastMonthDaysPresent, "field 'txtLastMonthDaysPresent'", CustomTextView.class);
    target.txtLastMonthHoursWorked = Utils.findRequiredViewAsType(source, R.id.txtLastMonthHoursWorked, "field 'txtLastMonthHoursWorked'", CustomTextView.class);
    // Beat labels exist only for today and yesterday, unlike the four-period rows around them.
    target.txtTodayBeat = Utils.findRequiredViewAsType(source, R.id.txtTodayBeat, "field 'txtTodayBeat'", CustomTextView.class);
    target.txtYesterdayBeat = Utils.findRequiredViewAsType(source, R.id.txtYesterdayBeat, "field 'txtYesterdayBeat'", CustomTextView.class);
    // Visit rows bind four text views per period in the fixed order Done, Missed, Updated,
    // Productive. The order repeats for today, yesterday, month-to-date, a month-to-date unique
    // set and last month, 20 lookups in all.
    target.txtVisitTodayDone = Utils.findRequiredViewAsType(source, R.id.txtVisitTodayDone, "field 'txtVisitTodayDone'", CustomTextView.class);
    target.txtVisitTodayMissed = Utils.findRequiredViewAsType(source, R.id.txtVisitTodayMissed, "field 'txtVisitTodayMissed'", CustomTextView.class);
    target.txtVisitTodayUpdated = Utils.findRequiredViewAsType(source, R.id.txtVisitTodayUpdated, "field 'txtVisitTodayUpdated'", CustomTextView.class);
    target.txtVisitTodayProductive = Utils.findRequiredViewAsType(source, R.id.txtVisitTodayProductive, "field 'txtVisitTodayProductive'", CustomTextView.class);
    target.txtVisitYesterdayDone = Utils.findRequiredViewAsType(source, R.id.txtVisitYesterdayDone, "field 'txtVisitYesterdayDone'", CustomTextView.class);
    target.txtVisitYesterdayMissed = Utils.findRequiredViewAsType(source, R.id.txtVisitYesterdayMissed, "field 'txtVisitYesterdayMissed'", CustomTextView.class);
    target.txtVisitYesterdayUpdated = Utils.findRequiredViewAsType(source, R.id.txtVisitYesterdayUpdated, "field 'txtVisitYesterdayUpdated'", CustomTextView.class);
    target.txtVisitYesterdayProductive = Utils.findRequiredViewAsType(source, R.id.txtVisitYesterdayProductive, "field 'txtVisitYesterdayProductive'", CustomTextView.class);
    target.txtVisitMtdDone = Utils.findRequiredViewAsType(source, R.id.txtVisitMtdDone, "field 'txtVisitMtdDone'", CustomTextView.class);
    target.txtVisitMtdMissed = Utils.findRequiredViewAsType(source, R.id.txtVisitMtdMissed, "field 'txtVisitMtdMissed'", CustomTextView.class);
    target.txtVisitMtdUpdated = Utils.findRequiredViewAsType(source, R.id.txtVisitMtdUpdated, "field 'txtVisitMtdUpdated'", CustomTextView.class);
    target.txtVisitMtdProductive = Utils.findRequiredViewAsType(source, R.id.txtVisitMtdProductive, "field 'txtVisitMtdProductive'", CustomTextView.class);
    // The unique set reuses the same four suffixes as the plain month-to-date row; the two differ
    // only by the Unique infix in their ids and fields.
    target.txtVisitMtdUniqueDone = Utils.findRequiredViewAsType(source, R.id.txtVisitMtdUniqueDone, "field 'txtVisitMtdUniqueDone'", CustomTextView.class);
    target.txtVisitMtdUniqueMissed = Utils.findRequiredViewAsType(source, R.id.txtVisitMtdUniqueMissed, "field 'txtVisitMtdUniqueMissed'", CustomTextView.class);
    target.txtVisitMtdUniqueUpdated = Utils.findRequiredViewAsType(source, R.id.txtVisitMtdUniqueUpdated, "field 'txtVisitMtdUniqueUpdated'", CustomTextView.class);
    target.txtVisitMtdUniqueProductive = Utils.findRequiredViewAsType(source, R.id.txtVisitMtdUniqueProductive, "field 'txtVisitMtdUniqueProductive'", CustomTextView.class);
    target.txtVisitLastMonthDone = Utils.findRequiredViewAsType(source, R.id.txtVisitLastMonthDone, "field 'txtVisitLastMonthDone'", CustomTextView.class);
    target.txtVisitLastMonthMissed = Utils.findRequiredViewAsType(source, R.id.txtVisitLastMonthMissed, "field 'txtVisitLastMonthMissed'", CustomTextView.class);
    target.txtVisitLastMonthUpdated = Utils.findRequiredViewAsType(source, R.id.txtVisitLastMonthUpdated, "field 'txtVisitLastMonthUpdated'", CustomTextView.class);
    target.txtVisitLastMonthProductive = Utils.findRequiredViewAsType(source, R.id.txtVisitLastMonthProductive, "field 'txtVisitLastMonthProductive'", CustomTextView.class);
    // Order rows bind Count, Value and UniqueRetailers for each of today, yesterday, month-to-date
    // and last month, 12 lookups in all.
    target.txtOrderTodayCount = Utils.findRequiredViewAsType(source, R.id.txtOrderTodayCount, "field 'txtOrderTodayCount'", CustomTextView.class);
    target.txtOrderTodayValue = Utils.findRequiredViewAsType(source, R.id.txtOrderTodayValue, "field 'txtOrderTodayValue'", CustomTextView.class);
    target.txtOrderTodayUniqueRetailers = Utils.findRequiredViewAsType(source, R.id.txtOrderTodayUniqueRetailers, "field 'txtOrderTodayUniqueRetailers'", CustomTextView.class);
    target.txtOrderYesterdayCount = Utils.findRequiredViewAsType(source, R.id.txtOrderYesterdayCount, "field 'txtOrderYesterdayCount'", CustomTextView.class);
    target.txtOrderYesterdayValue = Utils.findRequiredViewAsType(source, R.id.txtOrderYesterdayValue, "field 'txtOrderYesterdayValue'", CustomTextView.class);
    target.txtOrderYesterdayUniqueRetailers = Utils.findRequiredViewAsType(source, R.id.txtOrderYesterdayUniqueRetailers, "field 'txtOrderYesterdayUniqueRetailers'", CustomTextView.class);
    target.txtOrderMtdCount = Utils.findRequiredViewAsType(source, R.id.txtOrderMtdCount, "field 'txtOrderMtdCount'", CustomTextView.class);
    target.txtOrderMtdValue = Utils.findRequiredViewAsType(source, R.id.txtOrderMtdValue, "field 'txtOrderMtdValue'", CustomTextView.class);
    target.txtOrderMtdUniqueRetailers = Utils.findRequiredViewAsType(source, R.id.txtOrderMtdUniqueRetailers, "field 'txtOrderMtdUniqueRetailers'", CustomTextView.class);
    target.txtOrderLastMonthCount = Utils.findRequiredViewAsType(source, R.id.txtOrderLastMonthCount, "field 'txtOrderLastMonthCount'", CustomTextView.class);
    target.txtOrderLastMonthValue = Utils.findRequiredViewAsType(source, R.id.txtOrderLastMonthValue, "field 'txtOrderLastMonthValue'", CustomTextView.class);
    target.txtOrderLastMonthUniqueRetailers = Utils.findRequiredViewAsType(source, R.id.txtOrderLastMonthUniqueRetailers, "field 'txtOrderLastMonthUniqueRetailers'", CustomTextView.class);
    // llCategory is the only LinearLayout besides llAttendance; every other field bound here is a
    // CustomTextView.
    target.llCategory = Utils.findRequiredViewAsType(source, R.id.llCategory, "field 'llCategory'", LinearLayout.class);
    // Lead rows bind Generated, Assigned, Updated, Won and Lost for today, yesterday,
    // month-to-date and last month. These 20 lookups end the constructor, for 64 bound fields in
    // total.
    target.txtLeadTodayGenerated = Utils.findRequiredViewAsType(source, R.id.txtLeadTodayGenerated, "field 'txtLeadTodayGenerated'", CustomTextView.class);
    target.txtLeadTodayAssigned = Utils.findRequiredViewAsType(source, R.id.txtLeadTodayAssigned, "field 'txtLeadTodayAssigned'", CustomTextView.class);
    target.txtLeadTodayUpdated = Utils.findRequiredViewAsType(source, R.id.txtLeadTodayUpdated, "field 'txtLeadTodayUpdated'", CustomTextView.class);
    target.txtLeadTodayWon = Utils.findRequiredViewAsType(source, R.id.txtLeadTodayWon, "field 'txtLeadTodayWon'", CustomTextView.class);
    target.txtLeadTodayLost = Utils.findRequiredViewAsType(source, R.id.txtLeadTodayLost, "field 'txtLeadTodayLost'", CustomTextView.class);
    target.txtLeadYesterdayGenerated = Utils.findRequiredViewAsType(source, R.id.txtLeadYesterdayGenerated, "field 'txtLeadYesterdayGenerated'", CustomTextView.class);
    target.txtLeadYesterdayAssigned = Utils.findRequiredViewAsType(source, R.id.txtLeadYesterdayAssigned, "field 'txtLeadYesterdayAssigned'", CustomTextView.class);
    target.txtLeadYesterdayUpdated = Utils.findRequiredViewAsType(source, R.id.txtLeadYesterdayUpdated, "field 'txtLeadYesterdayUpdated'", CustomTextView.class);
    target.txtLeadYesterdayWon = Utils.findRequiredViewAsType(source, R.id.txtLeadYesterdayWon, "field 'txtLeadYesterdayWon'", CustomTextView.class);
    target.txtLeadYesterdayLost = Utils.findRequiredViewAsType(source, R.id.txtLeadYesterdayLost, "field 'txtLeadYesterdayLost'", CustomTextView.class);
    target.txtLeadMtdGenerated = Utils.findRequiredViewAsType(source, R.id.txtLeadMtdGenerated, "field 'txtLeadMtdGenerated'", CustomTextView.class);
    target.txtLeadMtdAssigned = Utils.findRequiredViewAsType(source, R.id.txtLeadMtdAssigned, "field 'txtLeadMtdAssigned'", CustomTextView.class);
    target.txtLeadMtdUpdated = Utils.findRequiredViewAsType(source, R.id.txtLeadMtdUpdated, "field 'txtLeadMtdUpdated'", CustomTextView.class);
    target.txtLeadMtdWon = Utils.findRequiredViewAsType(source, R.id.txtLeadMtdWon, "field 'txtLeadMtdWon'", CustomTextView.class);
    target.txtLeadMtdLost = Utils.findRequiredViewAsType(source, R.id.txtLeadMtdLost, "field 'txtLeadMtdLost'", CustomTextView.class);
    target.txtLeadLastMonthGenerated = Utils.findRequiredViewAsType(source, R.id.txtLeadLastMonthGenerated, "field 'txtLeadLastMonthGenerated'", CustomTextView.class);
    target.txtLeadLastMonthAssigned = Utils.findRequiredViewAsType(source, R.id.txtLeadLastMonthAssigned, "field 'txtLeadLastMonthAssigned'", CustomTextView.class);
    target.txtLeadLastMonthUpdated = Utils.findRequiredViewAsType(source, R.id.txtLeadLastMonthUpdated, "field 'txtLeadLastMonthUpdated'", CustomTextView.class);
    target.txtLeadLastMonthWon = Utils.findRequiredViewAsType(source, R.id.txtLeadLastMonthWon, "field 'txtLeadLastMonthWon'", CustomTextView.class);
    target.txtLeadLastMonthLost = Utils.findRequiredViewAsType(source, R.id.txtLeadLastMonthLost, "field 'txtLeadLastMonthLost'", CustomTextView.class);
  }

  /**
   * Releases the holder's view references. It may run only once per binding, and a second call
   * throws.
   */
  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared first while the holder stays reachable for the
    // resets below.
    DailyReportAdapter.SummaryHolder target = this.target;
    // A null target means unbind already ran, so a repeat call fails at once instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so any later call hits the check above.
    this.target = null;

    // The 64 fields bound in the constructor are set back to null in the same order, so the holder
    // no longer references the views. Any field added to the constructor needs a matching line
    // here.
    target.llAttendance = null;
    target.txtAttTodayIn = null;
    target.txtAttTodayOut = null;
    target.txtAttyesterdayIn = null;
    target.txtAttyesterdayOut = null;
    target.txtMtdDaysPresent = null;
    target.txtMtdHoursWorked = null;
    target.txtLastMonthDaysPresent = null;
    target.txtLastMonthHoursWorked = null;
    target.txtTodayBeat = null;
    target.txtYesterdayBeat = null;
    target.txtVisitTodayDone = null;
    target.txtVisitTodayMissed = null;
    target.txtVisitTodayUpdated = null;
    target.txtVisitTodayProductive = null;
    target.txtVisitYesterdayDone = null;
    target.txtVisitYesterdayMissed = null;
    target.txtVisitYesterdayUpdated = null;
    target.txtVisitYesterdayProductive = null;
    target.txtVisitMtdDone = null;
    target.txtVisitMtdMissed = null;
    target.txtVisitMtdUpdated = null;
    target.txtVisitMtdProductive = null;
    target.txtVisitMtdUniqueDone = null;
    target.txtVisitMtdUniqueMissed = null;
    target.txtVisitMtdUniqueUpdated = null;
    target.txtVisitMtdUniqueProductive = null;
    target.txtVisitLastMonthDone = null;
    target.txtVisitLastMonthMissed = null;
    target.txtVisitLastMonthUpdated = null;
    target.txtVisitLastMonthProductive = null;
    target.txtOrderTodayCount = null;
    target.txtOrderTodayValue = null;
    target.txtOrderTodayUniqueRetailers = null;
    target.txtOrderYesterdayCount = null;
    target.txtOrderYesterdayValue = null;
    target.txtOrderYesterdayUniqueRetailers = null;
    target.txtOrderMtdCount = null;
    target.txtOrderMtdValue = null;
    target.txtOrderMtdUniqueRetailers = null;
    target.txtOrderLastMonthCount = null;
    target.txtOrderLastMonthValue = null;
    target.txtOrderLastMonthUniqueRetailers = null;
    // llCategory is cleared in its constructor position, between the order rows and the lead rows.
    target.llCategory = null;
    target.txtLeadTodayGenerated = null;
    target.txtLeadTodayAssigned = null;
    target.txtLeadTodayUpdated = null;
    target.txtLeadTodayWon = null;
    target.txtLeadTodayLost = null;
    target.txtLeadYesterdayGenerated = null;
    target.txtLeadYesterdayAssigned = null;
    target.txtLeadYesterdayUpdated = null;
    target.txtLeadYesterdayWon = null;
    target.txtLeadYesterdayLost = null;
    target.txtLeadMtdGenerated = null;
    target.txtLeadMtdAssigned = null;
    target.txtLeadMtdUpdated = null;
    target.txtLeadMtdWon = null;
    target.txtLeadMtdLost = null;
    target.txtLeadLastMonthGenerated = null;
    target.txtLeadLastMonthAssigned = null;
    target.txtLeadLastMonthUpdated = null;
    target.txtLeadLastMonthWon = null;
    target.txtLeadLastMonthLost = null;
  }
}
