/*
 * Builds form parameter maps for queue, conversation and user requests, and posts each one through
 * the shared HTTPUtil instance to the server URL held by HiggApplication. Every request carries an
 * "action" and a "control" value that select the server operation, plus the caller's Key and the
 * application version. The four queue actions share one private helper that turns an enum constant
 * into its wire name, while the other methods build their maps inline. No state is kept between
 * calls, because each method builds a fresh map. Every method returns void, so the response
 * reaches the caller only through the handler passed in.
 */
package hi.gg.higg.base.api;

import com.loopj.android.http.AsyncHttpResponseHandler;

import hi.gg.higg.HiggApplication;
import hi.gg.higg.base.utils.HTTPUtil;

import java.util.HashMap;

public class QueueApi {
    /**
     * Queue operations routed through queue(). Each constant's ordinal indexes queueActions, so
     * the declaration order here is the wire mapping.
     */
    enum QueueAction {
        QueueForMeeting,
        GetQueueInfo,
        CommitRoomReady,
        GetOtherInfo,
    }

    /**
     * Wire names for QueueAction by position: entry i belongs to the constant with ordinal i.
     * Reordering either list changes which action is sent, and a constant with no matching entry
     * makes queue() throw ArrayIndexOutOfBoundsException.
     */
    private static String[] queueActions = new String[]{
            "queueForMeeting",
            "getQueueInfo",
            "commitRoomReady",
            "getOtherInfo",
    };

    /**
     * Shared by the four queue wrappers below. All of them post under control "queue" with only
     * Key and version as extra fields, and no room ID.
     */
    private static void queue(QueueAction action, String Key, AsyncHttpResponseHandler httpResponseHandler) {
        HashMap<String, String> argsMap = new HashMap<>();

        // Example: GetQueueInfo has ordinal 1, so the action sent is queueActions[1], which is
        // "getQueueInfo".
        argsMap.put("action", queueActions[action.ordinal()]);
        argsMap.put("control", "queue");
        argsMap.put("Key", Key);
        argsMap.put("version", HiggApplication.VERSION);
        // The URL is read from HiggApplication at call time rather than stored in this class.
        HTTPUtil.getInstance().post(argsMap, httpResponseHandler, HiggApplication.getInstance().SERVER_URL);
    }

    public static void queueForMeeting(String Key, AsyncHttpResponseHandler httpResponseHandler) {
        queue(QueueAction.QueueForMeeting, Key, httpResponseHandler);
    }

    public static void getQueueInfo(String Key, AsyncHttpResponseHandler httpResponseHandler) {
        queue(QueueAction.GetQueueInfo, Key, httpResponseHandler);
    }

    public static void commitRoomReady(String Key, AsyncHttpResponseHandler httpResponseHandler) {
        queue(QueueAction.CommitRoomReady, Key, httpResponseHandler);
    }

    public static void getOtherInfo(String Key, AsyncHttpResponseHandler httpResponseHandler) {
        queue(QueueAction.GetOtherInfo, Key, httpResponseHandler);
    }

    /**
     * Unlike the queue helper, conversation calls also send the room ID under "RoomID" alongside
     * the caller's Key.
     */
    public static void postICEConnected(String roomid, String Key, AsyncHttpResponseHandler httpResponseHandler) {
        HashMap<String, String> argsMap = new HashMap<>();
        argsMap.put("action", "commitConnected");
        argsMap.put("control", "conversation");
        argsMap.put("RoomID", roomid);
        argsMap.put("Key", Key);
        argsMap.put("version", HiggApplication.VERSION);
        HTTPUtil.getInstance().post(argsMap, httpResponseHandler, HiggApplication.getInstance().SERVER_URL);
    }

    public static void postSayHi(String roomid, String Key, boolean isSent, AsyncHttpResponseHandler httpResponseHandler) {
        HashMap<String, String> argsMap = new HashMap<>();
        argsMap.put("action", "sayHi");
        argsMap.put("control", "conversation");
        argsMap.put("RoomID", roomid);
        argsMap.put("Key", Key);
        argsMap.put("IsSent", isSent ? "0" : "1");
        argsMap.put("version", HiggApplication.VERSION);
        HTTPUtil.getInstance().post(argsMap, httpResponseHandler, HiggApplication.getInstance().SERVER_URL);

    }

    /**
     * Sends the same RoomID and Key fields as postICEConnected and differs only in the action
     * "isChating".
     */
    public static void postHeartBeat(String roomid, String Key, AsyncHttpResponseHandler httpResponseHandler) {
        HashMap<String, String> argsMap = new HashMap<>();
        argsMap.put("action", "isChating");
        argsMap.put("control", "conversation");
        argsMap.put("RoomID", roomid);
        argsMap.put("Key", Key);
        argsMap.put("version", HiggApplication.VERSION);
        HTTPUtil.getInstance().post(argsMap, httpResponseHandler, HiggApplication.getInstance().SERVER_URL);
    }

    /**
     * Shares the action "report" with report() below, but this one sends free-text ReportContent
     * where report() sends ReportType. Both put the reported user under ReportedID.
     */
    public static void postReport(String roomid, String Key, String reportedID, String reportContent, AsyncHttpResponseHandler httpResponseHandler) {
        HashMap<String, String> argsMap = new HashMap<>();
        argsMap.put("action", "report");
        argsMap.put("control", "conversation");
        argsMap.put("RoomID", roomid);
        argsMap.put("Key", Key);
        argsMap.put("ReportedID", reportedID);
        argsMap.put("ReportContent", reportContent);
        argsMap.put("version", HiggApplication.VERSION);
        HTTPUtil.getInstance().post(argsMap, httpResponseHandler, HiggApplication.getInstance().SERVER_URL);
    }

    /**
     * FlowerType is sent exactly as given. No room ID is included, only the other user's ID under
     * OtherID.
     */
    public static void giveFlower(String Key, String otherID, String flowerType, AsyncHttpResponseHandler httpResponseHandler) {
        HashMap<String, String> argsMap = new HashMap<>();
        argsMap.put("action", "sendFlower");
        argsMap.put("control", "conversation");
        argsMap.put("Key", Key);
        argsMap.put("OtherID", otherID);
        argsMap.put("FlowerType", flowerType);
        argsMap.put("version", HiggApplication.VERSION);
        HTTPUtil.getInstance().post(argsMap, httpResponseHandler, HiggApplication.getInstance().SERVER_URL);
    }

    /**
     * Goes to control "user" rather than "conversation", and sends the target user as OtherID.
     */
    public static void addFriend(String Key, String otherid, AsyncHttpResponseHandler httpResponseHandler) {
        HashMap<String, String> argsMap = new HashMap<String, String>();
        argsMap.put("action", "AddFriend");
        argsMap.put("control", "user");
        argsMap.put("Key", Key);
        argsMap.put("OtherID", otherid);
        argsMap.put("version", HiggApplication.VERSION);
        HTTPUtil.getInstance().post(argsMap, httpResponseHandler, HiggApplication.getInstance().SERVER_URL);
    }

    /**
     * Uses control "queue" like the enum-based actions, but builds its map inline instead of going
     * through queue().
     */
    public static void cancelQueue(String Key, AsyncHttpResponseHandler httpResponseHandler) {
        HashMap<String, String> argsMap = new HashMap<String, String>();
        argsMap.put("action", "cancelQueue");
        argsMap.put("control", "queue");
        argsMap.put("Key", Key);
        argsMap.put("version", HiggApplication.VERSION);
        HTTPUtil.getInstance().post(argsMap, httpResponseHandler, HiggApplication.getInstance().SERVER_URL);
    }

    /**
     * The blocked user is sent as OtherID, and no room ID is included.
     */
    public static void block(String Key, String OtherID, AsyncHttpResponseHandler httpResponseHandler) {
        HashMap<String, String> argsMap = new HashMap<String, String>();
        argsMap.put("action", "block");
        argsMap.put("control", "conversation");
        argsMap.put("Key", Key);
        argsMap.put("OtherID", OtherID);
        argsMap.put("version", HiggApplication.VERSION);
        HTTPUtil.getInstance().post(argsMap, httpResponseHandler, HiggApplication.getInstance().SERVER_URL);
    }

    /**
     * The other user goes under ReportedID, the same key postReport uses. ReportType replaces
     * postReport's ReportContent.
     */
    public static void report(String Key, String OtherID, String RoomID, String ReportType, AsyncHttpResponseHandler httpResponseHandler) {
        HashMap<String, String> argsMap = new HashMap<String, String>();
        argsMap.put("action", "report");
        argsMap.put("control", "conversation");
        argsMap.put("Key", Key);
        argsMap.put("ReportedID", OtherID);
        argsMap.put("RoomID", RoomID);
        argsMap.put("ReportType", ReportType);
        argsMap.put("version", HiggApplication.VERSION);
        HTTPUtil.getInstance().post(argsMap, httpResponseHandler, HiggApplication.getInstance().SERVER_URL);
    }

    /**
     * Identifies the conversation only by RoomID and the caller's Key.
     */
    public static void endConversation(String Key, String RoomID, AsyncHttpResponseHandler httpResponseHandler) {
        HashMap<String, String> argsMap = new HashMap<String, String>();
        argsMap.put("action", "endConversation");
        argsMap.put("control", "conversation");
        argsMap.put("Key", Key);
        argsMap.put("RoomID", RoomID);
        argsMap.put("version", HiggApplication.VERSION);
        HTTPUtil.getInstance().post(argsMap, httpResponseHandler, HiggApplication.getInstance().SERVER_URL);
    }
}
