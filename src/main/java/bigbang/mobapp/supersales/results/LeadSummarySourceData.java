/*
 * Holds one lead-source row of the lead summary: source name and leadSourceID, with a count and an
 * amount. Defaults of empty or zero stay in place for keys missing from the response, and
 * accessors only read or replace fields.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class LeadSummarySourceData  implements Serializable {
@Expose
private String Source = "";
@Expose
private long leadSourceID = 0;
@Expose
private long Count = 0;
@Expose
private double Amount = 0.00;

public String getSource() {
return Source;
}
public void setSource(String value) {
this.Source = value;
}
public long getLeadSourceID() {
return leadSourceID;
}
public void setLeadSourceID(long leadSourceID) {
this.leadSourceID = leadSourceID;
}
public long getCount() {
return Count;
}
public void setCount(long value) {
this.Count = value;
}
public double getAmount() {
return Amount;
}
public void setAmount(double value) {
this.Amount = value;
}
}
