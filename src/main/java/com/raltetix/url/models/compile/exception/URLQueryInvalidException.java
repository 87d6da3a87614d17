/*
 * Signals a query value that cannot be converted, always using code 11.
 */
package com.raltetix.url.models.compile.exception;

public class URLQueryInvalidException extends UrlQueryParseException {

    public URLQueryInvalidException(String msg) {
        super((byte) 11, msg);
    }
}
