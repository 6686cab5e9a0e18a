package app.service;

/**
 * A service of the ServiceLocator, looked up by name.
 */
public interface Service {
}
