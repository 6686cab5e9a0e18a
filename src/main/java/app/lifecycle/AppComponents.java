/*
 * Single shared holder for a SessionBinding, created when ComponentsHolder is first touched.
 */
package app.lifecycle;

public class AppComponents {
    public SessionBinding channel;

    private AppComponents() {}

    public static class ComponentsHolder {
        public static final AppComponents instance = new AppComponents();
    }
}
