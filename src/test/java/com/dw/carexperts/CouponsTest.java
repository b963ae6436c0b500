/*
 * Robolectric tests for the coupon list screen. Each test turns the laid-out RecyclerView rows
 * into one string of titles and look marks, then compares it with an expected string. Opened from
 * the drawer, the screen lists every coupon and a row click does nothing to the screen. Opened
 * with a "course" extra, it lists only the coupons for that course and acts as a picker: it
 * returns the chosen coupon in its result intent. The tall h800dp screen leaves room for every row
 * to be laid out, since row counts here come from getChildCount, which counts only laid-out
 * children.
 */
package com.dw.carexperts;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dw.carexperts.activity.DiscountCouponActivity;
import com.dw.carexperts.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 15: the coupons' usable and expired looks; as a picker only the course's coupons, expired ones refused. */
@Config(qualifiers = "h800dp")
public class CouponsTest extends AppCase {

    /**
     * Waits until the adapter is set and exactly the given number of rows is laid out, because the
     * list fills in only after the launch returns. A wrong count therefore keeps it waiting
     * instead of letting an assertion run early.
     */
    private static DiscountCouponActivity coupons(Intent intent, int rows) {
        DiscountCouponActivity a = launch(DiscountCouponActivity.class, intent);
        RecyclerView list = a.findViewById(R.id.discountcoupon_recyclerview);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == rows);
        return a;
    }

    private static View row(Activity a, int i) {
        // Clicks and lookups go through the R.id.onclick view inside the i-th laid-out row, not
        // through the row's root.
        return ((RecyclerView) a.findViewById(R.id.discountcoupon_recyclerview)).getChildAt(i).findViewById(R.id.onclick);
    }

    /** Each row's name, then "+" in the usable look or "-" in the expired one. */
    private static String rows(Activity a) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < ((RecyclerView) a.findViewById(R.id.discountcoupon_recyclerview)).getChildCount(); i++) {
            View row = row(a, i);
            // The usable look is the price in main_text_color_true; the expired look is the
            // visible shixiao marker.
            boolean usable = ((TextView) row.findViewById(R.id.discountcouponitem_price)).getCurrentTextColor()
                    == a.getColor(R.color.main_text_color_true);
            boolean expired = row.findViewById(R.id.discountcouponitem_shixiao).getVisibility() == View.VISIBLE;
            rows.append(((TextView) row.findViewById(R.id.discountcouponitem_title)).getText())
                    .append(usable == expired ? "? " : usable ? "+ " : "- ");
        }
        return rows.toString();
    }

    @Test
    public void fromTheDrawerAllCouponsShowInTheirUsableOrExpiredLook() throws Exception {
        login("13800000001");
        MainActivity main = launch(MainActivity.class, new Intent().putExtra("URL", ""));
        click(main, R.id.pepo_youhui);
        // The coupon screen is launched with a copy of the intent that the drawer click started,
        // so it gets the same extras the app sent.
        DiscountCouponActivity a = coupons(new Intent(started(main)), 4);
        assertEquals("新用户洗车券+ 打蜡立减券+ 内饰清洁券+ 洗车体验券- ", rows(a));
        row(a, 0).performClick();
        // Outside picker mode a click on a usable row neither finishes the screen nor is refused.
        assertFalse(a.isFinishing());
    }

    @Test
    public void asAPickerOnlyTheCoursesCouponsShowAnExpiredOneIsRefusedAndAUsableOneReturned() throws Exception {
        login("13800000001");
        // Course "1" keeps only two of the four coupons.
        DiscountCouponActivity a = coupons(new Intent().putExtra("course", "1"), 2);
        assertEquals("新用户洗车券+ 洗车体验券- ", rows(a));
        // Row 1 is the expired coupon: it gets a refusal toast, the screen stays open and no
        // result is set.
        row(a, 1).performClick();
        assertEquals("优惠券已过期", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getResultIntent());
        row(a, 0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent coupon = shadowOf(a).getResultIntent();
        // The id, name and price extras are joined with single spaces, so all three are checked in
        // one comparison.
        assertEquals("1 新用户洗车券 5", coupon.getStringExtra("selecter_discountcoupon_id") + " "
                + coupon.getStringExtra("selecter_discountcoupon_name") + " " + coupon.getStringExtra("selecter_discountcoupon_price"));
    }

    @Test
    public void aCourseMatchesOnlyWholeIdsInACouponsCourseList() throws Exception {
        login("13800000001");
        // Course "12" matches only the waxing coupon, while course "1" above did not list it, so
        // an id has to equal a whole entry in the course list, not a substring of one.
        assertEquals("打蜡立减券+ ", rows(coupons(new Intent().putExtra("course", "12"), 1)));
        assertEquals("内饰清洁券+ ", rows(coupons(new Intent().putExtra("course", "4"), 1)));
        DiscountCouponActivity none = coupons(new Intent().putExtra("course", "5"), 0);
        // Zero laid-out rows alone could also mean no data came back, so the adapter's item count
        // is checked as well.
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.discountcoupon_recyclerview)).getAdapter().getItemCount());
    }
}
