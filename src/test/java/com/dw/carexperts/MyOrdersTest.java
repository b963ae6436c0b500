/*
 * Checks the order list screen against the stub server: upward pulls load further pages, downward
 * pulls refresh, a failed load is retried, and each row shows buttons for its order's state. Each
 * test logs in and stores a car in the car field. It then creates orders through order(), launches
 * MyOderListActivity and polls with waitFor until count() reaches the expected adapter size.
 * pull() drives the pull layout with a synthetic down, move and up. Each pull is therefore
 * preceded by a setSelection and a wait on canScrollVertically, so the list sits at the end the
 * pull acts on.
 */
package com.dw.carexperts;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dw.carexperts.activity.MainActivity;
import com.dw.carexperts.activity.MyOderListActivity;
import com.dw.carexperts.activity.OrderDatailsActivity;
import com.dw.carexperts.activity.UpgradePackageActivity;
import com.dw.carexperts.base.BaseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Job 11: my orders' pages, refresh, row buttons by state and opening the details. */
public class MyOrdersTest extends AppCase {
    /**
     * Car id that order() passes to createOrder; each test sets it with addCar before its first
     * order() call.
     */
    private String car;

    /**
     * Creates an order for course "1" at 30 and advances it step by step: 0 leaves it waiting, 1
     * accepts it, 2 also starts washing and 3 also finishes it. For example, order(2) calls
     * acceptOrder and startWashing but not finishOrder.
     */
    private String order(int steps) throws Exception {
        String id = createOrder(car, "1", "30");
        if (steps > 0) server.acceptOrder(id, "张师傅", "13900000000");
        if (steps > 1) server.startWashing(id);
        // Passes no photo paths, as these tests never look at photos.
        if (steps > 2) server.finishOrder(id, null, null);
        return id;
    }

    /**
     * Drags dy pixels vertically at x = 50, centred on the layout's middle: a negative dy drags
     * upward and a positive dy drags downward. With a height of 400 and dy = -200, y is 300, so
     * DOWN lands at 300 and MOVE and UP land at 100.
     */
    private static void pull(View layout, float dy) {
        float y = layout.getHeight() / 2f - dy / 2;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Only ACTION_DOWN (value 0) uses the start y; the action code is also passed as the
            // event time.
            layout.dispatchTouchEvent(MotionEvent.obtain(0, action, action, 50, action == 0 ? y : y + dy, 0));
        }
    }

    /**
     * Returns -1 while no adapter is set, so a wait such as count(list) == 10 cannot pass before
     * the first load, and a loaded but empty list gives 0.
     */
    private static int count(ListView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    @Test
    public void pagesLoadUpToTheLastRefreshWithoutDuplicatesAndARowOpensItsDetails() throws Exception {
        login("13800000001");
        car = addCar("奥迪", "五座", "京A12345");
        // Twelve orders make a full first page of 10 and a second page of 2.
        for (int i = 0; i < 12; i++) order(0);
        MainActivity main = launch(MainActivity.class, new Intent().putExtra("URL", ""));
        click(main, R.id.pepo_order);
        // Opens the list with the intent that the main screen's order button started.
        MyOderListActivity orders = launch(MyOderListActivity.class, new Intent(started(main)));
        ListView list = orders.findViewById(R.id.myoderlistview);
        View layout = orders.findViewById(R.id.myodertwink);
        waitFor(() -> count(list) == 10);
        // Selecting the last row and waiting until the list cannot scroll further puts it at the
        // bottom, where an upward pull asks for the next page.
        list.setSelection(9);
        waitFor(() -> !list.canScrollVertically(1));
        pull(layout, -200);
        waitFor(() -> count(list) == 12);
        list.setSelection(11);
        waitFor(() -> !list.canScrollVertically(1));
        // a third page now exists on the server, but the list already reached the last page it was told of
        for (int i = 0; i < 9; i++) order(0);
        // This pull must not fetch the new orders: the count is still 12 once the list is back at
        // the top.
        pull(layout, -200);
        list.setSelection(0);
        waitFor(() -> !list.canScrollVertically(-1));
        assertEquals(12, count(list));
        // A downward refresh from the top reloads only the first page, so the 12 rows become 10.
        pull(layout, 200);
        waitFor(() -> count(list) == 10);
        list.performItemClick(null, 0, 0);
        Intent details = started(orders);
        assertEquals(OrderDatailsActivity.class.getName(), details.getComponent().getClassName());
        // The first row opens the details of the first order in the server's list.
        assertEquals(server.orders().get(0).get("id"), details.getStringExtra("order_id"));
    }

    @Test
    public void aFailedLoadStopsItsIndicatorAndTheNextPullAsksForTheSamePage() throws Exception {
        login("13800000001");
        car = addCar("奥迪", "五座", "京A12345");
        for (int i = 0; i < 12; i++) order(0);
        MyOderListActivity orders = launch(MyOderListActivity.class, new Intent());
        ListView list = orders.findViewById(R.id.myoderlistview);
        ViewGroup layout = orders.findViewById(R.id.myodertwink);
        waitFor(() -> count(list) == 10);
        list.setSelection(9);
        waitFor(() -> !list.canScrollVertically(1));
        // With no network, the load-more fails and shows the network toast instead of adding rows.
        network(null);
        pull(layout, -200);
        waitForToast("网络不可用");
        network(ConnectivityManager.TYPE_MOBILE);
        // Reaching 12 after this retry shows that the failed second page is asked for again rather
        // than skipped.
        pull(layout, -200);
        waitFor(() -> count(list) == 12);

        list.setSelection(0);
        waitFor(() -> !list.canScrollVertically(-1));
        network(null);
        pull(layout, 200);
        // Child 1 of the pull layout is taken as the refresh header; when it turns GONE, the
        // failed refresh has stopped its indicator.
        View header = layout.getChildAt(1);
        waitFor(() -> header.getVisibility() == View.GONE);
        // the list was told that the refresh emptied its rows
        assertEquals(0, list.getCount());
        network(ConnectivityManager.TYPE_MOBILE);
        pull(layout, 200);
        waitFor(() -> count(list) == 10);
    }

    @Test
    public void rowButtonsFollowTheStateAndAnUpgradedOrderRefusesUpgrading() throws Exception {
        login("13800000001");
        car = addCar("奥迪", "五座", "京A12345");
        // Seven orders are created oldest first, one for each row state: waiting, accepted then
        // upgraded, washing, finished, finished and reviewed, refund requested, and refund
        // completed.
        String waiting = order(0);
        String upgraded = order(1);
        // A type "2" order for course "11" at 20, paid by a notice carrying the accepted order's
        // sn, marks that order as upgraded.
        post("api/createorder", "token", BaseActivity.TOKEN, "course", "11", "price", "20", "type", "2");
        payNotice(server.order(upgraded).get("sn"), "20");
        order(2);
        String unrated = order(3);
        post("api/evaluatewasher", "token", BaseActivity.TOKEN, "orderid", order(3), "star", "5", "content", "很好");
        post("api/refund", "token", BaseActivity.TOKEN, "id", order(0), "info", "不洗了");
        String refunded = order(0);
        post("api/refund", "token", BaseActivity.TOKEN, "id", refunded, "info", "不洗了");
        server.completeRefund(refunded);
        MyOderListActivity orders = launch(MyOderListActivity.class, new Intent());
        ListView list = orders.findViewById(R.id.myoderlistview);
        waitFor(() -> count(list) == 7);
        Adapter adapter = list.getAdapter();
        StringBuilder rows = new StringBuilder();
        View row = null;
        int[] buttons = {R.id.myoder_tuikuan, R.id.myoder_updatefoot, R.id.myoder_pingjia};
        for (int i = 0; i < 7; i++) {
            // Passes the previous row back as the convertView, so every row is drawn into a reused
            // view and its buttons must be set afresh, not left over from the row before.
            row = adapter.getView(i, row, list);
            rows.append(((TextView) row.findViewById(R.id.myoder_state)).getText());
            // Appends + or - for the refund, upgrade and review buttons, in that order.
            for (int b : buttons) rows.append(row.findViewById(b).getVisibility() == View.VISIBLE ? "+" : "-");
            rows.append(' ');
        }
        // Rows run newest first. The unreviewed finished order (row 3) shows only review, and the
        // accepted (row 5) and waiting (row 6) orders show refund and upgrade.
        assertEquals("退款成功--- 申请退款--- 洗车完成--- 洗车完成--+ 洗车中--- 已接单++- 未抢单++- ", rows.toString());

        // Row 5 is the already upgraded order, so its upgrade button only shows a toast and starts
        // nothing.
        adapter.getView(5, null, list).findViewById(R.id.myoder_updatefoot).performClick();
        assertEquals("您已升级过套餐", ShadowToast.getTextOfLatestToast());
        assertNull(started(orders));
        adapter.getView(6, null, list).findViewById(R.id.myoder_updatefoot).performClick();
        Intent upgrade = started(orders);
        assertEquals(UpgradePackageActivity.class.getName(), upgrade.getComponent().getClassName());
        assertEquals(waiting, upgrade.getStringExtra("serviceDate_id"));
        // Row 3 is the unreviewed finished order; its review button opens details with "pingjia"
        // under the "pingajia" key.
        adapter.getView(3, null, list).findViewById(R.id.myoder_pingjia).performClick();
        Intent review = started(orders);
        assertEquals(unrated, review.getStringExtra("order_id"));
        assertEquals("pingjia", review.getStringExtra("pingajia"));
    }
}
