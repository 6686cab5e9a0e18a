// Stand-in for the Alibaba Cloud feedback SDK's result callback (not on Maven Central); it only
// keeps the context it was given (may be null).
package app.feedback;

import android.content.Context;

public class FeedbackResultListener {
    public final Context context;

    public FeedbackResultListener(Context context) {
        this.context = context;
    }
}
