/*
 * Lists lawyer broadcasts in pages, with pull-to-refresh and pull-up load-more. The list comes
 * from JsonUtils.lawyerBroadcastList with "-1" as its third argument. It also reloads from page 1
 * when a NOTICE_ADDBROADCAST notice arrives through NoticeObserver. The fragment registers itself
 * in initView and removes itself in onDestroy. onRefresh, onLoadMore and update each set isLoad
 * and p, then call getData. The reply reaches handlerListener, which stops the spinners, puts p
 * back after a failed load-more, and passes the results to the adapter.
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
import com.elronor.lawyerApp.adapter.NoReleaseListAdapter;
import com.elronor.lawyerApp.bean.Configs;
import com.elronor.lawyerApp.bean.LawyerBroadcastListBean;
import com.elronor.lawyerApp.util.JsonUtils;
import com.elronor.lawyerApp.util.MyHandler;
import com.elronor.lawyerApp.util.NoticeObserver;
import com.elronor.lawyerApp.util.ToastUtil;
import com.elronor.lawyerApp.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 未发布
 */
public class NoReleaseFragment extends BaseFragment implements
		XListView.IXListViewListener, NoticeObserver.Observer {
	private XListView listView; // 列表
	private LinearLayout progressLinear; // 加载进度
	private MyHandler handler;
	private NoReleaseListAdapter adapter;
	private List<LawyerBroadcastListBean> resultList;
	private boolean isLoad = false; // false刷新 true加载更多
	private int p = 1;// 第几页页码
	private String perpage = "10"; // 每页条数

	@Override
	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.no_release_fragment, null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		// 注册观察者
		NoticeObserver.getInstance().addObserver(this);

		progressLinear = (LinearLayout) view.findViewById(R.id.progress_linear);
		listView = (XListView) view
				.findViewById(R.id.no_release_fragment_listView);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		handler = new MyHandler(this);
		handler.setOnHandlerListener(handlerListener);
		adapter = new NoReleaseListAdapter(context);
		listView.setAdapter(adapter);
		getData();
	}

	/**
	 * 通过接口方法的方式观察，arg是传过来的 TAG标记值
	 */
	@Override
	public <T> void update(String arg, T arg1) {
		// Does the same reset as onRefresh: page 1, and the reply replaces the list rather than
		// appending to it. Other tags and arg1 are ignored.
		if (arg.equals("NOTICE_ADDBROADCAST")) {
			isLoad = false;
			p = 1;
			getData();
		}
	}

	@Override
	public void onRefresh() {
		isLoad = false;
		p = 1;
		getData();
	}

	@Override
	public void onLoadMore() {
		isLoad = true;
		p += 1;
		getData();
	}

	public void getData() {
		// LAWYERBROADCASTLIST is the reply code the handler matches.
		JsonUtils.lawyerBroadcastList(context, userBean.token, "-1", p,
				perpage, Configs.LAWYERBROADCASTLIST, handler);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The call happens after super.onDestroy, so a notice arriving in between would still
		// reach update.
		NoticeObserver.getInstance().removeObserver(this); // 移除
	}

	@Override
	public void onClick(View v) {
	}


	private MyHandler.OnHandlerListener handlerListener = new MyHandler.OnHandlerListener() {
		@Override
		public void handlerMessage(Message message) {
			// Runs first on every reply, so a failed request never leaves a spinner showing.
			progressLinear.setVisibility(View.GONE);
			listView.stopRefresh();
			listView.stopLoadMore();
			Object[] obj = (Object[]) message.obj;
			String status = (String) obj[1];
			// A failed load-more takes its page back, so the next one asks for that page again.
			if (isLoad && !status.equals("200")) {
				p--;
			}

			if (status.equals("200")) {
				switch (message.what) {

				case Configs.LAWYERBROADCASTLIST:
					resultList = (List<LawyerBroadcastListBean>) obj[0];
					if (null != resultList && resultList.size() > 0) {
						// Fewer than 10 results means the last page was reached. For example, 4
						// items on page 3 turns load-more off, and 10 items keeps it on for page
						// 4.
						if (resultList.size() < 10) {
							listView.setPullLoadEnable(false);
						} else {
							listView.setPullLoadEnable(true);
						}
						adapter.addList(resultList, isLoad);
						adapter.notifyDataSetChanged();
					} else {
						listView.setPullLoadEnable(false);
						// An empty load-more only shows the no-more-data toast and leaves the rows
						// that are shown.
						if (isLoad) {
							ToastUtil.showToast(
									context,
									getResources()
											.getString(R.string.no_more_data),
									Toast.LENGTH_SHORT);
						} else {
							// An empty refresh passes the empty or null list to addList with
							// isLoad false, then shows the no-data toast.
							adapter.addList(resultList, isLoad);
							adapter.notifyDataSetChanged();
							ToastUtil.showToast(context,
									getResources().getString(R.string.no_data),
									Toast.LENGTH_SHORT);
						}
					}
					break;
				}
			} else {
				// Status "-1" goes to the base class's netError. Any other failure shows obj[2] as
				// a toast.
				if (status.equals("-1")) {
					netError();
				} else {

					// On a server error the LAWYERBROADCASTLIST list is replaced with an empty one, then the
					// message from obj[2] is shown.
					if (message.what == Configs.LAWYERBROADCASTLIST) {
						resultList = new ArrayList<LawyerBroadcastListBean>();
						resultList.clear();
						adapter.addList(resultList, isLoad);
						adapter.notifyDataSetChanged();
					}
					ToastUtil.showToast(context, (String) obj[2], Toast.LENGTH_SHORT);
				}
			}

		}
	};
}
