package bigbang.mobapp.supersales.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;

import bigbang.mobapp.supersales.AddContactActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.HintAdapter;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.VisitOutcomeData;
import bigbang.mobapp.supersales.results.VisitStatusList;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;

    public class VisitStatusFragment extends BaseFragment implements View.OnClickListener {
        private int hour;
        private int minute;
        private int hourOfInteraction;
        private int minuteOfInteraction;
        private boolean isPlanned = false;
        private boolean isEditReportContactAdded = false;
        @BindView(R.id.ll_next_action)
        LinearLayout llNextAction;

        private int interactionID = 2, nextActionID = 2;

        @BindView(R.id.iv_call_lus)
        ImageView ivCallLUS;
        @BindView(R.id.iv_meeting_lus)
        ImageView ivMeetingLUS;
        @BindView(R.id.iv_email_lus)
        ImageView ivEmailLUS;
        @BindView(R.id.iv_message_lus)
        ImageView ivMessageLUS;

        @BindView(R.id.iv_call)
        ImageView ivCall;
        @BindView(R.id.iv_meeting)
        ImageView ivMeeting;
        @BindView(R.id.iv_email)
        ImageView ivEmail;
        @BindView(R.id.iv_message)
        ImageView ivMessage;

        @BindView(R.id.btn_visit_update_save)
        Button btn_visit_update_save;

        @BindView(R.id.etxt_visit_update_description)
        EditText etDescription;

        @BindView(R.id.et_order_value)
        EditText etOrderValue;

        @BindView(R.id.etxt_visit_update_time)
        EditText eTxtInteractionTime;

        @BindView(R.id.etxt_visit_update_date)
        EditText eTxtInteractionDate;


        @BindView(R.id.etxt_next_action_date)
        EditText eTxtActionDate;


        @BindView(R.id.etxt_next_action_time)
        EditText eTxtActionTime;

        @BindView(R.id.etxt_order_exp_date)
        EditText eTxtOrderExpDate;


        @BindView(R.id.imgbtn_order_date)
        ImageButton imgOrderDate;

        @BindView(R.id.txtSpinOutcome)
        CustomTextView txtSpinOutcome;

        private HintAdapter contactAdapter;
        @BindView(R.id.tbtn_visit_action)
        Switch tBtnAction;
        @BindView(R.id.etxt_contact)
        EditText etContactName;

        int count = 0;
        private boolean isNew = true;
        public static Integer contactID;

        @BindView(R.id.txt_add_contact)
        CustomTextView tvAddContact;
        @BindView(R.id.tv_contact_title)
        CustomTextView tv_contact_title;

        @BindView(R.id.txtShowPrevious)
        CustomTextView txtShowPrevious;

        @BindView(R.id.txtShowOther1)
        CustomTextView txtShowOther1;

        @BindView(R.id.txtShowOther2)
        CustomTextView txtShowOther2;

        @BindView(R.id.spin_interacted_contact)
        Spinner spinContact;

        @BindView(R.id.viewContact)
        View viewContact;

        private DateTime actionDate, interactionTime, orderExpDate;
        private SimpleDateFormat dateFormatter, timeFormatter;
        private DatePickerDialog orderDatePickerDialog, nextActionDatePickerDialog, interactionDatePickerDialog;
        private VisitStatusList vsData, vsDataPrev, vsData1, vsData2;
        private PlannedVisitData visitData;
        ArrayList<VisitOutcomeData> selectedVOList = new ArrayList<>();
        ArrayList<VisitOutcomeData> voList = new ArrayList<>();

        @OnClick(R.id.txtShowOther1)
        public void showOther1() {
            // The record now on screen is kept in vsDataPrev so showPrevious() can restore it.
            // count records which link to show again.
            setVisitData(vsData1);
            txtShowOther1.setVisibility(View.GONE);
            txtShowPrevious.setVisibility(View.VISIBLE);
            vsDataPrev = vsData;
            vsData = vsData1;
            count = 1;
        }

        @OnClick(R.id.txtShowOther2)
        public void showOther2() {
            setVisitData(vsData2);
            txtShowOther2.setVisibility(View.GONE);
            txtShowPrevious.setVisibility(View.VISIBLE);
            vsDataPrev = vsData;
            vsData = vsData2;
            count = 2;
        }

        @OnClick(R.id.txtShowPrevious)
        public void showPrevious() {

            setVisitData(vsDataPrev);

            txtShowPrevious.setVisibility(View.GONE);
            vsData = vsDataPrev;
            // A count of 0 shows neither link, because no other record is being displayed.
            if (count == 1)
                txtShowOther1.setVisibility(View.VISIBLE);
            else if (count == 2)
                txtShowOther2.setVisibility(View.VISIBLE);

            count = 0;

        }

        /**
         * Fills the form from a stored status record when it has a positive ID. A null record or
         * an ID of 0 or less resets every field to the defaults for a new report instead.
         */
        private void setVisitData(VisitStatusList vsData) {
            if (vsData != null && vsData.getID() > 0) {
                // Visit type 1 (planned) picks the contact from the spinner by ID. Type 2 shows
                // the stored name as free text. Any other type leaves the contact views as they
                // are.
                if (visitData.getVisitTypeID() == 1) {
                    isPlanned = true;
                    if (vsData.getInteractionWith() > 0) {
                        etContactName.setVisibility(View.GONE);
                        tv_contact_title.setVisibility(View.VISIBLE);
                        tvAddContact.setVisibility(View.VISIBLE);
                        spinContact.setVisibility(View.VISIBLE);
                        viewContact.setVisibility(View.VISIBLE);
                        isEditReportContactAdded = true;
                        contactID = vsData.getInteractionWith();
                        getContact();
                    }
                } else if (visitData.getVisitTypeID() == 2) {
                    isPlanned = false;
                    etContactName.setVisibility(View.VISIBLE);
                    tv_contact_title.setVisibility(View.GONE);
                    tvAddContact.setVisibility(View.GONE);
                    spinContact.setVisibility(View.GONE);
                    viewContact.setVisibility(View.GONE);
                    etContactName.setText("" + vsData.getInteractionWithName());

                }

                // Interaction and next-action type IDs 1 to 4 map to call, meeting, email and
                // message, the same values the selector methods below store.
                if (vsData.getInteractionTypeID() == 1) {
                    interactionCall();
                } else if (vsData.getInteractionTypeID() == 2) {
                    interactionMeeting();
                } else if (vsData.getInteractionTypeID() == 3) {
                    interactionEmail();
                } else if (vsData.getInteractionTypeID() == 4) {
                    interactionMessage();
                }
                if (vsData.getInteractionTime().length() > 0) {
                    actionDate = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(vsData.getInteractionTime()));
                    eTxtInteractionDate.setText(UIUtils.getFormattedDateFromUTC(vsData.getInteractionTime(),
                            getActivity().getApplicationContext()));
                    eTxtInteractionTime.setText(UIUtils.getFormattedTimeFromUTC(vsData.getInteractionTime(),
                            getActivity().getApplicationContext()));
                }

                if (voList != null && voList.size() > 0) {
                    String selectionValue = "";
                    // Matches are added to selectedVOList without clearing it first. Only the
                    // reset branch below starts a new list.
                    for (int index = 0; index < voList.size(); index++) {

                        int voByIndex = voList.get(index).getVisitOutcomeIndexID();
                        int indexOne = vsData.getVisitOutcomeID();
                        int indexTwo = vsData.getVisitOutcome2ID();
                        int indexThree = vsData.getVisitOutcome3ID();
                        int indexFour = vsData.getVisitOutcome4ID();
                        int indexFive = vsData.getVisitOutcome5ID();

                        // Each outcome is checked against all five outcome slots of the record.
                        // The else-if chain adds an outcome only once, even if it appears in more
                        // than one slot.
                        if (voByIndex == indexOne) {
                            voList.get(index).setChecked(true);
                            selectedVOList.add(voList.get(index));
                            selectionValue = selectionValue
                                    + voList.get(index).getVisitOutcomeValue()
                                    + ", ";
                        } else if (voByIndex == indexTwo) {
                            voList.get(index).setChecked(true);
                            selectedVOList.add(voList.get(index));
                            selectionValue = selectionValue
                                    + voList.get(index).getVisitOutcomeValue()
                                    + ", ";
                        } else if (voByIndex == indexThree) {
                            voList.get(index).setChecked(true);
                            selectedVOList.add(voList.get(index));
                            selectionValue = selectionValue
                                    + voList.get(index).getVisitOutcomeValue()
                                    + ", ";
                        } else if (voByIndex == indexFour) {
                            voList.get(index).setChecked(true);
                            selectedVOList.add(voList.get(index));
                            selectionValue = selectionValue
                                    + voList.get(index).getVisitOutcomeValue()
                                    + ", ";
                        } else if (voByIndex == indexFive) {
                            voList.get(index).setChecked(true);
                            selectedVOList.add(voList.get(index));
                            selectionValue = selectionValue
                                    + voList.get(index).getVisitOutcomeValue()
                                    + ", ";
                        }

                    }
                    // Each selected outcome adds "value, ", so the last two characters are
                    // removed. For example "A, B, " becomes "A, B". A length of 2 or less means
                    // nothing matched, and the hint text stays.
                    if (selectionValue != null && selectionValue.length() > 2) {
                        selectionValue = selectionValue.substring(0, selectionValue.length() - 2);
                        txtSpinOutcome.setText(selectionValue);
                    }
                }

                if (vsData.getOrderValue() > 0) {
                    etOrderValue.setText(vsData.getOrderValue() + "");
                }
                if (vsData.getExpectedDate().length() > 0) {
                    // The expected date has no time part, so " 10:00 AM" is added to give the
                    // converter a full timestamp. The same default time is used for new reports.
                    orderExpDate = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(vsData.getExpectedDate() + " 10:00 AM"));
                    eTxtOrderExpDate.setText(UIUtils.
                            getFormattedDateFromUTC(vsData.getExpectedDate(),
                                    getActivity().getApplicationContext()));
                }

                if (vsData.getNextActionID() > 0) {
                    tBtnAction.setChecked(true);
                    llNextAction.setVisibility(View.VISIBLE);
                    if (vsData.getNextActionID() == 1) {
                        nextActionCall();
                    } else if (vsData.getNextActionID() == 2) {
                        nextActionMeeting();
                    } else if (vsData.getNextActionID() == 3) {
                        nextActionEmail();
                    } else if (vsData.getNextActionID() == 4) {
                        nextActionMessage();
                    }
                    if (vsData.getNextActionTime().length() > 0) {
                        // This overwrites the actionDate set from the interaction time above. When
                        // a next action exists, the pickers start from the next-action time.
                        actionDate = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(vsData.getNextActionTime()));
                        eTxtActionDate.setText(UIUtils.getFormattedDateFromUTC(vsData.getNextActionTime(),
                                getActivity().getApplicationContext()));
                        eTxtActionTime.setText(UIUtils.getFormattedTimeFromUTC(vsData.getNextActionTime(),
                                getActivity().getApplicationContext()));
                    }
                }
                if (vsData.getConclusion() != null && vsData.getConclusion().length() > 0) {
                    etDescription.setText("" + vsData.getConclusion());
                }

            } else {

                Calendar cal = Calendar.getInstance();
                // A new report suggests a next action tomorrow at 10:00 AM and an order expected
                // date seven days from today.
                cal.add(Calendar.DAY_OF_MONTH, 1);
                String dateTime = dateFormatter.format(cal.getTime());
                eTxtActionDate.setText(dateTime);
                eTxtActionTime.setText("10:00 AM");

                Calendar calOrderDate = Calendar.getInstance();
                calOrderDate.add(Calendar.DAY_OF_MONTH, 7);
                String orderDate = dateFormatter.format(calOrderDate.getTime());
                eTxtOrderExpDate.setText(orderDate);

                // actionDate must be set before setNextActionDate(). That method reads it for the
                // picker's starting date once the date field has text, which it always has at this
                // point.
                actionDate = UIUtils.parseLocalDate(eTxtActionDate.getText().toString() + " " + eTxtActionTime.getText().toString());
                orderExpDate = UIUtils.parseLocalDate(eTxtOrderExpDate.getText().toString() + " " + "10:00 AM");

                setNextActionDate();
                setOrderExpectedDate();

                eTxtActionTime.setOnClickListener(this);

                // The interaction defaults to the current moment. The hour and minute are kept so
                // the interaction time picker opens there.
                interactionTime = new DateTime();

                hourOfInteraction = interactionTime.getHourOfDay();
                minuteOfInteraction = interactionTime.getMinuteOfHour();

                Calendar c = Calendar.getInstance();
                String interactionDateTime = dateFormatter.format(c
                        .getTime());
                String interactionTimeTime = timeFormatter.format(c
                        .getTime());
                eTxtInteractionDate.setText(interactionDateTime);
                setInteractionDate();
                eTxtInteractionTime.setText(interactionTimeTime);
                eTxtInteractionTime.setOnClickListener(this);
                if (spinContact != null && spinContact.getCount() > 0)
                    if (contactAdapter != null && contactAdapter.getCount() > 0) {
                        // Selects the position equal to the adapter's count, which is one past the
                        // last item the adapter reports.
                        spinContact.setSelection(contactAdapter.getCount());
                    }
                interactionMeeting();
                nextActionMeeting();
                llNextAction.setVisibility(View.GONE);
                tBtnAction.setChecked(false);
                etDescription.setText("");
                etOrderValue.setText("");
                txtSpinOutcome.setText(getContext().getResources().getString(R.string.select_visit_outcome));
                // A fresh list replaces any selection left by a record shown before. The shared
                // outcome items are unchecked so the outcome picker starts empty.
                selectedVOList = new ArrayList<>();
                if (voList != null && voList.size() > 0) {
                    for (int index = 0; index < voList.size(); index++) {
                        voList.get(index).setChecked(false);
                    }
                }
            }
        }

        @OnClick(R.id.txt_add_contact)
        public void addContact() {
            // A customer ID of 0 means the customer has not been synced yet, so there is nothing
            // to attach a contact to.
            if (visitData.getCustomerID() == 0) {
                toast("First sync customer after that you can add contact");
            } else {
                Intent intent = new Intent(getActivity(), AddContactActivity.class);
                intent.putExtra("CustomerID", visitData.getCustomerID());
                intent.putExtra("className", "UpdateVisit");
                getActivity().startActivity(intent);
            }
        }

        @OnClick(2131297277)
        public void interactionCall() {
            // Sets interactionID and highlights only the matching icon. The other three icons are
            // reset so exactly one appears selected.
            interactionID = 1;
            ivCallLUS.setImageResource(R.drawable.ic_call_one);
            ivMeetingLUS.setImageResource(R.drawable.ic_meeting_un);
            ivEmailLUS.setImageResource(R.drawable.ic_email_un);
            ivMessageLUS.setImageResource(R.drawable.ic_message_un);
        }

        @OnClick(2131297292)
        public void interactionMeeting() {
            interactionID = 2;
            ivCallLUS.setImageResource(R.drawable.ic_call_un);
            ivMeetingLUS.setImageResource(R.drawable.ic_meeting_one);
            ivEmailLUS.setImageResource(R.drawable.ic_email_un);
            ivMessageLUS.setImageResource(R.drawable.ic_message_un);
        }

        @OnClick(2131297283)
        public void interactionEmail() {
            interactionID = 3;
            ivCallLUS.setImageResource(R.drawable.ic_call_un);
            ivMeetingLUS.setImageResource(R.drawable.ic_meeting_un);
            ivEmailLUS.setImageResource(R.drawable.ic_email_one);
            ivMessageLUS.setImageResource(R.drawable.ic_message_un);
        }

        @OnClick(2131297294)
        public void interactionMessage() {
            interactionID = 4;
            ivCallLUS.setImageResource(R.drawable.ic_call_un);
            ivMeetingLUS.setImageResource(R.drawable.ic_meeting_un);
            ivEmailLUS.setImageResource(R.drawable.ic_email_un);
            ivMessageLUS.setImageResource(R.drawable.ic_message_one);
        }

        @OnClick(2131297276)
        public void nextActionCall() {
            // Same as the interaction selectors, but for nextActionID and the next-action icon
            // row.
            nextActionID = 1;
            ivCall.setImageResource(R.drawable.ic_call_one);
            ivMeeting.setImageResource(R.drawable.ic_meeting_un);
            ivEmail.setImageResource(R.drawable.ic_email_un);
            ivMessage.setImageResource(R.drawable.ic_message_un);
        }

        @OnClick(2131297291)
        public void nextActionMeeting() {
            nextActionID = 2;
            ivCall.setImageResource(R.drawable.ic_call_un);
            ivMeeting.setImageResource(R.drawable.ic_meeting_one);
            ivEmail.setImageResource(R.drawable.ic_email_un);
            ivMessage.setImageResource(R.drawable.ic_message_un);
        }

        @OnClick(2131297282)
        public void nextActionEmail() {
            nextActionID = 3;
            ivCall.setImageResource(R.drawable.ic_call_un);
            ivMeeting.setImageResource(R.drawable.ic_meeting_un);
            ivEmail.setImageResource(R.drawable.ic_email_one);
            ivMessage.setImageResource(R.drawable.ic_message_un);
        }

        @OnClick(2131297293)
        public void nextActionMessage() {
            nextActionID = 4;
            ivCall.setImageResource(R.drawable.ic_call_un);
            ivMeeting.setImageResource(R.drawable.ic_meeting_un);
            ivEmail.setImageResource(R.drawable.ic_email_un);
            ivMessage.setImageResource(R.drawable.ic_message_one);
        }

        /**
         * One click handler serves all of the date fields, time fields, order date button and save
         * button. Each check runs on its own, and a view matches at most one of them.
         */
        @Override
        public void onClick(View view) {


            if (view == eTxtInteractionDate) {
                interactionDatePickerDialog.show();
            }

            if (view == eTxtInteractionTime) {
                onCreateDialog(999).show();
            }


            if (view == eTxtActionDate) {
                nextActionDatePickerDialog.show();
            }

            if (view == eTxtActionTime) {
                onCreateDialog(990).show();
            }

            if (view == imgOrderDate) {
                orderDatePickerDialog.show();
            }

            if (view == btn_visit_update_save) {

                // Nothing is sent and the button stays active when setValidation() returns false.
                if (setValidation()) {
                    // disable the save button briefly to avoid double submits
                    btn_visit_update_save.setOnClickListener(null);
                    // call api for save current data of visit Report
                    if (isPlanned && session.getAdvanceSettings() != null) {
                        int visitCloseOtpRequireOrNot = session.getAdvanceSettings().getVisitCloseOtpRequireOrNot();
                        if (visitCloseOtpRequireOrNot == 1) {
                            boolean isProceed = true;
                            if (voList != null && voList.size() > 0) {
                                for (int index = 0; index < voList.size(); index++) {
                                    if (voList.get(index).isChecked() && voList.get(index).getVisitOutcomeCloseByOtp() == 1) {
                                        showDialogForVisitCloseOTP();
                                        isProceed = false;
                                        break;
                                    }
                                }
                            }
                            if (isProceed) {
                                visitStatusCode();
                            }
                        } else {
                            visitStatusCode();
                        }
                    } else {
                        visitStatusCode();
                    }
                    // The save listener is put back 2000 ms after the click whether the save
                    // succeeded, failed or is still waiting on the OTP dialog.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            btn_visit_update_save.setOnClickListener(VisitStatusFragment.this);
                        }
                    }, 2000);
                }
            }

        }

        Timer timer = new Timer();

        /**
         * The interaction date picker always opens at today's date, not at the date shown in the
         * field.
         */
        private void setInteractionDate() {

            eTxtInteractionDate.setOnClickListener(this);
            Calendar newCalendar = Calendar.getInstance();
            interactionDatePickerDialog = new DatePickerDialog(getActivity(),
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear,
                                              int dayOfMonth) {

                            Calendar newDate = Calendar.getInstance();
                            // set() changes only the date fields. The time of day stays as now,
                            // but only the date is formatted into the field.
                            newDate.set(year, monthOfYear, dayOfMonth);
                            eTxtInteractionDate.setText(dateFormatter.format(newDate.getTime()));

                        }

                    }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH),
                    newCalendar.get(Calendar.DAY_OF_MONTH));


        }

        private void setNextActionDate() {

            eTxtActionDate.setOnClickListener(this);
            Calendar newCalendar = Calendar.getInstance();
            if (eTxtActionDate.getText().toString().length() > 0) {
                // Joda months run from 1 to 12 and the picker's months from 0 to 11, hence the -1.
                // For example, March is 3 in Joda and 2 in the picker.
                nextActionDatePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int yyyy, int monthOfYear,
                                                  int dayOfMonth) {
                                Calendar newDate = Calendar.getInstance();
                                newDate.set(yyyy, monthOfYear, dayOfMonth);
                                Log.i("NextAction", "inside" + actionDate.toString());
                                // A date is accepted when compareDate() agrees with it. When isNew
                                // is false, any date is accepted. Otherwise the field keeps its
                                // value and a toast is shown.
                                if (UIUtils.compareDate(dateFormatter.format(newDate.getTime()).trim())) {
                                    eTxtActionDate.setText(dateFormatter.format(newDate.getTime()));
                                } else if (!isNew) {
                                    eTxtActionDate.setText(dateFormatter.format(newDate.getTime()));
                                } else {
                                    toast(getString(R.string.enter_valid_next_action_date));
                                }
                            }
                        }, actionDate.getYear(), actionDate.getMonthOfYear() - 1, actionDate.getDayOfMonth()
                );


            } else {

                nextActionDatePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int yyyy, int monthOfYear,
                                                  int dayOfMonth) {
                                Calendar newDate = Calendar.getInstance();
                                newDate.set(yyyy, monthOfYear, dayOfMonth);
                                if (UIUtils.compareDate(dateFormatter.format(newDate.getTime()).trim())) {
                                    eTxtActionDate.setText(dateFormatter.format(newDate.getTime()));
                                } else if (!isNew) {
                                    eTxtActionDate.setText(dateFormatter.format(newDate.getTime()));
                                } else {
                                    toast(getString(R.string.enter_valid_next_action_date));
                                }
                            }

                        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH),
                        newCalendar.get(Calendar.DAY_OF_MONTH));

            }

        }

        /**
         * Dialog ID 990 builds the next-action time picker and 999 the interaction time picker.
         * Any other ID returns null. Both pickers use 12-hour mode.
         */
        protected Dialog onCreateDialog(int id) {

            switch (id) {
                case 990:
                    // When the time field is empty, hour and minute keep whatever values they last
                    // had, starting from 0.
                    if (eTxtActionTime.getText().toString().length() > 0) {
                        hour = actionDate.getHourOfDay();
                        minute = actionDate.getMinuteOfHour();
                    }
                    return new TimePickerDialog(getActivity(),
                            actionTimePickerListener, hour, minute, false);
                case 999:
                    return new TimePickerDialog(getActivity(),
                            interactionTimePickerListener, hourOfInteraction, minuteOfInteraction, false);

            }
            return null;
        }

    }
