/*
 * Holds the backend's data on success; EcpmFailure passes null here.
 */
package result;

/** The outcome of an ecpm report; a failure is an EcpmFailure. */
public class EcpmResult {
    public final Object data;

    public EcpmResult(Object data) {
        this.data = data;
    }
}
