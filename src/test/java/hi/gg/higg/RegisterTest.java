/*
 * Robolectric tests of sign-up from the start screen through the index steps: gender, nickname,
 * language, optional invitation code, then email and password. Each error case must show its toast
 * and leave the user logged out. The success case must land on home with the chosen gender and
 * language stored on the server. A valid invitation code pays its owner 50 gold.
 */
package hi.gg.higg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;

import hi.gg.higg.ui.activity.IndexActivity;
import hi.gg.higg.ui.activity.LoaddingActivity;
import hi.gg.higg.ui.activity.UserIndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AppTest {

    /**
     * Starting the loading screen leads on to the index screen, which `next` picks up.
     */
    private IndexActivity openIndex() throws Exception {
        Robolectric.buildActivity(LoaddingActivity.class).setup();
        return next(IndexActivity.class);
    }

    /** Gender, nickname and language, as the first three steps ask. */
    private void chooseProfile(IndexActivity index, int genderButton, String nickName) {
        click(index, genderButton);
        type(index, R.id.edit_nick_name, nickName);
        ((EditText) index.findViewById(R.id.edit_nick_name)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        click(index, R.id.submit_nickname);
        // Language button 4 is stored as `LanguageType` "4", as the first test asserts.
        click(index, R.id.language_4);
    }

    private void enterInvitationCode(IndexActivity index, String code) {
        click(index, R.id.invitation_button);
        // The invitation button opens this dialog, so it is the latest one.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the UI process the dialog's click before the next step.
        frame();
    }

    private void signUp(IndexActivity index, String email) {
        type(index, R.id.submit_mail_regist, email);
        type(index, R.id.submit_password_regist, "secret");
        click(index, R.id.go_submit_regist);
    }

    @Test
    public void boySignsUpWithAnInvitationCodeAndLandsOnHome() throws Exception {
        String inviterKey = newAccount("1", "Ann", newEmail());
        JsonObject inviter = profile(inviterKey);
        int inviterGold = inviter.get("GoldMount").getAsInt();
        IndexActivity index = openIndex();
        chooseProfile(index, R.id.index_boy, "Bob");

        // An unknown code makes the sign-up fail; the same screen is then reused with a valid
        // code.
        enterInvitationCode(index, "NOSUCHCODE");
        signUp(index, newEmail());
        waitForToast(string(R.string.Theinvitationcodeisinvalid));

        enterInvitationCode(index, inviter.get("InvitationCode").getAsString());
        signUp(index, newEmail());
        final UserIndexActivity home = next(UserIndexActivity.class);

        waitFor("the new profile", () -> "Bob".equals(text(home, R.id.nickname_text)));
        JsonObject bob = profile(HiggApplication.getInstance().getUserKey());
        assertEquals("0", bob.get("Gender").getAsString());
        assertEquals("4", bob.get("LanguageType").getAsString());
        assertEquals(bob.get("UserID").getAsString(), text(home, R.id.user_id));
        // Using the inviter's code credits the inviter 50 gold.
        assertEquals(inviterGold + 50, profile(inviterKey).get("GoldMount").getAsInt());
    }

    @Test
    public void girlSignsUpAfterABadAndAUsedEmail() throws Exception {
        String usedEmail = newEmail();
        newAccount("0", "Carl", usedEmail);
        IndexActivity index = openIndex();
        chooseProfile(index, R.id.index_girl, "Dora");

        signUp(index, "dora-at-mail");
        waitForToast(string(R.string.Theemailformatiswrong));

        // `failRequests` returns the working server URL, which is put back after the failing
        // attempt.
        String working = failRequests();
        signUp(index, newEmail());
        waitForToast(string(R.string.Theconnectionisfailed));
        // The progress dialog must also close when the request fails.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        HiggApplication.getInstance().SERVER_URL = working;

        signUp(index, usedEmail);
        waitForToast(string(R.string.Thisemailhasbeenused));
        // A used email must store no user key.
        assertNull(HiggApplication.getInstance().getUserKey());

        signUp(index, newEmail());
        next(UserIndexActivity.class);
        assertEquals("1", profile(HiggApplication.getInstance().getUserKey()).get("Gender").getAsString());
    }
}
