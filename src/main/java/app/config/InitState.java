/*
 * Lists four package-private initialization states; getEntries returns one EnumEntries list, built
 * once from values() and reused on every call.
 */
package app.config;

/**
 * Initialization states.
 */

enum InitState {
    NOT_INITIALIZED,
    INITIALIZED,
    EXPLICIT_CONFIG,
    EXPLICIT_INSTANCE;

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return entries;
    }
}
