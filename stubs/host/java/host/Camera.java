/*
 * Stand-in for the phone's camera, as camera2 reaches it: one back camera (Robolectric's
 * ShadowCameraManager holds it, its characteristics and stream sizes made by Robolectric's
 * builders) whose sensor sees the phone's one photo, the gallery's. The parts Robolectric leaves
 * out are written here: the display gives a TextureView its surface once laid out, as the
 * hardware renderer does (Display), and draws on it what the camera's preview shows; a capture
 * writes the photo as the camera's JPEG into the ImageReader that the request targets (Session),
 * whose listener then acquires it as an Image with the JPEG in its one plane (Reader). These are
 * Robolectric shadows, registered in src/test/resources/robolectric.properties.
 */
package host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.WeakHashMap;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowTextureView;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

public class Camera {

    /** The camera's own format of its JPEG stream (the builder takes the camera's formats). */
    private static final int HAL_PIXEL_FORMAT_BLOB = 0x21;
    /** What the camera sees: a JPEG, the gallery's photo unless a test points it elsewhere. */
    private static byte[] scene;
    /** The name of the surface the preview goes to (a Surface made from a SurfaceTexture takes its name). */
    private static String preview;

    /** The phone has its camera, seeing the photo at that file. */
    static void install(java.io.File photo) throws IOException {
        scene = Files.readAllBytes(photo.toPath());
        preview = null;
        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        try {
            if (manager.getCameraIdList().length > 0) {
                return;
            }
        } catch (CameraAccessException e) {
            throw new IllegalStateException(e);
        }
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(scene, 0, scene.length, o);
        Size size = new Size(o.outWidth, o.outHeight);
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics sc = Shadow.extract(c);
        sc.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        sc.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        sc.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(HAL_PIXEL_FORMAT_BLOB, size).addOutputSize(size).build());
        Shadows.shadowOf(manager).addCamera("0", c);
    }

    /** Points the camera at another picture (a JPEG), as the user turns it to another face. */
    public static void sees(byte[] jpeg) {
        scene = jpeg;
    }

    /** The display: a TextureView gets its surface once laid out, and shows the camera's preview on it. */
    @Implements(TextureView.class)
    public static class Display extends ShadowTextureView {

        @RealObject
        private TextureView view;

        @Implementation
        protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
            if (view.getSurfaceTexture() != null || width == 0 || height == 0) {
                reflector(TextureViewReflector.class, view).onSizeChanged(width, height, oldWidth, oldHeight);
                return;
            }
            SurfaceTexture surface = new SurfaceTexture(false);
            surface.setDefaultBufferSize(width, height);
            view.setSurfaceTexture(surface);
            if (view.getSurfaceTextureListener() != null) {
                view.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, width, height);
            }
        }

        @Implementation
        protected void draw(Canvas canvas) {
            reflector(TextureViewReflector.class, view).draw(canvas);
            SurfaceTexture surface = view.getSurfaceTexture();
            if (surface != null && surface.toString().equals(preview) && scene != null) {
                Bitmap b = BitmapFactory.decodeByteArray(scene, 0, scene.length);
                // the picture fills the view, its middle shown
                float scale = Math.max((float) view.getWidth() / b.getWidth(), (float) view.getHeight() / b.getHeight());
                int w = (int) (view.getWidth() / scale), h = (int) (view.getHeight() / scale);
                int x = (b.getWidth() - w) / 2, y = (b.getHeight() - h) / 2;
                canvas.drawBitmap(b, new Rect(x, y, x + w, y + h), new Rect(0, 0, view.getWidth(), view.getHeight()), null);
            }
        }
    }

    @ForType(TextureView.class)
    interface TextureViewReflector {
        @Direct
        void onSizeChanged(int width, int height, int oldWidth, int oldHeight);

        @Direct
        void draw(Canvas canvas);
    }

    /** A session of the camera: the preview goes to its surface, a capture puts the picture in the reader targeted. */
    @Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl", isInAndroidSdk = false)
    public static class Session extends ShadowCameraCaptureSessionImpl {

        @Override
        @Implementation
        protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler)
                throws CameraAccessException {
            for (Surface target : request.getTargets()) {
                if (Reader.of(target) == null) {
                    preview = ReflectionHelpers.getField(target, "mName");
                }
            }
            return super.setRepeatingRequest(request, callback, handler);
        }

        @Override
        @Implementation
        protected int capture(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler)
                throws CameraAccessException {
            for (Surface target : request.getTargets()) {
                Reader reader = Reader.of(target);
                if (reader != null) {
                    reader.queue(scene);
                }
            }
            return super.capture(request, callback, handler);
        }

        @Implementation
        protected void close() {
            preview = null;
            super.close();
        }
    }

    /** An ImageReader: what the camera writes to its surface waits there until the app acquires it. */
    @Implements(ImageReader.class)
    public static class Reader extends ShadowImageReader {

        private static final Map<Surface, Reader> BY_SURFACE = new WeakHashMap<>();

        @RealObject
        private ImageReader reader;
        private final Deque<Image> queued = new ArrayDeque<>();

        static synchronized Reader of(Surface surface) {
            return BY_SURFACE.get(surface);
        }

        @Override
        @Implementation
        protected Surface nativeGetSurface() {
            Surface surface = super.nativeGetSurface();
            synchronized (Reader.class) {
                BY_SURFACE.put(surface, this);
            }
            return surface;
        }

        /** A JPEG arrives in a buffer, and the reader tells its listener, as the native reader does. */
        void queue(byte[] jpeg) {
            synchronized (queued) {
                queued.add(new Picture(jpeg, reader.getWidth(), reader.getHeight()));
            }
            ReflectionHelpers.callStaticMethod(ImageReader.class, "postEventFromNative",
                    ReflectionHelpers.ClassParameter.from(Object.class, new WeakReference<>(reader)));
        }

        @Implementation
        protected Image acquireNextImage() {
            synchronized (queued) {
                return queued.poll();
            }
        }

        @Implementation
        protected Image acquireLatestImage() {
            synchronized (queued) {
                Image latest = queued.pollLast();
                queued.clear();
                return latest;
            }
        }
    }

    /** A JPEG as the camera writes it: one plane, its bytes. */
    static class Picture extends Image {

        private final ByteBuffer jpeg;
        private final int width, height;
        private final long timestamp = System.nanoTime();

        Picture(byte[] jpeg, int width, int height) {
            this.jpeg = ByteBuffer.wrap(jpeg.clone());
            this.width = width;
            this.height = height;
            mIsImageValid = true;
        }

        @Override
        public int getFormat() {
            return ImageFormat.JPEG;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public long getTimestamp() {
            return timestamp;
        }

        @Override
        public int getTransform() {
            return 0;
        }

        @Override
        public int getScalingMode() {
            return 0;
        }

        @Override
        public Plane[] getPlanes() {
            throwISEIfImageIsInvalid();
            return new Plane[]{new Plane() {
                @Override
                public int getRowStride() {
                    return 0;
                }

                @Override
                public int getPixelStride() {
                    return 0;
                }

                @Override
                public ByteBuffer getBuffer() {
                    return jpeg;
                }
            }};
        }

        @Override
        public void close() {
            mIsImageValid = false;
        }
    }
}
