/*
 * Backs a list of file names with a download button on each row. The adapter does no downloading
 * itself: tapping a row's download text passes that file's url to the DownCallback set through
 * setDownCallback. While no callback is set, the taps do nothing. addList appends to the backing
 * list or replaces it, and a notifyDataSetChanged call is needed for changes to appear.
 */
package com.elronor.lawyerApp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elronor.lawyerApp.R;
import com.elronor.lawyerApp.bean.FileListBean;

import java.util.ArrayList;
import java.util.List;

public class OfficeDetailsListAdapter extends BaseAdapter {

	private List<FileListBean> list = new ArrayList<FileListBean>();// 数据集合
	private Context context = null;// 上下文
	private LayoutInflater inflater = null;// 布局填充器

	/**
	 * 构造方法
	 *
	 * @param context
	 */
	public OfficeDetailsListAdapter(Context context) {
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
	public void addList(List<FileListBean> list, boolean isOption) {
		// With isOption true the page is appended. With false the caller's list object itself
		// becomes the backing list, so later appends change it too.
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
	public List<FileListBean> getAll() {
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
		// The id is the row position, not anything taken from the file bean.
		return position;
	}

	// 获取每一项的布局
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;
		// New rows are inflated and their two text views cached in a Holder tag; recycled rows
		// reuse that Holder instead of looking the views up again.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.office_details_list_item, null);

			holder.nameText = (TextView) convertView
					.findViewById(R.id.office_details_list_item_name);
			holder.downText = (TextView) convertView
					.findViewById(R.id.office_details_list_item_down);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		if (list != null && list.size() > 0) {

			final FileListBean bean = list.get(position);

			holder.nameText.setText(bean.name);

			// The listener is replaced on every bind so that it captures the url of the file this
			// row now shows, not the one it showed before recycling.
			holder.downText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if(downCallback != null) {
						downCallback.down(bean.url);
					}

				}
			});
		}
		return convertView;
	}

	class Holder {
		public TextView nameText;
		public TextView downText;
	}

	/**
	 * 下载回调
	 */
	public DownCallback downCallback;
	/**
	 * Receives the url of the file whose download text was tapped.
	 */
	public interface DownCallback {
		void down(String url);
	}

	/**
	 * Replaces any earlier callback; passing null turns the download taps into no-ops.
	 */
	public void setDownCallback(DownCallback downCallback) {
		this.downCallback = downCallback;
	}
}
