/*
 * Renders params.adapterItems as list rows and reads the params object on every call, so later
 * changes to its arrays or to checkedItem appear once the list refreshes.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.TextView;

/**
 * Rows of the common alert dialog's item list, inflated from params.itemLayout: the item text goes
 * into android:id/text1 (checked when it is the checked item and Checkable) and the matching
 * summary, if any, into android:id/summary.
 */
public class AlertDialogAdapter extends BaseAdapter {

    public final Context context;
    public final AlertDialogParams params;

    public AlertDialogAdapter(Context context, AlertDialogParams params) {
        this.context = context;
        this.params = params;
    }

    @Override
    public int getCount() {
        // A null array gives an empty list; getItem and getView expect a non-null array whenever
        // the count is above zero.
        return params.adapterItems == null ? 0 : params.adapterItems.length;
    }

    @Override
    public Object getItem(int position) {
        return params.adapterItems[position];
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, since the rows have no stable ids of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Without an itemLayout, the platform single-choice row is used; its text1 is a
            // CheckedTextView, so it gets the check mark.
            int layout = params.itemLayout != 0 ? params.itemLayout : android.R.layout.simple_list_item_single_choice;
            view = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        TextView text = (TextView) view.findViewById(android.R.id.text1);
        if (text != null) {
            text.setText(params.adapterItems[position]);
            // Rows are recycled, so the check state is set for every position, which clears it on
            // a row that last showed the checked item.
            if (text instanceof Checkable) {
                ((Checkable) text).setChecked(position == params.checkedItem);
            }
        }
        TextView summary = (TextView) view.findViewById(android.R.id.summary);
        if (summary != null) {
            String[] summaries = params.summaries;
            // A summary shows only when the array reaches this position and the entry isn't null;
            // otherwise it is hidden so a recycled row can't keep an old one. Example: with two
            // summaries, row 3 hides its line.
            if (summaries != null && position < summaries.length && summaries[position] != null) {
                summary.setText(summaries[position]);
                summary.setVisibility(View.VISIBLE);
            } else {
                summary.setVisibility(View.GONE);
            }
        }
        return view;
    }
}
