/*
 * Lists a key customer's meetings from the local database, one inflated row per meeting. Each row
 * shows the date and time, objective, outcome, contact names and user names. The customer id is
 * taken from KeyCustomerThreadActivity when the view is created. The rows are rebuilt on every
 * resume after the old ones are removed.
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
import bigbang.mobapp.supersales.results.Contact;
import bigbang.mobapp.supersales.results.KeyCustomer;
import bigbang.mobapp.supersales.results.Meeting;
import bigbang.mobapp.supersales.results.User;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.DecimalFormat;
import java.util.List;

public class KeyCustomerMeetingFragment extends BaseFragment {

    @BindView(R.id.ll_general_notes)
    LinearLayout mainView;

    private KeyCustomer kc;

    private DecimalFormat twoDForm = new DecimalFormat("#0.00");
    private int customerID;
    /**
     * The inflater passed to onCreateView, kept to inflate meeting rows later.
     */
    private LayoutInflater inflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.fragment_key_customer_notes_detail, container, false);

        ButterKnife.bind(this, rootView);

        Typeface fonts = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.otf");
        ViewGroup root = (ViewGroup) rootView.getRootView();
        setAppFont(root, fonts);

        this.inflater = inflater;
        customerID = KeyCustomerThreadActivity.customerID;

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        getKeyCustomerDetail();
    }

    private void getKeyCustomerDetail() {
        kc = db.getKeyCustomerDetail(customerID);
        List<Meeting> meetingList = kc.getMeetings();
        // Old rows are cleared first so repeated resumes do not stack duplicates. With no
        // meetings, the container stays empty.
        mainView.removeAllViews();
        if (meetingList != null && meetingList.size() > 0) {
            for (int i = 0; i < meetingList.size(); i++) {
                Meeting meeting = meetingList.get(i);
                // With no parent given, the row root's layout_ attributes are ignored, and addView
                // applies the container's default layout params.
                View view = inflater.inflate(R.layout.row_meeting, null);
                TextView tv_m_dates = (TextView) view.findViewById(R.id.tv_m_dates);
                TextView tv_m_objective = (TextView) view.findViewById(R.id.tv_m_objective);
                TextView tv_m_outcome = (TextView) view.findViewById(R.id.tv_m_outcome);
                TextView tv_m_contacts = (TextView) view.findViewById(R.id.tv_m_contacts);
                TextView tv_m_users = (TextView) view.findViewById(R.id.tv_m_users);

                // Date and time are both formatted from the meeting's UTC time and joined by one
                // space.
                tv_m_dates.setText(Html.fromHtml(UIUtils.getFormattedDateFromUTC(meeting.getMeetingTime(), getActivity())
                        + " " + UIUtils.getFormattedTimeFromUTC(meeting.getMeetingTime(), getActivity())));
                tv_m_objective.setText(Html.fromHtml(meeting.getObjective() + ""));
                tv_m_outcome.setText(Html.fromHtml(meeting.getOutcome() + ""));
                // Names are joined with newlines and none before the first, so contacts A, B and C
                // give "A\nB\nC"; users are joined the same way.
                String contactName = "";
                for (int j = 0; j < meeting.getContacts().size(); j++) {
                    if (j == 0) {
                        contactName += db.getContactName(meeting.getContacts().get(j).getContactID());
                    } else {
                        contactName += "\n" + db.getContactName(meeting.getContacts().get(j).getContactID());
                    }
                }
                tv_m_contacts.setText(contactName + "");
                String userName = "";
                for (int j = 0; j < meeting.getUsers().size(); j++) {
                    if (j == 0) {
                        userName += db.getUserName(meeting.getUsers().get(j).getUserID());
                    } else {
                        userName += "\n" + db.getUserName(meeting.getUsers().get(j).getUserID());
                    }
                }
                tv_m_users.setText(userName + "");
                // The separator line is hidden on the last row only.
                if (i == meetingList.size() - 1) {
                    view.findViewById(R.id.line).setVisibility(View.GONE);
                }
                mainView.addView(view);
            }
        }
    }
}
