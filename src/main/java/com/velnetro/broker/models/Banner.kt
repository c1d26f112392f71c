/*
 * Holds five read-only strings describing a single banner, with no behavior.
 */
package com.velnetro.broker.models

class Banner(val title: String, val format: String, val sizes: String, val archive: String, val html: String) {
}
