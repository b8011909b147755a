/*
 * Reads the version of Versions.CURRENT, returning null instead of failing when that class cannot
 * be loaded at runtime.
 */
package app.libinfo;

import g4.Versions;

/**
 * Gives version information about the {@link Versions} library.
 */
public abstract class LibraryInfo {
    /**
     * Returns the current version of the {@link Versions} library, or null if it is not available.
     */
    public static String getVersion() {
        try {
            return Versions.CURRENT.toString();
        } catch (NoClassDefFoundError ignored) {
            return null;
        }
    }
}
