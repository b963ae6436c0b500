/*
 * Sets up process-wide services when the app starts. The constructor registers the QQ credentials.
 * onCreate then stores the running Application as the static instance, initializes CommonUtils,
 * creates and registers the shared WeChat handle in wxApi, configures NoHttp with 30-second
 * connect and read timeouts, and starts the Umeng share API.
 */
package com.dw.carexperts;

import android.app.Application;

import com.dw.carexperts.untils.CommonUtils;
import com.dw.carexperts.untils.Constants;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;

public class MyApplication extends Application {

	public MyApplication() {
	    //设置QQ 的AppId和AppSecret值
	    PlatformConfig.setQQZone(Constants.QQ_ID,Constants.QQ_APPSECRET);
	}

	private static MyApplication instance;

	/** 是否处于调试模式 */
	public static boolean debugMode = false;

	public static IWXAPI wxApi;

	public static synchronized MyApplication getInstance() {
		return instance == null ? new MyApplication() : instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// This must come before createWXAPI, which is passed the stored instance rather than this.
		instance = this;
		CommonUtils.init(this);
		wxApi = WXAPIFactory.createWXAPI(instance, Constants.WX_APPID, true);
		wxApi.registerApp(Constants.WX_APPID);
		// init NoHttp.
		NoHttp.initialize(this);
		// NoHttp logging follows debugMode, which is false unless it is set before onCreate runs.
		Logger.setDebug(debugMode);// 开启NoHttp的调试模式，配置后可看到请求过程、日志和错误信息。
		NoHttp.initialize(this, new NoHttp.Config()
				.setConnectTimeout(30 * 1000) // 全局连接超时时间，单位毫秒。
				.setReadTimeout(30 * 1000) // 全局读取服务器数据超时时间，单位毫秒。
		);

		//友盟分享、登录
		UMShareAPI.get(this);
		Config.DEBUG =false;

	}

}
