/*
 * Full-screen portrait camera screen built on the legacy android.hardware.Camera API that captures
 * a still image, recompresses it, shows it for confirmation and returns its path to the caller.
 * Setup runs only once both camera and storage permissions are held: view lookup, then camera
 * helper and CameraUtils wiring, then an orientation listener that keeps the JPEG rotation in step
 * with how the device is held. A capture can start from the shutter button, a single tap on the
 * preview, or a volume-down release shortly after touching the preview. CameraUtils reports the
 * saved file through its callback, which starts ProcessImage to rotate and shrink the file off the
 * main thread before the preview panel shows it. The camera is released in onPause and reopened in
 * onResume and after a discarded shot, and the static CameraUtils capture flag keeps a second
 * capture from starting while one is pending.
 */
package bigbang.mobapp.supersales.camera;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.utils.UIUtils;

import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Implements OnTouchListener itself so it can be registered on the preview frame; the touch
 * handler feeds the gesture detector and turns vertical drags into zoom steps.
 */
public class CustomCameraActivity extends AppCompatActivity implements View.OnTouchListener {

    public static final int PERMISSION_CALLBACK = 1;
    /**
     * Static, so the helper holding the open camera, its id, preview and surface holder is
     * reachable without this instance; replaced each time setUpCameraData runs.
     */
    public static CameraHelper mCameraHelper;
    private static final String TAG = CustomCameraActivity.class.getSimpleName();
    /**
     * Written by onConfigurationChanged and onClickCapture from two different orientation sources.
     */
    public static boolean isVertical = true;
    /**
     * isPortrait is derived from orientation by activatePortraitMode; isRecording blocks capture,
     * freezes isPortrait in the orientation listener and routes flash toggles to
     * CameraUtils.setFlashOnOff.
     */
    public static boolean isPortrait = true, isRecording = false;
    /**
     * Device tilt rounded to the nearest multiple of 90, from 0 to 360 inclusive, written by the
     * orientation listener.
     */
    public static int orientation = 0;
    /**
     * While true, the capture and flip buttons are ignored and touch-downs do not refresh
     * lastTouchDown; a volume-down release clears it.
     */
    public static boolean isKeyDownPressed = false;
    /**
     * Last JPEG rotation in degrees passed to Camera.Parameters.setRotation.
     */
    public static int rotation = 0;
    Activity mActivity = this;
    /**
     * Time in milliseconds of the last preview touch-down; a volume-down release within 300 ms of
     * it triggers a capture.
     */
    long lastTouchDown;
    /**
     * Toggle state for the flash button, flipped on each click.
     */
    boolean isFlashOn = false;
    /**
     * Any message this handler receives removes pending posts of progressThread from its queue.
     */
    Handler handNWerror = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handNWerror.removeCallbacks(progressThread);
        }
    };
    Thread progressThread;
    CameraUtils mCameraUtils;
    OrientationEventListener mOrientationEventListener = null;
    /**
     * Path of the last processed capture; empty until ProcessImage sets it, and read by the delete
     * and save buttons.
     */
    String filepath = "";
    GestureDetector detector;
    private FrameLayout cameraView;
    private ImageView ibClose, ibFlipCamera;
    private ImageButton ibCapture;
    private ImageView ivFlash;
    private LinearLayout linImageAction;
    private RelativeLayout relCameraLayout, relImagePreview;
    private ImageView imgPreviewImage, imgDeletePicture, imgSavePicture;
    /**
     * Intent extras forwarded unchanged to CameraUtils.captureImage; both stay empty when the
     * caller omits them.
     */
    private String forString = "", storage_path = "";
    /**
     * Touch coordinates of the current gesture; the drag distance is measured from the down point,
     * not from the previous move.
     */
    private float currentX, currentY, downX, downY;
    /**
     * Minimum vertical drag distance that triggers a zoom step
     */
    private float min_distance = 70;
    /**
     * Last flash mode the device accepted; null until one is, so the camera callback has nothing
     * to reapply.
     */
    private String mFlashSetting = null;

    public CustomCameraActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIUtils.cameraLog(getApplicationContext(), "Camera 1 API");

        // Locks the screen to portrait, so tilt is tracked by the orientation listener rather than
        // by configuration changes.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_custom_camera);

        /*Keep Screen On*/
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The flag is static and outlives earlier instances, so it is cleared here to keep a stale
        // value from blocking takeImage.
        CameraUtils.isTakingPictureDetected = false;

        if (getIntent().hasExtra("storage_path"))
            storage_path = getIntent().getStringExtra("storage_path");

        if (getIntent().hasExtra("For"))
            forString = getIntent().getStringExtra("For");

        // Without both permissions setup is deferred; isCameraPermissionGranted requests them and
        // onRequestPermissionsResult runs the same four steps once granted. Views are looked up
        // first because setUpCameraData adds the preview to cameraView.
        if (isCameraPermissionGranted(mActivity)) {
            initializeData();
            initializeViews();
            setUpCameraData();
            events();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; onClickSavePreview relies on this
        // path to return its result.
        super.onBackPressed();
        finish();
    }

    public void setUpCameraData() {
        UIUtils.cameraLog(getApplicationContext(), "setUpCameraData Enter");
        // Always starts on camera id 0.
        mCameraHelper = new CameraHelper();
        mCameraHelper.setCameraId(0);
        // The callback lets CameraUtils drive this screen: a saved capture starts ProcessImage,
        // the stored flash mode can be reapplied, and the close button that takeImage disables can
        // be re-enabled.
        mCameraUtils = new CameraUtils(CustomCameraActivity.this, mCameraHelper, new CameraCallBack() {
            @Override
            public void onCapture(String imagePath) {
                new ProcessImage().execute(imagePath);
            }

            @Override
            public void setFlashParamForImage() {
                if (mFlashSetting != null) {
                    setFlashParamsForImage(mFlashSetting);
                }
            }

            @Override
            public void setFlashImageResource(int flashDisable) {
                ivFlash.setImageResource(flashDisable);
            }

            @Override
            public void enableCloseButton() {
                isCloseButtonEnable(true);
            }

            @Override
            public void showFlashButton(boolean isVisible) {
                if (isVisible) {
                    ivFlash.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the icon's space in the layout.
                    ivFlash.setVisibility(View.INVISIBLE);
                }
            }
        });


        // Opens the camera before the preview view, built from the same helper, is attached to
        // cameraView.
        mCameraUtils.initializeCameraInstance();

        mCameraHelper.setCameraPreview(new CameraPreview(mActivity, mCameraHelper));
        cameraView.addView(mCameraHelper.getCameraPreview());

        // The flip button keeps its layout visibility unless a second camera exists.
        if (Camera.getNumberOfCameras() > 1) {
            ibFlipCamera.setVisibility(View.VISIBLE);
        }

        // Devices without a flash hide the button entirely, not just invisibly.
        if (!getBaseContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            ivFlash.setVisibility(View.GONE);
        }
        UIUtils.cameraLog(getApplicationContext(), "setUpCameraData Exit");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event also goes to the gesture detector, so taps and double taps are recognized
        // alongside the drag-to-zoom logic below.
        detector.onTouchEvent(event);

        if (v.getId() == R.id.cameraView) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    Log.i(TAG, "onTouch: DOWNX  " + downX);
                    Log.i(TAG, "onTouch: DOWNY  " + downY);
                    // lastTouchDown is refreshed only while no volume key hold is active.
                    if (!isKeyDownPressed) {
                        lastTouchDown = System.currentTimeMillis();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    currentX = event.getX();
                    currentY = event.getY();
                    Log.i(TAG, "onTouch: CURRENTX  " + currentX);
                    Log.i(TAG, "onTouch: CURRENTY  " + currentY);

                    // for up and down = deltaY will be -ve or +ve resp
                    float deltaX = downX - currentX;
                    float deltaY = downY - currentY;
                    Log.i(TAG, "onTouch: deltaX  " + deltaX);
                    Log.i(TAG, "onTouch: deltaY  " + deltaY);

                    // downY is not reset during the drag, so once past the threshold each further
                    // move event triggers another zoom step, giving continuous zoom while the
                    // finger keeps moving.
                    if (Math.abs(deltaY) > min_distance) {
                        // top to down  ..and vertical
                        if (deltaY < 0) {
                            mCameraUtils.zoomCamera(false);
                            return true;
                        }

                        // down to top  ..and vertical
                        if (deltaY > 0) {
                            mCameraUtils.zoomCamera(true);
                            return true;
                        }
                    }
                    break;
            }


        }

        // Returning true consumes every event, which keeps the rest of the gesture coming to this
        // listener.
        return true;

    }


    private void initializeViews() {


        // Touch handling is installed two seconds after setup; until then the preview ignores
        // touches. The detector is created before the listener is set, so onTouch never sees it
        // null.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                detector = new GestureDetector(CustomCameraActivity.this, new GestureTap());
                cameraView.setOnTouchListener(CustomCameraActivity.this);
            }
        }, 2000);


    }

    /**
     * Looks up every view reference that the other methods use; it has to run before any of them
     * touches a view.
     */
    private void initializeData() {
        cameraView = (FrameLayout) findViewById(R.id.cameraView);
        linImageAction = (LinearLayout) findViewById(R.id.linImageAction);

        relCameraLayout = (RelativeLayout) findViewById(R.id.relCameraLayout);
        relImagePreview = (RelativeLayout) findViewById(R.id.relImagePreview);

        ibCapture = (ImageButton) findViewById(R.id.ibCapture);
        ibFlipCamera = (ImageView) findViewById(R.id.ibFlipCamera);
        ivFlash = (ImageView) findViewById(R.id.ivFlash);
        ibClose = (ImageView) findViewById(R.id.ibClose);
        imgDeletePicture = (ImageView) findViewById(R.id.imgDeletePicture);
        imgSavePicture = (ImageView) findViewById(R.id.imgSavePicture);
        imgPreviewImage = (ImageView) findViewById(R.id.imgPreviewImage);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        super.onKeyUp(keyCode, keyEvent);
        // Volume down acts as a shutter only when released within 300 ms of the last preview
        // touch-down; otherwise the press is consumed with no action.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (isPermissionGrantedWithoutCallback(mActivity)) {
                isKeyDownPressed = false;

                // Example: touch-down at t=1000 ms and release at t=1250 ms gives 250, under 300,
                // so takeImage runs.
                if (System.currentTimeMillis() - lastTouchDown < 300) {
                    takeImage();
                }
            }

            // Volume keys return true here and in onKeyDown, so the activity consumes them while
            // this screen is shown.
            return true;
        }
        return keyCode == KeyEvent.KEYCODE_VOLUME_UP;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        super.onKeyDown(keyCode, keyEvent);

        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            Log.i(TAG, "KEYCODE_VOLUME_DOWN onKeyDown: ");
            Log.i("TAG", "onKeyDown: True");
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }

        return false;
    }

    private void events() {

        // Built here but enabled only in onResume and after a discarded preview, and disabled in
        // onPause.
        mOrientationEventListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {

            @Override
            public void onOrientationChanged(int angle) {

                UIUtils.cameraLog(getApplicationContext(), "onOrientationChanged Enter");

                if (angle == ORIENTATION_UNKNOWN) return;
                try {
                    // The camera can be released between events, for example after onPause or
                    // during a reopen, so each callback checks it first.
                    if (null == mCameraHelper.getCamera()) return;
                    Camera.Parameters params = mCameraHelper.getCamera().getParameters();
                    Camera.CameraInfo info = new Camera.CameraInfo();
                    Camera.getCameraInfo(mCameraHelper.getCameraId(), info);

                    // Integer division rounds to the nearest quarter turn: 44 gives 0, 46 gives
                    // 90, 316 gives 360, so 360 can appear alongside 0.
                    orientation = (angle + 45) / 90 * 90;

                    // While recording, isPortrait keeps its last value.
                    if (!isRecording)
                        activatePortraitMode();

                    Log.i(TAG, "onOrientationChanged: ORIENTATION  " + orientation);

                    // Front camera: upright and upside-down tilts are subtracted from the sensor
                    // mounting angle, while sideways tilts use fixed 90 and 270. Example: sensor
                    // at 270 and tilt 180 gives (270-180+360)%360 = 90.
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {

                        if (orientation == 90 || orientation == 270 || orientation == 360 || orientation == 0 || orientation == 180) {
                            if (orientation == 360 || orientation == 0 || orientation == 180) {
                                rotation = (info.orientation - orientation + 360) % 360;
                                Log.i(TAG, "onOrientationChanged: info.orientation   " + info.orientation);
                                Log.i(TAG, "onOrientationChanged: ROTATION   " + rotation);
                            } else if (orientation == 90) {
                                Log.i(TAG, "onOrientationChanged: info.orientation   " + info.orientation);
                                Log.i(TAG, "onOrientationChanged: ROTATION   " + rotation);
                                rotation = 90;
                            } else if (orientation == 270) {
                                rotation = 270;
                            }
                        }
                    } else {
                        // Back camera adds the tilt to the sensor angle. Example: sensor at 90 and
                        // tilt 270 gives 360 % 360 = 0.
                        rotation = (info.orientation + orientation) % 360;
                    }

                    // setRotation affects the pictures delivered for JPEG capture, not the live
                    // preview.
                    params.setRotation(rotation);
                    // Checked again because the camera may have been released while the parameters
                    // were built.
                    if (null == mCameraHelper.getCamera()) return;
                    mCameraHelper.getCamera().setParameters(params);

                } catch (Exception e) {
                    // Failures are only logged, so one bad orientation event does not stop later
                    // ones.
                    e.printStackTrace();
                }

                UIUtils.cameraLog(getApplicationContext(), "onOrientationChanged Exit");
            }
        };
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Only display values 1 and 2 change isVertical; any other value leaves it as it was.
        int getOrientation = windowManager.getDefaultDisplay().getOrientation();

        switch (getOrientation) {
            case 1:
                isVertical = true;
                Log.i(TAG, "onConfigurationChanged: " + isVertical);
                break;
            case 2:
                isVertical = false;
                Log.i(TAG, "onConfigurationChanged:" + isVertical);
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Skipped without permissions because setup never ran, leaving mCameraUtils and the
        // listener null.
        if (isPermissionGrantedWithoutCallback(mActivity)) {

            try {
                // Reopens the camera released in onPause, restores the preview size chosen by
                // CameraPreview and restarts the preview on the existing surface; any failure is
                // only logged and leaves the preview stopped.
                mCameraUtils.initializeCameraInstance();
                Camera.Parameters parameters = mCameraHelper.getCamera().getParameters();
                parameters.setPreviewSize(mCameraHelper.getCameraPreview().mPreviewSize.width, mCameraHelper.getCameraPreview().mPreviewSize.height);
                mCameraHelper.getCamera().setParameters(parameters);
                mCameraHelper.getCamera().setPreviewDisplay(mCameraHelper.getSurfaceHolder());
                mCameraHelper.getCamera().startPreview();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (mOrientationEventListener.canDetectOrientation()) {
                mOrientationEventListener.enable();
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();

        // Cleared so a capture cut short by leaving the screen does not block takeImage on return.
        CameraUtils.isTakingPictureDetected = false;

        if (isPermissionGrantedWithoutCallback(mActivity)) {
            if (mOrientationEventListener.canDetectOrientation()) {
                mOrientationEventListener.disable();
            }
            try {
                // A failure here, such as having no open camera, is logged and the release below
                // still runs.
                mCameraHelper.getCamera().setPreviewCallback(null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            mCameraUtils.releaseCamera();
        }

    }

    public void isCloseButtonEnable(boolean isEnable) {
        ibClose.setEnabled(isEnable);
    }

    private void takeImage() {
        Log.i(TAG, "takeImage: isRecording  " + isRecording);
        UIUtils.cameraLog(getApplicationContext(), "takeImage Enter");
        // One capture at a time: blocked while a capture is pending, while the camera is flipping,
        // or while recording. The flag set below stays true until reset, which this class does in
        // onCreate, onPause and the close button handler.
        if (!CameraUtils.isTakingPictureDetected && !CameraUtils.isFlipCameraDetected && !isRecording) {

            CameraUtils.isTakingPictureDetected = true;
            // Close is disabled during capture; the enableCloseButton callback turns it back on.
            isCloseButtonEnable(false);
            Camera.CameraInfo info = new Camera.CameraInfo();
            android.hardware.Camera.getCameraInfo(mCameraHelper.getCameraId(), info);
            mCameraUtils.captureImage(forString, storage_path);
        }
        UIUtils.cameraLog(getApplicationContext(), "takeImage Exit");
    }

    /**
     * Applies a flash mode only if the current camera lists it, updating the icon and remembering
     * the mode.
     */
    public void setFlashParamsForImage(String cameraFlash) {
        UIUtils.cameraLog(getApplicationContext(), "setFlashParamsForImage Enter");
        if (null == mCameraHelper.getCamera()) return;
        Camera.Parameters parameters = mCameraHelper.getCamera().getParameters();

        //TODO: To get the value of flash modes in form of list supported by device
        List<String> allFlashModes = parameters.getSupportedFlashModes();

        //TODO: If flash option is not supported
        if (allFlashModes == null) {
            // With no supported flash modes, the icon is hidden only on camera id 0; for other ids
            // it is left as is.
            if (mCameraHelper.getCameraId() == 0) {
                ivFlash.setVisibility(View.GONE);
            }
            return;
        }

        ivFlash.setVisibility(View.VISIBLE);

        //TODO: Checking necessity of flash in device
        if (allFlashModes.contains(cameraFlash)) {

            // Stored only when supported, so setFlashParamForImage in the camera callback can
            // reapply it later.
            mFlashSetting = cameraFlash;

            //TODO: If necessity of flash is available in device for image clicking then set required mode
            parameters.setFlashMode(cameraFlash);

            // Only on and off change the icon; other supported modes keep the current icon.
            switch (cameraFlash) {

                case Camera.Parameters.FLASH_MODE_ON:
                    ivFlash.setImageResource(R.drawable.icn_flash_on);
                    break;
                case Camera.Parameters.FLASH_MODE_OFF:
                    ivFlash.setImageResource(R.drawable.icn_flash_off);
                    break;

            }

            // Parameters are written back only for a supported mode; an unsupported request
            // changes nothing but leaves the icon visible.
            mCameraHelper.getCamera().setParameters(parameters);
        }
        UIUtils.cameraLog(getApplicationContext(), "setFlashParamsForImage Exit");
    }

    /**
     * Toggles between on and off whether or not the device accepted the previous mode.
     */
    public void onClickOfFlash(View v) {

        UIUtils.cameraLog(getApplicationContext(), "onClickOfFlash Enter");
        Camera.CameraInfo info = new Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(mCameraHelper.getCameraId(), info);

        if (isFlashOn) {
            setFlashParamsForImage(Camera.Parameters.FLASH_MODE_OFF);
            isFlashOn = false;

            // For the front camera the icon is set here too, since setFlashParamsForImage can
            // return before updating it when that camera lacks the mode.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                ivFlash.setImageResource(R.drawable.icn_flash_off);
            }
            // During recording the new state is also applied through CameraUtils.setFlashOnOff.
            if (isRecording) {
                mCameraUtils.setFlashOnOff(isFlashOn);
            }
        } else {
            setFlashParamsForImage(Camera.Parameters.FLASH_MODE_ON);

            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                ivFlash.setImageResource(R.drawable.icn_flash_on);
            }

            isFlashOn = true;
            if (isRecording) {
                mCameraUtils.setFlashOnOff(isFlashOn);
            }
        }

        activatePortraitMode();

        UIUtils.cameraLog(getApplicationContext(), "onClickOfFlash Exit");
    }

    public void onClickClosePortrait(View v) {
        // Resets the static capture flag before closing so a later instance can capture.
        CameraUtils.isTakingPictureDetected = false;
        finish();
    }

    public void onClickCapture(View v) {
        UIUtils.cameraLog(getApplicationContext(), "onClickCapture Enter");

        if (!isKeyDownPressed) {

            // Configuration orientation 1 (portrait) or 3 sets isVertical false; anything else,
            // such as 2 (landscape), sets it true.
            int orientation = getResources().getConfiguration().orientation;

            if (orientation == 1 || orientation == 3) {
                isVertical = false;
            } else {
                isVertical = true;
            }

            takeImage();
        }
        UIUtils.cameraLog(getApplicationContext(), "onClickCapture Exit");
    }

    public void onClickFlipCamera(View v) {
        Log.d(TAG, "Flipe : " + isKeyDownPressed);
        if (!isKeyDownPressed) {
            mCameraUtils.flipCamera();
        }
    }

    public void onClickFlash(View v) {
        onClickOfFlash(v);
    }

    public void onClickDeletePreview(View v) {
        // An empty path means nothing was processed, so there is no file to delete.
        if (!filepath.equals("")) {
            try {
                CameraUtils.deleteFile(new File(filepath));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Discarding restarts the camera with the same steps as onPause followed by onResume,
        // returning to a live preview.
        relImagePreview.setVisibility(View.GONE);
        relCameraLayout.setVisibility(View.VISIBLE);
        if (mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.disable();
        }
        try {
            mCameraHelper.getCamera().setPreviewCallback(null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        mCameraUtils.releaseCamera();
        try {
            mCameraUtils.initializeCameraInstance();
            Camera.Parameters parameters = mCameraHelper.getCamera().getParameters();
            parameters.setPreviewSize(mCameraHelper.getCameraPreview().mPreviewSize.width, mCameraHelper.getCameraPreview().mPreviewSize.height);
            mCameraHelper.getCamera().setParameters(parameters);
            mCameraHelper.getCamera().setPreviewDisplay(mCameraHelper.getSurfaceHolder());
            mCameraHelper.getCamera().startPreview();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        }
    }


    public void onClickSavePreview(View v) {
        relImagePreview.setVisibility(View.GONE);
        relCameraLayout.setVisibility(View.VISIBLE);
        Intent intent = new Intent();
        intent.putExtra("data", filepath);
        // -1 is Activity.RESULT_OK; the caller reads the saved image path from the data extra.
        setResult(-1, intent);
        // onBackPressed finishes the activity, which delivers the result.
        onBackPressed();
    }

    /**
     * Other values leave isPortrait unchanged; orientation holds multiples of 90 from 0 to 360.
     */
    public void activatePortraitMode() {
        switch (orientation) {
            case 0:
            case 180:
            case 360:
                isPortrait = true;
                break;
            case 90:
            case 270:
                isPortrait = false;
                break;
        }
    }

    /**
     * Returns false and asks for both permissions together if either is missing; the answer
     * arrives in onRequestPermissionsResult with request code PERMISSION_CALLBACK.
     */
    public Boolean isCameraPermissionGranted(Activity activity) {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_CALLBACK);
            return false;
        } else {
            UIUtils.cameraLog(getApplicationContext(), "Have All Permission");
            return true;
        }
    }

    /**
     * Same check as isCameraPermissionGranted, but never prompts.
     */
    public Boolean isPermissionGrantedWithoutCallback(Activity activity) {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == PERMISSION_CALLBACK) {
            // Indexes 0 and 1 match the camera-then-storage order of the request, so both must be
            // granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // initializeViews can run before initializeData here because its work is posted
                // two seconds later, after cameraView is assigned.
                initializeViews();
                initializeData();
                setUpCameraData();
                events();
            }
        }

    }

    /**
     * Double tap flips the camera; a confirmed single tap, which waits out the double-tap window,
     * captures.
     */
    class GestureTap extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Log.i("onDoubleTap :", "" + e.getAction());
            mCameraUtils.flipCamera();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Log.i("onSingleTap :", "" + e.getAction());
            takeImage();
            return true;
        }
    }

    /**
     * Takes the saved capture path, rotates the image upright from its orientation value and
     * rewrites it as a smaller JPEG off the main thread, then shows it in the preview panel.
     */
    private class ProcessImage extends AsyncTask<String, Void, Void> {
        ProgressDialog progressDialog = new ProgressDialog(CustomCameraActivity.this);
        boolean isErrorOccurred = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Please wait...");
            // Not cancelable, so the dialog stays until processing ends.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(String... strings) {
            try {
                // A null path keeps the previous filepath; an empty one is reported as an error.
                if (strings[0] != null) {
                    filepath = strings[0];
                }
                if (!filepath.equalsIgnoreCase("")) {
                    // The returned value is compared with ExifInterface orientation constants and
                    // the bitmap is rotated by the matching angle; any other value leaves it
                    // unrotated.
                    int finaloriention = CameraUtils.decodeSampledBitmapFromUri(filepath);
                    WeakReference<Bitmap> bitmapWeakReference = CameraUtils.bitmap_from_file_path(filepath);
                    Log.i(TAG, "doInBackground: final orientation " + finaloriention);
                    if (finaloriention == ExifInterface.ORIENTATION_ROTATE_90) {
                        bitmapWeakReference = CameraUtils.rotateImage(bitmapWeakReference, 90);
                    } else if (finaloriention == ExifInterface.ORIENTATION_ROTATE_180) {
                        bitmapWeakReference = CameraUtils.rotateImage(bitmapWeakReference, 180);
                    } else if (finaloriention == ExifInterface.ORIENTATION_ROTATE_270) {
                        bitmapWeakReference = CameraUtils.rotateImage(bitmapWeakReference, 270);
                    }
                    // File size in KiB selects the JPEG quality: above 4096 uses 30, above 3072
                    // 35, above 2048 50, above 1024 60, otherwise 85. Example: a 2500 KiB file is
                    // re-encoded at quality 50.
                    long length = new File(filepath).length() / 1024;
                    Log.i(TAG, "doInBackground: length before   " + length);

                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] byteArray;
                    if (length > 4096) {
                        // get() on the weak reference returns null if the bitmap has been
                        // collected, which lands in the catch below and reports an error.
                        bitmapWeakReference.get().compress(Bitmap.CompressFormat.JPEG, 30, byteArrayOutputStream);
                        byteArray = byteArrayOutputStream.toByteArray();
                    } else if (length > 3072) {
                        bitmapWeakReference.get().compress(Bitmap.CompressFormat.JPEG, 35, byteArrayOutputStream);
                        byteArray = byteArrayOutputStream.toByteArray();
                    } else if (length > 2048) {
                        bitmapWeakReference.get().compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
                        byteArray = byteArrayOutputStream.toByteArray();
                    } else if (length > 1024) {
                        bitmapWeakReference.get().compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream);
                        byteArray = byteArrayOutputStream.toByteArray();
                    } else {
                        bitmapWeakReference.get().compress(Bitmap.CompressFormat.JPEG, 85, byteArrayOutputStream);
                        byteArray = byteArrayOutputStream.toByteArray();
                    }
                    if (byteArray != null) {
                        // Overwrites the original capture in place, so the returned path points at
                        // the compressed image with its rotation applied to the pixels.
                        FileOutputStream fos = new FileOutputStream(filepath);
                        fos.write(byteArray);
                        fos.close();
                        Log.i(TAG, "doInBackground: length After   " + new File(filepath).length() / 1024);
                    } else {
                        isErrorOccurred = true;
                    }
                } else {
                    isErrorOccurred = true;
                }
            } catch (Exception ex) {
                // Any failure, including I/O errors, only sets the error flag for onPostExecute.
                isErrorOccurred = true;
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Dismissal failures are only logged so the result handling below still runs.
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // On error the camera screen stays visible instead of switching to the preview.
            if (isErrorOccurred) {
                Toast.makeText(mActivity, "Something went wrong...Please try again later", Toast.LENGTH_SHORT).show();
            } else {
                relCameraLayout.setVisibility(View.GONE);
                relImagePreview.setVisibility(View.VISIBLE);
                // Glide loads the rewritten file asynchronously into the preview image.
                Glide.with(CustomCameraActivity.this).load(filepath).into(imgPreviewImage);
            }
        }
    }
}
