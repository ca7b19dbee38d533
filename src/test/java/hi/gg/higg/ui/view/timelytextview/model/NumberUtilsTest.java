/*
 * Checks that getControlPointsFor gives 13 two-value points for each input from -1 to 9, that the
 * 11 shapes all differ, and that 10 throws InvalidParameterException.
 */
package hi.gg.higg.ui.view.timelytextview.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.security.InvalidParameterException;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class NumberUtilsTest {

    @Test
    public void everyDigitHasThirteenPointsAroundTheUnitBox() {
        Set<String> shapes = new HashSet<>();
        for (int digit = -1; digit <= 9; digit++) {
            float[][] points = NumberUtils.getControlPointsFor(digit);
            assertEquals(13, points.length);
            StringBuilder shape = new StringBuilder();
            for (float[] point : points) {
                assertEquals(2, point.length);
                for (float v : point) {
                    // A delta of 0.6 around 0.5 accepts anything from -0.1 to 1.1, a little
                    // outside the unit box.
                    assertEquals(0.5f, v, 0.6f);
                }
                shape.append(point[0]).append(',').append(point[1]).append(' ');
            }
            shapes.add(shape.toString());
        }
        // Each shape is joined into a string, so 11 distinct strings means no two inputs give the
        // same points.
        assertEquals(11, shapes.size());
        float[][] empty = NumberUtils.getControlPointsFor(-1);
        // For -1 the first and last x must be equal exactly (delta 0). For 1 the first and last y
        // must differ by more than 0.1.
        assertEquals(empty[0][0], empty[12][0], 0f);
        assertNotEquals(NumberUtils.getControlPointsFor(1)[0][1], NumberUtils.getControlPointsFor(1)[12][1], 0.1f);
    }

    @Test(expected = InvalidParameterException.class)
    public void anythingElseThrows() {
        NumberUtils.getControlPointsFor(10);
    }
}
