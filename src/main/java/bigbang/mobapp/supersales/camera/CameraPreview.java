/*
 * The live picture of the old Camera API on a SurfaceView. It picks the preview size closest to
 * its own shape (mPreviewSize, which the camera screen reuses when it reopens the camera) and
 * starts the preview of CameraHelper's camera once its surface exists.
 */
package bigbang.mobapp.supersales.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = CameraPreview.class.getSimpleName();
    /**
     * A preview size whose width/height ratio is within this of the view's counts as the same shape.
     */
    private static final double ASPECT_TOLERANCE = 0.1;

    private final CameraHelper mCameraHelper;
    public Camera.Size mPreviewSize;

    public CameraPreview(Context context, CameraHelper cameraHelper) {
        super(context);
        mCameraHelper = cameraHelper;
        getHolder().addCallback(this);
        // Until the view is measured, the size is chosen for the whole screen.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        choosePreviewSize(metrics.widthPixels, metrics.heightPixels);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        final int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        choosePreviewSize(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mCameraHelper.setSurfaceHolder(holder);
        startCameraPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (holder.getSurface() == null || mCameraHelper.getCamera() == null) {
            return;
        }
        mCameraHelper.setSurfaceHolder(holder);
        try {
            mCameraHelper.getCamera().stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
        startCameraPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The screen releases the camera in onPause; here the preview only stops.
        try {
            if (mCameraHelper.getCamera() != null) {
                mCameraHelper.getCamera().stopPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the current camera on the surface with the chosen preview size. Also used after the
     * camera was flipped, since the new camera has sizes of its own.
     */
    void startCameraPreview() {
        Camera camera = mCameraHelper.getCamera();
        if (camera == null || mCameraHelper.getSurfaceHolder() == null) {
            return;
        }
        try {
            if (getWidth() > 0 && getHeight() > 0) {
                choosePreviewSize(getWidth(), getHeight());
            }
            Camera.Parameters parameters = camera.getParameters();
            if (mPreviewSize != null) {
                parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
            }
            camera.setParameters(parameters);
            camera.setPreviewDisplay(mCameraHelper.getSurfaceHolder());
            camera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "startCameraPreview: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Camera sizes are landscape, so a portrait view compares against its height/width ratio.
     * Among the sizes of the same shape the one nearest the view's short side wins; if none has
     * the shape, the nearest short side alone decides.
     */
    private void choosePreviewSize(int width, int height) {
        Camera camera = mCameraHelper.getCamera();
        if (camera == null || width == 0 || height == 0) {
            return;
        }
        List<Camera.Size> sizes;
        try {
            sizes = camera.getParameters().getSupportedPreviewSizes();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (sizes == null || sizes.isEmpty()) {
            return;
        }
        final int longSide = Math.max(width, height);
        final int shortSide = Math.min(width, height);
        final double targetRatio = (double) longSide / shortSide;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
            if (Math.abs(size.height - shortSide) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - shortSide);
            }
        }
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - shortSide) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - shortSide);
                }
            }
        }
        mPreviewSize = optimalSize;
    }
}
