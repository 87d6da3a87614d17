/*
 * Passes a caller-chosen byte code and message unchanged to UrlQueryException.
 */
package com.raltetix.url.models.compile.exception;

public class UrlQueryCompileException extends UrlQueryException {
    public UrlQueryCompileException(byte code, String msg) {
        super(code, msg);
    }
}
