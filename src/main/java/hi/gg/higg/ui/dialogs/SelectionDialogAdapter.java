/*
 * Reads a string-array resource once in the constructor and shows each string as a single
 * TextView. Each view is inflated from the grid or list item layout, as the isGrid flag picks. The
 * public constructor uses the default array; subclasses pass theirs through the protected one.
 */
package hi.gg.higg.ui.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hi.gg.higg.R;

/**
 * The items of a bottom sheet, one text each: here 0 no, 1 yes. The other sheets' adapters pass
 * their own item array.
 */
public class SelectionDialogAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final String[] items;
    private final boolean isGrid;

    public SelectionDialogAdapter(Context context, boolean isGrid) {
        this(context, isGrid, R.array.selection_items);
    }

    protected SelectionDialogAdapter(Context context, boolean isGrid, int itemsArray) {
        this.inflater = LayoutInflater.from(context);
        this.items = context.getResources().getStringArray(itemsArray);
        this.isGrid = isGrid;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so a click's id is the index of the chosen item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is and only its text changes; the cast needs each item
        // layout's root to be a TextView.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) inflater.inflate(isGrid ? R.layout.item_dialog_grid : R.layout.item_dialog_list, parent, false);
        }
        view.setText(items[position]);
        return view;
    }
}
