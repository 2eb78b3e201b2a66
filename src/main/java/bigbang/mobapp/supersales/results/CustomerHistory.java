/*
 * Groups six lists of a customer's past records (invoices, leads, proposals, sales orders, visits
 * and summaries) into one object that Gson fills from a response. Each list maps to a JSON array
 * whose key is the field's own name. The accessors hand out and replace whole list references.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class CustomerHistory {

    @Expose
    private List<Invoice> Invoice = new ArrayList<>();
    @Expose
    private List<HotLeadList> Lead = new ArrayList<>();
    @Expose
    private List<Proposal> Proposal = new ArrayList<>();
    @Expose
    private List<SalesOrder> SalesOrder = new ArrayList<>();
    @Expose
    private List<PlannedVisitData> Visit = new ArrayList<>();
    @Expose
    private List<CustomerSummaryData> Summary = new ArrayList<>();

    /**
     * Returns the stored list itself, so adding to or removing from it changes this object; the
     * fully qualified type names the same class as the field declaration.
     */
    public List<bigbang.mobapp.supersales.results.Invoice> getInvoice() {
        return Invoice;
    }

    /**
     * Stores the given reference without copying; passing null makes the getter return null
     * afterwards.
     */
    public void setInvoice(List<bigbang.mobapp.supersales.results.Invoice> invoice) {
        Invoice = invoice;
    }

    public List<HotLeadList> getLead() {
        return Lead;
    }

    public void setLead(List<HotLeadList> lead) {
        Lead = lead;
    }

    public List<bigbang.mobapp.supersales.results.Proposal> getProposal() {
        return Proposal;
    }

    public void setProposal(List<bigbang.mobapp.supersales.results.Proposal> proposal) {
        Proposal = proposal;
    }

    public List<bigbang.mobapp.supersales.results.SalesOrder> getSalesOrder() {
        return SalesOrder;
    }

    public void setSalesOrder(List<bigbang.mobapp.supersales.results.SalesOrder> salesOrder) {
        SalesOrder = salesOrder;
    }

    public List<PlannedVisitData> getVisit() {
        return Visit;
    }

    public void setVisit(List<PlannedVisitData> visit) {
        Visit = visit;
    }

    public List<CustomerSummaryData> getSummary() {
        return Summary;
    }

    public void setSummary(List<CustomerSummaryData> summary) {
        Summary = summary;
    }

}
