package com.zenreria.lehu.net;

import java.io.IOException;

/**
 * Thrown by a request handler when its request failed because the user aborted it
 * ({@link HttpHandler#abort()}). Callers stay silent on it.
 */
public class NetException extends IOException {

    private static final long serialVersionUID = 1L;

    public NetException(Throwable cause) {
        super(cause);
    }
}
