/*
 * Gives Glide's RequestManagerRetriever a factory that builds AppRequestManager instances, so
 * request managers made through it are the app's own subclass rather than Glide's plain
 * RequestManager, with identical construction arguments.
 */
package h.e.a;

import android.content.Context;

import app.image.AppRequestManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

public final class AppRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {

    /**
     * Passes its arguments unchanged, in order, to a new AppRequestManager.
     */
    @Override
    public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        return new AppRequestManager(glide, lifecycle, treeNode, context);
    }
}
