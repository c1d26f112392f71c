/*
 * Looks up one configuration value by key, or exposes all properties as a raw map.
 */
package app.config;

import java.util.Map;

public interface ConfigSource {
    String resolve(String key);

    Map getProperties();
}
