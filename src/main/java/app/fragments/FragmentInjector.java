/*
 * Declares the call that injects dependencies into a FragmentInjectable.
 */
package app.fragments;

public interface FragmentInjector {
  void injectManager(FragmentInjectable injectable);
}
