/*
 * Renders the competitor part of a store check from one StoreCheckData, in one of two modes. If
 * the visit already has recorded competition activities, it lists them read-only. Otherwise it
 * builds an editable form: one row per competition, each holding one row per assigned activity,
 * with a yes/no availability choice, a justification spinner, a quantity, a description and a
 * picture link. The inflated view tree is the form's only state, and hidden text views carry the
 * competition and activity ids so buttonClick can rebuild a JSON array from the widgets and post
 * it. Taking a picture saves the tapped row's two indices in fields, runs the camera into a
 * timestamped file and uploads the file in onActivityResult; the upload callback then finds the
 * row again by those indices and stores the returned server path in it.
 */
package bigbang.mobapp.supersales.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.ObjectsCompat;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.StoreCheckActivity;
import bigbang.mobapp.supersales.ViewImageLeadStatusActivity;
import bigbang.mobapp.supersales.VisitThreadActivity;
import bigbang.mobapp.supersales.adapter.SpinAdapter;
import bigbang.mobapp.supersales.camera.CustomCameraActivity;
import bigbang.mobapp.supersales.camera2.CameraActivity;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.CommonUploadPicture;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.StoreCheckData;
import bigbang.mobapp.supersales.results.StoreCheckVisitCompetitionActivity;
import bigbang.mobapp.supersales.results.StoreCompetition;
import bigbang.mobapp.supersales.results.StoreCompetitionAssignedActivity;
import bigbang.mobapp.supersales.results.StoreCompetitionJustificationList;
import bigbang.mobapp.supersales.results.StoreJustification;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommonsLongTask;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.LocationService;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.mime.TypedFile;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompetitionStoreCheckFragment extends BaseFragment {
    /**
     * Used only as the request code when asking the host activity for the camera permission in
     * addPicture.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    /**
     * The only type getOutputMediaFile accepts; any other value makes it return null.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;

    /**
     * Set in captureImageCustom just before the camera starts, and read back in onActivityResult,
     * because the path is taken from here rather than from the returned intent.
     */
    private Uri fileUriCustomer;
    /**
     * The only request code onActivityResult reacts to; it marks the result of a camera activity
     * started by captureImageCustom.
     */
    private static final int CUSTOMER_CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 101;
    /**
     * Created again on every capture attempt, only to ask whether a location can be obtained
     * before the camera opens.
     */
    private LocationService locationService;
    /**
     * Static, so it is shared by every instance; the three-argument constructor overwrites it and
     * the no-argument constructor leaves the last value in place. buttonClick sends it as visitID
     * and uses it to load the planned visit.
     */
    public static int visitId;
    /**
     * Static like visitId, with the same sharing rule. onCreateView reads it to decide the mode
     * and to build every row.
     */
    public static StoreCheckData data;
    /**
     * Top-level container. In editable mode each child is one competition and its index matches
     * the position passed to addViewForCompetition; in read-only mode each child is one recorded
     * activity. buttonClick and uploadFile both walk its children by index.
     */
    @BindView(R.id.ll_activity)
    LinearLayout ll_competition;
    @BindView(R.id.btn_submit)
    Button btn_submit;
    @BindView(R.id.imgViewDisable)
    ImageView imgViewDisable;

    /**
     * Indices of the competition row and of the activity row inside it whose picture was last
     * tapped. Only one pair is kept, so if a second row is tapped before an upload finishes, the
     * path is written to the second row.
     */
    int globalPositionCompetition = 0, globalPositionAcivity = 0;

    /**
     * When true, the submit button is hidden and the disabling overlay image is shown in either
     * mode, after all rows are built.
     */
    boolean isPrevVisit = false;

    /**
     * Keeps the values that onCreateView needs. visitId and data go into static fields, and
     * isPrevVisit goes into this instance.
     */
    public CompetitionStoreCheckFragment(StoreCheckData data, int planedVisitId, boolean isPrevVisit) {
        this.data = data;
        this.visitId = planedVisitId;
        this.isPrevVisit = isPrevVisit;
    }

    public CompetitionStoreCheckFragment() {
    }

    /**
     * Builds every row once, when the view is created. Nothing is added when data is null, so the
     * form stays empty and buttonClick sends no request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_store_check,
                container, false);
        ButterKnife.bind(this, rootView);
        if (data != null) {
            // A recorded visit makes the whole screen read-only: there is no submit, and each
            // recorded activity becomes its own top-level row.
            if (data.isVisitCompetitionExists()) {
                //if visit exists the condition then directly hide the button
                btn_submit.setVisibility(View.GONE);
                if (data.getStoreCheckVisitCompetitionActivityList() != null && data.getStoreCheckVisitCompetitionActivityList().size() > 0) {
                    for (int visitCompetitionIndex = 0; visitCompetitionIndex < data.getStoreCheckVisitCompetitionActivityList().size(); visitCompetitionIndex++) {
                        addViewForVisitCompetitionActivity(data.getStoreCheckVisitCompetitionActivityList().get(visitCompetitionIndex));
                    }
                }
            } else {
                btn_submit.setVisibility(View.VISIBLE);
                if (data.getStoreCompetitionList() != null && data.getStoreCompetitionList().size() > 0) {
                    // Counts only the competitions actually added. Because skipped competitions do
                    // not advance it, it always equals the competition's child index in
                    // ll_competition, which uploadFile later relies on.
                    int position = 0;
                    for (int index = 0; index < data.getStoreCompetitionList().size(); index++) {
                        // Without a master justification list no competition row is built at all,
                        // even one that has activities.
                        if (data.getStoreJustificationList() != null && data.getStoreJustificationList().size() > 0) {
                            ArrayList<StoreJustification> storeJustificationList = new ArrayList<>();

                            // Collects the justifications allowed for this competition. For each
                            // mapping entry with a matching competition id, it adds every master
                            // justification whose id appears in that entry's id list, in
                            // master-list order. Example: master A(1), B(2), C(3) and an entry for
                            // this competition listing ids 3 and 1 gives A, C. A justification
                            // named by two matching entries is added twice.
                            if (data.getStoreCompetitionJustificationList() != null && data.getStoreCompetitionJustificationList().size() > 0) {
                                for (int competitionJustificationIndex = 0; competitionJustificationIndex < data.getStoreCompetitionJustificationList().size(); competitionJustificationIndex++) {
                                    if (data.getStoreCompetitionJustificationList().get(competitionJustificationIndex).getStoreCompetitionID() == data.getStoreCompetitionList().get(index).getId()) {
                                        for (int justificationIndex = 0; justificationIndex < data.getStoreJustificationList().size(); justificationIndex++) {
                                            for (int storeCompetitionIdindex = 0; storeCompetitionIdindex < data.getStoreCompetitionJustificationList().get(competitionJustificationIndex).getStoreJustificationIDList().size(); storeCompetitionIdindex++) {
                                                // The ids are compared with equals rather than ==,
                                                // so two equal boxed ids still match.
                                                if (ObjectsCompat.equals(data.getStoreJustificationList().get(justificationIndex).getId(), data.getStoreCompetitionJustificationList().get(competitionJustificationIndex).getStoreJustificationIDList().get(storeCompetitionIdindex))) {
                                                    storeJustificationList.add(data.getStoreJustificationList().get(justificationIndex));
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // A competition is shown only if it has at least one allowed
                            // justification and at least one assigned activity; otherwise position
                            // stays unchanged.
                            if (storeJustificationList.size() > 0 && data.getStoreCompetitionList().get(index).getAssignedActivities() != null && data.getStoreCompetitionList().get(index).getAssignedActivities().size() > 0) {
                                addViewForCompetition(data.getStoreCompetitionList().get(index), position, storeJustificationList);
                                position++;
                            }

                        }
                    }
                }
            }
        }

        // Applied after either mode has set the button's visibility, so it overrides both.
        if (isPrevVisit) {
            btn_submit.setVisibility(View.GONE);
            imgViewDisable.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    /**
     * Inflates one competition block, whose nested ll_activity holds the activity rows. The
     * position it receives is this block's index in ll_competition, and it is handed down to each
     * activity row for the picture callback.
     */
    private void addViewForCompetition(StoreCompetition competition, final int position, ArrayList<StoreJustification> storeJustificationList) {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addView = layoutInflater.inflate(R.layout.view_store_check_competition, null);
        final CustomTextView tv_competition_name = (CustomTextView) addView.findViewById(R.id.tv_competition_name);
        final CustomTextView tv_competition_id = (CustomTextView) addView.findViewById(R.id.tv_competition_id);
        LinearLayout linearLayout = (LinearLayout) addView.findViewById(R.id.ll_activity);

        if (competition.getAssignedActivities() != null && competition.getAssignedActivities().size() > 0) {
            // The id is stored as view text because buttonClick reads it back from the view tree
            // rather than from the model.
            tv_competition_id.setText("" + competition.getId());
            tv_competition_name.setText(Html.fromHtml("<b>" + competition.getStoreCompetition() + "</b>"));

            for (int i = 0; i < competition.getAssignedActivities().size(); i++) {
                // The loop index becomes the activity row's index inside this block's ll_activity,
                // which is the index uploadFile uses in getChildAt.
                final int globalPositionCompetiionActivity = i;
                addViewForCompetitionActivity(competition.getAssignedActivities().get(i), linearLayout, globalPositionCompetiionActivity, position, competition.getId(), storeJustificationList);
            }

            // The block is attached only after all of its activity rows have been built.
            ll_competition.addView(addView);
            ll_competition.requestFocus();
        }

    }

    /**
     * Inflates one editable activity row and wires its listeners. The two indices are captured by
     * the picture listener so the asynchronous upload result can be routed back to this row.
     */
    private void addViewForCompetitionActivity(StoreCompetitionAssignedActivity competitionActivity, LinearLayout linearLayout, final int position, final int competitionPosition, int competitionId, ArrayList<StoreJustification> storeJustificationList) {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addView = layoutInflater.inflate(R.layout.view_store_check_competition_activity, null);
        final CustomTextView tv_competition_name = (CustomTextView) addView.findViewById(R.id.tv_activity_name);
        final CustomTextView tv_activity_id = (CustomTextView) addView.findViewById(R.id.tv_activity_id);
        final RadioGroup rg_type = (RadioGroup) addView.findViewById(R.id.rg_type);
        final RadioButton rb_yes = (RadioButton) addView.findViewById(R.id.rb_yes);
        final RadioButton rb_no = (RadioButton) addView.findViewById(R.id.rb_no);
        final Spinner spin_justification = (Spinner) addView.findViewById(R.id.spin_justification);
        final LinearLayout ll_justification = (LinearLayout) addView.findViewById(R.id.ll_justification);
        final LinearLayout ll_quantity = (LinearLayout) addView.findViewById(R.id.ll_quantity);
        final CustomTextView txtAddPicture = (CustomTextView) addView.findViewById(R.id.txtAddPicture);
        final CustomTextView txtAddPictureUrl = (CustomTextView) addView.findViewById(R.id.txtAddPictureUrl);

        // The activity id is kept as text; buttonClick sends this text as
        // storeCompetitionActivityID.
        tv_activity_id.setText("" + competitionActivity.getId());
        tv_competition_name.setText("" + competitionActivity.getStoreActivityName());

        // With an empty list the spinner gets no adapter. Its selected item is then null, so
        // buttonClick sends a justification id of 0.
        if (storeJustificationList != null && storeJustificationList.size() > 0) {
            SpinAdapter adapter = new SpinAdapter(getActivity(), storeJustificationList, R.layout.custom_dropdown_text);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_justification.setAdapter(adapter);
        }


        if (competitionActivity != null) {
            // An activity that checks availability shows the yes/no group, and shows the
            // justification section only when the advance setting equals 1. An activity that does
            // not check availability hides both and clears yes, so buttonClick sends
            // checkAvailability false for it.
            if (competitionActivity.isCheckAvailability()) {
                rg_type.setVisibility(View.VISIBLE);
                if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getRequiStoreCheckJustificationInVisitInCompetitor() == 1)
                    ll_justification.setVisibility(View.VISIBLE);
            } else {
                rg_type.setVisibility(View.GONE);
                rb_yes.setChecked(false);
                ll_justification.setVisibility(View.GONE);
            }

            // This only toggles visibility. buttonClick still reads the quantity field of a hidden
            // section, so any text in it is still sent.
            if (competitionActivity.isInputQuantity()) {
                ll_quantity.setVisibility(View.VISIBLE);
            } else {
                ll_quantity.setVisibility(View.GONE);
            }
        }


        // Choosing yes shows the justification section again under the same setting. Choosing no
        // only hides it and does not reset the spinner, which does no harm because buttonClick
        // sends the justification only when yes is checked.
        rb_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getRequiStoreCheckJustificationInVisitInCompetitor() == 1)
                    ll_justification.setVisibility(View.VISIBLE);
            }
        });
        rb_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_justification.setVisibility(View.GONE);
            }
        });

        // The two indices must be stored before addPicture runs, because the upload finishes later
        // and uploadFile finds the row only through these fields.
        txtAddPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                globalPositionCompetition = competitionPosition;
                globalPositionAcivity = position;
                // capture picture
                addPicture(txtAddPictureUrl);
            }
        });

        linearLayout.addView(addView);
        linearLayout.requestFocus();
    }

    /**
     * Walks ll_competition, then each block's ll_activity, and turns every activity row into one
     * JSON object. Values are read from the widgets as they are at the moment of the tap.
     */
    @OnClick(R.id.btn_submit)
    public void buttonClick() {
        try {
            // When offline, only a toast is shown; no JSON is built.
            if (cd.isConnectingToInternet()) {
                int childCount = ll_competition.getChildCount();
                if (childCount > 0) {
                    JSONArray json = new JSONArray();

                    for (int i = 0; i < childCount; i++) {
                        View childView = ll_competition.getChildAt(i);

                        CustomTextView competitionId = (CustomTextView) childView.findViewById(R.id.tv_competition_id);
                        LinearLayout linearLayout = (LinearLayout) childView.findViewById(R.id.ll_activity);

                        int competitionActivityCount = linearLayout.getChildCount();

                        if (competitionActivityCount > 0) {
                            for (int j = 0; j < competitionActivityCount; j++) {
                                View activityChildView = linearLayout.getChildAt(j);

                                RadioButton rbYes = (RadioButton) activityChildView.findViewById(R.id.rb_yes);

                                Spinner spinJustification = (Spinner) activityChildView.findViewById(R.id.spin_justification);
                                EditText etxtQty = (EditText) activityChildView.findViewById(R.id.etxt_qty);
                                CustomTextView tv_activity_id = (CustomTextView) activityChildView.findViewById(R.id.tv_activity_id);
                                CustomTextView txtAddPictureUrl = (CustomTextView) activityChildView.findViewById(R.id.txtAddPictureUrl);
                                EditText etxtDesc = (EditText) activityChildView.findViewById(R.id.etxt_description);
                                // get the values

                                String competitionIdVal = competitionId.getText().toString();
                                String activityIdVal = tv_activity_id.getText().toString();

                                // Stays 0 when the spinner has no selection, for example when it
                                // has no adapter.
                                int justficationIdVal = 0;

                                if (spinJustification.getSelectedItem() != null) {
                                    StoreJustification justification = (StoreJustification) spinJustification.getSelectedItem();
                                    justficationIdVal = justification.getId();
                                }

                                String targetQty = etxtQty.getText().toString();
                                String description = etxtDesc.getText().toString();

                                JSONObject jsonObject = new JSONObject();
                                // Every value is sent as a string, including the ids and the
                                // boolean.
                                jsonObject.put("storeCompetitionActivityID", "" + activityIdVal);

                                // Quantity and description are left out when their fields are
                                // empty. The description is checked before it is trimmed, so one
                                // made only of spaces is sent as an empty string.
                                if (targetQty.length() > 0)
                                    jsonObject.put("targetQuantity", "" + targetQty);

                                jsonObject.put("visitID", "" + visitId);
                                jsonObject.put("companyID", "" + session.getCompanyID());

                                if (description.length() > 0)
                                    jsonObject.put("description", "" + description.trim());

                                // The justification id goes with the row only when yes is checked;
                                // a row answered no sends checkAvailability false and no
                                // justification.
                                if (rbYes.isChecked()) {
                                    jsonObject.put("checkAvailability", "true");
                                    jsonObject.put("storeJustificationID", "" + justficationIdVal);
                                } else {
                                    jsonObject.put("checkAvailability", "false");
                                }

                                // Picture fields are added only when the row holds an uploaded
                                // path. The coordinates are the session's current ones at submit
                                // time, not the ones from when the picture was taken.
                                if (txtAddPictureUrl.getText().toString() != null && txtAddPictureUrl.getText().toString().length() > 0) {
                                    jsonObject.put("activityImage", "" + txtAddPictureUrl.getText().toString());
                                    jsonObject.put("imageLatitude", "" + session.getLatitude());
                                    jsonObject.put("imageLongitude", "" + session.getLongitude());
                                }

                                json.put(jsonObject);
                            }
                        }
                    }


                    // When no activity rows exist the array is empty, and neither the progress
                    // indicator nor a request is started.
                    if (json.length() > 0) {
                        showProgressbar("");
                        // The whole array is sent as one serialized string, together with the
                        // session's user id, token and company id.
                        Call<SuccessResult> call = RetrofitClient.getSalesPro(getActivity()).saveAssignActivityCompetition(json.toString(), session.getUserID(), session.getTokenID(), session.getCompanyID());
                        RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
                            @Override
                            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                                SuccessResult resp = response.body();
                                // The status is matched case-insensitively against three values;
                                // any other status only closes the progress indicator.
                                if (resp.getStatus().equalsIgnoreCase("Success")) {

                                    toast(resp.getMessage());
                                    // On success the host activity is finished, and the visit
                                    // thread screen is opened with the planned visit loaded from
                                    // the local database for visitId.
                                    getActivity().finish();

                                    PlannedVisitData plannedData = db.getPlannedVisits(visitId);
                                    Intent i = new Intent(getActivity(), VisitThreadActivity.class);
                                    i.putExtra("Edit", "yes");
                                    i.putExtra("History", false);
                                    i.putExtra("visit_detail", plannedData);
                                    i.putExtra("ID", visitId);
                                    getActivity().startActivity(i);

                                } else if (resp.getStatus().equalsIgnoreCase("Error")) {
                                    toast(resp.getMessage());
                                } else if (resp.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    //Logout User here
                                    session.logoutUser();
                                }

                                // Runs after every status branch, so the progress indicator
                                // started before the call is always closed on a response.
                                dismiss();

                            }

                            @Override
                            public void onFailure(Call<SuccessResult> call, Throwable t) {
                                dismiss();
                                longToast(getString(R.string.connection_timeout));
                            }
                        });
                    }

                }

            } else {
                toast("Please check your network connectivity.");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            dismiss();
        }

    }

    /**
     * The URL text decides the action. A stored path longer than 4 characters opens the image
     * viewer with placeholder coordinates; otherwise a new picture is taken. uploadFile only
     * stores paths of 5 or more characters, so every uploaded picture reaches the viewer branch on
     * its next tap.
     */
    private void addPicture(CustomTextView txtAddPictureUrl) {
        if (txtAddPictureUrl.getText().toString() != null && txtAddPictureUrl.getText().toString().length() > 4) {
            Intent intent = new Intent(getActivity(), ViewImageLeadStatusActivity.class);
            intent.putExtra("leadImage", txtAddPictureUrl.getText().toString());
            intent.putExtra("ImageLattitude", "0.0");
            intent.putExtra("ImageLongitude", "0.0");
            intent.putExtra("ImageTimeStamp", "");
            startActivity(intent);
        } else {
            locationService = new LocationService(getActivity());
            // The camera opens only when a location can be obtained. Otherwise the host is cast to
            // StoreCheckActivity and asked to show its location dialog.
            if (locationService.canGetLocation()) {

                int permissionCheck = ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.CAMERA);

                // Without the camera permission this only asks for it and returns, so the user
                // must tap again after granting it.
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.CAMERA},
                            CAMERA_CAPTURE_IMAGE_REQUEST_CODE);

                } else {
                    captureImageCustom();
                }

            } else {
                ((StoreCheckActivity) getActivity()).callLocationDialog();
            }
        }
    }

    /**
     * Both branches create a new target file and pass its path as storage_path. Devices on
     * Lollipop or later use CameraActivity and older ones use CustomCameraActivity, and the result
     * of either arrives in onActivityResult under the same request code.
     */
    private void captureImageCustom() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fileUriCustomer = Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_IMAGE));
            Intent intent = new Intent(getActivity(), CameraActivity.class);

            intent.putExtra("storage_path", fileUriCustomer.getPath());
            startActivityForResult(intent, CUSTOMER_CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
        } else {
            fileUriCustomer = Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_IMAGE));
            Intent intent = new Intent(getActivity(), CustomCameraActivity.class);

            intent.putExtra("storage_path", fileUriCustomer.getPath());
            startActivityForResult(intent, CUSTOMER_CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
        }
    }

    /**
     * The parameter data hides the static field of the same name inside this method. A successful
     * capture needs RESULT_OK and a non-null intent, but the uploaded path comes from
     * fileUriCustomer, not from the intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CUSTOMER_CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            try {
                if (resultCode == getActivity().RESULT_OK) {
                    if (data != null) {
                        try {
                            String imgPath = fileUriCustomer.getPath();
                            Log.i("camera", "onActivityResult: " + imgPath);
                            //image upload
                            uploadFile(imgPath);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (resultCode == getActivity().RESULT_CANCELED) {
                    Toast.makeText(getActivity(),
                            "Sales Person cancelled image capture", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // failed to capture image
                    Toast.makeText(getActivity(),
                            "Sorry! Failed to capture image", Toast.LENGTH_SHORT)
                            .show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the target file IMG_<yyyyMMdd_HHmmss>.jpg in a SuperSales folder, creating the folder
     * first if needed. It returns null when the folder cannot be created or the type is not
     * MEDIA_TYPE_IMAGE. The file itself is not created here; the camera activity writes it.
     */
    private File getOutputMediaFile(int type) {

        String mediaStorageDir = "SuperSales";

        File mediaStorageDirectory = getAbsoluteFile(mediaStorageDir);

        // Create the storage directory if it does not exist
        if (!mediaStorageDirectory.exists()) {
            if (!mediaStorageDirectory.mkdirs()) {
                Log.d(mediaStorageDir, "Oops! Failed create "
                        + mediaStorageDir + " directory");
                return null;
            }
        }

        // The timestamp is formatted in the device's default locale and has one-second resolution.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());

        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDirectory.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        } else {
            return null;
        }

        return mediaFile;
    }

    /**
     * Uses the app-specific external pictures directory when external storage is mounted, and
     * otherwise the internal files directory. Either way the folder name is appended, but the
     * folder is not created here.
     */
    private File getAbsoluteFile(String mediaStorageDir) {
        File absoluteFile = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            absoluteFile = new File(getActivity().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(), mediaStorageDir);
        } else {
            absoluteFile = new File(getActivity().getApplicationContext().getFilesDir().getAbsolutePath(), mediaStorageDir);
        }

        return absoluteFile;
    }

    /**
     * Checks the size, then posts the image as a multipart part named Image together with company,
     * user and token text parts. The size check uses whole-number division: a 2.9 MB file is about
     * 2969 KB, which gives 2 MB and passes, so only files of 3 MiB or more are rejected.
     */
    private void uploadFile(String imagePath) {
        try {
            TypedFile typedFile = new TypedFile("", new File(imagePath));
            long imageSizeInKB = typedFile.length() / 1024;
            long imageSizeInMB = imageSizeInKB / 1024;
            Log.e("AddPicture", "image size in kb = " + imageSizeInKB);
            if (imageSizeInMB > 2) {
                toast(R.string.maximum_file_should_be);
            } else {
                File file = new File(imagePath);
                RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
                MultipartBody.Part multipartBody = MultipartBody.Part.createFormData("Image", file.getName(), requestFile);
                RequestBody companyID = RequestBody.create(MediaType.parse("text/plain"), session.getCompanyID().toString());
                RequestBody userID = RequestBody.create(MediaType.parse("text/plain"), session.getUserID().toString());
                RequestBody token = RequestBody.create(MediaType.parse("text/plain"), session.getTokenID());
                showProgressbar("Upload Image");

                // The long-task client is used for the upload, and it is built from the
                // application context.
                Call<CommonUploadPicture> call = RetrofitClient.getSalesProLongTask(getActivity().getApplicationContext()).uploadImage(multipartBody, companyID, userID, token);
                RetrofitAPICommonsLongTask.enqueue(call, new Callback<CommonUploadPicture>() {
                    @Override
                    public void onResponse(Call<CommonUploadPicture> call, Response<CommonUploadPicture> response) {
                        CommonUploadPicture data = response.body();
                        if (data.getStatus().equalsIgnoreCase("Success")) {
                            toast(data.getMessage());

                            // Finds the target row through the two saved indices, first the
                            // competition block in ll_competition and then the activity row inside
                            // its ll_activity.
                            if (ll_competition != null && ll_competition.getChildCount() > 0) {
                                View competitionView = ll_competition.getChildAt(globalPositionCompetition);
                                LinearLayout linearLayout = competitionView.findViewById(R.id.ll_activity);

                                if (linearLayout != null && linearLayout.getChildCount() > 0) {
                                    View activityChildView = linearLayout.getChildAt(globalPositionAcivity);

                                    final CustomTextView txtAddPicture = (CustomTextView) activityChildView.findViewById(R.id.txtAddPicture);
                                    final CustomTextView txtAddPictureUrl = (CustomTextView) activityChildView.findViewById(R.id.txtAddPictureUrl);

                                    // A returned path of at least 5 characters turns the link into
                                    // View Picture and stores the path. A shorter or missing path
                                    // resets the row to Add Picture with no URL, so the next tap
                                    // captures again.
                                    if (data.getFilepath() != null && data.getFilepath().length() >= 5) {
                                        txtAddPicture.setText("View Picture");
                                        txtAddPictureUrl.setText("" + data.getFilepath());
                                    } else {
                                        txtAddPicture.setText("Add Picture");
                                        txtAddPictureUrl.setText("");
                                    }
                                }
                            }

                        } else if (data.getStatus().equalsIgnoreCase("Error")) {
                            toast(data.getMessage());
                        } else if (data.getStatus().equalsIgnoreCase("Invalid Token")) {
                            //Logout User here
                            session.logoutUser();
                        }

                        // Closes the progress indicator after any status, including statuses that
                        // are not handled above.
                        dismiss();
                    }

                    @Override
                    public void onFailure(Call<CommonUploadPicture> call, Throwable t) {
                        dismiss();
                        longToast("Connection Timeout, Please try again");
                    }

                });

            }

        } catch (Exception ex) {
            // Errors while building the request are only logged; no toast is shown.
            Log.e("AddPicture", "upload image ==> " + ex);
        }
    }

    /**
     * Inflates one read-only row for an activity already recorded on the visit, showing its
     * competition name, activity name, quantity and, when present, its justification, description
     * and picture link.
     */
    private void addViewForVisitCompetitionActivity(StoreCheckVisitCompetitionActivity visitCompetitionData) {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addView = layoutInflater.inflate(R.layout.view_store_check_visit_brand_activity, null);
        final CustomTextView tv_competition_name = (CustomTextView) addView.findViewById(R.id.tv_activity_name);
        final CustomTextView txtCondition = (CustomTextView) addView.findViewById(R.id.txtCondition);
        final CustomTextView txtJustification = (CustomTextView) addView.findViewById(R.id.txtJustification);
        EditText etxtQty = (EditText) addView.findViewById(R.id.etxt_qty);
        CustomTextView txtContitionHeading = (CustomTextView) addView.findViewById(R.id.txtContitionHeading);
        CustomTextView txtJustificationHeading = (CustomTextView) addView.findViewById(R.id.txtJustificationHeading);
        CustomTextView txtAddPicture = (CustomTextView) addView.findViewById(R.id.txtAddPicture);
        CustomTextView txtAddPictureUrl = (CustomTextView) addView.findViewById(R.id.txtAddPictureUrl);
        LinearLayout ll_justification = (LinearLayout) addView.findViewById(R.id.ll_justification);
        CustomTextView txtDescription = (CustomTextView) addView.findViewById(R.id.txtDescription);
        LinearLayout llDescription = (LinearLayout) addView.findViewById(R.id.llDescription);

        txtContitionHeading.setText(getActivity().getString(R.string.activity_lowercase));
        txtJustificationHeading.setText(getActivity().getString(R.string.justification));

        tv_competition_name.setText(Html.fromHtml("<b>" + visitCompetitionData.getCompetitionName() + "</b>"));
        txtCondition.setText("" + visitCompetitionData.getActivityName());

        // The justification is shown only when its name is non-empty and the advance setting
        // equals 1; in every other case it stays hidden.
        if (visitCompetitionData.getJustificationName().length() > 0) {
            if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getRequiStoreCheckJustificationInVisitInCompetitor() == 1) {
                ll_justification.setVisibility(View.VISIBLE);
                txtJustification.setText("" + visitCompetitionData.getJustificationName());
            } else {
                ll_justification.setVisibility(View.GONE);
            }
        } else {
            ll_justification.setVisibility(View.GONE);
        }

        // The recorded quantity is always written, even when the model has none.
        etxtQty.setText("" + visitCompetitionData.getTargetQuantity());

        if (visitCompetitionData.getDescription() != null && visitCompetitionData.getDescription().length() > 0) {
            llDescription.setVisibility(View.VISIBLE);
            txtDescription.setText("" + visitCompetitionData.getDescription());
        } else {
            llDescription.setVisibility(View.GONE);
        }

        // The picture link is made visible only when an image path exists; otherwise it keeps the
        // layout's default visibility.
        if (visitCompetitionData.getActivityImage() != null && visitCompetitionData.getActivityImage().length() > 0) {
            txtAddPicture.setVisibility(View.VISIBLE);
            txtAddPictureUrl.setText("" + visitCompetitionData.getActivityImage());
        }

        // Opens the image viewer with the recorded image path and the same placeholder coordinates
        // and timestamp that addPicture uses.
        txtAddPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ViewImageLeadStatusActivity.class);
                intent.putExtra("leadImage", visitCompetitionData.getActivityImage());
                intent.putExtra("ImageLattitude", "0.0");
                intent.putExtra("ImageLongitude", "0.0");
                intent.putExtra("ImageTimeStamp", "");
                startActivity(intent);
            }
        });


        // Each recorded activity is added straight to ll_competition, so in this mode there are no
        // competition blocks to group them.
        ll_competition.addView(addView);
        ll_competition.requestFocus();
    }
}
