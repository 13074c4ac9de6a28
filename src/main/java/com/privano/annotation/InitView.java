package com.privano.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Fills the field with the root view's view of this id; clickMethod names a no-argument method of
 * the fragment run on click.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InitView {
    int id();

    String clickMethod() default "";
}
