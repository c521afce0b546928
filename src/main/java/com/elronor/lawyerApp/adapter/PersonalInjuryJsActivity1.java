/*
 * Runs a personal-injury compensation calculator with four case types. The starting type comes
 * from the launch intent, and choosing another type in a popup changes which input and result
 * sections are visible. Area, disability level and household type are picked from popups whose
 * choices return through getTypeClickData and are kept as string ids. Dependants are edited in a
 * separate full-screen popup and kept in perNumList. The calculate button sends the visible inputs
 * and perNumList as JSON through a JsonUtils call tagged with a per-type message code, and
 * handlerListener writes the first returned record into that type's result fields.
 */
package com.elronor.lawyerApp.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.elronor.lawyerApp.R;
import com.elronor.lawyerApp.activity.BaseActivity;
import com.elronor.lawyerApp.bean.Configs;
import com.elronor.lawyerApp.bean.CountPersonalInjuryFee1Bean;
import com.elronor.lawyerApp.bean.CountPersonalInjuryFee2Bean;
import com.elronor.lawyerApp.bean.CountPersonalInjuryFee3Bean;
import com.elronor.lawyerApp.bean.CountPersonalInjuryFee4Bean;
import com.elronor.lawyerApp.bean.PerNumBean;
import com.elronor.lawyerApp.bean.TypeBean;
import com.elronor.lawyerApp.bean.ViewBean;
import com.elronor.lawyerApp.util.JsonUtils;
import com.elronor.lawyerApp.util.MyHandler;
import com.elronor.lawyerApp.util.TextUtil;
import com.elronor.lawyerApp.util.ToastUtil;
import com.elronor.lawyerApp.view.LoadDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for its own views and as the TypeClickListener that receives
 * choices made in the BaseActivity type popups.
 */
public class PersonalInjuryJsActivity1 extends BaseActivity implements View.OnClickListener, BaseActivity.TypeClickListener {

    /**
     * Sections shown per case type: djGroupLinear (level picker) for types 0 and 2; linear1 and
     * linear11 only for type 0; linear22 only for type 1; linear31 for types 2 and 3; linear32 and
     * linear33 only for type 2; linear41 and linear45 only for type 3.
     */
    private LinearLayout typeLienar, addrLinear, djGroupLinear, djLinear, hkLinear, perNumLinear,
            linear1, linear11, linear22, linear31, linear32, linear33, linear41, linear45;
    /**
     * Mostly result labels that handlerListener fills from the server reply. The names ending in
     * Edit4 are TextViews too, and they show the results for type 3.
     */
    private TextView typeText, addrText, djText, hkText, perNumText, jsText, cjbzjText, bfyMoneyText, ylfText,
            wgfText, flfText, fsfText, szbzEdit4, yyfEdit4, cjqjffText, totalMoneyText1, swMoneyText,
            szMoneyText, bfyMoneyText1, ylMoneyText1,
            totalMoneyText2, ylfText3, hxkffText3, hsbzText3, fzqjText3,
            lxgzText3, hlfText3, zyhlfText3, yyfText3, gspcText3, totalMoneyText3,
            hsbzEdit4, hlfEdit4,
            ylfEdit4, gwbzjEdit4,
            qsfxjEdit4, qtfxjEdit4, totalMoneyEdit4, yyfText;
    /**
     * ageEdit and ylEdit are read for every case type. zydayEdit and qjfEdit are read for type 0,
     * ygzEdit for types 2 and 3, hxkffEdit and the fields ending in 1 for type 2, and zytsEdit for
     * type 3.
     */
    private EditText ageEdit, ylEdit, wgEdit,  zydayEdit, qjfEdit,
            ygzEdit, hxkffEdit, zydayEdit1, qjfEdit1, lxEdit1,
             zytsEdit;

    /**
     * The order matters: the index in this array is typePos1, which selects the request branch in
     * onClick and the section layout in getTypeClickData.
     */
    private String[] injuryTypes = {"交通/人身损害", "交通/人身损害(死亡)", "工伤致残", "工伤致死"};
    private List<TypeBean> typeBeanList1 = new ArrayList<TypeBean>();
    /**
     * Each area's id is its 1-based position, so picking 深圳 sends areaId "1" and 一般地区 sends "4".
     */
    private String[] areas = {"深圳", "珠海", "汕头", "一般地区"};
    private List<TypeBean> typeBeanList2 = new ArrayList<TypeBean>();
    /**
     * The ids are built as 1-based positions, so each level's id equals its label: picking "7"
     * gives levelId "7".
     */
    private String[] levels = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    private List<TypeBean> typeBeanList3 = new ArrayList<TypeBean>();
    /**
     * The household ids are 1-based, so 城镇 gives hukouId "1" and 农村 gives "2".
     */
    private String[] hukouTypes = {"城镇", "农村"};
    private List<TypeBean> typeBeanList4 = new ArrayList<TypeBean>();
    /**
     * These ids are 0-based positions ("是" is "0", "否" is "1") and are used only for the popup.
     * The stored has_income code is set from the label text instead, and it maps the other way
     * round ("是" to "1").
     */
    private String[] incomeOptions = {"是", "否"};
    private List<TypeBean> typeBeanList5 = new ArrayList<TypeBean>();
    /**
     * The dependants sent with every calculation. The list starts with one entry and is rebuilt
     * only when the backdrop of the dependant popup is tapped.
     */
    private List<PerNumBean> perNumList = new ArrayList<PerNumBean>();

    private PopupWindow  popupWindow1;//人数计算popupwindow
    /**
     * The number of rows in the dependant popup. It is reset from perNumList each time the popup
     * opens, and it numbers the label of each added row.
     */
    private int count = 0;
    /**
     * Holds one ViewBean for each row on screen, in display order. The save handler reads the row
     * inputs from this list, so a row that is removed must also leave the list.
     */
    final List<ViewBean> viewBeanList = new ArrayList<ViewBean>();
    private TextView tempText;//撑开人数时记录的点击的文本框
    private MyHandler handler;

    /**
     * The typePos fields hold the position currently chosen in each popup and are passed back as
     * the selected item when that popup reopens.
     */
    private int typePos1 = 0;
    private int typePos2 = 0;
    /**
     * Starts the level popup on position 9, the last of the ten levels. levelId stays empty until
     * the user actually picks a level.
     */
    private int typePos3 = 9;
    private int typePos4 = 0;
    private int typePos5 = 0;
    /**
     * Until the user makes a pick, these ids are empty strings and are sent to the server that
     * way.
     */
    private String typeId = "", areaId = "", levelId = "", hukouId = "";

    /**
     * Read once from the intent in initView. Later type changes update typePos1 only, not this
     * field.
     */
    private int flag = 0;//类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_injury_js_activity1);
        init();
        initStat();
        // initView must run after setContentView, because every findViewById call in it needs the
        // inflated layout.
        initView();
    }

    /**
     * Expects an int extra "flag" from 1 to 4, the 1-based position in injuryTypes. It picks the starting
     * case type and sets typePos1 = flag - 1.
     */
    private void initView() {
        if (getIntent() != null) {
            flag = getIntent().getIntExtra("flag", 0);
        }
        headTitle.setText(getResources().getString(R.string.personal_injury_js));
        typeLienar = (LinearLayout) findViewById(R.id.personal_injury_js_activity1_type_linear);
        typeText = (TextView) findViewById(R.id.personal_injury_js_activity1_type);
        addrLinear = (LinearLayout) findViewById(R.id.personal_injury_js_activity1_addr_linear);
        addrText = (TextView) findViewById(R.id.personal_injury_js_activity1_addr);
        djGroupLinear = (LinearLayout) findViewById(R.id.personal_injury_js_activity1_level_group);
        djLinear = (LinearLayout) findViewById(R.id.personal_injury_js_activity1_dj_linear);
        djText = (TextView) findViewById(R.id.personal_injury_js_activity1_dj);
        hkLinear = (LinearLayout) findViewById(R.id.personal_injury_js_activity1_hk_linear);
        hkText = (TextView) findViewById(R.id.personal_injury_js_activity1_hk);
        ageEdit = (EditText) findViewById(R.id.personal_injury_js_activity1_age);
        perNumLinear = (LinearLayout) findViewById(R.id.personal_injury_js_activity1_per_num_linear);
        perNumText = (TextView) findViewById(R.id.personal_injury_js_activity1_per_num);
        ylEdit = (EditText) findViewById(R.id.personal_injury_js_activity1_yl);
        wgEdit = (EditText) findViewById(R.id.personal_injury_js_activity1_wg);
        zydayEdit = (EditText) findViewById(R.id.personal_injury_js_activity1_zyday);
        qjfEdit = (EditText) findViewById(R.id.personal_injury_js_activity1_qjf);
        jsText = (TextView) findViewById(R.id.personal_injury_js_activity1_js);
        linear1 = (LinearLayout) findViewById(R.id.linear1);
        linear11 = (LinearLayout) findViewById(R.id.linear11);
        cjbzjText = (TextView) findViewById(R.id.personal_injury_js_activity1_cjbzj);
        bfyMoneyText = (TextView) findViewById(R.id.personal_injury_js_activity1_bfy_money);
        ylfText = (TextView) findViewById(R.id.personal_injury_js_activity1_ylf);
        wgfText = (TextView) findViewById(R.id.personal_injury_js_activity1_wgf);
        flfText = (TextView) findViewById(R.id.personal_injury_js_activity1_flf);
        fsfText = (TextView) findViewById(R.id.personal_injury_js_activity1_fsf);
        yyfText = (TextView) findViewById(R.id.personal_injury_js_activity1_yyf);
        cjqjffText = (TextView) findViewById(R.id.personal_injury_js_activity1_cjqjf);
        totalMoneyText1 = (TextView) findViewById(R.id.personal_injury_js_activity1_total_money1);
        linear22 = (LinearLayout) findViewById(R.id.linear22);
        swMoneyText = (TextView) findViewById(R.id.personal_injury_js_activity1_sw_money);
        szMoneyText = (TextView) findViewById(R.id.personal_injury_js_activity1_sz_money);
        bfyMoneyText1 = (TextView) findViewById(R.id.personal_injury_js_activity1_bfyr_money1);
        ylMoneyText1 = (TextView) findViewById(R.id.personal_injury_js_activity1_yyf_money);

        totalMoneyText2 = (TextView) findViewById(R.id.personal_injury_js_activity1_total_money2);
        linear31 = (LinearLayout) findViewById(R.id.linear31);
        linear32 = (LinearLayout) findViewById(R.id.linear32);
        ygzEdit = (EditText) findViewById(R.id.personal_injury_js_activity1_ygz);
        hxkffEdit = (EditText) findViewById(R.id.personal_injury_js_activity1_hxkff);
        zydayEdit1 = (EditText) findViewById(R.id.personal_injury_js_activity1_zyday1);
        qjfEdit1 = (EditText) findViewById(R.id.personal_injury_js_activity1_qjf1);
        lxEdit1 = (EditText) findViewById(R.id.personal_injury_js_activity1_lx);
        linear33 = (LinearLayout) findViewById(R.id.linear33);
        ylfText3 = (TextView) findViewById(R.id.personal_injury_js_activity1_ylf3);
        hxkffText3 = (TextView) findViewById(R.id.personal_injury_js_activity1_hxkff1);
        hsbzText3 = (TextView) findViewById(R.id.personal_injury_js_activity1_hsbz_money1);
        zyhlfText3 = (TextView) findViewById(R.id.personal_injury_js_activity1_zyhlf);
        yyfText3 = (TextView) findViewById(R.id.personal_injury_js_activity1_yyf3);
        fzqjText3 = (TextView) findViewById(R.id.personal_injury_js_activity1_fzqj3);
        lxgzText3 = (TextView) findViewById(R.id.personal_injury_js_activity1_lxgz);
        gspcText3 = (TextView) findViewById(R.id.personal_injury_js_activity1_gspc);
        hlfText3 = (TextView) findViewById(R.id.personal_injury_js_activity1_hlf3);
        totalMoneyText3 = (TextView) findViewById(R.id.personal_injury_js_activity1_total_money3);
        linear41 = (LinearLayout) findViewById(R.id.linear41);
        linear45 = (LinearLayout) findViewById(R.id.linear45);
        zytsEdit = (EditText) findViewById(R.id.personal_injury_js_activity1_zyts);
        ylfEdit4 = (TextView) findViewById(R.id.personal_injury_js_activity1_ylf4);
        hsbzEdit4 = (TextView) findViewById(R.id.personal_injury_js_activity1_hsbz4);
        hlfEdit4 = (TextView) findViewById(R.id.personal_injury_js_activity1_hlf4);
        yyfEdit4 = (TextView) findViewById(R.id.personal_injury_js_activity1_yyf4);
        gwbzjEdit4 = (TextView) findViewById(R.id.personal_injury_js_activity1_gwbzj4);
        szbzEdit4 = (TextView) findViewById(R.id.personal_injury_js_activity1_szbz4);
        qsfxjEdit4 = (TextView) findViewById(R.id.personal_injury_js_activity1_qsfxj4);
        qtfxjEdit4 = (TextView) findViewById(R.id.personal_injury_js_activity1_qtfxj4);
        totalMoneyEdit4 = (TextView) findViewById(R.id.personal_injury_js_activity1_total_money4);

        // Each loop turns a label array into TypeBean lists for the popups. The first four use
        // 1-based string ids, which become the area, level and household ids sent to the server.
        for (int i = 0; i < injuryTypes.length; i++) {
            TypeBean typeBean = new TypeBean();
            typeBean.id = (i + 1) + "";
            typeBean.name = injuryTypes[i];
            typeBeanList1.add(typeBean);
        }
        for (int i = 0; i < areas.length; i++) {
            TypeBean typeBean = new TypeBean();
            typeBean.id = (i + 1) + "";
            typeBean.name = areas[i];
            typeBeanList2.add(typeBean);
        }
        for (int i = 0; i < levels.length; i++) {
            TypeBean typeBean = new TypeBean();
            typeBean.id = (i + 1) + "";
            typeBean.name = levels[i];
            typeBeanList3.add(typeBean);
        }
        for (int i = 0; i < hukouTypes.length; i++) {
            TypeBean typeBean = new TypeBean();
            typeBean.id = (i + 1) + "";
            typeBean.name = hukouTypes[i];
            typeBeanList4.add(typeBean);
        }
        // This list alone uses 0-based ids, matching the positions 0 and 1 that the row listeners
        // pass when they open this popup.
        for (int i = 0; i < incomeOptions.length; i++) {
            TypeBean typeBean = new TypeBean();
            typeBean.id = (i) + "";
            typeBean.name = incomeOptions[i];
            typeBeanList5.add(typeBean);
        }
        // Registers this activity so that choices made in any type popup come back through
        // getTypeClickData.
        setTypeClickListener(this);

        // Seeds one default dependant (age "10", with income), so a calculation sent before the
        // dependant popup is ever saved still carries one entry.
        PerNumBean bean = new PerNumBean();
        bean.bfy_age = "10";
        bean.has_income = "1";
        perNumList.add(bean);

        // Server replies reach handlerListener through this handler, and msg.what is the Configs
        // code given to the JsonUtils call.
        handler = new MyHandler(this);
        handler.setOnHandlerListener(handlerListener);
        jsText.setOnClickListener(this);
        typeLienar.setOnClickListener(this);
        addrLinear.setOnClickListener(this);
        djLinear.setOnClickListener(this);
        hkLinear.setOnClickListener(this);
        perNumLinear.setOnClickListener(this);
        // Sets the same visibility pattern that getTypeClickData uses for position flag - 1. For
        // example, flag 3 shows the level group and linear31 to linear33, the inputs for 工伤致残.
        if (flag == 1) {
            djGroupLinear.setVisibility(View.VISIBLE);
            linear1.setVisibility(View.VISIBLE);
            linear11.setVisibility(View.VISIBLE);
            linear22.setVisibility(View.GONE);
            linear31.setVisibility(View.GONE);
            linear32.setVisibility(View.GONE);
            linear33.setVisibility(View.GONE);
            linear41.setVisibility(View.GONE);
            linear45.setVisibility(View.GONE);
        } else if (flag == 2) {
            djGroupLinear.setVisibility(View.GONE);
            linear1.setVisibility(View.GONE);
            linear11.setVisibility(View.GONE);
            linear22.setVisibility(View.VISIBLE);
            linear31.setVisibility(View.GONE);
            linear32.setVisibility(View.GONE);
            linear33.setVisibility(View.GONE);
            linear41.setVisibility(View.GONE);
            linear45.setVisibility(View.GONE);
        } else if (flag == 3) {
            djGroupLinear.setVisibility(View.VISIBLE);
            linear1.setVisibility(View.GONE);
            linear11.setVisibility(View.GONE);
            linear22.setVisibility(View.GONE);
            linear31.setVisibility(View.VISIBLE);
            linear32.setVisibility(View.VISIBLE);
            linear33.setVisibility(View.VISIBLE);
            linear41.setVisibility(View.GONE);
            linear45.setVisibility(View.GONE);
        } else if (flag == 4) {
            djGroupLinear.setVisibility(View.GONE);
            linear1.setVisibility(View.GONE);
            linear11.setVisibility(View.GONE);
            linear22.setVisibility(View.GONE);
            linear31.setVisibility(View.VISIBLE);
            linear32.setVisibility(View.GONE);
            linear33.setVisibility(View.GONE);
            linear41.setVisibility(View.VISIBLE);
            linear45.setVisibility(View.VISIBLE);
        }
        // Keeps typePos1 in step with the starting flag so that the calculate button takes the
        // matching branch. For example, flag 4 gives typePos1 3, the 工伤致死 request.
        typeText.setText(injuryTypes[flag - 1]);
        typePos1 = flag - 1;
        headLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each picker opens the shared type popup with its list, a dataFlag from 1 to 4 that
            // getTypeClickData switches on, and the position currently chosen.
            case R.id.personal_injury_js_activity1_type_linear:
                initTypePopWindow(v, typeBeanList1, 1, typePos1);
                break;
            case R.id.personal_injury_js_activity1_addr_linear:
                initTypePopWindow(v, typeBeanList2, 2, typePos2);
                break;
            case R.id.personal_injury_js_activity1_dj_linear:
                initTypePopWindow(v, typeBeanList3, 3, typePos3);
                break;
            case R.id.personal_injury_js_activity1_hk_linear:
                initTypePopWindow(v, typeBeanList4, 4, typePos4);
                break;
            case R.id.personal_injury_js_activity1_per_num_linear:
                initNumPopWindow(v);
                break;
            case R.id.personal_injury_js_activity1_js:
                // Each branch reads only the fields visible for its type and tags the request with
                // its own message code (COUNTPERSONALINJURYFEE3, 4, 1, 2). handlerListener switches on these codes,
                // so the two places must agree. Inputs are trimmed but not checked here, so blank
                // fields go out as empty strings.
                if (typePos1 == 0) {//交通/人身损害
                    String age = ageEdit.getText().toString().trim();
                    String yl = ylEdit.getText().toString().trim();
                    String wg = wgEdit.getText().toString().trim();
                    String zyday = zydayEdit.getText().toString().trim();
                    String qjf = qjfEdit.getText().toString().trim();
                    Gson gson = new Gson();
                    // Serialises perNumList into a JSON array of dependant objects (bfy_age,
                    // has_income) that travels as one string parameter.
                    String perNumListJson = gson.toJson(perNumList);
                    // The loading dialog shown here is dismissed only in handlerListener when the
                    // reply arrives.
                    LoadDialog.show(context, getResources().getString(R.string.loading));
                    JsonUtils.countPersonalInjuryFee3(context, areaId, levelId, hukouId, age, perNumListJson,
                            yl, wg, zyday, qjf, Configs.COUNTPERSONALINJURYFEE3, handler);
                } else if (typePos1 == 1) {//交通/人身损害(死亡)
                    String age = ageEdit.getText().toString().trim();
                    String yl = ylEdit.getText().toString().trim();
                    Gson gson = new Gson();
                    String perNumListJson = gson.toJson(perNumList);
                    LoadDialog.show(context, getResources().getString(R.string.loading));
                    JsonUtils.countPersonalInjuryFee4(context, areaId, hukouId, age, perNumListJson,
                            yl, Configs.COUNTPERSONALINJURYFEE4, handler);
                } else if (typePos1 == 2) {//工伤致残
                    String age = ageEdit.getText().toString().trim();
                    String ygz = ygzEdit.getText().toString().trim();
                    String yl = ylEdit.getText().toString().trim();
                    String hxkff = hxkffEdit.getText().toString().trim();
                    String zyday = zydayEdit1.getText().toString().trim();
                    String qjf = qjfEdit1.getText().toString().trim();
                    String lx = lxEdit1.getText().toString().trim();
                    Gson gson = new Gson();
                    String perNumListJson = gson.toJson(perNumList);
                    LoadDialog.show(context, getResources().getString(R.string.loading));
                    JsonUtils.countPersonalInjuryFee1(context, areaId, hukouId, levelId, age, perNumListJson,
                            ygz, yl, hxkff, zyday, qjf, lx, Configs.COUNTPERSONALINJURYFEE1, handler);
                } else if (typePos1 == 3) {//工伤致死
                    String age = ageEdit.getText().toString().trim();
                    String ygz = ygzEdit.getText().toString().trim();
                    String yl = ylEdit.getText().toString().trim();
                    String zyday = zytsEdit.getText().toString().trim();
                    Gson gson = new Gson();
                    String perNumListJson = gson.toJson(perNumList);
                    LoadDialog.show(context, getResources().getString(R.string.loading));
                    JsonUtils.countPersonalInjuryFee2(context, areaId, hukouId, age, perNumListJson,
                            ygz, yl, zyday, Configs.COUNTPERSONALINJURYFEE2, handler);
                }
                break;
            // The back button in the header closes the screen without any calculation.
            case R.id.head_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void getTypeClickData(TypeBean bean, int dataFlag, int pos) {
        // The dataFlag values 1 to 5 match the third argument this class passes to
        // initTypePopWindow.
        if (dataFlag == 1) {
            // The visibility ladder below must stay identical to the flag ladder in initView,
            // since pos here equals flag - 1 there.
            typePos1 = pos;
            if (pos == 0) {//交通/人身损害
                djGroupLinear.setVisibility(View.VISIBLE);
                linear1.setVisibility(View.VISIBLE);
                linear11.setVisibility(View.VISIBLE);
                linear22.setVisibility(View.GONE);
                linear31.setVisibility(View.GONE);
                linear32.setVisibility(View.GONE);
                linear33.setVisibility(View.GONE);
                linear41.setVisibility(View.GONE);
                linear45.setVisibility(View.GONE);
            } else if (pos == 1) {//交通/人身损害(死亡)
                djGroupLinear.setVisibility(View.GONE);
                linear1.setVisibility(View.GONE);
                linear11.setVisibility(View.GONE);
                linear22.setVisibility(View.VISIBLE);
                linear31.setVisibility(View.GONE);
                linear32.setVisibility(View.GONE);
                linear33.setVisibility(View.GONE);
                linear41.setVisibility(View.GONE);
                linear45.setVisibility(View.GONE);
            } else if (pos == 2) {//工伤致残
                djGroupLinear.setVisibility(View.VISIBLE);
                linear1.setVisibility(View.GONE);
                linear11.setVisibility(View.GONE);
                linear22.setVisibility(View.GONE);
                linear31.setVisibility(View.VISIBLE);
                linear32.setVisibility(View.VISIBLE);
                linear33.setVisibility(View.VISIBLE);
                linear41.setVisibility(View.GONE);
                linear45.setVisibility(View.GONE);
            } else if (pos == 3) {//工伤致死
                djGroupLinear.setVisibility(View.GONE);
                linear1.setVisibility(View.GONE);
                linear11.setVisibility(View.GONE);
                linear22.setVisibility(View.GONE);
                linear31.setVisibility(View.VISIBLE);
                linear32.setVisibility(View.GONE);
                linear33.setVisibility(View.GONE);
                linear41.setVisibility(View.VISIBLE);
                linear45.setVisibility(View.VISIBLE);
            }
            typeText.setText(bean.name);
        } else if (dataFlag == 2) {
            typePos2 = pos;
            addrText.setText(bean.name);
            areaId = bean.id;
        } else if (dataFlag == 3) {
            typePos3 = pos;
            djText.setText(bean.name);
            levelId = bean.id;
        } else if (dataFlag == 4) {
            typePos4 = pos;
            hkText.setText(bean.name);
            hukouId = bean.id;
        } else if (dataFlag == 5) {
            // Writes the 是/否 label into the dependant row that opened the popup. tempText is set
            // by that row's click listener just before the popup opens.
            typePos5 = pos;
            tempText.setText(bean.name);
        }

    }

    private MyHandler.OnHandlerListener handlerListener = new MyHandler.OnHandlerListener() {

        @Override
        public void handlerMessage(Message msg) {
            // Reads the reply as an array: index 0 is the parsed result list, index 1 is the
            // status string and index 2 is the error message.
            Object[] obj = (Object[]) msg.obj;
            String status = (String) obj[1];
            // Dismissed before the status check, so the loading dialog closes on success, on
            // network error and on server error alike.
            LoadDialog.dismiss(context);
            // Status "200" means success, "-1" means a network failure, and any other status shows
            // the server's message as a toast.
            if (status.equals("200")) {
                switch (msg.what) {
                    case Configs.COUNTPERSONALINJURYFEE3://交通人身计算
                        List<CountPersonalInjuryFee3Bean> fee3List = (List<CountPersonalInjuryFee3Bean>) obj[0];
                        // Only the first record is used. A null or empty list leaves the result
                        // fields with their previous values.
                        if (fee3List != null && fee3List.size() > 0) {
                            CountPersonalInjuryFee3Bean bean = fee3List.get(0);
                            cjbzjText.setText(bean.cjbzj);
                            bfyMoneyText.setText(bean.bfyrsh_fee);
                            ylfText.setText(bean.yl_fee);
                            wgfText.setText(bean.wg_fee);
                            flfText.setText(bean.hl_fee);
                            fsfText.setText(bean.zyhsbz_fee);
                            yyfText.setText(bean.yy_fee);
                            cjqjffText.setText(bean.cjczqj_fee);
                            totalMoneyText1.setText(bean.total);
                        }
                        break;
                    case Configs.COUNTPERSONALINJURYFEE4://交通人身(死亡)计算
                        List<CountPersonalInjuryFee4Bean> fee4List = (List<CountPersonalInjuryFee4Bean>) obj[0];
                        if (fee4List != null && fee4List.size() > 0) {
                            CountPersonalInjuryFee4Bean bean = fee4List.get(0);
                            swMoneyText.setText(bean.swpcj);
                            szMoneyText.setText(bean.sz_fee);
                            bfyMoneyText1.setText(bean.bfyrsh_fee);
                            ylMoneyText1.setText(bean.yl_fee);
                            totalMoneyText2.setText(bean.total);
                        }
                        break;
                    case Configs.COUNTPERSONALINJURYFEE1://工伤致残计算
                        List<CountPersonalInjuryFee1Bean> fee1List = (List<CountPersonalInjuryFee1Bean>) obj[0];
                        if (fee1List != null && fee1List.size() > 0) {
                            CountPersonalInjuryFee1Bean bean = fee1List.get(0);
                            ylfText3.setText(bean.yl_fee);
                            hxkffText3.setText(bean.hxkf_fee);
                            hsbzText3.setText(bean.hsbz_fee);
                            zyhlfText3.setText(bean.zyhl_fee);
                            yyfText3.setText(bean.yy_fee);
                            fzqjText3.setText(bean.scczqj_fee);
                            lxgzText3.setText(bean.tglxgz);
                            gspcText3.setText(bean.gsscpc_fee);
                            hlfText3.setText(bean.hl_fee);
                            totalMoneyText3.setText(bean.total);
                        }
                        break;
                    case Configs.COUNTPERSONALINJURYFEE2://工伤致死计算
                        List<CountPersonalInjuryFee2Bean> fee2List = (List<CountPersonalInjuryFee2Bean>) obj[0];
                        if (fee2List != null && fee2List.size() > 0) {
                            CountPersonalInjuryFee2Bean bean = fee2List.get(0);
                            ylfEdit4.setText(bean.yl_fee);
                            hsbzEdit4.setText(bean.hsbz_fee);
                            hlfEdit4.setText(bean.zyhl_fee);
                            yyfEdit4.setText(bean.yy_fee);
                            gwbzjEdit4.setText(bean.ycxgwbzj);
                            szbzEdit4.setText(bean.szbzj);
                            qsfxjEdit4.setText(bean.gypoqsfxj);
                            qtfxjEdit4.setText(bean.qtqsfxj);
                            totalMoneyEdit4.setText(bean.total);
                        }
                        break;
                }
            } else if (status.equals("-1")) {
                netError();
            } else {
                ToastUtil.showToast(context, (String) obj[2], Toast.LENGTH_SHORT);
            }
        }
    };

    public void initNumPopWindow(View v) {
        // Rows are rebuilt from perNumList on every open, so unsaved edits from an earlier open
        // are dropped.
        viewBeanList.clear();
        count = 1;
        View view = LayoutInflater.from(context).inflate(R.layout.per_add_pop_view, null);
        TextView addText = (TextView) view.findViewById(R.id.per_add_pop_view_add);
        final LinearLayout linear = (LinearLayout) view.findViewById(R.id.per_add_pop_view_linear);
        // Starts count at the number of saved dependants, so the first added row is labelled one
        // past them. For example, two saved rows make the next label 被抚养人3.
        count = perNumList.size();
        for (int i = 0; i < perNumList.size(); i++) {
            final PerNumBean bean = perNumList.get(i);
            View temp = mInflater.inflate(R.layout.per_num_view_item, null);
            TextView nameText = (TextView) temp.findViewById(R.id.per_num_view_item_name);
            TextView cancelText = (TextView) temp.findViewById(R.id.per_num_view_item_cancel);
            // This is the row's own age field, a local variable that hides the activity's ageEdit
            // inside this loop.
            EditText ageEdit = (EditText) temp.findViewById(R.id.per_num_view_item_age);
            final LinearLayout numLinear = (LinearLayout) temp.findViewById(R.id.per_num_view_item_num_linear);
            final TextView numEdit = (TextView) temp.findViewById(R.id.per_num_view_item_num);
            ageEdit.setText(bean.bfy_age);
            // A has_income value other than "1" or "0" leaves the answer label as the layout
            // provides it.
            if (bean.has_income.equals("1")) {
                numEdit.setText("是");
            } else if (bean.has_income.equals("0")) {
                numEdit.setText("否");
            }
            nameText.setText("被抚养人" + (i + 1));

            ViewBean viewBean = new ViewBean();
            viewBean.ageEdit = ageEdit;
            viewBean.numEdit = numEdit;
            viewBeanList.add(viewBean);
            // The tag pairs the row view with its own ViewBean for the remove handler.
            cancelText.setTag(new Object[]{temp, viewBean});

            linear.addView(temp);
            // Opens the 是/否 popup with the row's current answer preselected (position 1 for 否,
            // otherwise 0) and records this row in tempText so that getTypeClickData updates it.
            numLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tempText = numEdit;
                    if (numEdit.getText().toString().trim().equals("否")) {
                        initTypePopWindow(headLeft, typeBeanList5, 5, 1);
                    } else {
                        initTypePopWindow(headLeft, typeBeanList5, 5, 0);
                    }
                }
            });
            cancelText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Removes the row from both the layout and viewBeanList, so a later save no
                    // longer sees it. perNumList is not changed until the backdrop is tapped.
                    Object[] obj = (Object[]) arg0.getTag();
                    View temp = (View) obj[0];
                    linear.removeView(temp);
                    viewBeanList.remove(obj[1]);
                    count--;
                }
            });

        }

        // Adds an empty row. Its blank age and answer cause it to be skipped on save unless the
        // user fills both in.
        addText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                View temp = mInflater.inflate(R.layout.per_num_view_item, null);
                TextView nameText = (TextView) temp.findViewById(R.id.per_num_view_item_name);
                TextView cancelText = (TextView) temp.findViewById(R.id.per_num_view_item_cancel);
                EditText ageEdit = (EditText) temp.findViewById(R.id.per_num_view_item_age);
                final LinearLayout numLinear = (LinearLayout) temp.findViewById(R.id.per_num_view_item_num_linear);
                numLinear.setTag(count);
                final TextView numEdit = (TextView) temp.findViewById(R.id.per_num_view_item_num);

                ViewBean viewBean = new ViewBean();
                viewBean.ageEdit = ageEdit;
                viewBean.numLinear = numLinear;
                viewBean.numEdit = numEdit;
                viewBeanList.add(viewBean);
                count++;
                cancelText.setTag(new Object[]{temp, viewBean});
                // count is raised before the label is built, so with two rows present the new row
                // reads 被抚养人3.
                nameText.setText("被抚养人" + (count));
                linear.addView(temp);
                numLinear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tempText = numEdit;
                        if (numEdit.getText().toString().trim().equals("否")) {
                            initTypePopWindow(headLeft, typeBeanList5, 5, 1);
                        } else {
                            initTypePopWindow(headLeft, typeBeanList5, 5, 0);
                        }
                    }
                });
                cancelText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Object[] obj = (Object[]) arg0.getTag();
                        View temp = (View) obj[0];
                        linear.removeView(temp);
                        viewBeanList.remove(obj[1]);
                        count--;
                    }
                });
            }
        });

        // The popup fills the screen and is focusable, which lets the EditTexts in the rows take
        // keyboard input.
        popupWindow1 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        popupWindow1.setContentView(view);
        popupWindow1.setFocusable(true);
        popupWindow1.setOutsideTouchable(true);
        popupWindow1.setBackgroundDrawable(new BitmapDrawable());
        popupWindow1.showAtLocation(v, Gravity.CENTER, 0, 0);
        view.setFocusable(true);
        //设为可触摸
        view.setFocusableInTouchMode(true);
        //为最外层视图添加触摸事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow1 != null) {
                    popupWindow1.dismiss();
                }
            }
        });
        // Tapping the backdrop is the only path shown that writes the rows back into perNumList.
        // The popup can close in other ways that keep the old list.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow1 != null) {
                    popupWindow1.dismiss();
                }
                // Rebuilds the list from scratch in row order, so the saved order is the order on
                // screen.
                perNumList.clear();
                if (viewBeanList != null && viewBeanList.size() > 0) {
                    for (int i = 0; i < viewBeanList.size(); i++) {
                        ViewBean bean = viewBeanList.get(i);
                        String age = bean.ageEdit.getText().toString().trim();
                        String num = bean.numEdit.getText().toString().trim();
                        // A row with a blank age or answer is left out, and the rows after it
                        // still count. For example, rows (30, 是), (blank, 否), (8, 是) give a list
                        // of two.
                        if (TextUtil.isEmpty(age) || TextUtil.isEmpty(num)) {
                            continue;
                        }
                        PerNumBean perNumBean = new PerNumBean();
                        // Converts the shown label back into the code the server gets: 是 becomes
                        // "1" and 否 becomes "0".
                        if (num.equals("是")) {
                            perNumBean.has_income = "1";
                        } else if (num.equals("否")) {
                            perNumBean.has_income = "0";
                        }
                        perNumBean.bfy_age = age;
                        perNumList.add(perNumBean);
                    }
                }
                // Shows how many dependants were kept, which can be fewer than the rows on screen
                // because blank rows are left out above.
                perNumText.setText(perNumList.size() + "");
            }
        });

    }

}
