/*
 * Shows one page of a service list for a single category tab, fetching it page by page from the
 * server into a pull-to-refresh list. The tab index taken from the arguments picks both the
 * adapter's title and the type sent with each request. The first fetch runs once through lazyLoad,
 * and later fetches come from the list's refresh and load-more callbacks. Those callbacks set the
 * shared page counter p and the isLoad flag before calling getData, and the handler listener reads
 * that same state when the reply arrives to decide how to apply it.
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
import com.elronor.lawyerApp.adapter.ServiceChildListAdapter;
import com.elronor.lawyerApp.bean.Configs;
import com.elronor.lawyerApp.bean.ServiceListBean;
import com.elronor.lawyerApp.util.JsonUtils;
import com.elronor.lawyerApp.util.MyHandler;
import com.elronor.lawyerApp.util.ToastUtil;
import com.elronor.lawyerApp.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class ServiceChildFragment extends BaseFragment implements
		XListView.IXListViewListener {

	/**
	 * Built once and kept across calls to onCreateView, so a recreated page reuses the same list
	 * and adapter.
	 */
	private View view;

	private XListView listView;

	private boolean isPrepared;

	private boolean mHasLoadedOnce = false;

	private ServiceChildListAdapter adapter;

	public String name = "";

	public String type = "";

	private int position = 0;

	private String unit_id = "";

	private MyHandler handler;

	private LinearLayout progressLinear;

	private boolean isLoad = false;

	private List<ServiceListBean> resultList;

	/**
	 * 1-based page number sent with each request; reset to 1 on refresh and raised on load-more.
	 */
	private int p = 1;

	/**
	 * The reply handler compares the result size against the literal 10, so this page size and
	 * that check must change together.
	 */
	private String perpage = "10";

	private static final String ARG_POSITION = "position";

	private static final String TERID_POSITION = "terId";

	private String[] TITLES = null;

	public static ServiceChildFragment newInstance(int position, String terId_p) {
		ServiceChildFragment f = new ServiceChildFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		b.putString(TERID_POSITION, terId_p);
		f.setArguments(b);
		return f;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		if (view == null) {
			view = inflater.inflate(R.layout.service_child_fragment, null);
			position = getArguments().getInt(ARG_POSITION);
			unit_id = getArguments().getString(TERID_POSITION);
			initView(view);

			isPrepared = true;
			lazyLoad();
		}
		// A cached view may still sit in the container it was last attached to, and Android will
		// not add a view that already has a parent, so it is detached first.
		ViewGroup parent = (ViewGroup) view.getParent();

		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	private void initView(View view) {

		TITLES = new String[] {
				getResources().getString(R.string.yyzx),
				getResources().getString(R.string.lsh),
				getResources().getString(R.string.hj),
				getResources().getString(R.string.jz),
				getResources().getString(R.string.ht),
				getResources().getString(R.string.ss),
				getResources().getString(R.string.wt),
				getResources().getString(R.string.gw) };

		progressLinear = (LinearLayout) view
				.findViewById(R.id.progress_linear);
		listView = (XListView) view
				.findViewById(R.id.service_child_fragment_listView);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		handler = new MyHandler(this);
		handler.setOnHandlerListener(handlerListener);
		// position indexes the eight titles, so it must be 0 to 7, or this throws
		// ArrayIndexOutOfBoundsException.
		adapter = new ServiceChildListAdapter(context, TITLES[position]);
		listView.setAdapter(adapter);
	}

	@Override
	protected void lazyLoad() {
		// Loads only when the view exists, the inherited isVisible flag is set and nothing has
		// been fetched yet; every later load comes from refresh or load-more.
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}

		getData();
		mHasLoadedOnce = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	@Override
	public void onRefresh() {
		isLoad = false;
		p = 1;
		getData();
	}

	/**
	 * Example: with page 2 shown, p becomes 3; if that reply fails, the handler takes p back to 2.
	 */
	@Override
	public void onLoadMore() {
		isLoad = true;
		p++;
		getData();
	}

	private void getData() {
		// Tab index 0 sends type "1", and index 7 sends "8".
		type = (position + 1) + "";
		// SERVICELIST is the request id. It comes back as msg.what and is matched in handlerMessage.
		JsonUtils.serviceList(context, userBean.token, type, ""
				+ p, perpage, Configs.SERVICELIST, handler);
	}

	private MyHandler.OnHandlerListener handlerListener = new MyHandler.OnHandlerListener() {

		@Override
		public void handlerMessage(Message msg) {
			// Both spinners stop before the code check, so they end on every reply, success or
			// failure.
			progressLinear.setVisibility(View.GONE);
			listView.stopRefresh();
			listView.stopLoadMore();
            // The reply carries the result list at index 0, a status code string at 1 and a
            // message text at 2.
            Object[] obj = (Object[]) msg.obj;
			String code = (String) obj[1];
			// A failed load-more takes its page back, so the next one asks for that page again.
			if (isLoad && !code.equals("200")) {
				p--;
			}
            if (code.equals("200")) {
				switch (msg.what) {
				case Configs.SERVICELIST:
					resultList = (List<ServiceListBean>) obj[0];
					if (resultList != null && resultList.size() > 0) {
						// A full page of 10 rows means more may exist, so pull-up loading stays
						// on; 4 rows on page 3, for example, mark the last page.
						if (resultList.size() < 10) {
							listView.setPullLoadEnable(false);
						} else {
							listView.setPullLoadEnable(true);
						}
						adapter.addList(resultList, isLoad);
						adapter.notifyDataSetChanged();
					} else {
						listView.setPullLoadEnable(false);
						// On a refresh the empty result still goes to the adapter along with a
						// no-data toast; on a load-more only the no-more-data toast is shown and
						// the adapter is not touched.
						if (isLoad) {
							ToastUtil.showToast(context,
									getResources().getString(R.string.no_more_data), Toast.LENGTH_SHORT);
						} else {
							adapter.addList(resultList, isLoad);
							adapter.notifyDataSetChanged();
							ToastUtil.showToast(context,
									getResources().getString(R.string.no_data), Toast.LENGTH_SHORT);
						}

					}
					break;

				default:
					break;
				}
			} else if (code.equals("-1")) {
				netError();
			} else {

				// On other codes, request SERVICELIST hands the adapter an empty list.
				if (msg.what == Configs.SERVICELIST) {
					resultList = new ArrayList<>();
					resultList.clear();
					adapter.addList(resultList, isLoad);
					adapter.notifyDataSetChanged();
				}

				ToastUtil.showToast(context, (String) obj[2], Toast.LENGTH_SHORT);
			}

		}
	};

}
