/*
 * Writes Logcat messages whose tag or text names the calling class, method and source line, and
 * only while the static enabled flag is set. Each method reads stack frame 3, which on Android is
 * the caller of the logging method. A call routed through another helper method would therefore
 * report that helper as the location. The level fields are mutable statics that logAtLevel
 * compares against, so changing them changes which Log method a given level reaches.
 */
package ads;

import android.util.Log;

public abstract class DebugLog {
    public static int verboseLevel = Log.VERBOSE;
    public static int infoLevel = Log.INFO;
    public static int errorLevel = Log.ERROR;
    /**
     * Starts false, so every method returns at once and logs nothing until a caller sets this.
     */
    public static boolean enabled;
    public static void logException(Exception e) {
        if (!enabled) return;
        String fullyQualifiedClass = Thread.currentThread().getStackTrace()[3].getClassName();
        String simpleClass = fullyQualifiedClass.substring(fullyQualifiedClass.lastIndexOf(".") + 1);
        // With the class name reduced to its simple name, the tag reads like "kiwi ==
        // MainActivity.onCreate() : Line=42", and the exception's toString() is the message.
        String codeLocation = "kiwi ==  " + simpleClass + "." + Thread.currentThread().getStackTrace()[3].getMethodName() + "() : Line=" + Thread.currentThread().getStackTrace()[3].getLineNumber();
        Log.e(codeLocation, e.toString());
    }

    public static void logDebug(String message) {
        if (!enabled) return;
        String fullyQualifiedClass = Thread.currentThread().getStackTrace()[3].getClassName();
        String simpleClass = fullyQualifiedClass.substring(fullyQualifiedClass.lastIndexOf(".") + 1);
        String codeLocation = "kiwi ==  " + simpleClass + "." + Thread.currentThread().getStackTrace()[3].getMethodName() + "() : Line=" + Thread.currentThread().getStackTrace()[3].getLineNumber();
        Log.d(codeLocation, message);
    }

    /**
     * A level matching none of the levels is logged as a warning.
     */
    public static void logAtLevel(String message, int level) {
        if (!enabled) return;
        String fullyQualifiedClass = Thread.currentThread().getStackTrace()[3].getClassName();
        String simpleClass = fullyQualifiedClass.substring(fullyQualifiedClass.lastIndexOf(".") + 1);
        String methodName = Thread.currentThread().getStackTrace()[3].getMethodName();
        int lineNumber = Thread.currentThread().getStackTrace()[3].getLineNumber();
        String codeLocation = "kiwi ==  " + simpleClass + "." + methodName + "() : Line=" + lineNumber;
        // Debug is matched against the platform constant, and the rest against the static fields,
        // in this order. If errorLevel were reassigned to Log.DEBUG, a debug call would still go
        // to Log.d, because that branch is tested first.
        if (Log.DEBUG == level) {
            Log.d(codeLocation, message);
        }
        else if (errorLevel == level) {
            Log.e(codeLocation, message);
        }
        else if (infoLevel == level) {
            Log.i(codeLocation, message);
        }
        else if (verboseLevel == level) {
            Log.v(codeLocation, message);
        }
        else {
            Log.w(codeLocation, message);
        }
    }

    public static void logWithMessage(final String tag, final String message) {
        if (!enabled) return;
        String fullyQualifiedClass = Thread.currentThread().getStackTrace()[3].getClassName();
        String simpleClass = fullyQualifiedClass.substring(fullyQualifiedClass.lastIndexOf(".") + 1);
        // Unlike the other methods, the caller chooses the tag here, and the location is put into
        // the message text, e.g. "Foo.bar() : Line=10 message=hello".
        String codeLocation = simpleClass + "." + Thread.currentThread().getStackTrace()[3].getMethodName() + "() : Line=" + Thread.currentThread().getStackTrace()[3].getLineNumber() + " message=" + message;
        Log.d(tag, codeLocation);
    }
}
