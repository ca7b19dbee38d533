/*
 * Drives matching and a live call end to end: one side is a real activity under Robolectric, the
 * other is made of API calls through call and a Peer on the signalling channel. boyMatched creates
 * both accounts and queues the girl before the boy taps match, and girlAnswers then joins his room
 * and answers, so it must follow boyMatched on the same instance. What the app sends over the data
 * channel is read from DataChannel.last(), and video effects are read from the list of renderers,
 * counted from its end.
 */
package hi.gg.higg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonObject;

import hi.gg.higg.ui.activity.ChatActivity;
import hi.gg.higg.ui.activity.UserIndexActivity;
import hi.gg.higg.ui.view.LoveAnimationView;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.webrtc.DataChannel;
import org.webrtc.VideoRendererGuiEx;
import org.webrtc.VideoRendererGuiEx.YuvImageRenderer;

/**
 * A boy and a girl matched and in a call: one of them on the app, the other driven over the stub
 * server's API and signalling as a second device would.
 */
@RunWith(RobolectricTestRunner.class)
public class CallTest extends AppTest {

    /**
     * Set by boyMatched; JUnit makes a fresh instance for each test, so boyKey is null unless a
     * test sets it first.
     */
    private String girlKey;
    private String boyKey;

    private static JsonObject otherInfo(String key) throws Exception {
        return call("queue", "getOtherInfo", "Key", key);
    }

    private static String userId(String key) throws Exception {
        return profile(key).get("UserID").getAsString();
    }

    /** The boy on the app taps match while the girl waits in the queue; answers his call screen. */
    private ChatActivity boyMatched() throws Exception {
        girlKey = newAccount("1", "Wendy", newEmail());
        call("user", "UpdateUser", "Key", girlKey, "Signature", "hey", "UserTag", "旅游", "LanguageType", "2");
        // A boy account the test made beforehand is kept, so a test can change his gold first, as
        // the praise test does.
        if (boyKey == null) {
            boyKey = newAccount("0", "Xavi", newEmail());
        }
        // The girl is queued before the boy's app opens, so his match tap finds her waiting.
        call("queue", "queueForMeeting", "Key", girlKey);
        UserIndexActivity home = openAppAs(boyKey, "0");
        waitFor("the profile", () -> text(home, R.id.user_id).length() > 0);
        click(home, R.id.home_match);
        ChatActivity chat = next(ChatActivity.class);
        // Her nickname arriving on the chat screen is the sign that the match reached the app.
        waitFor("her profile", () -> "Wendy".equals(chat.mOtherNickName));
        return chat;
    }

    /** The girl learns the room once his is ready, joins it and answers his offer. */
    private Peer girlAnswers(ChatActivity chat) throws Exception {
        // The girl's getOtherInfo is polled until resultCode is 0, which the test takes as his
        // room being ready; it is called again for the room ID because the polled result is not
        // kept.
        waitFor("the boy's room", () -> otherInfo(girlKey).get("resultCode").getAsInt() == 0);
        Peer girl = Peer.join(otherInfo(girlKey).getAsJsonObject("OtherInfo").get("RoomID").getAsString());
        // The boy's offer must already be in the room when she joins.
        assertNotNull(girl.message("offer"));
        girl.sendSdp("answer");
        // The candidate follows the answer; the call controls becoming visible shows the app took
        // both.
        girl.send(Peer.CANDIDATE);
        waitFor("the call", () -> chat.findViewById(R.id.chat_view_controller).getVisibility() == View.VISIBLE);
        return girl;
    }

    private static List<String> sent() {
        return DataChannel.last().sent();
    }

    /**
     * fromLast counts back from the newest renderer: 0 is the last, 1 the one before it; local
     * changes act on 0, the peer's messages on 1.
     */
    private static YuvImageRenderer renderer(int fromLast) {
        List<YuvImageRenderer> renderers = VideoRendererGuiEx.renderers();
        return renderers.get(renderers.size() - 1 - fromLast);
    }

    @Test
    public void theBoyIsMatchedAndTheCallConnects() throws Exception {
        ChatActivity chat = boyMatched();

        Peer girl = girlAnswers(chat);

        waitFor("the server to hear of it", () -> server.connected(girl.roomId));
        assertEquals("Wendy", text(chat, R.id.chat_othernickname));
        assertEquals("hey", text(chat, R.id.chat_signature));
        assertEquals("旅游", text(chat, R.id.chat_other_tag_1));
        waitFor("his first ten flowers", () -> profile(girlKey).get("FlowerCount").getAsInt() == 10);
        // After the first ten flowers the app sends a Type 1 message to the peer.
        waitFor("the flower message", () -> sent().contains("{\"Type\":\"1\"}"));
    }

    @Test
    public void inTheCallPraiseEffectsAndMessagesFromThePeer() throws Exception {
        boyKey = newAccount("0", "Yann", newEmail());
        String fan = userId(newAccount("1", "Zoe", newEmail()));
        // Sends all but 30 of his gold as flowers to another account, so the praises below run
        // against a balance of 30.
        call("conversation", "sendFlower", "Key", boyKey, "OtherID", fan, "FlowerType", String.valueOf(userGold(boyKey) - 30));
        ChatActivity chat = boyMatched();
        Peer girl = girlAnswers(chat);
        waitFor("his first ten flowers", () -> profile(girlKey).get("FlowerCount").getAsInt() == 10);

        for (int i = 0; i < 5; i++) {
            click(chat, R.id.chat_praise);
        }
        // Each tap raises her count by one, 10 to 15; with his gold lowered above, the sixth tap
        // is refused with pointnotenough.
        waitFor("five praises", () -> profile(girlKey).get("FlowerCount").getAsInt() == 15);
        click(chat, R.id.chat_praise);
        waitForToast(string(R.string.pointnotenough));

        // After the close button, the effects row at position 2 is tapped; it applies Kuwahara
        // locally and sends effects "2" with size 0.5 to the peer.
        click(chat, R.id.chat_button_controller_close);
        RecyclerView effects = (RecyclerView) chat.findViewById(R.id.id_specialeffects_view);
        // findViewHolderForAdapterPosition gives null until the row is laid out, so this waits for
        // it.
        waitFor("the effects", () -> effects.findViewHolderForAdapterPosition(2) != null);
        effects.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(YuvImageRenderer.RENDER_EFFECT_TYPE_KUWAHARA, renderer(0).getEffect());
        assertTrue(sent().contains("{\"Type\":\"3\",\"effects\":\"2\",\"size\":0.5}"));

        // With Kuwahara on, the first blur tap clears the effect to none and the second turns blur
        // on.
        click(chat, R.id.chat_blur);
        assertEquals(YuvImageRenderer.RENDER_EFFECT_TYPE_NONE, renderer(0).getEffect());
        click(chat, R.id.chat_blur);
        assertEquals(YuvImageRenderer.RENDER_EFFECT_TYPE_BLUR, renderer(0).getEffect());
        // doResult(2) keeps blur and sets its value to 0.7, which also goes to the peer as effects
        // "1".
        chat.doResult(2);
        assertEquals(YuvImageRenderer.RENDER_EFFECT_TYPE_BLUR, renderer(0).getEffect());
        assertEquals(0.7f, renderer(0).getEffectValue(), 0.001f);
        assertTrue(sent().contains("{\"Type\":\"3\",\"effects\":\"1\",\"size\":0.7}"));

        // A peer effect message, here with effects as a bare number, changes renderer(1), not the
        // local renderer(0): 4 gives edge at 0.3.
        DataChannel.last().deliver("{\"Type\":\"3\",\"effects\":4,\"size\":0.3}");
        assertEquals(YuvImageRenderer.RENDER_EFFECT_TYPE_EDGE, renderer(1).getEffect());
        assertEquals(0.3f, renderer(1).getEffectValue(), 0.001f);
        LoveAnimationView hearts = (LoveAnimationView) chat.findViewById(R.id.view);
        // A Type 1 message from the peer adds ten hearts, counted after one frame.
        int before = heartCount(hearts);
        DataChannel.last().deliver("{\"Type\":\"1\"}");
        frame();
        assertEquals(before + 10, heartCount(hearts));
        // A Type 0 message with Value 0 is reported to the server as exactly one hello for the
        // room.
        DataChannel.last().deliver("{\"Type\":\"0\",\"Value\":\"0\"}");
        waitFor("the hello", () -> server.hellos(girl.roomId) == 1);
    }

    private static int userGold(String key) throws Exception {
        return profile(key).get("GoldMount").getAsInt();
    }

    private static int heartCount(LoveAnimationView view) throws Exception {
        // items is a private field of LoveAnimationView read by reflection; renaming it makes this
        // throw NoSuchFieldException.
        Field items = LoveAnimationView.class.getDeclaredField("items");
        items.setAccessible(true);
        return ((List<?>) items.get(view)).size();
    }

    @Test
    public void reportsThenAddsAFriendAndLeaves() throws Exception {
        ChatActivity chat = boyMatched();
        Peer girl = girlAnswers(chat);
        String girlId = userId(girlKey);

        // The first report is dismissed with option 0 and records nothing; only the second, option
        // 3, reaches the server, so the list is exactly ["3"].
        click(chat, R.id.chat_report);
        chooseInSheet(chat, 0);
        click(chat, R.id.chat_report);
        chooseInSheet(chat, 3);
        waitForToast(string(R.string.Succeed));
        assertEquals(Collections.singletonList("3"), server.reports(girlId));

        // Option 0 of the phone sheet finishes the screen at once, adds her as a friend and ends
        // the room for her.
        click(chat, R.id.chat_button_controller_phone);
        chooseInSheet(chat, 0);

        assertTrue(chat.isFinishing());
        waitFor("the friend", () -> call("user", "FriendsId", "Key", boyKey).toString().contains(girlId));
        waitFor("the end of the room", () -> otherInfo(girlKey).get("resultCode").getAsInt() != 0);
        girl.leave();
    }

    @Test
    public void theOtherSideLeavingShowsTheByeSheetAndBlocking() throws Exception {
        ChatActivity chat = boyMatched();
        Peer girl = girlAnswers(chat);

        // A bye over signalling opens the bye sheet, found as a GridView in the window; option 2
        // closes the screen.
        girl.send("{\"type\":\"bye\"}");
        waitFor("the bye sheet", () -> find(chat.getWindow().getDecorView(), GridView.class) != null);
        chooseInSheet(chat, 2);

        waitFor("the screen to close", chat::isFinishing);
        // Queueing both again must leave the boy's getOtherInfo at resultCode -2; cancelQueue then
        // takes both out of the queue.
        call("queue", "queueForMeeting", "Key", girlKey);
        call("queue", "queueForMeeting", "Key", boyKey);
        assertEquals(-2, otherInfo(boyKey).get("resultCode").getAsInt());
        call("queue", "cancelQueue", "Key", girlKey);
        call("queue", "cancelQueue", "Key", boyKey);
    }

    @Test
    public void backBeforeTheCallConnectsCancelsTheQueue() throws Exception {
        ChatActivity chat = boyMatched();
        waitFor("the boy's room", () -> otherInfo(girlKey).get("resultCode").getAsInt() == 0);

        // The same ACTION_DOWN event is sent twice: the first shows the press-again toast and ends
        // the room for her with resultCode -2, the second finishes the screen.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        chat.onKeyDown(KeyEvent.KEYCODE_BACK, back);

        waitForToast(string(R.string.Pressagainforloggingout));
        waitFor("the room to end", () -> otherInfo(girlKey).get("resultCode").getAsInt() == -2);
        chat.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(chat.isFinishing());
        frame();
        // No sheet may be left over the closed screen after a frame.
        assertNull(find(chat.getWindow().getDecorView(), GridView.class));
    }

    @Test
    public void nobodyConnectingEndsTheCallAfterThirtySeconds() throws Exception {
        ChatActivity chat = boyMatched();

        // Nobody answers; 40000 is passed as the wait limit, above the thirty seconds in the
        // test's name.
        waitFor("the timeout", chat::isFinishing, 40000);
        frame();
        assertNull(find(chat.getWindow().getDecorView(), GridView.class));
    }

    @Test
    public void theGirlIsMatchedOnceTheBoysRoomIsReady() throws Exception {
        // Here the boy is the API side, queued first, and the girl taps match in the app.
        String boy = newAccount("0", "Abel", newEmail());
        call("user", "UpdateUser", "Key", boy, "Signature", "yo");
        call("queue", "queueForMeeting", "Key", boy);
        String girl = newAccount("1", "Bea", newEmail());
        UserIndexActivity home = openAppAs(girl, "1");
        waitFor("the profile", () -> text(home, R.id.user_id).length() > 0);

        click(home, R.id.home_match);
        // QueueStatus 1 in his queue info marks the match; his room ID comes from the same call.
        waitFor("the match", () -> call("queue", "getQueueInfo", "Key", boy).toString().contains("\"QueueStatus\":1"));
        Peer peer = Peer.join(call("queue", "getQueueInfo", "Key", boy).getAsJsonObject("QueueInfo").get("RoomID").getAsString());
        // The API boy's Peer is the initiator, so it sends the offer, and commitRoomReady is
        // called before the chat screen is expected.
        assertTrue(peer.initiator);
        peer.sendSdp("offer");
        call("queue", "commitRoomReady", "Key", boy);
        ChatActivity chat = next(ChatActivity.class);

        waitFor("her answer", () -> peer.message("answer") != null);
        waitFor("the call", () -> server.connected(peer.roomId));
        waitFor("his profile", () -> "Abel".equals(text(chat, R.id.chat_othernickname)));
        assertEquals("yo", text(chat, R.id.chat_signature));
        peer.leave();
    }
}
