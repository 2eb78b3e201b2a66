/*
 * Lets a salesperson photograph a lead and upload the photo with the current coordinates. A tap on
 * the capture button checks connectivity, location availability and camera permission in that
 * order, then opens an in-app camera screen and tells it which file to write. That path is kept in
 * fileUri, which is saved and restored across recreation because onActivityResult needs it. On a
 * successful capture the file is size-checked and sent as a multipart request with the lead ID
 * from the launching intent, session user data and coordinates. A downsampled copy of the photo is
 * then shown in the preview.
 */
package bigbang.mobapp.supersales;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import bigbang.mobapp.supersales.camera.CustomCameraActivity;
import bigbang.mobapp.supersales.camera2.CameraActivity;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.UploadPictureResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import bigbang.mobapp.supersales.utils.LocationService;

import butterknife.BindView;
import butterknife.OnClick;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.RequestBody;

import retrofit.mime.TypedFile;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Relies on members it does not declare (session, cd, toast, callLocationDialog, progress
 * helpers), which come from LocationFetchActivity.
 */
public class AddPictureLeadActivity extends LocationFetchActivity {

    /**
     * Serves both as the request code for the camera screen and as the camera permission request
     * code.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;

    /**
     * The only type getOutputMediaFile accepts; any other value makes it return null.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;

    @BindView(R.id.img_preview)
    ImageView imgPreview;

    /**
     * Path of the file the camera screen is told to write. It is set just before launch and read
     * back in onActivityResult and previewCapturedImage.
     */
    private Uri fileUri;

    /**
     * Lead passed in by the caller under "lead_detail"; uploadFile reads its ID.
     */
    private LeadListResult leadData;
    /**
     * Read from the session before capture and again just before upload; the upload sends the
     * second reading.
     */
    private double latitude;
    private double longitude;

    /**
     * Builds a path IMG_yyyyMMdd_HHmmss.jpg inside the SuperSales picture folder without creating
     * the file, and makes the folder first if needed. Returns null when the folder cannot be made
     * or type is not MEDIA_TYPE_IMAGE. Names have one-second resolution, so two captures in the
     * same second get the same path.
     */
    private File getOutputMediaFile(int type) {

        // App picture storage location
        File mediaStorageDir = getAbsoluteFile("SuperSales");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("SuperSales", "Oops! Failed create SuperSales directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        } else {
            return null;
        }

        return mediaFile;
    }

    /**
     * Resolves path under the app's external Pictures directory when external storage is mounted,
     * otherwise under the internal files directory; nothing is created here.
     */
    private File getAbsoluteFile(String path) {

        File file;
        if ((Environment.MEDIA_MOUNTED).equals(Environment.getExternalStorageState())) {
            file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(), path);
        } else {
            file = new File(getFilesDir().getAbsolutePath(), path);
        }
        return file;
    }

    /**
     * Only a cancelled location dialog reopens it, so the user is asked again until they give any
     * answer but cancel; all other outcomes are left alone.
     */
    @Override
    public void onLocationDialogResponse(String action) {
        switch (action) {
        case "SUCCESS":
        case "RESULT_OK":
        case "RESOLUTION_REQUIRED":
        case "SETTINGS_CHANGE_UNAVAILABLE":
            break;
        case "RESULT_CANCELED":
            callLocationDialog();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_picture);

        // Started before the camera check, so it keeps running even when the screen then closes
        // for lack of a camera.
        startService(new Intent(AddPictureLeadActivity.this, LocationService.class));
        /* Action Bar */
        setActionBarDetail("Add Picture");
        hideKeyboard();
        // Null when the caller passed no such extra; uploadFile later depends on its ID.
        leadData = (LeadListResult) getIntent().getSerializableExtra("lead_detail");

        // Checking camera availability
        if (!isDeviceSupportCamera()) {
            // finish() only schedules closing, so onCreate still runs to its end, and nothing
            // follows this block.
            Toast.makeText(getApplicationContext(),
                    "Sorry! Your device doesn't support camera",
                    Toast.LENGTH_LONG).show();
            // will close the screen if the device doesn't have camera
            finish();
        }
    }

    /**
     * Checks internet, then location availability, then camera permission, in that order. If
     * location is unavailable, the settings dialog opens instead. If permission is missing, it is
     * requested, and capture resumes in onRequestPermissionsResult.
     */
    @OnClick(R.id.btn_capture_picture)
    public void capturePicture() {

        if (cd.isConnectingToInternet()) {
            LocationService mLocationService = new LocationService(this);
            // check if GPS enabled
            if (mLocationService.canGetLocation()) {
                // Coordinates come from the session; mLocationService is used only for the
                // availability check.
                latitude = session.getLatitude();
                longitude = session.getLongitude();
                // Runtime camera permission
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
                } else {
                    captureImage();
                }
            } else {
                // call location setting dialog
                callLocationDialog();
            }
        } else {
            toast(getResources().getString(R.string.no_internet));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
        case android.R.id.home:
            finish();
            return true;

        case R.id.action_home:
            // The role ID picks the home tab passed as "goto": 9 opens report, 5 to 7 dashboard, 8
            // salesplan. Any other role does nothing, yet the item is still reported as handled.
            if (session.getRoleID().intValue() == 9) {
                startActivity("goto", "report", HomeActivity.class);
            } else if ((session.getRoleID().intValue() == 5) || (session.getRoleID().intValue() == 6) || (session.getRoleID().intValue() == 7)) {
                startActivity("goto", "dashboard", HomeActivity.class);
            } else if (session.getRoleID().intValue() == 8) {
                startActivity("goto", "salesplan", HomeActivity.class);
            }
            return true;
        default:
            // Not one of ours. Perform default menu processing
            return super.onOptionsItemSelected(item);
        }
    }

    /*
     * Checking device has camera hardware or not
     * */
    private boolean isDeviceSupportCamera() {
        // FEATURE_CAMERA is the camera facing away from the screen, so a device with only a front
        // camera returns false and the screen closes.
        return getApplicationContext().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA);
    }

    /*
     * Launches the in-app camera screen to capture an image
     */
    private void captureImage() {
        // Lollipop (API 21) and later get CameraActivity, older devices CustomCameraActivity. Both
        // receive the target path as "storage_path" and return under the same request code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(AddPictureLeadActivity.this, CameraActivity.class);
            // fileUri is assigned before launch because the result callback has no other way to
            // learn the path.
            fileUri = Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_IMAGE));
            intent.putExtra("storage_path", fileUri.getPath());
            startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
        } else {
            Intent intent = new Intent(AddPictureLeadActivity.this, CustomCameraActivity.class);
            fileUri = Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_IMAGE));
            intent.putExtra("storage_path", fileUri.getPath());
            startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // If the activity is destroyed while the camera screen is open, saving fileUri lets the
        // result handler still find the photo.
        super.onSaveInstanceState(outState);

        // save file url in bundle
        outState.putParcelable("file_uri", fileUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Brings back the fileUri saved above; it stays null if no capture had started.
        super.onRestoreInstanceState(savedInstanceState);

        // get the file url
        fileUri = savedInstanceState.getParcelable("file_uri");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // if the result is capturing Image
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            // On RESULT_OK the upload runs first, with its size check, and then the preview is
            // shown. The preview appears even when the upload is refused for size.
            if (resultCode == RESULT_OK) {
                // successfully captured the image
                // upload it and display it in image view
                Log.e("AddPicture", "fileuri: " + fileUri.getPath());
                uploadCapturedImage(fileUri.getPath());
                previewCapturedImage();
            } else if (resultCode == RESULT_CANCELED) {
                // user cancelled Image capture
                Toast.makeText(getApplicationContext(),
                        "Sales Person cancelled image capture", Toast.LENGTH_SHORT)
                        .show();
            } else {
                // failed to capture image
                Toast.makeText(getApplicationContext(),
                        "Sorry! Failed to capture image", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }


    /*
     * Display image from a path to ImageView
     */
    private void previewCapturedImage() {
        try {
            // set captured image to preview
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at 1/8 of width and height, so 1/64 of the pixels. For example, a 4000×3000
            // photo becomes 500×375, which keeps the preview bitmap small.
            options.inSampleSize = 8;
            Bitmap bitmap = BitmapFactory.decodeFile(fileUri.getPath(), options);
            imgPreview.setImageBitmap(bitmap);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    public Uri getOutputMediaFileUri(int type) {
        // Wraps a fresh output path as a content URI under this FileProvider authority, which has
        // to match the provider the app declares.
        return FileProvider.getUriForFile(this, "bigbang.mobapp.supersales.provider", getOutputMediaFile(type));
    }

    /**
     * Passes the file unchanged to uploadFile and returns the same path; no image data is altered
     * here.
     */
    public String uploadCapturedImage(String filePath) {
        uploadFile(filePath);
        Log.e("AddPicture", "CompressImage path==> " + filePath);
        return filePath;
    }

    /**
     * Makes the SuperSales/Images folder if needed and returns a path named by the current time in
     * milliseconds. The file is not created, and a failed mkdirs is not reported.
     */
    public String getFilename() {

        File mediaStorageDir = getAbsoluteFile("SuperSales/Images");
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }

        return (mediaStorageDir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg");

    }

    /**
     * Picks a decode sample size from the raw size in options (outWidth, outHeight). Example:
     * 4000×3000 with a request of 800×600 gives round(3000/600)=5 and round(4000/800)=5, so 5. The
     * loop then checks 12,000,000/25 = 480,000 against the cap 800×600×2 = 960,000; it is under,
     * so 5 stands.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = Math.round((float) height / (float) reqHeight);
            final int halfWidth = Math.round((float) width / (float) reqWidth);
            // The smaller of the two ratios is kept, so neither side drops below the requested
            // size from this step alone.
            inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;

        }
        final float totalPixels = width * height;
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        // Raises the sample size until the decoded pixel count is at most twice the requested
        // area; an image already within the request starts at 1.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }

    /**
     * Refuses files of 3 MiB or more, then builds a multipart request and enqueues it. The
     * server's status string decides the result: a toast, a logout, or nothing.
     */
    private void uploadFile(String filePath) {

        try {
            // Byte length in whole KiB, then in whole MiB, using integer division. For example,
            // 3,500,000 bytes gives 3417 KiB and 3 MiB, which is refused; 2,900,000 bytes gives 2
            // MiB, which is sent. The cutoff is therefore 3,145,728 bytes.
            long length = (new TypedFile("", new File(filePath)).length()) / 1024;
            long fileSize = length / 1024;
            Log.e("AddPicture", "image size in kb = " + length);
            if (fileSize > 2) {
                toast(R.string.maximum_file_should_be);
                return;
            }
            // Coordinates are re-read here, so the upload carries the session values at upload
            // time, not at button press.
            latitude = session.getLatitude();
            longitude = session.getLongitude();

            File imageFile = new File(filePath);
            RequestBody reqFile = RequestBody.create(okhttp3.MediaType.parse("image/*"), imageFile);
            // The image goes in the part named leadImage, under the file's own name.
            okhttp3.MultipartBody.Part body = okhttp3.MultipartBody.Part.createFormData("leadImage", imageFile.getName(), reqFile);
            RequestBody leadId = RequestBody.create(okhttp3.MediaType.parse("text/plain"), leadData.getID().toString());
            RequestBody mapLatitude = RequestBody.create(okhttp3.MediaType.parse("text/plain"), "" + latitude);
            RequestBody mapLongitude = RequestBody.create(okhttp3.MediaType.parse("text/plain"), "" + longitude);
            RequestBody userId = RequestBody.create(okhttp3.MediaType.parse("text/plain"), session.getUserID().toString());
            RequestBody companyId = RequestBody.create(okhttp3.MediaType.parse("text/plain"), session.getCompanyID().toString());
            // The session user ID is sent twice, as userId and as loginUserId.
            RequestBody loginUserId = RequestBody.create(okhttp3.MediaType.parse("text/plain"), session.getUserID().toString());
            RequestBody token = RequestBody.create(okhttp3.MediaType.parse("text/plain"), session.getTokenID());

            // The progress indicator appears only after every part is built. Both callbacks
            // dismiss it, while an exception before this line just logs.
            showProgressbar("Upload Image");
            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).uploadLeadImage(body,
                    leadId, mapLatitude, mapLongitude, userId, companyId, loginUserId, token), new Callback<UploadPictureResult>() {
                @Override
                public void onResponse(Call<UploadPictureResult> call, Response<UploadPictureResult> response) {
                    UploadPictureResult data = response.body();
                    if (data == null) {
                        dismiss();
                        return;
                    }
                    // "Success" and "Error" both toast the server message. "Invalid Token" logs
                    // the user out without a toast, and any other status shows nothing.
                    if (data.getStatus().equalsIgnoreCase("Success")) {
                        toast(data.getMessage());
                    } else if (data.getStatus().equalsIgnoreCase("Error")) {
                        toast(data.getMessage());
                    } else if (data.getStatus().equalsIgnoreCase("Invalid Token")) {
                        // logout from here
                        session.logoutUser();
                    }
                    dismiss();
                }

                @Override
                public void onFailure(Call<UploadPictureResult> call, Throwable t) {
                    Log.e("UploadLeadImage", "onFailure==> " + t);
                    dismiss();
                    longToast("Connection Timeout, Please try again");
                }
            });
        } catch (Exception e) {
            // Any exception while building the request, for example a null lead or session value,
            // is only logged, so the user gets no feedback.
            Log.e("AddPicture", "Lead upload image ==> " + e);
        }

    }

    /**
     * Handles the result of the camera permission request
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array counts as a denial. If granted, the capture resumes. If denied and
        // the system advises a rationale, a toast asks for the permission; otherwise nothing happens.
        switch (requestCode) {
        case CAMERA_CAPTURE_IMAGE_REQUEST_CODE: // camera permission requested before capturing an image
            if (grantResults.length > 0) {
                Log.i("Camera", "G : " + grantResults[0]);
            }
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                captureImage();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(AddPictureLeadActivity.this,
                    android.Manifest.permission.CAMERA)) {
                toast("You have to give permission to Camera");
            }
            return;
        }
    }
}
