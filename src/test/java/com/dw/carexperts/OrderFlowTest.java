/*
 * Follows an order from the main screen through payment and beyond, against the stub server. It
 * covers building an upgraded package, picking a coupon, the pay notice that makes an order live,
 * WeChat's pay result, following the order on the main screen, cancelling it and upgrading it
 * later. Screens are chained by launching each one with the intent the previous screen started,
 * and the coupon picker's result is handed back with receiveResult. Several tests set the static
 * BaseActivity.ORDER_DEF_ID to choose which order the main screen follows. Prices are asserted as
 * exact strings, and fractionalPrices() rewrites the server data to check sums that have
 * fractions.
 */
package com.dw.carexperts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dw.carexperts.activity.CreateUpgradePackageActivity;
import com.dw.carexperts.activity.DiscountCouponActivity;
import com.dw.carexperts.activity.ForDrawbackActivity;
import com.dw.carexperts.activity.MainActivity;
import com.dw.carexperts.activity.MyOderListActivity;
import com.dw.carexperts.activity.PayOrderActivity;
import com.dw.carexperts.activity.UpgradePackageActivity;
import com.dw.carexperts.base.BaseActivity;
import com.dw.carexperts.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.weigan.loopview.LoopView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6 to 10: an upgraded package, paying, following, cancelling and upgrading an order. */
public class OrderFlowTest extends AppCase {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The main screen's order panel: logged in, a five-seat default car, located, a time chosen. */
    private static MainActivity orderPanel() throws Exception {
        morning();
        MainActivity main = mainWithACar();
        // Opening the time picker and confirming it picks the time the panel needs.
        click(main, R.id.main_mytime);
        click(main, R.id.fordrawback_ok);
        // The default car's plate appearing shows that the panel has loaded the car.
        waitFor(() -> text(main, R.id.textview04).equals("京A12345"));
        return main;
    }

    /** Picks the first of the course's two coupons for the payment screen. Returns the picker's intent. */
    private static Intent pickCoupon(PayOrderActivity pay) {
        click(pay, R.id.selecter_couponed);
        Intent pick = started(pay);
        // Launches the picker from a copy of its intent, so the returned intent can be reused
        // unchanged for a later launch.
        Activity coupons = launch(DiscountCouponActivity.class, new Intent(pick));
        RecyclerView list = coupons.findViewById(R.id.discountcoupon_recyclerview);
        // Waits for both coupon rows before clicking the first one.
        waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(0).findViewById(R.id.onclick).performClick();
        // Hands the picker's result code and intent back to the payment screen as the result of
        // its pick request.
        shadowOf(pay).receiveResult(pick, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        return pick;
    }

    /** The package builder opened from the order panel, its courses and base service's add-ons loaded. */
    private static Activity packageBuilder() throws Exception {
        MainActivity main = orderPanel();
        click(main, R.id.upgradepackage_createoder);
        Activity upgrade = launch(CreateUpgradePackageActivity.class, started(main));
        GridView courses = upgrade.findViewById(R.id.select_uptaocan_course);
        GridView addons = upgrade.findViewById(R.id.select_dapeitaocan_addcourse);
        // The base service has three add-ons; waiting on that count keeps tests from clicking
        // add-ons before they have loaded.
        waitFor(() -> courses.getAdapter() != null && addons.getAdapter() != null && addons.getAdapter().getCount() == 3);
        return upgrade;
    }

    /** The server's 精洗升级 costs 50.9, and its five-seat add-ons at 20 and 30 cost 20.6 and 30.7. */
    private static void fractionalPrices() throws Exception {
        Path data = Files.createTempFile("data", ".json");
        data.toFile().deleteOnExit();
        // Each replace needs the data file's exact text, spacing included; if that text differs,
        // the replace changes nothing and the prices stay whole.
        Files.writeString(data, Files.readString(Path.of("stubs/server/data.json"))
                .replace("\"精洗升级\", \"price\": \"50\"", "\"精洗升级\", \"price\": \"50.9\"")
                .replace("\"price_5\": \"20\"", "\"price_5\": \"20.6\"").replace("\"price_5\": \"30\"", "\"price_5\": \"30.7\""));
        // The data path property is set before server.reset() runs.
        System.setProperty("carexperts.server.data", data.toString());
        server.reset();
    }

    /**
     * Presses pay and returns the service_id extra of the started intent, which holds the checked
     * items' ids joined by commas, such as "21,22".
     */
    private static String chosenIds(Activity upgrade) {
        click(upgrade, R.id.upgradepackage_okpay);
        return started(upgrade).getStringExtra("service_id");
    }

    /** A logged-in user's new order of 标准洗车 for 30, with a five-seat car. */
    private static String order() throws Exception {
        login("13800000001");
        return createOrder(addCar("奥迪", "五座", "京A12345"), "1", "30");
    }

    /**
     * The main screen as it is reached after payment: state "ok" and an empty URL extra.
     */
    private static MainActivity paidMain() {
        return launch(MainActivity.class, new Intent().putExtra("state", "ok").putExtra("URL", ""));
    }

    /** The pay result as WeChat hands it over, checksum by the SDK's own method. */
    private static Intent fromWeChat(int errCode) {
        Bundle resp = new Bundle();
        PayResp pay = new PayResp();
        pay.errCode = errCode;
        // PayResp writes its errCode into the bundle that becomes the intent's extras.
        pay.toBundle(resp);
        String content = "weixin://pay";
        // The checksum is computed from the same content, SDK version and package name that the
        // intent carries, so those three extras must match it.
        return new Intent().putExtras(resp).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX);
    }

    @Test
    public void anUpgradedPackageIsBuiltFromTheOrderPanelAndGoesOnToPayment() throws Exception {
        Activity upgrade = packageBuilder();
        // Before anything is chosen, the price shows the five-seat base of 30.
        assertEquals("￥30.0", text(upgrade, R.id.upgradepackage_pay));
        GridView courses = upgrade.findViewById(R.id.select_uptaocan_course);
        GridView addons = upgrade.findViewById(R.id.select_dapeitaocan_addcourse);
        assertEquals(2, courses.getAdapter().getCount());
        // Picking a course loads that course's add-ons, so their count is awaited again before any
        // add-on is clicked.
        courses.performItemClick(null, 0, 0);
        waitFor(() -> addons.getAdapter().getCount() == 3);
        addons.performItemClick(null, 0, 0);
        addons.performItemClick(null, 1, 1);
        assertEquals("￥110.0", text(upgrade, R.id.upgradepackage_pay));
        click(upgrade, R.id.upgradepackage_okpay);
        Intent pay = started(upgrade);
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        // service_id lists the ids of the checked add-ons first, then the course's id.
        assertEquals("21,22,11", pay.getStringExtra("service_id"));
        assertEquals("110.0", pay.getStringExtra("public_price"));
    }

    @Test
    public void theUpgradedPackageIsPricedAndOrderedForTheCarChosenOnThePanel() throws Exception {
        MainActivity main = orderPanel();
        // Adds an SUV as the second car and picks it on the panel, so the builder must price and
        // order for the SUV, not the default car.
        String suv = addCar("宝马", "SUV", "京B54321");
        pickCar(main, 1);
        click(main, R.id.upgradepackage_createoder);
        Activity upgrade = launch(CreateUpgradePackageActivity.class, started(main));
        GridView courses = upgrade.findViewById(R.id.select_uptaocan_course);
        waitFor(() -> courses.getAdapter() != null);
        // The SUV's base price is 40, and picking the course raises it to 70.
        assertEquals("￥40.0", text(upgrade, R.id.upgradepackage_pay));
        courses.performItemClick(null, 0, 0);
        assertEquals("￥70.0", text(upgrade, R.id.upgradepackage_pay));
        click(upgrade, R.id.upgradepackage_okpay);
        assertEquals(suv, started(upgrade).getStringExtra("carID"));
    }

    @Test
    public void thePackagePriceKeepsTheFractionsOfEachPart() throws Exception {
        fractionalPrices();
        Activity upgrade = packageBuilder();
        GridView courses = upgrade.findViewById(R.id.select_uptaocan_course);
        GridView addons = upgrade.findViewById(R.id.select_dapeitaocan_addcourse);
        Object serviceAddons = addons.getAdapter();
        courses.performItemClick(null, 0, 0);
        // Waits for the add-on adapter to be replaced, which means the course's own add-ons have
        // loaded.
        waitFor(() -> addons.getAdapter() != serviceAddons);
        addons.performItemClick(null, 0, 0);
        addons.performItemClick(null, 2, 2);
        // 50.9 + 20.6 + 30.7 = 102.2, with every fraction kept.
        assertEquals("￥102.2", text(upgrade, R.id.upgradepackage_pay));
        click(upgrade, R.id.upgradepackage_okpay);
        // The same total is passed on as public_price, without the currency sign.
        assertEquals("102.2", started(upgrade).getStringExtra("public_price"));
    }

    @Test
    public void withTheServerDownThePackageBuilderAsksForAChoice() throws Exception {
        MainActivity main = orderPanel();
        click(main, R.id.upgradepackage_createoder);
        // The builder's intent is taken while the server is still up, so only the builder's own
        // loads fail.
        Intent builder = started(main);
        serverDown();
        Activity upgrade = launch(CreateUpgradePackageActivity.class, builder);
        // the courses' and the add-ons' requests both fail
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        click(upgrade, R.id.upgradepackage_okpay);
        // With nothing loaded, pay is refused with the choose-a-package toast and no screen is
        // started.
        assertEquals("请选择需要的套餐", ShadowToast.getTextOfLatestToast());
        assertNull(started(upgrade));
    }

    @Test
    public void pickingAnAddOnUnchecksTheCheckedOnesThatDoNotListIt() throws Exception {
        Activity upgrade = packageBuilder();
        GridView addons = upgrade.findViewById(R.id.select_dapeitaocan_addcourse);
        addons.performItemClick(null, 0, 0);
        addons.performItemClick(null, 1, 1);
        // Add-ons 0 and 1 (ids 21 and 22) can be checked together.
        assertEquals("21,22", chosenIds(upgrade));
        addons.performItemClick(null, 2, 2);
        // Checking 23 unchecks 22 but keeps 21.
        assertEquals("21,23", chosenIds(upgrade));
        addons.performItemClick(null, 0, 0);
        // Tapping 21 again unchecks it, leaving only 23.
        assertEquals("23", chosenIds(upgrade));
        addons.performItemClick(null, 1, 1);
        // Checking 22 unchecks 23, leaving only 22.
        assertEquals("22", chosenIds(upgrade));
    }

    @Test
    public void aCouponLowersThePriceAndPayingCreatesTheOrderForWeChat() throws Exception {
        MainActivity main = orderPanel();
        click(main, R.id.craeteoder_open);
        // The panel's order button opens payment for the panel's course at 30.
        PayOrderActivity pay = launch(PayOrderActivity.class, started(main));
        assertEquals("￥30", text(pay, R.id.pay_price));
        Intent pick = pickCoupon(pay);
        assertEquals("1", pick.getStringExtra("course"));
        // The first coupon brings 30 down to 25.0, and course "1" is passed to the picker.
        assertEquals("25.0", text(pay, R.id.pay_price));

        // Submitting creates the order on the server before WeChat pay is tried; WeChat cannot be
        // opened in this test, so the toast ends the step.
        click(pay, R.id.submit_pay);
        waitForToast("无法打开微信支付");
        Map<String, String> order = server.orders().get(0);
        assertEquals(order.get("id"), BaseActivity.ORDER_DEF_ID);
        assertEquals("0", order.get("state"));
        assertEquals("1", order.get("couponid"));
        assertEquals("标准洗车", order.get("course"));
        assertEquals("25", order.get("price"));
        assertEquals("北京市朝阳区建国路88号", order.get("location"));

        // once the order is paid its coupon is used up
        assertTrue(payNotice(order.get("sn"), "25"));
        // Once the notice for 25 is accepted, the order moves from state "0" to "100".
        assertEquals("100", server.order(order.get("id")).get("state"));
        RecyclerView left = launch(DiscountCouponActivity.class, new Intent(pick)).findViewById(R.id.discountcoupon_recyclerview);
        // Only one of the two coupons is left.
        waitFor(() -> left.getChildCount() == 1);
        assertEquals("洗车体验券", ((TextView) left.getChildAt(0).findViewById(R.id.discountcouponitem_title)).getText().toString());
    }

    @Test
    public void leavingTheCouponPickerWithoutAChoiceShowsThePriceWithoutACouponAgain() throws Exception {
        MainActivity main = orderPanel();
        click(main, R.id.craeteoder_open);
        PayOrderActivity pay = launch(PayOrderActivity.class, started(main));
        Intent pick = pickCoupon(pay);
        assertEquals("25.0", text(pay, R.id.pay_price));

        click(pay, R.id.selecter_couponed);
        Activity coupons = launch(DiscountCouponActivity.class, new Intent(started(pay)));
        // Backing out of the picker returns without a coupon, and the payment screen clears the
        // earlier pick.
        coupons.onBackPressed();
        shadowOf(pay).receiveResult(pick, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        assertEquals("选择优惠券", text(pay, R.id.selecter_couponed));
        assertEquals("￥30", text(pay, R.id.pay_price));
    }

    @Test
    public void anOrderIsLiveOnlyOnceWeChatPaysNoticeOfTheAmountDueArrives() throws Exception {
        login("13800000001");
        // With the final false the order stays unpaid: the list shows none of it and acceptOrder
        // fails.
        String id = createOrder(addCar("奥迪", "五座", "京A12345"), "1", "30", false);
        String sn = server.order(id).get("sn");
        ListView unpaid = launch(MyOderListActivity.class, new Intent()).findViewById(R.id.myoderlistview);
        waitFor(() -> unpaid.getAdapter() != null);
        assertEquals(0, unpaid.getAdapter().getCount());
        assertFalse(server.acceptOrder(id, "王师傅", "13900000009"));

        // The notice is accepted only with the order's own sn and exactly 30. Both 29.99 and an sn
        // with an extra digit are refused, and so is a repeat of a notice already accepted.
        assertFalse(payNotice(sn, "29.99"));
        assertFalse(payNotice(sn + "0", "30"));
        assertTrue(payNotice(sn, "30"));
        assertFalse(payNotice(sn, "30"));
        ListView paid = launch(MyOderListActivity.class, new Intent()).findViewById(R.id.myoderlistview);
        waitFor(() -> paid.getChildCount() == 1);
        assertTrue(server.acceptOrder(id, "王师傅", "13900000009"));
    }

    @Test
    public void weChatsPayResultOpensTheFollowedOrderOrSaysItFailed() {
        // ERR_OK sends the user to the main screen with state "ok" and finishes the entry screen.
        WXPayEntryActivity paid = launch(WXPayEntryActivity.class, fromWeChat(BaseResp.ErrCode.ERR_OK));
        Intent next = started(paid);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ok", next.getStringExtra("state"));
        assertTrue(paid.isFinishing());

        // A failure code only shows a toast and finishes, starting no screen.
        WXPayEntryActivity failed = launch(WXPayEntryActivity.class, fromWeChat(BaseResp.ErrCode.ERR_COMM));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertNull(started(failed));
        assertTrue(failed.isFinishing());
    }

    @Test
    public void thePaidOrderIsFollowedFromWaitingToRatedAndTheWasherCanBeCalled() throws Exception {
        String id = order();
        // The main screen follows the order whose id is stored in ORDER_DEF_ID.
        BaseActivity.ORDER_DEF_ID = id;
        MainActivity waiting = paidMain();
        waitFor(() -> shown(waiting, R.id.main_dengdaijiedan));
        assertEquals("等待车美接单", text(waiting, R.id.main_noorder_type));

        server.acceptOrder(id, "王师傅", "13900000009");
        // Each stage is checked on a freshly launched main screen, which loads the order's current
        // state.
        MainActivity accepted = paidMain();
        waitFor(() -> shown(accepted, R.id.main_yijiedan));
        assertEquals("王师傅", text(accepted, R.id.main_washer_name));
        // A score of 9.0 fills the fifth star, so its drawable comes from start_true.
        assertEquals("9.0", text(accepted, R.id.main_washer_score));
        ImageView fifthStar = accepted.findViewById(R.id.washer_start_image05);
        assertEquals(R.mipmap.start_true, shadowOf(fifthStar.getDrawable()).getCreatedFromResId());
        click(accepted, R.id.main_call_phone);
        Intent dial = started(accepted);
        // The call button opens the dialer with the washer's number; it does not place the call
        // itself.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000009", dial.getDataString());

        server.startWashing(id);
        server.finishOrder(id, null, null);
        MainActivity done = paidMain();
        waitFor(() -> shown(done, R.id.pingjiaservice));
        // Rating the service stores pss "1" and moves on to the washer review, where four stars
        // store star "4" and show the thanks panel.
        click(done, R.id.pingjia_mainyi);
        click(done, R.id.pingjia_submit);
        waitFor(() -> shown(done, R.id.pingjiachemei));
        assertEquals("1", server.order(id).get("pss"));
        click(done, R.id.imageview04);
        click(done, R.id.service_submit);
        waitFor(() -> shown(done, R.id.pingjiaganxie));
        assertEquals("4", server.order(id).get("star"));
    }

    @Test
    public void theWaitingPanelRechecksTheOrderAfterTenSecondsUntilTheScreenIsGone() throws Exception {
        String id = order();
        BaseActivity.ORDER_DEF_ID = id;
        // A second main screen follows the same order; it is built with setup() so that it can be
        // paused and destroyed later.
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("state", "ok").putExtra("URL", "")).setup();
        MainActivity main = paidMain();
        waitFor(() -> shown(main, R.id.main_dengdaijiedan) && shown(left.get(), R.id.main_dengdaijiedan));
        // Destroying this screen must also stop its pending recheck.
        left.pause().stop().destroy();
        server.acceptOrder(id, "王师傅", "13900000009");
        // After a 9.5-second sleep, polling catches the recheck near the ten-second mark on the
        // screen that is still live.
        Thread.sleep(9500);
        waitFor(() -> shown(main, R.id.main_yijiedan));
        Thread.sleep(300);
        // Runs whatever is still queued on the main looper, so any recheck left over from the
        // destroyed screen would run before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown(left.get(), R.id.main_yijiedan));
    }

    @Test
    public void anOrderIsCancelledWithAReasonFromTheWheelButNotWithOneCharacter() throws Exception {
        String id = order();
        BaseActivity.ORDER_DEF_ID = id;
        ForDrawbackActivity cancel = launch(ForDrawbackActivity.class,
                new Intent().putExtra("id", id).putExtra("price", "30").putExtra("course", "标准洗车"));
        EditText reason = cancel.findViewById(R.id.edittext);
        // A single character does not count as a reason: the toast asks for one and the order
        // stays at state "100".
        reason.setText("忙");
        click(cancel, R.id.nocar02);
        assertEquals("请选择或者填写退款理由", ShadowToast.getTextOfLatestToast());
        assertEquals("100", server.order(id).get("state"));

        click(cancel, R.id.show_pop);
        PopupWindow popup = shadowOf(cancel.getApplication()).getLatestPopupWindow();
        LoopView wheel = popup.getContentView().findViewById(R.id.loopView1);
        // Dragging the wheel up from y = 100 to 44 moves it to the reason that confirming copies
        // into the text field.
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 100, 0));
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 44, 0));
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 44, 0));
        popup.getContentView().findViewById(R.id.fordrawback_ok).performClick();
        assertEquals("时间有变动", reason.getText().toString());
        click(cancel, R.id.nocar02);
        // A successful cancel finishes the screen.
        waitFor(cancel::isFinishing);
        // The order moves to state "40" with the reason stored as ps, and the followed order id is
        // cleared.
        assertEquals("40", server.order(id).get("state"));
        assertEquals("时间有变动", server.order(id).get("ps"));
        assertEquals("", BaseActivity.ORDER_DEF_ID);
    }

    @Test
    public void anOrdersPackageIsUpgradedFromMyOrdersForTheDifference() throws Exception {
        String id = order();
        Activity orders = launch(MyOderListActivity.class, new Intent());
        ListView list = orders.findViewById(R.id.myoderlistview);
        waitFor(() -> list.getChildCount() == 1);
        // The only row's upgrade button opens the upgrade screen for that order.
        list.getChildAt(0).findViewById(R.id.myoder_updatefoot).performClick();
        Activity upgrade = launch(UpgradePackageActivity.class, started(orders));
        GridView courses = upgrade.findViewById(R.id.select_uptaocan_course);
        waitFor(() -> courses.getAdapter() != null);
        courses.performItemClick(null, 0, 0);
        // The course costs 50, so the price shown is the difference 50 - 30 = 20.0.
        assertEquals("￥20.0", text(upgrade, R.id.upgradepackage_pay));
        click(upgrade, R.id.upgradepackage_okpay);
        Intent payment = started(upgrade);
        // Type "2" marks the payment as an upgrade of an existing order.
        assertEquals("2", payment.getStringExtra("type"));
        assertEquals("20.0", payment.getStringExtra("public_price"));
        click(launch(PayOrderActivity.class, payment), R.id.submit_pay);
        waitForToast("无法打开微信支付");
        // upstate stays unset until the notice for 20 arrives; after it, upstate is "1" and the
        // order's price becomes 50.
        assertNull(server.order(id).get("upstate"));
        assertTrue(payNotice(server.order(id).get("sn"), "20"));
        assertEquals("1", server.order(id).get("upstate"));
        assertEquals("50", server.order(id).get("price"));
    }

    @Test
    public void aFailedUpgradeLoadClosesItsLoadingDialog() throws Exception {
        String id = order();
        // Both launches use the same extras; the first launch gets a copy of the intent.
        Intent intent = new Intent().putExtra("size", "五座").putExtra("serviceDate_id", id).putExtra("price", 30.0);
        Activity upgrade = launch(UpgradePackageActivity.class, new Intent(intent));
        GridView courses = upgrade.findViewById(R.id.select_uptaocan_course);
        waitFor(() -> courses.getAdapter() != null);
        // The server goes down after the courses have loaded, so only the load started by the
        // course click fails.
        serverDown();
        courses.performItemClick(null, 0, 0);
        // The click shows a loading dialog at once, and the failed load must close it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // A launch with the server already down must close its dialog too, and it leaves nothing
        // to choose.
        Activity unloaded = launch(UpgradePackageActivity.class, intent);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(unloaded, R.id.upgradepackage_okpay);
        assertEquals("请选择需要的套餐", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMainScreensUpgradeGoesToTheFollowedCarsOrderAndOnlyOnce() throws Exception {
        login("13800000001");
        String followed = createOrder(addCar("奥迪", "五座", "京A12345"), "1", "30");
        // A second, newer order for another car, which the upgrade must leave alone.
        String latest = createOrder(addCar("宝马", "SUV", "京B54321"), "1", "40");
        // The main screen follows the first order, not the latest one.
        BaseActivity.ORDER_DEF_ID = followed;
        MainActivity main = paidMain();
        waitFor(() -> shown(main, R.id.main_dengdaijiedan));
        click(main, R.id.dengdai_update_oder);
        Activity upgrade = launch(UpgradePackageActivity.class, started(main));
        GridView courses = upgrade.findViewById(R.id.select_uptaocan_course);
        waitFor(() -> courses.getAdapter() != null);
        courses.performItemClick(null, 0, 0);
        click(upgrade, R.id.upgradepackage_okpay);
        Intent payment = started(upgrade);
        click(launch(PayOrderActivity.class, payment), R.id.submit_pay);
        waitForToast("无法打开微信支付");
        assertTrue(payNotice(server.order(followed).get("sn"), "20"));
        // The paid upgrade appends 精洗升级 to the followed order's course.
        assertEquals("标准洗车,精洗升级", server.order(followed).get("course"));
        assertNull(server.order(latest).get("upstate"));

        // Submitting the same upgrade payment again is refused because the order is already
        // upgraded.
        click(launch(PayOrderActivity.class, payment), R.id.submit_pay);
        waitForToast("您已升级过套餐");
    }

    @Test
    public void theUpgradePriceKeepsTheFractionsOfEachPartAndFallsBackToThePaidPrice() throws Exception {
        fractionalPrices();
        String id = order();
        Activity upgrade = launch(UpgradePackageActivity.class, new Intent().putExtra("size", "五座")
                .putExtra("serviceDate_id", id).putExtra("price", 30.0));
        GridView courses = upgrade.findViewById(R.id.select_uptaocan_course);
        GridView addons = upgrade.findViewById(R.id.select_dapeitaocan_addcourse);
        waitFor(() -> addons.getAdapter() != null);
        Object packageAddons = addons.getAdapter();
        // an add-on picked before any course is dropped when a course is picked
        addons.performItemClick(null, 0, 0);
        courses.performItemClick(null, 0, 0);
        // With only the course chosen, the price is 50.9 - 30 = 20.9; the add-on picked earlier no
        // longer counts.
        assertEquals("￥20.9", text(upgrade, R.id.upgradepackage_pay));
        // Waits for the course's add-ons to replace the package's add-ons.
        waitFor(() -> addons.getAdapter() != packageAddons);
        addons.performItemClick(null, 0, 0);
        addons.performItemClick(null, 2, 2);
        // 50.9 + 20.6 + 30.7, less the 30 paid
        assertEquals("￥72.2", text(upgrade, R.id.upgradepackage_pay));
        Object chosenCourses = courses.getAdapter();
        // Tapping the chosen course again unchecks it, and the price falls back to the 30.0
        // already paid.
        courses.performItemClick(null, 0, 0);
        assertEquals("￥30.0", text(upgrade, R.id.upgradepackage_pay));
        // The course list is then rebuilt with a new adapter.
        waitFor(() -> courses.getAdapter() != chosenCourses);
    }
}
