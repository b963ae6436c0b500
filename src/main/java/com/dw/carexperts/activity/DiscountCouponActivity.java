/*
 * Lists the user's coupons, fetched with TOKEN, and works as a picker when opened with a course
 * extra. In picker mode only coupons whose course field lists that course are copied into
 * selecter_discountcoupon and shown. Tapping one whose state is "1" returns its id, name and price
 * with RESULT_OK and closes; other states show an expired notice. Without a course extra the full
 * list is shown and taps do nothing.
 */
package com.dw.carexperts.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dw.carexperts.R;
import com.dw.carexperts.adapter.DiscountCouponAdapter;
import com.dw.carexperts.base.BaseActivity;
import com.dw.carexperts.bean.DiscountCouponBean;
import com.dw.carexperts.http.CarWashApi;
import com.dw.carexperts.http.ResponseCallback;
import com.dw.carexperts.untils.Constants;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class DiscountCouponActivity extends BaseActivity{


    private RecyclerView discountcoupon_recyclerview;
    private ImageView black,right_icon;
    private TextView title;
    private DiscountCouponBean discountCouponBean;
    private DiscountCouponAdapter discountCouponAdapter;

    /**
     * Course id from the launch intent; null or empty means plain list mode, and any other value
     * turns on filtering and selection.
     */
    private String course = "";

    /**
     * Coupons that match course, in server order; in picker mode both the adapter and the tap
     * handler index into this list.
     */
    private List<DiscountCouponBean.Date> selecter_discountcoupon = new ArrayList<DiscountCouponBean.Date>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_discount_coupon;
    }

    @Override
    public void initView() {

        discountcoupon_recyclerview = findview(R.id.discountcoupon_recyclerview);
        black  = findview(R.id.public_left);
        right_icon = findview(R.id.public_right);
        title = findview(R.id.public_title);
    }

    @Override
    public void initListener() {
        black.setOnClickListener(this);
    }

    @Override
    public void initDatas() {
        right_icon.setVisibility(View.GONE);
        title.setText(getResources().getString(R.string.pepo_youhui));

        Intent intent = getIntent();
        if(null!=intent){
            course = intent.getStringExtra("course");
        }
        // The list is built only after the response arrives; until then the recycler view has no
        // adapter.
        getMyDiscountCoupon(TOKEN);
    }

    private void getMyDiscountCoupon(String token){

        new CarWashApi(DiscountCouponActivity.this, Constants.DiscountCoupon).listCoupons(token, new ResponseCallback<String>(){
            @Override
            public void onSucceed(int what, Response<String> response) {

                // On state 100 setDates builds the list; otherwise the server's info text is
                // shown.
                if(null!=response.get().toString()){
                    discountCouponBean = new Gson().fromJson(response.get().toString(), DiscountCouponBean.class);
                    if(discountCouponBean.getState()==100){
                        setDates();
                    }else{
                        BaseActivity.showToast(discountCouponBean.getInfo());
                    }

                }else{
                    BaseActivity.showToast("优惠券获取出错");
                }

            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        });
    }

    private void setDates(){

        // A coupon matches when course equals one of the comma-separated entries of its course
        // field exactly: with course "4", "2,4" matches but "14" does not. The break adds each
        // coupon at most once, even if it lists the course twice.
        if(course!=null&&!"".equals(course)){
            for(int i=0;i<discountCouponBean.getData().size();i++){
                String[] sourse_course = discountCouponBean.getData().get(i).getCourse().split(",");
                for(int j=0;j<sourse_course.length;j++){
                    if(course.equals(sourse_course[j])){
                        // Copies every field of the matching coupon into a new Date instead of
                        // adding the parsed object.
                        DiscountCouponBean.Date date = new DiscountCouponBean.Date();
                        date.setAddtime(discountCouponBean.getData().get(i).getAddtime());
                        date.setAgented(discountCouponBean.getData().get(i).getAgented());
                        date.setBtime(discountCouponBean.getData().get(i).getBtime());
                        date.setCourse(discountCouponBean.getData().get(i).getCourse());
                        date.setEtime(discountCouponBean.getData().get(i).getEtime());
                        date.setId(discountCouponBean.getData().get(i).getId());
                        date.setLimit(discountCouponBean.getData().get(i).getLimit());
                        date.setName(discountCouponBean.getData().get(i).getName());
                        date.setPrice(discountCouponBean.getData().get(i).getPrice());
                        date.setPs(discountCouponBean.getData().get(i).getPs());
                        date.setState(discountCouponBean.getData().get(i).getState());
                        date.setUserid(discountCouponBean.getData().get(i).getUserid());
                        selecter_discountcoupon.add(date);
                        break;
                    }
                }
            }
            discountCouponAdapter  = new DiscountCouponAdapter(DiscountCouponActivity.this,selecter_discountcoupon);
        }else{
            // In list mode the adapter gets the parsed data list itself.
            discountCouponAdapter  = new DiscountCouponAdapter(DiscountCouponActivity.this,discountCouponBean.getData());
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(DiscountCouponActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        discountcoupon_recyclerview.setLayoutManager(linearLayoutManager);
        discountcoupon_recyclerview.setAdapter(discountCouponAdapter);
        discountCouponAdapter.setDiscountCouponInterface(new DiscountCouponAdapter.OnCouponClickListener(){
            @Override
            public void onCouponClick(int position) {
                // In list mode positions refer to the full data, and taps are ignored.
                if(course!=null&&!"".equals(course)) {
                    // Only a coupon with state "1" is returned; the caller reads the result
                    // through the three extras.
                    if ("1".equals(selecter_discountcoupon.get(position).getState())) {
                        Intent intent = new Intent();
                        intent.putExtra("selecter_discountcoupon_id", selecter_discountcoupon.get(position).getId());
                        intent.putExtra("selecter_discountcoupon_name", selecter_discountcoupon.get(position).getName());
                        intent.putExtra("selecter_discountcoupon_price", selecter_discountcoupon.get(position).getPrice());
                        setResult(RESULT_OK, intent);
                        finish();
                    }else{
                        BaseActivity.showToast("优惠券已过期");
                    }
                }
            }
        });
    }

    @Override
    public void proceeClicks(View view) {
        switch (view.getId()){
            case R.id.public_left:
                finish();
                break;
        }
    }
}
