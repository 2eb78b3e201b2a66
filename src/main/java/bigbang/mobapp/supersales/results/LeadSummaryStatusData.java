/*
 * Holds one lead-status row of the lead summary: type name and leadTypeID, with a count and an
 * amount. Defaults of empty or zero remain for missing keys, and accessors only read or replace
 * fields.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class LeadSummaryStatusData  implements Serializable {
@Expose
private String Type = "";
@Expose
private long leadTypeID = 0;
@Expose
private long Count = 0;
@Expose
private double Amount = 0.00;

public String getType() {
return Type;
}
public void setType(String value) {
this.Type = value;
}
public long getLeadTypeID() {
return leadTypeID;
}
public void setLeadTypeID(long leadTypeID) {
this.leadTypeID = leadTypeID;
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
