/*
 * One shared Figure, built once and returned by getInstance: a start point and four cubic
 * segments.
 */
package hi.gg.higg.ui.view.timelytextview.model.number;

import hi.gg.higg.ui.view.timelytextview.model.core.Figure;

public class Zero extends Figure {

    /**
     * The path starts and ends at (0.5, 0), so it closes, and passes through (0.2, 0.5), (0.5, 1)
     * and (0.8, 0.5).
     */
    private static final float POINTS[][] = {
        { 0.5f, 0.0f },

        { 0.2f, 0.0f },
        { 0.2f, 0.0f },
        { 0.2f, 0.5f },

        { 0.2f, 1.0f },
        { 0.2f, 1.0f },
        { 0.5f, 1.0f },

        { 0.8f, 1.0f },
        { 0.8f, 1.0f },
        { 0.8f, 0.5f },

        { 0.8f, 0.0f },
        { 0.8f, 0.0f },
        { 0.5f, 0.0f },
    };

    private static Zero INSTANCE = new Zero();

    protected Zero() {
        super(POINTS);
    }

    public static Zero getInstance() {
        return INSTANCE;
    }
}
