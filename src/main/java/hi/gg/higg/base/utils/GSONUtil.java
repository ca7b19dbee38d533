/*
 * Lazily created singleton wrapping one Gson instance, used to turn JSON response strings into
 * result objects and objects into JSON.
 */
package hi.gg.higg.base.utils;

import android.util.Log;

import com.google.gson.Gson;

public class GSONUtil {
    private static GSONUtil instance;

    private Gson gson;

    private GSONUtil() {
        gson = new Gson();
    }

    /**
     * The first call creates the instance and later calls return that same one.
     */
    public static GSONUtil getInstance() {
        if (instance == null) {
            instance = new GSONUtil();
        }

        return instance;
    }

    /**
     * Any parse exception is caught and null returned, so callers must check for null.
     */
    public <T> T getResult(String result, Class<T> tClass) {

        // The raw response is logged before parsing.
        Log.d("http result", result );
        T o = null;
        try {
            o = gson.fromJson(result, tClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Serialises with the same Gson settings used for parsing.
     */
    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
