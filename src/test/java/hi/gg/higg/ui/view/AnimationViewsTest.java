/*
 * Robolectric tests that the flower, loading-flower and heart animation views, once laid out at
 * 480 by 800 and started, change the position of their first item over time. Each test reads that
 * position from a private field by reflection and polls it. The heart test also calls
 * surfaceCreated itself, because the test surface never gets created on its own. The loading test
 * that starts before layout checks that the flowers still move once the view is given a size.
 */
package hi.gg.higg.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.View;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The flower and heart animations: started, items in, and each frame moves them.
 */
@RunWith(RobolectricTestRunner.class)
public class AnimationViewsTest {

    private static Object field(Object item, String name) throws Exception {
        Field f = item.getClass().getDeclaredField(name);
        f.setAccessible(true);
        Object value = f.get(item);
        // Rect values are copied so the snapshot cannot change later. If the view changed the same
        // Rect in place, before and after would be one object and would always compare equal.
        return value instanceof Rect ? new Rect((Rect) value) : value;
    }

    private static <T extends View> T sized(T view) {
        // Gives the view real bounds. Without layout its width and height are zero.
        view.layout(0, 0, 480, 800);
        return view;
    }

    /** Waits, up to five seconds, until the first item's field differs from what it was. */
    private static void waitForMove(List<?> items, String position) throws Exception {
        Object before = field(items.get(0), position);
        long end = System.currentTimeMillis() + 5000;
        // Polls every 30 ms. The loop just ends when the deadline passes, so the assertion below
        // is what fails a test whose item never moved.
        while (before.equals(field(items.get(0), position)) && System.currentTimeMillis() < end) {
            Thread.sleep(30);
        }
        assertNotEquals(before, field(items.get(0), position));
    }

    @Test
    public void flowersFloatOnceStarted() throws Exception {
        FloatAnimationView view = sized(new FloatAnimationView(RuntimeEnvironment.getApplication()));
        view.insertItem();
        view.insertItem();
        view.startLoading();

        // Two insertItem calls must give exactly two items. startLoading must not add more.
        assertEquals(2, view.items.size());
        waitForMove(view.items, "itemPos");
    }

    @Test
    public void theLoadingFlowersMoveOnceStarted() throws Exception {
        LoadingAnimationView view = sized(new LoadingAnimationView(RuntimeEnvironment.getApplication()));
        view.startLoading();

        // startLoading fills the list by itself. The test only requires at least 20 items.
        assertTrue(view.items.size() >= 20);
        waitForMove(view.items, "itemPos");
    }

    @Test
    public void theLoadingFlowersStartedBeforeLayoutWaitForTheirSize() throws Exception {
        LoadingAnimationView view = new LoadingAnimationView(RuntimeEnvironment.getApplication());
        view.startLoading();
        // The view runs for 300 ms while it still has no size. Only after that is it laid out and
        // expected to move.
        Thread.sleep(300);

        waitForMove(sized(view).items, "itemPos");
    }

    @Test
    public void heartsGoInTenAtATimeAndRiseOnceTheSurfaceIsThere() throws Exception {
        LoveAnimationView view = sized(new LoveAnimationView(RuntimeEnvironment.getApplication()));
        view.insertLeft();
        view.insertRight();
        // The two insert calls together must add 20 items.
        assertEquals(20, view.items.size());

        view.startLoading();
        // The fake holder only records the callbacks, so the test announces the surface to each
        // registered callback by hand.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(view.getHolder());
        }

        // Hearts keep their position in itemPosX, not itemPos.
        waitForMove(view.items, "itemPosX");
    }
}
