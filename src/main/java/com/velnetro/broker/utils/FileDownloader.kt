/*
 * Downloads a URL into a file asynchronously with OkHttp and reports the outcome once through a
 * Boolean callback: true only after the whole body has been written, and false for an unsuccessful
 * HTTP status, a network failure or any exception while writing.
 */
package com.velnetro.broker.utils

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

abstract class FileDownloader {

    companion object {

        fun download(url: String, outputFile: File, callback: (Boolean) -> Unit) {
            val downloadRequest: Request = Request.Builder().url(url).build()
            val client = OkHttpClient()

            // Async
            val call = client.newCall(downloadRequest)
            // enqueue returns at once, so the callback runs later on an OkHttp dispatcher thread
            // and never on the caller's thread.
            call.enqueue(DownloadCallback(callback, outputFile))
        }

        private class DownloadCallback(private val callback: (Boolean) -> Unit, private val outputFile: File) : Callback {

            override fun onResponse(call: Call, response: Response) {
                // A non-2xx status is closed and reported as false without touching outputFile.
                if (!response.isSuccessful) {
                    response.close()
                    callback.invoke(false)
                    return
                }
                try {
                    val body = response.body!!
                    // bytes() reads the whole body into memory, and FileOutputStream truncates any
                    // existing file; a null body throws here and is reported as false.
                    FileOutputStream(outputFile).use { it.write(body.bytes()) }
                } catch (e: Exception) {
                    e.printStackTrace()
                    callback.invoke(false)
                    return
                }
                callback.invoke(true)
            }

            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                callback.invoke(false)
            }

        }

    }

}
