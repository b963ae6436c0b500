/*
 * Collects a refund reason for one order and submits it. The order's id, price and package name
 * arrive as intent extras: price and package are only shown, and the id goes with the request. The
 * reason lives in the EditText, which can be typed by hand or filled from a wheel popup, and
 * submitting needs at least two characters there. A reply with state 100 clears the inherited
 * ORDER_DEF_ID and closes the screen, while any other state only shows the server's message.
 */
package com.dw.carexperts.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dw.carexperts.R;
import com.dw.carexperts.http.CarWashApi;
import com.dw.carexperts.http.ResponseCallback;
import com.dw.carexperts.base.BaseActivity;
import com.dw.carexperts.bean.JavaBeanBase;
import com.dw.carexperts.untils.Constants;
import com.google.gson.Gson;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class ForDrawbackActivity extends BaseActivity {
    private TextView public_title, taocan_type, price;
    private PopupWindow                popupWindow;
    private View view_mengban;
    private View                       show_pop_below;
    private EditText edittext;
    /**
     * Stays empty when no extras were passed; Bundle.getString gives null if the "id" key is
     * absent, and that value is then sent with the request.
     */
    private String oder_id="";
    @Override
    public int getLayoutId() {
        return R.layout.activity_for_drawback;
    }

    @Override
    public void initView() {
        public_title = findview(R.id.public_title);
        taocan_type = findview(R.id.taocan_type);
        price = findview(R.id.price);
        show_pop_below = findview(R.id.show_pop_below);
        view_mengban = findview(R.id.view_mengban);
        edittext = findview(R.id.edittext);
    }

    @Override
    public void initListener() {
        findview(R.id.show_pop).setOnClickListener(this);
        findview(R.id.public_left).setOnClickListener(this);
        findview(R.id.nocar).setOnClickListener(this);
        findview(R.id.nocar02).setOnClickListener(this);
    }

    @Override
    public void initDatas() {
        public_title.setText("取消订单");
        Bundle bundle = getIntent().getExtras();
        // Extras are read only when a non-empty bundle exists, so opening the screen without them
        // leaves price and package blank.
        if (bundle != null && bundle.size() > 0) {
            price.setText(bundle.getString("price"));
            taocan_type.setText(bundle.getString("course"));
            oder_id = bundle.getString("id");

        }



    }

    @Override
    public void proceeClicks(View v) {
        switch (v.getId()) {
            case R.id.public_left:
                finish();
                break;
            case R.id.show_pop:
                showSelecterNocars();
                break;
            // Like the header back button, this button closes the screen without contacting the
            // server.
            case R.id.nocar:
                finish();
                break;
            case R.id.nocar02:
                // Length is the only check on the reason. Every preset choice passes, the shortest
                // being the two-character "其他", while a single typed character is rejected with a
                // toast.
                if(edittext.getText().toString().length()>=2){

                    setGetRefund();
                }else{
                    showToast("请选择或者填写退款理由");
                }

                break;

        }
    }

    private void setGetRefund() {
        // The reason sent is whatever the EditText holds when the button is tapped, whether it
        // came from the wheel or was edited by hand.
        new CarWashApi(this, Constants.GetRefund).requestRefund(oder_id, edittext.getText().toString(), TOKEN, new ResponseCallback<String>() {
            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.get().toString()!=null){
                    JavaBeanBase beanBase = new Gson().fromJson(response.get().toString(), JavaBeanBase.class);
                    // Only state 100 counts as success, and the server's info text is toasted in
                    // both branches.
                    if (beanBase.getState() == 100) {
                        showToast(beanBase.getInfo());
                        // Cleared only on success; a rejected refund leaves the inherited value
                        // untouched.
                        ORDER_DEF_ID="";
                        finish();

                    } else {
                        showToast(beanBase.getInfo());
                    }
                }
            }
        });
    }




    private void showSelecterNocars() {
        // The dimming view is shown first and hidden only by the dismiss listener set at the end,
        // so every way of closing the popup removes it.
        view_mengban.setVisibility(View.VISIBLE);
        View contentView = LayoutInflater.from(this).inflate(R.layout.fordrawback_pop, null);
        LoopView loopView = contentView.findViewById(R.id.loopView1);
        TextView fordrawback_no = contentView.findViewById(R.id.fordrawback_no);
        TextView fordrawback_ok = contentView.findViewById(R.id.fordrawback_ok);

        // Final so the listeners below can read it; wheel indexes map straight into this list,
        // with index 0 as the initial selection.
        final List<String> items = new ArrayList<>();
        items.add("车美不接单");
        items.add("距离太远");
        items.add("时间有变动");
        items.add("我不想洗车了");
        items.add("价格太贵");
        items.add("车美洗车事件超时");
        items.add("其他");
        loopView.setItems(items);
        loopView.setNotLoop();
        loopView.setInitPosition(0);
        loopView.setTextSize(14);
        loopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Each wheel selection writes its item into the EditText at once, so pressing
                // cancel afterwards still leaves the last selected reason in place.
                edittext.setText(items.get(index));

            }
        });

        fordrawback_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm writes the wheel's current selection again, so the field matches the
                // wheel even if no selection event fired.
                edittext.setText(items.get(loopView.getSelectedItem()));
                popupWindow.dismiss();
            }

        });

        fordrawback_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });






        // A new PopupWindow is built on every open and replaces the one held in the field.
        popupWindow = new PopupWindow(this);
        // The background drawable, together with focusable and outside-touchable, lets a back
        // press or an outside tap dismiss the popup, and that also fires the dismiss listener.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        popupWindow.setWidth(screenWeith);
        popupWindow.setContentView(contentView);

        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        int[] location = new int[2];
        show_pop_below.getLocationOnScreen(location);
        // Placed at the anchor's screen x, and at its screen y raised by the popup's reported
        // height, so it opens upward from the anchor.
        popupWindow.showAtLocation(show_pop_below, Gravity.NO_GRAVITY, location[0], location[1] - popupWindow.getHeight());

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                view_mengban.setVisibility(View.GONE);
            }
        });
    }




}
