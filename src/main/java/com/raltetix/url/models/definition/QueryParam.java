/*
 * A runtime field annotation that names a query parameter and can override the required flag, the
 * error flag and the parser.
 */
package com.raltetix.url.models.definition;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface QueryParam {
	String name() default "";

	Required required() default Required.INHERIT;
	Required errors() default Required.INHERIT;
	// The default is the IParamParser interface itself rather than an implementation class.
	Class<? extends IParamParser> parser() default IParamParser.class;

	String[] parserParams() default {};
}
