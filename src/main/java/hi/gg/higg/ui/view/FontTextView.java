/*
 * Gives text views a typeface loaded from a bundled font asset. Both typefaces are static and
 * loaded on first use, so all instances share them. setTypeface() here ignores the typeface it is
 * passed and picks one by style, and applyAllFont() walks a view tree to set the regular face on
 * each TextView.
 */
package hi.gg.higg.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FontTextView extends TextView {

    /**
     * Both paths name the same asset, so bold text gets the same face as regular text.
     */
    static String FONT_PATH = "fonts/YuppySC.otf";
    static String BOLD_FONT_PATH = "fonts/YuppySC.otf";
    static Typeface mTypeface = null;
    static Typeface mTypefaceBold = null;

    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public FontTextView(Context context) {
        super(context);
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        if(mTypeface == null){
            mTypeface = Typeface.createFromAsset(this.getContext().getAssets(), FONT_PATH);
        }
        if(mTypefaceBold == null){
            mTypefaceBold = Typeface.createFromAsset(this.getContext().getAssets(), BOLD_FONT_PATH);
        }
        // Only style exactly BOLD picks the bold face; BOLD_ITALIC and every other style get the
        // regular one.
        if(style == Typeface.BOLD){
            super.setTypeface(mTypefaceBold);
        }else{
            super.setTypeface(mTypeface);
        }
    }

    public static void applyAllFont(Context context, View root) {

        // This load runs outside the try, so any exception from creating the typeface reaches the
        // caller.
        if(mTypeface == null){
            mTypeface = Typeface.createFromAsset(context.getAssets(), FONT_PATH);
        }
        try {
            // Each recursive call has its own try, so a failure on one child is printed and its
            // siblings are still visited.
            if (root instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) root;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    applyAllFont(context, vg.getChildAt(i));
                }
            } else if (root instanceof TextView) {
                ((TextView) root).setTypeface(mTypeface);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
