/*
 * Stand-in for the map renderer of Google Play services: the maps module that play-services-maps
 * loads from the phone's Play services, which makes the renderer of each map the app asks for and
 * the camera and icon factories. The library's own classes (SupportMapFragment, MapView,
 * GoogleMap, Marker, CameraUpdateFactory, BitmapDescriptorFactory …) run as they are and talk to
 * it through their delegate interfaces, answered here by proxies. Each map hands the app its
 * GoogleMap (getMapAsync calls onMapReady back) and keeps what the app puts on it: markers with
 * their titles, places and whether they move, lines, circles and the camera; a marker drawn as an
 * IconGenerator bubble reads the bubble's text. The map draws them, and the phone host prints them
 * among the screen's texts ("[map] …" lines). A finger reaches the app's map listeners by steps:
 *   marker <title>            taps the marker that reads the title (else in part): the marker-click
 *                             listener hears it, else the camera goes to it and its info window opens;
 *                             a tap on a marker whose window is open lands on the window (its listener)
 *   map <lat> <lng>           taps the map at that place (map-click listener)
 *   drag <title> <lat> <lng>  long-presses a draggable marker and drags it there (marker-drag listener)
 * These are Robolectric shadows, registered in src/test/resources/robolectric.properties.
 */
package host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzt;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IMapFragmentDelegate;
import com.google.android.gms.maps.internal.IMapViewDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.internal.zzab;
import com.google.android.gms.maps.internal.zzaj;
import com.google.android.gms.maps.internal.zzap;
import com.google.android.gms.maps.internal.zzar;
import com.google.android.gms.maps.internal.zzat;
import com.google.android.gms.maps.internal.zzc;
import com.google.android.gms.maps.internal.zze;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

public class Maps {

    /** The text of each bubble IconGenerator drew, which the phone shows in the marker's picture. */
    private static final Map<Bitmap, String> bubbles = Collections.synchronizedMap(new WeakHashMap<>());

    /** Play services' maps module, as the library loads it (its Creator). */
    @Implements(className = "com.google.android.gms.maps.internal.zzbz", isInAndroidSdk = false)
    public static class Renderer {

        @Implementation
        protected static zze zza(Context context) {
            return proxy(zze.class, (p, m, a) -> {
                switch (m.getName() + (a == null ? 0 : a.length)) {
                    case "zzc1": // a SupportMapFragment's map, for its activity
                        return proxy(IMapFragmentDelegate.class, new Surface(ObjectWrapper.unwrap((IObjectWrapper) a[0]))::delegate);
                    case "zza2": // a MapView's map, for its context (no street views here)
                        return m.getParameterTypes()[1] != GoogleMapOptions.class ? null
                                : proxy(IMapViewDelegate.class, new Surface(ObjectWrapper.unwrap((IObjectWrapper) a[0]))::delegate);
                    case "zze0":
                        return proxy(ICameraUpdateFactoryDelegate.class, Maps::camera);
                    case "zzf0": // the icons: each kept as the app gave it (a bitmap, a drawable's id, a hue …)
                        return proxy(com.google.android.gms.internal.maps.zze.class, (q, k, b) -> ObjectWrapper.wrap(b == null ? null : b[0]));
                    default:
                        return none(m);
                }
            });
        }
    }

    /** Keeps the text of each bubble drawn. */
    @Implements(className = "com.google.maps.android.ui.IconGenerator", isInAndroidSdk = false)
    public static class Bubbles {

        @RealObject
        private Object generator;

        @Implementation
        protected Bitmap makeIcon(CharSequence text) {
            Bitmap icon = reflector(Drawing.class, generator).makeIcon(text);
            bubbles.put(icon, String.valueOf(text));
            return icon;
        }
    }

    @ForType(className = "com.google.maps.android.ui.IconGenerator")
    interface Drawing {

        @Direct
        Bitmap makeIcon(CharSequence text);
    }

    /** Prints what each map shown on the screen shows, a line each. */
    static void texts(View screen, StringBuilder sb) {
        for (Surface map : shown(screen)) {
            sb.append(String.format(Locale.US, "  [map] camera at %s, zoom %.0f\n", place(map.camera.target), map.camera.zoom));
            for (Shape s : map.shapes) {
                if (!Boolean.FALSE.equals(s.get("visible"))) {
                    sb.append("  [map] ").append(s.text()).append('\n');
                }
            }
        }
    }

    /** Does a map step (see above) on the map shown on the screen. */
    static void perform(Activity screen, String step) throws RemoteException {
        List<Surface> maps = shown(screen.getWindow().getDecorView());
        if (maps.isEmpty()) {
            throw new IllegalArgumentException("no map shown on " + screen.getClass().getSimpleName());
        }
        Surface map = maps.get(0);
        String[] p = step.trim().split("\\s+");
        int n = p.length;
        switch (p[0]) {
            case "map":
                map.closeWindows();
                zzaj tap = (zzaj) map.listeners.get("setOnMapClickListener");
                if (tap != null) {
                    tap.onMapClick(new LatLng(Double.parseDouble(p[1]), Double.parseDouble(p[2])));
                }
                break;
            case "marker":
                Shape marker = map.marker(String.join(" ", Arrays.copyOfRange(p, 1, n)));
                zzab window = (zzab) map.listeners.get("setOnInfoWindowClickListener");
                zzar click = (zzar) map.listeners.get("setOnMarkerClickListener");
                if (Boolean.TRUE.equals(marker.get("window"))) {
                    if (window != null) {
                        window.zze((zzt) marker.proxy);
                    }
                } else if (click == null || !click.zza((zzt) marker.proxy)) {
                    // what the map does by itself: the camera goes to the marker, its window opens
                    map.camera = new CameraPosition((LatLng) marker.get("position"), map.camera.zoom, map.camera.tilt, map.camera.bearing);
                    map.closeWindows();
                    marker.set("window", marker.get("title") != null);
                }
                break;
            case "drag":
                Shape moved = map.marker(String.join(" ", Arrays.copyOfRange(p, 1, n - 2)));
                if (!Boolean.TRUE.equals(moved.get("draggable"))) {
                    throw new IllegalArgumentException("the marker " + moved.label() + " does not move");
                }
                zzat drag = (zzat) map.listeners.get("setOnMarkerDragListener");
                if (drag != null) {
                    drag.zzb((zzt) moved.proxy); // onMarkerDragStart
                }
                moved.set("position", new LatLng(Double.parseDouble(p[n - 2]), Double.parseDouble(p[n - 1])));
                if (drag != null) {
                    drag.zzd((zzt) moved.proxy); // onMarkerDrag
                    drag.zzc((zzt) moved.proxy); // onMarkerDragEnd
                }
                break;
            default:
                throw new IllegalArgumentException("no map step " + p[0]);
        }
        map.invalidate();
    }

    /** The maps shown under v. */
    private static List<Surface> shown(View v) {
        List<Surface> found = new ArrayList<>();
        if (v instanceof Surface && v.isShown()) {
            found.add((Surface) v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found.addAll(shown(((ViewGroup) v).getChildAt(i)));
        }
        return found;
    }

    /** A camera update as the renderer keeps it: where it takes the camera of that map. */
    interface Move {
        CameraPosition from(CameraPosition camera, View map);
    }

    /** CameraUpdateFactory's side: each update a Move. */
    private static Object camera(Object proxy, Method m, Object[] a) {
        Move move;
        switch (m.getName()) {
            case "newCameraPosition":
                move = (c, v) -> (CameraPosition) a[0];
                break;
            case "newLatLng":
                move = (c, v) -> new CameraPosition((LatLng) a[0], c.zoom, c.tilt, c.bearing);
                break;
            case "newLatLngZoom":
                move = (c, v) -> new CameraPosition((LatLng) a[0], (Float) a[1], c.tilt, c.bearing);
                break;
            case "zoomTo":
                move = (c, v) -> new CameraPosition(c.target, (Float) a[0], c.tilt, c.bearing);
                break;
            case "zoomIn":
            case "zoomOut":
            case "zoomBy":
            case "zoomByWithFocus":
                float by = a != null ? (Float) a[0] : m.getName().equals("zoomIn") ? 1 : -1;
                move = (c, v) -> new CameraPosition(c.target, c.zoom + by, c.tilt, c.bearing);
                break;
            case "newLatLngBounds":
            case "newLatLngBoundsWithSize":
                // the bounds whole in the map (or the size given) less the padding, centred
                move = (c, v) -> {
                    LatLngBounds b = (LatLngBounds) a[0];
                    int w = a.length > 2 ? (Integer) a[1] : v.getWidth() > 0 ? v.getWidth() : v.getResources().getDisplayMetrics().widthPixels;
                    int h = a.length > 2 ? (Integer) a[2] : v.getHeight() > 0 ? v.getHeight() : v.getResources().getDisplayMetrics().heightPixels;
                    int pad = (Integer) a[a.length - 1];
                    double world = 256 * v.getResources().getDisplayMetrics().density;
                    double zoom = Math.min(Math.log(Math.max(1, w - 2 * pad) / (world * (x(b.northeast) - x(b.southwest)))),
                            Math.log(Math.max(1, h - 2 * pad) / (world * (y(b.southwest) - y(b.northeast))))) / Math.log(2);
                    return new CameraPosition(b.getCenter(), (float) Math.max(2, Math.min(21, zoom)), 0, 0);
                };
                break;
            default: // scrollBy: a move of the map itself
                move = (c, v) -> c;
        }
        return ObjectWrapper.wrap(move);
    }

    /** One map as the renderer draws it: the view the app's fragment shows, and what is on it. */
    static class Surface extends View {

        /** Markers, lines and circles, in the order the app put them on the map. */
        final List<Shape> shapes = new ArrayList<>();
        /** The listeners the app set, by their setter's name. */
        final Map<String, Object> listeners = new HashMap<>();
        CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
        final IGoogleMapDelegate map = proxy(IGoogleMapDelegate.class, this::map);

        Surface(Context context) {
            super(context);
        }

        /** The fragment's (or MapView's) side: the view, and the map when it is ready, posted as the renderer does. */
        Object delegate(Object proxy, Method m, Object[] a) {
            switch (m.getName()) {
                case "onCreateView":
                case "getView":
                    if (getParent() != null) {
                        ((ViewGroup) getParent()).removeView(this);
                    }
                    return ObjectWrapper.wrap(this);
                case "getMap":
                    return map;
                case "isReady":
                    return true;
                case "getMapAsync":
                    new Handler(Looper.getMainLooper()).post(() -> {
                        try {
                            ((zzap) a[0]).zza(map);
                        } catch (RemoteException e) {
                            throw new IllegalStateException(e);
                        }
                    });
                    return null;
                default:
                    return none(m);
            }
        }

        /** GoogleMap's side. */
        Object map(Object proxy, Method m, Object[] a) throws RemoteException {
            String name = m.getName();
            if (name.matches("setOn\\w+(Listener|Callback)|setInfoWindowAdapter")) {
                listeners.put(name, a[0]);
                return null;
            }
            switch (name) {
                case "addMarker":
                case "addPolyline":
                case "addCircle":
                    Shape s = new Shape(this, name.substring(3).toLowerCase(Locale.US), a[0]);
                    s.proxy = proxy(m.getReturnType(), s);
                    shapes.add(s);
                    invalidate();
                    return s.proxy;
                case "clear":
                    shapes.clear();
                    break;
                case "moveCamera":
                case "animateCamera":
                case "animateCameraWithCallback":
                case "animateCameraWithDurationAndCallback":
                    camera = ((Move) ObjectWrapper.unwrap((IObjectWrapper) a[0])).from(camera, this);
                    if (a[a.length - 1] instanceof zzc) {
                        ((zzc) a[a.length - 1]).onFinish();
                    }
                    break;
                case "getCameraPosition":
                    return camera;
                case "getUiSettings":
                    return proxy(IUiSettingsDelegate.class, (p, k, b) -> none(k));
                case "getMaxZoomLevel":
                    return 21f;
                case "getMinZoomLevel":
                    return 2f;
                default:
                    return none(m);
            }
            invalidate();
            return null;
        }

        /** The marker shown that reads text (case aside), else the first that reads it in part. */
        Shape marker(String text) {
            Shape part = null;
            for (Shape s : shapes) {
                if (s.kind.equals("marker") && !Boolean.FALSE.equals(s.get("visible"))) {
                    if (s.label().equalsIgnoreCase(text)) {
                        return s;
                    }
                    part = part == null && s.label().toLowerCase().contains(text.toLowerCase()) ? s : part;
                }
            }
            if (part == null) {
                throw new IllegalArgumentException("no marker reads " + text);
            }
            return part;
        }

        void closeWindows() {
            for (Shape s : shapes) {
                s.props.remove("window");
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float dp = getResources().getDisplayMetrics().density;
            canvas.drawColor(0xffe9e5dc);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(12 * dp);
            for (Shape s : shapes) {
                if (Boolean.FALSE.equals(s.get("visible"))) {
                    continue;
                }
                if (s.kind.equals("polyline")) {
                    paint.setColor((Integer) s.get("color"));
                    paint.setStrokeWidth((Float) s.get("width"));
                    PointF from = null;
                    for (Object at : (List<?>) s.get("points")) {
                        PointF to = point((LatLng) at);
                        if (from != null) {
                            canvas.drawLine(from.x, from.y, to.x, to.y, paint);
                        }
                        from = to;
                    }
                } else if (s.kind.equals("circle")) {
                    LatLng centre = (LatLng) s.get("center");
                    PointF at = point(centre);
                    float r = (float) ((Double) s.get("radius") * world() / (40075016.686 * Math.cos(Math.toRadians(centre.latitude))));
                    paint.setColor((Integer) s.get("fillColor"));
                    canvas.drawCircle(at.x, at.y, r, paint);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor((Integer) s.get("strokeColor"));
                    paint.setStrokeWidth((Float) s.get("strokeWidth"));
                    canvas.drawCircle(at.x, at.y, r, paint);
                    paint.setStyle(Paint.Style.FILL);
                } else {
                    PointF at = point((LatLng) s.get("position"));
                    Object icon = s.get("icon");
                    if (icon instanceof Bitmap) {
                        canvas.drawBitmap((Bitmap) icon, at.x - ((Bitmap) icon).getWidth() / 2f, at.y - ((Bitmap) icon).getHeight(), null);
                    } else {
                        Drawable pin = icon instanceof Integer ? getContext().getDrawable((Integer) icon) : null;
                        int w = pin != null && pin.getIntrinsicWidth() > 0 ? pin.getIntrinsicWidth() : (int) (24 * dp);
                        int h = pin != null && pin.getIntrinsicHeight() > 0 ? pin.getIntrinsicHeight() : (int) (24 * dp);
                        if (pin != null) {
                            pin.setBounds((int) at.x - w / 2, (int) at.y - h, (int) at.x + w / 2, (int) at.y);
                            pin.draw(canvas);
                        } else {
                            paint.setColor(0xffea4335);
                            canvas.drawCircle(at.x, at.y - h / 2f, w / 3f, paint);
                        }
                        paint.setColor(0xff202124);
                        canvas.drawText(s.label(), at.x + w / 2f, at.y - h / 2f, paint);
                    }
                }
            }
        }

        /** World size in px at the camera's zoom. */
        private double world() {
            return 256 * getResources().getDisplayMetrics().density * Math.pow(2, camera.zoom);
        }

        /** Where a place shows on the map (Web Mercator, the camera's target at the centre). */
        private PointF point(LatLng at) {
            return new PointF((float) ((x(at) - x(camera.target)) * world()) + getWidth() / 2f,
                    (float) ((y(at) - y(camera.target)) * world()) + getHeight() / 2f);
        }
    }

    /** A marker, line or circle on a map: what its options and the app's later calls set. */
    static class Shape implements InvocationHandler {

        final Surface map;
        final String kind;
        final Map<String, Object> props = new HashMap<>();
        Object proxy;

        Shape(Surface map, String kind, Object options) {
            this.map = map;
            this.kind = kind;
            for (Method m : options.getClass().getDeclaredMethods()) {
                if (m.getParameterCount() == 0 && m.getName().matches("(get|is)[A-Z]\\w*") && m.getReturnType() != void.class) {
                    try {
                        set(key(m.getName()), m.invoke(options));
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }

        Object get(String key) {
            return props.get(key);
        }

        void set(String key, Object value) {
            props.put(key, value instanceof BitmapDescriptor ? ObjectWrapper.unwrap(((BitmapDescriptor) value).zzb()) : value);
        }

        /** The property a getter or setter is of: getTitle, isDraggable, setPosition give title, draggable, position. */
        static String key(String method) {
            String k = method.replaceFirst("^(get|is|set)(?=[A-Z])", "");
            return Character.toLowerCase(k.charAt(0)) + k.substring(1);
        }

        /** What the marker reads: its title, else the text of its bubble. */
        String label() {
            Object title = get("title");
            return title != null && !title.toString().isEmpty() ? title.toString() : bubbles.getOrDefault(get("icon"), "");
        }

        String text() {
            switch (kind) {
                case "marker":
                    return "marker \"" + label() + "\" at " + place((LatLng) get("position"))
                            + (Boolean.TRUE.equals(get("draggable")) ? ", draggable" : "")
                            + (Boolean.TRUE.equals(get("window")) ? ", its window open" + (get("snippet") != null ? ": " + get("snippet") : "") : "");
                case "polyline":
                    StringBuilder sb = new StringBuilder("line");
                    for (Object at : (List<?>) get("points")) {
                        sb.append(sb.length() > 4 ? " -> " : " ").append(place((LatLng) at));
                    }
                    return sb.toString();
                default:
                    return String.format(Locale.US, "circle of %.0f m around %s", (Double) get("radius"), place((LatLng) get("center")));
            }
        }

        /** The marker's (line's, circle's) side, in the renderer's words where they are short. */
        @Override
        public Object invoke(Object p, Method m, Object[] a) {
            String name = m.getName();
            int args = a == null ? 0 : a.length;
            switch (name) {
                case "remove":
                    map.shapes.remove(this);
                    break;
                case "getId":
                    return kind + System.identityHashCode(this);
                case "zzj": // hashCode(), equals(other)
                case "zzb":
                    return args == 0 ? (Object) System.identityHashCode(this) : (Object) (a[0] == p);
                case "zzg": // setIcon
                    set("icon", ObjectWrapper.unwrap((IObjectWrapper) a[0]));
                    break;
                case "zze": // setTag
                    set("tag", ObjectWrapper.unwrap((IObjectWrapper) a[0]));
                    break;
                case "zzk": // getTag
                    return ObjectWrapper.wrap(get("tag"));
                case "showInfoWindow":
                case "hideInfoWindow":
                    map.closeWindows();
                    set("window", name.equals("showInfoWindow"));
                    break;
                case "isInfoWindowShown":
                    return Boolean.TRUE.equals(get("window"));
                default:
                    if (!name.startsWith("set") || args != 1) {
                        return props.containsKey(key(name)) ? get(key(name)) : none(m);
                    }
                    set(key(name), a[0]);
            }
            map.invalidate();
            return null;
        }
    }

    /** A proxy of the renderer's interface, the same only as itself. */
    static <T> T proxy(Class<T> type, InvocationHandler h) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) ->
                m.getDeclaringClass() != Object.class ? h.invoke(p, m, a)
                        : m.getName().equals("equals") ? (Object) (p == a[0])
                        : m.getName().equals("hashCode") ? (Object) System.identityHashCode(p) : type.getSimpleName()));
    }

    /** What a call the renderer does not serve gives back: nothing, false or 0. */
    private static Object none(Method m) {
        Class<?> r = m.getReturnType();
        return r == boolean.class ? (Object) false : r == int.class ? (Object) 0 : r == float.class ? (Object) 0f : r == double.class ? (Object) 0d : null;
    }

    private static String place(LatLng at) {
        return String.format(Locale.US, "%.4f, %.4f", at.latitude, at.longitude);
    }

    private static double x(LatLng at) {
        return (at.longitude + 180) / 360;
    }

    private static double y(LatLng at) {
        double s = Math.sin(Math.toRadians(at.latitude));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }
}
