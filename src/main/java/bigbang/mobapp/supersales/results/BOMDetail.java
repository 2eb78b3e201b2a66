/*
 * Groups BOMData lines under one product and derives two views from them: the purchase product
 * names, looked up through the DatabaseHandler singleton, and whether any line is active.
 */
package bigbang.mobapp.supersales.results;

import android.content.Context;

import bigbang.mobapp.supersales.database.DatabaseHandler;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("serial")
public class BOMDetail implements Serializable {
	@Expose
	private Integer ProductID;
	@Expose
	private ArrayList<BOMData> data;

	public BOMDetail() {
		super();

		data = new ArrayList<BOMData>();
	}

	public Integer getProductID() {
		return ProductID;
	}

	public void setProductID(Integer productID) {
		ProductID = productID;
	}

	public ArrayList<BOMData> getData() {
		return data;
	}

	public void setData(ArrayList<BOMData> data) {
		this.data = data;
	}

	/**
	 * Joins each line's purchase product name, in list order, with ", ". Lines with IDs 4 and 9
	 * give name(4) + ", " + name(9), and an empty list gives "".
	 */
	public String getPurProducts(Context context) {
		DatabaseHandler db = DatabaseHandler.getInstance(context);
		String products = "";
		for (int i = 0; i < data.size(); i++) {
			if (i == 0) {
				products = products
						+ db.getPurchaseProductName(data.get(i)
								.getPurchaseProductID());
			} else {
				products = products
						+ ", "
						+ db.getPurchaseProductName(data.get(i)
								.getPurchaseProductID());
			}
		}
		return products;
	}

	/**
	 * Returns true only when no line has IsActive equal to 1, so an empty list gives true and [0,
	 * 1] gives false.
	 */
	public boolean dataIsOffline() {
		boolean isOffline = true;

		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).getIsActive() == 1) {
				isOffline = false;
			}
		}
		return isOffline;
	}
}
