/*
 * Backs a list of image-text articles. addList appends a page or replaces the backing list, and
 * getView binds the image, title, author, time and read count of each article into a recycled row.
 * Tapping a row opens ImageTextDetailsActivity with the article's article_id and title. The
 * adapter does not refresh itself after addList, so callers need to call notifyDataSetChanged for
 * new pages to show.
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
import com.elronor.lawyerApp.activity.ImageTextDetailsActivity;
import com.elronor.lawyerApp.bean.ImageCollectListBean;
import com.elronor.lawyerApp.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageTextListAdapter extends BaseAdapter {

	private List<ImageCollectListBean> list = new ArrayList<ImageCollectListBean>();// 数据集合
	private Context context = null;// 上下文
	private LayoutInflater inflater = null;// 布局填充器

	/**
	 * 构造方法
	 *
	 * @param context
	 */
	public ImageTextListAdapter(Context context) {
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
	public void addList(List<ImageCollectListBean> list, boolean isOption) {
		// With isOption true the page is appended. With false the passed list object becomes the
		// backing list, and later appends modify that same object.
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
	public List<ImageCollectListBean> getAll() {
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
		// The id is the row position, so it is not stable when rows are inserted or removed ahead
		// of it.
		return position;
	}

	// 获取每一项的布局
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;
		// Views are looked up only when a new row is inflated; recycled rows get them back from
		// the Holder stored as the view's tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.everyday_article_list_item1, null);

			holder.linear = (LinearLayout) convertView
					.findViewById(R.id.everyday_article_list_item1_linear);

			holder.img = (ImageView) convertView
					.findViewById(R.id.everyday_article_list_item1_img);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.everyday_article_list_item1_title);
			holder.lyText = (TextView) convertView
					.findViewById(R.id.everyday_article_list_item1_ly);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.everyday_article_list_item1_time);
			holder.numText = (TextView) convertView
					.findViewById(R.id.everyday_article_list_item1_num);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		if (list != null && list.size() > 0) {

			// Each field below is rewritten on every bind, so a recycled row never keeps text or
			// an image from the article it showed before.
			final ImageCollectListBean bean = list.get(position);

			GlideUtils.disPlayImage(context,bean.img, holder.img);

			holder.titleText.setText(bean.title);
			holder.lyText.setText(bean.author);
			// The time is shown exactly as the bean holds it, with no TimeRender formatting as in
			// the broadcast adapters.
			holder.timeText.setText(bean.create_time);
			holder.numText.setText(bean.visit_no+"次阅读");

			// Rebinding the listener each time makes it capture the current bean rather than the
			// one from the row's earlier use.
			holder.linear.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(context, ImageTextDetailsActivity.class);
					// The detail screen receives article_id under the "id" key, not a separate id
					// field.
					intent.putExtra("id", bean.article_id);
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
