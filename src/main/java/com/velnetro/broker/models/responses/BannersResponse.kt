/*
 * Holds a banner list response as a result code plus one BannerResp record per banner.
 */
package com.velnetro.broker.models.responses

import androidx.annotation.Keep

@Keep
class BannersResponse(
    val data: List<BannerResp>,
    val responseCode: Int,
) {
    @Keep
    class BannerResp(
        val archive: String,
        val format: String,
        val html: String,
        val id: Int,
        val name: String,
        val sizes: String
    )
}
