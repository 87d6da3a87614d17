package com.raltetix.url.models.compile.exception;

/**
 * Base of every error of this library. The byte code tells the cause.
 */
public class UrlQueryException extends Exception {
    private final byte code;

    public UrlQueryException(byte code, String msg) {
        super(msg);
        this.code = code;
    }

    public byte getCode() {
        return code;
    }
}
