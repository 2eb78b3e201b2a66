/*
 * The camera screen for pictures and selfies on Android 5 and later, built on camera2. The caller
 * passes the target file as the "storage_path" extra. The screen shows the live picture of the
 * back camera (the flip button switches to the front camera for a selfie); the capture button
 * writes the JPEG to that file and returns RESULT_OK with the same path in the "data" extra, as
 * CustomCameraActivity does. Close or back returns RESULT_CANCELED.
 */
package bigbang.mobapp.supersales.camera2;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.Semaphore;

import bigbang.mobapp.supersales.R;

public class CameraActivity extends AppCompatActivity {

    private static final String TAG = CameraActivity.class.getSimpleName();
    public static final int PERMISSION_CALLBACK = 1;
    /**
     * The preview is at most this size; camera sizes are landscape, width before height.
     */
    private static final int MAX_PREVIEW_WIDTH = 1920;
    private static final int MAX_PREVIEW_HEIGHT = 1080;

    private TextureView cameraView;
    private ImageButton ibCapture;
    private ImageView ibFlipCamera, ibClose;
    private ProgressBar progressBar;

    private String storagePath = "";
    private int lensFacing = CameraCharacteristics.LENS_FACING_BACK;
    private CameraDevice cameraDevice;
    private CameraCaptureSession captureSession;
    private ImageReader imageReader;
    private Size previewSize;
    private int sensorOrientation;
    private HandlerThread backgroundThread;
    private Handler backgroundHandler;
    /**
     * Held while a camera open is pending, so closing waits for the open to complete.
     */
    private final Semaphore cameraOpenCloseLock = new Semaphore(1);
    /**
     * Set from the capture button until the picture is saved or failed, so one tap takes one
     * picture.
     */
    private boolean isCapturing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_camera2_capture);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (getIntent().hasExtra("storage_path"))
            storagePath = getIntent().getStringExtra("storage_path");

        cameraView = (TextureView) findViewById(R.id.cameraView);
        ibCapture = (ImageButton) findViewById(R.id.ibCapture);
        ibFlipCamera = (ImageView) findViewById(R.id.ibFlipCamera);
        ibClose = (ImageView) findViewById(R.id.ibClose);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // The flip button is shown only when the device has more than one camera.
        try {
            CameraManager manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
            if (manager.getCameraIdList().length > 1) {
                ibFlipCamera.setVisibility(View.VISIBLE);
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

        ibCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
        ibFlipCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flipCamera();
            }
        });
        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        cameraView.setSurfaceTextureListener(surfaceTextureListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        startBackgroundThread();
        if (isCameraPermissionGranted()) {
            // Without a surface yet, surfaceTextureListener opens the camera once it is there.
            if (cameraView.isAvailable()) {
                openCamera();
            }
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_CALLBACK);
        }
    }

    @Override
    protected void onPause() {
        closeCamera();
        stopBackgroundThread();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_CALLBACK) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (cameraView.isAvailable() && backgroundHandler != null) {
                    openCamera();
                }
            } else {
                Toast.makeText(this, R.string.user_cancelled_image_capture, Toast.LENGTH_SHORT).show();
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    private boolean isCameraPermissionGranted() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private final TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            if (isCameraPermissionGranted()) {
                openCamera();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    /**
     * Opens the camera facing lensFacing (or the first camera if none faces that way), with a
     * JPEG reader of its largest picture size and a preview size of the same shape.
     */
    private void openCamera() {
        if (cameraDevice != null) {
            return;
        }
        CameraManager manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try {
            String[] cameraIds = manager.getCameraIdList();
            if (cameraIds.length == 0) {
                openFailed();
                return;
            }
            String cameraId = cameraIds[0];
            for (String id : cameraIds) {
                Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == lensFacing) {
                    cameraId = id;
                    break;
                }
            }
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            Integer orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            sensorOrientation = orientation == null ? 0 : orientation;

            Size pictureSize = largest(map.getOutputSizes(ImageFormat.JPEG));
            imageReader = ImageReader.newInstance(pictureSize.getWidth(), pictureSize.getHeight(), ImageFormat.JPEG, 1);
            imageReader.setOnImageAvailableListener(onImageAvailableListener, backgroundHandler);
            previewSize = choosePreviewSize(map.getOutputSizes(SurfaceTexture.class), pictureSize);

            cameraOpenCloseLock.acquireUninterruptibly();
            try {
                manager.openCamera(cameraId, stateCallback, backgroundHandler);
            } catch (CameraAccessException | SecurityException e) {
                cameraOpenCloseLock.release();
                throw e;
            }
        } catch (CameraAccessException | SecurityException e) {
            Log.e(TAG, "openCamera: " + e.getMessage());
            e.printStackTrace();
            openFailed();
        }
    }

    private final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            cameraDevice = camera;
            createPreviewSession();
            cameraOpenCloseLock.release();
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            boolean pending = cameraDevice != camera;
            camera.close();
            cameraDevice = null;
            if (pending) {
                cameraOpenCloseLock.release();
            }
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            Log.e(TAG, "camera error " + error);
            boolean pending = cameraDevice != camera;
            camera.close();
            cameraDevice = null;
            if (pending) {
                cameraOpenCloseLock.release();
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    openFailed();
                }
            });
        }
    };

    /**
     * Starts the repeating preview on the TextureView; the session also holds the JPEG reader's
     * surface, so a capture needs no new session.
     */
    private void createPreviewSession() {
        try {
            SurfaceTexture texture = cameraView.getSurfaceTexture();
            texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
            Surface surface = new Surface(texture);
            final CaptureRequest.Builder previewBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            previewBuilder.addTarget(surface);

            cameraDevice.createCaptureSession(Arrays.asList(surface, imageReader.getSurface()),
                    new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(CameraCaptureSession session) {
                            if (cameraDevice == null) {
                                return;
                            }
                            captureSession = session;
                            try {
                                previewBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                                        CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                                session.setRepeatingRequest(previewBuilder.build(), null, backgroundHandler);
                            } catch (CameraAccessException | IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onConfigureFailed(CameraCaptureSession session) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    openFailed();
                                }
                            });
                        }
                    }, backgroundHandler);
        } catch (CameraAccessException | IllegalStateException e) {
            Log.e(TAG, "createPreviewSession: " + e.getMessage());
            e.printStackTrace();
        }
    }

    private void takePicture() {
        if (isCapturing || cameraDevice == null || captureSession == null) {
            return;
        }
        isCapturing = true;
        ibCapture.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        try {
            CaptureRequest.Builder captureBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            captureBuilder.addTarget(imageReader.getSurface());
            captureBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            captureBuilder.set(CaptureRequest.JPEG_ORIENTATION, getJpegOrientation());
            captureSession.capture(captureBuilder.build(), null, backgroundHandler);
        } catch (CameraAccessException | IllegalStateException e) {
            Log.e(TAG, "takePicture: " + e.getMessage());
            e.printStackTrace();
            captureFailed();
        }
    }

    /**
     * Writes the JPEG to storagePath on the camera thread, then returns it to the caller.
     */
    private final ImageReader.OnImageAvailableListener onImageAvailableListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {
            boolean saved = false;
            Image image = reader.acquireLatestImage();
            if (image != null) {
                try {
                    ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                    byte[] bytes = new byte[buffer.remaining()];
                    buffer.get(bytes);
                    FileOutputStream fos = new FileOutputStream(storagePath);
                    try {
                        fos.write(bytes);
                    } finally {
                        fos.close();
                    }
                    saved = true;
                } catch (Exception e) {
                    Log.e(TAG, "onImageAvailable: " + e.getMessage());
                    e.printStackTrace();
                } finally {
                    image.close();
                }
            }
            final boolean isSaved = saved;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isSaved) {
                        Intent intent = new Intent();
                        intent.putExtra("data", storagePath);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        captureFailed();
                    }
                }
            });
        }
    };

    /**
     * The turn written into the JPEG so the picture stands upright for the way the screen is
     * turned; the front camera's picture is mirrored, so its turn adds instead of subtracts.
     */
    private int getJpegOrientation() {
        int degrees = 0;
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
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
        if (lensFacing == CameraCharacteristics.LENS_FACING_FRONT) {
            return (sensorOrientation + degrees) % 360;
        }
        return (sensorOrientation - degrees + 360) % 360;
    }

    private void flipCamera() {
        if (isCapturing) {
            return;
        }
        lensFacing = lensFacing == CameraCharacteristics.LENS_FACING_BACK
                ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK;
        closeCamera();
        if (cameraView.isAvailable() && isCameraPermissionGranted()) {
            openCamera();
        }
    }

    private void closeCamera() {
        cameraOpenCloseLock.acquireUninterruptibly();
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        cameraOpenCloseLock.release();
    }

    /**
     * The picture could not be taken or saved: the user may try again.
     */
    private void captureFailed() {
        isCapturing = false;
        ibCapture.setEnabled(true);
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, R.string.sry_failed_to_capture_image, Toast.LENGTH_SHORT).show();
    }

    /**
     * No camera could be opened: the screen closes without a picture.
     */
    private void openFailed() {
        Toast.makeText(this, R.string.sry_failed_to_capture_image, Toast.LENGTH_SHORT).show();
        setResult(RESULT_CANCELED);
        finish();
    }

    private void startBackgroundThread() {
        backgroundThread = new HandlerThread("CameraBackground");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }

    private void stopBackgroundThread() {
        backgroundThread.quitSafely();
        try {
            backgroundThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        backgroundThread = null;
        backgroundHandler = null;
    }

    private static Size largest(Size[] sizes) {
        Size largest = sizes[0];
        for (Size size : sizes) {
            if ((long) size.getWidth() * size.getHeight() > (long) largest.getWidth() * largest.getHeight()) {
                largest = size;
            }
        }
        return largest;
    }

    /**
     * The largest preview size within MAX_PREVIEW_WIDTH x MAX_PREVIEW_HEIGHT with the picture's
     * shape; without one of that shape, the largest within the limit; else the first size.
     */
    private static Size choosePreviewSize(Size[] sizes, Size pictureSize) {
        Size sameShape = null;
        Size anyShape = null;
        for (Size size : sizes) {
            if (size.getWidth() > MAX_PREVIEW_WIDTH || size.getHeight() > MAX_PREVIEW_HEIGHT) continue;
            long area = (long) size.getWidth() * size.getHeight();
            if ((long) size.getWidth() * pictureSize.getHeight() == (long) size.getHeight() * pictureSize.getWidth()) {
                if (sameShape == null || area > (long) sameShape.getWidth() * sameShape.getHeight()) {
                    sameShape = size;
                }
            }
            if (anyShape == null || area > (long) anyShape.getWidth() * anyShape.getHeight()) {
                anyShape = size;
            }
        }
        if (sameShape != null) return sameShape;
        if (anyShape != null) return anyShape;
        return sizes[0];
    }
}
