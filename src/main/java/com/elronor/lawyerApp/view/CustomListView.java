/*
 * A ListView that takes the full height of all its rows, so it can sit inside a scrolling parent.
 */
package com.elronor.lawyerApp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class CustomListView extends ListView {

	public CustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomListView(Context context) {
		super(context);
	}
	
	
	/** 
     * 重写该方法，达到使ListView适应ScrollView的效果 
     */
	@Override  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
    {  
       // Integer.MAX_VALUE >> 2 fits beside a MeasureSpec's two mode bits; AT_MOST lets the list
       // grow to its content instead of scrolling itself.
       int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,  
               MeasureSpec.AT_MOST);  
       super.onMeasure(widthMeasureSpec, expandSpec);  
    }

}
