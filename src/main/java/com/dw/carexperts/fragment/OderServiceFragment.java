/*
 * Lets the user give the washer one to five stars plus a written comment, and submit that once.
 * initView collects the five star images in starViews in order, which updateStars relies on to
 * fill the leading images. initDatas reads ids, token and any earlier review from the arguments; a
 * non-empty star argument means a review exists, so stars and text are locked and the stored
 * values shown. Submit sends star and the text through CarWashApi only when no review exists, a
 * star is picked and the text has at least 10 characters.
 */
package com.dw.carexperts.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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

import java.util.ArrayList;
import java.util.List;

public class OderServiceFragment extends BaseFragment {


    private EditText contentEdit;
    private ImageView star1View;
    private ImageView star2View;
    private ImageView star3View;
    private ImageView star4View;
    private ImageView star5View;
    private TextView submitText;
    /**
     * List order is star one to five; updateStars uses the index to decide which images are
     * filled.
     */
    private List<ImageView> starViews = new ArrayList<>();
    /**
     * 0 means no star picked; taps set 1 to 5.
     */
    private int star = 0;
    private OrderDatailsActivity activity;
    private String token = "";
    private String washerId = "";
    private String orderId = "";
    private String content = "";
    private String starText = "";


    @Override
    public int getLayoutId() {
        return R.layout.fragment_oder_service;
    }

    @Override
    public void initView() {
        contentEdit = (EditText) findViewCached(R.id.oderdatails_service_edit);
        star1View = (ImageView) findViewCached(R.id.imageview01);
        star2View = (ImageView) findViewCached(R.id.imageview02);
        star3View = (ImageView) findViewCached(R.id.imageview03);
        star4View = (ImageView) findViewCached(R.id.imageview04);
        star5View = (ImageView) findViewCached(R.id.imageview05);
        starViews.add(star1View);
        starViews.add(star2View);
        starViews.add(star3View);
        starViews.add(star4View);
        starViews.add(star5View);
        submitText = (TextView) findViewCached(R.id.oderdatails_service_submit);
        activity = (OrderDatailsActivity) getActivity();
    }

    @Override
    public void initListener() {
        findViewCached(R.id.imageview01).setOnClickListener(this);
        findViewCached(R.id.imageview02).setOnClickListener(this);
        findViewCached(R.id.imageview03).setOnClickListener(this);
        findViewCached(R.id.imageview04).setOnClickListener(this);
        findViewCached(R.id.imageview05).setOnClickListener(this);
        submitText.setOnClickListener(this);
    }

    @Override
    public void initDatas() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.size() > 0) {
            washerId = bundle.getString("washerid");
            orderId = bundle.getString("orderid");
            token = bundle.getString("token");
            content = bundle.getString("content");
            // Any missing key reads as null; a null or empty starText means no review has been
            // submitted.
            starText = bundle.getString("star");
        }
        if (starText != null && !"".equals(starText)) {
            star1View.setClickable(false);
            star2View.setClickable(false);
            star3View.setClickable(false);
            star4View.setClickable(false);
            star5View.setClickable(false);
            contentEdit.setText(content);
            contentEdit.setEnabled(false);
            // starText must be a decimal integer here, or Integer.valueOf throws
            // NumberFormatException; e.g. "4" gives star 4.
            star = Integer.valueOf(starText);
        }
        // Runs even without a stored review, so star 0 draws all five stars empty.
        updateStars(star);
    }

    @Override
    public void proceeClicks(View v) {
        switch (v.getId()) {
            case R.id.imageview01:
                // updateStars uses its own parameter, so it does not matter that star is assigned
                // after the call.
                updateStars(1);
                star = 1;
                break;
            case R.id.imageview02:
                updateStars(2);
                star = 2;
                break;
            case R.id.imageview03:
                updateStars(3);
                star = 3;
                break;
            case R.id.imageview04:
                updateStars(4);
                star = 4;
                break;
            case R.id.imageview05:
                updateStars(5);
                star = 5;
                break;
            case R.id.oderdatails_service_submit:
                if (starText != null && !"".equals(starText)) {
                    showToast("您以提交过评价");
                } else {
                    if (star != 0) {
                        // length() counts UTF-16 chars with spaces included and nothing trimmed,
                        // so ten Chinese characters or ten spaces both pass.
                        if (contentEdit.getText().toString().length() >= 10) {
                            submitReview();
                        } else {
                            showToast("请填写评语，最少10个字.");
                        }
                    } else {
                        showToast("请选定星级");
                    }
                }
                break;
        }
    }

    private void submitReview() {
        // Sends the text as typed, untrimmed, with the star value held at the moment of the tap.
        new CarWashApi(activity, Constants.GetEvaluatewasher).submitWasherReview(token, washerId, orderId, contentEdit.getText().toString(), star,
                new ResponseCallback<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        if (response.get().toString() != null) {
                            JavaBeanBase base = new Gson().fromJson(response.get().toString(), JavaBeanBase.class);
                            // Only state 100 counts as success; other states show the reply's info
                            // text and leave everything as it was, so submit can be retried.
                            if (base.getState() == 100) {
                                // Only the text is cleared on success; star and the filled stars
                                // keep their state. The review is kept, so a second submit is
                                // refused.
                                starText = String.valueOf(star);
                                contentEdit.setText("");
                                showToast("提交成功！");
                            } else {
                                showToast(base.getInfo());
                            }
                        }
                    }

                    // A failed request leaves star, starText and the text field unchanged, so the
                    // user can submit again.
                    @Override
                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

                    }
                });
    }

    /**
     * Fills image i when star > i: with star 3, indices 0 to 2 get start_true and 3 and 4 get
     * start_false; 0 or less empties all, 5 or more fills all.
     */
    private void updateStars(int star) {
        for (int i = 0; i < starViews.size(); i++) {
            if (star > i) {
                starViews.get(i).setImageResource(R.mipmap.start_true);
            } else {
                starViews.get(i).setImageResource(R.mipmap.start_false);
            }
        }
    }

}
