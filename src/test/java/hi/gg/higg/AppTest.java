package hi.gg.higg;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.bradarex.apprtc.RTCClient;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.util.Collections;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * The app against the stub server on 127.0.0.1, which the tests start once.
 */
public abstract class AppTest {

    /** The version the stub server announces, newer than the app's. */
    public static final int SERVER_VERSION = 15;
    public static final String PROMOTION_CODE = "WELCOME";
    protected static StubServer server;

    @Before
    public void pointAtStubServer() throws Exception {
        synchronized (AppTest.class) {
            if (server == null) {
                server = new StubServer("127.0.0.1", SERVER_VERSION, Collections.singletonMap(PROMOTION_CODE, 30));
                server.start();
            }
        }
        HiggApplication.HTTP_DNS_HOST = "127.0.0.1:" + StubServer.HTTP_PORT;
        RTCClient.P2P_SERVER_URL = "http://127.0.0.1:" + StubServer.HTTP_PORT + "/api.php?control=webrtc&action=";
    }

    /** Runs the main looper until condition holds, or fails after ten seconds. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** Waits for the next activity the app starts, and builds it from that intent. */
    protected static <T extends Activity> T next(Class<T> type) throws Exception {
        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        final Intent[] started = new Intent[1];
        waitFor("an activity to start", () -> (started[0] = app.getNextStartedActivity()) != null);
        if (!type.getName().equals(started[0].getComponent().getClassName())) {
            fail("started " + started[0].getComponent().getClassName() + ", not " + type.getName());
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, started[0]).setup();
        return controller.get();
    }
}
