/*
 * Starts the app as a user with no account and expects the loading screen to resolve the server
 * through the HTTP DNS stub, finish, and open the index screen with its register/login view
 * showing.
 */
package hi.gg.higg;

import static org.junit.Assert.assertTrue;

import hi.gg.higg.ui.activity.IndexActivity;
import hi.gg.higg.ui.activity.LoaddingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @Test
    public void newUserLandsOnIndexThroughTheHttpDns() throws Exception {
        LoaddingActivity loading = Robolectric.buildActivity(LoaddingActivity.class).setup().get();
        // Back during loading must not stop the move on to the index screen.
        loading.onBackPressed();

        IndexActivity index = next(IndexActivity.class);

        assertTrue(HiggApplication.getInstance().SERVER_URL.startsWith("http://127.0.0.1:38080/api.php"));
        assertTrue(loading.isFinishing());
        assertTrue(index.findViewById(R.id.index_regist_login).isShown());
    }
}
