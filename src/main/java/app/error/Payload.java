/*
 * Exposes a text form through one getter.
 */
package app.error;

public interface Payload {
    String getText();
}
