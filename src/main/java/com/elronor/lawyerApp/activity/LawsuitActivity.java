/*
 * Calculates a court fee from an amount and a case type. The user picks one of five fixed types
 * from a popup fed by typeBeanList, and getTypeClickData stores the chosen id and clears the
 * amount. While the user types, priText1 shows the amount converted by NumberFormatUtil. The
 * calculate button sends the amount and the type id in a COUNTLEGALFEE request, and the reply
 * fills priText2.
 */
package com.elronor.lawyerApp.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elronor.lawyerApp.R;
import com.elronor.lawyerApp.activity.BaseActivity.TypeClickListener;
import com.elronor.lawyerApp.bean.Configs;
import com.elronor.lawyerApp.bean.CountLegalFeeBean;
import com.elronor.lawyerApp.bean.TypeBean;
import com.elronor.lawyerApp.util.JsonUtils;
import com.elronor.lawyerApp.util.MyHandler;
import com.elronor.lawyerApp.util.NumberFormatUtil;
import com.elronor.lawyerApp.util.TextUtil;
import com.elronor.lawyerApp.util.ToastUtil;
import com.elronor.lawyerApp.view.LoadDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class LawsuitActivity extends BaseActivity implements OnClickListener,
		TypeClickListener {

	private LinearLayout typeLinear;
	private TextView priText1, priText2;
	private TextView typeText, jsText;
	private EditText priEdit;

	/**
	 * Each name gets its index plus one as id, so the order of this array decides which id is sent
	 * for each type.
	 */
	private String[] typeNames = new String[] { "财产案件", "离婚案件", "人身侵权案", "其他非财产案件", "知识产权案" };
	private List<TypeBean> typeBeanList = new ArrayList<TypeBean>();

	/**
	 * Both defaults stand for the first type: position 0 and id "1".
	 */
	private int typePos1 = 0;
	
	private String id = "1";

	private MyHandler handler;
	private MyHandler.OnHandlerListener handlerListener = new MyHandler.OnHandlerListener() {

		@Override
		public void handlerMessage(Message msg) {
			// Replies use the same Object[] layout: bean list, status mark, server message.
			Object[] objs = (Object[]) msg.obj;
			String mark = (String) objs[1];
			LoadDialog.dismiss(context);
			if (mark.equals("200")) {

				switch (msg.what) {
				case Configs.COUNTLEGALFEE: {// 计算诉讼费用
					List<CountLegalFeeBean> ls = (List<CountLegalFeeBean>) objs[0];
					if (null != ls && ls.size() > 0) {
						CountLegalFeeBean bean = ls.get(0);
						priText2.setText(bean.fee);
					}
				}
					break;
				}
			} else if (mark.equals("-1")) {

				netError();
			} else {
				ToastUtil.showToast(context, (String) objs[2], Toast.LENGTH_SHORT);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lawsuit_activity);
		init();
		initStat();
		initView();
	}

	/**
	 * initView: 初始化控件
	 */
	private void initView() {
		headTitle.setText(getResources().getString(R.string.lawsuit));

		typeLinear = (LinearLayout) findViewById(R.id.lawsuit_activity_type_linear);
		typeText = (TextView) findViewById(R.id.lawsuit_activity_type_text);
		priEdit = (EditText) findViewById(R.id.lawsuit_activity_pri);
		priText1 = (TextView) findViewById(R.id.lawsuit_activity_pri1);
		priText2 = (TextView) findViewById(R.id.lawsuit_activity_pri2);
		jsText = (TextView) findViewById(R.id.lawsuit_activity_js);

		headLeft.setOnClickListener(this);
		typeLinear.setOnClickListener(this);
		jsText.setOnClickListener(this);

		for (int i = 0; i < typeNames.length; i++) {
			TypeBean bean = new TypeBean();
			bean.id = ""+(i+1);
			bean.name = typeNames[i];
			typeBeanList.add(bean);
		}

		setTypeClickListener(this);

		// 监听金额并显示中文大写金额
		priEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// BigDecimal also accepts signs and exponents. Example: "12.5" is converted
				// directly, and "1e3" parses as 1000; "-" alone throws and shows "--".
				String str = s.toString().trim();
				if (TextUtil.isEmpty(str))
					priText1.setText("--");
				else {
					BigDecimal b;
					try {
						b = new BigDecimal(str);
					} catch (NumberFormatException e) {
						// 输入尚不是完整数字（如 "."）
						priText1.setText("--");
						return;
					}
					String s1 = NumberFormatUtil.number2CNMontrayUnit(b);
					priText1.setText(s1);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		handler = new MyHandler<Object>(this);
		handler.setOnHandlerListener(handlerListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left:
			finish();
			break;
		case R.id.lawsuit_activity_type_linear:
			initTypePopWindow(v, typeBeanList, 1, typePos1);
			break;
		case R.id.lawsuit_activity_js://计算
			String price = priEdit.getText().toString().trim();
			LoadDialog.show(context, getResources().getString(R.string.loading));
			// The trimmed text is sent as is, together with the currently selected type id.
			// Request code COUNTLEGALFEE routes the reply.
			JsonUtils.countLegalFee(context, price, id, Configs.COUNTLEGALFEE, handler);
			break;
		}
	}

	@Override
	public void getTypeClickData(TypeBean bean, int type, int pos) {
		// Only popup code 1 is handled, and other codes are ignored. setText("") fires the
		// watcher, which already shows "--", so the reset holds even without the next line.
		if (type == 1) {
			typePos1 = pos;
			typeText.setText(bean.name);
			id = bean.id;
			priEdit.setText("");
			priText1.setText("--");
		}
	}
}
