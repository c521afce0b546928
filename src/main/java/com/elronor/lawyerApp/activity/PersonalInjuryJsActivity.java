/*
 * Collects personal-injury claim inputs through four picker popups, a dependants popup and edit
 * fields, sends them with JsonUtils.countPersonalInjuryFee, and writes the returned fees back onto
 * the screen. Each picker is built from a string array into a TypeBean list whose ids are 1-based
 * positions. getTypeClickData stores the chosen id and index for each picker by flag 1 to 4. The
 * dependants popup edits perNumList through temporary ViewBean rows, and that list is serialised
 * with Gson when the user calculates. Each request carries the code 32 or 33, and handlerListener
 * uses that code to route the reply into scbzText and scjtText, or into cjText, fyText and hjText.
 */
package com.elronor.lawyerApp.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.elronor.lawyerApp.R;
import com.elronor.lawyerApp.bean.PerNumBean;
import com.elronor.lawyerApp.bean.PersonalInjuryFeeBean;
import com.elronor.lawyerApp.bean.TypeBean;
import com.elronor.lawyerApp.bean.ViewBean;
import com.elronor.lawyerApp.util.AndroidBug5497Workaround;
import com.elronor.lawyerApp.util.JsonUtils;
import com.elronor.lawyerApp.util.MyHandler;
import com.elronor.lawyerApp.util.TextUtil;
import com.elronor.lawyerApp.util.ToastUtil;
import com.elronor.lawyerApp.view.LoadDialog;

import java.util.ArrayList;
import java.util.List;

public class PersonalInjuryJsActivity extends BaseActivity implements View.OnClickListener, BaseActivity.TypeClickListener {
    // 事故类型
    private LinearLayout typeLienar;
    private TextView typeText;
    /**
     * Labels for the accident-type picker; initView turns index i into a TypeBean with id i+1, so
     * the second entry gets id "2", which is the case onClick sends as a short request.
     */
    private String[] injuryTypes = { "工伤致残", "工伤致死", "交通/人身损害", "交通/人身损害(死亡)" };
    private List<TypeBean> typeBeanList1 = new ArrayList<TypeBean>();
    //    事故地区
    private LinearLayout addrLinear;
    private TextView addrText;
    private String[] areas = { "深圳", "珠海", "汕头", "一般地区" };
    private List<TypeBean> typeBeanList2 = new ArrayList<TypeBean>();
    //    等级
    private LinearLayout djLinear;
    private TextView djText;
    private String[] levels = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10" };
    private List<TypeBean> typeBeanList3 = new ArrayList<TypeBean>();
    //    户口性质
    private LinearLayout hkLinear;
    private TextView hkText;
    private String[] hukouTypes = { "城镇", "农村" };
    private List<TypeBean> typeBeanList4 = new ArrayList<TypeBean>();

    /**
     * Index last picked in each of the four pickers, passed back to initTypePopWindow when that
     * picker reopens; the level picker starts at index 9, the entry "10".
     */
    private int typePos1 = 0;
    private int typePos2 = 0;
    private int typePos3 = 9;
    private int typePos4 = 0;

    /**
     * Ids of the current picks, sent to the server as they stand; until a picker is used its id is
     * the empty string, so calculating with no type chosen takes the full-request branch.
     */
    private String typeId = "";
    private String areaId = "";
    private String levelId = "";
    private String hukouId = "";

    private EditText ageEdit;
    /**
     * Highest dependant number labelled in the open popup; it is set to the row count on opening,
     * raised by one per added row and never lowered on removal, so after rows 1 to 3 and removing
     * row 2, the next added row is labelled 4.
     */
    private int count = 0;
    //    被抚养人信息
    private LinearLayout perNumLinear;
    private TextView perNumText;
    /**
     * Dependants sent with the full request, each holding an age and a has_income string; it
     * starts with one default entry and is rebuilt from the popup rows when the popup is tapped
     * closed.
     */
    private List<PerNumBean> perNumList = new ArrayList<PerNumBean>();
    //    求偿内容
//    医疗
    private EditText ylEdit;
    //    误工
    private EditText wgEdit;
    //    护理
    private EditText hlEdit;
    //    交通
    private EditText jtEdit;
    //    伙食
    private EditText hsEdit;
    //    营养
    private EditText yyEdit;
    private EditText qjEdit;
    //    被抚养人生活费
    private TextView fyText;
    //    残疾赔偿
    private TextView cjText;
    //    其他
    private EditText qtEdit;
    //    合计
    private TextView hjText;
    //    计算
    private TextView jsText;

    private LinearLayout groupLinear;
    private LinearLayout groupLinear1;
    //    工资
    private EditText gzEdit;
    private TextView scbzText;
    private TextView scjtText;

    /**
     * Receives the replies to both calculate requests; its listener is handlerListener below.
     */
    private MyHandler handler;

    //    被抚养人输入项
    final List<ViewBean> viewBeanList = new ArrayList<ViewBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_injury_js_activity);
        AndroidBug5497Workaround.assistActivity(findViewById(android.R.id.content));
        // initView runs last because it reads the inherited headTitle and headLeft fields.
        init();
        initStat();
        initView();
    }

    private void initView() {
        headTitle.setText(getResources().getString(R.string.personal_injury_js));
        typeLienar = (LinearLayout) findViewById(R.id.personal_injury_js_activity_type_linear);
        typeText = (TextView) findViewById(R.id.personal_injury_js_activity_type);
        addrLinear = (LinearLayout) findViewById(R.id.personal_injury_js_activity_addr_linear);
        addrText = (TextView) findViewById(R.id.personal_injury_js_activity_addr);
        djLinear = (LinearLayout) findViewById(R.id.personal_injury_js_activity_dj_linear);
        djText = (TextView) findViewById(R.id.personal_injury_js_activity_dj);
        hkLinear = (LinearLayout) findViewById(R.id.personal_injury_js_activity_hk_linear);
        hkText = (TextView) findViewById(R.id.personal_injury_js_activity_hk);
        ageEdit = (EditText) findViewById(R.id.personal_injury_js_activity_age);
        perNumLinear = (LinearLayout) findViewById(R.id.personal_injury_js_activity_per_num_linear);
        perNumText = (TextView) findViewById(R.id.personal_injury_js_activity_per_num);
        ylEdit = (EditText) findViewById(R.id.personal_injury_js_activity_yl);
        wgEdit = (EditText) findViewById(R.id.personal_injury_js_activity_wg);
        hlEdit = (EditText) findViewById(R.id.personal_injury_js_activity_hl);
        jtEdit = (EditText) findViewById(R.id.personal_injury_js_activity_jt);
        hsEdit = (EditText) findViewById(R.id.personal_injury_js_activity_hs);
        yyEdit = (EditText) findViewById(R.id.personal_injury_js_activity_yy);
        qjEdit = (EditText) findViewById(R.id.personal_injury_js_activity_qj);
        qtEdit = (EditText) findViewById(R.id.personal_injury_js_activity_qt);
        cjText = (TextView) findViewById(R.id.personal_injury_js_activity_cj);
        fyText = (TextView) findViewById(R.id.personal_injury_js_activity_fy);
        hjText = (TextView) findViewById(R.id.personal_injury_js_activity_hj);
        groupLinear = (LinearLayout) findViewById(R.id.personal_injury_js_activity_group);
        groupLinear1 = (LinearLayout) findViewById(R.id.personal_injury_js_activity_group1);
        gzEdit = (EditText) findViewById(R.id.personal_injury_js_activity_gz);
        scbzText = (TextView) findViewById(R.id.personal_injury_js_activity_scbz);
        scjtText = (TextView) findViewById(R.id.personal_injury_js_activity_scjt);
        jsText = (TextView) findViewById(R.id.personal_injury_js_activity_js);

        // Ids are 1-based positions as text, so index 0 becomes "1"; the same rule holds for the
        // other three lists, which means levels "1" to "10" get ids equal to their labels.
        for (int i = 0; i < injuryTypes.length; i++) {
            TypeBean data = new TypeBean();
            data.id = (i + 1) + "";
            data.name = injuryTypes[i];
            typeBeanList1.add(data);
        }

        for (int i = 0; i < areas.length; i++) {
            TypeBean data = new TypeBean();
            data.id = (i + 1) + "";
            data.name = areas[i];
            typeBeanList2.add(data);
        }

        for (int i = 0; i < levels.length; i++) {
            TypeBean data = new TypeBean();
            data.id = (i + 1) + "";
            data.name = levels[i];
            typeBeanList3.add(data);
        }

        for (int i = 0; i < hukouTypes.length; i++) {
            TypeBean data = new TypeBean();
            data.id = (i + 1) + "";
            data.name = hukouTypes[i];
            typeBeanList4.add(data);
        }


        headLeft.setOnClickListener(this);
        typeLienar.setOnClickListener(this);
        addrLinear.setOnClickListener(this);
        djLinear.setOnClickListener(this);
        hkLinear.setOnClickListener(this);
        perNumLinear.setOnClickListener(this);
        jsText.setOnClickListener(this);

        // Routes picker selections back to getTypeClickData in this class.
        this.setTypeClickListener(this);

        // Seeds one default dependant, age "10" and has_income "1", so calculate has data even if
        // the dependants popup is never opened.
        PerNumBean perNumBean = new PerNumBean();
        perNumBean.bfy_age = "10";
        perNumBean.has_income = "1";

        perNumList.add(perNumBean);

        handler = new MyHandler<PersonalInjuryJsActivity>(this);
        handler.setOnHandlerListener(handlerListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
//                返回按钮
                finish();
                break;
            case R.id.personal_injury_js_activity_type_linear:
//                事故类型
                initTypePopWindow(v, typeBeanList1, 1, typePos1);
                break;
            case R.id.personal_injury_js_activity_addr_linear:
//                事故地点
                initTypePopWindow(v, typeBeanList2, 2, typePos2);
                break;
            case R.id.personal_injury_js_activity_dj_linear:
//                等级
                initTypePopWindow(v, typeBeanList3, 3, typePos3);
                break;
            case R.id.personal_injury_js_activity_hk_linear:
//                户口性质
                initTypePopWindow(v, typeBeanList4, 4, typePos4);
                break;
            case R.id.personal_injury_js_activity_per_num_linear:
                initNumPopWindow(v);
                break;
            case R.id.personal_injury_js_activity_js:
//                计算
                if (typeId.equals("2")) {
                    String gzStr = gzEdit.getText().toString().trim();

                    LoadDialog.show(context, getResources().getString(R.string.loading));
                    JsonUtils.countPersonalInjuryFee(context, typeId, "", levelId, "", "", "", "",
                            "", "", "", "", "", "", "", gzStr, 32, handler);
                } else {
                    // Every other type, including no type chosen, needs at least one dependant;
                    // perNumList is only empty after the popup closes with no complete row.
                    if (perNumList != null && perNumList.size() > 0) {
                        Gson gson = new Gson();
                        // Serialises the dependants as a JSON array of their bean fields, which is
                        // passed as one string argument.
                        String json = gson.toJson(perNumList);

                        String ageStr = ageEdit.getText().toString().trim();
                        String ylStr = ylEdit.getText().toString().trim();
                        String wgStr = wgEdit.getText().toString().trim();
                        String hlStr = hlEdit.getText().toString().trim();
                        String jtStr = jtEdit.getText().toString().trim();
                        String hsStr = hsEdit.getText().toString().trim();
                        String yyStr = yyEdit.getText().toString().trim();
                        String qjStr = qjEdit.getText().toString().trim();
                        String qtStr = qtEdit.getText().toString().trim();
                        String gzStr = gzEdit.getText().toString().trim();

                        LoadDialog.show(context, getResources().getString(R.string.loading));
                        // Arguments go in the fixed order type, area, level, hukou, age,
                        // dependants JSON, then the eight claim fields and the wage; code 33 makes
                        // the handler fill cjText, fyText and hjText.
                        JsonUtils.countPersonalInjuryFee(context, typeId, areaId, levelId, hukouId, ageStr,
                                json, ylStr, wgStr, hlStr, jtStr, hsStr, yyStr, qjStr, qtStr, gzStr, 33, handler);
                    } else {
                        ToastUtil.showToast(context, getResources().getString(R.string.fyr_null), Toast.LENGTH_SHORT);
                    }
                }
                break;
        }
    }

    /**
     * Receives picks from the popups through the listener registered in initView: the picked
     * TypeBean, the flag given to initTypePopWindow (1 type, 2 area, 3 level, 4 hukou) and the
     * picked index; it updates that picker's label, id and saved index.
     */
    @Override
    public void getTypeClickData(TypeBean data, int flag, int position) {
        if (flag == 1) {
            typePos1 = position;
            // Index 1 is the entry whose id is "2": it hides groupLinear and the area row and
            // shows groupLinear1, matching the short request onClick sends for that id; any other
            // type restores the full layout.
            if (position == 1) {
                groupLinear.setVisibility(View.GONE);
                addrLinear.setVisibility(View.GONE);
                groupLinear1.setVisibility(View.VISIBLE);
            } else {
                groupLinear.setVisibility(View.VISIBLE);
                addrLinear.setVisibility(View.VISIBLE);
                groupLinear1.setVisibility(View.GONE);
            }
            typeText.setText(data.name);
            typeId = data.id;
        } else if (flag == 2) {
            typePos2 = position;
            addrText.setText(data.name);
            areaId = data.id;
        } else if (flag == 3) {
            typePos3 = position;
            djText.setText(data.name);
            levelId = data.id;
        } else if (flag == 4) {
            typePos4 = position;
            hkText.setText(data.name);
            hukouId = data.id;
        }
    }

    /**
     * Opens a full-screen popup with one editable row per dependant in perNumList plus an add
     * button; edits live only in viewBeanList until a tap on the popup dismisses it and copies the
     * complete rows back into perNumList.
     */
    public void initNumPopWindow(View v) {
        // Rows from any earlier opening are discarded, since each opening inflates fresh views.
        viewBeanList.clear();
        count = 1;
        View outerView = LayoutInflater.from(context).inflate(R.layout.per_add_pop_view, null);
        TextView addText = (TextView) outerView.findViewById(R.id.per_add_pop_view_add);
        final LinearLayout addLinear = (LinearLayout) outerView.findViewById(R.id.per_add_pop_view_linear);

        // Restores the default dependant when the last close left the list empty, so the popup
        // never opens with no rows.
        if (perNumList.size() == 0) {
            PerNumBean perNumBean = new PerNumBean();
            perNumBean.bfy_age = "10";
            perNumBean.has_income = "1";

            perNumList.add(perNumBean);
        }

        // 删除一行：重建的行和新加的行共用
        final View.OnClickListener removeRow = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is the Object[] of row view and ViewBean set when the row was made; once
                // that bean is removed, its fields are left out when the popup closes.
                Object[] obj = (Object[]) view.getTag();
                View v = (View) obj[0];
                ViewBean bean = (ViewBean) obj[1];

                addLinear.removeView(v);

                viewBeanList.remove(bean);
            }
        };
        // count restarts from the stored rows so a newly added row is numbered one past them; for
        // example, with 2 stored rows the next added row gets number 3.
        count = perNumList.size();
        for (int i = 0; i < perNumList.size(); i++) {
            PerNumBean perNumBean = perNumList.get(i);
            View view = mInflater.inflate(R.layout.per_num_view_item, null);
            TextView nameText = (TextView) view.findViewById(R.id.per_num_view_item_name);
            TextView cancelText = (TextView) view.findViewById(R.id.per_num_view_item_cancel);
            EditText ageEdit = (EditText) view.findViewById(R.id.per_num_view_item_age);
            EditText numEdit = (EditText) view.findViewById(R.id.per_num_view_item_num);

            ageEdit.setText(perNumBean.bfy_age);
            numEdit.setText(perNumBean.has_income);
            // Labels use 1-based positions in perNumList.
            nameText.setText("被抚养人" + (i + 1));
            ViewBean viewBean = new ViewBean();
            viewBean.ageEdit = ageEdit;
            viewBean.numEdit = numEdit;

            viewBeanList.add(viewBean);
            cancelText.setTag(new Object[]{view, viewBean});
            cancelText.setOnClickListener(removeRow);

            addLinear.addView(view);
        }

        addText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //                添加被抚养人
                View view = mInflater.inflate(R.layout.per_num_view_item, null);
                final TextView nameText = (TextView) view.findViewById(R.id.per_num_view_item_name);
                final TextView cancelText = (TextView) view.findViewById(R.id.per_num_view_item_cancel);
                final EditText ageEdit = (EditText) view.findViewById(R.id.per_num_view_item_age);
                final EditText numEdit = (EditText) view.findViewById(R.id.per_num_view_item_num);

                ViewBean viewBean = new ViewBean();
                viewBean.ageEdit = ageEdit;
                viewBean.numEdit = numEdit;

                viewBeanList.add(viewBean);

                // Incremented before labelling so the new row takes the next number.
                count = count + 1;
                // 标签保存该行视图及其输入项，删除时按对象移除
                cancelText.setTag(new Object[]{view, viewBean});
                nameText.setText("被抚养人" + count);

                addLinear.addView(view);

                cancelText.setOnClickListener(removeRow);
            }
        });

        // Full-size and focusable so the rows' EditTexts can take keyboard input; the window is
        // kept in the inherited popupWindow field that the close listener checks.
        popupWindow = new PopupWindow(outerView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(outerView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);  //设置点击窗口外边窗口消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //popupWindow显示位置
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        outerView.setFocusable(true);
        outerView.setFocusableInTouchMode(true);

        outerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        // Tapping the popup's outer view closes it and commits: complete rows replace perNumList
        // in display order, and rows with an empty age or number are dropped.
        outerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

                // fyText first shows the number of rows left open, blank ones included; a later
                // code 33 reply overwrites it with the dependant fee.
                fyText.setText(viewBeanList.size() + "");
                // Cleared before rebuilding, so closing with every row removed or blank leaves the
                // list empty, and calculate then shows the fyr_null toast; the next opening
                // reseeds the default.
                perNumList.clear();
                if (viewBeanList != null && viewBeanList.size() > 0) {
                    mainlop:for (int i = 0; i < viewBeanList.size(); i++) {
                        ViewBean viewBean = viewBeanList.get(i);
                        String ageStr = viewBean.ageEdit.getText().toString().trim();
                        String numStr = viewBean.numEdit.getText().toString().trim();

                        if (!TextUtil.isEmpty(ageStr) && !TextUtil.isEmpty(numStr)) {
                            PerNumBean perNumBean = new PerNumBean();
                            perNumBean.bfy_age = ageStr;
                            perNumBean.has_income = numStr;

                            perNumList.add(perNumBean);
                        } else {// 空行跳过，后面的被抚养人照样计入
                            continue mainlop;
                        }

                    }
                }

                // perNumText counts only complete rows, so 3 rows with one blank age show 3 in
                // fyText but 2 here.
                perNumText.setText(perNumList.size() +"");
            }
        });
    }

    /**
     * Handles replies to both requests: obj holds the result list at 0, the status code string at
     * 1 and a message at 2; "200" fills the fields chosen by msg.what, "-1" goes to netError, and
     * any other code shows the message.
     */
    private MyHandler.OnHandlerListener handlerListener = new MyHandler.OnHandlerListener() {
        @Override
        public void handlerMessage(Message msg) {
            Object[] obj = (Object[]) msg.obj;
            String errorCode = (String) obj[1];

            // The loading dialog is closed for every reply, success or failure, before the result
            // is read.
            LoadDialog.dismiss(context);

            if (errorCode.equals("200")) {
                List list = null;
                switch (msg.what) {
                    case 32:
                        list = (List) obj[0];
                        if (list != null && list.size() > 0) {
                            // Only the first bean of the result list is read.
                            PersonalInjuryFeeBean data = (PersonalInjuryFeeBean) list.get(0);
                            scbzText.setText(data.one_fee);
                            scjtText.setText(data.month_fee);
                        }
                        break;
                    case 33:
                        list = (List) obj[0];
                        if (list != null && list.size() > 0) {
                            PersonalInjuryFeeBean data = (PersonalInjuryFeeBean) list.get(0);
                            cjText.setText(data.canji_fee);
                            fyText.setText(data.fuyang_fee);
                            hjText.setText(data.total);
                        }
                        break;
                }
            } else if (errorCode.equals("-1")) {
                netError();
            } else {
                ToastUtil.showToast(context, (String) obj[2], Toast.LENGTH_SHORT);
            }
        }
    };

}
