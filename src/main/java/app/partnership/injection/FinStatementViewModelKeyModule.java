/*
 * A fixed flag: isEnabled takes no input and returns true on every call.
 */
package app.partnership.injection;

public abstract class FinStatementViewModelKeyModule {
    public static boolean isEnabled() {
        return true;
    }
}
