// Stand-in for Tiny's FileWithBitmapCallback (com.zxy.tiny 0.0.x, not served here): the result of a compression to a file.
package com.zxy.tiny.callback;

import android.graphics.Bitmap;

public interface FileWithBitmapCallback {
    void callback(boolean isSuccess, Bitmap bitmap, String outfile);
}
