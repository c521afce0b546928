/*
 * Drives the account screens end to end against TestServer, whose start runs before each test.
 * Most flows begin at MainActivity, tap the Mine tab while logged out and follow the started
 * intents through login, registration, password reset and settings. Asynchronous steps are awaited
 * through their toasts, while input checks must toast on the tap itself. Results are checked both
 * in the user UserInfoUtil stores and by logging in again through JsonUtils. Each test uses its
 * own fixed phone number, which keeps the accounts it registers apart from those of other tests.
 */
package com.elronor.lawyerApp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.elronor.lawyerApp.R;
import com.elronor.lawyerApp.TestServer;
import com.elronor.lawyerApp.Ui;
import com.elronor.lawyerApp.activity.FeedbackActivity;
import com.elronor.lawyerApp.activity.ForgetPwdActivity;
import com.elronor.lawyerApp.activity.LoginActivity;
import com.elronor.lawyerApp.activity.MainActivity;
import com.elronor.lawyerApp.activity.PersonInfoActivity;
import com.elronor.lawyerApp.activity.RegistActivity;
import com.elronor.lawyerApp.activity.SetActivity;
import com.elronor.lawyerApp.activity.WebActivity1;
import com.elronor.lawyerApp.bean.Configs;
import com.elronor.lawyerApp.bean.UserBean;
import com.elronor.lawyerApp.util.JsonUtils;
import com.elronor.lawyerApp.util.UserInfoUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Register, the user agreement, log in, reset the password, log out, logged in elsewhere: from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * The context under which UserInfoUtil stores the logged-in user that the assertions read
     * back.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        TestServer.start();
    }

    @Test
    public void registerFromTheMineTab() throws Exception {
        LoginActivity login = loginGate();
        Ui.tap(login, R.id.login_activity_regist);
        RegistActivity regist = Ui.next(login, RegistActivity.class);
        String phone = "13710100001";
        Ui.type(regist, R.id.regist_activity_phone, phone);
        Ui.tap(regist, R.id.regist_activity_get_code);
        TextView getCode = regist.findViewById(R.id.regist_activity_get_code);
        // The tap starts the countdown at once: the label reads 60 and the button stops taking
        // taps before any reply arrives.
        assertEquals("60s后重新获取", getCode.getText().toString());
        assertFalse(getCode.isClickable());
        Ui.waitForToast(text(R.string.send_ver_success));
        // waitForToast idles without moving the clock, so the countdown is still at 60 here; one
        // simulated second brings it to 59.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s后重新获取", getCode.getText().toString());
        // Another 59 seconds make 60 in all, the end of the countdown, which restores the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("重新验证", getCode.getText().toString());
        assertTrue(getCode.isClickable());

        // The code the server issued for this phone and the register purpose, read back from it.
        Ui.type(regist, R.id.regist_activity_yzm, TestServer.smsCode(phone, "register"));
        Ui.type(regist, R.id.regist_activity_pwd, "secret1");
        Ui.tap(regist, R.id.regist_activity_next);
        Ui.waitForToast(text(R.string.regist_success));
        Ui.next(regist, MainActivity.class);
        assertTrue(regist.isFinishing());
        UserBean stored = UserInfoUtil.getUserBean(app);
        assertEquals(phone, stored.phone);
        assertEquals("secret1", stored.pwd);
        // the server keeps the account: it logs in with that password
        assertEquals(stored.uid, Ui.login(app, phone, "secret1").uid);
    }

    @Test
    public void readTheUserAgreement() {
        LoginActivity login = loginGate();
        Ui.tap(login, R.id.login_activity_regist);
        RegistActivity regist = Ui.next(login, RegistActivity.class);
        Ui.tap(regist, R.id.regist_activity_agree);
        WebActivity1 web = Ui.next(regist, WebActivity1.class);
        assertEquals(text(R.string.agree), Ui.text(web, R.id.head_title));
        TextView page = web.findViewById(R.id.web_activity_text);
        Ui.waitUntil(() -> page.getText().toString().contains("法帮用户注册协议"));
    }

    @Test
    public void logInAndFindThePhoneAndPasswordNextTime() {
        // 13800000001 with 123456 is an account the server already knows; nothing in this test
        // registers it.
        LoginActivity login = loginGate();
        Ui.type(login, R.id.login_activity_phone, "13800000001");
        Ui.type(login, R.id.login_activity_pwd, "123456");
        Ui.tap(login, R.id.login_activity_submit);
        Ui.waitForToast(text(R.string.login_success));
        assertTrue(login.isFinishing());
        UserBean stored = UserInfoUtil.getUserBean(app);
        assertEquals("1", stored.type);
        assertEquals("123456", stored.pwd);
        assertFalse(stored.token.isEmpty());

        // A fresh login screen refills both fields from the stored user.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13800000001", Ui.text(again, R.id.login_activity_phone));
        assertEquals("123456", Ui.text(again, R.id.login_activity_pwd));
    }

    @Test
    public void resetThePassword() throws Exception {
        String phone = "13710100003";
        // Registered through requests alone, so the account exists without passing through the
        // screens.
        Ui.register(phone, "secret1");
        LoginActivity login = loginGate();
        Ui.tap(login, R.id.login_activity_forget);
        ForgetPwdActivity forget = Ui.next(login, ForgetPwdActivity.class);
        Ui.type(forget, R.id.forget_pwd_activity_phone, phone);
        Ui.tap(forget, R.id.forget_pwd_activity_get_code);
        Ui.waitForToast(text(R.string.send_ver_success));
        // The reset asks for the code under the find_pwd purpose, not register.
        Ui.type(forget, R.id.forget_pwd_activity_yzm, TestServer.smsCode(phone, "find_pwd"));
        Ui.type(forget, R.id.forget_pwd_activity_pwd, "newpwd1");
        Ui.type(forget, R.id.forget_pwd_activity_re_pwd, "newpwd1");
        Ui.tap(forget, R.id.forget_pwd_activity_submit);
        Ui.waitForToast(text(R.string.get_pwd_success));
        Ui.next(forget, MainActivity.class);
        assertEquals("newpwd1", UserInfoUtil.getUserBean(app).pwd);
        assertEquals(phone, UserInfoUtil.getUserBean(app).phone);
        // the login screen below gets the new phone and password back
        shadowOf(login).receiveResult(new Intent(login, ForgetPwdActivity.class), shadowOf(forget).getResultCode(),
                shadowOf(forget).getResultIntent());
        // Handing the reset screen's result code and intent to the login screen makes it refill
        // both fields.
        assertEquals(phone, Ui.text(login, R.id.login_activity_phone));
        assertEquals("newpwd1", Ui.text(login, R.id.login_activity_pwd));
        Ui.login(app, phone, "newpwd1");
    }

    @Test
    public void logOutInTheSettings() {
        // Logged in before MainActivity starts, so the Mine tab opens its own rows instead of the
        // login gate.
        Ui.login(app, "13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.tap(main, R.id.main_activity_bot_linear4);
        Ui.tap(main, R.id.mine_fragment_set_linear);
        SetActivity set = Ui.next(main, SetActivity.class);
        // its rows open the profile and the feedback form
        Ui.tap(set, R.id.set_activity_info_linear);
        // Each next removes its intent from the queue, so after the two rows the logout's intent
        // is the next one.
        Ui.next(set, PersonInfoActivity.class);
        Ui.tap(set, R.id.set_activity_feedback_linear);
        Ui.next(set, FeedbackActivity.class);
        Ui.tap(set, R.id.set_activity_logout);
        LoginActivity login = Ui.next(set, LoginActivity.class);
        assertTrue(set.isFinishing());
        // Exactly these two flags, so the login screen starts a fresh task and back cannot return
        // to the logged-in screens.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, login.getIntent().getFlags());
        assertEquals("", UserInfoUtil.getUserBean(app).token);
        assertEquals("", Ui.text(login, R.id.login_activity_phone));
        // logging in from here opens the main screen again
        Ui.type(login, R.id.login_activity_phone, "13800000001");
        Ui.type(login, R.id.login_activity_pwd, "123456");
        Ui.tap(login, R.id.login_activity_submit);
        Ui.waitForToast(text(R.string.login_success));
        Ui.next(login, MainActivity.class);
    }

    @Test
    public void loggedInElsewhere() throws Exception {
        String phone = "13710100005";
        Ui.register(phone, "secret1");
        Ui.login(app, phone, "secret1");
        // the same account logs in on another phone, then the app starts here
        Ui.call(h -> JsonUtils.phoneLogin(app, phone, "secret1", "", Configs.PHONELOGIN, h));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.waitForToast(text(R.string.remote_login));
        // After the remote_login toast the stored token is empty, so the Mine tab sends the user
        // to the login screen.
        assertEquals("", UserInfoUtil.getUserBean(app).token);
        Ui.tap(main, R.id.main_activity_bot_linear4);
        assertEquals(text(R.string.no_login), ShadowToast.getTextOfLatestToast());
        Ui.next(main, LoginActivity.class);
    }

    @Test
    public void registerChecksAndRefusals() throws Exception {
        // Each tap follows one more filled field, so the checks are reached in turn: empty phone,
        // empty code, bad phone format, a password under six characters.
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        int next = R.id.regist_activity_next;
        expectToast(regist, next, R.string.phone_null);
        Ui.type(regist, R.id.regist_activity_phone, "13710100007");
        expectToast(regist, next, R.string.code_null);
        Ui.type(regist, R.id.regist_activity_yzm, "123456");
        // Ten digits starting with 2, rejected only once the code is filled.
        Ui.type(regist, R.id.regist_activity_phone, "2371010000");
        expectToast(regist, next, R.string.phone_error);
        Ui.type(regist, R.id.regist_activity_phone, "13710100007");
        Ui.type(regist, R.id.regist_activity_pwd, "12345");
        expectToast(regist, next, R.string.pwd_length_error);
        Ui.type(regist, R.id.regist_activity_pwd, "123456");
        // the box starts ticked; a tap clears it
        assertEquals(R.drawable.check_img_press, box(regist));
        Ui.tap(regist, R.id.regist_activity_check_rela);
        assertEquals(R.drawable.check_img, box(regist));
        expectToast(regist, next, R.string.no_agree);
        Ui.tap(regist, R.id.regist_activity_check_rela);
        assertEquals(R.drawable.check_img_press, box(regist));
        // a code other than the one sent: the server refuses
        Ui.tap(regist, R.id.regist_activity_get_code);
        Ui.waitForToast(text(R.string.send_ver_success));
        String sent = TestServer.smsCode("13710100007", "register");
        // Whatever was sent, this types a different code: 654321 when 123456 was sent, else
        // 123456.
        Ui.type(regist, R.id.regist_activity_yzm, sent.equals("123456") ? "654321" : "123456");
        Ui.tap(regist, next);
        Ui.waitForToast("验证码错误");
        assertNull(shadowOf(regist).getNextStartedActivity());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        int submit = R.id.login_activity_submit;
        expectToast(login, submit, R.string.phone_null);
        // Ten digits with no password gives pwd_null, so empty fields are checked before the
        // phone's format.
        Ui.type(login, R.id.login_activity_phone, "1380000000");
        expectToast(login, submit, R.string.pwd_null);
        Ui.type(login, R.id.login_activity_pwd, "12345");
        expectToast(login, submit, R.string.phone_error);
        Ui.type(login, R.id.login_activity_phone, "13800000001");
        expectToast(login, submit, R.string.pwd_length_error);
        // Seven characters pass the length check, so only the server's refusal remains.
        Ui.type(login, R.id.login_activity_pwd, "1234567");
        Ui.tap(login, submit);
        Ui.waitForToast("手机号或密码错误");
        assertFalse(login.isFinishing());
        assertEquals("", UserInfoUtil.getUserBean(app).token);

        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        Ui.type(forget, R.id.forget_pwd_activity_phone, "13800000001");
        Ui.type(forget, R.id.forget_pwd_activity_yzm, "123456");
        Ui.type(forget, R.id.forget_pwd_activity_pwd, "123456");
        Ui.type(forget, R.id.forget_pwd_activity_re_pwd, "123457");
        // Passwords differing in the last character are refused before any request, so the code is
        // never checked.
        expectToast(forget, R.id.forget_pwd_activity_submit, R.string.pwd_dif);
    }

    /** the app's start, the Mine tab, and the login screen it asks for */
    private static LoginActivity loginGate() {
        // With no user logged in, the Mine tab toasts no_login and starts LoginActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.tap(main, R.id.main_activity_bot_linear4);
        assertEquals(text(R.string.no_login), ShadowToast.getTextOfLatestToast());
        return Ui.next(main, LoginActivity.class);
    }

    private static void expectToast(Activity activity, int button, int message) {
        // The toast is read right after the tap without waiting, so the check must toast before
        // any request.
        Ui.tap(activity, button);
        assertEquals(text(message), ShadowToast.getTextOfLatestToast());
    }

    /** the agreement box's image */
    private static int box(RegistActivity regist) {
        // getCreatedFromResId names the drawable resource behind the background, telling the
        // ticked image from the unticked one.
        return shadowOf(regist.findViewById(R.id.regist_activity_check).getBackground()).getCreatedFromResId();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
