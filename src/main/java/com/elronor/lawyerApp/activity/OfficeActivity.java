/*
 * Office menu with four entries, each of which opens OfficeDetailsListActivity with a type string
 * from "1" to "4" matching the entry's position. Every entry first checks for a stored user with a
 * valid token. Without one, it shows the not-logged-in toast and opens LoginActivity instead, so
 * the list screen is never reached by a logged-out user. The header's back button finishes the
 * activity.
 */
package com.elronor.lawyerApp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elronor.lawyerApp.R;
import com.elronor.lawyerApp.util.TextUtil;
import com.elronor.lawyerApp.util.ToastUtil;
import com.elronor.lawyerApp.util.UserInfoUtil;

public class OfficeActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout linear1,linear2,linear3,linear4;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.office_activity);
        init();
        initStat();
        initView();
    }

    private void initView() {
        headTitle.setText(getResources().getString(R.string.office));
        linear1 = (LinearLayout)findViewById(R.id.office_activity_linear1);
        linear2 = (LinearLayout)findViewById(R.id.office_activity_linear2);
        linear3 = (LinearLayout)findViewById(R.id.office_activity_linear3);
        linear4 = (LinearLayout)findViewById(R.id.office_activity_linear4);
        linear1.setOnClickListener(this);
        linear2.setOnClickListener(this);
        linear3.setOnClickListener(this);
        linear4.setOnClickListener(this);
        headLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.head_left:
                finish();
                break;
            case R.id.office_activity_linear1:
                // The user is re-read on every tap, so a login made after this screen opened is
                // seen.
                userBean = UserInfoUtil.getUserBean(context);
                if (userBean == null || !TextUtil.isValidate(userBean.token)) {
                    ToastUtil.showToast(context, getResources().getString(R.string.no_login), Toast.LENGTH_SHORT);
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    Intent intent = new Intent(context,OfficeDetailsListActivity.class);
                    // The type extra is a string, not an int, so the receiving screen must read it
                    // with getStringExtra.
                    intent.putExtra("type","1");
                    startActivity(intent);
                }
                break;
            case R.id.office_activity_linear2:
                userBean = UserInfoUtil.getUserBean(context);
                if (userBean == null || !TextUtil.isValidate(userBean.token)) {
                    ToastUtil.showToast(context, getResources().getString(R.string.no_login), Toast.LENGTH_SHORT);
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    Intent intent = new Intent(context,OfficeDetailsListActivity.class);
                    // Same login gate as the first entry; only the type string differs.
                    intent.putExtra("type","2");
                    startActivity(intent);
                }
                break;
            case R.id.office_activity_linear3:
                userBean = UserInfoUtil.getUserBean(context);
                if (userBean == null || !TextUtil.isValidate(userBean.token)) {
                    ToastUtil.showToast(context, getResources().getString(R.string.no_login), Toast.LENGTH_SHORT);
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    Intent intent = new Intent(context,OfficeDetailsListActivity.class);
                    // Third entry, opening the list with type "3".
                    intent.putExtra("type","3");
                    startActivity(intent);
                }
                break;
            case R.id.office_activity_linear4:
                userBean = UserInfoUtil.getUserBean(context);
                if (userBean == null || !TextUtil.isValidate(userBean.token)) {
                    ToastUtil.showToast(context, getResources().getString(R.string.no_login), Toast.LENGTH_SHORT);
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    Intent intent = new Intent(context,OfficeDetailsListActivity.class);
                    // Fourth entry, opening the list with type "4".
                    intent.putExtra("type","4");
                    startActivity(intent);
                }
                break;
        }
    }

}
