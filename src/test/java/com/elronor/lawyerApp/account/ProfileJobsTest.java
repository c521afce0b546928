/*
 * Registers an account per test, logs it in, and drives the profile and feedback screens from
 * MainActivity's Mine tab against TestServer. Edits go through EditInfoActivity and show on
 * PersonInfoActivity after a pause and resume. Avatar changes are fed back as camera and album
 * results built from PNG files written here, and failures are provoked with a missing file and a
 * dropped network. Outcomes are read from the stored user, the screens and a fresh server login,
 * so the profile test checks that every change reached the server.
 */
package com.elronor.lawyerApp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.elronor.lawyerApp.R;
import com.elronor.lawyerApp.TestServer;
import com.elronor.lawyerApp.Ui;
import com.elronor.lawyerApp.activity.EditInfoActivity;
import com.elronor.lawyerApp.activity.FeedbackActivity;
import com.elronor.lawyerApp.activity.MainActivity;
import com.elronor.lawyerApp.activity.PersonInfoActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** The profile (sex, nickname, real name, address, avatar) and feedback, from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        TestServer.start();
    }

    @Test
    public void editTheProfileFromTheMineTab() throws Exception {
        String phone = "13710100011";
        Ui.register(phone, "secret1");
        Ui.login(app, phone, "secret1");
        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();
        Ui.tap(main, R.id.main_activity_bot_linear4);
        Ui.tap(main, R.id.mine_fragment_head_img);
        ActivityController<PersonInfoActivity> infoScreen = Ui.open(main, PersonInfoActivity.class);
        PersonInfoActivity info = infoScreen.get();
        assertEquals(phone, Ui.text(info, R.id.person_info_activity_phone));
        // A new account's nickname as shown ends with the phone's last four digits, 0011.
        assertEquals("用户0011", Ui.text(info, R.id.person_info_activity_nick_name));

        Ui.tap(info, R.id.person_info_activity_sex_linear);
        // The sex dialog's button with the album id sets the sex the screen then shows as woman,
        // which the server later reports as 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
        Ui.waitForToast(app.getString(R.string.change_success));
        assertEquals(app.getString(R.string.woman), Ui.text(info, R.id.person_info_activity_sex));

        int[] rows = {R.id.person_info_activity_nick_name_linear, R.id.person_info_activity_name_linear,
                R.id.person_info_activity_addr_linear};
        int[] shown = {R.id.person_info_activity_nick_name, R.id.person_info_activity_name, R.id.person_info_activity_addr};
        String[] values = {"小王律师迷", "王小明", "北京市海淀区中关村大街1号"};
        // rows, shown and values line up by index: each row opens the editor, and the saved value
        // must appear in the matching field.
        for (int i = 0; i < rows.length; i++) {
            Ui.tap(info, rows[i]);
            EditInfoActivity edit = Ui.next(info, EditInfoActivity.class);
            Ui.type(edit, R.id.edit_info_activity_edit, values[i]);
            Ui.tap(edit, R.id.edit_info_activity_save);
            // The editor closes asynchronously after saving, so the test waits for it.
            Ui.waitUntil(edit::isFinishing);
            // Pausing and resuming the profile screen makes it show the saved value, as on
            // returning from the editor.
            infoScreen.pause().resume();
            assertEquals(values[i], Ui.text(info, shown[i]));
        }

        // the avatar: a photo from the camera, then one from the album
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Storage permission and mounted external storage let the camera choice go ahead and start
        // the capture intent.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Ui.tap(info, R.id.person_info_activity_head_img_linear);
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        Intent capture = shadowOf(info).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera writes to the URI given in EXTRA_OUTPUT, so a blue PNG goes there and the
        // result carries no data.
        png(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.BLUE);
        shadowOf(info).receiveResult(capture, Activity.RESULT_OK, null);
        Ui.waitUntil(() -> !UserInfoUtil.getUserBean(app).avatar.isEmpty());
        assertEquals(app.getString(R.string.change_success), ShadowToast.getTextOfLatestToast());
        String fromCamera = UserInfoUtil.getUserBean(app).avatar;

        // A red image, so the album's upload differs from the camera's blue one.
        File picked = new File(app.getFilesDir(), "picked.png");
        png(picked, Color.RED);
        assertEquals(Intent.ACTION_PICK, pickFromAlbum(info, picked).getAction());
        Ui.waitUntil(() -> !UserInfoUtil.getUserBean(app).avatar.equals(fromCamera));
        String avatar = UserInfoUtil.getUserBean(app).avatar;
        // the avatar's URL is public: it holds no session token
        assertFalse(avatar.contains(UserInfoUtil.getUserBean(app).token));

        // a picked photo that can't be read, and a network that drops as the photo goes up: the busy dialog
        // closes, the user is told, and the avatar stays
        pickFromAlbum(info, new File(app.getFilesDir(), "gone.png"));
        // gone.png was never written, so reading it fails with data_error.
        Ui.waitForToast(app.getString(R.string.data_error));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A snapshot of the server's issued upload tokens; a change means a new one was issued.
        String issued = TestServer.state("ossTokens");
        pickFromAlbum(info, picked);
        // One task at a time until the server has issued a token, so the app has not yet acted on
        // it when the network drops.
        Ui.stepUntil(() -> !issued.equals(TestServer.state("ossTokens")));
        Ui.offline(() -> Ui.waitForToast(app.getString(R.string.data_error)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The failed upload leaves the stored avatar as it was.
        assertEquals(avatar, UserInfoUtil.getUserBean(app).avatar);

        // back on the Mine tab the new avatar is loaded from the server
        info.finish();
        // Resuming the main screen reloads the Mine tab, which fetches the avatar image.
        mainScreen.pause().resume();
        ImageView head = main.findViewById(R.id.mine_fragment_head_img);
        Ui.waitUntil(() -> head.getDrawable() instanceof BitmapDrawable);

        // A fresh login reads every field back from the server.
        UserBean server = (UserBean) ((List<?>) Ui.call(h -> JsonUtils.phoneLogin(app, phone, "secret1", "", Configs.PHONELOGIN, h))[0]).get(0);
        assertEquals("2", server.sex);
        assertEquals(values[0], server.nickname);
        assertEquals(values[1], server.real_name);
        assertEquals(values[2], server.address);
        assertEquals(avatar, server.avatar);
    }

    @Test
    public void sendFeedbackFromTheMineTab() throws Exception {
        String phone = "13710100013";
        Ui.register(phone, "secret1");
        Ui.login(app, phone, "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.tap(main, R.id.main_activity_bot_linear4);
        assertEquals(app.getString(R.string.feedback), Ui.text(main, R.id.mine_fragment_text3));
        Ui.tap(main, R.id.mine_fragment_linear3);
        FeedbackActivity feedback = Ui.next(main, FeedbackActivity.class);
        Ui.tap(feedback, R.id.feedback_activity_submit);
        // The empty check toasts before any request is made.
        assertEquals(app.getString(R.string.content_null), ShadowToast.getTextOfLatestToast());
        Ui.type(feedback, R.id.feedback_activity_content, "希望增加夜间在线咨询");
        Ui.tap(feedback, R.id.feedback_activity_submit);
        Ui.waitForToast(app.getString(R.string.feedback_success));
        assertTrue(feedback.isFinishing());
        assertTrue(TestServer.state("feedback").contains("希望增加夜间在线咨询"));
    }

    @Test
    public void editChecks() {
        int[] empty = {R.string.input_nick, R.string.input_name, R.string.input_addr};
        // flag 1, 2 and 3 open the nickname, name and address editor; empty[flag - 1] is the toast
        // for an empty save.
        for (int flag = 1; flag <= 3; flag++) {
            Intent intent = new Intent(app, EditInfoActivity.class).putExtra("flag", flag);
            EditInfoActivity edit = Robolectric.buildActivity(EditInfoActivity.class, intent).setup().get();
            Ui.tap(edit, R.id.edit_info_activity_save);
            assertEquals(app.getString(empty[flag - 1]), ShadowToast.getTextOfLatestToast());
            if (flag < 3) {
                // One character for the nickname and 17 for the name both give nick_length_error;
                // the address gets no length check here.
                Ui.type(edit, R.id.edit_info_activity_edit, flag == 1 ? "王" : "王小明王小明王小明王小明王小明王小");
                Ui.tap(edit, R.id.edit_info_activity_save);
                assertEquals(app.getString(R.string.nick_length_error), ShadowToast.getTextOfLatestToast());
            }
        }
    }

    /** an image the camera or gallery hands back */
    private static void png(File file, int color) throws Exception {
        // The camera's output path may lie in a directory not yet made.
        file.getParentFile().mkdirs();
        // A 64 by 48 image filled with one colour; PNG is lossless, so quality 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** the album hands back this file; the intent the screen asked the album with */
    private static Intent pickFromAlbum(PersonInfoActivity info, File file) {
        // Clearing toasts first lets waitForToast see a new data_error instead of the last one.
        ShadowToast.reset();
        Ui.tap(info, R.id.person_info_activity_head_img_linear);
        ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
        Intent pick = shadowOf(info).getNextStartedActivity();
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return pick;
    }
}
