/*
 * Supplies a value on demand through one untyped get method.
 */
package app.config;

public interface Provider {
    Object get();
}
