/*
 * Constant fallbacks: discovery by blacklist, parameters not required, and errors propagated.
 */
package com.raltetix.url.models.definition;

public class Defaults {
	public static final AutoDiscover AUTO_DISCOVER = AutoDiscover.BLACKLIST;
	public static final Required REQUIRED = Required.NO;
	public static final Required PROPAGATE_ERRORS = Required.YES;

}
