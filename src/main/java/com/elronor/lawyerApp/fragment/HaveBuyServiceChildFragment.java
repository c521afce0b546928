/*
 * Shows one tab of purchased services. Each instance is built by newInstance with a tab position
 * and an id that are stored in the arguments. The position sets the status sent with each request,
 * and the page counting runs as in a pull-to-refresh list: refresh resets to page 1, pull-up
 * increments, and a failed load-more rolls the page back. The view is inflated once and cached.
 * lazyLoad sends the first request only after the view exists, the tab is visible, and no earlier
 * load has run.
 */
package com.elronor.lawyerApp.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elronor.lawyerApp.R;
import com.elronor.lawyerApp.adapter.HaveBuyServiceChildListAdapter;
import com.elronor.lawyerApp.bean.Configs;
import com.elronor.lawyerApp.bean.MyServiceListBean;
import com.elronor.lawyerApp.util.JsonUtils;
import com.elronor.lawyerApp.util.MyHandler;
import com.elronor.lawyerApp.util.ToastUtil;
import com.elronor.lawyerApp.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class HaveBuyServiceChildFragment extends BaseFragment implements
        XListView.IXListViewListener {
	/**
	 * Argument keys that newInstance writes and onCreateView reads back.
	 */
	private static final String ARG_POSITION = "position";
	private static final String TERID_POSITION = "terId";
	private int position = 0;
	private LinearLayout progressLinear;
	private XListView listView;
	private HaveBuyServiceChildListAdapter adapter;
	/**
	 * Set once initView has run, so lazyLoad cannot send a request before the list and handler
	 * exist.
	 */
	private boolean isPrepared;
	/**
	 * Once true, lazyLoad sends nothing more; later loads come only from pull-to-refresh or
	 * pull-up.
	 */
	private boolean mHasLoadedOnce = false;
	/**
	 * The inflated view is kept across onCreateView calls so the list and its loaded rows survive.
	 */
	private View view;
	/**
	 * Overwritten by getData from the position, so its initial value is never sent.
	 */
	public String status = "1";
	private String unit_id = "";
	private List<MyServiceListBean> resultList;
	private boolean isLoad = false;
	private int p = 1;
	private String perpage = "10";

	// 消息处理器
	private MyHandler handler;

	public static HaveBuyServiceChildFragment newInstance(int position,String terId) {
		HaveBuyServiceChildFragment f = new HaveBuyServiceChildFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		b.putString(TERID_POSITION,terId);
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		context = getActivity();
		// Only the first call inflates and reads the arguments; later calls return the cached
		// view.
		if (view == null) {
			view = inflater.inflate(R.layout.service_child_fragment, null);
			position = getArguments().getInt(ARG_POSITION);
			unit_id = getArguments().getString(TERID_POSITION);
			initView(view);
			// isPrepared must be set before lazyLoad, or the first request would be skipped even
			// when the tab is already visible.
			isPrepared = true;
			lazyLoad();
		}
		// A view can have only one parent, and adding a view that still has a parent throws
		// IllegalStateException, so it is detached from any earlier container first.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	private void initView(View view) {
		progressLinear = (LinearLayout) view.findViewById(R.id.progress_linear);
		listView = (XListView) view
		        .findViewById(R.id.service_child_fragment_listView);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);

		// The handler is created here, before any request can be sent.
		handler = new MyHandler(this);
		handler.setOnHandlerListener(handlerListener);
		// The adapter also gets the tab position.
		adapter = new HaveBuyServiceChildListAdapter(context, position);
		listView.setAdapter(adapter);
	}

	// 消息处理器
	private MyHandler.OnHandlerListener handlerListener = new MyHandler.OnHandlerListener() {

		@Override
		public void handlerMessage(Message msg) {
			progressLinear.setVisibility(View.GONE);
			listView.stopRefresh();
			listView.stopLoadMore();
			Object[] arrayObj = (Object[]) msg.obj;
			String code = (String) arrayObj[1];// 状态码
			// A failed load-more takes its page back, so the next one asks for that page again.
			if (isLoad && !code.equals("200")) {
				p--;
			}
			if (code.equals("200")) {
				// Only replies tagged MYSERVICELIST, as sent by getData, change the list.
				if (msg.what == Configs.MYSERVICELIST) {
					resultList = (List<MyServiceListBean>) arrayObj[0];
					if (resultList != null && resultList.size() > 0) {
						// For example, 6 rows out of 10 turn pull-up off, while 10 rows turn it on
						// for the next page.
						if (resultList.size() < Integer.parseInt(perpage)) {
							listView.setPullLoadEnable(false);
						} else {
							listView.setPullLoadEnable(true);
						}
						adapter.addList(resultList, isLoad);
						adapter.notifyDataSetChanged();

					} else {
						// An empty page turns pull-up off; on a refresh the empty result still
						// goes to addList.
						listView.setPullLoadEnable(false);
						if (isLoad)
							ToastUtil.showToast(context,
							        getResources().getString(
							                R.string.no_more_data), Toast.LENGTH_SHORT);
						else {
							adapter.addList(resultList, isLoad);
							adapter.notifyDataSetChanged();
							ToastUtil.showToast(context,
							        getResources().getString(R.string.no_data),
							        Toast.LENGTH_SHORT);
						}

					}
				}
			} else if (code.equals("-1")) {
				// 网络错误
				netError();
			} else {
				// Other failure codes pass an empty list to the adapter with the current isLoad,
				// then show the message at index 2.
				if (msg.what == Configs.MYSERVICELIST) {
					resultList = new ArrayList<>();
					resultList.clear();
					adapter.addList(resultList, isLoad);
					adapter.notifyDataSetChanged();

				}
				ToastUtil.showToast(context, (String) arrayObj[2], Toast.LENGTH_SHORT);
			}
		}
	};

	@Override
	protected void lazyLoad() {

		// Runs from onCreateView and from any inherited visibility hook; it returns early until
		// every condition holds.
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		getData();
		mHasLoadedOnce = true;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		isLoad = false;
		// A refresh always restarts at page 1.
		p = 1;
		getData();
	}

	@Override
	public void onLoadMore() {
		isLoad = true;
		p++;
		getData();
	}

	private void getData() {
		// The status is the position plus one: tab 0 sends "1" and tab 2 sends "3".
		status = (position + 1) + "";
		// The page number is sent as a string, in the same form as perpage.
		JsonUtils.myServiceList(context, userBean.token, status, p + "",
		        perpage, Configs.MYSERVICELIST, handler);
	}
}
