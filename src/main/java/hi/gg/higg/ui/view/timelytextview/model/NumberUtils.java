/*
 * Maps a digit to the control-point array of its shape object: -1 selects the Null shape and 0 to
 * 9 select the matching digit classes.
 */
package hi.gg.higg.ui.view.timelytextview.model;

import hi.gg.higg.ui.view.timelytextview.model.number.Eight;
import hi.gg.higg.ui.view.timelytextview.model.number.Five;
import hi.gg.higg.ui.view.timelytextview.model.number.Four;
import hi.gg.higg.ui.view.timelytextview.model.number.Nine;
import hi.gg.higg.ui.view.timelytextview.model.number.Null;
import hi.gg.higg.ui.view.timelytextview.model.number.One;
import hi.gg.higg.ui.view.timelytextview.model.number.Seven;
import hi.gg.higg.ui.view.timelytextview.model.number.Six;
import hi.gg.higg.ui.view.timelytextview.model.number.Three;
import hi.gg.higg.ui.view.timelytextview.model.number.Two;
import hi.gg.higg.ui.view.timelytextview.model.number.Zero;

import java.security.InvalidParameterException;

public class NumberUtils {
    /**
     * Each case returns the array held by that shape's getInstance() object, so repeated calls for
     * one digit go to the same instance.
     */
    public static float[][] getControlPointsFor(int digit) {
        switch (digit) {
            case -1:
                return Null.getInstance().getControlPoints();
            case 0:
                return Zero.getInstance().getControlPoints();
            case 1:
                return One.getInstance().getControlPoints();
            case 2:
                return Two.getInstance().getControlPoints();
            case 3:
                return Three.getInstance().getControlPoints();
            case 4:
                return Four.getInstance().getControlPoints();
            case 5:
                return Five.getInstance().getControlPoints();
            case 6:
                return Six.getInstance().getControlPoints();
            case 7:
                return Seven.getInstance().getControlPoints();
            case 8:
                return Eight.getInstance().getControlPoints();
            case 9:
                return Nine.getInstance().getControlPoints();
            // Any value outside -1..9 is rejected with InvalidParameterException rather than
            // returning null, so callers must pass only values in that range.
            default: {
                throw new InvalidParameterException("Unsupported number requested");
            }
        }
    }
}
