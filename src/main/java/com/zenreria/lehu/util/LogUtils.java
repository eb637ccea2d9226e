/*
 * Thin wrappers over android.util.Log that build tags from one shared prefix and skip null input
 * instead of passing it to Log.
 */
package com.zenreria.lehu.util;

import android.util.Log;

/**
 * Internal logging utilities for the application.
 * Provides logging with a consistent tag prefix.
 */
public final class LogUtils {
    
    /**
     * Used as the whole tag for verbose logs and as the front of every error tag.
     */
    private static final String TAG_PREFIX = "Lehu";
    
    /**
     * Logs an error message with the class context.
     *
     * @param source Source class for the log tag
     * @param message Error message to log
     */
    public static void logError(Class source, String message) {
        // Logs when either argument is non-null. The error tag is the prefix joined directly to
        // the full class name with no separator, e.g. Lehucom.zenreria.lehu.util.LogUtils for this
        // class, and a null message is replaced by a fixed notice.
        if (source != null || message != null) {
            if (message == null) {
                Log.e(TAG_PREFIX + source.getName(), "msg Object is null!");
            } else {
                Log.e(TAG_PREFIX + source.getName(), message);
            }
        }
    }
    
    /**
     * Logs a verbose message with the standard app tag.
     *
     * @param message Message to log
     */
    public static void logVerbose(String message) {
        // A null message is dropped without any output.
        if (message != null) {
            Log.v(TAG_PREFIX, message);
        }
    }
}
