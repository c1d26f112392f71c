/*
 * Holds one mutable token string for the whole process, starting empty.
 */
package com.velnetro.broker.data.web

object TokenHolder {
    var token: String = ""
}
