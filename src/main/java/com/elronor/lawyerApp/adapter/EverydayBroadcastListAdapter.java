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
import com.elronor.lawyerApp.activity.BroadcastDetailsActivity;
import com.elronor.lawyerApp.bean.MsgBroadcastListBean;
import com.elronor.lawyerApp.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows MsgBroadcastListBean items as rows with an image, title, author, publish time and visit
 * count. Tapping a row opens BroadcastDetailsActivity with the item's id and title. getView reuses
 * recycled rows through a Holder stored as the view tag. addList changes the data without
 * notifying the widget.
 */
public class EverydayBroadcastListAdapter extends BaseAdapter {
	private List<MsgBroadcastListBean> list = new ArrayList<>();
	private Context context = null;

	private LayoutInflater inflater = null;

	public EverydayBroadcastListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * true appends to the existing list. false replaces it with the caller's list object itself
	 * rather than a copy of its items.
	 */
	public void addList(List<MsgBroadcastListBean> _list, boolean isRefresh) {
		if (isRefresh)
			list.addAll(_list);
		else
			list = _list;
	}

	public List<MsgBroadcastListBean> getAll() {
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
		// A fresh row is inflated and its child views are cached in a Holder. A recycled row
		// reuses the Holder found in its tag.
		if (convertView == null) {
			holder = new Holder();
			v = inflater.inflate(R.layout.everyday_broadcast_list_item, null);
			holder.linear = (LinearLayout) v
					.findViewById(R.id.everyday_broadcast_list_item_linear);
			holder.img = (ImageView) v
					.findViewById(R.id.everyday_broadcast_list_item_img);
			holder.titleText = (TextView) v
					.findViewById(R.id.everyday_broadcast_list_item_title);
			holder.lyText = (TextView) v
					.findViewById(R.id.everyday_broadcast_list_item_ly);
			holder.timeText = (TextView) v
					.findViewById(R.id.everyday_broadcast_list_item_time);
			holder.numText = (TextView) v
					.findViewById(R.id.everyday_broadcast_list_item_num);
			
			v.setTag(holder);
		} else {
			v = convertView;
			holder = (Holder) v.getTag();
		}
		// If the list is empty the row comes back without data or a click listener.
		if (list != null && list.size() > 0) {
			final MsgBroadcastListBean bean = list.get(position);
			
			GlideUtils.disPlayImage(context, bean.img, holder.img);
			holder.titleText.setText(bean.title);
			holder.lyText.setText(bean.author);
			holder.timeText.setText(bean.publish_time);
			// String concatenation turns visit_no into text, with a null value giving "null" ahead
			// of the suffix.
			holder.numText.setText(bean.visit_no + "次阅读");

			// The listener is set on every bind so a recycled row opens the broadcast now at its
			// position, not the one it first showed.
			holder.linear.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, BroadcastDetailsActivity.class);
					intent.putExtra("id", bean.id);
					intent.putExtra("title", bean.title);
					context.startActivity(intent);
				}
			});
		}
		return v;
	}

	class Holder {
		public ImageView img;
		public TextView titleText;
		public TextView lyText;
		public TextView timeText;
		public TextView numText;
		public LinearLayout linear;
	}

}
