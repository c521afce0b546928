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
import com.elronor.lawyerApp.activity.ImageTextDetailsActivity;
import com.elronor.lawyerApp.bean.ImageTextListBean;
import com.elronor.lawyerApp.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows ImageTextListBean articles as rows with an image, title, author, creation time and visit
 * count. Tapping a row opens ImageTextDetailsActivity with that article's id and title. Recycled
 * rows are reused through a Holder kept in the view tag, so child lookups run once per inflated
 * row. addList feeds the data, and the widget redraws only after notifyDataSetChanged.
 */
public class EverydayArticleListAdapter extends BaseAdapter {
	private List<ImageTextListBean> list = new ArrayList<>();
	private Context context = null;

	private LayoutInflater inflater = null;

	public EverydayArticleListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * true appends the items to the current list. false adopts the caller's list object as the
	 * backing list, so the two stay linked.
	 */
	public void addList(List<ImageTextListBean> _list, boolean isRefresh) {
		if (isRefresh)
			list.addAll(_list);
		else
			list = _list;
	}

	public List<ImageTextListBean> getAll() {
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
		// Only a fresh row is inflated and given a Holder. A recycled row reads its Holder back
		// from the tag set below.
		if (convertView == null) {
			holder = new Holder();
			v = inflater.inflate(R.layout.everyday_article_list_item, null);
			holder.linear = (LinearLayout) v
					.findViewById(R.id.everyday_article_list_item_linear);
			holder.img = (ImageView) v
					.findViewById(R.id.everyday_article_list_item_img);
			holder.titleText = (TextView) v
					.findViewById(R.id.everyday_article_list_item_title);
			holder.lyText = (TextView) v
					.findViewById(R.id.everyday_article_list_item_ly);
			holder.timeText = (TextView) v
					.findViewById(R.id.everyday_article_list_item_time);
			holder.numText = (TextView) v
					.findViewById(R.id.everyday_article_list_item_num);
			v.setTag(holder);
		} else {
			v = convertView;
			holder = (Holder) v.getTag();
		}
		// With an empty list nothing is bound and the row is returned unfilled.
		if (list != null && list.size() > 0) {
			final ImageTextListBean bean = list.get(position);
			
			GlideUtils.disPlayImage(context, bean.img, holder.img);
			holder.titleText.setText(bean.title);
			holder.lyText.setText(bean.author);
			// This row shows create_time, not a publish time.
			holder.timeText.setText(bean.create_time);
			holder.numText.setText(bean.visit_no + "次阅读");

			// The listener is replaced on each bind so a reused row opens the article now at its
			// position.
			holder.linear.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ImageTextDetailsActivity.class);
					// Both id and title go to the detail screen, so it can show a heading from the
					// intent extras.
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
		public TextView timeText;
		public TextView numText;
		private TextView tv_nike;
		public TextView lyText;
		public LinearLayout linear;
	}

}
