/*
 * An EcpmResult whose data is always null; the reason travels in info.
 */
package result;

public final class EcpmFailure extends EcpmResult {
    public final EcpmInfo info;

    public EcpmFailure(EcpmInfo info) {
        super(null);
        this.info = info;
    }
}
