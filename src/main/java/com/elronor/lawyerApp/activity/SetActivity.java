/*
 * Settings screen with three actions: open personal info, open feedback, or log out. Logging out
 * clears the stored user and opens LoginActivity as the only activity left in a new task.
 */
package com.elronor.lawyerApp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elronor.lawyerApp.R;
import com.elronor.lawyerApp.util.UserInfoUtil;

public class SetActivity extends BaseActivity implements View.OnClickListener{

    private TextView logoutText;
    private LinearLayout infoLinear;
    private LinearLayout feedbackLinear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_activity);
        init();
        initStat();
        initView();
    }

    /**
     * Runs after setContentView, init and initStat because it uses the inherited headTitle and
     * headLeft.
     */
    private void initView() {
        headTitle.setText(getResources().getString(R.string.set));
        infoLinear = (LinearLayout)findViewById(R.id.set_activity_info_linear);
        feedbackLinear = (LinearLayout)findViewById(R.id.set_activity_feedback_linear);
        logoutText = (TextView)findViewById(R.id.set_activity_logout);
        headLeft.setOnClickListener(this);
        infoLinear.setOnClickListener(this);
        feedbackLinear.setOnClickListener(this);
        logoutText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.head_left:
                finish();
                break;
            case R.id.set_activity_info_linear:
                startActivity(new Intent(context, PersonInfoActivity.class));
                break;
            case R.id.set_activity_feedback_linear:
                startActivity(new Intent(context,FeedbackActivity.class));
                break;
            case R.id.set_activity_logout:
                // The stored user is cleared before LoginActivity starts, so later reads of the
                // user bean find no login.
                UserInfoUtil.clearUserBean(context);
                Intent intent = new Intent(context,LoginActivity.class);
                // CLEAR_TASK only takes effect together with NEW_TASK; both together remove every
                // activity in the task so back cannot return to logged-in screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("type",1);
                startActivity(intent);
                finish();
                break;
        }
    }
}
