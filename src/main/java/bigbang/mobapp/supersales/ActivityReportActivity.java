/*
 * Lets a user report on an activity passed in through the intent: a required description, an
 * optional participant count and up to five photos, each taken through an in-app camera screen.
 * Each of the five image views starts a capture for its own slot, and the static number field
 * remembers which slot is pending, so onActivityResult can store the returned path and show a
 * downsampled preview. On submit the form is packed into one JSON object. When offline, or when
 * the activity's ID is 0, it is written to the local database and a timeout queue, announced by an
 * "activity" broadcast and the screen closes. Otherwise a multipart upload is enqueued: success stores
 * the server's copy, an Error status shows its message, Invalid Token logs out, and a network
 * failure falls back to the same local save.
 */
package bigbang.mobapp.supersales;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import bigbang.mobapp.supersales.camera.CustomCameraActivity;
import bigbang.mobapp.supersales.camera2.CameraActivity;
import bigbang.mobapp.supersales.results.ActivityData;
import bigbang.mobapp.supersales.results.AddActivityResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommonsLongTask;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The unqualified session, db, cd, toast, showProgressbar, dismiss, hideKeyboard,
 * setActionBarDetail and startActivity(String, String, Class) members used below are inherited.
 */
public class ActivityReportActivity extends BaseActivity {

    @BindView(R.id.etxt_description)
    EditText eTxtDescription;
    @BindView(R.id.etxt_no_of_participants)
    EditText eTxtNoOfParticipants;

    /**
     * Five photo slots: slot n pairs imageViewN with fileUriN and imagePathN, and the same n is
     * stored in number while a capture is pending.
     */
    @BindView(R.id.image1)
    ImageView imageView1;
    @BindView(R.id.image2)
    ImageView imageView2;
    @BindView(R.id.image3)
    ImageView imageView3;
    @BindView(R.id.image4)
    ImageView imageView4;
    @BindView(R.id.image5)
    ImageView imageView5;
    /**
     * The activity passed in under "activity_detail". A successful upload replaces it with the
     * server's copy, which is then the one broadcast.
     */
    private ActivityData data;
    public static final int MEDIA_TYPE_IMAGE = 1;
    /**
     * Where each slot's camera screen is told to write its photo. Previews are decoded from these
     * paths, not from the returned imagePath values.
     */
    private Uri fileUri1, fileUri2, fileUri3, fileUri4, fileUri5; // file url to store image
    /**
     * Paths handed back by the camera screen under the "data" extra. Only these are uploaded,
     * queued and broadcast, and a null or empty value means the slot is left out everywhere.
     */
    private String imagePath1, imagePath2, imagePath3, imagePath4, imagePath5; // file url to store image
    /**
     * One request code serves both the permission request and every camera launch. The slot is
     * therefore told apart by number, never by the code.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    /**
     * Static, so the pending slot is shared by all instances and outlives recreation of this
     * activity within the same process. It starts at 0, which matches no branch in
     * onActivityResult, so a result arriving before any click stores nothing.
     */
    private static int number = 0;
    /**
     * Copied from data in init. Queue keys and saved rows keep using this value even after data is
     * replaced by the server's response.
     */
    private int localID = 0;

    /**
     * Builds a timestamped JPEG path in the SuperSales folder, creating the folder first if
     * needed. Returns null if the folder cannot be made or if type is not MEDIA_TYPE_IMAGE. Only
     * the path is produced; the file itself is not created here. Names have one-second resolution
     * (IMG_yyyyMMdd_HHmmss.jpg), so two captures started within the same second get the same name.
     */
    private File getOutputMediaFile(int type) {

        // External sdcard file location
        File mediaStorageDir = getAbsoluteFile(
                "SuperSales");
        // Create storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("SuperSales",
                        "Oops! Failed create SuperSales directory");
                return null;
            }
        }
        // Create a media file name
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        String timeStamp = sdf.format(new Date());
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
     * Picks the app-specific external Pictures directory when external storage is mounted,
     * otherwise the app's internal files directory, and appends the given folder name. The folder
     * is not created here; getOutputMediaFile does that.
     */
    private File getAbsoluteFile(String mediaStorageDir) {

        File file = Environment.MEDIA_MOUNTED.equals((Environment.getExternalStorageState())) ?
                new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(),
                        mediaStorageDir)
                : new File(getFilesDir().getAbsolutePath(), mediaStorageDir);
        return file;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_activity);
        setActionBarDetail(getString(R.string.activity_report));
        // init reads the intent extra, so it must run after the layout is set and before any click
        // handler uses data or localID.
        init();
    }

    private void init() {
        hideKeyboard();
        // The caller is expected to always pass an ActivityData under this key, because the next
        // line dereferences it straight away.
        data = (ActivityData) getIntent().getSerializableExtra("activity_detail");
        localID = data.getLocalID();

    }

    /**
     * Without the camera permission, this click only asks for it and starts no capture; the user
     * has to tap again once it is granted. With the permission, the slot is written to the static
     * number before launching, because onActivityResult reads it to route the result.
     */
    @OnClick(R.id.image1)
    public void image1Click() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    CAMERA_CAPTURE_IMAGE_REQUEST_CODE);

        } else {
            number = 1;
            captureImage(1);
        }
    }

    /**
     * Same flow as image1Click, for slot 2.
     */
    @OnClick(R.id.image2)
    public void image2Click() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    CAMERA_CAPTURE_IMAGE_REQUEST_CODE);

        } else {
            number = 2;
            captureImage(2);
        }
    }


    /**
     * Same flow as image1Click, for slot 3.
     */
    @OnClick(R.id.image3)
    public void image3Click() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    CAMERA_CAPTURE_IMAGE_REQUEST_CODE);

        } else {
            number = 3;
            captureImage(3);
        }
    }


    /**
     * Same flow as image1Click, for slot 4.
     */
    @OnClick(R.id.image4)
    public void image4Click() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    CAMERA_CAPTURE_IMAGE_REQUEST_CODE);

        } else {
            number = 4;
            captureImage(4);
        }
    }


    /**
     * Same flow as image1Click, for slot 5.
     */
    @OnClick(R.id.image5)
    public void image5Click() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    CAMERA_CAPTURE_IMAGE_REQUEST_CODE);

        } else {
            number = 5;
            captureImage(5);
        }
    }


    /**
     * Assigns a fresh file URI to the chosen slot. It then opens CameraActivity on Lollipop and
     * newer, or CustomCameraActivity on older versions, passing the file's path as "storage_path".
     * The parameter shadows the static number field, which callers set first. A value outside 1 to
     * 5 does nothing. A retake replaces the slot's URI with a new timestamped path, so the earlier
     * file is no longer referenced.
     */
    private void captureImage(int number) {
        Intent intent;
        if (number == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                fileUri1 = Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_IMAGE));
                intent = new Intent(ActivityReportActivity.this,
                        CameraActivity.class);
                intent.putExtra("storage_path",
                        fileUri1.getPath());
                startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
            } else {
                fileUri1 = Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_IMAGE));
                intent = new Intent(ActivityReportActivity.this,
                        CustomCameraActivity.class);
                intent.putExtra("storage_path",
                        fileUri1.getPath());
                startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
            }
        } else if (number == 2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                fileUri2 = Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_IMAGE));
                intent = new Intent(ActivityReportActivity.this,
                        CameraActivity.class);
                intent.putExtra("storage_path",
                        fileUri2.getPath());
                startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
            } else {
                fileUri2 = Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_IMAGE));
                intent = new Intent(ActivityReportActivity.this,
                        CustomCameraActivity.class);
                intent.putExtra("storage_path",
                        fileUri2.getPath());
                startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
            }
        } else if (number == 3) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                fileUri3 = Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_IMAGE));
                intent = new Intent(ActivityReportActivity.this,
                        CameraActivity.class);
                intent.putExtra("storage_path",
                        fileUri3.getPath());
                startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
            } else {
                fileUri3 = Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_IMAGE));
                intent = new Intent(ActivityReportActivity.this,
                        CustomCameraActivity.class);
                intent.putExtra("storage_path",
                        fileUri3.getPath());
                startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
            }
        } else if (number == 4) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                fileUri4 = Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_IMAGE));
                intent = new Intent(ActivityReportActivity.this,
                        CameraActivity.class);
                intent.putExtra("storage_path",
                        fileUri4.getPath());
                startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
            } else {
                fileUri4 = Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_IMAGE));
                intent = new Intent(ActivityReportActivity.this,
                        CustomCameraActivity.class);
                intent.putExtra("storage_path",
                        fileUri4.getPath());
                startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
            }
        } else if (number == 5) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                fileUri5 = Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_IMAGE));
                intent = new Intent(ActivityReportActivity.this,
                        CameraActivity.class);
                intent.putExtra("storage_path",
                        fileUri5.getPath());
                startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
            } else {
                fileUri5 = Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_IMAGE));
                intent = new Intent(ActivityReportActivity.this,
                        CustomCameraActivity.class);
                intent.putExtra("storage_path",
                        fileUri5.getPath());
                startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
            }
        }

    }

    /**
     * Only the camera request code is handled here. RESULT_OK stores the returned path for the
     * pending slot and shows a preview. RESULT_CANCELED and every other code only show a toast and
     * leave the slot as it was.
     */
    @SuppressLint("LongLogTag")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // if the result is capturing Image
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                try {

                    // The slot comes from the static number set at click time, not from anything
                    // in the returned intent.
                    if (number == 1) {
                        Log.e("AddPicture", "fileuri 1: " + fileUri1.getPath());
                        if (data != null) {
                            // The camera screen hands back a path string under "data". If the
                            // extras are missing or hold another type, the resulting exception is
                            // caught below before previewCapturedImage runs.
                            imagePath1 = (String) data.getExtras().get("data");
                            Log.i("camera", "onActivityResult: " + imagePath1);
                            // successfully captured the image
                            // display it in image view
                            previewCapturedImage(1);
                        }
                    } else if (number == 2) {
                        Log.e("AddPicture", "fileuri 2: " + fileUri2.getPath());
                        if (data != null) {
                            imagePath2 = (String) data.getExtras().get("data");
                            Log.i("camera", "onActivityResult: " + imagePath2);
                            // successfully captured the image
                            // display it in image view
                            previewCapturedImage(2);
                        }
                    } else if (number == 3) {
                        Log.e("AddPicture", "fileuri 3: " + fileUri3.getPath());
                        if (data != null) {
                            imagePath3 = (String) data.getExtras().get("data");
                            Log.i("camera", "onActivityResult: " + imagePath3);
                            // successfully captured the image
                            // display it in image view
                            previewCapturedImage(3);
                        }
                    } else if (number == 4) {
                        Log.e("AddPicture", "fileuri 4: " + fileUri4.getPath());
                        if (data != null) {
                            imagePath4 = (String) data.getExtras().get("data");
                            Log.i("camera", "onActivityResult: " + imagePath4);
                            // successfully captured the image
                            // display it in image view
                            previewCapturedImage(4);
                        }
                    } else if (number == 5) {
                        Log.e("AddPicture", "fileuri 5: " + fileUri5.getPath());
                        if (data != null) {
                            imagePath5 = (String) data.getExtras().get("data");
                            Log.i("camera", "onActivityResult: " + imagePath5);
                            // successfully captured the image
                            // display it in image view
                            previewCapturedImage(5);
                        }
                    }
                } catch (Exception e) {
                    // Failures are only logged; the screen stays open and the slot keeps whatever
                    // was set before the failing step.
                    e.printStackTrace();
                }

            } else if (resultCode == RESULT_CANCELED) {
                // User cancelled the image capture
                toast(getString(R.string.user_cancelled_image_capture));

            } else {
                // Any result code other than OK or CANCELED is treated as a failed capture.
                toast(getString(R.string.sry_failed_to_capture_image));

            }
        }
    }

    /**
     * Decodes from the slot's fileUri, the path the camera screen was told to write to, rather
     * than from the returned imagePath.
     */
    private void previewCapturedImage(int number) {
        try {

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Downsamples by 8 on each side: a 4000x3000 photo decodes to 500x375, one
            // sixty-fourth of the pixels, which keeps the preview bitmap small in memory.
            options.inSampleSize = 8;
            if (number == 1) {
                Bitmap bitmap = BitmapFactory.decodeFile(fileUri1.getPath(),
                        options);
                imageView1.setImageBitmap(bitmap);
            } else if (number == 2) {
                Bitmap bitmap = BitmapFactory.decodeFile(fileUri2.getPath(),
                        options);
                imageView2.setImageBitmap(bitmap);
            } else if (number == 3) {
                Bitmap bitmap = BitmapFactory.decodeFile(fileUri3.getPath(),
                        options);
                imageView3.setImageBitmap(bitmap);
            } else if (number == 4) {
                Bitmap bitmap = BitmapFactory.decodeFile(fileUri4.getPath(),
                        options);
                imageView4.setImageBitmap(bitmap);
            } else if (number == 5) {
                Bitmap bitmap = BitmapFactory.decodeFile(fileUri5.getPath(),
                        options);
                imageView5.setImageBitmap(bitmap);
            }

        } catch (NullPointerException e) {
            // Only NullPointerException is caught here, for example from a slot whose fileUri was
            // never set.
            e.printStackTrace();
        }
    }

    /**
     * The description is the only required field. An empty or whitespace-only entry shows an
     * inline error and sends nothing.
     */
    @OnClick(R.id.btn_submit)
    public void activityReport() {
        if (eTxtDescription.getText() != null && eTxtDescription.getText().toString().trim().length() > 0) {
            activityReportAPICall();
        } else {
            eTxtDescription.setError(getString(R.string.enter_description));
        }


    }

    /**
     * Builds one JSON object with company, user, activity ID, location and the filled fields. When
     * offline or when the ID is 0, it saves locally, broadcasts, finishes and returns. Otherwise
     * it builds the multipart parts and enqueues the upload. The progress dialog opened first
     * is dismissed on Success, Error, Invalid Token, after the failure fallback, and in the
     * offline branch.
     */
    private void activityReportAPICall() {
        try {
            showProgressbar(getString(R.string.report_activity) + "...");
            // A part stays null for any slot without a path, and is passed to updateActivityStatus
            // as null.
            MultipartBody.Part image1 = null, image2 = null, image3 = null, image4 = null, image5 = null;
            JSONObject json = new JSONObject();

            json.put("CompanyID", session.getCompanyID());
            json.put("CreatedBy", session.getUserID());
            json.put("ID", data.getID());
            json.put("ImageLattitude", session.getLatitude());
            json.put("ImageLongitude", session.getLongitude());

            // Empty fields are left out of the JSON rather than sent as empty strings.
            if (eTxtDescription.getText() != null && eTxtDescription.getText().toString().trim().length() > 0) {
                json.put("StatusDescription", UIUtils.convertToUTF(eTxtDescription.getText().toString().trim()));
            }
            // The participant count is sent as the trimmed text, not parsed into a number.
            if (eTxtNoOfParticipants.getText() != null && eTxtNoOfParticipants.getText().toString().trim().length() > 0) {
                json.put("NoOfParticipants", eTxtNoOfParticipants.getText().toString().trim());
            }
            // Taken when the connection check fails or when the activity's ID is 0. After saving,
            // broadcasting and finishing, it returns without building or enqueueing the upload.
            if (!cd.isConnectingToInternet() || data.getID() == 0) {
                // The local date and time are formatted as dd-MM-yyyy and hh:mm a under the US
                // locale, so AM and PM stay in English. The two are joined with a space and handed
                // to UIUtils.localToUTC.
                @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                @SuppressLint("SimpleDateFormat") SimpleDateFormat today = new SimpleDateFormat("hh:mm a", Locale.US);
                Calendar c = Calendar.getInstance();
                String currentDate = dateFormat.format(c.getTime());
                String todayTime = today.format(c.getTime());
                json.put("ImageTimeStamp", UIUtils.localToUTC(currentDate + " " + todayTime));
                JSONObject paramsTimeout = new JSONObject();
                // The queued payload captures the JSON as it stands now, with the timestamp but
                // before any Picture keys are added. The pictures go into paramsTimeout as
                // separate top-level entries instead.
                paramsTimeout.put("updateActivityStatusjson", json.toString());
                if (imagePath1 != null && imagePath1.length() > 0) {
                    paramsTimeout.put("Picture1", imagePath1);
                    // Picture keys added to json after that snapshot reach only the local row
                    // built by Gson below, along with anything that serializes json later.
                    json.put("Picture1", imagePath1);

                }
                if (imagePath2 != null && imagePath2.length() > 0) {
                    paramsTimeout.put("Picture2", imagePath2);
                    json.put("Picture2", imagePath2);

                }
                if (imagePath3 != null && imagePath3.length() > 0) {
                    paramsTimeout.put("Picture3", imagePath3);
                    json.put("Picture3", imagePath3);

                }
                if (imagePath4 != null && imagePath4.length() > 0) {
                    paramsTimeout.put("Picture4", imagePath4);
                    json.put("Picture4", imagePath4);

                }
                if (imagePath5 != null && imagePath5.length() > 0) {
                    paramsTimeout.put("Picture5", imagePath5);
                    json.put("Picture5", imagePath5);
                }

                // Gson maps the JSON keys onto ActivityData fields to make the row for
                // insertActivityReportData. The local ID is not in the JSON, so it is copied over
                // afterwards.
                Gson gson = new Gson();
                ActivityData data1 = gson.fromJson(json.toString(), ActivityData.class);
                data1.setLocalID(data.getLocalID());
                db.insertActivityReportData(data1);
                // Queues the request under the key "ARA" plus localID, with localID passed in both
                // ID positions.
                db.insertInMasterForTimeout("", paramsTimeout.toString(), "ARA" + localID, "POST",
                        221, localID, localID, "TABLE_ACTIVITY_REPORT");
                toast(getString(R.string.activity_status_has_been_updated));
                // Receivers of the "activity" action get the activity plus all five picture keys.
                // An empty string marks a slot without a photo, so every key is always present.
                Intent intent = new Intent("activity");
                intent.putExtra("activity_detail", data);
                if (imagePath1 != null && imagePath1.length() > 0) {
                    intent.putExtra("Picture1", imagePath1);
                } else {
                    intent.putExtra("Picture1", "");
                }
                if (imagePath2 != null && imagePath2.length() > 0) {
                    intent.putExtra("Picture2", imagePath2);
                } else {
                    intent.putExtra("Picture2", "");
                }
                if (imagePath3 != null && imagePath3.length() > 0) {
                    intent.putExtra("Picture3", imagePath3);
                } else {
                    intent.putExtra("Picture3", "");
                }
                if (imagePath4 != null && imagePath4.length() > 0) {
                    intent.putExtra("Picture4", imagePath4);
                } else {
                    intent.putExtra("Picture4", "");
                }
                if (imagePath5 != null && imagePath5.length() > 0) {
                    intent.putExtra("Picture5", imagePath5);
                } else {
                    intent.putExtra("Picture5", "");
                }
                sendBroadcast(intent);
                dismiss();
                finish();
                return;
            }
            // Each filled slot becomes a multipart part named Picture1 to Picture5, using the
            // file's own name and a wildcard image type. OkHttp reads the file when the request
            // body is written, not at this point.
            if (imagePath1 != null && imagePath1.length() > 0) {
                File file1 = new File(imagePath1);
                RequestBody requestFileImage1 = RequestBody.create(MediaType.parse("image/*"), file1);
                image1 = MultipartBody.Part.createFormData("Picture1", file1.getName(), requestFileImage1);
            }

            if (imagePath2 != null && imagePath2.length() > 0) {
                File file2 = new File(imagePath2);
                RequestBody requestFileImage2 = RequestBody.create(MediaType.parse("image/*"), file2);
                image2 = MultipartBody.Part.createFormData("Picture2", file2.getName(), requestFileImage2);
            }

            if (imagePath3 != null && imagePath3.length() > 0) {
                File file3 = new File(imagePath3);
                RequestBody requestFileImage3 = RequestBody.create(MediaType.parse("image/*"), file3);
                image3 = MultipartBody.Part.createFormData("Picture3", file3.getName(), requestFileImage3);
            }

            if (imagePath4 != null && imagePath4.length() > 0) {
                File file4 = new File(imagePath4);
                RequestBody requestFileImage4 = RequestBody.create(MediaType.parse("image/*"), file4);
                image4 = MultipartBody.Part.createFormData("Picture4", file4.getName(), requestFileImage4);
            }

            if (imagePath5 != null && imagePath5.length() > 0) {
                File file5 = new File(imagePath5);
                RequestBody requestFileImage5 = RequestBody.create(MediaType.parse("image/*"), file5);
                image5 = MultipartBody.Part.createFormData("Picture5", file5.getName(), requestFileImage5);
            }

            // add another part within the multipart request
            RequestBody requestBodyJSON = RequestBody.create(MediaType.parse("text/plain"), UIUtils.removeSlash(json.toString()));

            // Company, user and token travel as separate plain-text parts alongside the JSON part.
            RequestBody companyID = RequestBody.create(MediaType.parse("text/plain"), session.getCompanyID().toString());
            RequestBody user_id = RequestBody.create(MediaType.parse("text/plain"), session.getUserID().toString());
            RequestBody token_id = RequestBody.create(MediaType.parse("text/plain"), session.getTokenID());

            // Uses the long-task client; RetrofitAPICommonsLongTask.enqueue runs the call and
            // reports to the callback below.
            Call<AddActivityResult> call = RetrofitClient.getSalesProLongTask(getApplicationContext()).updateActivityStatus(image1, image2, image3, image4, image5, requestBodyJSON, null, user_id, token_id, companyID);
            RetrofitAPICommonsLongTask.enqueue(call, new Callback<AddActivityResult>() {
                @Override
                public void onResponse(@NonNull Call<AddActivityResult> call, @NonNull Response<AddActivityResult> response) {
                    // Only the Success, Error and Invalid Token statuses are handled, compared
                    // without regard to case. Any other status leaves the progress dialog showing
                    // and the screen open.
                    AddActivityResult result = response.body();
                    if (result.getStatus().equalsIgnoreCase("Success")) {
                        toast(result.getMessage());
                        // Replaces the field with the server's copy and sets localID on it before
                        // storing it with insertActivityData and broadcasting it.
                        data = result.getData();
                        data.setLocalID(localID);
                        db.insertActivityData(data);
                        Intent intent = new Intent("activity");
                        intent.putExtra("activity_detail", data);
                        if (imagePath1 != null && imagePath1.length() > 0) {
                            intent.putExtra("Picture1", imagePath1);
                        } else {
                            intent.putExtra("Picture1", "");
                        }
                        if (imagePath2 != null && imagePath2.length() > 0) {
                            intent.putExtra("Picture2", imagePath2);
                        } else {
                            intent.putExtra("Picture2", "");
                        }
                        if (imagePath3 != null && imagePath3.length() > 0) {
                            intent.putExtra("Picture3", imagePath3);
                        } else {
                            intent.putExtra("Picture3", "");
                        }
                        if (imagePath4 != null && imagePath4.length() > 0) {
                            intent.putExtra("Picture4", imagePath4);
                        } else {
                            intent.putExtra("Picture4", "");
                        }
                        if (imagePath5 != null && imagePath5.length() > 0) {
                            intent.putExtra("Picture5", imagePath5);
                        } else {
                            intent.putExtra("Picture5", "");
                        }
                        sendBroadcast(intent);
                        dismiss();
                        finish();
                    } else if (result.getStatus().equalsIgnoreCase("Error")) {
                        toast(result.getMessage());
                        dismiss();
                    } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                        dismiss();
                        // The screen is not finished here; session.logoutUser is left to handle
                        // the sign-out.
                        session.logoutUser();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<AddActivityResult> call, @NonNull Throwable t) {
                    try {
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat today = new SimpleDateFormat("hh:mm a", Locale.US);
                        Calendar c = Calendar.getInstance();
                        String currentDate = dateFormat.format(c.getTime());
                        String todayTime = today.format(c.getTime());
                        // json is the same object built before the call, without Picture keys,
                        // and its timestamp is set to the current time.
                        json.put("ImageTimeStamp", UIUtils.localToUTC(currentDate + " " + todayTime));
                        JSONObject paramsTimeout = new JSONObject();
                        paramsTimeout.put("updateActivityStatusjson", json.toString());
                        if (imagePath1 != null && imagePath1.length() > 0) {
                            paramsTimeout.put("Picture1", imagePath1);
                            json.put("Picture1", imagePath1);

                        }
                        if (imagePath2 != null && imagePath2.length() > 0) {
                            paramsTimeout.put("Picture2", imagePath2);
                            json.put("Picture2", imagePath2);
                        }
                        if (imagePath3 != null && imagePath3.length() > 0) {
                            paramsTimeout.put("Picture3", imagePath3);
                            json.put("Picture3", imagePath3);
                        }
                        if (imagePath4 != null && imagePath4.length() > 0) {
                            paramsTimeout.put("Picture4", imagePath4);
                            json.put("Picture4", imagePath4);
                        }
                        if (imagePath5 != null && imagePath5.length() > 0) {
                            paramsTimeout.put("Picture5", imagePath5);
                            json.put("Picture5", imagePath5);
                        }
                        Gson gson = new Gson();
                        ActivityData data1 = gson.fromJson(json.toString(), ActivityData.class);
                        // On failure, data still holds the activity passed in, because only the
                        // Success branch replaces it.
                        data1.setLocalID(data.getLocalID());
                        db.insertActivityReportData(data1);
                        db.insertInMasterForTimeout("", paramsTimeout.toString(), "ARA" + localID, "POST",
                                221, localID, localID, "TABLE_ACTIVITY_REPORT");
                        toast(getString(R.string.activity_status_has_been_updated));
                        Intent intent = new Intent("activity");
                        intent.putExtra("activity_detail", data);
                        if (imagePath1 != null && imagePath1.length() > 0) {
                            intent.putExtra("Picture1", imagePath1);
                        } else {
                            intent.putExtra("Picture1", "");
                        }
                        if (imagePath2 != null && imagePath2.length() > 0) {
                            intent.putExtra("Picture2", imagePath2);
                        } else {
                            intent.putExtra("Picture2", "");
                        }
                        if (imagePath3 != null && imagePath3.length() > 0) {
                            intent.putExtra("Picture3", imagePath3);
                        } else {
                            intent.putExtra("Picture3", "");
                        }
                        if (imagePath4 != null && imagePath4.length() > 0) {
                            intent.putExtra("Picture4", imagePath4);
                        } else {
                            intent.putExtra("Picture4", "");
                        }
                        if (imagePath5 != null && imagePath5.length() > 0) {
                            intent.putExtra("Picture5", imagePath5);
                        } else {
                            intent.putExtra("Picture5", "");
                        }
                        sendBroadcast(intent);
                        dismiss();
                        finish();
                    } catch (Exception e) {
                        // Exceptions are only logged; the screen then stays open with the progress
                        // dialog still showing.
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            // Any exception while building the JSON, the parts or the call is only logged, and the
            // progress dialog opened at the top stays on screen.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the home menu, which carries the action_home item handled below.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_home:
                // The section name passed with "goto" is chosen by role ID: 9 gives report; 5, 6
                // or 7 give dashboard; 8 gives salesplan. Any other role navigates nowhere, but
                // the item still counts as handled.
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);
                } else if (session.getRoleID() == 5
                        || session.getRoleID() == 6 ||
                        session.getRoleID() == 7) {
                    startActivity("goto", "dashboard", HomeActivity.class);
                } else if (session.getRoleID() == 8) {
                    startActivity("goto", "salesplan", HomeActivity.class);
                }
                return true;
            case android.R.id.home:
                // The action bar's up arrow just closes this screen, sending and saving nothing.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
