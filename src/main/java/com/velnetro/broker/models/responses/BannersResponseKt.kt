/*
 * Maps a banner response entry onto the Banner model by position.
 */
@file:JvmName("BannersResponseKt")

package com.velnetro.broker.models.responses

import com.velnetro.broker.models.Banner

fun BannersResponse.BannerResp.toBanner() = Banner(
    name, format, sizes, archive, html
)
