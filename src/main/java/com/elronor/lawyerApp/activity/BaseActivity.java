/*
 * Base activity that the app's screens extend. On creation it stores the context, inflater, screen
 * size and saved user, and registers itself with ExitApplication. On destruction it cancels
 * network requests signed with this activity through CallServer. Subclasses call init or initStat
 * after setting a layout, to bind the shared header and size the status-bar spacer. It also offers
 * pop-ups: a camera or album chooser that returns through onActivityResult with CAMERA or GALLEY,
 * a wheel list of TypeBean items reported through TypeClickListener, and a date-time picker whose
 * accepted start and end strings are kept in fields and announced through EndTimeClickCallback.
 * All pop-ups are stored in the one popupWindow field.
 */
package com.elronor.lawyerApp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.elronor.lawyerApp.R;
import com.elronor.lawyerApp.app.ExitApplication;
import com.elronor.lawyerApp.bean.Configs;
import com.elronor.lawyerApp.bean.ScreenSize;
import com.elronor.lawyerApp.bean.TypeBean;
import com.elronor.lawyerApp.bean.UserBean;
import com.elronor.lawyerApp.util.CallServer;
import com.elronor.lawyerApp.util.NetworkCheckUtil;
import com.elronor.lawyerApp.util.ScreenSizeUtil;
import com.elronor.lawyerApp.util.SdCardUtil;
import com.elronor.lawyerApp.util.SysPrintUtil;
import com.elronor.lawyerApp.util.TimeRender;
import com.elronor.lawyerApp.util.ToastUtil;
import com.elronor.lawyerApp.util.UserInfoUtil;
import com.elronor.lawyerApp.view.LoadDialog;
import com.elronor.lawyerApp.view.NumberPicker;
import com.elronor.lawyerApp.view.ScoreDialog;
import com.elronor.lawyerApp.view.WheelView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseActivity extends FragmentActivity {

	public Context context;
	public LayoutInflater mInflater;
	// 屏幕宽高
	public ScreenSize screenSize;
	// 头部控件
	public LinearLayout headLeft, headRight;
	public ImageView headLeftText, headRightImg;
	public TextView headTitle, headRightText;
	public View headStat;

	/**
	 * Request codes that showDialogs passes to startActivityForResult; a subclass's
	 * onActivityResult compares against them to tell a camera shot from an album pick.
	 */
	public static final int CAMERA = 1001;
	public static final int GALLEY = 1002;
	/**
	 * imageName and cameraUri are set only when the camera option is tapped; cameraUri names the
	 * file the camera app is asked to write, so the result handler can read the photo from there.
	 */
	public String imageName = "";
	public Uri cameraUri;

	public UserBean userBean;
	public PopupWindow popupWindow;
	public TypeBean typeBean;
	/**
	 * Index into the TypeBean list of the current wheel choice, handed to TypeClickListener
	 * together with typeBean.
	 */
	public int typePos=0;

	/**
	 * Offset added to the year picker value in the leap-year checks and subtracted from the
	 * current year for startDate and endDate; with 0 the picker value is the calendar year itself.
	 */
	public int START_YEAR=0;
	public NumberPicker yPicker;
	public NumberPicker mPicker;
	public NumberPicker dPicker;
	public NumberPicker hPicker;
	public NumberPicker fPicker;
	/**
	 * Filled by initTimeSet with the months that have 31 and 30 days, as strings. Any month in
	 * neither list, which within 1 to 12 is only 2, goes to the leap-year branch.
	 */
	private List<String> list_big;
	private List<String> list_little;
	public MyDate startDate;
	public MyDate endDate;
	/**
	 * Start and end picks are stored as "year-month-day hour:minute" once confirmed; the end pick
	 * is compared against choosedStartTime after both are parsed with the yyyy-MM-dd HH:mm
	 * pattern.
	 */
	public String choosedStartTime=TimeRender.getFullDateStr1();
	public String choosedEndTime=TimeRender.getFullDateStr1();
	/**
	 * These are set only when a pick is accepted, so they stay empty until the user confirms a
	 * valid choice.
	 */
	public String startTimeStr="";
	public String endTimeStr="";

	public long startTime;
	public long endTime;

	// 数字格式化：不足两位补0
	private NumberPicker.Formatter formatter = new NumberPicker.Formatter() {
		@Override
		public String format(int value) {
			String tmpStr = String.valueOf(value);
			if (value < 10) {
				tmpStr = "0" + tmpStr;
			}
			return tmpStr;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context is assigned first because the lines below and every dialog helper build on it.
		context = this;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		screenSize = ScreenSizeUtil.getScreenSize(context);
		userBean = UserInfoUtil.getUserBean(context);

		ExitApplication.getInstance().addActivity(this);
	}

	// 初始化头部控件
	public void init() {
		headLeft = (LinearLayout) findViewById(R.id.head_left);
		headLeftText = (ImageView) findViewById(R.id.head_left_text);
		headTitle = (TextView) findViewById(R.id.head_title);
		headRight = (LinearLayout) findViewById(R.id.head_right);
		headRightText = (TextView) findViewById(R.id.head_right_text);
		headRightImg = (ImageView) findViewById(R.id.head_right_img);
	}

	// 初始化沉浸式状态栏及其占位高度
	public void initStat() {
		setImmerseLayout();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			headStat = findViewById(R.id.head_stat_view);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headStat
					.getLayoutParams();
			layoutParams.height = getStatusBarHeight();
			headStat.setLayoutParams(layoutParams);
		}
	}

	public void initStat1() {
		setImmerseLayout();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			headStat = findViewById(R.id.head_stat_view);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headStat
					.getLayoutParams();
			layoutParams.height = getStatusBarHeight();
			headStat.setLayoutParams(layoutParams);
		}
	}


	/**
	 * Measuring with UNSPECIFIED specs gives the size the view asks for with no parent limit, so
	 * it works before layout has happened, but it can differ from the size the view gets once laid
	 * out.
	 */
	public int getViewHeight(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}

	public int getViewWidth(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return view.getMeasuredWidth();
	}

	public void setImmerseLayout() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 判断手机版本号
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	/**
	 * Looks up the platform's status_bar_height dimension by name; the lookup yields 0 when it is
	 * not found, and then 0 pixels is returned.
	 */
	public int getStatusBarHeight() {
		int statusBarHeight = 0;
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			statusBarHeight = getResources().getDimensionPixelSize(resourceId);
		}
		return statusBarHeight;
	}

	// 打开软键盘
	public static void showSoftInputFromWindow(Activity activity,
											   EditText editText) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard state, so calling this while the keyboard is already
		// up hides it.
		imm.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	// 展示拍照选取对话框
	public void showDialogs() {
		final ScoreDialog dialog = new ScoreDialog(context,
				R.layout.select_camera_dialog1, R.style.dialog_more_style);
		dialog.setParamsBotton();
		dialog.show();
		// The dialog is shown before the storage check, so when no SD card is present it is
		// dismissed at once and only the toast remains.
		if (!SdCardUtil.ExistSDCard()) {
			Toast.makeText(context, getResources()
					.getString(R.string.null_sdcrad), Toast.LENGTH_SHORT)
					.show();
			dialog.dismiss();
			return;
		}
		dialog.findViewById(R.id.camera).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						File file = new File(Configs.IMG_FILE_PATH);
						// The folder is created before the capture intent, since the camera app
						// writes straight to cameraUri inside it.
						if (!file.exists()) {
							file.mkdirs();
						}
						SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
						long dateTaken = System.currentTimeMillis();
						// The name comes from the capture time down to the second, has no
						// extension, and is joined directly onto IMG_FILE_PATH.
						imageName = dateFormat.format(new Date(dateTaken));
						cameraUri = Uri.fromFile(new File(Configs.IMG_FILE_PATH
								+ imageName));
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
						startActivityForResult(intent, CAMERA);
					}
				});
		dialog.findViewById(R.id.album).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// ACTION_PICK on the external images URI lets a gallery app return the
						// chosen image's content Uri as the result intent's data.
						Intent intent = new Intent(
								Intent.ACTION_PICK,
								null);
						intent.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/*");
						startActivityForResult(intent, GALLEY);
					}
				});
		dialog.findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.getWindow().setWindowAnimations(R.style.dialog_more_style);
	}

	// 弹出事务选择器对话框
	public void initTypePopWindow(View parentView, final List<TypeBean> list, final int type,int curPos) {
		final View view = LayoutInflater.from(context).inflate(
				R.layout.type_choose_list_view, null);
		final TextView cancleText = (TextView) view
				.findViewById(R.id.type_choose_list_view_cancel);
		final TextView sureText = (TextView) view
				.findViewById(R.id.type_choose_list_view_sure);
		// 纵向列表项展示框
		WheelView typeWheelView = (WheelView) view.findViewById(R.id.type_choose_list_view_wheel);
		typeWheelView.setOffset(2);// 动态修改offset
		typeWheelView.setItems(list);


		typeWheelView.setSeletion(curPos);// 设置选择位置默认item
		// The initial values are set here so that confirming without scrolling reports the curPos
		// item.
		typeBean =list.get(curPos);
		typePos=curPos;

		typeWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, TypeBean item) {
				typeBean = item;
				typePos=selectedIndex-2;
				Log.d("BAse", "[Dialog]selectedIndex: " + selectedIndex
						+ ", item: " + item);
			}
		});


		// A full-screen, focusable pop-up. A background drawable is set so that it reacts to
		// outside touches and Back; tapping the root view dismisses it without reporting a choice.
		popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT, true);
		popupWindow.setContentView(view);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
		sureText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// With no listener set, the choice is still kept in typeBean and typePos.
				if (typeClickListener != null) {


					typeClickListener.getTypeClickData(typeBean, type,typePos);
				}
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
	}

	// 网络不稳定或数据异常提示
	public void netError() {
		// When there is no connection it shows network_error; when there is one, the failure is
		// put down to the data and data_error is shown.
		boolean netState = NetworkCheckUtil.isNetworkConnected(context);
		if (!netState) {
			ToastUtil.showToast(context,
					getResources().getString(R.string.network_error),
					Toast.LENGTH_SHORT);
		} else {
			ToastUtil.showToast(context,
					getResources().getString(R.string.data_error),
					Toast.LENGTH_SHORT);
		}
	}

	// 上传失败：OSS 在其工作线程回调，回到界面线程关掉加载框并提示
	public void upFailed() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LoadDialog.dismiss(context);
				netError();
			}
		});
	}

	// 判断文件是否存在
	public boolean fileIsExists(String path) {
		try {
			File f = new File(path);
			if (!f.exists()) {
				return false;
			}

		} catch (Exception e) {
			return false;
		}
		return true;
	}

	// 删除文件或目录
	public static void delFile(File file) {
		if (file.isFile()) {
			file.delete();
			return;
		}
		if (file.isDirectory()) {
			File[] fileList = file.listFiles();
			if (fileList == null || fileList.length == 0) {
				file.delete();
				return;
			}
			for (int i = 0; i < fileList.length; i++) {
				delFile(fileList[i]);
			}
			file.delete();
		}
	}

	/**
	 * Receives the chosen item, the caller's type tag echoed from initTypePopWindow, and the
	 * item's list index.
	 */
	public interface TypeClickListener {
		void getTypeClickData(TypeBean typeBean, int type,int pos);
	}

	private TypeClickListener typeClickListener;

	public void setTypeClickListener(TypeClickListener typeClickListener) {
		this.typeClickListener = typeClickListener;
	}

	@Override
	protected void onDestroy() {
		// Pending requests are cancelled before super.onDestroy so their responses are not handled
		// for a screen that is being torn down.
		CallServer.getInstance().cancelBySign(this);// 网络请求取消
		super.onDestroy();
	}

	/**
	 * type 1 sets the start time and type 2 sets the end time; curPos is passed to initTimeSet as
	 * currStatus, where 1 hides pop_time_view_linear. timeTextView receives the accepted text.
	 */
	public void initTimePopWindow(View parentView, final TextView timeTextView,final int type,final int curPos) {
		final View view = LayoutInflater.from(context).inflate(R.layout.pop_time_view, null);
		initTimeSet(view,curPos,1);
		TextView sureTimeBtn = (TextView) view.findViewById(R.id.sure_time_btn);
		popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
		popupWindow.setContentView(view);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);

		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});

		sureTimeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view1) {
				// Only the minute is zero-padded: 0 becomes "00", 5 becomes "05" and 30 stays
				// "30". Month 3, day 5, hour 9 and minute 5 end the string as "-3-5 9:05".
				if (type==1){
					int minute = Integer.valueOf(fPicker.getValue());
					String time = "";
					if (fPicker.getValue() == 0) {
						time = "00";
					} else if (minute > 0 && minute < 10) {
						time = "0" + minute;
					} else {
						time = "" + minute;
					}

					choosedStartTime = yPicker.getValue() + "-" +  mPicker.getValue() + "-"
                        + dPicker.getValue() + " " + hPicker.getValue() + ":" + time;

                    SysPrintUtil.pt("获取的开始时间为",choosedStartTime);
					startTimeStr = choosedStartTime;
					timeTextView.setText(choosedStartTime);
                    // Pos 1 tells the host that a start time was accepted.
                    if (endTimeClickCallback!=null){
                        endTimeClickCallback.getEndTimeClick(1);
                    }
				}else if (type==2){
					// The end is accepted only if it is strictly later than the start. When it is
					// equal or earlier, endTimeStr, the text and the callback are all left
					// untouched, yet the pop-up still closes. If parsing fails, the message is
					// only printed and that Calendar keeps the current time.
					choosedEndTime = yPicker.getValue() + "-" +  mPicker.getValue() + "-"
						+ dPicker.getValue() + " " + hPicker.getValue() + ":" + (fPicker.getValue() < 10 ? "0" : "") + fPicker.getValue();
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					Calendar c1 = Calendar.getInstance();
					Calendar c2 = Calendar.getInstance();
					try {
						c1.setTime(df.parse(choosedStartTime));
						c2.setTime(df.parse(choosedEndTime));
					} catch (ParseException e) {
						System.out.println("格式不正确");
					}
					int result = c1.compareTo(c2);
					if (result < 0) {
						endTimeStr = choosedEndTime;
						timeTextView.setText(choosedEndTime);
                        if (endTimeClickCallback!=null){
                            endTimeClickCallback.getEndTimeClick(2);
                        }
					}
				}
				// Runs for every type value, so the pop-up closes whether or not a time was
				// accepted.
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
	}

	public void initTimeSet(View view, int currStatus,int num) {
		/*默认当前系统时间*/
		Calendar c = Calendar.getInstance();
		int curYear = c.get(Calendar.YEAR);
		int curMonth = c.get(Calendar.MONTH) + 1;//注：月份从0月开始的
		int curDay = c.get(Calendar.DAY_OF_MONTH);
		int curHour = c.get(Calendar.HOUR_OF_DAY);
		int curMinute = c.get(Calendar.MINUTE);
		startDate = new MyDate();
		endDate = new MyDate();
		startDate.setDate(curYear-START_YEAR, curMonth, curDay);
		endDate.setDate(curYear-START_YEAR, curMonth, curDay);

		// The tables are strings because the listeners test String.valueOf of a picker value
		// against them.
		String[] month_big = new String[]{"1", "3", "5", "7", "8", "10", "12"};
		String[] month_little = new String[]{"4", "6", "9", "11"};
		list_big = Arrays.asList(month_big);
		list_little = Arrays.asList(month_little);

		yPicker = (NumberPicker) view.findViewById(R.id.np1);
		mPicker = (NumberPicker) view.findViewById(R.id.np2);
		dPicker = (NumberPicker) view.findViewById(R.id.np3);
		hPicker = (NumberPicker) view.findViewById(R.id.np4);
		fPicker = (NumberPicker) view.findViewById(R.id.np5);
		LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.pop_time_view_linear);
		if (currStatus==1){
			linearLayout.setVisibility(View.GONE);
		}else {
			linearLayout.setVisibility(View.VISIBLE);
		}
		// Years run from 1970 to 2999. The day picker starts at a maximum of 31 whatever the
		// month, until the year or month listener or setCurrentItem narrows it.
		yPicker.setFormatter(formatter);
		yPicker.setMaxValue(2999);
		yPicker.setMinValue(1970);
		yPicker.setFocusable(true);
		yPicker.setFocusableInTouchMode(true);
		yPicker.setValue(curYear);

		mPicker.setFormatter(formatter);
		mPicker.setMaxValue(12);
		mPicker.setMinValue(1);
		mPicker.setFocusable(true);
		mPicker.setFocusableInTouchMode(true);
		mPicker.setValue(curMonth);

		dPicker.setFormatter(formatter);
		dPicker.setMaxValue(31);
		dPicker.setMinValue(1);
		dPicker.setFocusable(true);
		dPicker.setFocusableInTouchMode(true);
		dPicker.setValue(curDay);

		hPicker.setFormatter(formatter);
		hPicker.setMaxValue(23);
		hPicker.setMinValue(0);
		hPicker.setFocusable(true);
		hPicker.setFocusableInTouchMode(true);
		hPicker.setValue(curHour);

		fPicker.setMaxValue(59);
		fPicker.setFormatter(formatter);
		fPicker.setMinValue(0);
		fPicker.setFocusable(true);
		fPicker.setFocusableInTouchMode(true);
		fPicker.setValue(curMinute);

		// Recomputes the day range for the month shown. February uses the leap rule (divisible by
		// 4 and not by 100, or divisible by 400): 2000 gives 29 days and 1900 gives 28. In a
		// non-leap February a day showing 28 is reset to 1.
		yPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				int year =   newVal+START_YEAR;
				if(list_big.contains(String.valueOf(mPicker.getValue()))){
					dPicker.setMaxValue(31);
					dPicker.setMinValue(1);

				}else if (list_little.contains(String.valueOf(mPicker.getValue()))) {
					dPicker.setMaxValue(30);
					dPicker.setMinValue(1);
				} else {
					if(((year%4==0) && (year%100!=0)) || (year%400==0)){
						dPicker.setMaxValue(29);
						dPicker.setMinValue(1);
					} else {
						dPicker.setMaxValue(28);
						dPicker.setMinValue(1);
						if (Integer.valueOf(dPicker.getValue()) == 28) {
							dPicker.setValue(1);
						}
					}
				}
			}
		});

		// Uses newVal for the month, because it is the month picker itself that changed; the year
		// comes from yPicker plus START_YEAR, and the day value is not reset here.
		mPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				if(list_big.contains(String.valueOf(newVal))){

					dPicker.setMaxValue(31);
					dPicker.setMinValue(1);
				}else if (list_little.contains(String.valueOf(newVal))) {

					dPicker.setMaxValue(30);
					dPicker.setMinValue(1);
				} else {
					if((((Integer.valueOf(yPicker.getValue())+START_YEAR) % 4 == 0) && ((Integer.valueOf(yPicker.getValue())+START_YEAR) % 100 != 0)) || ((Integer.valueOf(yPicker.getValue())+START_YEAR) % 400 == 0)){
						dPicker.setMaxValue(29);
						dPicker.setMinValue(1);
					} else {
						dPicker.setMaxValue(28);
						dPicker.setMinValue(1);
					}
				}
			}
		});
	}

	/**
	 * Sets the day range twice. The first block uses the month picker and date.year; the second
	 * uses date.month and the year picker. The second sets the maximum again, so the final range
	 * follows date.month.
	 */
	public void setCurrentItem(MyDate date) {
		int year = date.year;
		if(list_big.contains(String.valueOf(mPicker.getValue()))){
			dPicker.setMaxValue(31);
			dPicker.setMinValue(1);
		}else if (list_little.contains(String.valueOf(mPicker.getValue()))) {
			dPicker.setMaxValue(30);
			dPicker.setMinValue(1);
		} else {
			if (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0)) {
				dPicker.setMaxValue(29);
				dPicker.setMinValue(1);
			} else {
				dPicker.setMaxValue(28);
				dPicker.setMinValue(1);
				if (Integer.valueOf(dPicker.getValue()) == 28) {
					dPicker.setValue(1);
				}
			}
		}
		int month = date.month;
		if(list_big.contains(String.valueOf(month))){
			dPicker.setMaxValue(31);
			dPicker.setMinValue(1);
		}else if (list_little.contains(String.valueOf(month))) {
			dPicker.setMaxValue(30);
			dPicker.setMinValue(1);
		}
		else {
			if ((((Integer.valueOf(yPicker.getValue())+START_YEAR) % 4 == 0) && ((Integer.valueOf(yPicker.getValue())+START_YEAR) % 100 != 0)) || ((Integer.valueOf(yPicker.getValue())+START_YEAR) % 400 == 0)) {
				dPicker.setMaxValue(29);
				dPicker.setMinValue(1);
			} else {
				dPicker.setMaxValue(28);
				dPicker.setMinValue(1);
			}
		}

		// The values are applied after the day range, so date.day is set against the range chosen
		// for date.month.
		yPicker.setValue(date.year);

		mPicker.setValue(date.month);

		dPicker.setValue(date.day);

	}

	/**
	 * A plain holder; initTimeSet fills only year, month and day, with the year shifted down by
	 * START_YEAR.
	 */
	class MyDate {
		int year;
		 int month;
		 int day;
		 int hour;
		 int minute;

		public void setDate(int year,int month, int day) {
			this.year = year;
			this.month = month;
			this.day = day;
		}

		public void setDate(int  year,int month, int day, int hour, int minute) {
			this.year = year;
			this.month = month;
			this.day = day;
			this.hour = hour;
			this.minute = minute;
		}
	}

	public EndTimeClickCallback endTimeClickCallback;
	/**
	 * pos is 1 after a start time is accepted and 2 after an end time is accepted.
	 */
	public interface EndTimeClickCallback {
		void getEndTimeClick(int pos);
	}

	public void setEndTimeClickCallback(EndTimeClickCallback endTimeClickCallback) {
		this.endTimeClickCallback = endTimeClickCallback;
	}

	/**
	 * Returns the index of the third "/". For "a/b/c/d" the slashes sit at 1, 3 and 5, so the loop
	 * stops on the third match and returns 5.
	 */
	public static int getCharacterPosition(String string) {
		//这里是获取"/"符号的位置
		Matcher slashMatcher = Pattern.compile("/").matcher(string);
		int mIdx = 0;
		while(slashMatcher.find()) {
			mIdx++;
			//当"/"符号第三次出现的位置
			if(mIdx == 3){
				break;
			}
		}
		return slashMatcher.start();
	}
}
