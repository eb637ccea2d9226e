/*
 * Holds shared, mutable login and registration status, with every code starting at -1 and the
 * message empty.
 */
package com.zenreria.lehu.config;

public final class LoginState {

    public static Integer sendStatus = -1;
    public static Integer bindStatus = -1;
    public static Integer registerStatus = -1;
    private static Integer lastStatusCode = -1;
    public static String statusMessage = "";
}
