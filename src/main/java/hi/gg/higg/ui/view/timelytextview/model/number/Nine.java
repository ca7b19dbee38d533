/*
 * One shared Figure with thirteen control points in the unit box: a start point, then three per
 * cubic segment.
 */
package hi.gg.higg.ui.view.timelytextview.model.number;

import hi.gg.higg.ui.view.timelytextview.model.core.Figure;

public class Nine extends Figure {

    private static final float POINTS[][] = {
        { 0.78f, 0.38f },

        { 0.6f, 0.6f },
        { 0.22f, 0.55f },
        { 0.22f, 0.3f },

        { 0.22f, 0.0f },
        { 0.78f, 0.0f },
        { 0.78f, 0.3f },

        { 0.78f, 0.6f },
        { 0.7f, 0.8f },
        { 0.55f, 0.9f },

        { 0.45f, 1.0f },
        { 0.3f, 1.0f },
        { 0.3f, 1.0f },
    };

    /**
     * Built once when the class loads; getInstance returns this same object each time.
     */
    private static Nine INSTANCE = new Nine();

    protected Nine() {
        super(POINTS);
    }

    public static Nine getInstance() {
        return INSTANCE;
    }
}
