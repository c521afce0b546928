/*
 * Hosts the app's home screen: a bottom bar of four tabs that swap four lazily created fragments
 * in one container, plus a button that opens WebActivity. Tab clicks and NoticeObserver notices
 * both go through setBtnStat for the bar's look and loadFragment for the content. The two use
 * different numbering: service is button 1 but fragment 2, utilities is button 2 but fragment 1,
 * and mine is button 3 but fragment 4. At start it asks the server for the latest version through
 * JsonUtils. The reply comes back to handlerListener, which can offer a download, show progress in
 * the in-layout bar and launch the installer.
 */
package com.elronor.lawyerApp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elronor.lawyerApp.R;
import com.elronor.lawyerApp.bean.Configs;
import com.elronor.lawyerApp.bean.VersionBean;
import com.elronor.lawyerApp.fragment.HomeFragment;
import com.elronor.lawyerApp.fragment.MineFragment;
import com.elronor.lawyerApp.fragment.ServiceFragment;
import com.elronor.lawyerApp.fragment.UtilsFragment;
import com.elronor.lawyerApp.util.AppUtils;
import com.elronor.lawyerApp.util.CallServer;
import com.elronor.lawyerApp.util.JsonUtils;
import com.elronor.lawyerApp.util.MyHandler;
import com.elronor.lawyerApp.util.NoticeObserver;
import com.elronor.lawyerApp.util.SysPrintUtil;
import com.elronor.lawyerApp.util.TextUtil;
import com.elronor.lawyerApp.util.ToastUtil;
import com.elronor.lawyerApp.util.UserInfoUtil;
import com.elronor.lawyerApp.view.LoadDialog;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadRequest;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;

/**
 * 首页
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, NoticeObserver.Observer {
    private LinearLayout botLinear1, botLinear2, botLinear3, botLinear4, proDialog;
    private ImageView imgView1, imgView2, imgView3, imgView4, zxImg;
    private TextView textView1, textView2, textView3, textView4, proText;
    /**
     * Fragment manager set in initView; every loadFragment call opens a fresh transaction from it
     * into ft.
     */
    private FragmentManager fm;
    private FragmentTransaction ft;
    private HomeFragment homeFragment;
    private MineFragment mineFragment;
    private ServiceFragment serviceFragment;
    private UtilsFragment utilsFragment;
    /**
     * Receives the version-check reply; created in initView before the request is sent, since the
     * request delivers its result here.
     */
    private MyHandler handler;
    private SeekBar seekBar;
    /**
     * Total download size in bytes, stored by onStart so each onProgress call can print the total
     * beside the bytes received so far.
     */
    private long tempAllCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        init();
        setImmerseLayout();//沉浸式状态栏
        initView();
    }

    private void initView() {
        // Registers with the NoticeObserver singleton so update() gets tab-switch notices;
        // onDestroy removes it again.
        NoticeObserver.getInstance().addObserver(this);
        fm = getSupportFragmentManager();
        proDialog = (LinearLayout) findViewById(R.id.pop_pogress_view_id);
        seekBar = (SeekBar) findViewById(R.id.pop_pogress_view_bar);
        proText = (TextView) findViewById(R.id.pop_pogress_view_pro);
        botLinear1 = (LinearLayout) findViewById(R.id.main_activity_bot_linear1);
        botLinear2 = (LinearLayout) findViewById(R.id.main_activity_bot_linear2);
        botLinear3 = (LinearLayout) findViewById(R.id.main_activity_bot_linear3);
        botLinear4 = (LinearLayout) findViewById(R.id.main_activity_bot_linear4);
        textView1 = (TextView) findViewById(R.id.main_activity_bot_text1);
        textView2 = (TextView) findViewById(R.id.main_activity_bot_text2);
        textView3 = (TextView) findViewById(R.id.main_activity_bot_text3);
        textView4 = (TextView) findViewById(R.id.main_activity_bot_text4);
        imgView1 = (ImageView) findViewById(R.id.main_activity_bot_img1);
        imgView2 = (ImageView) findViewById(R.id.main_activity_bot_img2);
        imgView3 = (ImageView) findViewById(R.id.main_activity_bot_img3);
        imgView4 = (ImageView) findViewById(R.id.main_activity_bot_img4);
        zxImg = (ImageView) findViewById(R.id.main_activity_zx);
        botLinear1.setOnClickListener(this);
        botLinear2.setOnClickListener(this);
        botLinear3.setOnClickListener(this);
        botLinear4.setOnClickListener(this);
        zxImg.setOnClickListener(this);
        // Shows the home fragment first; fm must already be set because loadFragment starts its
        // transaction from it.
        loadFragment(0);

        handler = new MyHandler<Object>(this);
        handler.setOnHandlerListener(handlerListener);
        // The reply reaches handlerListener through handler, so handler and its listener must be
        // set before this call.
        JsonUtils.updateApp(context, Configs.UPDATEAPP, handler);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_activity_bot_linear1://首页
                setBtnStat(0);
                loadFragment(0);
                break;
            case R.id.main_activity_bot_linear2://服务
                setBtnStat(1);
                loadFragment(2);
                break;
            case R.id.main_activity_bot_linear3://便民
                setBtnStat(2);
                loadFragment(1);
                break;
            case R.id.main_activity_bot_linear4://我的
                // The user bean is re-read on each tap, so a login made since the last tap is
                // seen; without a token the tab is not switched and the login screen opens
                // instead.
                userBean = UserInfoUtil.getUserBean(context);
                if (userBean == null || !TextUtil.isValidate(userBean.token)) {
                    ToastUtil.showToast(context, getResources().getString(R.string.no_login), Toast.LENGTH_SHORT);
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    setBtnStat(3);
                    loadFragment(4);
                }
                break;
            case R.id.main_activity_zx:
                startActivity(new Intent(context, WebActivity.class));
                break;
        }
    }

    @Override
    public <T> void update(String type, T t) {
        // For a service notice, t must be an Integer tab position. For example, pos 3 shows the
        // service fragment, highlights button 1, and 100 ms later sends pos 3 on as
        // NOTICE_SERVICE_TYPE_POS.
        if (type.equals("NOTICE_SERVICE_TYPE")) {
            int pos = (int) t;
            loadFragment(2);
            setBtnStat(1);
            // The commit in loadFragment runs asynchronously, so the delay lets the service
            // fragment be added or shown before the position notice reaches it.
            handler1.sendEmptyMessageDelayed(pos, 100);
        } else if (type.equals("NOTICE_UNIT_TYPE")) {
            loadFragment(1);
            setBtnStat(2);
        }
    }

    /**
     * Hides every fragment created so far, then shows the one at pos, creating and adding it on
     * first use; later calls reuse the same instance, so its state survives tab switches. A pos
     * with no case, such as 3, hides all and shows none.
     */
    private void loadFragment(int pos) {
        SysPrintUtil.pt("加载的页面的位置为", pos + "");
        ft = fm.beginTransaction();
        if (homeFragment != null) {
            ft.hide(homeFragment);
        }
        if (utilsFragment != null) {
            ft.hide(utilsFragment);
        }
        if (serviceFragment != null) {
            ft.hide(serviceFragment);
        }
        if (mineFragment != null) {
            ft.hide(mineFragment);
        }
        switch (pos) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    ft.add(R.id.main_activity_fragment, homeFragment, "");
                } else ft.show(homeFragment);
                break;
            case 1:
                if (utilsFragment == null) {
                    utilsFragment = new UtilsFragment();
                    ft.add(R.id.main_activity_fragment, utilsFragment, "");
                } else ft.show(utilsFragment);
                break;
            case 2:
                if (serviceFragment == null) {
                    serviceFragment = new ServiceFragment();
                    ft.add(R.id.main_activity_fragment, serviceFragment, "");
                } else ft.show(serviceFragment);
                break;
            case 4:
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    ft.add(R.id.main_activity_fragment, mineFragment, "");
                } else ft.show(mineFragment);
                break;
        }
        // State loss is allowed, so a switch that arrives after the activity saved its state
        // commits instead of throwing.
        ft.commitAllowingStateLoss();
    }

    /**
     * Relays the delayed service position from update() to observers on the main thread; msg.what
     * carries the position.
     */
    private Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int pos = msg.what;
            NoticeObserver.getInstance().notifyObservers("NOTICE_SERVICE_TYPE_POS", pos);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the singleton would keep a reference to this destroyed activity and keep
        // calling update() on it.
        NoticeObserver.getInstance().removeObserver(this);
    }

    //设置底部按钮状态
    private void setBtnStat(int pos) {
        // pos is the button index (0 home, 1 service, 2 utilities, 3 mine), not the fragment
        // index; the chosen button gets the pressed icon and red text, the others grey. Case 4
        // greys all four.
        switch (pos) {
            case 0:
                imgView1.setBackgroundResource(R.drawable.main_bot_img1_press);
                imgView2.setBackgroundResource(R.drawable.main_bot_img2);
                imgView3.setBackgroundResource(R.drawable.main_bot_img3);
                imgView4.setBackgroundResource(R.drawable.main_bot_img4);
                textView1.setTextColor(getResources().getColor(R.color.red_dd1136));
                textView2.setTextColor(getResources().getColor(R.color.gray_666666));
                textView3.setTextColor(getResources().getColor(R.color.gray_666666));
                textView4.setTextColor(getResources().getColor(R.color.gray_666666));
                break;
            case 1:
                imgView1.setBackgroundResource(R.drawable.main_bot_img1);
                imgView2.setBackgroundResource(R.drawable.main_bot_img2_press);
                imgView3.setBackgroundResource(R.drawable.main_bot_img3);
                imgView4.setBackgroundResource(R.drawable.main_bot_img4);
                textView1.setTextColor(getResources().getColor(R.color.gray_666666));
                textView2.setTextColor(getResources().getColor(R.color.red_dd1136));
                textView3.setTextColor(getResources().getColor(R.color.gray_666666));
                textView4.setTextColor(getResources().getColor(R.color.gray_666666));
                break;
            case 2:
                imgView1.setBackgroundResource(R.drawable.main_bot_img1);
                imgView2.setBackgroundResource(R.drawable.main_bot_img2);
                imgView3.setBackgroundResource(R.drawable.main_bot_img3_press);
                imgView4.setBackgroundResource(R.drawable.main_bot_img4);
                textView1.setTextColor(getResources().getColor(R.color.gray_666666));
                textView2.setTextColor(getResources().getColor(R.color.gray_666666));
                textView3.setTextColor(getResources().getColor(R.color.red_dd1136));
                textView4.setTextColor(getResources().getColor(R.color.gray_666666));
                break;
            case 3:
                imgView1.setBackgroundResource(R.drawable.main_bot_img1);
                imgView2.setBackgroundResource(R.drawable.main_bot_img2);
                imgView3.setBackgroundResource(R.drawable.main_bot_img3);
                imgView4.setBackgroundResource(R.drawable.main_bot_img4_press);
                textView1.setTextColor(getResources().getColor(R.color.gray_666666));
                textView2.setTextColor(getResources().getColor(R.color.gray_666666));
                textView3.setTextColor(getResources().getColor(R.color.gray_666666));
                textView4.setTextColor(getResources().getColor(R.color.red_dd1136));
                break;
            case 4:
                imgView1.setBackgroundResource(R.drawable.main_bot_img1);
                imgView2.setBackgroundResource(R.drawable.main_bot_img2);
                imgView3.setBackgroundResource(R.drawable.main_bot_img3);
                imgView4.setBackgroundResource(R.drawable.main_bot_img4);
                textView1.setTextColor(getResources().getColor(R.color.gray_666666));
                textView2.setTextColor(getResources().getColor(R.color.gray_666666));
                textView3.setTextColor(getResources().getColor(R.color.gray_666666));
                textView4.setTextColor(getResources().getColor(R.color.gray_666666));
                break;
        }
    }


    /**
     * 消息回调
     */
    private MyHandler.OnHandlerListener handlerListener = new MyHandler.OnHandlerListener() {
        @Override
        public void handlerMessage(Message msg) {
            // The reply array holds the data at 0, a status string at 1 and a message at 2; "200"
            // is success, "-1" a network failure, and any other status shows the message.
            Object[] obj = (Object[]) msg.obj;
            String state = (String) obj[1];
            // The loading dialog is closed for every status, so it never stays up after a reply.
            LoadDialog.dismiss(context);
            switch (state) {
                case "200":
                    switch (msg.what) {
                        case Configs.UPDATEAPP://最新版本号
                            List<VersionBean> versionBeen = (List<VersionBean>) obj[0];
                            if (versionBeen != null && versionBeen.size() > 0) {
                                VersionBean verData = versionBeen.get(0);
                                int newVersion = Integer.valueOf(verData.version);
                                float version = AppUtils.getVerCode(context);//本地版本代码
                                SysPrintUtil.pt("版本信息为", newVersion + "===" + version);
                                // Only the first list entry is checked. For example, server
                                // version 12 against local code 11 shows the update dialog, while
                                // 11 against 11 does nothing.
                                if (newVersion != -1 && newVersion > version) {
                                    dialogs(verData);
                                }
                            }
                            break;
                    }
                    break;
                case "-1":
                    netError();
                    break;
                default:
                    ToastUtil.showToast(context, (String) obj[2], Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    /**
     * Asks whether to update; only the positive button starts downloadFile, and cancelling just
     * closes the dialog until the next start.
     */
    protected void dialogs(VersionBean verData) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getResources().getString(R.string.cancel_ts));
        builder.setTitle(context.getResources().getString(R.string.ts));
        builder.setPositiveButton(context.getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                downFile(verData);
            }
        });
        builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    private void downFile(VersionBean bean) {
        // Makes the in-layout progress bar visible before the request starts; onFinish and
        // onDownloadError hide it again.
        proDialog.setVisibility(View.VISIBLE);
        String fileUrl = bean.apk_url;
        // Saves under Configs.APK_FILE_PATH with the fixed name lawyerApp.apk, so each update uses
        // the same target file.
        DownloadRequest request = NoHttp.createDownloadRequest(fileUrl, RequestMethod.GET, Configs.APK_FILE_PATH, "lawyerApp.apk", true, true);
        //上下文context是进入应用的入口，可以用来取消请求，可以传别的对象，后面再根据这个对象来取消请求，可以是内部类实例或其他，我们这里用context即可。
        request.setCancelSign(context);
        CallServer.getDownloadInstance().add(0, request, new DownloadListener() {
            @Override
            public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
                tempAllCount = allCount;
            }

            @Override
            public void onProgress(int what, int progress, long fileCount, long speed) {
                seekBar.setProgress(progress);
                // Sizes are divided by 1024000 and rounded half-up to two places. For example,
                // 5120000 of 10240000 bytes shows "5.00M/10.00M" and sets the bar to the library's
                // percent.
                BigDecimal bg1 = new BigDecimal((double) fileCount / 1024000).setScale(2, BigDecimal.ROUND_HALF_UP);
                BigDecimal bg2 = new BigDecimal((double) tempAllCount / 1024000).setScale(2, BigDecimal.ROUND_HALF_UP);
                proText.setText(bg1.toString() + "M" + "/" + bg2.toString() + "M");
            }

            @Override
            public void onFinish(int what, String filePath) {
                proDialog.setVisibility(View.GONE);
                // Hands the saved file path straight to the installer once the download completes.
                install(filePath);
            }

            @Override
            public void onDownloadError(int what, Exception exception) {
                // the bar goes and the user is told; the offer comes again at the next start
                proDialog.setVisibility(View.GONE);
                netError();
            }

            @Override
            public void onCancel(int what) {

            }
        });
    }

    /**
     * Sends an ACTION_VIEW intent for the file with the package-archive MIME type, so the system's
     * package installer handles it.
     */
    public void install(String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(new File(filePath));
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

}
