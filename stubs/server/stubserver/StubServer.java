/*
 * Stand-in for the app's server (not the real one): a small working replacement that keeps its
 * state in memory. It answers the HTTP DNS look-up (/d?dn=NAME), the api.php controls user, queue,
 * conversation and setting with real rules over that state, and, through Signalling, the webrtc
 * control and its WebSocket. Replies take the shapes the app's screens parse.
 *
 * Start: StubServer [--host 127.0.0.1] [--version N] [--promotion CODE=GOLD]...
 */
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class StubServer {

    public static final int HTTP_PORT = 38080;
    public static final int WEBSOCKET_PORT = 38081;
    /** Gold a new account starts with. */
    static final int START_GOLD = 100;
    /** Gold the daily check-in adds. */
    static final int LOGIN_REWARD = 100;
    /** Gold the owner of an invitation code gets for each account registered with it. */
    static final int INVITATION_REWARD = 50;
    /** Gold for rating the app, once. */
    static final int EVALUATION_REWARD = 50;
    /** Gold a boy pays for each match. */
    static final int MATCH_COST = 10;
    /** Reports by this many different users ban an account. */
    static final int REPORTS_TO_BAN = 3;
    /** Seconds of waiting the queue announces for each user ahead. */
    static final int SECONDS_PER_USER = 15;

    static final String WRONG_LOGIN = "手机号或密码错误";
    static final String BANNED = "99";
    static final String UNKNOWN_INVITATION = "邀请码无用户";
    static final String NOT_ENOUGH_GOLD = "-4用户金额不够";
    static final String UNKNOWN_USER = "-3找不到用户";
    static final String NOT_QUEUED = "-2用户不在队列中";

    static class Account {
        final String userId;
        String key;
        String deviceId;
        String email;
        String password;
        String nickName;
        String gender = "0";
        String languageType = "1";
        String userTag;
        String signature;
        int gold = START_GOLD;
        int flowers;
        int praise;
        final String invitationCode;
        boolean evaluated;
        LocalDate lastCheckIn;
        final String registerDate = LocalDate.now().toString();
        final String imUser;
        final String imPassword = UUID.randomUUID().toString().substring(0, 8);
        final Set<String> friends = new HashSet<>();
        final Set<String> blocked = new HashSet<>();
        final Set<String> reportedBy = new HashSet<>();
        final List<String> reportTypes = new ArrayList<>();
        final Set<String> usedPromotionCodes = new HashSet<>();
        boolean banned;
        boolean queued;
        Room room;

        Account(int number) {
            userId = String.valueOf(number);
            invitationCode = Integer.toString(number * 7 + 13, 36).toUpperCase();
            imUser = "im" + userId;
            key = UUID.randomUUID().toString();
        }
    }

    /** A boy and a girl matched to talk. */
    static class Room {
        final String id = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        final Account boy;
        final Account girl;
        boolean ready;
        boolean connected;
        boolean ended;
        int hellos;

        Room(Account boy, Account girl) {
            this.boy = boy;
            this.girl = girl;
        }

        Account other(Account a) {
            return a == boy ? girl : boy;
        }
    }

    private final String host;
    private volatile int serverVersion;
    private final Map<String, Integer> promotionCodes = new HashMap<>();
    private final Map<String, Account> byKey = new HashMap<>();
    private final Map<String, Account> byId = new HashMap<>();
    private final List<Account> queue = new ArrayList<>();
    private final Map<String, Room> rooms = new HashMap<>();
    private final Gson gson = new Gson();
    private final Signalling signalling;
    private HttpServer http;
    private int nextUserNumber = 100001;

    public StubServer(String host, int serverVersion, Map<String, Integer> promotionCodes) {
        this.host = host;
        this.serverVersion = serverVersion;
        this.promotionCodes.putAll(promotionCodes);
        this.signalling = new Signalling(host, WEBSOCKET_PORT);
    }

    public static void main(String[] args) throws Exception {
        String host = "127.0.0.1";
        int version = 0;
        Map<String, Integer> codes = new HashMap<>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--host": host = args[i + 1]; break;
                case "--version": version = Integer.parseInt(args[i + 1]); break;
                case "--promotion":
                    String[] code = args[i + 1].split("=");
                    codes.put(code[0], Integer.parseInt(code[1]));
                    break;
                default: throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        new StubServer(host, version, codes).start();
        System.out.println("stub server on http://" + host + ":" + HTTP_PORT + " and ws://" + host + ":" + WEBSOCKET_PORT);
    }

    public void start() throws IOException, InterruptedException {
        http = HttpServer.create(new InetSocketAddress(host, HTTP_PORT), 0);
        http.createContext("/d", exchange -> reply(exchange, host));
        http.createContext("/api.php", exchange -> {
            try {
                Map<String, String> p = params(exchange);
                String control = p.getOrDefault("control", "");
                if (control.equals("webrtc")) {
                    reply(exchange, signalling.handle(p));
                } else if (control.equals("setting")) {
                    reply(exchange, checkVersion(p));
                } else {
                    reply(exchange, gson.toJson(api(control, p.getOrDefault("action", ""), p)));
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            }
        });
        http.start();
        signalling.startAndWait();
    }

    public void stop() throws InterruptedException {
        http.stop(0);
        signalling.stop();
    }

    /** Offers another version, as an operator would on a release. */
    public void setVersion(int version) {
        serverVersion = version;
    }

    /** Bans an account, as an operator would. */
    public synchronized void ban(String userId) {
        byId.get(userId).banned = true;
    }

    /** The device an account signed up or last logged in from. */
    public synchronized String deviceId(String userId) {
        return byId.get(userId).deviceId;
    }

    /** Whether the call in this room was reported connected, as an operator would see it. */
    public synchronized boolean connected(String roomId) {
        return rooms.get(roomId).connected;
    }

    /** How many hellos were said in this room. */
    public synchronized int hellos(String roomId) {
        return rooms.get(roomId).hellos;
    }

    /** The report types filed against an account. */
    public synchronized List<String> reports(String userId) {
        return new ArrayList<>(byId.get(userId).reportTypes);
    }

    synchronized Map<String, Object> api(String control, String action, Map<String, String> p) {
        if (control.equals("user") && action.equals("RegistUser")) {
            return registUser(p.get("DeviceID"), p.get("InvitationUserCode"));
        }
        if (control.equals("user") && action.equals("Login")) {
            return login(p.get("PhoneNO"), p.get("Password"), p.get("DeviceID"));
        }
        Account a = byKey.get(p.get("Key"));
        if (a == null) {
            return result(-3, UNKNOWN_USER);
        }
        switch (control + "." + action) {
            case "user.UserInfo": return userInfo(a);
            case "user.UpdateUser": return updateUser(a, p);
            case "user.UpdatePhone":
            case "user.RegistPhone": return updatePhone(a, p.get("PhoneNO"), p.get("Password"));
            case "user.Logout": return logout(a);
            case "user.FriendsId": return friendsId(a);
            case "user.FriendsInfo": return friendsInfo(a, p.getOrDefault("FriendsID", ""));
            case "user.AddFriend": return addFriend(a, byId.get(p.get("OtherID")));
            case "user.DelFriend": return delFriend(a, byId.get(p.get("FriendID")));
            case "user.submitEvaluation": return submitEvaluation(a);
            case "user.checkPromotionCode": return checkPromotionCode(a, p.get("PromotionCode"));
            case "queue.queueForMeeting": return queueForMeeting(a);
            case "queue.getQueueInfo": return queueInfo(a);
            case "queue.cancelQueue": return cancelQueue(a);
            case "queue.commitRoomReady": return commitRoomReady(a);
            case "queue.getOtherInfo": return otherInfo(a);
            case "conversation.commitConnected": return commitConnected(a, p.get("RoomID"));
            case "conversation.isChating": return inRoom(a, p.get("RoomID"));
            case "conversation.sayHi": return sayHi(a, p.get("RoomID"));
            case "conversation.sendFlower": return sendFlower(a, byId.get(p.get("OtherID")), p.get("FlowerType"));
            case "conversation.report": return report(a, byId.get(p.get("ReportedID")), p.get("ReportType"));
            case "conversation.block": return block(a, byId.get(p.get("OtherID")));
            case "conversation.endConversation": return endConversation(a);
            default: return result(1, "unknown action " + control + "." + action);
        }
    }

    // ---- user ----

    private Map<String, Object> registUser(String deviceId, String invitationCode) {
        Account inviter = null;
        if (invitationCode != null) {
            for (Account other : byId.values()) {
                if (other.invitationCode.equalsIgnoreCase(invitationCode)) {
                    inviter = other;
                }
            }
            if (inviter == null) {
                return result(1, UNKNOWN_INVITATION);
            }
            inviter.gold += INVITATION_REWARD;
        }
        Account a = new Account(nextUserNumber++);
        a.deviceId = deviceId;
        byId.put(a.userId, a);
        byKey.put(a.key, a);
        Map<String, Object> r = result(0, "");
        r.put("Key", a.key);
        r.put("imuser", a.imUser);
        r.put("impassword", a.imPassword);
        return r;
    }

    private Map<String, Object> login(String email, String password, String deviceId) {
        for (Account a : byId.values()) {
            if (email != null && email.equalsIgnoreCase(a.email) && a.password != null && a.password.equals(password)) {
                if (a.banned) {
                    return result(1, BANNED);
                }
                a.deviceId = deviceId;
                Map<String, Object> info = profile(a);
                info.put("PhoteNO", a.email);
                info.put("Key", a.key);
                return wrapped("UserInfo", info);
            }
        }
        return result(1, WRONG_LOGIN);
    }

    private Map<String, Object> userInfo(Account a) {
        if (a.banned) {
            return result(1, BANNED);
        }
        Map<String, Object> info = profile(a);
        info.put("PhoneNO", a.email == null ? "" : a.email);
        info.put("InvitationCode", a.invitationCode);
        info.put("IMpassword", a.imPassword);
        info.put("IsEvaluation", a.evaluated ? "1" : "0");
        info.put("LoginCoinSum", String.valueOf(a.gold));
        LocalDate today = LocalDate.now();
        if (!today.equals(a.lastCheckIn)) {
            a.lastCheckIn = today;
            a.gold += LOGIN_REWARD;
            info.put("GoldMount", String.valueOf(a.gold));
            info.put("LoginCoinSum", String.valueOf(a.gold));
            info.put("addGold", "t");
            info.put("LoginReward", String.valueOf(LOGIN_REWARD));
        }
        return wrapped("UserInfo", info);
    }

    private Map<String, Object> updateUser(Account a, Map<String, String> p) {
        if (p.containsKey("NickName")) a.nickName = p.get("NickName");
        if (p.containsKey("Gender")) a.gender = p.get("Gender");
        if (p.containsKey("UserTag")) a.userTag = p.get("UserTag");
        if (p.containsKey("Signature")) a.signature = p.get("Signature");
        if (p.containsKey("LanguageType")) a.languageType = p.get("LanguageType");
        return result(0, "");
    }

    private Map<String, Object> updatePhone(Account a, String email, String password) {
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            return result(1, "e-mail and password needed");
        }
        for (Account other : byId.values()) {
            if (other != a && email.equalsIgnoreCase(other.email)) {
                return result(2, "e-mail used");
            }
        }
        a.email = email;
        a.password = password;
        return result(0, "");
    }

    private Map<String, Object> logout(Account a) {
        byKey.remove(a.key);
        a.key = UUID.randomUUID().toString();
        byKey.put(a.key, a);
        leaveQueueAndRoom(a);
        return result(0, "");
    }

    private Map<String, Object> friendsId(Account a) {
        List<Map<String, Object>> ids = new ArrayList<>();
        for (String id : a.friends) {
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("OtherID", id);
            ids.add(f);
        }
        Map<String, Object> r = result(0, "");
        r.put("FriendsID", ids);
        return r;
    }

    private Map<String, Object> friendsInfo(Account a, String ids) {
        List<Map<String, Object>> infos = new ArrayList<>();
        for (String id : ids.split(",")) {
            Account f = byId.get(id.trim());
            if (f != null && a.friends.contains(f.userId)) {
                Map<String, Object> info = profile(f);
                info.put("IMuser", f.imUser);
                infos.add(info);
            }
        }
        Map<String, Object> r = result(0, "");
        r.put("FriendsInfo", infos);
        return r;
    }

    private Map<String, Object> addFriend(Account a, Account other) {
        if (other == null || other == a) {
            return result(-3, UNKNOWN_USER);
        }
        a.friends.add(other.userId);
        other.friends.add(a.userId);
        return result(0, "");
    }

    private Map<String, Object> delFriend(Account a, Account other) {
        if (other == null || !a.friends.remove(other.userId)) {
            return result(1, "not a friend");
        }
        other.friends.remove(a.userId);
        return result(0, "");
    }

    private Map<String, Object> submitEvaluation(Account a) {
        if (a.evaluated) {
            return result(1, "already rated");
        }
        a.evaluated = true;
        a.gold += EVALUATION_REWARD;
        return result(0, "");
    }

    private Map<String, Object> checkPromotionCode(Account a, String code) {
        Integer gold = code == null ? null : promotionCodes.get(code);
        if (gold == null || !a.usedPromotionCodes.add(code)) {
            return result(1, "invalid promotion code");
        }
        a.gold += gold;
        return result(0, "");
    }

    // ---- queue ----

    private Map<String, Object> queueForMeeting(Account a) {
        if (a.gender.equals("0") && a.gold < MATCH_COST) {
            return result(-4, NOT_ENOUGH_GOLD);
        }
        leaveQueueAndRoom(a);
        a.queued = true;
        queue.add(a);
        match();
        Map<String, Object> r = result(0, "");
        if (a.gender.equals("0")) {
            r.put("GOLD", String.valueOf(a.gold));
        }
        return r;
    }

    /** Pairs the first waiting boy and girl who have not blocked each other. */
    private void match() {
        for (Account boy : queue) {
            if (!boy.gender.equals("0")) continue;
            for (Account girl : queue) {
                if (girl.gender.equals("1") && !boy.blocked.contains(girl.userId) && !girl.blocked.contains(boy.userId)) {
                    Room room = new Room(boy, girl);
                    rooms.put(room.id, room);
                    boy.gold -= MATCH_COST;
                    for (Account a : new Account[] {boy, girl}) {
                        a.queued = false;
                        a.room = room;
                        queue.remove(a);
                    }
                    return;
                }
            }
        }
    }

    private Map<String, Object> queueInfo(Account a) {
        Map<String, Object> info = new LinkedHashMap<>();
        if (a.room != null && !a.room.ended) {
            info.put("QueueStatus", 1);
            info.put("RoomID", a.room.id);
        } else if (a.queued) {
            int ahead = 0;
            for (Account other : queue) {
                if (other == a) break;
                if (other.gender.equals(a.gender)) ahead++;
            }
            info.put("QueueStatus", 0);
            info.put("WaitTime", String.valueOf((ahead + 1) * SECONDS_PER_USER));
            info.put("CurrentBank", String.valueOf(ahead + 1));
            info.put("AimRank", String.valueOf(queue.size()));
            info.put("Gold", String.valueOf(a.gold));
            info.put("Message", ahead + " ahead of you in the queue");
        } else {
            return result(-2, NOT_QUEUED);
        }
        return wrapped("QueueInfo", info);
    }

    private Map<String, Object> cancelQueue(Account a) {
        if (!a.queued && a.room == null) {
            return result(-2, NOT_QUEUED);
        }
        leaveQueueAndRoom(a);
        return result(0, "");
    }

    private Map<String, Object> commitRoomReady(Account a) {
        if (a.room == null || a.room.ended) {
            return result(-1, "no room");
        }
        a.room.ready = true;
        return result(0, "");
    }

    private Map<String, Object> otherInfo(Account a) {
        Room room = a.room;
        if (room == null) {
            return result(-2, "not in a room");
        }
        if (room.ended) {
            return result(-1, "the conversation has ended");
        }
        if (a == room.girl && !room.ready) {
            Map<String, Object> r = result(-3, "");
            r.put("Message", "Your partner is getting ready");
            return r;
        }
        Account other = room.other(a);
        Map<String, Object> info = profile(other);
        info.put("RoomID", room.id);
        info.put("IsFriend", a.friends.contains(other.userId) ? "1" : "0");
        return wrapped("OtherInfo", info);
    }

    // ---- conversation ----

    private Map<String, Object> commitConnected(Account a, String roomId) {
        Map<String, Object> r = inRoom(a, roomId);
        if (r.get("resultCode").equals(0)) {
            a.room.connected = true;
        }
        return r;
    }

    private Map<String, Object> inRoom(Account a, String roomId) {
        if (a.room == null || a.room.ended || !a.room.id.equals(roomId)) {
            return result(-1, "the conversation has ended");
        }
        return result(0, "");
    }

    private Map<String, Object> sendFlower(Account a, Account other, String flowerType) {
        if (other == null) {
            return result(-3, UNKNOWN_USER);
        }
        int count = Integer.parseInt(flowerType);
        if (a.gold < count) {
            return result(-4, NOT_ENOUGH_GOLD);
        }
        a.gold -= count;
        other.flowers += count;
        other.praise++;
        return result(0, "");
    }

    private Map<String, Object> sayHi(Account a, String roomId) {
        Map<String, Object> r = inRoom(a, roomId);
        if (r.get("resultCode").equals(0)) {
            a.room.hellos++;
        }
        return r;
    }

    private Map<String, Object> report(Account a, Account other, String type) {
        if (other == null || other == a) {
            return result(-3, UNKNOWN_USER);
        }
        other.reportTypes.add(type);
        other.reportedBy.add(a.userId);
        if (other.reportedBy.size() >= REPORTS_TO_BAN) {
            other.banned = true;
        }
        return result(0, "");
    }

    private Map<String, Object> block(Account a, Account other) {
        if (other == null || other == a) {
            return result(-3, UNKNOWN_USER);
        }
        a.blocked.add(other.userId);
        a.friends.remove(other.userId);
        other.friends.remove(a.userId);
        if (a.room != null && a.room.other(a) == other) {
            leaveQueueAndRoom(a);
        }
        return result(0, "");
    }

    private Map<String, Object> endConversation(Account a) {
        if (a.room == null) {
            return result(-2, "not in a room");
        }
        leaveQueueAndRoom(a);
        return result(0, "");
    }

    private void leaveQueueAndRoom(Account a) {
        queue.remove(a);
        a.queued = false;
        Room room = a.room;
        if (room != null) {
            room.ended = true;
            room.boy.room = null;
            room.girl.room = null;
        }
    }

    // ---- setting ----

    /** "title\nurl" when the server's version is newer than the app's, else nothing. */
    private String checkVersion(Map<String, String> p) {
        int appVersion = Integer.parseInt(p.getOrDefault("v", "0"));
        if (serverVersion <= appVersion) {
            return "";
        }
        return "Version " + serverVersion + " is out\nhttp://" + host + ":" + HTTP_PORT + "/higg-" + serverVersion + ".apk";
    }

    // ---- replies ----

    private Map<String, Object> profile(Account a) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("UserID", a.userId);
        info.put("NickName", a.nickName);
        info.put("Signature", a.signature);
        info.put("Gender", a.gender);
        info.put("LanguageType", a.languageType);
        info.put("UserTag", a.userTag);
        info.put("RegisterDate", a.registerDate);
        info.put("VIPLevel", "0");
        info.put("LovePeaMount", "0");
        info.put("GoldMount", String.valueOf(a.gold));
        info.put("IMuser", a.imUser);
        info.put("FlowerCount", String.valueOf(a.flowers));
        info.put("PraiseCount", String.valueOf(a.praise));
        info.put("ReportedCount", String.valueOf(a.reportedBy.size()));
        info.put("BackListedCount", String.valueOf(a.blocked.size()));
        return info;
    }

    private static Map<String, Object> result(int code, String message) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("resultCode", code);
        r.put("message", message);
        return r;
    }

    /** The screens strip the wrapper's name and one closing brace, so it comes last and flat. */
    private static Map<String, Object> wrapped(String name, Map<String, Object> inner) {
        Map<String, Object> r = result(0, "");
        r.put(name, inner);
        return r;
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), p);
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        in.transferTo(body);
        parse(body.toString(StandardCharsets.UTF_8), p);
        return p;
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        // One request a connection: the app's HTTP client misbehaves on reused pooled connections.
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
