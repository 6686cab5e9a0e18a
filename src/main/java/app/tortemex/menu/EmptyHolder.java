/*
 * A type with no fields or methods, so its instances carry no state.
 */
package app.tortemex.menu;

public class EmptyHolder {
}
