package hi.gg.higg;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpClient;

import hi.gg.higg.base.utils.HTTPUtil;
import hi.gg.higg.base.utils.Md5Util;
import hi.gg.higg.ui.activity.LoaddingActivity;
import hi.gg.higg.ui.activity.UserIndexActivity;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.http.client.protocol.RequestProxyAuthentication;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.NoopUserTokenHandler;
import org.bradarex.apprtc.RTCClient;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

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
        // Frames come only as the tests move the clock, a frame at a time: the app's endless
        // animations (the loading dialog's among them) would otherwise keep the looper busy.
        ShadowChoreographer.setPaused(true);
        // What installing the app grants (it targets SDK 22)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.ACCESS_NETWORK_STATE);
        HiggApplication.HTTP_DNS_HOST = "127.0.0.1:" + StubServer.HTTP_PORT;
        RTCClient.P2P_SERVER_URL = "http://127.0.0.1:" + StubServer.HTTP_PORT + "/api.php?control=webrtc&action=";
        // loopj 1.4.4 hands all requests one shared HttpContext. Two steps of httpclient 4.5 read the
        // connection from it, proxy authentication and the user token (TLS and NTLM state), and may
        // find another request's, already released: the request then fails with "Connection has been
        // shut down". The host has no proxy, TLS or NTLM, so those two steps go.
        HTTPUtil.getInstance();
        Field client = HTTPUtil.class.getDeclaredField("client");
        client.setAccessible(true);
        DefaultHttpClient http = (DefaultHttpClient) ((AsyncHttpClient) client.get(null)).getHttpClient();
        http.removeRequestInterceptorByClass(RequestProxyAuthentication.class);
        http.setUserTokenHandler(NoopUserTokenHandler.INSTANCE);
    }

    private static int accounts;
    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    /** A fresh e-mail address for each account a test makes. */
    protected static synchronized String newEmail() {
        return "user" + (++accounts) + "@mail.example";
    }

    /** Asks the stub server as another device would; answers the reply's JSON. */
    protected static JsonObject call(String control, String action, String... keysAndValues) throws Exception {
        StringBuilder form = new StringBuilder("control=" + control + "&action=" + action);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.append('&').append(keysAndValues[i]).append('=').append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StubServer.HTTP_PORT + "/api.php").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Registers an account with an e-mail and password as another device would; answers its key. */
    protected static String newAccount(String gender, String nickName, String email) throws Exception {
        String key = call("user", "RegistUser", "DeviceID", "device").get("Key").getAsString();
        call("user", "UpdateUser", "Key", key, "NickName", nickName, "Gender", gender, "LanguageType", "1");
        call("user", "UpdatePhone", "Key", key, "PhoneNO", email, "Password", Md5Util.getMd5("secret"));
        return key;
    }

    /** The profile the server holds for the account with this key. */
    protected static JsonObject profile(String key) throws Exception {
        return call("user", "UserInfo", "Key", key).getAsJsonObject("UserInfo");
    }

    /** Opens the app as someone who logged in before: the key is stored, so it goes home. */
    protected static UserIndexActivity openAppAs(String key, String gender) throws Exception {
        HiggApplication app = HiggApplication.getInstance();
        app.setUserKey(key);
        app.setAvatarType(gender);
        app.setLanguageType("1");
        Robolectric.buildActivity(LoaddingActivity.class).setup();
        return next(UserIndexActivity.class);
    }

    /**
     * Makes the app's requests fail from here on, as a lost connection would: they go to a page
     * the server does not have. Answers the address they went to before.
     */
    protected static String failRequests() {
        String working = HiggApplication.getInstance().SERVER_URL;
        HiggApplication.getInstance().SERVER_URL = "http://127.0.0.1:" + StubServer.HTTP_PORT + "/missing";
        return working;
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Taps an item of the bottom sheet that the activity shows last. */
    protected static void chooseInSheet(Activity activity, int position) {
        List<AbsListView> lists = new ArrayList<>();
        findAll(activity.getWindow().getDecorView(), AbsListView.class, lists);
        AbsListView list = lists.get(lists.size() - 1);
        int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        list.performItemClick(null, position + headers, position);
        // The sheet slides away before another can show. Robolectric draws nothing, so the view
        // animations that drawing would run are taken to their end here.
        endAnimations(activity.getWindow().getDecorView());
        frame();
    }

    private static void endAnimations(View view) {
        Animation animation = view.getAnimation();
        if (animation != null) {
            long now = AnimationUtils.currentAnimationTimeMillis();
            animation.getTransformation(now, new Transformation());
            animation.getTransformation(now + 60000, new Transformation());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                endAnimations(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static <T extends View> void findAll(View view, Class<T> type, List<T> into) {
        if (type.isInstance(view)) {
            into.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findAll(((ViewGroup) view).getChildAt(i), type, into);
            }
        }
    }

    /** The first view of this type in the tree, depth first. */
    protected static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Waits until the test has seen a toast with this text. */
    protected static void waitForToast(final String text) throws Exception {
        waitFor("the toast " + text, () -> ShadowToast.showedToast(text));
    }

    protected static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** Closes what the test opened, as leaving the app would, so no call or poll outlives it. */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : controllers.values()) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already closed by the test
            }
        }
        controllers.clear();
    }

    /** Runs the main looper for one frame's time. */
    protected static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /** Runs the main looper, a frame at a time, until condition holds, or fails after ten seconds. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        waitFor(what, condition, 10000);
    }

    protected static void waitFor(String what, Callable<Boolean> condition, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            frame();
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
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** Brings an activity that next() opened back from the background, as returning to it does. */
    protected static void bringBack(Activity activity) {
        controllers.get(activity).restart().start().resume();
    }

    /** Takes an activity that next() opened to the background, as opening another screen does. */
    protected static void toBackground(Activity activity) {
        controllers.get(activity).pause().stop();
    }
}
