/*
 * Loads one order's details by the order_no intent extra and fills the screen's text views and
 * image from the reply. initView shows a loading dialog and sends the request to the handler.
 * handlerListener closes the dialog first on every reply, then fills the views on success, calls
 * netError for code "-1", or shows the server message for any other code.
 */
package com.elronor.lawyerApp.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elronor.lawyerApp.R;
import com.elronor.lawyerApp.bean.Configs;
import com.elronor.lawyerApp.bean.OrderDetailsBean;
import com.elronor.lawyerApp.util.GlideUtils;
import com.elronor.lawyerApp.util.JsonUtils;
import com.elronor.lawyerApp.util.MyHandler;
import com.elronor.lawyerApp.util.ToastUtil;
import com.elronor.lawyerApp.view.LoadDialog;

import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {

    private MyHandler handler;

    /**
     * Replaced from the "order_no" intent extra; getStringExtra returns null when that extra is
     * absent.
     */
    private String order_no = "";
    private TextView titleText;
    private TextView contentText;
    private TextView priText;
    private TextView orderNoText;
    private TextView lxrText;
    private TextView phoneText;
    private TextView msText;

    private ImageView img;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_details_activity);
        init();
        initStat();
        initView();
    }

    private void initView() {
        if (getIntent() != null) {
            order_no = getIntent().getStringExtra("order_no");
        }

        headTitle.setText(getResources().getString(R.string.order_details));

        orderNoText = (TextView) findViewById(R.id.order_details_activity_order_no);
        img = (ImageView) findViewById(R.id.order_details_activity_img);
        titleText = (TextView) findViewById(R.id.order_details_activity_title);
        contentText = (TextView) findViewById(R.id.order_details_activity_content);
        priText = (TextView) findViewById(R.id.order_details_activity_pri);
        lxrText = (TextView) findViewById(R.id.order_details_activity_lxr);
        phoneText = (TextView) findViewById(R.id.order_details_activity_phone);
        msText = (TextView) findViewById(R.id.order_details_activity_ms);
        headLeft.setOnClickListener(this);
        // The handler is set up before the request, which posts its reply to it.
        handler = new MyHandler(this);
        handler.setOnHandlerListener(handlerListener);
        // The dialog stays up until the handler's first line dismisses it, for success and failure
        // alike.
        LoadDialog.show(context, getResources().getString(R.string.loading));
        // Request id ORDERDETAIL must match the case the handler switches on.
        JsonUtils.orderDetail(context, userBean.token, order_no, Configs.ORDERDETAIL, handler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
        }
    }

    /**
     * 接收json handler
     */
    private MyHandler.OnHandlerListener handlerListener = new MyHandler.OnHandlerListener() {
        @Override
        public void handlerMessage(Message msg) {
            Object[] obj = (Object[]) msg.obj;
            String code = (String) obj[1];
            // Dismissed before the code checks, so every outcome closes the dialog.
            LoadDialog.dismiss(context);
            if (code.equals("200")) {
                switch (msg.what) {
                    case Configs.ORDERDETAIL://我的订单详情
                        List<OrderDetailsBean> orderDetailsBeanList = (List<OrderDetailsBean>) obj[0];
                        // Only the first bean is shown. A null or empty list leaves the views as
                        // the layout set them.
                        if (orderDetailsBeanList != null && orderDetailsBeanList.size() > 0) {
                            OrderDetailsBean bean = orderDetailsBeanList.get(0);
                            orderNoText.setText(bean.order_no);
                            GlideUtils.disPlayImage(context, bean.thumb_img, img);
                            titleText.setText(bean.service_name);
                            contentText.setText(bean.description);
                            // String concatenation adds the currency sign, e.g. a price of 99.00
                            // shows as "￥99.00".
                            priText.setText("￥" + bean.price);
                            lxrText.setText(bean.real_name);
                            phoneText.setText(bean.phone);
                            msText.setText(bean.case_desc);
                        }
                        break;
                }
            } else if (code.equals("-1")) {
                netError();
            } else {
                // obj[2] carries the server's message for codes other than "200" and "-1".
                ToastUtil.showToast(context, (String) obj[2], Toast.LENGTH_SHORT);
            }
        }
    };

}
