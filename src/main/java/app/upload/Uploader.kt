package app.upload

/** Sends the captured verification files to the file server and registers them with the broker's API, in the background. */
interface Uploader {
    fun upload()
}
