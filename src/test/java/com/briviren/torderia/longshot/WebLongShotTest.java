/*
 * Follows one path through the web long-shot feature. The web_longshot menu item on the screenshot
 * list starts WebLongShotActivity. That activity, built from the started intent, loads the typed
 * address in its WebView when the Go editor action fires. The input is padded with spaces, so the
 * check also proves they are trimmed before loading.
 */
package com.briviren.torderia.longshot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import com.briviren.torderia.cn.R;
import com.briviren.torderia.screenshot.CapListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screenshot list's menu opens the page; the typed address is loaded in the page's WebView on the Go key. */
@RunWith(RobolectricTestRunner.class)
public class WebLongShotTest {

    @Test
    public void goLoadsTheTypedUrl() {
        CapListActivity list = Robolectric.buildActivity(CapListActivity.class).setup().get();
        shadowOf(list).clickMenuItem(R.id.web_longshot);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(WebLongShotActivity.class.getName(), open.getComponent().getClassName());
        WebLongShotActivity activity = Robolectric.buildActivity(WebLongShotActivity.class, open).setup().get();
        activity.mInputView.setText("  https://example.com/page  ");
        // onEditorAction calls the field's editor-action listener directly, with no keyboard
        // involved.
        activity.mInputView.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("https://example.com/page", shadowOf(activity.mWebView).getLastLoadedUrl());
    }
}
