/*
 * Backs a ListView of the services in one category. addList fills or extends the list that
 * getCount and getItem read. getView binds one ServiceListBean per row and reuses row views
 * through a Holder kept as the view's tag. A tap on a row's outer LinearLayout starts
 * ServiceDetailsActivity with that item's id and the category name given to the constructor.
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
import com.elronor.lawyerApp.bean.ServiceListBean;
import com.elronor.lawyerApp.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务分类页的服务列表。点一行打开服务详情，带上服务 id 和分类名。
 */
public class ServiceChildListAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount is 0 until the first addList. After a replace it is the caller's
     * own list object.
     */
    private List<ServiceListBean> list = new ArrayList<>();
    private Context context;
    /**
     * Sent unchanged to every detail screen opened from this list.
     */
    private String typeName;
    private LayoutInflater inflater;

    public ServiceChildListAdapter(Context context, String typeName) {
        this.context = context;
        this.typeName = typeName;
        inflater = LayoutInflater.from(context);
    }

    /**
     * isLoad 为 true 时追加，否则替换。
     */
    public void addList(List<ServiceListBean> _list, boolean isLoad) {
        // A replace keeps the caller's list object itself rather than a copy, so a later call with
        // isLoad true appends into that same list.
        if (isLoad) {
            list.addAll(_list);
        } else {
            list = _list;
        }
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
        View v;
        final Holder holder;
        // A null convertView means there is no recycled row, so a new row is inflated and its
        // child views are cached in a Holder. Otherwise the Holder is taken back from the tag,
        // which avoids a findViewById per row.
        if (convertView == null) {
            holder = new Holder();
            v = inflater.inflate(R.layout.service_child_list_item1, null);
            holder.linear = (LinearLayout) v.findViewById(R.id.service_child_list_item1_linear);
            holder.img = (ImageView) v.findViewById(R.id.service_child_list_item_img);
            holder.titleText = (TextView) v.findViewById(R.id.service_child_list_item_title);
            holder.desText = (TextView) v.findViewById(R.id.service_child_list_item_des);
            holder.priText = (TextView) v.findViewById(R.id.service_child_list_item_pri);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (Holder) v.getTag();
        }
        // Every field is bound again on each call, because a recycled row still shows the data of
        // the item it last held.
        final ServiceListBean bean = list.get(position);
        GlideUtils.disPlayImage(context, bean.thumb_img, holder.img);
        holder.titleText.setText(bean.name);
        holder.desText.setText(bean.description);
        // The price is shown as the yuan sign followed by the string form of bean.price, so 99
        // becomes ￥99.
        holder.priText.setText("￥" + bean.price);
        // A new listener is set on every bind so that the captured bean matches the row's current
        // position, not the position it was first inflated for.
        holder.linear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ServiceDetailsActivity.class);
                intent.putExtra("id", bean.id);
                intent.putExtra("typeName", typeName);
                context.startActivity(intent);
            }
        });
        return v;
    }

    class Holder {
        public ImageView img;
        public TextView titleText;
        public TextView desText;
        public TextView priText;
        public LinearLayout linear;
    }
}
