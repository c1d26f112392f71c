package screen;

import dagger.hilt.internal.UnsafeCasts;

import app.di.InjectingFragment;

/** Hilt base of {@link NavigationFrag}: injects it from the fragment component when it is attached. */
public abstract class NavigationFragBase extends InjectingFragment {
    NavigationFragBase() {
    }

    @Override
    protected void injectMembers() {
        NavigationFragInjector injector = (NavigationFragInjector) generatedComponent();
        NavigationFrag fragment = (NavigationFrag) UnsafeCasts.unsafeCast(this);
        injector.injectNavigationFrag(fragment);
    }
}
