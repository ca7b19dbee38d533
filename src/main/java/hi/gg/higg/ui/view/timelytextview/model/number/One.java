/*
 * One shared Figure, built once and returned by getInstance: a start point and four cubic
 * segments.
 */
package hi.gg.higg.ui.view.timelytextview.model.number;

import hi.gg.higg.ui.view.timelytextview.model.core.Figure;

public class One extends Figure {

    /**
     * The last three segments repeat their end point as both controls, so they run straight down x
     * = 0.55 to y = 1.
     */
    private static final float POINTS[][] = {
        { 0.35f, 0.15f },

        { 0.45f, 0.1f },
        { 0.5f, 0.05f },
        { 0.55f, 0.0f },

        { 0.55f, 0.33f },
        { 0.55f, 0.33f },
        { 0.55f, 0.33f },

        { 0.55f, 0.67f },
        { 0.55f, 0.67f },
        { 0.55f, 0.67f },

        { 0.55f, 1.0f },
        { 0.55f, 1.0f },
        { 0.55f, 1.0f },
    };

    private static One INSTANCE = new One();

    protected One() {
        super(POINTS);
    }

    public static One getInstance() {
        return INSTANCE;
    }
}
