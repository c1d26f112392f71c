/*
 * Merges key resolution and environment-variable lookup into one interface with no members of its
 * own.
 */
package app.config;

public interface ClientConfig extends ConfigSource, Environment {
}
