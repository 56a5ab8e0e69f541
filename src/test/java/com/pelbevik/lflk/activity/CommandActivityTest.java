/*
 * Drives CommandActivity under Robolectric against the local test servers and checks both kinds of
 * composer: the organisation command, with organisation and person chips, pictures and one voice
 * clip, and the single-role command. setUp must run before each test because it initialises the
 * context, toast and HTTP helpers and stores a session. Each test opens the screen through open,
 * which goes through CommandActivity.Companion.start so that the launch intent carries the extras
 * start writes. answer then feeds the results of the picker screens the composer opens, and
 * waitFor polls for replies that arrive asynchronously. What was really sent is read back from the
 * server's list of recorded messages.
 */
package com.pelbevik.lflk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.pelbevik.lflk.ShellRun.tap;
import static com.pelbevik.lflk.ShellRun.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pelbevik.app.R;
import com.pelbevik.common.util.AppContext;
import com.pelbevik.common.util.ToastUtils;
import com.pelbevik.common.util.audio.MediaRecordUtil;
import com.pelbevik.lflk.dialog.RecordDialog;
import com.pelbevik.lflk.model.OrganizationInfo;
import com.pelbevik.lflk.model.PersonAndDevice;
import com.pelbevik.lflk.model.RoleInfo;
import com.pelbevik.lflk.utils.SpUtils;
import com.pelbevik.lflk.utils.http.OkHttpUtil;
import com.pelbevik.lflk.ShellRun;
import com.zhihu.matisse.ui.MatisseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The command composer, type 1 from the map and type 0 for one role, against the stub HTTP server. */
@RunWith(RobolectricTestRunner.class)
public class CommandActivityTest {

    /**
     * The one application instance of the Robolectric run, used for the cache files, for
     * permission grants and for the package manager's resolve entries.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Base address returned by ShellRun.servers in setUp; lastMessage appends the server's
     * recorded-messages path to it.
     */
    private String server;

    @Before
    public void setUp() throws Exception {
        // what WelcomeActivity.initSdk sets up for this screen, with the stub server's address and a session
        AppContext.init(app);
        // Initialised before any tap, because the assertions read the composer's toasts through
        // ShadowToast.
        ToastUtils.init(app);
        // The composer's uploads, ancestor lookups and send all need the HTTP helper to be
        // initialised first.
        OkHttpUtil.init(app);
        // Keeps the address so that later reads of what was sent reach the same server instance.
        server = ShellRun.servers();
        // Every request the composer makes in these tests runs under this saved session.
        SpUtils.saveSessionId("stub-session-1001");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone's storage is mounted
    }

    /**
     * Builds a plain Activity as the launcher, so that start only records its intent on the
     * launcher's shadow. The screen is then built from exactly that intent, which makes the type
     * and role extras the ones start writes. role is null for the organisation type.
     */
    private CommandActivity open(int type, RoleInfo role) {
        // launched from a screen (the map or the role dialog's activity)
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        CommandActivity.Companion.start(launcher, type, role);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        // setup runs create, start and resume, so the views are inflated and filled before the
        // test touches them.
        return Robolectric.buildActivity(CommandActivity.class, intent).setup().get();
    }



    /** Feeds the result of the screen the composer opened for a result. */
    private static void answer(CommandActivity a, Intent data) {
        // Consumes the oldest intent that the composer started for a result and answers it with
        // RESULT_OK. A tap that started such a screen must come first, or there is no pending
        // intent to answer.
        ShadowActivity shadow = shadowOf(a);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
        // Runs the work that onActivityResult posted to the main looper, so the chips and counts
        // are drawn again before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Remembers the current first chip, which is null when there are none, before the pick. The
     * wait can then tell a redrawn row, whose first child is a new view, from the old one. With an
     * empty row the condition reduces to at least one chip.
     */
    private static void pickOrganization(CommandActivity a, OrganizationInfo org) throws Exception {
        LinearLayout chips = a.findViewById(R.id.llOrganization);
        View first = chips.getChildAt(0);
        tap(a, R.id.tvAddOrganization);
        // The organisation screen's result is a set, so the single pick is wrapped in a HashSet
        // under the extra key the composer reads.
        answer(a, new Intent().putExtra("ReturnSelectOrganizations", new HashSet<>(Arrays.asList(org))));
        // the ancestor chain comes from the server, then the chips are drawn again
        waitFor(() -> chips.getChildCount() > 0 && chips.getChildAt(0) != first);
    }

    /**
     * Joins the tvOrganizationName text of every chip with a trailing semicolon: one chip named X
     * gives "X;" and an empty row gives "". The person row is read with the same helper, so its
     * chips use the same name view id.
     */
    private static String chips(CommandActivity a, int id) {
        LinearLayout l = a.findViewById(id);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < l.getChildCount(); i++)
            s.append(((TextView) l.getChildAt(i).findViewById(R.id.tvOrganizationName)).getText()).append(';');
        return s.toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Polls because the toasts that follow a server reply are shown only after the reply arrives.
     */
    private void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Reads the server's JSON array of recorded messages and returns its last element, the most
     * recent send. With no messages the index is -1 and Jackson returns null.
     */
    private JsonNode lastMessage() throws Exception {
        JsonNode all = new ObjectMapper().readTree(new URL(server + "/stub/messages"));
        return all.get(all.size() - 1);
    }

    /**
     * Writes size zero bytes into the cache directory and replaces any earlier file of that name.
     * The sizes 600, 700 and 800 keep the three pictures distinct files.
     */
    private File file(String name, int size) throws Exception {
        File f = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    /**
     * Measures the grid 1080 wide and at most 1920 high, then lays it out, so that the
     * RecyclerView creates child views for its items. It is called again on every check, so each
     * check sees a layout made after the latest adapter change.
     */
    private static RecyclerView grid(CommandActivity a) {
        RecyclerView rv = a.findViewById(R.id.rvData);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv;
    }

    @Test
    public void organisationCommandWithImagesAndVoiceReachesTheServer() throws Exception {
        CommandActivity a = open(CommandActivity.typeOrganization, null);
        EditText content = a.findViewById(R.id.etContent);
        content.setText("集合待命");
        // The counter shows the content length over the 150-character limit; the four characters
        // give "4/150".
        assertEquals("4/150", text(a, R.id.tvWordCount));

        // OrganizationActivity (request 1) and PersionsActivity return their picks
        pickOrganization(a, new OrganizationInfo(4, "城东派出所", "", 1, 2, 1, 1, "open"));
        // Once the server's ancestor chain arrives, the organisation appears as a single chip.
        assertEquals("城东派出所;", chips(a, R.id.llOrganization));
        // The count line follows the picked organisation's figures: this one, built with 1, 2, 1,
        // 1, shows 2 persons and 1 device.
        assertEquals("共发送2人，1设备", text(a, R.id.tvNumber));
        tap(a, R.id.tvAddPersions);
        // The first id, 2001, is sent later in deviceIds, and the second, 1002, in receiverIds.
        ArrayList<PersonAndDevice> persons = new ArrayList<>(Arrays.asList(new PersonAndDevice(2001L, 1002L, "李明", "民警", 1)));
        answer(a, new Intent().putExtra("ExtraSelectInfo", persons));
        // The person row uses the same chip layout, so the chips helper reads it too.
        assertEquals("李明;", chips(a, R.id.llPersions));

        // 拍照 starts the phone's camera app on a file of the device's storage, shared through the FileProvider
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Gives the package manager an activity for ACTION_IMAGE_CAPTURE, so that resolving the
        // capture intent finds a camera app.
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "com.android.camera";
        cameraApp.activityInfo.name = "Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        tap(a, R.id.tvAddPicture);
        // The add-picture tap shows a choice dialog; tv_photo takes the camera branch.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo).performClick();
        // This consumes the camera intent, and it is never answered, so the next result-intent
        // read gets the album screen's intent instead.
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertEquals("com.pelbevik.app.android7.fileprovider", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());

        // three images from the gallery picker, then the first one is deleted in the viewer
        tap(a, R.id.tvAddPicture);
        // tv_album starts Matisse's own screen for a result, not the system picker directly.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        // Three file Uris in one ClipData, the way a multiple pick comes back from
        // ACTION_GET_CONTENT.
        ClipData clip = ClipData.newRawUri(null, Uri.fromFile(file("a.jpg", 600)));
        clip.addItem(new ClipData.Item(Uri.fromFile(file("b.jpg", 700))));
        clip.addItem(new ClipData.Item(Uri.fromFile(file("c.jpg", 800))));
        Intent picked = new Intent();
        picked.setClipData(clip);
        // Matisse's picker screen asks the system picker and hands the pick back under its extras
        Intent screen = shadowOf(a).getNextStartedActivityForResult().intent;
        // Matisse's screen is built from the composer's intent, so the options the composer set
        // are the ones in force.
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, screen).setup().get();
        Intent system = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, system.getAction());
        // The system picker's answer goes to Matisse first; Matisse turns it into its own result
        // code and result intent.
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, picked);
        // Forwards Matisse's result under the original screen intent, so the composer matches it
        // to its own request.
        shadowOf(a).receiveResult(screen, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // Waits for both the composer's model and the laid-out grid, because the three items
        // arrive asynchronously.
        waitFor(() -> a.getMediaItems().size() == 3 && grid(a).getChildCount() == 3);
        // Picasso decodes each picture into its thumbnail
        ImageView thumb = grid(a).getChildAt(0).findViewById(com.pelbevik.lflk.paxz.R.id.ivPic);
        waitFor(() -> thumb.getDrawable() instanceof BitmapDrawable);
        // Tapping a cell opens the viewer dialog on that item. Delete drops the shown item and
        // back closes the viewer.
        grid(a).getChildAt(0).performClick();
        Dialog viewer = ShadowDialog.getLatestDialog();
        viewer.findViewById(R.id.btnDelete).performClick();
        viewer.findViewById(R.id.btnBack).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Two items remain, and the first is now b.jpg, so the deleted one was a.jpg and the order
        // of the rest is kept.
        assertEquals(2, grid(a).getAdapter().getItemCount());
        assertTrue(a.getMediaItems().get(0).getFilePath().endsWith("b.jpg"));

        // voice: a release before three seconds is refused, a longer hold adds the clip
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // With the permission granted, the voice tap opens a RecordDialog.
        tap(a, R.id.ivAddVoice);
        RecordDialog record = (RecordDialog) ShadowDialog.getLatestDialog();
        View hold = record.findViewById(R.id.btnStartRecording);
        // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState; a press and
        // release with no time between them is shorter than the three-second minimum.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        waitForToast("录制不足三秒钟不能形成录音记录");
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The dialog keeps its recorder in a private field; reflection gives the test the path the
        // clip is recorded to.
        Field recorder = RecordDialog.class.getDeclaredField("mediaRecordUtil");
        recorder.setAccessible(true);
        // the shadow recorder writes nothing: the clip it would have written
        String clipPath = ((MediaRecordUtil) recorder.get(record)).getPath();
        // 4000 zero bytes give the clip a file of non-zero length at that path.
        try (FileOutputStream out = new FileOutputStream(clipPath)) {
            out.write(new byte[4000]);
        }
        // Waiting until the time label reads 57s makes this hold last past the three-second
        // minimum before the release.
        waitFor(() -> ((TextView) record.findViewById(R.id.tvRecordingTime)).getText().toString().equals("57s"));
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The clip is appended after the two pictures, and its type is 0.
        assertEquals(3, a.getMediaItems().size());
        assertEquals(0, a.getMediaItems().get(2).getType());
        // its viewer plays the clip on the first tap
        grid(a).getChildAt(2).performClick();
        Dialog clipViewer = ShadowDialog.getLatestDialog();
        // Lets the viewer finish building its views before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        // Searches the whole window for a visible view with this id, because only the visible one
        // is the clip's play button.
        ImageView play = (ImageView) ShellRun.find(clipViewer.getWindow().getDecorView(), v -> v.getId() == R.id.btnPlayAndPause && v.getVisibility() == View.VISIBLE);
        play.performClick();
        // After the first tap the button shows the ic_play_pause_blue icon; the shadow drawable
        // reports which resource it was made from.
        assertEquals(R.mipmap.ic_play_pause_blue, shadowOf(play.getDrawable()).getCreatedFromResId());
        clipViewer.dismiss();
        // A second voice tap while a clip exists shows a toast instead of a new recorder; the
        // limit is one clip.
        tap(a, R.id.ivAddVoice);
        assertEquals("仅能录制1条语音消息", ShadowToast.getTextOfLatestToast());

        // send: each file uploaded, then the command with the ids and recipients
        tap(a, R.id.btnSend);
        // The success toast comes only after every file upload and the send request have been
        // answered.
        waitForToast("发送成功！");
        // Advances the main looper's clock by two seconds so that work delayed after the success
        // runs; that is where the screen finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(a.isFinishing());
        JsonNode sent = lastMessage();
        assertEquals("集合待命", sent.get("message").asText());
        // photoIds is a comma-separated list; after the deletion it holds two ids.
        assertEquals(2, sent.get("photoIds").asText().split(",").length);
        // The picked organisation's id, 4, is sent in departList.
        assertEquals("4", sent.get("departList").asText());
        // From PersonAndDevice(2001L, 1002L, …): 1002 is the receiver, 2001 the device.
        assertEquals("1002", sent.get("receiverIds").asText());
        assertEquals("2001", sent.get("deviceIds").asText());
        assertEquals("1", sent.get("isAllSend").asText());
        // The clip is uploaded on its own, so its id is non-zero and is not one of the picture
        // ids.
        assertNotEquals("0", sent.get("audioId").asText());
        assertTrue(!Arrays.asList(sent.get("photoIds").asText().split(",")).contains(sent.get("audioId").asText()));
    }

    @Test
    public void roleCommandNeedsTextAndGoesToThatRole() throws Exception {
        // The role's id, 1003, is sent as receiverId; its name is shown as the recipient.
        RoleInfo role = new RoleInfo();
        role.setId(1003);
        role.setGender(1);
        role.setOnlineType(1);
        role.setName("张丽");
        CommandActivity a = open(CommandActivity.typePersonnel, role);
        assertEquals("张丽", text(a, R.id.tvRecipientName));

        // Empty content is refused before any request is made, so the toast can be read right away
        // without waiting.
        tap(a, R.id.btnSend);
        assertEquals("请输入文字内容", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.etContent)).setText("到东门集合");
        tap(a, R.id.btnSend);
        waitForToast("发送成功！");
        JsonNode sent = lastMessage();
        assertEquals("到东门集合", sent.get("message").asText());
        // The role form sends a single receiverId and deviceId; this role carries no device, and
        // deviceId goes out as 0.
        assertEquals("1003", sent.get("receiverId").asText());
        assertEquals("0", sent.get("deviceId").asText());
        // None of the organisation form's list fields appear in a role command.
        assertTrue(!sent.has("departList") && !sent.has("receiverIds") && !sent.has("photoIds"));
    }

    @Test
    public void organisationCommandRefusesWithoutRecipientsAndAsksBeforeLeaving() throws Exception {
        CommandActivity a = open(CommandActivity.typeOrganization, null);
        ((EditText) a.findViewById(R.id.etContent)).setText("集合");
        // With no organisation and no person picked, the send is refused at once with a toast.
        tap(a, R.id.btnSend);
        assertEquals("需选择至少一个收件组织或收件人！", ShadowToast.getTextOfLatestToast());

        // All counts are 0 for this organisation, so a recipient exists but no person in it does;
        // the send is refused with a second, different toast.
        pickOrganization(a, new OrganizationInfo(4, "城东派出所", "", 0, 0, 0, 0, "open"));
        tap(a, R.id.btnSend);
        assertEquals("当前组织无收件人", ShadowToast.getTextOfLatestToast());

        // Back with text in the composer asks for confirmation first; only btnOk finishes the
        // screen.
        a.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void organisationsMergeAlongTheAncestorChainAndOnlyOnlineCounts() throws Exception {
        CommandActivity a = open(CommandActivity.typeOrganization, null);
        // The first pick stands alone. Each later pick is merged with the selection using the
        // ancestor chain the server returns.
        pickOrganization(a, new OrganizationInfo(2, "东区分局", "", 2, 5, 1, 3, "closed"));
        // a department under a chosen one adds nothing
        pickOrganization(a, new OrganizationInfo(4, "城东派出所", "", 1, 2, 1, 1, "open"));
        // Organisation 4 lies under the chosen 2, so picking it leaves the selection unchanged.
        assertEquals("东区分局;", chips(a, R.id.llOrganization));
        // the root replaces the selection
        pickOrganization(a, new OrganizationInfo(1, "市公安局", "", 3, 8, 2, 4, "closed"));
        // The root is an ancestor of the chosen organisation, so it replaces it instead of adding
        // a second chip.
        assertEquals("市公安局;", chips(a, R.id.llOrganization));
        // Counts come from the root alone, 8 persons and 2 devices from its arguments, not summed
        // with the organisation it replaced.
        assertEquals("共发送8人，2设备", text(a, R.id.tvNumber));

        // only online: checking counts online persons, unchecking asks first
        tap(a, R.id.cbOnlyOnlines);
        // Only the person count changes, to the online figure 3 from the root's arguments; the
        // device count stays 2.
        assertEquals("共发送3人，2设备", text(a, R.id.tvNumber));
        // Unchecking does not act right away: it shows a confirmation dialog, and tvAgree accepts
        // it.
        tap(a, R.id.cbOnlyOnlines);
        ShadowDialog.getLatestDialog().findViewById(com.pelbevik.lflk.paxz.R.id.tvAgree).performClick();
        assertEquals("共发送8人，2设备", text(a, R.id.tvNumber));

        // a chip's delete removes it and recounts
        ((LinearLayout) a.findViewById(R.id.llOrganization)).getChildAt(0).findViewById(R.id.ivDelete).performClick();
        // Deleting the last chip leaves an empty row, and both counts drop to zero.
        assertEquals("", chips(a, R.id.llOrganization));
        assertEquals("共发送0人，0设备", text(a, R.id.tvNumber));
    }
}
