/*
 * Declares an empty abstract class with no fields or methods.
 */
package app.ui.adapters;

public abstract class AbstractBase {
}
