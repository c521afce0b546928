/*
 * Backs a grid of home entries, each shown as an image and a name. The constructor takes the
 * initial list, and addList can append to it or replace it. getView reuses cells through a Holder
 * tag and loads each image as a drawable through GlideUtils. The constructor also reads the screen
 * size, and dp2px converts dp values to pixels using the display density.
 */
package com.elronor.lawyerApp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elronor.lawyerApp.R;
import com.elronor.lawyerApp.bean.HomeBean;
import com.elronor.lawyerApp.bean.ScreenSize;
import com.elronor.lawyerApp.util.GlideUtils;
import com.elronor.lawyerApp.util.ScreenSizeUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeGridAdapter extends BaseAdapter {

	private List<HomeBean> list = new ArrayList<HomeBean>();// 数据集合
	private Context context = null;// 上下文
	private LayoutInflater inflater = null;// 布局填充器
	private ScreenSize screenSize;//屏幕分辨率

	/**
	 * 构造方法
	 *
	 * @param context
	 */
	public HomeGridAdapter(Context context, List<HomeBean> list) {
		super();
		this.context = context;
		// The caller's list is stored by reference, so appends made through addList with isOption
		// true also show up in that caller's list.
		this.list = list;
		screenSize = ScreenSizeUtil.getScreenSize(context);
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 加载更多时
	 *
	 * @param list     :要加载的数据
	 * @param isOption :true，往后面添加；false，清除以前的数据在重新赋值。
	 */
	public void addList(List<HomeBean> list, boolean isOption) {
		if(isOption) {
			this.list.addAll(list);
		} else {
			// Replacing the list does not refresh the grid; a notifyDataSetChanged call on this
			// adapter is needed for the new entries to appear.
			this.list = list;
		}
	}


	/**
	 * 获得此适配器内所有数据
	 *
	 * @return
	 */
	public List<HomeBean> getAll() {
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
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.home_grid_item, null);

			holder.linear = (LinearLayout) convertView
					.findViewById(R.id.home_grid_item_linear);
			// This tag is written only when the cell is first inflated, so a recycled cell keeps
			// the position it was created for.
			holder.linear.setTag(position);

			holder.img = (ImageView) convertView
					.findViewById(R.id.home_grid_item_img);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.home_grid_item_name);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		if (list != null && list.size() > 0) {

			final HomeBean bean = list.get(position);
			// The image field is loaded with disPlayImgDrawable here, while the list adapters in
			// this package use disPlayImage.
			GlideUtils.disPlayImgDrawable(context, bean.img, holder.img);
			holder.nameText.setText(bean.name);
			holder.linear.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int pos = (int) v.getTag();


				}
			});
		}
		return convertView;
	}

	class Holder {
		public LinearLayout linear;
		public ImageView img;
		public TextView nameText;
	}

	/**
	 * 根据屏幕density来设置显示大小
	 *
	 * @param dp
	 * @return
	 */
	public int dp2px(int dp) {
		// Density is pixels per dp. For example, with density 1.5, 10 dp gives 10 × 1.5 + 0.5 =
		// 15.5, which the int cast truncates to 15; the added 0.5 makes the cast round to the
		// nearest pixel instead of always down.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
}
