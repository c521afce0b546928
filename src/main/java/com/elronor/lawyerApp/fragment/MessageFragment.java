/*
 * An activity that shows two tabs, each a fragment in a ViewPager, with a sliding tab strip above
 * them and a back button in the header. onCreate calls init and initStat from BaseActivity before
 * initView, which uses the inherited headTitle and headLeft. TITLES gives the tab labels and the
 * page count. fragments holds the pages in the same order, so the two must stay the same length.
 */
package com.elronor.lawyerApp.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elronor.lawyerApp.R;
import com.elronor.lawyerApp.activity.BaseActivity;
import com.elronor.lawyerApp.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息
 */
public class MessageFragment extends BaseActivity implements View.OnClickListener {
	private String[] TITLES = null;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private ViewPager viewpagerview; // TabViewPager
	private PagerSlidingTabStrip pagersliding; // tab
	private MyPagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_fragment);
		init();
		initStat();
		initView();
	}

	private void initView() {
		headTitle.setText(getResources().getString(R.string.msg));
		TITLES = new String[] { getResources().getString(R.string.tw_day),
				getResources().getString(R.string.gb_day) };
		pagersliding = (PagerSlidingTabStrip) findViewById(R.id.msg_fragment_tabs);
		viewpagerview = (ViewPager) findViewById(R.id.msg_fragment_viewpager);
		adapter = new MyPagerAdapter(getSupportFragmentManager());
		viewpagerview.setAdapter(adapter);
		// 设置页面间距
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		viewpagerview.setPageMargin(pageMargin);
		pagersliding.setViewPager(viewpagerview);
		viewpagerview.setCurrentItem(0);
		// ViewPager raises any limit below 1 to 1, so the neighbouring page is still kept alive.
		viewpagerview.setOffscreenPageLimit(0);

		// The listener's methods are empty, so changing pages has no side effect here.
		pagersliding.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int id) {

			}
		});
		// Index 0 pairs with the first title and index 1 with the second. The list is filled after
		// setAdapter, so getItem must not be reached before these two adds.
		fragments.add(new EverydayArticleFragment());
		fragments.add(new EverydayBroadcastFragment());

		headLeft.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left: // 返回
			finish();
			break;
		}
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int pos) {
			// pos indexes both TITLES and fragments.
			return TITLES[pos];
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the held instance. FragmentPagerAdapter calls getItem only when its
			// FragmentManager has no fragment yet for that position.
			return fragments.get(position);
		}

	}
}
