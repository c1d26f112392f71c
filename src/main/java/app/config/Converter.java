/*
 * Converts by taking a one-argument Kotlin function block and returning an untyped result.
 */
package app.config;

public interface Converter {
    Object convert(kotlin.jvm.functions.Function1 block);
}
