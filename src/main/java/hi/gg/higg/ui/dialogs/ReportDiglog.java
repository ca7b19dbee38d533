/*
 * Shows a bottom sheet built from ReportDiglogAdapter, with the report header layout and the
 * shared footer, as a list or a three-column grid. A tap dismisses the sheet and sends the tapped
 * position to the listener. Cancelling dismisses it and sends -1 instead, so a null listener
 * simply gets no callback.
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

public class ReportDiglog {

    private final static String TAG = "DialogBox";

    /**
     * Position is 0 or more for a tapped item and -1 for a cancel.
     */
    public interface OnDialogClickListener {
        public void onItemClick(int position);
    }

    public static void showReportDiglog(Context c, final OnDialogClickListener listener, boolean isGrid) {
        Holder holder;
        if (!isGrid) {
            holder = new ListHolder();
        } else {
            // The 3 is the column count, and the adapter receives isGrid so it can lay out its
            // cells to match.
            holder = new GridHolder(3);
        }
        BaseAdapter adapter = new ReportDiglogAdapter(c, isGrid);

        Log.v(TAG,"Diglog"+isGrid);
        DialogPlus dialog = DialogPlus.newDialog(c)
                .setContentHolder(holder)
                .setHeader(R.layout.dialog_report_header)
                .setFooter(R.layout.dialog_box_footer)
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(adapter)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialogPlus, Object o, View view, int i) {
                        // The dialog is closed before the listener is told, whatever the listener
                        // does next.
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
                            // Cancelling by back press or by tapping outside the sheet is allowed
                            // by setCancelable(true) and is reported as -1.
                            listener.onItemClick(-1);
                        }
                    }
                })
                .setOutMostMargin(0,0,0,0)
                .create();
        dialog.show();
    }

}
