/*
 * Builds parameter maps for account, profile and friend requests under control "user", and posts
 * them through the shared HTTPUtil instance to the server URL held by HiggApplication. Each method
 * creates a fresh map with its action name, the fields that identify the caller and the
 * application version, so calls share no state. Every method returns void, so results reach the
 * caller only through the supplied AsyncHttpResponseHandler. Registration goes through
 * postlongtime, while every other request here uses post.
 */
package hi.gg.higg.base.api;

import android.provider.Settings;

import com.loopj.android.http.AsyncHttpResponseHandler;

import hi.gg.higg.HiggApplication;
import hi.gg.higg.base.utils.HTTPUtil;

import java.util.HashMap;

public class UserApi {
    /**
     * Sends the device ID that the caller passes in. Login instead reads the device ID from the
     * system itself.
     */
    public static void RegistUser(String DeviceID, String invitationCode, AsyncHttpResponseHandler httpResponseHandler) {
        HashMap<String, String> argsMap = new HashMap<>();
        argsMap.put("action", "RegistUser");
        argsMap.put("control", "user");
        argsMap.put("DeviceID", DeviceID);
        // The invitation code is optional. A null or empty string leaves the InvitationUserCode
        // key out of the request entirely instead of sending an empty value.
        if (invitationCode != null && !invitationCode.equals(""))
            argsMap.put("InvitationUserCode", invitationCode); // 邀請碼
        argsMap.put("version", HiggApplication.VERSION);
        // This is the only method in this class that calls postlongtime rather than post.
        HTTPUtil.getInstance().postlongtime(argsMap, httpResponseHandler, HiggApplication.getInstance().SERVER_URL);
    }

    /**
     * Sends no Key, unlike the other user calls; the phone number and password identify the
     * account instead.
     */
    public static void Login(String PhoneNO, String Password, AsyncHttpResponseHandler httpResponseHandler) {
        HashMap<String, String> argsMap = new HashMap<>();
        argsMap.put("action", "Login");
        argsMap.put("control", "user");
        argsMap.put("PhoneNO", PhoneNO);
        argsMap.put("Password", Password);
        argsMap.put("version", HiggApplication.VERSION);
        // DeviceID comes from Settings.Secure.ANDROID_ID, read through the application's content
        // resolver, so the caller has no way to supply a different value.
        argsMap.put("DeviceID", Settings.Secure.getString(HiggApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID));
        HTTPUtil.getInstance().post(argsMap, httpResponseHandler, HiggApplication.getInstance().SERVER_URL);
    }

    /**
     * Attaches a phone number and password to the account given by Key. UpdatePhone sends the same
     * three fields under a different action.
     */
    public static void RegistPhone(String PhoneNO, String Password, String Key, AsyncHttpResponseHandler httpResponseHandler) {
        HashMap<String, String> argsMap = new HashMap<>();
        argsMap.put("action", "RegistPhone");
        argsMap.put("control", "user");
        argsMap.put("PhoneNO", PhoneNO);
        argsMap.put("Password", Password);
        argsMap.put("Key", Key);
        argsMap.put("version", HiggApplication.VERSION);
        HTTPUtil.getInstance().post(argsMap, httpResponseHandler, HiggApplication.getInstance().SERVER_URL);
    }

    public static void UserInfo(String Key, AsyncHttpResponseHandler httpResponseHandler) {
        HashMap<String, String> argsMap = new HashMap<>();
        argsMap.put("action", "UserInfo");
        argsMap.put("control", "user");
        argsMap.put("Key", Key);
        argsMap.put("version", HiggApplication.VERSION);
        HTTPUtil.getInstance().post(argsMap, httpResponseHandler, HiggApplication.getInstance().SERVER_URL);
    }

    /**
     * Every profile field is put into the map on each call, whichever ones have changed.
     */
    public static void UpdateUser(String Key, String NickName, String UserTag, String Signature, int GenderCode, String LanguageType, AsyncHttpResponseHandler httpResponseHandler) {
        HashMap<String, String> argsMap = new HashMap<>();
        argsMap.put("action", "UpdateUser");
        argsMap.put("control", "user");
        argsMap.put("Key", Key);
        argsMap.put("NickName", NickName);
        // GenderCode is sent as its decimal string under the key Gender; for example, 1 becomes
        // "1".
        argsMap.put("Gender", String.valueOf(GenderCode));
        argsMap.put("UserTag", UserTag);
        argsMap.put("Signature", Signature);
        argsMap.put("version", HiggApplication.VERSION);
        // Placed after version, but HashMap keeps no insertion order, so this position has no
        // effect on the request.
        argsMap.put("LanguageType", LanguageType);
        HTTPUtil.getInstance().post(argsMap, httpResponseHandler, HiggApplication.getInstance().SERVER_URL);

    }

    public static void UpdatePhone(String PhoneNO, String Password, String Key, AsyncHttpResponseHandler httpResponseHandler) {
        HashMap<String, String> argsMap = new HashMap<>();
        argsMap.put("action", "UpdatePhone");
        argsMap.put("control", "user");
        argsMap.put("PhoneNO", PhoneNO);
        argsMap.put("Password", Password);
        argsMap.put("Key", Key);
        argsMap.put("version", HiggApplication.VERSION);
        HTTPUtil.getInstance().post(argsMap, httpResponseHandler, HiggApplication.getInstance().SERVER_URL);
    }

    /**
     * Identifies the session only by Key.
     */
    public static void Logout(String Key, AsyncHttpResponseHandler httpResponseHandler) {
        HashMap<String, String> argsMap = new HashMap<>();
        argsMap.put("action", "Logout");
        argsMap.put("control", "user");
        argsMap.put("Key", Key);
        argsMap.put("version", HiggApplication.VERSION);
        HTTPUtil.getInstance().post(argsMap, httpResponseHandler, HiggApplication.getInstance().SERVER_URL);
    }

    /**
     * Sends only Key and version. FriendsInfo below additionally takes a FriendsID argument.
     */
    public static void FriendsId(String Key, AsyncHttpResponseHandler httpResponseHandler) {
        HashMap<String, String> argsMap = new HashMap<>();
        argsMap.put("action", "FriendsId");
        argsMap.put("control", "user");
        argsMap.put("Key", Key);
        argsMap.put("version", HiggApplication.VERSION);
        HTTPUtil.getInstance().post(argsMap, httpResponseHandler, HiggApplication.getInstance().SERVER_URL);
    }

    /**
     * The FriendsID string is sent unchanged under a key of the same name.
     */
    public static void FriendsInfo(String Key, String FriendsID, AsyncHttpResponseHandler httpResponseHandler) {
        HashMap<String, String> argsMap = new HashMap<>();
        argsMap.put("action", "FriendsInfo");
        argsMap.put("control", "user");
        argsMap.put("Key", Key);
        argsMap.put("FriendsID", FriendsID);
        argsMap.put("version", HiggApplication.VERSION);
        HTTPUtil.getInstance().post(argsMap, httpResponseHandler, HiggApplication.getInstance().SERVER_URL);
    }

    /**
     * Sends only Key and version; the request carries no evaluation content.
     */
    public static void submitEvaluation(String key, AsyncHttpResponseHandler httpResponseHandler) {
        HashMap<String, String> argsMap = new HashMap<>();
        argsMap.put("action", "submitEvaluation");
        argsMap.put("control", "user");
        argsMap.put("Key", key);
        argsMap.put("version", HiggApplication.VERSION);
        HTTPUtil.getInstance().post(argsMap, httpResponseHandler, HiggApplication.getInstance().SERVER_URL);
    }

    /**
     * The promotion code goes under PromotionCode together with the caller's Key.
     */
    public static void checkPromotionCode(String key, String promotionCode, AsyncHttpResponseHandler httpResponseHandler) {
        HashMap<String, String> argsMap = new HashMap<>();
        argsMap.put("action", "checkPromotionCode");
        argsMap.put("control", "user");
        argsMap.put("PromotionCode", promotionCode);
        argsMap.put("Key", key);
        argsMap.put("version", HiggApplication.VERSION);
        HTTPUtil.getInstance().post(argsMap, httpResponseHandler, HiggApplication.getInstance().SERVER_URL);
    }

    /**
     * Sends the action "DelFriend" with the friend under FriendID, whereas QueueApi.addFriend
     * names the other user OtherID.
     */
    public static void delFriend(String key, String friendID, AsyncHttpResponseHandler httpResponseHandler) {
        HashMap<String, String> argsMap = new HashMap<>();
        argsMap.put("action", "DelFriend");
        argsMap.put("control", "user");
        argsMap.put("Key", key);
        argsMap.put("FriendID", friendID);
        argsMap.put("version", HiggApplication.VERSION);
        HTTPUtil.getInstance().post(argsMap, httpResponseHandler, HiggApplication.getInstance().SERVER_URL);
    }
}
