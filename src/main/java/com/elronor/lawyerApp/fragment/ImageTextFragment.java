/*
 * Shows a paged list of image-text collection entries with pull-to-refresh and pull-up load-more.
 * initView wires the list, the handler and the adapter, then asks for the first page. onRefresh
 * and onLoadMore set isLoad and the page number p before calling getData. The reply arrives as a
 * Message on handlerListener, which reads those same two fields, so both must be set before each
 * request. In the reply, obj[0] is the result list, obj[1] the status string and obj[2] a server
 * message.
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
import com.elronor.lawyerApp.adapter.ImageTextListAdapter;
import com.elronor.lawyerApp.bean.Configs;
import com.elronor.lawyerApp.bean.ImageCollectListBean;
import com.elronor.lawyerApp.util.JsonUtils;
import com.elronor.lawyerApp.util.MyHandler;
import com.elronor.lawyerApp.util.ToastUtil;
import com.elronor.lawyerApp.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文
 */
public class ImageTextFragment extends BaseFragment implements View.OnClickListener,
		XListView.IXListViewListener {
	private XListView listView; // 列表
	private LinearLayout progressLinear; // 加载进度
	private MyHandler handler;
	private ImageTextListAdapter adapter;
	private List<ImageCollectListBean> resultList;
	/**
	 * Passed to adapter.addList with every reply. When a reply is empty, it also picks between the
	 * no-more-data toast and the no-data toast.
	 */
	private boolean isLoad = false; // false刷新 true加载更多
	/**
	 * Starts at 1. onRefresh resets it, onLoadMore raises it, and the handler lowers it again when
	 * a load-more fails.
	 */
	private int p = 1;// 第几页页码
	/**
	 * Sent as a string with the request. The handler's page-size check uses its own literal 10, so
	 * changing this value does not change when load-more is turned off.
	 */
	private String perpage = "10"; // 每页条数

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.image_text_fragment, null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		progressLinear = (LinearLayout) view.findViewById(R.id.progress_linear);
		listView = (XListView) view
				.findViewById(R.id.image_text_fragment_listView);
		listView.setPullRefreshEnable(true);
		// Load-more stays off until a reply brings back at least 10 items.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		handler = new MyHandler(this);
		handler.setOnHandlerListener(handlerListener);
		adapter = new ImageTextListAdapter(context);
		listView.setAdapter(adapter);
		// The first request runs with the initial values, isLoad false and p 1.
		getData();
	}

	@Override
	public void onClick(View v) {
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
		// COLLECTLIST is the message code the reply comes back with, and the handler below only
		// reads that case.
		JsonUtils
				.collectList(context, userBean.token, "1", p, perpage, Configs.COLLECTLIST, handler);
	}

	private MyHandler.OnHandlerListener handlerListener = new MyHandler.OnHandlerListener() {
		@Override
		public void handlerMessage(Message message) {
			// The spinner and both pull indicators are stopped on every reply, whether it
			// succeeded or failed.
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

				case Configs.COLLECTLIST:
					resultList = (List<ImageCollectListBean>) obj[0];
					if (null != resultList && resultList.size() > 0) {
						// For example, 7 items is less than a full page, so pulling up is
						// disabled; 10 items leaves it enabled for page p+1.
						if (resultList.size() < 10) {
							listView.setPullLoadEnable(false);
						} else {
							listView.setPullLoadEnable(true);
						}
						adapter.addList(resultList, isLoad);
						adapter.notifyDataSetChanged();
					} else {
						listView.setPullLoadEnable(false);
						// An empty load-more leaves the shown list alone. An empty refresh still
						// passes the empty or null list to addList with isLoad false.
						if (isLoad) {
							ToastUtil.showToast(
									context,
									getResources()
											.getString(R.string.no_more_data),
									Toast.LENGTH_SHORT);
						} else {
							adapter.addList(resultList, isLoad);
							adapter.notifyDataSetChanged();
							ToastUtil.showToast(context,
									getResources().getString(R.string.no_data), Toast.LENGTH_SHORT);
						}
					}
					break;
				}
			} else {
				// Status "-1" goes to the base class's netError; every other non-200 status gets
				// the server's message as a toast.
				if (status.equals("-1")) {
					netError();
				} else {
					// On a server error the COLLECTLIST list is replaced with an empty one, then the
					// message from obj[2] is shown.
					if (message.what == Configs.COLLECTLIST) {
						resultList = new ArrayList<ImageCollectListBean>();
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
