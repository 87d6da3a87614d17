/*
 * A runtime class annotation that sets a model's discovery mode and its required and error flags.
 * Both Required members default to INHERIT rather than a concrete YES or NO.
 */
package com.raltetix.url.models.definition;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Model {
    AutoDiscover autoDiscover() default AutoDiscover.BLACKLIST;
    Required required() default Required.INHERIT;
    Required errors() default Required.INHERIT;
}
