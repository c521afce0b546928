/*
 * Shows the user's collected services in a paged list with pull-to-refresh. initView connects the
 * XListView to this fragment's refresh and load-more callbacks, links MyHandler to
 * handlerListener, attaches the adapter and loads page 1. The refresh and load-more callbacks set
 * isLoad and the page number p, then call getData. The handler later reads isLoad to decide how to
 * apply the reply. Each reply's obj is an Object array holding the list, the result code and a
 * message text, in that order.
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
import com.elronor.lawyerApp.adapter.CollectServiceListAdapter;
import com.elronor.lawyerApp.bean.Configs;
import com.elronor.lawyerApp.bean.CollectServiceListBean;
import com.elronor.lawyerApp.util.JsonUtils;
import com.elronor.lawyerApp.util.MyHandler;
import com.elronor.lawyerApp.util.ToastUtil;
import com.elronor.lawyerApp.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @see 收藏的服务
 */
public class CollectServiceFragment extends BaseFragment implements XListView.IXListViewListener {
	private LinearLayout progressLinear;
	private XListView listView;
	private CollectServiceListAdapter adapter;
	private List<CollectServiceListBean> resultList;
	private boolean isLoad = false;
	private int p = 1;//页码
	/**
	 * Sent as the page size. The handler's check of fewer than 10 rows assumes this value, so keep
	 * the two in step.
	 */
	private String perpage = "10";
	private MyHandler handler;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.collect_service_fragment,null);
		initView(view);
		return view;
	}
	private void initView(View view) {
		progressLinear = (LinearLayout) view.findViewById(R.id.progress_linear);
		listView = (XListView) view.findViewById(R.id.collect_service_fragment_listView);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		handler = new MyHandler(this);
		handler.setOnHandlerListener(handlerListener);
		adapter = new CollectServiceListAdapter(context);
		listView.setAdapter(adapter);
		// getData must come after the handler and adapter are set, because the reply uses both.
		getData();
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
		p++;
		getData();
	}
	/**
	 * A field initializer, so it is assigned before initView registers it.
	 */
	private MyHandler.OnHandlerListener handlerListener = new MyHandler.OnHandlerListener() {
		@SuppressWarnings("unchecked")
		@Override
		public void handlerMessage(Message msg) {
			// Every reply ends the loading state: the spinner is hidden and both pull gestures are
			// stopped.
			progressLinear.setVisibility(View.GONE);
			listView.stopRefresh();
			listView.stopLoadMore();
			Object[] objects = (Object[]) msg.obj;
			String code = (String) objects[1];
			// A failed load-more takes its page back, so the next one asks for that page again.
			if (isLoad && !code.equals("200")) {
				p--;
			}
			if (code.equals("200")) {
				switch (msg.what) {
					case Configs.COLLECTLIST:
						resultList = (List<CollectServiceListBean>) objects[0];
						if (resultList != null && resultList.size() > 0) {
							// Fewer than 10 rows, say 4, marks the last page and turns load-more
							// off. Exactly 10 leaves it on.
							if (resultList.size() < 10) {
								listView.setPullLoadEnable(false);
							} else {
								listView.setPullLoadEnable(true);
							}
							adapter.addList(resultList, isLoad);
							adapter.notifyDataSetChanged();
						} else {
							// An empty or null page always turns load-more off. A refresh also
							// passes the empty result to the adapter with isLoad false. A
							// load-more keeps the rows already shown.
							listView.setPullLoadEnable(false);
							if (isLoad) {
								ToastUtil.showToast(context, getResources().getString(R.string.no_more_data), Toast.LENGTH_SHORT);
							} else {
								adapter.addList(resultList, isLoad);
								adapter.notifyDataSetChanged();
								ToastUtil.showToast(context, getResources().getString(R.string.no_data), Toast.LENGTH_SHORT);
							}
						}
						break;
					default:
						break;
				}
			} else if (code.equals("-1")) {
				// -1 is sent to netError, which checks connectivity to choose its message.
				netError();
			} else {
				// For any other code, the adapter gets an empty list and the text at index 2 is
				// toasted.
				switch (msg.what) {
					case Configs.COLLECTLIST:
						resultList = new ArrayList<CollectServiceListBean>();
						resultList.clear();
						adapter.addList(resultList, isLoad);
						adapter.notifyDataSetChanged();
						break;
					default:
						break;
				}
				ToastUtil.showToast(context, (String) objects[2], Toast.LENGTH_SHORT);
			}
		}
	};


	public void getData() {
		// Reply what COLLECTLIST matches its case in handlerListener. userBean.token needs the user loaded
		// in onCreate.
		JsonUtils.collectList2(context, userBean.token, "3", p, perpage, Configs.COLLECTLIST, handler);
	}

	/**
	 * BaseFragment already implements View.OnClickListener, so this override is required. It
	 * handles no clicks.
	 */
	@Override
	public void onClick(View view) {

	}
}
