/*
 * Shows a paged list of broadcasts in an XListView that drives its own paging: pull-to-refresh
 * goes back to page 1, pull-up asks for the next page, and each request goes through
 * JsonUtils.broadcastList with the reply sent to MyHandler. Loading does not start when the view
 * is created but when the page becomes visible to the user. The listener stops both list
 * animations, turns pull-up on only after a full page, and moves the page counter back when a
 * load-more fails.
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
import com.elronor.lawyerApp.adapter.EverydayBroadcastListAdapter;
import com.elronor.lawyerApp.bean.Configs;
import com.elronor.lawyerApp.bean.MsgBroadcastListBean;
import com.elronor.lawyerApp.util.JsonUtils;
import com.elronor.lawyerApp.util.MyHandler;
import com.elronor.lawyerApp.util.ToastUtil;
import com.elronor.lawyerApp.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 日常法律广播fragment
 *
 */
public class EverydayBroadcastFragment extends BaseFragment implements XListView.IXListViewListener {

	private LinearLayout progressLinear;
	private XListView listView;
	private EverydayBroadcastListAdapter adapter;
	private List<MsgBroadcastListBean> resultList;
	/**
	 * True while the pending request is a load-more; it decides the rollback of p and is passed to
	 * addList.
	 */
	private boolean isLoad = false;
	/**
	 * The page last requested, starting at 1; onRefresh resets it and onLoadMore increments it
	 * before sending.
	 */
	private int p = 1;
	/**
	 * The page size, sent as a string and parsed to 10 when checking for a full page.
	 */
	private String perpage = "10";

	// 消息处理器
	private MyHandler handler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.everyday_broadcast_fragment,
				null);

		initView(view);

		return view;
	}

	private void initView(View view) {
		progressLinear = (LinearLayout) view.findViewById(R.id.progress_linear);
		listView = (XListView)view
				.findViewById(R.id.everyday_broadcast_fragment_listView);
		listView.setPullRefreshEnable(true);
		// Pull-up stays off until a reply brings a full page.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		adapter = new EverydayBroadcastListAdapter(context);
		listView.setAdapter(adapter);
	}
	/**
	 * Every time the page becomes visible it starts over at page 1 and replaces the list, as a refresh
	 * does; the handler is created on first visibility, before the first request.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			// Created only once, so later visibility changes reuse the same handler and listener.
			if(handler == null){
				handler = new MyHandler(this);
				handler.setOnHandlerListener(handlerListener);
			}
			onRefresh();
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
		// Incremented before the request goes out; the listener takes it back if the reply is not
		// a 200.
		p ++;
		getData();
	}

	public void getData() {
		JsonUtils.broadcastList(context, userBean.token, p, perpage,
				Configs.BROADCASTLIST, handler);
	}

	@Override
	public void onClick(View view) {
	}


	// 消息处理器
	private MyHandler.OnHandlerListener handlerListener = new MyHandler.OnHandlerListener() {

		@Override
		public void handlerMessage(Message msg) {
			progressLinear.setVisibility(View.GONE);
			// Both are stopped on every reply, since the reply does not say whether it answered a
			// refresh or a load-more.
			listView.stopRefresh();
			listView.stopLoadMore();
			Object[] arrayObj = (Object[]) msg.obj;
			String code = (String) arrayObj[1];//状态码
			// A failed load-more takes its page back, so the next one asks for that page again.
			if (isLoad && !code.equals("200")) {
				// For example, onLoadMore moved p from 2 to 3; a failed reply puts it back to 2,
				// and this holds for network errors as well.
				p--;
			}
			if (code.equals("200")) {
				if (msg.what == Configs.BROADCASTLIST) {
					resultList = (List<MsgBroadcastListBean>) arrayObj[0];
					if (resultList != null && resultList.size() > 0) {
						// For example, 7 rows turn pull-up off, while 10 rows turn it on.
						if (resultList.size() < Integer.parseInt(perpage)) {
							listView.setPullLoadEnable(false);
						} else {
							listView.setPullLoadEnable(true);
						}
						adapter.addList(resultList, isLoad);
						adapter.notifyDataSetChanged();
					} else {
						// An empty page also turns pull-up off, so the user can only pull down to
						// refresh again.
						listView.setPullLoadEnable(false);
						if (isLoad)
							ToastUtil.showToast(context,
									getResources().getString(R.string.no_more_data),
									Toast.LENGTH_SHORT);
						else {
							adapter.addList(resultList, isLoad);
							adapter.notifyDataSetChanged();
							ToastUtil.showToast(context,
									getResources().getString(R.string.no_data), Toast.LENGTH_SHORT);
						}

					}
				}
			} else if (code.equals("-1")) {
				// 网络错误
				netError();
			} else {
				// Any status other than 200 or -1 passes an empty list to the adapter, then shows
				// the server's message from index 2.
				if (msg.what == Configs.BROADCASTLIST) {
					resultList = new ArrayList<MsgBroadcastListBean>();
					resultList.clear();
					adapter.addList(resultList, isLoad);
					adapter.notifyDataSetChanged();
				}
				ToastUtil.showToast(context, (String) arrayObj[2], Toast.LENGTH_SHORT);
			}
		}
	};

}
