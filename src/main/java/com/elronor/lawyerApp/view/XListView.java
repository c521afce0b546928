/*
 * A ListView with a growable header and a clickable footer. Touch moves while the list is at the
 * top stretch the header. On release it either starts a refresh or collapses. The footer, or a
 * stop at the bottom, starts a load. The refreshing and loading flags block repeats until
 * stopRefresh or stopLoadMore is called. Both callbacks go to the single IXListViewListener.
 */
package com.elronor.lawyerApp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elronor.lawyerApp.R;

/**
 * 下拉刷新、上拉加载更多的 ListView。头部在列表顶端下拉超过 refreshHeight 松手时刷新；
 * 底部“加载更多”只在 setPullLoadEnable(true) 后显示，点它或滑到底部时加载。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    // 手指移动距离与头部拉开高度之比
    private static final float PULL_RATE = 1.8f;

    private IXListViewListener listener;
    private TextView headerText;
    private TextView footerText;
    /**
     * This is the height beyond which a release triggers a refresh, and also the height the header
     * holds while refreshing: 120 pixels at density 2.
     */
    private int refreshHeight;
    /**
     * -1 means no gesture is being tracked; the first event of a new gesture then takes its own
     * position as the start.
     */
    private float lastY = -1;
    private boolean pullRefresh = true;
    private boolean refreshing = false;
    private boolean pullLoad = false;
    private boolean loading = false;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        int color = getResources().getColor(R.color.gray_999999);

        // 头部：外层随内容高度变化，内容高度 0 时收起
        LinearLayout header = new LinearLayout(context);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        headerText.setTextColor(color);
        // The text view starts at height 0, so the header takes no space until it is pulled.
        header.addView(headerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);

        LinearLayout footer = new LinearLayout(context);
        footerText = new TextView(context);
        footerText.setGravity(Gravity.CENTER);
        footerText.setTextColor(color);
        footerText.setPadding(0, refreshHeight / 4, 0, refreshHeight / 4);
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footer.addView(footerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        addFooterView(footer, null, false);
        // Loading starts off, so the footer stays hidden until a caller enables it.
        setPullLoadEnable(false);
        // The list listens to its own scroll state. A listener set later through
        // setOnScrollListener would replace this one.
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener l) {
        listener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoad = enable;
        // Enabling or disabling resets any load in progress, so the footer text starts fresh.
        loading = false;
        footerText.setText("加载更多");
        footerText.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        if (loading) {
            loading = false;
            footerText.setText("加载更多");
        }
    }

    private void startLoadMore() {
        if (pullLoad && !loading) {
            loading = true;
            footerText.setText("正在加载…");
            if (listener != null) {
                listener.onLoadMore();
            }
        }
    }

    private int getHeaderHeight() {
        return headerText.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerText.getLayoutParams();
        // Clamping keeps an upward drag from giving a negative height.
        params.height = Math.max(height, 0);
        headerText.setLayoutParams(params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header grows only at the top of the list and not during a refresh. Once it
                // is open, upward moves shrink it again.
                if (pullRefresh && !refreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    setHeaderHeight(getHeaderHeight() + (int) (deltaY / PULL_RATE));
                    headerText.setText(getHeaderHeight() > refreshHeight ? "松开刷新" : "下拉刷新");
                    // The list stays pinned to its first row while the header is being dragged.
                    setSelection(0);
                }
                break;
            default:
                // Any action that is neither down nor move ends the gesture.
                lastY = -1;
                if (!refreshing && getHeaderHeight() > 0) {
                    // Only a real lift past the threshold refreshes; a cancel or a short pull
                    // collapses the header.
                    if (ev.getAction() == MotionEvent.ACTION_UP && getHeaderHeight() > refreshHeight) {
                        refreshing = true;
                        setHeaderHeight(refreshHeight);
                        headerText.setText("正在刷新…");
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 停在底部（最后一项是底部栏）时加载更多
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
