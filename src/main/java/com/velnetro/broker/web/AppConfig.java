/*
 * Holds one global flag, true by default and reassignable at runtime.
 */
package com.velnetro.broker.web;

public class AppConfig {
    public static boolean isPlayStoreBuild = true;
}
