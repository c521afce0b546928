/*
 * Drives the home-side flows from MainActivity in Robolectric against TestServer: the bottom tabs
 * and their login gate, the home banner and shortcuts, the daily article and broadcast lists, the
 * update check and APK download, consultation pages, article and broadcast details with collect
 * and share, collections, and the mine tab. setUp starts the server and clears the stored user, so
 * every test begins logged out and logs in or creates an account partway through with Ui.login or
 * Ui.newUser. Direct JsonUtils requests seed collections or orders before the screens are opened.
 * The helpers at the end check a collect toggle against the server's own list, the share panel and
 * the tab highlight state.
 */
package com.elronor.lawyerApp.home;

import static com.elronor.lawyerApp.Ui.footer;
import static com.elronor.lawyerApp.Ui.next;
import static com.elronor.lawyerApp.Ui.row;
import static com.elronor.lawyerApp.Ui.rows;
import static com.elronor.lawyerApp.Ui.tap;
import static com.elronor.lawyerApp.Ui.text;
import static com.elronor.lawyerApp.Ui.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.elronor.lawyerApp.R;
import com.elronor.lawyerApp.TestServer;
import com.elronor.lawyerApp.Ui;
import com.elronor.lawyerApp.activity.BroadcastDetailsActivity;
import com.elronor.lawyerApp.activity.ConnectMeActivity;
import com.elronor.lawyerApp.activity.ImageTextDetailsActivity;
import com.elronor.lawyerApp.activity.LoginActivity;
import com.elronor.lawyerApp.activity.MainActivity;
import com.elronor.lawyerApp.activity.MyCollectActivity;
import com.elronor.lawyerApp.activity.ServiceDetailsActivity;
import com.elronor.lawyerApp.activity.SetActivity;
import com.elronor.lawyerApp.activity.WebActivity;
import com.elronor.lawyerApp.activity.WebActivity1;
import com.elronor.lawyerApp.bean.BroadcastListBean;
import com.elronor.lawyerApp.bean.Configs;
import com.elronor.lawyerApp.bean.ImageCollectListBean;
import com.elronor.lawyerApp.bean.PayBean;
import com.elronor.lawyerApp.bean.UserBean;
import com.elronor.lawyerApp.fragment.HomeFragment;
import com.elronor.lawyerApp.fragment.MessageFragment;
import com.elronor.lawyerApp.fragment.MineFragment;
import com.elronor.lawyerApp.fragment.ServiceFragment;
import com.elronor.lawyerApp.fragment.UtilsFragment;
import com.elronor.lawyerApp.util.JsonUtils;
import com.elronor.lawyerApp.util.UserInfoUtil;
import com.elronor.lawyerApp.view.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** The home and content jobs of issue 11, from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Application context used for direct JsonUtils requests and string lookups.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // Clearing the stored user makes the mine tab and collect buttons hit their login gate.
        UserInfoUtil.clearUserBean(app);
    }

    @Test
    public void tabsFollowTheChoiceAndMineNeedsLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Logged out, the fourth tab toasts, starts LoginActivity and leaves the home fragment
        // showing.
        tap(main, R.id.main_activity_bot_linear4);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Ui.visibleFragment(main) instanceof HomeFragment);
        tap(main, R.id.main_activity_bot_linear2);
        assertTab(main, 2, ServiceFragment.class);
        tap(main, R.id.main_activity_bot_linear3);
        assertTab(main, 3, UtilsFragment.class);
        // Once Ui.login has stored the account, the same tap opens MineFragment without restarting
        // the activity.
        Ui.login(app, "13800000001", "123456");
        tap(main, R.id.main_activity_bot_linear4);
        assertTab(main, 4, MineFragment.class);
        tap(main, R.id.main_activity_bot_linear1);
        assertTab(main, 1, HomeFragment.class);
    }

    @Test
    public void homeShowsBannerAndArticlesAndItsRowsLeadOn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout articles = main.findViewById(R.id.zx_linear);
        ViewPager banner = main.findViewById(R.id.home_fragment_head_view_pager);
        // Waits for 8 article rows and a banner adapter, both filled from server responses.
        waitUntil(() -> articles.getChildCount() == 8 && banner.getAdapter() != null);
        ViewGroup dots = main.findViewById(R.id.forum_viewpager_viewGroup);
        // One indicator dot per banner image: three.
        assertEquals(3, dots.getChildCount());
        // At page 4 with three dots the test expects dot 1 lit (4 mod 3 = 1) and dots 0 and 2
        // plain.
        banner.setCurrentItem(4, false);
        for (int i = 0; i < 3; i++) {
            assertEquals(i == 1 ? R.drawable.point_01 : R.drawable.point_02, shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId());
        }
        // the third row opens its article
        String title = text(articles.getChildAt(2), R.id.everyday_article_list_item_title);
        // Clicks go to the row's inner linear layout, not the row itself.
        articles.getChildAt(2).findViewById(R.id.everyday_article_list_item_linear).performClick();
        ImageTextDetailsActivity detail = next(main, ImageTextDetailsActivity.class);
        waitUntil(() -> title.equals(text(detail, R.id.image_text_details_activity_title)));

        // The phone entry starts a dial intent rather than placing a call.
        tap(main, R.id.phone_linear);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        // shortcut rows: the Service tab at their type, the Utils tab
        tap(main, R.id.s_linear4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTab(main, 2, ServiceFragment.class);
        assertEquals(7, ((ViewPager) main.findViewById(R.id.service_fragment_viewpager)).getCurrentItem());
        // Back to the home tab before each shortcut, since the shortcuts live on the home
        // fragment.
        tap(main, R.id.main_activity_bot_linear1);
        tap(main, R.id.ls_linear);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(0, ((ViewPager) main.findViewById(R.id.service_fragment_viewpager)).getCurrentItem());
        tap(main, R.id.main_activity_bot_linear1);
        tap(main, R.id.tool_linear);
        assertTab(main, 3, UtilsFragment.class);
    }

    @Test
    public void moreShowsDailyArticlesAndBroadcastsWithRefreshAndLoadMore() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MessageFragment is started as an activity from the more link.
        tap(main, R.id.more_text);
        MessageFragment msg = next(main, MessageFragment.class);
        XListView articles = msg.findViewById(R.id.everyday_article_fragment_listView);
        waitUntil(() -> rows(articles) == 10);
        // a full page enables load-more; the server's 13 articles end on a short page
        Ui.loadMore(articles);
        waitUntil(() -> rows(articles) == 13);
        assertEquals(View.GONE, footer(articles).getVisibility());
        // A pull refresh starts over at page 1, back to 10 rows.
        Ui.pull(articles);
        waitUntil(() -> rows(articles) == 10);

        ((ViewPager) msg.findViewById(R.id.msg_fragment_viewpager)).setCurrentItem(1);
        XListView broadcasts = msg.findViewById(R.id.everyday_broadcast_fragment_listView);
        waitUntil(() -> rows(broadcasts) == 10);
        footer(broadcasts).performClick();
        waitUntil(() -> rows(broadcasts) == 12);
        // shown again, the list starts over at page 1
        ((ViewPager) msg.findViewById(R.id.msg_fragment_viewpager)).setCurrentItem(0);
        ((ViewPager) msg.findViewById(R.id.msg_fragment_viewpager)).setCurrentItem(1);
        waitUntil(() -> rows(broadcasts) == 10);
        footer(broadcasts).performClick();
        waitUntil(() -> rows(broadcasts) == 12);
        Ui.pull(broadcasts);
        waitUntil(() -> rows(broadcasts) == 10);
    }

    @Test
    public void updateCheckOffersTheNewVersionAndInstallsItsDownload() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The update offer appears on launch; the negative button closes it and starts nothing.
        AlertDialog first = updateDialog();
        assertEquals("发现新版本，是否更新？", shadowOf(first).getMessage().toString());
        first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.isShowing());
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // the download breaks off: the bar goes and the user is told
        ShadowAlertDialog.reset();
        MainActivity dropped = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog retry = updateDialog();
        // Toasts are reset so an earlier data_error toast cannot satisfy the wait below.
        ShadowToast.reset();
        Ui.offline(() -> {
            retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Ui.waitForToast(app.getString(R.string.data_error));
        });
        // After the failed download the progress popup is hidden.
        assertEquals(View.GONE, dropped.findViewById(R.id.pop_pogress_view_id).getVisibility());

        ShadowAlertDialog.reset();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog offer = updateDialog();
        // Idling before the click lets the dialog settle; runOneTask after it runs one posted task
        // so the progress view is caught visible before the download finishes.
        shadowOf(Looper.getMainLooper()).idle();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(View.VISIBLE, again.findViewById(R.id.pop_pogress_view_id).getVisibility());
        Intent[] install = new Intent[1];
        // Polls until the install intent is started, keeping it in the array for the checks below.
        waitUntil(() -> (install[0] = shadowOf(again).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The download lands at Configs.APK_FILE_PATH and the intent must point at that file.
        File apk = new File(Configs.APK_FILE_PATH, "lawyerApp.apk");
        assertEquals(apk.getAbsolutePath(), new File(install[0].getData().getPath()).getAbsolutePath());
        assertTrue(apk.length() > 0);
        assertEquals(100, ((SeekBar) again.findViewById(R.id.pop_pogress_view_bar)).getProgress());
        // Progress text reads as two megabyte sizes with two decimals, such as 1.23M/1.23M.
        assertTrue(text(again, R.id.pop_pogress_view_pro).matches("\\d+\\.\\d\\dM/\\d+\\.\\d\\dM"));
        assertEquals(View.GONE, again.findViewById(R.id.pop_pogress_view_id).getVisibility());
    }

    @Test
    public void consultOpensTheConsultationPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.main_activity_zx);
        WebActivity web = next(main, WebActivity.class);
        // The consult button loads the consultation path under Configs.SHARE_HOST.
        assertEquals(Configs.SHARE_HOST + "/index/consult",
                shadowOf((WebView) web.findViewById(R.id.web_activity_webview)).getLastLoadedUrl());
        // Three more entry points must each start WebActivity.
        for (int id : new int[]{R.id.home_fragment_con_btn, R.id.online_linear, R.id.mfzx_text}) {
            tap(main, id);
            assertEquals(WebActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void articleDetailReadsCollectsAndShares() throws Exception {
        // Opened directly with id 7; type 1 in toggleCollect is the article collection.
        ImageTextDetailsActivity detail = open(ImageTextDetailsActivity.class, "7");
        waitUntil(() -> text(detail, R.id.image_text_details_activity_title).equals("网购遇到假货，如何主张惩罚性赔偿"));
        assertEquals("法帮编辑部", text(detail, R.id.image_text_details_activity_ly));
        assertEquals("2016-09-22 10:16:00", text(detail, R.id.image_text_details_activity_time));
        assertTrue(text(detail, R.id.image_text_details_activity_text).contains("退一赔三"));
        toggleCollect(detail, "1", "7", R.id.image_text_details_activity_collect_linear, R.id.image_text_details_activity_collect_text);
        share(detail, R.id.image_text_details_activity_share_linear);
    }

    @Test
    public void broadcastDetailPlaysPausesCollectsAndShares() throws Exception {
        // Every source reports a 65 s duration, so the total time shows as 1m5s, matching the
        // optional-minutes pattern.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(65000, 0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.more_text);
        MessageFragment msg = next(main, MessageFragment.class);
        ((ViewPager) msg.findViewById(R.id.msg_fragment_viewpager)).setCurrentItem(1);
        XListView broadcasts = msg.findViewById(R.id.everyday_broadcast_fragment_listView);
        waitUntil(() -> rows(broadcasts) == 10);
        View row = row(broadcasts, 0);
        String title = text(row, R.id.everyday_broadcast_list_item_title);
        row.findViewById(R.id.everyday_broadcast_list_item_linear).performClick();
        // Ui.open returns the controller so the screen can be destroyed at the end.
        ActivityController<BroadcastDetailsActivity> screen = Ui.open(msg, BroadcastDetailsActivity.class);
        BroadcastDetailsActivity detail = screen.get();
        LinearLayout clips = detail.findViewById(R.id.broadcast_details_activity_linear);
        waitUntil(() -> clips.getChildCount() > 0);
        assertEquals(title, text(detail, R.id.broadcast_details_activity_title));
        View clip = clips.getChildAt(0);
        assertTrue(text(clip, R.id.broadcast_details_view_item_total_time).matches("(\\d+m)?\\d+s"));

        ImageView play = clip.findViewById(R.id.broadcast_details_view_item_img);
        // Timer threads counted before playing; each player adds one.
        long timers = timerThreads();
        play.performClick();
        // Playing shows the stop drawable; the second click pauses and shows the play drawable.
        assertEquals(R.drawable.stop_img1, shadowOf(play.getBackground()).getCreatedFromResId());
        TextView time = clip.findViewById(R.id.broadcast_details_view_item_curr_time);
        SeekBar seek = clip.findViewById(R.id.broadcast_details_view_item_seek);
        // Waits until the seek bar has moved and the current time reads in whole seconds.
        Ui.waitWhileClockRuns(() -> seek.getProgress() > 0 && time.getText().toString().matches("\\d+s"));
        play.performClick();
        assertEquals(R.drawable.play_img2, shadowOf(play.getBackground()).getCreatedFromResId());

        // Broadcasts are collected as type 2 under the id the screen was opened with.
        toggleCollect(detail, "2", detail.getIntent().getStringExtra("id"), R.id.broadcast_details_activity_collect_linear, R.id.broadcast_details_activity_collect_text);
        share(detail, R.id.broadcast_details_activity_share_linear);
        // leaving the screen stops the clip, and its player's timer ends
        screen.destroy();
        // Destroying the screen must end the player's timer, returning the count to its starting
        // value.
        waitUntil(() -> timerThreads() == timers);
    }

    @Test
    public void myCollectionsPageThroughTheirTabsAndOpenDetails() {
        UserBean user = Ui.newUser();
        // Ids 13 down to 4 give ten article collections, exactly one page; service 2 is collected
        // as type 3.
        for (int i = 13; i > 3; i--) {
            String id = "" + i;
            Ui.callOk(h -> JsonUtils.collect(app, user.token, id, "1", "1", Configs.COLLECT, h));
        }
        Ui.callOk(h -> JsonUtils.collect(app, user.token, "2", "3", "1", Configs.COLLECT, h));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.main_activity_bot_linear4);
        // a new account has bought nothing: no badge
        waitUntil(() -> main.findViewById(R.id.mine_fragment_img).getVisibility() == View.GONE);
        tap(main, R.id.mine_fragment_linear2);
        MyCollectActivity collect = next(main, MyCollectActivity.class);
        XListView articles = collect.findViewById(R.id.image_text_fragment_listView);
        waitUntil(() -> rows(articles) == 10);
        // the empty broadcast tab beside it says so
        waitUntil(() -> ShadowToast.showedToast("暂无数据"));
        // With exactly 10 articles the footer finds no more: the count stays 10 and the footer
        // hides.
        footer(articles).performClick();
        Ui.waitForToast("没有更多数据了");
        assertEquals(10, rows(articles));
        assertEquals(View.GONE, footer(articles).getVisibility());
        // Row 9, the last one, opens its article.
        View row = row(articles, 9);
        String title = text(row, R.id.everyday_article_list_item1_title);
        row.findViewById(R.id.everyday_article_list_item1_linear).performClick();
        ImageTextDetailsActivity article = next(collect, ImageTextDetailsActivity.class);
        waitUntil(() -> title.equals(text(article, R.id.image_text_details_activity_title)));

        ((ViewPager) collect.findViewById(R.id.my_collect_activity_viewpager)).setCurrentItem(2);
        XListView services = collect.findViewById(R.id.collect_service_fragment_listView);
        waitUntil(() -> rows(services) == 1);
        row(services, 0).findViewById(R.id.service_child_list_item1_linear).performClick();
        assertEquals("2", next(collect, ServiceDetailsActivity.class).getIntent().getStringExtra("id"));

        // eleven broadcasts: a load-more that fails (no network) is asked for again
        for (int i = 1; i <= 11; i++) {
            String id = "" + i;
            Ui.callOk(h -> JsonUtils.collect(app, user.token, id, "2", "1", Configs.COLLECT, h));
        }
        ((ViewPager) collect.findViewById(R.id.my_collect_activity_viewpager)).setCurrentItem(1);
        XListView broadcasts = collect.findViewById(R.id.broadcast_fragment_listView);
        Ui.pull(broadcasts);
        waitUntil(() -> rows(broadcasts) == 10);
        Ui.loadMoreOffline(broadcasts);
        Ui.loadMore(broadcasts);
        waitUntil(() -> rows(broadcasts) == 11);
    }

    @Test
    public void mineTabShowsTheAccountAndLeadsOn() throws Exception {
        UserBean user = Ui.login(app, "13800000001", "123456");
        // Buying a service and having the server mark it paid makes the mine tab show the badge.
        PayBean order = (PayBean) Ui.callOk(h -> JsonUtils.buyService(app, user.token, "1", "1", "1", "林晓", "13800000001",
                "", "咨询", "1", 27, h)).get(0);
        TestServer.payNotify(order.order_no);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.main_activity_bot_linear4);
        waitUntil(() -> main.findViewById(R.id.mine_fragment_img).getVisibility() == View.VISIBLE);
        assertEquals("小林", text(main, R.id.mine_fragment_nickname));
        // An ordinary account sees these three labels and no collect_linear.
        assertEquals("已购服务 我的收藏 意见反馈", labels(main));
        assertEquals(View.GONE, main.findViewById(R.id.mine_fragment_collect_linear).getVisibility());

        tap(main, R.id.mine_fragment_about_linear);
        WebActivity1 about = next(main, WebActivity1.class);
        // The about page is WebActivity1 with flag 1, whose text comes from the server.
        assertEquals(1, about.getIntent().getIntExtra("flag", 0));
        waitUntil(() -> text(about, R.id.web_activity_text).startsWith("法帮是一款"));

        tap(main, R.id.mine_fragment_connect_linear);
        ConnectMeActivity contact = next(main, ConnectMeActivity.class);
        LinearLayout phones = contact.findViewById(R.id.connect_me_activity_linear);
        // Two phone numbers load; tapping the second and the dialog's R.id.album button starts a
        // dial intent.
        waitUntil(() -> phones.getChildCount() == 2);
        assertEquals("法帮律师事务所", text(contact, R.id.connect_me_activity_title));
        assertEquals("广东省深圳市福田区深南大道6008号", text(contact, R.id.connect_me_activity_addr));
        phones.getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());

        tap(main, R.id.mine_fragment_set_linear);
        next(main, SetActivity.class);

        // The lawyer account gets a different set of labels, shows collect_linear, and its third
        // entry opens the Utils tab.
        Ui.login(app, "13800000002", "123456");
        MainActivity unit = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(unit, R.id.main_activity_bot_linear4);
        assertEquals("客户订单 我的收藏 便民", labels(unit));
        assertEquals(View.VISIBLE, unit.findViewById(R.id.mine_fragment_collect_linear).getVisibility());
        tap(unit, R.id.mine_fragment_linear3);
        assertTab(unit, 3, UtilsFragment.class);
    }

    /** not logged in: the gate; then a fresh account collects, the server keeps it, and uncollects */
    private void toggleCollect(Activity detail, String type, String id, int button, int label) {
        // Logged out, the first tap only toasts and starts LoginActivity; after Ui.newUser the
        // taps collect and then uncollect, checked against the server each time.
        tap(detail, button);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        UserBean user = Ui.newUser();
        tap(detail, button);
        Ui.waitForToast("收藏成功");
        assertEquals("已收藏", text(detail, label));
        // The id is padded with spaces so that, for example, " 7 " does not match inside " 17 ".
        assertTrue(collected(user, type).contains(" " + id + " "));
        tap(detail, button);
        Ui.waitForToast("取消收藏成功");
        assertEquals("收藏", text(detail, label));
        assertFalse(collected(user, type).contains(" " + id + " "));
    }

    /** the share panel hands the item to the share SDK stand-in, which has no client here */
    private void share(Activity detail, int button) {
        tap(detail, button);
        // The share panel is the application's latest popup window; its second option must end in
        // a failure toast.
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        panel.findViewById(R.id.share_pop_view_linear2).performClick();
        // String.valueOf turns a missing toast into "null", so startsWith never throws.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("分享失败"));
    }

    /**
     * Type 1 reads article collections with collectList; any other type reads broadcasts with
     * collectList1; page 1 with up to 50 rows.
     */
    private String collected(UserBean user, String type) {
        // Starts and ends with a space, so every id sits between two spaces.
        StringBuilder ids = new StringBuilder(" ");
        if (type.equals("1")) {
            for (Object row : Ui.callOk(h -> JsonUtils.collectList(app, user.token, type, 1, "50", Configs.COLLECTLIST, h))) {
                ids.append(((ImageCollectListBean) row).article_id).append(' ');
            }
        } else {
            for (Object row : Ui.callOk(h -> JsonUtils.collectList1(app, user.token, type, 1, "50", Configs.COLLECTLIST, h))) {
                ids.append(((BroadcastListBean) row).broadcast_id).append(' ');
            }
        }
        return ids.toString();
    }

    private <T extends Activity> T open(Class<T> screen, String id) {
        // Builds the screen with the id extra it reads on start.
        return Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("id", id)).setup().get();
    }

    /** the timer threads running (each player has one) */
    private static long timerThreads() {
        // Counts threads whose names start with Timer-, the default naming of java.util.Timer
        // threads.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    private static AlertDialog updateDialog() {
        // Waits until the latest alert dialog exists and is showing.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * tab is 1-based: only index tab-1 must show the pressed drawable and the red text, the other
     * three the plain drawable and gray text.
     */
    private static void assertTab(MainActivity main, int tab, Class<?> fragment) {
        assertTrue(fragment.isInstance(Ui.visibleFragment(main)));
        int[] imgs = {R.id.main_activity_bot_img1, R.id.main_activity_bot_img2, R.id.main_activity_bot_img3, R.id.main_activity_bot_img4};
        int[] texts = {R.id.main_activity_bot_text1, R.id.main_activity_bot_text2, R.id.main_activity_bot_text3, R.id.main_activity_bot_text4};
        int[] plain = {R.drawable.main_bot_img1, R.drawable.main_bot_img2, R.drawable.main_bot_img3, R.drawable.main_bot_img4};
        int[] press = {R.drawable.main_bot_img1_press, R.drawable.main_bot_img2_press, R.drawable.main_bot_img3_press, R.drawable.main_bot_img4_press};
        for (int i = 0; i < 4; i++) {
            boolean on = i == tab - 1;
            assertEquals((on ? press : plain)[i], shadowOf(main.findViewById(imgs[i]).getBackground()).getCreatedFromResId());
            assertEquals(main.getResources().getColor(on ? R.color.red_dd1136 : R.color.gray_666666),
                    ((TextView) main.findViewById(texts[i])).getCurrentTextColor());
        }
    }

    private static String labels(Activity a) {
        // The three entry labels joined by single spaces, compared as one string.
        return text(a, R.id.mine_fragment_text1) + " " + text(a, R.id.mine_fragment_text2) + " " + text(a, R.id.mine_fragment_text3);
    }
}
