/*
 * Two discovery modes a Model can pick; BLACKLIST is both the annotation default and the Defaults
 * value.
 */
package com.raltetix.url.models.definition;

public enum  AutoDiscover {
    WHITELIST,
    BLACKLIST;
}
