/*
 * Confirms and pays for a car-wash service. initDatas reads car, service, price and type from the
 * intent and shows the price. The coupon view opens DiscountCouponActivity for a result that sets
 * couponid and shows a reduced price. Submitting sends createOrder with the coupon id and the
 * base-class location fields; on state 100 it hands the returned prepay fields to WechatPayHelper.
 */
package com.dw.carexperts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dw.carexperts.R;
import com.dw.carexperts.base.BaseActivity;
import com.dw.carexperts.bean.PayBean;
import com.dw.carexperts.http.CarWashApi;
import com.dw.carexperts.http.ResponseCallback;
import com.dw.carexperts.untils.Constants;
import com.dw.carexperts.wxapi.WechatPayHelper;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.Response;

public class PayOrderActivity extends BaseActivity {
	/**
	 * service_name and service_id default to empty strings. A non-empty extras bundle overwrites
	 * them with whatever getString returns, null included.
	 */
	private String service_name="",service_id="",carID,discountcoupon_price;
	/**
	 * Stays empty unless a coupon result arrives, so an order without a chosen coupon sends an
	 * empty coupon id.
	 */
	private String couponid="";
	/**
	 * Keeps "1" only when the intent carries no extras.
	 */
	private String type="1";
	private Bundle bundle;
	private TextView public_title,pay_price,service_type,selecter_couponed;
	private String public_price;
	private static final int SELETER_COUPONED = 200;
	private PayBean payBean;
	@Override
	public int getLayoutId() {
		return R.layout.activity_pay_order;
	}

	@Override
	public void initView() {
		public_title=findview(R.id.public_title);
		pay_price=findview(R.id.pay_price);
		service_type=findview(R.id.service_type);
		selecter_couponed=findview(R.id.selecter_couponed);
	}

	@Override
	public void initListener() {
		findview(R.id.public_left).setOnClickListener(this);
		findview(R.id.submit_pay).setOnClickListener(this);
		selecter_couponed.setOnClickListener(this);
	}

	@Override
	public void initDatas() {
		public_title.setText("确认支付");
		service_type.setText("");
		bundle = getIntent().getExtras();
		if(bundle!=null && bundle.size()>0){
			carID= bundle.getString("carID");
			service_name= bundle.getString("service_name");
			service_id= bundle.getString("service_id");
			public_price= bundle.getString("public_price");
			type= bundle.getString("type");
		}
		pay_price.setText("￥"+public_price);
		service_type.setText(service_name);

	}

	@Override
	public void proceeClicks(View v) {
		switch (v.getId()) {
		case R.id.selecter_couponed:
			Intent intent_couponed=new Intent(this, DiscountCouponActivity.class);
			// The coupon screen receives the service id under the key "course".
			intent_couponed.putExtra("course", service_id);
			startActivityForResult(intent_couponed, SELETER_COUPONED);
			break;
		case R.id.submit_pay:
			createOderCar();
			break;
		case R.id.public_left:
			finish();
			break;
		default:
			break;
		}
	}
	//创建订单
	private void createOderCar(){
		new CarWashApi(this, Constants.CreateOrder).createOrder(TOKEN, carID, service_id, public_price, couponid, String.valueOf(Longitude), String.valueOf(Latitude), LOCATION_ADDRESS, type, "", new ResponseCallback<String>() {

			@Override
			public void onSucceed(int what, Response<String> response) {
				if(response.get().toString()!=null){
					payBean = new Gson().fromJson(response.get().toString(), PayBean.class);
					if(payBean.getState()==100){
						gotoPay();
					}else{
						showToast(payBean.getInfo());
					}
				}
			}
			@Override
			public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

			}
		});
	}
	//微信支付
	private void gotoPay(){
		// ORDER_DEF_ID is a base-class field, so the order id stored here outlives this method and
		// the payment call.
		ORDER_DEF_ID=payBean.getOrder_id();
		new WechatPayHelper().pay(this, payBean.getData().getAppid(), payBean.getData().getMch_id(), payBean.getData().getPrepay_id(), payBean.getData().getNonce_str(), payBean.getData().getTimestamp(), payBean.getData().getSign());
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code, such as RESULT_CANCELED from leaving the coupon screen with back,
		// clears the coupon and restores the list price.
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case SELETER_COUPONED:
				couponid = data.getStringExtra("selecter_discountcoupon_id");
				selecter_couponed.setText(data.getStringExtra("selecter_discountcoupon_name"));
				discountcoupon_price = data.getStringExtra("selecter_discountcoupon_price");
				// Shows the list price minus the coupon value. For example, "30" and "5" give
				// "25.0", and this text has no ￥ sign in front.
				pay_price.setText(String.valueOf(Double.valueOf(public_price)-Double.valueOf(discountcoupon_price)));
				break;
			default:
				showToast("获取出错");
				break;
			}
		}else{
			couponid = "";
			selecter_couponed.setText("选择优惠券");
			pay_price.setText("￥"+public_price);
		}
	}
}
