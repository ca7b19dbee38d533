/*
 * Five is a shared Figure for the digit 5, built once from its own table of thirteen coordinate
 * pairs. Callers get it from getInstance.
 */
package hi.gg.higg.ui.view.timelytextview.model.number;

import hi.gg.higg.ui.view.timelytextview.model.core.Figure;

public class Five extends Figure {

    /**
     * Several rows repeat the same pair, so those points coincide. Two values go slightly past 1
     * (1.0110497 and 1.0939226), so the curve near the bottom of the glyph can reach just beyond
     * the unit range.
     */
    private static final float POINTS[][] = {
        { 0.80662984f, 0.110497236f },
        { 0.50276244f, 0.110497236f },

        { 0.50276244f, 0.110497236f },
        { 0.50276244f, 0.110497236f },
        { 0.39779004f, 0.43093923f },

        { 0.39779004f, 0.43093923f },
        { 0.39779004f, 0.43093923f },
        { 0.53591160f, 0.3646409f },

        { 0.80110496f, 0.46961325f },
        { 0.80110496f, 0.71270716f },
        { 0.77348065f, 1.0110497f },

        { 0.3756906f, 1.0939226f },
        { 0.24861878f, 0.8508287f }
    };

    /**
     * This instance is built eagerly at class load, and getInstance always returns it.
     */
    private static Five INSTANCE = new Five();

    protected Five() {
        super(POINTS);
    }

    public static Five getInstance() {
        return INSTANCE;
    }

}
