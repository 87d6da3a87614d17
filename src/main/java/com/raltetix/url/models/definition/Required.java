/*
 * A three-state flag. ParamOptions maps only YES to true, so INHERIT and NO read alike there.
 */
package com.raltetix.url.models.definition;

public enum Required {
	INHERIT,
	NO,
	YES;
}
