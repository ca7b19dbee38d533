/*
 * Shows a bottom sheet of choices from SelectionDialogAdapter, as a list or a three-column grid,
 * and reports the result through OnDialogClickListener. A tap dismisses the sheet and passes the
 * position, and a cancel dismisses it and passes -1. One overload uses the header and footer
 * layouts as they are. The other inflates those same layouts itself and writes the caller's title,
 * subtitle and footer strings into them before handing the views to DialogPlus. Apart from that,
 * both overloads build the same dialog step by step.
 */
package hi.gg.higg.ui.dialogs;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.GridHolder;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnCancelListener;
import com.orhanobut.dialogplus.OnItemClickListener;

import hi.gg.higg.R;

public class SelectionDiglog {

    /**
     * Position is the tapped item's index, or -1 when the sheet was dismissed without a choice.
     */
    public interface OnDialogClickListener {
        public void onItemClick(int position);
    }

    public static void showSelectionDialog(Context c, final OnDialogClickListener listener, boolean isGrid)
    {
        Holder holder;
        if (!isGrid) {
            holder = new ListHolder();
        } else {
            holder = new GridHolder(3);
        }
        // isGrid is passed to the adapter as well as to the holder choice, so item views and the
        // container agree.
        BaseAdapter adapter = new SelectionDialogAdapter(c, isGrid);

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

                        // The dialog is dismissed before the callback, so a listener that opens
                        // another dialog does not stack it on this one.
                        dialogPlus.dismiss();
                        if (listener!=null) {
                            listener.onItemClick(i);
                        }
                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel(DialogPlus dialogPlus) {

                        dialogPlus.dismiss();
                        if (listener!=null) {
                            // -1 marks a cancel, which is distinct from any item index.
                            listener.onItemClick(-1);
                        }
                    }
                })
                .setOutMostMargin(0,0,0,0)
                .create();
        dialog.show();


    }

    /**
     * titleName, titleText and footerText replace the layout texts of diglog_title_name,
     * diglog_title_text and diglog_footer_text.
     */
    public static void showSelectionDialog(Context c, final OnDialogClickListener listener,String titleName, String titleText,String footerText,boolean isGrid)
    {
        Holder holder;
        if (!isGrid) {
            holder = new ListHolder();
        } else {
            holder = new GridHolder(3);
        }
        BaseAdapter adapter = new SelectionDialogAdapter(c, isGrid);

        // The layout is inflated with no parent, so the view stays detached until DialogPlus adds
        // it as the header.
        ViewGroup view = (ViewGroup) LayoutInflater.from(c).inflate(R.layout.dialog_box_header, null);
        // If the header layout lacks this id, findViewById returns null and the setText below
        // throws.
        TextView title = (TextView) view.findViewById(R.id.diglog_title_name);
        // A null titleName gives an empty title, because TextView treats null text as empty.
        title.setText(titleName);
        TextView title_text = (TextView) view.findViewById(R.id.diglog_title_text);
        title_text.setText(titleText);

        // The footer is inflated separately in the same way, so its text can be set before the
        // dialog takes the view.
        ViewGroup view_footer = (ViewGroup) LayoutInflater.from(c).inflate(R.layout.dialog_box_footer, null);
        TextView footer_text = (TextView) view_footer.findViewById(R.id.diglog_footer_text);
        footer_text.setText(footerText);

        // Passing Views instead of layout ids lets the texts set above show in the sheet.
        DialogPlus dialog = DialogPlus.newDialog(c)
                .setContentHolder(holder)
                .setHeader(view)
                .setFooter(view_footer)
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(adapter)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialogPlus, Object o, View view, int i) {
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
                            // A cancel is reported as -1, just as in the overload without texts.
                            listener.onItemClick(-1);
                        }
                    }
                })
                .setOutMostMargin(0,0,0,0)
                .create();
        dialog.show();


    }
}
