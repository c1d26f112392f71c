package app.config;

/**
 * Runs one suspendable action with the caller's Kotlin continuation and returns an untyped result.
 */
public interface Operation {
    Object execute(kotlin.coroutines.Continuation continuation);
}
