/*
 * Names the supported operating platforms, with Unknown for anything else, and maps each to a
 * lowercase identifier through toString. getEntries returns a list of all constants, built once.
 */
package app.config;

/**
 * Supported platforms; toString gives the lowercase identifier.
 */

public enum Platform {
    Linux, MacOs, Windows, Android, Ios, Unknown;

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return entries;
    }

    @Override
    public String toString() {
        // Every constant has its own branch, so the default throw is reached only if a constant
        // has no case; for example MacOs yields "macos", not the constant name "MacOs".
        switch (this) {
            case Linux -> {
                return "linux";
            }
            case MacOs -> {
                return "macos";
            }
            case Windows -> {
                return "windows";
            }
            case Android -> {
                return "android";
            }
            case Ios -> {
                return "ios";
            }
            case Unknown -> {
                return "unknown";
            }
            default -> throw new kotlin.NoWhenBranchMatchedException();
        }
    }
}
