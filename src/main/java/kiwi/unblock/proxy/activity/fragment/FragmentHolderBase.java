/*
 * Empty abstract base class; subclasses inherit nothing from it here.
 */
package kiwi.unblock.proxy.activity.fragment;

public abstract class FragmentHolderBase {
}
