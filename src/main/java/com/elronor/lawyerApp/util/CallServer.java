/*
 * Lazily created NoHttp singletons. getInstance owns one request queue that is built together with
 * the instance, and getDownloadInstance builds one download queue on its first call. Both
 * accessors are synchronized, so concurrent first calls still create a single object. add forwards
 * a request together with its what code and listener. cancelBySign stops matching work in both
 * queues and creates the download queue if it did not exist yet.
 */
package com.elronor.lawyerApp.util;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

/**
 * 网络请求队列单例：一个请求队列和一个下载队列
 */
public class CallServer {
    private static CallServer callServer;
    private static DownloadQueue downloadQueue;
    private final RequestQueue requestQueue = NoHttp.newRequestQueue();

    public static synchronized CallServer getInstance() {
        if (callServer == null) {
            callServer = new CallServer();
        }
        return callServer;
    }

    public static synchronized DownloadQueue getDownloadInstance() {
        if (downloadQueue == null) {
            downloadQueue = NoHttp.newDownloadQueue();
        }
        return downloadQueue;
    }

    public <T> void add(int what, Request<T> request, OnResponseListener<T> listener) {
        requestQueue.add(what, request, listener);
    }

    /**
     * 取消带此标记的请求和下载（页面销毁时）
     */
    public void cancelBySign(Object sign) {
        requestQueue.cancelBySign(sign);
        getDownloadInstance().cancelBySign(sign);
    }
}
