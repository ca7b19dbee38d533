package hi.gg.higg.base.im;

import imclient.IMClient;

/**
 * Ends the IM session that IMSDKHelper opened; the session belongs to the IM client.
 */
public class HXSDKHelper {

    /**
     * onDone, when not null, runs once the client has logged out.
     */
    public void logout(Runnable onDone) {
        IMClient.getInstance().logout();
        if (onDone != null) {
            onDone.run();
        }
    }
}
