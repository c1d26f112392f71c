package app.common.noop;

// Hands out the ScopeKey of the current scope (see NoOpCloseable.getInstance)
public interface ScopeKeyProvider {
}
