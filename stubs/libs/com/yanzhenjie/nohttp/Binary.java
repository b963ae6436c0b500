// Stand-in for NoHttp's Binary (com.yanzhenjie.nohttp), written from the app's calls.
package com.yanzhenjie.nohttp;

import java.io.IOException;
import java.io.OutputStream;

public interface Binary {
    String getFileName();

    String getMimeType();

    void onWriteBinary(OutputStream out) throws IOException;
}
