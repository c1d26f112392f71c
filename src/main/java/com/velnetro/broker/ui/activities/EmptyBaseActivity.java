/*
 * Declares an abstract class with no members, adding nothing to subclasses.
 */
package com.velnetro.broker.ui.activities;

public abstract class EmptyBaseActivity {
}
