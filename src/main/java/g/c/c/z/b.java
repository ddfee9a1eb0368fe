/*
 * The annotation is kept at runtime so reflection can read, from a field or a method, the primary
 * name in value and the alternate array, which is empty unless set.
 */
package g.c.c.z;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 为字段或方法指定名称，alternate为备用名称。
 */
@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
@Documented
public @interface b {
    String value();

    String[] alternate() default {};
}
