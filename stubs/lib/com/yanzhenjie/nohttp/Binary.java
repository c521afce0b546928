// Replaces NoHttp (com.yanzhenjie.nohttp), a library not served by Maven Central: a file part of a multipart request.
package com.yanzhenjie.nohttp;

import java.io.IOException;
import java.io.OutputStream;

public interface Binary {
    String getFileName();

    void writeTo(OutputStream out) throws IOException;
}
