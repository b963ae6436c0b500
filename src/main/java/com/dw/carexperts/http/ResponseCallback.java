package com.dw.carexperts.http;

import com.yanzhenjie.nohttp.rest.Response;

/**
 * Response回调
 */
public interface ResponseCallback<T> {
	/** 成功 */
	void onSucceed(int what, Response<T> response);

	/** 失败 */
	void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis);
}
