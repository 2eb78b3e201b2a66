package bigbang.mobapp.supersales.fragments;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.HintAdapter;
import bigbang.mobapp.supersales.results.CustomerVendorsContacts;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.VisitOutcomeData;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import java.util.ArrayList;

/**
 * Reports the outcome of a planned visit: picks the contact met, dates and times, visit outcomes
 * and an optional next action.
 */
public class VisitStatusFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Static fields are shared by every instance and outlive the fragment; another screen sets
     * them to preselect a newly added contact.
     */
    public static Integer contactID;
    public static Boolean isContactAdded = false;
    ArrayList<VisitOutcomeData> selectedVOList = new ArrayList<>();
    @BindView(R.id.etxt_contact)
    EditText etContactName;
    @BindView(R.id.spin_interacted_contact)
    Spinner spinContact;
    @BindView(R.id.etxt_visit_update_date)
    EditText eTxtInteractionDate;
    @BindView(R.id.etxt_visit_update_time)
    EditText eTxtInteractionTime;
    @BindView(R.id.etxt_order_exp_date)
    EditText eTxtOrderExpDate;
    @BindView(R.id.tbtn_visit_action)
    Switch tBtnAction;
    @BindView(R.id.etxt_next_action_date)
    EditText eTxtActionDate;
    @BindView(R.id.etxt_next_action_time)
    EditText eTxtActionTime;
    @BindView(R.id.rl_order_expected_date)
    RelativeLayout rlOrderExpectedDate;

    private PlannedVisitData visitData;
    private ArrayList<CustomerVendorsContacts> contactList;
    private HintAdapter contactAdapter;
    private boolean isNew = true;
    private boolean isEditReportContactAdded = false;

    public void getContact() {
        contactList = db.getCustContacts(visitData.getCustomerID());
        try {
            if (contactList != null && contactList.size() > 0) {

                CustomerVendorsContacts contactObj = new CustomerVendorsContacts();
                contactObj.setFirstName(getResources().getString(R.string.contact_prompt));
                contactObj.setLastName("");
                // The prompt row is added after the real contacts, so real contacts keep their
                // indices 0..n-1 and the prompt sits at index n.
                contactList.add(contactObj);
                contactAdapter = new HintAdapter<>(getActivity(), contactList,
                        R.layout.custom_dropdown_text);
                contactAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinContact.setAdapter(contactAdapter);
                // Selects the prompt row, appended last, so the spinner shows it as a hint until a
                // real contact is chosen; getCount() may count only the real rows if HintAdapter
                // hides the last item.
                spinContact.setSelection(contactAdapter.getCount());

                if (isEditReportContactAdded) {
                    if (visitData.getVisitTypeID() == 1) {
                        for (int k = 0; k < contactList.size(); k++) {
                            // contactID must be set before this flag path runs; the prompt row has
                            // no ID, so getID() on it may be null and throw, which the catch below
                            // swallows after any earlier match was already selected.
                            if (contactID.intValue() == contactList.get(k).getID().intValue()) {
                                Log.i("Contact", "name" + contactID + " ==> " + k);
                                spinContact.setSelection(k);
                            }
                        }
                    } else if (visitData.getVisitTypeID() == 2) {
                        // Visit type 2 takes the contact name from the temporary customer instead
                        // of the spinner; trim removes the separator space when either name part
                        // is empty.
                        String contactNmae = visitData.getTempCustomerObj().getContactFirstName()
                                + " " + visitData.getTempCustomerObj().getContactLastName();
                        etContactName.setText(contactNmae.trim());
                    }
                } else {
                    if (isContactAdded) {
                        // Reset so the newly added contact is selected only once; later reloads
                        // fall back to the visit's own contact.
                        isContactAdded = false;

                        for (int k = 0; k < contactList.size(); k++) {
                            if (contactID.intValue() == contactList.get(k).getID().intValue()) {
                                spinContact.setSelection(k);
                            }
                        }
                    } else {
                        if (contactList != null && contactList.size() > 0) {
                            for (int k = 0; k < contactList.size(); k++) {
                                // No break: if several rows match, the last matching index wins.
                                if (visitData.getContactID().intValue() == contactList.get(k).getID().intValue()) {
                                    Log.i("Contact", "name" + visitData.getContactID() + " ==> " + k);
                                    spinContact.setSelection(k);
                                }
                            }
                        }
                    }
                }
            } else {
                contactList = new ArrayList<>();
                CustomerVendorsContacts contactObj = new CustomerVendorsContacts();
                contactObj.setFirstName(getResources().getString(R.string.contact_prompt));
                contactObj.setLastName("");
                contactList.add(contactObj);
                contactAdapter = new HintAdapter<>(getActivity(), contactList,
                        R.layout.custom_dropdown_text);
                contactAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinContact.setAdapter(contactAdapter);
                spinContact.setSelection(contactAdapter.getCount());
                Log.d("VisitStatusActivity", "Contact not found" + contactList.toString());
                // With no stored contacts, the static ID is cleared to 0 so a stale value from
                // another customer is not reused.
                contactID = 0;
            }
        } catch (Exception e) {
            // Any failure while filling the spinner is only logged; the spinner may be left with
            // the prompt row or partly selected.
            Log.e("VisitStatusActivity", "exp==" + e);
        }
    }

    // ============== validation ==============
    private boolean setValidation() {
        if (eTxtInteractionDate.getText().toString().trim().length() == 0) {
            eTxtInteractionDate.setError(getString(R.string.plz_set_interaction_date));
            return false;
        } else if (eTxtInteractionTime.getText().toString().trim().length() == 0) {
            eTxtInteractionTime.setError(getString(R.string.plz_set_interaction_time));
            return false;
        } else if (selectedVOList == null) {
            toast(getString(R.string.select_visit_outcome));
            return false;
        } else if (selectedVOList != null && selectedVOList.size() == 0) {
            toast(getString(R.string.select_visit_outcome));
            return false;
        } else if (selectedVOList != null && selectedVOList.size() > 5) {
            toast("You can't select more than 5 visit outcome");
            return false;
        } else {
            // The order expected date is checked only while its row is visible, and must not be in
            // the past.
            if (rlOrderExpectedDate.getVisibility() == View.VISIBLE) {
                if (!UIUtils.compareDate(eTxtOrderExpDate.getText().toString().trim())) {
                    toast(getString(R.string.you_cant_enter_past_date));
                    return false;
                }
            }
            if (tBtnAction.isChecked()) {
                if (eTxtActionDate.getText().toString().trim().length() == 0) {
                    eTxtActionDate.setError(getString(R.string.enter_next_action_date));
                    return false;
                } else if (eTxtActionTime.getText().toString().trim().length() == 0) {
                    eTxtActionTime.setError(getString(R.string.enter_next_action_time));
                    return false;
                } else if (!UIUtils.compareDate(eTxtActionDate.getText().toString().trim()) && isNew) {
                    toast(getString(R.string.enter_valid_next_action_date));
                    return false;
                } else if (!UIUtils.compareDateTime(eTxtActionDate.getText().toString().trim() + " " + eTxtActionTime.getText().toString().trim()) && isNew) {
                    toast(getString(R.string.enter_valid_next_action_time));
                    return false;
                }
            }
        }
        return true;
    }

}
