package hi.gg.higg.base.im;

import android.content.Context;
import android.util.Log;

import imclient.IMClient;

/**
 * Logs the user into the IM client with the credentials the server gives the account.
 */
public class IMSDKHelper {

    private static final String TAG = "IMSDKHelper";

    public void onInit(Context context) {
        IMClient.getInstance().init(context);
    }

    public void login(String user, String password) {
        if (!IMClient.getInstance().login(user, password)) {
            Log.w(TAG, "im login failed for " + user);
        }
    }

    public boolean isLogined() {
        return IMClient.getInstance().isLoggedIn();
    }
}
