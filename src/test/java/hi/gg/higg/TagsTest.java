/*
 * Robolectric test of the tag picker: it opens with two tags seeded on the server, refuses a
 * fourth, allows a swap, and saves in the order shown.
 */
package hi.gg.higg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import hi.gg.higg.ui.activity.EditTagActivity;
import hi.gg.higg.ui.activity.UserIndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TagsTest extends AppTest {

    @Test
    public void picksUpToThreeTagsAndSavesThem() throws Exception {
        String key = newAccount("1", "Mia", newEmail());
        // Seeds two tags so the picker opens with two already selected.
        call("user", "UpdateUser", "Key", key, "UserTag", "运动,旅游");
        UserIndexActivity home = openAppAs(key, "1");
        waitFor("the profile", () -> "运动".equals(text(home, R.id.user_info_tag_1)));

        click(home, R.id.home_tags);
        EditTagActivity tags = next(EditTagActivity.class);
        // Button 15 is the seeded sport tag, as its selected state shows.
        Button sport = tags.buttonArray[15];
        assertTrue(sport.isSelected());
        assertEquals("2", text(tags, R.id.tag_quantity));

        tags.buttonArray[42].performClick();
        // With 42 added there are three tags, so button 0 is refused with the `Limitedin3` toast
        // and stays unselected.
        tags.buttonArray[0].performClick();
        waitForToast(string(R.string.Limitedin3));
        assertFalse(tags.buttonArray[0].isSelected());
        // Dropping sport frees a slot, so button 0 is accepted and the count stays 3.
        sport.performClick();
        tags.buttonArray[0].performClick();
        assertEquals("3", text(tags, R.id.tag_quantity));

        click(tags, R.id.put_tag);
        waitForToast(string(R.string.Succeed));
        assertTrue(tags.isFinishing());
        // The saved list keeps the remaining seeded tag first, then the two added ones.
        assertEquals("旅游,烹饪,高富帅", profile(key).get("UserTag").getAsString());
        UserIndexActivity reopened = openAppAs(key, "1");
        waitFor("the new tags", () -> "烹饪".equals(text(reopened, R.id.user_info_tag_2)));
    }
}
