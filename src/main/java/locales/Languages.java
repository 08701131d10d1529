/*
 * unmodifiableList makes any add or set throw, so the row order the dialog relies on cannot change
 * at run time.
 */
package locales;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Language codes offered in the settings, in the order of the language dialog's rows. */
public final class Languages {
    public static final List<String> codes = Collections.unmodifiableList(Arrays.asList("en", "zh", "ru", "es", "fr", "de"));

    private Languages() {
    }
}
