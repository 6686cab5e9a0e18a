/*
 * Shows the icon picker using the activity, RecyclerView and view held by the
 * DotStyleEmojiCallback passed in.
 */
package app.settings.listeners;

import com.briviren.torderia.ui.DotStyleSettingActivity;

public class DotStyleRunnable implements Runnable {
    public final DotStyleEmojiCallback holder;

    public DotStyleRunnable(DotStyleEmojiCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        final DotStyleEmojiCallback holder = this.holder;
        DotStyleSettingActivity.showIconPicker(
                holder.activity, holder.recyclerView, holder.view);
    }
}
