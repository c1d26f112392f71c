/*
 * Reads one environment variable by name, or all of them as a raw map.
 */
package app.config;

import java.util.Map;

public interface Environment {
    public String getVariable(String name);

    public Map getVariables();
}
