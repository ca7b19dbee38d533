/*
 * Walks the plain room client reached from the home toolbar: an empty ID is refused, a named room
 * is joined, a Peer answers, and a data channel message, the leave and the peer's bye all show in
 * the on-screen log. A second round sends a malformed answer and expects the setSDP error in the
 * same log.
 */
package hi.gg.higg;

import android.widget.ImageButton;

import hi.gg.higg.ui.activity.UserIndexActivity;

import org.bradarex.apprtc.ConnectActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.webrtc.DataChannel;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest extends AppTest {

    private static boolean shows(ConnectActivity connect, String line) {
        return shows(connect, line, 0);
    }

    /** Whether the log shows the line after its first from characters. */
    private static boolean shows(ConnectActivity connect, String line, int from) {
        // indexOf from an offset skips lines logged by earlier rounds; a from past the end finds
        // nothing.
        return text(connect, R.id.connect_log).indexOf(line, from) >= 0;
    }

    @Test
    public void joinsARoomByIdAndShowsWhatHappens() throws Exception {
        UserIndexActivity home = openAppAs(newAccount("0", "Nils", newEmail()), "0");
        find(home.getToolbar(), ImageButton.class).performClick();
        ConnectActivity connect = next(ConnectActivity.class);

        click(connect, R.id.connect_join);
        waitForToast(string(R.string.BlankEnteragainplease));
        // nanoTime gives each join a room name not used before in the run.
        String room = "room" + System.nanoTime();
        type(connect, R.id.connect_room_id, room);
        click(connect, R.id.connect_join);
        waitFor("the join", () -> shows(connect, string(R.string.connect_joined)));

        Peer peer = Peer.join(room);
        waitFor("the offer", () -> peer.message("offer") != null);
        peer.sendSdp("answer");
        waitFor("the connection", () -> shows(connect, string(R.string.connect_connected)));
        DataChannel.last().deliver("hello");
        waitFor("the message", () -> shows(connect, string(R.string.connect_message, "hello")));

        click(connect, R.id.connect_leave);
        waitFor("the leave", () -> shows(connect, string(R.string.connect_left)));
        waitFor("the bye", () -> peer.message("bye") != null);

        // The log keeps the first round's lines, so the second round's checks start at its current
        // length.
        int from = text(connect, R.id.connect_log).length();
        String refusedRoom = "room" + System.nanoTime();
        type(connect, R.id.connect_room_id, refusedRoom);
        click(connect, R.id.connect_join);
        waitFor("the second join", () -> shows(connect, string(R.string.connect_joined), from));
        Peer refused = Peer.join(refusedRoom);
        waitFor("the second offer", () -> refused.message("offer") != null);
        // A JSON answer whose sdp is not a session description, which the app must report as an
        // error.
        refused.send("{\"type\":\"answer\",\"sdp\":\"this is not a session description\"}");
        waitFor("the error", () -> shows(connect, string(R.string.connect_error, "setSDP error: malformed session description"), from));
        click(connect, R.id.connect_leave);
        waitFor("the second leave", () -> shows(connect, string(R.string.connect_left), from));
    }
}
