package com.zenreria.lehu.config;

public final class UserSession {

    public static boolean isRegistered;
    public static String phoneNumber;
    public static String sessionToken = "";
    private static String pendingPhone = "";
    public static String accountName = "";
    public static String friendPhone = "";
    public static String simImsi;
    public static String inviteCode = "";
    public static String rechargeCard = "";
    public static String rechargePassword = "";
    public static String serialNumber = "";

    public static boolean isLoggedIn;
}
