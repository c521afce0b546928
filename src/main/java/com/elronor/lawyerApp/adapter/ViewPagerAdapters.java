/*
 * Pager adapter for a looping banner. With two or more views it reports Integer.MAX_VALUE pages
 * and maps page position to view index position % size, so one View serves many pages.
 * instantiateItem detaches the view from its old parent, adds it and records the page that now
 * owns it. destroyItem removes the view only while that page is still the owner.
 */
package com.elronor.lawyerApp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 首页轮播：多于一页时页数近乎无限，第 position 页显示 views.get(position % size)。
 */
public class ViewPagerAdapters extends PagerAdapter {

    private List<View> views;
    // 每个视图最近一次放在哪一页；同一视图被新页面取走后，旧页面销毁时不再移除它
    private int[] owners;

    public ViewPagerAdapters(List<View> views, Context context) {
        this.views = views;
        owners = new int[views.size()];
    }

    @Override
    public int getCount() {
        // With one view, or none, the real size is returned, so a single image does not loop.
        return views.size() > 1 ? Integer.MAX_VALUE : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position % views.size());
        // A View can have only one parent, so a view still attached for an older page must be
        // detached first. For example, with 3 views, pages 2 and 5 share view 2.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        owners[position % views.size()] = position;
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // With 3 views, page 5 takes view 2 and sets owners[2]=5. When page 2 is destroyed later,
        // owners[2] is 5, not 2, so the view stays shown.
        if (owners[position % views.size()] == position) {
            container.removeView((View) object);
        }
    }
}
