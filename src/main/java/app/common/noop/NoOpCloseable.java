/*
 * Provides one shared Closeable whose close does nothing, so callers can always close what they
 * receive.
 */
package app.common.noop;

import java.io.Closeable;

public final class NoOpCloseable implements Closeable {
    private static final NoOpCloseable instance = new NoOpCloseable(false, null);

    private NoOpCloseable(boolean enabled, ScopeKey scopeKey) {
    }

    /**
     * Both arguments are ignored; every call returns the same instance.
     */
    public static NoOpCloseable getInstance(boolean enabled, ScopeKeyProvider scopeKeyProvider) {
        return instance;
    }

    @Override
    public final void close() {
    }
}
