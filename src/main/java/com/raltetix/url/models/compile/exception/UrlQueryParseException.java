/*
 * Passes its byte code and message unchanged to UrlQueryException; URLQueryInvalidException
 * extends it.
 */
package com.raltetix.url.models.compile.exception;

public class UrlQueryParseException extends UrlQueryException {

    public UrlQueryParseException(byte code, String msg) {
        super(code, msg);
    }
}
