/*
 * Shows one broadcast whose id comes from the launching intent, either from an "id" extra or from
 * the id query parameter of a link URI. It fetches the detail through JsonUtils, and the MyHandler
 * reply fills the text, the image and the collect state, then builds one playable row per audio.
 * Each row's icon, seek bar and current-time label sit at the same index in three parallel lists.
 * A single shared PlayerUtils plus tempPos decide whether a tap toggles the running audio or
 * starts a new one. Collect taps send a status opposite to isLike, and the share popup passes the
 * loaded bean to ShareUtil. onDestroy stops any player still running.
 */
package com.elronor.lawyerApp.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.elronor.lawyerApp.R;
import com.elronor.lawyerApp.bean.Configs;
import com.elronor.lawyerApp.bean.BroadcastDetailBean;
import com.elronor.lawyerApp.bean.CollectBean;
import com.elronor.lawyerApp.util.GlideUtils;
import com.elronor.lawyerApp.util.JsonUtils;
import com.elronor.lawyerApp.util.MyHandler;
import com.elronor.lawyerApp.util.PlayerUtils;
import com.elronor.lawyerApp.util.ShareUtil;
import com.elronor.lawyerApp.util.TextUtil;
import com.elronor.lawyerApp.util.ToastUtil;
import com.elronor.lawyerApp.util.UserInfoUtil;
import com.elronor.lawyerApp.view.LoadDialog;
import com.elronor.lawyerApp.view.SeekBarView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Shows one broadcast (title, author, time, text, image and one playable row per audio) and lets
 * the user collect it or share it. Reply codes BROADCASTDETAIL and COLLECT tie each request to
 * its case in handlerListener.
 */
public class BroadcastDetailsActivity extends BaseActivity implements View.OnClickListener{

    private TextView titleText;
    private TextView lyText;
    private TextView timeText;
    private LinearLayout linear;
    private TextView contentText;
    private ImageView imgView;
    private LinearLayout collectLinear;
    private LinearLayout shareLinear;
    private ImageView collectImg;
    private TextView collectText;
    private LinearLayout botLinear;

    private BroadcastDetailBean bean;
    /**
     * Starts empty but may become null at 85 or 96, because getStringExtra and getQueryParameter
     * return null when the key is absent; the value is sent as-is to both the detail and collect
     * requests.
     */
    private String id = "";
    /**
     * One handler serves both requests; msg.what carries the reply code given to each JsonUtils
     * call, which selects the case in handlerListener.
     */
    private MyHandler handler;
    /**
     * Play or pause icons for the audio rows, in row order; index i here pairs with index i of
     * seekBarViews and currTextViews.
     */
    private List<ImageView> imgsList = new ArrayList<>();
    private List<SeekBarView> seekBarViews = new ArrayList<>();
    private List<TextView> currTextViews = new ArrayList<>();
    private List<TextView> totalTextViews = new ArrayList<>();
    /**
     * Null whenever nothing is loaded; at most one player exists because each new one is assigned
     * to this single field after the old one is stopped and cleared.
     */
    private PlayerUtils mPlayer;
    /**
     * Mirrors the server's collect state; it starts from bean.collect and is updated only by a
     * successful COLLECT reply, not by the tap itself.
     */
    private boolean isLike = false;
    /**
     * Read from the "flag" extra (default 0); a value of 1 hides the bottom collect/share bar at
     * 119.
     */
    private int flag = 0;
    private String title = "";
    /**
     * Index of the row the current or last player belongs to; it starts at 0, so a first tap on
     * row 0 skips the stop branch at 219, which does nothing anyway because mPlayer is null.
     */
    private int tempPos = 0;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.broadcast_details_activity);

        init();
        initStat();

        initView();
    }

    private void initView(){
        if (getIntent() != null) {
            id = getIntent().getStringExtra("id");
            title = getIntent().getStringExtra("title");

            String scheme = getIntent().getScheme();
            Uri uri = getIntent().getData();
            System.out.println("scheme:" + scheme);
            if (uri != null) {
                //host
                String host = uri.getHost();
                //dataString
                String dataString = getIntent().getDataString();
                // A link URI overrides any id extra read above; if the URI has no id parameter, id
                // becomes null.
                id = uri.getQueryParameter("id");
            }

            flag = getIntent().getIntExtra("flag", 0);
        }

        // Falls back to the fixed details title when no "title" extra was given, or when it was
        // empty.
        if (TextUtil.isEmpty(title)) {
            headTitle.setText(getResources().getString(R.string.broadcast_details));
        } else {
            headTitle.setText(title);
        }
        headLeft.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.broadcast_details_activity_title);
        lyText = (TextView) findViewById(R.id.broadcast_details_activity_ly);
        timeText = (TextView) findViewById(R.id.broadcast_details_activity_time);
        linear = (LinearLayout) findViewById(R.id.broadcast_details_activity_linear);
        contentText = (TextView) findViewById(R.id.broadcast_details_activity_content);
        imgView = (ImageView) findViewById(R.id.broadcast_details_activity_img);
        collectLinear = (LinearLayout) findViewById(R.id.broadcast_details_activity_collect_linear);
        shareLinear = (LinearLayout) findViewById(R.id.broadcast_details_activity_share_linear);
        collectImg = (ImageView) findViewById(R.id.broadcast_details_activity_collect_img);
        collectText = (TextView) findViewById(R.id.broadcast_details_activity_collect_text);
        botLinear = (LinearLayout) findViewById(R.id.broadcast_details_activity_bot_linear);
        if (flag == 1) {
            botLinear.setVisibility(View.GONE);
        }
        collectLinear.setOnClickListener(this);
        shareLinear.setOnClickListener(this);

        handler = new MyHandler(this);
        handler.setOnHandlerListener(handlerListener);
        LoadDialog.show(context, getResources().getString(R.string.loading));
        // The request is tagged BROADCASTDETAIL, so its reply lands in that case below. The loading dialog stays
        // up until handlerListener receives that reply.
        JsonUtils.broadcastDetail(context, userBean.token, id, Configs.BROADCASTDETAIL, handler);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.broadcast_details_activity_collect_linear:
                // Reloads the stored user on every tap, so a login completed after this screen
                // opened is honoured here.
                userBean = UserInfoUtil.getUserBean(context);
                if (userBean == null || !TextUtil.isValidate(userBean.token)) {
                    ToastUtil.showToast(context, getResources().getString(R.string.no_login), Toast.LENGTH_SHORT);
                    startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                // Sends "1" to collect or "-1" to cancel, chosen from the last confirmed state;
                // "2" is passed unchanged as a request argument.
                String status = "1";
                if (isLike) {
                    status = "-1";
                }
                JsonUtils.collect(context, userBean.token, id, "2", status, Configs.COLLECT, handler);
                break;
            case R.id.broadcast_details_activity_share_linear:
                initSharePopWindow(view);
                break;
            case R.id.head_left:
                finish();
                break;
        }
    }

    private MyHandler.OnHandlerListener handlerListener = new MyHandler.OnHandlerListener() {
        @Override
        public void handlerMessage(Message msg) {
            // The reply packs an Object[]: [0] the parsed bean list, [1] the result code as a
            // String, and [2] a message shown for codes other than "200" and "-1".
            Object[] objs = (Object[]) msg.obj;
            String code = (String) objs[1];
            // Dismisses the loading dialog for every reply, whatever its code or case.
            LoadDialog.dismiss(context);
            if (code.equals("200")) {
                switch (msg.what) {
                    case Configs.BROADCASTDETAIL:
                        List<BroadcastDetailBean> list = (List<BroadcastDetailBean>) objs[0];
                        // An empty or null list leaves the screen unfilled, and bean stays null,
                        // so the share actions later show the data error toast.
                        if (list != null && list.size() > 0) {
                            bean = list.get(0);
                            isLike = bean.collect;
                            // Sets the icon, colour and label to the collected or uncollected
                            // look; the same two looks are applied again in the COLLECT case.
                            if (bean.collect) {
                                collectImg.setBackgroundResource(R.drawable.collect_img_press);
                                collectText.setTextColor(getResources().getColor(R.color.gray_999999));
                                collectText.setText("已收藏");
                            } else {
                                collectImg.setBackgroundResource(R.drawable.collect_img);
                                collectText.setTextColor(getResources().getColor(R.color.gray_1a1a1a));
                                collectText.setText("收藏");
                            }
                            titleText.setText(bean.title);
                            lyText.setText(bean.author);
                            timeText.setText(bean.publish_time);
                            contentText.setText(bean.content);
                            GlideUtils.disPlayImage(context, bean.img, imgView);
                            if (bean.audios != null && bean.audios.size() > 0) {
                                for (int i = 0; i < bean.audios.size(); i++) {
                                    BroadcastDetailBean.AudioBean audioBean = bean.audios.get(i);
                                    // Each row is inflated without a parent, then attached with
                                    // linear.addView at 271 after its listener is set.
                                    View view = mInflater.inflate(R.layout.broadcast_details_view_item, null);
                                    ImageView imageView = (ImageView) view.findViewById(R.id.broadcast_details_view_item_img);
                                    // The row index is stored as a tag so the click handler can
                                    // find this row's entries in the parallel lists.
                                    imageView.setTag(i);
                                    SeekBarView seekBarView = (SeekBarView) view.findViewById(R.id.broadcast_details_view_item_seek);
                                    TextView currText = (TextView) view.findViewById(R.id.broadcast_details_view_item_curr_time);
                                    TextView totalText = (TextView) view.findViewById(R.id.broadcast_details_view_item_total_time);
                                    // Format the duration (seconds) as h/m/s text
                                    long time = 1000L * audioBean.time;
                                    long hour = time / (1000 * 60 * 60);
                                    long min = (time % (1000 * 60 * 60)) / (1000 * 60);
                                    long sec = (time - hour * 60 * 60 * 1000 - min * 60 * 1000) / 1000;
                                    String timeString = "";
                                    if (hour > 0) {
                                        timeString = (int) hour + "h" + (int) min + "m" + (int) sec + "s";
                                    } else if (min > 0) {
                                        timeString = (int) min + "m" + (int) sec + "s";
                                    } else {
                                        timeString = (int) sec + "s";
                                    }
                                    totalText.setText(timeString);
                                    imageView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            int pos = (int) view.getTag();
                                            // Resets every icon to "play" and zeroes the seek bars
                                            // of the other rows; the tapped row keeps its
                                            // progress, so pausing and resuming it does not jump
                                            // back.
                                            for (int j = 0; j < imgsList.size(); j++) {
                                                imgsList.get(j).setBackgroundResource(R.drawable.play_img2);
                                                if (j != pos) {
                                                    seekBarViews.get(j).setProgress(0);
                                                }
                                            }
                                            imgsList.get(pos).setBackgroundResource(R.drawable.stop_img1);
                                            // Tapping a different row stops and drops the old
                                            // player, so the null branch below builds a fresh one
                                            // for this row.
                                            if (pos != tempPos) {
                                                if (mPlayer != null) {
                                                    mPlayer.stop();
                                                    mPlayer = null;
                                                }
                                            }
                                            tempPos = pos;
                                            // Tapping the same row while its player exists toggles
                                            // between pause and play and sets the icon to match,
                                            // overriding the "stop" icon set at 218.
                                            if (mPlayer != null) {
                                                if (mPlayer.isPlaying()) {
                                                    mPlayer.pause();
                                                    imgsList.get(pos).setBackgroundResource(R.drawable.play_img2);
                                                } else {
                                                    mPlayer.play();
                                                    imgsList.get(pos).setBackgroundResource(R.drawable.stop_img1);
                                                }
                                            } else {
                                                // The new player is bound to this row's seek bar and
                                                // plays the url of the audioBean captured for this
                                                // row when the loop built it.
                                                mPlayer = new PlayerUtils(seekBarViews.get(pos));
                                                mPlayer.playUrl(audioBean.url);
                                                mPlayer.setProgressCallback(new PlayerUtils.ProgressCallback() {
                                                    @Override
                                                    public void playProgress(int time) {
                                                        // Converts the reported seconds to text with the
                                                        // same h/m/s steps as the total at 195, then writes
                                                        // it to this row's current-time label.
                                                        long time2 = 1000L * time;
                                                        long hour2 = time2 / (1000 * 60 * 60);
                                                        long min2 = (time2 % (1000 * 60 * 60)) / (1000 * 60);
                                                        long sec2 = (time2 - hour2 * 60 * 60 * 1000 - min2 * 60 * 1000) / 1000;
                                                        String timeString2 = "";
                                                        if (hour2 > 0) {
                                                            timeString2 = (int) hour2 + "h" + (int) min2 + "m" + (int) sec2 + "s";
                                                        } else if (min2 > 0) {
                                                            timeString2 = (int) min2 + "m" + (int) sec2 + "s";
                                                        } else {
                                                            timeString2 = (int) sec2 + "s";
                                                        }
                                                        currTextViews.get(pos).setText(timeString2);
                                                    }

                                                    @Override
                                                    public void playComplete() {
                                                        // When playback finishes, all rows return to "play"
                                                        // with zero progress and this row's time reads "0s".
                                                        // The player is then stopped and cleared, so the
                                                        // next tap starts from the beginning.
                                                        for (int k = 0; k < imgsList.size(); k++) {
                                                            imgsList.get(k).setBackgroundResource(R.drawable.play_img2);
                                                            seekBarViews.get(k).setProgress(0);
                                                        }
                                                        currTextViews.get(pos).setText("0s");
                                                        if (mPlayer != null) {
                                                            mPlayer.stop();
                                                            mPlayer = null;
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    });
                                    // Rows are appended in loop order, so each list index equals
                                    // the tag set at 190.
                                    linear.addView(view);
                                    imgsList.add(imageView);
                                    seekBarViews.add(seekBarView);
                                    currTextViews.add(currText);
                                }
                            }
                        }
                        break;
                    case Configs.COLLECT:
                        List<CollectBean> beanList = (List<CollectBean>) objs[0];
                        if (beanList != null && beanList.size() > 0) {
                            CollectBean collectBean = beanList.get(0);
                            // Only status "1" counts as collected; any other value is shown as a
                            // successful cancel.
                            if (collectBean.status.equals("1")) {
                                ToastUtil.showToast(context, getResources().getString(R.string.collect_success), Toast.LENGTH_SHORT);
                                isLike = true;
                                collectText.setText("已收藏");
                                collectImg.setBackgroundResource(R.drawable.collect_img_press);
                                collectText.setTextColor(getResources().getColor(R.color.gray_999999));
                            } else {
                                collectText.setText("收藏");
                                ToastUtil.showToast(context, getResources().getString(R.string.cancel_collect_success), Toast.LENGTH_SHORT);
                                collectImg.setBackgroundResource(R.drawable.collect_img);
                                collectText.setTextColor(getResources().getColor(R.color.gray_1a1a1a));
                                isLike = false;
                            }
                        }
                        break;
                }
            } else if (code.equals("-1")) {
                // Code "-1" goes to netError; any other non-200 code shows the server's message
                // from objs[2].
                netError();
            } else {
                ToastUtil.showToast(context, (String) objs[2], Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * Opens a full-screen, focusable share popup anchored to the tapped view. Each of the four
     * targets first dismisses the popup, then shares bean's image and title with a link built from
     * bean.id and type 2. If the detail has not loaded (bean is null), it shows a data error toast
     * instead.
     */
    public void initSharePopWindow(View view) {
        View popView = LayoutInflater.from(context).inflate(R.layout.share_pop_view, null);
        LinearLayout linear1 = (LinearLayout) popView.findViewById(R.id.share_pop_view_linear1);
        LinearLayout linear2 = (LinearLayout) popView.findViewById(R.id.share_pop_view_linear2);
        LinearLayout linear3 = (LinearLayout) popView.findViewById(R.id.share_pop_view_linear3);
        LinearLayout linear4 = (LinearLayout) popView.findViewById(R.id.share_pop_view_linear4);
        TextView cancel = (TextView) popView.findViewById(R.id.share_pop_view_cancel);
        // The popup is kept in the shared popupWindow field, so each handler below dismisses this
        // instance before acting.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(popView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // An empty background drawable is set alongside setOutsideTouchable, since PopupWindow
        // needs a background for outside touches to dismiss it on some platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
        popView.setFocusable(true);
        popView.setFocusableInTouchMode(true);
        // Shares to the WeChat moments target; the three handlers below differ only in the
        // SHARE_MEDIA value passed.
        linear1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                if (bean != null) {
                    LoadDialog.show(context, getResources().getString(R.string.loading));
                    ShareUtil shareUtil = new ShareUtil(context, bean.img,null, "每日广播",bean.title, "http://api.share-host.example/index/share?id=" +bean.id + "&type=2");
                    shareUtil.share(SHARE_MEDIA.WEIXIN_CIRCLE);
                } else {
                    ToastUtil.showToast(context, getResources().getString(R.string.data_error1), Toast.LENGTH_SHORT);
                }
            }
        });
        linear2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                if (bean != null) {
                    LoadDialog.show(context, getResources().getString(R.string.loading));
                    ShareUtil shareUtil = new ShareUtil(context, bean.img,null, "每日广播",bean.title, "http://api.share-host.example/index/share?id=" +bean.id + "&type=2");
                    shareUtil.share(SHARE_MEDIA.WEIXIN);
                } else {
                    ToastUtil.showToast(context, getResources().getString(R.string.data_error1), Toast.LENGTH_SHORT);
                }
            }
        });
        linear3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                if (bean != null) {
                    LoadDialog.show(context, getResources().getString(R.string.loading));
                    ShareUtil shareUtil = new ShareUtil(context, bean.img,null, "每日广播",bean.title, "http://api.share-host.example/index/share?id=" +bean.id + "&type=2");
                    shareUtil.share(SHARE_MEDIA.QQ);
                } else {
                    ToastUtil.showToast(context, getResources().getString(R.string.data_error1), Toast.LENGTH_SHORT);
                }
            }
        });
        linear4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                if (bean != null) {
                    LoadDialog.show(context, getResources().getString(R.string.loading));
                    ShareUtil shareUtil = new ShareUtil(context, bean.img,null, "每日广播",bean.title, "http://api.share-host.example/index/share?id=" +bean.id + "&type=2");
                    shareUtil.share(SHARE_MEDIA.QZONE);
                } else {
                    ToastUtil.showToast(context, getResources().getString(R.string.data_error1), Toast.LENGTH_SHORT);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer = null;
        }
    }
}
