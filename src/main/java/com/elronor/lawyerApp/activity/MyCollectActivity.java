/*
 * Shows the user's collected items in three swipeable tabs (image-text, broadcast and service),
 * each a fragment, with a tab strip bound to the pager. TITLES supplies both the tab labels and
 * the page count, while the fragments list supplies each page by the same index. The back button
 * in the header closes the screen.
 */
package com.elronor.lawyerApp.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elronor.lawyerApp.R;
import com.elronor.lawyerApp.fragment.BroadcastFragment;
import com.elronor.lawyerApp.fragment.CollectServiceFragment;
import com.elronor.lawyerApp.fragment.ImageTextFragment;
import com.elronor.lawyerApp.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends BaseActivity implements View.OnClickListener {
    private PagerSlidingTabStrip pagersliding;
    private ViewPager viewpagerview;
    private MyPagerAdapter adapter;
    private List<Fragment> fragments = new ArrayList<>();
    private String[] TITLES;//标签页的标题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_collect_activity);
        init();
        initStat();
        initView();
    }

    private void initView() {
        headTitle.setText(getResources().getString(R.string.my_collect));
        // Tab labels in page order; their length sets the page count, so it must match the number
        // of fragments added below.
        TITLES = new String[]{getResources().getString(R.string.tw), getResources().getString(R.string.gb), getResources().getString(R.string.service)};
        headLeft.setOnClickListener(this);
        pagersliding = (PagerSlidingTabStrip) findViewById(R.id.my_collect_activity_tabs);
        viewpagerview = (ViewPager) findViewById(R.id.my_collect_activity_viewpager);
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        viewpagerview.setAdapter(adapter);
        // Converts 4 dp to pixels for the current screen; at density 2.0 this gives an 8 px gap
        // between pages.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        viewpagerview.setPageMargin(pageMargin);
        // 绑定
        pagersliding.setViewPager(viewpagerview);
        viewpagerview.setCurrentItem(0);
        viewpagerview.setOffscreenPageLimit(0);
        // 可以设置监听，动态调整。比如标题栏的显示和隐藏，数值的刷新等
        pagersliding.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 滑动
            }

            @Override
            public void onPageSelected(int position) {
                // 选择了
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 滑动状态改变
            }
        });

        // Order must follow TITLES, because getItem returns fragments.get(position) for the tab
        // labelled TITLES[position].
        fragments.add(new ImageTextFragment());
        fragments.add(new BroadcastFragment());
        fragments.add(new CollectServiceFragment());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_left:
                finish();
                break;
        }
    }


    /**
     * Serves pages from the fragments list and labels from TITLES; both are indexed by the same
     * position.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }


    }


}
