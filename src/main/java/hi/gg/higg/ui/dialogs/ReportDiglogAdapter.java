package hi.gg.higg.ui.dialogs;

import android.content.Context;

import hi.gg.higg.R;

/**
 * The report sheet: 0 cancel, 1 to 4 the four report reasons.
 */
public class ReportDiglogAdapter extends SelectionDialogAdapter {

    public ReportDiglogAdapter(Context context, boolean isGrid) {
        super(context, isGrid, R.array.report_items);
    }
}
