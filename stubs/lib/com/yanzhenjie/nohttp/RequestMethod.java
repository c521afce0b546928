// Replaces NoHttp (com.yanzhenjie.nohttp), a library not served by Maven Central: the request methods the app uses.
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    GET, POST
}
