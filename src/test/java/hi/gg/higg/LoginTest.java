/*
 * Covers signing in through the panel on the index screen, through the separate login page, with a
 * banned account, and by reopening with a stored key. openLoginPanel starts at the loading screen,
 * follows it to the index screen and opens the panel, and logIn fills and submits that panel. The
 * successful logins use "secret" as the password for accounts from newAccount.
 */
package hi.gg.higg;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import hi.gg.higg.ui.activity.IndexActivity;
import hi.gg.higg.ui.activity.LoaddingActivity;
import hi.gg.higg.ui.activity.LoginActivity;
import hi.gg.higg.ui.activity.UserIndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {

    private IndexActivity openLoginPanel() throws Exception {
        Robolectric.buildActivity(LoaddingActivity.class).setup();
        IndexActivity index = next(IndexActivity.class);
        click(index, R.id.login_button);
        return index;
    }

    private void logIn(IndexActivity index, String email, String password) {
        type(index, R.id.submit_mail, email);
        type(index, R.id.submit_password, password);
        click(index, R.id.go_submit);
    }

    @Test
    public void logsInFromTheStartAfterAWrongPassword() throws Exception {
        String email = newEmail();
        String key = newAccount("1", "Eve", email);
        // A fixed ANDROID_ID is set before the app starts, so the device ID the server stores at
        // login can be compared with it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5e3a9c0d7b214f86");
        IndexActivity index = openLoginPanel();

        logIn(index, email, "wrong");
        // A wrong password only shows a toast; the panel stays open and the second try succeeds on
        // it.
        waitForToast(string(R.string.WrongemailorpasswordPleasetryagain));

        logIn(index, email, "secret");
        UserIndexActivity home = next(UserIndexActivity.class);
        assertEquals(key, HiggApplication.getInstance().getUserKey());
        assertEquals("5e3a9c0d7b214f86", server.deviceId(profile(key).get("UserID").getAsString()));
        waitFor("the profile", () -> "Eve".equals(text(home, R.id.nickname_text)));
    }

    @Test
    public void aBannedAccountIsToldSo() throws Exception {
        String email = newEmail();
        String key = newAccount("0", "Finn", email);
        // The ban is set on the server after the account exists; login then shows an AlertDialog
        // whose message is user_other_2.
        server.ban(profile(key).get("UserID").getAsString());
        IndexActivity index = openLoginPanel();

        logIn(index, email, "secret");

        waitFor("the banned dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.user_other_2), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void logsInOnTheLoginPage() throws Exception {
        String email = newEmail();
        newAccount("1", "Gina", email);
        IndexActivity index = openLoginPanel();
        click(index, R.id.login_page_button);
        LoginActivity login = next(LoginActivity.class);

        // Submitting with empty fields gives the blank-entry toast.
        click(login, R.id.button_login);
        waitForToast(string(R.string.BlankEnteragainplease));

        type(login, R.id.phoneno, email);
        type(login, R.id.phoneno_password, "secret");
        click(login, R.id.button_login);
        UserIndexActivity home = next(UserIndexActivity.class);
        waitFor("the profile", () -> "Gina".equals(text(home, R.id.nickname_text)));
    }

    @Test
    public void reopeningWithAStoredKeyGoesHomeWithTheDailyCheckIn() throws Exception {
        String key = newAccount("0", "Hugo", newEmail());

        openAppAs(key, "0");

        // Reopening with a stored key goes straight home; the check-in toast names 100 points and
        // the server's gold reads 200 afterwards.
        waitForToast(string(R.string.DailycheckinGet100points, "100"));
        assertEquals(200, profile(key).get("GoldMount").getAsInt());
    }
}
