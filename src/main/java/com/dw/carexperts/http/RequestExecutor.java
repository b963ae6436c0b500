/*
 * Holds one shared NoHttp request queue behind a lazily created singleton. execute checks
 * connectivity first. When a network is available, it queues the request with a ResponseListener
 * that wraps the caller's callback. When none is available, it reports the failure itself. A
 * separate download queue with two threads is created on first use. The cancel and stop methods
 * act on that one queue, so they affect every request any screen has queued through it.
 */
package com.dw.carexperts.http;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.dw.carexperts.untils.CommonUtils;
import com.dw.carexperts.untils.NetWorkUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

public class RequestExecutor {
	private RequestQueue requestQueue;
	private static RequestExecutor instance;
	private static DownloadQueue downloadQueue;

	private RequestExecutor() {
		requestQueue = NoHttp.newRequestQueue();
	}

	/**
	 * Synchronized so that threads calling at the same time cannot each build their own queue.
	 */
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

	/**
	 * what is handed unchanged to the queue and back to both callback methods, so one callback can
	 * tell apart several requests.
	 */
	public <T> void execute(Activity activity, int what, Request<T> request, ResponseCallback<T> callback, boolean canCancel, boolean isLoading) {
		// With no network a toast is shown and the request is not queued. The callback's onFailed
		// is called on the main thread, as for a failed request, with no exception.
		if (NetWorkUtils.NetworkAvailable(activity)) {
			requestQueue.add(what, request, new ResponseListener<T>(activity, request, callback, canCancel, isLoading));
		} else {
			CommonUtils.showToast("网络不可用");
			if (callback != null) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// responseCode and networkMillis are 0 here, so a caller can tell this
						// path from a server reply by the null exception and zero code.
						callback.onFailed(what, request.url(), null, null, 0, 0);
					}
				});
			}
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
