/*
 * Supplies shared setup and helpers for the app's fragments. onCreate stores the host activity as
 * context and loads the saved user, screen size and inflater. Most helpers read context, and
 * subclasses read userBean, so they must run after onCreate. Visibility tracking combines
 * setUserVisibleHint with the view-ready flag set in onActivityCreated: onVisible calls the
 * lazyLoad hook, and prepareFetchData marks data as fetched once both flags hold. The other
 * methods find a shared header bar, size a status-bar spacer, measure views and list heights,
 * convert between dp, sp and px, start activities, check ID numbers, show error toasts and render
 * text in a WebView.
 */
package com.elronor.lawyerApp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.elronor.lawyerApp.R;
import com.elronor.lawyerApp.bean.ScreenSize;
import com.elronor.lawyerApp.bean.UserBean;
import com.elronor.lawyerApp.util.NetworkCheckUtil;
import com.elronor.lawyerApp.util.ScreenSizeUtil;
import com.elronor.lawyerApp.util.ToastUtil;
import com.elronor.lawyerApp.util.UserInfoUtil;

import java.util.ArrayList;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
	public Context context;
	public UserBean userBean;
	public ScreenSize screenSize;
	public LinearLayout headLeft;
	public ImageView headLeftText;
	public TextView headTitle;
	public View headStat;
	public LinearLayout headRight;
	public TextView headRightText;
	public ImageView headRightImg;
	protected boolean isFirst=true;

	protected ArrayList<String> testList = new ArrayList<String>();

	protected ArrayList<String> testList3 = new ArrayList<String>();

	public boolean checkNetWorkAvailable() {

		// 此处始终返回true，即视为网络可用
		return true;
	}

	protected LayoutInflater mInflater;

	/**
	 * isVisible follows getUserVisibleHint after each setUserVisibleHint call. The three private
	 * flags below gate prepareFetchData.
	 */
	protected boolean isVisible;
	private boolean isViewInitiated;
	private boolean isVisibleToUser;
	/**
	 * Once set, isDataInitiated stays true, so later calls to prepareFetchData without forceUpdate
	 * do nothing.
	 */
	private boolean isDataInitiated;

	/**
	 * Looks up the platform's status_bar_height dimension by name. getIdentifier gives 0 when no
	 * such resource exists, and the method then returns 0 instead of failing.
	 */
	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");

		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context has to be set first because every following line reads it. It is the host
		// activity, so this only works while the fragment is attached.
		context = getActivity();
		userBean = UserInfoUtil.getUserBean(context);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		screenSize = ScreenSizeUtil.getScreenSize(context);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Until this flag is set, prepareFetchData does nothing. A visible hint that arrives
		// earlier only records isVisibleToUser.
		isViewInitiated = true;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// super runs first, so getUserVisibleHint below already reports the new value.
		super.setUserVisibleHint(isVisibleToUser);
		if (this.getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
		// The private field is stored after onVisible or onInvisible has run, so those hooks still
		// see its previous value.
		this.isVisibleToUser = isVisibleToUser;
		if (isVisibleToUser) {
			prepareFetchData();
		}
	}

	/**
	 * Empty hook for subclasses, so becoming visible does nothing until a subclass overrides it.
	 */
	protected void lazyLoad(){}
	protected void onVisible(){
		lazyLoad();
	}
	protected void onInvisible(){}

	/**
	 * Finds the shared header bar inside v. A cast fails if the layout uses another widget type
	 * for that id, and an id missing from the layout leaves its field null. headStat is set by
	 * initStat, not here.
	 */
	public void init(View v) {
		headLeft = (LinearLayout) v.findViewById(R.id.head_left);
		headLeftText = (ImageView) v.findViewById(R.id.head_left_text);
		headTitle = (TextView) v.findViewById(R.id.head_title);

		headRight = (LinearLayout) v.findViewById(R.id.head_right);
		headRightText = (TextView) v.findViewById(R.id.head_right_text);
		headRightImg = (ImageView) v.findViewById(R.id.head_right_img);
	}

	/**
	 * From API 19 on, the status bar turns translucent and content draws beneath it. initStat then
	 * sizes a spacer so the header starts below the bar.
	 */
	public void setImmerseLayout() {
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getActivity().getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		}
	}
	public void initStat(View v){
		if (Build.VERSION.SDK_INT >= 19) {
			headStat = v.findViewById(R.id.head_stat_view);
			// The cast needs head_stat_view to sit inside a LinearLayout. Below API 19 the spacer
			// keeps its layout height and headStat stays null.
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) headStat
					.getLayoutParams(); // 取控件当前的布局参数
			linearParams.height = getStatusBarHeight();// 控件的高度设为状态栏高度
			headStat.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件
		}
	}
	public int getViewHeight(View view) {
		// UNSPECIFIED in both directions measures the size the view wants with no parent limit, so
		// it works before layout has run.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		return view.getMeasuredHeight();
	}

	public int getViewWidth(View view) {
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		return view.getMeasuredWidth();
	}

	protected void prepareFetchData() {
		prepareFetchData(false);
	}

	protected void prepareFetchData(boolean forceUpdate) {
		// Data counts as fetched only when the fragment is shown and its view is ready.
		// forceUpdate lets this pass again after the first time. The method only sets the flag and
		// loads nothing itself.
		if (isVisibleToUser && isViewInitiated && (!isDataInitiated || forceUpdate)) {
			isDataInitiated = true;
		}
	}

	/**
	 * 计算ListView所有条目与分隔线的总高度
	 *
	 * @param mListView
	 */
	public int getTotalHeightofListView(ListView mListView) {
		ListAdapter mAdapter = mListView.getAdapter();
		if (mAdapter == null) {
			return 0;
		}
		// Example: three rows measuring 40, 50 and 60 sum to 150. A divider height of 2 then adds
		// 2 × 2 = 4, giving 154.
		int totalHeight = 0;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			// A null convertView makes the adapter build a new row for every position, so the cost
			// grows with getCount.
			View mView = mAdapter.getView(i, null, mListView);
			mView.measure(
					View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED));
			totalHeight += mView.getMeasuredHeight();

			Log.w("HEIGHT" + i, String.valueOf(totalHeight));
		}
		// n rows have n - 1 dividers between them, and no rows none.
		return totalHeight + (mListView.getDividerHeight() * Math.max(0, mAdapter.getCount() - 1));
	}

	protected void startActivity(Class<?> cls) {
		startActivity(cls, null);
	}

	/**
	 * Builds an explicit intent for cls from the host activity. A null bundle adds no extras, and
	 * the one-argument form passes null.
	 */
	protected void startActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	protected void startActivity(String action) {
		startActivity(action, null);
	}

	/**
	 * Builds an implicit intent from an action string, so the system picks the target. If nothing
	 * matches, startActivity throws ActivityNotFoundException.
	 */
	protected void startActivity(String action, Bundle bundle) {
		Intent intent = new Intent();
		intent.setAction(action);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/**
	 * @return 对身份证信息验证
	 */
	public boolean personIdValidation(String text) {
		String regx = "[0-9]{17}[xX]";
		String reg1 = "[0-9]{15}";
		String regex = "[0-9]{18}";
		// matches() must cover the whole string. Accepted: 15 digits, 18 digits, or 17 digits
		// followed by the check letter x or X. Null text throws.
		return text.matches(regx) || text.matches(reg1) || text.matches(regex);
	}

	public int dp2px(int dp) {
		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		// Adding 0.5 before the int cast rounds to the nearest value: 3 dp at density 1.5 gives
		// 4.5 + 0.5 = 5 px.
		int pxData = (int) (dp * displayMetrics.density + 0.5f);
		return pxData;
	}
	public int sp2px(int sp) {
		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		// scaledDensity includes the user's font scale. 14 sp at 2.0 gives 28.5, which the cast
		// turns into 28 px.
		int pxData = (int) (sp * displayMetrics.scaledDensity + 0.5f);
		return pxData;
	}
	public int px2sp(float pxValue) {
		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		// The reverse of sp2px, with the same rounding: 30 px at scaledDensity 2.0 gives 15.5,
		// cast to 15 sp.
		int sp=(int) (pxValue / displayMetrics.scaledDensity + 0.5f);
		return sp;
	}

	public void netError() {
		// Picks the toast by connectivity: network_error when offline, data_error when connected.
		// This lets callers use it for any failed reply.
		if (!NetworkCheckUtil.isNetworkConnected(context)) {
			ToastUtil.showToast(context,
					getResources().getString(R.string.network_error),
					Toast.LENGTH_SHORT);
		} else {
			ToastUtil.showToast(context,
					getResources().getString(R.string.data_error),
					Toast.LENGTH_SHORT);
		}
	}
	public void setInfoDataShow(WebView webView, String infoData) {
		// Any exception, including a null infoData or webView, is printed and otherwise ignored,
		// leaving the WebView as it was.
		try {
			// Wraps the text in a pre block styled to keep its line breaks and wrap long words,
			// with images scaled to 95% width.
			String head = "<html><head><meta http-equiv='content-type' content='text/html;charset=utf-8'><style type=\"text/css\">img{ width:95%} pre{word-break:break-all; /*支持IE，chrome，FF不支持*/\n" +
					"word-wrap:break-word;/*支持IE，chrome，FF*/white-space: pre-wrap;word-wrap: break-word;}\n" +
					"</style><STYLE TYPE=\"text/css\"> BODY {margin: 3px 0px 0px 0px;font-size:16px;} </STYLE><BODY TOPMARGIN=5 LEFTMARGIN=0 MARGINWIDTH=0 MARGINHEIGHT=0></head><body bgcolor=\"#ffffff\" line-height:150%><pre>";
			String end="</pre></body></html>";

			String content = head + new String(infoData.getBytes("utf-8")) + end;
			webView.loadDataWithBaseURL("fake://not/needed", content,
					"text/html", "utf-8", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
