/*
 * Shows one service fetched by id, lets the user pick one of three price levels, add or remove it
 * from favorites, buy it, or share it. The id comes from the "id" extra or, when the activity is
 * opened with a data URI, from that URI's id query parameter. initView wires the views and sends
 * the detail request with MyHandler as the callback; handlerListener receives both the detail and
 * the collect responses and fills the shared fields bean, isLike and pri, which the click handlers
 * then read. Until a successful detail response arrives, bean stays null, so level, buy and share
 * actions only show an error toast.
 */
package com.elronor.lawyerApp.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.elronor.lawyerApp.R;
import com.elronor.lawyerApp.bean.Configs;
import com.elronor.lawyerApp.bean.CollectBean;
import com.elronor.lawyerApp.bean.ServiceDetailBean;
import com.elronor.lawyerApp.util.GlideUtils;
import com.elronor.lawyerApp.util.JsonUtils;
import com.elronor.lawyerApp.util.MyHandler;
import com.elronor.lawyerApp.util.MyImageGetter;
import com.elronor.lawyerApp.util.ShareUtil;
import com.elronor.lawyerApp.util.TextUtil;
import com.elronor.lawyerApp.util.ToastUtil;
import com.elronor.lawyerApp.util.UserInfoUtil;
import com.elronor.lawyerApp.view.LoadDialog;

import java.util.List;

/**
 *  服务详细界面
 */
public class ServiceDetailsActivity extends BaseActivity implements View.OnClickListener{

    private ImageView imageView;
    private TextView titleText;
    private TextView priText;
    private TextView levelText1;
    private TextView levelText2;
    private TextView levelText3;
    private TextView desText;
    private TextView contentText;
    private TextView buyText;
    /**
     * Null until a detail response with a non-empty list arrives; every level, buy and share
     * action checks it first.
     */
    private ServiceDetailBean bean;
    private LinearLayout collectLinear;  //收藏的布局
    private LinearLayout shareLinear;
    private ImageView collectImg;
    private TextView collectText;
    /**
     * Service id sent with the detail and collect requests; set from the intent in initView.
     */
    private String id = "";
    /**
     * Whether the service is currently collected; decides whether the next collect click sends "1"
     * (add) or "-1" (remove).
     */
    private boolean isLike = false;
    /**
     * Price text of the selected level, passed to SureOrderActivity; empty until the detail
     * response fills it with the primary price.
     */
    private String pri = "";
    /**
     * Selected level as "1", "2" or "3", matching primary_level, middle_level and high_level;
     * starts at "1" because the detail response shows the primary level.
     */
    private String level = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView uses inherited fields such as headTitle, headLeft, screenSize, context and
        // userBean, so it runs after setContentView, init and initStat.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_details_activity);
        init();
        initStat();
        initView();
    }

    private void initView() {
        if(getIntent() != null){
           // A URI query parameter read below replaces this value, and getQueryParameter returns
           // null when the URI has no id parameter.
           id = getIntent().getStringExtra("id");
            String scheme=getIntent().getScheme();
            Uri uri= getIntent().getData();
            System.out.println("scheme:"+scheme);
            if (uri != null) {
                String host = uri.getHost();
                String dataString = getIntent().getDataString();
                id =uri.getQueryParameter("id");
            }
        }
        headTitle.setText("服务详情");
        headLeft.setOnClickListener(this);
        RelativeLayout imgrela = (RelativeLayout)findViewById(R.id.service_details_activity_rela);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imgrela.getLayoutParams();
        // Keeps the image area at a 375:247 width-to-height ratio; for a 1080-pixel-wide screen,
        // 1080 * 247 / 375 = 711.36, cast to 711.
        layoutParams.height = (int)(screenSize.screenW * 1.0f * 247.0f/375.0f);
        imgrela.setLayoutParams(layoutParams);
        imageView = (ImageView)findViewById(R.id.service_details_activity_img);
        titleText = (TextView)findViewById(R.id.service_details_activity_title);
        priText = (TextView)findViewById(R.id.service_details_activity_pri);
        levelText1 = (TextView)findViewById(R.id.service_details_activity_level1);
        levelText2 = (TextView)findViewById(R.id.service_details_activity_level2);
        levelText3 = (TextView)findViewById(R.id.service_details_activity_level3);
        desText = (TextView)findViewById(R.id.service_details_activity_des);
        contentText = (TextView)findViewById(R.id.service_details_activity_content);
        buyText = (TextView)findViewById(R.id.service_details_activity_buy);
        collectLinear = (LinearLayout)findViewById(R.id.service_details_activity_collect_linear);
        shareLinear = (LinearLayout)findViewById(R.id.service_details_activity_share_linear);
        collectImg = (ImageView)findViewById(R.id.service_details_activity_collect_img);
        collectText = (TextView)findViewById(R.id.service_details_activity_collect_text);
        collectLinear.setOnClickListener(this);
        shareLinear.setOnClickListener(this);
        levelText1.setOnClickListener(this);
        levelText2.setOnClickListener(this);
        levelText3.setOnClickListener(this);
        buyText.setOnClickListener(this);
        // The handler and its listener must exist before the request below, because the response
        // is delivered through them.
        handler = new MyHandler(this);
        handler.setOnHandlerListener(handlerListener);
        // handlerListener dismisses this dialog on every response, whatever its code.
        LoadDialog.show(context,getResources().getString(R.string.loading));
        // SERVICEDETAIL is the what value handlerListener switches on to read this response as a
        // ServiceDetailBean list, so change both together.
        JsonUtils.serviceDetail(context,userBean.token,id,Configs.SERVICEDETAIL,handler);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.head_left:
                finish();
                break;
            // The three level cases differ only in which tab is highlighted and which level of
            // bean they read.
            case R.id.service_details_activity_level1:
                if(bean != null){
                    levelText1.setBackgroundResource(R.drawable.red_shape);
                    levelText2.setBackgroundResource(R.drawable.gray_shape1);
                    levelText3.setBackgroundResource(R.drawable.gray_shape1);
                    levelText1.setTextColor(getResources().getColor(R.color.white));
                    levelText2.setTextColor(getResources().getColor(R.color.gray_666666));
                    levelText3.setTextColor(getResources().getColor(R.color.gray_666666));
                    priText.setText("￥"+bean.primary_level.price+"元");
                    pri = bean.primary_level.price;
                    level = "1";
                    // Every "input" substring in the HTML becomes "img", so Html.fromHtml treats
                    // those tags as images and asks MyImageGetter to load them into contentText.
                    contentText.setText(Html.fromHtml(bean.primary_level.content.replaceAll("input", "img"), new MyImageGetter(contentText,context) , null));
                }else{
                    ToastUtil.showToast(context,getResources().getString(R.string.data_error1),Toast.LENGTH_SHORT);
                }
                break;
            case R.id.service_details_activity_level2:
                if(bean != null){
                    levelText1.setBackgroundResource(R.drawable.gray_shape1);
                    levelText2.setBackgroundResource(R.drawable.red_shape);
                    levelText3.setBackgroundResource(R.drawable.gray_shape1);
                    levelText1.setTextColor(getResources().getColor(R.color.gray_666666));
                    levelText2.setTextColor(getResources().getColor(R.color.white));
                    levelText3.setTextColor(getResources().getColor(R.color.gray_666666));
                    priText.setText("￥"+bean.middle_level.price+"元");
                    pri = bean.middle_level.price;
                    level = "2";
                    contentText.setText(Html.fromHtml(bean.middle_level.content.replaceAll("input", "img"), new MyImageGetter(contentText,context) , null));
                }else{
                    ToastUtil.showToast(context,getResources().getString(R.string.data_error1),Toast.LENGTH_SHORT);
                }
                break;
            case R.id.service_details_activity_level3:
                if(bean != null){
                    levelText1.setBackgroundResource(R.drawable.gray_shape1);
                    levelText2.setBackgroundResource(R.drawable.gray_shape1);
                    levelText3.setBackgroundResource(R.drawable.red_shape);
                    levelText1.setTextColor(getResources().getColor(R.color.gray_666666));
                    levelText2.setTextColor(getResources().getColor(R.color.gray_666666));
                    levelText3.setTextColor(getResources().getColor(R.color.white));
                    priText.setText("￥"+bean.high_level.price+"元");
                    pri = bean.high_level.price;
                    level = "3";
                    contentText.setText(Html.fromHtml(bean.high_level.content.replaceAll("input", "img"), new MyImageGetter(contentText,context) , null));
                }else{
                    ToastUtil.showToast(context,getResources().getString(R.string.data_error1),Toast.LENGTH_SHORT);
                }
                break;
            case R.id.service_details_activity_buy:
                if(bean != null){
                    // Reads the stored user again so a login made after this screen opened is seen
                    // here.
                    userBean = UserInfoUtil.getUserBean(context);
                    if(userBean != null && TextUtil.isValidate(userBean.token)) {
                        Intent intent = new Intent(context, SureOrderActivity.class);
                        intent.putExtra("id", bean.id);
                        intent.putExtra("level",level);
                        // Quantity is always "1"; the whole bean and the selected level's price go
                        // along so the order screen can show them.
                        intent.putExtra("number","1");
                        intent.putExtra("bean",bean);
                        intent.putExtra("pri",pri);
                        startActivity(intent);
                    }else{
                        ToastUtil.showToast(context,getResources().getString(R.string.no_login),Toast.LENGTH_SHORT);
                        startActivity(new Intent(context,LoginActivity.class));
                    }
                }else{
                    ToastUtil.showToast(context,getResources().getString(R.string.data_error1),Toast.LENGTH_SHORT);
                }
                break;
            case R.id.service_details_activity_collect_linear:
                // Collecting also needs a logged-in user with a valid token; otherwise the login
                // screen opens.
                userBean = UserInfoUtil.getUserBean(context);
                if(userBean != null && TextUtil.isValidate(userBean.token)) {
                    String status = "1";
                    if(isLike){
                        status = "-1";
                    }
                    // Uses the id field rather than bean.id, so this request can be sent even
                    // before the detail response has arrived.
                    JsonUtils.collect(context,userBean.token,id,"3",status,Configs.COLLECT,handler);
                }else{
                    ToastUtil.showToast(context,getResources().getString(R.string.no_login),Toast.LENGTH_SHORT);
                    startActivity(new Intent(context,LoginActivity.class));
                }
                break;
            case R.id.service_details_activity_share_linear:
                initSharePopWindow(view);
                break;
        }
    }
    private MyHandler handler;
    /**
     * Handles the detail and collect responses, which it tells apart by msg.what.
     */
    private MyHandler.OnHandlerListener handlerListener = new MyHandler.OnHandlerListener() {
        @Override
        public void handlerMessage(Message msg) {
            // obj holds the parsed list at index 0, the result code string at 1 and a message
            // string at 2.
            Object[] object = (Object[])msg.obj;
            String code = (String) object[1];
            LoadDialog.dismiss(context);
            // "200" means success, "-1" triggers netError, and any other code shows the server
            // message from index 2.
            if(code.equals("200")){
                switch (msg.what){
                    case Configs.SERVICEDETAIL:
                        List<ServiceDetailBean> beanList = (List<ServiceDetailBean>)object[0];
                        // A null or empty list leaves the screen unfilled and bean null.
                        if(beanList != null && beanList.size() > 0){
                            bean = beanList.get(0);
                            isLike = bean.collect;
                            if(bean.collect){
                                collectText.setText("已收藏");
                                collectImg.setBackgroundResource(R.drawable.collect_img_press);
                                collectText.setTextColor(getResources().getColor(R.color.gray_999999));
                            }else{
                                collectText.setText("收藏");
                                collectImg.setBackgroundResource(R.drawable.collect_img);
                                collectText.setTextColor(getResources().getColor(R.color.gray_1a1a1a));
                            }
                            GlideUtils.disPlayImage(context,bean.detail_img,imageView);
                            titleText.setText(bean.name);
                            desText.setText(bean.description);
                            // Shows the primary level's price and content, matching the level
                            // field's starting value "1".
                            priText.setText("￥"+bean.primary_level.price+"元");
                            pri = bean.primary_level.price;
                            contentText.setText(Html.fromHtml(bean.primary_level.content.replaceAll("input", "img"), new MyImageGetter(contentText,context) , null));
                        }
                        break;
                    case Configs.COLLECT:
                        List<CollectBean> collectList = (List<CollectBean>)object[0];
                        if(collectList != null && collectList.size() > 0){
                            CollectBean collectBean = collectList.get(0);
                            // Status "1" means the service is now collected; any other value is
                            // treated as removed.
                            if(collectBean.status.equals("1")){
                                ToastUtil.showToast(context,getResources().getString(R.string.collect_success),Toast.LENGTH_SHORT);
                                isLike = true;
                                collectText.setText("已收藏");
                                collectImg.setBackgroundResource(R.drawable.collect_img_press);
                                collectText.setTextColor(getResources().getColor(R.color.gray_999999));
                            }else{
                                ToastUtil.showToast(context,getResources().getString(R.string.cancel_collect_success),Toast.LENGTH_SHORT);
                                collectText.setText("收藏");
                                collectImg.setBackgroundResource(R.drawable.collect_img);
                                collectText.setTextColor(getResources().getColor(R.color.gray_1a1a1a));
                                isLike = false;
                            }
                        }
                        break;
                }
            }else if(code.equals("-1")){
                netError();
            }else{
                // The server-supplied message from index 2 is shown as it is.
                ToastUtil.showToast(context,(String)object[2],Toast.LENGTH_SHORT);
            }
        }
    };
    /**
     *  初始化分享的popWindow
     */
    public void initSharePopWindow(View view) {
        // Each call inflates a new view and assigns a new PopupWindow to popupWindow, so only the
        // latest popup can be dismissed through that field.
        View contentView = LayoutInflater.from(context).inflate(R.layout.share_pop_view, null);
        LinearLayout pyq = (LinearLayout) contentView.findViewById(R.id.share_pop_view_linear1);
        LinearLayout wx = (LinearLayout) contentView.findViewById(R.id.share_pop_view_linear2);
        LinearLayout qq = (LinearLayout) contentView.findViewById(R.id.share_pop_view_linear3);
        LinearLayout kj = (LinearLayout) contentView.findViewById(R.id.share_pop_view_linear4);
        TextView cancelNo = (TextView) contentView.findViewById(R.id.share_pop_view_cancel);

        // The popup covers the whole window and takes focus.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // On older Android versions a PopupWindow without a background does not close on outside
        // touches or the back key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // NO_GRAVITY with offsets 0,0 places the popup at the top-left of the window holding view.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);

        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);

        // All four share buttons dismiss the popup first and then share the same content: image,
        // name, description and a link built from bean.id. They differ only in the SHARE_MEDIA
        // target.
        pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(popupWindow != null){
                    popupWindow.dismiss();
                }
                if(bean != null){
                    LoadDialog.show(context,getResources().getString(R.string.loading));
                    // Only detail_img is passed as the image; the null argument fills the slot
                    // between it and the name.
                    ShareUtil shareUtil = new ShareUtil(context,bean.detail_img,null,bean.name,bean.description,
                            "http://api.legalapp.example/index/share?id="+bean.id+"&type=3");
                    shareUtil.share(SHARE_MEDIA.WEIXIN_CIRCLE);
                }else{
                    ToastUtil.showToast(context,getResources().getString(R.string.data_error1),Toast.LENGTH_SHORT);
                }

            }
        });
        wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(popupWindow != null){
                    popupWindow.dismiss();
                }
                if(bean != null){
                    LoadDialog.show(context,getResources().getString(R.string.loading));
                    ShareUtil shareUtil = new ShareUtil(context,bean.detail_img,null,bean.name,bean.description,
                            "http://api.legalapp.example/index/share?id="+bean.id+"&type=3");
                    shareUtil.share(SHARE_MEDIA.WEIXIN);
                }else{
                    ToastUtil.showToast(context,getResources().getString(R.string.data_error1),Toast.LENGTH_SHORT);
                }

            }
        });
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(popupWindow != null){
                    popupWindow.dismiss();
                }
                if(bean != null){
                    LoadDialog.show(context,getResources().getString(R.string.loading));
                    ShareUtil shareUtil = new ShareUtil(context,bean.detail_img,null,bean.name,bean.description,
                            "http://api.legalapp.example/index/share?id="+bean.id+"&type=3");
                    shareUtil.share(SHARE_MEDIA.QQ);
                }else{
                    ToastUtil.showToast(context,getResources().getString(R.string.data_error1),Toast.LENGTH_SHORT);
                }
            }
        });
        kj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(popupWindow != null){
                    popupWindow.dismiss();
                }
                if(bean != null){
                    LoadDialog.show(context,getResources().getString(R.string.loading));
                    ShareUtil shareUtil = new ShareUtil(context,bean.detail_img,null,bean.name,bean.description,
                            "http://api.legalapp.example/index/share?id="+bean.id+"&type=3");
                    shareUtil.share(SHARE_MEDIA.QZONE);
                }else{
                    ToastUtil.showToast(context,getResources().getString(R.string.data_error1),Toast.LENGTH_SHORT);
                }

            }
        });
        // Cancel only closes the popup without sharing.
        cancelNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(popupWindow != null){
                    popupWindow.dismiss();
                }
            }
        });
    }
}
