/*
 * One shared Figure, built once and returned by getInstance: a start point and four cubic
 * segments.
 */
package hi.gg.higg.ui.view.timelytextview.model.number;

import hi.gg.higg.ui.view.timelytextview.model.core.Figure;

public class Three extends Figure {

    /**
     * Each of the four segments has non-collinear points, so all four bend; the path runs from
     * (0.25, 0.1) to (0.2, 0.88).
     */
    private static final float POINTS[][] = {
        { 0.25f, 0.1f },

        { 0.4f, 0.0f },
        { 0.8f, 0.0f },
        { 0.75f, 0.25f },

        { 0.7f, 0.45f },
        { 0.5f, 0.48f },
        { 0.45f, 0.48f },

        { 0.5f, 0.48f },
        { 0.8f, 0.52f },
        { 0.8f, 0.75f },

        { 0.8f, 1.0f },
        { 0.35f, 1.0f },
        { 0.2f, 0.88f },
    };

    private static Three INSTANCE = new Three();

    protected Three() {
        super(POINTS);
    }

    public static Three getInstance() {
        return INSTANCE;
    }
}
