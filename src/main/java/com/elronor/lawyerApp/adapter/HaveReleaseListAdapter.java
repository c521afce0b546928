/*
 * Backs a list view of broadcast entries. addList fills or replaces the backing list, and the
 * BaseAdapter methods read size and items from it by position. getView binds each entry's image,
 * title, formatted time, author and play count into a recycled row. Tapping a row opens
 * BroadcastDetailsActivity with flag 1 and the entry's id and title. addList does not refresh the
 * view, so new data appears only after notifyDataSetChanged is called on this adapter.
 */
package com.elronor.lawyerApp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elronor.lawyerApp.R;
import com.elronor.lawyerApp.activity.BroadcastDetailsActivity;
import com.elronor.lawyerApp.bean.LawyerBroadcastListBean;
import com.elronor.lawyerApp.util.GlideUtils;
import com.elronor.lawyerApp.util.TimeRender;

import java.util.ArrayList;
import java.util.List;

public class HaveReleaseListAdapter extends BaseAdapter {

	private List<LawyerBroadcastListBean> list = new ArrayList<LawyerBroadcastListBean>();// 数据集合
	private Context context = null;// 上下文
	private LayoutInflater inflater = null;// 布局填充器

	/**
	 * 构造方法
	 *
	 * @param context
	 */
	public HaveReleaseListAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 加载更多时
	 *
	 * @param list     :要加载的数据
	 * @param isOption :true，往后面添加；false，清除以前的数据在重新赋值。
	 */
	public void addList(List<LawyerBroadcastListBean> list, boolean isOption) {
		// With isOption true the new page is appended to the current list. With false, the passed
		// list object itself becomes the backing list, so later appends also change the caller's
		// list.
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
		// The id is just the row position, so it changes whenever entries before it are added or
		// removed.
		return position;
	}

	// 获取每一项的布局
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;
		// A null convertView means there is no row to recycle. A row is inflated, its views are
		// looked up once, and they are kept in a Holder tag so reused rows skip the findViewById
		// calls.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.have_release_list_item, null);

			holder.linear = (LinearLayout) convertView
					.findViewById(R.id.have_release_list_item_linear);

			holder.img = (ImageView) convertView
					.findViewById(R.id.have_release_list_item_img);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.have_release_list_item_title);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.have_release_list_item_play_time);
			holder.lyText = (TextView) convertView
					.findViewById(R.id.have_release_list_item_ly);
			holder.numText = (TextView) convertView
					.findViewById(R.id.have_release_list_item_num);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Every bound field is overwritten on each call, because a recycled row still shows the
		// previous entry's data until it is rebound.
		if (list != null && list.size() > 0) {

			final LawyerBroadcastListBean bean = list.get(position);

			GlideUtils.disPlayImage(context,bean.img, holder.img);

			holder.titleText.setText(bean.title);
			// create_time is passed through TimeRender before display, while ImageTextListAdapter
			// shows its create_time as given.
			holder.timeText.setText("播报时间："+ TimeRender.getStrTime(bean.create_time));
			holder.lyText.setText("播报："+ bean.author);
			holder.numText.setText(bean.visit_no+"次播放");

			// A new listener is set on every bind so that it captures the current bean, not the
			// one the recycled row was first built for.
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
		public TextView timeText;
		public TextView titleText;
		public TextView numText;
	}
}
