/*
 * Shows a paged list of broadcast items in a pull-to-refresh list, requesting pages through
 * JsonUtils and handling each reply in a handler callback. initView builds the list, adapter and
 * handler, then sends the first request. onRefresh resets to page 1 and onLoadMore moves to the
 * next page, and both call getData. The isLoad flag and page counter p are shared by the request
 * methods and the reply callback, which passes isLoad on to the adapter and uses it to undo a
 * failed page step.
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
import com.elronor.lawyerApp.adapter.HaveReleaseListAdapter;
import com.elronor.lawyerApp.bean.Configs;
import com.elronor.lawyerApp.bean.LawyerBroadcastListBean;
import com.elronor.lawyerApp.util.JsonUtils;
import com.elronor.lawyerApp.util.MyHandler;
import com.elronor.lawyerApp.util.ToastUtil;
import com.elronor.lawyerApp.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 已发布
 */
public class HaveReleaseFragment extends BaseFragment implements XListView.IXListViewListener {

    private XListView listView;
    private HaveReleaseListAdapter adapter;
    /**
     * True while the pending request is a load-more, and false for the first load or a refresh.
     */
    private boolean isLoad = false;
    private List<LawyerBroadcastListBean> resultList;
    /**
     * Page number sent with each request, starting at 1.
     */
    private int p = 1;
    private String perpage = "10";
    private MyHandler handler;
    private MyHandler.OnHandlerListener handlerListener = new MyHandler.OnHandlerListener() {
        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public void handlerMessage(Message msg) {
            // The spinner and both pull indicators are cleared on every reply, whether or not it
            // succeeded.
            progressLinear.setVisibility(View.GONE);
            listView.stopRefresh();
            listView.stopLoadMore();
            // The reply holds the list at index 0, a status code string at index 1, and, on other
            // failures, a message at index 2 that is shown as a toast.
            Object[] obj = (Object[]) msg.obj;
            String code = (String) obj[1];
            // A failed load-more takes its page back, so the next one asks for that page again.
            if (isLoad && !code.equals("200")) {
                p--;
            }
            if (code.equals("200")) {
                // LAWYERBROADCASTLIST is the request code passed in getData, so only replies to that request touch
                // the list.
                if (msg.what == Configs.LAWYERBROADCASTLIST) {
                    resultList = (List<LawyerBroadcastListBean>) obj[0];
                    if (resultList != null && resultList.size() > 0) {
                        // A page shorter than 10 items is taken as the last one; for example, 7
                        // items turns off pulling for more.
                        if (resultList.size() < 10) {
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                        adapter.addList(resultList, isLoad);
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty or null page: on load-more only a toast is shown and the
                        // adapter is not called, while on a first load or refresh the adapter
                        // still gets the empty result.
                        listView.setPullLoadEnable(false);
                        if (isLoad) {
                            ToastUtil.showToast(context, getResources().getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                        } else {
                            adapter.addList(resultList, isLoad);
                            adapter.notifyDataSetChanged();
                            ToastUtil.showToast(context, getResources().getString(R.string.no_data), Toast.LENGTH_SHORT);
                        }
                    }
                }
            } else if (code.equals("-1")) {
                // A code of "-1" goes to netError instead of touching the list.
                netError();
            } else {
                if (msg.what == Configs.LAWYERBROADCASTLIST) {
                    // Other failure codes give the adapter a new empty list together with the
                    // current isLoad flag.
                    resultList = new ArrayList<LawyerBroadcastListBean>();
                    resultList.clear();
                    adapter.addList(resultList, isLoad);
                    adapter.notifyDataSetChanged();
                }
                ToastUtil.showToast(context, (String) obj[2], Toast.LENGTH_SHORT);
            }
        }
    };
    private LinearLayout progressLinear;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.have_release_fragment, null);
        initView(view);
        return view;
    }

    // 初始化
    private void initView(View view) {
        progressLinear = (LinearLayout) view.findViewById(R.id.progress_linear);

        listView = (XListView) view.findViewById(R.id.have_release_fragment_listView);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        // The handler must exist before getData runs at the end of this method, because the
        // request is given it for its reply.
        handler = new MyHandler(this);
        handler.setOnHandlerListener(handlerListener);
        adapter = new HaveReleaseListAdapter(context);
        listView.setAdapter(adapter);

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
        // The page advances before the request, and the reply callback steps it back if the code
        // is not "200".
        p += 1;
        getData();
    }

    // 获取列表
    public void getData() {
        // The request is tagged with LAWYERBROADCASTLIST so that the reply's msg.what matches the
        // checks in the callback.
        JsonUtils.lawyerBroadcastList(context, userBean.token, "1", p, perpage, Configs.LAWYERBROADCASTLIST, handler);
    }
}
