/*
 * Boots the whole app under Robolectric and prints what the main screen ends up showing. The order
 * matters: the stub server runs before any activity starts, and permissions are granted before the
 * splash is created. The main screen must exist before its geocoder can be reached and a location
 * fed in. The server is stopped in finally.
 */
package com.dw.carexperts.start;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dw.carexperts.R;
import com.dw.carexperts.untils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.net.URI;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import stubserver.CarWashServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric is the phone here. This does the host's part and no more: it starts the
 * server replacement, grants the permissions, launches the manifest's launcher activity, lets the
 * splash countdown run out, resumes the main screen it opens, gives the device a location and its
 * place names, and prints what the main screen shows. Run it with README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server listens on the port taken from Constants.SERVER, the address the app sends
        // its requests to.
        CarWashServer server = CarWashServer.start(URI.create(Constants.SERVER).getPort());
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // The launcher is read from the manifest instead of being named, so the run starts
            // wherever the app's launcher entry points.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
            Intent next = null;
            // Each pass advances the main looper one simulated second and checks for a started
            // activity, giving the splash up to 100 seconds.
            for (int i = 0; i < 100 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
                next = shadowOf(splash).getNextStartedActivity();
            }
            // The splash's intent is passed on as it is, so the main screen receives any extras
            // the splash set.
            Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();

            Address address = new Address(Locale.CHINA);
            address.setAdminArea("北京市");
            address.setLocality("北京市");
            address.setSubLocality("朝阳区");
            address.setAddressLine(0, "北京市朝阳区建国路88号");
            // The Geocoder is reached by reflection through the main screen's mapConfig, so its
            // shadow can answer every reverse lookup with the address above.
            Geocoder geocoder = ReflectionHelpers.getField(ReflectionHelpers.getField(main, "mapConfig"), "geocoder");
            shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(39.9087);
            location.setLongitude(116.4600);
            location.setTime(System.currentTimeMillis());
            // simulateLocation hands this GPS fix to listeners registered with the location
            // manager.
            shadowOf((LocationManager) app.getSystemService(app.LOCATION_SERVICE)).simulateLocation(location);

            RecyclerView services = main.findViewById(R.id.main_recyclerview);
            // Polls up to 100 times until the list has an adapter and rows. The real 50 ms sleep
            // gives background work time to finish, and idle() then runs what that work posted to
            // the main thread.
            for (int i = 0; i < 100 && (services.getAdapter() == null || services.getChildCount() == 0); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < services.getChildCount(); i++) {
                // Row names are joined with ", ", with none before the first.
                names.append(i == 0 ? "" : ", ").append(((TextView) services.getChildAt(i).findViewById(R.id.textview)).getText());
            }
            System.out.println("== main screen");
            System.out.println("city:     " + ((TextView) main.findViewById(R.id.main_title_city)).getText());
            System.out.println("address:  " + ((TextView) main.findViewById(R.id.main_mylocation)).getText());
            System.out.println("services: " + names);
        } finally {
            // The server is stopped in finally, so it shuts down even when a step throws.
            server.stop();
        }
    }
}
