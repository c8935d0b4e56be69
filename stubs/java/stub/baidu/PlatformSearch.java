// Shared by the Baidu search stand-ins (GeoCoder, SuggestionSearch): they hand their work to
// Android's Geocoder (one per application, so a run can set what it answers) and hear the
// addresses on the main thread.
package stub.baidu;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class PlatformSearch {
    public interface Found {
        /** The addresses found, empty when none or on error. */
        void found(List<Address> addresses);
    }

    private static Context context;
    private static Geocoder geocoder;

    private PlatformSearch() {
    }

    /** Called by SDKInitializer.initialize. */
    public static void init(Context c) {
        Context app = c.getApplicationContext();
        if (app != context) {
            context = app;
            geocoder = new Geocoder(app);
        }
    }

    public static Geocoder geocoder() {
        return geocoder;
    }

    /** Addresses at a point (name null) or matching a name. */
    public static void search(final double lat, final double lng, final String name, final int max, final Found answer) {
        final Geocoder g = geocoder;
        if (Build.VERSION.SDK_INT >= 33) {
            Geocoder.GeocodeListener listener = new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    reply(answer, addresses);
                }

                @Override
                public void onError(String message) {
                    reply(answer, null);
                }
            };
            try {
                if (name == null) {
                    g.getFromLocation(lat, lng, max, listener);
                } else {
                    g.getFromLocationName(name, max, listener);
                }
            } catch (IllegalArgumentException e) {
                reply(answer, null);
            }
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Address> found = null;
                try {
                    found = name == null ? g.getFromLocation(lat, lng, max) : g.getFromLocationName(name, max);
                } catch (IOException | IllegalArgumentException e) {
                    // No geocoding service or a bad query: nothing found.
                }
                reply(answer, found);
            }
        }, "geocoder").start();
    }

    private static void reply(final Found answer, List<Address> found) {
        final List<Address> list = found != null ? found : Collections.<Address>emptyList();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                answer.found(list);
            }
        });
    }

    /** The address as one line. */
    public static String text(Address a) {
        if (a.getMaxAddressLineIndex() >= 0 && a.getAddressLine(0) != null) {
            return a.getAddressLine(0);
        }
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{a.getAdminArea(), a.getLocality(), a.getSubLocality(),
                a.getThoroughfare(), a.getSubThoroughfare(), a.getFeatureName()}) {
            if (part != null && sb.indexOf(part) < 0) {
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
