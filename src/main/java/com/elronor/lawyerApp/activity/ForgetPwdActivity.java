/*
 * Resets a forgotten password using a phone code, in two steps. The code button checks the phone
 * number, starts a 60-second TimeCount on that button and asks JsonUtils.sendPhoneCode for a
 * find_pwd code. The submit button checks the phone, the code and both passwords, then calls
 * JsonUtils.restPassword. On a "200" reply to the reset, the returned user is stored with the new
 * password and MainActivity is started. The phone and password are then passed back with result
 * code 200 before the screen finishes. phoneStr2 and pwdStr are fields because the reply handler
 * needs the values from the submit click.
 */
package com.elronor.lawyerApp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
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

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener{
	
	private EditText phoneEdit;
	private TextView getCodeText;
	private EditText yzmEdit;
	private EditText pwdEdit;
	private EditText repwdEdit;
	private TextView submitText;
	
	//计时器
	private TimeCount time;
	private String device_id = "";
	private String phoneStr2 = "";
	private String pwdStr = "";
	
	//服务器通信
	private MyHandler handler;
	private MyHandler.OnHandlerListener handlerListener = new MyHandler.OnHandlerListener() {
		@Override
		public void handlerMessage(Message msg) {
			Object[] object = (Object[])msg.obj;
			String result = (String)object[1];
			LoadDialog.dismiss(context);
			if(result.equals("200")){
				switch(msg.what){
					//获取验证码
					case Configs.SENDPHONECODE:
						ToastUtil.showToast(context, getResources().getString(R.string.send_ver_success), Toast.LENGTH_SHORT);
					break;
					case Configs.RESTPASSWORD:
						// The user comes from the first list entry. A null or empty list leaves
						// the screen open and shows no toast.
						List<UserBean> list = (List<UserBean>)object[0];
						if(list!=null && list.size()>0){
							ToastUtil.showToast(context, getResources().getString(R.string.get_pwd_success), Toast.LENGTH_SHORT);
							userBean = list.get(0);
							// The typed password is copied into the returned user before saving,
							// so the stored UserBean carries it.
							userBean.pwd = pwdStr;
							//保存数据
							UserInfoUtil.saveUserBean(context, userBean);
							//跳主页面
							Intent intent2 = new Intent(context, MainActivity.class);
							startActivity(intent2);
							// Result 200 with phone and pwd extras lets a caller that started this
							// screen for a result read the new credentials. setResult has to come
							// before finish for the result to be delivered.
							setResult(200, new Intent().putExtra("phone", phoneStr2).putExtra("pwd", pwdStr));
							finish();
						}
					break;
				}
				
			}else if(result.equals("-1")){
				netError();
			}else{
				ToastUtil.showToast(context, (String)object[2], Toast.LENGTH_SHORT);
			}
		}
	};

	/**
	 * onCreate
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_pwd_activity);
		init();
		initStat();
		initView();
	}
	
	/**
	 * 初始化View
	 */
	private void initView(){
		headTitle.setText(getResources().getString(R.string.forget_pwd));
		
		phoneEdit = (EditText)findViewById(R.id.forget_pwd_activity_phone);
		getCodeText = (TextView)findViewById(R.id.forget_pwd_activity_get_code);
		yzmEdit = (EditText)findViewById(R.id.forget_pwd_activity_yzm);
		pwdEdit = (EditText)findViewById(R.id.forget_pwd_activity_pwd);
		repwdEdit = (EditText)findViewById(R.id.forget_pwd_activity_re_pwd);
		submitText = (TextView)findViewById(R.id.forget_pwd_activity_submit);
		
		// 60000 ms in total with 1000 ms ticks gives a 60-second countdown bound to getCodeText.
		time = new TimeCount(60000, 1000, getCodeText);
		
		
		headLeft.setOnClickListener(this);
		submitText.setOnClickListener(this);
		getCodeText.setOnClickListener(this);
		handler = new MyHandler<ForgetPwdActivity>(this);
		handler.setOnHandlerListener(handlerListener);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.head_left:
				finish();
			break;
			//获取验证码
			case R.id.forget_pwd_activity_get_code:
				String phone = phoneEdit.getText().toString().trim();
				if(phone.equals("")){
					ToastUtil.showToast(context, 
							getResources().getString(R.string.phone_null), 
							Toast.LENGTH_SHORT);
					return ;
				}
				if(!CheckFormatUtil.checkPhone(phone)){
					ToastUtil.showToast(context, 
							getResources().getString(R.string.phone_error), 
							Toast.LENGTH_SHORT);
					return ;
				}
				//启动计时器
				time.start();
				// The countdown starts before the request is sent, so it runs even when the code
				// fails to arrive.
				JsonUtils.sendPhoneCode(context, phone, "find_pwd", Configs.SENDPHONECODE, handler);
			break;
			//重置密码
			case R.id.forget_pwd_activity_submit:
				phoneStr2 = phoneEdit.getText().toString().trim();
				String yzmStr2 = yzmEdit.getText().toString().trim();
				pwdStr = pwdEdit.getText().toString().trim();
				String pwdStr2 = repwdEdit.getText().toString().trim();
				
				if(phoneStr2.equals("")){
					ToastUtil.showToast(context, 
							getResources().getString(R.string.phone_null), 
							Toast.LENGTH_SHORT);
					return ;
				}
				if(yzmStr2.equals("")){
					ToastUtil.showToast(context, 
							getResources().getString(R.string.code_null), 
							Toast.LENGTH_SHORT);
					return ;
				}
				// The checks run in this order: empty phone, empty code, phone format, password
				// length, then match. The first failure shows its toast and returns, so only one
				// message appears.
				if(!CheckFormatUtil.checkPhone(phoneStr2)){
					ToastUtil.showToast(context, 
							getResources().getString(R.string.phone_error), 
							Toast.LENGTH_SHORT);
					return ;
				}
				// The password needs at least 6 characters after trimming: "12345" fails and
				// "123456" passes. There is no upper limit.
				if(pwdStr.length()<6){
					ToastUtil.showToast(context, 
							getResources().getString(R.string.pwd_length_error), 
							Toast.LENGTH_SHORT);
					return ;
				}
				// Both password fields are trimmed before they are compared, so spaces at either
				// end never cause a mismatch.
				if(!pwdStr.equals(pwdStr2)){
					ToastUtil.showToast(context, 
							getResources().getString(R.string.pwd_dif), 
							Toast.LENGTH_SHORT);
					return ;
				}
				LoadDialog.show(context, getResources().getString(R.string.loading));
				// RESTPASSWORD routes the reply to the branch that saves the user and opens MainActivity.
				JsonUtils.restPassword(context, phoneStr2, yzmStr2, pwdStr, Configs.RESTPASSWORD, handler);
			break;
		}
	}

	// the countdown holds the code button: it ends with the screen
	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks from updating getCodeText once the screen is gone.
		time.cancel();
		super.onDestroy();
	}
}
