package hi.gg.higg;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Host part, for the tests and the start (robolectric.properties registers it): loopj 1.4.4's
 * handler holds the app's response handler only weakly, so a garbage collection between the answer
 * and the main looper's turn loses the callback. On a device the looper turns at once; here it turns
 * only as the tests move the clock, so this handler also holds it strongly, until it is itself gone.
 */
@Implements(className = "com.loopj.android.http.AsyncHttpResponseHandler$ResponderHandler", isInAndroidSdk = false)
public class ShadowResponderHandler {

    @RealObject
    private Object real;
    private AsyncHttpResponseHandler responder;

    @Implementation
    @SuppressWarnings("unchecked")
    protected void __constructor__(AsyncHttpResponseHandler responder) {
        this.responder = responder;
        Shadow.invokeConstructor((Class<Object>) real.getClass(), real,
                ClassParameter.from(AsyncHttpResponseHandler.class, responder));
    }
}
