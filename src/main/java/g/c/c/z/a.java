/*
 * The annotation is kept at runtime so reflection can read, from a type or a field, the class in
 * value and the nullSafe flag, which is true unless set.
 */
package g.c.c.z;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于修饰类或者类中的字段，为其绑定一个类。
 */

@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = {java.lang.annotation.ElementType.TYPE, ElementType.FIELD})
public @interface a{
    Class<?> value();
    boolean nullSafe() default true;
}
