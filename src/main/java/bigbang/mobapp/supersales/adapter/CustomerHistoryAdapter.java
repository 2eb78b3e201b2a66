/*
 * Fills a list with one kind of customer history row, chosen once by the viewType given to the
 * constructor: a summary table, visits, sales orders, leads, proposals or invoices. getView first
 * inflates a layout, or reuses a recycled row whose holder is kept in the view tag. It then casts
 * the item at the position to the matching data class and writes its fields into the holder's
 * views. Visit, order, lead and summary rows also build nested child rows at bind time, using the
 * local database for names and outcomes and the session's advanced settings to decide which
 * amounts appear.
 */
package bigbang.mobapp.supersales.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import bigbang.mobapp.supersales.AddEditSalesOrderActivity;
import bigbang.mobapp.supersales.LeadThreadActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.VisitThreadActivity;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.CheckInData;
import bigbang.mobapp.supersales.results.CheckInLeadData;
import bigbang.mobapp.supersales.results.CustomerSummaryCategoryData;
import bigbang.mobapp.supersales.results.CustomerSummaryData;
import bigbang.mobapp.supersales.results.CustomerSummaryResultData;
import bigbang.mobapp.supersales.results.HotLeadList;
import bigbang.mobapp.supersales.results.Invoice;
import bigbang.mobapp.supersales.results.LeadOutcomeData;
import bigbang.mobapp.supersales.results.LeadStatus;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.Proposal;
import bigbang.mobapp.supersales.results.ProposalProduct;
import bigbang.mobapp.supersales.results.SalesOrder;
import bigbang.mobapp.supersales.results.VisitOutcomeData;
import bigbang.mobapp.supersales.results.VisitStatusList;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

/**
 * The element type T is not checked: every item must be of the class that getView casts to for the
 * adapter's viewType, or binding throws ClassCastException.
 */
public class CustomerHistoryAdapter<T> extends ArrayAdapter<T> {
    private String TAG = getClass().getSimpleName();
    /**
     * Selects both the layout and the data class for every row: 0 summary (CustomerSummaryData), 1
     * visit (PlannedVisitData), 2 sales order (SalesOrder), 3 lead (HotLeadList), 4 proposal
     * (Proposal) and 5 invoice (Invoice). Any other value leaves all holders null and binds
     * nothing.
     */
    private int viewType = 0;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Shared by every bind to look up user names, product names, visit and lead outcomes and
     * influencer flags; each lookup runs synchronously inside getView.
     */
    private DatabaseHandler db;
    private int visitValue = 0;
    /**
     * Read on each sales-order bind for the advanced settings that switch the per-product value
     * column, the totals block and the promotion line on or off.
     */
    private SessionManager session;

    /**
     * Used only in the summary header; string concatenation means a null date shows as the text
     * null.
     */
    private String startDate, endDate;

    public CustomerHistoryAdapter(Context context, int viewType, List<T> objects, int visitValue, String startDate, String endDate) {
        // getView is overridden, so the rows it returns never come from the layout given here;
        // each viewType inflates its own layout below.
        super(context, R.layout.row_customer_history, objects);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.viewType = viewType;
        this.visitValue = visitValue;
        this.db = new DatabaseHandler(context);
        session = new SessionManager(context);
        this.startDate = startDate;
        this.endDate = endDate;
    }

    /**
     * Works in two passes over viewType: the first pass gets a row view and its holder, and the
     * second fills that holder from the item. Reuse works because viewType never changes after
     * construction, so any convertView this adapter handed out earlier carries a tag of the same
     * holder class as the one cast here.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // At most one of these holders is set by the first pass, the one matching viewType, and
        // the second pass reads only that one.
        VisitHolder visitHolder = null;
        SOHolder soHolder = null;
        Holder holder = null;
        SummaryHolder summaryHolder = null;
        LeadHolder leadHolder = null;
        if (viewType == 0) {
            if (convertView == null) {
                // Inflating with a null parent gives a view with no parent, so the holder's
                // getRootView call later resolves to this row view itself.
                convertView = inflater.inflate(R.layout.raw_customer_summary, null);
                summaryHolder = new SummaryHolder(convertView);
                convertView.setTag(summaryHolder);
            } else {
                summaryHolder = (SummaryHolder) convertView.getTag();
            }
        } else if (viewType == 1) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.row_customer_history_visit, null);
                visitHolder = new VisitHolder(convertView);
                convertView.setTag(visitHolder);
            } else {
                visitHolder = (VisitHolder) convertView.getTag();
            }
        } else if (viewType == 2) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.row_customer_history_so, null);
                soHolder = new SOHolder(convertView);
                convertView.setTag(soHolder);
            } else {
                soHolder = (SOHolder) convertView.getTag();
            }
        } else if (viewType == 3) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.row_customer_history_lead, null);
                leadHolder = new LeadHolder(convertView);
                convertView.setTag(leadHolder);
            } else {
                leadHolder = (LeadHolder) convertView.getTag();
            }
        } else if (viewType == 4) {
            // Proposals (4) and invoices (5) share the same layout and Holder class and differ
            // only in the item class read in the second pass.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.row_customer_history, null);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
        } else if (viewType == 5) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.row_customer_history, null);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
        }


        // The summary branch clears its child rows before adding them, so a recycled summary view
        // does not keep its old rows after a rebind.
        if (viewType == 0) {
            // The item carries three lists: the monthly results, the top categories and the top
            // products. Each is checked for null and emptiness separately, so one missing list
            // does not hide the others.
            CustomerSummaryData item = (CustomerSummaryData) getItem(position);

            summaryHolder.txt_period.setText("Period : " + startDate + " to " + endDate);
            summaryHolder.llMonthlyVisitOrder.removeAllViews();
            summaryHolder.llMonthlyLead.removeAllViews();
            summaryHolder.llTopFiveCategory.removeAllViews();
            summaryHolder.llTopTenProduct.removeAllViews();


            // These are running totals across all months. Counts are summed as long and the order
            // value as double, then written into a synthetic totals row after the loop.
            long plannVisitTot = 0, reportVisitTot = 0, orderCountTote = 0, leadGenTot = 0, leadUpdateTot = 0, leadWonTot = 0, leadLossTot = 0;
            double orderValTot = 0;
            CustomerSummaryResultData data;
            // With a null or empty monthly list, neither table gets month rows or a Total row;
            // only the header and any category and product rows that follow are shown.
            if (item.getResultList() != null && item.getResultList().size() > 0) {
                for (int i = 0; i < item.getResultList().size(); i++) {
                    data = item.getResultList().get(i);

                    // Each month feeds both the visit/order table and the lead table. For three
                    // months with 4, 2 and 5 done visits, the loop adds three rows and
                    // plannVisitTot ends at 11, which the Total row shows.
                    plannVisitTot += data.getMonthDoneVisit();
                    reportVisitTot += data.getMonthVisitReport();
                    orderCountTote += data.getMonthOrderCount();
                    orderValTot += data.getMonthOrderValue();
                    // Even indices get style 0 (white) and odd ones style 1 (grey), striping the
                    // rows, so months 0, 1 and 2 come out white, grey, white.
                    if (i % 2 == 0) {
                        addViewForVisitOrder(summaryHolder.llMonthlyVisitOrder, data, 0);
                    } else {
                        addViewForVisitOrder(summaryHolder.llMonthlyVisitOrder, data, 1);
                    }

                    leadGenTot += data.getMontLeadGenerated();
                    leadUpdateTot += data.getMonthLeadUpdated();
                    leadWonTot += data.getMonthLeadWon();
                    leadLossTot += data.getMonthLeadLost();
                    if (i % 2 == 0) {
                        addViewForLead(summaryHolder.llMonthlyLead, data, 0);
                    } else {
                        addViewForLead(summaryHolder.llMonthlyLead, data, 1);
                    }


                }
                // This row exists only to feed the two row builders: month label Total, the summed
                // counts and value, and style 3 so it stands apart from the striped month rows. It
                // is appended after the loop, so it is always the last row of both tables.
                CustomerSummaryResultData summaryResultData = new CustomerSummaryResultData();
                summaryResultData.setMonth_year("Total");
                summaryResultData.setMonthDoneVisit(plannVisitTot);
                summaryResultData.setMonthVisitReport(reportVisitTot);
                summaryResultData.setMonthOrderCount(orderCountTote);
                summaryResultData.setMonthOrderValue(orderValTot);
                summaryResultData.setMontLeadGenerated(leadGenTot);
                summaryResultData.setMonthLeadUpdated(leadUpdateTot);
                summaryResultData.setMonthLeadWon(leadWonTot);
                summaryResultData.setMonthLeadLost(leadLossTot);

                addViewForVisitOrder(summaryHolder.llMonthlyVisitOrder, summaryResultData, 3);
                addViewForLead(summaryHolder.llMonthlyLead, summaryResultData, 3);
            }
            //for 5 category
            if (item.getTopFiveOrderDataByCategoty() != null && item.getTopFiveOrderDataByCategoty().size() > 0) {
                for (int i = 0; i < item.getTopFiveOrderDataByCategoty().size(); i++) {
                    if (i % 2 == 0) {
                        addViewForTopFiveCat(summaryHolder.llTopFiveCategory, item.getTopFiveOrderDataByCategoty().get(i), 0);
                    } else {
                        addViewForTopFiveCat(summaryHolder.llTopFiveCategory, item.getTopFiveOrderDataByCategoty().get(i), 1);
                    }
                }
            }
            //for 10 product
            if (item.getTopTenOrderDataByProduct() != null && item.getTopTenOrderDataByProduct().size() > 0) {
                for (int i = 0; i < item.getTopTenOrderDataByProduct().size(); i++) {
                    if (i % 2 == 0) {
                        addViewForTopTenProd(summaryHolder.llTopTenProduct, item.getTopTenOrderDataByProduct().get(i), 0);
                    } else {
                        addViewForTopTenProd(summaryHolder.llTopTenProduct, item.getTopTenOrderDataByProduct().get(i), 1);
                    }
                }
            }

        }else if (viewType == 1) {
            // Visit rows show an optional description plus two nested lists, status updates and
            // check-ins, each rebuilt from the item on every bind.
            final PlannedVisitData visit = (PlannedVisitData) getItem(position);

            if (visitHolder != null) {

                // A new listener replaces the previous one on each bind, so a recycled row opens
                // the visit now at this position; the item is final so the anonymous class can
                // capture it.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Log.d(TAG, "onClick: " + visit.getID());
                        // The whole PlannedVisitData goes in as the visit_detail extra, which
                        // Intent.putExtra accepts only for Serializable or Parcelable values,
                        // alongside its ID and an Edit flag set to yes.
                        Intent intent = new Intent(context, VisitThreadActivity.class);
                        intent.putExtra("visit_detail", visit);
                        intent.putExtra("ID", visit.getID());
                        intent.putExtra("Edit", "yes");
                        if (visit.getVisitTypeID() == 2 && visit.getVisitStatusID() == 2) {
                            intent.putExtra("History", true);
                        } else if (visit.getVisitTypeID() == 1 && visit.getVisitStatusID() == 2) {
                            intent.putExtra("History", true);
                        } else if (visit.getVisitTypeID() == 2 && visit.getVisitStatusID() == 1) {
                            intent.putExtra("History", false);
                        } else if (visit.getVisitTypeID() == 1 && visit.getVisitStatusID() == 1) {
                            intent.putExtra("History", false);
                        }
                        intent.putExtra("History", true);
                        context.startActivity(intent);
                    }
                });

                // Both branches set visibility, since a recycled row may still show the
                // description of the visit it held before.
                if(visit.getConclusion() != null && visit.getConclusion().length() > 0) {
                    visitHolder.txtDescription.setVisibility(View.VISIBLE);
                    visitHolder.txtDescription.setText("Description: " + visit.getConclusion());
                }else{
                    visitHolder.txtDescription.setVisibility(View.GONE);
                }

                // A null or empty status list hides the container instead of clearing it; its old
                // children stay but are not visible.
                if (visit.getVisitStatusList() != null && visit.getVisitStatusList().size() > 0) {
                    visitHolder.llVisitStatus.setVisibility(View.VISIBLE);
                    if (visitHolder.llVisitStatus.getChildCount() > 0) {
                        visitHolder.llVisitStatus.removeAllViews();
                    }
                    for (int i = 0; i < visit.getVisitStatusList().size(); i++) {
                        // Each status row is built inside its own try. An exception, for example
                        // from unboxing a null outcome ID, prints the stack trace and leaves that
                        // row out, since addView is the last step of the block.
                        try {
                            VisitStatusList data;
                            LayoutInflater LeadStatusInflater;
                            LeadStatusInflater = (LayoutInflater) context
                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            // A fresh row_lead_status view is inflated per entry; the visit list
                            // reuses the lead status layout and fills its date, author, outcome
                            // and description views.
                            View LeadStatusUI = LeadStatusInflater.inflate(
                                    R.layout.row_lead_status, null);

                            TextView txtdate = (TextView) LeadStatusUI
                                    .findViewById(R.id.txt_date);
                            TextView txtOutcome = (TextView) LeadStatusUI
                                    .findViewById(R.id.txt_outcome);
                            TextView txtDesciption = (TextView) LeadStatusUI
                                    .findViewById(R.id.txt_description);

                            TextView txtStatusFrom = (TextView) LeadStatusUI
                                    .findViewById(R.id.txt_statusFrom);


                            //get result at each index of list
                            data = visit.getVisitStatusList().get(i);

                            txtdate.setText(UIUtils.getFormattedDateFromUTC(data.getCreatedTime(), context));


                            // The creator ID is resolved to a name through the local database and
                            // shown in bold.
                            txtStatusFrom.setText(Html.fromHtml("<b>" + db.getUserName(data.getCreatedBy()) + "</b>"));

                            // The outcome choices are loaded for the visit's customer, once per
                            // status row, and matched by index ID against the status row's outcome
                            // ID.
                            ArrayList<VisitOutcomeData> aList = db.getVisitOutcomes(visit.getCustomerID());
                            if (aList != null && aList.size() > 0) {
                                // Option Deactivated is the fallback text and stays only if no
                                // outcome index ID matches. With outcomes indexed 1, 2 and 3, a
                                // status with outcome 2 shows that outcome's value, while outcome
                                // 7 shows the fallback.
                                txtOutcome.setText(Html.fromHtml("Option Deactivated"));
                                for (int k = 0; k < aList.size(); k++) {
                                    if (aList.get(k).getVisitOutcomeIndexID().intValue() == data.getVisitOutcomeID().intValue()) {
                                        txtOutcome.setText(Html.fromHtml("<b>Outcome: </b>" + aList.get(k).getVisitOutcomeValue()));
                                        break;
                                    }
                                }
                            } else {
                                // With no outcome choices at all, the outcome line is hidden
                                // rather than showing the fallback.
                                txtOutcome.setVisibility(View.GONE);
                            }

                            if (data.getConclusion() != null && data.getConclusion().length() > 0) {
                                txtDesciption.setVisibility(View.VISIBLE);
                                txtDesciption.setText(Html.fromHtml("" + data.getConclusion()));
                            } else {
                                txtDesciption.setVisibility(View.GONE);
                            }


                            // Appending keeps the list order, even when an earlier row was
                            // skipped.
                            visitHolder.llVisitStatus.addView(LeadStatusUI);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    visitHolder.llVisitStatus.setVisibility(View.GONE);
                }

                // As with statuses, a missing or empty check-in list hides the container without
                // removing its old rows.
                if (visit.getCheckInList() != null && visit.getCheckInList().size() > 0) {
                    visitHolder.llVisitCheckInOut.setVisibility(View.VISIBLE);
                    if (visitHolder.llVisitCheckInOut.getChildCount() > 0) {
                        visitHolder.llVisitCheckInOut.removeAllViews();
                    }

                    for (int i = 0; i < visit.getCheckInList().size(); i++) {
                        LayoutInflater LeadCheckinoutInflater = (LayoutInflater) context
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View LeadCheckinoutUI = LeadCheckinoutInflater.inflate(
                                R.layout.row_checkins, null);

                        TextView tv_UserName = (TextView) LeadCheckinoutUI
                                .findViewById(R.id.tv_user_name);
                        TextView tv_Date = (TextView) LeadCheckinoutUI
                                .findViewById(R.id.tv_date);
                        TextView tv_CheckInTime = (TextView) LeadCheckinoutUI
                                .findViewById(R.id.tv_check_in_time);

                        // Only the text filling is guarded. If it throws, the error is logged and
                        // the row is still added below, partly filled.
                        try {
                            CheckInData ld = visit.getCheckInList().get(i);
                            tv_UserName.setText(Html.fromHtml("<b>" + db.getUserName(ld.getCreatedBy()) + "<b>"));
                            tv_Date.setText(UIUtils.getFormattedDateFromUTC(ld.getCreatedTime(), context));

                            // A manual check-in (flag 1) shows its time in blue through an HTML
                            // font tag, and any other value shows it plain; check-out below
                            // follows the same rule.
                            if (ld.getVisitManualCheckIn() == 1) {
                                //colour blue the time
                                tv_CheckInTime.setText(Html.fromHtml("<b>IN: </b><font color=\"#45A0CD\">"
                                        + UIUtils.getFormattedTimeFromUTC(ld.getCheckInTime(), context) + "</font>"));
                            } else {
                                tv_CheckInTime.setText(Html.fromHtml("<b>IN: </b>" + UIUtils.getFormattedTimeFromUTC(ld.getCheckInTime(), context)));
                            }
                            //add space between check-in and check-out
                            tv_CheckInTime.append("  ");

                            if (ld.getVisitManualCheckOut() == 1) {
                                //colour blue the time
                                tv_CheckInTime.append(Html.fromHtml("<b>OUT: </b><font color=\"#45A0CD\">"
                                        + UIUtils.getFormattedTimeFromUTC(ld.getCheckOutTime(), context) + "</font>"));
                            } else {
                                tv_CheckInTime.append(Html.fromHtml("<b>OUT: </b>" + UIUtils.getFormattedTimeFromUTC(ld.getCheckOutTime(), context)));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("VisitThread", "lsUpdate" + e);
                        }
                        // Inserting at index i is valid because the container was emptied before
                        // the loop and gains exactly one child per pass, so i always equals its
                        // current child count.
                        visitHolder.llVisitCheckInOut.addView(LeadCheckinoutUI, i);
                    }

                } else {
                    visitHolder.llVisitCheckInOut.setVisibility(View.GONE);
                }
            }
        } else if (viewType == 2) {
            // Sales-order rows show an ID, date and creator, one nested row per product, and
            // optional totals that depend on session settings.
            final SalesOrder salesOrder = (SalesOrder) getItem(position);
            if (soHolder != null) {
                // Tapping the row opens the order editor with the whole SalesOrder as the value
                // extra, plus its customer and visit IDs; the listener is replaced on every bind.
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Log.d(TAG, "onClick: " + salesOrder.getVisitID());
                        Intent intent = new Intent(context, AddEditSalesOrderActivity.class);
                        intent.putExtra("value", salesOrder);
                        intent.putExtra("CustomerID", salesOrder.getCustomerID());
                        intent.putExtra("VisitID", salesOrder.getVisitID());
                        context.startActivity(intent);
                    }
                });
                // The series postfix is the displayed ID. Created time goes through
                // getMonthNDayFromUTC, a different formatter from the full date used in the status
                // and check-in rows.
                soHolder.txtOrderID.setText(Html.fromHtml("<b>ID: </b>" + salesOrder.getSeriesPostfix()));
                soHolder.txtUpdatedTime.setText(UIUtils.getMonthNDayFromUTC(salesOrder.getCreatedTime()));
                soHolder.txtCreatedBy.setText(Html.fromHtml("<b>Created By: </b>" + db.getUserName(salesOrder.getCreatedBy())));


                // Product rows are cleared before rebuilding even when the new order has no
                // products, so a recycled row never shows another order's products.
                List<ProposalProduct> lsTemp = salesOrder.getResult();
                if (soHolder.ll_productMain != null && soHolder.ll_productMain.getChildCount() > 0) {
                    soHolder.ll_productMain.removeAllViews();
                }
                if (lsTemp != null && lsTemp.size() > 0) {
                    for (int i = 0; i < lsTemp.size(); i++) {
                        View productUI = LayoutInflater.from(context).inflate(
                                R.layout.row_sales_order_product, null);


                        final CustomTextView txtProductText = (CustomTextView) productUI
                                .findViewById(R.id.txtProductText);
                        final CustomTextView txtQtyText = (CustomTextView) productUI
                                .findViewById(R.id.txtQtyText);
                        final CustomTextView fOCqtyText = (CustomTextView) productUI
                                .findViewById(R.id.txtFOCqtyText);
                        final CustomTextView txtValueText = (CustomTextView) productUI
                                .findViewById(R.id.txtValueText);
                        final LinearLayout llFOC = (LinearLayout) productUI.findViewById(R.id.ll_FOC);


                        // Product names come from the local database by product ID, and the
                        // quantity is shown as it is.
                        txtProductText.setText("" + db.getProductName(lsTemp.get(i).getProductID()));
                        txtQtyText.setText("" + lsTemp.get(i).getQuantity());

                        // The value column depends on the same setting that controls the totals
                        // block, so per-product values and totals appear together.
                        if (session.getAdvanceSettings() != null
                                && session.getAdvanceSettings().getRequireDiscountAndTaxAmountInSO() == 1) {
                            txtValueText.setVisibility(View.VISIBLE);
                            // The line value is quantity times price, formatted with #0.00;
                            // quantity 3 at price 12.5 passes 37.5 to the formatter.
                            txtValueText.setText("" + UIUtils.customDecimalConverter("#0.00", lsTemp.get(i).getQuantity() * lsTemp.get(i).getPrice()));
                        } else {
                            // INVISIBLE rather than GONE keeps the value column's space, so
                            // product rows stay aligned whether or not the column is shown.
                            txtValueText.setVisibility(View.INVISIBLE);
                        }


                        // The FOC line appears only for a FOC quantity above zero; zero or a
                        // negative quantity hides it.
                        if (lsTemp.get(i).getFOCQuantity() > 0) {
                            llFOC.setVisibility(View.VISIBLE);
                            fOCqtyText.setText("" + lsTemp.get(i).getFOCQuantity());
                        } else {
                            llFOC.setVisibility(View.GONE);
                        }


                        soHolder.ll_productMain.addView(productUI);
                    }
                }
                // Totals show only when advanced settings exist and require discount and tax
                // amounts; a null settings object hides them. Each amount is formatted with #0.00.
                if (session.getAdvanceSettings() != null
                        && session.getAdvanceSettings().getRequireDiscountAndTaxAmountInSO() == 1) {
                    soHolder.llTotal.setVisibility(View.VISIBLE);


                    soHolder.txtProductAmt.setText("" + UIUtils.customDecimalConverter("#0.00", salesOrder.getTotalNetAmount()));
                    soHolder.txtDiscountAmt.setText("" + UIUtils.customDecimalConverter("#0.00", salesOrder.getTotalDiscount()));
                    soHolder.txtGrossAmt.setText("" + UIUtils.customDecimalConverter("#0.00", salesOrder.getTotalGrossAmount()));
                    soHolder.txtTaxAmt.setText("" + UIUtils.customDecimalConverter("#0.00", salesOrder.getTotalTaxAmount()));
                    soHolder.txtNetAmt.setText("" + UIUtils.customDecimalConverter("#0.00", salesOrder.getFinalSalesAmount()));
                    // The promotion line needs that first setting and the promotion setting as
                    // well; otherwise it is hidden while the rest of the totals stay.
                    if (session.getAdvanceSettings() != null
                            && session.getAdvanceSettings().getRequirePromotionInSO() == 1) {
                        soHolder.ll_promotionAmt.setVisibility(View.VISIBLE);
                        soHolder.txtPromotionAmt.setText("" + UIUtils.customDecimalConverter("#0.00", salesOrder.getTotalPromotionAmount()));
                    } else {
                        soHolder.ll_promotionAmt.setVisibility(View.GONE);
                    }
                } else {
                    soHolder.llTotal.setVisibility(View.GONE);
                }
            }
        } else if (viewType == 3) {
            // Lead rows mirror visit rows: a header, nested status updates and nested check-ins,
            // plus influencer tags when the lead has one.
            final HotLeadList lead = (HotLeadList) getItem(position);
            if (leadHolder != null) {
                // The listener opens the lead thread screen with the whole HotLeadList and its ID,
                // replacing any listener from an earlier bind.
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Log.d(TAG, "onClick: " + lead.getID());
                        Intent intent = new Intent(context, LeadThreadActivity.class);
                        intent.putExtra("lead_detail", lead);
                        intent.putExtra("ID", lead.getID());
                        context.startActivity(intent);
                    }
                });

                // The product text starts on a new line after its label because of the br tag, and
                // the creator name comes from the lead itself rather than from the database.
                leadHolder.txtLeadID.setText(Html.fromHtml("<b>ID: </b>" + lead.getSeriesPostfix()));
                leadHolder.txtUpdatedTime.setText(UIUtils.getMonthNDayFromUTC(lead.getCreatedTime()));
                leadHolder.txtCreatedBy.setText(Html.fromHtml("<b>Created By: </b>" + lead.getCreatedByName()));
                leadHolder.txtProduct.setText(Html.fromHtml("<b>Product: </b> <br>" + lead.getProduct(context)));

                if (lead.getLeadStatusList() != null && lead.getLeadStatusList().size() > 0) {
                    leadHolder.llLeadStatus.setVisibility(View.VISIBLE);
                    if (leadHolder.llLeadStatus.getChildCount() > 0) {
                        leadHolder.llLeadStatus.removeAllViews();
                    }
                    for (int i = 0; i < lead.getLeadStatusList().size(); i++) {
                        try {
                            LeadStatus data;
                            LayoutInflater LeadStatusInflater;
                            LeadStatusInflater = (LayoutInflater) context
                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View LeadStatusUI = LeadStatusInflater.inflate(
                                    R.layout.row_lead_status, null);

                            TextView txtdate = (TextView) LeadStatusUI
                                    .findViewById(R.id.txt_date);
                            TextView txtOutcome = (TextView) LeadStatusUI
                                    .findViewById(R.id.txt_outcome);
                            TextView txtDesciption = (TextView) LeadStatusUI
                                    .findViewById(R.id.txt_description);

                            TextView txtStatusFrom = (TextView) LeadStatusUI
                                    .findViewById(R.id.txt_statusFrom);

                            data = lead.getLeadStatusList().get(i);

                            txtdate.setText(UIUtils.getFormattedDateFromUTC(data.getCreatedTime(), context));

                            // When the lead has an influencer, each status author is tagged: a
                            // status from I, compared case-insensitively, is marked Influencer,
                            // and every other value is marked Customer. A null status source
                            // throws, and the catch drops that row.
                            if (db.isLeadContainInfluencer(data.getLeadID())) {
                                if (data.getStatusFrom().equalsIgnoreCase("I")) {
                                    txtStatusFrom.setText(Html.fromHtml("<b>" + db.getUserName(data.getCreatedBy()) + "</b> [Influencer]"));
                                } else {
                                    txtStatusFrom.setText(Html.fromHtml("<b>" + db.getUserName(data.getCreatedBy()) + "</b> [Customer]"));
                                }

                            } else {
                                txtStatusFrom.setText(Html.fromHtml("<b>" + db.getUserName(data.getCreatedBy()) + "</b>"));
                            }


                            // Lead outcomes are loaded with the flag true for the lead's customer
                            // and matched by index ID.
                            ArrayList<LeadOutcomeData> aList = db.getLeadOutcomes(true, lead.getCustomerID());
                            if (aList != null && aList.size() > 0) {
                                txtOutcome.setVisibility(View.VISIBLE);
                                for (int j = 0; j < aList.size(); j++) {
                                    // Unlike the visit list, there is no fallback text: with no
                                    // matching index ID, the outcome view stays visible with
                                    // whatever text the layout gives it.
                                    if (aList.get(j).getLeadOutcomeIndexID().intValue() == data.getOutcomeID().intValue()) {
                                        txtOutcome.setText(Html.fromHtml("<b>Outcome: </b>" + aList.get(j).getLeadOutcomeValue()));
                                        break;
                                    }
                                }
                            } else {
                                txtOutcome.setVisibility(View.GONE);
                            }

                            // Remarks are parsed as HTML, and null or empty remarks hide the line.
                            if (data.getRemarks() != null && data.getRemarks().length() > 0) {
                                txtDesciption.setVisibility(View.VISIBLE);
                                txtDesciption.setText(Html.fromHtml("" + data.getRemarks()));
                            } else {
                                txtDesciption.setVisibility(View.GONE);
                            }


                            leadHolder.llLeadStatus.addView(LeadStatusUI);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    leadHolder.llLeadStatus.setVisibility(View.GONE);
                }

                // Unlike the visit branch, check-in rows are cleared on every bind, before the
                // list is checked, and the container's visibility is never changed.
                if (leadHolder.llLeadCheckInOut.getChildCount() > 0) {
                    leadHolder.llLeadCheckInOut.removeAllViews();
                }
                if (lead.getLeadCheckInOutList() != null && lead.getLeadCheckInOutList().size() > 0) {

                    for (int i = 0; i < lead.getLeadCheckInOutList().size(); i++) {
                        LayoutInflater LeadCheckinoutInflater = (LayoutInflater) context
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View LeadCheckinoutUI = LeadCheckinoutInflater.inflate(
                                R.layout.row_checkins, null);

                        TextView tv_UserName = (TextView) LeadCheckinoutUI
                                .findViewById(R.id.tv_user_name);
                        TextView tv_Date = (TextView) LeadCheckinoutUI
                                .findViewById(R.id.tv_date);
                        TextView tv_CheckInTime = (TextView) LeadCheckinoutUI
                                .findViewById(R.id.tv_check_in_time);

                        try {
                            CheckInLeadData ld = lead.getLeadCheckInOutList().get(i);
                            // Check-in authors get the same influencer tagging, keyed on the
                            // check-in source instead of the status source.
                            if (db.isLeadContainInfluencer(ld.getLeadID())) {
                                if (ld.getCheckInFrom().equalsIgnoreCase("I")) {
                                    tv_UserName.setText(Html.fromHtml("<b>" + db.getUserName(ld.getCreatedBy()) + "<b> [Influencer]"));
                                } else {
                                    tv_UserName.setText(Html.fromHtml("<b>" + db.getUserName(ld.getCreatedBy()) + "<b> [Customer]"));
                                }
                            } else {
                                tv_UserName.setText(Html.fromHtml("<b>" + db.getUserName(ld.getCreatedBy()) + "<b>"));
                            }

                            tv_Date.setText(UIUtils.getFormattedDateFromUTC(ld.getCreatedTime(), context));

                            if (ld.getLeadManualCheckIn() == 1) {
                                //colour blue the time
                                tv_CheckInTime.setText(Html.fromHtml("<b>IN: </b><font color=\"#45A0CD\">"
                                        + UIUtils.getFormattedTimeFromUTC(ld.getCheckInTime(), context) + "</font>"));
                            } else {
                                tv_CheckInTime.setText(Html.fromHtml("<b>IN: </b>" + UIUtils.getFormattedTimeFromUTC(ld.getCheckInTime(), context)));
                            }
                            //add space between check-in and check-out
                            tv_CheckInTime.append("  ");

                            if (ld.getLeadManualCheckOut() == 1) {
                                //colour blue the time
                                tv_CheckInTime.append(Html.fromHtml("<b>OUT: </b><font color=\"#45A0CD\">"
                                        + UIUtils.getFormattedTimeFromUTC(ld.getCheckOutTime(), context) + "</font>"));
                            } else {
                                tv_CheckInTime.append(Html.fromHtml("<b>OUT: </b>" + UIUtils.getFormattedTimeFromUTC(ld.getCheckOutTime(), context)));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("LeadThread", "lsUpdate" + e);
                        }
                        // Index i matches the child count here too, since the container was
                        // emptied just above and each pass adds one row.
                        leadHolder.llLeadCheckInOut.addView(LeadCheckinoutUI, i);
                    }

                }
            }
        } else if (viewType == 4) {
            // Proposal rows set five text fields and attach no click listener; the product name
            // and budget come from the proposal itself, given the context.
            final Proposal proposal = (Proposal) getItem(position);

            holder.tvID.setText("" + proposal.getSeriesPostfix());
            holder.tvDate.setText(UIUtils.getFormattedDateFromUTC(proposal.getCreatedTime(), context));
            holder.tvProduct.setText(Html.fromHtml("<b>" + proposal.getProductName(context) + "</b>"));
            holder.tvBudget.setText(Html.fromHtml("<b>" + proposal.getProductBudget(context) + "</b>"));
            holder.tvCreatedBy.setText(Html.fromHtml("<b>Created By: </b>" + db.getUserName(proposal.getCreatedBy())));

        } else if (viewType == 5) {
            // Invoice rows bind like proposals; getContext returns the context handed to the
            // superclass, the same one stored in context.
            final Invoice invoice = (Invoice) getItem(position);

            holder.tvID.setText("" + invoice.getSeriesPostfix());
            holder.tvDate.setText(UIUtils.getFormattedDateFromUTC(invoice.getCreatedTime(), getContext()));
            holder.tvProduct.setText(Html.fromHtml("<b>" + invoice.getProductName(context) + "</b>"));
            holder.tvBudget.setText(Html.fromHtml("<b>" + invoice.getProductBudget(context) + "</b>"));
            holder.tvCreatedBy.setText(Html.fromHtml("<b>Created By: </b>" + db.getUserName(invoice.getCreatedBy())));
        }


        // For a known viewType this is the inflated or recycled row; for any other value it is
        // convertView as passed in.
        return convertView;
    }

    /**
     * Adds one row to the visit/order table: month label, done visits, visit reports, order count
     * and order value, using raw_customer_summary_month_1, unlike the other three builders. Style
     * 1 paints the four value cells grey, 0 white and 3 the totals colour. Any other style keeps
     * the layout's backgrounds, and the month cell is never recoloured.
     */
    private void addViewForVisitOrder(LinearLayout llCusHistory, CustomerSummaryResultData data, int rowStyle) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(
                R.layout.raw_customer_summary_month_1, null);

        CustomTextView txtMonth = (CustomTextView) layout.findViewById(R.id.txtMonth);
        final CustomTextView txtVisitDone = (CustomTextView) layout.findViewById(R.id.txtVisitDone);
        final CustomTextView txtVisitReport = (CustomTextView) layout.findViewById(R.id.txtVisitReport);
        final CustomTextView txtOrderCount = (CustomTextView) layout.findViewById(R.id.txtOrderCount);
        final CustomTextView txtOrderValue = (CustomTextView) layout.findViewById(R.id.txtOrderValue);

        txtMonth.setText(data.getMonth_year() + "");
        txtVisitDone.setText(data.getMonthDoneVisit() + "");
        txtVisitReport.setText(data.getMonthVisitReport() + "");
        txtOrderCount.setText(data.getMonthOrderCount() + "");
        // The order value goes through the #0 pattern, where the sales-order rows use #0.00, while
        // the counts are shown as they are.
        txtOrderValue.setText(UIUtils.customDecimalConverter("#0", data.getMonthOrderValue()) + "");

        if (rowStyle == 1) {
            txtVisitDone.setBackgroundResource(R.color.list_grey);
            txtVisitReport.setBackgroundResource(R.color.list_grey);
            txtOrderCount.setBackgroundResource(R.color.list_grey);
            txtOrderValue.setBackgroundResource(R.color.list_grey);
        } else if (rowStyle == 0) {
            txtVisitDone.setBackgroundResource(R.color.white);
            txtVisitReport.setBackgroundResource(R.color.white);
            txtOrderCount.setBackgroundResource(R.color.white);
            txtOrderValue.setBackgroundResource(R.color.white);
        } else if (rowStyle == 3) {
            txtVisitDone.setBackgroundResource(R.color.bg_slave_option);
            txtVisitReport.setBackgroundResource(R.color.bg_slave_option);
            txtOrderCount.setBackgroundResource(R.color.bg_slave_option);
            txtOrderValue.setBackgroundResource(R.color.bg_slave_option);
        }
        llCusHistory.addView(layout);
    }

    /**
     * Reuses the visit/order cell IDs from raw_customer_summary_month for the lead table. The
     * done-visit cell shows leads generated, visit report shows updated, order count shows won and
     * order value shows lost. Styling follows the same three-way rule.
     */
    private void addViewForLead(LinearLayout llCusHistory, CustomerSummaryResultData data, int rowStyle) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(
                R.layout.raw_customer_summary_month, null);

        CustomTextView txtMonth = (CustomTextView) layout.findViewById(R.id.txtMonth);
        final CustomTextView txtVisitDone = (CustomTextView) layout.findViewById(R.id.txtVisitDone);
        final CustomTextView txtVisitReport = (CustomTextView) layout.findViewById(R.id.txtVisitReport);
        final CustomTextView txtOrderCount = (CustomTextView) layout.findViewById(R.id.txtOrderCount);
        final CustomTextView txtOrderValue = (CustomTextView) layout.findViewById(R.id.txtOrderValue);

        txtMonth.setText(data.getMonth_year() + "");
        txtVisitDone.setText(data.getMontLeadGenerated() + "");
        txtVisitReport.setText(data.getMonthLeadUpdated() + "");
        txtOrderCount.setText(data.getMonthLeadWon() + "");
        txtOrderValue.setText(data.getMonthLeadLost() + "");
        if (rowStyle == 1) {
            txtVisitDone.setBackgroundResource(R.color.list_grey);
            txtVisitReport.setBackgroundResource(R.color.list_grey);
            txtOrderCount.setBackgroundResource(R.color.list_grey);
            txtOrderValue.setBackgroundResource(R.color.list_grey);
        } else if (rowStyle == 0) {
            txtVisitDone.setBackgroundResource(R.color.white);
            txtVisitReport.setBackgroundResource(R.color.white);
            txtOrderCount.setBackgroundResource(R.color.white);
            txtOrderValue.setBackgroundResource(R.color.white);
        } else if (rowStyle == 3) {
            txtVisitDone.setBackgroundResource(R.color.bg_slave_option);
            txtVisitReport.setBackgroundResource(R.color.bg_slave_option);
            txtOrderCount.setBackgroundResource(R.color.bg_slave_option);
            txtOrderValue.setBackgroundResource(R.color.bg_slave_option);
        }

        llCusHistory.addView(layout);
    }

    /**
     * Builds a category row: subject, total period quantity and value, then the
     * LastThirthDayPeriod quantity and value, with both values through the #0 pattern, in the same
     * cells and styles as the lead table.
     */
    private void addViewForTopFiveCat(LinearLayout llCusHistory, CustomerSummaryCategoryData data, int rowStyle) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(
                R.layout.raw_customer_summary_month, null);

        CustomTextView txtMonth = (CustomTextView) layout.findViewById(R.id.txtMonth);
        final CustomTextView txtVisitDone = (CustomTextView) layout.findViewById(R.id.txtVisitDone);
        final CustomTextView txtVisitReport = (CustomTextView) layout.findViewById(R.id.txtVisitReport);
        final CustomTextView txtOrderCount = (CustomTextView) layout.findViewById(R.id.txtOrderCount);
        final CustomTextView txtOrderValue = (CustomTextView) layout.findViewById(R.id.txtOrderValue);

        txtMonth.setText(data.getSubject() + "");
        txtVisitDone.setText(data.getTotalPeriodQty() + "");
        txtVisitReport.setText(UIUtils.customDecimalConverter("#0", data.getTotalPeriodValue()) + "");
        txtOrderCount.setText(data.getLastThirthDayPeriodQty() + "");
        txtOrderValue.setText(UIUtils.customDecimalConverter("#0", data.getLastThirthDayPeriodValue()) + "");
        if (rowStyle == 1) {
            txtVisitDone.setBackgroundResource(R.color.list_grey);
            txtVisitReport.setBackgroundResource(R.color.list_grey);
            txtOrderCount.setBackgroundResource(R.color.list_grey);
            txtOrderValue.setBackgroundResource(R.color.list_grey);
        } else if (rowStyle == 0) {
            txtVisitDone.setBackgroundResource(R.color.white);
            txtVisitReport.setBackgroundResource(R.color.white);
            txtOrderCount.setBackgroundResource(R.color.white);
            txtOrderValue.setBackgroundResource(R.color.white);
        } else if (rowStyle == 3) {
            txtVisitDone.setBackgroundResource(R.color.bg_slave_option);
            txtVisitReport.setBackgroundResource(R.color.bg_slave_option);
            txtOrderCount.setBackgroundResource(R.color.bg_slave_option);
            txtOrderValue.setBackgroundResource(R.color.bg_slave_option);
        }

        llCusHistory.addView(layout);
    }

    /**
     * Uses the same columns and styles as the category builder for a product entry; the body
     * matches addViewForTopFiveCat line for line.
     */
    private void addViewForTopTenProd(LinearLayout llCusHistory, CustomerSummaryCategoryData data, int rowStyle) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(
                R.layout.raw_customer_summary_month, null);

        CustomTextView txtMonth = (CustomTextView) layout.findViewById(R.id.txtMonth);
        final CustomTextView txtVisitDone = (CustomTextView) layout.findViewById(R.id.txtVisitDone);
        final CustomTextView txtVisitReport = (CustomTextView) layout.findViewById(R.id.txtVisitReport);
        final CustomTextView txtOrderCount = (CustomTextView) layout.findViewById(R.id.txtOrderCount);
        final CustomTextView txtOrderValue = (CustomTextView) layout.findViewById(R.id.txtOrderValue);

        txtMonth.setText(data.getSubject() + "");
        txtVisitDone.setText(data.getTotalPeriodQty() + "");
        txtVisitReport.setText(UIUtils.customDecimalConverter("#0", data.getTotalPeriodValue()) + "");
        txtOrderCount.setText(data.getLastThirthDayPeriodQty() + "");
        txtOrderValue.setText(UIUtils.customDecimalConverter("#0", data.getLastThirthDayPeriodValue()) + "");
        if (rowStyle == 1) {
            txtVisitDone.setBackgroundResource(R.color.list_grey);
            txtVisitReport.setBackgroundResource(R.color.list_grey);
            txtOrderCount.setBackgroundResource(R.color.list_grey);
            txtOrderValue.setBackgroundResource(R.color.list_grey);
        } else if (rowStyle == 0) {
            txtVisitDone.setBackgroundResource(R.color.white);
            txtVisitReport.setBackgroundResource(R.color.white);
            txtOrderCount.setBackgroundResource(R.color.white);
            txtOrderValue.setBackgroundResource(R.color.white);
        } else if (rowStyle == 3) {
            txtVisitDone.setBackgroundResource(R.color.bg_slave_option);
            txtVisitReport.setBackgroundResource(R.color.bg_slave_option);
            txtOrderCount.setBackgroundResource(R.color.bg_slave_option);
            txtOrderValue.setBackgroundResource(R.color.bg_slave_option);
        }

        llCusHistory.addView(layout);
    }

    /**
     * View holder for the summary table: the period header and the four containers that getView
     * empties and refills on each bind.
     */
    class SummaryHolder {

        @BindView(R.id.llMonthlyVisitOrder)
        LinearLayout llMonthlyVisitOrder;
        @BindView(R.id.llTopFiveCategory)
        LinearLayout llTopFiveCategory;
        @BindView(R.id.llTopTenProduct)
        LinearLayout llTopTenProduct;
        @BindView(R.id.txt_period)
        CustomTextView txt_period;

        @BindView(R.id.llMonthlyLead)
        LinearLayout llMonthlyLead;




        /**
         * Binds the annotated fields first, then loads the font from assets and applies it through
         * UIUtils.setAppFont. The row was inflated without a parent, so getRootView is the row
         * itself, and the cast needs the layout's root to be a ViewGroup. The font is loaded once
         * per holder, that is once per newly inflated row.
         */
        public SummaryHolder(View view) {
            ButterKnife.bind(this, view);
            Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.otf");
            //apply the app font to the row
            UIUtils.setAppFont((ViewGroup) view.getRootView(), typeFace);
        }
    }

    /**
     * Holder for lead rows; its two containers receive the nested status and check-in rows built
     * in getView.
     */
    class LeadHolder {
        @BindView(R.id.txt_updated_time)
        TextView txtUpdatedTime;
        @BindView(R.id.txt_order_id)
        TextView txtLeadID;
        @BindView(R.id.txt_created_by)
        TextView txtCreatedBy;
        @BindView(R.id.tv_product)
        TextView txtProduct;
        @BindView(R.id.ll_lead_status)
        LinearLayout llLeadStatus;
        @BindView(R.id.ll_lead_checkinout)
        LinearLayout llLeadCheckInOut;

        /**
         * Same binding and font steps as the summary holder.
         */
        public LeadHolder(View view) {
            ButterKnife.bind(this, view);
            Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.otf");
            //apply the app font to the row
            UIUtils.setAppFont((ViewGroup) view.getRootView(), typeFace);
        }
    }

    /**
     * Holder for visit rows: the description line and the status and check-in containers.
     */
    class VisitHolder {
        @BindView(R.id.ll_visit_status)
        LinearLayout llVisitStatus;
        @BindView(R.id.txt_description)
        TextView txtDescription;
        @BindView(R.id.ll_visit_checkinout)
        LinearLayout llVisitCheckInOut;

        /**
         * Same binding and font steps as the summary holder.
         */
        public VisitHolder(View view) {
            ButterKnife.bind(this, view);
            Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.otf");
            //apply the app font to the row
            UIUtils.setAppFont((ViewGroup) view.getRootView(), typeFace);
        }
    }

    /**
     * Holder for sales-order rows: header texts, the product container, the totals block with its
     * amounts, and the promotion line that the promotion setting shows or hides.
     */
    class SOHolder {
        @BindView(R.id.txt_updated_time)
        TextView txtUpdatedTime;
        @BindView(R.id.txt_order_id)
        TextView txtOrderID;
        @BindView(R.id.txt_created_by)
        TextView txtCreatedBy;
        @BindView(R.id.llTotal)
        LinearLayout llTotal;
        @BindView(R.id.txtValue)
        CustomTextView txtValue;
        @BindView(R.id.txtProductAmt)
        CustomTextView txtProductAmt;
        @BindView(R.id.txtDiscountAmt)
        CustomTextView txtDiscountAmt;
        @BindView(R.id.txtGrossAmt)
        CustomTextView txtGrossAmt;
        @BindView(R.id.txtPromotionAmt)
        CustomTextView txtPromotionAmt;
        @BindView(R.id.txtTaxAmt)
        CustomTextView txtTaxAmt;
        @BindView(R.id.txtNetAmt)
        CustomTextView txtNetAmt;
        @BindView(R.id.ll_productMain)
        LinearLayout ll_productMain;
        @BindView(R.id.ll_promotionAmt)
        LinearLayout ll_promotionAmt;

        /**
         * Same binding and font steps as the summary holder.
         */
        public SOHolder(View view) {
            ButterKnife.bind(this, view);
            Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.otf");
            //apply the app font to the row
            UIUtils.setAppFont((ViewGroup) view.getRootView(), typeFace);
        }
    }

    /**
     * Shared holder for proposal and invoice rows, which both use row_customer_history.
     */
    class Holder {
        @BindView(R.id.tv_id)
        TextView tvID;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_product)
        TextView tvProduct;
        @BindView(R.id.tv_budget)
        TextView tvBudget;
        @BindView(R.id.txt_created_by)
        TextView tvCreatedBy;

        /**
         * Same binding and font steps as the summary holder.
         */
        public Holder(View view) {
            ButterKnife.bind(this, view);
            Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.otf");
            //apply the app font to the row
            UIUtils.setAppFont((ViewGroup) view.getRootView(), typeFace);
        }
    }
}
