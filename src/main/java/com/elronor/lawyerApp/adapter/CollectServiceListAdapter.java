/*
 * Shows collected services as rows with a thumbnail, name, description and price. Tapping a row
 * opens ServiceDetailsActivity for that service. getView reuses recycled rows through a Holder
 * kept in each row's tag. The click listener is set again on every bind, so a reused row always
 * opens the bean now at its position. addList appends or replaces the data but leaves the redraw
 * to notifyDataSetChanged.
 */
package com.elronor.lawyerApp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elronor.lawyerApp.R;
import com.elronor.lawyerApp.activity.ServiceDetailsActivity;
import com.elronor.lawyerApp.bean.CollectServiceListBean;
import com.elronor.lawyerApp.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class CollectServiceListAdapter extends BaseAdapter {
	private List<CollectServiceListBean> list = new ArrayList<>();
	private Context context = null;

	private LayoutInflater inflater = null;

	public CollectServiceListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * true appends the given items; false makes the adapter hold the caller's list object
	 * directly, so the caller's later edits are visible here.
	 */
	public void addList(List<CollectServiceListBean> _list, boolean isRefresh) {
		if (isRefresh)
			list.addAll(_list);
		else
			list = _list;
	}

	public List<CollectServiceListBean> getAll() {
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
		// Inflation and the findViewById lookups happen only for a fresh row. A recycled row gets
		// its Holder back from the tag instead.
		if (convertView == null) {
			holder = new Holder();
			v = inflater.inflate(R.layout.service_child_list_item1, null);
			holder.linear = (LinearLayout) v
					.findViewById(R.id.service_child_list_item1_linear);
			holder.img = (ImageView) v
					.findViewById(R.id.service_child_list_item_img);
			holder.titleText = (TextView) v
					.findViewById(R.id.service_child_list_item_title);
			holder.desText = (TextView) v
					.findViewById(R.id.service_child_list_item_des);
			holder.priText = (TextView) v
					.findViewById(R.id.service_child_list_item_pri);
			holder.buyText = (TextView) v
					.findViewById(R.id.service_child_list_item_buy);
			
			v.setTag(holder);
		} else {
			v = convertView;
			holder = (Holder) v.getTag();
		}
		if (list != null && list.size() > 0) {
			final CollectServiceListBean bean = list.get(position);
			
			GlideUtils.disPlayImage(context, bean.thumb_img, holder.img);
			holder.titleText.setText(bean.name);
			holder.desText.setText(bean.description);
			// The price is prefixed with a currency sign, so a price of "99" shows as "￥99".
			holder.priText.setText("￥" + bean.price);

			// A new listener is attached on each bind because a recycled row would otherwise still
			// open the bean it showed before.
			holder.linear.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ServiceDetailsActivity.class);
					// The detail screen receives service_id under the key "id", and the label from
					// getType under "typeName".
					intent.putExtra("id", bean.service_id);
					intent.putExtra("typeName", getType(bean.type));
					context.startActivity(intent);
				}
			});

		}
		return v;
	}

	/**
	 * Maps the codes "1" through "8" each to a fixed label. Any other code, such as "9" or "",
	 * gives an empty string. type must not be null because equals is called on it.
	 */
	private String getType(String type) {
		if (type.equals("1")) {
			return "预约咨询";
		} else if (type.equals("2")) {
			return "律师函";
		} else if (type.equals("3")) {
			return "律师会见";
		} else if (type.equals("4")) {
			return "律师见证";
		} else if (type.equals("5")) {
			return "合同服务";
		} else if (type.equals("6")) {
			return "诉讼服务";
		} else if (type.equals("7")) {
			return "案例委托";
		} else if (type.equals("8")) {
			return "法律顾问";
		}else {
			return "";
		}

	}

	class Holder {
		public ImageView img;
		public TextView titleText;
		public TextView desText;
		public TextView priText;
		public TextView buyText;
		private TextView tv_nike;
		public LinearLayout linear;
	}

}
