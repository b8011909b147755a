/*
 * Empty abstract base class with no members; it adds nothing to subclasses.
 */
package kiwi.unblock.proxy.common;

public abstract class BaseComponent {
}
