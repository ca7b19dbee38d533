/*
 * Robolectric tests of the points screen against the stub server. Each test makes a fresh account,
 * opens the screen from home, and compares the server-side gold balance before and after an
 * action. The actions covered are sharing the invitation code, rating the app once when a market
 * app is installed, and redeeming a promotion code once, either by typing it or through a deep
 * link.
 */
package hi.gg.higg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;

import hi.gg.higg.ui.activity.PointActivity;
import hi.gg.higg.ui.activity.UserIndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class PointsTest extends AppTest {

    /**
     * Logs in as the account and waits for the user id to appear before tapping, so the profile
     * has loaded when the points screen opens.
     */
    private PointActivity openPoints(String key) throws Exception {
        UserIndexActivity home = openAppAs(key, "0");
        waitFor("the profile", () -> text(home, R.id.user_id).length() > 0);
        click(home, R.id.home_points);
        return next(PointActivity.class);
    }

    /**
     * Reads the balance from the server, not from the screen.
     */
    private int gold(String key) throws Exception {
        return profile(key).get("GoldMount").getAsInt();
    }

    @Test
    public void sharesTheInvitationCode() throws Exception {
        String key = newAccount("0", "Sam", newEmail());
        String code = profile(key).get("InvitationCode").getAsString();
        PointActivity points = openPoints(key);
        assertEquals(code, text(points, R.id.invitationcode_text));

        // A single tap is expected to both copy the code and start a share intent; the text sent
        // is `point_15` formatted with the code.
        click(points, R.id.invitationcode_text);

        ClipboardManager clipboard = (ClipboardManager) points.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getText().toString());
        Intent share = shadowOf(points).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(string(R.string.point_15, code), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void ratingPaysOnceWhenAMarketIsThere() throws Exception {
        // Sets up an activity that answers `market:` view intents, so that resolving the store
        // link succeeds under Robolectric.
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addDataScheme("market");
        market.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName details = new ComponentName("market.app", "market.app.Details");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(details);
        packages.addIntentFilterForActivity(details, market);
        String key = newAccount("0", "Tara", newEmail());
        int before = gold(key);
        PointActivity points = openPoints(key);

        click(points, R.id.point_play);

        waitForToast(string(R.string.Succeed));
        assertEquals(Uri.parse("market://details?id=hi.gg.higg"), shadowOf(points).getNextStartedActivity().getData());
        assertEquals(View.GONE, points.findViewById(R.id.point_play).getVisibility());
        assertEquals(before + 50, gold(key));
        // A freshly opened points screen also hides the button, so the paid state outlives the
        // screen that was tapped.
        assertEquals(View.GONE, openPoints(key).findViewById(R.id.point_play).getVisibility());
    }

    @Test
    public void redeemsAPromotionCodeOnce() throws Exception {
        String key = newAccount("0", "Umar", newEmail());
        int before = gold(key);
        PointActivity points = openPoints(key);

        // Steps run in order: empty field, then a wrong code, then the right one. Only the third
        // changes the balance, by 30.
        click(points, R.id.point_redeem);
        waitForToast(string(R.string.BlankEnteragainplease));
        type(points, R.id.edit_promotioncode, "NOPE");
        click(points, R.id.point_redeem);
        waitForToast(string(R.string.Failed));
        type(points, R.id.edit_promotioncode, PROMOTION_CODE);
        click(points, R.id.point_redeem);
        waitForToast(string(R.string.Succeed));
        assertEquals(before + 30, gold(key));

        // Redeeming the same code again fails and leaves the balance at before + 30.
        click(points, R.id.point_redeem);
        waitForToast(string(R.string.Failed));
        assertEquals(before + 30, gold(key));
    }

    @Test
    public void aPromotionLinkOpensHomeAndRedeemsItsCode() throws Exception {
        String key = newAccount("1", "Vera", newEmail());
        int before = gold(key);
        // Opens the app as this account so that the link has a logged-in user to redeem for.
        openAppAs(key, "1");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("higg://code/" + PROMOTION_CODE));
        link.addCategory(Intent.CATEGORY_BROWSABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        assertEquals(UserIndexActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        // A link with no code path is delivered first. The single +30 checked at the end shows
        // that it redeems nothing.
        Intent noCode = new Intent(link).setData(Uri.parse("higg://code"));
        RuntimeEnvironment.getApplication().startActivity(noCode.setClassName("hi.gg.higg", UserIndexActivity.class.getName()));
        next(UserIndexActivity.class);
        RuntimeEnvironment.getApplication().startActivity(link.setClassName("hi.gg.higg", UserIndexActivity.class.getName()));
        next(UserIndexActivity.class);

        waitForToast(string(R.string.Succeed));
        assertEquals(before + 30, gold(key));
    }
}
