/*
 * Shows one rich-text setting picked by the "flag" intent extra: 1 for about, 2 for the agreement,
 * 3 for the law introduction. initView sets the title and requests the matching setting through
 * JsonUtils.getSetting on a MyHandler. handlerListener reads the same-named field of the returned
 * SysSetBean, turns its HTML into a Spanned with MyImageGetter resolving images, and puts it in
 * the TextView. Any other flag value, including the default 0, leaves the title unchanged and
 * sends no request.
 */
package com.elronor.lawyerApp.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elronor.lawyerApp.R;
import com.elronor.lawyerApp.bean.Configs;
import com.elronor.lawyerApp.bean.SysSetBean;
import com.elronor.lawyerApp.util.JsonUtils;
import com.elronor.lawyerApp.util.MyHandler;
import com.elronor.lawyerApp.util.MyImageGetter;
import com.elronor.lawyerApp.util.ToastUtil;
import com.elronor.lawyerApp.view.LoadDialog;

import java.util.List;

public class WebActivity1 extends BaseActivity implements View.OnClickListener {

    private TextView textView;
    /**
     * Picks both the title and which setting is requested; stays 0 when the extra is missing.
     */
    private int flag = 0;
    private MyHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity1);
        init();
        initStat();
        initView();
    }

    private void initView() {
        if (getIntent() != null) {
            flag = getIntent().getIntExtra("flag", 0);
        }
        if (flag == 1) {
            headTitle.setText(getResources().getString(R.string.about));
        } else if (flag == 2) {
            headTitle.setText(getResources().getString(R.string.agree));
        } else if (flag == 3) {
            headTitle.setText(getResources().getString(R.string.js));
        }
        textView = (TextView) findViewById(R.id.web_activity_text);
        headLeft.setOnClickListener(this);

        handler = new MyHandler(this);
        handler.setOnHandlerListener(handlerListener);
        // The dialog is dismissed in handlerListener at the start of every reply.
        LoadDialog.show(context, getResources().getString(R.string.loading));
        // Each flag pairs a setting key with a reply code: 1 uses ABOUT_US, 2 uses REG_AGREEMENT, 3 uses LAW_INTRO. The
        // cases in handlerListener must use the same codes and read the matching bean field.
        if (flag == 1) {
            JsonUtils.getSetting(context, "about_us", Configs.ABOUT_US, handler);
        } else if (flag == 2) {
            JsonUtils.getSetting(context, "reg_agreement", Configs.REG_AGREEMENT, handler);
        } else if (flag == 3) {
            JsonUtils.getSetting(context, "law_intro", Configs.LAW_INTRO, handler);
        }
    }

    /**
     * Each case must read the bean field that matches its code; reading another one would show the
     * wrong text under the title set in initView.
     */
    private MyHandler.OnHandlerListener handlerListener = new MyHandler.OnHandlerListener() {
        @Override
        public void handlerMessage(Message msg) {
            // The reply array holds the list at index 0, the status string at 1 and the message at
            // 2.
            Object[] result = (Object[]) msg.obj;
            String code = (String) result[1];
            LoadDialog.dismiss(context);
            if (code.equals("200")) {
                List list;
                switch (msg.what) {
                    case Configs.ABOUT_US:
                        // 获取信息
                        list = (List) result[0];
                        if (list != null && list.size() > 0) {
                            SysSetBean bean = (SysSetBean) list.get(0);
                            // Every "input" substring is replaced with "img", so a tag like <input
                            // src="a.png"> becomes <img src="a.png">, and fromHtml then passes its
                            // source to MyImageGetter; no custom tag handler is given.
                            Spanned res1 = Html.fromHtml(bean.about_us.replaceAll("input", "img"),
                                    new MyImageGetter(textView, context),
                                    null);
                            textView.setText(res1);
                        }
                        break;
                    case Configs.REG_AGREEMENT:
                        // 获取信息
                        list = (List) result[0];
                        // An empty or null list leaves the text view as it was, with no message
                        // shown.
                        if (list != null && list.size() > 0) {
                            SysSetBean bean = (SysSetBean) list.get(0);
                            Spanned res1 = Html.fromHtml(bean.reg_agreement.replaceAll("input", "img"),
                                    new MyImageGetter(textView, context),
                                    null);
                            textView.setText(res1);
                        }
                        break;
                    case Configs.LAW_INTRO:
                        // 获取信息
                        list = (List) result[0];
                        if (list != null && list.size() > 0) {
                            SysSetBean bean = (SysSetBean) list.get(0);
                            Spanned res1 = Html.fromHtml(bean.law_intro.replaceAll("input", "img"),
                                    new MyImageGetter(textView, context),
                                    null);
                            textView.setText(res1);
                        }
                        break;
                    default:
                        break;
                }
            } else if (code.equals("-1")) {
                // Code "-1" goes to the shared netError; any other non-200 code shows the server's
                // message from index 2.
                netError();
            } else {
                ToastUtil.showToast(context, (String) result[2], Toast.LENGTH_SHORT);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener, so this case is the only one.
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
        }
    }
}
