/*
 * Confirms an order for one service and starts its payment through WeChat or Alipay. initView
 * reads the service id, level, number, price and a ServiceDetailBean from the launching intent,
 * fills the summary views, and registers this screen with NoticeObserver and a WeChat API handle.
 * Submit checks the contact fields, then calls JsonUtils.buyService with reply code 27;
 * handlerListener gets the reply on a MyHandler and passes the returned PayBean to sendPayReq or
 * apliyPay according to pay_type. Alipay's outcome comes back through mHandlerapliymm, and WeChat
 * success arrives as an observer update tagged "WXPay"; both success paths open PaySuccessActivity
 * and finish.
 */
package com.elronor.lawyerApp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.AuthTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.elronor.lawyerApp.R;
import com.elronor.lawyerApp.apliy.PayResult;
import com.elronor.lawyerApp.bean.Configs;
import com.elronor.lawyerApp.bean.PayBean;
import com.elronor.lawyerApp.bean.ServiceDetailBean;
import com.elronor.lawyerApp.util.CheckFormatUtil;
import com.elronor.lawyerApp.util.GlideUtils;
import com.elronor.lawyerApp.util.JsonUtils;
import com.elronor.lawyerApp.util.MyHandler;
import com.elronor.lawyerApp.util.NoticeObserver;
import com.elronor.lawyerApp.util.SysPrintUtil;
import com.elronor.lawyerApp.util.TextUtil;
import com.elronor.lawyerApp.util.ToastUtil;
import com.elronor.lawyerApp.view.LoadDialog;

import java.util.List;
import java.util.Map;

/**
 * 确认订单
 */

public class SureOrderActivity extends BaseActivity implements View.OnClickListener, NoticeObserver.Observer {

    /**
     * These three are sent unchanged to buyService; getStringExtra returns null for a missing
     * extra, so each can become null in initView despite the "" default.
     */
    private String id = "";
    private String level = "";
    private String number = "";

    private ImageView imgView;
    private TextView titleText;
    private TextView desText;
    private TextView priText1;
    private TextView priText2;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText contentEdit;
    private TextView submitTex;
    private LinearLayout wxLinear;
    private ImageView wxCheckImg;
    private LinearLayout zfbLinear;
    private ImageView zfbCheckImg;

    /**
     * initView runs after init() and initStat() and uses the inherited headTitle, headLeft and
     * context fields, which it never assigns itself.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.suer_order_activity);
        init();
        initStat();
        initView();
    }

    /**
     * Stays null when the "bean" extra is absent, in which case the image, title and description
     * keep their layout content.
     */
    private ServiceDetailBean bean;

    /**
     * Each intent extra overwrites its field, so anything the caller leaves out ends up null
     * rather than the declared default.
     */
    private void initView() {
        if (getIntent() != null) {
            id = getIntent().getStringExtra("id");
            level = getIntent().getStringExtra("level");
            number = getIntent().getStringExtra("number");
            pri = getIntent().getStringExtra("pri");
            bean = (ServiceDetailBean) getIntent().getSerializableExtra("bean");
        }

        // Registration is undone in onDestroy; while registered, update can receive the WeChat
        // payment notice.
        NoticeObserver.getInstance().addObserver(this);
        // sendPayReq uses this handle, so it must exist before any order reply can arrive.
        api = WXAPIFactory.createWXAPI(this, Configs.APP_ID);
        headTitle.setText(getResources().getString(R.string.suer_order));
        imgView = (ImageView) findViewById(R.id.service_child_list_item_img);
        titleText = (TextView) findViewById(R.id.service_child_list_item_title);
        desText = (TextView) findViewById(R.id.service_child_list_item_des);
        priText1 = (TextView) findViewById(R.id.service_child_list_item_pri);
        priText2 = (TextView) findViewById(R.id.sure_pay_activity_pri);
        // The price is shown twice: with a yuan sign in the summary row and bare in the pay row,
        // e.g. pri "99" gives "￥99" and "99".
        if (TextUtil.isValidate(pri)) {
            priText1.setText("￥" + pri);
            priText2.setText(pri);
        }
        if (bean != null) {
            GlideUtils.disPlayImage(context, bean.detail_img, imgView);
            titleText.setText(bean.name);
            desText.setText(bean.description);
        }
        nameEdit = (EditText) findViewById(R.id.suer_order_activity_name);
        phoneEdit = (EditText) findViewById(R.id.suer_order_activity_phone);
        contentEdit = (EditText) findViewById(R.id.suer_order_activity_content);
        submitTex = (TextView) findViewById(R.id.suer_order_activity_submit);
        wxLinear = (LinearLayout) findViewById(R.id.sure_pay_activity_wx_linear);
        wxCheckImg = (ImageView) findViewById(R.id.sure_pay_activity_wx_check);
        zfbLinear = (LinearLayout) findViewById(R.id.sure_pay_activity_zfb_linear);
        zfbCheckImg = (ImageView) findViewById(R.id.sure_pay_activity_zfb_check);

        headLeft.setOnClickListener(this);
        submitTex.setOnClickListener(this);
        wxLinear.setOnClickListener(this);
        zfbLinear.setOnClickListener(this);

        // The submit branch of onClick passes this handler to buyService, and onCreate has
        // finished by the first click, so it is always set by then.
        handler = new MyHandler(this);
        handler.setOnHandlerListener(handlerListener);
    }

    // 1：微信支付，2：支付宝支付
    private int pay_type = 1;
    /**
     * Field initializers run when the activity is constructed, before onCreate, so initView's
     * "pri" extra replaces this default and not the reverse.
     */
    private String pri = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
            // Checks run in order name, phone, content, then phone format; the first failure shows
            // its toast and break ends the case, so the user sees one message per tap and no
            // request is sent.
            case R.id.suer_order_activity_submit:
                String name = nameEdit.getText().toString().trim();
                String phone = phoneEdit.getText().toString().trim();
                String content = contentEdit.getText().toString().trim();
                if (TextUtil.isEmpty(name)) {
                    ToastUtil.showToast(context, getResources().getString(R.string.order_name_null), Toast.LENGTH_SHORT);
                    break;
                }
                if (TextUtil.isEmpty(phone)) {
                    ToastUtil.showToast(context, getResources().getString(R.string.order_phone_null), Toast.LENGTH_SHORT);
                    break;
                }
                if (TextUtil.isEmpty(content)) {
                    ToastUtil.showToast(context, getResources().getString(R.string.order_content_null), Toast.LENGTH_SHORT);
                    break;
                }
                if (!CheckFormatUtil.checkPhone(phone)) {
                    ToastUtil.showToast(context, getResources().getString(R.string.phone_error), Toast.LENGTH_SHORT);
                    break;
                }
                // The dialog stays up until handlerListener dismisses it, which happens first
                // thing for every reply code.
                LoadDialog.show(context, getResources().getString(R.string.loading));
                // 发送请求
                JsonUtils.buyService(context,
                        userBean.token,
                        id,
                        level,
                        number,
                        name,
                        phone,
                        "",
                        content,
                        pay_type + "",
                        27,
                        handler);
                // pay_type goes to the server as "1" or "2", and 27 is the message what that
                // handlerListener's case 27 matches.
                break;
            // Choosing WeChat sets pay_type and swaps the two check images so only the WeChat one
            // shows pressed; the Alipay branch below is the mirror case.
            case R.id.sure_pay_activity_wx_linear:
                pay_type = 1;
                wxCheckImg.setBackgroundResource(R.drawable.car_check_img_press);
                zfbCheckImg.setBackgroundResource(R.drawable.car_check_img);
                break;
            case R.id.sure_pay_activity_zfb_linear:
                pay_type = 2;
                wxCheckImg.setBackgroundResource(R.drawable.car_check_img);
                zfbCheckImg.setBackgroundResource(R.drawable.car_check_img_press);
                break;
        }
    }

    private MyHandler handler;
    private MyHandler.OnHandlerListener handlerListener = new MyHandler.OnHandlerListener() {
        @Override
        public void handlerMessage(Message msg) {
            // The reply array holds the data list at index 0, the status code string at 1, and a
            // message at 2 that is shown for codes other than "200" and "-1".
            Object[] result = (Object[]) msg.obj;
            String code = (String) result[1];
            LoadDialog.dismiss(context);
            if (code.equals("200")) {
                List list;
                switch (msg.what) {
                    case 27:
                        // 下单返回，去进行支付
                        list = (List) result[0];
                        if (list != null && list.size() > 0) {
                            PayBean payBean = (PayBean) list.get(0);
                            // pay_type is read when the reply arrives, not when it was sent, so a
                            // different payment row tapped in between decides which SDK is used.
                            if (pay_type == 1) {
                                sendPayReq(payBean.pay);
                            } else if (pay_type == 2) {
                                // Alipay gets only payBean.pay.sign, which is used as the complete
                                // order string for authV2.
                                apliyPay(payBean.pay.sign);
                            }
                        } else {
                            ToastUtil.showToast(context, getResources().getString(R.string.pay_data_error), Toast.LENGTH_SHORT);
                        }
                        break;
                }
            } else if (code.equals("-1")) {
                netError();
            } else {
                ToastUtil.showToast(context, (String) result[2], Toast.LENGTH_SHORT);
            }
        }
    };

    // 支付宝支付
    private void apliyPay(final String info) {
        // AuthTask.authV2 blocks until the Alipay flow ends, so it runs on a new thread and posts
        // its result map to mHandlerapliymm, whose handleMessage runs on the main thread where
        // toasts and startActivity can be used.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                AuthTask alipay = new AuthTask(SureOrderActivity.this);
                Map<String, String> result = alipay.authV2(info, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandlerapliymm.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The only message what that mHandlerapliymm handles; any other what falls to default and is
     * ignored.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Created by a field initializer while the activity is built on the main thread, so the
     * no-argument Handler is tied to the main Looper.
     */
    private Handler mHandlerapliymm = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showToast(getApplicationContext(), "支付成功!", Toast.LENGTH_SHORT);
                        // Same success path as update: open PaySuccessActivity, then finish so
                        // Back does not come back to this order.
                        startActivity(new Intent(context, PaySuccessActivity.class));
                        finish();
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(SureOrderActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值判断为支付失败
                            Log.e("resultInfo:", resultInfo);
                            Toast.makeText(SureOrderActivity.this, "支付失败!", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    private IWXAPI api;

    /**
     * Copies the server's prepay fields one by one into a PayReq; packageValue is the fixed
     * "Sign=WXPay".
     */
    private void sendPayReq(PayBean.PayChildBean bean) {
        PayReq req = new PayReq();
        req.appId = bean.appid;
        req.partnerId = bean.partnerid;
        req.prepayId = bean.prepayid;
        req.nonceStr = bean.noncestr;
        req.timeStamp = bean.timestamp;
        req.sign = bean.sign;
        req.packageValue = "Sign=WXPay";

        SysPrintUtil.pt("支付的数据为o", req.appId + " "
                + req.partnerId + " "
                + req.prepayId + " "
                + req.nonceStr + " "
                + req.timeStamp + " "
                + req.sign + " "
                + req.packageValue);
        System.out.println("支付签名" + req.sign);
        // sendReq only reports whether the request was handed to WeChat; it does not report
        // payment success, which is handled in update when a "WXPay" notice arrives.
        boolean res = api.sendReq(req);
        SysPrintUtil.pt("支付结果", res + "");
    }

    /**
     * Removes the observer that initView added, pairing the two calls over this activity's
     * lifetime.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        NoticeObserver.getInstance().removeObserver(this);
    }

    /**
     * Any tag other than "WXPay" is ignored.
     */
    @Override
    public <T> void update(String tag, T data) {
        if (tag.equals("WXPay")) {
            // 支付成功
            startActivity(new Intent(context, PaySuccessActivity.class));
            finish();
        }
    }
}
