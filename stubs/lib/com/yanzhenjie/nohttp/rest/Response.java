// Replaces NoHttp (com.yanzhenjie.nohttp), a library not served by Maven Central: the result of a request.
package com.yanzhenjie.nohttp.rest;

/**
 * Holds the body only, while NoHttp's Response also gives responseCode(), getHeaders() and
 * getException().
 */
public class Response<T> {
    private final T result;

    Response(T result) {
        this.result = result;
    }

    /** 响应体；失败时为错误响应体，连接失败时为空字符串 */
    public T get() {
        return result;
    }
}
