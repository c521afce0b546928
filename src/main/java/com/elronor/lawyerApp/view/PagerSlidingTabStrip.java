/*
 * A tab row for a ViewPager. setViewPager builds one TextView per page and hooks a PageListener
 * into the pager. As the pages scroll, that listener updates the position and fraction fields,
 * recentres the row and redraws it. onDraw then places the underline between the current tab and
 * the next one. Selection only changes tab colours. Every pager callback is also passed on to the
 * optional delegate, which must be set through this class, not on the pager.
 */
package com.elronor.lawyerApp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elronor.lawyerApp.R;

/**
 * 绑定 ViewPager 的标签栏：每页一个标签（adapter.getPageTitle），下划线随翻页滑动，点标签翻页。
 * 标签少时平分宽度，多时可横向滚动。翻页事件转给 setOnPageChangeListener 设的监听。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private LinearLayout tabs;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegate;
    /**
     * currentPosition and currentOffset track the pager's live scroll and drive the underline.
     * selectedPosition tracks the settled page and drives the colours.
     */
    private int currentPosition;
    private float currentOffset;
    private int selectedPosition;
    private int indicatorHeight;
    private Paint paint = new Paint();

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Filling the viewport lets the weighted tabs stretch across the full width when they fit.
        // When they don't fit, the row scrolls.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Without this flag the scroll view would skip onDraw, and no underline would be drawn.
        setWillNotDraw(false);
        indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
        paint.setColor(getResources().getColor(R.color.red_dd1136));
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        // Tabs are built from the adapter as it is now. The pager must already have its adapter,
        // and the tabs are only rebuilt when setViewPager is called again.
        pager.addOnPageChangeListener(new PageListener());
        tabs.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(15);
            tab.setPadding(padding, 0, padding, 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // With wrap_content plus weight 1, extra space is shared equally, and a long title
            // still gets its full width.
            tabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        // Both positions start at the pager's page, so the underline and colours match before any
        // scroll.
        currentPosition = selectedPosition = pager.getCurrentItem();
        updateTabColors();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener l) {
        delegate = l;
    }

    private void updateTabColors() {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(getResources().getColor(
                    i == selectedPosition ? R.color.red_dd1136 : R.color.gray_666666));
        }
    }

    // 让当前标签（加上滑动的偏移）处在可见区中间
    private void scrollToChild(int position, float offset) {
        View tab = tabs.getChildAt(position);
        if (tab != null) {
            // Example: a tab with left 300, width 100 and offset 0.5, in a 720-pixel strip, gives
            // scrollTo(300 + 50 - 310) = 40. The scroll view clamps values outside its range.
            scrollTo(tab.getLeft() + (int) (offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabs.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabs.getChildAt(currentPosition + 1);
        // Moving part way toward the next tab blends both edges. With current 0–100, next 100–260
        // and offset 0.25, the underline spans 25 to 140.
        if (currentOffset > 0 && next != null) {
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), paint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentOffset = positionOffset;
            scrollToChild(position, positionOffset);
            invalidate();
            if (delegate != null) {
                delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            updateTabColors();
            if (delegate != null) {
                delegate.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // When scrolling stops, the settled page is centred with no offset, which fixes
                // any drift from the last fractional update.
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegate != null) {
                delegate.onPageScrollStateChanged(state);
            }
        }
    }
}
