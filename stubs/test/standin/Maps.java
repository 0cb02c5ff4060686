// Stand-in for the Google Play services map renderer, which can't run here. In-process
// Binders answer the maps AIDL interfaces by their transaction codes (creator, map
// fragment and map view, map, UI settings, projection, camera updates, bitmap
// descriptors, markers, polylines, ground overlays) exactly as the served
// play-services-maps 17.0.0 proxies call them. They keep the markers, polylines,
// overlays, camera, map type, traffic and listeners, draw them plainly on a View, and
// call the app's click, long-click, marker, info-window and polyline listeners, from
// a touch on that View or from the calls below. install() hands the creator to the
// real SupportMapFragment / MapView at their creator seam (MapsInitializer's loader).
package standin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class Maps {

    private static final String PKG = "com.google.android.gms.maps.";
    private static final List<MapState> maps = new ArrayList<>();
    private static Context context;
    private static int ids;

    private Maps() {
    }

    /** Hands the stand-in creator to the maps client; the start and the tests call this once. */
    public static void install(Context appContext) {
        context = appContext;
        maps.clear();
        try {
            Field creator = Class.forName(PKG + "internal.zzbz").getDeclaredField("zzcl");
            creator.setAccessible(true);
            java.lang.reflect.Constructor<?> proxy = Class.forName(PKG + "internal.zzf").getDeclaredConstructor(IBinder.class);
            proxy.setAccessible(true);
            creator.set(null, proxy.newInstance(new Creator()));
            MapsInitializer.initialize(appContext);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("maps client changed", e);
        }
    }

    /** Every map created since install, oldest first. */
    public static List<MapState> maps() {
        return maps;
    }

    /** The map created last. */
    public static MapState map() {
        return maps.isEmpty() ? null : maps.get(maps.size() - 1);
    }

    // ---- parcel helpers, as the client's own helpers write them ----

    static <T> T read(Parcel in, Parcelable.Creator<T> creator) {
        return in.readInt() == 0 ? null : creator.createFromParcel(in);
    }

    static void write(Parcel out, Parcelable value) {
        if (value == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            value.writeToParcel(out, 0);
        }
    }

    static Object unwrap(Parcel in) {
        IBinder binder = in.readStrongBinder();
        return binder == null ? null : ObjectWrapper.unwrap(IObjectWrapper.Stub.asInterface(binder));
    }

    static void wrap(Parcel out, Object value) {
        out.writeStrongBinder(value == null ? null : ObjectWrapper.wrap(value).asBinder());
    }

    static boolean bool(Parcel in) {
        return in.readInt() != 0;
    }

    /** Calls a client-side listener Binder the way the renderer does. */
    static Parcel call(IBinder target, String descriptor, int code, java.util.function.Consumer<Parcel> args) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(PKG + descriptor);
            args.accept(data);
            target.transact(code, data, reply, 0);
            reply.setDataPosition(0);
            reply.readException();
            return reply;
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        } finally {
            data.recycle();
        }
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Answers one AIDL interface by its transaction codes. */
    abstract static class Stub extends Binder {
        final String descriptor;

        Stub(String descriptor) {
            this.descriptor = PKG + descriptor;
        }

        @Override
        protected boolean onTransact(int code, Parcel in, Parcel out, int flags) throws RemoteException {
            if (code > 0xffffff) {
                return super.onTransact(code, in, out, flags);
            }
            in.enforceInterface(descriptor);
            Parcel reply = out != null ? out : Parcel.obtain();
            reply.writeNoException();
            answer(code, in, reply);
            return true;
        }

        abstract void answer(int code, Parcel in, Parcel out);
    }

    /** ICreator: makes fragment and view delegates and the two factories. */
    static final class Creator extends Stub {
        final CameraFactory cameraFactory = new CameraFactory();
        final BitmapFactoryStub bitmapFactory = new BitmapFactoryStub();

        Creator() {
            super("internal.ICreator");
        }

        @Override
        void answer(int code, Parcel in, Parcel out) {
            switch (code) {
                case 2: // newMapFragmentDelegate(activity)
                    in.readStrongBinder();
                    out.writeStrongBinder(new MapHolder("internal.IMapFragmentDelegate", null));
                    break;
                case 3: // newMapViewDelegate(context, options)
                    in.readStrongBinder();
                    out.writeStrongBinder(new MapHolder("internal.IMapViewDelegate", read(in, GoogleMapOptions.CREATOR)));
                    break;
                case 4:
                    out.writeStrongBinder(cameraFactory);
                    break;
                case 5:
                    out.writeStrongBinder(bitmapFactory);
                    break;
                default: // 6 init(resources, version) and the street-view codes
                    break;
            }
        }
    }

    /** IMapFragmentDelegate / IMapViewDelegate: lifecycle, the view and the map. */
    static final class MapHolder extends Stub {
        final boolean fragment;
        MapState map;
        GoogleMapOptions options;

        MapHolder(String descriptor, GoogleMapOptions options) {
            super(descriptor);
            this.fragment = descriptor.endsWith("FragmentDelegate");
            this.options = options;
        }

        MapState map() {
            if (map == null) {
                map = new MapState(options);
                maps.add(map);
            }
            return map;
        }

        @Override
        void answer(int code, Parcel in, Parcel out) {
            if (code == 1) {
                out.writeStrongBinder(map());
            } else if (fragment && code == 2) { // onInflate(activity, options, bundle)
                in.readStrongBinder();
                options = read(in, GoogleMapOptions.CREATOR);
            } else if (fragment && code == 4) { // onCreateView(inflater, container, bundle)
                wrap(out, map().view());
            } else if (!fragment && code == 8) { // getView()
                wrap(out, map().view());
            } else if ((fragment && code == 10) || (!fragment && code == 7)) { // onSaveInstanceState
                out.writeInt(0);
            } else if (fragment && code == 11) { // isReady
                out.writeInt(1);
            } else if ((fragment && code == 12) || (!fragment && code == 9)) { // getMapAsync
                map().whenReady(in.readStrongBinder());
            }
        }
    }

    /** A camera move the factory made; applied by the map it is handed to. */
    static final class CameraMove {
        int kind;
        LatLng target;
        float zoom;
        float x, y;
        LatLngBounds bounds;
        int padding, width, height;
        CameraPosition position;
    }

    /** ICameraUpdateFactoryDelegate. */
    static final class CameraFactory extends Stub {
        CameraFactory() {
            super("internal.ICameraUpdateFactoryDelegate");
        }

        @Override
        void answer(int code, Parcel in, Parcel out) {
            CameraMove move = new CameraMove();
            move.kind = code;
            switch (code) {
                case 3: move.x = in.readFloat(); move.y = in.readFloat(); break;
                case 4: case 5: move.zoom = in.readFloat(); break;
                case 6: move.zoom = in.readFloat(); in.readInt(); in.readInt(); break;
                case 7: move.position = read(in, CameraPosition.CREATOR); break;
                case 8: move.target = read(in, LatLng.CREATOR); break;
                case 9: move.target = read(in, LatLng.CREATOR); move.zoom = in.readFloat(); break;
                case 10: move.bounds = read(in, LatLngBounds.CREATOR); move.padding = in.readInt(); break;
                case 11:
                    move.bounds = read(in, LatLngBounds.CREATOR);
                    move.width = in.readInt();
                    move.height = in.readInt();
                    move.padding = in.readInt();
                    break;
                default: break; // 1 zoomIn, 2 zoomOut
            }
            wrap(out, move);
        }
    }

    /** A marker icon as the factory made it. */
    public static final class Icon {
        public int resource;
        public Bitmap bitmap;
        public float hue = -1;
        public String name;

        /**
         * Only a resource id or a bitmap ever gives an image here. An icon made from a name string
         * keeps a null bitmap and is drawn as a hued dot, whereas the real factory loads the named
         * asset or file as the marker image.
         */
        Bitmap bitmap() {
            if (bitmap == null && resource != 0 && context != null) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), resource);
            }
            return bitmap;
        }
    }

    /** IBitmapDescriptorFactoryDelegate. */
    static final class BitmapFactoryStub extends Stub {
        BitmapFactoryStub() {
            super("model.internal.IBitmapDescriptorFactoryDelegate");
        }

        @Override
        void answer(int code, Parcel in, Parcel out) {
            Icon icon = new Icon();
            switch (code) {
                case 1: icon.resource = in.readInt(); break;
                case 2: case 3: case 7: icon.name = in.readString(); break;
                case 5: icon.hue = in.readFloat(); break;
                case 6: icon.bitmap = read(in, Bitmap.CREATOR); break;
                default: icon.hue = 0; break; // 4 defaultMarker()
            }
            wrap(out, icon);
        }
    }

    /** Things on the map that share id, visibility, z-index, clickability and a tag. */
    abstract static class Shape extends Stub {
        final String id;
        final MapState map;
        public boolean visible = true, clickable, removed;
        public float zIndex;
        Object tag;

        Shape(String descriptor, String prefix, MapState map) {
            super(descriptor);
            this.id = prefix + ids++;
            this.map = map;
        }

        public Object tag() {
            return tag;
        }
    }

    /** IMarkerDelegate. */
    public static final class MarkerState extends Shape {
        public LatLng position;
        public String title, snippet;
        public Icon icon;
        public float anchorU = 0.5f, anchorV = 1f, alpha = 1f, rotation;
        public boolean draggable, flat, infoShown;

        MarkerState(MapState map, MarkerOptions options) {
            super("model.internal.IMarkerDelegate", "m", map);
            position = options.getPosition();
            title = options.getTitle();
            snippet = options.getSnippet();
            icon = options.getIcon() == null ? null
                    : (Icon) ObjectWrapper.unwrap(options.getIcon().zzb());
            anchorU = options.getAnchorU();
            anchorV = options.getAnchorV();
            visible = options.isVisible();
            draggable = options.isDraggable();
            flat = options.isFlat();
            alpha = options.getAlpha();
            rotation = options.getRotation();
            zIndex = options.getZIndex();
        }

        @Override
        void answer(int code, Parcel in, Parcel out) {
            switch (code) {
                case 1: removed = true; map.markers.remove(this); map.hideInfo(this); break;
                case 2: out.writeString(id); break;
                case 3: position = read(in, LatLng.CREATOR); break;
                case 4: write(out, position); break;
                case 5: title = in.readString(); break;
                case 6: out.writeString(title); break;
                case 7: snippet = in.readString(); break;
                case 8: out.writeString(snippet); break;
                case 9: draggable = bool(in); break;
                case 10: out.writeInt(draggable ? 1 : 0); break;
                case 11: map.showInfo(this); break;
                case 12: map.hideInfo(this); break;
                case 13: out.writeInt(infoShown ? 1 : 0); break;
                case 14: visible = bool(in); if (!visible) map.hideInfo(this); break;
                case 15: out.writeInt(visible ? 1 : 0); break;
                case 16: out.writeInt(in.readStrongBinder() == this ? 1 : 0); break;
                case 17: out.writeInt(id.hashCode()); break;
                case 18: icon = (Icon) unwrap(in); break;
                case 19: anchorU = in.readFloat(); anchorV = in.readFloat(); break;
                case 20: flat = bool(in); break;
                case 21: out.writeInt(flat ? 1 : 0); break;
                case 22: rotation = in.readFloat(); break;
                case 23: out.writeFloat(rotation); break;
                case 25: alpha = in.readFloat(); break;
                case 26: out.writeFloat(alpha); break;
                case 27: zIndex = in.readFloat(); break;
                case 28: out.writeFloat(zIndex); break;
                case 29: tag = unwrap(in); break;
                case 30: wrap(out, tag); break;
                default: break; // 24 info window anchor
            }
            map.redraw();
        }
    }

    /** IPolylineDelegate. */
    public static final class PolylineState extends Shape {
        public List<LatLng> points;
        public float width;
        public int color;
        public boolean geodesic;

        PolylineState(MapState map, PolylineOptions options) {
            super("model.internal.IPolylineDelegate", "pl", map);
            points = new ArrayList<>(options.getPoints());
            width = options.getWidth();
            color = options.getColor();
            geodesic = options.isGeodesic();
            visible = options.isVisible();
            clickable = options.isClickable();
            zIndex = options.getZIndex();
        }

        @Override
        void answer(int code, Parcel in, Parcel out) {
            switch (code) {
                case 1: removed = true; map.polylines.remove(this); break;
                case 2: out.writeString(id); break;
                case 3: points = in.createTypedArrayList(LatLng.CREATOR); break;
                case 4: out.writeTypedList(points); break;
                case 5: width = in.readFloat(); break;
                case 6: out.writeFloat(width); break;
                case 7: color = in.readInt(); break;
                case 8: out.writeInt(color); break;
                case 9: zIndex = in.readFloat(); break;
                case 10: out.writeFloat(zIndex); break;
                case 11: visible = bool(in); break;
                case 12: out.writeInt(visible ? 1 : 0); break;
                case 13: geodesic = bool(in); break;
                case 14: out.writeInt(geodesic ? 1 : 0); break;
                case 15: out.writeInt(in.readStrongBinder() == this ? 1 : 0); break;
                case 16: out.writeInt(id.hashCode()); break;
                case 17: clickable = bool(in); break;
                case 18: out.writeInt(clickable ? 1 : 0); break;
                case 24: out.writeInt(0); break;
                case 27: tag = unwrap(in); break;
                case 28: wrap(out, tag); break;
                default: break; // caps and patterns: drawn plain
            }
            map.redraw();
        }
    }

    /** IGroundOverlayDelegate. */
    public static final class OverlayState extends Shape {
        public Icon image;
        public LatLngBounds bounds;
        public LatLng position;
        public float width, height, bearing, transparency;

        OverlayState(MapState map, GroundOverlayOptions options) {
            super("model.internal.IGroundOverlayDelegate", "go", map);
            image = (Icon) ObjectWrapper.unwrap(options.getImage().zzb());
            bounds = options.getBounds();
            position = options.getLocation();
            width = options.getWidth();
            height = options.getHeight();
            bearing = options.getBearing();
            transparency = options.getTransparency();
            visible = options.isVisible();
            clickable = options.isClickable();
            zIndex = options.getZIndex();
        }

        @Override
        void answer(int code, Parcel in, Parcel out) {
            switch (code) {
                case 1: removed = true; map.overlays.remove(this); break;
                case 2: out.writeString(id); break;
                case 3: position = read(in, LatLng.CREATOR); break;
                case 4: write(out, position != null ? position : bounds.getCenter()); break;
                case 5: width = in.readFloat(); break;
                case 6: width = in.readFloat(); height = in.readFloat(); break;
                case 7: out.writeFloat(width); break;
                case 8: out.writeFloat(height); break;
                case 9: bounds = read(in, LatLngBounds.CREATOR); break;
                case 10: write(out, bounds); break;
                case 11: bearing = in.readFloat(); break;
                case 12: out.writeFloat(bearing); break;
                case 13: zIndex = in.readFloat(); break;
                case 14: out.writeFloat(zIndex); break;
                case 15: visible = bool(in); break;
                case 16: out.writeInt(visible ? 1 : 0); break;
                case 17: transparency = in.readFloat(); break;
                case 18: out.writeFloat(transparency); break;
                case 19: out.writeInt(in.readStrongBinder() == this ? 1 : 0); break;
                case 20: out.writeInt(id.hashCode()); break;
                case 21: image = (Icon) unwrap(in); break;
                case 22: clickable = bool(in); break;
                case 23: out.writeInt(clickable ? 1 : 0); break;
                case 24: tag = unwrap(in); break;
                case 25: wrap(out, tag); break;
                default: break;
            }
            map.redraw();
        }
    }

    /** IUiSettingsDelegate: keeps the switches, 21 codes of setters and getters. */
    static final class UiSettings extends Stub {
        final boolean[] on = new boolean[22];

        UiSettings() {
            super("internal.IUiSettingsDelegate");
            java.util.Arrays.fill(on, true);
            on[1] = false; // zoom controls
            on[3] = false; // my-location button
        }

        @Override
        void answer(int code, Parcel in, Parcel out) {
            // setters 1..8, 16, 18, 20; getters 9..15 answer setters 1..7, 17, 19, 21 answer 16, 18, 20
            if (code <= 7 || code == 16 || code == 18 || code == 20) {
                on[code] = bool(in);
            } else if (code == 8) {
                boolean all = bool(in);
                on[4] = on[5] = on[6] = on[7] = all;
            } else {
                out.writeInt(on[code <= 15 ? code - 8 : code - 1] ? 1 : 0);
            }
        }
    }

    /** IProjectionDelegate. */
    static final class Projection extends Stub {
        final MapState map;

        Projection(MapState map) {
            super("internal.IProjectionDelegate");
            this.map = map;
        }

        @Override
        void answer(int code, Parcel in, Parcel out) {
            if (code == 1) {
                Point point = (Point) unwrap(in);
                write(out, map.fromScreen(point.x, point.y));
            } else if (code == 2) {
                float[] xy = map.toScreen(read(in, LatLng.CREATOR));
                wrap(out, new Point(Math.round(xy[0]), Math.round(xy[1])));
            } else if (code == 3) {
                LatLng nearLeft = map.fromScreen(0, map.height());
                LatLng nearRight = map.fromScreen(map.width(), map.height());
                LatLng farLeft = map.fromScreen(0, 0);
                LatLng farRight = map.fromScreen(map.width(), 0);
                write(out, new VisibleRegion(nearLeft, nearRight, farLeft, farRight,
                        new LatLngBounds(nearLeft, farRight)));
            }
        }
    }

    /** IGoogleMapDelegate: the map's state and its listeners. */
    public static final class MapState extends Stub {
        public final List<MarkerState> markers = new ArrayList<>();
        public final List<PolylineState> polylines = new ArrayList<>();
        public final List<OverlayState> overlays = new ArrayList<>();
        public LatLng target = new LatLng(0, 0);
        public float zoom = 2, tilt, bearing;
        public int mapType = 1;
        public boolean traffic, myLocation, buildings = true, indoor = true;
        public boolean styled;
        public final int[] padding = new int[4];
        public MarkerState infoMarker;
        final IBinder[] listeners = new IBinder[110];
        final UiSettings uiSettings = new UiSettings();
        final Projection projection = new Projection(this);
        private MapView view;
        private final List<IBinder> waiting = new ArrayList<>();
        private boolean ready;

        MapState(GoogleMapOptions options) {
            super("internal.IGoogleMapDelegate");
            if (options != null && options.getCamera() != null) {
                setCamera(options.getCamera());
            }
            if (options != null && options.getMapType() >= 0) {
                mapType = options.getMapType();
            }
            post(() -> {
                ready = true;
                for (IBinder callback : waiting) {
                    callReady(callback);
                }
                waiting.clear();
            });
        }

        MapView view() {
            if (view == null) {
                view = new MapView(context, this);
            }
            return view;
        }

        int width() {
            return view != null && view.getWidth() > 0 ? view.getWidth() : 320;
        }

        int height() {
            return view != null && view.getHeight() > 0 ? view.getHeight() : 320;
        }

        void redraw() {
            if (view != null) {
                view.invalidate();
            }
        }

        void whenReady(IBinder callback) {
            if (ready) {
                post(() -> callReady(callback));
            } else {
                waiting.add(callback);
            }
        }

        private void callReady(IBinder callback) {
            call(callback, "internal.IOnMapReadyCallback", 1, p -> p.writeStrongBinder(this)).recycle();
        }

        void setCamera(CameraPosition position) {
            target = position.target;
            zoom = position.zoom;
            tilt = position.tilt;
            bearing = position.bearing;
        }

        void move(CameraMove move) {
            switch (move.kind) {
                // These clamps use fixed limits of 2 and 21, while the real map's maximum zoom
                // varies with location and map type.
                case 1: zoom = Math.min(21, zoom + 1); break;
                case 2: zoom = Math.max(2, zoom - 1); break;
                case 3: target = fromScreen(width() / 2f + move.x, height() / 2f + move.y); break;
                case 4: zoom = move.zoom; break;
                case 5: case 6: zoom = Math.max(2, Math.min(21, zoom + move.zoom)); break;
                case 7: setCamera(move.position); break;
                case 8: target = move.target; break;
                case 9: target = move.target; zoom = move.zoom; break;
                default: fit(move.bounds, move.padding, move.width > 0 ? move.width : width(),
                        move.height > 0 ? move.height : height()); break;
            }
            redraw();
        }

        /** Centres the bounds and takes the largest zoom that shows them inside the padding. */
        void fit(LatLngBounds bounds, int pad, int w, int h) {
            target = bounds.getCenter();
            double dx = Math.abs(x(bounds.northeast.longitude) - x(bounds.southwest.longitude));
            double dy = Math.abs(y(bounds.northeast.latitude) - y(bounds.southwest.latitude));
            double scale = Math.min((w - 2.0 * pad) / Math.max(dx, 1e-9), (h - 2.0 * pad) / Math.max(dy, 1e-9));
            zoom = (float) Math.max(2, Math.min(21, Math.log(scale / 256) / Math.log(2)));
        }

        static double x(double lng) {
            return (lng + 180) / 360;
        }

        static double y(double lat) {
            double sin = Math.sin(Math.toRadians(lat));
            return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
        }

        double scale() {
            return 256 * Math.pow(2, zoom);
        }

        /**
         * The projection ignores tilt and bearing and centres on the whole view, so a tilted or
         * rotated camera, or padding set on the map, gives other screen points than the real map,
         * which takes all of these into account.
         */
        float[] toScreen(LatLng point) {
            return new float[]{
                    (float) (width() / 2.0 + (x(point.longitude) - x(target.longitude)) * scale()),
                    (float) (height() / 2.0 + (y(point.latitude) - y(target.latitude)) * scale())};
        }

        LatLng fromScreen(float px, float py) {
            double wx = x(target.longitude) + (px - width() / 2.0) / scale();
            double wy = y(target.latitude) + (py - height() / 2.0) / scale();
            double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy))));
            return new LatLng(lat, wx * 360 - 180);
        }

        @Override
        void answer(int code, Parcel in, Parcel out) {
            switch (code) {
                case 1: write(out, new CameraPosition(target, zoom, tilt, bearing)); break;
                case 2: out.writeFloat(21); break;
                case 3: out.writeFloat(2); break;
                case 4: case 5: move((CameraMove) unwrap(in)); break;
                case 6: case 7: {
                    move((CameraMove) unwrap(in));
                    if (code == 7) {
                        in.readInt();
                    }
                    IBinder callback = in.readStrongBinder();
                    if (callback != null) {
                        post(() -> call(callback, "internal.ICancelableCallback", 1, p -> { }).recycle());
                    }
                    break;
                }
                case 9: {
                    PolylineState line = new PolylineState(this, read(in, PolylineOptions.CREATOR));
                    polylines.add(line);
                    out.writeStrongBinder(line);
                    break;
                }
                case 11: {
                    MarkerState marker = new MarkerState(this, read(in, MarkerOptions.CREATOR));
                    markers.add(marker);
                    out.writeStrongBinder(marker);
                    break;
                }
                case 12: {
                    OverlayState overlay = new OverlayState(this, read(in, GroundOverlayOptions.CREATOR));
                    overlays.add(overlay);
                    out.writeStrongBinder(overlay);
                    break;
                }
                case 14:
                    hideInfo(infoMarker);
                    markers.clear();
                    polylines.clear();
                    overlays.clear();
                    break;
                case 15: out.writeInt(mapType); break;
                case 16: mapType = in.readInt(); break;
                case 17: out.writeInt(traffic ? 1 : 0); break;
                case 18: traffic = bool(in); break;
                case 19: out.writeInt(indoor ? 1 : 0); break;
                case 20: indoor = bool(in); out.writeInt(1); break;
                case 21: out.writeInt(myLocation ? 1 : 0); break;
                case 22: myLocation = bool(in); break;
                case 23: write(out, myLocation ? PlayLocation.get() : null); break;
                case 25: out.writeStrongBinder(uiSettings); break;
                case 26: out.writeStrongBinder(projection); break;
                case 39: for (int i = 0; i < 4; i++) padding[i] = in.readInt(); break;
                case 40: out.writeInt(buildings ? 1 : 0); break;
                case 41: buildings = bool(in); break;
                case 42: { // setOnMapLoadedCallback
                    IBinder callback = in.readStrongBinder();
                    if (callback != null) {
                        // The loaded callback is posted for the next main-loop turn without
                        // waiting for anything to be drawn, while the real map calls it once its
                        // tiles have finished rendering.
                        post(() -> call(callback, "internal.IOnMapLoadedCallback", 1, p -> { }).recycle());
                    }
                    break;
                }
                case 53: whenReady(in.readStrongBinder()); break;
                case 59: out.writeInt(0); break;
                case 60: out.writeInt(0); break;
                case 91: styled = in.readInt() != 0; out.writeInt(1); break;
                case 28: case 29: case 30: case 32: case 33: case 83: case 84: case 86: case 87:
                    listeners[code] = in.readStrongBinder();
                    break;
                default: break; // lifecycle, other listeners and preferences: nothing to keep
            }
            redraw();
        }

        // ---- what a person does on the map ----

        /** A tap on the map where no marker is. */
        public void tap(LatLng point) {
            hideInfo(infoMarker);
            if (listeners[28] != null) {
                call(listeners[28], "internal.IOnMapClickListener", 1, p -> write(p, point)).recycle();
            }
        }

        /** A long press on the map. */
        public void longPress(LatLng point) {
            if (listeners[29] != null) {
                call(listeners[29], "internal.IOnMapLongClickListener", 1, p -> write(p, point)).recycle();
            }
        }

        /** A tap on a marker: its listener first; unless it consumed the tap, the info window opens. */
        public void tap(MarkerState marker) {
            boolean consumed = false;
            if (listeners[30] != null) {
                Parcel reply = call(listeners[30], "internal.IOnMarkerClickListener", 1,
                        p -> p.writeStrongBinder(marker));
                consumed = reply.readInt() != 0;
                reply.recycle();
            }
            if (!consumed) {
                showInfo(marker);
                target = marker.position;
                redraw();
            }
        }

        /** A tap on the open info window. */
        public void tapInfoWindow() {
            MarkerState marker = infoMarker;
            if (marker != null && listeners[32] != null) {
                call(listeners[32], "internal.IOnInfoWindowClickListener", 1,
                        p -> p.writeStrongBinder(marker)).recycle();
            }
        }

        /** A tap on a polyline. */
        public void tap(PolylineState line) {
            if (line.clickable && listeners[87] != null) {
                call(listeners[87], "internal.IOnPolylineClickListener", 1,
                        p -> p.writeStrongBinder(line)).recycle();
            }
        }

        /** The first visible marker with this title. */
        public MarkerState marker(String title) {
            for (MarkerState marker : markers) {
                if (marker.visible && title.equals(marker.title)) {
                    return marker;
                }
            }
            return null;
        }

        void showInfo(MarkerState marker) {
            if (infoMarker != null) {
                infoMarker.infoShown = false;
            }
            View info = null;
            if (listeners[33] != null) {
                Parcel reply = call(listeners[33], "internal.IInfoWindowAdapter", 1, p -> p.writeStrongBinder(marker));
                info = (View) unwrap(reply);
                reply.recycle();
                if (info == null) {
                    reply = call(listeners[33], "internal.IInfoWindowAdapter", 2, p -> p.writeStrongBinder(marker));
                    info = (View) unwrap(reply);
                    reply.recycle();
                }
            }
            if (info == null && marker.title == null) {
                infoMarker = null;
                return;
            }
            marker.infoShown = true;
            infoMarker = marker;
            if (context != null) {
                view().showInfo(marker, info);
            }
        }

        void hideInfo(MarkerState marker) {
            if (marker != null && marker == infoMarker) {
                marker.infoShown = false;
                infoMarker = null;
                if (view != null) {
                    view.showInfo(null, null);
                }
            }
        }
    }

    /** The map drawn plainly: a plain ground per map type, overlays, routes, markers, the info window. */
    static final class MapView extends FrameLayout {
        final MapState map;
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final GestureDetector gestures;
        private final FrameLayout infoHolder;

        MapView(Context context, MapState map) {
            super(context);
            this.map = map;
            setWillNotDraw(false);
            infoHolder = new FrameLayout(context);
            infoHolder.setOnClickListener(v -> map.tapInfoWindow());
            addView(infoHolder, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.CENTER_HORIZONTAL));
            gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    MarkerState marker = markerAt(e.getX(), e.getY());
                    if (marker != null) {
                        map.tap(marker);
                    } else {
                        PolylineState line = lineAt(e.getX(), e.getY());
                        if (line != null) {
                            map.tap(line);
                        } else {
                            map.tap(map.fromScreen(e.getX(), e.getY()));
                        }
                    }
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    map.longPress(map.fromScreen(e.getX(), e.getY()));
                }
            });
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only taps and long presses are handled, so drags and pinches never move the camera
            // here, unlike the real map, whose scroll and zoom gestures pan and zoom it when the
            // UI settings allow.
            return gestures.onTouchEvent(event);
        }

        MarkerState markerAt(float x, float y) {
            for (int i = map.markers.size() - 1; i >= 0; i--) {
                MarkerState marker = map.markers.get(i);
                float[] xy = map.toScreen(marker.position);
                // The hit area is a fixed 24-pixel circle centred 12 pixels above the marker's
                // point, the spot where onDraw paints the default dot, so icon size and anchor are
                // ignored; the real map tests against the drawn icon.
                if (marker.visible && Math.hypot(xy[0] - x, xy[1] - 12 - y) < 24) {
                    return marker;
                }
            }
            return null;
        }

        PolylineState lineAt(float x, float y) {
            for (PolylineState line : map.polylines) {
                for (int i = 1; line.visible && line.clickable && i < line.points.size(); i++) {
                    float[] a = map.toScreen(line.points.get(i - 1));
                    float[] b = map.toScreen(line.points.get(i));
                    double len = Math.hypot(b[0] - a[0], b[1] - a[1]);
                    double t = len == 0 ? 0 : Math.max(0, Math.min(1,
                            ((x - a[0]) * (b[0] - a[0]) + (y - a[1]) * (b[1] - a[1])) / (len * len)));
                    if (Math.hypot(a[0] + t * (b[0] - a[0]) - x, a[1] + t * (b[1] - a[1]) - y) < 16) {
                        return line;
                    }
                }
            }
            return null;
        }

        void showInfo(MarkerState marker, View content) {
            infoHolder.removeAllViews();
            if (marker == null) {
                return;
            }
            if (content == null) {
                LinearLayout box = new LinearLayout(getContext());
                box.setOrientation(LinearLayout.VERTICAL);
                box.setBackgroundColor(Color.WHITE);
                box.setPadding(16, 8, 16, 8);
                TextView title = new TextView(getContext());
                title.setText(marker.title);
                title.setTextColor(Color.BLACK);
                box.addView(title);
                if (marker.snippet != null) {
                    TextView snippet = new TextView(getContext());
                    snippet.setText(marker.snippet);
                    snippet.setTextColor(Color.DKGRAY);
                    box.addView(snippet);
                }
                content = box;
            }
            if (content.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) content.getParent()).removeView(content);
            }
            // The content view is added live, so its own children stay clickable and keep
            // updating; the real renderer draws the info window view once as an image and only
            // reports a tap on the window as a whole.
            infoHolder.addView(content);
            float[] xy = map.toScreen(marker.position);
            LayoutParams params = (LayoutParams) infoHolder.getLayoutParams();
            content.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            params.topMargin = Math.max(0, (int) xy[1] - 30 - content.getMeasuredHeight());
            infoHolder.setLayoutParams(params);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(map.mapType == 2 || map.mapType == 4 ? Color.rgb(58, 84, 52) : Color.rgb(236, 232, 222));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1);
            paint.setColor(map.mapType == 2 || map.mapType == 4 ? Color.rgb(90, 110, 80) : Color.rgb(210, 205, 195));
            for (int i = 0; i < getWidth(); i += 48) {
                canvas.drawLine(i, 0, i, getHeight(), paint);
            }
            for (int i = 0; i < getHeight(); i += 48) {
                canvas.drawLine(0, i, getWidth(), i, paint);
            }
            // Traffic is two fixed orange lines at a third of the width and height, not the
            // traffic data the real layer shows.
            if (map.traffic) {
                paint.setColor(Color.rgb(230, 120, 40));
                paint.setStrokeWidth(4);
                canvas.drawLine(0, getHeight() / 3f, getWidth(), getHeight() / 3f, paint);
                canvas.drawLine(getWidth() / 3f, 0, getWidth() / 3f, getHeight(), paint);
            }
            for (OverlayState overlay : map.overlays) {
                // Only overlays given by bounds are drawn, and they are axis-aligned. Bearing is
                // ignored, and an overlay placed by position and width draws nothing, while the
                // real map draws both kinds and rotates them by the bearing.
                if (overlay.visible && overlay.bounds != null) {
                    float[] sw = map.toScreen(overlay.bounds.southwest);
                    float[] ne = map.toScreen(overlay.bounds.northeast);
                    RectF rect = new RectF(sw[0], ne[1], ne[0], sw[1]);
                    Bitmap image = overlay.image == null ? null : overlay.image.bitmap();
                    paint.setAlpha((int) (255 * (1 - overlay.transparency)));
                    if (image != null) {
                        canvas.drawBitmap(image, null, rect, paint);
                    }
                    paint.setAlpha(255);
                }
            }
            for (PolylineState line : map.polylines) {
                if (!line.visible) {
                    continue;
                }
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(line.color);
                paint.setStrokeWidth(line.width);
                // Segments are straight screen lines even when geodesic is set, where the real map
                // curves a geodesic line along the great circle.
                for (int i = 1; i < line.points.size(); i++) {
                    float[] a = map.toScreen(line.points.get(i - 1));
                    float[] b = map.toScreen(line.points.get(i));
                    canvas.drawLine(a[0], a[1], b[0], b[1], paint);
                }
            }
            android.location.Location here = map.myLocation ? PlayLocation.get() : null;
            if (here != null) {
                float[] xy = map.toScreen(new LatLng(here.getLatitude(), here.getLongitude()));
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.rgb(30, 136, 229));
                canvas.drawCircle(xy[0], xy[1], 7, paint);
            }
            for (MarkerState marker : map.markers) {
                if (!marker.visible) {
                    continue;
                }
                float[] xy = map.toScreen(marker.position);
                Bitmap icon = marker.icon == null ? null : marker.icon.bitmap();
                if (icon != null) {
                    // Rotation, alpha and flat are kept but not applied when drawing, where the
                    // real map rotates, fades and flattens the marker by them.
                    canvas.drawBitmap(icon, xy[0] - marker.anchorU * icon.getWidth(),
                            xy[1] - marker.anchorV * icon.getHeight(), null);
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    float hue = marker.icon == null || marker.icon.hue < 0 ? 0 : marker.icon.hue;
                    paint.setColor(java.awt.Color.HSBtoRGB(hue / 360f, 0.8f, 0.9f) | 0xFF000000);
                    canvas.drawCircle(xy[0], xy[1] - 12, 10, paint);
                }
            }
        }
    }
}
