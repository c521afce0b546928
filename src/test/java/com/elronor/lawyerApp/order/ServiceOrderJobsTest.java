/*
 * Drives the app's service, order and my-orders screens under Robolectric against TestServer,
 * started before each test, so each test creates the users and orders it needs. Each test reaches
 * a screen the way a user would, by tapping MainActivity's bottom bar or building an activity from
 * an Intent, then acts through the Ui helpers. It checks both what the views show and what the
 * server stored, read back through orders(). The private helpers wait out asynchronous loads:
 * detail waits for a title, list waits for a pager page to show an exact row count with its
 * progress view gone, and visibleRow maps a data index onto the list's on-screen children.
 */
package com.elronor.lawyerApp.order;

import static com.elronor.lawyerApp.Ui.footer;
import static com.elronor.lawyerApp.Ui.loadMore;
import static com.elronor.lawyerApp.Ui.row;
import static com.elronor.lawyerApp.Ui.rows;
import static com.elronor.lawyerApp.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.elronor.lawyerApp.R;
import com.elronor.lawyerApp.TestServer;
import com.elronor.lawyerApp.Ui;
import com.elronor.lawyerApp.activity.HaveBuyServiceActivity;
import com.elronor.lawyerApp.activity.LoginActivity;
import com.elronor.lawyerApp.activity.MainActivity;
import com.elronor.lawyerApp.activity.OrderDetailsActivity;
import com.elronor.lawyerApp.activity.PaySuccessActivity;
import com.elronor.lawyerApp.activity.ServiceDetailsActivity;
import com.elronor.lawyerApp.activity.SureOrderActivity;
import com.elronor.lawyerApp.bean.Configs;
import com.elronor.lawyerApp.bean.PayBean;
import com.elronor.lawyerApp.bean.UserBean;
import com.elronor.lawyerApp.util.JsonUtils;
import com.elronor.lawyerApp.view.XListView;
import com.elronor.lawyerApp.wxapi.WXPayEntryActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Service tab, service detail, order and payment, my orders: each job from the screen a user reaches. */
@RunWith(RobolectricTestRunner.class)
public class ServiceOrderJobsTest {
    /**
     * Application context shared by the Intents, the JsonUtils calls and the WeChat SDK send
     * below.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        TestServer.start();
    }

    @Test
    public void serviceTabListsEachTypeWithPagingAndARowOpensItsDetail() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the bottom-bar tab is tapped.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.tap(main, R.id.main_activity_bot_linear2);
        // The service fragment is the host whose child fragment manager holds the pager pages that
        // list() looks up.
        Fragment service = main.getSupportFragmentManager().findFragmentById(R.id.main_activity_fragment);
        ViewPager pager = main.findViewById(R.id.service_fragment_viewpager);
        // The strip's first child is the row of tab views, so child t is tab t, and its text is
        // the prefix every row description on that tab must carry.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.service_fragment_tabs)).getChildAt(0);
        // Expected rows on first load, by tab: tab 0 shows a full page of 10 of its 11 services,
        // and every other tab shows 3.
        int[] counts = {10, 3, 3, 3, 3, 3, 3, 3};
        for (int t = 0; t < 8; t++) {
            tabs.getChildAt(t).performClick();
            XListView list = list(service, pager, t, counts[t]);
            String title = ((TextView) tabs.getChildAt(t)).getText().toString();
            for (int i = 0; i < counts[t]; i++) {
                assertTrue(title, text(row(list, i), R.id.service_child_list_item_des).startsWith(title + " · "));
            }
        }
        // 预约咨询 has 11: a full page, then the last one on load-more; coming back to the tab keeps them once
        tabs.getChildAt(0).performClick();
        // Back on tab 0 the list still holds only the first page of 10, so load-more still has one
        // service to fetch.
        XListView list = list(service, pager, 0, 10);
        // a load-more that fails (no network) is asked for again
        Ui.loadMoreOffline(list);
        // After the failed attempt this load-more brings the 11th row; list() waits for exactly
        // 11, so a page appended twice would never satisfy it.
        loadMore(list);
        list(service, pager, 0, 11);
        tabs.getChildAt(1).performClick();
        tabs.getChildAt(0).performClick();
        Ui.waitUntil(() -> true);
        // Leaving for tab 1 and coming back must not reload or duplicate rows: still 11, and the
        // footer is hidden because nothing is left to load.
        assertEquals(11, rows(list));
        assertEquals(View.GONE, footer(list).getVisibility());
        // Row 10 is the one fetched by load-more, so opening it checks that the appended item
        // carries its own title, price and detail.
        View last = row(list, 10);
        assertEquals("知识产权咨询", text(last, R.id.service_child_list_item_title));
        assertEquals("￥550.00", text(last, R.id.service_child_list_item_pri));
        last.findViewById(R.id.service_child_list_item1_linear).performClick();
        ServiceDetailsActivity detail = Ui.next(main, ServiceDetailsActivity.class);
        Ui.waitUntil(() -> text(detail, R.id.service_details_activity_title).equals("知识产权咨询"));
    }

    @Test
    public void serviceDetailShowsItsThreeLevelsCollectsAndShares() throws Exception {
        Ui.newUser();
        ServiceDetailsActivity detail = detail("12");
        assertEquals("律师函 · 催款律师函，专业律师为您服务", text(detail, R.id.service_details_activity_des));
        assertEquals("收藏", text(detail, R.id.service_details_activity_collect_text));
        String[] prices = {"￥200.00元", "￥400.00元", "￥600.00元"}, grades = {"初级", "中级", "高级"};
        int[] levels = {R.id.service_details_activity_level1, R.id.service_details_activity_level2, R.id.service_details_activity_level3};
        // Levels are tapped from 3 down to 1, so every tap changes the shown price away from the
        // previous one; for example, level 1 gives ￥200.00元 and content containing 初级.
        for (int i = 2; i >= 0; i--) {
            Ui.tap(detail, levels[i]);
            assertEquals(prices[i], text(detail, R.id.service_details_activity_pri));
            assertTrue(text(detail, R.id.service_details_activity_content).contains(grades[i]));
        }

        Ui.tap(detail, R.id.service_details_activity_collect_linear);
        Ui.waitForToast("收藏成功");
        assertEquals("已收藏", text(detail, R.id.service_details_activity_collect_text));
        // detail("12") builds a new activity that loads again, so this reads the collected state
        // the server kept, not the first screen's view.
        assertEquals("已收藏", text(detail("12"), R.id.service_details_activity_collect_text));
        Ui.tap(detail, R.id.service_details_activity_collect_linear);
        Ui.waitForToast("取消收藏成功");
        assertEquals("收藏", text(detail, R.id.service_details_activity_collect_text));
        assertEquals("收藏", text(detail("12"), R.id.service_details_activity_collect_text));

        Ui.tap(detail, R.id.service_details_activity_share_linear);
        // popupWindow is read straight from the activity so the test can click inside the share
        // sheet.
        PopupWindow share = detail.popupWindow;
        assertTrue(share.isShowing());
        // The second share target ends in a toast starting 分享失败, and the sheet must be closed
        // afterwards.
        share.getContentView().findViewById(R.id.share_pop_view_linear2).performClick();
        Ui.waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("分享失败"));
        assertFalse(share.isShowing());
        // Reopening and pressing cancel checks the other way the sheet closes.
        Ui.tap(detail, R.id.service_details_activity_share_linear);
        assertTrue(detail.popupWindow.isShowing());
        detail.popupWindow.getContentView().findViewById(R.id.share_pop_view_cancel).performClick();
        assertFalse(detail.popupWindow.isShowing());
    }

    @Test
    public void buyPlacesAnUnpaidOrderAtThePickedLevelWhichOnlyAWeChatSuccessTurnsToPaySuccess() throws Exception {
        // No user is logged in yet, so the first buy must stop at a login toast and open
        // LoginActivity.
        ServiceDetailsActivity detail = detail("24");
        Ui.tap(detail, R.id.service_details_activity_level3);
        Ui.tap(detail, R.id.service_details_activity_buy);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        Ui.next(detail, LoginActivity.class);
        // After newUser the same buy tap on the same screen reaches SureOrderActivity; the
        // returned phone keys the orders() lookups below.
        String phone = Ui.newUser().phone;
        Ui.tap(detail, R.id.service_details_activity_buy);
        SureOrderActivity order = Ui.next(detail, SureOrderActivity.class);
        assertEquals("民事诉讼代理", text(order, R.id.service_child_list_item_title));
        assertEquals("诉讼服务 · 民事诉讼代理，专业律师为您服务", text(order, R.id.service_child_list_item_des));
        // Level 3 of service 24 costs 9000.00, shown with ￥ on the item row and bare as the amount
        // to pay.
        assertEquals("￥9000.00", text(order, R.id.service_child_list_item_pri));
        assertEquals("9000.00", text(order, R.id.sure_pay_activity_pri));
        Ui.type(order, R.id.suer_order_activity_name, "王五");
        Ui.type(order, R.id.suer_order_activity_phone, "13912345678");
        Ui.type(order, R.id.suer_order_activity_content, "借款纠纷起诉");

        // Alipay: no Alipay app and no outside network here, so the SDK reports failure and the screen stays
        Ui.tap(order, R.id.sure_pay_activity_zfb_linear);
        Ui.tap(order, R.id.suer_order_activity_submit);
        // Up to five waitForToast attempts, each failure swallowed, give the toast time to appear;
        // the assertion after the loop is what fails the test if it never does.
        for (int i = 0; i < 5 && !"支付失败!".equals(ShadowToast.getTextOfLatestToast()); i++) {
            try {
                Ui.waitForToast("支付失败!");
            } catch (AssertionError slow) {
                // the SDK's own retries may take a while on a slow machine
            }
        }
        assertEquals("支付失败!", ShadowToast.getTextOfLatestToast());
        // WeChat: the request goes to the SDK, which finds no WeChat app; nothing is paid, the screen stays
        Ui.tap(order, R.id.sure_pay_activity_wx_linear);
        Ui.tap(order, R.id.suer_order_activity_submit);
        // Each submit stores an unpaid order even though no payment goes through, so two orders
        // exist once the second request has been made.
        Ui.waitUntil(() -> orders(phone).size() == 2);
        Ui.waitUntil(() -> true);
        // With no pay result yet, the order screen neither finishes nor starts another screen.
        assertFalse(order.isFinishing());
        assertNull(shadowOf(order).getNextStartedActivity());
        JsonArray stored = orders(phone);
        // Index 0 carries pay_type 1 and index 1 pay_type 2; everything else is the same for both:
        // status 0, empty pay_time, level 3, price 9000.00 and the typed contact fields.
        for (int i = 0; i < 2; i++) {
            JsonObject o = stored.get(i).getAsJsonObject();
            assertEquals(i == 0 ? "1" : "2", o.get("pay_type").getAsString());
            assertEquals("0", o.get("status").getAsString());
            assertEquals("", o.get("pay_time").getAsString());
            assertEquals("3", o.get("level").getAsString());
            assertEquals("9000.00", o.get("price").getAsString());
            assertEquals("王五 13912345678 借款纠纷起诉", o.get("real_name").getAsString() + " "
                    + o.get("phone").getAsString() + " " + o.get("case_desc").getAsString());
        }

        // the test stands in for WeChat: a successful pay result reaches the app's WXPayEntryActivity
        PayResp resp = new PayResp();
        // errCode 0 marks the response as a success; the token pair is added to the bundle
        // alongside the response fields before the SDK sends it.
        resp.errCode = 0;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        // Addressed to the app's own WXPayEntryActivity, the screen that receives pay results.
        args.targetPkgName = context.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(context, args));
        // The send only records a started Intent, so the test takes it from the application shadow
        // and builds the activity from it by hand.
        Intent fromWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // WXPayEntryActivity must finish after handling the result, and the success must also
        // finish the order screen and open PaySuccessActivity from it.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat).setup().get().isFinishing());
        assertTrue(order.isFinishing());
        PaySuccessActivity paid = Ui.next(order, PaySuccessActivity.class);
        // The success button leads on to the bought-services list and closes the success screen.
        Ui.tap(paid, R.id.pay_success_activity_btn);
        Ui.next(paid, HaveBuyServiceActivity.class);
        assertTrue(paid.isFinishing());
    }

    @Test
    public void myOrdersPageConfirmMovesAnOrderToCompleteAndARowShowsTheOrder() throws Exception {
        UserBean user = Ui.newUser();
        String phone = user.phone;
        // Eleven purchases cycle through services 21, 22 and 23 (21 + i % 3, so i = 10 gives 22);
        // eleven fills one page of ten plus one for load-more.
        for (int i = 0; i < 11; i++) {
            String id = String.valueOf(21 + i % 3);
            // reply[0] is a list whose first PayBean carries the new order's order_no.
            Object[] reply = Ui.call(h -> JsonUtils.buyService(context, user.token, id, "2", "1", "赵六", "13700001111", "",
                    "合同纠纷", "1", 27, h));
            // The server is told each order was paid before my orders is opened, so all eleven
            // appear in its first tab.
            TestServer.payNotify(((PayBean) ((List<?>) reply[0]).get(0)).order_no);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.tap(main, R.id.main_activity_bot_linear4);
        Ui.tap(main, R.id.mine_fragment_linear1);
        HaveBuyServiceActivity mine = Ui.next(main, HaveBuyServiceActivity.class);
        ViewPager pager = mine.findViewById(R.id.have_buy_service_activity_viewpager);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) mine.findViewById(R.id.have_buy_service_activity_tabs)).getChildAt(0);
        XListView open = list(mine, pager, 0, 10);
        loadMore(open);
        list(mine, pager, 0, 11);
        tabs.getChildAt(1).performClick();
        // The second tab starts empty, and its load ends with a 暂无数据 toast; its list is kept so it
        // can be pulled to refresh later.
        Ui.waitForToast("暂无数据");
        XListView done = list(mine, pager, 1, 0);
        tabs.getChildAt(0).performClick();
        Ui.waitUntil(() -> true);
        // Coming back keeps the 11 rows already loaded in the first tab.
        assertEquals(11, rows(open));

        String orderNo = orders(phone).get(0).getAsJsonObject().get("order_no").getAsString();
        // visibleRow rather than row, because the list may have scrolled after load-more; its
        // first row must be the first order orders() returns.
        View first = visibleRow(open, 0);
        assertEquals("订单号：" + orderNo, text(first, R.id.my_service_child_list_item_order_num));
        assertEquals("确定", text(first, R.id.my_service_child_list_item_sure));
        first.findViewById(R.id.my_service_child_list_item_sure).performClick();
        Ui.waitForToast("操作成功");
        Ui.waitUntil(() -> "已确定".equals(text(visibleRow(open, 0), R.id.my_service_child_list_item_sure)));
        assertNotEquals("0", orders(phone).get(0).getAsJsonObject().get("user_confirm_time").getAsString());
        // Only the user has confirmed so far: status 1 and a confirm time, but the order stays in
        // the first tab until the lawyer confirms too.
        assertEquals("1", orders(phone).get(0).getAsJsonObject().get("status").getAsString());
        // the server completes an order once the lawyer has confirmed too
        UserBean lawyer = (UserBean) ((List<?>) Ui.call(h -> JsonUtils.phoneLogin(context, "13800000002", "123456", "", Configs.PHONELOGIN, h))[0]).get(0);
        assertEquals("200", Ui.call(h -> JsonUtils.confirmService(context, lawyer.token, orderNo, Configs.CONFIRMSERVICE, h))[1]);

        // Pulling to refresh reloads each tab: the first drops to 10, and the second shows the one
        // completed order.
        Ui.pull(open);
        list(mine, pager, 0, 10);
        tabs.getChildAt(1).performClick();
        Ui.pull(done);
        list(mine, pager, 1, 1);
        View row = visibleRow(done, 0);
        // A completed order has no confirm button.
        assertEquals(View.GONE, row.findViewById(R.id.my_service_child_list_item_sure).getVisibility());
        row.findViewById(R.id.my_service_child_list_item_linear).performClick();
        OrderDetailsActivity details = Ui.next(mine, OrderDetailsActivity.class);
        Ui.waitUntil(() -> text(details, R.id.order_details_activity_order_no).equals(orderNo));
        assertEquals("合同审查", text(details, R.id.order_details_activity_title));
        assertEquals("合同服务 · 合同审查，专业律师为您服务", text(details, R.id.order_details_activity_content));
        assertEquals("￥1100.00", text(details, R.id.order_details_activity_pri));
        assertEquals("赵六 13700001111 合同纠纷", text(details, R.id.order_details_activity_lxr) + " "
                + text(details, R.id.order_details_activity_phone) + " " + text(details, R.id.order_details_activity_ms));
    }

    @Test
    public void orderFormChecksEachFieldOnceAndSendsNothingUntilValid() throws Exception {
        String phone = Ui.newUser().phone;
        Intent intent = new Intent(context, SureOrderActivity.class).putExtra("id", "1").putExtra("level", "1")
                .putExtra("number", "1").putExtra("pri", "50.00");
        SureOrderActivity order = Robolectric.buildActivity(SureOrderActivity.class, intent).setup().get();
        String[][] steps = {{"", "", "", "请输入联系人"}, {"李四", "", "", "请输入联系电话"}, {"李四", "13911112222", "", "请输入案情描述"},
                {"李四", "2391111222", "咨询", "手机号格式不正确"}};
        // Each step fills all three fields and taps submit; the expected toast names the first
        // rule still broken, in the order contact, phone, description, then phone format.
        for (String[] step : steps) {
            Ui.type(order, R.id.suer_order_activity_name, step[0]);
            Ui.type(order, R.id.suer_order_activity_phone, step[1]);
            Ui.type(order, R.id.suer_order_activity_content, step[2]);
            Ui.tap(order, R.id.suer_order_activity_submit);
            assertEquals(step[3], ShadowToast.getTextOfLatestToast());
        }
        Ui.waitUntil(() -> true);
        // No step reached the server, so the user has no orders.
        assertEquals(0, orders(phone).size());
    }

    // ---- helpers

    /** what the stand-in server stored: this phone's orders, newest first */
    private static JsonArray orders(String phone) {
        try {
            Object server = TestServer.server();
            // TestServer hands out its server as a plain Object, so its orders method is called by
            // reflection; it returns a JSON array string for that phone.
            return JsonParser.parseString((String) server.getClass().getMethod("orders", String.class).invoke(server, phone)).getAsJsonArray();
        } catch (ReflectiveOperationException e) {
            // A missing method or a failed call becomes an AssertionError, so the test fails
            // without every caller declaring checked exceptions.
            throw new AssertionError(e);
        }
    }


    /**
     * Builds a detail screen for the service id and waits until its title has loaded, so callers
     * can read fields at once; each call is a new activity that loads from the server again.
     */
    private ServiceDetailsActivity detail(String id) {
        Intent intent = new Intent(context, ServiceDetailsActivity.class).putExtra("id", id);
        ServiceDetailsActivity detail = Robolectric.buildActivity(ServiceDetailsActivity.class, intent).setup().get();
        Ui.waitUntil(() -> !text(detail, R.id.service_details_activity_title).isEmpty());
        return detail;
    }

    /** the list of pager page pos, once it shows n rows */
    private static XListView list(Object host, ViewPager pager, int pos, int n) {
        // A one-slot array lets the lambda hand the found list back out.
        XListView[] list = new XListView[1];
        Ui.waitUntil(() -> {
            // Pager pages are found by the tag FragmentPagerAdapter gives them,
            // android:switcher:<pager id>:<position>; on the service tab they are children of the
            // service fragment, and on my orders they belong to the activity.
            Fragment page = (host instanceof Fragment ? ((Fragment) host).getChildFragmentManager()
                    : ((FragmentActivity) host).getSupportFragmentManager()).findFragmentByTag("android:switcher:" + pager.getId() + ":" + pos);
            list[0] = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.service_child_fragment_listView);
            // Ready means exactly n rows and the page's progress view gone, so a page still
            // loading, or one holding extra rows, keeps the wait going.
            return list[0] != null && rows(list[0]) == n && page.getView().findViewById(R.id.progress_linear).getVisibility() == View.GONE;
        });
        return list[0];
    }

    /** row i as the list shows it */
    private static View visibleRow(XListView list, int i) {
        // Children are only the visible rows plus any visible headers; with one header and nothing
        // scrolled, data row 0 is child 1 + 0 - 0 = 1, and scrolled so position 5 is first, row 4
        // is child 1 + 4 - 5 = 0.
        return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
    }

}
