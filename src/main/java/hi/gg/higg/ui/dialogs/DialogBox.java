/*
 * Shows a bottom-anchored DialogPlus sheet whose items come from VideoChatByeDialogAdapter, laid
 * out as a plain list or a three-column grid. Tapping an item dismisses the sheet and passes that
 * item's position to the caller's listener. Cancelling dismisses it and passes -1, so the caller
 * can tell a choice from a dismissal by the sign of the value.
 */
package hi.gg.higg.ui.dialogs;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.GridHolder;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnCancelListener;
import com.orhanobut.dialogplus.OnItemClickListener;

import hi.gg.higg.R;

public class DialogBox {

    private final static String TAG = "DialogBox";

    /**
     * Gets the tapped adapter position, starting at 0, or -1 when the sheet was cancelled.
     */
    public interface OnDialogClickListener {
        public void onItemClick(int position);
    }

    public static void showVideoChatByeDialog(Context c, final OnDialogClickListener listener, boolean isGrid) {
        Holder holder;
        if (!isGrid) {
            holder = new ListHolder();
        } else {
            // The adapter is also given isGrid, so its item views can match the three-column grid.
            holder = new GridHolder(3);
        }
        BaseAdapter adapter = new VideoChatByeDialogAdapter(c, isGrid);

        Log.v(TAG,"Diglog"+isGrid);
        DialogPlus dialog = DialogPlus.newDialog(c)
                .setContentHolder(holder)
                .setHeader(R.layout.dialog_box_header)
                .setFooter(R.layout.dialog_box_footer)
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(adapter)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialogPlus, Object o, View view, int i) {
                        // Dismissing first means the sheet is already closing when the listener
                        // runs.
                        dialogPlus.dismiss();
                        if (listener != null) {
                            listener.onItemClick(i);
                        }
                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel(DialogPlus dialogPlus) {
                        dialogPlus.dismiss();
                        if (listener != null) {
                            // -1 can never clash with a real position, because adapter positions
                            // start at 0.
                            listener.onItemClick(-1);
                        }
                    }
                })
                .setOutMostMargin(0,0,0,0)
                .create();
        dialog.show();
    }

}
