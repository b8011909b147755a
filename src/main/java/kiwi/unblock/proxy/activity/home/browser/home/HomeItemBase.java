/*
 * Declares an empty abstract base type with no fields or methods.
 */
package kiwi.unblock.proxy.activity.home.browser.home;

public abstract class HomeItemBase {
}
