/*
 * Lists KCProduct entries using the row_customer_list layout, reusing its three text views for the
 * product name, type and value. On every bind the product name is looked up in the DatabaseHandler
 * by product ID. The consumption type decides whether the row reads Product with a value or
 * Service with a quantity.
 */
package bigbang.mobapp.supersales.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.KCProduct;
import bigbang.mobapp.supersales.utils.UIUtils;

import java.util.ArrayList;

public class KCProductAdapter extends BaseAdapter {

	private ArrayList<KCProduct> arrayList = new ArrayList<>();
	private LayoutInflater inflater = null;
	private Activity activity;
	private DatabaseHandler db;

	public KCProductAdapter(Activity activity, ArrayList<KCProduct> listIssueProduct, DatabaseHandler db) {
		this.activity = activity;
		this.arrayList = listIssueProduct;
		this.db = db;
		this.inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself is used as the ID, so IDs are not stable if arrayList is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		final ViewHolder holder;
		if (vi == null) {
			// Inflated with no parent, so the row's root layout parameters from XML are not
			// applied.
			vi = inflater.inflate(R.layout.row_customer_list, null);
			holder = new ViewHolder();
			holder.txtProductName = vi
					.findViewById(R.id.txt_cust_name);
			holder.txtProductType = vi.findViewById(R.id.txt_cust_mo_no);
			holder.txtPrice = vi.findViewById(R.id.txt_email_id);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		// The font is loaded from assets on every bind and applied to everything under the row's
		// root view.
		Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Regular.otf");
		UIUtils.setAppFont((ViewGroup) vi.getRootView(), typeface);

		holder.txtProductType.setTextColor(activity.getResources().getColor(R.color.blue_font));

		holder.txtProductName.setText(db.getProductName(arrayList.get(position).getProductID()));

		// Only type 1 counts as Product; any other value, including 0, shows Service. For example,
		// a value of 12.5 formatted with "#0.00" shows "Value : 12.50", or "Quantity : 12.50" for
		// a service.
		if (arrayList.get(position).getConsumptionType() == 1) {
			holder.txtProductType.setText("Product");
			String valueToShow = "Value : " + UIUtils.customDecimalConverter("#0.00", arrayList.get(position).getValue());
			holder.txtPrice.setText(valueToShow);
		} else {
			holder.txtProductType.setText("Service");
			String valueToShow = "Quantity : " + UIUtils.customDecimalConverter("#0.00", arrayList.get(position).getValue());
			holder.txtPrice.setText(valueToShow);
		}
		return vi;
	}

	public class ViewHolder {
		TextView txtProductName, txtProductType, txtPrice;
	}
}
