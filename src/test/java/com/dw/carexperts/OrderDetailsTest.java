/*
 * Tests the order details screen, a ViewPager of four fragments switched by tabs, for an order
 * finished on the stub server with before and after photos. details() launches
 * OrderDatailsActivity and waits until the pager has an adapter. page() then finds a fragment's
 * view by class, and the tests read or click views inside those fragments. The review test
 * relaunches the screen to check that what it submitted comes back from the server and locks both
 * forms.
 */
package com.dw.carexperts;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.dw.carexperts.activity.OrderDatailsActivity;
import com.dw.carexperts.activity.PinchImageViewActivity;
import com.dw.carexperts.fragment.OderDatailsFragment;
import com.dw.carexperts.fragment.OderImageFragment;
import com.dw.carexperts.fragment.OderPingJFragment;
import com.dw.carexperts.fragment.OderServiceFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** Job 12: order details, the before/after photos, the washer review and the service rating. */
public class OrderDetailsTest extends AppCase {

    /**
     * Logs in, adds a car and orders course "1" at 30, then takes the order through accept, wash
     * and finish with two of the app's resource images as its photos; the paths resolve against
     * the test's working directory.
     */
    private static String finishedOrder() throws Exception {
        login("13800000001");
        String id = createOrder(addCar("奥迪", "五座", "京A12345"), "1", "30");
        server.acceptOrder(id, "张师傅", "13900000000");
        server.startWashing(id);
        server.finishOrder(id, Path.of("src/main/res/mipmap/orderdatails_duib_t.png"), Path.of("src/main/res/mipmap/orderdatails_duib_f.png"));
        return id;
    }

    private static OrderDatailsActivity details(String id, String pingajia) {
        // The pingajia extra chooses the starting page: with null the details page opens, and with
        // "pingjia" the review page at index 2 opens.
        OrderDatailsActivity a = launch(OrderDatailsActivity.class, new Intent().putExtra("order_id", id).putExtra("pingajia", pingajia));
        // Waits for the adapter so that the fragments can be looked up right after this returns.
        waitFor(() -> pager(a).getAdapter() != null);
        return a;
    }

    private static ViewPager pager(Activity a) {
        return a.findViewById(R.id.order_viewper);
    }

    /**
     * Returns the view of the first fragment of that class in the activity's fragment manager, or
     * null if there is none; callers use the result without a null check.
     */
    private static View page(Activity a, Class<?> cls) {
        for (Fragment f : a.getFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return f.getView();
        }
        return null;
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.public_title)).getText().toString();
    }

    @Test
    public void theDetailsShowTheOrderTabsSwitchPagesAndThePhotoOpensFull() throws Exception {
        String id = finishedOrder();
        OrderDatailsActivity a = details(id, null);
        StringBuilder shown = new StringBuilder();
        // Reads six of the details page's text views and joins them with '|'; textview06 is not
        // checked.
        for (int t : new int[]{R.id.OderDatails_textview01, R.id.OderDatails_textview02, R.id.OderDatails_textview03,
                R.id.OderDatails_textview04, R.id.OderDatails_textview05, R.id.OderDatails_textview07}) {
            shown.append(((TextView) page(a, OderDatailsFragment.class).findViewById(t)).getText()).append('|');
        }
        assertEquals("张师傅|标准洗车|京A12345|" + id + "|奥迪白色五座|北京市朝阳区建国路88号|", shown.toString());

        int[] tabs = {R.id.order_datails, R.id.order_duibi, R.id.order_fuwumanyi, R.id.order_pingjia};
        String[] titles = {"订单详情", "洗车对比", "车美评价", "服务评价"};
        // Clicking the tabs from last to first moves the pager on every click, so each title and
        // page index checked is an actual change.
        for (int i = 3; i >= 0; i--) {
            click(a, tabs[i]);
            assertEquals(titles[i], title(a));
            assertEquals(i, pager(a).getCurrentItem());
        }
        // Setting the page directly also updates the title, so the title follows the pager and not
        // only tab clicks.
        pager(a).setCurrentItem(1);
        assertEquals("洗车对比", title(a));

        // the washer's photos, served by the server, are shown
        ImageView front = page(a, OderImageFragment.class).findViewById(R.id.imageview01);
        ImageView after = page(a, OderImageFragment.class).findViewById(R.id.imageview02);
        // Each drawable becomes a GlideBitmapDrawable only once Glide has loaded the served photo.
        waitFor(() -> front.getDrawable() instanceof GlideBitmapDrawable && after.getDrawable() instanceof GlideBitmapDrawable);
        front.performClick();
        Intent full = started(a);
        // The full-screen intent carries the order's front photo address as the server stores it.
        assertEquals(server.order(id).get("imgfront"), full.getStringExtra("imgfront"));
        ImageView pic = launch(PinchImageViewActivity.class, new Intent(full)).findViewById(R.id.pic);
        assertNotNull(pic.getDrawable());
    }

    @Test
    public void theReviewNeedsStarsAndTenCharactersTheRatingIsStoredAndBothThenLock() throws Exception {
        String id = finishedOrder();
        OrderDatailsActivity a = details(id, "pingjia");
        assertEquals(2, pager(a).getCurrentItem());
        assertEquals("车美评价", title(a));
        View review = page(a, OderServiceFragment.class);
        View submit = review.findViewById(R.id.oderdatails_service_submit);
        EditText text = review.findViewById(R.id.oderdatails_service_edit);
        // Submitting with no star chosen is refused first.
        submit.performClick();
        assertEquals("请选定星级", ShadowToast.getTextOfLatestToast());
        // The fourth star image sets a rating of 4, which the server later stores as star "4".
        review.findViewById(R.id.imageview04).performClick();
        text.setText("洗得很好");
        submit.performClick();
        // Four characters fall short of the 10-character minimum, and the still empty star on the
        // server shows that nothing was sent.
        assertEquals("请填写评语，最少10个字.", ShadowToast.getTextOfLatestToast());
        assertEquals("", server.order(id).get("star"));
        // Twelve characters meet the minimum.
        text.setText("洗得很干净，师傅也很准时");
        submit.performClick();
        waitForToast("提交成功！");
        assertEquals("4", server.order(id).get("star"));
        assertEquals("洗得很干净，师傅也很准时", server.order(id).get("content"));

        click(a, R.id.order_pingjia);
        View rating = page(a, OderPingJFragment.class);
        // Choosing pingjia_mainyi and submitting stores pss "1" on the server.
        rating.findViewById(R.id.pingjia_mainyi).performClick();
        rating.findViewById(R.id.pingjia_submit).performClick();
        waitFor(() -> "1".equals(server.order(id).get("pss")));

        // A fresh launch reloads the order, so the saved review text and the disabled field come
        // from the server.
        OrderDatailsActivity again = details(id, "pingjia");
        View locked = page(again, OderServiceFragment.class);
        EditText saved = locked.findViewById(R.id.oderdatails_service_edit);
        assertEquals("洗得很干净，师傅也很准时", saved.getText().toString());
        assertFalse(saved.isEnabled());
        locked.findViewById(R.id.oderdatails_service_submit).performClick();
        assertEquals("您以提交过评价", ShadowToast.getTextOfLatestToast());
        // Clears earlier toasts so that the last assertion can only pass on the rating page's own
        // toast.
        ShadowToast.reset();
        click(again, R.id.order_pingjia);
        page(again, OderPingJFragment.class).findViewById(R.id.pingjia_submit).performClick();
        assertEquals("您以提交过评价", ShadowToast.getTextOfLatestToast());
    }
}
