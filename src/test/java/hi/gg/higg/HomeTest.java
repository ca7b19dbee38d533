/*
 * Exercises the home screen for a logged-in account: the profile fields and flower counts it
 * shows, the toast when the profile cannot be fetched, editing nickname and signature in place,
 * and the two-step log-out. Accounts and data are set up through the server API before openAppAs,
 * and results are checked both on screen and in the server's profile.
 */
package hi.gg.higg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import hi.gg.higg.ui.activity.LoaddingActivity;
import hi.gg.higg.ui.activity.UserIndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import imclient.IMClient;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {

    @Test
    public void homeShowsTheProfile() throws Exception {
        String key = newAccount("1", "Iris", newEmail());
        // UserTag is a comma-separated list; each tag goes to its own view, in order.
        call("user", "UpdateUser", "Key", key, "Signature", "hello", "UserTag", "运动,旅游,读书", "LanguageType", "3");
        String fan = newAccount("0", "Jack", newEmail());
        profile(fan);
        // These 150 flowers from another account are what praisecount shows.
        call("conversation", "sendFlower", "Key", fan, "OtherID", profile(key).get("UserID").getAsString(), "FlowerType", "150");

        UserIndexActivity home = openAppAs(key, "1");

        waitFor("the profile", () -> "Iris".equals(text(home, R.id.nickname_text)));
        assertEquals("hello", text(home, R.id.signature_text_view));
        assertEquals("运动", text(home, R.id.user_info_tag_1));
        assertEquals("旅游", text(home, R.id.user_info_tag_2));
        assertEquals("读书", text(home, R.id.user_info_tag_3));
        assertEquals("150", text(home, R.id.praisecount));
        assertEquals("1", text(home, R.id.user_info_good));
        // Gold is compared with the server's own value rather than a fixed number.
        assertEquals(profile(key).get("GoldMount").getAsString(), text(home, R.id.user_info_goldmount));
        assertEquals(View.VISIBLE, home.findViewById(R.id.heart_11).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.heart_1).getVisibility());
        assertTrue(IMClient.getInstance().isLoggedIn());
    }

    @Test
    public void aProfileThatCannotBeFetchedSaysSo() throws Exception {
        UserIndexActivity home = openAppAs(newAccount("0", "Karl", newEmail()), "0");
        waitFor("the profile", () -> "Karl".equals(text(home, R.id.nickname_text)));
        toBackground(home);

        // Requests fail only after the profile has loaded once, so the failure shows when home
        // comes back and fetches again.
        failRequests();
        bringBack(home);

        waitForToast(string(R.string.Theconnectionisfailed));
    }

    @Test
    public void editsNicknameAndSignatureInPlace() throws Exception {
        String key = newAccount("0", "Kurt", newEmail());
        UserIndexActivity home = openAppAs(key, "0");
        waitFor("the profile", () -> "Kurt".equals(text(home, R.id.nickname_text)));

        click(home, R.id.index_nickname_view);
        type(home, R.id.edit_index_nickname_edittext, "Kurtis");
        click(home, R.id.submit_nickname_1);
        waitForToast(string(R.string.Succeed));
        assertEquals("Kurtis", profile(key).get("NickName").getAsString());

        click(home, R.id.edit_signature_text);
        type(home, R.id.edit_signature_view, "on my way");
        click(home, R.id.submit_signature);
        // Waits for the Signature key to appear in the server profile, which a new account's
        // profile can lack.
        waitFor("the new signature", () -> profile(key).has("Signature"));
        assertEquals("on my way", profile(key).get("Signature").getAsString());
        assertEquals("on my way", text(home, R.id.signature_text_view));
    }

    @Test
    public void logsOutAfterConfirming() throws Exception {
        String key = newAccount("0", "Liam", newEmail());
        UserIndexActivity home = openAppAs(key, "0");
        waitFor("the IM log-in", () -> IMClient.getInstance().isLoggedIn());

        click(home, R.id.home_logout);
        // Option 0 of the log-out sheet keeps the session; option 1 logs out, finishes home and
        // opens the loading screen.
        chooseInSheet(home, 0);
        assertEquals(key, HiggApplication.getInstance().getUserKey());

        click(home, R.id.home_logout);
        chooseInSheet(home, 1);
        next(LoaddingActivity.class);
        assertNull(HiggApplication.getInstance().getUserKey());
        assertFalse(IMClient.getInstance().isLoggedIn());
        assertTrue(home.isFinishing());
    }
}
