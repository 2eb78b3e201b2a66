/*
 * Sums the row totals stored in the proposal's product rows into a gross amount, adds a percentage
 * local tax when GST is off, and shows the gross, tax and net amounts while showing or hiding the
 * local tax views. Amounts are formatted with the #0.00 pattern and parsed back, so later
 * arithmetic uses the values on screen. A separate helper converts a date-time string from one
 * fixed pattern to another.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import bigbang.mobapp.supersales.utils.UIUtils;
import butterknife.BindView;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class AddProposalActivity extends BaseActivity {

	@BindView(R.id.spin_pro_local_tax)
	Spinner spinLocalTax;
	@BindView(R.id.etxt_pro_local_tax)
	EditText eTxtLocalTax;
	@BindView(R.id.txt_pro_gross_amount)
	TextView txtGrossAmount;
	@BindView(R.id.txt_pro_local_tax)
	TextView txtLocalTax;
	@BindView(R.id.txt_pro_net_amount)
	TextView txtNetAmount;
	@BindView(R.id.ll_lt)
	LinearLayout llLT;
	@BindView(R.id.ll_lt_amt)
	LinearLayout llLTAmt;
	@BindView(R.id.ll_proposal_product)
	LinearLayout llProProduct;


	/**
	 * total holds the gross first and then the net after tax, while GrossTotal keeps the gross.
	 */
	private double total = 0, GrossTotal = 0;
	private Boolean isLocalTax, isGSTEnabled;


	/**
	 * Recomputes every amount from the current rows, so it must run again after any row is added,
	 * removed or retagged.
	 */
	private void updateGrossTotal() {
		total = 0;
		int itemCount = llProProduct.getChildCount();

		// With no rows, all amounts read zero and the local tax controls are hidden, whatever the
		// flags say.
		if (itemCount == 0) {

			txtGrossAmount.setText("0.00");
			txtLocalTax.setText("0.00");
			txtNetAmount.setText("0.00");
			llLT.setVisibility(View.GONE);
			spinLocalTax.setVisibility(View.GONE);
			llLTAmt.setVisibility(View.GONE);


			return;
		} else {

			if (isLocalTax) {
				llLT.setVisibility(View.VISIBLE);
				spinLocalTax.setVisibility(View.VISIBLE);
				llLTAmt.setVisibility(View.VISIBLE);
			}

			// Each product row carries its row total as its tag
			for (int i = 0; i < itemCount; i++) {
				View row = llProProduct.getChildAt(i);
				String tag = (String) row.getTag();

				// A row whose tag is missing or empty adds nothing to the total.
				if (tag != null && tag.length() > 0) {
					double row_total = Double.parseDouble(tag);
					total += row_total;

				}
			}
			txtGrossAmount.setText(UIUtils.customDecimalConverter("#0.00", total));
			// Parsing the formatted text back keeps total equal to the gross shown on screen.
			total = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", total));
			GrossTotal = total;

			try {

				// Under GST the local tax is set to zero and its controls are hidden, so the net
				// equals the gross.
				if (isGSTEnabled) {
					txtLocalTax.setText("0.00");

					llLT.setVisibility(View.GONE);
					spinLocalTax.setVisibility(View.GONE);
					llLTAmt.setVisibility(View.GONE);

				} else {

					if (isLocalTax) {
						// A blank field, or a lone "." typed while entering a number, counts as no
						// rate.
						if (eTxtLocalTax.getText().toString().trim().length() > 0 && !eTxtLocalTax.getText().toString().trim().equalsIgnoreCase(".")) {
							double percentage = Double.parseDouble(eTxtLocalTax.getText().toString().trim());
							// For example, a gross of 200.00 at rate 5 gives 10.00 tax and a net
							// of 210.00.
							double percentAge = total * percentage / 100;
							double percentage_Ammount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00",percentAge));
							txtLocalTax.setText(UIUtils.customDecimalConverter("#0.00",percentage_Ammount));
							total = total + percentage_Ammount;
						} else {
							txtLocalTax.setText("0.0");
						}


					} else {
						txtLocalTax.setText("0");
					}
				}

				total = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", total));
				txtNetAmount.setText(UIUtils.customDecimalConverter("#0.00", total));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}




	/**
	 * Reads a day-first time with a 12-hour clock and an AM/PM marker and returns it year-first in
	 * 24-hour form, or null if parsing fails.
	 */
	private String parseDateToddMMyyyy(String time) {
		final String inputFormat = "dd/MM/yyyy h:mm a";
		final String outputFormat = "yyyy/MM/dd HH:mm:ss";
		SimpleDateFormat inputSDF = new SimpleDateFormat(inputFormat, Locale.US);
		SimpleDateFormat outputSDF = new SimpleDateFormat(outputFormat, Locale.US);
		String str = null;
		try {
			str = outputSDF.format(inputSDF.parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}


		return str;
	}

}
