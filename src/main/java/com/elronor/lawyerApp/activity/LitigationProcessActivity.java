/*
 * Shows a process chart image for the kind of case the user picks. The five labels become popup
 * options with ids 1 to 5. When the user picks one, getTypeClickData sets the label text and loads
 * the matching drawable into imgView through GlideUtils.
 */
package com.elronor.lawyerApp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elronor.lawyerApp.R;
import com.elronor.lawyerApp.bean.TypeBean;
import com.elronor.lawyerApp.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class LitigationProcessActivity extends BaseActivity implements View.OnClickListener, BaseActivity.TypeClickListener{

    private ImageView imgView;

    private LinearLayout typeLinear;
    private TextView typeText;

    /**
     * Last picked position, handed back to the popup on each open to mark the current choice.
     */
    private int typePos7 = 0;
    private String[] typeNames = {"民事诉讼流程", "刑事案件", "行政案件", "行政非诉案件", "办事流程"};
    /**
     * Built once in initView; option order matches the image order img1 to img5.
     */
    private List<TypeBean> typeBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.litigation_process_activity);
        init();
        initStat();
        initView();
    }

    private void initView(){
        headTitle.setText(getResources().getString(R.string.litigation_process));
        imgView = (ImageView)findViewById(R.id.litigation_process_activity_img);
        typeLinear = (LinearLayout) findViewById(R.id.litigation_process_activity_type_linear);
        typeText = (TextView) findViewById(R.id.litigation_process_activity_type_text);
        headLeft.setOnClickListener(this);
        typeLinear.setOnClickListener(this);
        // Index i gets id i+1, so "行政非诉案件" at index 3 gets id "4".
        for(int i = 0; i < typeNames.length; i++){
            TypeBean bean = new TypeBean();
            bean.id = (i + 1) + "";
            bean.name = typeNames[i];
            typeBeanList.add(bean);
        }
        // Needed so choices from the popup reach getTypeClickData.
        setTypeClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.head_left:
                this.finish();
                break;
            case R.id.litigation_process_activity_type_linear://类型
                // The 7 is returned as what, which selects the branch in getTypeClickData.
                initTypePopWindow(view, typeBeanList, 7, typePos7);
                break;
        }
    }

    @Override
    public void getTypeClickData(TypeBean dataBean, int what, int pos) {
        switch (what){
            case 7://诉讼流程
                typePos7 = pos;
                typeText.setText(dataBean.name);
                // Ids come from i+1 in initView, so they always parse as 1 to 5. For example,
                // picking "行政案件" gives id 3 and shows img3.
                int id = Integer.valueOf(dataBean.id);
                switch (id){
                    case 1:
                        GlideUtils.disPlayImgDrawable(context, R.drawable.img1, imgView);
                        break;
                    case 2:
                        GlideUtils.disPlayImgDrawable(context, R.drawable.img2, imgView);
                        break;
                    case 3:
                        GlideUtils.disPlayImgDrawable(context, R.drawable.img3, imgView);
                        break;
                    case 4:
                        GlideUtils.disPlayImgDrawable(context, R.drawable.img4, imgView);
                        break;
                    case 5:
                        GlideUtils.disPlayImgDrawable(context, R.drawable.img5, imgView);
                        break;
                }
                break;
        }
    }
}
