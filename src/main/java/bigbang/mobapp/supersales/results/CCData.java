/*
 * Holds a customer class as an ID and a display value, which default to 2 and "Class B". toString
 * renders only that value.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

@SuppressWarnings("serial")
public class CCData implements Serializable {
	@Expose
	private Integer ID =2;
	@Expose
	private String CustomerClassValue = "Class B";

	public Integer getID() {
		return ID;
	}

	public void setID(Integer iD) {
		ID = iD;
	}

	public String getCustomerClassValue() {
		return CustomerClassValue;
	}

	public void setCustomerClassValue(String customerClassValue) {
		CustomerClassValue = customerClassValue;
	}
	@Override
	public String toString() {
		return CustomerClassValue;
	}
}
