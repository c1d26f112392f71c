/*
 * Holds a constant flag: isEnabled always answers true and takes no arguments.
 */
package app.partnership.injection;

public abstract class LinkPartnerViewModelKeyModule {
    public static boolean isEnabled() {
        return true;
    }
}
