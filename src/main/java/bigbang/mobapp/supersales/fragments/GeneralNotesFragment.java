/*
 * Lists the general notes of one key customer as stacked rows. onCreateView inflates the layout,
 * binds mainView, applies a font and keeps the inflater. It also reads the customer id from
 * KeyCustomerThreadActivity's static customerID. On each onResume, getKeyCustomerDetail reloads
 * the customer through the inherited db. It clears the container and inflates one row per note,
 * showing date and time, the note text and the creator's name in bold.
 */
package bigbang.mobapp.supersales.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import bigbang.mobapp.supersales.KeyCustomerThreadActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.results.GeneralNote;
import bigbang.mobapp.supersales.results.KeyCustomer;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.DecimalFormat;
import java.util.List;

public class GeneralNotesFragment extends BaseFragment {
	private DecimalFormat twoDForm = new DecimalFormat("#0.00");
	/**
	 * Holds the customer most recently loaded by getKeyCustomerDetail.
	 */
	private KeyCustomer kc;
	private LayoutInflater inflater;
	@BindView(R.id.ll_general_notes) LinearLayout mainView;
	private int customerID;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_key_customer_notes_detail,
				container, false);
		ButterKnife.bind(this,view);
		final Typeface tfMontserratBold = Typeface.createFromAsset(getActivity()
				.getAssets(), "fonts/Roboto-Regular.otf");
		setAppFont((ViewGroup) view.getRootView(), tfMontserratBold);


		// Kept for getKeyCustomerDetail, which inflates rows later, in onResume.
		this.inflater = inflater;
		// The id is read once per view creation, so a later change to the static field is not
		// picked up until the view is rebuilt.
		this.customerID = KeyCustomerThreadActivity.customerID;

		return view;
	}

	public void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the list after returning from another screen.
		getKeyCustomerDetail();
	}

	private void getKeyCustomerDetail() {
		kc = db.getKeyCustomerDetail(customerID);
		List<GeneralNote> generalNotes = kc.getGeneralNotes();

		// Clearing first stops repeated resumes from appending duplicate rows; an empty notes list
		// leaves the container empty.
		mainView.removeAllViews();

		for (int i = 0; i < generalNotes.size(); i++) {
			GeneralNote generalNote = generalNotes.get(i);

			View KeyHeaderrow = inflater.inflate(R.layout.row_general_notes, null);

			TextView tv_gn_dates = (TextView) (KeyHeaderrow
					.findViewById(R.id.tv_gn_dates));

			TextView tv_gn_note = (TextView) (KeyHeaderrow
					.findViewById(R.id.tv_gn_note));

			TextView tv_created_name = (TextView) (KeyHeaderrow
					.findViewById(R.id.tv_created_name));

			// The timestamp is formatted twice, as date and as time, and the two are joined with a
			// space, for example a date followed by a time.
			tv_gn_dates.setText(Html.fromHtml(UIUtils.getFormattedDateFromUTC(generalNote.getTimestamp(),getActivity())+" "+ UIUtils.getFormattedTimeFromUTC(generalNote.getTimestamp(), getActivity())));

			// Appending "" turns a null description into the text "null" instead of throwing.
			tv_gn_note.setText(Html.fromHtml(generalNote.getDescription() + ""));

			// getCreatedBy must be non-null or intValue throws; the looked-up user name is wrapped
			// in b tags to render bold.
			tv_created_name.setText(Html.fromHtml("<b>"
					+ db.getUserName(generalNote.getCreatedBy().intValue()) + "</b>"));


			// remove last row line
			if (i == generalNotes.size() - 1)
				KeyHeaderrow.findViewById(R.id.line).setVisibility(View.GONE);

			// Rows are appended in the order the notes list returns them.
			mainView.addView(KeyHeaderrow);

		}
	}

}
