/*
 * A GridView that takes the full height of all its rows, for use inside a scrolling parent.
 */
package com.elronor.lawyerApp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridForScrollView extends GridView {

	public GridForScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GridForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridForScrollView(Context context) {
		super(context);
	}

	/**
	 * 重写该方法，达到使GridView适应ScrollView的效果
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 fits beside a MeasureSpec's two mode bits; AT_MOST lets the grid
		// grow to its content height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
