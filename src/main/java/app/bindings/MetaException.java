/*
 * Argument error for this binding code, built with a message and optionally a cause.
 */
package app.bindings;

public class MetaException
extends IllegalArgumentException {
    public MetaException(String message) {
        super(message);
    }

    public MetaException(String message, Throwable cause) {
        super(message, cause);
    }
}
