/*
 * Builds a long-duration custom toast from the toast_custom layout, fills in its image, title and
 * content, and places it near the bottom-right corner. The toast is returned without being shown,
 * so the caller must call show().
 */
package hi.gg.higg.ui.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import hi.gg.higg.R;

public class ToastMaker {
    public static Toast makeToast(final Activity context, int imageResouceID, String title, String content){
        LayoutInflater inflater = context.getLayoutInflater();
        // Layout ids ivMain, tvTitle and tvContent must exist in toast_custom, or the lookups
        // below return null and the setters throw.
        View layout = inflater.inflate(R.layout.toast_custom,
                (ViewGroup) context.findViewById(R.id.vgRoot));
        ImageView image = (ImageView) layout.findViewById(R.id.ivMain);
        image.setImageResource(imageResouceID);
        TextView tvTitle = (TextView) layout.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        TextView text = (TextView) layout.findViewById(R.id.tvContent);
        text.setText(content);

        // The toast is built on the application context, while the layout is inflated with the
        // activity's inflater.
        Toast toast = new Toast(context.getApplicationContext());
        // 12 and 40 are pixel offsets from the right and bottom edges.
        toast.setGravity(Gravity.RIGHT | Gravity.BOTTOM, 12, 40);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        return toast;
    }
}
