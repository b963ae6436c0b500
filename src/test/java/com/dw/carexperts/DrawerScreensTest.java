/*
 * Tests the screens reached from the side drawer: sharing, washer recruitment, settings and the
 * wallet, plus the rule that drawer items need a login. Recruitment is a two-step flow: a
 * verification code has to be requested and answered, which shows up in the activity's
 * yzmTimeCodeBean field, before a submit is sent to the test server. A submit without that answer
 * is refused on the device, and so is any bad form entry; refused submits never reach the server.
 * The test server issues the codes and records each registration, and the tests read both back
 * from it.
 */
package com.dw.carexperts;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dw.carexperts.activity.InRegardToActivity;
import com.dw.carexperts.activity.MainActivity;
import com.dw.carexperts.activity.MyWalletActivity;
import com.dw.carexperts.activity.RecommendActivity;
import com.dw.carexperts.activity.RecruitActivity;
import com.dw.carexperts.activity.SettingActivity;
import com.dw.carexperts.activity.WebActivity;
import com.dw.carexperts.untils.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 16 to 19: sharing, washer recruitment, settings, the wallet; and the drawer's login rule. */
public class DrawerScreensTest extends AppCase {
    /**
     * Used both as the login for sharing and as the phone entered on the recruitment form.
     */
    private static final String TEL = "13800000003";

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Fills all four form fields and then submits, so each call fully replaces the previous
     * entries.
     */
    private static void recruit(Activity recruit, String tel, String name, String id, String code) {
        type(recruit, R.id.recruit_tel, tel);
        type(recruit, R.id.recruit_name, name);
        type(recruit, R.id.recruit_idcard, id);
        type(recruit, R.id.recruit_yanzheng, code);
        click(recruit, R.id.recruit_submit);
    }

    @Test
    public void recommendSharesThroughWeChatAndTheShareService() throws Exception {
        // Logs in first, because a drawer item clicked without a login only opens the login
        // dialog.
        login(TEL);
        MainActivity main = launch(MainActivity.class, new Intent().putExtra("URL", ""));
        click(main, R.id.pepo_tuijian);
        Activity recommend = launch(RecommendActivity.class, started(main));
        click(recommend, R.id.imageView);
        // The test device has neither WeChat nor the Sina app, so both share buttons end in their
        // failure toasts.
        assertEquals("微信分享失败", ShadowToast.getTextOfLatestToast());
        click(recommend, R.id.socialize_sina);
        assertEquals("分享失败：没有安装应用 (SINA)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWasherRegistersWithPhoneNameIdCardAndCode() {
        RecruitActivity recruit = launch(RecruitActivity.class, new Intent());
        type(recruit, R.id.recruit_tel, TEL);
        click(recruit, R.id.recruit_getyanzheng);
        // Submitting before the code request is answered would be refused, so the test waits for
        // the activity to store the answer.
        waitFor(() -> ReflectionHelpers.getField(recruit, "yzmTimeCodeBean") != null);
        recruit(recruit, TEL, "张三", "110101199003071233", server.codeFor(TEL));
        waitForToast("注册成功");
        // The first recorded registration carries the phone as "tel", the name as "realname" and
        // the ID card number as "ps".
        Map<String, String> registration = server.registrations().get(0);
        assertEquals(TEL, registration.get("tel"));
        assertEquals("张三", registration.get("realname"));
        assertEquals("110101199003071233", registration.get("ps"));
        assertTrue(recruit.isFinishing());
    }

    @Test
    public void submittingBeforeACodeCameOrAfterItsRequestFailedAsksForACode() {
        RecruitActivity recruit = launch(RecruitActivity.class, new Intent());
        // No code was ever requested, so the submit is refused with the ask-for-a-code toast and
        // nothing is sent.
        recruit(recruit, TEL, "张三", "110101199003071233", "1234");
        assertEquals("请获取正确验证码!", ShadowToast.getTextOfLatestToast());

        // With the server down, the code request fails with the network toast and no answer is
        // stored, so the next submit is refused in the same way.
        serverDown();
        click(recruit, R.id.recruit_getyanzheng);
        waitForToast("网络不可用，请检查网络");
        click(recruit, R.id.recruit_submit);
        assertEquals("请获取正确验证码!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsOpenTheAboutPageAndTheServersAgreement() {
        SettingActivity setting = launch(SettingActivity.class, new Intent());
        click(setting, R.id.setting_guanyu);
        // The about page is checked only by the class of the intent that was started; it is never
        // launched here.
        assertEquals(InRegardToActivity.class.getName(), started(setting).getComponent().getClassName());
        click(setting, R.id.setting_userdate);
        WebActivity web = launch(WebActivity.class, started(setting));
        // The agreement page is the WebView screen, loading the URL held in
        // Constants.UserAgreement.
        assertEquals(Constants.UserAgreement, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void theWalletShowsItsTitle() {
        Activity wallet = launch(MyWalletActivity.class, new Intent());
        assertEquals("我的钱包", ((TextView) wallet.findViewById(R.id.public_title)).getText().toString());
    }

    @Test
    public void drawerItemsAskForALoginFirst() {
        MainActivity main = launch(MainActivity.class, new Intent().putExtra("URL", ""));
        click(main, R.id.pepo_order);
        // Without a login the drawer item starts no activity and shows the login dialog, which is
        // recognised by its phone field.
        assertNull(started(main));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.login_tel_text));
    }

    @Test
    public void recruitmentRefusesBadEntriesWithTheLastFailingChecksMessage() {
        RecruitActivity recruit = launch(RecruitActivity.class, new Intent());
        // The phone has ten digits and the code has three, both wrong, yet only the code message
        // shows, so the check that fails last sets the toast.
        recruit(recruit, "1380000000", "张三", "110101199003071233", "123");
        assertEquals("验证码填写有误", ShadowToast.getTextOfLatestToast());
        // This ID card number differs from the valid one only in its last digit, so it is the
        // check digit that fails.
        recruit(recruit, TEL, "张三", "110101199003071234", "1234");
        assertEquals("请正确输入身份证", ShadowToast.getTextOfLatestToast());
        recruit(recruit, TEL, "", "110101199003071233", "1234");
        assertEquals("请正确输入姓名", ShadowToast.getTextOfLatestToast());
        // An upper-case X is accepted as the final check digit.
        assertTrue(recruit.isLegalId("11010519491231002X"));
        assertFalse(recruit.isFinishing());
        // None of the three refused submits reached the server.
        assertTrue(server.registrations().isEmpty());
    }
}
