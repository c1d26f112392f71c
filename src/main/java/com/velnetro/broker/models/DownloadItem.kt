package com.velnetro.broker.models

/** An entry of the download center: the model the server sends (name, type, os, link). */
typealias DownloadItem = DownloadCenterModel
