/*
 * Exercises the my-cars list, the brand picker and the add-car form under Robolectric, checking
 * both the screens and the cars the test server stores, read back through server.cars(TOKEN). Each
 * test logs in, seeds cars with addCar and launches activities directly. Results pass between
 * screens by relaunching the Intent an activity started (read with started) or by feeding a result
 * Intent back with receiveResult. waitFor is used wherever a condition depends on asynchronous
 * loading or a server reply.
 */
package com.dw.carexperts;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dw.carexperts.activity.AddMyCarsActivity;
import com.dw.carexperts.activity.MyCarsActivity;
import com.dw.carexperts.activity.SelecterBrandActivity;
import com.dw.carexperts.bean.MyCarsBean;
import com.dw.carexperts.bean.SortModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static com.dw.carexperts.base.BaseActivity.TOKEN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 13 and 14: my cars (icons, default, delete, edit, picker) and adding a car. */
public class CarsTest extends AppCase {
    /**
     * Gives each test a fresh directory for the photo written in recognizePlate, and JUnit deletes
     * it after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Waits until exactly rows child views are laid out, so callers can index getChildAt without
     * hitting a row that is not yet rendered.
     */
    private static ListView cars(Activity activity, int rows) {
        ListView list = activity.findViewById(R.id.mycars_recyclerview);
        waitFor(() -> list.getChildCount() == rows);
        return list;
    }

    /**
     * Reads the text colour of a row's default label; the tests expect main_text_color_true on the
     * default car and black on the others.
     */
    private static int defColor(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.mycars_def_textview)).getCurrentTextColor();
    }

    /**
     * The field click must open a dialog holding the addcars_pop list; item is passed as both
     * position and id of the clicked entry.
     */
    private static void choose(Activity add, int field, int item) {
        click(add, field);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.addcars_pop)).performItemClick(null, item, item);
    }

    /** Hands a photo from the picker to the plate recognition. */
    private void recognizePlate(Activity add) throws Exception {
        File photo = folder.newFile();
        // A real 40x20 PNG, so the picked file decodes as an image.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", photo);
        click(add, R.id.addmycars_paizhao);
        // The Intent the photo button started is answered with RESULT_OK and a "result" list
        // holding only this file's path.
        Intent photos = started(add);
        ArrayList<String> result = new ArrayList<>(List.of(photo.getPath()));
        shadowOf(add).receiveResult(photos, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", result));
    }

    /**
     * Clicks save and requires the latest toast to be check, so each missing field is proven to be
     * reported before any later one.
     */
    private static void submit(Activity add, String check) {
        click(add, R.id.addcars_submit);
        assertEquals(check, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myCarsShowBrandIconsSetTheDefaultEditAndDelete() throws Exception {
        login("13800000001");
        // The returned id is compared with the saved record after the edit below.
        String audi = addCar("奥迪", "五座", "京A11111");
        addCar("宝马", "SUV", "京B22222");
        MyCarsActivity activity = launch(MyCarsActivity.class, new Intent());
        ListView list = cars(activity, 2);
        // Row 1 holds the second car added, whose brand maps to the icon name brand_baoma.
        assertEquals("brand_baoma", ((MyCarsBean.Date) list.getItemAtPosition(1)).getIco());
        ImageView icon = list.getChildAt(1).findViewById(R.id.carsitem_image);
        waitFor(() -> icon.getDrawable() != null);
        int chosen = activity.getColor(R.color.main_text_color_true);
        // Before any tap, the first car shows as the default.
        assertEquals(chosen, defColor(list, 0));

        // Tapping default on row 1 moves the highlight to it; on the server only that car carries
        // "state".
        list.getChildAt(1).findViewById(R.id.mycars_def).performClick();
        waitFor(() -> defColor(list, 1) == chosen && defColor(list, 0) == activity.getColor(R.color.black));
        assertTrue(server.cars(TOKEN).get(1).containsKey("state"));
        assertFalse(server.cars(TOKEN).get(0).containsKey("state"));

        list.getChildAt(0).findViewById(R.id.mycars_update).performClick();
        Intent edit = started(activity);
        assertEquals("京A11111", edit.getStringExtra("number"));
        // The edit screen is launched from a copy of the Intent the edit button started, which
        // carries the plate as "number".
        AddMyCarsActivity add = launch(AddMyCarsActivity.class, new Intent(edit));
        // Colour item 1 is saved as 黑色.
        choose(add, R.id.linearlayout_03, 1);
        click(add, R.id.addcars_submit);
        waitFor(add::isFinishing);
        Map<String, String> car = server.cars(TOKEN).get(0);
        // The id stays the same, so saving an edit updates the car rather than adding one.
        assertEquals(audi + " 奥迪 五座 黑色 京A11111", car.get("id") + " " + car.get("brand") + " " + car.get("size") + " "
                + car.get("color") + " " + car.get("number"));

        list.getChildAt(1).findViewById(R.id.mycars_delete).performClick();
        // The list and the server must both drop to one car.
        waitFor(() -> server.cars(TOKEN).size() == 1 && list.getChildCount() == 1);
    }

    @Test
    public void asAPickerATappedCarIsReturnedAndTheDefaultStays() throws Exception {
        login("13800000001");
        addCar("奥迪", "五座", "京A11111");
        String bmw = addCar("宝马", "SUV", "京B22222");
        // The "MyCarsActivity" extra turns the list into a picker.
        MyCarsActivity picker = launch(MyCarsActivity.class, new Intent().putExtra("MyCarsActivity", "MyCarsActivity"));
        cars(picker, 2).getChildAt(1).findViewById(R.id.layout_defcar).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The chosen car comes back as a serialized MyCarsBean.Date under "position".
        assertEquals(bmw, ((MyCarsBean.Date) shadowOf(picker).getResultIntent().getSerializableExtra("position")).getId());
        assertTrue(picker.isFinishing());
        // a default request, had one been sent, has time to reach the server
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // The first car still holds "state", so picking a car does not change the default.
        assertTrue(server.cars(TOKEN).get(0).containsKey("state"));
    }

    @Test
    public void theFloatingLetterNamesTheGroupOfTheTopRow() throws Exception {
        login("13800000001");
        // my cars reads the brand catalogue, and the brands are reached from there
        launch(MyCarsActivity.class, new Intent());
        SelecterBrandActivity brands = launch(SelecterBrandActivity.class, new Intent());
        ListView az = brands.findViewById(R.id.country_lvcountry);
        View side = brands.findViewById(R.id.sidrbar);
        // y = height * 3.5 / 26 lies in the middle of the fourth of 26 equal slices of the bar;
        // the test expects this touch to scroll the list to the D group.
        side.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, side.getHeight() * 3.5f / 26, 0));
        waitFor(() -> az.getFirstVisiblePosition() > 0);
        assertEquals("D", ((SortModel) az.getItemAtPosition(az.getFirstVisiblePosition())).getTitle());
        // The floating letter must match the group title of the first visible row.
        assertEquals("D", ((TextView) brands.findViewById(R.id.top_char)).getText().toString());

        az.setSelection(0);
        waitFor(() -> az.getFirstVisiblePosition() == 0);
        // Back at the top, the floating label shows the first group's title.
        assertEquals("热门推荐", ((TextView) brands.findViewById(R.id.top_char)).getText().toString());
    }

    private static void press(KeyboardView keyboard, String labels) {
        // getOnKeyboardActionListener is protected in KeyboardView, so reflection is needed to
        // reach the app's listener.
        KeyboardView.OnKeyboardActionListener keys = ReflectionHelpers.callInstanceMethod(keyboard, "getOnKeyboardActionListener");
        for (char c : labels.toCharArray()) {
            // Sends the codes of the first key whose label equals the character; a character with
            // no matching key is skipped without any error.
            for (Keyboard.Key key : keyboard.getKeyboard().getKeys()) {
                if (String.valueOf(c).equals(String.valueOf(key.label))) {
                    keys.onKey(key.codes[0], key.codes);
                    break;
                }
            }
        }
    }

    @Test
    public void aFailedPlateRecognitionClosesItsLoadingDialog() throws Exception {
        login("13800000001");
        AddMyCarsActivity add = launch(AddMyCarsActivity.class, new Intent());
        // The server is taken down before the photo is sent, so plate recognition fails.
        serverDown();
        recognizePlate(add);
        // The loading dialog shows at once and must be dismissed when the request fails.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aNewCarIsCheckedFieldByFieldAndSavedWithBrandSeatsColourAndKeyboardPlate() throws Exception {
        login("13800000001");
        MyCarsActivity list = launch(MyCarsActivity.class, new Intent());
        click(list, R.id.addcars);
        AddMyCarsActivity add = launch(AddMyCarsActivity.class, new Intent(started(list)));
        // The checks run brand, seats, colour, plate, each blocking the save with its own toast.
        submit(add, "请填写车辆品牌");

        click(add, R.id.addcars_selectcartype);
        Intent pick = started(add);
        SelecterBrandActivity brands = launch(SelecterBrandActivity.class, new Intent(pick));
        // The hot-brand shortcut returns 奔驰 without opening the A–Z list.
        brands.findViewById(R.id.textview01).performClick();
        assertEquals("奔驰", shadowOf(brands).getResultIntent().getStringExtra("carstype"));
        // A fresh picker is launched from the same Intent to take the A–Z route.
        brands = launch(SelecterBrandActivity.class, new Intent(pick));
        ListView az = brands.findViewById(R.id.country_lvcountry);
        View side = brands.findViewById(R.id.sidrbar);
        side.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, side.getHeight() * 3.5f / 26, 0));
        waitFor(() -> az.getFirstVisiblePosition() > 0
                && "D".equals(((SortModel) az.getItemAtPosition(az.getFirstVisiblePosition())).getTitle()));
        ((ListView) az.getChildAt(0).findViewById(R.id.selecterbrand_item_list)).performItemClick(null, 1, 1);
        assertEquals("东风", shadowOf(brands).getResultIntent().getStringExtra("carstype"));
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(brands).getResultIntent());
        submit(add, "请填写车辆座位");
        // Seat item 1 is saved as 七座, and colour item 0 below as 白色.
        choose(add, R.id.linearlayout_02, 1);
        submit(add, "请填写车辆颜色");
        choose(add, R.id.linearlayout_03, 0);
        submit(add, "请填写车辆车牌");

        View plate = add.findViewById(R.id.selecter_chepai);
        // Touching the plate field opens the app's own keyboard.
        plate.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        KeyboardView keyboard = add.findViewById(R.id.keyboard_view);
        assertTrue(keyboard.isShown());
        press(keyboard, "京A1234");
        // After six characters the keyboard stays open; the seventh closes it.
        assertTrue(keyboard.isShown());
        press(keyboard, "5");
        assertFalse(keyboard.isShown());

        recognizePlate(add);
        // A blank image yields no plate; the typed plate is kept, as the saved record shows.
        waitForToast("未识别到车牌");

        click(add, R.id.addcars_submit);
        waitFor(add::isFinishing);
        Map<String, String> car = server.cars(TOKEN).get(0);
        assertEquals("东风 七座 白色 京A12345", car.get("brand") + " " + car.get("size") + " " + car.get("color") + " " + car.get("number"));
    }
}
