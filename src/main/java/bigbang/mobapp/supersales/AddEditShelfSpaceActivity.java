/*
 * Collects one shelf-space record for a visit: total and given width and breadth, a shelf position
 * and a photo, which it sends to the server as JSON. On creation it labels the four size fields
 * with the session's unit and requests the shelf positions. If a serialized ShelfSpaceData arrives
 * in the intent, it switches to edit mode and pre-fills the fields. Tapping the add-image view
 * checks location and camera permission, then launches a camera screen that writes to a file
 * chosen here. On return it uploads that file, and the server path it gets back becomes imagePath.
 * Submitting validates the inputs, posts the record and closes the screen on success.
 */
package bigbang.mobapp.supersales;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import bigbang.mobapp.supersales.camera.CustomCameraActivity;
import bigbang.mobapp.supersales.camera2.CameraActivity;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.CommonUploadPicture;
import bigbang.mobapp.supersales.results.ShelfPositionResult;
import bigbang.mobapp.supersales.results.ShelfSpaceData;
import bigbang.mobapp.supersales.results.ShelfSpaceResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommonsLongTask;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import bigbang.mobapp.supersales.utils.LocationService;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit.mime.TypedFile;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddEditShelfSpaceActivity extends LocationFetchActivity {
    private String TAG = this.getClass().getSimpleName();

    @BindView(R.id.addShelf_spinner)
    public Spinner spinner;
    @BindView(R.id.addShelf_btnSubmit)
    public Button btnSubmit;
    @BindView(R.id.addShelf_totWidth)
    public MaterialEditText totWidth;
    @BindView(R.id.addShelf_totBreath)
    public MaterialEditText totBreath;
    @BindView(R.id.addShelf_givenWidth)
    public MaterialEditText givenWidth;
    @BindView(R.id.addShelf_givenBreath)
    public MaterialEditText givenBreath;
    @BindView(R.id.addShelf_addImage)
    public CustomTextView addImage;
    @BindView(R.id.addShelf_image)
    public ImageView imageView;

    /**
     * One listener instance, attached in onCreate and detached once a submit passes validation.
     */
    btnClick btnClickListner = new btnClick();
    private Context mContext;
    /**
     * Read from the VisitID extra; stays 0 when the extra is absent.
     */
    private int visitID = 0;
    /**
     * Server ID of the record being edited, set by fillData and sent only when isUpdatedScreen is
     * true.
     */
    private Long shelfID = 0L;
    /**
     * Server-side picture path, taken either from the edited record or from the last successful
     * upload; sent as shelfSpacePicture, and empty if no picture exists.
     */
    private String imagePath = "";
    /**
     * True only when a shelfspace extra was supplied; it decides the button label and whether ID
     * is sent.
     */
    private boolean isUpdatedScreen = false;
    /**
     * Also used as the request code of the camera permission request; results arriving under it in
     * onActivityResult are ignored.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    private static final int CUSTOMER_CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 101;
    public static final int MEDIA_TYPE_IMAGE = 1;
    /**
     * Set just before a camera screen is launched and read back in onActivityResult, because the
     * captured file's path is taken from here and not from the returned Intent.
     */
    private Uri fileUriCustomer;
    private LocationService locationService;

    /**
     * Builds an add-mode intent: it carries only VisitID, so without a shelfspace extra the screen
     * opens empty.
     */
    public static Intent newIntent(Context context, int visitID) {
        Intent intent = new Intent(context, AddEditShelfSpaceActivity.class);
        intent.putExtra("VisitID", visitID);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edit_shelf_space);
        setActionBarDetail(getString(R.string.add_shelfspace));
        init();

        visitID = getIntent().getIntExtra("VisitID", 0);
        // The presence of this extra is the only switch between add and edit mode.
        ShelfSpaceData shelfSpaceData = (ShelfSpaceData) getIntent().getSerializableExtra("shelfspace");
        if (shelfSpaceData != null) {
            isUpdatedScreen = true;
            fillData(shelfSpaceData);
            btnSubmit.setText("Update");
        }
        btnSubmit.setOnClickListener(btnClickListner);

        // Each size field accepts typing only while its current text matches the pattern built for
        // 5 and 2; see DecimalDigitsInputFilter.
        totWidth.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5, 2)});
        totBreath.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5, 2)});
        givenWidth.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5, 2)});
        givenBreath.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5, 2)});
    }

    private void fillData(ShelfSpaceData shelfSpaceData) {
        shelfID = shelfSpaceData.getID();
        // Position IDs are 1-based while spinner indices are 0-based, so positionID 3 selects
        // index 2; submit adds the 1 back.
        spinner.setSelection((int) shelfSpaceData.getPositionID() - 1);
        totWidth.setText(UIUtils.customDecimalConverter("#0.00", shelfSpaceData.getTotalWidth()) + "");
        totBreath.setText(UIUtils.customDecimalConverter("#0.00", shelfSpaceData.getTotalBreadth()) + "");
        givenWidth.setText(UIUtils.customDecimalConverter("#0.00", shelfSpaceData.getGivenWidth()) + "");
        givenBreath.setText(UIUtils.customDecimalConverter("#0.00", shelfSpaceData.getGivenBreath()) + "");
        // Keeping the stored path means an update made without a new photo resends the same
        // picture.
        imagePath = shelfSpaceData.getShelfSpacePicture();
        Glide.with(this)
                .load(shelfSpaceData.getShelfSpacePicture())
                .thumbnail(0.5f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    @OnClick(R.id.addShelf_addImage)
    public void addImage() {

        // A photo is taken only when location can be obtained; otherwise the location dialog is
        // shown instead.
        locationService = new LocationService(AddEditShelfSpaceActivity.this);
        if (locationService.canGetLocation()) {
            // Without the camera permission this only requests it, so captureImageCustom runs here
            // only when the permission was already granted.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
            } else {
                captureImageCustom();
            }
        } else {
            callLocationDialog();
        }
    }

    /**
     * Both branches choose a fresh output file, pass its path as storage_path and wait under
     * CUSTOMER_CAMERA_CAPTURE_IMAGE_REQUEST_CODE; they differ only in which camera screen starts.
     */
    private void captureImageCustom() {
        // Camera2-based screen on Lollipop and above, legacy camera screen below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fileUriCustomer = Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_IMAGE));
            Intent customCameraAct = new Intent(this, CameraActivity.class);
            customCameraAct.putExtra("storage_path", fileUriCustomer.getPath());
            startActivityForResult(customCameraAct, CUSTOMER_CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
        } else {
            fileUriCustomer = Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_IMAGE));
            Intent customCameraAct = new Intent(this, CustomCameraActivity.class);
            customCameraAct.putExtra("storage_path", fileUriCustomer.getPath());
            startActivityForResult(customCameraAct, CUSTOMER_CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
        }
    }

    /**
     * Returns a new, not yet created file IMG_<yyyyMMdd_HHmmss>.jpg inside the SuperSales folder.
     * It returns null if the folder can't be made or if type is not MEDIA_TYPE_IMAGE.
     */
    private File getOutputMediaFile(int type) {

        final String DIR_NAME = "SuperSales";
        File mediaStorageDir = getAbsoluteFile(DIR_NAME);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d(DIR_NAME, "Oops! Failed create " + DIR_NAME
                        + " directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // The name has one-second resolution, so two captures within the same second get the same
        // file name.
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
     * Prefers the app-specific external Pictures directory when external storage is mounted, and
     * otherwise falls back to internal app storage, appending dirName in both cases.
     */
    private File getAbsoluteFile(String dirName) {
        File mediaStorageDir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mediaStorageDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(),
                    dirName);
        } else {
            mediaStorageDir = new File(getFilesDir().getAbsolutePath(), dirName);
        }
        return mediaStorageDir;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case CAMERA_CAPTURE_IMAGE_REQUEST_CODE:
                break;
            case CUSTOMER_CAMERA_CAPTURE_IMAGE_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // A RESULT_OK that comes without an Intent is treated as no capture, and
                    // nothing is uploaded.
                    if (data == null) {
                        return;
                    }
                    try {
                        // successfully captured the image
                        String path = fileUriCustomer.getPath();
                        Log.i("camera", "onActivityResult: " + path);
                        // The path comes from fileUriCustomer, so the upload reads exactly the
                        // file the camera screen was told to write.
                        uploadFile(path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    // user cancelled Image capture
                    Toast.makeText(this,
                            "Sales Person cancelled image capture", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // failed to capture image
                    Toast.makeText(this,
                            "Sorry! Failed to capture image", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            default:
                break;
        } // end of switch
    }

    /**
     * Rejects large files, then sends the picture as the multipart field Image with three text
     * parts. On success it shows the returned picture and stores its server path in imagePath.
     */
    private void uploadFile(String filePath) {
        try {
            TypedFile typedFile = new TypedFile("", new File(filePath));
            long kbSize = typedFile.length() / 1024;
            long mbSize = kbSize / 1024;
            Log.e("AddPicture", "image size in kb = " + kbSize);

            // Both divisions are integer, so the check trips only from 3 MB: 3,000,000 bytes gives
            // 2929 KB and 2 MB, which passes, while 3,200,000 bytes gives 3125 KB and 3 MB, which
            // is rejected.
            if (mbSize > 2) {
                toast(R.string.maximum_file_should_be);
                return;
            }
            File file1 = new File(filePath);
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file1);
            MultipartBody.Part body = MultipartBody.Part.createFormData("Image", file1.getName(), requestFile);

            // The customerId part carries the company ID, imageType carries the user ID and userID
            // carries the token, passed to uploadImage in that order.
            RequestBody customerId = RequestBody.create(MediaType.parse("text/plain"), session.getCompanyID().toString());
            RequestBody imageType = RequestBody.create(MediaType.parse("text/plain"), session.getUserID().toString());
            RequestBody userID = RequestBody.create(MediaType.parse("text/plain"), session.getTokenID());

            // retrofit
            showProgressbar("Upload Image");
            RetrofitAPICommonsLongTask.enqueue(RetrofitClient.getSalesProLongTask(AddEditShelfSpaceActivity.this).uploadImage(body, customerId, imageType, userID), new Callback<CommonUploadPicture>() {
                @Override
                public void onResponse(Call<CommonUploadPicture> call, Response<CommonUploadPicture> response) {
                    CommonUploadPicture commonUploadPicture = response.body();
                    if (commonUploadPicture == null) {
                        dismiss();
                        return;
                    }
                    String status = commonUploadPicture.getStatus();
                    // Only Success updates imagePath and the preview; Error shows the server
                    // message, Invalid Token logs the user out, and any other status just closes
                    // the progress.
                    if (status.equalsIgnoreCase("Success")) {
                        toast(commonUploadPicture.getMessage());
                        imagePath = commonUploadPicture.getFilepath();
                        Glide.with(AddEditShelfSpaceActivity.this)
                                .load(commonUploadPicture.getFilepath())
                                .thumbnail(0.5f)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(imageView);
                    } else if (status.equalsIgnoreCase("Error")) {
                        toast(commonUploadPicture.getMessage());
                    } else if (status.equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    }
                    dismiss();
                }

                @Override
                public void onFailure(Call<CommonUploadPicture> call, Throwable t) {
                    // Every transport failure is reported to the user as a timeout.
                    dismiss();
                    longToast("Connection Timeout, Please try again");
                }
            });
            // end retrofit

        } catch (Exception e) {
            // Exceptions here are only logged, with no message to the user.
            Log.e("AddPicture", "upload image ==> " + e);
        }
    }


    /**
     * Labels the four size fields with the unit from the advance settings in upper case, so a unit
     * of cm shows the label text followed by (CM). It then requests the shelf positions for the
     * session's user and company.
     */
    private void init() {

        mContext = getApplicationContext();
        totWidth.setHint(getString(R.string.total_width) + "(" + session.getAdvanceSettings().getShelfSpaceUnit().toUpperCase() + ")");
        totWidth.setFloatingLabelText(getString(R.string.total_width) + "(" + session.getAdvanceSettings().getShelfSpaceUnit().toUpperCase() + ")");

        totBreath.setHint(getString(R.string.total_breath) + "(" + session.getAdvanceSettings().getShelfSpaceUnit().toUpperCase() + ")");
        totBreath.setFloatingLabelText(getString(R.string.total_breath) + "(" + session.getAdvanceSettings().getShelfSpaceUnit().toUpperCase() + ")");

        givenWidth.setHint("Given width " + "(" + session.getAdvanceSettings().getShelfSpaceUnit().toUpperCase() + ")");
        givenWidth.setFloatingLabelText("Given width " + "(" + session.getAdvanceSettings().getShelfSpaceUnit().toUpperCase() + ")");

        givenBreath.setHint("Given breadth " + "(" + session.getAdvanceSettings().getShelfSpaceUnit().toUpperCase() + ")");
        givenBreath.setFloatingLabelText("Given breadth " + "(" + session.getAdvanceSettings().getShelfSpaceUnit().toUpperCase() + ")");

        showProgressbar("");
        // The client is built from mContext, the application context, and the progress shown just
        // above is dismissed in both callbacks.
        RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(mContext).getShelfPositions(session.getUserID(), session.getTokenID(), session.getCompanyID()), new Callback<ShelfPositionResult>() {
            @Override
            public void onResponse(Call<ShelfPositionResult> call, Response<ShelfPositionResult> response) {
                Log.d(TAG, "onResponse: " + response.body());
                dismiss();
                ShelfPositionResult shelfPositionResult = response.body();
                if (shelfPositionResult != null && shelfPositionResult.getStatus().equalsIgnoreCase("Success")) {
                    // Null position data counts as empty and produces the no-data toast.
                    int size = shelfPositionResult.getShelfSpacePositionData() != null
                            ? shelfPositionResult.getShelfSpacePositionData().size()
                            : 0;
                    if (size > 0) {
                        ArrayAdapter arrayAdapter = new ArrayAdapter(mContext, R.layout.item_spinner_black,
                                R.id.spinner_textview, shelfPositionResult.getShelfSpacePositionData());
                        spinner.setAdapter(arrayAdapter);
                        ShelfSpaceData shelfSpaceData = (ShelfSpaceData) getIntent().getSerializableExtra("shelfspace");
                        if (shelfSpaceData != null && shelfSpaceData.getPositionID() > 0) {
                            spinner.setSelection((int) shelfSpaceData.getPositionID() - 1);
                        }
                    } else {
                        toast("No position data found");
                    }
                } else {
                    toast("Error while getting shelf position master");
                }
            }

            @Override
            public void onFailure(Call<ShelfPositionResult> call, Throwable t) {
                Log.e(TAG, "onFailure: ");
                dismiss();
            }
        });
    }

    @Override
    public void onLocationDialogResponse(String pin) {

    }

    // btnSubmit event Listener ..
    class btnClick implements View.OnClickListener {

        /**
         * Validates in a fixed order and stops at the first problem, closing the progress it
         * opened at the start. Every field must be non-empty, then given width must not exceed
         * total width and given breadth must not exceed total breadth; given 120 against total 100
         * is rejected, while equal values pass.
         */
        @Override
        public void onClick(View v) {

            showProgressbar("");
            if (getText(totWidth).equalsIgnoreCase("")) {
                toast("Please enter total width");
                dismiss();
                return;
            } else if (getText(totBreath).equalsIgnoreCase("")) {
                toast("Please enter total breadth");
                dismiss();
                return;
            } else if (getText(givenWidth).equalsIgnoreCase("")) {
                toast("Please enter given width");
                dismiss();
                return;
            } else if (getText(givenBreath).equalsIgnoreCase("")) {
                toast("Please enter given breadth");
                dismiss();
                return;
            } else if (!UIUtils.isNumber(getText(totWidth)) || !UIUtils.isNumber(getText(totBreath))
                    || !UIUtils.isNumber(getText(givenWidth)) || !UIUtils.isNumber(getText(givenBreath))) {
                toast("Please enter a valid number");
                dismiss();
                return;
            } else if (Double.parseDouble(getText(givenWidth)) > Double.parseDouble(getText(totWidth))) {
                toast("Given width is greater than total width");
                dismiss();
                return;
            } else if (Double.parseDouble(getText(givenBreath)) > Double.parseDouble(getText(totBreath))) {
                toast("Given breadth is greater than total breadth");
                dismiss();
                return;
            }

            // Detaching the listener once validation passes keeps further taps from sending the
            // same record again while the request runs.
            btnSubmit.setOnClickListener(null);
            try {
                JSONObject jsonObject = new JSONObject();
                if (isUpdatedScreen) {
                    // ID is included only when editing, so a new record goes out without one.
                    jsonObject.put("ID", shelfID);
                }
                jsonObject.put("visitID", visitID);
                jsonObject.put("shelfSpacePicture", imagePath);
                // Adds 1 back to the 0-based spinner index, mirroring the minus 1 in fillData.
                jsonObject.put("positionID", spinner.getSelectedItemPosition() + 1);
                // Sizes are sent as numbers rather than text, so 12.50 goes out as 12.5.
                jsonObject.put("totalWidth", Double.parseDouble(totWidth.getText().toString()));
                jsonObject.put("totalBreadth", Double.parseDouble(totBreath.getText().toString()));
                jsonObject.put("givenWidth", Double.parseDouble(givenWidth.getText().toString()));
                jsonObject.put("givenBreath", Double.parseDouble(givenBreath.getText().toString()));

                // The whole record travels as one JSON string, together with the session's user
                // ID, token and company ID.
                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(mContext).addEditShelfSpace(jsonObject.toString(), session.getUserID(), session.getTokenID(), session.getCompanyID()), new Callback<ShelfSpaceResult>() {
                    @Override
                    public void onResponse(Call<ShelfSpaceResult> call, Response<ShelfSpaceResult> response) {
                        Log.d(TAG, "onResponse: ");
                        dismiss();
                        ShelfSpaceResult spaceResult = response.body();
                        if (spaceResult != null) {
                            // Success closes the screen and shows the added toast even in edit
                            // mode; any other status keeps the screen open with an error toast.
                            if (spaceResult.getStatus().equalsIgnoreCase("Success")) {
                                toast("Shelf Space added");
                                finish();
                            } else {
                                toast("Error while adding shelf space");
                                btnSubmit.setOnClickListener(btnClickListner);
                            }
                        } else {
                            toast("NULL");
                            btnSubmit.setOnClickListener(btnClickListner);
                        }
                    }

                    @Override
                    public void onFailure(Call<ShelfSpaceResult> call, Throwable t) {
                        Log.e(TAG, "onFailure: ", t.getCause());
                        dismiss();
                        btnSubmit.setOnClickListener(btnClickListner);
                    }
                });
            } catch (Exception e) {
                // JSON or number-parsing errors are logged, the progress is closed and the
                // listener is attached again.
                Log.e(TAG, e.getMessage(), e.getCause());
                dismiss();
                btnSubmit.setOnClickListener(btnClickListner);
            }
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates menu_home so that the home action appears on this screen.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_home:
                // Home routes by role ID to a section of HomeActivity through the goto extra;
                // roles not listed do nothing, but the item still counts as handled.
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);
                } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
                    startActivity("goto", "dashboard", HomeActivity.class);
                } else if (session.getRoleID() == 8) {
                    startActivity("goto", "salesplan", HomeActivity.class);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Limits the size fields by matching a regular expression against the field's current text.
     */
    public class DecimalDigitsInputFilter implements InputFilter {

        Pattern mPattern;

        public DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero) {
            // The bounds are one less than the arguments, so (5, 2) allows up to 4 digits before
            // the point and up to 1 after it.
            mPattern = Pattern.compile("[0-9]{0," + (digitsBeforeZero - 1) + "}+((\\.[0-9]{0," + (digitsAfterZero - 1) + "})?)||(\\.)?");
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // The match runs on dest, the text before this edit is applied. Returning an empty
            // string drops the typed characters, and returning null keeps them.
            Matcher matcher = mPattern.matcher(dest);
            if (!matcher.matches())
                return "";
            return null;
        }

    }
}
