package com.pelbevik.lflk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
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

/** For the tests: the app's start as the launcher runs it, against the stub servers, and the H5 page's side of the bridge. */
public final class ShellRun {
    public static final String[] STARTUP_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};

    /** Starts the stub servers and points the custom link at them; answers their base URL. */
    public static String servers() throws Exception {
        String url = StubServers.start();
        SpUtils.saveCustomLink(url);
        return url;
    }

    /** The manifest's launcher activity, for a user who has (not) agreed to the privacy terms. */
    public static WelcomeActivity welcome(boolean agreed) {
        Application app = RuntimeEnvironment.getApplication();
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
        idleFor(1500);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup().get();
        WebView web = webView(main);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl()); // the page loads
        return main;
    }

    /** FileProvider keeps the roots (directories) of the first test that used it; each test has its own. */
    private static void forgetFileProviderRoots() throws Exception {
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** The last shown dialog of this type that is still showing, or null. */
    public static <T extends Dialog> T showing(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) return type.cast(shown.get(i));
        return null;
    }

    /** Takes every activity start so far (the app's, AndPermission's, the system's); answers the last one of this class. */
    public static Intent started(Class<?> activity) {
        Intent found = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && i.getComponent().getClassName().equals(activity.getName()) && found == null) found = i;
        return found;
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper until the condition holds (HTTP answers arrive on okhttp threads), at most 5 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    /** The WebView under TitleWebView (the X5 WebView runs on the system one here). */
    public static WebView webView(Activity activity) {
        return find(activity.getWindow().getDecorView());
    }

    private static WebView find(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    /** Taps the view that shows this text (a button of a dialog or a panel). */
    public static void tap(View root, String text) {
        View view = withText(root, text);
        assertTrue(text, view != null && view.performClick());
    }

    public static View withText(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Runs the code and tells whether it called System.exit (which is stopped). */
    public static boolean exits(Runnable code) {
        SecurityManager before = System.getSecurityManager();
        boolean[] exited = {false};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exited[0] = true;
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
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }
}
