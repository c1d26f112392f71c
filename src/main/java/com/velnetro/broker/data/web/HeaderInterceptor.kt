/*
 * OkHttp interceptor that adds user-agent and X-Platform headers, both set to "android", to every
 * outgoing request, then passes it down the chain.
 */
package com.velnetro.broker.data.web

import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .addHeader("user-agent", "android")
            .addHeader("X-Platform", "android")
            .build()
        return chain.proceed(request)
    }
}
