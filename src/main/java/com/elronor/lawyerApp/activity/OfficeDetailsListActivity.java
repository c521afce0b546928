/*
 * Shows a paged list of files of one type fetched from the server, with pull-to-refresh and
 * load-more, and downloads a chosen file and opens it in a viewer. initView reads the type, wires
 * the list and handler, then calls getData. The reply comes back through handlerListener, which
 * reads the page counter p and the isLoad flag that onRefresh and onLoadMore set before each
 * request. The adapter's download callback calls downFile, whose listener closes the loading
 * dialog and any popup, then opens the saved file on finish.
 */
package com.elronor.lawyerApp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ueueo.log.UELog;
import com.elronor.lawyerApp.R;
import com.elronor.lawyerApp.adapter.OfficeDetailsListAdapter;
import com.elronor.lawyerApp.bean.Configs;
import com.elronor.lawyerApp.bean.FileListBean;
import com.elronor.lawyerApp.util.CallServer;
import com.elronor.lawyerApp.util.JsonUtils;
import com.elronor.lawyerApp.util.MyHandler;
import com.elronor.lawyerApp.util.SysPrintUtil;
import com.elronor.lawyerApp.util.TextUtil;
import com.elronor.lawyerApp.util.ToastUtil;
import com.elronor.lawyerApp.view.LoadDialog;
import com.elronor.lawyerApp.view.XListView;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadRequest;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件列表Activity
 */
public class OfficeDetailsListActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    private XListView listView;
    private OfficeDetailsListAdapter adapter;
    private List<FileListBean> resultList;
    private MyHandler handler;
    /**
     * True while the pending request is a load-more. The handler uses it to choose between
     * appending and replacing, and to decide whether to roll back p on failure.
     */
    private boolean isLoad = false;

    /**
     * 1-based page number, sent to the server as text.
     */
    private int p = 1;
    /**
     * Page size kept as text for the request; the handler parses it with Integer.parseInt, so it
     * must stay numeric.
     */
    private String perpage = "10";
    /**
     * Overwritten from the "type" intent extra in initView; getStringExtra returns null when that
     * extra is absent.
     */
    private String type = "";
    private LinearLayout progressLinear;

    /**
     * Shared by both popup builders and the download listener, which dismisses whichever popup the
     * field holds at that moment.
     */
    private PopupWindow popupWindow;
    private LinearLayout proDialog;
    /**
     * seekBar and proText stay null until initDownPopWindow inflates them, which is why onProgress
     * checks them before use.
     */
    private SeekBar seekBar;
    private TextView proText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.office_details_list_activity);
        init();
        initStat();
        // initView uses headTitle, headLeft, context and userBean from BaseActivity, so it runs
        // after init and initStat.
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        if (getIntent() != null) {
            type = getIntent().getStringExtra("type");
        }

        headTitle.setText(getResources().getString(R.string.load));
        progressLinear = (LinearLayout) findViewById(R.id.progress_linear);
        listView = (XListView) findViewById(R.id.office_details_list_activity_listView);
        listView.setPullRefreshEnable(true);
        // Load-more stays off until a reply brings back a full page.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        adapter = new OfficeDetailsListAdapter(context);
        listView.setAdapter(adapter);
        headLeft.setOnClickListener(this);
        // The handler must exist before getData, because the request posts its result to it.
        handler = new MyHandler(this);
        handler.setOnHandlerListener(handlerListener);
        getData();

        adapter.setDownCallback(new OfficeDetailsListAdapter.DownCallback() {
            @Override
            public void down(String url) {
                LoadDialog.show(context, getResources().getString(R.string.loading));
                // Takes the text after the last slash as the file name, e.g. ".../docs/a.doc"
                // gives "a.doc"; a URL with no slash gives lastIndexOf -1, so the whole string is
                // used.
                String name = url.substring(url.lastIndexOf("/") + 1, url.length());
                downFile(context, url, Configs.OFFICE_FILE_PATH, name, 0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1 in replace mode.
        isLoad = false;
        p = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        isLoad = true;
        // The page is advanced before the request; the handler takes it back if the load fails.
        p++;
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Request id FILELIST must match the case the handler switches on.
        JsonUtils.fileList(context, userBean.token, type, p + "", perpage, Configs.FILELIST, handler);
    }

    /**
     * 接收json handler
     */
    private MyHandler.OnHandlerListener handlerListener = new MyHandler.OnHandlerListener() {
        @Override
        public void handlerMessage(Message msg) {
            // Both pull indicators are stopped on every reply, whatever the outcome.
            progressLinear.setVisibility(View.GONE);
            listView.stopRefresh();
            listView.stopLoadMore();
            // Reply layout: obj[0] holds the data, obj[1] the status code as text, obj[2] the
            // server message.
            Object[] obj = (Object[]) msg.obj;
            String code = (String) obj[1];
            // A failed load-more takes its page back, so the next one asks for that page again.
            if (isLoad && !code.equals("200")) {
                p--;
            }
            if (code.equals("200")) {
                switch (msg.what) {
                    case Configs.FILELIST://文件列表
                        resultList = (List<FileListBean>) obj[0];
                        if (resultList != null && resultList.size() > 0) {
                            // A short page means the last page. With perpage "10", 7 rows turn
                            // load-more off. Exactly 10 rows keep it on, and if the next page
                            // comes back empty the no_more_data toast is shown.
                            if (resultList.size() < Integer.parseInt(perpage)) {
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                            }

                            // isLoad is passed so the adapter knows whether these rows are a
                            // load-more page.
                            adapter.addList(resultList, isLoad);
                            adapter.notifyDataSetChanged();
                        } else {
                            // A null or empty result ends paging. On a load-more the adapter is
                            // left alone; on a refresh the empty result is still handed to it with
                            // a no_data toast.
                            listView.setPullLoadEnable(false);
                            if (isLoad) {
                                ToastUtil.showToast(context, getResources().getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                            } else {
                                adapter.addList(resultList, isLoad);
                                adapter.notifyDataSetChanged();
                                ToastUtil.showToast(context, getResources().getString(R.string.no_data), Toast.LENGTH_SHORT);
                            }
                        }
                        break;
                }
            } else if (code.equals("-1")) {
                // Code "-1" is handled by BaseActivity's netError instead of a toast.
                netError();
            } else {
                // On any other code, the file list gets an empty list so the view reflects the
                // failed load, and then the server message from obj[2] is shown.
                if (msg.what == Configs.FILELIST) {
                    resultList = new ArrayList<>();
                    resultList.clear();
                    adapter.addList(resultList, isLoad);
                    adapter.notifyDataSetChanged();
                }

                ToastUtil.showToast(context, (String) obj[2], Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * Shows a full-screen download progress popup, then starts the download of url into
     * Configs.OFFICE_FILE_PATH. A url that fails TextUtil.isValidate gets a url_error toast and
     * the popup is closed again.
     */
    public void initDownPopWindow(View parent, String url) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_progresss_view, null);
        proDialog = (LinearLayout) view.findViewById(R.id.pop_pogress_view_id);
        seekBar = (SeekBar) view.findViewById(R.id.pop_pogress_view_bar);
        proText = (TextView) view.findViewById(R.id.pop_pogress_view_pro);
        // 创建一个PopuWidow对象
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(view);
        //获取焦点
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
        // 这个是为了点击“返回Back”也能使其消失,并且并不会影响你的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] arr = new int[2];
        //获取点击按钮的坐标
        parent.getLocationOnScreen(arr);

        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        int width1 = view.getMeasuredWidth();
        int height1 = view.getMeasuredHeight();
        parent.getLocationOnScreen(arr);
        // Shown at 0,0 with MATCH_PARENT size, so the popup covers the whole window.
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);

        if (TextUtil.isValidate(url)) {
            String name = url.substring(url.lastIndexOf("/") + 1, url.length());
            downFile(context, url, Configs.OFFICE_FILE_PATH, name, 0);
        } else {
            ToastUtil.showToast(context, getResources().getString(R.string.url_error), Toast.LENGTH_SHORT);
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * 下载
     *
     * @param context
     * @param path      下载路径
     * @param savePath 文件保存目录
     * @param fileName  文件名称
     * @param what      请求标识
     */
    public <T> void downFile(Context context, String path, final String savePath, final String fileName, final int what) {
        Message msg = new Message();
        msg.what = what;
        SysPrintUtil.pt("访问的URL为===", path);
        DownloadRequest request = NoHttp.createDownloadRequest(path, savePath, fileName, true, true);
        // Tags the request with the context so the request can be cancelled by that sign.
        request.setCancelSign(context);
        CallServer.getDownloadInstance().add(what, request, new DownloadListener() {
            @Override
            public void onDownloadError(int what, Exception exception) {
                UELog.v("下载错误", String.valueOf(exception));
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                LoadDialog.dismiss(context);
            }

            @Override
            public void onStart(int what, boolean isResume, long beforeLenght, Headers headers, long allCount) {
                UELog.v("下载开始");
            }

            @Override
            public void onProgress(int what, int progress, long fileCount, long speed) {

                if (seekBar != null) {
                    // The progress value goes straight to the seek bar.
                    seekBar.setProgress(progress);
                }
                if (proText != null) {
                    DecimalFormat df = new DecimalFormat("0.00");
                    // Speed is divided by 1024 and shown with two decimals, e.g. 2048 becomes
                    // "2.00kb/s".
                    proText.setText(df.format((float) speed / 1024) + "kb/s");
                }
            }

            @Override
            public void onFinish(int what, String filePath) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                LoadDialog.dismiss(context);
                // Opens the saved file through an ACTION_VIEW intent with a fixed
                // "application/msword" type, whatever the file's extension. The NEW_TASK flag lets
                // the intent start from this callback.
                File file = new File(filePath);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = Uri.fromFile(file);
                intent.setDataAndType(uri, "application/msword");
                startActivity(intent);

            }

            @Override
            public void onCancel(int what) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                LoadDialog.dismiss(context);
            }
        });
    }

    /**
     * Shows a full-screen notice that the download has finished, naming path as the place to look.
     * Its confirm text dismisses the popup held in the shared popupWindow field.
     */
    public void initDelWindow(View parent, String path) {
        View view = LayoutInflater.from(context).inflate(R.layout.del_pop_view1, null);
        TextView titleText = (TextView) view.findViewById(R.id.title);
        titleText.setText("下载完成,请到" + path + "中查看！");
        TextView sureText = (TextView) view.findViewById(R.id.del_pop_view_sure);

        // 创建一个PopuWidow对象
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(view);
        //获取焦点
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
        // 这个是为了点击“返回Back”也能使其消失,并且并不会影响你的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] arr = new int[2];
        //获取点击按钮的坐标
        parent.getLocationOnScreen(arr);

        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        int width1 = view.getMeasuredWidth();
        int height1 = view.getMeasuredHeight();
        parent.getLocationOnScreen(arr);
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);

        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }

}
