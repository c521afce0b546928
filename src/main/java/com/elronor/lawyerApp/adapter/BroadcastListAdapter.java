/*
 * Shows BroadcastListBean items as list rows, each with an image, title, author, publish time and
 * visit count. addList either appends to or replaces the backing list. It does not call
 * notifyDataSetChanged, so the widget redraws only once that is called elsewhere. getView reuses
 * recycled rows: the child views are looked up once per inflated row and kept in a Holder stored
 * as the row's tag. Rows here have no click handling.
 */
package com.elronor.lawyerApp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elronor.lawyerApp.R;
import com.elronor.lawyerApp.bean.BroadcastListBean;
import com.elronor.lawyerApp.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class BroadcastListAdapter extends BaseAdapter {
	private List<BroadcastListBean> list = new ArrayList<>();
	private Context context = null;

	private LayoutInflater inflater = null;

	public BroadcastListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * When isRefresh is true the new items are appended to the current list. When it is false the
	 * adapter switches to the caller's list object itself, so later changes the caller makes to
	 * that list show up here.
	 */
	public void addList(List<BroadcastListBean> _list, boolean isRefresh) {
		if (isRefresh)
			list.addAll(_list);
		else
			list = _list;
	}

	/**
	 * Returns the backing list itself, not a copy, so edits through it change what the rows show.
	 */
	public List<BroadcastListBean> getAll() {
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
		// A null convertView means no recycled row is available. Only then is a row inflated and
		// its Holder built and attached as the tag, which the else branch reads back.
		if (convertView == null) {
			holder = new Holder();
			v = inflater.inflate(R.layout.everyday_broadcast_list_item1, null);
			holder.img = (ImageView) v
					.findViewById(R.id.everyday_broadcast_list_item1_img);
			holder.titleText = (TextView) v
					.findViewById(R.id.everyday_broadcast_list_item1_title);
			holder.lyText = (TextView) v
					.findViewById(R.id.everyday_broadcast_list_item1_ly);
			holder.timeText = (TextView) v
					.findViewById(R.id.everyday_broadcast_list_item1_time);
			holder.numText = (TextView) v
					.findViewById(R.id.everyday_broadcast_list_item1_num);
			
			v.setTag(holder);
		} else {
			v = convertView;
			holder = (Holder) v.getTag();
		}
		// position comes from the widget and stays below getCount(). With an empty list nothing is
		// bound and the bare row is returned.
		if (list != null && list.size() > 0) {
			final BroadcastListBean bean = list.get(position);
			
			GlideUtils.disPlayImage(context, bean.img, holder.img);
			holder.titleText.setText(bean.title);
			holder.lyText.setText(bean.author);
			holder.timeText.setText(bean.publish_time);
			// Java string concatenation turns a null visit_no into the text "null" before the
			// fixed suffix.
			holder.numText.setText(bean.visit_no + "次阅读");

		}
		return v;
	}

	class Holder {
		public ImageView img;
		public TextView titleText;
		public TextView timeText;
		public TextView numText;
		private TextView tv_nike;
		public TextView lyText;
	}

}
