package com.zenreria.lehu.net;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * One HTTP exchange: as a request it holds the parameters (and the phone number the request is
 * signed with), as a response the status code, the JSON body and the extra text.
 */
public class HttpResult {
    // request
    private ArrayList<BasicNameValuePair> pairs;
    private String signPhone;
    private boolean withSession;
    private boolean withSign;

    // response
    private int statusCode;
    private JSONObject json;
    private String extra;

    public HttpResult() {
    }

    HttpResult(int statusCode, JSONObject json, String extra) {
        this.statusCode = statusCode;
        this.json = json;
        this.extra = extra;
    }

    public void setPairs(List<? extends NameValuePair> params) {
        if (params == null) {
            pairs = null;
            return;
        }
        pairs = new ArrayList<BasicNameValuePair>(params.size());
        for (NameValuePair p : params) {
            if (p == null || p instanceof BasicNameValuePair) {
                pairs.add((BasicNameValuePair) p);
            } else {
                pairs.add(new BasicNameValuePair(p.getName(), p.getValue()));
            }
        }
    }

    /** A copy of the parameters: the handlers append their own to it, the request can be re-sent. */
    public ArrayList<BasicNameValuePair> getPairs() {
        return pairs == null ? null : new ArrayList<BasicNameValuePair>(pairs);
    }

    /** The account phone number the request is signed with. */
    public void setSignPhone(String phone) {
        this.signPhone = phone;
    }

    public String getSignPhone() {
        return signPhone;
    }

    /** The request carries the session id. */
    public void setWithSession() {
        this.withSession = true;
    }

    /** The request carries the signature of the account's phone number. */
    public void setWithSign() {
        this.withSign = true;
    }

    boolean isWithSession() {
        return withSession;
    }

    boolean isWithSign() {
        return withSign;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public JSONObject getJson() {
        return json;
    }

    public String getExtra() {
        return extra;
    }
}
