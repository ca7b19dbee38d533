/*
 * One shared Figure, built once and returned by getInstance: a start point and four cubic
 * segments.
 */
package hi.gg.higg.ui.view.timelytextview.model.number;

import hi.gg.higg.ui.view.timelytextview.model.core.Figure;

public class Six extends Figure {

    /**
     * The last segment repeats the point where the third ends, (0.25, 0.62), so it adds no length.
     */
    private static final float POINTS[][] = {
        { 0.7f, 0.05f },

        { 0.45f, 0.1f },
        { 0.2f, 0.4f },
        { 0.22f, 0.7f },

        { 0.25f, 1.0f },
        { 0.75f, 1.0f },
        { 0.78f, 0.72f },

        { 0.8f, 0.45f },
        { 0.4f, 0.4f },
        { 0.25f, 0.62f },

        { 0.25f, 0.62f },
        { 0.25f, 0.62f },
        { 0.25f, 0.62f },
    };

    private static Six INSTANCE = new Six();

    protected Six() {
        super(POINTS);
    }

    public static Six getInstance() {
        return INSTANCE;
    }
}
