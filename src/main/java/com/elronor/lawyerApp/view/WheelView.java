/*
 * A vertical picker built from a ScrollView holding a column of fixed-height rows. setItems adds
 * offset empty rows above and below the items, so that at scroll i*itemHeight item i sits in the
 * middle row. After a touch ends, a polling task waits for the fling to stop, then snaps to the
 * nearest row, recolours the rows and calls the listener. Call setOffset before setItems.
 */
package com.elronor.lawyerApp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elronor.lawyerApp.R;
import com.elronor.lawyerApp.bean.TypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向滚轮选择器，显示 TypeBean.name。上下各留 offset 个空行，选中行居中；
 * 回调的 selectedIndex 含 offset（第 i 项为 i + offset）。点一行也选中它。
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, TypeBean item);
    }

    private LinearLayout rows;
    private List<TypeBean> items = new ArrayList<>();
    /**
     * Changing offset after setItems leaves the blank rows and the measured height out of step
     * with it.
     */
    private int offset = 1;
    private int itemHeight;
    private int selectedIndex;
    /**
     * This is the scroll position at the last poll; two equal readings 50 ms apart mean the scroll
     * has stopped.
     */
    private int lastScrollY;
    private OnWheelViewListener listener;

    // 松手后每 50ms 查一次，滚动停下时对齐到最近一行并选中它
    private Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            if (getScrollY() != lastScrollY) {
                lastScrollY = getScrollY();
                postDelayed(this, 50);
            } else {
                // Example: with itemHeight 80 and scrollY 130, 1.625 rounds to 2, so item 2 is
                // chosen and smoothly centred.
                select(Math.round(getScrollY() / (float) itemHeight));
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<TypeBean> list) {
        items = list;
        rows.removeAllViews();
        for (int i = 0; i < offset; i++) {
            rows.addView(createRow("", -1));
        }
        for (int i = 0; i < items.size(); i++) {
            rows.addView(createRow(items.get(i).name, i));
        }
        for (int i = 0; i < offset; i++) {
            rows.addView(createRow("", -1));
        }
        // The first item starts highlighted, but the listener is not called.
        selectedIndex = offset;
        refreshRows();
    }

    public void setSeletion(final int position) {
        selectedIndex = position + offset;
        refreshRows();
        post(new Runnable() {
            @Override
            public void run() {
                // The scroll is posted so that it runs after layout; before that the content has
                // no height, and scrollTo would be clamped to 0. As with setItems, no listener
                // call happens.
                scrollTo(0, position * itemHeight);
            }
        });
    }

    public void setOnWheelViewListener(OnWheelViewListener l) {
        listener = l;
    }

    private TextView createRow(String text, final int index) {
        TextView row = new TextView(getContext());
        // A fixed row height is what makes the index-to-scroll arithmetic exact.
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        row.setGravity(Gravity.CENTER);
        row.setTextSize(16);
        row.setText(text);
        if (index >= 0) {
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
        }
        return row;
    }

    private void select(int index) {
        smoothScrollTo(0, index * itemHeight);
        // Here index counts items only, while selectedIndex also counts the top blank rows, so it
        // is also the child index that refreshRows highlights.
        selectedIndex = index + offset;
        refreshRows();
        if (listener != null) {
            listener.onSelected(selectedIndex, items.get(index));
        }
    }

    private void refreshRows() {
        for (int i = 0; i < rows.getChildCount(); i++) {
            ((TextView) rows.getChildAt(i)).setTextColor(getResources().getColor(
                    i == selectedIndex ? R.color.red_dd1136 : R.color.gray_999999));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度固定为 offset * 2 + 1 行
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            lastScrollY = getScrollY();
            // Only the release starts polling, so a fling that follows the lift is tracked until
            // it stops.
            postDelayed(scrollerTask, 50);
        }
        return super.onTouchEvent(ev);
    }
}
