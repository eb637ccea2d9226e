/*
 * Builds and sends one HTTP GET per instance. execute turns the result's name/value pairs into
 * query parameters and adds session and device fields. It runs the request through the inherited
 * executeRequest and always shuts the client down in finally. abort can interrupt a request in
 * progress: it sets the inherited abortRequested flag and shuts the connection manager down, so
 * the IOException that follows reaches the caller wrapped in NetException instead of as is.
 * Because close nulls the client, a second execute on the same instance would hand executeRequest
 * a null client.
 */
package com.zenreria.lehu.net;

import android.content.Context;

import com.zenreria.lehu.config.UserSession;
import com.zenreria.lehu.database.ConfigDao;
import com.zenreria.lehu.util.StringUtils;

import java.io.IOException;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

/**
 * The HTTP GET request handler.
 */
public final class HttpGetRequest extends HttpHandler {
    /**
     * Kept in a field so that abort can reach the request that execute is currently running.
     */
    private HttpGet getRequest;
    private DefaultHttpClient client;

    public HttpGetRequest(Context context) {
        super(context);
        // 初始化连接
        client = createClient(20000, 20000);
    }

    public HttpGetRequest(Context context, int timeout, int socketTimeout) {
        super(context);

        client = createClient(timeout, socketTimeout);
    }

    @Override
    public final HttpResult execute(HttpResult result, String path) {
        try {
            try {
                // Every parameter below is appended with a leading '&', so the URL from
                // buildGetUrl is expected to have its query string already started.
                StringBuffer httpUrl = new StringBuffer(StringUtils.buildGetUrl(path));
                ArrayList<BasicNameValuePair> pairs = (result != null ? result.getPairs() : null);
                if (pairs == null) {
                    pairs = new ArrayList<BasicNameValuePair>(1);
                }
                // Null pairs and pairs with a blank value are left out. Values go through the
                // one-argument URLEncoder.encode, which uses the platform default charset. Names
                // are appended without encoding.
                final int size = pairs.size();
                for (int i = 0; i < size; i++) {
                    final BasicNameValuePair pair = pairs.get(i);
                    if (pair != null) {
                        String value = pair.getValue();
                        if (!StringUtils.isBlank(value)) {
                            httpUrl.append('&');
                            httpUrl.append(pair.getName());
                            httpUrl.append('=');
                            httpUrl.append(URLEncoder.encode(value));
                        }
                    }
                }
                // appendSession gets the URL buffer here, whereas the POST handler passes null and
                // relies only on the pair list.
                appendSession(result, pairs, httpUrl);
                httpUrl.append('&').append("Flag").append('=').append("101046");
                httpUrl.append('&').append("Ver").append('=')
                        .append(StringUtils.getVersionName(context));
                // The skey is cached in the static UserSession.skey and is read back from
                // ConfigDao only while it is blank, so later requests skip the database.
                if (StringUtils.isBlank(UserSession.skey)) {
                    ConfigDao configDao = new ConfigDao(context);
                    UserSession.skey = configDao.getValue("skey");
                }
                httpUrl.append('&').append("Skey").append('=').append(UserSession.skey);
                httpUrl.append('&').append("sim").append('=').append(UserSession.imsi);
                httpUrl.append('&').append("date").append('=').append(StringUtils.getTimestampString());
                httpUrl.append('&').append("nettype").append('=')
                        .append(StringUtils.getNetType(context));
                getRequest = new HttpGet(httpUrl.toString());

                // The loop body runs once, because retryCount starts at 0 and the bound is 0. A
                // null result, a status of 500 or above, or a JSON ret of "21" all leave result
                // null, so execute returns null for a failed request; any other response is
                // returned as is.
                int retry = 0;
                for (int retryCount = 0; retryCount <= 0; retryCount++) {
                    result = executeRequest(retry, client, getRequest);
                    if (result == null) {
                        retry = 1;
                    } else {
                        JSONObject json = result.getJson();
                        // a 5xx status or ret=21 counts as a failed request
                        if (result.getStatusCode() >= 500
                                || (json != null && json.optString("ret").equals("21"))) {
                            result = null;
                        } else {
                            retryCount = 1;
                        }
                    }
                }
                return result;
            } catch (ConnectTimeoutException e) {
                if (abortRequested) {
                    throw new NetException(e);
                }
                throw e;
            } catch (SocketException e) {
                if (abortRequested) {
                    throw new NetException(e);
                }
                throw e;
            } catch (IOException e) {
                if (abortRequested) {
                    throw new NetException(e);
                }
                throw e;
            } finally {
                close();
            }
        } catch (Throwable thrown) {
            // Anything thrown, checked or not, passes through rethrowUnchecked. execute therefore
            // declares no exceptions, yet callers can still receive an IOException.
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public final void abort() {
        try {
            if (client != null) {
                abortRequested = true;
                if (getRequest != null && !getRequest.isAborted()) {
                    getRequest.abort();
                    getRequest = null;
                }
                client.getConnectionManager().closeIdleConnections(0L, TimeUnit.SECONDS);
                client.getConnectionManager().shutdown();
                client = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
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
            ex.printStackTrace();
        }
    }

    /**
     * Both timeouts are in milliseconds; the socket buffer is 8192 bytes.
     */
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
        // At the call site T is inferred as RuntimeException and the cast is erased, so the
        // original throwable leaves unchanged. The declared return type only lets callers write
        // throw rethrowUnchecked(...); no value is ever returned.
        throw (T) thrown;
    }
}
