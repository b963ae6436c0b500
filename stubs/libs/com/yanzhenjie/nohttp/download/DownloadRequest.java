// Stand-in for NoHttp's DownloadRequest (com.yanzhenjie.nohttp.download), written from the app's calls.
package com.yanzhenjie.nohttp.download;

public class DownloadRequest {
}
