/*
 * Robolectric tests of two standalone UI parts, without the stub server. One checks the custom
 * toast's layout and placement. The other checks that the parallax image moves with accelerometer
 * tilt only while it is registered with the sensor manager.
 */
package hi.gg.higg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import hi.gg.higg.ui.activity.LoginActivity;
import hi.gg.higg.ui.utils.ToastMaker;
import hi.gg.higg.ui.view.ParallaxImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class UiPartsTest {

    @Test
    public void theCustomToastShowsItsImageTitleAndText() {
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // The toast carries an image, a title and content text, all of which are checked on its
        // view below.
        Toast toast = ToastMaker.makeToast(activity, R.drawable.f_1, "New friend", "Gail added you");

        View view = toast.getView();
        assertEquals("New friend", text(view, R.id.tvTitle));
        assertEquals("Gail added you", text(view, R.id.tvContent));
        assertEquals(R.drawable.f_1, shadowOf(((ImageView) view.findViewById(R.id.ivMain)).getDrawable()).getCreatedFromResId());
        // The toast must sit at the bottom right.
        assertEquals(Gravity.RIGHT | Gravity.BOTTOM, toast.getGravity());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Sends one event with the given x, zero y and z at Earth gravity, so half of gravity on x
     * stands for a sideways tilt.
     */
    private static void tilt(ShadowSensorManager sensors, Sensor sensor, float x) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {x, 0, SensorManager.GRAVITY_EARTH}).build());
    }

    @Test
    public void theBackgroundFollowsTheTiltUntilUnregistered() {
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowSensorManager sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        // The view needs an accelerometer listed before it registers for one.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        ParallaxImageView view = new ParallaxImageView(activity);
        // Gives the view a size before any tilt arrives.
        view.layout(0, 0, 400, 800);

        view.registerSensorManager();
        tilt(sensors, accelerometer, SensorManager.GRAVITY_EARTH / 2);
        float moved = view.getTranslationX();
        assertNotEquals(0f, moved, 0.001f);

        view.unregisterSensorManager();
        tilt(sensors, accelerometer, -SensorManager.GRAVITY_EARTH / 2);
        // After unregistering, an opposite tilt must leave the translation unchanged.
        assertEquals(moved, view.getTranslationX(), 0.001f);
    }
}
