/*
 * Backs the list of unreleased broadcasts and lets the user delete or publish each one. Tapping a
 * row's manage or release text stores the row position in pos and opens a full-screen confirmation
 * popup. Confirming shows a loading dialog and sends a delete or publish request through JsonUtils
 * with the user's token, the entry id and handler. handlerListener takes the reply, and on status
 * "200" it removes the entry at pos, whichever request it was, and refreshes the list; other
 * statuses show error toasts. pos is the one piece of state that links the tap, the confirmation
 * and the reply.
 */
package com.elronor.lawyerApp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.elronor.lawyerApp.R;
import com.elronor.lawyerApp.activity.BroadcastDetailsActivity;
import com.elronor.lawyerApp.bean.Configs;
import com.elronor.lawyerApp.bean.LawyerBroadcastListBean;
import com.elronor.lawyerApp.bean.UserBean;
import com.elronor.lawyerApp.util.GlideUtils;
import com.elronor.lawyerApp.util.JsonUtils;
import com.elronor.lawyerApp.util.MyHandler;
import com.elronor.lawyerApp.util.NetworkCheckUtil;
import com.elronor.lawyerApp.util.ToastUtil;
import com.elronor.lawyerApp.util.UserInfoUtil;
import com.elronor.lawyerApp.view.LoadDialog;

import java.util.ArrayList;
import java.util.List;

public class NoReleaseListAdapter extends BaseAdapter {

	private List<LawyerBroadcastListBean> list = new ArrayList<LawyerBroadcastListBean>();// 数据集合
	private Context context = null;// 上下文
	private LayoutInflater inflater = null;// 布局填充器
	/**
	 * Position of the row whose manage or release text was last tapped. It is read again when the
	 * user confirms and again when the reply arrives, so a tap on another row in between redirects
	 * the action to that row.
	 */
	private int pos = 0;
	private UserBean userBean;
	private PopupWindow popupWindow;
	private MyHandler handler;

	/**
	 * 构造方法
	 *
	 * @param context
	 */
	public NoReleaseListAdapter(Context context) {
		super();
		this.context = context;
		// The user bean is read once, here; its token is sent with every delete and publish
		// request.
		userBean = UserInfoUtil.getUserBean(this.context);
		inflater = LayoutInflater.from(context);
		// The handler receives the request results and forwards each message to handlerListener.
		handler = new MyHandler<>(this);
		handler.setOnHandlerListener(handlerListener);
	}

	/**
	 * 加载更多时
	 *
	 * @param list     :要加载的数据
	 * @param isOption :true，往后面添加；false，清除以前的数据在重新赋值。
	 */
	public void addList(List<LawyerBroadcastListBean> list, boolean isOption) {
		// Appends with isOption true; with false, the passed list object becomes the backing list,
		// and pos indexes into whichever list is current.
		if(isOption) {
			this.list.addAll(list);
		} else {
			this.list = list;
		}
	}


	/**
	 * 获得此适配器内所有数据
	 *
	 * @return
	 */
	public List<LawyerBroadcastListBean> getAll() {
		return list;
	}

	// 能获取到数组的长度
	public int getCount() {
		return list.size();
	}

	// 获取部分的对象
	public Object getItem(int position) {
		return list.get(position);
	}

	// 获取下标
	public long getItemId(int position) {
		return position;
	}

	// 获取每一项的布局
	public View getView(final int position, View convertView, ViewGroup parent) {

		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.no_release_list_item, null);

			holder.linear = (LinearLayout) convertView
					.findViewById(R.id.no_release_list_item_linear);

			holder.img = (ImageView) convertView
					.findViewById(R.id.no_release_list_item_img);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.no_release_list_item_title);
			holder.lyText = (TextView) convertView
					.findViewById(R.id.no_release_list_item_ly);
			holder.numText = (TextView) convertView
					.findViewById(R.id.no_release_list_item_num);
			holder.manageText = (TextView) convertView
					.findViewById(R.id.no_release_list_item_manage);
			holder.manageText.setTag(position);
			holder.releaseText = (TextView) convertView
					.findViewById(R.id.no_release_list_item_release);
			holder.releaseText.setTag(position);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		if (list != null && list.size() > 0) {

			final LawyerBroadcastListBean bean = list.get(position);

			GlideUtils.disPlayImage(context,bean.img, holder.img);

			holder.titleText.setText(bean.title);
			holder.lyText.setText("播报："+ bean.author);
			holder.numText.setText(bean.visit_no+"次播放");

			// 复用的布局要更新为当前位置
			holder.manageText.setTag(position);
			holder.releaseText.setTag(position);

			holder.manageText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Stores the tag written during the latest bind, so the confirm button and the
					// reply handler act on this row.
					pos = (int) v.getTag();
					initDelWindow(v,1);
				}
			});

			holder.releaseText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					pos = (int) v.getTag();
					initDelWindow(v,2);
				}
			});

			holder.linear.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(context, BroadcastDetailsActivity.class);
					intent.putExtra("flag", 1);
					intent.putExtra("id", bean.id);
					intent.putExtra("title", bean.title);

					context.startActivity(intent);


				}
			});

		}
		return convertView;
	}

	class Holder {
		public LinearLayout linear;
		public ImageView img;
		public TextView lyText;
		public TextView titleText;
		public TextView desText;
		public TextView priText;
		public TextView buyText;
		public TextView numText;
		public TextView manageText;
		public TextView releaseText;
		private TextView tv_nike;
	}

	/**
	 * 删除或发布的确认弹窗，type：1删除，2发布
	 */
	public void initDelWindow(View view,final int type) {
		// Each call builds a new popup and replaces popupWindow. Any type other than 1 or 2 leaves
		// the layout's default title.
		View popview = LayoutInflater.from(context).inflate(
				R.layout.del_pop_view, null);
		TextView title = (TextView) popview.findViewById(R.id.title);
		if(type == 1) {
			title.setText("是否确认删除该条广播？");
		} else if (type == 2){
			title.setText("是否确认发布该条广播？");
		}


		TextView sureText = (TextView) popview.findViewById(R.id.del_pop_view_sure);
		TextView cancelText = (TextView) popview.findViewById(R.id.del_pop_view_cancel);

		// The popup is full-screen and focusable. A background drawable is set so that touches
		// outside it and the back key can dismiss it.
		popupWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
				true);
		popupWindow.setContentView(popview);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		int[] xys = new int[2];
		view.getLocationOnScreen(xys);

		popview.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int w = popview.getMeasuredWidth();
		int h = popview.getMeasuredHeight();

		view.getLocationOnScreen(xys);

		// The popup is shown at the top-left with no gravity; since it is MATCH_PARENT, it covers
		// the window wherever the tapped view is.
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY,
				0,
				0);
		popview.setFocusable(true);
		popview.setFocusableInTouchMode(true);


		sureText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The popup closes before the request starts. The loading dialog stays up until
				// handlerListener dismisses it when the reply arrives.
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				LoadDialog.show(context,context.getResources().getString(R.string.loading));
				if(type == 1) {
					// The codes DELBROADCAST and PUBLISHBROADCAST come back as msg.what and must match the cases in
					// handlerListener.
					JsonUtils.delBroadcast(context, userBean.token, list.get(pos).id,
							Configs.DELBROADCAST, handler);
				} else if (type == 2){
					JsonUtils.publishBroadcast(context, userBean.token, list.get(pos).id,
							Configs.PUBLISHBROADCAST, handler);
				}

			}
		});

		cancelText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
	}

	//handler处理过程
	private MyHandler.OnHandlerListener handlerListener = new MyHandler.OnHandlerListener() {

		@Override
		public void handlerMessage(Message msg) {

			// The loading dialog is closed first, on every reply.
			LoadDialog.dismiss(context);

			// msg.obj is an Object array. Index 1 holds the status string, and index 2 holds the
			// message shown for statuses other than "200" and "-1".
			Object[] objects = (Object[]) msg.obj;
			String status = (String) objects[1];
			if(status.equals("200")) {

				switch (msg.what) {
					case Configs.DELBROADCAST:
						ToastUtil.showToast(context,context.getResources().getString(R.string.del_success),
								Toast.LENGTH_SHORT);

						// The entry at pos is removed and the list is redrawn without it.
						list.remove(pos);
						notifyDataSetChanged();
						break;
					case Configs.PUBLISHBROADCAST:
						ToastUtil.showToast(context,context.getResources().getString(R.string.release_success),
								Toast.LENGTH_SHORT);

						// A published entry leaves this list too, the same way as a deleted one.
						list.remove(pos);
						notifyDataSetChanged();
						break;
				}
			} else if(status.equals("-1")) {
				netError();
			} else {
				ToastUtil.showToast(context,(String) objects[2],Toast.LENGTH_SHORT);
			}

		}
	};

	/**
	 * 异常处理
	 */
	public void netError() {

		// The message depends on connectivity: with no network it is network_error, otherwise the
		// failure is reported as data_error.
		if (!NetworkCheckUtil.isNetworkConnected(context)) {

			ToastUtil.showToast(context,context.getResources().getString(R.string.network_error),
					Toast.LENGTH_SHORT);
		} else {
			ToastUtil.showToast(context,context.getResources().getString(R.string.data_error),
					Toast.LENGTH_SHORT);
		}
	}
}
