/*
 * Drives the lawyer's broadcast management end to end in Robolectric against TestServer: paging
 * the unpublished and published lists, composing and uploading a new broadcast, and publishing or
 * deleting one. setUp starts the server before logging in, because login is a server request, and
 * the lawyer's token is reused for direct JsonUtils requests that seed broadcasts or read back
 * what the server stored. Each test drives real activities through Ui helpers that advance the
 * main looper's clock until a condition holds. The private helpers fall into user actions (open,
 * pick image or time, record, confirm) and probes of the view tree, the newest window and the
 * server. Every manage screen opened through openManage is recorded so tearDown can destroy it.
 */
package com.elronor.lawyerApp.broadcast;

import static com.elronor.lawyerApp.Ui.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elronor.lawyerApp.R;
import com.elronor.lawyerApp.view.XListView;
import com.elronor.lawyerApp.TestServer;
import com.elronor.lawyerApp.Ui;
import com.elronor.lawyerApp.activity.BroadcastDetailsActivity;
import com.elronor.lawyerApp.activity.BroadcastManageActivity;
import com.elronor.lawyerApp.activity.ReleaseBroadcastActivity;
import com.elronor.lawyerApp.bean.Configs;
import com.elronor.lawyerApp.bean.BroadcastDetailBean;
import com.elronor.lawyerApp.bean.LawyerBroadcastListBean;
import com.elronor.lawyerApp.bean.UserBean;
import com.elronor.lawyerApp.fragment.MessageFragment;
import com.elronor.lawyerApp.util.JsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The lawyer's broadcast jobs, from the second launcher entry (BroadcastManageActivity) against the stand-in server.
 * TouchSayButton times a recording with System.currentTimeMillis(); instrumenting the view package puts that call on
 * Robolectric's clock, so holding the button is timed with idleFor().
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.elronor.lawyerApp.view")
public class BroadcastJobsTest {
    /**
     * Account bean from setUp; its token authorises the direct list, add and detail requests made
     * by the helpers.
     */
    private UserBean lawyer;
    /**
     * Filled only by openManage; activities built directly with Robolectric.buildActivity are not
     * added and so are not destroyed in tearDown.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // Mounted external storage and a granted RECORD_AUDIO permission are set up so the release
        // screen's image and recording paths can run.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        lawyer = Ui.login(RuntimeEnvironment.getApplication(), "13800000002", "123456");
    }

    /** the manage screens close, so their lists stop listening for new broadcasts */
    @After
    public void tearDown() {
        // Destroys every manage screen opened in the test, including the second one the delete
        // test opens.
        opened.forEach(ActivityController::destroy);
    }

    @Test
    public void manageShowsBothTabsPagedAndRowsOpenDetailsWithoutBar() {
        // Nine seeded broadcasts, together with whatever the server already holds, must come to
        // more than one page, because the first load has to show exactly 10 rows and a later
        // load-more has to add more.
        for (int i = 0; i < 9; i++) {
            addUnpublished();
        }
        BroadcastManageActivity manage = openManage();
        // two pages unpublished: a load-more that fails (no network) is asked for again
        XListView no = manage.findViewById(R.id.no_release_fragment_listView);
        Ui.waitWhileClockRuns(() -> Ui.rows(no) == 10);
        // The offline attempt must leave the list able to ask again; only the second, online
        // load-more can push the count past 10.
        Ui.loadMoreOffline(no);
        Ui.loadMore(no);
        Ui.waitUntil(() -> Ui.rows(no) > 10);
        XListView have = manage.findViewById(R.id.have_release_fragment_listView);
        // The tab is chosen by its shown label text, so this works only once the tab strip is laid
        // out and visible.
        find(manage.findViewById(R.id.broadcast_manage_activity_tabs), manage.getString(R.string.have_release)).performClick();
        Ui.waitWhileClockRuns(() -> Ui.rows(have) == 10);
        // at the bottom a full page shows the load-more footer
        Ui.waitWhileClockRuns(() -> {
            have.scrollListBy(have.getHeight());
            return find(have, "加载更多") != null;
        });
        find(have, "加载更多").performClick();
        Ui.waitUntil(() -> Ui.rows(have) > 10);

        // For each list the row at child index 1 is opened, and its title must match the details
        // screen's title once that loads.
        for (int list : new int[]{R.id.no_release_fragment_listView, R.id.have_release_fragment_listView}) {
            View row = ((ListView) manage.findViewById(list)).getChildAt(1);
            // The two lists use different row layouts, so the title's view id is picked by list.
            TextView title = row.findViewById(list == R.id.have_release_fragment_listView
                    ? R.id.have_release_list_item_title : R.id.no_release_list_item_title);
            row.performClick();
            BroadcastDetailsActivity details = Ui.next(manage, BroadcastDetailsActivity.class);
            Ui.waitUntil(() -> title.getText().toString().equals(text(details, R.id.broadcast_details_activity_title)));
            // Opened from the manage screens, the details screen hides its bottom bar.
            assertEquals(View.GONE, details.findViewById(R.id.broadcast_details_activity_bot_linear).getVisibility());
        }
    }

    @Test
    public void releaseUploadsImageAndEveryClipAndTheUnpublishedListShowsIt() throws Exception {
        BroadcastManageActivity manage = openManage();
        Ui.tap(manage, R.id.head_right);
        ReleaseBroadcastActivity release = Ui.next(manage, ReleaseBroadcastActivity.class);
        // The nanoTime suffix keeps the title unique, so the filters and lookups below match only
        // this broadcast.
        String title = "新广播" + System.nanoTime();
        Ui.type(release, R.id.release_broadcast_activity_title, title);
        Ui.type(release, R.id.release_broadcast_activity_content, "劳动合同到期不续签的补偿");
        pickImage(release, R.id.album);
        pickTime(release);
        // Clips of 6 s and 75 s; the second row shows 75 s as 1m15s, that is 1×60 + 15.
        String[] clips = {record(release, 6, 0), record(release, 75, 0)};
        LinearLayout clipRows = release.findViewById(R.id.release_broadcast_activity_linear);
        assertEquals("1m15s", text(clipRows.getChildAt(1), R.id.gb_length_view_item_length));

        // the network drops as the image goes up: the busy dialog closes, the user is told, nothing is published
        String issued = TestServer.state("ossTokens");
        release.findViewById(R.id.head_right).performClick();
        Ui.stepUntil(() -> !issued.equals(TestServer.state("ossTokens")));
        // The data_error toast is awaited while offline, so the failed upload surfaces before the
        // network returns.
        Ui.offline(() -> Ui.waitForToast(release.getString(R.string.data_error)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The second publish runs online and must succeed, toast up_success and close the release
        // screen.
        Ui.tap(release, R.id.head_right);
        Ui.waitForToast(release.getString(R.string.up_success));
        assertTrue(release.isFinishing());
        ListView no = manage.findViewById(R.id.no_release_fragment_listView);
        Ui.waitWhileClockRuns(() -> find(no, title) != null);
        // one broadcast, however the clips' uploads finished
        assertEquals(1, Ui.callOk(handler -> JsonUtils.lawyerBroadcastList(RuntimeEnvironment.getApplication(), lawyer.token,
                "-1", 1, "10", Configs.LAWYERBROADCASTLIST, handler)).stream().filter(b -> title.equals(((LawyerBroadcastListBean) b).title)).count());

        // the server keeps the text, both clips with their lengths, and OSS serves what was uploaded
        BroadcastDetailBean stored = stored(no, title);
        assertEquals("劳动合同到期不续签的补偿", stored.content);
        assertEquals(2, stored.audios.size());
        for (BroadcastDetailBean.AudioBean audio : stored.audios) {
            // Stored clips are told apart by their length: 6 s is the first recording, any other
            // length the 75 s one.
            String clip = clips[audio.time == 6 ? 0 : 1];
            assertTrue(audio.url.endsWith(new File(clip).getName()));
            // The served bytes must equal the bytes record() wrote into the clip file.
            assertArrayEquals(Files.readAllBytes(new File(clip).toPath()), download(audio.url));
        }
        byte[] img = download(stored.img);
        // Width 40 is the width of the bitmap pickImage made, so the served image is the uploaded
        // one.
        assertEquals(40, BitmapFactory.decodeByteArray(img, 0, img.length).getWidth());
    }

    @Test
    public void releaseChecksRecordingRulesAndRemovals() throws Exception {
        // Built directly rather than through openManage, so tearDown does not destroy it.
        ReleaseBroadcastActivity release = Robolectric.buildActivity(ReleaseBroadcastActivity.class).setup().get();
        LinearLayout clipRows = release.findViewById(R.id.release_broadcast_activity_linear);
        // Publish checks run in a fixed order (title, image, content, time, audio); each field
        // filled in moves the refusal on to the next toast.
        publishExpecting(release, R.string.title_null);
        Ui.type(release, R.id.release_broadcast_activity_title, "标题");
        publishExpecting(release, R.string.img_null);
        pickImage(release, R.id.camera);
        publishExpecting(release, R.string.content_null1);
        Ui.type(release, R.id.release_broadcast_activity_content, "内容");
        publishExpecting(release, R.string.time_null);
        pickTime(release);
        publishExpecting(release, R.string.audio_null);

        // under 5 s: refused and deleted; dragged over 300 px away: cancelled, nothing added
        String clip = record(release, 4, 0);
        // The short clip's toast is read at once, since record() idles the looper after release,
        // and the returned path must then be gone.
        assertEquals(release.getString(R.string.audio_short), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(clip).exists());
        // A 400 px drag exceeds the 300 px cancel distance, so even a 6 s clip adds no row.
        record(release, 6, 400);
        assertEquals(0, clipRows.getChildCount());
        // a gesture that a parent takes over ends the recording too: nothing added, its popup closed
        View button = release.findViewById(R.id.release_broadcast_activity_audio_btn);
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        // While the finger is down, the newest window is the recording popup holding the voiceimg
        // view.
        assertNotNull(popup().findViewById(R.id.voiceimg));
        // Six seconds is past the minimum length, so only the cancel event is what keeps this clip
        // from being added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 50, 50, 0));
        // After ACTION_CANCEL the newest window is no longer the popup, so voiceimg is not found
        // there.
        assertNull(popup().findViewById(R.id.voiceimg));
        assertEquals(0, clipRows.getChildCount());

        // a tap plays the clip
        String kept = record(release, 6, 0);
        // One-element array so the create listener lambda can hand the created player back.
        MediaPlayer[] played = new MediaPlayer[1];
        // Registers a 6000 ms duration for the clip's path so the shadow player can prepare that
        // source when the row is tapped.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(kept), new ShadowMediaPlayer.MediaInfo(6000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played[0] = player);
        clipRows.getChildAt(0).performClick();
        assertEquals(DataSource.toDataSource(kept), shadowOf(played[0]).getDataSource());
        assertTrue(played[0].isPlaying());

        // 101 NUL characters, each replaced by the same character, make content long enough to
        // trigger content_length_error.
        Ui.type(release, R.id.release_broadcast_activity_content, new String(new char[101]).replace('\0', '字'));
        publishExpecting(release, R.string.content_length_error);

        // long presses ask first: cancel keeps the clip, sure deletes it and its file, and the clips after it are
        // numbered anew; the image likewise
        record(release, 8, 0);
        clipRows.getChildAt(0).performLongClick();
        confirm(false);
        assertEquals(2, clipRows.getChildCount());
        clipRows.getChildAt(0).performLongClick();
        confirm(true);
        assertEquals(1, clipRows.getChildCount());
        assertEquals("1", text(clipRows.getChildAt(0), R.id.gb_length_view_item_num));
        assertFalse(new File(kept).exists());
        // Removing the image shows the add placeholder again, so publishing once more stops at
        // img_null.
        release.findViewById(R.id.release_broadcast_activity_img).performLongClick();
        confirm(true);
        assertEquals(View.VISIBLE, release.findViewById(R.id.release_broadcast_activity_img_add_linear).getVisibility());
        publishExpecting(release, R.string.img_null);
    }

    @Test
    public void publishingMovesItToThePublishedTabAndTheDailyBroadcasts() {
        // Seeded through the server, so the manage screen must pick the broadcast up on its first
        // load.
        String title = addUnpublished();
        BroadcastManageActivity manage = openManage();
        ListView no = manage.findViewById(R.id.no_release_fragment_listView);
        ListView have = manage.findViewById(R.id.have_release_fragment_listView);
        Ui.waitWhileClockRuns(() -> find(no, title) != null);
        assertNull(find(have, title));

        // rowOf climbs from the title to the list's direct child, whose release button opens the
        // confirm popup.
        rowOf(no, title).findViewById(R.id.no_release_list_item_release).performClick();
        assertNotNull(find(popup(), "是否确认发布该条广播？"));
        confirm(true);
        Ui.waitForToast(manage.getString(R.string.release_success));
        // After the release_success toast the row has to leave the unpublished list.
        Ui.waitWhileClockRuns(() -> find(no, title) == null);

        find(manage.findViewById(R.id.broadcast_manage_activity_tabs), manage.getString(R.string.have_release)).performClick();
        // The published list may have loaded before the publish, so a pull refresh fetches it
        // again before the title is looked for.
        Ui.pull((XListView) have);
        Ui.waitWhileClockRuns(() -> find(have, title) != null);

        // MessageFragment is built as an activity here; its daily-broadcast tab must list the
        // newly published broadcast too.
        MessageFragment daily = Robolectric.buildActivity(MessageFragment.class).setup().get();
        find(daily.findViewById(R.id.msg_fragment_tabs), daily.getString(R.string.gb_day)).performClick();
        Ui.waitWhileClockRuns(() -> find(daily.findViewById(R.id.everyday_broadcast_fragment_listView), title) != null);
    }

    @Test
    public void deletingAnUnpublishedBroadcastAfterConfirmingRemovesIt() {
        String title = addUnpublished();
        BroadcastManageActivity manage = openManage();
        ListView no = manage.findViewById(R.id.no_release_fragment_listView);
        Ui.waitWhileClockRuns(() -> find(no, title) != null);

        // The row's manage button opens the delete confirmation.
        rowOf(no, title).findViewById(R.id.no_release_list_item_manage).performClick();
        assertNotNull(find(popup(), "是否确认删除该条广播？"));
        // Cancel must leave the row in place.
        confirm(false);
        assertNotNull(find(no, title));
        rowOf(no, title).findViewById(R.id.no_release_list_item_manage).performClick();
        confirm(true);
        Ui.waitForToast(manage.getString(R.string.del_success));
        Ui.waitWhileClockRuns(() -> find(no, title) == null);

        // A fresh manage screen loads from the server after its progress view hides, so the
        // title's absence shows the server deleted the broadcast.
        BroadcastManageActivity again = openManage();
        assertNull(find(again.findViewById(R.id.no_release_fragment_listView), title));
    }

    // ---- what the user does

    private BroadcastManageActivity openManage() {
        // The controller is recorded before setup, so tearDown destroys it even if the setup step
        // throws.
        ActivityController<BroadcastManageActivity> controller = Robolectric.buildActivity(BroadcastManageActivity.class);
        opened.add(controller);
        BroadcastManageActivity manage = controller.setup().get();
        // Waits until progress_linear exists and no copy of it is shown anywhere in the window;
        // the existence check keeps the wait from ending before the layout is in place.
        Ui.waitWhileClockRuns(() -> manage.findViewById(R.id.progress_linear) != null
                && !anyShown(manage.getWindow().getDecorView(), R.id.progress_linear));
        return manage;
    }

    /** the camera or the album hands back an image the test made */
    private static void pickImage(ReleaseBroadcastActivity release, int source) throws Exception {
        // Tapping the image opens a chooser dialog; source is R.id.camera or R.id.album in that
        // dialog.
        Ui.tap(release, R.id.release_broadcast_activity_img);
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
        // A camera request carries EXTRA_OUTPUT and the image is written there with no result
        // data; an album request has none, so the image goes to the cache dir and its Uri is
        // returned as the result's data.
        Intent request = shadowOf(release).getNextStartedActivityForResult().intent;
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File img = output != null ? new File(output.getPath()) : new File(release.getCacheDir(), "album.png");
        // A 40×30 solid blue PNG; its width of 40 is what the upload test checks on the served
        // image.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(img)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(release).receiveResult(request, Activity.RESULT_OK,
                output != null ? null : new Intent().setData(Uri.fromFile(img)));
        // The add placeholder hides once the picked image is shown.
        Ui.waitUntil(() -> release.findViewById(R.id.release_broadcast_activity_img_add_linear).getVisibility() == View.GONE);
        assertNotNull(((ImageView) release.findViewById(R.id.release_broadcast_activity_img)).getDrawable());
    }

    private static void pickTime(ReleaseBroadcastActivity release) {
        Ui.tap(release, R.id.release_broadcast_activity_time);
        // Confirms the picker's preset time; the field must then read as a four-digit year, month,
        // day and hours:minutes.
        popup().findViewById(R.id.sure_time_btn).performClick();
        String time = text(release, R.id.release_broadcast_activity_time);
        assertTrue(time, time.matches("\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{2}"));
    }

    /** holds the record button for the given seconds, moving dy px before letting go; the test is the microphone */
    private static String record(ReleaseBroadcastActivity release, int seconds, int dy) throws Exception {
        View button = release.findViewById(R.id.release_broadcast_activity_audio_btn);
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        MediaRecorder recorder = ReflectionHelpers.getField(button, "mRecorder");
        String clip = shadowOf(recorder).getOutputPath();
        // Unique bytes are written to the output path so the file exists and its upload can be
        // compared byte for byte.
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(("voice " + System.nanoTime()).getBytes());
        }
        // The idle time becomes the clip's length as the button measures it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        t = SystemClock.uptimeMillis();
        // The MOVE and the UP land dy px below the press point; a dy of 0 is a plain release.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 50 + dy, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 50 + dy, 0));
        // Runs work posted by the release, such as adding the clip row or showing the too-short
        // toast.
        shadowOf(Looper.getMainLooper()).idle();
        return clip;
    }

    private static void publishExpecting(Activity activity, int toast) {
        Ui.tap(activity, R.id.head_right);
        // Reads the latest toast right after the tap, so the check must have shown its toast by
        // the time Ui.tap returns.
        assertEquals(activity.getString(toast), ShadowToast.getTextOfLatestToast());
    }

    private static void confirm(boolean sure) {
        // Clicks sure or cancel in the newest window, then idles so the dialog's result is applied
        // before the caller asserts.
        popup().findViewById(sure ? R.id.del_pop_view_sure : R.id.del_pop_view_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- what the screen and the server show

    /** the newest window on screen (a popup over the activity) */
    private static View popup() {
        // The last root name is taken as the newest window, such as a popup over the activity.
        String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
        return WindowManagerGlobal.getInstance().getRootView(names[names.length - 1]);
    }

    /** a broadcast made as ReleaseBroadcastActivity makes it, by the app's own request */
    private String addUnpublished() {
        String title = "待发布" + System.nanoTime();
        // One 8 s clip served under the lawyerApp.host system property; the image field is sent
        // empty.
        String audios = "[{\"url\":\"" + System.getProperty("lawyerApp.host") + "/files/a.mp3\",\"time\":8}]";
        Ui.callOk(handler -> JsonUtils.addBroadcast(RuntimeEnvironment.getApplication(), lawyer.token, title, "", audios,
                "内容", "2016-10-1 9:00", Configs.ADDBROADCAST, handler));
        return title;
    }

    /** the stored broadcast behind a list row */
    private BroadcastDetailBean stored(ListView list, String title) {
        // The row's adapter position gives the list bean, whose id is the one the detail request
        // needs.
        String id = ((LawyerBroadcastListBean) list.getItemAtPosition(list.getPositionForView(rowOf(list, title)))).id;
        return (BroadcastDetailBean) Ui.callOk(handler -> JsonUtils.broadcastDetail(RuntimeEnvironment.getApplication(),
                lawyer.token, id, Configs.BROADCASTDETAIL, handler)).get(0);
    }

    private static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private static View rowOf(ListView list, String title) {
        // Climbs from the matching TextView up to the row that is a direct child of the list.
        View row = find(list, title);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** the shown view whose text is exactly this, or null */
    private static View find(View view, String text) {
        // Depth-first and in child order, so the first shown match wins; hidden views never match.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * True if this view or any descendant has the id and is shown; used to tell when a progress
     * view is gone.
     */
    private static boolean anyShown(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (anyShown(((ViewGroup) view).getChildAt(i), id)) {
                return true;
            }
        }
        return false;
    }
}
