/*
 * Walks WelcomeActivity from the launcher through the privacy consent, the permission flow and the
 * SDK set-up, using ShellRun helpers to build the screen, find activities it started and tap
 * dialog buttons by their text. The agreeing path ends with MainActivity loading index.html from
 * the server; refusing or leaving the consent ends the app before any permission is asked; the
 * consent's links open their pages in a web dialog that the page itself can close. The
 * refused-storage test runs the flow twice to cover both answers to the rationale dialog.
 */
package com.pelbevik.lflk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelbevik.app.R;
import com.pelbevik.common.dialog.MessageDialog;
import com.pelbevik.lflk.ShellRun;
import com.pelbevik.lflk.application.PoliceApplication;
import com.pelbevik.lflk.dialog.PrivacyDialog;
import com.pelbevik.lflk.dialog.PrivacyWebDialog;
import com.pelbevik.lflk.message.TcpApi;
import com.pelbevik.lflk.utils.SpUtils;
import com.yanzhenjie.permission.PermissionActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** From the launcher through the privacy consent, the permissions and the SDK set-up to the H5 shell. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void consentAndGrantedPermissionsReachTheStartPageOfTheServer() throws Exception {
        // The base URL the server returns; the expected page URLs are built on it.
        String url = ShellRun.servers();
        // Granted up front, so the permission step passes without a request and the flow goes
        // straight on to the SDK set-up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ShellRun.STARTUP_PERMISSIONS);
        WelcomeActivity welcome = ShellRun.welcome(false);
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent instanceof PrivacyDialog && consent.isShowing());

        consent.findViewById(R.id.btAgree).performClick();
        assertTrue(SpUtils.getBoolean(SpUtils.APP_PRIVACY_AGREE, false));
        assertTrue(PoliceApplication.getPoliceApplication().isDataInited());
        // The SDK set-up opens the TCP link; MainActivity is checked only once it is up.
        ShellRun.waitFor(TcpApi.INSTANCE::isConnected);
        // The switch to MainActivity is scheduled on the main looper; 1.5 s of looper time lets it
        // fire.
        ShellRun.idleFor(1500);
        Intent next = ShellRun.started(MainActivity.class);
        assertTrue(welcome.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The page is the server's base URL with /index.html.
        assertEquals(url + "/index.html", ShellRun.lastUrl(main));
    }

    @Test
    public void refusingOrLeavingTheConsentEndsTheApp() {
        WelcomeActivity welcome = ShellRun.welcome(false);
        ShadowDialog.getLatestDialog().findViewById(R.id.btRefuse).performClick();
        assertTrue(welcome.isFinishing());
        assertFalse(SpUtils.getBoolean(SpUtils.APP_PRIVACY_AGREE, false));
        // Refusing ends the app before the permission step, so no PermissionActivity is started.
        assertNull(ShellRun.started(PermissionActivity.class));

        welcome = ShellRun.welcome(false);
        // Backing out of the dialog has the same effect as refusing.
        ShadowDialog.getLatestDialog().onBackPressed();
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void theAgreementLinksOpenTheirPagesAndThePageClosesThem() throws Exception {
        String url = ShellRun.servers();
        ShellRun.welcome(false);
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tvContent);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Spans come back in no guaranteed order; sorting by start position pairs the first link
        // with /policy.html and the second with /privacy.html.
        Arrays.sort(links, (a, b) -> text.getSpanStart(a) - text.getSpanStart(b));
        String[] pages = {"/policy.html", "/privacy.html"};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(content);
            Dialog page = ShadowDialog.getLatestDialog();
            WebView web = page.findViewById(R.id.webView);
            assertEquals(url + pages[i], shadowOf(web).getLastLoadedUrl());
            ((PrivacyWebDialog.BackCallback) shadowOf(web).getJavascriptInterface("pelbevik")).goBack();
            assertFalse(page.isShowing());
        }
    }

    /** Storage refused: the rationale dialog. Back from the settings page still without it, the start stops there
     *  (no SDK set-up, no MainActivity); cancelling the dialog goes on to MainActivity. */
    @Test
    public void refusedStorageAsksAgainThenStopsOrGoesOn() throws Exception {
        ShellRun.servers();
        refuseStorage();
        // Confirming the rationale dialog hands over to the permission library's screen, which
        // opens the app's settings page.
        ShellRun.tap(ShellRun.showing(MessageDialog.class).getWindow().getDecorView(), "确定");
        Activity setting = Robolectric.buildActivity(PermissionActivity.class, ShellRun.started(PermissionActivity.class)).setup().get();
        Intent settingsPage = shadowOf(setting).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settingsPage.getAction());
        // Coming back from settings with RESULT_CANCELED and no data means storage is still
        // refused.
        shadowOf(setting).receiveResult(settingsPage, Activity.RESULT_CANCELED, null);
        // More looper time than the 1.5 s the agreeing path needs, so a delayed start of
        // MainActivity would have shown up.
        ShellRun.idleFor(2500);
        assertNull(ShellRun.started(MainActivity.class));
        assertFalse(PoliceApplication.getPoliceApplication().isDataInited());

        refuseStorage();
        // Cancelling the dialog instead lets the start go on to MainActivity.
        ShellRun.tap(ShellRun.showing(MessageDialog.class).getWindow().getDecorView(), "取消");
        ShellRun.idleFor(1500);
        assertTrue(ShellRun.started(MainActivity.class) != null);
    }

    private void refuseStorage() throws Exception {
        ShellRun.welcome(true);
        Activity ask = Robolectric.buildActivity(PermissionActivity.class, ShellRun.started(PermissionActivity.class)).setup().get();
        // -1 is PackageManager.PERMISSION_DENIED, so every startup permission is reported as
        // refused.
        int[] refused = new int[ShellRun.STARTUP_PERMISSIONS.length];
        Arrays.fill(refused, -1);
        // The request code of the last request is reused so the callback matches the request the
        // screen is waiting on.
        ask.onRequestPermissionsResult(shadowOf(ask).getLastRequestedPermission().requestCode, ShellRun.STARTUP_PERMISSIONS, refused);
        ShellRun.waitFor(() -> ShellRun.showing(MessageDialog.class) != null);
        assertTrue(ShellRun.withText(ShellRun.showing(MessageDialog.class).getWindow().getDecorView(), "缺少读写手机存储权限") != null);
    }
}
