package hi.gg.higg.ui.view.timelytextview.model.core;

/**
 * A digit's shape as the control points of a path in a unit box: a start point, then four cubic
 * segments of three points each.
 */
public abstract class Figure {

    protected final float[][] controlPoints;

    protected Figure(float[][] controlPoints) {
        this.controlPoints = controlPoints;
    }

    public float[][] getControlPoints() {
        return controlPoints;
    }
}
