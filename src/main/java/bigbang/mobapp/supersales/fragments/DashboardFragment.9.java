package bigbang.mobapp.supersales.fragments;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.app.ActivityCompat;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.camera.CustomCameraActivity;
import bigbang.mobapp.supersales.camera2.CameraActivity;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;

public class DashboardFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.btn_checkin)
    Button btn_checkin;
    @BindView(R.id.tv_checkin)
    TextView tv_checkin;
    @BindView(R.id.error)
    ImageView imgError;

    public static DateTime date;

    boolean isCheckIn = true;
    private double latitude = 0d;
    private double longitude = 0d;
    Uri fileUri;
    String imagePath="";
    // Haversine great-circle distance in km
    public double CalculationByDistance(String lat1Value, String lat2Value, String lon1Value, String lon2Value) {
        int Radius = 6371;// radius of earth in Km
        double lat1 = Double.parseDouble(lat1Value);
        double lat2 = Double.parseDouble(lat2Value);
        double lon1 = Double.parseDouble(lon1Value);
        double lon2 = Double.parseDouble(lon2Value);
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double c = 2 * Math.asin(Math.sqrt(a));
        double valueResult = Radius * c;
        int kmInFormat = 0;
        int meterInFormat = 0;

        double newResult = (valueResult / 1);
        kmInFormat = Integer.valueOf(UIUtils.customDecimalConverter("####", newResult));
        double newResult1 = valueResult % 1000;
        meterInFormat = Integer.valueOf(UIUtils.customDecimalConverter("####", newResult1));
        Log.i("Radius Value", "" + valueResult + "   KM  " + kmInFormat
                + " Meter   " + meterInFormat);

        // The returned value is the raw km distance. The rounded values above only feed the log
        // line.
        return Radius * c;
    }
    /**
     * Sets the check-in button, status icon and status text from the session's stored state, and
     * refreshes the stored attendance date as it goes. A check-in flag of 1 shows check-out and 0
     * shows check-in. Any other value leaves the button as it was. Any exception, including a date
     * parse failure, is only printed, which can leave the view half updated.
     */
    private void setAttendanceCheckInButton() {
        try {

            // If the stored attendance date is no longer the current date, the check-in flag is
            // reset to 0. The button then offers check-in again instead of a stale check-out.
            if (session.getAttendanceDate() != null && session.getAttendanceDate().length() > 1 && !UIUtils.compareCurrentDateSalesReport(session.getAttendanceDate()))
                session.setAttendanceCheckInOut(0);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            Calendar c = Calendar.getInstance();
            c.set(Calendar.SECOND, 0);
            if (session.midnightCheckoutAllow()) {

                if (UIUtils.isAfterEndTime(session.getShiftEndTime(), session.getShiftStartTime())) {
                    // The attendance day is moved back one day while the clock is between 00:00:01
                    // and midnightMaxAllowedTime. That way a shift that runs past midnight is
                    // still booked on the day it started. The time is built as unpadded
                    // hour:minute:00, so 9:05 becomes "9:5:00", and isBetween must accept that
                    // form.
                    if (UIUtils.isBetween("00:00:01", session.midnightMaxAllowedTime(), c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE) + ":00"))
                        c.add(Calendar.DATE, -1);
                    session.setAttendanceDate(sdf.format(c.getTime()));
                    int isCheckedIn = session.getAttendanceCheckInOut();
                    UIUtils.appendLogCsv("AttendanceOwnFragment", "onResume", "User is checked in: " + isCheckedIn, UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                    if (isCheckedIn == 1) {

                        btn_checkin.setBackgroundResource(R.drawable.btn_blue);
                        btn_checkin.setText(getString(R.string.checkoutwithdash));
                        btn_checkin.setOnClickListener(this);
                        imgError.setImageResource(R.drawable.ic_done);

                        if (session.getAttendanceDateTime() != null && session.getAttendanceDateTime().length() > 1) {
                            String str = session.getAttendanceDateTime();
                            tv_checkin.setText(Html.fromHtml("Attendance checked-in at " + UIUtils.getFormattedTimeFromUTC(str, getActivity()) + ". "
                                    + "<br><u><font color=\"#2196F3\"> Change location </font></u>"));
                        } else {
                            tv_checkin.setText(Html.fromHtml("Attendance checked-in. "
                                    + "<br><u><font color=\"#2196F3\"> Change location </font></u>"));
                        }

                    } else if (isCheckedIn == 0) {

                        btn_checkin.setBackgroundResource(R.drawable.checkin_btn_effect);
                        btn_checkin.setText(getString(R.string.checkinwithdash));
                        btn_checkin.setOnClickListener(this);

                        if (session.getAttendanceDateTime() != null && session.getAttendanceDateTime().length() > 1) {
                            String str = session.getAttendanceDateTime();
                            // Only the day part is compared. A check-in stored earlier today shows
                            // the "done" state, while one from another day shows the error icon.
                            SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                            String currentAttendanceDate = isoFormat.format(Calendar.getInstance().getTime()) + " 00:00:00";
                            String tempAttendanceCheckDate = isoFormat.format(isoFormat.parse(str)) + " 00:00:00";
                            if (currentAttendanceDate.equalsIgnoreCase(tempAttendanceCheckDate)) {
                                tv_checkin.setText(Html.fromHtml(getResources().getString(R.string.checkout_attendance_today)
                                        + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                                imgError.setImageResource(R.drawable.ic_done);
                            } else {
                                tv_checkin.setText(Html.fromHtml(getResources().getString(R.string.checkin_attendance)
                                        + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                                imgError.setImageResource(R.drawable.ic_baseline_error);
                            }
                        } else {
                            tv_checkin.setText(Html.fromHtml(getResources().getString(R.string.checkin_attendance)
                                    + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                            imgError.setImageResource(R.drawable.ic_baseline_error);
                        }
                    }



                } else {

                    // Same midnight rollback as the branch above. Here the shift end is not after
                    // its start, but midnight checkout is still allowed.
                    if (UIUtils.isBetween("00:00:01", session.midnightMaxAllowedTime(), c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE) + ":00"))
                        c.add(Calendar.DATE, -1);
                    session.setAttendanceDate(sdf.format(c.getTime()));
                    int isCheckedIn = session.getAttendanceCheckInOut();
                    UIUtils.appendLogCsv("AttendanceOwnFragment", "onResume", "User is checked in: " + isCheckedIn, UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                    if (isCheckedIn == 1) {
                        btn_checkin.setBackgroundResource(R.drawable.btn_blue);
                        btn_checkin.setText(getString(R.string.checkoutwithdash));
                        btn_checkin.setOnClickListener(this);
                        imgError.setImageResource(R.drawable.ic_done);

                        if (session.getAttendanceDateTime() != null && session.getAttendanceDateTime().length() > 1) {
                            String str = session.getAttendanceDateTime();

                            tv_checkin.setText(Html.fromHtml("Attendance checked-in at " + UIUtils.getFormattedTimeFromUTC(str, getActivity()) + ". "
                                    + "<br><u><font color=\"#2196F3\"> Change location </font></u>"));
                        } else {
                            tv_checkin.setText(Html.fromHtml(getResources().getString(R.string.checkin_attendance)
                                    + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                        }

                    } else if (isCheckedIn == 0) {
                        btn_checkin.setBackgroundResource(R.drawable.checkin_btn_effect);
                        btn_checkin.setText(getString(R.string.checkinwithdash));
                        btn_checkin.setOnClickListener(this);
                        if (session.getAttendanceDateTime() != null && session.getAttendanceDateTime().length() > 1) {
                            String str = session.getAttendanceDateTime();
                            SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                            String currentAttendanceDate = isoFormat.format(Calendar.getInstance().getTime()) + " 00:00:00";
                            String tempAttendanceCheckDate = isoFormat.format(isoFormat.parse(str)) + " 00:00:00";
                            if (currentAttendanceDate.equalsIgnoreCase(tempAttendanceCheckDate)) {
                                tv_checkin.setText(Html.fromHtml(getResources().getString(R.string.checkout_attendance_today)
                                        + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                                imgError.setImageResource(R.drawable.ic_done);

                            } else {
                                tv_checkin.setText(Html.fromHtml(getResources().getString(R.string.checkin_attendance)
                                        + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                                imgError.setImageResource(R.drawable.ic_baseline_error);
                            }
                        } else {
                            tv_checkin.setText(Html.fromHtml(getResources().getString(R.string.checkin_attendance)
                                    + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                            imgError.setImageResource(R.drawable.ic_baseline_error);
                        }

                    }
                }
            } else {

                Date d = new Date();
                session.setAttendanceDate(sdf.format(d));
                int isCheckedIn = session.getAttendanceCheckInOut();
                UIUtils.appendLogCsv("AttendanceOwnFragment", "onResume", "User is checked in: " + isCheckedIn, UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                if (isCheckedIn == 1) {
                    btn_checkin.setBackgroundResource(R.drawable.btn_blue);
                    btn_checkin.setText(getString(R.string.checkoutwithdash));
                    btn_checkin.setOnClickListener(this);
                    imgError.setImageResource(R.drawable.ic_done);
                    if (session.getAttendanceDateTime() != null && session.getAttendanceDateTime().length() > 1) {
                        String str = session.getAttendanceDateTime();


                        tv_checkin.setText(Html.fromHtml("Attendance checked-in at " + UIUtils.getFormattedTimeFromUTC(str, getActivity()) + ". "
                                + "<br><u><font color=\"#2196F3\"> Change location </font></u>"));
                    } else {
                        tv_checkin.setText(Html.fromHtml("Attendance checked-in "
                                + "<br><u><font color=\"#2196F3\"> Change location </font></u>"));
                    }

                } else if (isCheckedIn == 0) {
                    btn_checkin.setBackgroundResource(R.drawable.checkin_btn_effect);
                    btn_checkin.setText(getString(R.string.checkinwithdash));
                    btn_checkin.setOnClickListener(this);

                    if (session.getAttendanceDateTime() != null && session.getAttendanceDateTime().length() > 1) {
                        String str = session.getAttendanceDateTime();
                        SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                        String currentAttendanceDate = isoFormat.format(Calendar.getInstance().getTime()) + " 00:00:00";
                        String tempAttendanceCheckDate = isoFormat.format(isoFormat.parse(str)) + " 00:00:00";
                        if (currentAttendanceDate.equalsIgnoreCase(tempAttendanceCheckDate)) {
                            tv_checkin.setText(Html.fromHtml(getResources().getString(R.string.checkout_attendance_today)
                                    + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                            imgError.setImageResource(R.drawable.ic_done);
                        } else {
                            tv_checkin.setText(Html.fromHtml(getResources().getString(R.string.checkin_attendance)
                                    + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                            imgError.setImageResource(R.drawable.ic_baseline_error);
                        }
                    } else {
                        tv_checkin.setText(Html.fromHtml(getResources().getString(R.string.checkin_attendance)
                                + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                        imgError.setImageResource(R.drawable.ic_baseline_error);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Request code 101 is matched in onActivityResult, and 2 is the permission request code. From
     * API 21 the camera2 screen is used, older devices get the legacy camera screen. The target
     * file is kept in fileUri because the result handler reads the path from there, not from the
     * returned Intent.
     */
    protected void startCameras() {
        if (UIUtils.checkPermission(Manifest.permission.CAMERA, getActivity())) {
            if (Build.VERSION.SDK_INT >= 21) {
                Intent intent = new Intent(getActivity(), CameraActivity.class);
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
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA},
                    2);
        }

    }

    /**
     * Only type 1 (a JPEG image) produces a file, other types return null. null is also returned
     * when the directory cannot be created. Names have one-second resolution, so two captures in
     * the same second get the same path.
     */
    private File getOutputMediaFile(int type) {
        File mediaStorageDir = getAbsoluteFile("SuperSales");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("SuperSales",
                        "Oops! Failed create SuperSales directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        File mediaFile = null;
        if (type == 1) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");

        }
        return mediaFile;
    }
    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed captures are ignored, so no check-in or check-out happens.
        if (resultCode == Activity.RESULT_OK) {

                if (requestCode == 101) {

                    // The photo path comes from the fileUri field set in startCameras. If the
                    // fragment is recreated between the two calls, that field is empty again.
                    imagePath = fileUri.getPath();
                    Log.e("imagePath", imagePath);

                    // A path of four characters or fewer cannot hold a name plus ".jpg" and is
                    // skipped.
                    if (imagePath != null && imagePath.length() > 4) {


                        // Files that pass the size check are used as they are. Others go through
                        // compressImage, which then starts the check-in or check-out itself, so
                        // this branch must not start it a second time.
                        if (UIUtils.checkFileSize(imagePath)) {

                            if (imagePath.length() > 0) {
                                // isCheckIn chooses between check-in and check-out. Without a
                                // connection both fall back to the offline versions, passing true.
                                if (isCheckIn) {
                                    if (cd.isConnectingToInternet()) {

                                        checkInAsync();
                                    } else {
                                        doOfflineCheckIn(latitude, longitude, true);
                                    }
                                } else {
                                    if (cd.isConnectingToInternet()) {
                                        boolean isCheckedINattendanceOffline_without_CheckOut = false;
                                        SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy/MM/dd");
                                        Calendar c = Calendar.getInstance();
                                        c.set(Calendar.SECOND, 0);
                                        String currentAttendanceDate = isoFormat.format(c.getTime()) + " 00:00:00";
                                        // An online check-out still goes through the offline path
                                        // when today's check-in was stored offline and has no
                                        // check-out. This keeps both halves of the record in the
                                        // local store. The date key must match the "yyyy/MM/dd
                                        // 00:00:00" form used when that check-in was saved.
                                        isCheckedINattendanceOffline_without_CheckOut = db.isCheckedINAttendanceOfflineWithoutCheckOut(currentAttendanceDate);
                                        if (isCheckedINattendanceOffline_without_CheckOut) {
                                            doOfflineCheckout(latitude, longitude, false);
                                        } else {

                                            checkOutAsync();
                                        }
                                    } else {
                                        doOfflineCheckout(latitude, longitude, true);
                                    }
                                }

                            }
                        } else {
                            compressImage(imagePath);
                        }

                    }
                }
            }
    }


    /**
     * Scales the photo down to fit 612x816, keeping its aspect ratio, applies the EXIF rotation
     * and writes it as JPEG quality 80 to getFilename(). It then replaces imagePath and starts the
     * same check-in or check-out flow as onActivityResult.
     */
    public String compressImage(String imageUri) {

        float maxHeight = 816f;
        float maxWidth = 612f;

        Bitmap scaledBitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();

//      by setting this field as true, the actual bitmap pixels are not loaded in the memory.
//      Just the bounds are loaded. If you try the use the bitmap here, you will get null.

        options.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(imageUri, options);

        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;

//      max Height and width values of the compressed image is taken as 816x612

//      width and height values are set maintaining the aspect ratio of the image

        float imgRatio = (float) actualWidth / (float) actualHeight;
        float maxRatio = maxWidth / maxHeight;

        // Example: 3000x4000 has the same ratio as 612x816 and becomes exactly 612x816. 4000x3000
        // is wider, so the width becomes 612 and the height 3000 * 612/4000, which is 459. Images
        // already inside the bounds keep their size.
        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            if (imgRatio < maxRatio) {
                imgRatio = maxHeight / actualHeight;
                actualWidth = (int) (imgRatio * actualWidth);
                actualHeight = (int) maxHeight;
            } else if (imgRatio > maxRatio) {
                imgRatio = maxWidth / actualWidth;
                actualHeight = (int) (imgRatio * actualHeight);
                actualWidth = (int) maxWidth;
            } else {
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;

            }
        }

//      setting inSampleSize value allows to load a scaled down version of the original image

        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);

//      inJustDecodeBounds set to false to load the actual bitmap
        options.inJustDecodeBounds = false;

//      this options allow android to claim the bitmap memory if it runs low on memory
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];

        try {
//          load the bitmap from its path
            bmp = BitmapFactory.decodeFile(imageUri, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();

        }
        try {
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }


        // options.outWidth and outHeight now hold the sample-reduced size from the second decode,
        // not the original size. So these ratios only cover the scaling left after inSampleSize.
        // Example: 4000x3000 decoded at sample 7 is about 571x428, which gives ratioX of about
        // 612/571.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        // The decoded bitmap is drawn centred on the target canvas. The scale matrix around the
        // centre stretches it to fill actualWidth x actualHeight.
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        ExifInterface exif;
        try {
            exif = new ExifInterface(imageUri);

            // EXIF orientation 6, 3 and 8 mean the sensor image must be turned 90, 180 and 270
            // degrees. Any other value, including the default 0, leaves it unrotated.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            Log.d("EXIF", "Exif: " + orientation);
            Matrix matrix = new Matrix();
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
            int w = scaledBitmap.getWidth();
            int h = scaledBitmap.getHeight();
            // Rotating by 90 or 270 swaps width and height, so a 612x459 image comes out as
            // 459x612.
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, w, h, matrix, true); // rotating bitmap
        } catch (IOException e) {

            e.printStackTrace();
        }


        // The result goes to a new file from getFilename(), and the original capture is left in
        // place.
        imageUri = getFilename();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(imageUri);
//          write the compressed bitmap at the destination specified by filename.
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        imagePath = imageUri;
        if (isCheckIn) {
            if (cd.isConnectingToInternet()) {

                checkInAsync();
            } else {
                doOfflineCheckIn(latitude, longitude, true);
            }
        } else {
            if (cd.isConnectingToInternet()) {
                boolean isCheckedINattendanceOffline_without_CheckOut = false;
                SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy/MM/dd");
                Calendar c = Calendar.getInstance();
                c.set(Calendar.SECOND, 0);
                String currentAttendanceDate = isoFormat.format(c.getTime()) + " 00:00:00";
                // Same rule as in onActivityResult: a check-out pairs with an offline check-in
                // from today, so it must stay offline even when a connection is present.
                isCheckedINattendanceOffline_without_CheckOut = db.isCheckedINAttendanceOfflineWithoutCheckOut(currentAttendanceDate);
                if (isCheckedINattendanceOffline_without_CheckOut) {
                    doOfflineCheckout(latitude, longitude, false);
                } else {

                    checkOutAsync();
                }
            } else {
                doOfflineCheckout(latitude, longitude, true);
            }
        }

        Log.e("AddPicture", "CompressImage path==> " + imageUri);
        return imageUri;

    }


    /**
     * Returns the decode sample factor: the smaller of the two rounded size ratios, then raised
     * until the pixel count is at most twice the requested area. Example: 4000x3000 against
     * 612x459 gives round(6.54) = 7 for both. Then 12,000,000 / 49 is about 244,898, which is
     * under the cap of 561,816, so the result is 7.
     */
    public int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
// Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Images no larger than the request in both directions keep a factor of 1 here, but the
        // pixel cap below can still raise it.
        if (height > reqHeight || width > reqWidth) {

// Calculate ratios of height and width to requested height and
// width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

// Choose the smallest ratio as inSampleSize value, this will guarantee a final image with both dimensions larger than or equal to the requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        final float totalPixels = width * height;
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;
        // This stops very wide or very tall images from decoding far above the target area when
        // one ratio is much smaller than the other.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }
        return inSampleSize;
    }
}
