/*
 * Declares one inject method that takes a FragmentHost; implementations decide what is set.
 */
package app.partnership.injection;

public interface BaseFragmentInjector {
    void inject(FragmentHost baseFragment);
}
