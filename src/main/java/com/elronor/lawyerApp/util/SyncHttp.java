/*
 * Sends GET, POST and multipart upload requests through the shared CallServer queue, and downloads
 * through its download queue. Results go back to the caller's Handler as a Message whose what is
 * the caller's source code. On success, successDeal parses the body with JsonUtils into msg.obj.
 * If the body carries reCode 302, it instead clears the user data, shows a toast and sends
 * nothing. Network failures and parse errors put a three-element Object array into msg.obj: null,
 * "-1" and a text.
 */
package com.elronor.lawyerApp.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ueueo.log.UELog;
import com.elronor.lawyerApp.R;
import com.elronor.lawyerApp.bean.UpFileBean;
import com.yanzhenjie.nohttp.Binary;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SyncHttp {
    /**
     * 方法中不会做Loading处理，需要在外部进行Loding处理
     *
     * @param context    网络请求对象的上下文，取消网络请求时需要，防止网络请求
     * @param url        网络请求的url
     * @param hashmap    网络请求携带的后台数据
     * @param cls        自定义的类型
     * @param source     请求的来源标识
     * @param hand       将请求到的数据发回给请求的页面的JAva类
     * @param <T>        泛型，父类就是用户的类的类型
     */
    public static <T> void httpGet(final Context context, String url, Map<String, String> hashmap, final Class<T> cls, int source, final Handler hand) {

        // One Message is built per call and then filled in and sent by the success or failure
        // callback.
        final Message msg = new Message();
        msg.what = source;
        SysPrintUtil.pt("访问的URL为===", url);
        //http请求
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        // A null map sends the request with no parameters.
        if (hashmap != null) {
            request.add(hashmap);
        }
        // Tagging with the context lets every request started from that context be cancelled
        // together by that sign.
        request.setCancelSign(context);
        // source serves both as the queue's what and as msg.what, so the Handler can tell which
        // request answered.
        CallServer.getInstance().add(source, request, new OnResponseListener() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response response) {
                // The whole body goes to successDeal, which chooses between the remote-login
                // branch and JSON parsing.
                SyncHttp.successDeal(response.get().toString(), context, msg, cls, hand);
            }

            @Override
            public void onFailed(int what, Response response) {
                // A connection failure has no body, and the third element is then an empty string.
                String body = response.get() == null ? "" : response.get().toString();
                SysPrintUtil.pt("获取到的服务器数据为=", body);

                // Failure shape: index 0 is null, index 1 is "-1", index 2 is the server body or
                // "".
                msg.obj = new Object[]{null, "-1", body};
                hand.sendMessage(msg);
            }

            @Override
            public void onFinish(int what) {

            }
        });

    }


    /**
     * @param context context    网络请求对象的上下文，取消网络请求时需要，防止网络请求
     *                url        网络请求的url
     *                hashmap    网络请求携带的后台数据
     *                cls        自定义的类型
     *                source     请求的来源标识
     *                hand       将请求到的数据发回给请求的页面的JAva类
     *                          <T>        泛型，父类就是用户的类的类型
     */
    public static <T> void httpPost(final Context context, String url, Map<String, String> hashmap, final Class<T> cls, int source, final Handler hand) {

        final Message msg = new Message();
        msg.what = source;
        // finalUrl keeps the unmodified address, so the loop below can tell whether a "?" has been
        // appended yet.
        final String finalUrl = url;
        SysPrintUtil.pt("访问的URL为===", url);

        //http请求
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        if (hashmap != null) {
            request.add(hashmap);
        }
        //log url
        if (hashmap != null) {
            for (Map.Entry<String, String> entry : hashmap.entrySet()) {
                SysPrintUtil.pt("Post的数据为", entry.getKey() + "=" + entry.getValue());
                // Example: base "api/list" with entries a=1 then b=2. The first pass finds url
                // still equal to finalUrl and adds "?a=1"; the next adds "&b=2", giving
                // "api/list?a=1&b=2". This string is only logged, because the request already
                // carries the map.
                if (url.equals(finalUrl)) {
                    url = url + "?" + entry.getKey() + "=" + entry.getValue();
                } else {
                    url = url + "&" + entry.getKey() + "=" + entry.getValue();
                }
            }
        }
        request.setCancelSign(context);
        // url is reassigned above, so the callbacks capture this final copy of the logged address
        // instead.
        final String finalUrl1 = url;
        CallServer.getInstance().add(source, request, new OnResponseListener() {
            @Override
            public void onSucceed(int what, Response response) {
                // Logs the address, a label and the body as JSON, then hands off to the same
                // successDeal handling as the GET path.
                UELog.tag("SyncHttp").append("POST  "+finalUrl1);
                UELog.tag("SyncHttp").append("返回结果");
                UELog.tag("SyncHttp").json(response.get().toString());
                SysPrintUtil.pt("获取的服务器数据为", response.get().toString());
                SyncHttp.successDeal(response.get().toString(), context, msg, cls, hand);
            }

            @Override
            public void onFailed(int what, Response response) {

                // This variant also checks the response itself for null before reading the body;
                // with no body the third element is "".
                if (response != null && response.get() != null) {
                    UELog.tag("SyncHttp_Fail").append("POST  " + finalUrl1);
                    UELog.tag("SyncHttp_Fail").append("返回结果");
                    UELog.tag("SyncHttp_Fail").json(response.get().toString());
                    SysPrintUtil.pt("获取的服务器数据为", response.get().toString());
                    msg.obj = new Object[]{null, "-1", response.get().toString()};

                } else {
                    UELog.tag("SyncHttp").append("POST  " + finalUrl1);
                    UELog.tag("SyncHttp").append("返回结果onFailed");
                    UELog.tag("SyncHttp").json("");
                    msg.obj = new Object[]{null, "-1", ""};
                }

                // Sent from both branches, so the caller always hears about the failure.
                hand.sendMessage(msg);
            }

            @Override
            public void onStart(int what) {
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * @param context        网络请求对象的上下文，取消网络请求时需要，防止网络请求
     * @param url            网络请求的url
     * @param hashmap        网络请求携带的后台数据
     * @param upFileBeanList 网络请求携带的文件
     * @param cls            自定义的类型
     * @param source         请求的来源标识
     * @param hand           将请求到的数据发回给请求的页面的JAva类
     * @param <T>            泛型，父类就是用户的类的类型
     */

    public static <T> void httpPostManyKeyFile(final Context context, String url, Map<String, String> hashmap, List<UpFileBean> upFileBeanList, final Class<T> cls, int source, final Handler hand) {

        final Message msg = new Message();
        msg.what = source;

        SysPrintUtil.pt("访问的URL为===", url);
        //http请求
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        if (hashmap != null) {
            request.add(hashmap);
        }
        // Each bean that is non-null and has a file is added under its own key. Beans without a
        // file are skipped, but i still counts them in the log.
        if (upFileBeanList != null && upFileBeanList.size() > 0) {
            for (int i = 0; i < upFileBeanList.size(); i++) {
                UpFileBean upFileBean = upFileBeanList.get(i);
                if (upFileBean != null && upFileBean.file != null) {
                    SysPrintUtil.pt("添加上传的文件数据", i + "===" + upFileBean.file.getAbsoluteFile());
                    request.add(upFileBean.key, upFileBean.file);
                }
            }
        }
        request.setCancelSign(context);
        CallServer.getInstance().add(source, request, new OnResponseListener() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response response) {

                // Same success handling as the other requests: the raw body goes to successDeal.
                SyncHttp.successDeal(response.get().toString(), context, msg, cls, hand);
            }

            @Override
            public void onFailed(int what, Response response) {
                String body = response.get() == null ? "" : response.get().toString();
                SysPrintUtil.pt("获取到的服务器数据为=", body);

                msg.obj = new Object[]{null, "-1", body};
                hand.sendMessage(msg);
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * 只有一个键值对
     *
     * @param context context    网络请求对象的上下文，取消网络请求时需要，防止网络请求
     *                url        网络请求的url
     *                hashmap    网络请求携带的后台数据
     *                cls        自定义的类型
     *                source     请求的来源标识
     *                hand       将请求到的数据发回给请求的页面的JAva类
     *                          <T>        泛型，父类就是用户的类的类型
     */
    public static <T> void httpPostSingleKeyFile(final Context context, String url, Map<String, String> hashmap, List<UpFileBean> upFileBeanList, final Class<T> cls, int source, final Handler hand) {

        final Message msg = new Message();
        msg.what = source;

        SysPrintUtil.pt("访问的URL为===", url);
        //http请求
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        if (hashmap != null) {
            request.add(hashmap);
        }
        // Every file is wrapped as a FileBinary, and the whole list is sent under one form key.
        if (upFileBeanList != null && upFileBeanList.size() > 0) {
            List<Binary> fileBinary = new ArrayList<>();
            for (int i = 0; i < upFileBeanList.size(); i++) {
                UpFileBean upFileBean = upFileBeanList.get(i);
                if (upFileBean != null && upFileBean.file != null) {
                    SysPrintUtil.pt("添加上传的文件数据", i + "===" + upFileBean.file.getAbsoluteFile());
                    Binary binary = new FileBinary(upFileBean.file);
                    fileBinary.add(binary);
                }
            }
            // The key comes from the first bean only. For example, beans with keys "img" and "doc"
            // send both files under "img".
            request.add(upFileBeanList.get(0).key, fileBinary);
        }
        request.setCancelSign(context);
        CallServer.getInstance().add(source, request, new OnResponseListener() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response response) {

                SyncHttp.successDeal(response.get().toString(), context, msg, cls, hand);

            }

            @Override
            public void onFailed(int what, Response response) {
                String body = response.get() == null ? "" : response.get().toString();
                SysPrintUtil.pt("获取到的服务器数据为=", body);

                msg.obj = new Object[]{null, "-1", body};
                hand.sendMessage(msg);
            }

            @Override
            public void onFinish(int what) {

            }
        });

    }


    /**
     * 方法中不会做Loading处理，需要在外部进行Loding处理
     *
     * @param context context    网络请求对象的上下文，取消网络请求时需要，防止网络请求
     *                fileUrl    文件的
     *                filePath   文件保存的路径
     *                keyCode    请求的来源标识
     *                progress   将请求到的数据发回给请求的页面的JAva类
     */
    public static <T> void downFile(final Context context, String fileUrl, String filePath, int keyCode, final IProgressCallback progress) {
        final Message msg = new Message();
        msg.what = keyCode;
        SysPrintUtil.pt("访问的URL为===", fileUrl);
        //http请求
        DownloadRequest request = NoHttp.createDownloadRequest(fileUrl, RequestMethod.GET, filePath, false);
        request.setCancelSign(context);
        // Downloads use the separate download queue, keyed by keyCode; the file is written under
        // filePath.
        CallServer.getDownloadInstance().add(keyCode, request, new DownloadListener() {
            @Override
            public void onDownloadError(int what, Exception exception) {

            }

            @Override
            public void onStart(int what, boolean isResume, long rangeSize, Headers headers,
                                long allCount) {

            }

            @Override
            public void onProgress(int what, int progresss, long fileCount, long speed) {
                // Percent, total size and speed are passed straight through to the caller's
                // callback when one is given.
                if (progress != null) {
                    progress.onILoading(progresss, fileCount, speed);
                }

            }

            @Override
            public void onFinish(int what, String filePath) {

            }

            @Override
            public void onCancel(int what) {

            }
        });
    }

    /**
     * Receives download progress exactly as NoHttp's onProgress reports it.
     */
    public interface IProgressCallback {
        public void onILoading(int progress, long fileCount, long speed);
    }

    /**
     * 成功请求的数据处理
     */
    private static <T> void successDeal(String result, Context context, Message msg, Class<T> cls, Handler handler) {
        SysPrintUtil.pt("获取到的服务器数据为=", result);
        //远程登录处理
        if (result.contains("\"reCode\":\"302\"")) {
            UserInfoUtil.clearUserBean(context);
            ToastUtil.showToast(context, context.getResources().getString(R.string.remote_login), Toast.LENGTH_SHORT);
        } else {
            try {
                // Any exception from parsing falls to the catch below. It uses the same
                // three-element failure shape as onFailed, with the exception text third.
                msg.obj = JsonUtils.getJsonList(result, cls);//传递一个元素为Object[]的集合
            } catch (Exception e) {
                SysPrintUtil.pt("数据解析异常", e.toString());
                msg.obj = new Object[]{null, "-1", e.toString()};
            }
            // Sent after either parse outcome, so success and parse errors reach the caller under
            // the same what.
            handler.sendMessage(msg);
        }
    }

}
