/*
 * Lazily created singleton that sends GET and POST requests through one shared AsyncHttpClient.
 * Each method wraps the given map in RequestParams, logs the URL and parameters, and hands the
 * request to the client, which reports the outcome to the supplied AsyncHttpResponseHandler on its
 * own schedule. The client is static and is only created in the private constructor, so
 * getInstance has to be called before any request.
 */
package hi.gg.higg.base.utils;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Map;

public class HTTPUtil {

    private static HTTPUtil instance;

    /**
     * Set only by the constructor, so it stays null until getInstance runs for the first time.
     */
    private static AsyncHttpClient client;

    private HTTPUtil() {
        client = new AsyncHttpClient();
    }

    public static HTTPUtil getInstance() {

        if (instance == null) {
            instance = new HTTPUtil();
        }
        return instance;
    }

    /**
     * For GET, the map entries become query parameters on serverUrl.
     */
    public void get(Map entity, AsyncHttpResponseHandler responseHandler, String serverUrl) {
        RequestParams params = new RequestParams(entity);
        Log.d("http get", serverUrl+"?" + params.toString());
        client.get(serverUrl, params, responseHandler);
    }

    /**
     * For POST, the map entries are sent as form parameters in the body.
     */
    public void post(Map entity, AsyncHttpResponseHandler responseHandler, String serverUrl) {
        RequestParams params = new RequestParams(entity);
        Log.d("http post", serverUrl +"\n?" + params.toString());
        client.post(serverUrl, params, responseHandler);
    }


    public void postlongtime(Map entity, AsyncHttpResponseHandler responseHandler, String serverUrl) {
        RequestParams params = new RequestParams(entity);
        Log.d("http post", serverUrl +"\n?" + params.toString());
        // The timeout is set on the shared client, so every later get or post through this
        // singleton also uses 30000 ms, which is 30 seconds.
        client.setTimeout(30000);
        client.post(serverUrl, params, responseHandler);
    }
}
