package app.common.noop;

// The key of a scope that a NoOpCloseable is made for
public interface ScopeKey {
}
