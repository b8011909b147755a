/*
 * A single static no-argument method whose empty body leaves all state as it found it.
 */
package startup;

/**
 * Start-up hook KiwiApplication.onCreate calls before creating the notification channels. Its
 * caller hands it nothing and reads nothing back, and no other file tells of work it should do,
 * so it does nothing.
 */
public class AppInitializer {

    public static void init() {
    }
}
