/*
 * Drives a plate number keyboard for one EditText: the constructor loads a province keyboard and a
 * letters and digits keyboard from XML into the activity's keyboard_view, whose keys edit the text
 * at the cursor. After each key and on showKeyboard, an empty field gets the province keys and any
 * other text the letters and digits, so typing into an empty field starts on the province keys.
 * hideSoftInputMethod keeps the system keyboard away.
 */
package com.dw.carexperts.myview;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.dw.carexperts.R;

/**
 * 车牌号键盘: 省份简称 / 数字字母
 */
public class LicenseKeyboardUtil {

    private final Activity act;
    private final EditText edit;
    private final KeyboardView keyboardView;
    private final Keyboard province;
    private final Keyboard qwerty;

    public LicenseKeyboardUtil(Activity act, EditText edit) {
        this.act = act;
        this.edit = edit;
        province = new Keyboard(act, R.xml.province);
        qwerty = new Keyboard(act, R.xml.qwerty);
        // The layout already set on act must contain keyboard_view, or the next line throws.
        keyboardView = act.findViewById(R.id.keyboard_view);
        keyboardView.setKeyboard(province);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                Editable text = LicenseKeyboardUtil.this.edit.getText();
                // Without a cursor getSelectionStart gives -1; the insert below clamps that to 0
                // and delete does nothing.
                int start = LicenseKeyboardUtil.this.edit.getSelectionStart();
                if (primaryCode == Keyboard.KEYCODE_DELETE) {
                    if (start > 0) {
                        text.delete(start - 1, start);
                    }
                } else {
                    // primaryCode is turned straight into a char, so each key's code in the XML is
                    // the character it types.
                    text.insert(Math.max(start, 0), String.valueOf((char) primaryCode));
                }
                // E.g. typing the first character into an empty field switches to qwerty, and
                // deleting it switches back to province.
                changeKeyboard(text.length() > 0);
            }

            @Override
            public void onPress(int primaryCode) {
            }

            @Override
            public void onRelease(int primaryCode) {
            }

            @Override
            public void onText(CharSequence text) {
            }

            @Override
            public void swipeLeft() {
            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeDown() {
            }

            @Override
            public void swipeUp() {
            }
        });
    }

    public void showKeyboard() {
        changeKeyboard(edit.length() > 0);
        keyboardView.setVisibility(View.VISIBLE);
    }

    public void hideKeyboard() {
        keyboardView.setVisibility(View.GONE);
    }

    public boolean isShow() {
        return keyboardView.getVisibility() == View.VISIBLE;
    }

    public void hideSoftInputMethod() {
        act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        edit.setShowSoftInputOnFocus(false);
    }

    public void changeKeyboard(boolean isnumber) {
        Keyboard keyboard = isnumber ? qwerty : province;
        // Set only on a change, so keys that keep the same state leave the view alone.
        if (keyboardView.getKeyboard() != keyboard) {
            keyboardView.setKeyboard(keyboard);
        }
    }
}
