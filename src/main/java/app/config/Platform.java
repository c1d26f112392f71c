package app.config;

/**
 * Supported platforms; toString gives the lowercase identifier.
 */

public enum Platform {
    Linux, MacOs, Windows, Android, Ios, Unknown;

    private static final g8.a_2 entries = g8.b_2.a(values());

    public static g8.a_2 getEntries() {
        return entries;
    }

    @Override
    public String toString() {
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
            default -> throw new a8.q_2();
        }
    }
}
