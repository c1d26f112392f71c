/*
 * A trivial flag: calling isEnabled gives true every time, regardless of state.
 */
package app.partnership.injection;

public abstract class ReferralsViewModelKeyModule {
    public static boolean isEnabled() {
        return true;
    }
}
