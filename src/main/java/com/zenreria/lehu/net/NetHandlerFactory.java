package com.zenreria.lehu.net;

import android.content.Context;

/**
 * Creates the request handlers. Each handler serves one request.
 */
public final class NetHandlerFactory {

    private NetHandlerFactory() {
    }

    /** GET, 20 s connect and read timeouts. */
    public static HttpHandler createGet(Context context) {
        return new HttpGetRequest(context);
    }

    /** GET with the given connect and read timeouts (ms). */
    public static HttpHandler createGetWithTimeouts(Context context, int timeout, int socketTimeout) {
        return new HttpGetRequest(context, timeout, socketTimeout);
    }

    /** POST, 15 s timeouts. */
    public static HttpHandler createPost(Context context) {
        return new HttpPostRequest(context);
    }

    /** POST, 20 s timeouts (payment orders). */
    public static HttpHandler createHandler(Context context) {
        return new HttpPostRequest(context, (byte) 0);
    }
}
