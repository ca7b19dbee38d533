/*
 * One shared Figure whose thirteen control points all sit at the unit box's centre, so its path
 * collapses to a single point.
 */
package hi.gg.higg.ui.view.timelytextview.model.number;

import hi.gg.higg.ui.view.timelytextview.model.core.Figure;

public class Null extends Figure {

    private static final float POINTS[][] = {
        { 0.5f, 0.5f },

        { 0.5f, 0.5f },
        { 0.5f, 0.5f },
        { 0.5f, 0.5f },

        { 0.5f, 0.5f },
        { 0.5f, 0.5f },
        { 0.5f, 0.5f },

        { 0.5f, 0.5f },
        { 0.5f, 0.5f },
        { 0.5f, 0.5f },

        { 0.5f, 0.5f },
        { 0.5f, 0.5f },
        { 0.5f, 0.5f },
    };

    /**
     * Built once at class load and returned by getInstance.
     */
    private static Null INSTANCE = new Null();

    protected Null() {
        super(POINTS);
    }

    public static Null getInstance() {
        return INSTANCE;
    }
}
