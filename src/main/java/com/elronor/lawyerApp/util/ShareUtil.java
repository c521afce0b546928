/*
 * Holds one share payload and sends it to a chosen platform through a Umeng ShareAction. The
 * payload is an image URL or bitmap, a title, a description and a link. Its listener closes the
 * loading dialog when sharing starts and shows a long toast for success, failure or cancel.
 */
package com.elronor.lawyerApp.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.elronor.lawyerApp.view.LoadDialog;

/**
 * 第三方分享
 */
public class ShareUtil {
    public String img = "";//分享的图片
    public Bitmap bitmap = null;//bitmap的图片
    public String name = "", url = "", content = "";//图片名称、点击你的链接、分享的描述
    public Context context;//上下文

    public ShareUtil(Context context, String img, Bitmap bitmap, String name, String content, String url) {

        this.context = context;
        this.img = img;
        this.bitmap = bitmap;
        this.name = name;
        this.url = url;
        this.content = content;
    }

    public void share(SHARE_MEDIA type) {
        UMImage image = null;
        // A non-blank img string wins; the bitmap is used for the thumbnail only when img is null
        // or whitespace.
        if (TextUtil.isValidate(img)) {
            image = new UMImage(context, img);
        } else {
            image = new UMImage(context, bitmap);
        }
        UMWeb web = new UMWeb(url);
        web.setTitle(name);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(content);//描述
        // The stored context must be an Activity, since it is cast for ShareAction.
        ShareAction shareAction = new ShareAction((Activity) context);
        shareAction.setPlatform(type);
        shareAction.withText(content);
        shareAction.withMedia(image);
        // The same image is attached as standalone media and as the web card's thumbnail,
        // alongside the plain text.
        shareAction.withMedia(web);
        shareAction.setCallback(shareListener);
        shareAction.share();
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        //开始分享
        public void onStart(SHARE_MEDIA platform) {
            SysPrintUtil.pt("分享开始", "");
            // The loading dialog for this context is dismissed as soon as sharing begins, before
            // any result arrives.
            LoadDialog.dismiss(context);
        }

        @Override
        //分享成功
        public void onResult(SHARE_MEDIA platform) {

            ToastUtil.showToast(context, "分享成功", Toast.LENGTH_LONG);

        }

        @Override
        //分享失败
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // If the throwable has no message, string concatenation shows the text "null" after
            // the prefix.
            ToastUtil.showToast(context, "分享失败" + t.getMessage(), Toast.LENGTH_LONG);
        }

        @Override
        //分享取消
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.showToast(context, "分享取消了", Toast.LENGTH_LONG);

        }
    };

}
