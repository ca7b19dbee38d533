/*
 * Checks how the app keeps its friend list in step with the server: friends added or dropped
 * through the API while the app runs show up in the stored contacts once home is brought back, and
 * the friends screen shows those stored contacts. stored() reads the contact map held by the
 * application's DAO, and the tests poll it with waitFor because it changes after the screen
 * returns. A key logged out on the server is shown to clear the session on the next match tap.
 */
package hi.gg.higg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import hi.gg.higg.base.data.Contact;
import hi.gg.higg.ui.activity.IMFriendsActivity;
import hi.gg.higg.ui.activity.LoaddingActivity;
import hi.gg.higg.ui.activity.UserIndexActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import imclient.IMClient;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest extends AppTest {

    private static String userId(String key) throws Exception {
        return profile(key).get("UserID").getAsString();
    }

    /**
     * Keys are user IDs, as the containsKey checks against userId show.
     */
    private static Map<String, Contact> stored() {
        return HiggApplication.getInstance().mContactDAO.getContactList();
    }

    private static String shownNickname(IMFriendsActivity friends, int position) {
        RecyclerView list = (RecyclerView) friends.findViewById(R.id.rvIMFriends);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        // Null while the row is not laid out, so waitFor keeps polling rather than failing.
        return row == null ? null : text(row.itemView, R.id.friend_nickname);
    }

    @Test
    public void theFriendsListShowsStoredFriendsAndRefreshesOnReturn() throws Exception {
        String key = newAccount("0", "Finn", newEmail());
        String gail = userId(newAccount("1", "Gail", newEmail()));
        call("user", "AddFriend", "Key", key, "OtherID", gail);
        UserIndexActivity home = openAppAs(key, "0");
        waitFor("the friend to be stored", () -> stored().containsKey(gail));
        waitFor("the IM log-in", () -> IMClient.getInstance().isLoggedIn());

        click(home, R.id.home_friends);
        IMFriendsActivity friends = next(IMFriendsActivity.class);
        waitFor("the friend to show", () -> "Gail".equals(shownNickname(friends, 0)));

        // Hana is added while both screens are in the background; returning home stores her, and
        // only then is the friends screen brought back to show two rows.
        toBackground(friends);
        String hana = userId(newAccount("1", "Hana", newEmail()));
        call("user", "AddFriend", "Key", key, "OtherID", hana);
        toBackground(home);
        bringBack(home);
        waitFor("the new friend to be stored", () -> stored().containsKey(hana));
        bringBack(friends);
        waitFor("both friends", () -> ((RecyclerView) friends.findViewById(R.id.rvIMFriends)).getAdapter().getItemCount() == 2);

        friends.onBackPressed();
        waitFor("the list to slide away", friends::isFinishing);
    }

    @Test
    public void syncDeletesDroppedFriendsAndFetchesOnlyNewOnes() throws Exception {
        String key = newAccount("0", "Ivan", newEmail());
        String jade = newAccount("1", "Jade", newEmail());
        String kate = newAccount("1", "Kate", newEmail());
        call("user", "AddFriend", "Key", key, "OtherID", userId(jade));
        call("user", "AddFriend", "Key", key, "OtherID", userId(kate));
        UserIndexActivity home = openAppAs(key, "0");
        waitFor("both friends to be stored", () -> stored().size() == 2);

        call("user", "DelFriend", "Key", key, "FriendID", userId(jade));
        // Kate's rename on the server is not taken up: her stored nick stays Kate since only new
        // friends are fetched, while Jade is deleted.
        call("user", "UpdateUser", "Key", kate, "NickName", "Katherine");
        String lena = userId(newAccount("1", "Lena", newEmail()));
        call("user", "AddFriend", "Key", key, "OtherID", lena);
        toBackground(home);
        bringBack(home);

        waitFor("the new friend", () -> stored().containsKey(lena));
        assertFalse(stored().containsKey(userId(jade)));
        assertEquals("Kate", stored().get(userId(kate)).getNick());
    }

    @Test
    public void aRemovedAccountIsLoggedOut() throws Exception {
        String key = newAccount("1", "Mona", newEmail());
        UserIndexActivity home = openAppAs(key, "1");
        waitFor("the IM log-in", () -> IMClient.getInstance().isLoggedIn());
        // The key is logged out on the server; the app finds out on its next request, the match
        // tap, which leads to the loading screen with IM session, key and contacts all cleared.
        call("user", "Logout", "Key", key);

        click(home, R.id.home_match);

        next(LoaddingActivity.class);
        assertFalse(IMClient.getInstance().isLoggedIn());
        assertNull(HiggApplication.getInstance().getUserKey());
        assertTrue(stored().isEmpty());
    }
}
