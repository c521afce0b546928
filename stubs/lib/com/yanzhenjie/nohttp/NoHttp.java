// Replaces NoHttp (com.yanzhenjie.nohttp), a library not served by Maven Central: creates requests and queues.
// Requests run with HttpURLConnection on worker threads and call back on the main thread.
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

/**
 * Unlike NoHttp, which needs NoHttp.initialize with a Context before its requests and queues work,
 * these factories need no setup.
 */
public class NoHttp {

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new Request<>(url, method);
    }

    /** 文件名取自url的最后一段，断点续传 */
    public static DownloadRequest createDownloadRequest(String url, RequestMethod method, String fileFolder, boolean isDeleteOld) {
        return new DownloadRequest(url, method, fileFolder, null, true, isDeleteOld);
    }

    public static DownloadRequest createDownloadRequest(String url, RequestMethod method, String fileFolder, String filename,
                                                        boolean isRange, boolean isDeleteOld) {
        return new DownloadRequest(url, method, fileFolder, filename, isRange, isDeleteOld);
    }

    public static DownloadRequest createDownloadRequest(String url, String fileFolder, String filename, boolean isRange,
                                                        boolean isDeleteOld) {
        return new DownloadRequest(url, RequestMethod.GET, fileFolder, filename, isRange, isDeleteOld);
    }

    public static RequestQueue newRequestQueue() {
        return new RequestQueue();
    }

    public static DownloadQueue newDownloadQueue() {
        return new DownloadQueue();
    }
}
