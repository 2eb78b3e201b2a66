package bigbang.mobapp.supersales.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.AdvanceSetting;
import bigbang.mobapp.supersales.results.CheckInData;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.VisitOutcomeData;
import bigbang.mobapp.supersales.utils.LocationService;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Handles the visit-status decision flow: it reads the close-visit setting, shows
 * confirmation dialogs, checks the user's check-in/check-out state and location,
 * and then updates the visit accordingly.
 */
public class VisitStatusFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.btn_visit_update_save)
    Button btn_visit_update_save;
    private double latitude, longitude;
    private LocationService locationService;
    private boolean isPlanned;
    ArrayList<VisitOutcomeData> voList = new ArrayList<>();
    @BindView(R.id.txtSpinOutcome)
    CustomTextView txtSpinOutcome;
    private PlannedVisitData visitData;

    /**
     * Branches on the close-visit setting read from the session. Values 1 to 5 each have a branch;
     * if the settings are null or hold any other value, the method does nothing and no dialog is
     * shown.
     */
    private void visitStatusCode() {
        if (session.getAdvanceSettings() != null
                && session.getAdvanceSettings().getCloseVisitUpon() == 1) {
            // The message is the selected outcome text placed between two string resources.
            // txtSpinOutcome must already be bound when this runs.
            String mandatory_text = getString(R.string.selected_outcome_is)
                    + " "
                    + txtSpinOutcome.getText().toString()
                    + getString(R.string.are_you_sure_want_to_set_this_outcome);
            AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
            builder1.setTitle(getString(R.string.app_name));
            builder1.setMessage(mandatory_text);
            builder1.setPositiveButton(getString(R.string.yes),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // Every listener below reads visitData.getID() and getActivity() when
                            // tapped. Both must still be non-null, or the tap throws before
                            // updateVisitStatus is called.
                            UIUtils.appendLogCsv(
                                    "Visit Status Activity",
                                    "OnClick",
                                    "Visit Data ID:"
                                            + visitData.getID()
                                            + " "
                                            + "Next action selected With YES",
                                    UIUtils.getCurrentTime(), getActivity()
                                            .getApplicationContext());
                            // Confirming in mode 1 always sends (false, true), whatever check-in
                            // state the visit is in.
                            updateVisitStatus(false, true);
                        }
                    });
            builder1.setNegativeButton(getString(R.string.no),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            UIUtils.appendLogCsv(
                                    "Visit Status Activity",
                                    "OnClick",
                                    "Visit Data ID:"
                                            + visitData.getID()
                                            + " "
                                            + "Next action selected with NO",
                                    UIUtils.getCurrentTime(), getActivity()
                                            .getApplicationContext());
                            // Declining only closes the dialog, and nothing is updated.
                            dialog.cancel();
                        }
                    });
            builder1.create();
            builder1.show();
        } else if (session.getAdvanceSettings() != null
                && session.getAdvanceSettings().getCloseVisitUpon() == 2) {
            // Mode 2 for a planned visit shows no dialog. It either proceeds straight to
            // isCheckedOut() or stops with a toast.
            if (isPlanned) {
                UIUtils.appendLogCsv("Visit Status Activity", "OnClick",
                        "Visit Data ID:" + visitData.getID() + " "
                                + "Next action not selected and Planned visit",
                        UIUtils.getCurrentTime(), getActivity()
                                .getApplicationContext());
                // The location service is started only when fine-location permission has been
                // granted. LocationService is still constructed below in either case.
                if (UIUtils.checkPermission(
                        Manifest.permission.ACCESS_FINE_LOCATION, getActivity())) {
                    UIUtils.startStopLocationService(getActivity()
                            .getApplicationContext());
                }
                locationService = new LocationService(getActivity());
                // The session's lat/long is only used when a location can be obtained
                if (!locationService.canGetLocation()) {
                    // When no location can be obtained, the only action is to register this
                    // fragment as the save button's click listener. The visit is left unchanged.
                    btn_visit_update_save.setOnClickListener(this);
                } else {
                    try {
                        latitude = session.getLatitude();
                        longitude = session.getLongitude();
                        Log.d("Visit Thread", "DoCheck-OUT ==> " + "latitude:"
                                + latitude + ", longitude: " + longitude);
                        // If either coordinate fails the greater-than-zero check, the user sees a
                        // toast and isCheckedOut() is not called.
                        if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(
                                latitude, longitude)) {
                            UIUtils.appendLogCsv(
                                    "Visit Status Activity",
                                    "OnClick",
                                    "Visit Data ID:"
                                            + visitData.getID()
                                            + " "
                                            + "Next action not selected and Planned visit"
                                            + " "
                                            + "lat long is greater than 0 and call isCheckedOut() method",
                                    UIUtils.getCurrentTime(), getActivity()
                                            .getApplicationContext());
                            isCheckedOut();
                        } else {
                            UIUtils.appendLogCsv(
                                    "Visit Status Activity",
                                    "OnClick",
                                    "Visit Data ID:"
                                            + visitData.getID()
                                            + " "
                                            + "Next action not selected and Planned visit"
                                            + " " + "lat long is 0",
                                    UIUtils.getCurrentTime(), getActivity()
                                            .getApplicationContext());
                            toast(getString(R.string.lat_lng_is_zero));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                UIUtils.appendLogCsv("Visit Status Activity", "OnClick",
                        "Visit Data ID:" + visitData.getID() + " "
                                + "Next action not selected for UnPlanned Visit",
                        UIUtils.getCurrentTime(), getActivity()
                                .getApplicationContext());
                AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                builder1.setTitle(getString(R.string.app_name));
                builder1.setMessage(
                        getString(R.string.you_didnt_select_any_next_action));
                builder1.setPositiveButton(getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                UIUtils.appendLogCsv(
                                        "Visit Status Activity",
                                        "OnClick",
                                        "Visit Data ID:"
                                                + visitData.getID()
                                                + " "
                                                + "Next action not selected for UnPlanned Visit with YES",
                                        UIUtils.getCurrentTime(), getActivity()
                                                .getApplicationContext());
                                updateVisitStatus(true, false);
                            }
                        });
                builder1.setNegativeButton(getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                UIUtils.appendLogCsv(
                                        "Visit Status Activity",
                                        "OnClick",
                                        "Visit Data ID:"
                                                + visitData.getID()
                                                + " "
                                                + "Next action not selected for UnPlanned Visit with NO",
                                        UIUtils.getCurrentTime(), getActivity()
                                                .getApplicationContext());
                                // Unlike the other modes, No here does not cancel the dialog. It
                                // updates the visit with (false, true).
                                updateVisitStatus(false, true);
                            }
                        });
                builder1.create();
                builder1.show();
            }
        } else if (session.getAdvanceSettings() != null
                && session.getAdvanceSettings().getCloseVisitUpon() == 3) {
            // Mode 3 shows the same confirmation as mode 1. Yes sends (false, true) and No only
            // dismisses the dialog.
            String mandatory_text = getString(R.string.selected_outcome_is)
                    + " "
                    + txtSpinOutcome.getText().toString()
                    + getString(R.string.are_you_sure_want_to_set_this_outcome);
            AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
            builder1.setTitle(getString(R.string.app_name));
            builder1.setMessage(mandatory_text);
            builder1.setPositiveButton(getString(R.string.yes),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            UIUtils.appendLogCsv(
                                    "Visit Status Activity",
                                    "OnClick",
                                    "Visit Data ID:"
                                            + visitData.getID()
                                            + " "
                                            + "Next action selected With YES",
                                    UIUtils.getCurrentTime(), getActivity()
                                            .getApplicationContext());
                            updateVisitStatus(false, true);
                        }
                    });
            builder1.setNegativeButton(getString(R.string.no),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            UIUtils.appendLogCsv(
                                    "Visit Status Activity",
                                    "OnClick",
                                    "Visit Data ID:"
                                            + visitData.getID()
                                            + " "
                                            + "Next action selected with NO",
                                    UIUtils.getCurrentTime(), getActivity()
                                            .getApplicationContext());
                            dialog.cancel();
                        }
                    });
            builder1.create();
            builder1.show();
        } else if (session.getAdvanceSettings() != null
                && session.getAdvanceSettings().getCloseVisitUpon() == 4) {
            boolean visitOutcomeClose = false;
            // The visit counts as closing only if at least one outcome is both checked and has
            // getVisitClose() == 1. An empty list gives false, which leads to the plain
            // confirmation dialog.
            if (voList != null && voList.size() > 0) {
                for (int i = 0; i < voList.size(); i++) {
                    if (voList.get(i).isChecked() && voList.get(i).getVisitClose() == 1) {
                        visitOutcomeClose = true;
                        break;
                    }
                }
            }
            // No outcome closes the visit, so the user is only asked to confirm the selected
            // outcome. This is the same dialog as in modes 1 and 3.
            if (!visitOutcomeClose) {
                String mandatory_text = getString(R.string.selected_outcome_is)
                        + " " + txtSpinOutcome.getText().toString() + getString(R.string.are_you_sure_want_to_set_this_outcome);
                AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                builder1.setTitle(getString(R.string.app_name));
                builder1.setMessage(mandatory_text);
                builder1.setPositiveButton(getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                UIUtils.appendLogCsv(
                                        "Visit Status Activity",
                                        "OnClick",
                                        "Visit Data ID:"
                                                + visitData.getID()
                                                + " "
                                                + "Next action selected With YES",
                                        UIUtils.getCurrentTime(), getActivity()
                                                .getApplicationContext());
                                updateVisitStatus(false, true);
                            }
                        });
                builder1.setNegativeButton(getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                UIUtils.appendLogCsv(
                                        "Visit Status Activity",
                                        "OnClick",
                                        "Visit Data ID:"
                                                + visitData.getID()
                                                + " "
                                                + "Next action selected with NO",
                                        UIUtils.getCurrentTime(), getActivity()
                                                .getApplicationContext());
                                dialog.cancel();
                            }
                        });
                builder1.create();
                builder1.show();
            } else {
                //Check whether visit is check in/out
                String mandatory_text = "";
                boolean isLocationOk = true;
                int isCheckedIn = 0;

                if (isPlanned) {
                    // Locale.US keeps the digits and separators in a fixed form regardless of the
                    // device locale. dateStart takes the form "yyyy/MM/dd 00:00:00", which is the
                    // start of the current day. It is passed to isCheckedOUT as the lower bound.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                    String curDate = simpleDateFormat.format(Calendar.getInstance().getTime());
                    String dateStart = curDate + " 00:00:00";

                    // Check-in state codes: 1 means isCheckedOUT found a record for this visit,
                    // user and day. 2 means there is no such record, but getVisitCheckINs lists at
                    // least one check-in. 0 means neither was found. The dialog text and both
                    // buttons depend on these codes, so they must stay in step with the checks at
                    // 314 to 325 and the listeners.
                    CheckInData inData = db.isCheckedOUT(visitData.getLocalID(), dateStart, session.getUserID());
                    if (inData != null) {
                        isCheckedIn = 1;
                    } else {
                        ArrayList<CheckInData> checkInList = db.getVisitCheckINs(
                                visitData.getLocalID());
                        if (checkInList != null && checkInList.size() > 0) {
                            isCheckedIn = 2;
                        } else {
                            isCheckedIn = 0;
                        }

                        // This fallback location comes from the address if one exists. Otherwise
                        // it uses the session's own coordinates, which makes the distance 0.
                        AddressData addressData = db.getAddressFromLocalCustVenID(
                                visitData.getLocalID());
                        inData = new CheckInData();
                        if (addressData != null) {
                            inData.setLattitude(addressData.getLattitude());
                            inData.setLongitude(addressData.getLongitude());

                        } else {
                            inData.setLattitude("" + session.getLatitude());
                            inData.setLongitude("" + session.getLongitude());
                        }
                    }

                    // The result is multiplied by 1000 and compared against session.getRadius().
                    // For example, a result of 0.25 becomes 250, which falls within a radius of
                    // 300 but outside a radius of 200. The distance only affects state 1, where
                    // inData is the record returned by db.isCheckedOUT. In states 0 and 2 the
                    // fallback coordinates are computed but never read.
                    double distanceInMeter = CalculationByDistance(inData.getLattitude(), "" + session.getLatitude(), inData.getLongitude(),
                            "" + session.getLongitude()) * 1000;

                    if (isCheckedIn == 0) {
                        mandatory_text = getString(R.string.you_have_not_yet_checked_in_out);
                    } else if (isCheckedIn == 2) {
                        mandatory_text = getString(R.string.you_have_not_yet_checked_in);
                    } else if (isCheckedIn == 1) {
                        // The location is accepted when the distance is less than or equal to the
                        // radius, so a distance exactly equal to the radius still passes.
                        if (distanceInMeter <= session.getRadius()) {
                            mandatory_text = getString(R.string.you_have_not_yet_checked_out);
                        } else {
                            isLocationOk = false;
                            mandatory_text = getString(R.string.you_are_not_at_visit_location);
                        }
                    }

                } else {
                    mandatory_text = getString(R.string.you_have_not_yet_checked_out);
                    isCheckedIn = 1;
                }

                // Copied into final locals so the anonymous listeners below can capture them. The
                // listeners read these values when the button is tapped, not the variables that
                // were reassigned above.
                final boolean finalIsSameLocation = isLocationOk;
                final int finalIsCheckedIn = isCheckedIn;
                AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                builder1.setTitle(getString(R.string.app_name));
                builder1.setMessage(mandatory_text);
                builder1.setPositiveButton(getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                UIUtils.appendLogCsv(
                                        "Visit Status Activity",
                                        "OnClick",
                                        "Visit Data ID:"
                                                + visitData.getID()
                                                + " "
                                                + "Next action selected With YES",
                                        UIUtils.getCurrentTime(), getActivity()
                                                .getApplicationContext());
                                // In state 0, Yes still sends (false, true). Only a check-in
                                // combined with an accepted location sends (true, true).
                                if (finalIsCheckedIn == 0) {
                                    updateVisitStatus(false, true);
                                } else if (finalIsSameLocation) {
                                    updateVisitStatus(true, true);
                                } else {
                                    updateVisitStatus(false, true);
                                }
                            }
                        });
                builder1.setNegativeButton(getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                UIUtils.appendLogCsv(
                                        "Visit Status Activity",
                                        "OnClick",
                                        "Visit Data ID:"
                                                + visitData.getID()
                                                + " "
                                                + "Next action selected with NO",
                                        UIUtils.getCurrentTime(), getActivity()
                                                .getApplicationContext());
                                // No only dismisses the dialog when nothing was checked in. In
                                // states 1 and 2 it still updates the visit with (false, true).
                                if (finalIsCheckedIn == 0) {
                                    dialog.cancel();
                                } else {
                                    updateVisitStatus(false, true);
                                }
                            }
                        });
                builder1.create();
                builder1.show();
            }
        } else if (session.getAdvanceSettings() != null
                && session.getAdvanceSettings().getCloseVisitUpon() == 5) {
            boolean visitOutcomeClose = false;
            // Same test as in mode 4: at least one checked outcome with getVisitClose() == 1. An
            // empty list means the plain confirmation dialog is shown.
            if (voList != null && voList.size() > 0) {
                for (int i = 0; i < voList.size(); i++) {
                    if (voList.get(i).isChecked() && voList.get(i).getVisitClose() == 1) {
                        visitOutcomeClose = true;
                        break;
                    }
                }
            }
            if (!visitOutcomeClose) {
                String mandatory_text = getString(R.string.selected_outcome_is)
                        + " " + txtSpinOutcome.getText().toString() + getString(R.string.are_you_sure_want_to_set_this_outcome);
                AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                builder1.setTitle(getString(R.string.app_name));
                builder1.setMessage(mandatory_text);
                builder1.setPositiveButton(getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                UIUtils.appendLogCsv(
                                        "Visit Status Activity",
                                        "OnClick",
                                        "Visit Data ID:"
                                                + visitData.getID()
                                                + " "
                                                + "Next action selected With YES",
                                        UIUtils.getCurrentTime(), getActivity()
                                                .getApplicationContext());
                                updateVisitStatus(false, true);
                            }
                        });
                builder1.setNegativeButton(getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                UIUtils.appendLogCsv(
                                        "Visit Status Activity",
                                        "OnClick",
                                        "Visit Data ID:"
                                                + visitData.getID()
                                                + " "
                                                + "Next action selected with NO",
                                        UIUtils.getCurrentTime(), getActivity()
                                                .getApplicationContext());
                                dialog.cancel();
                            }
                        });
                builder1.create();
                builder1.show();
            } else {
                //Check whether visit is check in/out
                String mandatory_text = "";
                boolean isLocationOk = true;
                int isCheckedIn = 0;

                if (isPlanned) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                    String curDate = simpleDateFormat.format(Calendar.getInstance().getTime());
                    String dateStart = curDate + " 00:00:00";

                    CheckInData inData = db.isCheckedOUT(visitData.getLocalID(), dateStart, session.getUserID());
                    if (inData != null) {
                        isCheckedIn = 1;
                    } else {
                        ArrayList<CheckInData> checkInList = db.getVisitCheckINs(
                                visitData.getLocalID());
                        if (checkInList != null && checkInList.size() > 0) {
                            isCheckedIn = 2;
                        } else {
                            isCheckedIn = 0;
                        }

                        AddressData addressData = db.getAddressFromLocalCustVenID(
                                visitData.getLocalID());
                        inData = new CheckInData();
                        if (addressData != null) {
                            inData.setLattitude(addressData.getLattitude());
                            inData.setLongitude(addressData.getLongitude());

                        } else {
                            inData.setLattitude("" + session.getLatitude());
                            inData.setLongitude("" + session.getLongitude());
                        }
                    }

                    // Same scaling as in mode 4: the result times 1000 is compared with
                    // session.getRadius(). For example, 0.4 gives 400, which is outside a radius
                    // of 300 and produces the "not at visit location" message.
                    double distanceInMeter = CalculationByDistance(inData.getLattitude(), "" + session.getLatitude(), inData.getLongitude(),
                            "" + session.getLongitude()) * 1000;

                    if (isCheckedIn == 0) {
                        mandatory_text = getString(R.string.you_have_not_yet_checked_in_out);
                    } else if (isCheckedIn == 2) {
                        mandatory_text = getString(R.string.you_have_not_yet_checked_in);
                    } else if (isCheckedIn == 1) {
                        if (distanceInMeter <= session.getRadius()) {
                            mandatory_text = getString(R.string.you_have_not_yet_checked_out);
                        } else {
                            isLocationOk = false;
                            mandatory_text = getString(R.string.you_are_not_at_visit_location);
                        }
                    }

                } else {
                    mandatory_text = getString(R.string.you_have_not_yet_checked_out);
                    isCheckedIn = 1;
                }

                final boolean finalIsSameLocation = isLocationOk;
                final int finalIsCheckedIn = isCheckedIn;
                AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                builder1.setTitle(getString(R.string.app_name));
                builder1.setMessage(mandatory_text);
                builder1.setPositiveButton(getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                UIUtils.appendLogCsv(
                                        "Visit Status Activity",
                                        "OnClick",
                                        "Visit Data ID:"
                                                + visitData.getID()
                                                + " "
                                                + "Next action selected With YES",
                                        UIUtils.getCurrentTime(), getActivity()
                                                .getApplicationContext());
                                // Mode 5 differs from mode 4 only here and in the No handler.
                                // Every outcome other than a checked-in visit at an accepted
                                // location sends (false, false) instead of (false, true).
                                if (finalIsCheckedIn == 0) {
                                    updateVisitStatus(false, false);
                                } else if (finalIsSameLocation) {
                                    updateVisitStatus(true, true);
                                } else {
                                    updateVisitStatus(false, false);
                                }
                            }
                        });
                builder1.setNegativeButton(getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                UIUtils.appendLogCsv(
                                        "Visit Status Activity",
                                        "OnClick",
                                        "Visit Data ID:"
                                                + visitData.getID()
                                                + " "
                                                + "Next action selected with NO",
                                        UIUtils.getCurrentTime(), getActivity()
                                                .getApplicationContext());
                                // As in mode 4, No only dismisses in state 0. Otherwise it sends
                                // (false, false).
                                if (finalIsCheckedIn == 0) {
                                    dialog.cancel();
                                } else {
                                    updateVisitStatus(false, false);
                                }
                            }
                        });
                builder1.create();
                builder1.show();
            }
        }
    }

}
