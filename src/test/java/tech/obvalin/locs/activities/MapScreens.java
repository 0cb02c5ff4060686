package tech.obvalin.locs.activities;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import standin.Backend;
import standin.Host;
import standin.Maps;
import standin.PlayLocation;

/** What the map screens' tests share: the servers, the map stand-in, a device at 35.7,51.4 with location allowed. */
abstract class MapScreens {

    static Backend backend;

    @BeforeClass
    public static void servers() {
        backend = Host.start();
    }

    @Before
    public void device() {
        Application app = RuntimeEnvironment.getApplication();
        Maps.install(app);
        PlayLocation.reset();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }
}
