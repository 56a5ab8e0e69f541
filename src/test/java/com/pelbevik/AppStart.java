/*
 * Runs the app end to end under Robolectric against the stub servers. It starts them, installs
 * their SSL context as the JVM default and saves their URL as the custom link. Then it builds the
 * launcher activity, settles it and prints it. The next intent started by the application, or
 * failing that by the activity, becomes the next activity, until none is left. texts and collect
 * gather the visible, non-empty texts of a view tree in depth-first order.
 */
package com.pelbevik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbevik.lflk.utils.SpUtils;
import com.pelbevik.stubserver.StubServers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README "Start"): starts the stub servers, points the app at them, then runs the app as a
 * phone does: the manifest's PoliceApplication (Robolectric makes it) and its launcher activity, following every
 * screen the app starts, and prints each screen (activity, texts of its window and of a showing dialog, toasts).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        String url = StubServers.start();
        // Set before the first activity is built, so every connection that uses the default SSL
        // context already gets the stub servers' client context.
        SSLContext.setDefault(StubServers.clientSslContext());
        SpUtils.saveCustomLink(url);
        System.out.println("stub servers at " + url);

        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone's storage is mounted
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            settle();
            print(activity);
            // Starts recorded on the application are taken first, then those on the activity; when
            // neither has one, the loop ends.
            intent = shadowOf(app).getNextStartedActivity();
            if (intent == null) intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    /** Runs the main looper, with its delayed tasks, for a few seconds of app time. */
    static void settle() throws InterruptedException {
        // 50 rounds of 100 ms move the looper clock 5 s ahead; the 20 ms real sleep gives other
        // threads time to post their results.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    static void print(Activity activity) {
        // The marker flags an activity that called finish during setup or settling.
        System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
        System.out.println("   window: " + texts(activity.getWindow().getDecorView()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the most recent dialog is considered, and only while it still shows.
        if (dialog != null && dialog.isShowing())
            System.out.println("   dialog " + dialog.getClass().getSimpleName() + ": " + texts(dialog.getWindow().getDecorView()));
        if (ShadowToast.getLatestToast() != null) System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
    }

    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE hides its whole subtree, so a GONE or INVISIBLE group is
        // skipped along with its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }
}
