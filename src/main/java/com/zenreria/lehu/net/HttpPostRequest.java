/*
 * Sends one URL-encoded form POST per instance. execute gathers the result's pairs, lets
 * appendSession add session data, appends Flag, Ver and nettype, and sends the form as the body
 * through the inherited executeRequest, closing the client in finally. abort shares the
 * abortRequested flag with execute, so an IOException caused by aborting arrives as NetException.
 * abort and close swallow any failure silently. Because the client is nulled on close, each
 * instance serves one request.
 */
package com.zenreria.lehu.net;

import android.content.Context;

import com.zenreria.lehu.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

/**
 * The HTTP POST request handler.
 */
public final class HttpPostRequest extends HttpHandler {
    private HttpPost postRequest;
    private DefaultHttpClient client;

    public HttpPostRequest(Context context) {
        super(context);
        // 初始化连接
        client = createClient(15000, 15000);
    }

    public HttpPostRequest(Context context, byte type) {
        super(context);

        // Builds a client with 20-second connect and read timeouts.
        client = createClient(20000, 20000);
    }

    @Override
    public final HttpResult execute(HttpResult result, String path) {
        try {
            try {
                postRequest = new HttpPost(StringUtils.buildPostUrl(path));

                // The extra fields are added straight to the pair list taken from the result.
                // Names and values travel in the body, not the URL, and blank values are not
                // filtered as they are for GET.
                ArrayList<BasicNameValuePair> pairs = (result != null ? result.getPairs() : null);
                if (pairs == null) {
                    pairs = new ArrayList<BasicNameValuePair>(1);
                }
                appendSession(result, pairs, null);

                pairs.add(new BasicNameValuePair("Flag", "101046"));
                pairs.add(new BasicNameValuePair("Ver", "" + StringUtils.getVersionName(context)));
                pairs.add(new BasicNameValuePair("nettype", StringUtils.getNetType(context)));
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(pairs);

                postRequest.setEntity(entity);

                int retry = 0;
                // As in the GET handler, the body runs once. A status of 500 or above or a ret of
                // "21" makes execute return null.
                for (int count = 0; count <= 0; count++) {
                    result = executeRequest(retry, client, postRequest);
                    if (result == null) {
                        retry = 1;
                    } else {
                        JSONObject json = result.getJson();
                        // a 5xx status or ret=21 counts as a failed request
                        if (result.getStatusCode() >= 500
                                || (json != null && json.optString("ret").equals("21"))) {
                            result = null;
                        } else {
                            count = 1;
                        }
                    }
                }
                return result;
            } catch (IOException e) {
                if (abortRequested) {
                    throw new NetException(e);
                }
                throw e;
            } finally {
                close();
            }
        } catch (Throwable thrown) {
            // Rethrows the original throwable without wrapping, whether it is checked or
            // unchecked.
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public final void abort() {
        try {
            if (client != null) {
                abortRequested = true;
                if (postRequest != null && !postRequest.isAborted()) {
                    postRequest.abort();
                    postRequest = null;
                }
                client.getConnectionManager().closeIdleConnections(0L, TimeUnit.SECONDS);
                client.getConnectionManager().shutdown();
                client = null;
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public final void close() {
        try {
            if (client != null) {
                client.getConnectionManager().shutdown();
                client = null;
            }
        } catch (Exception ex) {
        }
    }

    private static DefaultHttpClient createClient(int timeout, int socketTimeout) {
        BasicHttpParams params = new BasicHttpParams();

        // Set timeout properties
        HttpConnectionParams.setConnectionTimeout(params, timeout);
        HttpConnectionParams.setSoTimeout(params, socketTimeout);
        HttpConnectionParams.setSocketBufferSize(params, 8192);

        return new DefaultHttpClient(params);
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
