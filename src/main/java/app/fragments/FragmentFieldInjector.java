/*
 * Static helper that stores a Navigator in a FragmentInjectable's navigator field.
 */
package app.fragments;

import navigation.Navigator;

public abstract class FragmentFieldInjector {
  public static void injectNavigator(FragmentInjectable fragment, Navigator provider) {
    fragment.navigator = provider;
  }
}
