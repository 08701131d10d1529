/*
 * An immutable code and message pair, set once in the constructor.
 */
package result;

/** Why an ecpm report failed: the backend's code and message, or -1 and the exception's message. */
public final class EcpmInfo {
    public final int code;
    public final String message;

    public EcpmInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
