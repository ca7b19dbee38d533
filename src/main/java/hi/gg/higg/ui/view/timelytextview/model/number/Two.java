/*
 * Two is a shared Figure for the digit 2, built once from thirteen coordinate pairs. Callers get
 * it through getInstance.
 */
package hi.gg.higg.ui.view.timelytextview.model.number;

import hi.gg.higg.ui.view.timelytextview.model.core.Figure;

public class Two extends Figure {

    /**
     * The last four rows repeat two pairs, one at 0.31491712 and one at 0.8121547, both on the
     * same y value. The trailing comma adds no fourteenth row.
     */
    private static final float POINTS[][] = {
        { 0.30939227f,  0.3314917f },
        { 0.32596686f,  0.011049724f },
        { 0.7900553f,  0.022099448f },

        { 0.7983425f, 0.33701658f },
        { 0.7983425f, 0.43093923f },
        { 0.71823204f, 0.5414365f },

        { 0.5966851f, 0.67403316f },
        { 0.5193370f, 0.76243097f },
        { 0.4088398f, 0.8563536f },

        { 0.31491712f, 0.97790056f },
        { 0.31491712f, 0.97790056f },
        { 0.8121547f, 0.97790056f },
        { 0.8121547f, 0.97790056f },
    };

    /**
     * The instance is created at class load, and getInstance hands out this same object.
     */
    private static Two INSTANCE = new Two();

    protected Two() {
        super(POINTS);
    }

    public static Two getInstance() {
        return INSTANCE;
    }
}
