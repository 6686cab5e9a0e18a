/*
 * Empty marker type for an ad click; it carries no data.
 */
package app.ads.events;

public class AdClickEvent {
}
