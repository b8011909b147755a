/*
 * One static method with an empty body; calling it changes no state and cannot fail.
 */
package startup;

/**
 * Start-up hook HomeActivity calls once its tabs are built. Its callers hand it nothing and read
 * nothing back, and no other file tells of work it should do, so it does nothing.
 */
public class AppInit {

    public static void initialize() {
    }
}
