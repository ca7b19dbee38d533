/*
 * Robolectric tests of the match queue on the home screen against the stub server. `queueStatus`
 * asks the server directly; 0 means queued and -2 means not queued. The tests cover leaving the
 * queue by each of two buttons, the wait ending when the server drops the entry or requests fail,
 * and a boy with too little gold being refused.
 */
package hi.gg.higg;

import static org.junit.Assert.assertEquals;

import android.view.View;

import hi.gg.higg.ui.activity.UserIndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QueueTest extends AppTest {

    private UserIndexActivity home(String key, String gender) throws Exception {
        UserIndexActivity home = openAppAs(key, gender);
        waitFor("the profile", () -> text(home, R.id.user_id).length() > 0);
        return home;
    }

    private static int queueStatus(String key) throws Exception {
        return call("queue", "getQueueInfo", "Key", key).get("resultCode").getAsInt();
    }

    @Test
    public void waitsWithTheServersWaitTextAndLeavesTheQueue() throws Exception {
        String key = newAccount("1", "Cleo", newEmail());
        UserIndexActivity home = home(key, "1");

        click(home, R.id.home_match);

        waitFor("the wait text", () -> text(home, R.id.WaitTime).length() > 0);
        // The wait text must be the server's `WaitTime` put into the `index_ml` string.
        String wait = call("queue", "getQueueInfo", "Key", key).getAsJsonObject("QueueInfo").get("WaitTime").getAsString();
        assertEquals(string(R.string.index_ml, wait), text(home, R.id.WaitTime));
        assertEquals(View.VISIBLE, home.findViewById(R.id.match_layout).getVisibility());
        click(home, R.id.match_cancel);
        waitFor("the queue to be left", () -> queueStatus(key) == -2);

        // A second way into the queue, whose back button asks for confirmation in a sheet; option
        // 1 leaves.
        click(home, R.id.button_match);
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_match).getVisibility());
        waitFor("the queue", () -> queueStatus(key) == 0);
        click(home, R.id.match_back);
        chooseInSheet(home, 1);
        waitFor("the queue to be left", () -> queueStatus(key) == -2);
        assertEquals(View.INVISIBLE, home.findViewById(R.id.layout_match).getVisibility());
    }

    @Test
    public void theWaitEndsWhenTheQueueIsLeftElsewhereOrTheConnectionFails() throws Exception {
        String key = newAccount("1", "Cora", newEmail());
        UserIndexActivity home = home(key, "1");
        click(home, R.id.home_match);
        waitFor("the queue", () -> queueStatus(key) == 0);

        // The entry is removed on the server behind the app's back, and the app must notice and
        // end its wait.
        call("queue", "cancelQueue", "Key", key);

        waitForToast(string(R.string.Theconnectionisfailed_cancel_q));
        waitFor("the wait to end", () -> home.findViewById(R.id.layout_match).getVisibility() == View.INVISIBLE);

        // Clears earlier toasts so the next `waitForToast` cannot match the first failure.
        ShadowToast.reset();
        click(home, R.id.home_match);
        waitFor("the queue", () -> queueStatus(key) == 0);
        failRequests();
        waitForToast(string(R.string.Theconnectionisfailed_cancel_q));
        waitFor("the wait to end", () -> home.findViewById(R.id.layout_match).getVisibility() == View.INVISIBLE);
        // Requests now fail, so the app could not cancel; the entry is removed here directly.
        call("queue", "cancelQueue", "Key", key);
    }

    @Test
    public void aBoyWithoutEnoughGoldIsSentBack() throws Exception {
        String key = newAccount("0", "Dino", newEmail());
        String other = profile(newAccount("1", "Elle", newEmail())).get("UserID").getAsString();
        // `FlowerType` is the balance minus 5; with 100 gold it would be 95. The test relies on
        // this spending all but 5 gold.
        call("conversation", "sendFlower", "Key", key, "OtherID", other,
                "FlowerType", String.valueOf(profile(key).get("GoldMount").getAsInt() - 5));
        UserIndexActivity home = home(key, "0");

        click(home, R.id.home_match);

        waitForToast(string(R.string.InsufficientBalance));
        assertEquals(-2, queueStatus(key));
    }
}
