// Stand-in for NoHttp's NotFoundCacheError (com.yanzhenjie.nohttp.error), written from the app's calls.
package com.yanzhenjie.nohttp.error;

public class NotFoundCacheError extends Exception {
}
