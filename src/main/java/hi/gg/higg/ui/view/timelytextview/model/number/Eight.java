/*
 * Eight is a shared, eagerly created Figure for the digit 8, built from a fixed table of
 * fractional coordinates. Callers reach it through getInstance rather than constructing it.
 */
package hi.gg.higg.ui.view.timelytextview.model.number;

import hi.gg.higg.ui.view.timelytextview.model.core.Figure;

public class Eight extends Figure {

    /**
     * The table has thirteen coordinate pairs, the same row count as Two, Four and Five. They are
     * grouped as one pair followed by four groups of three, and every value lies between 0 and 1.
     */
    private static final float POINTS[][] = {
        { 0.55801105f, 0.53038675f },
        { 0.24309392f, 0.5248619f },

        { 0.24309392f, 0.10497238f },
        { 0.55801105f, 0.10497238f },
        { 0.85082870f, 0.10497238f },

        { 0.85082870f, 0.53038675f },
        { 0.55801105f, 0.53038675f },
        { 0.24309392f, 0.53038675f },

        { 0.19889502f, 0.98895025f },
        { 0.55801105f, 0.98895025f },
        { 0.85082870f, 0.98895025f },

        { 0.85082870f, 0.53038675f },
        { 0.55801105f, 0.53038675f }
    };

    /**
     * The instance is created once, when the class loads, and is never reassigned.
     */
    private static Eight INSTANCE = new Eight();

    protected Eight() {
        super(POINTS);
    }

    public static Eight getInstance() {
        return INSTANCE;
    }
}
