package com.elronor.lawyerApp.util;

import android.os.CountDownTimer;
import android.text.Html;
import android.widget.TextView;

/**
 * Countdown for a "resend" TextView: the view is blocked from clicks while counting and released
 * on finish. Only the three-argument constructor sets the view; without one the ticks show nothing.
 */
public class TimeCount extends CountDownTimer {
	private TextView checking;
	public TimeCount(long millisInFuture, long countDownInterval,TextView checking) {
		super(millisInFuture, countDownInterval);
		this.checking = checking ;
	}
	public TimeCount(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (checking == null) {
			return;
		}
		checking.setClickable(false);
		// Shows whole seconds left, rounded down; for example, 59999 ms shows 59.
		String str= "<font color='#A0B1B8'>"+(millisUntilFinished / 1000)+"</font><font color= '#dd1136'>s后重新获取</font>";
		checking.setText(Html.fromHtml(str));
	}

	@Override
	public void onFinish() {
		if (checking == null) {
			return;
		}
		checking.setText("重新验证");
		checking.setClickable(true);
	}

}
