package app.session;

/**
 * Handle of a session held by SessionBinding.
 */
public class SessionHandle {
}
