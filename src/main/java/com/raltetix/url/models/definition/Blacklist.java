/*
 * A runtime-retained field marker with no attributes, so only its presence can be checked through
 * reflection.
 */
package com.raltetix.url.models.definition;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Blacklist {
}
