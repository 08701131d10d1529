/*
 * Member-less annotation kept at runtime, so reflection can find it on annotated elements.
 */
package app.bindings;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value=RetentionPolicy.RUNTIME)
public @interface Marker {
}
