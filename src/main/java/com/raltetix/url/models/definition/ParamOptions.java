/*
 * Reduces two Required settings to plain booleans.
 */
package com.raltetix.url.models.definition;

public class ParamOptions {
	public final boolean required;
	public final boolean propagateErrors;

	public ParamOptions(Required required, Required propagateErrors) {
		// Only YES gives true. NO and INHERIT both give false, so an unresolved INHERIT counts as
		// false.
		this.required = required == Required.YES;

		this.propagateErrors = propagateErrors == Required.YES;
	}

	public boolean isRequired() {
		return required;
	}

	public boolean propagateErrors() {
		return propagateErrors;
	}
}
