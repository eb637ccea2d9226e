/*
 * Holds process-wide session and account state in mutable static fields; string fields other than
 * sessionId and hamc start empty rather than null, and the booleans start false.
 */
package com.zenreria.lehu.config;

public final class UserSession {

    public static boolean isQueryCallerLoc;
    public static String sessionId;
    public static String imsi = "";
    private static String pendingPhone = "";
    public static String accountName = "";
    public static String skey = "";
    public static String hamc;
    public static String shareContentId = "";
    public static String deviceId = "";
    public static String minutes = "";
    public static String balance = "";

    public static boolean uploadLogPermitted;
}
