/*
 * Helpers that drive Robolectric screens and the app's network layer from the test thread. Replies
 * arrive from worker threads as messages on the main looper, so every wait here alternates running
 * that looper with short sleeps until a condition holds. tap likewise drains the looper, so work a
 * click posted has run when it returns. The navigation helpers take started intents off the shadow
 * activity's queue in order, so a test must take each screen it starts before it reads the next.
 * call routes a JsonUtils request into a MyHandler and waits for its message; register, newUser
 * and login are built on it.
 */
package com.elronor.lawyerApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.elronor.lawyerApp.bean.Configs;
import com.elronor.lawyerApp.bean.UserBean;
import com.elronor.lawyerApp.util.JsonUtils;
import com.elronor.lawyerApp.util.MyHandler;
import com.elronor.lawyerApp.util.UserInfoUtil;
import com.elronor.lawyerApp.view.XListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * What the job tests do as a user: wait for the stand-in server's replies, type, tap, follow to the next screen, read
 * texts and list rows; and the app's own requests they send themselves (a reply, a new account, a login).
 */
public final class Ui {
    /** runs the main looper until the condition holds; replies arrive from worker threads */
    public static void waitUntil(BooleanSupplier condition) {
        // Up to 1000 rounds of idle, check and a 10 ms sleep, so a condition that never holds
        // fails after roughly ten seconds of wall time. The looper is idled before the first
        // check, so queued tasks run even when the condition already holds.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** like waitUntil, but lets the clock run a frame each round so lists lay out their new rows and players play */
    public static void waitWhileClockRuns(BooleanSupplier condition) {
        waitUntil(() -> {
            // idleFor also moves the paused looper's clock on by 20 ms, so delayed posts come due,
            // which plain idle never does; over 1000 rounds that is up to 20 simulated seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /**
     * runs the main looper one task at a time until the condition holds, and not a task more: a reply on its way
     * then waits for the caller
     */
    public static void stepUntil(BooleanSupplier condition) {
        // The condition is checked before every task, so the loop stops with any later task still
        // queued; ProfileJobsTest uses this to halt once the server has answered but before the
        // app acts on that answer.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            // An idle looper means the awaited reply is still on a worker thread, so sleeping
            // gives it time to post.
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * the steps with the network gone: the test run sends HTTP to a closed proxy port, and while they run this
     * machine's stand-in server goes that way too
     */
    public static void offline(Runnable steps) {
        // An empty http.nonProxyHosts removes the JDK's default exemption of localhost and 127.*
        // from the proxy, so requests to a local server take the proxy route as well.
        System.setProperty("http.nonProxyHosts", "");
        try {
            steps.run();
        } finally {
            // Cleared in finally so the default exemptions return even when the steps throw, and
            // later steps and tests reach the server again.
            System.clearProperty("http.nonProxyHosts");
        }
    }

    /**
     * Only the latest toast is compared: an earlier toast with the same text satisfies it at once,
     * which is why ProfileJobsTest resets the toasts before a repeat.
     */
    public static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Draining the looper lets a dialog or toast the click posted appear before the caller
        // asserts; work that waits on a network reply still needs a wait.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the fragment the activity shows, or null */
    public static Fragment visibleFragment(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    /** the screen the activity started last, opened; it must be of the given class */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        return open(from, expected).get();
    }

    /** like next, but hands back the screen's controller */
    public static <T extends Activity> ActivityController<T> open(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent from the queue, so consecutive calls see the
        // screens in the order they were started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Built from the started intent so the new screen gets its extras and flags; setup takes
        // it through create, start and resume.
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** the text of the TextView with this id */
    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** pulls the list down from its top and lets go, as a user refreshes it */
    public static void pull(XListView list) {
        list.setSelection(0);
        // Each pair is an action and a y position at x 10: a press at y 0, a drag to y 600 and a
        // release there, all at time 0, fed straight to onTouchEvent.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
            list.onTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
        }
    }

    /** the list's rows, without its header and footer */
    public static int rows(XListView list) {
        // The header-wrapping adapter also counts the header and footer views; only the wrapped
        // adapter counts data rows alone.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** row i, as the list's adapter makes it */
    public static View row(XListView list, int i) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(i, null, list);
    }

    /** the list's "加载更多" footer */
    public static TextView footer(XListView list) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // The last position of the header-wrapping adapter is the footer view, and its first child
        // holds the label.
        return (TextView) ((ViewGroup) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0);
    }

    /** taps 加载更多 under the list, which a full page shows */
    public static void loadMore(XListView list) {
        assertEquals(View.VISIBLE, footer(list).getVisibility());
        footer(list).performClick();
    }

    /** taps 加载更多 with the network gone, and waits for the failure to end the loading */
    public static void loadMoreOffline(XListView list) {
        offline(() -> {
            loadMore(list);
            // The label returns to 加载更多 once the failed request has ended the loading state; the
            // wait stays inside offline so the request cannot reach the server.
            waitUntil(() -> "加载更多".equals(footer(list).getText().toString()));
        });
    }

    /** one request through JsonUtils; its reply {list, code, message} */
    public static Object[] call(Consumer<MyHandler<Object>> request) {
        // A one-element array lets the listener lambda hand the reply out, as captured locals must
        // be effectively final.
        Object[][] reply = new Object[1][];
        MyHandler<Object> handler = new MyHandler<Object>(RuntimeEnvironment.getApplication());
        handler.setOnHandlerListener(msg -> reply[0] = (Object[]) msg.obj);
        request.accept(handler);
        waitUntil(() -> reply[0] != null);
        return reply[0];
    }

    /** one request through JsonUtils that the server must grant (code 200); the reply's list */
    public static List<?> callOk(Consumer<MyHandler<Object>> request) {
        Object[] reply = call(request);
        // The code at index 1 must be 200; on a refusal the message at index 2 becomes the failure
        // text.
        assertEquals((String) reply[2], "200", reply[1]);
        return (List<?>) reply[0];
    }

    /** a new account on the server, by the app's own requests; not logged in here */
    public static void register(String phone, String pwd) {
        Context app = RuntimeEnvironment.getApplication();
        // The code must be requested first: smsCode then reads what the server issued for this
        // phone and the register purpose.
        callOk(h -> JsonUtils.sendPhoneCode(app, phone, "register", Configs.SENDPHONECODE, h));
        try {
            String code = TestServer.smsCode(phone, "register");
            callOk(h -> JsonUtils.reg(app, phone, code, pwd, "", Configs.REG, h));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** a newly registered account with a phone of its own and password 123456, logged in */
    public static UserBean newUser() {
        // Eight digits from the clock's microseconds, zero-padded: nanoTime/1000 of 1234567890123
        // mod 100000000 is 67890123, giving 13767890123; a remainder of 42 gives 13700000042.
        String phone = "137" + String.format("%08d", System.nanoTime() / 1000 % 100000000);
        register(phone, "123456");
        return login(RuntimeEnvironment.getApplication(), phone, "123456");
    }

    /** logs in through the app's own request and stores the user, as LoginActivity does */
    public static UserBean login(Context context, String phone, String pwd) {
        UserBean user = (UserBean) ((List<?>) call(h -> JsonUtils.phoneLogin(context, phone, pwd, "", Configs.PHONELOGIN, h))[0]).get(0);
        // The typed password is put on the reply's bean before it is stored, so tests reading the
        // stored user find it.
        user.pwd = pwd;
        UserInfoUtil.saveUserBean(context, user);
        return user;
    }
}
