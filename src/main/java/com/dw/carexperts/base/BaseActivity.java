/*
 * Base screen of the app: onCreate measures the screen width, sets the layout from getLayoutId and
 * then calls initView, initListener and initDatas in that order, so views exist before listeners
 * are set and data is shown. Screens pass this as click listener and receive clicks in
 * proceeClicks. Static fields carry the login, location and chosen order data from one screen to
 * the next for the life of the process, and helpers cover dialogs, dialling, input checks and the
 * kept login.
 */
package com.dw.carexperts.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dw.carexperts.bean.ServiceListBean;
import com.dw.carexperts.bean.SortModel;
import com.dw.carexperts.untils.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.util.List;

/**
 * Base of every screen: sets getLayoutId(), then runs initView, initListener and initDatas; clicks
 * on views that use this as listener reach proceeClicks. Holds the login and what the screens
 * share.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

    /**
     * These statics are shared by every screen and lost when the process ends; of them, read
     * restores TOKEN and PHONE.
     */
    public static String TOKEN = "";
    public static String PHONE = "";
    public static String ORDER_DEF_ID = "";
    public static ServiceListBean SERVICE_LIST_BEAN;
    public static double Longitude, Latitude;
    public static String LOCATION_ADDRESS = "";
    /** The brand catalogue, read once from assets/brands.json by getJsonCarsData. */
    public static List<SortModel> SourceDateList;

    public int screenWeith;
    public Bundle mSavedInstanceState;
    private Dialog loadingDialog;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initListener();

    public abstract void initDatas();

    public abstract void proceeClicks(View v);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
        // Measured before the subclass hooks run, so CreateDialog can use it from initView on.
        screenWeith = getResources().getDisplayMetrics().widthPixels;
        setContentView(getLayoutId());
        initView();
        initListener();
        initDatas();
    }

    /** Reads the brand catalogue into SourceDateList, once. */
    public void getJsonCarsData() {
        // A null list means not yet read or failed before, so a failed read is tried again on the
        // next call.
        if (SourceDateList == null) {
            try (InputStreamReader reader = new InputStreamReader(getAssets().open("brands.json"), "UTF-8")) {
                SourceDateList = new Gson().fromJson(reader, new TypeToken<List<SortModel>>() {
                }.getType());
            } catch (Exception e) {
                CommonUtils.tag("brands.json: " + e);
            }
        }
    }

    @Override
    public void onClick(View v) {
        proceeClicks(v);
    }

    /**
     * T is inferred from the caller's variable; a view of another type makes the assignment throw
     * ClassCastException.
     */
    public <T extends View> T findview(int id) {
        return findViewById(id);
    }

    public void intent(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void intent(Class<?> cls, Bundle bundle) {
        startActivity(new Intent(this, cls).putExtras(bundle));
    }

    /**
     * Shows a dialog of the layout, widthShare of the screen wide; cancelable closes it on a touch
     * outside.
     */
    public Dialog CreateDialog(int layout, boolean cancelable, Float widthShare) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // E.g. a 1080 px screen and widthShare 0.8f give an 864 px wide dialog; widthShare is
        // unboxed, so null throws.
        params.width = (int) (screenWeith * widthShare);
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    public void createLoadingDialog(Context context, String msg) {
        // Dismissing any earlier loading dialog first keeps only one held, so closeDialog reaches
        // the one showing.
        closeDialog();
        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(context));
        TextView textView = new TextView(context);
        textView.setText(msg);
        layout.addView(textView);
        loadingDialog = new Dialog(context);
        loadingDialog.setContentView(layout);
        loadingDialog.show();
    }

    public void closeDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public static void showToast(String msg) {
        CommonUtils.showToast(msg);
    }

    /** 11-digit mainland mobile number. */
    public boolean isMobileNO(String tel) {
        // matches tests the whole string, so "13812345678" passes while a twelfth digit or a
        // leading +86 fails.
        return tel != null && tel.matches("1[3-9]\\d{9}");
    }

    /** 18-digit ID card number whose last character is its check code, or the old 15 digits. */
    public boolean isLegalId(String id) {
        if (id == null) {
            return false;
        }
        if (id.matches("\\d{15}")) {
            return true;
        }
        if (!id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        // Each of the first 17 digits is multiplied by its weight; sum % 11 picks the expected
        // last character from the string below, e.g. a remainder of 2 requires X, in either case.
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    public void Call(String tel) {
        // ACTION_DIAL only opens the dialler with the number filled in; the user still places the
        // call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
    }

    /** Reads the kept login into TOKEN and PHONE. */
    public void read() {
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        // Missing keys give empty strings, the same as the fields' start values.
        TOKEN = sp.getString("TOKEN", "");
        PHONE = sp.getString("PHONE", "");
    }

    /** Keeps the login so that it survives a restart. */
    public void write(String token, String phone) {
        PHONE = phone;
        // apply writes the file in the background, while the new values are readable from the
        // preferences at once.
        getSharedPreferences("user", MODE_PRIVATE).edit().putString("TOKEN", token).putString("PHONE", phone).apply();
    }
}
