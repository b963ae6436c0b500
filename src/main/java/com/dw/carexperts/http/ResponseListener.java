/*
 * Adapts NoHttp's OnResponseListener to this app's ResponseCallback. The start and finish events
 * do nothing. A successful delivery is passed straight to the callback, whatever its status code.
 * A failure is first sorted by exception type. Every type is logged through CommonUtils.tag, and
 * network, timeout and unknown-host errors also show a toast. Then the failure is forwarded with
 * the request URL, the Response as the tag, the exception, the status code and the network time.
 */
package com.dw.carexperts.http;

import android.app.Activity;
import android.app.Dialog;

import com.dw.carexperts.R;
import com.dw.carexperts.untils.CommonUtils;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.NotFoundCacheError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.net.ProtocolException;

/**
 * Response监听这里。
 */
public class ResponseListener<T> implements OnResponseListener<T> {
	/** Request. */
	private Request<?> request;
	/** 回调 */
	private ResponseCallback<T> callback;
	private Activity activity;
	/** 对话框 */
	private Dialog dialog;

	public ResponseListener(Activity activity, Request<?> request, ResponseCallback<T> callback, boolean canCancel, boolean isLoading) {
		this.activity = activity;
		this.request = request;
		this.callback = callback;
	}

	/**
	 * 开始请求
	 */
	@Override
	public void onStart(int what) {
	}

	/**
	 * 请求结束
	 */
	@Override
	public void onFinish(int what) {
	}

	/**
	 * 成功回调
	 */
	@Override
	public void onSucceed(int what, Response<T> response) {
		// NoHttp delivers some HTTP error replies here too, and all of them, such as a 404, still
		// reach callback.onSucceed, so callers must check the status code themselves. A code of
		// exactly 400 does not match this test.
		if (response.getHeaders().getResponseCode() > 400) {
			if (activity != null) {
			}
		}
		if (callback != null) {
			callback.onSucceed(what, response);
		}
	}

	/**
	 * 失败回调
	 */
	@Override
	public void onFailed(int what, Response<T> response) {
		// Every branch below reads string resources from activity, so the listener needs a
		// non-null Activity whenever a request fails.
		Exception exception = response.getException();
		// The checks run in order, and only the first three cases show a toast. URL, cache-miss,
		// protocol and other errors are logged silently.
		if (exception instanceof NetworkError) {// 网络不好
			CommonUtils.tag(activity.getResources().getString(R.string.error_please_check_network));
			CommonUtils.showToast(activity.getResources().getString(R.string.error_please_check_network));
		} else if (exception instanceof TimeoutError) {// 请求超时
			CommonUtils.tag(activity.getResources().getString(R.string.error_timeout));
			CommonUtils.showToast(activity.getResources().getString(R.string.error_timeout));
		} else if (exception instanceof UnKnownHostError) {// 找不到服务器
			CommonUtils.tag(activity.getResources().getString(R.string.error_not_found_server));
			CommonUtils.showToast(activity.getResources().getString(R.string.error_not_found_server));
		} else if (exception instanceof URLError) {// URL是错的
			CommonUtils.tag(activity.getResources().getString(R.string.error_url_error));
		} else if (exception instanceof NotFoundCacheError) {
			// 这个异常只会在仅仅查找缓存时没有找到缓存时返回
			CommonUtils.tag(activity.getResources().getString(R.string.error_not_found_cache));
		} else if (exception instanceof ProtocolException) {
			CommonUtils.tag(activity.getResources().getString(R.string.error_system_unsupport_method));
		} else {
			CommonUtils.tag(activity.getResources().getString(R.string.error_unknow));
		}
		Logger.e("错误：" + exception.getMessage());
		if (callback != null) {
			// The Response itself fills the tag argument. The no-network path in RequestExecutor
			// passes null there instead.
			callback.onFailed(what, request.url(), response, exception, response.getHeaders().getResponseCode(), response.getNetworkMillis());
		}
	}
}
