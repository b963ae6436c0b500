/*
 * Checks the date helpers behind the wash-time picker and how CarWashApi fails. The first test
 * feeds fixed dates to DateUtil. The second sends a code request twice, once to a port where
 * nothing answers and once with no active network, recording callbacks in Calls and reading the
 * newest toast.
 */
package com.dw.carexperts;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.dw.carexperts.activity.MyWalletActivity;
import com.dw.carexperts.http.CarWashApi;
import com.dw.carexperts.http.ResponseCallback;
import com.dw.carexperts.untils.Constants;
import com.dw.carexperts.untils.DateUtil;
import com.yanzhenjie.nohttp.rest.Response;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wash-time picker's date rules and the requests' failure paths. */
public class RulesTest extends AppCase {

    /** Records which callback methods ran. */
    private static class Calls implements ResponseCallback<String> {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onSucceed(int what, Response<String> response) {
            calls.add("onSucceed");
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            calls.add("onFailed " + url + " " + responseCode);
        }
    }

    @Test
    public void pickerDaysCrossMonthEndsAndWashTimesCountDown() throws Exception {
        // Adding days rolls the month and the year, and the year is dropped from the result: Jan
        // 31 plus 1 gives Feb 1, Feb 28 2023 (not a leap year) plus 1 gives Mar 1, and Dec 30 plus
        // 2 gives Jan 1.
        assertEquals("02月01日", DateUtil.formatDate("2024年01月31日", 1));
        assertEquals("03月01日", DateUtil.formatDate("2023年02月28日", 1));
        assertEquals("01月01日", DateUtil.formatDate("2024年12月30日", 2));

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String day = DateUtil.DateToStr_yyyy_HH_dd(format.parse("2024-02-01 00:00:00"));
        // The day prefix followed by an unpadded hour must still parse as 09:30 on that date.
        assertEquals(format.parse("2024-02-01 09:30:00"), format.parse(day + "9:30:00"));
        // From 23:50 the evening before, 9 h 40 min remain and no day part is shown. A full day
        // plus 5 minutes keeps the zero hour, and 5 minutes alone shows only minutes.
        assertEquals("9小时40分钟", DateUtil.getTimeDifference("2024-01-31 23:50:00", day + "9:30:00"));
        assertEquals("1天0小时5分钟", DateUtil.getTimeDifference("2024-01-31 09:25:00", day + "9:30:00"));
        assertEquals("5分钟", DateUtil.getTimeDifference("2024-02-01 09:25:00", day + "9:30:00"));
    }

    @Test
    public void anUnreachableServerToastsAndFailsAndNoNetworkSendsNothingAndFails() throws Exception {
        Activity activity = launch(MyWalletActivity.class, new Intent());
        Calls unreachable = new Calls();
        // Nothing answers on localhost port 1, so the connection fails and onFailed reports code 0
        // with this URL.
        new CarWashApi(activity, "http://localhost:1/api/sendcode").sendSmsCode("13800000004", unreachable);
        waitFor(() -> !unreachable.calls.isEmpty());
        assertEquals(List.of("onFailed http://localhost:1/api/sendcode 0"), unreachable.calls);
        assertEquals(activity.getString(R.string.error_please_check_network), ShadowToast.getTextOfLatestToast());

        shadowOf((ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Calls offline = new Calls();
        new CarWashApi(activity, Constants.YanzhengMa).sendSmsCode("13800000004", offline);
        // Offline, the toast appears at once, but onFailed runs only after the main looper is
        // idled.
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
        assertTrue(offline.calls.isEmpty());
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(List.of("onFailed " + Constants.YanzhengMa + " 0"), offline.calls);
        // No code was stored for the number, so the offline request never reached the server.
        assertNull(server.codeFor("13800000004"));
    }
}
