/*
 * Shows a paged list of articles inside a parent HomeFragment, which does the paging itself: it
 * calls onRefresh or onLoadMore with the load flag and the page number, and this fragment fetches
 * that page through JsonUtils.articleList. The reply comes back as a Message on MyHandler. The
 * listener hides the progress view, reports the outcome to the optional LoadCallback1, and hands
 * the rows to the adapter together with isLoad. initView registers with the parent and sends the
 * first request, so the parent must be a HomeFragment.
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
import com.elronor.lawyerApp.adapter.EverydayArticleListAdapter;
import com.elronor.lawyerApp.bean.Configs;
import com.elronor.lawyerApp.bean.ImageTextListBean;
import com.elronor.lawyerApp.util.JsonUtils;
import com.elronor.lawyerApp.util.MyHandler;
import com.elronor.lawyerApp.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 日常法律文章
 *
 */
public class EverydayArticleFragment1 extends BaseFragment implements HomeFragment.LoadCallback{


	private LinearLayout progressLinear;
	private ListView listView;
	private EverydayArticleListAdapter adapter;
	private List<ImageTextListBean> resultList;
	/**
	 * Set by the parent: true marks a load-more request and false a refresh; it picks which
	 * empty-result toast is shown and is passed to addList.
	 */
	private boolean isLoad = false;
	/**
	 * The page to request, taken as given from the parent; it is never incremented or rolled back
	 * here.
	 */
	private int p = 1;
	/**
	 * Sent as a string and also parsed back to 10 to judge whether a full page came back.
	 */
	private String perpage = "10";

	// 消息处理器
	private MyHandler handler;
	/**
	 * May stay null; every use in the listener checks it first.
	 */
	public LoadCallback1 loadCallback;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.everyday_article_fragment1,
				null);

		initView(view);

		return view;
	}

	/**
	 * The parent cast below throws ClassCastException if this fragment is nested anywhere but a
	 * HomeFragment.
	 */
	private void initView(View view) {
		progressLinear = (LinearLayout) view.findViewById(R.id.progress_linear);
		listView = (ListView) view
				.findViewById(R.id.everyday_article_fragment_listView);
		((HomeFragment)getParentFragment()).setLoadCallback(this);
		adapter = new EverydayArticleListAdapter(context);
		listView.setAdapter(adapter);
		// The handler and its listener must exist before getData, because the reply to the first
		// request is delivered to them.
		handler = new MyHandler(this);
		handler.setOnHandlerListener(handlerListener);
		getData();
	}

	@Override
	public void onClick(View view) {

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
	 * The what value ARTICLELIST must match the check in the handler, or replies are ignored.
	 */
	public void getData() {
		JsonUtils.articleList(context, userBean.token, p, perpage,
				Configs.ARTICLELIST, handler);
	}

	// 消息处理器
	private MyHandler.OnHandlerListener handlerListener = new MyHandler.OnHandlerListener() {

		@Override
		public void handlerMessage(Message msg) {
			// The progress view is hidden on every reply, whatever its status code.
			progressLinear.setVisibility(View.GONE);
			if(loadCallback!=null) {
				loadCallback.onResponse();
			}
			// Index 0 holds the rows, index 1 the status code as a string, and index 2 the
			// server's message, which is shown for other codes.
			Object[] arrayObj = (Object[]) msg.obj;
			String code = (String) arrayObj[1];//状态码
			if (code.equals("200")) {
				if (msg.what == Configs.ARTICLELIST) {
					resultList = (List<ImageTextListBean>) arrayObj[0];
					if (resultList != null && resultList.size() > 0) {
						// For example, 7 rows against a page size of 10 reports no more data,
						// while exactly 10 reports more even if that page was the last one.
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
						if(loadCallback!=null) {
							loadCallback.onEmpty();
						}
						// An empty page on load-more only shows a toast and leaves the adapter
						// alone; on a refresh the null or empty result still goes to addList.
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
				// Any status other than 200 or -1 passes an empty list to the adapter and then
				// shows the message at index 2.
				if (msg.what == Configs.ARTICLELIST) {
					resultList = new ArrayList<>();
					resultList.clear();
					adapter.addList(resultList, isLoad);
					adapter.notifyDataSetChanged();
				}
				ToastUtil.showToast(context, (String) arrayObj[2], Toast.LENGTH_SHORT);
			}
		}
	};
	public void setLoadCallback(LoadCallback1 loadCallback){
		this.loadCallback = loadCallback;
	}
	/**
	 * onResponse fires on every reply before the code is checked; the other three fire only on a
	 * 200 reply tagged ARTICLELIST.
	 */
	public interface LoadCallback1{
		void onResponse();
		void onNoMoreData();
		void onHasMoreData();
		void onEmpty();
	}
}
