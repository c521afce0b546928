/*
 * Shows the service home screen: a header titled with the service string, a tab strip bound to a
 * ViewPager, and eight pages, one per service category, each a ServiceChildFragment built from its
 * index. It also listens on the shared NoticeObserver, so another screen can post
 * "NOTICE_SERVICE_TYPE_POS" with a page index to switch tabs. Registration happens when the view
 * is built, and removal happens in onDestroy.
 */
package com.elronor.lawyerApp.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elronor.lawyerApp.R;
import com.elronor.lawyerApp.util.NoticeObserver;
import com.elronor.lawyerApp.view.PagerSlidingTabStrip;

/**
 * 服务首页
 */
public class ServiceFragment extends BaseFragment implements NoticeObserver.Observer {

	private PagerSlidingTabStrip pagersliding;

	private ViewPager viewpagerview;

	private MyPagerAdapter adapter;

	private String[] TITLES = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.service_fragment, null);
		init(view);
		initStat(view);
		// initView uses the inherited headLeft and headTitle, and it runs after init and initStat.
		initView(view);
		return view;
	}

	private void initView(View view) {
		NoticeObserver.getInstance().addObserver(this);

		headLeft.setVisibility(View.INVISIBLE);
		headTitle.setText(getResources().getString(R.string.service));
		
		// TITLES must be filled before the adapter is set, since getCount and getPageTitle read
		// it.
		TITLES = new String[]{
				getResources().getString(R.string.yyzx),
				getResources().getString(R.string.lsh),
				getResources().getString(R.string.hj),
				getResources().getString(R.string.jz),
				getResources().getString(R.string.ht),
				getResources().getString(R.string.ss),
				getResources().getString(R.string.wt),
				getResources().getString(R.string.gw)};

		pagersliding = (PagerSlidingTabStrip) view
				.findViewById(R.id.service_fragment_tabs);
		viewpagerview = (ViewPager) view
				.findViewById(R.id.service_fragment_viewpager);
		// 实例化适配器
		adapter = new MyPagerAdapter(getChildFragmentManager());
		viewpagerview.setAdapter(adapter);
		// Converts 4 dp to pixels for the current screen; at a density of 3.0 that gives 12 px
		// between pages.
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		viewpagerview.setPageMargin(pageMargin);
		pagersliding.setViewPager(viewpagerview);
		viewpagerview.setCurrentItem(0);
		// ViewPager raises any limit below 1 to 1, so neighbouring pages are still created ahead
		// of time.
		viewpagerview.setOffscreenPageLimit(0);
		pagersliding.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position_p) {
				
			}

			@Override
			public void onPageScrolled(int position_p, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	// 主页适配器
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

		/**
		 * FragmentPagerAdapter calls this only when the manager holds no fragment for that
		 * position, so each tab's page is normally built once and then reused; the empty string
		 * fills the terId argument.
		 */
		@Override
		public Fragment getItem(int position) {
			return ServiceChildFragment.newInstance(position,"");
		}

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public <T> void update(String arg, T obj_p) {
		if (arg.equals("NOTICE_SERVICE_TYPE_POS")) {
			int pos = (Integer) obj_p;
			// A notice that arrives before the view is built is dropped rather than stored.
			if (viewpagerview != null) {
				viewpagerview.setCurrentItem(pos);
			}
		}

	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		NoticeObserver.getInstance().removeObserver(this);
	}
}
