/*
 * What CameraUtils reports back to the camera screen: the saved picture and the state of the
 * flash and close controls.
 */
package bigbang.mobapp.supersales.camera;

public interface CameraCallBack {

    /**
     * A picture was taken and written to imagePath; null when it could not be saved.
     */
    void onCapture(String imagePath);

    /**
     * The camera was (re)opened or took a picture, so the screen applies its flash setting again.
     */
    void setFlashParamForImage();

    /**
     * Shows the given flash icon, e.g. the "off" icon for a camera without flash.
     */
    void setFlashImageResource(int flashDisable);

    /**
     * The capture is over; the close button may be used again.
     */
    void enableCloseButton();

    /**
     * Shows the flash button only for a camera that has a flash.
     */
    void showFlashButton(boolean isVisible);
}
