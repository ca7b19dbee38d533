package hi.gg.higg.ui.dialogs;

import android.content.Context;

import hi.gg.higg.R;

/**
 * The call's goodbye sheet: 0 add friend and leave, 1 leave, 2 block.
 */
public class VideoChatByeDialogAdapter extends SelectionDialogAdapter {

    public VideoChatByeDialogAdapter(Context context, boolean isGrid) {
        super(context, isGrid, R.array.bye_items);
    }
}
