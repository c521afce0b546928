/*
 * Sends user feedback. The submit button trims the text, refuses empty content with a toast, shows
 * the loading dialog and calls JsonUtils.feedback with the user's token and the text. The reply
 * reaches handlerListener through MyHandler. On code "200" a success toast is shown and the screen
 * closes; on "-1" netError runs; on any other code the server message in object[2] is shown.
 */
package com.elronor.lawyerApp.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elronor.lawyerApp.R;
import com.elronor.lawyerApp.bean.Configs;
import com.elronor.lawyerApp.util.JsonUtils;
import com.elronor.lawyerApp.util.MyHandler;
import com.elronor.lawyerApp.util.TextUtil;
import com.elronor.lawyerApp.util.ToastUtil;
import com.elronor.lawyerApp.view.LoadDialog;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener{
	
	//基本控件
	private EditText contentEdit;
	private EditText phoneEdit;
	private TextView submitText;
	
	//服务器通信
	private MyHandler handler;
	private MyHandler.OnHandlerListener handlerListener = new MyHandler.OnHandlerListener() {
		@Override
		public void handlerMessage(Message msg) {
			Object[] object = (Object[])msg.obj;
			String result = (String)object[1];
			// The loading dialog is dismissed before the code is checked, so it closes on success
			// and failure alike.
			LoadDialog.dismiss(context);
			if(result.equals("200")){
				switch(msg.what){
					// FEEDBACK is the request code used by JsonUtils.feedback in onClick.
					case Configs.FEEDBACK://反馈
						ToastUtil.showToast(context, getResources().getString(R.string.feedback_success), Toast.LENGTH_SHORT);
						finish();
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
		setContentView(R.layout.feedback_activity);
		init();
		initStat();
		initView();
	}

	/**
	 * 初始化View
	 */
	private void initView(){
		headTitle.setText(getResources().getString(R.string.feedback));
		contentEdit = (EditText)findViewById(R.id.feedback_activity_content);
		phoneEdit = (EditText)findViewById(R.id.feedback_activity_phone);
		submitText = (TextView)findViewById(R.id.feedback_activity_submit);
		
		headLeft.setOnClickListener(this);
		submitText.setOnClickListener(this);
		// The handler is created here, before any click can send a request through it.
		handler = new MyHandler<FeedbackActivity>(this);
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
			case R.id.feedback_activity_submit:
				String content = contentEdit.getText().toString().trim();
				String phone = phoneEdit.getText().toString().trim();
				
				// The content is trimmed first, so whitespace-only input counts as empty and no
				// request is made.
				if(TextUtil.isEmpty(content)){
					ToastUtil.showToast(context, getResources().getString(R.string.content_null), Toast.LENGTH_SHORT);
					return ;
				}
				
				LoadDialog.show(context, getResources().getString(R.string.loading));
				JsonUtils.feedback(context, userBean.token, content, Configs.FEEDBACK, handler);
			break;
		}
	}
}
