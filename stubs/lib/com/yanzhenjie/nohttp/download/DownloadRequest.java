// Replaces NoHttp (com.yanzhenjie.nohttp), a library not served by Maven Central: a file download into a folder.
package com.yanzhenjie.nohttp.download;

import com.yanzhenjie.nohttp.RequestMethod;

public class DownloadRequest {
    final String url;
    final RequestMethod method;
    final String folder;
    /** null: the last segment of the url */
    final String fileName;
    /** 断点续传 */
    final boolean isRange;
    /** 删除同名旧文件后重新下载；否则已有的文件直接完成 */
    final boolean isDeleteOld;
    Object sign;
    volatile boolean canceled;

    public DownloadRequest(String url, RequestMethod method, String folder, String fileName, boolean isRange, boolean isDeleteOld) {
        this.url = url;
        this.method = method;
        this.folder = folder;
        this.fileName = fileName;
        this.isRange = isRange;
        this.isDeleteOld = isDeleteOld;
    }

    public void setCancelSign(Object sign) {
        this.sign = sign;
    }
}
