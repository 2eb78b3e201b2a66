/*
 * Fragment screen for reporting on an existing activity record: the user enters a description and
 * participant count, takes up to five photos and adds participant rows, then submits. Each photo
 * slot starts a camera screen with a file path, records the slot in the static number, and shows a
 * downsampled preview when the result comes back. Participants come back from a separate picker
 * screen as CustomerVendorResult objects and become rows in container, and the submission later
 * reads its participant JSON from those rows. Submission sends a multipart request through
 * Retrofit. When offline, when the record has no server ID, or when the upload fails, it instead
 * passes the report to insertActivityReportData and insertInMasterForTimeout. Both a successful
 * upload and that local fallback broadcast an "activity" intent with the record and five picture
 * paths, then finish the host activity.
 */
package bigbang.mobapp.supersales.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import bigbang.mobapp.supersales.AddParticipantsInActivityActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.camera.CustomCameraActivity;
import bigbang.mobapp.supersales.camera2.CameraActivity;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.ActivityData;
import bigbang.mobapp.supersales.results.AddActivityResult;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommonsLongTask;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.getbase.floatingactionbutton.AddFloatingActionButton;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends BaseFragment, from which db, session, cd, setting, toast, showProgressbar, dismiss and
 * hideKeyboard are inherited, since none of them is declared here.
 */
public class ActivityReportFragment extends BaseFragment {

	/**
	 * Holds one inflated participant row per added participant. Submission reads participant IDs,
	 * names and mobiles back from these rows, not from participantList.
	 */
	@BindView(R.id.ll_participants)
	LinearLayout container;
	/**
	 * Preview slots one to five; slot N is paired with fileUriN for the preview and with
	 * imagePathN for the upload.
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
	@BindView(R.id.etxt_no_of_participants)
	EditText eTxtNoOfParticipants;
	@BindView(R.id.etxt_description)
	EditText eTxtDescription;
	@BindView(R.id.llCustomer)
	LinearLayout llCustomer;
	@BindView(R.id.txtCustName)
	CustomTextView txtCustName;
	@BindView(R.id.llParticipants)
	LinearLayout llParticipants;
	@BindView(R.id.fab_add_participants)
	AddFloatingActionButton fab_add_participants;

	/**
	 * getOutputMediaFile accepts only this type and returns null for any other value.
	 */
	public static final int MEDIA_TYPE_IMAGE = 1;
	/**
	 * fileUriN is the file each camera launch is told to write to. All five are saved in
	 * onSaveInstanceState and restored in onCreate, so a preview can still find the file if the
	 * fragment is recreated while the camera is open.
	 */
	private Uri fileUri1; // file url to store image
	private Uri fileUri2; // file url to store image
	private Uri fileUri3; // file url to store image
	private Uri fileUri4; // file url to store image
	private Uri fileUri5; // file url to store image

	/**
	 * Set from the camera result's "data" extra, not from fileUriN. These paths are what the
	 * upload and the local queue send, and they are not part of the saved instance state.
	 */
	private String imagePath1; // path of captured image
	private String imagePath2; // path of captured image
	private String imagePath3; // path of captured image
	private String imagePath4; // path of captured image
	private String imagePath5; // path of captured image
	/**
	 * Static, so the slot last chosen is shared by every instance of this fragment.
	 * onActivityResult relies on it to pick the slot, because all five launches use one request
	 * code.
	 */
	private static int number = 0;
	/**
	 * Serves both as the camera screen's request code and as the camera permission request code.
	 */
	private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
	/**
	 * Request code for the participant picker; an OK result with a participant is routed to
	 * addCustomerView.
	 */
	private static final int ADD_PARTICIPANT_DETAIL = 101;

	/**
	 * The record being reported on, set by the two-argument constructor and by onCreate; a
	 * successful upload replaces it with the record returned by the server.
	 */
	private ActivityData data = null;

	/**
	 * Copied from data when the fragment is set up and never reassigned later, so it keeps the
	 * original local ID after data is replaced on success.
	 */
	private int localID = 0;

	/**
	 * Used when the framework recreates the fragment; onCreate then restores the fields from the
	 * arguments.
	 */
	public ActivityReportFragment() {

	}

	/**
	 * Passed to the participant picker as ActivityID; the report JSON uses data.getID() instead.
	 */
	int activityID = 0;

	/**
	 * Used only for the duplicate check by mobile number and for removal on delete; the report is
	 * not built from it.
	 */
	ArrayList<CustomerVendorResult> participantList = new ArrayList<CustomerVendorResult>();

	public ActivityReportFragment(int ID, ActivityData data) {
		this.activityID = ID;
		this.data = data;
		// This constructor dereferences data, so data must not be null here. It also puts both
		// values into the arguments, which onCreate reads back when the framework recreates the
		// fragment through the no-argument constructor.
		this.localID = this.data.getLocalID();
		Bundle bundle = new Bundle();
		bundle.putInt("ID", ID);
		bundle.putSerializable("activity_detail", data);
		setArguments(bundle);
		Log.e("activityID", "" + activityID);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When arguments are present they overwrite the fields with what the two-argument
		// constructor stored; data.getLocalID() assumes activity_detail is among them.
		if (getArguments() != null) {
			activityID = getArguments().getInt("ID");
			data = (ActivityData) getArguments().getSerializable("activity_detail");
			localID = data.getLocalID();
		}
		// savedInstanceState is non-null only when the fragment is being recreated; restoring the
		// file URIs lets a camera result that arrives afterwards still be previewed.
		if (savedInstanceState != null) {
			fileUri1 = savedInstanceState.getParcelable("fileUri1");
			fileUri2 = savedInstanceState.getParcelable("fileUri2");
			fileUri3 = savedInstanceState.getParcelable("fileUri3");
			fileUri4 = savedInstanceState.getParcelable("fileUri4");
			fileUri5 = savedInstanceState.getParcelable("fileUri5");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only the five file URIs are stored here; number is static and survives on its own within
		// the same process, while imagePathN and participant rows are not stored.
		super.onSaveInstanceState(outState);
		outState.putParcelable("fileUri1", fileUri1);
		outState.putParcelable("fileUri2", fileUri2);
		outState.putParcelable("fileUri3", fileUri3);
		outState.putParcelable("fileUri4", fileUri4);
		outState.putParcelable("fileUri5", fileUri5);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with attachToRoot false because the framework attaches the returned view
		// itself.
		View view = inflater.inflate(R.layout.activity_report_activity,
				container, false);
		// Binding must run before init(), which reads and changes the bound views.
		ButterKnife.bind(this, view);
		hideKeyboard();
		init();
		return view;
	}

	private void init() {
		// The customer row is shown only for a positive customer ID. The name on the record is
		// used first, and getCustomerName with the ID is the fallback when that name is null or
		// empty.
		if (data != null && data.getCustomerID() > 0) {
			llCustomer.setVisibility(View.VISIBLE);
			if (data.getCustomerName() != null
					&& data.getCustomerName().length() > 0) {
				txtCustName.setText(data.getCustomerName());
			} else {
				String name = db.getCustomerName(data.getCustomerID());
				txtCustName.setText(name);
			}

		} else {
			llCustomer.setVisibility(View.GONE);
		}
		// The add button appears only when the setting value is 1. In that case llParticipants
		// keeps its layout visibility until addCustomerView makes it visible.
		if (setting != null && setting.getAddParticipantInActivity() == 1) {
			fab_add_participants.setVisibility(View.VISIBLE);
		} else {
			llParticipants.setVisibility(View.GONE);
			fab_add_participants.setVisibility(View.GONE);
		}
	}

	/**
	 * Each of the five click handlers checks the camera permission first. If it is missing, this
	 * tap only requests it through the activity, so the grant arrives in the activity's callback
	 * and the user must tap again. Otherwise number is set before captureImage so onActivityResult
	 * can route the result.
	 */
	@OnClick(R.id.image1)
	public void image1Click() {

		if (ContextCompat.checkSelfPermission(getActivity(),
				Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(getActivity(),
					new String[] { Manifest.permission.CAMERA },
					CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
		} else {
			number = 1;
			captureImage(number);
		}
	}

	/**
	 * Same steps as image1Click, for slot 2.
	 */
	@OnClick(R.id.image2)
	public void image2Click() {

		if (ContextCompat.checkSelfPermission(getActivity(),
				Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(getActivity(),
					new String[] { Manifest.permission.CAMERA },
					CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
		} else {
			number = 2;
			captureImage(number);
		}
	}

	@OnClick(R.id.image3)
	public void image3Click() {

		if (ContextCompat.checkSelfPermission(getActivity(),
				Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(getActivity(),
					new String[] { Manifest.permission.CAMERA },
					CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
		} else {
			number = 3;
			captureImage(number);
		}
	}

	@OnClick(R.id.image4)
	public void image4Click() {

		if (ContextCompat.checkSelfPermission(getActivity(),
				Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(getActivity(),
					new String[] { Manifest.permission.CAMERA },
					CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
		} else {
			number = 4;
			captureImage(number);
		}
	}

	@OnClick(R.id.image5)
	public void image5Click() {

		if (ContextCompat.checkSelfPermission(getActivity(),
				Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(getActivity(),
					new String[] { Manifest.permission.CAMERA },
					CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
		} else {
			number = 5;
			captureImage(number);
		}
	}

	/**
	 * Capturing Camera Image will lauch camera app requrest image capture
	 */
	private void captureImage(int i) {

		// For slot i, a new file from getOutputMediaFile becomes fileUriI, and its path goes to
		// the camera screen as storage_path. API 21 (LOLLIPOP) and later use CameraActivity, older
		// versions use CustomCameraActivity, and both get the same extra and request code. Any i
		// outside 1 to 5 starts nothing.
		if (i == 1) {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				fileUri1 = Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_IMAGE));
				Intent intent = new Intent(getActivity(),
						CameraActivity.class);
				intent.putExtra("storage_path", fileUri1.getPath());
				// start the image capture Intent
				startActivityForResult(intent,
						CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
			} else {
				fileUri1 = Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_IMAGE));
				// Intent for start camera
				Intent intent = new Intent(getActivity(),
						CustomCameraActivity.class);
				// add path to store image
				intent.putExtra("storage_path", fileUri1.getPath());
				// start the media output activity
				startActivityForResult(intent,
						CAMERA_CAPTURE_IMAGE_REQUEST_CODE);

			}

		} else if (i == 2) {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				fileUri2 = Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_IMAGE));
				Intent intent = new Intent(getActivity(),
						CameraActivity.class);
				intent.putExtra("storage_path", fileUri2.getPath());
				// start the image capture Intent
				startActivityForResult(intent,
						CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
			} else {
				fileUri2 = Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_IMAGE));
				// Intent for start camera
				Intent intent = new Intent(getActivity(),
						CustomCameraActivity.class);
				// add path to store image
				intent.putExtra("storage_path", fileUri2.getPath());
				// start the media output activity
				startActivityForResult(intent,
						CAMERA_CAPTURE_IMAGE_REQUEST_CODE);

			}

		} else if (i == 3) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				fileUri3 = Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_IMAGE));
				Intent intent = new Intent(getActivity(),
						CameraActivity.class);
				intent.putExtra("storage_path", fileUri3.getPath());
				// start the image capture Intent
				startActivityForResult(intent,
						CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
			} else {
				fileUri3 = Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_IMAGE));
				// Intent for start camera
				Intent intent = new Intent(getActivity(),
						CustomCameraActivity.class);
				// add path to store image
				intent.putExtra("storage_path", fileUri3.getPath());
				// start the media output activity
				startActivityForResult(intent,
						CAMERA_CAPTURE_IMAGE_REQUEST_CODE);

			}
		} else if (i == 4) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				fileUri4 = Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_IMAGE));
				Intent intent = new Intent(getActivity(),
						CameraActivity.class);
				intent.putExtra("storage_path", fileUri4.getPath());
				// start the image capture Intent
				startActivityForResult(intent,
						CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
			} else {
				fileUri4 = Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_IMAGE));
				// Intent for start camera
				Intent intent = new Intent(getActivity(),
						CustomCameraActivity.class);
				// add path to store image
				intent.putExtra("storage_path", fileUri4.getPath());
				// start the media output activity
				startActivityForResult(intent,
						CAMERA_CAPTURE_IMAGE_REQUEST_CODE);

			}
		} else if (i == 5) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				fileUri5 = Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_IMAGE));
				Intent intent = new Intent(getActivity(),
						CameraActivity.class);
				intent.putExtra("storage_path", fileUri5.getPath());
				// start the image capture Intent
				startActivityForResult(intent,
						CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
			} else {
				fileUri5 = Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_IMAGE));
				// Intent for start camera
				Intent intent = new Intent(getActivity(),
						CustomCameraActivity.class);
				// add path to store image
				intent.putExtra("storage_path", fileUri5.getPath());
				// start the media output activity
				startActivityForResult(intent,
						CAMERA_CAPTURE_IMAGE_REQUEST_CODE);

			}
		}
	}

	/**
	 * Receiving activity result method will be called after closing the camera
	 * */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// if the result is capturing Image
		if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {

			// Inside this method, data is the result Intent and shadows the field of the same
			// name. On RESULT_OK, number picks the slot, imagePathN is read from the Intent's
			// "data" extra, and the preview is decoded from fileUriN. A null Intent leaves the
			// slot unchanged, and any exception, such as missing extras, is printed and swallowed.
			if (resultCode == getActivity().RESULT_OK) {
				try {
					if (number == 1) {
						Log.e("AddPicture", "fileuri 1: " + fileUri1.getPath());
						// successfully captured the image
						// display it in image view
						if (data != null) {
							imagePath1 = (String) data.getExtras().get("data");
							Log.i("camera", "onActivityResult: " + imagePath1);
							previewCapturedImage(1);
						}
					} else if (number == 2) {
						Log.e("AddPicture", "fileuri 2: " + fileUri2.getPath());
						// successfully captured the image
						// display it in image view
						if (data != null) {
							imagePath2 = (String) data.getExtras().get("data");
							Log.i("camera", "onActivityResult: " + imagePath2);
							previewCapturedImage(2);
						}

					} else if (number == 3) {
						Log.e("AddPicture", "fileuri 3: " + fileUri3.getPath());
						if (data != null) {
							imagePath3 = (String) data.getExtras().get("data");
							Log.i("camera", "onActivityResult: " + imagePath3);
							previewCapturedImage(3);
						}

					} else if (number == 4) {
						Log.e("AddPicture", "fileuri 4: " + fileUri4.getPath());
						if (data != null) {
							imagePath4 = (String) data.getExtras().get("data");
							Log.i("camera", "onActivityResult: " + imagePath4);
							previewCapturedImage(4);
						}

					} else if (number == 5) {
						Log.e("AddPicture", "fileuri 5: " + fileUri5.getPath());

						if (data != null) {
							imagePath5 = (String) data.getExtras().get("data");
							Log.i("camera", "onActivityResult: " + imagePath5);
							previewCapturedImage(5);
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (resultCode == getActivity().RESULT_CANCELED) {
				// user cancelled Image capture
				toast(getString(R.string.user_cancelled_image_capture));

			} else {
				// failed to capture image
				toast(getString(R.string.sry_failed_to_capture_image));
			}
		} else if (requestCode == ADD_PARTICIPANT_DETAIL) {
			// The picker returns a CustomerVendorResult under RESULT; a non-OK result or a null
			// value adds nothing.
			if (resultCode == getActivity().RESULT_OK) {
				CustomerVendorResult result = new CustomerVendorResult();
				result = (CustomerVendorResult) data
						.getSerializableExtra("RESULT");
				if (result != null) {
					addCustomerView(result);
				}
			}
		}
	}

	/**
	 * Display image from a path to ImageView
	 */
	private void previewCapturedImage(int i) {
		try {
			// inSampleSize 8 keeps one pixel in eight along each side, so a 4000 by 3000 photo is
			// previewed at 500 by 375, about 1/64 of the pixels.
			BitmapFactory.Options options = new BitmapFactory.Options();

			// down sizing image
			options.inSampleSize = 8;

			// decodeFile returns null for a missing or unreadable file, which clears the
			// ImageView. A null fileUriN raises the caught NullPointerException and leaves the
			// slot as it was.
			if (i == 1) {
				final Bitmap bitmap = BitmapFactory.decodeFile(
						fileUri1.getPath(), options);
				imageView1.setImageBitmap(bitmap);
			} else if (i == 2) {
				final Bitmap bitmap = BitmapFactory.decodeFile(
						fileUri2.getPath(), options);
				imageView2.setImageBitmap(bitmap);
			} else if (i == 3) {
				final Bitmap bitmap = BitmapFactory.decodeFile(
						fileUri3.getPath(), options);
				imageView3.setImageBitmap(bitmap);
			} else if (i == 4) {
				final Bitmap bitmap = BitmapFactory.decodeFile(
						fileUri4.getPath(), options);
				imageView4.setImageBitmap(bitmap);
			} else if (i == 5) {
				final Bitmap bitmap = BitmapFactory.decodeFile(
						fileUri5.getPath(), options);
				imageView5.setImageBitmap(bitmap);
			}

		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The trimmed description must be non-empty. Otherwise the error is shown on the field, and
	 * neither a request nor a local write happens.
	 */
	@OnClick(R.id.btnActivityReport)
	public void activityReport() {

		if (eTxtDescription.getText() != null
				&& eTxtDescription.getText().toString().trim().length() > 0) {
			activityReportAPICall();
		} else {
			eTxtDescription.setError(getString(R.string.enter_description));
		}
	}

	/**
	 * Perform add activity report API Call for activity report
	 *
	 */
	private void activityReportAPICall() {
		try {

			// The dialog opened here is closed by dismiss() on the local path, on Success, Error,
			// Invalid Token and a null body, and at the end of the failure fallback.
			showProgressbar(getString(R.string.report_activity) + "...");
			JSONObject jsonobject = new JSONObject();
			jsonobject.put("CompanyID", session.getCompanyID());
			jsonobject.put("CreatedBy", session.getUserID());
			// ID is the record's server ID; a value of 0 sends the report down the local path
			// below.
			jsonobject.put("ID", data.getID());
			jsonobject.put("ImageLattitude",
					session.getLatitude());
			jsonobject.put("ImageLongitude",
					session.getLongitude());

			if (eTxtDescription.getText() != null
					&& eTxtDescription.getText().toString().trim().length() > 0) {
				// This repeats the check in activityReport, so when called from there the
				// StatusDescription key is present.
				jsonobject.put("StatusDescription", UIUtils
						.convertToUTF(eTxtDescription.getText().toString()
								.trim()));
			}

			if (eTxtNoOfParticipants.getText() != null
					&& eTxtNoOfParticipants.getText().toString().trim().length() > 0) {

				// The participant count is sent as trimmed text rather than a number, and the key
				// is left out when the field is blank.
				jsonobject.put("NoOfParticipants", eTxtNoOfParticipants.getText().toString().trim());
			}

			// Participant JSON is rebuilt from the rows now in container, so rows removed through
			// their delete button are not sent.
			int childView = container.getChildCount();
			TextView txt_participant_id;
			CustomTextView txt_participant_name, txt_participant_mobile;

			JSONArray array = new JSONArray();

			for (int i = 0; i < childView; i++) {

					JSONObject participantJson = new JSONObject();
					View v = container.getChildAt(i);
					txt_participant_id = (TextView) v
							.findViewById(R.id.txt_participant_id);
					txt_participant_name = (CustomTextView) v
							.findViewById(R.id.txt_participant_name);
					txt_participant_mobile = (CustomTextView) v
							.findViewById(R.id.txt_participant_mobile);

					try {
						// CustomerID is the text that addCustomerView put into the ID view from
						// result.getID().
						participantJson.put("CustomerID", txt_participant_id.getText());
						participantJson.put("CreatedBy", session.getUserID());
						participantJson.put("ActivityID", data.getID());
						participantJson.put("CustomerName", ""+txt_participant_name.getText());
						String mobileNo = txt_participant_mobile.getText().toString();
						// The mobile view shows a label, a colon, a space and then the number, so
						// starting two characters past the colon keeps just the number. For
						// example, "Mobile No : 12345" yields "12345". A row whose text has no
						// colon is sent without CustomerMobile.
						if(mobileNo.contains(":")) {
							mobileNo = mobileNo.substring(mobileNo.indexOf(":")+2, mobileNo.length());
							participantJson.put("CustomerMobile", ""+mobileNo);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					array.put(participantJson);
			}

			// Offline, or with no server ID yet, the upload is skipped. The report goes to
			// insertActivityReportData and insertInMasterForTimeout, and the broadcast is sent
			// immediately.
			if (!cd.isConnectingToInternet() || data.getID() == 0) {
				// The current local time is formatted as "dd-MM-yyyy hh:mm a" with Locale.US, so
				// the marker is AM or PM, and the result is then passed to localToUTC.
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"dd-MM-yyyy", Locale.US);
				SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a",
						Locale.US);
				Calendar c = Calendar.getInstance();
				String date = dateFormat.format(c.getTime());
				String time = timeFormat.format(c.getTime());
				jsonobject.put("ImageTimeStamp", UIUtils.localToUTC(date+" "+time));
				JSONObject jsonserialize = new JSONObject();
				// updateActivityStatusjson takes jsonobject's text at this point, so the Picture
				// and activityParticipantJson keys added to jsonobject below are not in it. The
				// queued entry carries the picture paths at its own top level instead.
				jsonserialize.put("updateActivityStatusjson", jsonobject.toString());
				jsonserialize.put("activityParticipantJson", array.toString());
				if (imagePath1 != null && imagePath1.length() > 0) {
					jsonserialize.put("Picture1", imagePath1);
					jsonobject.put("Picture1", imagePath1);
				}
				if (imagePath2 != null && imagePath2.length() > 0) {
					jsonserialize.put("Picture2", imagePath2);
					jsonobject.put("Picture2", imagePath2);
				}
				if (imagePath3 != null && imagePath3.length() > 0) {
					jsonserialize.put("Picture3", imagePath3);
					jsonobject.put("Picture3", imagePath3);
				}
				if (imagePath4 != null && imagePath4.length() > 0) {
					jsonserialize.put("Picture4", imagePath4);
					jsonobject.put("Picture4", imagePath4);
				}
				if (imagePath5 != null && imagePath5.length() > 0) {
					jsonserialize.put("Picture5", imagePath5);
					jsonobject.put("Picture5", imagePath5);
				}
				// These later keys only feed the ActivityData that Gson builds next, which then
				// takes the local ID of the record being reported on.
				jsonobject.put("activityParticipantJson", array.toString());
				Gson gson = new Gson();
				ActivityData activityData = gson.fromJson(jsonobject.toString(), ActivityData.class);
				activityData.setLocalID(data.getLocalID());
				// The int returned here forms the key "ARA" plus that number and is passed again,
				// next to localID, in the queue call.
				int localConvertID = db.insertActivityReportData(activityData);
					db.insertInMasterForTimeout("", jsonserialize.toString(), "ARA"+localConvertID, "POST", 221, localConvertID, localID, "TABLE_ACTIVITY_REPORT");

				toast(getString(R.string.activity_status_has_been_updated));
				// Receivers get all five Picture keys, with an empty string for any slot without a
				// path, so a missing slot reads as "" rather than null.
				Intent intent = new Intent("activity");
				// On this path activity_detail is the record as it was before the report, because
				// there is no server response.
				intent.putExtra("activity_detail", data);

				if (imagePath1 != null &&imagePath1.length() > 0){
					intent.putExtra("Picture1", imagePath1);
				}
				else{
					intent.putExtra("Picture1", "");
				}
				if (imagePath2 != null &&imagePath2.length() > 0){
					intent.putExtra("Picture2", imagePath2);
				}
				else{
					intent.putExtra("Picture2", "");
				}
				if (imagePath3 != null &&imagePath3.length() > 0){
					intent.putExtra("Picture3", imagePath3);
				}
				else{
					intent.putExtra("Picture3", "");
				}
				if (imagePath4 != null &&imagePath4.length() > 0){
					intent.putExtra("Picture4", imagePath4);
				}
				else{
					intent.putExtra("Picture4", "");
				}
				if (imagePath5 != null &&imagePath5.length() > 0){
					intent.putExtra("Picture5", imagePath5);
				}
				else{
					intent.putExtra("Picture5", "");
				}

				// The host activity is finished after the broadcast, and the return keeps the
				// upload code below from running.
				getActivity().sendBroadcast(intent);
				dismiss();
				getActivity().finish();
				return;
			}

			MultipartBody.Part body_image1 = null;
			MultipartBody.Part body_image2 = null;
			MultipartBody.Part body_image3 = null;
			MultipartBody.Part body_image4 = null;
			MultipartBody.Part body_image5 = null;
			if (imagePath1 != null && imagePath1.length() > 0) {
				File file1 = new File(imagePath1);
				RequestBody reqFile1 = RequestBody.create(
						MediaType.parse("image/*"), file1);
				body_image1 = MultipartBody.Part.createFormData("Picture1",
						file1.getName(), reqFile1);
			}
			if (imagePath2 != null && imagePath2.length() > 0) {
				File file2 = new File(imagePath2);
				RequestBody reqFile2 = RequestBody.create(
						MediaType.parse("image/*"), file2);
				body_image2 = MultipartBody.Part.createFormData("Picture2",
						file2.getName(), reqFile2);
			}
			if (imagePath3 != null && imagePath3.length() > 0) {
				File file3 = new File(imagePath3);
				RequestBody reqFile3 = RequestBody.create(
						MediaType.parse("image/*"), file3);
				body_image3 = MultipartBody.Part.createFormData("Picture3",
						file3.getName(), reqFile3);
			}
			if (imagePath4 != null && imagePath4.length() > 0) {
				File file4= new File(imagePath4);
				RequestBody reqFile4 = RequestBody.create(
						MediaType.parse("image/*"), file4);
				body_image4 = MultipartBody.Part.createFormData("Picture4",
						file4.getName(), reqFile4);
			}
			if (imagePath5 != null && imagePath5.length() > 0) {
				File file5 = new File(imagePath5);
				RequestBody reqFile5 = RequestBody.create(
						MediaType.parse("image/*"), file5);
				body_image5 = MultipartBody.Part.createFormData("Picture5",
						file5.getName(), reqFile5);
			}
			// The status JSON and the participant array are sent as two separate text/plain parts,
			// each passed through removeSlash first.
			RequestBody rb_json_data = RequestBody.create(
					MediaType.parse("text/plain"), UIUtils.removeSlash(jsonobject.toString()));
			RequestBody rb_json_participant = RequestBody.create(
					MediaType.parse("text/plain"), UIUtils.removeSlash(array.toString()));
			// rb_prop_key carries the company ID and rb_comp_key carries the user ID. The call
			// passes rb_comp_key before tokenID and rb_prop_key last, and this order must match
			// the parameter order of updateActivityStatus.
			RequestBody rb_prop_key = RequestBody.create(
					MediaType.parse("text/plain"), session.getCompanyID().toString());
			RequestBody rb_comp_key = RequestBody.create(
					MediaType.parse("text/plain"), session.getUserID().toString());
			RequestBody tokenID = RequestBody.create(
					MediaType.parse("text/plain"), session.getTokenID());


			Call<AddActivityResult> req = RetrofitClient.getSalesProLongTask(getActivity().getApplicationContext())
					.updateActivityStatus(body_image1, body_image2,
							body_image3, body_image4, body_image5,
							rb_json_data,rb_json_participant, rb_comp_key,tokenID,rb_prop_key);
			RetrofitAPICommonsLongTask.enqueue(req, new Callback<AddActivityResult>() {
				@Override
				public void onResponse(Call<AddActivityResult> call,
						Response<AddActivityResult> response) {

					AddActivityResult result = response.body();
					// response.body() is null for a non-2xx response; the dialog is then closed so
					// the user can submit again.
					if (result == null) {
						dismiss();
						return;
					}
					// Status is compared ignoring case. On Success, the server's record replaces
					// data, gets the original localID back and goes to insertActivityData. Error
					// shows the message and closes the dialog so the user can retry, and Invalid
					// Token closes it and calls logoutUser.
					if (result.getStatus().equalsIgnoreCase("Success")) {
						toast(result.getMessage());
						// getData() is used without a check, so a Success response is expected to
						// carry a record.
						data = result.getData();
						data.setLocalID(localID);
						db.insertActivityData(data);
						Intent intent = new Intent("activity");
						// Unlike the local path, activity_detail here is the record returned by
						// the server.
						intent.putExtra("activity_detail", data);

						if (imagePath1 != null &&imagePath1.length() > 0){
							intent.putExtra("Picture1", imagePath1);
						}
						else{
							intent.putExtra("Picture1", "");
						}
						if (imagePath2 != null &&imagePath2.length() > 0){
							intent.putExtra("Picture2", imagePath2);
						}
						else{
							intent.putExtra("Picture2", "");
						}
						if (imagePath3 != null &&imagePath3.length() > 0){
							intent.putExtra("Picture3", imagePath3);
						}
						else{
							intent.putExtra("Picture3", "");
						}
						if (imagePath4 != null &&imagePath4.length() > 0){
							intent.putExtra("Picture4", imagePath4);
						}
						else{
							intent.putExtra("Picture4", "");
						}
						if (imagePath5 != null &&imagePath5.length() > 0){
							intent.putExtra("Picture5", imagePath5);
						}
						else{
							intent.putExtra("Picture5", "");
						}

						getActivity().sendBroadcast(intent);
						dismiss();
						getActivity().finish();
					} else if (result.getStatus().equalsIgnoreCase("Error")){
						toast(result.getMessage());
						dismiss();
					} else if (result.getStatus().equalsIgnoreCase("Invalid Token")){
						dismiss();
						session.logoutUser();
					}
				}

				@Override
				public void onFailure(Call<AddActivityResult> call, Throwable t) {
					// A failed upload falls back to the same local queue as the offline path.
					// Like that path, it adds activityParticipantJson to both JSON objects, so
					// participants are kept for a retry.
					try {
						// The fallback repeats the local path step by step. Its ImageTimeStamp is
						// the time of the failure, and changing jsonobject now does not affect the
						// request already built from its text.
						SimpleDateFormat dateFormat = new SimpleDateFormat(
								"dd-MM-yyyy", Locale.US);
						SimpleDateFormat timeFormat = new SimpleDateFormat(
								"hh:mm a", Locale.US);
						Calendar c = Calendar.getInstance();
						String date = dateFormat.format(c.getTime());
						String time = timeFormat.format(c.getTime());
						jsonobject.put("ImageTimeStamp", UIUtils.localToUTC(date+" "+time));
						JSONObject jsonserialize = new JSONObject();
						jsonserialize.put("updateActivityStatusjson", jsonobject.toString());
						jsonserialize.put("activityParticipantJson", array.toString());
						if (imagePath1 != null &&imagePath1.length() > 0){
							jsonserialize.put("Picture1", imagePath1);
							jsonobject.put("Picture1", imagePath1);
						}
						if (imagePath2 != null &&imagePath2.length() > 0){
							jsonserialize.put("Picture2", imagePath2);
							jsonobject.put("Picture2", imagePath2);
						}
						if (imagePath3 != null &&imagePath3.length() > 0){
							jsonserialize.put("Picture3", imagePath3);
							jsonobject.put("Picture3", imagePath3);
						}
						if (imagePath4 != null &&imagePath4.length() > 0){
							jsonserialize.put("Picture4", imagePath4);
							jsonobject.put("Picture4", imagePath4);
						}
						if (imagePath5 != null &&imagePath5.length() > 0){
							jsonserialize.put("Picture5", imagePath5);
							jsonobject.put("Picture5", imagePath5);
						}
						jsonobject.put("activityParticipantJson", array.toString());
						Gson gson = new Gson();
						ActivityData activityData = gson.fromJson(jsonobject.toString(), ActivityData.class);
						activityData.setLocalID(data.getLocalID());
						int localConvertID = db.insertActivityReportData(activityData);
						db.insertInMasterForTimeout("", jsonserialize.toString(), "ARA"+localConvertID, "POST", 221, localConvertID, localID, "TABLE_ACTIVITY_REPORT");

						toast(getString(R.string.activity_status_has_been_updated));
						Intent intent = new Intent("activity");
						intent.putExtra("activity_detail", data);

						if (imagePath1 != null &&imagePath1.length() > 0){
							intent.putExtra("Picture1", imagePath1);
						}
						else{
							intent.putExtra("Picture1", "");
						}
						if (imagePath2 != null &&imagePath2.length() > 0){
							intent.putExtra("Picture2", imagePath2);
						}
						else{
							intent.putExtra("Picture2", "");
						}
						if (imagePath3 != null &&imagePath3.length() > 0){
							intent.putExtra("Picture3", imagePath3);
						}
						else{
							intent.putExtra("Picture3", "");
						}
						if (imagePath4 != null &&imagePath4.length() > 0){
							intent.putExtra("Picture4", imagePath4);
						}
						else{
							intent.putExtra("Picture4", "");
						}
						if (imagePath5 != null &&imagePath5.length() > 0){
							intent.putExtra("Picture5", imagePath5);
						}
						else{
							intent.putExtra("Picture5", "");
						}

						getActivity().sendBroadcast(intent);
						dismiss();
						getActivity().finish();
					}catch (Exception e){
						e.printStackTrace();
					}

				}
			});

		} catch (Exception e) {
			// An exception while building the request is printed, and no request is sent.
			e.printStackTrace();
		}
	}

	/**
	 * returning image file
	 */
	@SuppressLint("DefaultLocale")
	private File getOutputMediaFile(int type) {

		// Returns null when the SuperSales folder cannot be created or when type is not
		// MEDIA_TYPE_IMAGE. Otherwise it returns IMG_ plus a yyyyMMdd_HHmmss stamp with .jpg,
		// which has one-second resolution, so two calls in the same second give the same path.
		File mediaStorageDir = getAbsoluteFile("SuperSales");

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d("SuperSales", "Oops! Failed create " + "SuperSales"
						+ " directory");
				return null;
			}

		}

		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.getDefault()).format(new Date());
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
	 * Get the app's pictures directory (external if mounted, internal
	 * otherwise) with the specific name.
	 */
	private File getAbsoluteFile(String externalPath) {
		File fileObj;
		// App-specific external Pictures storage is used when it is mounted, and internal files
		// storage otherwise; in both cases the SuperSales folder sits under the app's own
		// directory.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			fileObj = new File(getActivity().getApplicationContext()
					.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
					.getAbsolutePath(), externalPath);
		} else {
			fileObj = new File(getActivity().getApplicationContext()
					.getFilesDir().getAbsolutePath(), externalPath);
		}

		return fileObj;

	}

	@OnClick(R.id.fab_add_participants)
	public void addParticipants() {

		// The picker gets this fragment's activityID, and its reply comes back to onActivityResult
		// under ADD_PARTICIPANT_DETAIL.
		Intent intent = new Intent(getActivity(), AddParticipantsInActivityActivity.class);
		intent.putExtra("ActivityID", activityID);
		startActivityForResult(intent, ADD_PARTICIPANT_DETAIL);
	}

	private void addCustomerView(final CustomerVendorResult result) {
		// The participant section is made visible even when the participant then turns out to be a
		// duplicate.
		llParticipants.setVisibility(View.VISIBLE);
		// A participant whose mobile number matches one already added, ignoring case, is dropped,
		// so the same number cannot appear twice.
		if (participantList != null && participantList.size() > 0) {
			for (int i = 0; i < participantList.size(); i++) {
				if (participantList.get(i).getMobileNo().equalsIgnoreCase(result.getMobileNo())) {
					return;
				}
			}
		}
		// Each row is inflated without a parent and then appended to container, the layout that
		// submission reads.
		LayoutInflater vi = (LayoutInflater) getActivity().getBaseContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final View addView = vi.inflate(R.layout.row_activity_participants, null);

		CustomTextView txt_name = (CustomTextView) addView.findViewById(R.id.txt_participant_name);
		TextView txt_id = (TextView) addView.findViewById(R.id.txt_participant_id);
		CustomTextView txt_mobile = (CustomTextView) addView
				.findViewById(R.id.txt_participant_mobile);
		ImageButton button = (ImageButton) addView
				.findViewById(R.id.imgbtn_delete);
		// Deletion asks for confirmation, then removes this row from its parent and the same
		// result object from participantList, so that number can be added again.
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(getActivity())
						.setMessage(
								getString(R.string.are_you_sure_delete_item))
						.setPositiveButton(getString(R.string.yes),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										((LinearLayout) addView.getParent())
												.removeView(addView);
										participantList.remove(result);

									}
								})
						.setNegativeButton(getString(R.string.no),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {

									}
								}).show();
			}
		});
		txt_name.setText("" + result.getName());
		// The ID is stored as view text because submission reads CustomerID back from this view.
		txt_id.setText("" + result.getID());

		// The label and colon before the number are what the substring past the colon in
		// activityReportAPICall depends on.
		txt_mobile.setText(Html
				.fromHtml("<b> Mobile No" + " : " + "</b>" + result.getMobileNo()));
		// The list and the row are added together; the list drives duplicate checks, and the row
		// drives what is sent.
		participantList.add(result);
		container.addView(addView);
	}
}
