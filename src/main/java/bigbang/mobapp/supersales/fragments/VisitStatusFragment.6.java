package bigbang.mobapp.supersales.fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.VisitOutcomeSelectionAdapter;
import bigbang.mobapp.supersales.camera.CustomCameraActivity;
import bigbang.mobapp.supersales.camera2.CameraActivity;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.UploadPictureResult;
import bigbang.mobapp.supersales.results.VisitOutcomeData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommonsLongTask;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.LocationService;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import org.json.JSONObject;

import retrofit.mime.TypedFile;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VisitStatusFragment extends BaseFragment implements View.OnClickListener {

    private PlannedVisitData visitData;
    ArrayList<VisitOutcomeData> selectedVOList = new ArrayList<>();
    ArrayList<VisitOutcomeData> voList = new ArrayList<>();
    public static Boolean isContactAdded = false;

    private Uri fileUri;
    private double latitude;
    private double longitude;
    private LocationService locationService;

    @BindView(R.id.txtSpinOutcome)
    CustomTextView txtSpinOutcome;
    @BindView(R.id.et_order_value)
    EditText etOrderValue;
    @BindView(R.id.rl_order_expected_date)
    RelativeLayout rlOrderExpectedDate;


    private void showVisitOutcomeDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_visit_steps_selection);
        dialog.setCancelable(false);

        ListView lvVisitSteps = (ListView) dialog.findViewById(R.id.lvVisitSteps);

        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);

        TextView tv_select = (TextView) dialog.findViewById(R.id.textView3);
        tv_select.setVisibility(View.INVISIBLE);


        tv_title.setText(getString(R.string.visit_outcome));

        if ((voList != null) && (voList.size() > 0)) {
            lvVisitSteps.setAdapter(new VisitOutcomeSelectionAdapter(getActivity(),
                    voList, dialog));
        }

        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is cleared before anything else so a second tap cannot run the
                // selection logic again while the dialog is closing.
                v.setOnClickListener(null);

                dialog.dismiss();

                if ((voList != null) && (voList.size() > 0)) {
                    // Both conditional fields are hidden first, and only the outcomes selected now
                    // can make them visible again. Each outcome is matched by its display text,
                    // ignoring case.
                    etOrderValue.setVisibility(View.GONE);
                    rlOrderExpectedDate.setVisibility(View.GONE);
                    if ((selectedVOList != null) && (selectedVOList.size() > 0)) {
                        selectedVOList.clear();
                    }

                    String str = "";
                    for (int i = 0; i < voList.size(); i++) {
                        if (voList.get(i).isChecked()) {
                            selectedVOList.add(voList.get(i));

                            // Each selected value is followed by ", ". The trailing two characters
                            // are cut off below, and a string of length 2 or less means nothing
                            // was selected.
                            str += voList.get(i).getVisitOutcomeValue() + ", ";
                            if (voList.get(i).getVisitOutcomeValue().equalsIgnoreCase("Customer Placed Order")) {
                                etOrderValue.setVisibility(View.VISIBLE);

                            } else if (voList.get(i).getVisitOutcomeValue().equalsIgnoreCase("Customer Promised to Place Order")) {
                                rlOrderExpectedDate.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    // When more than five outcomes are checked, the list has already been refilled
                    // but the label is left unchanged. Only the conditional fields are hidden
                    // again.
                    if (selectedVOList != null && selectedVOList.size() > 5) {
                        toast("You can't select more than 5 visit outcome");
                        etOrderValue.setVisibility(View.GONE);
                        rlOrderExpectedDate.setVisibility(View.GONE);
                        return;
                    }

                    if (str != null && str.length() > 2) {
                        txtSpinOutcome.setText(str.substring(0, str.length() - 2));
                    } else {
                        txtSpinOutcome.setText(getResources().getString(R.string.select_visit_outcome));
                    }

                }
            }
        });

        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // isContactAdded is static, so a flag set by another screen is seen here. getContact()
        // runs on every resume until the flag is cleared.
        if (isContactAdded) {
            getContact();
        }
    }

    /**
     * Open camera for click an picture,
     */
    @OnClick(R.id.imgCamera)
    public void addPictureClick() {
        if (!isDeviceSupportCamera()) {
            Toast.makeText(getActivity().getApplicationContext(),
                    "Sorry! Your device doesn't support camera",
                    Toast.LENGTH_LONG).show();
        } else {
            locationService = new LocationService(getActivity());
            // A picture can be taken only when a location is available. The coordinates come from
            // the session, not from locationService.
            if (locationService.canGetLocation()) {
                latitude = session.getLatitude();
                longitude = session.getLongitude();

                int hasWriteContactsPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
                if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                    // The request code 100 must match the case in onRequestPermissionsResult, and
                    // the same value is used for the camera activity result.
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 100);
                } else {
                    captureImage();
                }

            }
        }
    }

    /**
     * Only type 1, a JPEG image, is supported. Any other type, or a failure to create the
     * directory, returns null, and Uri.fromFile would then throw in captureImage.
     */
    private File getOutputMediaFile(int type) {
        File mediaStorageDir = getAbsoluteFile("SuperSales");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("SuperSales", "Oops! Failed create "
                        + "SuperSales" + " directory");
                return null;
            }
        }
        // The file name has one-second resolution, so two captures within the same second map to
        // the same path.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        File mediaFile;
        if (type == 1) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        } else {
            return null;
        }
        return mediaFile;
    }

    private File getAbsoluteFile(String path) {
        // Pictures go to the app-specific external Pictures directory when external storage is
        // mounted, and to internal files otherwise.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return new File(getActivity().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(), path);
        } else {
            return new File(getActivity().getApplicationContext().getFilesDir().getAbsolutePath(), path);
        }
    }

    /**
     * Checking device has camera hardware or not
     */
    private boolean isDeviceSupportCamera() {
        if (getActivity().getApplicationContext().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Launches the in-app camera activity to capture an image
     */
    private void captureImage() {
        // From API 21 the camera2-based activity is used. Both activities receive the target path
        // through the "storage_path" extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent cameraActivity = new Intent(getActivity(), CameraActivity.class);
            fileUri = Uri.fromFile(getOutputMediaFile(1));
            cameraActivity.putExtra("storage_path",fileUri.getPath());
            startActivityForResult(cameraActivity, 100);
        } else {
            Intent cameraActivity = new Intent(getActivity(), CustomCameraActivity.class);
            fileUri = Uri.fromFile(getOutputMediaFile(1));
            cameraActivity.putExtra("storage_path",fileUri.getPath());
            startActivityForResult(cameraActivity, 100);
        }

    }

    /**
     * Here we store the file url as it will be null after returning from camera
     * app
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // fileUri is saved here, but nothing shown restores it. onActivityResult reads fileUri
        // directly, so it is null there if the fragment was recreated.
        outState.putParcelable("file_uri", fileUri);
    }

    /**
     * Receiving activity result method will be called after closing the camera
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == getActivity().RESULT_OK) {

                Log.e("AddPicture", "fileuri: " + fileUri.getPath());

                // successfully captured the image, upload it
                compressImage(fileUri.getPath());

            } else if (resultCode == getActivity().RESULT_CANCELED) {

                // user cancelled Image capture
                Toast.makeText(getActivity().getApplicationContext(),
                        "Sales Person cancelled image capture",
                        Toast.LENGTH_SHORT).show();

            } else {
                // failed to capture image
                Toast.makeText(getActivity().getApplicationContext(),
                        "Sorry! Failed to capture image",
                        Toast.LENGTH_SHORT).show();
            }
        }

    }

    public Uri getOutputMediaFileUri(int type) {

        // The authority string must match a FileProvider declared in the manifest, or
        // getUriForFile throws.
        return FileProvider.getUriForFile(getActivity(), "bigbang.mobapp.supersales.provider",
                getOutputMediaFile(type));
    }


    /**
     * No compression happens here. The path is passed straight to uploadFile and returned
     * unchanged.
     */
    public String compressImage(String selectedImagePath) {

        uploadFile(selectedImagePath);
        Log.e("AddPicture", "CompressImage path==> " + selectedImagePath);

        return selectedImagePath;
    }

    public String getFilename() {
        File file = getAbsoluteFile("SuperSales/Images");
        if (!file.exists())
            file.mkdirs();


        // The name uses milliseconds, so it differs from the timestamp naming used by
        // getOutputMediaFile.
        return file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
    }

    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Only images larger than the request are scaled down. Taking the smaller of the two
        // rounded ratios keeps the larger dimension at or above its requested size before the
        // pixel cap is applied.
        if (height > reqHeight || width > reqWidth)
            inSampleSize = Math.min(Math.round((float) height / (float) reqHeight), Math.round((float) width / (float) reqWidth));

        // Width times height is an int product before the float conversion, so very large
        // dimensions would overflow first.
        float totalPixels = width * height;
        float totalReqPixelsCap = reqWidth * reqHeight * 2;

        // Each pass raises the sample size by one until the decoded pixel count is at most twice
        // the requested area. For example, 4000x3000 with 800x600 requested starts at min(5, 5) =
        // 5 and gives 12,000,000 / 25 = 480,000, which is under the 960,000 cap, so 5 is returned.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap)
            inSampleSize++;

        return inSampleSize;
    }

    private void uploadFile(final String imgPath) {

        try {

            // TypedFile is used only to read the file length in bytes.
            Long imageSizeInBytes = new TypedFile("", new File(imgPath)).length();
            Long imageSizeInKB = imageSizeInBytes / 1024;
            Long imageSizeInMB = imageSizeInKB / 1024;

            Log.e("AddPicture", "image size in kb = " + imageSizeInKB);

            UIUtils.appendLogCsv("AddPictureActivity", "uploadFile()", "Before Image size check:" + imageSizeInMB, UIUtils.getCurrentTime(), getActivity().getApplicationContext());

            // The MB value comes from two integer divisions by 1024, so it is truncated. A 2.9 MB
            // file gives 2 and is accepted, and rejection starts only at 3 MB.
            if (imageSizeInMB > 2) {
                toast(R.string.maximum_file_should_be);
                return;
            }

            latitude = session.getLatitude();
            longitude = session.getLongitude();

            // When offline, the picture is saved locally together with a queued "uploadVisitImage"
            // POST and the fragment moves on as if it had succeeded. The same rows are written in
            // onFailure, so both paths leave identical pending records.
            if (!cd.isConnectingToInternet()) {

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
                Calendar calendar = Calendar.getInstance();
                // Seconds are zeroed to match the minute-only "dd-MM-yyyy hh:mm a" format. The
                // date stays local in the table and is converted to UTC only inside the queued
                // JSON.
                calendar.set(Calendar.SECOND, 0);
                String convertedDateTime = simpleDateFormat.format(calendar.getTime());

                JSONObject mainobj = new JSONObject();

                mainobj.put("Lattitude", latitude);
                mainobj.put("Longitude", longitude);
                mainobj.put("VisitID", visitData.getID());
                mainobj.put("FilePath", imgPath);
                mainobj.put("date", UIUtils.localToUTC(convertedDateTime));

                int lastInsertID = db.insertVisitPicture(latitude, longitude, visitData.getID(), visitData.getLocalID(), imgPath, convertedDateTime);
                // The tag "PAP" plus the new row id ties the queued request to its
                // TABLE_VISIT_PICTURE row, so that row must be inserted first to obtain the id.
                db.insertInMasterForTimeout("uploadVisitImage", mainobj.toString(), "PAP" + lastInsertID, "POST", 124, lastInsertID, visitData.getLocalID(), "TABLE_VISIT_PICTURE");
                db.updateVisitPictureStatus(1, visitData.getID());
                toast("Image stored successfully in offline mode");
                loadPictureFragment();

                return;
            }

            File file = new File(imgPath);

            RequestBody fileName = RequestBody.create(MediaType.parse("image/*"), file);
            MultipartBody.Part upload = MultipartBody.Part.createFormData("visitImage", file.getName(), fileName);

            RequestBody visitID = RequestBody.create(MediaType.parse("text/plain"), visitData.getID().toString());
            RequestBody Latitude = RequestBody.create(MediaType.parse("text/plain"), "" + latitude);
            RequestBody Longitude = RequestBody.create(MediaType.parse("text/plain"), "" + longitude);
            RequestBody userID = RequestBody.create(MediaType.parse("text/plain"), session.getUserID().toString());
            RequestBody companyID = RequestBody.create(MediaType.parse("text/plain"), session.getCompanyID().toString());
            RequestBody salesPersonID = RequestBody.create(MediaType.parse("text/plain"), session.getUserID().toString());
            RequestBody tokenID = RequestBody.create(MediaType.parse("text/plain"), session.getTokenID());

            showProgressbar("Upload Image");
            // The fifth argument of uploadVisitImage is passed as null. The user id is sent twice,
            // once as userID and once as salesPersonID.
            RetrofitAPICommonsLongTask.enqueue(RetrofitClient.getSalesProLongTask(getActivity().getApplicationContext()).uploadVisitImage(upload, visitID, Latitude, Longitude, null, userID, companyID, salesPersonID, tokenID), new Callback<UploadPictureResult>() {
                @Override
                public void onResponse(Call<UploadPictureResult> call, Response<UploadPictureResult> response) {
                    UploadPictureResult result = response.body();

                    // response.body() is null on a non-2xx response, so this dereference throws in
                    // that case. Status strings are compared without regard to case.
                    if (result.getStatus().equalsIgnoreCase("Success")) {

                        db.updateVisitPictureStatus(1, visitData.getID());
                        // show the message and move to PictureFragment

                        toast(result.getMessage());
                        loadPictureFragment();

                        if (cd.isConnectingToInternet()) {
                            dismiss();
                        }
                    } else if (result.getStatus().equalsIgnoreCase("Error")) {
                        // show database error message and keep fragment as it is.
                        toast(result.getMessage());
                    } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                        // logout and redirect to login page
                        session.logoutUser();
                    }
                    // This runs on every status path, including after the success branch has
                    // already called dismiss().
                    dismiss();
                }

                @Override
                public void onFailure(Call<UploadPictureResult> call, Throwable t) {
                    // The progress bar is dismissed before the offline save, so a failure inside
                    // the save still leaves the screen free.
                    dismiss();

                    // store the picture for a later upload
                    try {

                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.SECOND, 0);
                        String convertedDateTime = simpleDateFormat.format(calendar.getTime());

                        JSONObject mainobj = new JSONObject();

                        mainobj.put("Lattitude", latitude);
                        mainobj.put("Longitude", longitude);
                        mainobj.put("VisitID", visitData.getID());
                        mainobj.put("FilePath", imgPath);
                        mainobj.put("date", UIUtils.localToUTC(convertedDateTime));

                        int lastInsertID = db.insertVisitPicture(latitude, longitude, visitData.getID(), visitData.getLocalID(), imgPath, convertedDateTime);
                        db.insertInMasterForTimeout("uploadVisitImage", mainobj.toString(), "PAP" + lastInsertID, "POST", 124, lastInsertID, visitData.getLocalID(), "TABLE_VISIT_PICTURE");
                        db.updateVisitPictureStatus(1, visitData.getID());
                        toast("Image stored successfully in offline mode");
                        loadPictureFragment();

                    } catch (Exception e1) {
                        e1.printStackTrace();
                        longToast("Connection Timeout, Please try again");
                    }

                }
            });

        } catch (Exception e) {
            // Exceptions thrown before the request is queued, such as JSON or database errors
            // while offline, are only logged and are not shown to the user.
            Log.e("AddPicture", "upload image ==> " + e.toString());
        }
    }

    /**
     * a callback for the request permission result
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 100: {
                if (grantResults.length > 0) {
                    Log.i("Camera", "G : " + grantResults[0]);
                }
                // The camera opens only on an explicit grant. A denial without a rationale, for
                // example after "don't ask again", does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    captureImage();
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                    toast("You have to give permission to Camera");
                }
                return;
            }
            default:
                return;
        }
    }
}
