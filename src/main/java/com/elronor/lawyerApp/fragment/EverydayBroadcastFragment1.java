/*
 * Shows a paged list of broadcasts inside a parent HomeFragment, which sends refresh and load-more
 * requests through onRefresh and onLoadMore with the load flag and page number. Each page is
 * fetched through JsonUtils.broadcastList, and the reply is handled on MyHandler. The listener
 * hides the progress view, reports to the optional LoadCallback2 whether more pages remain or the
 * result was empty, and passes the rows and isLoad to the adapter. The first request goes out from
 * initView, which also registers this fragment with its parent.
 */
package com.elronor.lawyerApp.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.elronor.lawyerApp.R;
import com.elronor.lawyerApp.adapter.EverydayBroadcastListAdapter;
import com.elronor.lawyerApp.bean.Configs;
import com.elronor.lawyerApp.bean.MsgBroadcastListBean;
import com.elronor.lawyerApp.util.JsonUtils;
import com.elronor.lawyerApp.util.MyHandler;
import com.elronor.lawyerApp.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 日常法律广播fragment
 *
 */
public class EverydayBroadcastFragment1 extends BaseFragment implements HomeFragment. LoadCallback {

	private LinearLayout progressLinear;
	private ListView listView;
	private EverydayBroadcastListAdapter adapter;
	private List<MsgBroadcastListBean> resultList;
	/**
	 * Set by the parent with each request; true means load-more, which on an empty page keeps the
	 * list and only shows a toast.
	 */
	private boolean isLoad = false;
	/**
	 * Supplied by the parent with each call; this class never changes it on its own.
	 */
	private int p = 1;
	private String perpage = "10";

	// 消息处理器
	private MyHandler handler;
	/**
	 * Optional listener for paging state; it is checked for null before each call.
	 */
	public LoadCallback2 loadCallback;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.everyday_broadcast_fragment1,
				null);

		initView(view);

		return view;
	}

	/**
	 * The parent must be a HomeFragment, or the cast during registration throws
	 * ClassCastException; the handler is ready before getData sends the first request.
	 */
	private void initView(View view) {
		progressLinear = (LinearLayout) view.findViewById(R.id.progress_linear);
		listView = (ListView)view
				.findViewById(R.id.everyday_broadcast_fragment_listView);
		((HomeFragment)getParentFragment()).setLoadCallback(this);
		adapter = new EverydayBroadcastListAdapter(context);
		listView.setAdapter(adapter);
		handler = new MyHandler(this);
		handler.setOnHandlerListener(handlerListener);
		getData();
	}

	@Override
	public void onRefresh(boolean isLoad, int p) {
		this.isLoad = isLoad;
		this.p = p;
		getData();
	}

	@Override
	public void onLoadMore(boolean isLoad, int p) {
		this.isLoad = isLoad;
		this.p = p;
		getData();
	}

	/**
	 * The what value BROADCASTLIST must match the check in the handler.
	 */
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
			// The progress view is hidden and onResponse is reported before the status code is
			// checked, so this also happens for failures.
			progressLinear.setVisibility(View.GONE);
			if(loadCallback!=null) {
				loadCallback.onResponse();
			}
			// Index 1 holds the status code as a string, index 0 the rows on success, and index 2
			// the message shown for other codes.
			Object[] arrayObj = (Object[]) msg.obj;
			String code = (String) arrayObj[1];//状态码
			if (code.equals("200")) {
				if (msg.what == Configs.BROADCASTLIST) {
					resultList = (List<MsgBroadcastListBean>) arrayObj[0];
					if (resultList != null && resultList.size() > 0) {
						// A short page, such as 4 rows out of 10, means the server has nothing
						// after it; a full page of 10 reports more data.
						if (resultList.size() < Integer.parseInt(perpage)) {
							if(loadCallback!=null) {
								loadCallback.onNoMoreData();
							}
						} else {
							if(loadCallback!=null) {
								loadCallback.onHasMoreData();
							}
						}
						adapter.addList(resultList, isLoad);
						adapter.notifyDataSetChanged();
					} else {
						// onEmpty fires for both refresh and load-more; only a refresh then sends
						// the empty result to the adapter.
						if(loadCallback!=null) {
							loadCallback.onEmpty();
						}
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
				// Any code other than 200 or -1 passes an empty list with the current isLoad to
				// the adapter, then shows the server's message.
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
	public void setLoadCallback(LoadCallback2 loadCallback){
		this.loadCallback = loadCallback;
	}
	/**
	 * Reported only from the reply listener, which runs on the handler's thread.
	 */
	public interface LoadCallback2{
		void onResponse();
		void onNoMoreData();
		void onHasMoreData();
		void onEmpty();
	}
}
