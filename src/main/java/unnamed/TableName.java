/*
 * Kept at runtime on types, so reflection can read its value and name.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Numele tabelei unei entitati a tabletei. */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface TableName {

	String value() default "";

	String name() default "";
}
