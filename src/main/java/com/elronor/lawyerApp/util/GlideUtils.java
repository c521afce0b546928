/*
 * Static helpers that start Glide loads into an ImageView: one loads from a URL with a fixed
 * placeholder, the other from a drawable resource. Each call ties the load to the given Context
 * through Glide.with.
 */
package com.elronor.lawyerApp.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.elronor.lawyerApp.R;

/**
 * 图片加载（Glide）
 * 占位图和本地图片都先取成 Drawable 再交给 Glide：按资源 id 加载会用到 Glide 里引用 appcompat 的类，本应用没有 appcompat。
 */
public class GlideUtils {

    /**
     * 加载网络图片；地址为空或加载失败时显示灰色占位图
     */
    public static void disPlayImage(Context context, String url, ImageView view) {
        // The same gray_shape1 drawable serves as both the placeholder and the error image, so a
        // failed load looks the same as one still in progress.
        Drawable placeholder = ContextCompat.getDrawable(context, R.drawable.gray_shape1);
        Glide.with(context)
                .load(url)
                .placeholder(placeholder)
                .error(placeholder)
                .into(view);
    }

    /**
     * 加载本地图片资源
     */
    public static void disPlayImgDrawable(Context context, int resId, ImageView view) {
        Glide.with(context).load(ContextCompat.getDrawable(context, resId)).into(view);
    }
}
