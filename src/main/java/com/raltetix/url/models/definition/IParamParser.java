/*
 * A single-method contract that turns one query string into a typed value and may throw
 * URLQueryInvalidException.
 */
package com.raltetix.url.models.definition;

import com.raltetix.url.models.compile.exception.URLQueryInvalidException;

@FunctionalInterface
public interface IParamParser<T> {
    T transform(String str) throws URLQueryInvalidException;
}
