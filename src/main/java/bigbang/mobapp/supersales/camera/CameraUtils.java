/*
 * The old Camera API work of the camera screen: opening and releasing the camera in CameraHelper,
 * zoom, flipping between cameras, the torch, and taking a picture into a file. Its static helpers
 * read a saved picture's EXIF orientation, decode it at a reduced size and rotate it.
 */
package bigbang.mobapp.supersales.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Environment;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

import bigbang.mobapp.supersales.R;

public class CameraUtils {

    private static final String TAG = CameraUtils.class.getSimpleName();
    /**
     * A picture is decoded at most this many pixels on its longer side.
     */
    private static final int MAX_DECODED_SIZE = 1920;

    /**
     * Set while a picture is being taken, so a second capture cannot start.
     */
    public static boolean isTakingPictureDetected = false;
    /**
     * Set while the camera is being switched, so no capture starts meanwhile.
     */
    public static boolean isFlipCameraDetected = false;

    private final Activity mActivity;
    private final CameraHelper mCameraHelper;
    private final CameraCallBack mCameraCallBack;

    public CameraUtils(Activity activity, CameraHelper cameraHelper, CameraCallBack cameraCallBack) {
        mActivity = activity;
        mCameraHelper = cameraHelper;
        mCameraCallBack = cameraCallBack;
    }

    /**
     * Opens the camera with CameraHelper's id, unless one is open already, turned to the screen,
     * with continuous focus and the largest picture size. The screen then hears whether the
     * camera has a flash and applies its flash setting.
     */
    public void initializeCameraInstance() {
        if (mCameraHelper.getCamera() != null) {
            return;
        }
        try {
            Camera camera = Camera.open(mCameraHelper.getCameraId());
            mCameraHelper.setCamera(camera);
            camera.setDisplayOrientation(getDisplayOrientation());

            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();
            if (pictureSizes != null && !pictureSizes.isEmpty()) {
                Camera.Size largest = pictureSizes.get(0);
                for (Camera.Size size : pictureSizes) {
                    if (size.width * size.height > largest.width * largest.height) {
                        largest = size;
                    }
                }
                parameters.setPictureSize(largest.width, largest.height);
            }
            camera.setParameters(parameters);

            boolean hasFlash = hasFlash(parameters);
            mCameraCallBack.showFlashButton(hasFlash);
            if (!hasFlash) {
                mCameraCallBack.setFlashImageResource(R.drawable.icn_flash_off);
            }
            mCameraCallBack.setFlashParamForImage();
        } catch (Exception e) {
            Log.e(TAG, "initializeCameraInstance: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public void releaseCamera() {
        Camera camera = mCameraHelper.getCamera();
        if (camera != null) {
            try {
                camera.stopPreview();
                camera.setPreviewCallback(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            camera.release();
            mCameraHelper.setCamera(null);
        }
    }

    /**
     * One zoom step in or out, within the camera's zoom range.
     */
    public void zoomCamera(boolean zoomIn) {
        Camera camera = mCameraHelper.getCamera();
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (!parameters.isZoomSupported()) {
                return;
            }
            int zoom = parameters.getZoom();
            if (zoomIn) {
                zoom = Math.min(zoom + 1, parameters.getMaxZoom());
            } else {
                zoom = Math.max(zoom - 1, 0);
            }
            parameters.setZoom(zoom);
            camera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches to the next camera (back to front and round) and restarts the preview on it.
     * Nothing happens on a device with one camera or while a picture is being taken.
     */
    public void flipCamera() {
        final int numberOfCameras = Camera.getNumberOfCameras();
        if (numberOfCameras < 2 || isTakingPictureDetected) {
            return;
        }
        isFlipCameraDetected = true;
        releaseCamera();
        mCameraHelper.setCameraId((mCameraHelper.getCameraId() + 1) % numberOfCameras);
        initializeCameraInstance();
        if (mCameraHelper.getCameraPreview() != null) {
            mCameraHelper.getCameraPreview().startCameraPreview();
        }
        isFlipCameraDetected = false;
    }

    /**
     * Turns the torch on or off, on a camera that has one.
     */
    public void setFlashOnOff(boolean isFlashOn) {
        Camera camera = mCameraHelper.getCamera();
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> flashModes = parameters.getSupportedFlashModes();
            String mode = isFlashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            if (flashModes != null && flashModes.contains(mode)) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a picture and writes the JPEG to storagePath, or, when that is empty, to a new file
     * named after forString in the app's pictures folder. The preview restarts, the close button
     * comes back and onCapture gets the file's path (null if it could not be written).
     */
    public void captureImage(String forString, String storagePath) {
        final File file;
        if (storagePath == null || storagePath.equals("")) {
            File dir = mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            String prefix = (forString == null || forString.equals("")) ? "IMG" : forString;
            file = new File(dir, prefix + "_" + System.currentTimeMillis() + ".jpg");
        } else {
            file = new File(storagePath);
        }

        Camera camera = mCameraHelper.getCamera();
        try {
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    String imagePath = null;
                    try {
                        FileOutputStream fos = new FileOutputStream(file);
                        try {
                            fos.write(data);
                        } finally {
                            fos.close();
                        }
                        imagePath = file.getAbsolutePath();
                    } catch (Exception e) {
                        Log.e(TAG, "onPictureTaken: " + e.getMessage());
                        e.printStackTrace();
                    }
                    try {
                        camera.startPreview();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    isTakingPictureDetected = false;
                    mCameraCallBack.setFlashParamForImage();
                    mCameraCallBack.enableCloseButton();
                    mCameraCallBack.onCapture(imagePath);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "captureImage: " + e.getMessage());
            e.printStackTrace();
            isTakingPictureDetected = false;
            mCameraCallBack.enableCloseButton();
            mCameraCallBack.onCapture(null);
        }
    }

    private boolean hasFlash(Camera.Parameters parameters) {
        List<String> flashModes = parameters.getSupportedFlashModes();
        return flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_ON);
    }

    /**
     * The turn that shows the camera upright on the screen in its current rotation; the front
     * camera's picture is mirrored, so it turns the other way.
     */
    private int getDisplayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraHelper.getCameraId(), info);
        int degrees = 0;
        switch (mActivity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * Deletes the file, or the folder with everything in it.
     */
    public static boolean deleteFile(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * The EXIF orientation of the picture at filePath (an ExifInterface.ORIENTATION_ value); it
     * tells how far the bitmap decoded from the file must be turned to stand upright.
     */
    public static int decodeSampledBitmapFromUri(String filePath) throws IOException {
        ExifInterface exifInterface = new ExifInterface(filePath);
        return exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
    }

    /**
     * Decodes the picture at filePath, halved as often as needed to keep its longer side within
     * MAX_DECODED_SIZE pixels: a 4000x3000 photo is decoded at 1000x750.
     */
    public static WeakReference<Bitmap> bitmap_from_file_path(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        int inSampleSize = 1;
        int longSide = Math.max(options.outWidth, options.outHeight);
        while (longSide / inSampleSize > MAX_DECODED_SIZE) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        return new WeakReference<>(BitmapFactory.decodeFile(filePath, options));
    }

    /**
     * The bitmap turned clockwise by angle degrees; the unturned bitmap is recycled.
     */
    public static WeakReference<Bitmap> rotateImage(WeakReference<Bitmap> source, int angle) {
        Bitmap bitmap = source.get();
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return new WeakReference<>(rotated);
    }
}
