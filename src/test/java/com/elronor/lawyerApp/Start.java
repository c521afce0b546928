/*
 * main starts a backend.BackendServer and publishes its base address and the chosen screen as
 * system properties. It then runs this class through JUnitCore, so Robolectric calls open() inside
 * its sandbox, where the same properties are read back. open() drives the screens, waits for the
 * looper to settle, and prints the texts and an optional PNG. The exit code reports whether the
 * run succeeded.
 */
package com.elronor.lawyerApp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elronor.lawyerApp.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: runs the stand-in backend on this machine, points the app at it and opens the launcher screen (or the
 * declared screen named by the argument) under Robolectric on a phone-sized screen, first logging in through
 * LoginActivity with the account start.login (phone/password) if one is given; prints the texts it shows and, where
 * Robolectric's native graphics library exists for this OS and architecture, writes a screenshot. Not a test:
 * Robolectric hosts the app through a JUnit runner, which main() drives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    public static void main(String[] args) throws Exception {
        backend.BackendServer server = new backend.BackendServer(0);
        System.setProperty("lawyerApp.host", server.base());
        // With no argument, MainActivity is opened.
        System.setProperty("start.activity", args.length > 0 ? args[0] : "MainActivity");
        System.out.println("Backend stand-in: " + server.base());
        // on SDK 35 Robolectric's native graphics library is android-all's native/<os>/<arch>/libandroid_runtime
        String arch = System.getProperty("os.arch").replace("amd64", "x86_64");
        if (Start.class.getClassLoader().getResource("native/" + System.getProperty("os.name").toLowerCase().split(" ")[0]
                + "/" + arch + "/" + System.mapLibraryName("android_runtime")) != null) {
            // This flag is set before JUnitCore starts, so the sandbox is created with native
            // graphics, and open() reads the flag to decide about the screenshot.
            System.setProperty("robolectric.graphicsMode", "NATIVE");
        }
        Result result = new JUnitCore().run(Start.class);
        // Failures are printed here because JUnitCore itself reports nothing.
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        server.stop();
        // The server is stopped first; the process then exits 0 only when open() passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void open() throws Exception {
        String name = System.getProperty("start.activity");
        // A bare name is looked up in the app's activity package, and a dotted name is used as is.
        // asSubclass makes a class that is not an Activity fail at once.
        Class<? extends Activity> screen = Class.forName(name.contains(".") ? name
                : "com.elronor.lawyerApp.activity." + name).asSubclass(Activity.class);
        // The account has the form phone/password, such as 13800000000/secret.
        String login = System.getProperty("start.login", "");
        if (!login.isEmpty()) {
            LoginActivity form = Robolectric.buildActivity(LoginActivity.class).setup().get();
            Ui.type(form, R.id.login_activity_phone, login.split("/")[0]);
            Ui.type(form, R.id.login_activity_pwd, login.split("/")[1]);
            Ui.tap(form, R.id.login_activity_submit);
            // The looper has to settle before the toast is read, so the reply from the server has
            // arrived.
            settle();
            System.out.println("Login " + login.split("/")[0] + ": " + ShadowToast.getTextOfLatestToast());
        }
        // The target screen is built only after login, in the same sandbox, so it runs with
        // whatever the login left behind.
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        settle();
        System.out.println("== " + screen.getSimpleName());
        printTexts(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the newest dialog is printed, and only while it is still showing.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            printTexts(dialog.getWindow().getDecorView());
        }
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            System.out.println("No screenshot: Robolectric's native graphics library is not built for "
                    + System.getProperty("os.name") + " " + System.getProperty("os.arch"));
            return;
        }
        View root = activity.getWindow().getDecorView();
        // The qualifiers give a 360×640 dp screen at density 2, so the bitmap matches the decor
        // view's laid-out pixel size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory and named after the screen, so each run
        // overwrites the last one for that screen.
        File png = new File("target/start/" + screen.getSimpleName() + ".png").getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }

    /** the app's clock moves with the real one for 3 s, so replies, images and animations settle */
    private static void settle() throws InterruptedException {
        // 300 steps of 10 ms advance the looper clock and wall time together, giving about 3 s.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    private static void printTexts(View view) {
        // Hidden subtrees are skipped as a whole, so text under a GONE parent is never printed.
        if (!view.isShown()) {
            return;
        }
        // Buttons and edit fields are TextViews as well, so their non-empty text prints in
        // depth-first layout order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
