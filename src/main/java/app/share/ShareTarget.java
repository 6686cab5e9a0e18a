/*
 * Holds a title, subtitle and selection listener; instances are made only through builder(), and
 * the Builder fields are copied into the new object when build is called.
 */
package app.share;

public class ShareTarget {
    public String title;

    public String subtitle;

    public AppSelectListener listener;

    private ShareTarget(Builder builder) {
        title = builder.title;
        subtitle = builder.subtitle;
        listener = builder.listener;
    }

    public static Builder builder() {
        return new Builder();
    }


    public static final class Builder {
        public String title;
        public String subtitle;
        public AppSelectListener listener;

        private Builder() {
        }

        public ShareTarget build() {
            return new ShareTarget(this);
        }
    }
}
