/*
 * Declares an empty abstract class with no fields or methods.
 */
package kiwi.unblock.proxy.common;

public abstract class AbstractUnusedJ {}
