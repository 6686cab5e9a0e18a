/*
 * A Callable that reads the emoji_list string array. It returns, in resource order, only the
 * entries that DotStyleSettingActivity.hasGlyph accepts for this activity.
 */
package app.settings.listeners;

import com.briviren.torderia.cn.R;
import com.briviren.torderia.ui.DotStyleSettingActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class EmojiListLoader implements Callable {
    public final DotStyleSettingActivity activity;

    public EmojiListLoader(DotStyleSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object call() throws Exception {
        String[] emojiArray = activity.getResources().getStringArray(R.array.emoji_list);
        List<String> result;
        // An empty array yields Collections.emptyList(), which can't be modified, unlike the
        // ArrayList built otherwise; a non-empty array can still give an empty list if no entry
        // passes.
        if (emojiArray.length > 0) {
            result = new ArrayList<>(emojiArray.length);
            int s = 0;
            int n = emojiArray.length;
            while (s < n) {
                String text = emojiArray[s];
                // keep only emoji the device can render
                if (DotStyleSettingActivity.hasGlyph(activity, text)) {
                    result.add(text);
                }
                ++s;
            }
        } else {
            result = Collections.emptyList();
        }
        return result;
    }
}
