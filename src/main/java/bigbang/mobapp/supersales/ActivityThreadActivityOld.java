/*
 * Shows one sales activity's details and lets the user check in and out of it, either online
 * through the REST client or offline into the local database with a sync-queue entry. The activity
 * record comes from the database when the ID extra is positive, otherwise from a serialized extra,
 * and init fills the header, address, report text and up to five pictures from it. Check-in and
 * check-out build the same JSON of company, user, activity and current coordinates. The
 * coordinates start from the session and are refreshed by the location broadcast receiver. Both
 * paths append or replace entries in the record's check-in list and then rebuild the list view
 * with setCheckInCheckOutData, while the options menu reference is kept so callbacks can hide
 * items later.
 */
package bigbang.mobapp.supersales;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import bigbang.mobapp.supersales.results.ActivityCheckInDIO;
import bigbang.mobapp.supersales.results.ActivityCheckInData;
import bigbang.mobapp.supersales.results.ActivityData;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.AlertDialogManager;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import bigbang.mobapp.supersales.utils.LocationService;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends LocationFetchActivity and relies on inherited members such as session, db, cd, the
 * progress and toast helpers, addTotlaTry and callLocationDialog. It answers the location-settings
 * dialog through onLocationDialogResponse.
 */
public class ActivityThreadActivityOld extends LocationFetchActivity {
    /**
     * Container that setCheckInCheckOutData empties and refills with one inflated row per check-in
     * entry, in list order.
     */
    @BindView(R.id.ll_activity_checkin_out) LinearLayout llCheckInCheckOut;
    @BindView(R.id.txt_address) TextView txtAddress;
    @BindView(R.id.txt_date) TextView txtDate;
    @BindView(R.id.txt_type) TextView txtActivityType;
    @BindView(R.id.txt_description) TextView txtDescription;
    @BindView(R.id.txt_status_description_title) TextView txtStatusDescriptionTitle;
    @BindView(R.id.txt_status_description) TextView txtStatusDescription;
    @BindView(R.id.txt_participants) TextView txtParticipants;
    @BindView(R.id.image1) ImageView imageView1;
    @BindView(R.id.image2) ImageView imageView2;
    @BindView(R.id.image3) ImageView imageView3;
    @BindView(R.id.image4) ImageView imageView4;
    @BindView(R.id.image5) ImageView imageView5;
    /**
     * Only pictures one and four toggle these containers; pictures two, three and five change only
     * their own visibility.
     */
    @BindView(R.id.linearImage1) LinearLayout linearImage1;
    @BindView(R.id.linearImage2) LinearLayout linearImage2;
    /**
     * Set in onCreateOptionsMenu and null before that. The network and offline callbacks check for
     * null before hiding menu items.
     */
    private Menu menu;
    /**
     * Shown by the offline check-out path whenever isAllowCheckOut finds that the record's
     * check-in time differs from the one saved in the session.
     */
    private static final String CHECKOUT_VALIDATION_MESSAGE = "You are already checked-in in other visit, lead or actvity, So you can not check-out in this visit.";

    /**
     * Taken from the ID extra. A positive value loads the record from db in init, and the activity
     * broadcast receiver reloads the record with the same value.
     */
    int actID = 0;
    /**
     * The record shown and acted on here; its check-in list is changed in place by the check-in
     * and check-out paths, and the button and menu handlers dereference it without a null check.
     */
    private ActivityData data;
    /**
     * Replaced by a new LocationService on every offline check-in or check-out attempt, only to
     * ask canGetLocation.
     */
    private LocationService locationService;
    /**
     * Seeded from the session in init and overwritten by broadcastReceiverLocation. They go into
     * every check-in and check-out JSON and into the distance test, and zero values make the
     * offline paths stop with a toast.
     */
    private double latitude = 0.0, longitude = 0.0;

    @Override
    public void onLocationDialogResponse(String result) {
        // Only a cancelled location-settings dialog triggers work: the attempt is counted with
        // addTotlaTry and the dialog is shown again. Every other result string is ignored.
        switch (result) {
            case "RESULT_OK":
                break;
            case "SUCCESS":
                break;
            case "RESOLUTION_REQUIRED":
                break;
            case "SETTINGS_CHANGE_UNAVAILABLE":
                break;
            case "RESULT_CANCELED":
                addTotlaTry();
                callLocationDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thread_activity);
        setActionBarDetail(getString(R.string.activity));
        // init reads and fills the layout's views, so it must run after setContentView.
        init();
        // With fine-location permission the background LocationService is started. Without it the
        // permission is requested with request code 1, and the service is not started here.
        if (UIUtils.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, this))
            startService(new Intent(this, LocationService.class));
        else
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        // A separate LocationService instance is built only to ask canGetLocation. When it reports
        // false, the try counter is raised and the location dialog is opened at once.
        LocationService locationServices = new LocationService(this);
        if (!locationServices.canGetLocation()) {
            addTotlaTry();
            callLocationDialog();
        }

    }

    private void init() {

        // The session coordinates mean a check-in made before the first location broadcast still
        // carries the last known position instead of zeros.
        this.latitude = session.getLatitude();
        this.longitude = session.getLongitude();
        // A positive ID extra takes precedence over the activity_detail extra. With neither extra,
        // data stays null and every view keeps its layout defaults.
        actID = getIntent().getIntExtra("ID", 0);
        if (actID > 0)
            data = db.getActivityData(actID);
        else
            data = (ActivityData) getIntent().getSerializableExtra("activity_detail");
        if (data != null) {
            if (data.getOriginalNextActionTime() != null && data.getOriginalNextActionTime().length() > 0) {
                // Date and time are both formatted from the same UTC string and joined with a
                // comma and a space.
                txtDate.setText(UIUtils.getFormattedDateFromUTC(data.getOriginalNextActionTime(), getApplicationContext()) + ", " +UIUtils.getFormattedTimeFromUTC(data.getOriginalNextActionTime(), getApplicationContext()) );
            }
            if (data.getActivityTypeName() != null && data.getActivityTypeName().length() > 0)
                txtActivityType.setText(data.getActivityTypeName());
            AddressData addressData = data.getAddressDetail();
            if (addressData != null) {

                // Address parts are joined with commas, with a dash before the pincode, and the
                // label is rendered bold through Html.fromHtml. A missing address hides the whole
                // text view instead.
                txtAddress.setText(Html.fromHtml("<b>" + getString(R.string.address) + ":</b> " + addressData.getAddressLine1() + ", " + addressData.getAddressLine2() + ", "
                        + addressData.getCity() + "-" + addressData.getPincode() + ", " + addressData.getState() + ", " + addressData.getCountry()));
            } else {
                txtAddress.setVisibility(View.GONE);
            }
            if (data.getDescription() != null && data.getDescription().length() > 0)
                txtDescription.setText(data.getDescription());

            // The list view is rebuilt only when there are entries, so an empty or null list
            // leaves the container as the layout defines it.
            if (data.getCheckInList() != null && data.getCheckInList().size() > 0)
                setCheckInCheckOutData();


            // The status text, participant count and pictures appear only once a status
            // description exists. Without one, the else branch hides all of them with GONE.
            if (data.getStatusDescription() != null && data.getStatusDescription().length() > 0) {
                txtStatusDescription.setVisibility(View.VISIBLE);
                txtStatusDescriptionTitle.setVisibility(View.VISIBLE);
                txtStatusDescription.setText(data.getStatusDescription());
                // Participants show only for a count above zero; a null count hides the line just
                // as zero does.
                if (data.getNoOfParticipants() != null && data.getNoOfParticipants() > 0) {
                    txtParticipants.setVisibility(View.VISIBLE);
                    txtParticipants.setText(Html.fromHtml("<b> " + getString(R.string.number_of_participants) + ": </b>" + data.getNoOfParticipants()));
                } else {
                    txtParticipants.setVisibility(View.GONE);
                }


                // A picture value of five characters or fewer counts as absent. Glide first shows
                // a half-size thumbnail, caches both original and resized data on disk, and
                // displays icon_camera_done until the image arrives.
                if (data.getPicture1() != null && data.getPicture1().length() > 5) {
                    linearImage1.setVisibility(View.VISIBLE);
                    imageView1.setVisibility(View.VISIBLE);
                    Glide.with(this).load(data.getPicture1()).thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL ).placeholder(R.drawable.icon_camera_done).into(imageView1);
                } else {
                    // INVISIBLE keeps the image slot's space inside its row, while the row
                    // container itself is removed with GONE.
                    imageView1.setVisibility(View.INVISIBLE);
                    linearImage1.setVisibility(View.GONE);
                }
                if (data.getPicture2() != null && data.getPicture2().length() > 5) {
                    imageView2.setVisibility(View.VISIBLE);
                    Glide.with(this).load(data.getPicture2()).thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL ).placeholder(R.drawable.icon_camera_done).into(imageView2);
                } else {
                    imageView2.setVisibility(View.INVISIBLE);
                }

                if (data.getPicture3() != null && data.getPicture3().length() > 5) {
                    imageView3.setVisibility(View.VISIBLE);
                    Glide.with(this).load(data.getPicture3()).thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL ).placeholder(R.drawable.icon_camera_done).into(imageView3);
                } else {
                    imageView3.setVisibility(View.INVISIBLE);
                }
                if (data.getPicture4() != null && data.getPicture4().length() > 5) {
                    linearImage2.setVisibility(View.VISIBLE);
                    imageView4.setVisibility(View.VISIBLE);
                    Glide.with(this).load(data.getPicture4()).thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL ).placeholder(R.drawable.icon_camera_done).into(imageView4);
                } else {
                    imageView4.setVisibility(View.INVISIBLE);
                    linearImage2.setVisibility(View.GONE);
                }
                if (data.getPicture5() != null && data.getPicture5().length() > 5) {
                    imageView5.setVisibility(View.VISIBLE);
                    Glide.with(this).load(data.getPicture5()).thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL ).placeholder(R.drawable.icon_camera_done).into(imageView5);
                } else {
                    imageView5.setVisibility(View.INVISIBLE);
                }
            }else {
                txtStatusDescription.setVisibility(View.GONE);
                txtStatusDescriptionTitle.setVisibility(View.GONE);
                txtParticipants.setVisibility(View.GONE);
                // Here only the image views are removed; linearImage1 and linearImage2 keep
                // whatever visibility the layout gives them.
                imageView1.setVisibility(View.GONE);
                imageView2.setVisibility(View.GONE);
                imageView3.setVisibility(View.GONE);
                imageView4.setVisibility(View.GONE);
                imageView5.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Opens ViewImageLeadStatusActivity with this picture plus the record's single image latitude,
     * longitude and timestamp, so all five pictures pass the same location details. A click on an
     * absent picture, by the same five-character rule as init, does nothing.
     */
    @OnClick(R.id.image1)
    void image1Click() {
        if (data.getPicture1() != null && data.getPicture1().length() > 5) {
            Intent intent = new Intent(this, ViewImageLeadStatusActivity.class);
            intent.putExtra("leadImage", data.getPicture1());
            intent.putExtra("ImageLattitude", data.getImageLattitude());
            intent.putExtra("ImageLongitude", data.getImageLongitude());
            intent.putExtra("ImageTimeStamp", data.getImageTimeStamp());
            startActivity(intent);
        }

    }

    /**
     * Same as image1Click, for the second picture.
     */
    @OnClick(R.id.image2)
    void image2Click() {
        if (data.getPicture2() != null && data.getPicture2().length() > 5) {
            Intent intent = new Intent(this, ViewImageLeadStatusActivity.class);
            intent.putExtra("leadImage", data.getPicture2());
            intent.putExtra("ImageLattitude", data.getImageLattitude());
            intent.putExtra("ImageLongitude", data.getImageLongitude());
            intent.putExtra("ImageTimeStamp", data.getImageTimeStamp());
            startActivity(intent);
        }

    }
    /**
     * Same as image1Click, for the third picture.
     */
    @OnClick(R.id.image3)
    void image3Click() {
        if (data.getPicture3() != null && data.getPicture3().length() > 5) {
            Intent intent = new Intent(this, ViewImageLeadStatusActivity.class);
            intent.putExtra("leadImage", data.getPicture3());
            intent.putExtra("ImageLattitude", data.getImageLattitude());
            intent.putExtra("ImageLongitude", data.getImageLongitude());
            intent.putExtra("ImageTimeStamp", data.getImageTimeStamp());
            startActivity(intent);
        }

    }
    /**
     * Same as image1Click, for the fourth picture.
     */
    @OnClick(R.id.image4)
    void image4Click() {
        if (data.getPicture4() != null && data.getPicture4().length() > 5) {
            Intent intent = new Intent(this, ViewImageLeadStatusActivity.class);
            intent.putExtra("leadImage", data.getPicture4());
            intent.putExtra("ImageLattitude", data.getImageLattitude());
            intent.putExtra("ImageLongitude", data.getImageLongitude());
            intent.putExtra("ImageTimeStamp", data.getImageTimeStamp());
            startActivity(intent);
        }

    }
    /**
     * Same as image1Click, for the fifth picture.
     */
    @OnClick(R.id.image5)
    void image5Click() {
        if (data.getPicture5() != null && data.getPicture5().length() > 5) {
            Intent intent = new Intent(this, ViewImageLeadStatusActivity.class);
            intent.putExtra("leadImage", data.getPicture5());
            intent.putExtra("ImageLattitude", data.getImageLattitude());
            intent.putExtra("ImageLongitude", data.getImageLongitude());
            intent.putExtra("ImageTimeStamp", data.getImageTimeStamp());
            startActivity(intent);
        }

    }

    @OnClick(R.id.btn_checkin)
    void doCheckIN() {
        // The attendance rule applies only to roles above 6 whose advance settings have
        // FirstCheckInAttendance equal to 1. Such users need an attendance row for today, looked
        // up with the key yyyy/MM/dd followed by 00:00:00, before they can check in. Everyone else
        // goes straight to the mock-location test.
        if (session.getRoleID() > 6 && session.getAdvanceSettings() != null && session.getAdvanceSettings().getFirstCheckInAttendance() == 1) {
            SimpleDateFormat sdfLatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            SimpleDateFormat sdfTodayDate = new SimpleDateFormat("yyyy/MM/dd");
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.SECOND, 0);
            String checkinDateStr = sdfTodayDate.format(calendar.getTime()) + " 00:00:00";

            if (db.checkAttendancePresent(checkinDateStr)) {

                // Even with attendance present, a mock location blocks check-in with a dialog, and
                // checkInAPICall runs only otherwise.
                if (session.getIsMockLocation()) {
                    String msg = getString(R.string.you_cannt_checkin_with_mock_location);
                    makeAlertDialogForMessage(msg);
                }else {
                    checkInAPICall();
                }

            } else {
                // Without today's attendance the user is offered AttendanceActivity instead of
                // checking in.
                showAlertDialogForAttendanceCheckIn();
                return;
            }
        } else {
            if (session.getIsMockLocation()) {
                String msg = getString(R.string.you_cannt_checkin_with_mock_location);
                makeAlertDialogForMessage(msg);
            }else {
                checkInAPICall();
            }
        }

    }

    @OnClick(R.id.btn_checkout)
    void doCheckOut() {
        // Check-out has no attendance rule, only the mock-location block, and it reuses the
        // check-in message for that block.
        if (session.getIsMockLocation()) {
            String msg = getString(R.string.you_cannt_checkin_with_mock_location);
            makeAlertDialogForMessage(msg);
        }else {
            checkOutAPICall();
        }
    }

    /**
     * Builds the request JSON from company, user, activity ID and the current coordinates, and
     * shows a progress dialog that each outcome dismisses. Without a connection, or for an
     * activity whose ID is 0, the JSON goes to doOfflineCheckIn. Otherwise it is posted to
     * activityCheckIn, with user, token and company passed as separate arguments.
     */
    private void checkInAPICall() {
        try {
            showProgressbar(getString(R.string.checkin) + "...");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("CompanyID", session.getCompanyID());
            jsonObject.put("CreatedBy", session.getUserID());
            jsonObject.put("ActivityID", data.getID());
            jsonObject.put("Lattitude", latitude);
            jsonObject.put("Longitude", longitude);

            if (!cd.isConnectingToInternet() || data.getID() == 0) {
                doOfflineCheckIn(jsonObject);
            }


            if(cd.isConnectingToInternet() && data.getID() != 0) {
                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).activityCheckIn(jsonObject.toString(), session.getUserID(), session.getTokenID(),session.getCompanyID()),
                        new Callback<ActivityCheckInDIO>() {
                            @Override
                            public void onResponse(Call<ActivityCheckInDIO> call, Response<ActivityCheckInDIO> response) {
                                ActivityCheckInDIO result = response.body();
                                if (result == null) {
                                    dismiss();
                                    return;
                                }
                                // Status strings are compared without regard to case. On success
                                // the server's entry is appended and the list is rebuilt, then the
                                // entry is linked to the local activity and stored with flag 1,
                                // where the offline path uses 0.
                                if (result.getStatus().equalsIgnoreCase("Success")) {
                                    if (result.getData() != null) {
                                        data.getCheckInList().add(result.getData());
                                        setCheckInCheckOutData();

                                        result.getData().setLocalActivityId(data.getLocalID());
                                        db.insertActivityCheckInData(result.getData(),1);

                                        // The stored check-in time is what isAllowCheckOut later
                                        // compares against. The delete item is hidden because
                                        // onCreateOptionsMenu removes it for any activity that
                                        // already has a check-in.
                                        session.setCheckInTimeVisitLeadActivity("" + result.getData().getCheckInTime());
                                        if (menu != null) {
                                            MenuItem item = menu.findItem(R.id.action_delete_activity);
                                            if (item != null) {
                                                item.setVisible(false);
                                            }
                                        }
                                    }
                                    toast(result.getMessage());
                                    dismiss();
                                } else if (result.getStatus().equalsIgnoreCase("Error")) {
                                    toast(result.getMessage());
                                    dismiss();
                                } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    dismiss();
                                    session.logoutUser();
                                }
                            }

                            @Override
                            public void onFailure(Call<ActivityCheckInDIO> call, Throwable t) {
                                // A failed request falls back to doOfflineCheckIn with the same
                                // JSON, so the check-in can still be recorded locally and queued,
                                // subject to that method's checks.
                                doOfflineCheckIn(jsonObject);

                            }
                        });
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Mirrors checkInAPICall, using the activityCheckOut endpoint and doOfflineCheckOut.
     */
    private void checkOutAPICall() {
        try {
            showProgressbar(getString(R.string.checkout));
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("CompanyID", session.getCompanyID());
            jsonObject.put("CreatedBy", session.getUserID());
            jsonObject.put("ActivityID", data.getID());
            jsonObject.put("Lattitude", latitude);
            jsonObject.put("Longitude", longitude);

            if (!cd.isConnectingToInternet() || data.getID() == 0) {
                doOfflineCheckOut(jsonObject);
            }

            if(cd.isConnectingToInternet() && data.getID() != 0) {
                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).activityCheckOut(jsonObject.toString(), session.getUserID(), session.getTokenID(),session.getCompanyID()),
                        new Callback<ActivityCheckInDIO>() {
                            @Override
                            public void onResponse(Call<ActivityCheckInDIO> call, Response<ActivityCheckInDIO> response) {
                                ActivityCheckInDIO result = response.body();
                                if (result == null) {
                                    dismiss();
                                    return;
                                }
                                if (result.getStatus().equalsIgnoreCase("Success")) {
                                    if (result.getData() != null) {
                                        // The server's record updates the local row with flag 1
                                        // and then replaces the last list entry, which is taken to
                                        // be the open check-in. The list therefore keeps one row
                                        // per check-in and check-out pair.
                                        db.updateCheckINActivityOnline(result.getData(),1);
                                        if (data.getCheckInList() != null && data.getCheckInList().size() > 0)
                                            data.getCheckInList().remove(data.getCheckInList().size() - 1);
                                        data.getCheckInList().add(result.getData());
                                        setCheckInCheckOutData();
                                    }
                                    toast(result.getMessage());
                                    dismiss();
                                } else if (result.getStatus().equalsIgnoreCase("Error")) {
                                    toast(result.getMessage());
                                    dismiss();
                                } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    dismiss();
                                    session.logoutUser();
                                }
                            }

                            @Override
                            public void onFailure(Call<ActivityCheckInDIO> call, Throwable t) {
                                // Unlike check-in, a failed check-out request has no offline
                                // fallback and only reports a timeout.
                                toast(getString(R.string.connection_timeout));
                                dismiss();
                            }
                        });
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the container and inflates one row_check_in_list view per entry, in list order. A
     * failure while filling a row is logged and the partly filled row is still added, so the row
     * count always equals the list size. Every change to the check-in list is followed by a call
     * to this method.
     */
    private void setCheckInCheckOutData() {

        if (llCheckInCheckOut.getChildCount() > 0)
            llCheckInCheckOut.removeAllViews();
        if (data.getCheckInList() != null && data.getCheckInList().size() > 0) {
            for (int i = 0; i < data.getCheckInList().size(); i++) {
                LayoutInflater li = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = li.inflate(R.layout.row_check_in_list, null);
                RelativeLayout rl_check_in = (RelativeLayout) view.findViewById(R.id.rl_check_in);
                TextView tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
                TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
                TextView tv_check_in_time = (TextView) view.findViewById(R.id.tv_check_in_time);
                TextView tv_check_out_time = (TextView) view.findViewById(R.id.tv_check_out_time);

                try {
                    ActivityCheckInData activityCheckInData = data.getCheckInList().get(i);
                    Log.d("ls Size", "" + data.getCheckInList().size());
                    // Entries not yet synced with the server (ID 0) are highlighted
                    if (activityCheckInData.getID() == 0) {
                        rl_check_in.setBackground(getResources().getDrawable(R.drawable.reject_bg));
                    }else {
                        rl_check_in.setBackground(getResources().getDrawable(R.drawable.btn_light_grey));
                    }
                    // Each row shows the creator's name in bold, the activity date, and the
                    // check-in and check-out times formatted from UTC, each with a bold label.
                    tv_user_name.setText(Html.fromHtml("<b>" + activityCheckInData.getCreatedByName() + "<b>"));
                    tv_date.setText(UIUtils.getFormattedDateFromUTC(activityCheckInData.getActivityDate(), getApplicationContext()));
                    tv_check_in_time.setText(Html.fromHtml("<b>" + getString(R.string.checkinwithdash) + " " + getString(R.string.time) + ": </b>" + UIUtils.getFormattedTimeFromUTC(activityCheckInData.getCheckInTime(), getApplicationContext())));
                    tv_check_out_time.setText(Html.fromHtml("<b>" + getString(R.string.checkoutwithdash) + " " + getString(R.string.time) + ": </b>" + UIUtils.getFormattedTimeFromUTC(activityCheckInData.getCheckOutTime(), getApplicationContext())));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("ActivityThread", "lsUpdate" + e);
                }

                // Adding at index i keeps the rows in the same order as the list entries.
                llCheckInCheckOut.addView(view, i);
            }

        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            try {
                // Both receivers are registered as not exported, so only broadcasts sent from
                // within this app reach them. The location action carries a Location extra, and
                // the activity action carries picture paths.
                UIUtils.registerReceiver(this, broadcastReceiverLocation, new IntentFilter("bigbang.mobapp.supersales.utils.LocationService.broadcast"));
                UIUtils.registerReceiver(this, broadcastReceiver, new IntentFilter("activity"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Updates latitude and longitude only when UIUtils.isLocationTime allows it, so fixes outside
     * that window are ignored and the previous coordinates stay. Each accepted fix is also
     * appended to the CSV log together with its accuracy.
     */
    private BroadcastReceiver broadcastReceiverLocation = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                if(UIUtils.isLocationTime(getApplicationContext())) {
                    // A missing extras bundle or location makes this line throw; the catch
                    // swallows it and the old coordinates stay in place.
                    Location location = (Location) intent.getExtras().get("bigbang.mobapp.supersales.utils.LocationService.location");
                    ActivityThreadActivityOld.this.latitude = location.getLatitude();
                    ActivityThreadActivityOld.this.longitude = location.getLongitude();
                    Log.i("Broadcast", "New location For Activity Latitude:" + latitude + " Longitude:" + longitude + " Accuracy:" + location.getAccuracy());

                    UIUtils.appendLogCsv("ActivityThreadActivity", "BroadcastReceiverLocation", "New location For Attendance" + " Latitude:" + latitude + " Longitude:" + longitude + " Accuracy:" + location.getAccuracy(), UIUtils.getCurrentTime(), latitude + "," + longitude, getApplicationContext());

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws for a receiver that was never registered, for example when
        // onResume did not complete registration. The try block keeps that from crashing
        // onDestroy.
        super.onDestroy();
        try {
            unregisterReceiver(broadcastReceiverLocation);
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A non-cancelable single-button dialog, so the user must tap OK to clear the message.
     */
    private void makeAlertDialogForMessage(String message) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("");
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_thread, menu);
        // The menu is kept so callbacks can later hide action_delete_activity and
        // action_update_status without rebuilding it.
        this.menu = menu;

        // An existing status description removes the update-status item, and an existing check-in
        // time removes the delete item. They are removed rather than hidden, so they stay gone
        // until the menu is created again.
        if (data.getStatusDescription() != null && data.getStatusDescription().length() > 0) {
            menu.removeItem(R.id.action_update_status);
        }

        if (data.getCheckInTime() != null && data.getCheckInTime().length() > 0) {
            menu.removeItem(R.id.action_delete_activity);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;


            // Deletion asks for confirmation and then needs a connection; without one it only
            // shows the no-internet toast.
            case R.id.action_delete_activity:
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setTitle(getResources().getString(R.string.app_name));
                alertDialog.setMessage(getString(R.string.are_you_sure_want_to_delete_activity));

                alertDialog.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (cd.isConnectingToInternet()) {
                            deleteActivity();
                        } else {
                            toast(getResources().getString(R.string.no_internet));
                        }

                    }
                });
                alertDialog.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                // Showing Alert Message
                alertDialog.show();
                return true;

            case R.id.action_home:
                // Home routes by role ID: 9 opens HomeActivity with goto set to report, 5 to 7
                // with dashboard, and 8 with salesplan. Any other role does nothing but still
                // consumes the click.
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);
                } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
                    startActivity("goto", "dashboard", HomeActivity.class);
                } else if (session.getRoleID() == 8) {
                    startActivity("goto", "salesplan", HomeActivity.class);
                }
                return true;

            case R.id.action_update_status:
                // The report screen receives the whole serialized record together with its ID.
                Intent i = new Intent(this, ActivityReportActivity.class);
                i.putExtra("activity_detail", data);
                i.putExtra("ID", data.getID());
                startActivity(i);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Posts the activity ID and company to deleteActivity. On success the local row is deleted by
     * ID, an activity broadcast is sent so listeners can refresh, and the screen finishes. The
     * local delete happens only after the server reports success.
     */
    private void deleteActivity() {
        try {
            showProgressbar(getString(R.string.deleting_activity) + "...");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ID", data.getID());
            jsonObject.put("CompanyID", session.getCompanyID());
            RetrofitAPICommons.enqueue(
                    RetrofitClient.getSalesPro(getApplicationContext()).deleteActivity(jsonObject.toString(), session.getUserID(), session.getTokenID(),session.getCompanyID()),
                    new Callback<SuccessResult>() {
                        @Override
                        public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                            SuccessResult result = response.body();
                            if (result.getStatus().equalsIgnoreCase("Success")) {
                                toast("" + result.getMessage());
                                dismiss();
                                db.deleteActivity(data.getID());
                                Intent i = new Intent("activity");
                                sendBroadcast(i);
                                finish();

                            } else if (result.getStatus().equalsIgnoreCase("Error")) {
                                toast("" + result.getMessage());
                                dismiss();
                            }else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                dismiss();
                                session.logoutUser();
                            }
                        }

                        @Override
                        public void onFailure(Call<SuccessResult> call, Throwable t) {
                            toast(getString(R.string.connection_timeout));
                            dismiss();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the activity broadcast. It reloads the record from db by actID, hides update status,
     * shows the local pictures named in the Picture1 to Picture5 extras, and then refreshes the
     * status text with setReportData. If an extra is missing, its null value throws on length(),
     * and the catch skips the rest of the update.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                data = db.getActivityData(actID);
                if (menu != null) {
                    MenuItem item = menu.findItem(R.id.action_update_status);
                    if (item != null) {
                        item.setVisible(false);
                    }

                }


                String imageName = "";
                imageName = (String) intent.getExtras().get("Picture1");
                // A path of five characters or fewer counts as absent, the same threshold init
                // uses for picture URLs.
                if (imageName.length() > 5) {
                    linearImage1.setVisibility(View.VISIBLE);
                    imageView1.setVisibility(View.VISIBLE);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inSampleSize 8 keeps every eighth pixel in each direction. A 4000 by 3000
                    // photo therefore decodes to 500 by 375, one sixty-fourth of the memory.
                    options.inSampleSize = 8;
                    Bitmap bitmap = BitmapFactory.decodeFile(imageName, options);
                    imageView1.setImageBitmap(bitmap);
                } else {
                    imageView1.setVisibility(View.INVISIBLE);
                }
                imageName = (String) intent.getExtras().get("Picture2");
                if (imageName.length() > 5) {
                    imageView2.setVisibility(View.VISIBLE);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 8;
                    Bitmap bitmap = BitmapFactory.decodeFile(imageName, options);
                    imageView2.setImageBitmap(bitmap);

                } else {
                    imageView2.setVisibility(View.INVISIBLE);
                }
                imageName = (String) intent.getExtras().get("Picture3");
                if (imageName.length() > 5) {
                    imageView3.setVisibility(View.VISIBLE);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 8;
                    Bitmap bitmap = BitmapFactory.decodeFile(imageName, options);
                    imageView3.setImageBitmap(bitmap);
                } else {
                    imageView3.setVisibility(View.INVISIBLE);
                }
                imageName = (String) intent.getExtras().get("Picture4");
                if (imageName.length() > 5) {
                    linearImage2.setVisibility(View.VISIBLE);
                    imageView4.setVisibility(View.VISIBLE);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 8;
                    Bitmap bitmap = BitmapFactory.decodeFile(imageName, options);
                    imageView4.setImageBitmap(bitmap);
                } else {
                    imageView4.setVisibility(View.INVISIBLE);
                }
                imageName = (String) intent.getExtras().get("Picture5");
                if (imageName.length() > 5) {
                    linearImage2.setVisibility(View.VISIBLE);
                    imageView5.setVisibility(View.VISIBLE);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 8;
                    Bitmap bitmap = BitmapFactory.decodeFile(imageName, options);
                    imageView5.setImageBitmap(bitmap);
                } else {
                    imageView5.setVisibility(View.INVISIBLE);
                }

                setReportData();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Refreshes the status description and participant count from data after a reload, using the
     * same participant rule as init, and otherwise hides all three views.
     */
    private void setReportData() {

        if (data.getStatusDescription() != null && data.getStatusDescription().length() > 0) {
            txtStatusDescription.setVisibility(View.VISIBLE);
            txtStatusDescriptionTitle.setVisibility(View.VISIBLE);
            txtStatusDescription.setText(data.getStatusDescription());
            if (data.getNoOfParticipants() != null && data.getNoOfParticipants() > 0) {
                txtParticipants.setVisibility(View.VISIBLE);
                txtParticipants.setText(Html.fromHtml("<b> " + getString(R.string.number_of_participants) + ": </b>" + data.getNoOfParticipants()));
            } else {
                txtParticipants.setVisibility(View.GONE);
            }


        } else {
            txtStatusDescription.setVisibility(View.GONE);
            txtStatusDescriptionTitle.setVisibility(View.GONE);
            txtParticipants.setVisibility(View.GONE);
        }
    }


    /**
     * Non-cancelable prompt in which OK opens AttendanceActivity and Cancel only closes it, so
     * check-in never continues from here.
     */
    private void showAlertDialogForAttendanceCheckIn() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(false);
        alertDialog.setMessage(getString(R.string.first_attendance_checkin_for_activity));
        alertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ActivityThreadActivityOld.this.startActivity(AttendanceActivity.class);

            }
        });
        alertDialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog Dialog = alertDialog.create();
        Dialog.show();
    }

    /**
     * Records a check-in locally when the server cannot be used. Device checks run first, in
     * order: a SIM is present, airplane mode is off, and automatic time and automatic time zone
     * are on. Each failure shows a dialog and returns.
     */
    private void doOfflineCheckIn(JSONObject jsonObject) {


        try {
            if (UIUtils.isNoSimDetect(this)) {
                AlertDialogManager alertDialogManager = new AlertDialogManager();
                alertDialogManager.showAlertDialog(this, "No Sim Card!", "There is no Sim Card available in your device.", true);
                dismiss();
                return;
            }
            if (UIUtils.isAirplaneModeOn(this)) {
                AlertDialogManager alertDialogManager = new AlertDialogManager();
                alertDialogManager.showAlertDialog(this, "AirPlane mode is ON!", "AirPlane mode is ON, please turn off airplane mode.", true);
                dismiss();
                return;
            }
            if (!UIUtils.isAutoTimeEnabled(this)) {
                AlertDialogManager alertDialogManager = new AlertDialogManager();
                alertDialogManager.showAlertDialog(this, "Alert!", "Automatic date & time is disable, please enable it.", true);
                dismiss();
                return;
            }

            if (!UIUtils.isAutoTimeZoneEnabled(this)) {
                AlertDialogManager alertDialogManager = new AlertDialogManager();
                alertDialogManager.showAlertDialog(this, "Alert!", "Automatic time zone is disable, please enable it.", true);
                dismiss();
                return;
            }
            locationService = new LocationService(this);
            // Location must then be available and both coordinates must pass
            // UIUtils.isLatitudeAndLongitudeGreaterThanZero. When location is unavailable, the try
            // counter and location dialog are used instead.
            if (locationService.canGetLocation()) {

                if (!UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)){
                    toast("Latitude or Longitude is zero, please try again");
                    dismiss();
                    return;
                }

                session.getRadius();
                // The yyyy/MM/dd value plus midnight is the day key for every database lookup.
                // dd-MM-yyyy and hh:mm a build the local timestamp that localToUTC converts into
                // the check-in and created times. Locale.US keeps ASCII digits and AM/PM markers
                // whatever the device language is.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                SimpleDateFormat currentDateSDF = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                SimpleDateFormat currentTime = new SimpleDateFormat("hh:mm a", Locale.US);
                Calendar calobj = Calendar.getInstance();
                String currentDate = currentDateSDF.format(calobj.getTime());
                String currentDateTime = currentTime.format(calobj.getTime());
                String checkinDateStr = sdf.format(calobj.getTime()) + " 00:00:00";

                // Any of three records blocks a new check-in for this activity, user and day: a
                // pending offline check-in, a synced check-in, or an offline check-out still
                // waiting to sync.
                if (db.isCheckedINOfflineActivity(data.getLocalID(), checkinDateStr, session.getUserID())) {
                    toast("You are already Checked-IN in offline mode");
                    dismiss();
                    return;
                }

                if (db.isCheckedINActivity(data.getLocalID(), checkinDateStr, session.getUserID())) {
                    toast("You are already Checked IN");
                    dismiss();
                    return;
                }

                if (db.isCheckedOutOfflineModeActivity(data.getLocalID(), checkinDateStr, session.getUserID())) {
                    toast("Your offline Checked-OUT is not synced yet, once internet is available data will be synced with Server and then after you can Check-IN offline");
                    dismiss();
                    return;
                }
                // Distance to the activity address in metres; check-in only within 500 m
                double result = CalculationByDistance(data.getAddressDetail().getLattitude(), "" + latitude, data.getAddressDetail().getLongitude(), "" + longitude);
                // CalculationByDistance returns kilometres, so multiplying by 1000 gives metres. A
                // distance of 499.9 m passes, while exactly 500 m fails here even though check-out
                // accepts it.
                result = result * 1000;
                if (result <500) {
                    jsonObject.put("CheckInTime", UIUtils.localToUTC(currentDate + " " + currentDateTime));
                    // Gson maps the request JSON's keys onto ActivityCheckInData. The local fields
                    // are then filled in: the parent activity's local ID, the user's name from db,
                    // the created time and the day key.
                    ActivityCheckInData checkin = new Gson().fromJson(jsonObject.toString(), ActivityCheckInData.class);

                    checkin.setLocalActivityId(data.getLocalID());
                    checkin.setCreatedByName(db.getUserName(session.getUserID()));
                    checkin.setCreatedTime(UIUtils.localToUTC(currentDate + " " + currentDateTime));
                    checkin.setActivityDate(checkinDateStr);

                    JSONObject masterJSON = new JSONObject();
                    masterJSON.put("activityCheckInJson", jsonObject.toString());

                    // Stored with flag 0, where the online path uses 1. The returned row ID forms
                    // the sync key, so row 17 gives ACI17. The master row also carries the request
                    // JSON under activityCheckInJson and the activity's local ID.
                    int id = db.insertActivityCheckInData(checkin,0);
                    db.insertInMasterForTimeout("",masterJSON.toString(),"ACI"+id,"POST",222,id,data.getLocalID(),"TABLE_ACTIVITY_CHECKIN_CHECKOUT");



                    if (checkin != null) {
                        data.getCheckInList().add(checkin);
                        setCheckInCheckOutData();
                        // Saving the check-in time in the session is what later lets
                        // isAllowCheckOut accept a check-out for this entry.
                        session.setCheckInTimeVisitLeadActivity("" + checkin.getCheckInTime());
                        if (menu != null) {
                            MenuItem item = menu.findItem(R.id.action_delete_activity);
                            if (item != null) {
                                item.setVisible(false);
                            }

                        }
                    }

                    toast(getString(R.string.you_are_checkin_offline_once_internet));
                    dismiss();
                } else {
                    toast("You are not at work location, please refresh location");
                    dismiss();
                }
            } else {
                addTotlaTry();
                callLocationDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }

    }


    /**
     * Records a check-out locally, with the same device and location guards as doOfflineCheckIn.
     */
    private void doOfflineCheckOut(JSONObject jsonObject){

        try {

            if (UIUtils.isNoSimDetect(this)) {
                AlertDialogManager alertDialogManager = new AlertDialogManager();
                alertDialogManager.showAlertDialog(this, "No Sim Card!", "There is no Sim Card available in your device.", true);
                dismiss();
                return;
            }
            if (UIUtils.isAirplaneModeOn(this)) {
                AlertDialogManager alertDialogManager = new AlertDialogManager();
                alertDialogManager.showAlertDialog(this, "AirPlane mode is ON!", "AirPlane mode is ON, please turn off airplane mode.", true);
                dismiss();
                return;
            }
            if (!UIUtils.isAutoTimeEnabled(this)) {
                AlertDialogManager alertDialogManager = new AlertDialogManager();
                alertDialogManager.showAlertDialog(this, "Alert!", "Automatic date & time is disable, please enable it.", true);
                dismiss();
                return;
            }

            if (!UIUtils.isAutoTimeZoneEnabled(this)) {
                AlertDialogManager alertDialogManager = new AlertDialogManager();
                alertDialogManager.showAlertDialog(this, "Alert!", "Automatic time zone is disable, please enable it.", true);
                dismiss();
                return;
            }
            locationService = new LocationService(this);
            if (locationService.canGetLocation()) {

                if (!UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)){
                    toast("Latitude or Longitude is zero, please try again");
                    dismiss();
                    return;
                }

                session.getRadius();
                // Same day key and local timestamp formats as in doOfflineCheckIn.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                SimpleDateFormat currentDateSDF = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                SimpleDateFormat currentTime = new SimpleDateFormat("hh:mm a", Locale.US);
                Calendar calobj = Calendar.getInstance();
                String currentDate = currentDateSDF.format(calobj.getTime());
                String currentDateTime = currentTime.format(calobj.getTime());
                String checkinDateStr = sdf.format(calobj.getTime()) + " 00:00:00";


                // isCheckedOUTActivity returns a stored record or null, while
                // isCheckedOUTOfflineActivity answers only yes or no. This branch runs when
                // neither finds anything, and it then requires isCheckedOutOfflineModeActivity to
                // be true; otherwise the user is told to check in first.
                if (db.isCheckedOUTActivity(data.getLocalID(), checkinDateStr, session.getUserID()) == null && !db.isCheckedOUTOfflineActivity(data.getLocalID(), checkinDateStr, session.getUserID())) {
                    if (db.isCheckedOutOfflineModeActivity(data.getLocalID(), checkinDateStr, session.getUserID())) {
                        ActivityCheckInData checkInData ;
                        if (db.isCheckedOUTOfflineActivity(data.getLocalID(), checkinDateStr, session.getUserID()))
                            checkInData = db.isCheckedOUTOfflineDataActivity(data.getLocalID(), checkinDateStr, session.getUserID());
                        else
                            checkInData = db.isCheckedOUTActivity(data.getLocalID(), checkinDateStr, session.getUserID());

                        // The record's check-in time must equal the session's. The distance test
                        // then uses the address from getAddressDetails and accepts exactly 500 m.
                        if (isAllowCheckOut(checkInData.getCheckInTime())) {
                            double result = CalculationByDistance(data.getAddressDetails().getLattitude(), "" + latitude, data.getAddressDetails().getLongitude(), "" + longitude);
                            result = result * 1000;
                            if (result <=500) {
                                jsonObject.put("CheckOutTime", UIUtils.localToUTC(currentDate + " " + currentDateTime));
                                ActivityCheckInData checkOut = new Gson().fromJson(jsonObject.toString(), ActivityCheckInData.class);
                                checkOut.setLocalActivityId(data.getLocalID());
                                checkOut.setCreatedByName(db.getUserName(session.getUserID()));
                                checkOut.setCreatedTime(UIUtils.localToUTC(currentDate + " " + currentDateTime));
                                checkOut.setActivityDate(checkinDateStr);
                                // The check-out copies the check-in time and local ID from the
                                // found record, so updateCheckINActivity completes that row
                                // instead of adding one. The queue key becomes ACO plus the
                                // returned ID.
                                checkOut.setCheckInTime(checkInData.getCheckInTime());
                                checkOut.setLocalID(checkInData.getLocalID());

                                JSONObject masterJSON = new JSONObject();
                                masterJSON.put("activityCheckInJson", jsonObject.toString());
                                int id =db.updateCheckINActivity(checkOut,0);
                                db.insertInMasterForTimeout("",masterJSON.toString(),"ACO"+id,"POST",222,id,data.getLocalID(),"TABLE_ACTIVITY_CHECKIN_CHECKOUT");

                                if (checkOut != null) {
                                    // As on the online path, the last list entry is replaced by
                                    // the completed pair before the list is rebuilt.
                                    if (data.getCheckInList() != null && data.getCheckInList().size() > 0)
                                        data.getCheckInList().remove(data.getCheckInList().size() - 1);
                                    data.getCheckInList().add(checkOut);
                                    setCheckInCheckOutData();
                                }

                                toast(getString(R.string.you_are_checkout_offline_once_internet));
                                dismiss();
                            } else {
                                toast("You are not at activity location, you can't Check-OUT");
                                dismiss();
                            }
                        } else {
                            toast(CHECKOUT_VALIDATION_MESSAGE);
                            dismiss();
                        }

                    } else {
                        toast("Please, Do CheckIN first");
                        dismiss();
                    }
                } else {
                    // When a record exists, the offline lookup is preferred over the synced one,
                    // and the same time, distance, update and queue steps follow as in the branch
                    // above.
                    ActivityCheckInData checkInData;
                    if (db.isCheckedOUTOfflineActivity(data.getLocalID(), checkinDateStr, session.getUserID()))
                        checkInData = db.isCheckedOUTOfflineDataActivity(data.getLocalID(), checkinDateStr, session.getUserID());
                    else
                        checkInData = db.isCheckedOUTActivity(data.getLocalID(), checkinDateStr, session.getUserID());

                    if (isAllowCheckOut(checkInData.getCheckInTime())) {
                        double result = CalculationByDistance(data.getAddressDetails().getLattitude(), "" + latitude, data.getAddressDetails().getLongitude(), "" + longitude);
                        result = result * 1000;
                        if (result <=500) {
                            jsonObject.put("CheckOutTime", UIUtils.localToUTC(currentDate + " " + currentDateTime));
                            ActivityCheckInData checkOut = new Gson().fromJson(jsonObject.toString(), ActivityCheckInData.class);
                            checkOut.setLocalActivityId(data.getLocalID());
                            checkOut.setCreatedByName(db.getUserName(session.getUserID()));
                            checkOut.setCreatedTime(UIUtils.localToUTC(currentDate + " " + currentDateTime));
                            checkOut.setActivityDate(checkinDateStr);
                            checkOut.setLocalID(checkInData.getLocalID());
                            checkOut.setCheckInTime(checkInData.getCheckInTime());

                            JSONObject masterJSON = new JSONObject();
                            masterJSON.put("activityCheckInJson", jsonObject.toString());
                            int id =db.updateCheckINActivity(checkOut,0);
                            db.insertInMasterForTimeout("",masterJSON.toString(),"ACO"+id,"POST",222,id,data.getLocalID(),"TABLE_ACTIVITY_CHECKIN_CHECKOUT");

                            if (checkOut != null) {
                                if (data.getCheckInList() != null && data.getCheckInList().size() > 0)
                                    data.getCheckInList().remove(data.getCheckInList().size() - 1);
                                data.getCheckInList().add(checkOut);
                                setCheckInCheckOutData();
                            }

                            toast(getString(R.string.you_are_checkout_offline_once_internet));
                            dismiss();
                        } else {
                            toast("You are not at activity location, you can't Check-OUT");
                            dismiss();
                        }
                    } else {
                        toast(CHECKOUT_VALIDATION_MESSAGE);
                        dismiss();
                    }

                }
            } else {
                addTotlaTry();
                callLocationDialog();
            }
        }catch (Exception e){
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * Haversine great-circle distance in kilometres on a sphere of radius 6371 km, with each
     * coordinate given as a string. A non-numeric string throws NumberFormatException to the
     * caller. The argument order is both latitudes first, then both longitudes.
     */
    public double CalculationByDistance(String file1_lat ,   String file2_lat , String  file1_long, String file2_long)
    {
        double Radius = 6371;// radius of earth in Km

        double lat1 = Double.parseDouble(file1_lat);
        double lat2 = Double.parseDouble(file2_lat);
        double lon1 = Double.parseDouble(file1_long);
        double lon2 = Double.parseDouble(file2_long);
        // For two points 0.0045 degrees of latitude apart on one meridian, dLat is 7.854e-5 rad, a
        // is about 1.542e-9, c is 7.854e-5 and the result is 0.5004 km. That is 500.4 m, just
        // outside both the check-in and check-out limits.
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
                        Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double c = 2 * Math.asin(Math.sqrt(a));
        double valueResult = Radius * c;
        // The whole-kilometre and remainder values below are only logged; the return value is
        // computed again from Radius and c.
        double km = valueResult / 1;
        DecimalFormat newFormat = new DecimalFormat("####");
        int kmInDec =  Integer.valueOf(newFormat.format(km));
        double meter = valueResult % 1000;
        int meterInDec= Integer.valueOf(newFormat.format(meter));
        Log.i("Radius Value", "" + valueResult + "   KM  " + kmInDec + " Meter   " + meterInDec);

        return Radius * c;
    }

    // Check-out is only allowed when the check-in time matches the one stored in the session
    private boolean isAllowCheckOut(String checkInTime){
        // Starts as true, so a parse failure caught below leaves check-out allowed.
        boolean isAllowCheckOut=true;
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        String checkInSession = session.getCheckInTimeVisitLeadActivity();
        Date sessionDate=new Date();
        Date checkinDate=new Date();

        try {
            // Both strings are parsed with yyyy/MM/dd HH:mm:ss. A stored time in any other format
            // makes parse throw, and through the catch check-out is allowed.
            if (checkInSession != null && checkInSession.length() > 0) {
                sessionDate=sdf.parse(checkInSession);
                if (checkInTime!=null && checkInTime.length()>0){
                    checkinDate=sdf.parse(checkInTime);
                }
            }
            // Date.equals compares milliseconds, so two times one second apart count as different
            // and check-out is refused with CHECKOUT_VALIDATION_MESSAGE.
            isAllowCheckOut=sessionDate.equals(checkinDate);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  isAllowCheckOut;
    }

}
