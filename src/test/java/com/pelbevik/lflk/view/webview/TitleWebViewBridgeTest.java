/*
 * Robolectric tests that play the web page's side of the JavaScript bridge. Each test starts
 * MainActivity through ShellRun.main(), takes the bridge with ShellRun.bridge and calls its
 * methods directly, because Robolectric's WebView runs no JavaScript. Answers are read where the
 * app leaves them: the latest toast, the intents of the screens it starts, SpUtils,
 * ApiUrls.environment, or the last URL loaded into the WebView, where every reply to the page
 * arrives as javascript:callback(json). Native screens answer through EventBus events, so the
 * tests post those events themselves and then read the callback URL each one becomes. Where a
 * reply comes after other work, the test idles or waits before asserting.
 */
package com.pelbevik.lflk.view.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.webkit.WebView;

import com.pelbevik.app.ApiUrls;
import com.pelbevik.app.R;
import com.pelbevik.common.util.EventBusUtil;
import com.pelbevik.lflk.ShellRun;
import com.pelbevik.lflk.activity.MainActivity;
import com.pelbevik.lflk.activity.MapActivity;
import com.pelbevik.lflk.activity.PointsSelectMapActivity;
import com.pelbevik.lflk.activity.SafetyPointsMapActivity;
import com.pelbevik.lflk.event.EventH5BackFromDepart;
import com.pelbevik.lflk.event.EventMapResult;
import com.pelbevik.lflk.event.EventSafetyPoints;
import com.pelbevik.lflk.event.EventScan;
import com.pelbevik.lflk.interfaces.WebViewListener;
import com.pelbevik.lflk.model.MapResult;
import com.pelbevik.lflk.model.SafetyPoints;
import com.pelbevik.lflk.utils.JsonUtil;
import com.pelbevik.lflk.utils.SpUtils;
import com.pelbevik.lflk.utils.qrcode.activity.CaptureActivity;
import com.yanzhenjie.permission.PermissionActivity;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The page calls window.pelbevik (the object TitleWebView registers) and gets its result. */
@RunWith(RobolectricTestRunner.class)
public class TitleWebViewBridgeTest {
    /**
     * The test application, used to grant permissions, install packages and reach system services
     * through Robolectric shadows.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Without WeChat, sign-in and the mini program ask for it; with it, sign-in hands the page the unionid. */
    @Test
    public void weChatCallsWithoutAndWithWeChat() throws Exception {
        MainActivity main = ShellRun.main();
        WebViewListener page = ShellRun.bridge(main);
        page.weChatLogin("onWeChat");
        // With no WeChat package installed, sign-in only shows the install prompt.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        // An empty argument gets a different toast from the install prompt, so the argument is
        // checked before it matters whether WeChat is present; this toast is only read after
        // idling.
        page.gotoWXMiniProgram("");
        ShellRun.idleFor(10);
        assertEquals("暂无法跳转", ShadowToast.getTextOfLatestToast());
        // Well-formed JSON with a path and an app id gets past that check and then meets the
        // install prompt.
        page.gotoWXMiniProgram("{\"url\":\"pages/index\",\"appID\":\"gh_0\"}");
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registering a package with this name is what makes WeChat count as installed for the
        // next call.
        shadowOf(app.getPackageManager()).installPackage(weChat);
        page.weChatLogin("onWeChat");
        ShellRun.idleFor(10);
        // The reply must call onWeChat with an object whose unionid is "o" followed by 32
        // lowercase hex digits. The URL itself is the failure message, so a wrong reply is shown
        // in full.
        assertTrue(ShellRun.lastUrl(main), ShellRun.lastUrl(main).matches("javascript:onWeChat\\(\\{\"unionid\":\"o[0-9a-f]{32}\"}\\)"));
    }

    /** exit() warns like the back key and forgets the session and the user. */
    @Test
    public void exitForgetsTheSession() throws Exception {
        MainActivity main = ShellRun.main();
        // Seeds a session and a user for exit() to remove.
        SpUtils.saveString("KEY_SESSION_ID", "stub-session-1001");
        SpUtils.saveUserInfo("{\"data\":{\"id\":1001}}");
        ShellRun.bridge(main).exit();
        // Exit shows the same text as the back-key warning, R.string.exit_text.
        assertEquals(main.getString(R.string.exit_text), ShadowToast.getTextOfLatestToast());
        assertNull(SpUtils.getSessionId());
        assertNull(SpUtils.getUserInfo());
    }

    /** From the page: appLogin reads localStorage's session; the stub server then knows the user. */
    @Test
    public void appLoginTakesTheSessionOfThePage() throws Exception {
        MainActivity main = ShellRun.main();
        WebViewListener page = ShellRun.bridge(main);
        page.appLogin("");
        // appLogin answers by loading script that reads the page's localStorage and passes
        // sessionId back through window.pelbevik.localStorageItem.
        assertTrue(ShellRun.lastUrl(main).contains("window.pelbevik.localStorageItem(\"sessionId\", item)"));
        // The test does that script's part and hands the session back itself.
        page.localStorageItem("sessionId", "stub-session-1001");
        // The user only arrives after a request to the stub server, so the test waits for it; 1001
        // is the user the server returns for this session.
        ShellRun.waitFor(() -> SpUtils.getUserInfo() != null);
        assertEquals(1001, (int) SpUtils.getUserInfo().getData().getId());
    }

    /** The map screens and the scanner open with the extras they read; their answers come back as the
     *  page's callbacks. */
    @Test
    public void nativeScreensOpenAndAnswerThePage() throws Exception {
        MainActivity main = ShellRun.main();
        WebViewListener page = ShellRun.bridge(main);
        page.toMapView();
        // toMapView is only checked for starting MapActivity.
        assertTrue(ShellRun.started(MapActivity.class) != null);

        // One point, type 3 and a title; the same JSON goes to both the create call and the check
        // call.
        String area = "{\"points\":[{\"lng\":114.05,\"lat\":22.54}],\"type\":3,\"title\":\"岗区\"}";
        page.createPostArear(area);
        Intent pick = ShellRun.started(PointsSelectMapActivity.class);
        // createPostArear opens the picker in select mode and passes the area as a MapResult extra
        // built from the JSON, keeping its title.
        assertEquals(PointsSelectMapActivity.TITLETYPE_SELECT, pick.getIntExtra(PointsSelectMapActivity.EXTRA_SHOW_TITLE, -1));
        MapResult result = (MapResult) pick.getSerializableExtra(PointsSelectMapActivity.EXTRA_RESULT);
        assertEquals("岗区", result.getTitle());
        page.checkPostArear(area);
        // checkPostArear opens the same picker in check mode.
        assertEquals(PointsSelectMapActivity.TITLETYPE_CHECK,
                ShellRun.started(PointsSelectMapActivity.class).getIntExtra(PointsSelectMapActivity.EXTRA_SHOW_TITLE, -1));
        // The shell turns an EventMapResult into a call of the fixed callback getPostArear, with
        // the result as JSON; that name does not come from the page.
        EventBusUtil.post(new EventMapResult(result));
        assertEquals("javascript:getPostArear(" + JsonUtil.getJsonString(result) + ")", ShellRun.lastUrl(main));

        page.commonSelect("{\"callbackmethodName\":\"onPoint\"}");
        // commonSelect hands its whole JSON argument to SafetyPointsMapActivity unchanged.
        assertEquals("{\"callbackmethodName\":\"onPoint\"}",
                ShellRun.started(SafetyPointsMapActivity.class).getStringExtra(SafetyPointsMapActivity.EXTRA_RESULT));
        SafetyPoints points = new SafetyPoints("onPoint", null);
        // Here the callback name travels inside the SafetyPoints object, so the reply calls
        // onPoint.
        EventBusUtil.post(new EventSafetyPoints(points));
        assertEquals("javascript:onPoint(" + JsonUtil.getJsonString(points) + ")", ShellRun.lastUrl(main));

        // The camera permission is granted first, so openScan goes straight to the scanner without
        // asking for permission.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        page.openScan("onScan");
        ShellRun.idleFor(10);
        assertEquals("onScan", ShellRun.started(CaptureActivity.class).getStringExtra(CaptureActivity.METHOD_NAME));
        EventBusUtil.post(new EventScan("onScan", "110"));
        // The scan result comes back wrapped as {"result":...} in the callback that the event
        // names.
        assertEquals("javascript:onScan({\"result\":\"110\"})", ShellRun.lastUrl(main));
    }

    /** Without the location permission the page still gets an answer, a location that failed. */
    @Test
    public void locationRefusedAnswersAFailedLocation() throws Exception {
        MainActivity main = ShellRun.main();
        // Location permission is not granted, so the call starts the permission library's
        // PermissionActivity.
        ShellRun.bridge(main).getCurrentLocation("onPlace");
        // The test builds that screen from the intent it was started with and answers its last
        // request with -1, which is PackageManager.PERMISSION_DENIED.
        Activity ask = Robolectric.buildActivity(PermissionActivity.class, ShellRun.started(PermissionActivity.class)).setup().get();
        ask.onRequestPermissionsResult(shadowOf(ask).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{-1});
        ShellRun.idleFor(500);
        // After idling, the page still receives its callback, with success false at the start of
        // the object.
        assertTrue(ShellRun.lastUrl(main), ShellRun.lastUrl(main).startsWith("javascript:onPlace({\"success\":false"));
    }

    /** Network type, version and the image mode. */
    @Test
    public void networkTypeVersionAndPhotoMode() throws Exception {
        MainActivity main = ShellRun.main();
        WebViewListener page = ShellRun.bridge(main);
        // Makes the active network a connected mobile network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        page.getNetworkType();
        assertEquals("javascript:responseNetworkType(2)", ShellRun.lastUrl(main)); // a mobile network
        page.getVersionInfo();
        assertEquals("javascript:getVersionInfoCallBack({\"localVersion\":\"1.0.7\"})", ShellRun.lastUrl(main));
        page.setPhotoMode("{\"type\":2}");
        // Type 2 from the JSON becomes ApiUrls.environment.
        assertEquals(2, ApiUrls.environment);
        // An empty argument sets the environment back to 0, which also leaves it at 0 for whatever
        // runs next.
        page.setPhotoMode("");
        assertEquals(0, ApiUrls.environment);
    }

    /** Feedback opens the server's feedback page in the shell, the dialer gets the number, the cache goes. */
    @Test
    public void feedbackDialAndClearCache() throws Exception {
        // ShellRun.servers() gives the base URL of the stub servers, and the expected feedback
        // link is built on it.
        String url = ShellRun.servers();
        MainActivity main = ShellRun.main();
        WebViewListener page = ShellRun.bridge(main);
        page.feedBackSuggestion();
        // Feedback opens no browser: a new MainActivity is started with the page's URL in the
        // umengPushLink extra.
        assertEquals(url + "/feedback.html", ShellRun.started(MainActivity.class).getStringExtra("umengPushLink"));
        page.phoneCall("110");
        // ACTION_DIAL only fills in the dialer, so no call permission is involved.
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:110", dial.getDataString());
        page.clearCache();
        // clearCache must clear the WebView's cache, disk files included.
        assertTrue(shadowOf(ShellRun.webView(main)).didClearCacheIncludeDiskFiles());
    }

    /** saveToAlbum downloads the picture into DCIM/demo and says where. */
    @Test
    public void saveToAlbumStoresThePicture() throws Exception {
        String url = ShellRun.servers();
        MainActivity main = ShellRun.main();
        // Any file on the server serves as the picture here; the test only checks that a non-empty
        // file is saved in DCIM/demo.
        ShellRun.bridge(main).saveToAlbum("{\"url\":\"" + url + "/version.json\"}");
        // The download finishes later, hence the wait. String.valueOf covers the null that
        // Robolectric returns before any toast has been shown.
        ShellRun.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存至"));
        // The saved file's path is the rest of the toast text after its fixed prefix.
        File saved = new File(ShadowToast.getTextOfLatestToast().substring("图片已保存至".length()));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DCIM/demo"), saved.getParentFile());
        assertTrue(saved.length() > 0);
    }

    public static class Departs {
        EventH5BackFromDepart got;

        @Subscribe
        public void on(EventH5BackFromDepart event) {
            got = event;
        }
    }

    /** The page hands back a department (as an event) or just closes the screen that hosts it. */
    @Test
    public void backCallsCloseTheHost() throws Exception {
        Departs departs = new Departs();
        // Registered before the call and unregistered after idling, so it catches this event and
        // nothing from later tests.
        EventBusUtil.register(departs);
        MainActivity main = ShellRun.main();
        // The department comes back as an event carrying departId 11, and the hosting screen
        // finishes.
        ShellRun.bridge(main).backFromDepart("{\"departId\":11,\"departName\":\"城南派出所\",\"success\":true}");
        ShellRun.idleFor(10);
        EventBusUtil.unregister(departs);
        assertEquals(11, departs.got.getBackFromDepart().getDepartId());
        assertTrue(main.isFinishing());
        // Each back call gets a new MainActivity, since the previous one is already finishing.
        main = ShellRun.main();
        ShellRun.bridge(main).backFromOrder("");
        ShellRun.idleFor(10);
        assertTrue(main.isFinishing());
        main = ShellRun.main();
        ShellRun.bridge(main).backFromPersonActiveMap("");
        ShellRun.idleFor(10);
        assertTrue(main.isFinishing());
    }

    /** judgeHome: on the home page back does not go back in the WebView. */
    @Test
    public void homePageKeepsBackFromTheWebViewHistory() throws Exception {
        MainActivity main = ShellRun.main();
        WebView web = ShellRun.webView(main);
        // Lets the WebView report history, so back could go back in it.
        shadowOf(web).setCanGoBack(true);
        ShellRun.bridge(main).judgeHome(false);
        main.onBackPressed();
        // Off the home page, back goes back one page in the WebView.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        ShellRun.bridge(main).judgeHome(true);
        // On the home page the first back does not go back: ShellRun.exits reports false, the
        // goBack count stays at 1 and the exit warning toast appears.
        assertFalse(ShellRun.exits(main::onBackPressed));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(main.getString(R.string.exit_text), ShadowToast.getTextOfLatestToast());
    }
}
