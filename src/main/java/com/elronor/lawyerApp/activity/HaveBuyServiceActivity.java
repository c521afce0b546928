/*
 * Shows bought services as two swipeable tabs, not completed and completed, each holding a
 * HaveBuyServiceChildFragment. TITLES drives both the tab labels and the page count through
 * MyPagerAdapter. PagerSlidingTabStrip is bound to the ViewPager only after the adapter is set.
 * The page change callbacks registered on the tab strip are empty.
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
import com.elronor.lawyerApp.fragment.HaveBuyServiceChildFragment;
import com.elronor.lawyerApp.view.PagerSlidingTabStrip;

public class HaveBuyServiceActivity extends BaseActivity implements View.OnClickListener{
	
	//viewpage
	private ViewPager viewpagerview;
	private PagerSlidingTabStrip pagersliding;
	
	//数据
	private String TITLES[] = null;
	private MyPagerAdapter adapter;

	/**
	 * onCreate
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.have_buy_service_activity);
		init();
		initStat();
		initView();
	}
	
	/**
	 * 初始化view
	 */
	private void initView(){
		headTitle.setText(getResources().getString(R.string.order));
		// TITLES must be filled before the adapter is created, because getCount and getPageTitle
		// read it.
		TITLES = new String[]{
				getResources().getString(R.string.no_complete), 
				getResources().getString(R.string.complete)};
		
		headLeft.setOnClickListener(this);
		
		//绑定vew和相应的adpter
		pagersliding = (PagerSlidingTabStrip)findViewById(R.id.have_buy_service_activity_tabs);
		viewpagerview = (ViewPager)findViewById(R.id.have_buy_service_activity_viewpager);
		adapter = new MyPagerAdapter(getSupportFragmentManager());
		viewpagerview.setAdapter(adapter);
		// Converts 4 dp into pixels for the current screen density; for example, it gives 8 px at
		// density 2.0.
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
				.getDisplayMetrics());
		viewpagerview.setPageMargin(pageMargin);
		// The strip reads its pages and titles from the pager, so it is bound after setAdapter.
		pagersliding.setViewPager(viewpagerview);
		//设置当前页面和预先加载的页面数量
		viewpagerview.setCurrentItem(0);
		viewpagerview.setOffscreenPageLimit(0);
		pagersliding.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
			}

			@Override
			public void onPageScrolled(int index, float ratio,
					int positionabsolute) {
			}

			@Override
			public void onPageScrollStateChanged(int index) {
			}
		});
		
	}
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.head_left:
				finish();
			break;
		}
	}
	
	/**
	 * fragment适配器
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// 返回PagerSlidingTabStrip的标题
			return TITLES[position];
		}

		@Override
		public int getCount() {
			// 返回总页数
			return TITLES.length;
		}

		/**
		 * Builds a new fragment for each position (0 not completed, 1 completed).
		 * FragmentPagerAdapter calls this only when it does not already hold a fragment for that
		 * position.
		 */
		@Override
		public Fragment getItem(int position) {
			return HaveBuyServiceChildFragment.newInstance(position, "");
		}
	}
}
