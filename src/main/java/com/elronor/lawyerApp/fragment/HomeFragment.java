/*
 * Builds a home screen inside an XListView: the list header holds an image banner, service
 * shortcuts, contact lines and a block of article rows, and a TestListAdapter fills the body below
 * it. initView wires the views, registers handlerListener on a MyHandler and then starts two
 * JsonUtils requests, one for banner images and one for articles, whose replies come back to that
 * listener keyed by msg.what. A reply with banner URLs goes to setViewPager, which builds pages
 * and indicator dots and starts a single-thread scheduler that posts to vpHandle every 3 seconds
 * to step the pager. Pull refresh and load-more reset or advance a page counter for the current
 * type and hand it to an external LoadCallback, and shortcut taps are published through
 * NoticeObserver.
 */
package com.elronor.lawyerApp.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.elronor.lawyerApp.R;
import com.elronor.lawyerApp.activity.ImageTextDetailsActivity;
import com.elronor.lawyerApp.activity.WebActivity;
import com.elronor.lawyerApp.adapter.EverydayArticleListAdapter;
import com.elronor.lawyerApp.adapter.EverydayBroadcastListAdapter;
import com.elronor.lawyerApp.adapter.TestListAdapter;
import com.elronor.lawyerApp.adapter.ViewPagerAdapters;
import com.elronor.lawyerApp.bean.Configs;
import com.elronor.lawyerApp.bean.ImageTextListBean;
import com.elronor.lawyerApp.bean.MsgBroadcastListBean;
import com.elronor.lawyerApp.bean.SysSetBean;
import com.elronor.lawyerApp.util.GlideUtils;
import com.elronor.lawyerApp.util.JsonUtils;
import com.elronor.lawyerApp.util.MyHandler;
import com.elronor.lawyerApp.util.NoticeObserver;
import com.elronor.lawyerApp.util.TextUtil;
import com.elronor.lawyerApp.util.ToastUtil;
import com.elronor.lawyerApp.view.LoadDialog;
import com.elronor.lawyerApp.view.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Serves as both the click listener for the header shortcuts and the XListView pull listener;
 * context, mInflater, screenSize, userBean, headLeft, headTitle, initStat, init and netError are
 * used here without being declared, so they come from BaseFragment.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener {
    private ViewPager viewPager;
    private ImageView mImageView;
    /**
     * Holds one indicator dot per banner URL, not per page; onPageSelected recolours them by
     * index.
     */
    private ImageView[] mImageViews;
    /**
     * May stay null; onRefresh and onLoadMore then do nothing.
     */
    public LoadCallback loadCallback;
    private ImageView connectServiceImg;
    private LinearLayout progressLinear;
    private XListView listView;
    private LinearLayout zxLinear;
    private LinearLayout onlineLinear;
    private LinearLayout phoneLinear;
    private LinearLayout lsLinear;
    private LinearLayout toolLinear;
    private LinearLayout sLinear1;
    private LinearLayout sLinear2;
    private LinearLayout sLinear3;
    private LinearLayout sLinear4;
    private TextView mfzxText;
    private TextView moreText;
    private TextView rxText;
    private TextView rxText1;
    private TextView wzText;
    private TextView jdText;
    private View view;
    private View headView;
    private GridView gridView;
    private int[] imgs = {
            R.drawable.yy_img, R.drawable.lsh_img, R.drawable.hj_img,
            R.drawable.jz_img, R.drawable.ht_img, R.drawable.ss_img,
            R.drawable.wt_img, R.drawable.gw_img};
    private int[] strs = {
            R.string.yyzx, R.string.lsh, R.string.hj, R.string.jz,
            R.string.ht, R.string.ss, R.string.wt, R.string.gw};
    private int[] unitImgs = {
            R.drawable.unit_img1, R.drawable.unit_img2, R.drawable.unit_img3, R.drawable.unit_img4};
    private int[] unitImgs1 = {
            R.drawable.unit_img5, R.drawable.unit_img6, R.drawable.unit_img7, R.drawable.unit_img8};
    private int[] unitStrs = {
            R.string.ssf_js, R.string.lsf_js, R.string.gs_ws, R.string.sj_lc};
    private int[] unitStrs1 = {
            R.string.rs_zc, R.string.rs_zs, R.string.gs_zc, R.string.gs_zs};
    /**
     * Receives the raw pager position from onPageSelected, not the dot index.
     */
    private int currentItem = 0;
    private FragmentManager fm;
    private FragmentTransaction ft;
    private EverydayArticleFragment1 everydayArticleFragment1;
    private EverydayBroadcastFragment1 everydayBroadcastFragment1;
    private EverydayArticleListAdapter adapter1;
    private EverydayBroadcastListAdapter adapter2;
    private ImageView banImg;
    /**
     * isLoad1 and p1 track type 1, isLoad2 and p2 track type 2; isLoad true means the next result
     * is appended by the adapter, false means it replaces the rows.
     */
    private boolean isLoad1 = false;
    private int p1 = 1;
    private String perpage = "10";
    private List<ImageTextListBean> resultList1;
    private MyHandler handler;
    private boolean isLoad2 = false;
    private int p2 = 1;
    private List<MsgBroadcastListBean> resultList2;
    /**
     * Selects which counter pair onRefresh and onLoadMore touch: 1 for the first pair, 2 for the
     * second.
     */
    private int type = 1;
    /** advances the banner while the view lives */
    private ScheduledExecutorService scheduledExecutorService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout is attached later by the fragment host.
        view = inflater.inflate(R.layout.home_fragment, null);
        initStat(view);
        init(view);
        // initView comes last, after the inherited setup steps have run on the same root view.
        initView(view);
        return view;
    }

    private void initView(View view) {
        fm = getChildFragmentManager();
        headLeft.setVisibility(View.INVISIBLE);
        headTitle.setText(getResources().getString(R.string.fb));
        progressLinear = (LinearLayout) view.findViewById(R.id.progress_linear);
        listView = (XListView) view.findViewById(R.id.home_fragment_listView);
        // Both pull gestures start disabled, so the list opens as a plain scrolling page.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        // The header is a separate inflation; every view looked up below belongs to it and scrolls
        // with the list once added as a header.
        headView = mInflater.inflate(R.layout.home_head_view, null);
        onlineLinear = (LinearLayout) headView.findViewById(R.id.online_linear);
        phoneLinear = (LinearLayout) headView.findViewById(R.id.phone_linear);
        lsLinear = (LinearLayout) headView.findViewById(R.id.ls_linear);
        toolLinear = (LinearLayout) headView.findViewById(R.id.tool_linear);
        sLinear1 = (LinearLayout) headView.findViewById(R.id.s_linear1);
        sLinear2 = (LinearLayout) headView.findViewById(R.id.s_linear2);
        sLinear3 = (LinearLayout) headView.findViewById(R.id.s_linear3);
        sLinear4 = (LinearLayout) headView.findViewById(R.id.s_linear4);
        mfzxText = (TextView) headView.findViewById(R.id.mfzx_text);
        zxLinear = (LinearLayout) headView.findViewById(R.id.zx_linear);
        rxText = (TextView) headView.findViewById(R.id.rx_text);
        rxText1 = (TextView) headView.findViewById(R.id.rx_text1);
        wzText = (TextView) headView.findViewById(R.id.wz_text);
        jdText = (TextView) headView.findViewById(R.id.jd_text);
        moreText = (TextView) headView.findViewById(R.id.more_text);
        banImg = (ImageView) headView.findViewById(R.id.ban_img);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) banImg.getLayoutParams();
        params.weight = screenSize.screenW;
        // Banner height is 7/16 of screen width; for a 1080-pixel screen, 1080 / 16 * 7 = 472.5,
        // cast down to 472.
        params.height = (int) (1.0f * screenSize.screenW / 16 * 7);
        banImg.setLayoutParams(params);
        rxText.setText(Html.fromHtml("<b>全国案件服务热线：</b>400-0000-000"));
        rxText1.setText(Html.fromHtml("<b>24小时服务热线：</b>13000000000（手机）"));
        wzText.setText(Html.fromHtml("<b>官方网址：</b>www.legal-service.example"));
        jdText.setText(Html.fromHtml("<b>全国总部基地：</b>示例市示例区示例路示例广场A座1楼(示例律师事务所全国总部)"));
        connectServiceImg = (ImageView) view.findViewById(R.id.home_fragment_con_btn);
        listView.addHeaderView(headView);
        // Supplies the list body beneath the header.
        TestListAdapter adapter = new TestListAdapter(context);
        listView.setAdapter(adapter);
        // takes the empty list of a refused article request (the articles themselves are rows in zxLinear)
        adapter1 = new EverydayArticleListAdapter(context);
        connectServiceImg.setOnClickListener(this);
        onlineLinear.setOnClickListener(this);
        phoneLinear.setOnClickListener(this);
        lsLinear.setOnClickListener(this);
        toolLinear.setOnClickListener(this);
        sLinear1.setOnClickListener(this);
        sLinear2.setOnClickListener(this);
        sLinear3.setOnClickListener(this);
        sLinear4.setOnClickListener(this);
        mfzxText.setOnClickListener(this);
        moreText.setOnClickListener(this);
        // The listener is attached before the requests below are sent, so every reply finds a
        // handler.
        handler = new MyHandler(this);
        handler.setOnHandlerListener(handlerListener);
        // The request codes GETSETTING1 and ARTICLELIST must match the cases in handlerListener. GETSETTING1 loads the pager
        // images, and ARTICLELIST loads page 1 of the articles, 8 per page.
        JsonUtils.getSetting(context, "index_imgs", Configs.GETSETTING1, handler);
        // Sends the signed-in user's token with the article request.
        JsonUtils.articleList(context, userBean.token, 1, "8", Configs.ARTICLELIST, handler);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; three entries open WebActivity with no extras, and ids not listed
        // fall through with no effect.
        switch (v.getId()) {
            case R.id.home_fragment_con_btn:
                startActivity(new Intent(context, WebActivity.class));
                break;
            case R.id.online_linear:
                startActivity(new Intent(context, WebActivity.class));
                break;
            case R.id.phone_linear:
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent intent_phone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                intent_phone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent_phone);
                break;
            case R.id.ls_linear:
                // Shortcuts publish a key plus an int to NoticeObserver; ls_linear and s_linear1
                // to s_linear4 send NOTICE_SERVICE_TYPE with 0, 1, 2, 4 and 7, tool_linear sends
                // NOTICE_UNIT_TYPE with 0, and subscribers decide what each value opens.
                NoticeObserver.getInstance().notifyObservers("NOTICE_SERVICE_TYPE", 0);
                break;
            case R.id.tool_linear:
                NoticeObserver.getInstance().notifyObservers("NOTICE_UNIT_TYPE", 0);
                break;
            case R.id.s_linear1:
                NoticeObserver.getInstance().notifyObservers("NOTICE_SERVICE_TYPE", 1);
                break;
            case R.id.s_linear2:
                NoticeObserver.getInstance().notifyObservers("NOTICE_SERVICE_TYPE", 2);
                break;
            case R.id.s_linear3:
                NoticeObserver.getInstance().notifyObservers("NOTICE_SERVICE_TYPE", 4);
                break;
            case R.id.s_linear4:
                NoticeObserver.getInstance().notifyObservers("NOTICE_SERVICE_TYPE", 7);
                break;
            case R.id.mfzx_text:
                startActivity(new Intent(context, WebActivity.class));
                break;
            case R.id.more_text:
                startActivity(new Intent(context, MessageFragment.class));
                break;
        }
    }

    @Override
    public void onRefresh() {
        if (loadCallback != null) {
            if (type == 1) {
                isLoad1 = false;
                p1 = 1;
                loadCallback.onRefresh(isLoad1, p1);
            } else if (type == 2) {
                isLoad2 = false;
                p2 = 1;
                loadCallback.onRefresh(isLoad2, p2);
            }
        }
    }

    @Override
    public void onLoadMore() {
        if (loadCallback != null) {
            if (type == 1) {
                isLoad1 = true;
                p1++;
                loadCallback.onLoadMore(isLoad1, p1);
            } else if (type == 2) {
                isLoad2 = true;
                p2++;
                loadCallback.onLoadMore(isLoad2, p2);
            }
        }
    }

    /**
     * Every reply carries an Object array: index 0 the payload list, index 1 the status string,
     * and index 2 a message read on the error path; every reply first clears the loading dialog,
     * progress bar and list refresh states, whatever request it answers.
     */
    private MyHandler.OnHandlerListener handlerListener = new MyHandler.OnHandlerListener() {
        @Override
        public void handlerMessage(Message msg) {
            Object[] objs = (Object[]) msg.obj;
            // The status must be a non-null String, since equals is called on it directly.
            String code = (String) objs[1];
            LoadDialog.dismiss(context);
            progressLinear.setVisibility(View.GONE);
            listView.stopRefresh();
            listView.stopLoadMore();
            if (code.equals("200")) {
                switch (msg.what) {
                    case Configs.ARTICLELIST:
                        resultList1 = (List<ImageTextListBean>) objs[0];
                        // Old rows are removed first, so a second article reply replaces the block
                        // rather than growing it.
                        zxLinear.removeAllViews();
                        if (resultList1 != null && resultList1.size() > 0) {
                            for (int i = 0; i < resultList1.size(); i++) {
                                // Held final so the click listener below can read the item it was
                                // built for.
                                final ImageTextListBean bean = resultList1.get(i);
                                View view = LayoutInflater.from(context).inflate(R.layout.zx_item, null);
                                LinearLayout everydayArticleListItemLinear = (LinearLayout) view.findViewById(R.id.everyday_article_list_item_linear);
                                ImageView everydayArticleListItemImg = (ImageView) view.findViewById(R.id.everyday_article_list_item_img);
                                TextView everydayArticleListItemTitle = (TextView) view.findViewById(R.id.everyday_article_list_item_title);
                                TextView everydayArticleListItemContent = (TextView) view.findViewById(R.id.everyday_article_list_item_content);
                                TextView everydayArticleListItemNum = (TextView) view.findViewById(R.id.everyday_article_list_item_num);
                                TextView everydayArticleListItemTime = (TextView) view.findViewById(R.id.everyday_article_list_item_time);
                                GlideUtils.disPlayImage(context, bean.img, everydayArticleListItemImg);
                                everydayArticleListItemTitle.setText(bean.title);
                                // content_ext is rendered as HTML rather than plain text.
                                everydayArticleListItemContent.setText(Html.fromHtml(bean.content_ext));
                                everydayArticleListItemNum.setText(bean.author);
                                everydayArticleListItemTime.setText(bean.create_time);
                                everydayArticleListItemNum.setText(bean.visit_no + "次阅读");
                                everydayArticleListItemLinear.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(context, ImageTextDetailsActivity.class);
                                        // The detail screen receives the article id and title as
                                        // extras.
                                        intent.putExtra("id", bean.id);
                                        intent.putExtra("title", bean.title);
                                        context.startActivity(intent);
                                    }
                                });
                                zxLinear.addView(view);
                            }

                        }
                        break;
                    case Configs.BROADCASTLIST:
                        resultList2 = (List<MsgBroadcastListBean>) objs[0];
                        if (resultList2 != null && resultList2.size() > 0) {
                            if (resultList2.size() < 10) {
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(false);
                            }
                            // isLoad2 tells the adapter whether to append these items or replace
                            // its list.
                            adapter2.addList(resultList2, isLoad2);
                            adapter2.notifyDataSetChanged();
                        } else {
                            listView.setPullLoadEnable(false);
                            // On an empty result, a load-more keeps the existing rows and only
                            // shows the no-more-data toast; a first-page load hands the empty list
                            // to the adapter and shows the no-data toast.
                            if (isLoad2) {
                                ToastUtil.showToast(context, getResources().getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                            } else {
                                adapter2.addList(resultList2, isLoad2);
                                adapter2.notifyDataSetChanged();
                                ToastUtil.showToast(context, getResources().getString(R.string.no_data), Toast.LENGTH_SHORT);
                            }
                        }
                        break;
                    case Configs.GETSETTING1:
                        // Only the first settings entry is read; its index_imgs list becomes the
                        // banner.
                        List<SysSetBean> list = (List<SysSetBean>) objs[0];
                        if (list != null && list.size() > 0) {
                            SysSetBean sysSetBean = list.get(0);
                            setViewPager(headView, sysSetBean.index_imgs);
                        }
                        break;
                }
            } else if (code.equals("-1")) {
                // Status "-1" goes to the inherited network error handler, with no toast from
                // objs[2].
                netError();
            } else {
                // Any other status: the matching adapter gets an empty list under its current
                // isLoad flag, and banner replies are skipped here but still produce the toast
                // below.
                switch (msg.what) {
                    case Configs.ARTICLELIST:
                        resultList1 = new ArrayList<>();
                        resultList1.clear();
                        adapter1.addList(resultList1, isLoad1);
                        adapter1.notifyDataSetChanged();
                        break;
                    case Configs.BROADCASTLIST:
                        resultList2 = new ArrayList<>();
                        resultList2.clear();
                        adapter2.addList(resultList2, isLoad2);
                        adapter2.notifyDataSetChanged();
                        break;
                }
                // On this path objs[2] must be a String message.
                String message = (String) objs[2];
                ToastUtil.showToast(context, message, Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * Can run more than once, since each banner reply calls it; the dot group is emptied before
     * refilling, while the pager receives a fresh adapter each time.
     */
    public void setViewPager(View v, List<String> list) {
        viewPager = (ViewPager) v.findViewById(R.id.home_fragment_head_view_pager);
        ArrayList<View> mPageViews = new ArrayList<>();
        RelativeLayout forum_viewpager_rela = (RelativeLayout) v.findViewById(R.id.forum_viewpager_rela);
        ViewGroup.LayoutParams param = forum_viewpager_rela.getLayoutParams();
        // Container height is 230/540 of screen width; for 1080 pixels, 1080 * 230 / 540 = 460.
        param.height = (int) (1.0f * screenSize.screenW * 230 / 540);
        forum_viewpager_rela.setLayoutParams(param);
        LinearLayout forum_viewpager_viewGroup = (LinearLayout) v.findViewById(R.id.forum_viewpager_viewGroup);
        // With no URLs, one placeholder page is shown and no dots are built.
        if (list == null || list.size() == 0) {
            mPageViews.add(mInflater.inflate(R.layout.view_pager_item, null));
            viewPager.setAdapter(new ViewPagerAdapters(mPageViews, getActivity()));
        } else {
            for (int i = 0; i < list.size(); i++) {
                View view = mInflater.inflate(R.layout.view_pager_item, null);
                ImageView view_pager_item_image = (ImageView) view.findViewById(R.id.view_pager_item_image);
                // An entry that fails TextUtil.isValidate still gets a page, loaded with an empty
                // string instead of its value.
                if (TextUtil.isValidate(list.get(i))) {
                    GlideUtils.disPlayImage(context, list.get(i), view_pager_item_image);
                } else {
                    GlideUtils.disPlayImage(context, "", view_pager_item_image);
                }
                mPageViews.add(view);
            }
            // With exactly two URLs both pages are built a second time, so the pager holds four
            // pages while only two dots exist.
            if (list.size() < 3 && list.size() > 1) {
                for (int i = 0; i < list.size(); i++) {
                    View view = mInflater.inflate(R.layout.view_pager_item, null);
                    ImageView view_pager_item_image = (ImageView) view.findViewById(R.id.view_pager_item_image);
                    if (TextUtil.isValidate(list.get(i))) {
                        GlideUtils.disPlayImage(context, list.get(i), view_pager_item_image);
                    } else {
                        GlideUtils.disPlayImage(context, "", view_pager_item_image);
                    }
                    mPageViews.add(view);
                }
            }
            // Dots are sized to the URL count, so with two URLs there are 2 dots for 4 pages.
            mImageViews = new ImageView[list.size()];
            forum_viewpager_viewGroup.removeAllViews();
            for (int i = 0; i < mImageViews.length; i++) {
                mImageView = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, so spacing is 5 pixels on each side regardless of
                // screen density.
                params.setMargins(5, 0, 5, 0);
                mImageView.setLayoutParams(params);
                mImageView.setScaleType(ImageView.ScaleType.FIT_XY);

                if (i == 0) {
                    // The first dot starts selected, matching setCurrentItem(0) below.
                    mImageView.setBackgroundResource(R.drawable.point_01);
                } else {
                    mImageView.setBackgroundResource(R.drawable.point_02);
                }

                mImageViews[i] = mImageView;

                forum_viewpager_viewGroup.addView(mImageViews[i]);
            }
            viewPager.setAdapter(new ViewPagerAdapters(mPageViews, getActivity()));
            viewPager.setCurrentItem(0);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageSelected(int position) {
                    currentItem = position;

                    // 设置底部小点选中状态
                    for (int i = 0; i < mImageViews.length; i++) {
                        // With more than three URLs the page count equals the URL count, so both
                        // branches reduce the position to a dot index; e.g. with two URLs and four
                        // pages, position 3 gives 3 % 2 = 1, the second dot.
                        if (list.size() > 3) {
                            if (i == position % mPageViews.size()) {
                                mImageViews[i]
                                        .setBackgroundResource(R.drawable.point_01);
                            } else {
                                mImageViews[i]
                                        .setBackgroundResource(R.drawable.point_02);
                            }
                        } else {
                            if (i == position % list.size()) {
                                mImageViews[i]
                                        .setBackgroundResource(R.drawable.point_01);
                            } else {
                                mImageViews[i]
                                        .setBackgroundResource(R.drawable.point_02);
                            }
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
            });

            // Auto-advance runs only with more than one page. The first step comes 3 seconds after
            // setup, then one every 3 seconds. Each call to setViewPager that reaches here starts
            // its own executor, and ends the one before; onDestroyView ends the last.
            if (viewPager.getAdapter().getCount() > 1) {
                // 定时器（管理图片轮转）
                if (scheduledExecutorService != null) {
                    // Stopping the old scheduler first prevents two timers from each stepping the
                    // same pager.
                    scheduledExecutorService.shutdown();
                }
                scheduledExecutorService = Executors
                        .newScheduledThreadPool(1);
                scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
                    public void run() {
                        // Runs on the scheduler thread, so it only posts an empty message and
                        // leaves the view change to vpHandle.
                        Message msg = new Message();
                        vpHandle.sendMessage(msg);
                    }
                }, 3, 3, TimeUnit.SECONDS);
            }
        }
    }

    /**
     * Created with the fragment, so messages run on the creating thread's looper and each one
     * moves the pager one page forward; how far it can go depends on the page count
     * ViewPagerAdapters reports.
     */
    Handler vpHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
    }

    /**
     * The only setter for loadCallback; until it is called, pull events are ignored.
     */
    public void setLoadCallback(LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    /**
     * isLoad false means a fresh first page and true means the next page to append; p is the page
     * number already updated by this fragment.
     */
    public interface LoadCallback {
        void onRefresh(boolean isLoad, int p);

        void onLoadMore(boolean isLoad, int p);
    }
}
