// Replaces NoHttp (com.yanzhenjie.nohttp), a library not served by Maven Central: the callbacks of a request,
// all on the main thread.
package com.yanzhenjie.nohttp.rest;

public interface OnResponseListener<T> {
    void onStart(int what);

    void onSucceed(int what, Response<T> response);

    /** HTTP错误状态或连接失败 */
    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
