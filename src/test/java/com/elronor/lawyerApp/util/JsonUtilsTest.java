/*
 * Checks how JsonUtils turns a server reply of the form {reCode, codeTxt, data} into an Object[]
 * holding the parsed bean list, the code and the message, first by parsing strings directly and
 * then through live requests. The requests answer asynchronously with a Message to the handler
 * below: its what tags the request and its obj carries that same Object[]. handleMessage stores
 * each pair in replies, and await pumps the main looper and polls that list until the wanted what
 * turns up. TestServer is started before each test so the requests have a server to answer them.
 */
package com.elronor.lawyerApp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elronor.lawyerApp.TestServer;
import com.elronor.lawyerApp.bean.BaseBean;
import com.elronor.lawyerApp.bean.Configs;
import com.elronor.lawyerApp.bean.ImageTextListBean;
import com.elronor.lawyerApp.bean.ServiceDetailBean;
import com.elronor.lawyerApp.bean.SysSetBean;
import com.elronor.lawyerApp.bean.UserBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Each entry is {what, obj}. Entries are appended only while await idles the main looper, and
     * await removes each entry it returns.
     */
    private final List<Object[]> replies = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            replies.add(new Object[]{msg.what, msg.obj});
        }
    };

    @Before
    public void startServer() throws Exception {
        TestServer.start();
    }

    @Test
    public void replyEnvelopeBecomesListCodeAndMessage() {
        // The result is expected as [0] bean list, [1] reCode and [2] codeTxt; an object under
        // data becomes a one-element list.
        Object[] object = JsonUtils.getJsonList("{\"reCode\":\"200\",\"codeTxt\":\"成功\",\"data\":{\"id\":\"9\",\"collect\":true,"
                + "\"primary_level\":{\"price\":\"134.00\",\"content\":\"<p>a</p>\"}}}", ServiceDetailBean.class);
        ServiceDetailBean detail = (ServiceDetailBean) ((List<?>) object[0]).get(0);
        assertEquals(1, ((List<?>) object[0]).size());
        assertEquals("200", object[1]);
        assertEquals("9", detail.id);
        assertTrue(detail.collect);
        assertEquals("134.00", detail.primary_level.price);

        // An array under data keeps its order, so index 1 is the second element, "b".
        Object[] array = JsonUtils.getJsonList("{\"reCode\":\"200\",\"codeTxt\":\"成功\",\"data\":[{\"id\":\"1\",\"title\":\"a\"},"
                + "{\"id\":\"2\",\"title\":\"b\"}]}", ImageTextListBean.class);
        assertEquals(2, ((List<?>) array[0]).size());
        assertEquals("b", ((ImageTextListBean) ((List<?>) array[0]).get(1)).title);

        // A refusal with null data still gives an empty list rather than null, along with the
        // server's code and text.
        Object[] refused = JsonUtils.getJsonList("{\"reCode\":\"400\",\"codeTxt\":\"验证码错误\",\"data\":null}", UserBean.class);
        assertTrue(((List<?>) refused[0]).isEmpty());
        assertEquals("400", refused[1]);
        assertEquals("验证码错误", refused[2]);
    }

    @Test
    public void serverRepliesAndHttpErrorsReachTheHandler() throws Exception {
        // The reply is awaited under what 42, the value this request is expected to send.
        JsonUtils.getSetting(context, "about_us", Configs.ABOUT_US, handler);
        Object[] ok = await(42);
        assertEquals("200", ok[1]);
        assertTrue(((SysSetBean) ((List<?>) ok[0]).get(0)).about_us.contains("法帮"));

        JsonUtils.phoneLogin(context, "13800000001", "wrong-password", "", Configs.PHONELOGIN, handler);
        Object[] refused = await(12);
        assertTrue(((List<?>) refused[0]).isEmpty());
        assertEquals("400", refused[1]);
        assertEquals("手机号或密码错误", refused[2]);

        // An HTTP failure differs from a refusal: the list slot is null, the code is "-1" and the
        // text names the failing path.
        SyncHttp.httpGet(context, Configs.HOST + "/no/such/api", null, BaseBean.class, 99, handler);
        Object[] failed = await(99);
        assertNull(failed[0]);
        assertEquals("-1", failed[1]);
        assertEquals("not found: /Api/no/such/api", failed[2]);
    }

    /**
     * Polls up to 1000 rounds: each round runs pending main-looper messages and then scans
     * replies; between rounds it sleeps 10 ms so the request can finish elsewhere. That gives
     * roughly 10 s before the AssertionError.
     */
    private Object[] await(int what) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Object[] reply : replies) {
                if ((int) reply[0] == what) {
                    // Removing inside the for-each is tolerated only because the method returns at
                    // once, before the iterator advances again.
                    replies.remove(reply);
                    return (Object[]) reply[1];
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no reply for " + what);
    }
}
