/*
 * An activity that shows nothing and closes itself in the same onCreate call that starts it.
 */
package app.ads;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * Screen of a rewarded video ad. The Pangle SDK here is a stand-in that never fills an ad, so there
 * is no rewarded video to show and no reward to grant: the screen closes at once.
 */
public class BaseRewardActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("BaseRewardActivity", "no rewarded video ad");
        // Calling finish() here means the screen never appears and control goes straight back to
        // the previous screen.
        finish();
    }
}
