/*
 * Throwable for a bad answer; its message includes the code unless it is -1111.
 */
package com.velnetro.broker.data.web

class BadAnswerException(code: Int = -1111, t: Throwable = Throwable()) :
    Throwable("BadAnswer ${if (code != -1111) ", Code=$code" else ""}", t)
