/*
 * Exposes one constant: isEnabled returns true whenever it is called.
 */
package app.partnership.injection;

public abstract class MyPartnerViewModelKeyModule {
    public static boolean isEnabled() {
        return true;
    }
}
