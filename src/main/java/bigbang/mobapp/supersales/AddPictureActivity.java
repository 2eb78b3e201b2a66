/*
 * Lets the user photograph a planned visit, then uploads the photo with the session's location, or
 * stores it locally for later sending when offline or when the upload fails. The capture click
 * checks location availability and camera permission, builds a timestamped JPEG path under app
 * storage and starts a camera screen that writes there. The path is held in fileUri and kept
 * across recreation. On a successful camera result the file goes through uploadCapturedImage,
 * which only calls uploadFile, and is then shown downsampled. uploadFile rejects large files and
 * otherwise queues a database record or sends a multipart request.
 */
package bigbang.mobapp.supersales;

import android.Manifest;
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import bigbang.mobapp.supersales.camera.CustomCameraActivity;
import bigbang.mobapp.supersales.camera2.CameraActivity;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.UploadPictureResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommonsLongTask;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import bigbang.mobapp.supersales.utils.LocationService;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;

import java.io.File;
import java.text.SimpleDateFormat;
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

/**
 * Sales Person can capture the image when he/she visits the customer
 */
public class AddPictureActivity extends LocationFetchActivity {
	/**
	 * One code serves both the camera permission request and the camera screen result, and both
	 * callbacks branch on it.
	 */
	private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;

	/**
	 * The only type getOutputMediaFile accepts; any other value makes it return null.
	 */
	public static final int MEDIA_TYPE_IMAGE = 1;

    @BindView(R.id.img_preview) ImageView imgPreview;

	// file url to store image
	private Uri fileUri;
    /**
     * Read from the "visit_detail" extra in onCreate; its ID and local ID tag every stored and
     * uploaded picture.
     */
    private PlannedVisitData visitData;
	/**
	 * Latitude and longitude come from the session, copied at capture click time and again just
	 * before upload.
	 */
	private double latitude;
	private double longitude;
	private LocationService locationService;

	/*
	 * returning image file
	 */
	private File getOutputMediaFile(int type) {

		// External sdcard location
		File mediaStorageDir = getAbsoluteFile("SuperSales");

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			// If the directory cannot be created no file is made and null is returned.
			if (!mediaStorageDir.mkdirs()) {
				Log.d("SuperSales", "Oops! Failed create "
						+ "SuperSales" + " directory");
				return null;
			}
		}

		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.getDefault()).format(new Date());
		// Names resolve only to the second, so two captures within the same second map to the same
		// file path.
		File mediaFile;
		if (type == MEDIA_TYPE_IMAGE) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "IMG_" + timeStamp + ".jpg");
		} else {
			return null;
		}

		return mediaFile;
	}

	private File getAbsoluteFile(String filename) {
		// Pictures go under the app's external pictures directory when external storage is
		// mounted, otherwise under the internal files directory; the argument is a child path of
		// that root.
		boolean canSaveExternal = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());

		if(canSaveExternal ){
			return new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(), filename);
		}else{
		    return new File(getFilesDir().getAbsolutePath(), filename);
		}
	}

	@Override
	public void onLocationDialogResponse(String response) {
		// Only a cancelled location dialog leads to any action: it counts another try and shows
		// the dialog again; every other outcome is ignored here.
		switch (response) {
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
			case "RESULT_OK":

				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_picture);
		// The location service is started at creation, before any capture click.
		startService(new Intent(this, LocationService.class));
        setActionBarDetail("Add Picture");
        hideKeyboard();
        visitData = (PlannedVisitData) getIntent().getSerializableExtra("visit_detail");
		// finish only schedules closing; nothing follows it in onCreate, so no further setup runs
		// on a device without a camera.
		if (!isDeviceSupportCamera()) {
			Toast.makeText(getApplicationContext(),
					"Sorry! Your device doesn't support camera",
					Toast.LENGTH_LONG).show();
			// close the screen if the device doesn't have a camera
			finish();
		}
	}

	/**
	 * Capturing Camera Image will launch the camera screen to request image capture
	 */
	@OnClick(R.id.btn_capture_picture)
	public void capturePicture(){
		locationService = new LocationService(this);
		// Without a usable location no camera is launched; the try is counted and the user is
		// prompted again.
		if (locationService.canGetLocation()) {
			latitude = session.getLatitude();
			longitude = session.getLongitude();
			// check permission for mashmallow
			if (ContextCompat.checkSelfPermission(AddPictureActivity.this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				// Permission is not granted
				// Ask for the permission
				ActivityCompat.requestPermissions(AddPictureActivity.this,
						new String[]{Manifest.permission.CAMERA},
						CAMERA_CAPTURE_IMAGE_REQUEST_CODE);

			} else {
				// With permission already granted the camera opens at once; otherwise the flow
				// resumes in onRequestPermissionsResult.
				captureImage();
			}
		} else {
			addTotlaTry();
			callLocationDialog();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_home, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.action_home:
				// The home destination depends on role ID: 9 goes to report, 5 to 7 to dashboard,
				// 8 to salesplan; any other role stays here, though the item still counts as
				// handled.
				if (session.getRoleID() == 9) {
					startActivity("goto", "report",HomeActivity.class);
				} else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
					startActivity("goto", "dashboard",HomeActivity.class);
				} else if (session.getRoleID() == 8) {
					startActivity("goto", "salesplan",HomeActivity.class);
				}
				return true;
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}


	/**
	 * Checking device has camera hardware or not
	 * */
	private boolean isDeviceSupportCamera() {
		if (getApplicationContext().getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA)) {
			// this device has a camera
			return true;
		} else {
			// no camera on this device
			return false;
		}
	}

	/**
	 * Launching camera screen to request image capture
	 */
	private void captureImage() {
		// camera2 screen needs Lollipop or later
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Both branches pass the same "storage_path" extra; only the camera screen class
			// depends on the SDK level.
			Intent intent = new Intent(AddPictureActivity.this, CameraActivity.class);
			// The path is kept in the field because onActivityResult reads it from fileUri, not
			// from the returned intent.
			fileUri = Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_IMAGE));
			// start the image capture Intent
			intent.putExtra("storage_path", fileUri.getPath());
			startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
		}else {
			Intent intent = new Intent(AddPictureActivity.this, CustomCameraActivity.class);

			fileUri = Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_IMAGE));

			// start the image capture Intent
			intent.putExtra("storage_path", fileUri.getPath());
			startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
		}
	}

	/**
	 * Saving stored image path to saved instance state
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// save file url in bundle as it will be null on screen orientation
		// changes
		outState.putParcelable("file_uri", fileUri);
	}

	/**
	 * Restoring store image path from saved instance state
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// The key must match the one written in onSaveInstanceState, or fileUri stays null after
		// recreation.
		super.onRestoreInstanceState(savedInstanceState);

		// get the file url
		fileUri = savedInstanceState.getParcelable("file_uri");
	}

	/**
	 * Receiving activity result method will be called after closing the camera
	 * */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// if the result is capturing Image
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				// successfully captured the image
				// display it in image view
				Log.e("AddPicture", "fileuri: " + fileUri.getPath());
				// Upload is started before the preview.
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

	/**
	 * Display image from a path to ImageView
	 */
	private void previewCapturedImage() {
		try {
			// bitmap factory
			BitmapFactory.Options options = new BitmapFactory.Options();

			// down sizing image as it throws OutOfMemory Exception for larger
			// images
			options.inSampleSize = 8;

			// A sample size of 8 decodes at one eighth of each side, so a 4000x3000 photo becomes
			// 500x375, one sixty-fourth of the pixels.
			final Bitmap bitmap = BitmapFactory.decodeFile(fileUri.getPath(),
					options);

			imgPreview.setImageBitmap(bitmap);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

    public Uri getOutputMediaFileUri(int type) {
        // Returns a content Uri through the FileProvider authority for a fresh media file, rather
        // than the file Uri used by captureImage.
        return FileProvider.getUriForFile(this, "bigbang.mobapp.supersales.provider", getOutputMediaFile(type));
    }
	/**
	 * Hands the path to uploadFile and returns it unchanged; uploadFile only enqueues the network
	 * call, so this returns before the upload ends.
	 */
	public String uploadCapturedImage(String imageUri) {
		uploadFile(imageUri);
		Log.e("AddPicture", "CompressImage path==> " + imageUri);
		return imageUri;
	}

	public String getFilename() {
		// Builds a millisecond-timestamped JPEG path under SuperSales/Images, creating the
		// directories first; a failed mkdirs is not checked.
		File file = getAbsoluteFile("SuperSales/Images");
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
	}

	/**
	 * Needs outWidth and outHeight already filled in. For a 3000x3000 image with 1000x500
	 * requested, the ratios are round(3000/500)=6 and round(3000/1000)=3, so 3 is chosen;
	 * 9,000,000/9 = 1,000,000 is not above the 1,000,000 cap, so 3 is returned.
	 */
	public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		//raw height and width of image

		int inSampleSize = 1;
		final int img_height = options.outHeight;
		final int img_width = options.outWidth;
		if (img_height > reqHeight || img_width > reqWidth) {
			//take the smaller of the height and width ratios
			int heightRatio = Math.round((float) img_height / (float) reqHeight);
			int widthRatio = Math.round((float) img_width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}

		//increase the sample size until the decoded image has at most 2x the requested pixels
		final float total_Pixels = img_width * img_height;
		// anything more than 2x the requested pixels we will scale down
		final float totalReqPixelsCap = reqWidth * reqHeight * 2;
		// Each step raises the divisor to a square, so the loop ends once the decoded pixel count
		// is at most twice the requested area.
		while (total_Pixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
			inSampleSize++;
		}
		return inSampleSize;
	}

	private void uploadFile(String filePath) {
		try {
			// The TypedFile is used here only to read the file length.
			TypedFile typedFile = new TypedFile("", new File(filePath));
			long image_size_in_kb = typedFile.length() / 1024L;
			// Integer division truncates, so a 3,000,000-byte file counts as 2 MB and passes; only
			// files of 3 MB (3,145,728 bytes) and over are rejected.
			long image_size_in_mb = image_size_in_kb / 1024L;

			Log.e("AddPicture", "image size in kb = " + image_size_in_kb);

			UIUtils.appendLogCsv("AddPictureActivity", "uploadFile()", "Before Image size check:" +
					image_size_in_mb, UIUtils.getCurrentTime(), getApplicationContext());
			if (image_size_in_mb > 2L) {
				toast(R.string.maximum_file_should_be);
				return;
			}

			latitude = session.getLatitude();
			longitude = session.getLongitude();

			// Offline, the picture is written as a row, then a pending request record carrying the
			// same JSON is added, keyed "PAP" plus the row id, and the visit's picture status is
			// set to 1.
			if (!cd.isConnectingToInternet()) {
				// Seconds are zeroed so the stored date has minute precision; the row keeps the
				// local time while the JSON carries it converted to UTC.
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.SECOND, 0);
				String date = dateFormat.format(calendar.getTime());
				JSONObject obj = new JSONObject();
				obj.put("Lattitude", latitude);
				obj.put("Longitude", longitude);
				obj.put("VisitID", visitData.getID());
				obj.put("FilePath", filePath);
				obj.put("date", UIUtils.localToUTC(date));

				// The returned row id links the pending request record back to this picture row.
				int id = db.insertVisitPicture(latitude, longitude, visitData.getID(),visitData.getLocalID(), filePath, date);
				db.insertInMasterForTimeout("uploadVisitImage", obj.toString(), "PAP" + id,
						"POST",124, id,visitData.getLocalID(),"TABLE_VISIT_PICTURE");
				db.updateVisitPictureStatus(1, visitData.getID());
			} else {
				// Online, the image and each field are sent as separate parts of one multipart
				// request.
				File file = new File(filePath);
				// create RequestBody instance from file
				RequestBody requestFile =
						RequestBody.create(MediaType.parse("image/*"), file);

				// MultipartBody.Part is used to send also the actual file name
				MultipartBody.Part body =
						MultipartBody.Part.createFormData("visitImage", file.getName(), requestFile);

				// add another part within the multipart request
				RequestBody visitID =
						RequestBody.create(
								MediaType.parse("text/plain"), visitData.getID().toString());
				RequestBody lat =
						RequestBody.create(
								MediaType.parse("text/plain"), latitude + "");
				RequestBody lng =
						RequestBody.create(
								MediaType.parse("text/plain"), longitude + "");
				RequestBody userID =
						RequestBody.create(
								MediaType.parse("text/plain"), session.getUserID().toString());
				RequestBody companyID =
						RequestBody.create(
								MediaType.parse("text/plain"), session.getCompanyID().toString());
				RequestBody fromDevice =
						RequestBody.create(
								MediaType.parse("text/plain"), session.getUserID().toString());
				RequestBody tokenID =
						RequestBody.create(
								MediaType.parse("text/plain"), session.getTokenID());

				// The progress dialog is dismissed in both callbacks, so it closes whether the
				// call succeeds or fails.
				showProgressbar("Upload Image");
				// finally, execute the request
				Call<UploadPictureResult> call = RetrofitClient.getSalesProLongTask(getApplicationContext()).uploadVisitImage(body, visitID, lat, lng, null, userID, companyID, fromDevice, tokenID);
				RetrofitAPICommonsLongTask.enqueue(call, new Callback<UploadPictureResult>() {
					@Override
					public void onResponse(Call<UploadPictureResult> call, Response<UploadPictureResult> response) {
						UploadPictureResult result = response.body();
						if (result == null) {
							dismiss();
							return;
						}
						// Status is compared case-insensitively; only Success marks the picture
						// status, Invalid Token logs the user out, and any other status just
						// closes the dialog.
						if (result.getStatus().equalsIgnoreCase("Success")) {
							db.updateVisitPictureStatus(1, visitData.getID());
							toast(result.getMessage());
						} else if (result.getStatus().equalsIgnoreCase("Error")) {
							toast(result.getMessage());
						} else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
							session.logoutUser();
						}
						dismiss();
					}

					@Override
					public void onFailure(Call<UploadPictureResult> call, Throwable t) {
						// A failed call stores the picture the same way as the offline branch, so
						// the photo is queued rather than lost; the timeout message shows only if
						// that storing throws.
						dismiss();
						try {
							SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
							Calendar calendar = Calendar.getInstance();
							calendar.set(Calendar.SECOND, 0);
							String date = dateFormat.format(calendar.getTime());
							JSONObject obj = new JSONObject();
							obj.put("Lattitude", latitude);
							obj.put("Longitude", longitude);
							obj.put("VisitID", visitData.getID());
							obj.put("FilePath", filePath);
							obj.put("date", UIUtils.localToUTC(date));

							int id = db.insertVisitPicture(latitude, longitude, visitData.getID(),visitData.getLocalID(), filePath, date);
							db.insertInMasterForTimeout("uploadVisitImage", obj.toString(), "PAP" + id,
									"POST",124, id,visitData.getLocalID(),"TABLE_VISIT_PICTURE");
							db.updateVisitPictureStatus(1, visitData.getID());
						} catch (Exception e) {
							e.printStackTrace();
							longToast("Connection Timeout, Please try again");
						}
					}
				});
			}
		} catch (Exception e) {
			// Any exception while building or queueing the upload is only logged; the user gets no
			// message.
			Log.e("AddPicture", "upload image ==> " + e);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		// A grant opens the camera; a denial shows a message only when the system says a rationale
		// should be shown, and otherwise nothing happens.
		switch (requestCode) {
			case CAMERA_CAPTURE_IMAGE_REQUEST_CODE: {
				if (grantResults.length > 0) {
					Log.i("Camera", "G : " + grantResults[0]);
				}
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					// permission was granted, launch the camera
					captureImage();

				} else {

					// permission denied
					if (ActivityCompat.shouldShowRequestPermissionRationale(AddPictureActivity.this,
							android.Manifest.permission.CAMERA)) {
						toast("You have to give permission to Camera");

					}
				}
				return;

			}
		}


	}
}
