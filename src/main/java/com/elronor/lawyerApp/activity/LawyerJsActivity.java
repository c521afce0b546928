/*
 * Computes a lawyer's fee for a chosen case type and typed amount. The amount field shows a live
 * formatted reading of the number in priText1 as the user types. A type chosen from the popup sets
 * the id sent with the request and clears the amount. Pressing calculate shows a loading dialog
 * and sends the amount and id through JsonUtils. The reply comes back to handlerListener, which
 * writes the first result's fee into priText2.
 */
package com.elronor.lawyerApp.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elronor.lawyerApp.R;
import com.elronor.lawyerApp.bean.Configs;
import com.elronor.lawyerApp.bean.CountLegalFeeBean;
import com.elronor.lawyerApp.bean.TypeBean;
import com.elronor.lawyerApp.util.JsonUtils;
import com.elronor.lawyerApp.util.MyHandler;
import com.elronor.lawyerApp.util.NumberFormatUtil;
import com.elronor.lawyerApp.util.TextUtil;
import com.elronor.lawyerApp.util.ToastUtil;
import com.elronor.lawyerApp.view.LoadDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class LawyerJsActivity extends BaseActivity implements View.OnClickListener, BaseActivity.TypeClickListener{

    private LinearLayout typeLinear;
    private TextView typeText, priText1, priText2, jsText;
    private EditText priEdit;

    /**
     * These labels become the popup's options, and their position fixes each option's id.
     */
    private String[] typeNames = {"民事案件", "刑事案件", "行政侵权案"};//律师费计算
    /**
     * Filled once in initView with ids "1", "2", "3" in label order, then passed to the popup on
     * every open.
     */
    private List<TypeBean> typeBeanList = new ArrayList<>();//律师费计算
    /**
     * Last picked popup position, passed back to the popup so it can mark the current choice.
     */
    private int typePos2 = 0;
    /**
     * Case-type id sent with the request; "1" matches the first built option, so a calculation
     * works before any choice is made.
     */
    private String id = "1";

    /**
     * Delivers JsonUtils replies to handlerListener.
     */
    private MyHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lawyer_js_activity);
        init();
        initStat();
        initView();
    }

    private void initView() {
        headTitle.setText(getResources().getString(R.string.lawyer_js));
        typeLinear = (LinearLayout) findViewById(R.id.lawyer_js_activity_type_linear);
        typeText = (TextView) findViewById(R.id.lawyer_js_activity_type_text);
        priEdit = (EditText) findViewById(R.id.lawyer_js_activity_pri);
        priText1 = (TextView) findViewById(R.id.lawyer_js_activity_pri1);
        priText2 = (TextView) findViewById(R.id.lawyer_js_activity_pri2);
        jsText = (TextView) findViewById(R.id.lawyer_js_activity_js);
        headLeft.setOnClickListener(this);
        typeLinear.setOnClickListener(this);
        jsText.setOnClickListener(this);
        // Index i gets id i+1, so "刑事案件" at index 1 gets id "2".
        for(int i = 0; i < typeNames.length; i++){//律师费计算
            TypeBean bean = new TypeBean();
            bean.id = (i + 1) + "";
            bean.name = typeNames[i];
            typeBeanList.add(bean);
        }
        // Without this registration, choices made in the popup would never reach getTypeClickData.
        setTypeClickListener(this);
        priEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Trimmed text is what gets parsed; an empty result resets the reading to "--".
                String s = charSequence.toString().trim();
                if(TextUtil.isEmpty(s)){
                    priText1.setText("--");
                }else{
                    try {
                        // BigDecimal keeps the typed digits exact before the conversion to a text
                        // reading.
                        BigDecimal dec = new BigDecimal(s);
                        String str = NumberFormatUtil.number2CNMontrayUnit(dec);
                        priText1.setText(str);
                    } catch (NumberFormatException e) {// 输入尚不是完整数字（如 "."）
                        priText1.setText("--");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Built last, after the views exist, because the listener writes into priText2.
        handler = new MyHandler(this);
        handler.setOnHandlerListener(handlerListener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.head_left:
                this.finish();
                break;
            case R.id.lawyer_js_activity_type_linear://类型
                // The 2 is the request code that comes back as what in getTypeClickData.
                initTypePopWindow(view, typeBeanList, 2, typePos2);
                break;
            case R.id.lawyer_js_activity_js://计算
                String pri = priEdit.getText().toString().trim();
                // The dialog stays up until handlerListener runs, which dismisses it whatever the
                // outcome.
                LoadDialog.show(context, getResources().getString(R.string.loading));
                // The raw trimmed text is sent as typed; COUNTLAWYERFEE is the what value the
                // reply is matched on.
                JsonUtils.countLawyerFee(context, pri, id, Configs.COUNTLAWYERFEE, handler);
                break;
        }
    }

    @Override
    public void getTypeClickData(TypeBean dataBean, int what, int pos) {
        switch (what){
            case 2://律师费计算
                // Amount and reading are cleared because a fee for a new type starts from a fresh
                // entry.
                typePos2 = pos;
                typeText.setText(dataBean.name);
                id = dataBean.id;
                priEdit.setText("");
                priText1.setText("--");
                break;
        }
    }

    private MyHandler.OnHandlerListener handlerListener = new MyHandler.OnHandlerListener() {
        @Override
        public void handlerMessage(Message msg) {
            // Replies carry an array: index 0 holds the result list, 1 the status code, 2 the
            // error message.
            Object[] objs = (Object[])msg.obj;
            String code = (String)objs[1];
            LoadDialog.dismiss(context);
            // "200" is success, "-1" a network failure, and any other code shows the message from
            // the reply.
            if(code.equals("200")){
                switch (msg.what){
                    case Configs.COUNTLAWYERFEE://计算
                        List<CountLegalFeeBean> countList = (List<CountLegalFeeBean>)objs[0];
                        // A null or empty list on success leaves the previous fee on screen.
                        if(countList != null && countList.size() > 0){
                            CountLegalFeeBean bean = countList.get(0);
                            priText2.setText(bean.fee);
                        }
                        break;
                }
            }else if(code.equals("-1")){
                netError();
            }else{
                String message = (String)objs[2];
                ToastUtil.showToast(context, message, Toast.LENGTH_SHORT);
            }
        }
    };
}
