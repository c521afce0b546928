// Replaces NoHttp (com.yanzhenjie.nohttp), a library not served by Maven Central: downloads files on worker threads
// into a ".part" file, renamed when complete, and calls back on the main thread.
package com.yanzhenjie.nohttp.download;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.Headers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadQueue {
    private final ExecutorService executor = Executors.newFixedThreadPool(3, r -> {
        Thread thread = new Thread(r, "NoHttp-download");
        thread.setDaemon(true);
        return thread;
    });
    private final Set<DownloadRequest> requests = ConcurrentHashMap.newKeySet();

    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        requests.add(request);
        executor.execute(() -> {
            try {
                download(what, request, listener, main);
            } catch (final Exception e) {
                main.post(() -> listener.onDownloadError(what, e));
            } finally {
                requests.remove(request);
            }
        });
    }

    public void cancelBySign(Object sign) {
        for (DownloadRequest request : requests) {
            if (request.sign == sign) {
                request.canceled = true;
            }
        }
    }

    private void download(final int what, DownloadRequest request, final DownloadListener listener, Handler main) throws IOException {
        if (request.canceled) {
            main.post(() -> listener.onCancel(what));
            return;
        }
        File dir = new File(request.folder);
        dir.mkdirs();
        String path = new URL(request.url).getPath();
        // Without a fileName, the name comes from the URL path alone, while NoHttp first looks for
        // a name in the Content-Disposition response header.
        final File file = new File(dir, request.fileName != null ? request.fileName : path.substring(path.lastIndexOf('/') + 1));
        if (file.exists() && !request.isDeleteOld) {
            final long size = file.length();
            main.post(() -> {
                listener.onStart(what, false, size, new Headers(Collections.emptyMap()), size);
                listener.onFinish(what, file.getAbsolutePath());
            });
            return;
        }
        file.delete();
        File part = new File(dir, file.getName() + ".part");
        if (!request.isRange) {
            part.delete();
        }
        long range = part.exists() ? part.length() : 0;
        HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setRequestMethod(request.method.name());
        if (range > 0) {
            conn.setRequestProperty("Range", "bytes=" + range + "-");
        }
        int code = conn.getResponseCode();
        if (code >= 400) {
            // Errors reach onDownloadError as the plain exceptions thrown here, such as this
            // IOException, and not as NoHttp's own error types such as ServerError, NetworkError
            // or TimeoutError.
            throw new IOException("HTTP " + code + " " + request.url);
        }
        if (code != HttpURLConnection.HTTP_PARTIAL) {
            range = 0;
        }
        long length = conn.getContentLengthLong();
        final long start = range;
        final long all = length < 0 ? 0 : range + length;
        final Headers headers = new Headers(conn.getHeaderFields());
        main.post(() -> listener.onStart(what, start > 0, start, headers, all));
        long time = System.currentTimeMillis();
        long count = range;
        int last = -1;
        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part, range > 0)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                if (request.canceled) {
                    main.post(() -> listener.onCancel(what));
                    return;
                }
                out.write(buffer, 0, n);
                count += n;
                final int progress = all > 0 ? (int) (count * 100 / all) : 0;
                if (progress != last) {
                    last = progress;
                    final long fileCount = count;
                    final long speed = (count - start) * 1000 / Math.max(1, System.currentTimeMillis() - time);
                    main.post(() -> listener.onProgress(what, progress, fileCount, speed));
                }
            }
        }
        if (!part.renameTo(file)) {
            throw new IOException("rename failed: " + file);
        }
        main.post(() -> listener.onFinish(what, file.getAbsolutePath()));
    }
}
