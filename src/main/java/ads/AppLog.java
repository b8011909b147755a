/*
 * Adds logError, which passes the exception to the inherited DebugLog.logException.
 */
package ads;

/**
 * DebugLog under the name some callers use.
 */
public class AppLog extends DebugLog {
    public static void logError(Exception e) {
        logException(e);
    }
}
