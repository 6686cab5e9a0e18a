/*
 * Wraps a platform EdgeEffect stored as Object and casts it back on each call. release calls
 * onRelease and reports whether the effect has finished. The impl interface and classes declare no
 * members.
 */
package app.ui.pager;

import android.content.Context;
import android.widget.EdgeEffect;

/**
 * 代理EdgeEffect
 */
public final class EdgeEffectHelper {
    public static final EdgeEffectImpl impl = new DefaultEdgeEffectImpl();
    public Object edgeEffect;

    public interface EdgeEffectImpl {
    }

    public static class BaseEdgeEffectImpl implements EdgeEffectImpl {
    }

    public static class DefaultEdgeEffectImpl extends BaseEdgeEffectImpl {
    }

    public EdgeEffectHelper(Context context) {
        this.edgeEffect = new EdgeEffect(context);
    }

    public boolean isFinished() {
        return ((EdgeEffect) edgeEffect).isFinished();
    }

    /**
     * 释放效果
     *
     * @return 效果是否已结束
     */
    public boolean release() {
        EdgeEffect edge = (EdgeEffect) edgeEffect;
        edge.onRelease();
        return edge.isFinished();
    }
}
