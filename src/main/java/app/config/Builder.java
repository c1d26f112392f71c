/*
 * Declares one no-argument build method that produces an untyped object.
 */
package app.config;

public interface Builder {
    Object build();
}
