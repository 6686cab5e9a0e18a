// Stand-in for the Alibaba Cloud feedback SDK's config callback (not on Maven Central); it only
// keeps the context it was given (may be null).
package app.feedback;

import android.content.Context;

public class FeedbackListener {
    public final Context context;

    public FeedbackListener(Context context) {
        this.context = context;
    }
}
