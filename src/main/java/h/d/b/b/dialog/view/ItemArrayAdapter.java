/*
 * Adapts a string array to list rows, falling back to the platform's one-line list item layout
 * when the given layout resource is 0.
 */
package h.d.b.b.dialog.view;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The string items of a FloatDialog (content type 1). The item layout's root must be a TextView;
 * 0 uses android.R.layout.simple_list_item_1.
 */
public class ItemArrayAdapter extends ArrayAdapter<String> {

    public ItemArrayAdapter(Context context, String[] items, int itemLayoutRes) {
        super(context, itemLayoutRes != 0 ? itemLayoutRes : android.R.layout.simple_list_item_1, items);
    }
}
