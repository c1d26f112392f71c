/*
 * Writes the code and message from the error info, a request id from the response headers, and
 * then the response itself onto a g_2 exception.
 */
package app.error2

import U1.f_2
import U1.g_2
import g2.e_2
import v2.b_2

// Copies the error code, message and request id into the exception's attributes.
fun applyErrorDetails(exception: Any, response: b_2, errorInfo: ErrorInfo?) {
    // Any other exception is ignored, and a null errorInfo passes nulls for code and message.
    if (exception is g_2) {
        val error: g_2 = exception
        e_2.h(
            error.c().c(),
            f_2.e.a(),
            errorInfo?.getCode()
        )
        e_2.h(
            error.c().c(),
            f_2.e.b(),
            errorInfo?.getMessage()
        )
        e_2.h(
            error.c().c(),
            f_2.e.e(),
            response.a().get("x-amz-request-id")
        )
        error.c().c().i(f_2.e.d(), response)
    }
}
