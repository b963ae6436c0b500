/*
 * Drives the splash screen against the stub server with different version records and checks where
 * it leads. splash() sets the server's version entry and launches the splash. afterCountdown()
 * waits for the countdown timer, then advances the main looper three seconds. offer() waits for
 * the update dialog and checks its title. The tests read the URL extra of the started main-screen
 * intent: it holds the APK link when an update is taken and is empty otherwise.
 */
package com.dw.carexperts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.dw.carexperts.activity.MainActivity;
import com.dw.carexperts.activity.WelcomActivity;
import com.dw.carexperts.untils.Constants;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the splash's update check, countdown and the main screen's download of an offered build. */
public class SplashTest extends AppCase {
    private static final String APK = Constants.SERVER + "download/carexperts.apk";

    /** The splash, once the server offered this version (state "0": none to offer; no code: none published). */
    private static WelcomActivity splash(String code, String name, String state) throws Exception {
        // The stock data file is only read; edits go to a temp copy, so each call starts from the
        // same data with just the version entry replaced.
        JsonObject data = new Gson().fromJson(Files.readString(Path.of("stubs/server/data.json")), JsonObject.class);
        JsonObject version = new JsonObject();
        version.addProperty("code", code);
        version.addProperty("name", name);
        version.addProperty("state", state);
        // A null code stores null in place of a version object, the case where no version is
        // published.
        data.add("version", code == null ? null : version);
        File file = File.createTempFile("data", ".json");
        file.deleteOnExit();
        Files.writeString(file.toPath(), data.toString());
        // The temp file's path is set in this property before the server is reset and the splash
        // launched.
        System.setProperty("carexperts.server.data", file.getPath());
        server.reset();
        return launch(WelcomActivity.class, new Intent());
    }

    private static Intent afterCountdown(Activity splash) {
        // The clock is advanced only once the splash's timer field is set, so the three seconds
        // count from a running countdown.
        waitFor(() -> ReflectionHelpers.getField(splash, "timer") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return started(splash);
    }

    private static Dialog offer(String title) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(R.id.dialog_confirm_title)).getText().toString());
        return dialog;
    }

    @Test
    public void withNoNewerBuildTheCountdownOpensTheMainScreen() throws Exception {
        WelcomActivity splash = splash("1", "1.0", "0");
        waitFor(() -> ReflectionHelpers.getField(splash, "timer") != null);
        // At 2900 ms nothing has started yet. The next 100 ms brings the clock to 3 s and opens
        // the main screen, which pins the delay inside that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(started(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = started(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // With state 0 nothing is offered, and the URL extra is present but empty.
        assertEquals("", next.getStringExtra("URL"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void anOfferedBuildIsDownloadedAndInstalledByTheMainScreen() throws Exception {
        Intent next = afterCountdown(splash("2", "2.0", "1"));
        assertEquals(APK, next.getStringExtra("URL"));
        // The main screen gets a copy of the splash's intent, so it sees the APK URL and starts
        // the download itself.
        MainActivity main = locatedMain(new Intent(next), "北京市");
        Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = started(main)) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(main.getExternalFilesDir("update"), "update.apk");
        // The saved update.apk must match target/app.ap_ in length, the file this test treats as
        // the served build.
        assertEquals(new File("target/app.ap_").length(), apk.length());
    }

    @Test
    public void anAskedUpdateFollowsTheAnswerAndTheNetwork() throws Exception {
        WelcomActivity later = splash("2", "2.0", "2");
        // State 2 asks first, with the version name in the title. Cancelling leaves the URL empty.
        offer("发现新版本(V：2.0)").findViewById(R.id.dialog_confirm_cancle).performClick();
        assertEquals("", afterCountdown(later).getStringExtra("URL"));

        network(ConnectivityManager.TYPE_WIFI);
        // Code 1 with name 1.1 is still offered, so in these tests the state and not the code
        // decides whether the dialog appears.
        WelcomActivity wifi = splash("1", "1.1", "2");
        offer("发现新版本(V：1.1)").findViewById(R.id.dialog_confirm_sure).performClick();
        assertEquals(APK, afterCountdown(wifi).getStringExtra("URL"));

        network(ConnectivityManager.TYPE_MOBILE);
        WelcomActivity mobile = splash("2", "2.0", "2");
        offer("发现新版本(V：2.0)").findViewById(R.id.dialog_confirm_sure).performClick();
        // On a mobile connection a second confirmation follows, and only after both are accepted
        // is the URL passed on.
        offer("监测到未在WIFI状况下，请问是否要更新？").findViewById(R.id.dialog_confirm_sure).performClick();
        assertEquals(APK, afterCountdown(mobile).getStringExtra("URL"));
    }

    @Test
    public void aFailedCheckStillCountsDownToTheMainScreen() throws Exception {
        WelcomActivity refused = splash(null, null, null);
        // A missing version record ends in a toast, yet the countdown still opens the main screen
        // without a URL.
        waitForToast("暂无版本信息");
        assertEquals("", afterCountdown(refused).getStringExtra("URL"));

        network(null);
        WelcomActivity offline = launch(WelcomActivity.class, new Intent());
        // Offline, the toast is already shown when launch returns, so it is read without waiting.
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
        assertEquals("", afterCountdown(offline).getStringExtra("URL"));

        network(ConnectivityManager.TYPE_MOBILE);
        // With the server down, the failure toast comes later and must be waited for.
        serverDown();
        WelcomActivity unanswered = launch(WelcomActivity.class, new Intent());
        waitForToast("网络不可用，请检查网络");
        assertEquals("", afterCountdown(unanswered).getStringExtra("URL"));
    }

    @Test
    public void theMainScreenOpenedWithoutADownloadLinkDownloadsNothing() {
        MainActivity main = locatedMain(new Intent(), "北京市");
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(started(main));
    }
}
