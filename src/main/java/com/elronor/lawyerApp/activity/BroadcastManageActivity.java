/*
 * Shows two tabs of broadcasts, unreleased first and released second, in a ViewPager linked to a
 * PagerSlidingTabStrip; the header's right text button opens ReleaseBroadcastActivity. Each tab's
 * title comes from TITLES and its fragment from the fragments list by the same position, so the
 * two must stay in matching order and length.
 */
package com.elronor.lawyerApp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elronor.lawyerApp.R;
import com.elronor.lawyerApp.fragment.HaveReleaseFragment;
import com.elronor.lawyerApp.fragment.NoReleaseFragment;
import com.elronor.lawyerApp.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class BroadcastManageActivity extends BaseActivity implements View.OnClickListener{

    private PagerSlidingTabStrip pagersliding;
    private ViewPager viewpagerview;
    private MyPagerAdapter adapter;
    private String[] TITLES;
    private List<Fragment> fragments = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.broadcast_manage_activity);

        init();
        initStat();

        initView();
    }

    private void initView(){
        headTitle.setText(getResources().getString(R.string.broadcast_manage));
        headRight.setVisibility(View.VISIBLE);
        headRightImg.setVisibility(View.GONE);
        headRightText.setVisibility(View.VISIBLE);
        headRightText.setText(getResources().getString(R.string.release));
        // Tab order is fixed here: position 0 is the unreleased tab and position 1 the released
        // tab, matching the order of the fragments added at 480.
        TITLES  = new String[]{getResources().getString(R.string.no_release), getResources().getString(R.string.have_release)};
        headLeft.setOnClickListener(this);
        headRight.setOnClickListener(this);

        pagersliding = (PagerSlidingTabStrip) findViewById(R.id.broadcast_manage_activity_tabs);
        viewpagerview = (ViewPager) findViewById(R.id.broadcast_manage_activity_viewpager);
        adapter = new MyPagerAdapter(getSupportFragmentManager());

        viewpagerview.setAdapter(adapter);

        // Converts 4 dp to pixels for the current screen density; for example, density 2.0 gives 8
        // px between pages.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        viewpagerview.setPageMargin(pageMargin);

        pagersliding.setViewPager(viewpagerview);
        viewpagerview.setCurrentItem(0);
        // ViewPager treats an offscreen limit below 1 as 1, so the neighbouring tab's page is
        // still kept.
        viewpagerview.setOffscreenPageLimit(0);
        // All three callbacks are empty, so page changes trigger no extra work here.
        pagersliding.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // Only two fragment instances are ever created, once per activity creation; getItem
        // returns these same objects on every call.
        fragments.add(new NoReleaseFragment());
        fragments.add(new HaveReleaseFragment());
    }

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
            // The count comes from TITLES, so getItem(position) relies on fragments having at
            // least as many entries.
            return TITLES.length;
        }
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.head_right:
                startActivity(new Intent(context, ReleaseBroadcastActivity.class));
                break;
        }
    }
}
