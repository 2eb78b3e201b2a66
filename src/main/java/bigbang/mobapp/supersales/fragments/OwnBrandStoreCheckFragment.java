/*
 * Shows the brand-activity rows of a store check inside a visit and, for a visit with no saved
 * entries yet, collects one entry per row and submits them all in one request. onCreateView picks
 * one of two modes from the static data: read-only rows built from saved visit brand activities,
 * or editable rows built from brand activities whose matched condition and justification lists are
 * both non-empty. Tapping a row's picture link views an uploaded image or starts a camera capture.
 * The capture comes back through onActivityResult and is uploaded by uploadFile, which writes the
 * returned URL into the row at globalPosition. buttonClick later reads every row back from
 * ll_activity.
 */
package bigbang.mobapp.supersales.fragments;

import android.Manifest;
import android.app.Activity;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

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
import bigbang.mobapp.supersales.results.StoreActivityConditionList;
import bigbang.mobapp.supersales.results.StoreActivityJustificationList;
import bigbang.mobapp.supersales.results.StoreBrandActivityData;
import bigbang.mobapp.supersales.results.StoreCheckData;
import bigbang.mobapp.supersales.results.StoreCheckVisitBrandActivity;
import bigbang.mobapp.supersales.results.StoreCondition;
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

public class OwnBrandStoreCheckFragment extends BaseFragment {

    /**
     * Static, so this value and visitId are shared by every instance of the fragment; the
     * three-argument constructor overwrites both, and the no-argument constructor leaves whatever
     * was stored last.
     */
    public static StoreCheckData data;
    public static int visitId;
    @BindView(R.id.ll_activity)
    LinearLayout ll_activity;

    @BindView(R.id.btn_submit)
    Button btn_submit;

    /**
     * Child index in ll_activity of the row whose picture link was tapped most recently; the
     * upload callback reads it when the response arrives to choose the row that gets the returned
     * URL.
     */
    int globalPosition=0;

    /**
     * Code 100 is passed with the camera permission request in addPicture; code 101 tags the
     * camera activity started by captureImageCustom and is the only code onActivityResult handles.
     */
    private final static int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    private final static int CUSTOMER_CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 101;

    @BindView(R.id.imgViewDisable)
    ImageView imgViewDisable;

    /**
     * When true, onCreateView hides the submit button and shows imgViewDisable whichever mode it
     * built, so a previous visit can't be resubmitted from here.
     */
    boolean isPrevVisit = false;

    private LocationService locationService;


    public OwnBrandStoreCheckFragment() {
    }

    /**
     * Stores the store-check data and visit id in the static fields before onCreateView reads
     * them; isPrevVisit is kept per instance.
     */
    public OwnBrandStoreCheckFragment(StoreCheckData data, int visitId,boolean isPrevVisit) {

        this.data = data;
        this.visitId = visitId;
        this.isPrevVisit = isPrevVisit;


    }

    /**
     * Target file of the capture in progress; onActivityResult reads the saved path from here
     * rather than from the returned intent, so it must survive until the camera activity returns.
     */
    private Uri fileUriCustomer;

    public static final int MEDIA_TYPE_IMAGE = 1;



    /**
     * Returns a new timestamped .jpg path inside the SuperSales picture folder, creating the
     * folder first if needed; returns null if the folder can't be created or the type isn't
     * MEDIA_TYPE_IMAGE. The file itself is not created here.
     */
    private File getOutputMediaFile(int type) {

        // Picture storage location
        File mediaStorageDir = getAbsoluteFile("SuperSales");
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("SuperSales", "Oops! Failed create "
                        + "SuperSales" + " directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");

        } else {
            return null;
        }

        return mediaFile;
    }

    /**
     * Uses the app's external Pictures directory when external storage reports MEDIA_MOUNTED,
     * otherwise the internal files directory, and appends folderName; nothing is created on disk
     * here.
     */
    private File getAbsoluteFile(String folderName) {
        File appFolder;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            appFolder = new File(getActivity().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(), folderName);

        } else {
            appFolder = new File(getActivity().getApplicationContext().getFilesDir().getAbsolutePath(), folderName);
        }
        return appFolder;
    }



    /**
     * Inflates the layout, binds views, and fills ll_activity in one of two modes, then applies
     * the previous-visit override last so it wins over the button visibility set earlier.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_store_check, container, false);

        ButterKnife.bind(this,view);



        // With null data the list stays empty; the submit button keeps its layout visibility, and
        // buttonClick sends nothing because there are no rows.
        if(data != null){
            // Saved entries already exist for this visit, so rows are read-only and there is no
            // submit button.
            if(data.isVisitBrandActivityExists()){
                btn_submit.setVisibility(View.GONE);
                /** visit brand activity Data*/
                if(data.getStoreCheckVisitBrandActivityList()!=null && data.getStoreCheckVisitBrandActivityList().size() > 0){
                    for (int j = 0; j < data.getStoreCheckVisitBrandActivityList().size(); j++) {
                        addViewForVisitBrandActivity(data.getStoreCheckVisitBrandActivityList().get(j));
                    }
                }


            }else {

                btn_submit.setVisibility(View.VISIBLE);

                // Counts only the rows actually added. Because this branch adds views through
                // addViewForBrandActivity alone, position equals the row's child index in
                // ll_activity, which the upload callback depends on through globalPosition.
                int position = 0;
                if(data.getStoreCheckBrandActivityList()!=null && data.getStoreCheckBrandActivityList().size() > 0){
                    for (int j = 0; j < data.getStoreCheckBrandActivityList().size(); j++) {
                        ArrayList<StoreCondition> conditionArrayList = new ArrayList<>();
                        // For activity j, finds each condition mapping with the same store
                        // activity id and collects every StoreCondition whose id appears in that
                        // mapping's id list. An id listed twice is added twice. Matching several
                        // mappings adds from each. The justification loop below works the same
                        // way.
                        if(data.getStoreConditionList() != null && data.getStoreConditionList().size() > 0
                                && data.getStoreActivityConditionList() != null && data.getStoreActivityConditionList().size() > 0){
                            for (int i = 0; i < data.getStoreActivityConditionList().size(); i++) {
                                if(data.getStoreActivityConditionList().get(i).getStoreActivityID() == data.getStoreCheckBrandActivityList().get(j).getStoreActivityID()){
                                    for (int k = 0; k < data.getStoreConditionList().size(); k++) {
                                        for (int l = 0; l < data.getStoreActivityConditionList().get(i).getStoreConditionIDList().size(); l++) {
                                            // Conditions with a null id are skipped; the id
                                            // comparison uses equals, so ids are compared by
                                            // value.
                                            if(data.getStoreConditionList().get(k).getId() != null && data.getStoreConditionList().get(k).getId().equals(data.getStoreActivityConditionList().get(i).getStoreConditionIDList().get(l)))
                                                conditionArrayList.add(data.getStoreConditionList().get(k));
                                        }

                                    }
                                }

                            }
                        }

                        ArrayList<StoreJustification> justificationArrayList = new ArrayList<>();
                        if(data.getStoreJustificationList() != null && data.getStoreJustificationList().size() > 0
                                && data.getStoreActivityJustificationList() != null && data.getStoreActivityJustificationList().size() > 0){
                            for (int i = 0; i < data.getStoreActivityJustificationList().size(); i++) {
                                if(data.getStoreActivityJustificationList().get(i).getStoreActivityID() == data.getStoreCheckBrandActivityList().get(j).getStoreActivityID()){
                                    for (int k = 0; k < data.getStoreJustificationList().size(); k++) {
                                        for (int l = 0; l < data.getStoreActivityJustificationList().get(i).getStoreJustificationIDList().size(); l++) {
                                            if(data.getStoreJustificationList().get(k).getId() != null && data.getStoreJustificationList().get(k).getId().equals(data.getStoreActivityJustificationList().get(i).getStoreJustificationIDList().get(l)))
                                                justificationArrayList.add(data.getStoreJustificationList().get(k));
                                        }
                                    }
                                }
                            }
                        }

                        // An activity gets a row only if it has at least one condition and one
                        // justification. Example: three activities where the second has no
                        // justifications produce rows at positions 0 and 1 for the first and
                        // third.
                        if (conditionArrayList.size() > 0 && justificationArrayList.size() > 0)
                        {
                            addViewForBrandActivity(data.getStoreCheckBrandActivityList().get(j), position, conditionArrayList, justificationArrayList);
                            position = position + 1;
                        }

                    }
                }
            }
        }

        // Applied after both modes, so it hides the submit button even in editable mode and shows
        // the disabling overlay image.
        if(isPrevVisit){
            btn_submit.setVisibility(View.GONE);
            imgViewDisable.setVisibility(View.VISIBLE);

        }


        return view;
    }

    /**
     * Builds one JSON object per row in ll_activity and sends the whole array with one
     * saveBrandActivity call. It needs a connection and at least one row. On success it finishes
     * the current activity and opens the visit thread. Any exception while reading rows or
     * building JSON is printed and the progress dialog is dismissed.
     */
    @OnClick(R.id.btn_submit)
    public void buttonClick() {
        try {
            if (cd.isConnectingToInternet()) {
                int count = ll_activity.getChildCount();

                if (count > 0) {

                    JSONArray jsonArray = new JSONArray();

                    for (int i = 0; i < count; i++) {

                        View view = ll_activity.getChildAt(i);

                        Spinner spin_condition = (Spinner) view.findViewById(R.id.spin_condition);
                        Spinner spin_justification = (Spinner) view.findViewById(R.id.spin_justification);
                        EditText etxt_qty = (EditText) view.findViewById(R.id.etxt_qty);
                        CustomTextView tv_activity_id = (CustomTextView) view.findViewById(R.id.tv_activity_id);
                        CustomTextView txtAddPictureUrl = (CustomTextView) view.findViewById(R.id.txtAddPictureUrl);
                        EditText etxt_description = (EditText) view.findViewById(R.id.etxt_description);

                        // This is the brand activity's ID written into the hidden text view by
                        // addViewForBrandActivity, sent below as storeActivityAssignID.
                        String activityId = tv_activity_id.getText().toString();
                        // Stays 0 when the spinner has no selected item, such as when no adapter
                        // was set. A hidden spinner with an adapter still has a selection, so its
                        // first entry's id is sent.
                        int conditionId = 0;

                        if(spin_condition.getSelectedItem() != null)
                            conditionId = ((StoreCondition) spin_condition.getSelectedItem()).getId();

                        int justificationId = 0;

                        if(spin_justification.getSelectedItem() != null)
                            justificationId = ((StoreJustification) spin_justification.getSelectedItem()).getId();


                        String planQty = etxt_qty.getText().toString();

                        String description = etxt_description.getText().toString();

                        JSONObject jsonObject_ = new JSONObject();

                        // Every value is put as a string through "" +, so numbers such as visitId
                        // and companyID go out as text.
                        jsonObject_.put("storeActivityAssignID", "" + activityId);
                        jsonObject_.put("storeConditionID", "" + conditionId);
                        jsonObject_.put("storeJustificationID", "" + justificationId);
                        // targetQuantity and description are left out of the object when their
                        // fields are empty; the description is trimmed, but the length check is
                        // made before trimming.
                        if(planQty.length() > 0)
                            jsonObject_.put("targetQuantity", "" + planQty);
                        jsonObject_.put("visitID", "" + visitId);
                        jsonObject_.put("companyID", "" + session.getCompanyID());
                        if(description.length() > 0)
                            jsonObject_.put("description", "" + description.trim());

                        // The image URL and the session's current latitude and longitude are added
                        // only once an upload has stored a URL in the row's hidden text view.
                        if(txtAddPictureUrl.getText().toString() != null && txtAddPictureUrl.getText().toString().length() > 0){
                            jsonObject_.put("activityImage", "" + txtAddPictureUrl.getText().toString());
                            jsonObject_.put("imageLatitude", "" + session.getLatitude());
                            jsonObject_.put("imageLongitude", "" + session.getLongitude());
                        }

                        jsonArray.put(jsonObject_);

                    }
                    // Always non-empty here because count > 0 puts one object per row, so a
                    // request is sent whenever rows exist.
                    if(jsonArray.length()> 0){
                        showProgressbar("");
                        RetrofitAPICommons.enqueue (
                                RetrofitClient.getSalesPro(getActivity()).
                                        saveBrandActivity(jsonArray.toString(), session.getUserID(), session.getTokenID(), session.getCompanyID()),
                                new Callback<SuccessResult>() {
                                    @Override
                                    public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {

                                        SuccessResult result = response.body();

                                        // Status text is matched case-insensitively: Success
                                        // closes this screen, Error only shows the message,
                                        // Invalid Token logs the user out, and any other status
                                        // just dismisses the dialog.
                                        if (result.getStatus().equalsIgnoreCase("Success")){
                                            toast(result.getMessage());
                                            // The visit is read from the local database by visitId
                                            // and handed to the new activity as visit_detail, with
                                            // ID and Edit "yes" extras.
                                            getActivity().finish();
                                            PlannedVisitData vd =  db.getPlannedVisits(visitId);

                                            Intent intent = new Intent(getActivity(), VisitThreadActivity.class);
                                            intent.putExtra("Edit", "yes");
                                            intent.putExtra("History", false);
                                            intent.putExtra("visit_detail", vd);
                                            intent.putExtra("ID",visitId);
                                            getActivity().startActivity(intent);

                                        }

                                        else if (result.getStatus().equalsIgnoreCase("Error"))
                                            toast(result.getMessage());
                                        else if (result.getStatus().equalsIgnoreCase("Invalid Token")){
                                            session.logoutUser();
                                        }
                                        // Runs after each status branch so the progress dialog
                                        // from showProgressbar is always closed when a response
                                        // arrives.
                                        dismiss();

                                    }

                                    @Override
                                    public void onFailure(Call<SuccessResult> call, Throwable t)
                                    {
                                        dismiss();
                                        // A failed call only closes the dialog and shows the
                                        // timeout message; the rows keep their values, so pressing
                                        // submit again resends the same data.
                                        longToast(getString(R.string.connection_timeout));
                                    }
                                }
                        );
                    }
                }
            }
            else {
                toast("Please check your network connectivity.");
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * Inflates one editable row for a brand activity. It fills the condition and justification
     * spinners and shows name, hidden id and original target quantity. It wires the picture link
     * to addPicture with this row's position, then appends the row to ll_activity.
     */
    private void addViewForBrandActivity(StoreBrandActivityData item, final int position, ArrayList<StoreCondition> conditionArrayList,
                                         ArrayList<StoreJustification> justificationArrayList) {
        View view;

        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent, so the row's layout parameters come only from addView below.
        view = layoutInflater.inflate(R.layout.view_store_check_own_brand, null);

        CustomTextView tv_activity_name = (CustomTextView) view.findViewById(R.id.tv_activity_name);
        CustomTextView tv_activity_id = (CustomTextView) view.findViewById(R.id.tv_activity_id);
        Spinner spin_condition = (Spinner) view.findViewById(R.id.spin_condition);
        Spinner spin_justification = (Spinner) view.findViewById(R.id.spin_justification);
        CustomTextView tv_original_qty = (CustomTextView) view.findViewById(R.id.tv_original_qty);
        final CustomTextView txtAddPicture = (CustomTextView) view.findViewById(R.id.txtAddPicture);
        final CustomTextView txtAddPictureUrl = (CustomTextView) view.findViewById(R.id.txtAddPictureUrl);

        CustomTextView txtCondition = (CustomTextView) view.findViewById(R.id.txtCondition);
        CustomTextView txtJustification = (CustomTextView) view.findViewById(R.id.txtJustification);

        // An adapter is set only for a non-empty list; onCreateView calls this only when both
        // lists have entries.
        if (conditionArrayList != null && conditionArrayList.size() > 0) {
            SpinAdapter<StoreCondition> adapter = new SpinAdapter<StoreCondition>(getActivity(), conditionArrayList, R.layout.custom_dropdown_text);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_condition.setAdapter(adapter);
        }

        if (justificationArrayList != null && justificationArrayList.size() > 0) {
            SpinAdapter<StoreJustification> adapter = new SpinAdapter<StoreJustification>(getActivity(), justificationArrayList, R.layout.custom_dropdown_text);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_justification.setAdapter(adapter);
        }

        // Hidden carrier for the activity ID; buttonClick reads this text back, so it must hold
        // the same value that is submitted.
        tv_activity_id.setText("" + item.getID());
        tv_activity_name.setText(Html.fromHtml("<b>" + item.getStoreActivityName() + "</b>"));
        tv_original_qty.setText("" + item.getTargetQuantity());

        // position is captured per row, so the tap records which child the later upload result
        // belongs to before the picture is shown or captured.
        txtAddPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                globalPosition = position;
                addPicture(txtAddPictureUrl);
            }
        });


        // Each selector and its label are shown only when the advance setting equals 1; with null
        // settings both are hidden.
        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getRequiStoreCheckJustificationInVisit() == 1) {
            spin_justification.setVisibility(View.VISIBLE);
            txtJustification.setVisibility(View.VISIBLE);
        } else {
            spin_justification.setVisibility(View.GONE);
            txtJustification.setVisibility(View.GONE);
        }

        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getRequiStoreCheckConditionInVisit() == 1) {
            spin_condition.setVisibility(View.VISIBLE);
            txtCondition.setVisibility(View.VISIBLE);
        } else {
            spin_condition.setVisibility(View.GONE);
            txtCondition.setVisibility(View.GONE);
        }

        ll_activity.addView(view);
        ll_activity.requestFocus();

    }



    /**
     * Opens the viewer when the row already has an uploaded URL. Otherwise it starts a capture,
     * which needs location available and the camera permission granted. If location is
     * unavailable, the hosting StoreCheckActivity shows its location dialog instead. If permission
     * is missing, it is requested with code 100 and nothing is captured on this tap.
     */
    private void addPicture(TextView txtAddPictureUrl) {
        // A URL is taken as present when longer than 4 characters; the upload callback only stores
        // paths of 5 or more, so both checks agree.
        if(txtAddPictureUrl.getText().toString() != null && txtAddPictureUrl.getText().toString().length() > 4){
            Intent imgIntent = new Intent(getActivity(), ViewImageLeadStatusActivity.class);
            imgIntent.putExtra("leadImage", txtAddPictureUrl.getText().toString());
            imgIntent.putExtra("ImageLattitude", "0.0");
            imgIntent.putExtra("ImageLongitude", "0.0");
            imgIntent.putExtra("ImageTimeStamp", "");
            startActivity(imgIntent);

        }else{

            locationService = new LocationService(getActivity());
            if (locationService.canGetLocation()) {

                // Only the camera permission is checked; location is tested through
                // LocationService.canGetLocation above.
                if(ContextCompat.checkSelfPermission( getActivity(), Manifest.permission.CAMERA ) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
                } else
                    captureImageCustom();


            }
            else {

                ((StoreCheckActivity)getActivity()).callLocationDialog();

            }

        }

    }

    /**
     * Reserves a new file path, keeps it in fileUriCustomer, and starts a camera activity with
     * that path as storage_path under request code 101; the result is handled in onActivityResult.
     */
    private void captureImageCustom() {

        // API 21 and above use the camera2 CameraActivity; older versions use
        // CustomCameraActivity. The path and request code are the same in both branches.
        if (Build.VERSION.SDK_INT >= 21) {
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
     * Handles only code 101: RESULT_OK with a non-null intent uploads the file at fileUriCustomer,
     * cancel and other codes show a toast. Exceptions are printed and swallowed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            if (requestCode == CUSTOMER_CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
                if (resultCode == Activity.RESULT_OK) {
                    String filename = "";
                    // The upload starts only when the camera activity returned an intent, though
                    // the path itself comes from fileUriCustomer.
                    if (data != null) {
                        try {
                            filename = fileUriCustomer.getPath();
                            Log.i("camera", "onActivityResult: " + filename);

                            uploadFile(filename);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }



                    }

                } else if (resultCode == Activity.RESULT_CANCELED) {

                    Toast.makeText(getActivity(), "Sales Person cancelled image capture", Toast.LENGTH_SHORT).show();

                } else {

                    Toast.makeText(getActivity(),
                            "Sorry! Failed to capture image", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }



    }

    /**
     * Uploads the captured image as multipart together with company id, user id and token. On
     * success it marks the row at globalPosition as having a picture. Files above the size limit
     * are rejected before any request is sent.
     */
    private void uploadFile(String path) {
        try {
            // Bytes become whole kilobytes, then whole megabytes, both with integer division.
            // Example: 2,900,000 bytes gives 2832 KB, then 2 MB, which passes. Only files of 3 MB
            // (3,145,728 bytes) or more are rejected.
            long length = new TypedFile("", new File(path)).length() / 1024;
            long fileSizeInMB = length / 1024;

            Log.e("AddPicture", "image size in kb = " + length);

            if (fileSizeInMB > 2) {
                toast(R.string.maximum_file_should_be);
                return;
            }

            File file = new File(path);
            RequestBody requestBody = RequestBody.create(
                    MediaType.parse("image/*"),
                    file
            );
            // The image goes in the form field named Image under the file's own timestamped name.
            MultipartBody.Part bodyFile = MultipartBody.Part.createFormData("Image", file.getName(), requestBody);

            RequestBody companyId = RequestBody.create(MediaType.parse("text/plain"), session.getCompanyID().toString());

            RequestBody userId = RequestBody.create(MediaType.parse("text/plain"), session.getUserID().toString());

            RequestBody tokenId = RequestBody.create(MediaType.parse("text/plain"), session.getTokenID());

            showProgressbar("Upload Image");

            RetrofitAPICommonsLongTask.enqueue(
                    RetrofitClient.getSalesProLongTask(getActivity().getApplicationContext()).uploadImage(
                            bodyFile,
                            companyId,
                            userId,
                            tokenId
                    ), new Callback<CommonUploadPicture>() {
                        @Override
                        public void onResponse(Call<CommonUploadPicture> call, Response<CommonUploadPicture> response) {
                            CommonUploadPicture result = response.body();

                            if (result.getStatus().equalsIgnoreCase("Success")) {
                                toast(result.getMessage());

                                // The row is looked up by index when the response arrives, so it
                                // is the row tapped most recently, not necessarily the one that
                                // started this upload.
                                if(ll_activity != null && ll_activity.getChildCount() > 0){

                                    View view = ll_activity.getChildAt(globalPosition);
                                    TextView txtAddPicture = (TextView) view.findViewById(R.id.txtAddPicture);
                                    TextView txtAddPictureUrl = (TextView) view.findViewById(R.id.txtAddPictureUrl);

                                    // Paths shorter than 5 characters reset the row to Add Picture
                                    // with an empty URL; otherwise the label becomes View Picture
                                    // and the URL is kept for addPicture and buttonClick.
                                    if(result.getFilepath() != null && result.getFilepath().length() >= 5) {
                                        txtAddPicture.setText("View Picture");
                                        txtAddPictureUrl.setText("" + result.getFilepath());
                                    }else{
                                        txtAddPicture.setText("Add Picture");
                                        txtAddPictureUrl.setText("");
                                    }
                                }

                            } else if (result.getStatus().equalsIgnoreCase("Error")) {
                                toast(result.getMessage());
                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                            // Runs after every status branch, including Invalid Token, so the
                            // Upload Image dialog is closed once a response arrives.
                            dismiss();
                        }

                        @Override
                        public void onFailure(Call<CommonUploadPicture> call, Throwable t) {
                            dismiss();
                            // A failed upload leaves the row's label and URL unchanged, so the
                            // next tap on the row starts a new capture.
                            longToast("Connection Timeout, Please try again");
                        }
                    });
        } catch (Exception ex) {
            Log.e("AddPicture", "upload image ==> " + ex);
        }
    }

    /**
     * Inflates a read-only row for a saved visit brand activity. It shows name, condition,
     * justification, quantity, and optionally description and picture link, with condition and
     * justification visibility driven by the same advance settings as editable rows. Rows have no
     * hidden id view, and buttonClick is not reachable in this mode because the submit button is
     * hidden.
     */
    private void addViewForVisitBrandActivity(StoreCheckVisitBrandActivity visitBrandData) {
        View view;

        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);

        view = layoutInflater.inflate(R.layout.view_store_check_visit_brand_activity, null);

        CustomTextView tv_activity_name = (CustomTextView) view.findViewById(R.id.tv_activity_name);
        CustomTextView txtCondition = (CustomTextView) view.findViewById(R.id.txtCondition);
        CustomTextView txtJustification = (CustomTextView) view.findViewById(R.id.txtJustification);
        EditText etxt_qty = (EditText) view.findViewById(R.id.etxt_qty);
        final CustomTextView txtAddPicture = (CustomTextView) view.findViewById(R.id.txtAddPicture);
        final CustomTextView txtAddPictureUrl = (CustomTextView) view.findViewById(R.id.txtAddPictureUrl);

        CustomTextView txtDescription = (CustomTextView) view.findViewById(R.id.txtDescription);
        LinearLayout llDescription =(LinearLayout) view.findViewById(R.id.llDescription);

        CustomTextView txtConditionHeading = (CustomTextView) view.findViewById(R.id.txtContitionHeading);
        CustomTextView txtJustificationHeading = (CustomTextView) view.findViewById(R.id.txtJustificationHeading);

        tv_activity_name.setText(Html.fromHtml("<b>" + visitBrandData.getActivityName() + "</b>"));
        txtCondition.setText("" + visitBrandData.getConditionName());
        txtJustification.setText("" + visitBrandData.getJustificationName());
        etxt_qty.setText("" + visitBrandData.getTargetQuantity());

        // The description block is shown only for a non-empty description; otherwise it is removed
        // from the layout.
        if(visitBrandData.getDescription() != null && visitBrandData.getDescription().length() > 0){
            llDescription.setVisibility(View.VISIBLE);
            txtDescription.setText(""+visitBrandData.getDescription());
        }else{
            llDescription.setVisibility(View.GONE);
        }

        // The picture link is made visible only when an image URL exists; otherwise it keeps its
        // visibility from the inflated layout.
        if(visitBrandData.getActivityImage() != null && visitBrandData.getActivityImage().length() > 0){
            txtAddPicture.setVisibility(View.VISIBLE);
            txtAddPictureUrl.setText("" + visitBrandData.getActivityImage());
        }

        // Opens the viewer with the saved image URL read from visitBrandData, not from the text
        // view set above.
        txtAddPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent imgIntent = new Intent(getActivity(), ViewImageLeadStatusActivity.class);
                imgIntent.putExtra("leadImage", visitBrandData.getActivityImage());
                imgIntent.putExtra("ImageLattitude", "0.0");
                imgIntent.putExtra("ImageLongitude", "0.0");
                imgIntent.putExtra("ImageTimeStamp", "");
                startActivity(imgIntent);
            }
        });

        // Only the value text and its heading are toggled here, since this row has no spinners;
        // the flag must equal 1 and the settings must be non-null.
        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getRequiStoreCheckJustificationInVisit() == 1) {
            txtJustification.setVisibility(View.VISIBLE);
            txtJustificationHeading.setVisibility(View.VISIBLE);
        } else {
            txtJustification.setVisibility(View.GONE);
            txtJustificationHeading.setVisibility(View.GONE);
        }

        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getRequiStoreCheckConditionInVisit() == 1) {
            txtCondition.setVisibility(View.VISIBLE);
            txtConditionHeading.setVisibility(View.VISIBLE);
        } else {
            txtCondition.setVisibility(View.GONE);
            txtConditionHeading.setVisibility(View.GONE);
        }

        ll_activity.addView(view);
        ll_activity.requestFocus();


    }
}
