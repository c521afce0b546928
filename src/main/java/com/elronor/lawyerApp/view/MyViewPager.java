/*
 * A ViewPager that decides, for each gesture, whether its parent may intercept touches. On each
 * down it blocks the parent unless evTag is set. During moves it sums horizontal and vertical
 * travel. It locks the parent out once a horizontal swipe pushes past the first or last page, and
 * falls back to the evTag setting when the drag is mostly vertical. Every event then goes on to
 * the normal ViewPager handling.
 */
package com.elronor.lawyerApp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * directionOpen == 1 means the gesture direction is still open or vertical. directionOpen == 0
 * fixes the parent's blocking for the rest of the gesture.
 */
public class MyViewPager extends ViewPager {

    private int directionOpen = 1;//禁止与上下滑动冲突
    private float mLastMotionX;
    private float mLastMotionY;
    private float xDistance;
    private float yDistance;
    private boolean evTag = false;//类型为竖着滑动，则Viewpage不截取滑动事件 参数值 true 不截取 false 截取

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置viewpage最外层布局是否截取滑动事件 参数true 不截取
     * @param allowParentIntercept
     */
    public void setOnInterceptTouchEvent(boolean allowParentIntercept){
        Log.i("时间拦截标示",""+allowParentIntercept);
        evTag = allowParentIntercept;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float curX = ev.getX();
        float curY = ev.getY();
        switch (ev.getAction()) {
            // Resets the travel totals and reopens direction detection for the new gesture; with
            // evTag false, the parent is barred from intercepting from the first event.
            case MotionEvent.ACTION_DOWN:
                xDistance = 0;
                yDistance = 0;
                getParent().requestDisallowInterceptTouchEvent(!evTag);//允许上下滑动音拦截左右滑动
                directionOpen =1;
                mLastMotionX = curX;
                mLastMotionY = curY;
                break;
            case MotionEvent.ACTION_MOVE:
                Log.i("Viewpager上下滑动===",""+evTag);
                if (directionOpen==1){
                    // mLastMotionX and mLastMotionY are set only on down, so each move adds its
                    // whole offset from the down point, not the step since the last move.
                    xDistance += Math.abs(curX - mLastMotionX);
                    yDistance += Math.abs(curY - mLastMotionY);
                    // Needs a 5 px margin: totals of x 12 and y 4 count as horizontal, while x 8
                    // and y 4 count as neither and leave the state unchanged.
                    if (xDistance > yDistance+5){
                        if (curX - mLastMotionX > 2 && getCurrentItem() == 0) { // 手指向右滑动并且停留在第一页
                            directionOpen = 0;
                            getParent().requestDisallowInterceptTouchEvent(true); // 让父容器禁止拦截touch事件
                        }
                        // The adapter must be set by now; a horizontal drag away from both edges
                        // leaves directionOpen at 1, so later moves keep testing.
                        if (curX - mLastMotionX < -2&& getCurrentItem() == getAdapter().getCount() - 1) { // 手指向左滑动并且停留在最后一页
                            directionOpen = 0;
                            getParent().requestDisallowInterceptTouchEvent(true); // 让父容器禁止拦截touch事件
                        }
                    }else if (yDistance > xDistance+5){
                        // A mostly vertical drag hands interception back to whatever evTag allows.
                        directionOpen = 1;
                        Log.i("Viewpager上下滑动",""+evTag);
                        getParent().requestDisallowInterceptTouchEvent(!evTag); // 让父容器不禁止拦截touch事件
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
