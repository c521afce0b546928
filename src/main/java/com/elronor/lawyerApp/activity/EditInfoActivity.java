/*
 * Lets the user edit one profile field, chosen by the int extra flag: 1 for nickname, 2 for real
 * name, 3 for address. initView sets the title, the hint and the current value for that field. The
 * save button trims the text, checks it, shows the loading dialog and sends JsonUtils.updateUser
 * with the value in that field's argument slot and empty strings in the others. When the reply
 * reports "200", handlerListener copies content into the matching userBean field, saves it with
 * UserInfoUtil and closes the screen. content is kept as a field because the reply handler applies
 * it, not onClick.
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
import com.elronor.lawyerApp.util.UserInfoUtil;
import com.elronor.lawyerApp.view.LoadDialog;

public class EditInfoActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView saveText;
	private EditText editText;
	
	//操作值
	private int flag = 0;
	/**
	 * Holds the trimmed text from the last save click, for the reply handler to write into
	 * userBean.
	 */
	private String content = "";
	
	//服务器通信
	private MyHandler handler;
	private MyHandler.OnHandlerListener handlerListener = new MyHandler.OnHandlerListener() {
		@Override
		public void handlerMessage(Message msg) {
			// msg.obj is an Object[] of data, result code and message. Here only the code is read,
			// plus the message when the request fails.
			Object[] object = (Object[])msg.obj;
			String result = (String)object[1];
			LoadDialog.dismiss(context);
			if(result.equals("200")){
				switch(msg.what){
					// The UPDATEUSER_ codes match the requests sent from onClick; the local user is
					// updated and saved only after the server accepts.
					case Configs.UPDATEUSER_NICK://更改昵称
						userBean.nickname = content;
						UserInfoUtil.saveUserBean(context, userBean);
						ToastUtil.showToast(context, getResources().getString(R.string.change_success), Toast.LENGTH_SHORT);
						finish();
					break;
					case Configs.UPDATEUSER_NAME://更改姓名
						userBean.real_name = content;
						UserInfoUtil.saveUserBean(context, userBean);
						ToastUtil.showToast(context, getResources().getString(R.string.change_success), Toast.LENGTH_SHORT);
						finish();
					break;
					case Configs.UPDATEUSER_ADDR://更改地址
						userBean.address = content;
						UserInfoUtil.saveUserBean(context, userBean);
						ToastUtil.showToast(context, getResources().getString(R.string.change_success), Toast.LENGTH_SHORT);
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
		setContentView(R.layout.edit_info_activity);
		init();
		initStat();
		initView();
	}

	/**
	 * 初始化View
	 */
	private void initView(){
		if(getIntent()!=null){
			flag = getIntent().getIntExtra("flag", 0);
		}
		
		editText = (EditText)findViewById(R.id.edit_info_activity_edit);
		
		if(flag==1){
			headTitle.setText(getResources().getString(R.string.edit_info));
			editText.setHint("2-16个字符，支持中英文，数字");
			editText.setText(userBean.nickname);
		}else if(flag==2){
			headTitle.setText(getResources().getString(R.string.edit_name));
			editText.setHint("2-16个字符，支持中英文");
			editText.setText(userBean.real_name);
		}else if(flag==3){
			headTitle.setText(getResources().getString(R.string.edit_addr));
			editText.setHint("填写您的联系地址，方便我们更好的为您服务！");
			editText.setText(userBean.address);
		}
		
		saveText = (TextView)findViewById(R.id.edit_info_activity_save);
		
		headLeft.setOnClickListener(this);
		saveText.setOnClickListener(this);
		handler = new MyHandler<EditInfoActivity>(this);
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
			case R.id.edit_info_activity_save:
				// Trimming comes first, so input of only spaces counts as empty: "   " becomes ""
				// and shows the prompt for that field.
				content = editText.getText().toString().trim();
				if(TextUtil.isEmpty(content)){
					if(flag==1){
						ToastUtil.showToast(context, 
								getResources().getString(R.string.input_nick), 
								Toast.LENGTH_SHORT);
					}else if(flag==2){
						ToastUtil.showToast(context, 
								getResources().getString(R.string.input_name), 
								Toast.LENGTH_SHORT);
					}else if(flag==3){
						ToastUtil.showToast(context, 
								getResources().getString(R.string.input_addr), 
								Toast.LENGTH_SHORT);
					}
				}else{
					if(flag==1){
						// Length is counted on the trimmed string: "ab" (2) passes, while "a" (1)
						// or a 17-character value fails and no request is sent.
						if(content.length()<2 || content.length()>16){
							ToastUtil.showToast(context, 
									getResources().getString(R.string.nick_length_error), 
									Toast.LENGTH_SHORT);
							return;
						}
						LoadDialog.show(context, getResources().getString(R.string.loading));
						// updateUser takes six text arguments after the token. The nickname goes
						// in the first slot, the real name in the fifth and the address in the
						// sixth, with empty strings in the rest.
						JsonUtils.updateUser(context, userBean.token, content,"", "", "", "", "", Configs.UPDATEUSER_NICK, handler);
					}else if(flag==2){
						if(content.length()<2 || content.length()>16){
							ToastUtil.showToast(context, 
									getResources().getString(R.string.nick_length_error), 
									Toast.LENGTH_SHORT);
							return;
						}
						LoadDialog.show(context, getResources().getString(R.string.loading));
						JsonUtils.updateUser(context, userBean.token, "","", "", "", content, "", Configs.UPDATEUSER_NAME, handler);
					}else if(flag==3){
						
						// The address has no length limit; only emptiness is checked before
						// sending.
						LoadDialog.show(context, getResources().getString(R.string.loading));
						JsonUtils.updateUser(context, userBean.token, "","", "", "", "", content, Configs.UPDATEUSER_ADDR, handler);
					}
					
				}
			break;
		}
	}
}
