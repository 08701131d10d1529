/*
 * Each constant carries a fixed number from 1 to 5 in declaration order, and reports send that
 * number in place of the name.
 */
package tracking;

/** What happened to an ad; status is what the backend gets as adStatus. */
public enum AdAction {
    SUCCESS(1),
    FAIL(2),
    SHOW(3),
    CLICK(4),
    CLOSE(5);

    public final int status;

    AdAction(int status) {
        this.status = status;
    }
}
