/*
 * Hides its view, keeping the view's layout space, once the animation it listens to reaches its
 * end.
 */
package hi.gg.higg.ui.utils;

import android.animation.Animator;
import android.view.View;

public class HideViewAnimateListener implements Animator.AnimatorListener {
    View mView;
    public HideViewAnimateListener(View hideView){
        mView = hideView;
    }
    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // INVISIBLE keeps the view's space in the layout, unlike GONE.
        mView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
