/*
 * Exercises a few shared utilities on one screen: an XListView backed by TestListAdapter with pull
 * refresh and load-more turned on, a remote image loaded into img through GlideUtils, and a
 * JsonUtils.firststartupRegist request with fixed arguments. The request's reply arrives on
 * handlerListener, which dismisses the loading dialog and prints the status code.
 */
package com.elronor.lawyerApp.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elronor.lawyerApp.R;
import com.elronor.lawyerApp.bean.Configs;
import com.elronor.lawyerApp.adapter.TestListAdapter;
import com.elronor.lawyerApp.util.GlideUtils;
import com.elronor.lawyerApp.util.JsonUtils;
import com.elronor.lawyerApp.util.MyHandler;
import com.elronor.lawyerApp.view.LoadDialog;
import com.elronor.lawyerApp.view.XListView;

public class TestActivity extends BaseActivity implements XListView.IXListViewListener {

    /**
     * Holds the activity itself and is used both for the request and for dismissing the dialog in
     * handlerListener.
     */
    private Context context = this;
    private TextView textView;
    private ImageView img;
    private LinearLayout linear;

    private TestListAdapter adapter;
    private XListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_activity);
        initView();
    }

    private void initView() {
        textView = (TextView) findViewById(R.id.text);
        img = (ImageView) findViewById(R.id.img);
        listView = (XListView) findViewById(R.id.main_activity_listView);
        // Both pull gestures are enabled, and this activity receives their callbacks as the list's
        // listener.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        adapter = new TestListAdapter(this);
        listView.setAdapter(adapter);

        // Shown before the request; handlerListener dismisses it as its first step, whatever code
        // comes back.
        LoadDialog.show(TestActivity.this, "正在加载，请稍后");
        GlideUtils.disPlayImage(TestActivity.this,
                "https://ss0.bdstatic.com/94oJfD_bAAcT8t7mm9GUKT-xh_/timg?image&quality=100&size=b4000_4000&sec=1490183881&di=0ff7fa06c51da8ce33794ea0faab04fc&src=http://img002.21cnimg.com/photos/album/20160326/m600/B920004B5414AE4C7D6F2BAB2966491E.jpeg",
                img);
        // The reply to the request below arrives on handlerListener with what = FIRSTSTARTUPREGIST.
        MyHandler handler = new MyHandler(this);
        handler.setOnHandlerListener(handlerListener);
        // All three text arguments are fixed literals, so every launch sends the same registration
        // data.
        JsonUtils.firststartupRegist(context,
                "test",
                "test",
                "123",
                Configs.FIRSTSTARTUPREGIST,
                handler);
    }

    /**
     * Reads the status code from index 1 of the reply array and logs it with the array before
     * checking for "200" or "-1".
     */
    private MyHandler.OnHandlerListener handlerListener = new MyHandler.OnHandlerListener() {
        @Override
        public void handlerMessage(Message msg) {
            LoadDialog.dismiss(context);
            Object[] result = (Object[]) msg.obj;
            String code = (String) result[1];
            System.out.println("handle结果为" + code + " " + result.toString());
            if (code.equals("200")) {
                switch (msg.what) {

                }
            } else if (code.equals("-1")) {

            } else {

            }
        }
    };

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
