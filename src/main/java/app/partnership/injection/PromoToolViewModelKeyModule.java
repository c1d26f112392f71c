/*
 * A constant switch: isEnabled has no inputs and always yields true.
 */
package app.partnership.injection;

public abstract class PromoToolViewModelKeyModule {
    public static boolean isEnabled() {
        return true;
    }
}
