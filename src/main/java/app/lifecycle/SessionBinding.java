/*
 * Holds a SessionHandle copied from a Builder; both private constructors limit creation to code
 * inside SessionBinding.
 */
package app.lifecycle;

import app.session.SessionHandle;

public class SessionBinding {
    public SessionHandle sessionHandle;

    public static final class Builder {
        public SessionHandle sessionHandle;

        private Builder() {}
    }

    private SessionBinding(Builder builder) {
        sessionHandle = builder.sessionHandle;
    }
}
