package com.dw.carexperts;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.dw.carexperts.activity.MainActivity;
import com.dw.carexperts.activity.MyCarsActivity;
import com.dw.carexperts.base.BaseActivity;
import com.dw.carexperts.untils.Constants;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.math.BigDecimal;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import stubserver.CarWashServer;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against the server replacement, started once on the port Constants names and
 * reset before each test, with the app's permissions granted and no one logged in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    protected static CarWashServer server;

    @Before
    public void resetApp() throws Exception {
        if (server == null) {
            server = CarWashServer.start(URI.create(Constants.SERVER).getPort());
        }
        System.clearProperty("carexperts.server.data");
        server.reset();
        BaseActivity.TOKEN = "";
        BaseActivity.PHONE = "";
        BaseActivity.ORDER_DEF_ID = "";
        BaseActivity.SERVICE_LIST_BEAN = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static final TimeZone ZONE = TimeZone.getDefault();

    /** The phone's clock at the hour (in this minute) until the test ends. */
    protected static void clockAt(int hour) {
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", (hour - utcHour + 36) % 24 - 12)));
    }

    /** The phone's clock at ten in the morning until the test ends, so that today still has hours to pick. */
    protected static void morning() {
        clockAt(10);
    }

    /** The server replacement stops: every request fails on the network until the next test starts it again. */
    protected static void serverDown() {
        server.stop();
        server = null;
    }

    /** The phone's network: of the type, or none. */
    protected static void network(Integer type) {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Activity.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Stops the main screen's 10-second order polls, so that none reaches a later test, and puts the clock back. */
    @After
    public void stopOrderPolls() {
        TimeZone.setDefault(ZONE);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement frame : thread.getStackTrace()) {
                if (frame.getClassName().startsWith(MainActivity.class.getName())) {
                    thread.interrupt();
                }
            }
        }
    }

    /** Runs the main looper until cond holds, while the requests reach the server. */
    protected static void waitFor(BooleanSupplier cond) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The activity this one started last, and its extras. */
    protected static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A form POST to the server replacement, as the app sends it. */
    protected static JsonObject post(String path, String... keysAndValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        return JsonParser.parseString(send(path, "application/x-www-form-urlencoded", form.toString())).getAsJsonObject();
    }

    private static String send(String path, String type, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(Constants.SERVER + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", type);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), UTF_8);
        }
    }

    /**
     * WeChat Pay's notice to the server that the order numbered sn was paid, in yuan, as WeChat Pay's
     * server sends it (only a test sends it here). Whether the server took it.
     */
    protected static boolean payNotice(String sn, String yuan) throws Exception {
        String fen = new BigDecimal(yuan).movePointRight(2).toBigIntegerExact().toString();
        return send("pay/notify", "text/xml", "<xml><out_trade_no><![CDATA[" + sn + "]]></out_trade_no><total_fee>" + fen
                + "</total_fee><result_code><![CDATA[SUCCESS]]></result_code></xml>").contains("[SUCCESS]");
    }
    /** Logs the phone in through the server and keeps the login as the app does. */
    protected static String login(String tel) throws Exception {
        int time = post("api/sendcode", "tel", tel).getAsJsonObject("data").get("time").getAsInt();
        BaseActivity.TOKEN = post("api/login", "tel", tel, "time", String.valueOf(time), "vrifycode", server.codeFor(tel))
                .getAsJsonObject("data").get("user_id").getAsString();
        BaseActivity.PHONE = tel;
        return BaseActivity.TOKEN;
    }

    /** Adds a car for the logged-in user; the first one becomes the default. Returns its id. */
    protected static String addCar(String brand, String size, String number) throws Exception {
        post("api/addcar", "token", BaseActivity.TOKEN, "brand", brand, "size", size, "number", number, "color", "白色", "car_id", "");
        return server.cars(BaseActivity.TOKEN).get(server.cars(BaseActivity.TOKEN).size() - 1).get("id");
    }

    /** Creates an order of the courses for the logged-in user, paid unless told. Returns its id. */
    protected static String createOrder(String carId, String course, String price, boolean paid) throws Exception {
        String id = post("api/createorder", "token", BaseActivity.TOKEN, "carid", carId, "course", course, "price", price,
                "couponid", "", "type", "1", "x", "116.46", "y", "39.91", "location", "北京市朝阳区建国路88号")
                .get("order_id").getAsString();
        if (paid) {
            payNotice(server.order(id).get("sn"), price);
        }
        return id;
    }

    protected static String createOrder(String carId, String course, String price) throws Exception {
        return createOrder(carId, course, price, true);
    }

    /** The main screen, opened with the intent, once the phone is located in the city and its services are shown. */
    protected static MainActivity locatedMain(Intent intent, String city) {
        MainActivity main = launch(MainActivity.class, intent);
        placeNames(main, city);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(39.9087);
        location.setLongitude(116.46);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) main.getSystemService(Activity.LOCATION_SERVICE)).simulateLocation(location);
        RecyclerView services = main.findViewById(R.id.main_recyclerview);
        waitFor(() -> services.getAdapter() != null && services.getChildCount() > 0);
        return main;
    }

    /** The main screen located in 北京市 for a logged-in user with a five-seat default car. */
    protected static MainActivity mainWithACar() throws Exception {
        login("13800000001");
        addCar("奥迪", "五座", "京A12345");
        return locatedMain(new Intent().putExtra("URL", ""), "北京市");
    }

    /** Chooses the car in the row of my cars, opened from the main screen's order panel, and hands it back. */
    protected static void pickCar(MainActivity main, int row) {
        click(main, R.id.select_cars_createoder);
        Intent pick = started(main);
        MyCarsActivity cars = launch(MyCarsActivity.class, new Intent(pick));
        ListView list = cars.findViewById(R.id.mycars_recyclerview);
        waitFor(() -> list.getChildCount() > row);
        list.getChildAt(row).findViewById(R.id.mycars_def).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cars).getResultCode());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(cars).getResultIntent());
    }

    /** What the device's geocoder answers from now on: the city, as a place in it. */
    protected static void placeNames(MainActivity main, String city) {
        Address address = new Address(Locale.CHINA);
        address.setAdminArea(city);
        address.setLocality(city);
        address.setSubLocality("朝阳区");
        address.setAddressLine(0, city + "朝阳区建国路88号");
        address.setLatitude(39.9087);
        address.setLongitude(116.46);
        Geocoder geocoder = ReflectionHelpers.getField(ReflectionHelpers.getField(main, "mapConfig"), "geocoder");
        shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
    }

    protected static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
