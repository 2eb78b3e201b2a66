/*
 * Wraps two Gson-read lists of CustomerVendorsContacts under the JSON keys "U" and "V".
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class UVData {
  /**
   * Both lists start empty, so a missing key yields an empty list. A setter can still replace
   * either one with null.
   */
  @Expose
  private ArrayList<CustomerVendorsContacts> U = new ArrayList<>();
  @Expose
  private ArrayList<CustomerVendorsContacts> V = new ArrayList<>();

  public ArrayList<CustomerVendorsContacts> getU() {
    return U;
  }

  public void setU(ArrayList<CustomerVendorsContacts> list) {
    this.U = list;
  }

  public ArrayList<CustomerVendorsContacts> getV() {
    return V;
  }

  public void setV(ArrayList<CustomerVendorsContacts> list) {
    this.V = list;
  }
}
