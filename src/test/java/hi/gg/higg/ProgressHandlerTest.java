/*
 * Checks that `ResponseHandlerGTI`, created with `true`, shows a progress dialog on screens that
 * have one and hides it when the request ends. This holds both for a request the stub server
 * answers and for one to a port that refuses the connection. The login screen, by contrast, is
 * expected to run the request without any dialog.
 */
package hi.gg.higg;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import hi.gg.higg.base.utils.HTTPUtil;
import hi.gg.higg.base.utils.ResponseHandlerGTI;
import hi.gg.higg.ui.activity.LoginActivity;
import hi.gg.higg.ui.activity.RegistUserActivity;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * ResponseHandlerGTI shows the screen's progress dialog while a request runs.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgressHandlerTest extends AppTest {

    /** Runs a request to url; answers whether a dialog showed when it started. */
    private static boolean request(Activity screen, String url) throws Exception {
        // Slot 0 records whether a dialog was showing at start, and slot 1 whether the request has
        // finished. An array lets the anonymous handler write both.
        final boolean[] state = new boolean[2];
        HTTPUtil.getInstance().get(new HashMap<String, String>(), new ResponseHandlerGTI(screen, true) {
            @Override public void onStart() {
                super.onStart();
                // Read after `super.onStart`, so any dialog the handler opens is already in place.
                Dialog dialog = ShadowDialog.getLatestDialog();
                state[0] = dialog != null && dialog.isShowing();
            }

            @Override public void onFinish() {
                super.onFinish();
                state[1] = true;
            }
        }, url);
        // Blocks until `onFinish`, which runs on success and on failure alike.
        waitFor("the request to end", () -> state[1]);
        return state[0];
    }

    @Test
    public void theDialogShowsWhileARequestRunsAndGoesWhenItEnds() throws Exception {
        RegistUserActivity screen = Robolectric.buildActivity(RegistUserActivity.class).setup().get();

        assertTrue(request(screen, "http://127.0.0.1:38080/d?dn=example"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Port 9 on localhost gives a failed request; the dialog must still close.
        assertTrue(request(screen, "http://127.0.0.1:9/unreachable"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anotherScreenRunsTheRequestWithoutADialog() throws Exception {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // No dialog is ever created here, so the latest dialog stays null.
        assertFalse(request(screen, "http://127.0.0.1:38080/d?dn=example"));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
