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
        return text(connect, R.id.connect_log).contains(line);
    }

    @Test
    public void joinsARoomByIdAndShowsWhatHappens() throws Exception {
        UserIndexActivity home = openAppAs(newAccount("0", "Nils", newEmail()), "0");
        find(home.getToolbar(), ImageButton.class).performClick();
        ConnectActivity connect = next(ConnectActivity.class);

        click(connect, R.id.connect_join);
        waitForToast(string(R.string.BlankEnteragainplease));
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
    }
}
