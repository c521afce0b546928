/*
 * Shows a contact card fetched from the server. initView asks JsonUtils.getSetting for the
 * contact_law setting, and the reply reaches handlerListener through a MyHandler. The listener
 * fills in the map image, name and address, and adds one tappable row for each phone number.
 * Tapping a row opens a bottom dialog that shows the number, and its confirm button hands that
 * number to the dialer. Each reply carries an Object[] of data, result code and message: code
 * "200" means success, "-1" goes to netError, and any other code shows the message as a toast.
 */
package com.elronor.lawyerApp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elronor.lawyerApp.R;
import com.elronor.lawyerApp.bean.Configs;
import com.elronor.lawyerApp.bean.SysSetBean;
import com.elronor.lawyerApp.util.GlideUtils;
import com.elronor.lawyerApp.util.JsonUtils;
import com.elronor.lawyerApp.util.MyHandler;
import com.elronor.lawyerApp.util.ToastUtil;
import com.elronor.lawyerApp.view.LoadDialog;
import com.elronor.lawyerApp.view.ScoreDialog;

import java.util.List;

public class ConnectMeActivity extends BaseActivity implements View.OnClickListener{
	
	//最终数据
	private ImageView img;
	private LinearLayout linear;
	private TextView titleText;
	private TextView addrText;
	
	//服务器通信
	private MyHandler handler;
	/**
	 * In each reply, msg.obj is an Object[] where index 0 holds the parsed data, index 1 the
	 * result code string and index 2 the message shown on failure. The loading dialog is dismissed
	 * before the code is checked, so it closes whatever the outcome.
	 */
	private MyHandler.OnHandlerListener handlerListener = new MyHandler.OnHandlerListener() {
		@Override
		public void handlerMessage(Message msg) {
			Object[] object = (Object[])msg.obj;
			String result = (String)object[1];
			LoadDialog.dismiss(context);
			if(result.equals("200")){
				switch(msg.what){
					//获取联系方式接口
					case Configs.CONTACT_LAW:
						// Only the first SysSetBean is used. A null or empty list, or a missing
						// contact_law, leaves the screen showing only its layout defaults.
						List<SysSetBean> set = (List<SysSetBean>)object[0];
						if(set!=null && set.size()>0){
							SysSetBean ss = set.get(0);
							if(ss.contact_law!=null){
								//加载图片
								GlideUtils.disPlayImage(context, ss.contact_law.map_url, img);
								titleText.setText(ss.contact_law.company_name);
								addrText.setText(ss.contact_law.company_addr);
								
								// Each number gets its own inflated row, appended to linear in
								// list order. The number is stored as the view tag, so the click
								// code reads it back from the clicked view rather than from the
								// loop.
								if(ss.contact_law.phone!=null && ss.contact_law.phone.size()>0){
									for(int i=0;i<ss.contact_law.phone.size();i++){
										String phone = ss.contact_law.phone.get(i);
										View v = mInflater.inflate(R.layout.connect_me_view_item, null);
										v.setTag(phone);
										TextView t = (TextView)v.findViewById(R.id.connect_me_view_item_phone);
										t.setText(phone);
										linear.addView(v);
										v.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												String phones = (String)v.getTag();
												showDelDialogs(phones);
											}
										});
									}
								}
							}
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
		 * Opens a ScoreDialog built from select_del_dialog. The view with id camera shows the
		 * number, album dials it and back closes the dialog. The views are looked up only after
		 * show() has been called.
		 */
		public void showDelDialogs(final String phone){
			final ScoreDialog dialog = new ScoreDialog(context, R.layout.select_del_dialog,
					R.style.dialog_more_style);
			dialog.setParamsBotton();
			dialog.show();
			TextView textView = (TextView) dialog.findViewById(R.id.camera);
			textView.setText(phone);
			dialog.findViewById(R.id.album).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// ACTION_DIAL with a tel: URI opens the dialer with the number filled in but
					// does not place the call, so no call permission is involved.
					Uri uri = Uri.parse("tel:"+phone);
					Intent intent = new Intent(Intent.ACTION_DIAL, uri); 
		            startActivity(intent);
				}
			});
			dialog.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.getWindow().setWindowAnimations(R.style.dialog_more_style); 
			}

	/**
	 * onCreate
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.connect_me_activity);
		init();
		// initView uses inherited fields such as headTitle, headLeft and context, so it runs after
		// init and initStat.
		initStat();
		initView();
	}

	/**
	 * 初始化View
	 */
	private void initView(){
		headTitle.setText(getResources().getString(R.string.connect_me));
		img = (ImageView)findViewById(R.id.connect_me_activity_img);
		linear = (LinearLayout)findViewById(R.id.connect_me_activity_linear);
		titleText = (TextView)findViewById(R.id.connect_me_activity_title);
		addrText = (TextView)findViewById(R.id.connect_me_activity_addr);
		
		headLeft.setOnClickListener(this);
		// The handler and its listener are set up before the request below, so the reply has
		// somewhere to go.
		handler = new MyHandler<ConnectMeActivity>(this);
		handler.setOnHandlerListener(handlerListener);
		// The reply comes back to handlerListener with msg.what CONTACT_LAW.
		JsonUtils.getSetting(context, "contact_law", Configs.CONTACT_LAW, handler);
	}
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// Only the back arrow is registered with this listener; the phone rows have their own
		// listeners.
		switch(v.getId()){
			case R.id.head_left:
				finish();
			break;
		}
	}
}
