/*
 * Four is a shared Figure for the digit 4, built from thirteen coordinate pairs. Its single
 * instance is created at class load and handed out by getInstance.
 */
package hi.gg.higg.ui.view.timelytextview.model.number;

import hi.gg.higg.ui.view.timelytextview.model.core.Figure;

public class Four extends Figure {

    /**
     * Almost every pair appears two or three times in a row. The thirteen rows therefore reduce to
     * six distinct spots joined into the figure's strokes, while the row count still matches the
     * other digits.
     */
    private static final float POINTS[][] = {
        { 0.8563536f, 0.80662984f },
        { 0.8563536f, 0.80662984f },

        { 0.23756906f, 0.80662984f },
        { 0.23756906f, 0.80662984f },
        { 0.23756906f, 0.80662984f },

        { 0.71270716f, 0.13812155f },
        { 0.71270716f, 0.13812155f },
        { 0.71270716f, 0.13812155f },

        { 0.71270716f, 0.80662984f },
        { 0.71270716f, 0.80662984f },
        { 0.71270716f, 0.80662984f },

        { 0.71270716f, 0.98895025f },
        { 0.71270716f, 0.98895025f }
    };

    /**
     * This is the only instance the class creates, and getInstance returns it.
     */
    private static Four INSTANCE = new Four();

    protected Four() {
        super(POINTS);
    }

    public static Four getInstance() {
        return INSTANCE;
    }
}
