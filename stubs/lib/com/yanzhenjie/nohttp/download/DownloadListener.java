// Replaces NoHttp (com.yanzhenjie.nohttp), a library not served by Maven Central: the callbacks of a download,
// all on the main thread.
package com.yanzhenjie.nohttp.download;

import com.yanzhenjie.nohttp.Headers;

public interface DownloadListener {
    /** HTTP错误状态或读写失败 */
    void onDownloadError(int what, Exception exception);

    /** rangeSize: bytes already there when resuming; allCount: the whole size, 0 when unknown */
    void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount);

    /** progress in percent, fileCount bytes so far, speed in bytes per second */
    void onProgress(int what, int progress, long fileCount, long speed);

    void onFinish(int what, String filePath);

    void onCancel(int what);
}
