/*
 * One shared Figure, built once and returned by getInstance: a start point and four cubic
 * segments.
 */
package hi.gg.higg.ui.view.timelytextview.model.number;

import hi.gg.higg.ui.view.timelytextview.model.core.Figure;

public class Seven extends Figure {

    /**
     * All first-segment points lie at y = 0, a straight stretch; the last segment repeats the
     * previous end, so it has no length.
     */
    private static final float POINTS[][] = {
        { 0.2f, 0.0f },

        { 0.2f, 0.0f },
        { 0.8f, 0.0f },
        { 0.8f, 0.0f },

        { 0.8f, 0.0f },
        { 0.7f, 0.2f },
        { 0.6f, 0.4f },

        { 0.5f, 0.6f },
        { 0.45f, 0.8f },
        { 0.4f, 1.0f },

        { 0.4f, 1.0f },
        { 0.4f, 1.0f },
        { 0.4f, 1.0f },
    };

    private static Seven INSTANCE = new Seven();

    protected Seven() {
        super(POINTS);
    }

    public static Seven getInstance() {
        return INSTANCE;
    }
}
