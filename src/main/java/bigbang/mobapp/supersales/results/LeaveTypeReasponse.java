/*
 * Pairs a leave type ID with its name, both held as strings and set through the constructor. The
 * fields carry no @Expose and are package-private. toString returns only the name, so wherever the
 * object is turned into text, just the name appears.
 */
package bigbang.mobapp.supersales.results;

import java.io.Serializable;

public class LeaveTypeReasponse implements Serializable {
  // Variables
 String Leave_Type_ID;
 String Leave_Type;

  // Constructor



 public LeaveTypeReasponse(String Leave_Type_ID, String Leave_Type){
 this.Leave_Type_ID = Leave_Type_ID;
 this.Leave_Type = Leave_Type;
 }
  // Accessors And Mutators

 public String getLeave_Type_ID() {
 return this.Leave_Type_ID;
 }
 public void setLeave_Type_ID(String Leave_Type_ID) {
  this.Leave_Type_ID = Leave_Type_ID;
 }



 public String getLeave_Type() {
 return this.Leave_Type;
 }
 public void setLeave_Type(String Leave_Type) {
  this.Leave_Type = Leave_Type;
 }



  // Override ToString to return the leave type
 @Override public String toString() {
  // Returns null if the name was set to null; string concatenation then shows the text "null".
  return Leave_Type;
 }
}
