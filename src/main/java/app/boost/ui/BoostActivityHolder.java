package app.boost.ui;

import com.briviren.torderia.boost.BoostActivity;

/**
 * Holds one BoostActivity; the reference is final and set only by the constructor.
 */
public class BoostActivityHolder implements ActivityHolder {

    public final BoostActivity activity;

    /**
     * Instantiate a new instance.
     *
     * @param activity The value for activity.
     */
    public BoostActivityHolder(final BoostActivity activity) {
        super();
        this.activity = activity;
    }

}
