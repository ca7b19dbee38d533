/*
 * Points the app's HTTP and WebRTC server addresses at port 38080, builds the launcher activity,
 * and runs the main looper frame by frame until the launcher starts another activity or 15 seconds
 * pass. That activity is then built from its intent and given half a second. Its visible text
 * views are printed depth first, each edit field shown as its hint in brackets.
 */
package hi.gg.higg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import hi.gg.higg.ui.activity.LoaddingActivity;

import java.time.Duration;

import org.bradarex.apprtc.RTCClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Starts the app: its launcher under Robolectric, against the stub server already running on
 * 127.0.0.1, and prints the screen it reaches and what that screen shows. Not a test (the suite
 * leaves it out); the README runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // With the choreographer paused, frames come only when idleFor moves the clock.
        ShadowChoreographer.setPaused(true);
        HiggApplication.HTTP_DNS_HOST = "127.0.0.1:38080";
        RTCClient.P2P_SERVER_URL = "http://127.0.0.1:38080/api.php?control=webrtc&action=";
        Robolectric.buildActivity(LoaddingActivity.class).setup();
        Intent next = null;
        // The deadline uses wall-clock time because the server's answers arrive on other threads;
        // the sleep gives them time between frames.
        for (long end = System.currentTimeMillis() + 15000; next == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Thread.sleep(50);
        }
        if (next == null) {
            System.out.println("The app stayed on its loading screen: is the stub server running?");
            return;
        }
        // The class is loaded by the name in the intent, so whichever activity the launcher picks
        // can be built.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden view is skipped together with everything inside it.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text instanceof EditText ? "[" + text.getHint() + "]" : text.getText().toString();
            System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
        }
    }
}
