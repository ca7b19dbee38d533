/*
 * Robolectric tests of profile editing, reached from the home screen. The server is checked after
 * each step. The tests cover saving the nickname and signature through a confirming sheet, logging
 * out of both the app and IM, rebinding the account to another email and password, and the update
 * check on both screens. The last test changes the stub server's version and restores it in
 * `finally`, so later tests see the default.
 */
package hi.gg.higg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContextWrapper;

import hi.gg.higg.base.utils.Md5Util;
import hi.gg.higg.ui.activity.EditUserInfoActivity;
import hi.gg.higg.ui.activity.RegistUserActivity;
import hi.gg.higg.ui.activity.UserIndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import imclient.IMClient;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTest {

    /**
     * Home goes to the background once the edit screen is open. The wait ends only when the
     * nickname field shows the server's name, so the fields have loaded before anything is typed.
     */
    private EditUserInfoActivity openEditProfile(String key, String name) throws Exception {
        UserIndexActivity home = openAppAs(key, "0");
        click(home, R.id.imageView_user);
        EditUserInfoActivity edit = next(EditUserInfoActivity.class);
        toBackground(home);
        waitFor("the profile", () -> name.equals(text(edit, R.id.edit_text_nick_name)));
        return edit;
    }

    @Test
    public void savesTheProfileThroughTheMenuAfterConfirming() throws Exception {
        String key = newAccount("0", "Noah", newEmail());
        EditUserInfoActivity edit = openEditProfile(key, "Noah");
        // The right-hand menu item appears only some time after the screen opens.
        waitFor("the menu", () -> edit.getRightMenuItem() != null);
        type(edit, R.id.edit_text_nick_name, "Noel");
        type(edit, R.id.edit_signature, "hi there");

        edit.getRightMenuItem().getActionView().performClick();
        // Option 0 in the sheet leaves the server profile as it was; option 1, below, saves it.
        chooseInSheet(edit, 0);
        assertEquals("Noah", profile(key).get("NickName").getAsString());

        edit.getRightMenuItem().getActionView().performClick();
        chooseInSheet(edit, 1);
        waitForToast(string(R.string.Succeed));
        assertEquals("Noel", profile(key).get("NickName").getAsString());
        assertEquals("hi there", profile(key).get("Signature").getAsString());
        // Tags were never set on this account, so saving the profile must write them back empty.
        assertEquals("", profile(key).get("UserTag").getAsString());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void logsOutFromTheProfile() throws Exception {
        EditUserInfoActivity edit = openEditProfile(newAccount("0", "Otto", newEmail()), "Otto");
        // Waits for the IM log-in first, so the final assertion shows a real log-out rather than a
        // log-in that never happened.
        waitFor("the IM log-in", () -> IMClient.getInstance().isLoggedIn());

        click(edit, R.id.edit_user_logout);
        chooseInSheet(edit, 1);

        waitFor("the screen to close", edit::isFinishing);
        assertNull(HiggApplication.getInstance().getUserKey());
        assertFalse(IMClient.getInstance().isLoggedIn());
    }

    @Test
    public void bindsAnotherEmailAndPassword() throws Exception {
        String email = newEmail();
        String usedEmail = newEmail();
        // A second account takes `usedEmail`, so binding it must give the "email used" toast.
        newAccount("1", "Pia", usedEmail);
        EditUserInfoActivity edit = openEditProfile(newAccount("0", "Paul", email), "Paul");

        click(edit, R.id.user_info_phone);
        RegistUserActivity bind = next(RegistUserActivity.class);
        // The bind screen is prefilled with the account's current email.
        assertEquals(email, text(bind, R.id.regist_mail));
        type(bind, R.id.regist_mail, usedEmail);
        type(bind, R.id.regist_password, "newsecret");
        click(bind, R.id.regist_submit);
        waitForToast(string(R.string.Thisemailhasbeenused));

        String newEmail = newEmail();
        type(bind, R.id.regist_mail, newEmail);
        click(bind, R.id.regist_submit);
        waitForToast(string(R.string.Succeed));
        assertTrue(bind.isFinishing());
        // Proves the rebind on the server: a login with the new email and the MD5 of the new
        // password returns `resultCode` 0.
        assertEquals(0, call("user", "Login", "PhoneNO", newEmail, "Password", Md5Util.getMd5("newsecret"))
                .get("resultCode").getAsInt());
    }

    @Test
    public void theProfileShowsANewerVersion() throws Exception {
        EditUserInfoActivity edit = openEditProfile(newAccount("0", "Quin", newEmail()), "Quin");

        click(edit, R.id.edit_update);

        waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && string(R.string.other_7).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message comes from the stub server's default version, and the dialog must be built
        // on the edit screen's context.
        assertEquals("Version 15 is out", shadowOf(dialog).getMessage().toString());
        assertEquals(edit, ((ContextWrapper) dialog.getContext()).getBaseContext());
    }

    @Test
    public void homeSaysWhenThereIsNoNewVersion() throws Exception {
        UserIndexActivity home = openAppAs(newAccount("1", "Rita", newEmail()), "1");
        // Setting the server version to 14 is expected to leave no newer version to offer.
        server.setVersion(14);
        try {
            click(home, R.id.home_update);
            waitForToast(string(R.string.NoNewVersion));
        } finally {
            server.setVersion(SERVER_VERSION);
        }
    }
}
