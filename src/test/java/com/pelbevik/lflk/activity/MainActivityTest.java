package com.pelbevik.lflk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import com.pelbevik.app.R;
import com.pelbevik.common.location.LocationManager2;
import com.pelbevik.lflk.ShellRun;
import com.pelbevik.lflk.api.HttpApi;
import com.pelbevik.lflk.dialog.SwitchEnvironmentDialog;
import com.pelbevik.lflk.model.HttpResult;
import com.pelbevik.lflk.model.PeopleOnline;
import com.pelbevik.lflk.model.PeopleOnlineList;
import com.pelbevik.lflk.model.VersionInfo;
import com.pelbevik.lflk.utils.SpUtils;
import com.qxtx.idea.ideadialog.b.e_2;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The H5 shell's own jobs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static View decor(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    /** The update dialog of the automatic check, answered by the stub server's version.json (1.0.8 > 1.0.7). */
    private static e_2 updateDialog() throws Exception {
        ShellRun.waitFor(() -> ShellRun.showing(e_2.class) != null);
        return ShellRun.showing(e_2.class);
    }

    /** The start page of the server, or a push link at launch and in onNewIntent; the first start after an upgrade
     *  clears the session. */
    @Test
    public void loadsTheStartPageOrAPushLink() throws Exception {
        String url = ShellRun.servers();
        SpUtils.saveApkVersionCode(0);
        SpUtils.saveString("KEY_SESSION_ID", "old");
        ShellRun.main();
        assertEquals(19, SpUtils.getApkVersionCode());
        assertEquals("", SpUtils.getSessionId());

        MainActivity.launch(app, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, ShellRun.started(MainActivity.class)).setup().get();
        assertEquals(url + "/index.html", ShellRun.lastUrl(main));
        MainActivity.launch(app, url + "/notice.html?id=7");
        main = Robolectric.buildActivity(MainActivity.class, ShellRun.started(MainActivity.class)).setup().get();
        assertEquals(url + "/notice.html?id=7", ShellRun.lastUrl(main));
        main.onNewIntent(new Intent().putExtra("umengPushLink", url + "/notice.html?id=8"));
        assertEquals(url + "/notice.html?id=8", ShellRun.lastUrl(main));
    }

    /** A loaded page without a stored session hands over localStorage's sessionId; the stub server
     *  knows the user; then the 15 s location loop uploads the position, which the server's online list shows. The page's
     *  one-off location comes back to it; after loginOut the loop uploads no more. */
    @Test
    public void pageSessionBringsTheUserAndTheLocationLoop() throws Exception {
        String url = ShellRun.servers();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = ShellRun.main();
        WebView web = ShellRun.webView(main);
        shadowOf(web).getWebViewClient().onPageFinished(web, url + "/index.html");
        assertEquals("javascript:judgeHome()", ShellRun.lastUrl(main));
        ShellRun.bridge(main).localStorageItem("sessionId", "stub-session-1003");
        ShellRun.waitFor(() -> SpUtils.getUserInfo() != null);
        assertEquals("stub-session-1003", SpUtils.getSessionId());
        assertEquals(1003, (int) SpUtils.getUserInfo().getData().getId());

        ShellRun.idleFor(100);
        // the loop's listener is added once the permission check answers: the fix comes again until it is heard
        ShellRun.waitFor(() -> {
            locate(30.7301, 121.4012);
            return onServer(30.7301);
        });
        ShellRun.bridge(main).getCurrentLocation("onPlace");
        ShellRun.idleFor(100);
        locate(30.7311, 121.4022);
        assertTrue(ShellRun.lastUrl(main), ShellRun.lastUrl(main).startsWith("javascript:onPlace({\"success\":true,\"latitude\":30.7311,"));

        ShellRun.bridge(main).loginOut();
        ShellRun.idleFor(16000);
        locate(30.7321, 121.4032);
        Thread.sleep(500);
        assertFalse(onServer(30.7321));

        // the next process starts without a location (the map screens' tests of this JVM expect none)
        java.lang.reflect.Field instance = LocationManager2.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private void locate(double lat, double lon) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lon);
        here.setAccuracy(10);
        here.setTime(System.currentTimeMillis());
        LocationManager2.getInstance().onLocationChanged(here); // as the GPS provider hands on a fix
        ShellRun.idleFor(10);
    }

    /** Whether the server's online list has user 1003 (online in the data file already) at this latitude. */
    private boolean onServer(double lat) throws Exception {
        AtomicReference<Boolean> seen = new AtomicReference<>();
        HttpApi.INSTANCE.getRealTimePositions(new HttpResult<PeopleOnlineList>() {
            @Override
            public void onAfterUIThread(PeopleOnlineList list, int code, String msg, Exception e) {
                boolean at = false;
                if (list != null && list.getData() != null)
                    for (PeopleOnline p : list.getData()) at |= p.getUserId() == 1003 && p.getLat() == lat;
                seen.set(at);
            }
        });
        ShellRun.waitFor(() -> seen.get() != null);
        return seen.get();
    }

    /** Back closes the share panel first; at the home page a first back press warns, a second within 1.5 s exits. */
    @Test
    public void backHidesTheSharePanelThenTwoPressesExit() throws Exception {
        MainActivity main = ShellRun.main();
        View panel = main.findViewById(R.id.appShare_root);
        panel.setVisibility(View.VISIBLE);
        main.onBackPressed();
        ShellRun.idleFor(300);
        assertEquals(View.GONE, panel.getVisibility());

        assertFalse(ShellRun.exits(main::onBackPressed));
        assertEquals(main.getString(R.string.exit_text), ShadowToast.getTextOfLatestToast());
        assertTrue(ShellRun.exits(main::onBackPressed));
        assertTrue(main.isFinishing());
    }

    /** The automatic check offers 1.0.8; ignoring it puts it on the blacklist, so the next automatic check stays silent,
     *  while the page's upgrade() still asks. */
    @Test
    public void updateOfferIgnoredStaysSilentUntilAskedFor() throws Exception {
        MainActivity main = ShellRun.main();
        e_2 offer = updateDialog();
        assertNotNull(ShellRun.withText(decor(offer), main.getString(R.string.dialog_desc_nor_upgrade)));
        ShellRun.tap(decor(offer), main.getString(R.string.dialog_btn_cancel));
        assertTrue(main.getSharedPreferences("updateBlacklist", Context.MODE_PRIVATE).contains("1.0.8"));

        main.checkNewVersion(null, false);
        Thread.sleep(1000);
        ShellRun.idleFor(100);
        assertNull(ShellRun.showing(e_2.class));
        ShellRun.bridge(main).upgrade();
        assertTrue(updateDialog() != offer);
    }

    /** A forced update can't be put off: cancelling exits; the same version offers nothing. */
    @Test
    public void forcedUpdateCancelExitsAndTheSameVersionOffersNothing() throws Exception {
        MainActivity main = ShellRun.main();
        updateDialog().dismiss();
        main.checkNewVersion(new VersionInfo("1.0.7", "http://127.0.0.1/a.apk", "", "", false), true);
        assertNull(ShellRun.showing(e_2.class));
        main.checkNewVersion(new VersionInfo("2.0", "http://127.0.0.1/a.apk", "", "", true), false);
        Dialog forced = ShellRun.showing(e_2.class);
        assertNotNull(ShellRun.withText(decor(forced), main.getString(R.string.dialog_desc_force_upgrade)));
        assertTrue(ShellRun.exits(() -> ShellRun.tap(decor(forced), main.getString(R.string.dialog_btn_cancel))));
    }

    /** Upgrading the server's offer downloads its package with the DownloadManager; when it completes with the
     *  offered MD5 the install dialog leads, through the unknown-sources setting (10086), to the installer on the
     *  FileProvider's URI. */
    @Test
    public void upgradeDownloadsChecksAndInstalls() throws Exception {
        String url = ShellRun.servers();
        MainActivity main = ShellRun.main();
        ShellRun.tap(decor(updateDialog()), main.getString(R.string.dialog_btn_upgrade));
        DownloadManager dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = SpUtils.getApkDownloadId();
        Uri download = shadowOf(shadowOf(dm).getRequest(id)).getUri();
        assertEquals(url + "/download/police-1.0.8.apk", download.toString());

        // the system's download service, which Robolectric leaves out, fetches the file
        try (InputStream in = new URL(download.toString()).openStream()) {
            Files.copy(in, new File(main.getExternalFilesDir("Download"), "update-19.apk").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        shadowOf(shadowOf(dm).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        ShellRun.idleFor(10);
        Dialog install = ShellRun.showing(com.pelbevik.common.dialog.MessageDialog.class);
        assertNotNull(ShellRun.withText(decor(install), "安装提示"));
        ShellRun.tap(decor(install), "现在安装");
        ShellRun.tap(decor(ShellRun.showing(com.pelbevik.common.dialog.MessageDialog.class)), "去设置");
        org.robolectric.shadows.ShadowActivity.IntentForResult unknownSources = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(10086, unknownSources.requestCode);
        assertEquals(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, unknownSources.intent.getAction());
        shadowOf(main).receiveResult(unknownSources.intent, Activity.RESULT_OK, null);
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("com.pelbevik.app.android7.fileprovider", installer.getData().getAuthority());
        // the setting, left by back once allowed, answers RESULT_CANCELED
        shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(main).receiveResult(unknownSources.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
    }

    /** shareApp asks for storage (124); the result shows the share panel; without WeChat a hint, with it the download
     *  page goes to WeChat and the outcome is told when the shell comes back. */
    @Test
    public void shareAsksPermissionThenShowsThePanel() throws Exception {
        MainActivity main = ShellRun.main();
        ShellRun.bridge(main).shareApp("{\"type\":2}");
        ShellRun.idleFor(10);
        assertEquals(124, shadowOf(main).getLastRequestedPermission().requestCode);
        main.onRequestPermissionsResult(124, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        ShellRun.idleFor(500);
        assertEquals(View.VISIBLE, main.findViewById(R.id.appShare_root).getVisibility());
        main.findViewById(R.id.appShare_wechat).performClick();
        assertEquals(main.getString(R.string.tip_uninstall_wechat), ShadowToast.getTextOfLatestToast());

        android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        main.findViewById(R.id.appShare_wechatFriends).performClick();
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("/download.html"));
        main.onResume(); // back from WeChat: the share's outcome
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    /** The environment switch stores a custom address (test environment) and leaves the app after 2 s. */
    @Test
    public void environmentSwitchStoresTheAddressAndExits() throws Exception {
        MainActivity main = ShellRun.main();
        SwitchEnvironmentDialog dialog = new SwitchEnvironmentDialog(main);
        dialog.setListener(new EnvironmentSwitchCallback(main));
        dialog.show();
        ((EditText) decor(dialog).findViewById(R.id.etAddress)).setText("http://127.0.0.1:9");
        decor(dialog).findViewById(com.pelbevik.lflk.paxz.R.id.tvSure).performClick();
        assertEquals(0, SpUtils.getEnvironment());
        assertEquals("http://127.0.0.1:9", SpUtils.getCustomLink());
        assertTrue(ShellRun.exits(() -> ShellRun.idleFor(2000)));
    }

    /** A file input opens the chooser (request 1314, with the camera); the picked file goes back to the page. */
    @Test
    public void fileChooserAnswersThePage() throws Exception {
        MainActivity main = ShellRun.main();
        WebView web = ShellRun.webView(main);
        AtomicReference<Uri[]> picked = new AtomicReference<>();
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, picked::set, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        });
        org.robolectric.shadows.ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1314, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Uri file = Uri.parse("content://media/external/images/1");
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, picked.get()[0]);
    }

    /** The server's web links stay in the WebView, other sites and other schemes are taken out of it. */
    @Test
    public void webLinksStayOtherSchemesAreTakenOut() throws Exception {
        MainActivity main = ShellRun.main();
        WebView web = ShellRun.webView(main);
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/page.html"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://dl/business"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/page.html"));
        assertEquals("example.com", shadowOf(app).getNextStartedActivity().getData().getHost());
    }

    /** Losing the network shows the error page and tells the page; its return tells the page again. */
    @Test
    public void networkChangesReachThePage() throws Exception {
        MainActivity main = ShellRun.main();
        connect(null);
        assertEquals("javascript:responseNetworkType(0)", ShellRun.lastUrl(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rlWebNotFound).getVisibility());
        connect(ConnectivityManager.TYPE_WIFI);
        assertEquals("javascript:responseNetworkType(1)", ShellRun.lastUrl(main));
    }

    private void connect(Integer type) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(type == null ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShellRun.idleFor(10);
    }
}
