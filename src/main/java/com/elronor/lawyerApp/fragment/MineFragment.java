/*
 * The "mine" tab shows the user's avatar and nickname above a set of menu rows that open other
 * screens. The three numbered rows change their label and action by userBean.type. Type "1" and
 * type "2" get different labels, and only "2" shows the collect row. Row 3 opens feedback for "1",
 * but for "2" it sends a NOTICE_UNIT_TYPE notice through NoticeObserver. onResume reloads the user
 * from UserInfoUtil, redraws the avatar and name, and requests the purchased-service list.
 * handlerListener shows imgView only when that list is non-empty.
 */
package com.elronor.lawyerApp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elronor.lawyerApp.R;
import com.elronor.lawyerApp.bean.Configs;
import com.elronor.lawyerApp.activity.ConnectMeActivity;
import com.elronor.lawyerApp.activity.FeedbackActivity;
import com.elronor.lawyerApp.activity.HaveBuyServiceActivity;
import com.elronor.lawyerApp.activity.MyCollectActivity;
import com.elronor.lawyerApp.activity.PersonInfoActivity;
import com.elronor.lawyerApp.activity.SetActivity;
import com.elronor.lawyerApp.activity.WebActivity1;
import com.elronor.lawyerApp.util.GlideUtils;
import com.elronor.lawyerApp.util.JsonUtils;
import com.elronor.lawyerApp.util.MyHandler;
import com.elronor.lawyerApp.util.NoticeObserver;
import com.elronor.lawyerApp.util.SysPrintUtil;
import com.elronor.lawyerApp.util.UserInfoUtil;

import java.util.List;

/**
 * 底部栏——我的
 */
public class MineFragment extends BaseFragment {
	private ImageView headImg; // 头像
	private LinearLayout nameLinear; // 昵称
	private TextView nameText; // 昵称
	private LinearLayout linear1; // 条目1
	private LinearLayout linear2; // 条目2
	private LinearLayout linear3; // 条目3
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private ImageView imgView; // 已购律师服务显示标志
	private LinearLayout collectLinear; // 收藏
	private LinearLayout aboutLinear; // 关于
	private LinearLayout connectLinear; // 联系我们
	private LinearLayout setLinear; // 设置

	private MyHandler handler;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mine_fragment, null);
		init(view); // 初始化BaseFragment下的内容
		initStat(view); // 初始化状态栏
		initView(view);
		return view;
	}

	private void initView(View view) {
		headImg = (ImageView) view.findViewById(R.id.mine_fragment_head_img);
		nameLinear = (LinearLayout) view
				.findViewById(R.id.mine_fragment_nickname_linear);
		nameText = (TextView) view.findViewById(R.id.mine_fragment_nickname);
		linear1 = (LinearLayout) view.findViewById(R.id.mine_fragment_linear1);
		linear2 = (LinearLayout) view.findViewById(R.id.mine_fragment_linear2);
		linear3 = (LinearLayout) view.findViewById(R.id.mine_fragment_linear3);
		textView1 = (TextView) view.findViewById(R.id.mine_fragment_text1);
		textView2 = (TextView) view.findViewById(R.id.mine_fragment_text2);
		textView3 = (TextView) view.findViewById(R.id.mine_fragment_text3);
		imgView = (ImageView) view.findViewById(R.id.mine_fragment_img);
		collectLinear = (LinearLayout) view
				.findViewById(R.id.mine_fragment_collect_linear);
		// Labels are set once, from the userBean held when the view is built; onResume refreshes
		// userBean but not these labels. A null user, or a type other than "1" or "2", keeps the
		// layout's own texts and collect row visibility.
		if (null != userBean) {
			if (userBean.type.equals("1")) { // 个人
				textView1.setText(getResources()
						.getString(R.string.yg_service));
				textView2.setText(getResources().getString(R.string.my_collect));
				textView3.setText(getResources().getString(R.string.feedback));
				collectLinear.setVisibility(View.GONE);
			} else if (userBean.type.equals("2")) { // 单位
				textView1.setText(getResources().getString(R.string.kh_order));
				textView2.setText(getResources().getString(R.string.my_collect));
				textView3.setText(getResources().getString(R.string.unit));
				collectLinear.setVisibility(View.VISIBLE);
			}
		}
		aboutLinear = (LinearLayout) view
				.findViewById(R.id.mine_fragment_about_linear);
		connectLinear = (LinearLayout) view
				.findViewById(R.id.mine_fragment_connect_linear);
		setLinear = (LinearLayout) view.findViewById(R.id.mine_fragment_set_linear);
		

		headImg.setOnClickListener(this);
		// headRight belongs to the inherited header; like the avatar and both nickname views, it
		// opens PersonInfoActivity.
		headRight.setOnClickListener(this);
		nameLinear.setOnClickListener(this);
		nameText.setOnClickListener(this);
		linear1.setOnClickListener(this);
		linear2.setOnClickListener(this);
		linear3.setOnClickListener(this);
		aboutLinear.setOnClickListener(this);
		connectLinear.setOnClickListener(this);
		setLinear.setOnClickListener(this);
		
		collectLinear.setOnClickListener(this);

		// The handler is created here, but no request is sent until onResume, which runs after
		// onCreateView.
		handler = new MyHandler(this);
		handler.setOnHandlerListener(handlerListener);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Read again on every resume, so the avatar and nickname follow whatever UserInfoUtil
		// holds when the tab returns. A null result skips both the redraw and the request.
		userBean = UserInfoUtil.getUserBean(context);
		if (null != userBean) {
			SysPrintUtil.pt("头像地址为", userBean.avatar);
			GlideUtils.disPlayImage(context, userBean.avatar, headImg);
			nameText.setText(userBean.nickname);

			// MYSERVICELIST is the reply code handled below. The reply only toggles the purchased-service
			// badge.
			JsonUtils.myServiceList(context, userBean.token, "1", "1", "1",
					Configs.MYSERVICELIST, handler);
		}

	}

	@Override
	public void onClick(View v) {
		// Each case starts its own screen. Cases that do nothing, such as an unmatched user type,
		// leave intent null and start nothing.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.mine_fragment_about_linear:
			intent = new Intent(context, WebActivity1.class);
			intent.putExtra("flag", 1);
			startActivity(intent);
			break;
		case R.id.mine_fragment_connect_linear:
			intent = new Intent(context, ConnectMeActivity.class);
			startActivity(intent);
			break;
		case R.id.mine_fragment_collect_linear:
			intent = new Intent(context, MyCollectActivity.class);
			startActivity(intent);
			break;
		case R.id.mine_fragment_set_linear: // 设置
			intent = new Intent(context, SetActivity.class);
			startActivity(intent);
			break;
			
		// 头像
		case R.id.mine_fragment_head_img:
			intent = new Intent(context, PersonInfoActivity.class);
			startActivity(intent);
			break;
		// 标题栏右侧
		case R.id.head_right:
			intent = new Intent(context, PersonInfoActivity.class);
			startActivity(intent);
			break;
		// 昵称
		case R.id.mine_fragment_nickname_linear:
		case R.id.mine_fragment_nickname:
			intent = new Intent(context, PersonInfoActivity.class);
			startActivity(intent);
			break;
		// 条目1
		case R.id.mine_fragment_linear1:
			// Both types open the same screen; any other type does nothing. This reads the
			// userBean held since the last onResume.
			if (userBean.type.equals("1")) { // 个人
				intent = new Intent(context, HaveBuyServiceActivity.class);
				startActivity(intent);
			} else if (userBean.type.equals("2")) { // 单位
				intent = new Intent(context, HaveBuyServiceActivity.class);
				startActivity(intent);
			}
			break;
		// 条目2
		case R.id.mine_fragment_linear2:
			intent = new Intent(context, MyCollectActivity.class);
			startActivity(intent);
			break;
		// 条目3
		case R.id.mine_fragment_linear3:
			if (userBean.type.equals("1")) { // 个人
				intent = new Intent(context, FeedbackActivity.class);
				startActivity(intent);
			} else if (userBean.type.equals("2")) { // 单位
				// A unit user gets no screen from this row. The notice goes out with an empty
				// payload for whichever observers handle NOTICE_UNIT_TYPE.
				NoticeObserver.getInstance().notifyObservers(
						"NOTICE_UNIT_TYPE", "");

			}
			break;
		}
	}

	private MyHandler.OnHandlerListener handlerListener = new MyHandler.OnHandlerListener() {
		@Override
		public void handlerMessage(Message message) {

			Object[] obj = (Object[]) message.obj;
			String status = (String) obj[1];

			// Only success is handled. On any other status the badge keeps its last visibility,
			// and no error is shown.
			if (status.equals("200")) {
				switch (message.what) {

				case Configs.MYSERVICELIST: // 获取已购买服务接口
					// The list is raw because only its size is checked here.
					List list = (List) obj[0];
					if (null != list && list.size() > 0) { // 已购有服务
						imgView.setVisibility(View.VISIBLE);
					} else {
						imgView.setVisibility(View.GONE);
					}
					break;
				}
			}

		}
	};
}
