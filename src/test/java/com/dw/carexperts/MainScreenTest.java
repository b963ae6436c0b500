/*
 * Tests the main screen: the located city, the address and the area's service bar; choosing
 * another city from the city list; the wash-time wheels and the order panel they fill; the missing
 * location permission; and the back key. Most tests start from a located main screen, and the time
 * tests first fix the clock with morning() or clockAt(). A city pick is simulated by launching the
 * city list with the intent the main screen started, clicking a row, and handing its result back
 * through receiveResult. Confirming a time fills the order panel with the first car, the service,
 * the price and a countdown to the chosen start.
 */
package com.dw.carexperts;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dw.carexperts.activity.MainActivity;
import com.dw.carexperts.untils.DateUtil;
import com.lljjcoder.style.citylist.CityListSelectActivity;
import com.weigan.loopview.LoopView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3, 4, 5 and 20: locating, the city list, the wash time, leaving the app. */
public class MainScreenTest extends AppCase {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the label of the position-th laid-out child of the service bar, so the position counts
     * only rows that are laid out.
     */
    private static String service(MainActivity main, int position) {
        RecyclerView bar = main.findViewById(R.id.main_recyclerview);
        return ((TextView) bar.getChildAt(position).findViewById(R.id.textview)).getText().toString();
    }

    @Test
    public void locatingShowsThePlaceAndTheAreasServicesToPickFrom() throws Exception {
        login("13800000001");
        MainActivity main = locatedMain(new Intent().putExtra("URL", ""), "北京市");
        assertEquals("北京市", text(main, R.id.main_title_city));
        assertEquals("北京市朝阳区建国路88号", text(main, R.id.main_mylocation));
        assertEquals("内饰清洁", service(main, 3));

        ((RecyclerView) main.findViewById(R.id.main_recyclerview)).getChildAt(2).findViewById(R.id.textview).performClick();
        assertEquals("打蜡养护", text(main, R.id.textview01));

        click(main, R.id.main_recyclerview_bottom);
        // The bottom button opens a popup with a grid of services; clicking grid item 1 chooses a
        // service in the same way.
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        GridView grid = popup.getContentView().findViewById(R.id.main_gridiview);
        grid.performItemClick(null, 1, 1);
        assertEquals("精致洗车", text(main, R.id.textview01));
    }

    /** Picks the city from the city list that the main screen opens, the geocoder placing the phone there. */
    private static void pickCity(MainActivity main, String city) {
        click(main, R.id.main_address_linearlayout);
        Intent pick = started(main);
        Activity cities = launch(CityListSelectActivity.class, new Intent(pick));
        // The city list's ListView is the first child of the content view; the loop moves through
        // its items until one equals the city name.
        ListView list = (ListView) ((ViewGroup) cities.findViewById(android.R.id.content)).getChildAt(0);
        int row = 0;
        while (!city.equals(list.getItemAtPosition(row))) {
            row++;
        }
        list.performItemClick(null, row, row);
        // The place names are set after the row click and before the result is handed back, so the
        // location lookup that the result triggers finds the new city.
        placeNames(main, city);
        shadowOf(main).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        waitFor(() -> city.equals(text(main, R.id.main_title_city)));
    }

    @Test
    public void anotherCityBringsItsOwnServices() {
        MainActivity main = locatedMain(new Intent().putExtra("URL", ""), "北京市");
        pickCity(main, "上海市");
        // The Shanghai bar also has four services, but its fourth one differs from Beijing's.
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.main_recyclerview)).getChildCount() == 4
                && "镀晶护理".equals(service(main, 3)));
    }

    @Test
    public void aWashTimeShowsTheDefaultCarServiceAndPriceAndAnotherCarCanBeChosen() throws Exception {
        // The clock is fixed before launch, because the wheels' starting values and the countdown
        // depend on the current time.
        morning();
        login("13800000001");
        addCar("奥迪", "七座", "京A12345");
        addCar("宝马", "SUV", "京B54321");
        MainActivity main = locatedMain(new Intent().putExtra("URL", ""), "北京市");
        click(main, R.id.main_mytime);
        assertTrue(shown(main, R.id.selecter_time_dialog));
        LoopView days = main.findViewById(R.id.loopView1);
        // In the morning the day wheel starts on item 0, which is today.
        assertEquals(0, days.getSelectedItem());
        click(main, R.id.fordrawback_ok);
        // The panel fills after the confirm click, so the test waits for the first car's plate.
        waitFor(() -> text(main, R.id.textview04).equals("京A12345"));
        assertTrue(shown(main, R.id.create_oder_car));
        assertEquals("标准洗车", text(main, R.id.textview01));
        assertEquals("奥迪  白色  七座", text(main, R.id.textview03));
        // The price follows the car: the first car costs ￥35 and the second ￥40 for the same
        // service.
        assertEquals("￥35", text(main, R.id.craeteoder_price));
        assertTrue(text(main, R.id.textview02).endsWith("分钟后开始"));

        pickCar(main, 1);
        assertEquals("京B54321", text(main, R.id.textview04));
        assertEquals("￥40", text(main, R.id.craeteoder_price));
    }

    @Test
    public void anotherCitysServicesStartFromTheFirstOne() throws Exception {
        morning();
        MainActivity main = mainWithACar();
        RecyclerView bar = main.findViewById(R.id.main_recyclerview);
        // Choosing Beijing's fourth service and then Hangzhou, which has only two, must not carry
        // index 3 over: the panel falls back to the first service at Hangzhou's price.
        bar.getChildAt(3).findViewById(R.id.textview).performClick();
        pickCity(main, "杭州市");
        waitFor(() -> bar.getChildCount() == 2);
        click(main, R.id.main_mytime);
        click(main, R.id.fordrawback_ok);
        waitFor(() -> text(main, R.id.textview04).equals("京A12345"));
        assertEquals("标准洗车", text(main, R.id.textview01));
        assertEquals("￥30", text(main, R.id.craeteoder_price));
    }

    /** Turns the wheel on by the items, as a finger drags it (the app's 14sp items are 28dp high). */
    private static void turn(LoopView wheel, int items) {
        // The drag starts at y=400 and moves up by items × 28dp in pixels, so at density 1 four
        // items end at 400 − 112 = 288; a negative count drags downward.
        float y = 400 - items * 28 * wheel.getResources().getDisplayMetrics().density;
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 400, 0));
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, y, 0));
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, y, 0));
    }

    /** The countdown the order panel shows to the time ("HH:mm:ss") so many days on. */
    private static String startsIn(int days, String time) {
        // The expected text is the DateUtil difference between now and the date "days" ahead at
        // the given time, followed by the same suffix the panel shows.
        Date now = DateUtil.gainCurrentDate();
        return DateUtil.getTimeDifference(DateUtil.formatDateTime(now, "yyyy-MM-dd HH:mm:ss"),
                DateUtil.DateToStr_yyyy_HH_dd(DateUtil.format_Day_nextDay(days)) + time) + "后开始";
    }

    /** Confirms the picked time: the order panel counts down to the time ("HH:mm:ss") so many days on. */
    private static void confirmStartsIn(MainActivity main, int days, String time) {
        String before = startsIn(days, time);
        click(main, R.id.fordrawback_ok);
        waitFor(() -> text(main, R.id.textview04).equals("京A12345"));
        // The countdown is computed both before and after the click and either one is accepted,
        // because a second may pass during the click.
        assertTrue(List.of(before, startsIn(days, time)).contains(text(main, R.id.textview02)));
    }

    @Test
    public void anotherHourStartsAtTheMinuteTheWheelShows() throws Exception {
        morning();
        MainActivity main = mainWithACar();
        click(main, R.id.main_mytime);
        LoopView minutes = main.findViewById(R.id.loopView3);
        // Four items on the minute wheel select item 4; moving the hour wheel by one then resets
        // the minutes to item 0.
        turn(minutes, 4);
        assertEquals(4, minutes.getSelectedItem());
        turn(main.findViewById(R.id.loopView2), 1);
        assertEquals(0, minutes.getSelectedItem());
        confirmStartsIn(main, 0, "12:00:00");
    }

    @Test
    public void fromElevenAtNightTheTimePickerStartsOnTomorrow() throws Exception {
        // From 23:00 the day wheel starts on item 1, and a drag back toward today leaves it there,
        // so the earliest start is midnight tomorrow.
        clockAt(23);
        MainActivity main = mainWithACar();
        click(main, R.id.main_mytime);
        LoopView days = main.findViewById(R.id.loopView1);
        assertEquals(1, days.getSelectedItem());
        turn(days, -1);
        assertEquals(1, days.getSelectedItem());
        confirmStartsIn(main, 1, "0:00:00");
    }

    @Test
    public void withoutTheLocationPermissionTheTimeAndTheCityListAskForIt() throws Exception {
        // With both location permissions denied, opening the time picker gives the permission
        // toast and no dialog.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        login("13800000001");
        MainActivity main = launch(MainActivity.class, new Intent().putExtra("URL", ""));
        click(main, R.id.main_mytime);
        assertEquals("请开启定位权限", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(main, R.id.selecter_time_dialog));

        // Resetting the toasts means that the next toast check can only pass on a toast raised by
        // the city pick.
        ShadowToast.reset();
        click(main, R.id.main_address_linearlayout);
        Intent pick = started(main);
        Activity cities = launch(CityListSelectActivity.class, new Intent(pick));
        ((ListView) ((ViewGroup) cities.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 0, 0);
        shadowOf(main).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("请开启定位权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backTwiceLeavesTheAppAndBackClosesAnOpenDrawerFirst() {
        MainActivity main = locatedMain(new Intent().putExtra("URL", ""), "北京市");
        DrawerLayout drawer = main.findViewById(R.id.drawerlayout);
        // The drawer is opened without animation, so it is fully open before the back key is sent.
        drawer.openDrawer(Gravity.LEFT, false);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        main.dispatchKeyEvent(KeyEvent.changeAction(back, KeyEvent.ACTION_UP));
        // the drawer slides shut over the next frames
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Drawing the decor view once into a bitmap runs a frame, which lets the drawer settle
        // into its closed state.
        main.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        // A back key that closes the drawer raises no exit toast and does not finish the screen.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // The first back on the plain screen is consumed and only shows the press-again toast.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        SecurityManager previous = System.getSecurityManager();
        // The second back leaves the app through System.exit. This manager turns that exit into a
        // SecurityException so the test JVM keeps running; every other permission check passes, so
        // restoring the previous manager still works.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("the second back did not leave");
        } catch (SecurityException leaving) {
            // The exception comes after the screen has begun finishing, so isFinishing is already
            // true.
            assertTrue(main.isFinishing());
        } finally {
            System.setSecurityManager(previous);
        }
    }
}
