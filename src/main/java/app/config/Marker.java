/*
 * A stateless singleton: the private constructor leaves INSTANCE as the only object.
 */
package app.config;

public final class Marker {
    private Marker() {}

    public static final Marker INSTANCE = new Marker();
}
