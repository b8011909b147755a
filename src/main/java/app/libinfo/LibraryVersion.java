/*
 * Immutable name and version pair. The constructor rejects a null in either field with a
 * NullPointerException naming that field.
 */
package app.libinfo;

/** A pair of a library name and a library version. */
final class LibraryVersion extends LibraryVersionBase {

  private final String libraryName;
  private final String version;

  LibraryVersion(String libraryName, String version) {
    if (libraryName == null) {
      throw new NullPointerException("Null libraryName");
    }
    this.libraryName = libraryName;
    if (version == null) {
      throw new NullPointerException("Null version");
    }
    this.version = version;
  }

  /** Returns the name of the library. */
  @Override
  public String getLibraryName() {
    return libraryName;
  }

  /** Returns the version of the library. */
  @Override
  public String getVersion() {
    return version;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares against any LibraryVersionBase through its getters, not only this class, so another
    // subclass with the same name and version counts as equal.
    if (o instanceof LibraryVersionBase) {
      LibraryVersionBase that = (LibraryVersionBase) o;
      if (libraryName.equals(that.getLibraryName()) && version.equals(that.getVersion())) {
        return true;
      }
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Mixes the two field hashes with fixed constants, so equal names and versions always give the
    // same hash.
    return (libraryName.hashCode() ^ 0xf4243) * 1000003 ^ version.hashCode();
  }

  @Override
  public String toString() {
    return "LibraryVersion{libraryName=" + libraryName + ", version=" + version + "}";
  }
}
