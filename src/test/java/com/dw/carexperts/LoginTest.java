/*
 * Tests the login dialog opened from the main screen's user icon. A single button first requests
 * an SMS code, showing a countdown, then reads as login once a code is typed, and the next click
 * sends the login. A successful login puts the server's user id into BaseActivity.TOKEN, shows the
 * phone in the drawer header and closes the dialog. The login survives clearing those static
 * fields and relaunching the screen. The login still completes when the dialog is closed before
 * the server answers; bad input never produces a token or a server user.
 */
package com.dw.carexperts;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dw.carexperts.activity.MainActivity;
import com.dw.carexperts.base.BaseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: logging in by SMS code from the main screen, and the login's rules. */
public class LoginTest extends AppCase {
    private static final String TEL = "13800000002";

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    /**
     * Clicks the user icon and takes the newest dialog as the login dialog.
     */
    private static Dialog loginDialog(MainActivity main) {
        click(main, R.id.main_user);
        return ShadowDialog.getLatestDialog();
    }

    /** Requests a code and waits until the main screen has the server's answer. */
    private static void requestCode(MainActivity main, Dialog login) {
        login.findViewById(R.id.login_getyzm).performClick();
        // The code answer lands in the main screen's yzmTimeCodeBean field, not in the dialog, so
        // the wait watches the activity.
        waitFor(() -> ReflectionHelpers.getField(main, "yzmTimeCodeBean") != null);
    }

    @Test
    public void theSmsCodeLogsInAndTheLoginIsKept() {
        MainActivity main = launch(MainActivity.class, new Intent().putExtra("URL", ""));
        Dialog login = loginDialog(main);
        type(login, R.id.login_tel_text, TEL);
        requestCode(main, login);
        // Right after the request, the shared button shows the resend countdown.
        assertEquals("60秒后可重新发送", text(login, R.id.login_getyzm));
        type(login, R.id.login_yzm_text, server.codeFor(TEL));
        // Typing a code switches the same button to the login label, so the next click on it logs
        // in.
        assertEquals("登录", text(login, R.id.login_getyzm));
        login.findViewById(R.id.login_getyzm).performClick();
        // The login answer arrives later, so the test waits until TOKEN is no longer empty; the
        // token is the server's user id for that phone.
        waitFor(() -> !"".equals(BaseActivity.TOKEN));
        assertEquals(server.userId(TEL), BaseActivity.TOKEN);
        assertEquals(TEL, ((TextView) main.findViewById(R.id.meun_header_name)).getText().toString());
        assertFalse(login.isShowing());

        // Clearing the static fields and relaunching shows that the login is restored from storage
        // kept outside them.
        BaseActivity.TOKEN = "";
        BaseActivity.PHONE = "";
        MainActivity restarted = launch(MainActivity.class, new Intent().putExtra("URL", ""));
        assertEquals(server.userId(TEL), BaseActivity.TOKEN);
        assertEquals(TEL, ((TextView) restarted.findViewById(R.id.meun_header_name)).getText().toString());
    }

    @Test
    public void closingTheDialogBeforeTheLoginIsAnsweredStillLogsIn() {
        MainActivity main = launch(MainActivity.class, new Intent().putExtra("URL", ""));
        Dialog login = loginDialog(main);
        type(login, R.id.login_tel_text, TEL);
        requestCode(main, login);
        type(login, R.id.login_yzm_text, server.codeFor(TEL));
        // the server answers only once the dialog is closed
        synchronized (server) {
            // Taken together with the idle below, the login click and the close both run while the
            // answer is still held back.
            login.findViewById(R.id.login_getyzm).performClick();
            login.findViewById(R.id.login_close).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Once the block ends, the answer arrives with the dialog gone and must still set the
        // token and the header.
        waitFor(() -> !"".equals(BaseActivity.TOKEN));
        assertEquals(TEL, ((TextView) main.findViewById(R.id.meun_header_name)).getText().toString());
    }

    @Test
    public void aBadPhoneAMissingCodeOrAWrongCodeDoNotLogIn() {
        MainActivity main = launch(MainActivity.class, new Intent().putExtra("URL", ""));
        Dialog login = loginDialog(main);
        // A ten-digit number is refused on the device, and the server never issues a code for it.
        type(login, R.id.login_tel_text, "1380000000");
        login.findViewById(R.id.login_getyzm).performClick();
        assertEquals("请正确输入电话号码", ShadowToast.getTextOfLatestToast());
        assertNull(server.codeFor("1380000000"));

        type(login, R.id.login_tel_text, TEL);
        // A code typed without a prior request is refused, so the button does not log in.
        type(login, R.id.login_yzm_text, "1234");
        login.findViewById(R.id.login_getyzm).performClick();
        assertEquals("请获取正确验证码!", ShadowToast.getTextOfLatestToast());

        type(login, R.id.login_yzm_text, "");
        requestCode(main, login);
        // The issued code plus one, wrapped at 10000 and padded to four digits, always differs
        // from it: "0042" becomes "0043" and "9999" becomes "0000".
        type(login, R.id.login_yzm_text, String.format("%04d", (Integer.parseInt(server.codeFor(TEL)) + 1) % 10000));
        login.findViewById(R.id.login_getyzm).performClick();
        waitForToast("验证码错误");
        assertEquals("", BaseActivity.TOKEN);
        // A wrong code leaves the token empty and creates no user on the server.
        assertNull(server.userId(TEL));
    }
}
