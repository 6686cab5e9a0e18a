/*
 * Empty marker interface; BoostActivityHolder implements it to carry a BoostActivity.
 */
package app.boost.ui;

public interface ActivityHolder
{
}
