/*
 * Adds logDebugWithTag, which passes the tag and the message, in that order, to the inherited
 * DebugLog.logWithMessage.
 */
package app.ads;

import ads.DebugLog;

/**
 * DebugLog under the names this package calls.
 */
public class KiwiLog extends DebugLog {
    public static void logDebugWithTag(String tag, String message) {
        logWithMessage(tag, message);
    }
}
