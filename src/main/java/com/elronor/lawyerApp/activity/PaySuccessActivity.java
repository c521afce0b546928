/*
 * Shows the payment-success screen. The back arrow closes it, and the button opens
 * HaveBuyServiceActivity and then closes this screen.
 */
package com.elronor.lawyerApp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elronor.lawyerApp.R;

/**
 * 付款成功界面
 */
public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {

    private TextView orderText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_success_activity);
        init();
        initStat();
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        headTitle.setText(getResources().getString(R.string.pay_success));
        orderText = (TextView) findViewById(R.id.pay_success_activity_btn);

        headLeft.setOnClickListener(this);
        orderText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.pay_success_activity_btn:
                // The screen finishes after starting the purchased-services page, so pressing back
                // from that page does not return to this success screen.
                startActivity(new Intent(context, HaveBuyServiceActivity.class));
                finish();
                break;
        }
    }

}
