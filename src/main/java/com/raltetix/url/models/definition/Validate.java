/*
 * A runtime field annotation that holds an array of expected strings, empty by default.
 */
package com.raltetix.url.models.definition;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Validate {
		String[] expects() default {};
}
