/*
 * Holds no members; loading the class loads the native library.
 */
package kiwi.unblock.proxy.common;

public class KyWiEncrypt {
    static {
        System.loadLibrary("native-lib");
    }
}
