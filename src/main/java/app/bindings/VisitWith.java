/*
 * Runtime annotation naming a class through with(), which defaults to ClassDescriptorVisitor when
 * left out.
 */
package app.bindings;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value=RetentionPolicy.RUNTIME)
public @interface VisitWith {
    public Class<?> with() default ClassDescriptorVisitor.class;
}
