/*
 * Helpers that tests combine to drive the real app under Robolectric against the stub servers.
 * They launch the screens as the launcher does, advance the main looper, find and tap views, and
 * reach the page's bridge. main calls the others in a fixed order: servers, clearing earlier
 * activities and FileProvider roots, granting permissions, welcome, then building the started
 * MainActivity and faking the page's load. Static state that outlives one test is reset through
 * reflection.
 */
package com.pelbevik.lflk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pelbevik.lflk.activity.MainActivity;
import com.pelbevik.lflk.activity.WelcomeActivity;
import com.pelbevik.lflk.interfaces.WebViewListener;
import com.pelbevik.lflk.manager.ActivityStack;
import com.pelbevik.lflk.utils.SpUtils;
import com.pelbevik.stubserver.StubServers;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** For the tests: the app's start as the launcher runs it, against the stub servers, and the H5 page's side of the bridge. */
public final class ShellRun {
    public static final String[] STARTUP_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};

    /** Starts the stub servers and points the custom link at them; answers their base URL. */
    public static String servers() throws Exception {
        String url = StubServers.start();
        // Saved before any activity starts, so the app's requests go to the stub servers.
        SpUtils.saveCustomLink(url);
        return url;
    }

    /** The manifest's launcher activity, for a user who has (not) agreed to the privacy terms. */
    public static WelcomeActivity welcome(boolean agreed) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone's storage is mounted
        // Saved before setup, which runs the activity through create, start and resume.
        SpUtils.saveBoolean(SpUtils.APP_PRIVACY_AGREE, agreed);
        return Robolectric.buildActivity(WelcomeActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()))
                .setup().get();
    }

    /** MainActivity as the start reaches it: a returning user with the start-up permissions, past WelcomeActivity. */
    public static MainActivity main() throws Exception {
        servers();
        ActivityStack.getInstance().finishAll(); // activities of earlier tests in this JVM
        forgetFileProviderRoots();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STARTUP_PERMISSIONS);
        WelcomeActivity welcome = welcome(true);
        // 1.5 s of looper time lets the welcome screen's delayed work run; started then picks up
        // the MainActivity start it recorded.
        idleFor(1500);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup().get();
        WebView web = webView(main);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl()); // the page loads
        // Up to 100 rounds of 50 ms real sleep plus 50 ms looper time, until a dialog of that
        // class shows; main returns after the last round even if none appears.
        for (int i = 0; i < 100 && showing(com.qxtx.idea.ideadialog.b.e_2.class) == null; i++) { // the update check's answer
            Thread.sleep(50);
            idleFor(50);
        }
        return main;
    }

    /** FileProvider keeps the roots (directories) of the first test that used it; each test has its own. */
    private static void forgetFileProviderRoots() throws Exception {
        // sCache is private and static, so it is reached by reflection and get(null) reads it.
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** The last shown dialog of this type that is still showing, or null. */
    public static <T extends Dialog> T showing(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // A dialog that was shown and later dismissed is skipped, so an older dialog that is still
        // showing can be returned.
        for (int i = shown.size() - 1; i >= 0; i--)
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) return type.cast(shown.get(i));
        return null;
    }

    /** Takes every activity start so far (the app's, AndPermission's, the system's); answers the last one of this class. */
    public static Intent started(Class<?> activity) {
        Intent found = null;
        // Every recorded start is consumed. found is set only while it is still null, so the
        // earliest matching start is returned; when nothing matches, the result is null.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && i.getComponent().getClassName().equals(activity.getName()) && found == null) found = i;
        return found;
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets time pass on the main looper until the condition holds (HTTP answers arrive on okhttp threads), at most 5 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Checked once before any wait, so a condition that already holds costs no time; after 100
        // rounds of 50 ms the assert fails.
        boolean held = condition.call();
        for (int i = 0; i < 100 && !held; i++) {
            Thread.sleep(50);
            idleFor(50);
            held = condition.call();
        }
        assertTrue(held);
    }

    /** Robolectric restarts the clock for each test: the rapid-repeat guard's last accepted tap must not lie in its future. */
    public static void resetTapGuard() throws Exception {
        java.lang.reflect.Field last = com.pelbevik.common.util.DeviceInfo.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // -500 lies below any time the restarted clock can show.
        last.setLong(null, -500L);
    }

    /** Taps the view of this id past the rapid-repeat guard (a second after the last tap), then runs what it posted. */
    public static void tap(Activity activity, int id) {
        idleFor(1000);
        activity.findViewById(id).performClick();
        // idle runs only the tasks due now; delayed ones wait for idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A person's app reports its position (or going offline) to the stub server, as the app does. */
    public static void reportPosition(int userId, boolean online) {
        try {
            // Posts the form to the saved custom link, with the session id built from userId, e.g.
            // stub-session-7 for user 7, and onlineState 1 or 0. The response is closed at once.
            new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(SpUtils.getCustomLink() + "/mpmt-user/online/addUserPosition").post(new okhttp3.FormBody.Builder()
                    .add("sessionId", "stub-session-" + userId).add("userId", String.valueOf(userId)).add("onlineState", online ? "1" : "0")
                    .add("longitude", "121.35").add("latitude", "30.71").build()).build()).execute().close();
        } catch (java.io.IOException e) {
            // An IOException fails the test instead of surfacing as a checked exception.
            throw new AssertionError(e);
        }
    }

    /** The WebView under TitleWebView (the X5 WebView runs on the system one here). */
    public static WebView webView(Activity activity) {
        return (WebView) find(activity.getWindow().getDecorView(), v -> v instanceof WebView);
    }

    /** The first view of the tree, depth first, that matches; or null. */
    public static View find(View view, java.util.function.Predicate<View> match) {
        // A view is tested before its children, and children are searched in index order, so the
        // first hit wins.
        if (match.test(view)) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) return found;
            }
        return null;
    }

    /** Taps the view that shows this text (a button of a dialog or a panel). */
    public static void tap(View root, String text) {
        View view = withText(root, text);
        // The assert fails with the text as its message when no view shows the text or when
        // performClick calls no listener.
        assertTrue(text, view != null && view.performClick());
    }

    public static View withText(View view, String text) {
        // Only TextViews and their subclasses, such as buttons, are compared; contentEquals also
        // matches styled text.
        return find(view, v -> v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText()));
    }

    /** Runs the code and tells whether it called System.exit (which is stopped). */
    public static boolean exits(Runnable code) {
        SecurityManager before = System.getSecurityManager();
        // A one-element array lets the anonymous manager record the exit.
        boolean[] exited = {false};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exited[0] = true;
                // Throwing is what keeps the JVM running; unless the code catches the exception,
                // it also leaves exits after the finally.
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
        try {
            code.run();
        } finally {
            System.setSecurityManager(before);
        }
        return exited[0];
    }

    /** The object TitleWebView registers as window.pelbevik: the page calls it. */
    public static WebViewListener bridge(Activity activity) {
        return (WebViewListener) shadowOf(webView(activity)).getJavascriptInterface("pelbevik");
    }

    public static String lastUrl(Activity activity) {
        // The URL most recently loaded into the WebView, as its shadow recorded it.
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }
}
