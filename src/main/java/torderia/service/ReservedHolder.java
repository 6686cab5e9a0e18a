/*
 * Declares an empty public class with only the implicit default constructor.
 */
package torderia.service;

public class ReservedHolder {
}
