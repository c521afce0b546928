/*
 * Handles phone-and-password login. The fields are prefilled from the stored userBean. Submitting
 * checks the input locally, shows a dialog and sends the request through JsonUtils. The reply
 * reaches handlerListener, which saves the returned user together with the typed password and
 * closes the screen. When launched with type 1, it first starts MainActivity. The forgot-password
 * screen can return a phone and password, which refill the fields.
 */
package com.elronor.lawyerApp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elronor.lawyerApp.R;
import com.elronor.lawyerApp.bean.Configs;
import com.elronor.lawyerApp.bean.UserBean;
import com.elronor.lawyerApp.util.CheckFormatUtil;
import com.elronor.lawyerApp.util.JsonUtils;
import com.elronor.lawyerApp.util.MyHandler;
import com.elronor.lawyerApp.util.TextUtil;
import com.elronor.lawyerApp.util.ToastUtil;
import com.elronor.lawyerApp.util.UserInfoUtil;
import com.elronor.lawyerApp.view.LoadDialog;

import java.util.List;

public class LoginActivity extends BaseActivity implements View.OnClickListener{

    private TextView submitText, forgetText, registText;
    private LinearLayout remLinear;

    private EditText phoneEdit, pwdEdit;

    /**
     * device_id is sent with every login. pwd keeps the password sent with the last submit, so the
     * reply handler can store it on the user.
     */
    private String device_id = "", pwd = "";
    /**
     * Read from the launching intent; 1 means MainActivity is opened after a successful login, and
     * 0 is the default.
     */
    private int type = 0;

    private MyHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        initStat();
        init();
        initView();
    }

    private void initView() {
        if(getIntent() != null){
            type = getIntent().getIntExtra("type", 0);
        }
        headTitle.setText(getResources().getString(R.string.login));
        phoneEdit = (EditText) findViewById(R.id.login_activity_phone);
        pwdEdit = (EditText) findViewById(R.id.login_activity_pwd);
        submitText = (TextView) findViewById(R.id.login_activity_submit);
        forgetText = (TextView) findViewById(R.id.login_activity_forget);
        registText = (TextView) findViewById(R.id.login_activity_regist);
        // Prefills from the saved user so a returning user can submit without retyping.
        phoneEdit.setText(userBean.phone);
        pwdEdit.setText(userBean.pwd);
        submitText.setOnClickListener(this);
        forgetText.setOnClickListener(this);
        registText.setOnClickListener(this);
        headLeft.setOnClickListener(this);

        // Created after the views, since the listener uses context and finishes this screen.
        handler = new MyHandler(this);
        handler.setOnHandlerListener(handlerListener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.head_left:
                this.finish();
                break;
            case R.id.login_activity_submit://登录
                // Checks run in a fixed order, and only the first failure is shown. For example,
                // an empty phone reports phone_null even when the password is also empty.
                String phone = phoneEdit.getText().toString().trim();
                pwd = pwdEdit.getText().toString().trim();
                if(TextUtil.isEmpty(phone)){
                    ToastUtil.showToast(context, getResources().getString(R.string.phone_null), Toast.LENGTH_SHORT);
                    return;
                }else if(TextUtil.isEmpty(pwd)){
                    ToastUtil.showToast(context, getResources().getString(R.string.pwd_null), Toast.LENGTH_SHORT);
                    return;
                }else if(!CheckFormatUtil.checkPhone(phone)){
                    ToastUtil.showToast(context, getResources().getString(R.string.phone_error), Toast.LENGTH_SHORT);
                    return;
                }else if(pwd.length() < 6){
                    ToastUtil.showToast(context, getResources().getString(R.string.pwd_length_error), Toast.LENGTH_SHORT);
                    return;
                }
                // The dialog stays up until handlerListener dismisses it on any reply.
                LoadDialog.show(context, getResources().getString(R.string.logining));
                // PHONELOGIN is the what value that handlerListener switches on.
                JsonUtils.phoneLogin(context, phone, pwd, device_id, Configs.PHONELOGIN, handler);
                break;
            case R.id.login_activity_forget://忘记密码
                Intent intent0 = new Intent(context, ForgetPwdActivity.class);
                // Request code 101 is matched in onActivityResult to take back the reset
                // credentials.
                startActivityForResult(intent0, 101);
                break;
            case R.id.login_activity_regist://注册
                Intent intent = new Intent(context, RegistActivity.class);
                // Request code 102 has no branch in onActivityResult, so returning from
                // registration changes nothing here.
                startActivityForResult(intent, 102);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The screen returns result code 200 on success. The phone and password it sends back
        // refill the fields, ready for a submit.
        if(requestCode == 101 && resultCode == 200){//忘记密码成功返回
            if(data != null){
                String phone = data.getStringExtra("phone");
                pwd = data.getStringExtra("pwd");
                phoneEdit.setText(phone);
                pwdEdit.setText(pwd);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private MyHandler.OnHandlerListener handlerListener = new MyHandler.OnHandlerListener() {
        @Override
        public void handlerMessage(Message msg) {
            // Same reply layout as elsewhere: index 0 is the result list, 1 the status code, 2 the
            // error message.
            Object[] objs = (Object[])msg.obj;
            String code = (String)objs[1];
            LoadDialog.dismiss(context);
            if(code.equals("200")){
                switch (msg.what){
                    case Configs.PHONELOGIN://登录
                        List<UserBean> userList = (List<UserBean>)objs[0];
                        if(userList != null && userList.size() > 0){
                            ToastUtil.showToast(context, getResources().getString(R.string.login_success), Toast.LENGTH_SHORT);
                            // The returned user replaces the stored one. The password from this
                            // submit is attached before saving so the next visit can prefill it.
                            userBean = userList.get(0);
                            userBean.pwd = pwd;
                            UserInfoUtil.saveUserBean(context, userBean);
                            // Only type 1 opens MainActivity; in every case the login screen then
                            // closes.
                            if(type == 1){
                                Intent intent = new Intent(context, MainActivity.class);
                                startActivity(intent);
                            }
                            finish();//就关闭此界面
                        }
                        break;
                }
            }else if(code.equals("-1")){
                netError();
            }else{
                String message = (String)objs[2];
                ToastUtil.showToast(context, message, Toast.LENGTH_SHORT);
            }
        }
    };
}
