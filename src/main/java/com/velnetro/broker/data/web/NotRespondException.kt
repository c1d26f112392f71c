/*
 * A Throwable with message "NotRespond" that carries the given cause.
 */
package com.velnetro.broker.data.web

class NotRespondException(t: Throwable) : Throwable("NotRespond", t)
