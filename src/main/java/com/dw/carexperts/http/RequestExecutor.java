package com.dw.carexperts.http;

import android.app.Activity;

import com.dw.carexperts.untils.CommonUtils;
import com.dw.carexperts.untils.NetWorkUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

/**
 * Process-wide singleton. Every request from CarWashApi goes through the one RequestQueue created
 * here.
 */
public class RequestExecutor {
	private RequestQueue requestQueue;
	private static RequestExecutor instance;
	private static DownloadQueue downloadQueue;

	private RequestExecutor() {
		requestQueue = NoHttp.newRequestQueue();
	}

	public static synchronized RequestExecutor getInstance() {
		if (instance == null)
			instance = new RequestExecutor();
		return instance;
	}

	public static DownloadQueue getDownloadQueue() {
		if (downloadQueue == null)
			downloadQueue = NoHttp.newDownloadQueue(2);// 下载的线程数。
		return downloadQueue;
	}

	public <T> void execute(Activity activity, int what, Request<T> request, ResponseCallback<T> callback, boolean canCancel, boolean isLoading) {
		// With no network only a toast is shown. The request is not queued, and neither callback
		// method is ever called.
		if (NetWorkUtils.NetworkAvailable(activity)) {
			requestQueue.add(what, request, new ResponseListener<T>(activity, request, callback, canCancel, isLoading));
		} else {
			CommonUtils.showToast("网络不可用");
		}
	}

	public void cancelBySign(Object sign) {
		requestQueue.cancelBySign(sign);
	}

	public void cancelAll() {
		requestQueue.cancelAll();
	}

	public void stop() {
		requestQueue.stop();
	}

}
