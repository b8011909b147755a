/*
 * Static factories that register a LibraryVersionBase with ComponentBuilder, either with a fixed
 * version or with one computed from a Context.
 */
package app.libinfo;

import android.content.Context;

import m1.ComponentBuilder;
import m1.Dependency;

/** Utility methods for creating {@link LibraryVersionBase} components. */
public abstract class LibraryComponents {

  /** Maps to a version String from a Context or other object. */
  public interface ContextMapper {
    String map(Object context);
  }

  /**
   * Returns a {@link ComponentBuilder} for a {@link LibraryVersionBase} that depends on a
   * {@link Context} to map to a version String.
   */
  public static ComponentBuilder<LibraryVersionBase> versionedComponent(
          String name, ContextMapper versioner) {
    // The ContextMapper receives, as an Object, whatever the container yields for the optional
    // Context dependency. The version is computed only when the factory runs, not when this
    // builder is made.
    return ComponentBuilder.builderOf(LibraryVersionBase.class)
        .dependsOn(Dependency.optional(Context.class))
        .withFactory(c -> LibraryVersionBase.create(name, versioner.map(c.get(Context.class))))
        .build();
  }

  /**
   * Returns a {@link ComponentBuilder} for a library with the given name and version.
   */
  public static ComponentBuilder<LibraryVersionBase> libraryComponent(String name, String version) {
    // The value is created here at once, so its name and version are fixed before any container
    // uses the builder.
    return ComponentBuilder.of(LibraryVersionBase.create(name, version), LibraryVersionBase.class);
  }
}
