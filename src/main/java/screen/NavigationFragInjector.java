package screen;

/** Members injector entry of {@link NavigationFrag}: the component that injects it implements this interface. */
public interface NavigationFragInjector {
    void injectNavigationFrag(NavigationFrag navigationFrag);
}
