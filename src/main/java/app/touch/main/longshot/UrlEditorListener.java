/*
 * Loads the text typed into the web long-shot activity's input field, trimmed, into its WebView
 * when the keyboard's Go action is used.
 */
package app.touch.main.longshot;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.briviren.torderia.longshot.WebLongShotActivity;

public class UrlEditorListener implements TextView.OnEditorActionListener {
    public final WebLongShotActivity activity;

    public UrlEditorListener(WebLongShotActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            activity.mWebView.loadUrl(activity.mInputView.getText().toString().trim());
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }
}
