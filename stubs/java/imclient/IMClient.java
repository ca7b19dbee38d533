/*
 * Stand-in for the IM client library (a sign-in service), not the real one. It keeps the
 * logged-in state only: a log-in succeeds for non-empty credentials, a log-out ends it.
 */
package imclient;

import android.content.Context;

public class IMClient {

    private static final IMClient INSTANCE = new IMClient();
    private Context context;
    private String user;

    public static IMClient getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
        user = null;
    }

    public synchronized boolean login(String user, String password) {
        if (context == null || user == null || user.isEmpty() || password == null || password.isEmpty()) {
            return false;
        }
        this.user = user;
        return true;
    }

    public synchronized void logout() {
        user = null;
    }

    public synchronized boolean isLoggedIn() {
        return user != null;
    }
}
