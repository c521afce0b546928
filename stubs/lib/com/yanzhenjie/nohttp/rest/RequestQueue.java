// Replaces NoHttp (com.yanzhenjie.nohttp), a library not served by Maven Central: runs requests on worker threads
// and calls back on the main thread; a cancelled request calls back no more.
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private final ExecutorService executor = Executors.newFixedThreadPool(3, r -> {
        Thread thread = new Thread(r, "NoHttp-request");
        thread.setDaemon(true);
        return thread;
    });
    private final Set<Request<?>> requests = ConcurrentHashMap.newKeySet();

    @SuppressWarnings("unchecked")
    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        requests.add(request);
        executor.execute(() -> {
            post(main, request, () -> listener.onStart(what));
            String body = "";
            boolean ok = false;
            try {
                HttpURLConnection conn = request.connect();
                boolean success = conn.getResponseCode() < 400;
                body = read(success ? conn.getInputStream() : conn.getErrorStream());
                ok = success;
            } catch (IOException e) {
                body = "";
            }
            // The body string is cast to T with no parsing, so every request gets a String, while
            // in NoHttp each Request subclass builds its T in its parseResponse.
            final Response<T> response = new Response<>((T) body);
            final boolean succeed = ok;
            post(main, request, () -> {
                if (succeed) {
                    listener.onSucceed(what, response);
                } else {
                    listener.onFailed(what, response);
                }
                listener.onFinish(what);
                requests.remove(request);
            });
        });
    }

    public void cancelBySign(Object sign) {
        for (Request<?> request : requests) {
            if (request.sign == sign) {
                request.canceled = true;
                requests.remove(request);
            }
        }
    }

    private static void post(Handler main, final Request<?> request, final Runnable callback) {
        main.post(() -> {
            if (!request.canceled) {
                callback.run();
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
