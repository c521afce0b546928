/*
 * Lists service orders, each with a thumbnail, name, order number, order time and a confirm
 * button. The button's state depends on the stored user's type: type "1" reads user_confirm_time,
 * type "2" reads lawyer_confirm_time, and "0" means not yet confirmed. A confirm click records the
 * row position in pos, shows a loading dialog and sends the confirm request, whose reply reaches
 * handlerListener through MyHandler. On code "200" the listener marks the recorded row as
 * confirmed and redraws the list. Tapping elsewhere on a row opens that order's details.
 */
package com.elronor.lawyerApp.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elronor.lawyerApp.R;
import com.elronor.lawyerApp.activity.OrderDetailsActivity;
import com.elronor.lawyerApp.bean.Configs;
import com.elronor.lawyerApp.bean.MyServiceListBean;
import com.elronor.lawyerApp.bean.UserBean;
import com.elronor.lawyerApp.util.GlideUtils;
import com.elronor.lawyerApp.util.JsonUtils;
import com.elronor.lawyerApp.util.MyHandler;
import com.elronor.lawyerApp.util.NetworkCheckUtil;
import com.elronor.lawyerApp.util.TimeRender;
import com.elronor.lawyerApp.util.ToastUtil;
import com.elronor.lawyerApp.util.UserInfoUtil;
import com.elronor.lawyerApp.view.LoadDialog;

import java.util.ArrayList;
import java.util.List;

public class HaveBuyServiceChildListAdapter extends BaseAdapter {
	private List<MyServiceListBean> list = new ArrayList<>();
	private Context context = null;

	private LayoutInflater inflater = null;
	/**
	 * Position of the most recent confirm click. handlerListener reads it when the reply arrives
	 * to choose which row to mark.
	 */
	private int pos = 0;
	private MyHandler handler;
	/**
	 * Loaded once in the constructor. It supplies the type that picks which confirm field is used,
	 * and the token sent with the request.
	 */
	private UserBean userBean;
	/**
	 * 0 shows the confirm button on every row; any other value hides it.
	 */
	private int tabPosition = 0;

	public HaveBuyServiceChildListAdapter(Context context, int tabPosition) {
		this.context = context;
		this.tabPosition = tabPosition;
		inflater = LayoutInflater.from(context);
		userBean = UserInfoUtil.getUserBean(context);
		// handlerListener is a field with an initializer. Java runs field initializers before the
		// constructor body, so it is already assigned here even though it is declared further
		// down.
		handler = new MyHandler(this);
		handler.setOnHandlerListener(handlerListener);
	}

	/**
	 * true appends the given orders. false makes the adapter hold the caller's list object
	 * directly.
	 */
	public void addList(List<MyServiceListBean> _list, boolean isRefresh) {
		if (isRefresh)
			list.addAll(_list);
		else
			list = _list;
	}

	public List<MyServiceListBean> getAll() {
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			v = inflater.inflate(R.layout.my_service_child_list_item, null);
			holder.linear = (LinearLayout) v
					.findViewById(R.id.my_service_child_list_item_linear);
			holder.img = (ImageView) v
					.findViewById(R.id.my_service_child_list_item_img);
			holder.titleText = (TextView) v
					.findViewById(R.id.my_service_child_list_item_img_title);
			holder.orderNumText = (TextView) v
					.findViewById(R.id.my_service_child_list_item_order_num);
			holder.orderTimeText = (TextView) v
					.findViewById(R.id.my_service_child_list_item_order_time);
			holder.sureText = (TextView) v
					.findViewById(R.id.my_service_child_list_item_sure);
			// Visibility is set only on inflation. That is enough because tabPosition never changes after
			// construction.
			if (tabPosition==0) {
				holder.sureText.setVisibility(View.VISIBLE);
			}else {
				holder.sureText.setVisibility(View.GONE);
			}

			v.setTag(holder);
		} else {
			v = convertView;
			holder = (Holder) v.getTag();
		}
		// recycled rows must point at the current position
		holder.sureText.setTag(position);
		if (list != null && list.size() > 0) {
			final MyServiceListBean bean = list.get(position);
			
			GlideUtils.disPlayImage(context, bean.thumb_img, holder.img);
			holder.titleText.setText(bean.name);
			holder.orderNumText.setText("订单号：" + bean.order_no);
			holder.orderTimeText.setText("订单时间："+TimeRender.getStrTime(bean.create_time));
			// For a user type other than "1" or "2", a recycled button keeps the text and style
			// from its last bind, and its click does nothing.
			if (userBean.type.equals("1")) {
				if (!bean.user_confirm_time.equals("0")) {
					holder.sureText.setText("已确定");
					// Resource id 0 clears the background, so a confirmed row shows plain gray
					// text instead of the red button.
					holder.sureText.setBackgroundResource(0);
					holder.sureText.setTextColor(context.getResources().getColor(R.color.gray_666666));
				}else {
					holder.sureText.setText("确定");
					holder.sureText.setBackgroundResource(R.drawable.red_btn_bg);
					holder.sureText.setTextColor(context.getResources().getColor(R.color.white));
				}
			}else if (userBean.type.equals("2")) {
				if (!bean.lawyer_confirm_time.equals("0")) {
					holder.sureText.setText("已确定");
					holder.sureText.setBackgroundResource(0);
					holder.sureText.setTextColor(context.getResources().getColor(R.color.gray_666666));
				}else {
					holder.sureText.setText("确定");
					holder.sureText.setBackgroundResource(R.drawable.red_btn_bg);
					holder.sureText.setTextColor(context.getResources().getColor(R.color.white));
				}
			}
			// A request is sent only while the relevant confirm time is still "0", so tapping an
			// already confirmed row does nothing.
			holder.sureText.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (userBean.type.equals("1")) {
						if (bean.user_confirm_time.equals("0")) {
							// The tag holds the Integer position set before binding, so pos names
							// the row that was tapped.
							pos = (Integer) v.getTag();
							LoadDialog.show(context,
									context.getResources().getString(
											R.string.loading));
							// CONFIRMSERVICE is the request code; handlerListener updates the list only
							// when msg.what is CONFIRMSERVICE.
							JsonUtils.confirmService(context, userBean.token,
									bean.order_no, Configs.CONFIRMSERVICE, handler);
						}
					}else if (userBean.type.equals("2")) {
						if (bean.lawyer_confirm_time.equals("0")) {
							pos = (Integer) v.getTag();
							LoadDialog.show(context,
									context.getResources().getString(
											R.string.loading));
							JsonUtils.confirmService(context, userBean.token,
									bean.order_no, Configs.CONFIRMSERVICE, handler);
						}
					}
				}
			});

			// Tapping the row body opens the order details screen, passing only the order number.
			holder.linear.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, OrderDetailsActivity.class);
					intent.putExtra("order_no", bean.order_no);
					context.startActivity(intent);
				}
			});
		}
		return v;
	}

	class Holder {
		public ImageView img;
		public TextView titleText;
		public TextView orderNumText;
		public TextView orderTimeText;
		public TextView sureText;
		public LinearLayout linear;
	}
	/**
	 * Each reply carries an Object[] in msg.obj, with the status code string at index 1 and a
	 * message at index 2. The dialog is dismissed first, whatever the outcome. Code "200" with
	 * what CONFIRMSERVICE updates the row. Code "-1" goes to netError. Any other code shows the
	 * message at index 2.
	 */
	private MyHandler.OnHandlerListener handlerListener = new MyHandler.OnHandlerListener() {

		@Override
		public void handlerMessage(Message msg) {
			Object[] arr = (Object[]) msg.obj;
			String code = (String) arr[1];
			LoadDialog.dismiss(context);
			if (code.equals("200")) {
				if (msg.what == Configs.CONFIRMSERVICE) {
					ToastUtil.showToast(context, context.getResources()
								.getString(R.string.cz_success), Toast.LENGTH_SHORT);
					if (userBean.type.equals("1")) {
						// Any value other than "0" makes the next bind draw the row as confirmed.
						// Setting "1" updates the row locally without reloading the list.
						list.get(pos).user_confirm_time = "1";
					}else if (userBean.type.equals("2")) {
						list.get(pos).lawyer_confirm_time = "1";
					}
					// Redraws the rows so the change to the recorded row shows at once.
					notifyDataSetChanged();
				}
			}else if (code.equals("-1")) {
				netError();
			}else {
				ToastUtil.showToast(context, (String) arr[2], Toast.LENGTH_SHORT);
			}
		}
	};
	
	/**
	 * Chooses between the network error text and the data error text, depending on whether a
	 * network connection is currently available.
	 */
	public void netError() {
		if (!NetworkCheckUtil.isNetworkConnected(context)) {
			ToastUtil.showToast(context, context.getResources().getString(
					R.string.network_error), Toast.LENGTH_SHORT);
		} else {
			ToastUtil.showToast(context, context.getResources().getString(
					R.string.data_error), Toast.LENGTH_SHORT);
		}
	}

}
