/*
 * Shows one article fetched by id and lets the user add it to or remove it from favourites and
 * share it. initView reads the id from intent extras or a link URI, wires the views and WebView,
 * creates the MyHandler and sends the ARTICLEDETAIL request. Replies come back through
 * handlerListener and are routed by msg.what. The loaded bean and the isLike flag are the shared
 * state: the detail reply sets both, the collect click reads isLike to pick the request, and every
 * share option needs bean to be non-null. The favourite toggle first requires a logged-in user
 * with a valid token.
 */
package com.elronor.lawyerApp.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.elronor.lawyerApp.R;
import com.elronor.lawyerApp.bean.Configs;
import com.elronor.lawyerApp.bean.ArticleDetailBean;
import com.elronor.lawyerApp.bean.CollectBean;
import com.elronor.lawyerApp.util.JsonUtils;
import com.elronor.lawyerApp.util.MyHandler;
import com.elronor.lawyerApp.util.MyImageGetter;
import com.elronor.lawyerApp.util.ShareUtil;
import com.elronor.lawyerApp.util.TextUtil;
import com.elronor.lawyerApp.util.ToastUtil;
import com.elronor.lawyerApp.util.UserInfoUtil;
import com.elronor.lawyerApp.view.LoadDialog;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class ImageTextDetailsActivity extends BaseActivity implements
		OnClickListener {

	private TextView titleText, lyText, timeText;
	private TextView collectText;
	private TextView textView;
	private ImageView collectImg;
	private LinearLayout collectLinear, shareLinear;

	/**
	 * Both start empty but are overwritten in initView; getStringExtra returns null for a missing
	 * extra, so either can end up null.
	 */
	private String id = "", title = "";
	
	/**
	 * Stays null until an ARTICLEDETAIL reply arrives with mark "200" and a non-empty list.
	 */
	private ArticleDetailBean bean;

	private WebView webView;
	/**
	 * Kept in step with the favourite icon and label, and read by the collect click to choose
	 * between adding and removing.
	 */
	private boolean isLike;// 当前新闻是否已经被收藏，true：已收藏，false：未收藏

	private MyHandler handler;
	private MyHandler.OnHandlerListener handlerListener = new MyHandler.OnHandlerListener() {

		@Override
		public void handlerMessage(Message msg) {
			// Every JsonUtils reply carries an Object[]: index 0 is the parsed bean list, index 1
			// a status mark and index 2 a server message.
			Object[] objs = (Object[]) msg.obj;
			String mark = (String) objs[1];
			// The loading dialog is dismissed for every reply, whatever the mark, so it cannot
			// outlive a failed request.
			LoadDialog.dismiss(context);
			// Mark "200" is success, "-1" is a network failure handed to netError, and any other
			// mark shows the server message from index 2.
			if (mark.equals("200")) {

				// msg.what is the request code passed to JsonUtils: COLLECT for the favourite toggle,
				// ARTICLEDETAIL for the article detail.
				switch (msg.what) {
				case Configs.COLLECT: {
					List<CollectBean> collectLs = (List<CollectBean>) objs[0];
					if (null != collectLs && collectLs.size() > 0) {
						// Status "1" means the article is now collected, and any other status is
						// treated as removed. Example: with isLike false the click sends "1"; a
						// reply with status "1" sets isLike to true and shows the pressed icon
						// with gray text.
						if (collectLs.get(0).status.equals("1")) {
							ToastUtil.showToast(context, getResources()
									.getString(R.string.collect_success), Toast.LENGTH_SHORT);
							isLike = true;
							collectImg.setBackgroundResource(R.drawable.collect_img_press);
							collectText.setTextColor(getResources().getColor(R.color.gray_999999));
							collectText.setText("已收藏");
						} else {
							ToastUtil
									.showToast(
											context,
											getResources()
													.getString(
															R.string.cancel_collect_success),
											0);
							collectText.setText("收藏");
							collectImg.setBackgroundResource(R.drawable.collect_img);
							collectText.setTextColor(getResources().getColor(R.color.gray_1a1a1a));
							isLike = false;
						}
					}
				}
					break;
				case Configs.ARTICLEDETAIL: {
					List<ArticleDetailBean> ls = (List<ArticleDetailBean>) objs[0];
					if (null != ls && ls.size() > 0) {
						bean = ls.get(0);
						titleText.setText(bean.title);
						lyText.setText(bean.author);
						timeText.setText(bean.create_time);
						// The replace is a plain substring replace over the whole content, so
						// every "input" in tags, attributes or text becomes "img". MyImageGetter
						// then supplies the drawables for the resulting img tags.
						textView.setText(Html.fromHtml(ls.get(0).content
								.replaceAll("input", "img"), new MyImageGetter(
								textView, context), null));
						// Seeding isLike from the server's flag makes the first click send the
						// opposite of the stored state.
						isLike = bean.collect;
						if(bean.collect){
							collectImg.setBackgroundResource(R.drawable.collect_img_press);
							collectText.setTextColor(getResources().getColor(R.color.gray_999999));
							collectText.setText("已收藏");
						}else{
							collectImg.setBackgroundResource(R.drawable.collect_img);
							collectText.setTextColor(getResources().getColor(R.color.gray_1a1a1a));
							collectText.setText("收藏");
						}
					}
				}
					break;

				}
			} else if (mark.equals("-1")) {

				netError();
			} else {
				ToastUtil.showToast(context, (String) objs[2], Toast.LENGTH_SHORT);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_text_details_activity);
		initStat();
		init();
		initView();
	}

	/**
	 * initView: 初始化控件
	 */
	private void initView() {
		if (getIntent() != null) {
			id = getIntent().getStringExtra("id");
			title = getIntent().getStringExtra("title");

			String scheme = getIntent().getScheme();
			Uri data = getIntent().getData();
			System.out.println("scheme:" + scheme);
			// A launch through a URI, as from a link, takes the id from its "id" query parameter
			// and overrides any extra. getQueryParameter returns null when the parameter is
			// absent.
			if (null != data) {
				id = data.getQueryParameter("id");
			}
		}

		// Falls back to the generic image-text title when no title extra was passed.
		if (TextUtil.isEmpty(title))
			headTitle.setText(getResources().getString(R.string.image_text));
		else
			headTitle.setText(title);
		titleText = (TextView) findViewById(R.id.image_text_details_activity_title);
		lyText = (TextView) findViewById(R.id.image_text_details_activity_ly);
		timeText = (TextView) findViewById(R.id.image_text_details_activity_time);
		webView = (WebView) findViewById(R.id.image_text_details_activity_web);
		textView = (TextView) findViewById(R.id.image_text_details_activity_text);
		collectLinear = (LinearLayout) findViewById(R.id.image_text_details_activity_collect_linear);
		shareLinear = (LinearLayout) findViewById(R.id.image_text_details_activity_share_linear);
		collectImg = (ImageView) findViewById(R.id.image_text_details_activity_collect_img);
		collectText = (TextView) findViewById(R.id.image_text_details_activity_collect_text);
		collectLinear.setOnClickListener(this);
		shareLinear.setOnClickListener(this);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		WebSettings mWebSettings = webView.getSettings();
		// 设置webview支持缩放功能
		mWebSettings.setSupportZoom(false);
		// 该设置为true，webview才能识别标签meta viewport
		mWebSettings.setUseWideViewPort(true);
		// 重新布局网页（如果你显示的内容大于webview的宽度）
		mWebSettings.setTextSize(WebSettings.TextSize.SMALLEST);
		mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// 可以从一个网页访问缓存文件
		mWebSettings.setAllowFileAccess(true);
		mWebSettings.setBuiltInZoomControls(false);
		mWebSettings.setAppCacheEnabled(true);
		mWebSettings.setDatabaseEnabled(true);

		// getDir creates the private directory if needed; its path is then used as the geolocation
		// database location.
		String cacheDirPath = context.getApplicationContext()
				.getDir("database", Context.MODE_PRIVATE).getPath();
		// 定位
		mWebSettings.setGeolocationEnabled(true);
		mWebSettings.setGeolocationDatabasePath(cacheDirPath);
		mWebSettings.setDomStorageEnabled(true);
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
			}

			@Override
			public void onGeolocationPermissionsShowPrompt(String origin,
					GeolocationPermissions.Callback callback) {
				// Grants location access to the requesting origin; the third argument, false,
				// means the grant is not retained for later requests.
				callback.invoke(origin, true, false);
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				// Replaces the WebView's own alert with a native dialog. Returning true tells the
				// WebView the alert is handled, and the page stays paused until result.confirm
				// runs. The dialog is not cancelable, so OK is the only way out and confirm is
				// always reached.
				AlertDialog.Builder b2 = new AlertDialog.Builder(context);
				b2.setTitle(getResources().getString(R.string.ts2));
				b2.setMessage(message);
				b2.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								result.confirm();
							}

						});
				b2.setCancelable(false);
				b2.create();
				b2.show();
				return true;
			}
		});

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				System.out.println("获取到的URL为" + url);
				// These schemes cannot be loaded in a WebView, so they are handed to the system as
				// ACTION_VIEW intents and the load is consumed by returning true. Any other URL
				// falls through to the default handling.
				if (url.startsWith("mailto:") || url.startsWith("geo:")
						|| url.startsWith("tel:") || url.startsWith("smsto:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(url));
					startActivity(intent);
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// 证书无效时拒绝加载
				handler.cancel();
			}
		});
		headLeft.setOnClickListener(this);

		// The handler and its listener are set up before the request below, so the reply always
		// has somewhere to go.
		handler = new MyHandler<Object>(this);
		handler.setOnHandlerListener(handlerListener);

		// This dialog is closed by handlerListener when the reply arrives.
		LoadDialog.show(context, getResources().getString(R.string.loading));
		// Request code ARTICLEDETAIL routes the reply to the article-detail branch above.
		JsonUtils.articleDetail(context, userBean.token, id, Configs.ARTICLEDETAIL, handler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left:
			finish();
			break;
		case R.id.image_text_details_activity_collect_linear:
			// The user is read again instead of relying on the field, so a login completed in
			// LoginActivity after this screen opened is picked up.
			userBean = UserInfoUtil.getUserBean(context);
			if(null == userBean || !TextUtil.isValidate(userBean.token)){
				ToastUtil.showToast(context, getResources().getString(R.string.no_login), Toast.LENGTH_SHORT);
				startActivity(new Intent(context, LoginActivity.class));
				return;
			}
			String collectStatus = isLike ? "-1" : "1"; // 收藏状态 1 是收藏 -1是取消收藏
			// Request code COLLECT routes the reply to the favourite branch above.
			JsonUtils.collect(context, userBean.token, id, "1", collectStatus, Configs.COLLECT, handler);
			break;
		case R.id.image_text_details_activity_share_linear:
			initSharePopWindow(v);
			break;

		}
	}

	/**
	 * setInfoDataShow: 显示咨询详情
	 * 
	 * @param content
	 */
	private void setInfoDataShow(String content) {
		// Wraps an HTML fragment in a full page whose CSS sizes images to 95% width and fixes font
		// sizes, then loads it with a placeholder base URL as UTF-8. It also overrides the text
		// size and layout algorithm set in initView.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
		webView.getSettings().setUseWideViewPort(true);		
		webView.getSettings().setLoadWithOverviewMode(true);
		try {
			webView.loadDataWithBaseURL(
					"fake://not/needed",
					"<html><head><meta http-equiv='content-type' content='text/html;charset=utf-8'><style type=\"text/css\">img{ width:95%} h2{font-size: 55px !important} body{font-size:50px;} table{font-size: 30px !important} td{font-size: 35px !important}</style><STYLE TYPE=\"text/css\"> BODY {margin: 5px 5px 5px 5px} </STYLE><BODY TOPMARGIN=5 LEFTMARGIN=0 MARGINWIDTH=0 MARGINHEIGHT=0></head><body line-height:150%>"
							+ new String(content.getBytes("utf-8"))
							+ "</body></html>", "text/html", "utf-8", "");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 分享到
	 */
	public void initSharePopWindow(View anchor) {
		View popView = LayoutInflater.from(context).inflate(R.layout.share_pop_view, null);
		LinearLayout linear1, linear2, linear3, linear4;
		linear1 = (LinearLayout) popView.findViewById(R.id.share_pop_view_linear1);
		linear2 = (LinearLayout) popView.findViewById(R.id.share_pop_view_linear2);
		linear3 = (LinearLayout) popView.findViewById(R.id.share_pop_view_linear3);
		linear4 = (LinearLayout) popView.findViewById(R.id.share_pop_view_linear4);
		TextView cancelText =(TextView)popView.findViewById(R.id.share_pop_view_cancel);

		// The popup fills the screen at offset 0,0 and is focusable, so taps and keys go to it
		// rather than to the activity.
		popupWindow = new PopupWindow(popView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

		// 设置PopupWindow的View
		popupWindow.setContentView(popView);
		// 让popwindow可获得焦点
		popupWindow.setFocusable(true);
		// 要为popWindow设置一个背景才有效
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// 设置popupWindow显示的位置，参数依次是参照View，x轴的偏移量，y轴的偏移量
		popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
		// 获得popView中的焦点
		popView.setFocusable(true);
		popView.setFocusableInTouchMode(true);

		// All four share options follow the same steps: dismiss the popup, then, if bean is
		// loaded, show the loading dialog and share bean.img, the title and a link built from
		// bean.id with type=1. They differ only in the SHARE_MEDIA target.
		linear1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 分享到微信朋友圈
				if(null != popupWindow){
					popupWindow.dismiss();
				}
				// bean stays null until the detail reply (ARTICLEDETAIL) succeeds, so sharing before
				// that only shows an error toast.
				if(null != bean){
					LoadDialog.show(context, getResources().getString(R.string.loading));
					ShareUtil shareUtil = new ShareUtil(context, bean.img, null, "每日图文", bean.title, "http://api.app.example/index/share?id=" + bean.id + "&type=1");
					shareUtil.share(SHARE_MEDIA.WEIXIN_CIRCLE);
				}else{
					ToastUtil.showToast(context, getResources().getString(R.string.data_error1), Toast.LENGTH_SHORT);
				}
			}
		});
		linear2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 分享到微信
				if(null != popupWindow){
					popupWindow.dismiss();
				}
				if(null != bean){
					LoadDialog.show(context, getResources().getString(R.string.loading));
					ShareUtil shareUtil = new ShareUtil(context, bean.img, null, "每日图文", bean.title, "http://api.app.example/index/share?id=" + bean.id + "&type=1");
					shareUtil.share(SHARE_MEDIA.WEIXIN);
				}else{
					ToastUtil.showToast(context, getResources().getString(R.string.data_error1), Toast.LENGTH_SHORT);
				}
			}
		});
		linear3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 分享到QQ
				if(null != popupWindow){
					popupWindow.dismiss();
				}
				if(null != bean){
					LoadDialog.show(context, getResources().getString(R.string.loading));
					ShareUtil shareUtil = new ShareUtil(context, bean.img, null, "每日图文", bean.title, "http://api.app.example/index/share?id=" + bean.id + "&type=1");
					shareUtil.share(SHARE_MEDIA.QQ);
				}else{
					ToastUtil.showToast(context, getResources().getString(R.string.data_error1), Toast.LENGTH_SHORT);
				}
			}
		});
		linear4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 分享到QQ空间
				if(null != popupWindow){
					popupWindow.dismiss();
				}
				if(null != bean){
					LoadDialog.show(context, getResources().getString(R.string.loading));
					ShareUtil shareUtil = new ShareUtil(context, bean.img, null, "每日图文", bean.title, "http://api.app.example/index/share?id=" + bean.id + "&type=1");
					shareUtil.share(SHARE_MEDIA.QZONE);
				}else{
					ToastUtil.showToast(context, getResources().getString(R.string.data_error1), Toast.LENGTH_SHORT);
				}
			}
		});
		// Cancel only closes the popup; nothing is shared.
		cancelText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(null != popupWindow){
					popupWindow.dismiss();
				}
			}
		});
	}
}
