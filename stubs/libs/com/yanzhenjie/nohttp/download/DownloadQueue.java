// Stand-in for NoHttp's DownloadQueue (com.yanzhenjie.nohttp.download), written from the app's calls.
package com.yanzhenjie.nohttp.download;

public class DownloadQueue {
}
