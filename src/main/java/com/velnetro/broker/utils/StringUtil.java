package com.velnetro.broker.utils;

/** The string helpers under the name the personal-details screens use (see StringUtils). */
public abstract class StringUtil extends StringUtils {
}
