/*
 * Runs the Utils tab's calculators and information screens under Robolectric, each test starting
 * from a MainActivity already switched to that tab. The calculators are driven through pick, which
 * chooses from wheel popups, and through fill and Ui.type. calc then taps calculate and waits for
 * either the result view or a toast. assertResults checks every result field of an injury type
 * against worked figures, whose sums are traced in the comments. Injury-screen ids are looked up
 * by name at run time through id and id2, while GROUPS, SHOWN and TILES tie each injury type to
 * its tile and to the groups it must show.
 */
package com.elronor.lawyerApp.tools;

import static com.elronor.lawyerApp.Ui.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elronor.lawyerApp.R;
import com.elronor.lawyerApp.TestServer;
import com.elronor.lawyerApp.Ui;
import com.elronor.lawyerApp.activity.ConnectMeActivity;
import com.elronor.lawyerApp.activity.LawsuitActivity;
import com.elronor.lawyerApp.activity.LawyerJsActivity;
import com.elronor.lawyerApp.activity.LitigationProcessActivity;
import com.elronor.lawyerApp.activity.LoginActivity;
import com.elronor.lawyerApp.activity.MainActivity;
import com.elronor.lawyerApp.activity.OfficeActivity;
import com.elronor.lawyerApp.activity.OfficeDetailsListActivity;
import com.elronor.lawyerApp.activity.WebActivity1;
import com.elronor.lawyerApp.adapter.PersonalInjuryJsActivity1;
import com.elronor.lawyerApp.bean.Configs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** The tool jobs of the Utils tab, against the stand-in server (region 深圳, 城镇 in every injury case). */
@RunWith(RobolectricTestRunner.class)
public class ToolsJobsTest {
    /**
     * Prefix shared by the injury screen's view ids; id() prepends it to the short names used
     * throughout.
     */
    private static final String P = "personal_injury_js_activity1_";
    /** the groups each injury type shows, by type (injuryTypes order) */
    private static final String[] GROUPS = {"level_group", "linear1", "linear11", "linear22", "linear31", "linear32",
            "linear33", "linear41", "linear45"};
    /**
     * For each injury type, the GROUPS entries that must be visible, space-separated in GROUPS
     * order, exactly as assertRows builds them.
     */
    private static final String[] SHOWN = {"level_group linear1 linear11", "linear22",
            "level_group linear31 linear32 linear33", "linear31 linear41 linear45"};
    /**
     * Tiles that open the injury screen, by type: 0 traffic injury, 1 traffic death, 2 work
     * injury, 3 work death, matching the tests that use them.
     */
    private static final int[] TILES = {R.id.utils_fragment_linear3, R.id.utils_fragment_linear_zc,
            R.id.utils_fragment_linear_gs_zc, R.id.utils_fragment_linear_gs_zs};

    /**
     * Built before every test with the Utils tab open; every tool screen is reached from it.
     */
    private MainActivity main;

    @Before
    public void utilsTab() throws Exception {
        TestServer.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.tap(main, R.id.main_activity_bot_linear3);
    }

    @Test
    public void litigationFee() {
        Ui.tap(main, R.id.utils_fragment_linear1);
        LawsuitActivity a = Ui.next(main, LawsuitActivity.class);
        pick(a.getWindow().getDecorView(), R.id.lawsuit_activity_type_linear, 2);
        assertEquals("人身侵权案", text(a, R.id.lawsuit_activity_type_text));
        Ui.type(a, R.id.lawsuit_activity_pri, "123456.78");
        // Typing the amount fills its capital-figure form straight away, before any calculation.
        assertEquals("壹拾贰万叁仟肆佰伍拾陆元柒角捌分", text(a, R.id.lawsuit_activity_pri1));
        // 100 + 1% of 50000..100000 + 0.5% above 100000
        assertEquals("717.28-1117.28", calc(a, R.id.lawsuit_activity_js, R.id.lawsuit_activity_pri2));
    }

    @Test
    public void lawyerFee() {
        Ui.tap(main, R.id.utils_fragment_linear2);
        LawyerJsActivity a = Ui.next(main, LawyerJsActivity.class);
        pick(a.getWindow().getDecorView(), R.id.lawyer_js_activity_type_linear, 1);
        assertEquals("刑事案件", text(a, R.id.lawyer_js_activity_type_text));
        Ui.type(a, R.id.lawyer_js_activity_pri, "2000000");
        assertEquals("贰佰万元整", text(a, R.id.lawyer_js_activity_pri1));
        // 8000 + 3% of 100000..1000000 + 2% above
        assertEquals("55000.00", calc(a, R.id.lawyer_js_activity_js, R.id.lawyer_js_activity_pri2));
    }

    @Test
    public void amountBranches() {
        Ui.tap(main, R.id.utils_fragment_linear2);
        LawyerJsActivity lawyer = Ui.next(main, LawyerJsActivity.class);
        // A lone dot is not a number, so the capital form shows --.
        Ui.type(lawyer, R.id.lawyer_js_activity_pri, ".");
        assertEquals("--", text(lawyer, R.id.lawyer_js_activity_pri1));
        Ui.tap(main, R.id.utils_fragment_linear1);
        LawsuitActivity a = Ui.next(main, LawsuitActivity.class);
        Ui.type(a, R.id.lawsuit_activity_pri, "500");
        // a new type clears the amount; a property case needs one
        pick(a.getWindow().getDecorView(), R.id.lawsuit_activity_type_linear, 0);
        assertEquals("", text(a, R.id.lawsuit_activity_pri));
        assertEquals("--", text(a, R.id.lawsuit_activity_pri1));
        // With no amount the calculation stops at a toast and leaves the result empty.
        Ui.tap(a, R.id.lawsuit_activity_js);
        Ui.waitForToast("请输入金额");
        assertEquals("", text(a, R.id.lawsuit_activity_pri2));
    }

    @Test
    public void trafficInjury() {
        PersonalInjuryJsActivity1 a = injury(0);
        pick(a.getWindow().getDecorView(), id("dj_linear"), 9);
        fill(a, "age", "40", "yl", "1000", "wg", "2000", "zyday", "10", "qjf", "500");
        // grade 10 counts 10%: 76910 x 20 years; the default dependant, 10 years old: 49013 x 8
        assertResults(a, 1, "cjbzj 153820.00", "bfy_money 39210.40", "ylf 1000", "wgf 2000", "flf 2200.00",
                "fsf 1000.00", "yyf 600.00", "cjqjf 500", "total_money1 200330.40");
    }

    @Test
    public void trafficDeath() {
        PersonalInjuryJsActivity1 a = injury(1);
        fill(a, "age", "40", "yl", "1000");
        // 1538200 = 76910 × 20 and 392104 = 49013 × 8 for the default dependant; the total is
        // 1538200 + 82380 + 392104 + 1000.
        assertResults(a, 2, "sw_money 1538200.00", "sz_money 82380.00", "bfyr_money1 392104.00", "yyf_money 1000",
                "total_money2 2013684.00");
    }

    @Test
    public void workInjury() {
        PersonalInjuryJsActivity1 a = injury(2);
        pick(a.getWindow().getDecorView(), id("dj_linear"), 0);
        fill(a, "age", "40", "ygz", "5000", "yl", "1000", "hxkff", "2000", "zyday1", "10", "qjf1", "500", "lx", "3");
        // grade 1: 27 months' wage, care half the area's wage (13730) for a year
        assertResults(a, 3, "ylf3 1000", "hxkff1 2000", "hsbz_money1 1000.00", "zyhlf 2200.00", "yyf3 600.00",
                "fzqj3 500", "lxgz 15000.00", "gspc 135000.00", "hlf3 82380.00", "total_money3 239680.00");
    }

    @Test
    public void workDeath() {
        PersonalInjuryJsActivity1 a = injury(3);
        fill(a, "age", "40", "ygz", "5000", "yl", "1000", "zyts", "10");
        // the default dependant is a minor: 30% of the wage for a year
        assertResults(a, 4, "ylf4 1000", "hsbz4 1000.00", "hlf4 2200.00", "yyf4 600.00", "gwbzj4 1036420.00",
                "szbz4 82380.00", "qsfxj4 0.00", "qtfxj4 18000.00", "total_money4 1141600.00");
    }

    @Test
    public void typeSwitchShowsThatTypesRows() {
        PersonalInjuryJsActivity1 a = injury(0);
        // This order changes the visible groups on every step and ends back at type 0.
        for (int type : new int[]{2, 3, 1, 0}) {
            pick(a.getWindow().getDecorView(), id("type_linear"), type);
            assertRows(a, type);
        }
    }

    @Test
    public void removingADependantKeepsTheOthers() {
        PersonalInjuryJsActivity1 a = injury(1);
        // add a row left blank, then a 70-year-old without income, to the default one (10, 是): the blank row is
        // left out and the one after it kept
        View pop = dependants(a);
        // Two adds give rows 1 and 2 after the default row 0; row 1 stays blank and only row 2 is
        // filled.
        pop.findViewById(R.id.per_add_pop_view_add).performClick();
        pop.findViewById(R.id.per_add_pop_view_add).performClick();
        View row = ((ViewGroup) pop.findViewById(R.id.per_add_pop_view_linear)).getChildAt(2);
        ((TextView) row.findViewById(R.id.per_num_view_item_age)).setText("70");
        pick(row, R.id.per_num_view_item_num_linear, 1);
        assertEquals("否", text(row, R.id.per_num_view_item_num));
        // Clicking the popup content applies the rows; the count covers only filled rows, so it is
        // 2.
        pop.performClick();
        assertEquals("2", text(a, id("per_num")));
        // reopen, remove the first, then add a row and remove it again
        pop = dependants(a);
        ViewGroup rows = pop.findViewById(R.id.per_add_pop_view_linear);
        // Cancelling row 0 leaves the 70-year-old at index 0, so the newly added blank row is
        // index 1, and removing it leaves one dependant.
        rows.getChildAt(0).findViewById(R.id.per_num_view_item_cancel).performClick();
        pop.findViewById(R.id.per_add_pop_view_add).performClick();
        rows.getChildAt(1).findViewById(R.id.per_num_view_item_cancel).performClick();
        pop.performClick();
        assertEquals("1", text(a, id("per_num")));
        fill(a, "age", "40", "yl", "0");
        // only the 70-year-old: 49013 x (20 - 10) years
        assertEquals("490130.00", calc(a, id("js"), id("bfyr_money1")));
    }

    @Test
    public void litigationProcess() {
        Ui.tap(main, R.id.utils_fragment_linear4);
        LitigationProcessActivity a = Ui.next(main, LitigationProcessActivity.class);
        pick(a.getWindow().getDecorView(), R.id.litigation_process_activity_type_linear, 2);
        assertEquals("行政案件", text(a, R.id.litigation_process_activity_type_text));
        // the shown bitmap (Glide scales it) tells which resource it was made from
        String want = a.getResources().getResourceName(R.drawable.img3);
        ImageView img = a.findViewById(R.id.litigation_process_activity_img);
        // Glide loads asynchronously, so the wait polls until a bitmap is set whose shadow
        // description names img3.
        Ui.waitUntil(() -> img.getDrawable() instanceof BitmapDrawable
                && shadowOf(((BitmapDrawable) img.getDrawable()).getBitmap()).getDescription().contains(want));
    }

    @Test
    public void documents() throws Exception {
        Ui.tap(main, R.id.utils_fragment_office_linear);
        OfficeActivity office = Ui.next(main, OfficeActivity.class);
        Ui.tap(office, R.id.office_activity_linear1);
        // The document list needs a login, so the first tap only toasts and opens LoginActivity.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        Ui.next(office, LoginActivity.class);
        Ui.login(office, "13800000001", "123456");
        Ui.tap(office, R.id.office_activity_linear1);
        OfficeDetailsListActivity a = Ui.next(office, OfficeDetailsListActivity.class);
        ListView list = a.findViewById(R.id.office_details_list_activity_listView);
        // rows are counted with the list's header and footer; the category holds 11 documents
        Ui.waitUntil(() -> list.getAdapter().getCount() == 12);
        // onLoadMore is called directly to fetch the 11th document, making 13 with the header and
        // footer.
        a.onLoadMore();
        Ui.waitUntil(() -> list.getAdapter().getCount() == 13);
        // Position 1 is the first document, just past the header.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("劳动合同范本", ((TextView) row.findViewById(R.id.office_details_list_item_name)).getText());
        row.findViewById(R.id.office_details_list_item_down).performClick();
        Ui.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent open = shadowOf(a).getNextStartedActivity();
        // The download must leave doc1.doc under OFFICE_FILE_PATH and open it with ACTION_VIEW;
        // its bytes are then compared with what the server serves at /files/doc1.doc.
        File file = new File(Configs.OFFICE_FILE_PATH, "doc1.doc");
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(file.getPath(), new File(open.getData().getPath()).getPath());
        try (InputStream served = new URL(Configs.SHARE_HOST + "/files/doc1.doc").openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(file.toPath()));
        }
    }

    @Test
    public void firmIntroAndContactUs() {
        Ui.tap(main, R.id.utils_fragment_linear6);
        WebActivity1 web = Ui.next(main, WebActivity1.class);
        assertEquals("律所介绍", text(web, R.id.head_title));
        Ui.waitUntil(() -> text(web, R.id.web_activity_text).startsWith("法帮合作律师事务所成立于2005年"));
        Ui.tap(main, R.id.utils_fragment_linear7);
        ConnectMeActivity a = Ui.next(main, ConnectMeActivity.class);
        ViewGroup phones = a.findViewById(R.id.connect_me_activity_linear);
        // The contact screen adds its phone rows after loading, so the test waits for both before
        // reading the second.
        Ui.waitUntil(() -> phones.getChildCount() == 2);
        assertEquals("法帮律师事务所", text(a, R.id.connect_me_activity_title));
        assertEquals("13800000002", text(phones.getChildAt(1), R.id.connect_me_view_item_phone));
    }

    /** the injury screen from its tile, showing that type's rows, region and residence picked */
    private PersonalInjuryJsActivity1 injury(int type) {
        // Checks the type's groups before any picks, then picks the first region and the first
        // residence, which give 深圳 城镇 as every worked figure assumes.
        Ui.tap(main, TILES[type]);
        PersonalInjuryJsActivity1 a = Ui.next(main, PersonalInjuryJsActivity1.class);
        assertRows(a, type);
        pick(a.getWindow().getDecorView(), id("addr_linear"), 0);
        pick(a.getWindow().getDecorView(), id("hk_linear"), 0);
        assertEquals("深圳 城镇", text(a, id("addr")) + " " + text(a, id("hk")));
        return a;
    }

    private static void assertRows(Activity a, int type) {
        StringBuilder shown = new StringBuilder();
        for (String g : GROUPS) {
            // Entries starting with linear are full ids with no prefix, so they go to id2;
            // level_group gets the prefix through id.
            int groupId = g.startsWith("linear") ? id2(g) : id(g);
            if (a.findViewById(groupId).getVisibility() == View.VISIBLE) {
                shown.append(shown.length() > 0 ? " " : "").append(g);
            }
        }
        // Joining in GROUPS order makes the string directly comparable with SHOWN[type].
        assertEquals(SHOWN[type], shown.toString());
    }

    /** calculates and checks each "row value" of the type's results */
    private static void assertResults(Activity a, int group, String... rows) {
        // Waits on this group's total; each listed row is then read and checked, with its field
        // name as the failure message.
        calc(a, id("js"), id("total_money" + group));
        for (String row : rows) {
            String[] r = row.split(" ");
            assertEquals(r[0], r[1], text(a, id(r[0])));
        }
    }

    private static void fill(Activity a, String... fieldValue) {
        // Arguments come in field-name and value pairs, so an odd count fails on the missing
        // value.
        for (int i = 0; i < fieldValue.length; i += 2) {
            Ui.type(a, id(fieldValue[i]), fieldValue[i + 1]);
        }
    }

    private static View dependants(Activity a) {
        Ui.tap(a, id("per_num_linear"));
        // The dependants editor is the latest popup the application shadow has seen.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** picks the item at index in the wheel popup the anchor opens, and confirms */
    private static void pick(View root, int anchor, int index) {
        root.findViewById(anchor).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // the wheel keeps two blank rows above the items
        ((ViewGroup) ((ViewGroup) popup.findViewById(R.id.type_choose_list_view_wheel)).getChildAt(0))
                .getChildAt(index + 2).performClick();
        // The sure button confirms the choice, and the caller then reads the anchor's text.
        popup.findViewById(R.id.type_choose_list_view_sure).performClick();
    }

    /** taps calculate and returns the result once the server's reply has filled it */
    private static String calc(Activity a, int button, int result) {
        ((TextView) a.findViewById(result)).setText("");
        // The result is cleared and toasts reset first, so neither an earlier value nor an earlier
        // toast ends the wait; a toast wins over the result, so a refused calculation returns its
        // message.
        ShadowToast.reset();
        Ui.tap(a, button);
        Ui.waitUntil(() -> !text(a, result).isEmpty() || ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast() != null ? ShadowToast.getTextOfLatestToast() : text(a, result);
    }

    private static int id(String name) {
        // For example, js becomes personal_injury_js_activity1_js.
        return id2(P + name);
    }

    private static int id2(String name) {
        // getIdentifier returns 0 for an unknown name, so a misspelt field fails at the view
        // lookup that follows.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.elronor.lawyerApp");
    }
}
