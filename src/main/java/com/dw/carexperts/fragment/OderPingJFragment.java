/*
 * Lets the user mark an order's service as satisfied or not and submit that once. initDatas reads
 * washer id, order id, token and an existing rating ps from the arguments; a non-empty ps locks
 * both images and shows the stored choice. Tapping an image sets star to 1 or 2 and swaps the
 * icons, and submit sends star through CarWashApi only when no rating exists and one was picked.
 */
package com.dw.carexperts.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dw.carexperts.R;
import com.dw.carexperts.activity.OrderDatailsActivity;
import com.dw.carexperts.base.BaseFragment;
import com.dw.carexperts.bean.JavaBeanBase;
import com.dw.carexperts.http.CarWashApi;
import com.dw.carexperts.http.ResponseCallback;
import com.dw.carexperts.untils.Constants;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.Response;

public class OderPingJFragment extends BaseFragment {

    private ImageView satisfiedImage;
    private ImageView unsatisfiedImage;
    private TextView submitText;
    private OrderDatailsActivity activity;
    private String token = "";
    private String washerId = "";
    private String orderId = "";
    private String ps = "";
    /**
     * -1 means nothing picked yet; the image taps set 1 for satisfied and 2 for not satisfied.
     */
    private int star = -1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_oder_pingjia;
    }

    @Override
    public void initView() {
        satisfiedImage = (ImageView) findViewCached(R.id.pingjia_mainyi);
        unsatisfiedImage = (ImageView) findViewCached(R.id.pingjia_bumainyi);
        submitText = (TextView) findViewCached(R.id.pingjia_submit);
        activity = (OrderDatailsActivity) getActivity();
    }

    @Override
    public void initListener() {
        submitText.setOnClickListener(this);
        satisfiedImage.setOnClickListener(this);
        unsatisfiedImage.setOnClickListener(this);
    }

    @Override
    public void initDatas() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.size() > 0) {
            washerId = bundle.getString("washerid");
            // The keys washerid, orderid, token and ps must match what the host puts in the
            // arguments; a missing key reads as null.
            orderId = bundle.getString("orderid");
            token = bundle.getString("token");
            ps = bundle.getString("ps");
        }

        // A non-empty ps means a rating is already on record; null or empty leaves the images
        // clickable.
        if (ps != null && !"".equals(ps)) {
            satisfiedImage.setClickable(false);
            unsatisfiedImage.setClickable(false);
            if ("1".equals(ps)) {//满意
                satisfiedImage.setImageResource(R.mipmap.satisfaction_true);
                unsatisfiedImage.setImageResource(R.mipmap.not_satisfaction_false_def);
            } else {
                satisfiedImage.setImageResource(R.mipmap.satisfaction_true_def);
                unsatisfiedImage.setImageResource(R.mipmap.not_satisfaction_false);
            }
        }

    }

    @Override
    public void proceeClicks(View v) {
        switch (v.getId()) {
            case R.id.pingjia_mainyi:
                satisfiedImage.setImageResource(R.mipmap.satisfaction_true);
                unsatisfiedImage.setImageResource(R.mipmap.not_satisfaction_false_def);
                star = 1;
                break;
            case R.id.pingjia_bumainyi:
                satisfiedImage.setImageResource(R.mipmap.satisfaction_true_def);
                unsatisfiedImage.setImageResource(R.mipmap.not_satisfaction_false);
                star = 2;
                break;
            case R.id.pingjia_submit:
                // ps is checked before star, so once a rating exists no tap on the images can
                // trigger a new request.
                if (ps != null && !"".equals(ps)) {
                    showToast("您以提交过评价");
                } else {
                    if (star != -1) {
                        submitRating();
                    } else {
                        showToast("选择是否满意");
                    }
                }
                break;
        }
    }

    private void submitRating() {
        // Sends the current star, so the choice made just before submit is the one recorded.
        new CarWashApi(activity, Constants.GetEvaluateservice).submitAttitudeRating(token, washerId, orderId, star,
                new ResponseCallback<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        JavaBeanBase base = new Gson().fromJson(response.get().toString(), JavaBeanBase.class);
                        // A state of 100 is the only value treated as success; any other state
                        // shows the reply's info text.
                        if (base.getState() == 100) {
                            // the rating is kept, so a second submit is refused
                            ps = String.valueOf(star);
                            showToast("提交成功！");
                        } else {
                            showToast(base.getInfo());
                        }
                    }

                    // A failed request leaves ps and star unchanged, so the user can tap submit
                    // again.
                    @Override
                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

                    }
                });
    }
}
