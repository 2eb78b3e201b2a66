/*
 * Holds the state the camera classes share: the open camera, its id, the preview view and the
 * preview's surface.
 */
package bigbang.mobapp.supersales.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

public class CameraHelper {

    private Camera mCamera;
    /**
     * Id of the camera in use: 0 is the first (usually the back) camera.
     */
    private int mCameraId = 0;
    private CameraPreview mCameraPreview;
    private SurfaceHolder mSurfaceHolder;

    public Camera getCamera() {
        return mCamera;
    }

    public void setCamera(Camera camera) {
        mCamera = camera;
    }

    public int getCameraId() {
        return mCameraId;
    }

    public void setCameraId(int cameraId) {
        mCameraId = cameraId;
    }

    public CameraPreview getCameraPreview() {
        return mCameraPreview;
    }

    public void setCameraPreview(CameraPreview cameraPreview) {
        mCameraPreview = cameraPreview;
    }

    public SurfaceHolder getSurfaceHolder() {
        return mSurfaceHolder;
    }

    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        mSurfaceHolder = surfaceHolder;
    }
}
