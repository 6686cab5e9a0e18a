/*
 * Lets a component report whether it consumed a back press; BaseFragment returns false.
 */
package app.settings.listeners;

public interface BackHandler {
    boolean handleBack();
}
