/*
 * Routes taps on daily sales plan entries to report or check-in screens by the entry's detail
 * type, and drives a photo-based attendance check-in and check-out. Entries are looked up in the
 * local database first, and a server download is the fallback when the record is missing. The
 * photo flow runs in order: startCameras stores fileUri and launches a camera screen with request
 * code 101, onActivityResult reads fileUri, shrinks the image through compressImage when
 * UIUtils.checkFileSize returns false, and then calls the online or offline check-in or check-out.
 * isCheckIn, imagePath, latitude and longitude are shared state read along that path.
 */
package bigbang.mobapp.supersales.fragments;
import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.View;
import androidx.core.app.ActivityCompat;

import bigbang.mobapp.supersales.ActivityStatusActivity;
import bigbang.mobapp.supersales.ActivityThreadActivity;
import bigbang.mobapp.supersales.AttendanceActivity;
import bigbang.mobapp.supersales.ColdCallFollowupDetailActivity;
import bigbang.mobapp.supersales.LeadStatusActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.VisitStatusFragActivity;
import bigbang.mobapp.supersales.camera.CustomCameraActivity;
import bigbang.mobapp.supersales.camera2.CameraActivity;
import bigbang.mobapp.supersales.results.ActivityData;
import bigbang.mobapp.supersales.results.ActivityResult;
import bigbang.mobapp.supersales.results.ColdCall;
import bigbang.mobapp.supersales.results.DailySalesPlanData;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;
import butterknife.OnClick;
import butterknife.Optional;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SalesPlanFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Chooses in onActivityResult and compressImage whether the returned photo leads to a check-in
     * (true) or a check-out (false).
     */
    boolean isCheckIn = true;
    private Dialog dialog;

    /**
     * Passed unchanged to doOfflineCheckIn and doOfflineCheckout; both stay 0.0 unless assigned
     * before the photo returns.
     */
    private double latitude=0.0, longitude=0.0;

    //////////////-----Camera-----/////////////////
    Uri fileUri;
    /**
     * Path of the photo to submit: it is set from fileUri when the camera returns and replaced by
     * the compressed copy's path when compressImage runs.
     */
    String imagePath = "";
    /**
     * Set to the opposite of the entry's current checked-in flag just before buttonClickActivity
     * or buttonClickLead, so it matches the boolean passed there (true means check in).
     */
    boolean isCheckedIn =true;

     /**
      * Fetches one planned activity by server ID and opens the screen chosen by position: 1 opens
      * the thread view, 2 the status report, and 3 toggles check-in or check-out. reportClick
      * passes 2 and checkInClick passes 3 when the activity is not cached locally. A
      * non-cancelable progress dialog blocks input until every response path dismisses it,
      * including exceptions and network failure.
      */
     private void downloadAndOpenActivity(final int activityID, final DailySalesPlanData dailySalesPlanData, final int position) {
        // Without connectivity no request is made; only a toast is shown.
        if (cd.isConnectingToInternet()) {
            try {
                final ProgressDialog pDialog = new ProgressDialog(getActivity(), 5);
                pDialog.setTitle(getActivity().getString(R.string.app_name));
                pDialog.setMessage(Html.fromHtml("<b>" + getActivity().getString(R.string.connecting_to_server) + "</b>"));
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
                pDialog.show();

                // The JSON body filters by company, creator and the activity ID being fetched.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("CompanyID",session.getCompanyID());
                jsonObject.put("CreatedBy",  session.getUserID());
                jsonObject.put("ID",  activityID);

                // The serialized filter travels with the session's user, token and company IDs.
                Call<ActivityResult> call1 = RetrofitClient.getSalesPro(getActivity()).getPlannedActivity(jsonObject.toString(), 20, 1,session.getUserID(), session.getTokenID(), session.getCompanyID());
                RetrofitAPICommons.enqueue(call1,new Callback<ActivityResult>() {
                    @Override
                    public void onResponse(Call<ActivityResult> call, Response<ActivityResult> response) {
                        try {
                            ActivityResult activityResult = response.body();
                            // A null body skips all navigation and falls through to dismissing the
                            // dialog.
                            if(activityResult != null) {
                                if (activityResult.getStatus().equalsIgnoreCase("Success")) {
                                    // Only position 1 checks for an empty data list; positions 2
                                    // and 3 read element 0 directly, and any exception there is
                                    // caught below, which dismisses the dialog without a message.
                                    if (position == 1) {
                                        if (activityResult != null && activityResult.getData() != null && activityResult.getData().size() > 0) {
                                            Intent intent = new Intent(getActivity(), ActivityThreadActivity.class);
                                            ActivityData data = activityResult.getData().get(0);
                                            intent.putExtra("activity_detail", (Serializable) data);
                                            intent.putExtra("ID",0);
                                            startActivity(intent);
                                        }
                                    } else if (position == 2) {
                                        // The instance serves only to supply its class for the
                                        // Intent; its constructor arguments are not put into the
                                        // Intent as extras.
                                        ActivityStatusActivity activityStatusActivityNew = new ActivityStatusActivity(activityID, activityResult.getData().get(0));
                                        Intent intent = new Intent(getActivity(), activityStatusActivityNew.getClass());
                                        startActivity(intent);

                                    } else if (position == 3) {
                                        // An entry that is already checked in requests a check-out
                                        // (false); otherwise it requests a check-in (true).
                                        if (dailySalesPlanData.isCheckedIn()) {
                                            isCheckedIn = false;
                                            buttonClickActivity(false, activityResult.getData().get(0));
                                        } else {
                                            isCheckedIn = true;
                                            buttonClickActivity(true, activityResult.getData().get(0));
                                        }
                                    }
                                } else if (activityResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    // The server reports an expired or invalid token, so the
                                    // session is ended rather than retried.
                                    session.logoutUser();
                                }
                            }

                            if (pDialog != null){
                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                            }
                        } catch (Exception e) {
                            // Parsing or navigation errors end here quietly; the user sees only
                            // the dialog close.
                            if (pDialog != null){
                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<ActivityResult> call, Throwable t) {
                        if (pDialog != null){
                            if (pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                        }
                        // Network failure or timeout dismisses the dialog first, then tells the
                        // user the connection timed out.
                        toast(getActivity().getString(R.string.connection_timeout));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            toast(getActivity().getString(R.string.no_internet));
        }
    }

    @OnClick(R.id.checkIn_text)
    @Optional
    public void checkInTextClick() {
         // @Optional lets ButterKnife bind this handler even when the layout has no checkIn_text
         // view.
         startActivity(AttendanceActivity.class);
    }

    /**
     * Opens the report screen for a plan entry by detail type: 2 planned visit, 5 unplanned visit,
     * 3 lead, 4 activity, 8 cold call; any other type does nothing.
     */
    private void reportClick(DailySalesPlanData plan) {
         int type = plan.getDetailType();
        PlannedVisitData plannedVisitData;

          // 2: planned visit
          if (type == 2) {

            // Offline entries are read from local storage by their ID and always opened with the
            // third argument false.
            if (plan.isOffline()) {
                plannedVisitData = db.getPlannedVisitsFromLocal(plan.getModulePrimaryID());
                VisitStatusFragActivity visitStatusFragActivityNew = new VisitStatusFragActivity(plan.getModulePrimaryID(), plannedVisitData,false);
                startActivity(new Intent(getActivity(), visitStatusFragActivityNew.getClass()));
            } else {
                plannedVisitData = db.getPlannedVisits(plan.getModulePrimaryID());
                // A missing record or one with ID 0 or less triggers a download with mode 2;
                // status 2 opens with true, status 1 with false, and any other status does
                // nothing.
                if (plannedVisitData != null && plannedVisitData.getID() > 0) {
                    if (plan.getStatusID() == 2) {
                        VisitStatusFragActivity visitStatusFragActivityNew = new VisitStatusFragActivity(plan.getModulePrimaryID(), plannedVisitData,true);
                        startActivity(new Intent(getActivity(), visitStatusFragActivityNew.getClass()));
                    } else if (plan.getStatusID() == 1) {
                        VisitStatusFragActivity visitStatusFragActivityNew = new VisitStatusFragActivity(plan.getModulePrimaryID(), plannedVisitData,false);
                        startActivity(new Intent(getActivity(), visitStatusFragActivityNew.getClass()));
                    }
                } else {
                    downloadAndOpenPlannedVisit(plan.getModulePrimaryID(), 2, plan);
                }
            }
        // 5: unplanned visit
        } else if (type == 5) {

            // An ID of 0 or less means the visit has not reached the server yet, so the user is
            // asked to sync first.
            if (plan.getModulePrimaryID() > 0) {
                getAndOpenUnplannedVisit(plan.getModulePrimaryID(), 2, plan);
            } else {
                toast(getActivity().getResources().getString(R.string.sync_msg));
            }


        // 3: lead
        } else if (type == 3) {
            // Offline leads cannot be reported until synced.
            if (plan.isOffline()) {
                toast(getActivity().getResources().getString(R.string.sync_msg));
            } else {

                // The local lead is used only when the ID is positive and at least one row exists
                // for it; otherwise getLeadAPI fetches it with mode 2.
                if (plan.getModulePrimaryID() > 0 && db.getNoOfLeadRecord(plan.getModulePrimaryID()) > 0) {
                    LeadListResult leadListResult = db.getLeadDetail(plan.getModulePrimaryID());
                    Intent intent = new Intent(getActivity(), LeadStatusActivity.class);
                    intent.putExtra("ID", plan.getModulePrimaryID());
                    intent.putExtra("lead_detail", leadListResult);
                    startActivity(intent);
                } else {
                    getLeadAPI(plan.getModulePrimaryID(), plan, 2);
                }
            }
        // 4: activity
        } else if (type == 4) {
            ActivityData activityResult;
             if (plan.isOffline()) {
                activityResult = db.getActivityData(plan.getModulePrimaryID());
                // A non-empty status description means a report was already filed, so a second one
                // is blocked; offline entries are looked up by local ID, online ones below by
                // server ID.
                if(activityResult.getStatusDescription() != null && activityResult.getStatusDescription().length() > 0){
                    toast("Report is already submitted");
                }else{
                    ActivityStatusActivity activityStatusActivityNew = new ActivityStatusActivity(plan.getModulePrimaryID(), activityResult);
                    startActivity(new Intent(getActivity(), activityStatusActivityNew.getClass()));
                }

            } else {
                if (db.isActivityExist(plan.getModulePrimaryID())) {
                    activityResult = db.getActivityDataFromServerId(plan.getModulePrimaryID());
                    if(activityResult.getStatusDescription() != null && activityResult.getStatusDescription().length() > 0){
                        toast("Report is already submitted");
                    }else{
                        ActivityStatusActivity activityStatusActivityNew = new ActivityStatusActivity(plan.getModulePrimaryID(), activityResult);
                        startActivity(new Intent(getActivity(), activityStatusActivityNew.getClass()));
                    }
                } else {
                    // Mode 2 makes the download open the status report once the activity arrives.
                    downloadAndOpenActivity(plan.getModulePrimaryID(), plan, 2);
                }
            }
        // 8: cold call
        } else if (type == 8) {
            // Cold calls come only from the local database, with no server fallback, and are
            // passed under the extra key FollowupDetail.
            ColdCall coldCall = db.getColdCall(plan.getModulePrimaryID());
            Intent intent = new Intent(getActivity(), ColdCallFollowupDetailActivity.class);
            intent.putExtra("FollowupDetail", coldCall);
            startActivity(intent);
        }
    }

    /////////////-----------Camera----------------//////////////


    protected void startCameras() {
        // Without camera permission the request goes out with code 2 and no camera starts on this
        // call.
        if (UIUtils.checkPermission(Manifest.permission.CAMERA, getActivity())) {

            // Lollipop and later use the camera2-based screen, older devices the custom one; both
            // receive the target path as storage_path and report back under request code 101.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                Intent intent = new Intent(getActivity(), CameraActivity.class);
                // fileUri must be set before launching, because onActivityResult reads it to
                // locate the photo.
                fileUri = Uri.fromFile(getOutputMediaFile(1));
                intent.putExtra("storage_path", fileUri.getPath());
                startActivityForResult(intent, 101);

            } else {

                Intent intent = new Intent(getActivity(), CustomCameraActivity.class);
                fileUri = Uri.fromFile(getOutputMediaFile(1));
                intent.putExtra("storage_path", fileUri.getPath());
                startActivityForResult(intent, 101);

            }


        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 2);
        }
    }

    /**
     * Names, without creating, a JPEG file IMG_yyyyMMdd_HHmmss.jpg under the SuperSales folder; it
     * returns null when the folder cannot be created or when type is not 1.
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

        File mediaFile;
        // The timestamp resolves only to seconds, so two captures within the same second get the
        // same file name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

        if (type == 1) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");

        } else {

            return null;
        }

        return mediaFile;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result with code 101 is handled; a cancelled capture leaves imagePath
        // unchanged and starts no attendance call.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 101:
                    imagePath = fileUri.getPath();
                    Log.e("imagePath", imagePath);

                    // Paths of four characters or fewer are ignored; when checkFileSize returns
                    // false, compressImage shrinks the photo and then runs the check-in or
                    // check-out itself.
                    if (imagePath!=null && imagePath.length()>4 ) {
                        if (UIUtils.checkFileSize(imagePath))
                        {
                            if (imagePath.length() > 0)
                            {
                                if (isCheckIn) {
                                    if (cd.isConnectingToInternet())
                                        checkInAsync();
                                    else
                                        doOfflineCheckIn(latitude, longitude,true);
                                } else {

                                    if (cd.isConnectingToInternet())
                                    {

                                        // Builds today's date at midnight in the form yyyy/MM/dd
                                        // 00:00:00, the key used to look up today's offline
                                        // attendance.
                                        SimpleDateFormat dateFormatter1 = new SimpleDateFormat("yyyy/MM/dd");
                                        final Calendar c = Calendar.getInstance();
                                        c.set(Calendar.SECOND,0);
                                        String selectedDate1 = dateFormatter1.format(c.getTime());
                                        selectedDate1 = selectedDate1+ " 00:00:00";

                                        // If today has an offline check-in with no check-out, the
                                        // check-out goes through doOfflineCheckout with false even
                                        // when online; otherwise checkOutAsync contacts the
                                        // server.
                                        if (db.isCheckedINAttendanceOfflineWithoutCheckOut(selectedDate1)) {
                                            doOfflineCheckout(latitude, longitude,false);
                                        }
                                        else{
                                            checkOutAsync();
                                        }

                                    }
                                    else {
                                        doOfflineCheckout(latitude, longitude,true);
                                    }

                                }
                            }
                        }
                        else{
                            compressImage(imagePath);
                        }
                    }

                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Shrinks the photo in two decode passes: first it reads only the bounds to pick a target size
     * within 612x816 with the same aspect ratio, then it decodes a subsampled bitmap and draws it
     * scaled into a new ARGB_8888 bitmap. It rotates that bitmap to match the EXIF orientation,
     * writes it as JPEG quality 80 to a new file from getFilename, then runs the same check-in or
     * check-out branch as onActivityResult and returns the new path.
     */
    public String compressImage(String imageUri) {

        float MAX_IMAGE_WIDTH = 612.0f, MAX_IMAGE_HEIGHT = 816.0f;
        String filePath = imageUri;
        Bitmap scaledBitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();

//      by setting this field as true, the actual bitmap pixels are not loaded in the memory. Just the bounds are loaded. If
//      you try the use the bitmap here, you will get null.
        options.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(filePath, options);

        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;

//      max Height and width values of the compressed image is taken as 816x612

        float imgRatio = actualWidth / actualHeight;
        float maxRatio = MAX_IMAGE_WIDTH / MAX_IMAGE_HEIGHT;

//      width and height values are set maintaining the aspect ratio of the image

        if (actualHeight > MAX_IMAGE_HEIGHT || actualWidth > MAX_IMAGE_WIDTH) {
            if (imgRatio < maxRatio) {
                imgRatio = MAX_IMAGE_HEIGHT / actualHeight;
                actualWidth = (int) (imgRatio * actualWidth);
                actualHeight = (int) MAX_IMAGE_HEIGHT;
            } else if (imgRatio > maxRatio) {
                imgRatio = MAX_IMAGE_WIDTH / actualWidth;
                actualHeight = (int) (imgRatio * actualHeight);
                actualWidth = (int) MAX_IMAGE_WIDTH;
            } else {
                actualHeight = (int) MAX_IMAGE_HEIGHT;
                actualWidth = (int) MAX_IMAGE_WIDTH;

            }
        }

//      setting inSampleSize value allows to load a scaled down version of the original image

        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);

//      inJustDecodeBounds set to false to load the actual bitmap
        options.inJustDecodeBounds = false;

//      this options allow android to claim the bitmap memory if it runs low on memory
        options.inPurgeable = true;
        options.inInputShareable = true;
        // A 16 KB scratch buffer is reused by the decoder during the full decode.
        options.inTempStorage = new byte[16 * 1024];

        try {
//          load the bitmap from its path
            bmp = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();

        }
        try {
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }

        // After the second decode, outWidth and outHeight hold the subsampled size, so these
        // ratios stretch the decoded bitmap to exactly the target size.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        // The bitmap is drawn centred on the target, and the matrix scales about that centre, so
        // the result fills the canvas.
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));


//      check the rotation of the image and display it properly
        ExifInterface exif;
        try {
            exif = new ExifInterface(filePath);

            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, 0);
            Log.d("EXIF", "Exif: " + orientation);
            Matrix matrix = new Matrix();
            // EXIF orientation values 6, 3 and 8 map to rotations of 90, 180 and 270 degrees; any
            // other value leaves the matrix as identity.
            if (orientation == 6) {
                matrix.postRotate(90);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 3) {
                matrix.postRotate(180);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 8) {
                matrix.postRotate(270);
                Log.d("EXIF", "Exif: " + orientation);
            }
            // A 90 or 270 degree rotation swaps width and height, so a 612x459 bitmap becomes
            // 459x612.
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0,
                    scaledBitmap.getWidth(), scaledBitmap.getHeight(),
                    matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        }

        FileOutputStream out = null;
        String filename = getFilename();
        try {
            out = new FileOutputStream(filename);
//          write the compressed bitmap at the destination specified by filename.
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // From here on the compressed copy is the image submitted; the camera's original file is
        // not deleted here.
        imagePath = filename;
        // The same online or offline check-in or check-out choice as in onActivityResult, run
        // after compression.
        if (isCheckIn) {
            if (cd.isConnectingToInternet())
                checkInAsync();
            else
                doOfflineCheckIn(latitude, longitude,true);
        } else {

            if (cd.isConnectingToInternet())
            {

                SimpleDateFormat dateFormatter1 = new SimpleDateFormat("yyyy/MM/dd");
                final Calendar c = Calendar.getInstance();
                c.set(Calendar.SECOND,0);
                String selectedDate1 = dateFormatter1.format(c.getTime());
                selectedDate1 = selectedDate1+ " 00:00:00";

                if (db.isCheckedINAttendanceOfflineWithoutCheckOut(selectedDate1)) {
                    doOfflineCheckout(latitude, longitude,false);
                }
                else{
                    checkOutAsync();
                }

            }
            else {
                doOfflineCheckout(latitude, longitude,true);
            }

        }
        Log.e("AddPicture", "CompressImage path==> " + filename);
        return filename;
    }

    // method for calculating insample size value
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Example: 4000x3000 bounds with a 612x459 target give round(6.54) = 7 for both ratios, so
        // the sample size is 7 and decoding yields roughly 571x428 pixels.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            inSampleSize = Math.min(heightRatio, widthRatio);
        }

        final float totalPixels = width * height;
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        // Raises the sample size until the decoded pixel count is at most twice the target's; for
        // the example, 12,000,000 / 49 is about 244,898, under the cap of 561,816, so 7 stays.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }
    public String getFilename()
    {
        // Compressed copies go into SuperSales/User, apart from the camera originals in
        // SuperSales; the result of mkdirs is not checked.
        File file = getAbsoluteFile("SuperSales/User");
        if (!file.exists())
        {
            file.mkdirs();
        }
        // The name uses milliseconds since the epoch, so copies made in successive calls get
        // different names.
        String uriSting =  (file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg");
        return uriSting;
    }

    private File getAbsoluteFile(String folderpath){
        // Uses the app's external pictures directory when external storage is mounted, otherwise
        // the app's internal files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            return new File(getActivity().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(), folderpath);
        }
        else
        {
            return new File(getActivity().getApplicationContext().getFilesDir().getAbsolutePath(), folderpath);
        }


    }

    /**
     * Starts a check-in or check-out for a plan entry by detail type, mirroring reportClick's
     * lookups and fallbacks; cold calls (type 8) are not handled here.
     */
    private void checkInClick(DailySalesPlanData plan) {

         int type = plan.getDetailType();
        PlannedVisitData plannedVisitData;

        // 2: planned visit
        if (type == 2) {
            // For visits, buttonClickVisit gets: check in wanted (the opposite of isCheckedIn),
            // always true, and true only for status 2; statuses other than 1 and 2 do nothing.
            if (plan.isOffline()) {
                plannedVisitData = db.getPlannedVisitsFromLocal(plan.getModulePrimaryID());
                if (plan.getStatusID() == 2) {
                    if (plan.isCheckedIn()) {
                        buttonClickVisit(false, true, true, plannedVisitData);
                    } else {
                        buttonClickVisit(true, true, true, plannedVisitData);
                    }
                } else if (plan.getStatusID() == 1) {
                    if (plan.isCheckedIn()) {
                        buttonClickVisit(false, true, false, plannedVisitData);
                    } else {
                        buttonClickVisit(true, true, false, plannedVisitData);
                    }
                }
            } else {
                plannedVisitData = db.getPlannedVisits(plan.getModulePrimaryID());
                // A visit not cached locally is downloaded with mode 3 so that the download goes
                // on to the check-in step.
                if (plannedVisitData != null && plannedVisitData.getID() > 0) {
                    if (plan.getStatusID() == 2) {
                        if (plan.isCheckedIn()) {
                            buttonClickVisit(false, true, true, plannedVisitData);
                        } else {
                            buttonClickVisit(true, true, true, plannedVisitData);
                        }
                    } else if (plan.getStatusID() == 1) {
                        if (plan.isCheckedIn()) {
                            buttonClickVisit(false, true, false, plannedVisitData);
                        } else {
                            buttonClickVisit(true, true, false, plannedVisitData);
                        }
                    }
                } else {
                    downloadAndOpenPlannedVisit(plan.getModulePrimaryID(), 3, plan);
                }
            }
        // 5: unplanned visit
        } else if (type == 5) {


            if (plan.getModulePrimaryID() > 0) {
                getAndOpenUnplannedVisit(plan.getModulePrimaryID(), 3, plan);
            } else {
                toast(getActivity().getResources().getString(R.string.sync_msg));
            }


        // 3: lead
        } else if (type == 3) {
            // Offline leads cannot be checked in until synced.
            if (plan.isOffline()) {
                toast(getActivity().getResources().getString(R.string.sync_msg));
            } else {
                // Cached leads toggle check-in directly; otherwise getLeadAPI fetches the lead
                // with mode 3.
                if (plan.getModulePrimaryID() > 0 && db.getNoOfLeadRecord(plan.getModulePrimaryID()) > 0) {
                    LeadListResult leadListResult = db.getLeadDetail(plan.getModulePrimaryID());
                    if (plan.isCheckedIn()) {
                        isCheckedIn = false;
                        buttonClickLead(false, leadListResult);
                    } else {
                        isCheckedIn = true;
                        buttonClickLead(true, leadListResult);
                    }
                } else {
                    getLeadAPI(plan.getModulePrimaryID(), plan, 3);
                }
            }
        // 4: activity
        } else if (type == 4) {
            ActivityData activityResult;
            // Offline activities are read by local ID and online ones by server ID, and the
            // entry's checked-in flag is flipped into the request in both cases.
            if (plan.isOffline()) {
                activityResult = db.getActivityData(plan.getModulePrimaryID());
                if (plan.isCheckedIn()) {
                    isCheckedIn = false;
                    buttonClickActivity(false, activityResult);
                } else {
                    isCheckedIn = true;
                    buttonClickActivity(true, activityResult);
                }

            } else {
                if (db.isActivityExist(plan.getModulePrimaryID())) {
                    activityResult = db.getActivityDataFromServerId(plan.getModulePrimaryID());
                    if (plan.isCheckedIn()) {
                        isCheckedIn = false;
                        buttonClickActivity(false, activityResult);
                    } else {
                        isCheckedIn = true;
                        buttonClickActivity(true, activityResult);
                    }
                } else {
                    // Mode 3 makes the download toggle check-in once the activity arrives.
                    downloadAndOpenActivity(plan.getModulePrimaryID(), plan, 3);
                }
            }
        }
    }
}
