/*
 * Exposes one shared Value constant, constructed with the argument 1.
 */
package H1;

import G.Value;

public abstract class Defaults {
    public static final Value DEFAULT = new Value(1);
}
