package com.zenreria.lehu.net;

import android.content.Context;
import android.net.Proxy;

import com.zenreria.lehu.config.UserSession;
import com.zenreria.lehu.util.StringUtils;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request to the app's server. Each instance serves one request: execute runs it on the
 * calling (worker) thread, abort may be called from another thread while it runs.
 */
public abstract class HttpHandler {

    /** Whether the proxy decision was made for the current network (reset on a network change). */
    public static boolean proxyApplied;
    /** The WAP proxy to use on a cmwap network, or null. */
    public static HttpHost proxyHost;

    protected Context context;
    protected volatile boolean abortRequested;
    private volatile boolean completed;

    public HttpHandler(Context context) {
        this.context = context;
    }

    /**
     * Sends the request's parameters to the server path.
     *
     * @return the response, or null when the server gave no usable response
     * @throws NetException when the request was aborted
     */
    public abstract HttpResult execute(HttpResult request, String path) throws IOException;

    public abstract void abort();

    public abstract void close();

    /** Whether the server's response has been read. */
    public boolean isCompleted() {
        return completed;
    }

    /** The text shown for an HTTP status other than 200. */
    public static String errorMessage(int httpStatus) {
        return "请求失败，请稍候重试（错误代码："
                + httpStatus + "）";
    }

    /**
     * Runs the request once and builds the response from the status, the body read as JSON (null
     * when it is not JSON) and the reason phrase; the session values the server hands out are stored.
     */
    protected HttpResult executeRequest(int retry, DefaultHttpClient client, HttpUriRequest request)
            throws IOException {
        if (abortRequested) {
            // aborted before it was sent
            throw new NetException(new InterruptedIOException("request aborted"));
        }
        if (!proxyApplied) {
            proxyHost = null;
            if ("cmwap".equals(StringUtils.getNetType(context))) {
                String host = Proxy.getDefaultHost();
                if (host != null) {
                    proxyHost = new HttpHost(host, Proxy.getDefaultPort());
                }
            }
            proxyApplied = true;
        }
        if (proxyHost != null) {
            client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxyHost);
        }
        HttpResponse response;
        try {
            response = client.execute(request);
        } catch (IllegalStateException e) {
            // abort() shut the connection manager down before the request got its connection
            if (abortRequested) {
                throw new NetException(e);
            }
            throw e;
        }
        int statusCode = response.getStatusLine().getStatusCode();
        HttpEntity entity = response.getEntity();
        String text = (entity != null ? EntityUtils.toString(entity, "UTF-8") : null);
        JSONObject json = null;
        if (text != null) {
            try {
                json = new JSONObject(text.trim());
            } catch (JSONException e) {
                json = null;
            }
        }
        if (json != null) {
            StringUtils.storeSession(context, json);
        }
        completed = true;
        return new HttpResult(statusCode, json, response.getStatusLine().getReasonPhrase());
    }

    /**
     * Adds the session id and the signature the request asks for: to the url when one is given
     * (GET), else to the pairs (POST).
     */
    protected void appendSession(HttpResult request, List<BasicNameValuePair> pairs, StringBuffer url) {
        if (request == null) {
            return;
        }
        if (request.isWithSession() && !StringUtils.isBlank(UserSession.sessionId)) {
            append("rd", UserSession.sessionId, pairs, url);
        }
        String phone = request.getSignPhone();
        if (phone == null && request.isWithSign()) {
            phone = UserSession.accountName;
        }
        String sign = StringUtils.buildSignature(phone);
        if (sign != null) {
            append("Sign", sign, pairs, url);
        }
    }

    private static void append(String name, String value, List<BasicNameValuePair> pairs, StringBuffer url) {
        if (url != null) {
            url.append('&').append(name).append('=').append(URLEncoder.encode(value));
        } else {
            pairs.add(new BasicNameValuePair(name, value));
        }
    }
}
