/*
 * Image getter for Html.fromHtml. getDrawable returns a LevelListDrawable at once, showing
 * gray_shape1 at level 0, and starts a Glide bitmap load. When the bitmap arrives it is added as
 * level 1, the drawable switches to it and takes the TextView's content width, and the text is set
 * again. width() gives that width both for the placeholder and for the loaded image.
 */
package com.elronor.lawyerApp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.elronor.lawyerApp.R;

/**
 * Html.fromHtml 的图片加载：先返回占位图，图片下载后按 TextView 宽度缩放并刷新文字
 */
public class MyImageGetter implements Html.ImageGetter {
    private TextView textView;
    private Context context;

    public MyImageGetter(TextView textView, Context context) {
        this.textView = textView;
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        final LevelListDrawable drawable = new LevelListDrawable();
        Drawable placeholder = ContextCompat.getDrawable(context, R.drawable.gray_shape1);
        drawable.addLevel(0, 0, placeholder);
        int width = width();
        // The placeholder is the full width and half as tall, so a 1000 px content width gives
        // 1000×500.
        drawable.setBounds(0, 0, width, width / 2);
        Glide.with(context).asBitmap().load(source).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                int width = width();
                // The height keeps the bitmap's aspect ratio, so a 600×400 bitmap in a 900 px wide
                // area becomes 900×600.
                int height = width * bitmap.getHeight() / bitmap.getWidth();
                drawable.addLevel(1, 1, new BitmapDrawable(context.getResources(), bitmap));
                drawable.setLevel(1);
                drawable.setBounds(0, 0, width, height);
                // 重新设置文字，让 TextView 按新的图片大小排版
                textView.setText(textView.getText());
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        return drawable;
    }

    /**
     * TextView 的内容宽度；还没排版时用屏幕宽度
     */
    private int width() {
        // Padding is taken off so images fit the text area. Before the first layout getWidth() is
        // 0, which makes this non-positive and selects the screen width.
        int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        return width > 0 ? width : context.getResources().getDisplayMetrics().widthPixels;
    }
}
