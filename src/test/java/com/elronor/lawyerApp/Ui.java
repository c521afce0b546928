package com.elronor.lawyerApp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;

import com.elronor.lawyerApp.bean.UserBean;
import com.elronor.lawyerApp.util.JsonUtils;
import com.elronor.lawyerApp.util.MyHandler;
import com.elronor.lawyerApp.util.UserInfoUtil;
import com.elronor.lawyerApp.view.XListView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the job tests do as a user: wait for the stand-in server's replies, type, tap, follow to the next screen.
 */
public final class Ui {
    /** runs the main looper until the condition holds; replies arrive from worker threads */
    public static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    public static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the screen the activity started last, opened; it must be of the given class */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** pulls the list down from its top and lets go, as a user refreshes it */
    public static void pull(XListView list) {
        list.setSelection(0);
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
            list.onTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
        }
    }

    /** logs in through the app's own request and stores the user, as LoginActivity does */
    public static UserBean login(Context context, String phone, String pwd) {
        UserBean[] user = new UserBean[1];
        MyHandler<Object> handler = new MyHandler<Object>(context);
        handler.setOnHandlerListener(msg -> user[0] = (UserBean) ((List<?>) ((Object[]) msg.obj)[0]).get(0));
        JsonUtils.phoneLogin(context, phone, pwd, "", 12, handler);
        waitUntil(() -> user[0] != null);
        user[0].pwd = pwd;
        UserInfoUtil.saveUserBean(context, user[0]);
        return user[0];
    }
}
