// Replaces NoHttp (com.yanzhenjie.nohttp), a library not served by Maven Central: a request with its parameters,
// files and cancel sign. GET sends the parameters in the query, POST as a form, or as multipart when it has files.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Binary;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.RequestMethod;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Request<T> {
    private final String url;
    private final RequestMethod method;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final List<Map.Entry<String, Binary>> files = new ArrayList<>();
    Object sign;
    volatile boolean canceled;

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public void add(Map<String, String> map) {
        params.putAll(map);
    }

    public void add(String key, File file) {
        files.add(new AbstractMap.SimpleEntry<String, Binary>(key, new FileBinary(file)));
    }

    public void add(String key, List<Binary> binaries) {
        for (Binary binary : binaries) {
            files.add(new AbstractMap.SimpleEntry<>(key, binary));
        }
    }

    public void setCancelSign(Object sign) {
        this.sign = sign;
    }

    /** 建立连接并发送参数 */
    HttpURLConnection connect() throws IOException {
        String query = query();
        String target = method == RequestMethod.GET && !query.isEmpty() ? url + (url.contains("?") ? "&" : "?") + query : url;
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setRequestMethod(method.name());
        if (method == RequestMethod.POST) {
            conn.setDoOutput(true);
            if (files.isEmpty()) {
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(query.getBytes(StandardCharsets.UTF_8));
                }
            } else {
                String boundary = "----NoHttpBoundary" + System.nanoTime();
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                try (OutputStream out = conn.getOutputStream()) {
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
                                + e.getValue() + "\r\n");
                    }
                    for (Map.Entry<String, Binary> e : files) {
                        write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
                                + e.getValue().getFileName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                        e.getValue().writeTo(out);
                        write(out, "\r\n");
                    }
                    write(out, "--" + boundary + "--\r\n");
                }
            }
        }
        return conn;
    }

    private String query() throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }
}
