/*
 * Registers a new account with a phone number, an SMS code and a password. The code button checks
 * the number, starts the countdown bound to that button and requests a code. The next button
 * checks every field and the agreement box before sending the registration. Both requests reply
 * through handler, whose listener saves the returned user together with the typed password and
 * opens MainActivity on success.
 */
package com.elronor.lawyerApp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elronor.lawyerApp.R;
import com.elronor.lawyerApp.bean.Configs;
import com.elronor.lawyerApp.bean.UserBean;
import com.elronor.lawyerApp.util.CheckFormatUtil;
import com.elronor.lawyerApp.util.JsonUtils;
import com.elronor.lawyerApp.util.MyHandler;
import com.elronor.lawyerApp.util.TimeCount;
import com.elronor.lawyerApp.util.ToastUtil;
import com.elronor.lawyerApp.util.UserInfoUtil;
import com.elronor.lawyerApp.view.LoadDialog;

import java.util.List;

public class RegistActivity extends BaseActivity implements View.OnClickListener {
    private EditText phoneEdit;
    private TextView getCodeText;
    private EditText yzmEdit;
    private EditText pwdEdit;
    private TextView nextText;
    private RelativeLayout checkRela;
    private ImageView checkImg;
    private TextView agreeText;
    /**
     * Countdown built around getCodeText; it is started on each valid code request and cancelled
     * in onDestroy.
     */
    private TimeCount time;
    private MyHandler handler;

    private String device_id = "";
    /**
     * phoneStr2 and pwdStr are fields because the reply arrives later in handlerListener, which
     * reads pwdStr after registration succeeds.
     */
    private String phoneStr2 = "";
    private String pwdStr = "";

    /**
     * Whether the agreement box is ticked; it starts ticked, so a user who never touches it can
     * still register.
     */
    private boolean isCheck = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regist_activity);
        init();
        initStat();
        initView();
    }

    private void initView() {
        headTitle.setText(getResources().getString(R.string.regist));
        phoneEdit = (EditText) findViewById(R.id.regist_activity_phone);
        getCodeText = (TextView) findViewById(R.id.regist_activity_get_code);
        yzmEdit = (EditText) findViewById(R.id.regist_activity_yzm);
        pwdEdit = (EditText) findViewById(R.id.regist_activity_pwd);
        nextText = (TextView) findViewById(R.id.regist_activity_next);
        checkRela = (RelativeLayout) findViewById(R.id.regist_activity_check_rela);
        checkImg = (ImageView) findViewById(R.id.regist_activity_check);
        agreeText = (TextView) findViewById(R.id.regist_activity_agree);
        time = new TimeCount(60000, 1000, getCodeText);

        headLeft.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        checkRela.setOnClickListener(this);
        nextText.setOnClickListener(this);
        agreeText.setOnClickListener(this);

        handler = new MyHandler<RegistActivity>(this);
        handler.setOnHandlerListener(handlerListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.regist_activity_get_code:
//                获取验证码
                String phoneStr = phoneEdit.getText().toString().trim();
                if (phoneStr.equals("")) {
                    ToastUtil.showToast(context, getResources().getString(R.string.phone_null), Toast.LENGTH_SHORT);
                } else if (!CheckFormatUtil.checkPhone(phoneStr)) {
                    ToastUtil.showToast(context, getResources().getString(R.string.phone_error), Toast.LENGTH_SHORT);
                } else {
                    // The countdown starts before the request is sent, not when the server
                    // replies.
                    time.start();
                    JsonUtils.sendPhoneCode(context, phoneStr, "register", Configs.SENDPHONECODE, handler);
                }
                break;
            case R.id.regist_activity_check_rela:
//                复选框
                if (isCheck) {
                    checkImg.setBackgroundResource(R.drawable.check_img);
                } else {
                    checkImg.setBackgroundResource(R.drawable.check_img_press);
                }
                isCheck = !isCheck;
                break;
            case R.id.regist_activity_next:
//                下一步
                phoneStr2 = phoneEdit.getText().toString().trim();
                String yzmStr = yzmEdit.getText().toString().trim();
                pwdStr = pwdEdit.getText().toString().trim();
                if (phoneStr2.equals("")) {
                    ToastUtil.showToast(context, getResources().getString(R.string.phone_null), Toast.LENGTH_SHORT);
                } else if (yzmStr.equals("")) {
                    ToastUtil.showToast(context, getResources().getString(R.string.code_null), Toast.LENGTH_SHORT);
                } else if (!CheckFormatUtil.checkPhone(phoneStr2)) {
                    ToastUtil.showToast(context, getResources().getString(R.string.phone_error), Toast.LENGTH_SHORT);
                } else if (pwdStr.length() < 6) {
                    ToastUtil.showToast(context, getResources().getString(R.string.pwd_length_error), Toast.LENGTH_SHORT);
                } else if (!isCheck) {
                    ToastUtil.showToast(context, getResources().getString(R.string.no_agree), Toast.LENGTH_SHORT);
                } else {
                    LoadDialog.show(context, getResources().getString(R.string.loading));
                    JsonUtils.reg(context, phoneStr2, yzmStr, pwdStr, device_id, Configs.REG, handler);
                }
                break;
            case R.id.regist_activity_agree:
//                用户协议
                Intent i = new Intent(context, WebActivity1.class);
//                flag =2 为用户协议
                i.putExtra("flag", 2);
                startActivity(i);
                break;
        }
    }

    /**
     * obj[1] is the status code string; "200" branches on msg.what, "-1" calls netError, and any
     * other code shows obj[2] as a toast.
     */
    private MyHandler.OnHandlerListener handlerListener = new MyHandler.OnHandlerListener() {
        @Override
        public void handlerMessage(Message msg) {
            Object[] obj = (Object[]) msg.obj;
            String errorCode = (String) obj[1];

            // Also called for code replies, even though this screen showed no loading dialog for
            // them.
            LoadDialog.dismiss(context);

            if (errorCode.equals("200")) {
                List list = null;
                switch (msg.what) {
                    case Configs.SENDPHONECODE:
                        ToastUtil.showToast(context, getResources().getString(R.string.send_ver_success), Toast.LENGTH_SHORT);
                        break;
                    case Configs.REG:
                        list = (List) obj[0];

                        if (list != null && list.size() > 0) {
                            // userBean is the inherited field; the typed password is stored on it
                            // before saving, then MainActivity opens and this screen finishes; an
                            // empty list only closes the dialog.
                            userBean = (UserBean) list.get(0);
                            userBean.pwd = pwdStr;
                            UserInfoUtil.saveUserBean(context, userBean);
                            ToastUtil.showToast(context, getResources().getString(R.string.regist_success), Toast.LENGTH_SHORT);
                            Intent i = new Intent(context, MainActivity.class);
                            startActivity(i);
                            finish();
                        }
                        break;
                }
            } else if (errorCode.equals("-1")) {
                netError();
            } else {
                ToastUtil.showToast(context, (String) obj[2], Toast.LENGTH_SHORT);
            }
        }
    };

    // the countdown holds the code button: it ends with the screen
    @Override
    protected void onDestroy() {
        time.cancel();
        super.onDestroy();
    }
}
