/*
 * Builds a one-line description of library versions. The set injected by the container is
 * formatted once, as name/version pairs separated by spaces, and describe appends whatever
 * LibraryVersionProvider reports at call time. component() registers it as a Describable that
 * requires LibraryVersionBase entries.
 */
package app.libinfo;

import java.util.Iterator;
import java.util.Set;

import m1.ComponentBuilder;
import m1.Dependency;

/**
 * A {@link Describable} component that stores information about certain library (version) usages.
 *
 * <p>Additional version information is taken from {@link LibraryVersionProvider}.
 */
public class LibraryVersionInfo implements Describable {

  private final String description;
  private final LibraryVersionProvider provider;

  LibraryVersionInfo(Set<LibraryVersionBase> libraryVersions, LibraryVersionProvider provider) {
    this.description = formatVersions(libraryVersions);
    this.provider = provider;
  }

  /**
   * Returns a {@link ComponentBuilder} for this component.
   *
   * <p>The returned component depends on {@link LibraryVersionBase}, i.e. library version
   * information about the library usages.
   */
  public static ComponentBuilder<Describable> component() {
    return ComponentBuilder.<Describable>builder(Describable.class)
        .dependsOn(Dependency.required(LibraryVersionBase.class))
        .withFactory(
            container ->
                new LibraryVersionInfo(
                    container.getSet(LibraryVersionBase.class), LibraryVersionProvider.create()))
        .build();
  }

  /**
   * Joins entries as name/version separated by single spaces, in the set's iteration order; e.g.
   * {a/1, b/2} gives a/1 b/2. An empty set gives an empty string.
   */
  private static String formatVersions(Set<LibraryVersionBase> libraryVersions) {
    StringBuilder message = new StringBuilder();
    Iterator<LibraryVersionBase> iter = libraryVersions.iterator();
    while (iter.hasNext()) {
      LibraryVersionBase v = iter.next();
      message.append(v.getLibraryName()).append('/').append(v.getVersion());
      if (iter.hasNext()) {
        message.append(' ');
      }
    }
    return message.toString();
  }

  @Override
  public String describe() {
    // The provider's versions are appended after one space only when there are any, so an empty
    // provider leaves the stored description unchanged.
    if (provider.getVersions().isEmpty()) {
      return description;
    } else {
      return description + " " + formatVersions(provider.getVersions());
    }
  }
}
