/*
 * Drives three custom views inside real Robolectric activities: XListView's load-more footer and
 * pull-to-refresh, WheelView's selection with blank padding rows, and LoadDialog's
 * one-dialog-per-activity rule. Each test attaches the view, idles the main looper so layout and
 * posted work run, then feeds it clicks, scroll-state changes and synthetic MotionEvents. It
 * checks the results through listener call counts, footer text and Robolectric's record of shown
 * dialogs.
 */
package com.elronor.lawyerApp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elronor.lawyerApp.bean.TypeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewRulesTest {

    /**
     * An empty attribute set, so every view starts with its default settings.
     */
    private final AttributeSet attrs = Robolectric.buildAttributeSet().build();

    @Test
    public void listLoadsMoreOnlyWhileEnabledAndRefreshesOnALongPull() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XListView list = new XListView(activity, attrs);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        // calls[0] counts refreshes and calls[1] counts load-more requests.
        final int[] calls = new int[2];
        list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                calls[0]++;
            }

            @Override
            public void onLoadMore() {
                calls[1]++;
            }
        });
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        // The adapter the list hands back is expected to end with the footer, so its last position
        // is the footer and its first child is the footer's text.
        ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list);
        TextView footerText = (TextView) footer.getChildAt(0);

        // 未开启：底部栏隐藏，点它、滑到底都不加载
        assertEquals(View.GONE, footerText.getVisibility());
        footerText.performClick();
        // Called directly, as if scrolling had just come to rest.
        list.onScrollStateChanged(list, XListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(0, calls[1]);

        // 开启后点一次加载一次，加载中再点不重复
        list.setPullLoadEnable(true);
        assertEquals(View.VISIBLE, footerText.getVisibility());
        footerText.performClick();
        // The second click lands while loading is still in progress, so the count stays at 1 until
        // stopLoadMore.
        footerText.performClick();
        assertEquals(1, calls[1]);
        assertEquals("正在加载…", footerText.getText().toString());
        list.stopLoadMore();
        assertEquals("加载更多", footerText.getText().toString());
        // 停在底部也加载
        list.onScrollStateChanged(list, XListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(2, calls[1]);

        // 下拉：短拉不刷新，拉过门槛松手刷新；关闭后不刷新
        pull(list, 40);
        assertEquals(0, calls[0]);
        pull(list, 400);
        assertEquals(1, calls[0]);
        list.stopRefresh();
        // stopRefresh ends the earlier refresh before pulling is disabled; after that even a 400
        // px pull leaves the count at 1.
        list.setPullRefreshEnable(false);
        pull(list, 400);
        assertEquals(1, calls[0]);
    }

    /**
     * Sends DOWN at y 10, then MOVEs every 20 px up to 10 + distance, then UP there, all at x 50.
     * For distance 40 that means moves at 10, 30 and 50 and UP at 50; event times rise with y so
     * the moves stay in order.
     */
    private void pull(View view, int distance) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 10; y <= 10 + distance; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + distance + 20, MotionEvent.ACTION_UP, 50, 10 + distance, 0));
        // Runs whatever the release posted, such as the refresh callback, before the caller checks
        // counts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wheelReportsTheIndexIncludingTheOffset() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheelView wheel = new WheelView(activity, attrs);
        List<TypeBean> items = new ArrayList<>();
        for (String name : Arrays.asList("甲", "乙", "丙", "丁")) {
            TypeBean bean = new TypeBean();
            bean.name = name;
            items.add(bean);
        }
        // Set before the items; the row count below expects offset blank rows above the four items
        // and offset blank rows below them.
        wheel.setOffset(2);
        wheel.setItems(items);
        final List<Object> selected = new ArrayList<>();
        wheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, TypeBean item) {
                selected.add(selectedIndex);
                selected.add(item.name);
            }
        });
        activity.setContentView(wheel);
        shadowOf(Looper.getMainLooper()).idle();
        // The wheel's first child is expected to hold one child view per row, blank padding rows
        // included.
        ViewGroup rows = (ViewGroup) wheel.getChildAt(0);
        assertEquals(4 + 2 * 2, rows.getChildCount());

        // 点第 2 项（下标 1）报 3；点空行不报
        rows.getChildAt(3).performClick();
        rows.getChildAt(0).performClick();
        assertEquals(Arrays.<Object>asList(3, "乙"), selected);

        // 滚到接近第 3 项处松手，停下后对齐并报 2 + 2
        selected.clear();
        int rowHeight = rows.getChildAt(0).getHeight();
        // With rows 60 px high this scrolls to 120 - 20 = 100 px, nearer two rows than one, so the
        // wheel should settle two rows down on 丙, item index 2, reported as 4.
        wheel.scrollTo(0, rowHeight * 2 - rowHeight / 3);
        // A lone UP with no DOWN before it, enough to start the settle-and-report step.
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        // One second of simulated time lets the delayed settle checks and the smooth scroll
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.<Object>asList(4, "丙"), selected);
    }

    @Test
    public void loadDialogIsOnePerContext() {
        // The controller is kept so activity a can be destroyed later.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        Activity a = first.get();
        Activity b = Robolectric.buildActivity(Activity.class).setup().get();
        // Dismissing before anything is shown for a is expected to do no harm.
        LoadDialog.dismiss(a);

        LoadDialog.show(a, "加载中…");
        Dialog dialogA = ShadowDialog.getLatestDialog();
        // A second show for the same activity adds no dialog, so only b's show adds one, for 2 in
        // all.
        LoadDialog.show(a, "加载中…");
        LoadDialog.show(b, "加载中…");
        Dialog dialogB = ShadowDialog.getLatestDialog();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertNotSame(dialogA, dialogB);

        LoadDialog.dismiss(a);
        assertFalse(dialogA.isShowing());
        assertTrue(dialogB.isShowing());

        // 已结束的界面不再弹；已销毁的界面 dismiss 不出错
        Activity finished = Robolectric.buildActivity(Activity.class).setup().get();
        finished.finish();
        LoadDialog.show(finished, "加载中…");
        LoadDialog.show(a, "加载中…");
        first.destroy();
        LoadDialog.dismiss(a);
        // The finished activity got no dialog, and a's new one makes the third; dismissing after a
        // is destroyed must not throw.
        assertEquals(3, ShadowDialog.getShownDialogs().size());
    }
}
