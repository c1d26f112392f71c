/*
 * Declares an abstract class with no members, so it holds no state or behavior.
 */
package com.velnetro.broker.utils;

@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class PlaceholderUtils {}
