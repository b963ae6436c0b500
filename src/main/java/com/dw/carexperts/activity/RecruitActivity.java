/*
 * Signs up a new person from a form of phone, name, id card and SMS code. Tapping the code button
 * with a valid phone number sends the SMS request and starts a 60-second countdown that keeps the
 * button unclickable. The parsed code response is kept, and its data must be present before
 * submitting will register. checksubmit validates the four fields, then submitRegester sends them
 * with that response's time value. A response with state 100 shows success and closes the screen.
 */
package com.dw.carexperts.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dw.carexperts.R;
import com.dw.carexperts.base.BaseActivity;
import com.dw.carexperts.bean.JavaBeanBase;
import com.dw.carexperts.bean.YZMTimeCodeBean;
import com.dw.carexperts.http.CarWashApi;
import com.dw.carexperts.http.ResponseCallback;
import com.dw.carexperts.myview.MyCountDownTimer;
import com.dw.carexperts.untils.Constants;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.Response;

public class RecruitActivity extends BaseActivity {
	private TextView public_title;
	private TextView recruit_getyanzheng;
	private EditText recruit_yanzheng,recruit_tel,recruit_idcard,recruit_name;
	private MyCountDownTimer myCountDownTimer;
	private YZMTimeCodeBean yzmTimeCodeBean;

	@Override
	public int getLayoutId() {
		return R.layout.activity_recruit;
	}

	@Override
	public void initView() {
		public_title=findview(R.id.public_title);
		recruit_getyanzheng=findview(R.id.recruit_getyanzheng);
		recruit_yanzheng=findview(R.id.recruit_yanzheng);
		recruit_tel=findview(R.id.recruit_tel);
		recruit_idcard=findview(R.id.recruit_idcard);
		recruit_name=findview(R.id.recruit_name);
	}

	@Override
	public void initListener() {
		findview(R.id.public_left).setOnClickListener(this);
		findview(R.id.recruit_submit).setOnClickListener(this);
		//获取验证码按钮监听
		recruit_getyanzheng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isMobileNO(recruit_tel.getText().toString())){
					getYZM(recruit_tel.getText().toString());
					// A 60000 ms countdown with 1000 ms ticks. millisUntilFinished/1000 truncates,
					// so 59999 ms shows as 59 seconds.
					myCountDownTimer = new MyCountDownTimer(60000, 1000) {
						@Override
						public void onTick(long millisUntilFinished) {
							// The button stops taking clicks on the first tick and stays that way
							// until onFinish. The check skips repeated setClickable calls.
							if(recruit_getyanzheng.isClickable()){
								recruit_getyanzheng.setClickable(false);
							}
							recruit_getyanzheng.setText(millisUntilFinished/1000+"秒后可重新发送");
						}
						@Override
						public void onFinish() {
							recruit_getyanzheng.setClickable(true);
							recruit_getyanzheng.setText("重新获取验证码");
						}
					}.start();
				}else{
					showToast("请正确输入电话号码");
				}
			}
		});
	}
	@Override
	public void initDatas() {
		public_title.setText(getResources().getString(R.string.pepo_zhaomu));
	}

	@Override
	public void proceeClicks(View v) {
		switch (v.getId()) {
		case R.id.recruit_submit:
			checksubmit();
			break;
		case R.id.public_left:
			finish();
			break;
		default:
			break;
		}
	}
	//验证有效性
	private void checksubmit(){
		// Each failing check overwrites flag, so only the last failure is reported. For example, a
		// bad phone plus a three-character code shows only the code message. The code must be
		// exactly four characters long.
		int flag = -1;
		if(!isMobileNO(recruit_tel.getText().toString())){//判断手机号
			flag=0;
		}
		if(recruit_name.getText().toString().length()==0){//判断姓名
			flag=1;
		}
		if(!isLegalId(recruit_idcard.getText().toString())){//判断身份证
			flag=2;
		}
		if(recruit_yanzheng.getText().toString().length()!=4){
			flag=3;
		}
		switch (flag) {
		case -1:
			submitRegester();
			break;
		case 0:
			showToast("请正确输入手机号");
			break;
		case 1:
			showToast("请正确输入姓名");
			break;
		case 2:
			showToast("请正确输入身份证");
			break;
		case 3:
			showToast("验证码填写有误");
			break;
		default:
			break;
		}
	}
	//提交验证
	private void submitRegester(){
		// The time sent with the registration comes from the code response, so submitting without
		// a code response that carries data stops here.
		if(yzmTimeCodeBean==null||yzmTimeCodeBean.getData()==null){
			showToast("请获取正确验证码!");
			return;
		}
		new CarWashApi(this, Constants.GetRegister).register(recruit_tel.getText().toString(), recruit_name.getText().toString(), recruit_idcard.getText().toString(), recruit_yanzheng.getText().toString(), String.valueOf(yzmTimeCodeBean.getData().getTime()), new ResponseCallback<String>() {

			@Override
			public void onSucceed(int what, Response<String> response) {
				if(response.get().toString()!=null){
					JavaBeanBase javaBeanBase = new Gson().fromJson(response.get().toString(), JavaBeanBase.class);
					if(javaBeanBase.getState()==100){
						showToast("注册成功");
						finish();
					}else{
						showToast(javaBeanBase.getInfo());
					}
				}
			}
			@Override
			public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
			}
		});
	}
	//获取验证码
	private void getYZM(String tel){
		new CarWashApi(this, Constants.YanzhengMa).sendSmsCode(tel, new ResponseCallback<String>(){

			@Override
			public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
				// No code is coming: the button may ask for one again at once.
				myCountDownTimer.cancel();
				myCountDownTimer.onFinish();
			}

			@Override
			public void onSucceed(int what, Response<String> response) {
				// A parsed response whose state is not 100 only shows its info text and does not
				// cancel the countdown. The bean is still stored, so submitRegester's data check
				// decides whether it can be used.
				if(response.get().toString()!=null){
					yzmTimeCodeBean = new Gson().fromJson(response.get().toString(), YZMTimeCodeBean.class);
					if(yzmTimeCodeBean.getState()!=100){
						showToast(yzmTimeCodeBean.getInfo());
					}
				}else{
					showToast("验证码获取出错");
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops further onTick and onFinish calls from touching this
		// activity's views after it is destroyed.
		if(myCountDownTimer!=null){
			myCountDownTimer.cancel();
		}
	}
}
