/*
 * Receives the payment SDK's result intent. A successful payment is announced through
 * NoticeObserver under the tag "WXPay" with the error code as the data. Every path closes the
 * activity, so it never stays on screen.
 */
package com.elronor.lawyerApp.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.elronor.lawyerApp.bean.Configs;
import com.elronor.lawyerApp.util.NoticeObserver;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果：支付成功时通知 "WXPay"（确认订单页等待它），然后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 不是微信发来的结果时 handleIntent 返回 false，直接关闭
        if (!WXAPIFactory.createWXAPI(this, Configs.APP_ID).handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from the app are not handled; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Failed or cancelled payments and other response types send no notice, so a waiting page
        // only hears about success.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            NoticeObserver.getInstance().notifyObservers("WXPay", resp.errCode);
        }
        finish();
    }
}
